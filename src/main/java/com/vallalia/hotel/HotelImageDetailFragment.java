/*
 * Pages through a list of hotel images. onActivityCreated takes the list from myBundle under
 * "imgs" and a start index under "currentPosition", then wires this fragment as the pager's
 * page-change listener and adds the edge listener if one was given earlier. It then attaches the
 * adapter and jumps to the start index. onPageSelected keeps the "n/total" indicator and the
 * description in step with the visible page, and onSaveInstanceState writes the list back under
 * "imgs".
 */
package com.vallalia.hotel;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.model.response.HotelImageResult$Img;
import com.vallalia.hotel.view.HotelImageViewPager;
import com.vallalia.hotel.view.ScrollStateListener;

import java.util.ArrayList;

public class HotelImageDetailFragment extends BaseFragment implements
		OnPageChangeListener {

	@InjectView(viewId = R.id.txIndicator)
	private TextView txIndicator;
	private ArrayList<HotelImageResult$Img> images;
	@InjectView(viewId = R.id.pager)
	private HotelImageViewPager pager;
	private ScrollStateListener pageListener;
	/**
	 * Stays -1 until a list has loaded, then holds the index read from the bundle, defaulting to
	 * 0.
	 */
	private int currentPosition = -1;
	@InjectView(viewId = R.id.txDescription)
	private TextView txDescription;

	@SuppressLint("ShowToast")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		images = (ArrayList<HotelImageResult$Img>) myBundle.getSerializable("imgs");
		if (images == null) {
			showToast("数据错误！");
		} else {
			currentPosition = myBundle.getInt("currentPosition", 0);
			pager.setOnPageChangeListener(this);
			// The edge listener is only attached here, so setPageListener must be called before
			// onActivityCreated to take effect.
			if (pageListener != null) {
				pager.setPageEdgeListener(pageListener);
			}
			pager.setAdapter(new HotelImagePagerAdapter(getActivity(), images));
			pager.setCurrentItem(currentPosition);
			// Calling the handler directly fills the indicator and description for the first page
			// even if the pager dispatches no selection event.
			onPageSelected(currentPosition);
		}
	}

	public final void setPageListener(ScrollStateListener pageListener) {
		this.pageListener = pageListener;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		myBundle.putSerializable("imgs", images);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_hotel_image_detail, container,
				false);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The position is zero-based, so with 5 images the first page shows "1/5" and the last
		// shows "5/5".
		txIndicator.setText((position + 1) + "/" + images.size());
		// An image with an empty title leaves the previous page's description on screen.
		if (!TextUtils.isEmpty(images.get(position).title)) {
			txDescription.setText(images.get(position).title);
		}
	}
}
