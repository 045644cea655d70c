/*
 * Centers the map on a lone marker queued by addMarkers before the map loaded. The marker's
 * position is read when execute runs, not when the action is created.
 */
package qunar.sdk.mapapi.mapquest;

import qunar.sdk.mapapi.entity.QMarker;

final class PendingMarkerAction implements PendingAction {
	private final MapQuestMap	map;
	private final QMarker		marker;

	public PendingMarkerAction(MapQuestMap map, QMarker marker) {
		this.map = map;
		this.marker = marker;
	}

	@Override
	public final void execute() {
		map.moveToLocation(marker.position);
	}
}
