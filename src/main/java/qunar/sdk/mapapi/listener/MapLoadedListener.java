package qunar.sdk.mapapi.listener;

/**
 * Called once the map has loaded; work queued before that runs right after.
 */
public interface MapLoadedListener {
    void onMapLoaded();
}
