package com.vallalia.hotel.listener;

/**
 * A screen whose data can be loaded again.
 */
public interface RefreshListener {

    /**
     * Asks the screen to load its data again.
     */
    void refreshData();
}
