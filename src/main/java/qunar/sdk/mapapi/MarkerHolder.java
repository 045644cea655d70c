/*
 * Bundles a marker's view, its QMarker data, a caller tag, an index and an info-window click
 * listener into the one value that MapController.addOverlay accepts. Every field is set in the
 * constructor and afterwards only read through final getters.
 */
package qunar.sdk.mapapi;

import android.view.View;

import qunar.sdk.mapapi.entity.QMarker;
import qunar.sdk.mapapi.listener.InfoWindowClickListener;

/**
 * Marker view + marker data.
 */
public final class MarkerHolder {

    private View view;
    private QMarker marker;
    private Object tag;
    /**
     * The zero default is always overwritten by the constructor.
     */
    private int index = 0;
    private InfoWindowClickListener listener;

    public MarkerHolder(View view, QMarker marker, Object tag, int index, InfoWindowClickListener listener) {
        this.view = view;
        this.marker = marker;
        this.tag = tag;
        this.index = index;
        this.listener = listener;
    }

    public final InfoWindowClickListener getListener() {
        return listener;
    }

    public final View getView() {
        return view;
    }

    public final QMarker getMarker() {
        return marker;
    }

    public final Object getTag() {
        return tag;
    }

    public final int getIndex() {
        return index;
    }
}
