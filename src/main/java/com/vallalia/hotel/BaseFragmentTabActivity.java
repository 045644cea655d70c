/*
 * Base flip activity whose tabs are shown in a TabIndicator fed from tabSpecs. In onPostCreate,
 * the tag saved under "tab" in myBundle picks the starting page, falling back to index 0. The
 * indicator then gets its factory, adapter and tab-change listener, and currentTag is saved back
 * under "tab". tabSpecs must be filled before onPostCreate, which looks the tags up in it.
 */
package com.vallalia.hotel;

import android.os.Bundle;
import android.text.TextUtils;

import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.view.TabIndicator;
import com.vallalia.hotel.view.TabViewFactory;

import java.util.ArrayList;

public abstract class BaseFragmentTabActivity extends BaseFlipActivity {

	@InjectView(viewId = R.id.tab_indicator)
	protected TabIndicator tabIndicator;

	final ArrayList<TabInfo> tabSpecs = new ArrayList<TabInfo>();
	String currentTag;

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		String tag = (myBundle != null && !TextUtils.isEmpty(myBundle.getString("tab")))
				? myBundle.getString("tab") : "";
		currentTag = tag;
		int idx = 0;
		for (int i = 0; i < tabSpecs.size(); i++) {
			// Each TabInfo tag must be non-null because equals is called on it; with no match, idx
			// stays 0.
			if (tabSpecs.get(i).tag.equals(tag)) {
				idx = i;
				break;
			}
		}
		tabIndicator.setIndicatorFactory(createIndicatorFactory());
		tabIndicator.setAnimate(false);
		tabIndicator.setAdapter(new TabPagerAdapter(this), idx);
		tabIndicator.setOnTabChangeListener(new TabSwitchListener(this));
		String openAction = currentTag;
		ElapsedClock.tick();
		for (int i = 0; i < tabSpecs.size(); i++) {
			if (tabSpecs.get(i).tag.equals(openAction)) {
				new StringBuilder().append(openAction).append(i);
				ElapsedClock.tick();
				final int position = i;
				// Posted to mHandler so the switch runs after onPostCreate returns rather than
				// during it.
				mHandler.post(new Runnable() {
					public void run() {
						tabIndicator.setCurrentItem(position);
					}
				});
				break;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written after super, so this value replaces any earlier "tab" entry in outState.
		outState.putString("tab", currentTag);
	}

	protected abstract TabViewFactory createIndicatorFactory();
}
