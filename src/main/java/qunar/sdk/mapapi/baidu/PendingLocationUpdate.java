/*
 * Queued my-location update that, once the map loads, hands the saved fix to the controller's
 * updateMyLocation.
 */
package qunar.sdk.mapapi.baidu;

import qunar.sdk.location.QLocation;

final class PendingLocationUpdate implements PendingTask {

    final MapController outer;
    final QLocation location;

    PendingLocationUpdate(MapController outer, QLocation location) {
        this.outer = outer;
        this.location = location;
    }

    @Override
    public final void execute() {
        outer.updateMyLocation(location);
    }
}
