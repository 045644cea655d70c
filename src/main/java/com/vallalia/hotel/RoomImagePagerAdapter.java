/*
 * Feeds a view pager with one image fragment per room image. Each page fragment is created on
 * demand with its image and the shared display type as arguments.
 */
package com.vallalia.hotel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.vallalia.hotel.model.response.HotelDetailPriceResult$RoomImage;

import java.util.ArrayList;

final class RoomImagePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * May be null, in which case the pager shows zero pages.
     */
    private final ArrayList<HotelDetailPriceResult$RoomImage> images;
    private final int type;

    public RoomImagePagerAdapter(FragmentManager fm,
            ArrayList<HotelDetailPriceResult$RoomImage> images, int type) {
        super(fm);
        this.images = images;
        this.type = type;
    }

    @Override
    public final int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public final Fragment getItem(int i) {
        // A new fragment is built on each call. FragmentStatePagerAdapter decides when to request
        // it and may destroy and recreate pages as the user swipes.
        HotelRoomImageGalleryActivity.RoomImageFragment fragment = new HotelRoomImageGalleryActivity.RoomImageFragment();
        Bundle bundle = new Bundle();
        // Each page receives its own image by position, for example page 2 gets images.get(2).
        bundle.putSerializable("image", images.get(i));
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
}
