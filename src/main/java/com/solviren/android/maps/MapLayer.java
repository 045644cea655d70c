package com.solviren.android.maps;

/**
 * The MapLayer interface defines the operations required for drawing and updating the main map.
 * 
 */
interface MapLayer {

  /**
   * Removes all of the tiles from this layer.
   */
  void clear();

  /**
   * Adds a tile to this layer.
   * 
   * @param tile the tile
   */
  void add(Tile tile);

  /**
   * Adds a tile to this layer, and returns the tile that was removed as a result.
   * 
   * @param tile the tile
   * @return the replaced tile
   */
  Tile replace(Tile tile);

  /**
   * Clears the layer of all tiles and prepares itself for re-deployment.
   */
  void flush();

  /**
   * Deletes the given tile from the layer and cleans up any related resources.
   * 
   * @param tile the tile to remove and shutdown
   */
  void remove(Tile tile);

  /**
   * Tests whether or not this layer currently contains a tile with the same key attributes as the
   * input tile.
   * 
   * @param tile the key tile that defines the basic geometry of a tile
   * @return true if the this layer currently contains a tile with the same key attributes as the
   *         input tile, false otherwise
   */
  boolean contains(Tile tile);
}
