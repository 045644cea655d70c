package qunar.sdk.mapapi.listener;

import qunar.sdk.location.QLocation;

/**
 * Called with the tapped position; a provider that cannot tell the position passes null.
 */
public interface MapClickListener {
    /**
     * Implementations must accept a null location.
     */
    void onMapClick(QLocation location);
}
