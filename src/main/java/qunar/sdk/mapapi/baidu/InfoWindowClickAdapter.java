/*
 * Relays a Baidu info-window click to the marker holder's own listener and passes it the holder's
 * tag; a holder with no listener makes the click a no-op.
 */
package qunar.sdk.mapapi.baidu;

import com.baidu.mapapi.map.InfoWindow;

import qunar.sdk.mapapi.MarkerHolder;
import qunar.sdk.mapapi.listener.InfoWindowClickListener;

final class InfoWindowClickAdapter implements InfoWindow.OnInfoWindowClickListener {

    final MapController outer;
    final MarkerHolder markerInfo;

    InfoWindowClickAdapter(MapController outer, MarkerHolder markerInfo) {
        this.outer = outer;
        this.markerInfo = markerInfo;
    }

    @Override
    public final void onInfoWindowClick() {
        InfoWindowClickListener listener = markerInfo.getListener();
        if (listener != null) {
            listener.onInfoWindowClick(markerInfo.getTag());
        }
    }
}
