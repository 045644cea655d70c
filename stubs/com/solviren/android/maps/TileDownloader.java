package com.solviren.android.maps;

/**
 * Stand-in for part of the tile-map library (not served): what the map view asks of its tile
 * download queue.
 */
interface TileDownloader {
    /** Queues a tile to load. */
    void addTile(Tile tile);

    /** Hands the queued tiles to the workers. */
    void flushPending();

    /** Drops the queued tiles. */
    void clearPending();

    void reset();

    /** Stops the workers for good. */
    void destroy();
}
