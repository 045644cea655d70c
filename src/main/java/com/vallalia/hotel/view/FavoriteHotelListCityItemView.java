/*
 * A list row that inflates its layout into itself, binds the city text view through ViewInjector
 * and shows the string given to setData.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.hotel.R;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.inject.ViewInjector;

public class FavoriteHotelListCityItemView extends LinearLayout{
	
	@InjectView(viewId = R.id.hotel_favorite_city_tv)
	private TextView cityView;
	
	public FavoriteHotelListCityItemView(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.item_hotel_favorite_city, this);
		// Injection fills cityView, so it must run after inflation and before setData.
		ViewInjector.inject(this);
	}
	
	public void setData(String content) {
		cityView.setText(content);
	}
}
