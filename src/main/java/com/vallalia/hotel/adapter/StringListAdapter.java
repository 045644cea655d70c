/*
 * Suggestion list adapter that shows strings in SuggestionItem rows. An empty or null list becomes
 * a single "无结果" row that is disabled.
 */
package com.vallalia.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串之间进行的自动提示
 */
public final class StringListAdapter extends BaseListAdapter {
	
	public StringListAdapter(Context context) {
		super(context);
	}
	
	public void setItems(List<String> items){
		clear();
		if(items==null){
			// A null list is replaced by a new empty one, so the placeholder step below still
			// applies.
			items = new ArrayList<String>();
		}
		if(items.size()==0){
			// An empty list passed in gets the placeholder added to that same list object.
			items.add("无结果");
		}
		addAll(items);
	}

	@Override
	public boolean isEnabled(int position) {
		// Any row whose text equals the placeholder is disabled, so it cannot be selected.
		return this.items != null ? !"无结果".equals(this.items.get(position))
				: super.isEnabled(position);

	}

	@Override
	protected View createView(Context context, ViewGroup parent) {
		return new SuggestionItem(context);
	}

	@Override
	protected void bindView(View view, Context context, Object data,
			int position) {
		String string = (String) data;
		SuggestionItem item = (SuggestionItem) view;
		item.setText(string);
	}
}
