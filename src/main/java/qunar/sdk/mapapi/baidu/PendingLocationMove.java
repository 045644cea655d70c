/*
 * Queued camera move for LocationController. After load it replays through moveCamera with
 * animation on and a fixed 300 ms duration, keeping the current zoom.
 */
package qunar.sdk.mapapi.baidu;

import qunar.sdk.location.QLocation;

final class PendingLocationMove implements PendingTask {

    final LocationController outer;
    final QLocation location;
    final boolean animate;
    final int duration;

    PendingLocationMove(LocationController outer, QLocation location) {
        this.outer = outer;
        this.location = location;
        animate = true;
        duration = 300;
    }

    @Override
    public final void execute() {
        outer.moveCamera(location, animate, duration);
    }
}
