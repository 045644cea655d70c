/*
 * Adapter for the hotel list that builds one HotelListItemView per row and passes it the row's
 * HotelListItem. Its package-visible fields are caches that the row views fill on first use and
 * share across every row.
 */
package com.vallalia.hotel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.hotel.model.response.HotelListItem;
import com.squareup.picasso.Transformation;

import java.util.List;

/**
 * 酒店列表页adpapter
 */
public final class HotelListAdapter extends BaseListAdapter {
	
	/**
	 * Resizer shared by all rows; the first bound row creates it from the hotel image view's
	 * layout-param size, and later rows reuse it.
	 */
	Transformation imageLoader;
	
    /**
     * Resized click-to-load placeholder; the row view decodes it only when do3g is true for some
     * row, then keeps it here.
     */
    Bitmap placeholderClick;
    
	/**
	 * Normal placeholder drawable, built once from the resized placeholder bitmap.
	 */
	Drawable placeholder;
	
	public HotelListAdapter(Context context, List<HotelListItem> hotelList) {
		super(context, hotelList);
	}

	@Override
	public Object getItem(int position) {
		return (HotelListItem) super.getItem(position);
	}

	@Override
	protected View createView(Context context, ViewGroup parent) {
		return new HotelListItemView(this, context);
	}

	@Override
	protected void bindView(View view, Context context, Object data,
			int position) {
		HotelListItem hotelItem = (HotelListItem) data;
		((HotelListItemView) view).setData(hotelItem);
	}
}
