/*
 * List adapter for hot-keyword entries. updateKeywords replaces the contents and records a style
 * number. Each bound row is a KeyItem that takes that style, resets its background and shows the
 * entry's name.
 */
package com.vallalia.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.hotel.model.response.HotelHotKeywordsResult$Value;
import com.Vallalia.sdk.pay.utils.QArrays;

import java.util.List;

/**
 * 热门住宿关键词分类的adapter
 *
 */
public final class HotValueAdapter extends BaseListAdapter {
	
	public HotValueAdapter(Context context) {
		super(context);
	}
	
	public void updateKeywords(int style,List<HotelHotKeywordsResult$Value> valueList){
		clear();
		// The adapter is cleared first, so when valueList is empty the adapter ends up empty and
		// style keeps its old value.
		if (!QArrays.isEmpty(valueList)) {
			this.style=style;
			addAll(valueList);
		}
	}
	
	private int style;

	@Override
	protected View createView(Context context, ViewGroup parent) {
		return new KeyItem(context);
	}

	@Override
	protected void bindView(View view, Context context, Object data,
			int position) {
		HotelHotKeywordsResult$Value valueKey = (HotelHotKeywordsResult$Value) data;
		KeyItem item = (KeyItem) view;
		// Style must be set before updateBackground, because KeyItem picks its background from the
		// stored style.
		item.setStyle(style);
		item.updateBackground();
		item.setName(valueKey.name);
	}

}
