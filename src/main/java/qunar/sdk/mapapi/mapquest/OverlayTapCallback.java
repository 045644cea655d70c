/*
 * A tap on the location overlay only sets the map to ignore the next long press.
 */
package qunar.sdk.mapapi.mapquest;

import com.solviren.android.maps.OverlayTapListener;

final class OverlayTapCallback implements OverlayTapListener {
	final MapQuestMap	map;

	OverlayTapCallback(MapQuestMap map) {
		this.map = map;
	}

	@Override
	public void onTap() {
		map.suppressLongClick = true;
		int id = map.locationOverlay.getLastFocusedIndex();
	}
}
