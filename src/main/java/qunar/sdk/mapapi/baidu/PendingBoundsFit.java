/*
 * Queued camera fit that, once the map loads, animates the owning MapController to the saved
 * bounds.
 */
package qunar.sdk.mapapi.baidu;

import com.baidu.mapapi.model.LatLngBounds;

final class PendingBoundsFit implements PendingTask {

    final MapController outer;
    final LatLngBounds bounds;

    PendingBoundsFit(MapController outer, LatLngBounds bounds) {
        this.outer = outer;
        this.bounds = bounds;
    }

    @Override
    public final void execute() {
        outer.animateToBounds(bounds);
    }
}
