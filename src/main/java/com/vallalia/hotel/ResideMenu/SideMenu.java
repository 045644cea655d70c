package com.vallalia.hotel.ResideMenu;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's side menu. The app names no entry of it, so it holds none: it keeps the
 * screen it belongs to and the views whose swipes stay theirs (the map), and shows nothing.
 */
public class SideMenu {
	private final Activity activity;
	private final List<View> ignoredViews = new ArrayList<View>();

	public SideMenu(Activity activity) {
		this.activity = activity;
	}

	/**
	 * With no entries there is nothing to lay out over the screen.
	 */
	public void setUp() {
	}

	/**
	 * Swipes on the map move the map, not the menu.
	 */
	public void setMapView(View mapView) {
		if (mapView != null && !ignoredViews.contains(mapView)) {
			ignoredViews.add(mapView);
		}
	}
}
