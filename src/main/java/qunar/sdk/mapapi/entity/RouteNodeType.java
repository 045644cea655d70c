package qunar.sdk.mapapi.entity;

/**
 * How a route end is given.
 */
public enum RouteNodeType {
    /** by its place name, to be looked up */
    POSITIONNAME,
    /** by its coordinates */
    POSITIONLOCATION
}
