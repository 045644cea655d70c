package qunar.sdk.mapapi;

/**
 * The map providers a QunarMapView can host.
 */
public enum QunarMapType {
    /**
     * The default of QunarMapInitOptions.mapType when the caller sets none.
     */
    BAIDU,
    /**
     * Has no provider of its own here: MapFactory builds no delegate and no route controller for it.
     */
    GAODE,
    MAPQUEST
}
