/*
 * Queued centring that, once the map loads, moves the controller to the marker's position at zoom
 * 15, reading that position when the task runs, not when it was queued.
 */
package qunar.sdk.mapapi.baidu;

import qunar.sdk.mapapi.entity.QMarker;

final class PendingCenter implements PendingTask {

    final MapController outer;
    final QMarker marker;

    PendingCenter(MapController outer, QMarker marker) {
        this.outer = outer;
        this.marker = marker;
    }

    @Override
    public final void execute() {
        outer.animateToLocation(marker.position);
    }
}
