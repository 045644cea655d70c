package com.solviren.android.maps;

/**
 * Stand-in for part of the tile-map library (not served): which of TileCacher's caches to get,
 * the file cache (DB), the memory cache, or both.
 */
enum TileCacher$CacheType {
    DB, MEMORY, ALL
}
