package com.vallalia.hotel.callback;

/**
 * A paged list's owner: asked for the next page when the list's footer wants more.
 */
public interface HotelListCallback {

    void onLoadMore();
}
