package qunar.sdk.mapapi;

/**
 * Ways of travel a route is planned for.
 */
public enum QunarRouteType {
    /** 公交 */
    TRANSIT,
    /** 驾车 */
    DRIVING,
    /** 步行 */
    WALKING
}
