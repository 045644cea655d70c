/*
 * Queued marker draw that keeps the marker together with its already-converted bitmap. After load,
 * the marker is drawn with the icon chosen when addMarker or addMarkers ran.
 */
package qunar.sdk.mapapi.baidu;

import com.baidu.mapapi.map.BitmapDescriptor;

import qunar.sdk.mapapi.entity.QMarker;

final class PendingMarkerDraw implements PendingTask {

    final MapController outer;
    final QMarker marker;
    final BitmapDescriptor descriptor;

    PendingMarkerDraw(MapController outer, QMarker marker, BitmapDescriptor descriptor) {
        this.outer = outer;
        this.marker = marker;
        this.descriptor = descriptor;
    }

    @Override
    public final void execute() {
        outer.drawMarker(marker, descriptor);
    }
}
