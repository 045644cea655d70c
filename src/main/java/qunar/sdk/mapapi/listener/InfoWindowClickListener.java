package qunar.sdk.mapapi.listener;

/**
 * Called when an info window is tapped, with the tag of its MarkerHolder.
 */
public interface InfoWindowClickListener {
    void onInfoWindowClick(Object tag);
}
