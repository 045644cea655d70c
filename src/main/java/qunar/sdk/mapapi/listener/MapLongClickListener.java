package qunar.sdk.mapapi.listener;

import qunar.sdk.location.QLocation;

/**
 * Called with the long-pressed position.
 */
public interface MapLongClickListener {
    void onMapLongClick(QLocation location);
}
