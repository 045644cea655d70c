package qunar.sdk.location;

/**
 * The location SDKs a LocationService can get its fixes from.
 */
public enum QunarGPSLocationType {
    /**
     * The only source listed; code switching over this enum sees one case.
     */
    BAIDU
}
