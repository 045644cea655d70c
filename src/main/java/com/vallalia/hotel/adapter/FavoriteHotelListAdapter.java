/*
 * Feeds a list of saved hotels grouped under city headers, all taken from one flat list given to
 * setItems. Entries whose name is "#" draw as city header rows showing cityTag. Every other entry
 * draws as a hotel row whose image is loaded at 170dp square. Because headers and hotel rows share
 * one stream of positions, getView reuses convertView only when it already has the class that the
 * position needs. setItems only replaces the list reference and does not itself notify observers.
 */
package com.vallalia.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.vallalia.hotel.R;
import com.vallalia.hotel.model.response.FavoriteHotelListResult;
import com.vallalia.hotel.utils.ImageLoader;
import com.vallalia.hotel.view.FavoriteHotelListCityItemView;
import com.vallalia.hotel.view.FavoriteHotelListItemView;

import java.util.List;

import qunar.lego.compat.BitmapHelper;

public final class FavoriteHotelListAdapter extends BaseAdapter {
    private final Context context;
    private List<FavoriteHotelListResult.HotelCollections> items;

    public FavoriteHotelListAdapter(final Context context) {
        this.context = context;
    }

    public void setItems(List<FavoriteHotelListResult.HotelCollections> collectList) {
        this.items = collectList;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public Object getItem(final int position) {
        // Returns null when there are no items, but an index outside a non-empty list still throws
        // from List.get.
        return items != null && items.size() > 0 ? items.get(position) : null;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        LinearLayout itemView;
        // "#" marks a city header row
        if ("#".equals(items.get(position).name)) {
            FavoriteHotelListCityItemView cityItem;
            // A recycled view may belong to the other row type, so it is reused only if it is
            // already a header view; otherwise a new one is built.
            if (convertView == null || !(convertView instanceof FavoriteHotelListCityItemView)) {
                cityItem = new FavoriteHotelListCityItemView(context);
            } else {
                cityItem = (FavoriteHotelListCityItemView) convertView;
            }
            cityItem.setData(items.get(position).cityTag);
            itemView = cityItem;
        } else {
            FavoriteHotelListItemView hotelItem;
            if (convertView == null || !(convertView instanceof FavoriteHotelListItemView)) {
                hotelItem = new FavoriteHotelListItemView(context);
            } else {
                hotelItem = (FavoriteHotelListItemView) convertView;
            }
            hotelItem.setData(items.get(position));
            // Both sides are converted from 170dp to pixels for the screen density, and the
            // placeholder shows until the image arrives.
            ImageLoader.getInstance(context).loadImageSized(items.get(position).imgUrl, hotelItem.image, R.drawable.placeholder, BitmapHelper.dip2px(context, 170.0F), BitmapHelper.dip2px(context, 170.0F));
            itemView = hotelItem;
        }

        return itemView;
    }
}
