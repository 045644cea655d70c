package qunar.sdk.mapapi.entity;

import java.io.Serializable;

import qunar.sdk.location.QLocation;

/**
 * A route end or a step of a planned route: a name, and a position where one is known.
 */
public class RoutePoint implements Serializable {
    /**
     * Fixed, so serialised points stay readable after compatible changes to the fields.
     */
    private static final long serialVersionUID = 1L;

    public String name;
    public QLocation location;
    /**
     * POSITIONLOCATION with a location is searched by position; otherwise the name is used.
     */
    public RouteNodeType type;
}
