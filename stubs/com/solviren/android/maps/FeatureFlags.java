package com.solviren.android.maps;

/**
 * Stand-in for part of the tile-map library (not served): whether tiles are downloaded. They are
 * when the system property {@code solviren.tile.url} names a tile server; a tile "zoom/x/y" is
 * then fetched from that address followed by "/zoom/x/y.png".
 */
final class FeatureFlags {
    static final String TILE_URL_PROPERTY = "solviren.tile.url";

    private FeatureFlags() {
    }

    static boolean isEnabled() {
        return getTileUrl() != null;
    }

    /** The tile server's address, or null. */
    static String getTileUrl() {
        String url = System.getProperty(TILE_URL_PROPERTY);
        return url == null || url.length() == 0 ? null : url;
    }
}
