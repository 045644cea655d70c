package com.vallalia.hotel;

import android.view.View;

import com.vallalia.hotel.utils.AppCache;

/**
 * The home screen's bottom bar: list and map modes (remembered for the next start), the price
 * and star filter, the sort list, the next page on the map, and my hotel.
 */
final class HomeTabClickListener implements View.OnClickListener {
	final HomeActivity activity;

	HomeTabClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_bottom_btn2List:
			flipTo(1, 360.0F, 270.0F);
			break;
		case R.id.home_bottom_btn2Map:
			flipTo(0, 0.0F, 90.0F);
			break;
		case R.id.home_bottom_btnFilter:
			HomeActivity.toggleFilterView(activity);
			break;
		case R.id.home_bottom_btnSort:
			if (activity.sortView.getVisibility() == View.VISIBLE) {
				activity.btnSort.setSelected(false);
				activity.sortView.setVisibility(View.GONE);
			} else {
				activity.closePopups();
				activity.btnSort.setSelected(true);
				activity.sortView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.home_bottom_btnMore:
			HomeActivity.requestMoreBlocking(activity);
			break;
		case R.id.home_bottom_btnMyHotel:
			activity.qStartActivity(MyHotelActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Child 0 of the switcher is the map, 1 the list; the first half of the flip turns the shown
	 * child edge-on, ViewFlipperAnimationListener then shows the other.
	 */
	private void flipTo(int child, float fromDegrees, float toDegrees) {
		if (activity.viewSwitcher.getDisplayedChild() != child) {
			activity.closePopups();
			AppCache.putInt("display_child", child);
			activity.playFlipAnimation(child, fromDegrees, toDegrees);
		}
	}
}
