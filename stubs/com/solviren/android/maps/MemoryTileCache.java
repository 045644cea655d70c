package com.solviren.android.maps;

import android.support.v4.util.LruCache;

/**
 * Stand-in for part of the tile-map library (not served): the tiles kept in memory, by key, at
 * most a given number; beyond it the least recently used tile is dropped.
 */
final class MemoryTileCache implements MapLayer {
    private final LruCache<String, Tile> tiles;

    MemoryTileCache(int maxTiles) {
        tiles = new LruCache<String, Tile>(maxTiles);
    }

    @Override
    public void clear() {
        tiles.evictAll();
    }

    @Override
    public void add(Tile tile) {
        tiles.put(tile.getKey(), tile);
    }

    @Override
    public Tile replace(Tile tile) {
        return tiles.put(tile.getKey(), tile);
    }

    @Override
    public void flush() {
        tiles.evictAll();
    }

    @Override
    public void remove(Tile tile) {
        tiles.remove(tile.getKey());
    }

    @Override
    public boolean contains(Tile tile) {
        return tiles.get(tile.getKey()) != null;
    }
}
