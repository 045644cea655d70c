package qunar.sdk.mapapi.mapquest;

import com.solviren.android.maps.ba;

/**
 * Taps on the location overlay only swallow the next long click; nothing else is reported.
 */
final class OverlayTapCallback implements ba {
	final MapQuestMap	map;

	OverlayTapCallback(MapQuestMap map) {
		this.map = map;
	}

	@Override
	public void a() {
		map.suppressLongClick = true;
		int id = map.locationOverlay.f();
	}
}
