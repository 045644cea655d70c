/*
 * A favorite-hotel list row that inflates its layout into itself, binds its views through
 * ViewInjector and fills name, description and collection date from a HotelCollections item.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.hotel.R;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.inject.ViewInjector;
import com.vallalia.hotel.model.response.FavoriteHotelListResult.HotelCollections;

public class FavoriteHotelListItemView extends LinearLayout {
	
	/**
	 * Public and not touched by setData.
	 */
	@InjectView(viewId = R.id.image_hotel)
    public ImageView image;
	
	@InjectView(viewId = R.id.hotelname_tv)
    private TextView hotelNameView;
	
	@InjectView(viewId = R.id.hoteldesc_tv)
	private TextView hotelDescView;
	
	@InjectView(viewId = R.id.collect_date)
	private TextView collectDateView;

	public FavoriteHotelListItemView(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(
				R.layout.item_hotel_favorite, this);
		ViewInjector.inject(this);
	}
	
	public void setData(HotelCollections data) {
        hotelNameView.setText(data.name);
        // A null or empty description shows a fixed placeholder text instead.
        if (data.desc == null || "".equals(data.desc)) {
        	hotelDescView.setText("暂无描述");
        } else {
        	hotelDescView.setText(data.desc);
        }
        collectDateView.setText(data.createDate);
    }
}
