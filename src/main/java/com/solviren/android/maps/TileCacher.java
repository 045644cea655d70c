package com.solviren.android.maps;

import android.app.Activity;
import android.content.Context;
import android.view.Display;

/**
 * TileCacher combines a memory tile cache and a file system tile cache. The
 * size of the memory cache is calculated from the size of the screen.
 */
class TileCacher implements MapLayer {
	/**
	 * the constructor sizes the memory cache for the screen and creates the file system cache
	 *
	 * @param aContext the activity context for this cacher
	 */
	public TileCacher(Context aContext) {

		// get and store the screen size
		Display display = ((Activity) aContext).getWindowManager().getDefaultDisplay();
		int height = display.getHeight();
		int width = display.getWidth();
		// The memory cache is sized before the disk cache exists.
		updateCacheSize(height, width);

		// create the file system cache
		diskCache = new FSTileCache(aContext);
	}

	/**
	 * gets a specific tile cache for a given CacheType.
	 *
	 * @param aCacheType a valid tile cache type or ALL for both
	 */
	public final MapLayer getCache(TileCacher$CacheType aCacheType) {
		// Any other value, including null, returns null.
		if (TileCacher$CacheType.DB == aCacheType) {
			return diskCache;
		} else if (TileCacher$CacheType.MEMORY == aCacheType) {
			return memoryCache;
		} else if (TileCacher$CacheType.ALL == aCacheType) {
			return this;
		}
		return null;
	}

	/** The tile caches */
	private MapLayer memoryCache;
	private MapLayer diskCache;

	/** the current maximum size of the memory store */
	private int memoryCacheSize = 0;

	/** The log tag for this class */
	private static final String LOG_TAG = TileCacher.class.getSimpleName();


	@Override
	public final void add(Tile aTile) {
		memoryCache.add(aTile);
		diskCache.add(aTile);
	}

	@Override
	public final Tile replace(Tile aTile) {
		// The disk cache is consulted only when the memory cache returns null.
		Tile tile = memoryCache.replace(aTile);
		if (null == tile) {
			tile = diskCache.replace(aTile);
		}
		return tile;
	}

	@Override
	public final void remove(Tile aTile) {
		memoryCache.remove(aTile);
		diskCache.remove(aTile);
		// release the tile's bitmap
		if (aTile.getBitmap() != null && !aTile.getBitmap().isRecycled()) {
			aTile.getBitmap().recycle();
		}
	}

	@Override
	public final boolean contains(Tile aTile) {
		boolean contains = memoryCache.contains(aTile);
		if (!contains) {
			contains = diskCache.contains(aTile);
		}
		return contains;
	}

	@Override
	public final void clear() {
		// clear all the caches
		memoryCache.clear();
		diskCache.clear();
	}

	@Override
	public final void flush() {
		// clear the caches
		diskCache.flush();
		// Both fields are null afterwards; add, replace, remove, contains and clear then throw
		// NullPointerException.
		diskCache = null;
		memoryCache.flush();
		memoryCache = null;
	}

	/**
	 * Updates the tile cache sizes to account for changes in the physical size
	 * of the screen
	 */
	public final void updateCacheSize(int aHeight, int aWidth) {
		// Tiles are 256 px; two extra cover partial tiles at both edges. Example: 480x800 gives 3
		// x 5 = 15 tiles.
		int widthInTiles = 2 + (aWidth / 256);
		int heightInTiles = 2 + (aHeight / 256);

		// set the size of the cache to a multiple of the required tiles
		// for the view that's visible
		int exactSize = widthInTiles * heightInTiles;
		// Exactly 25 or 50 takes the doubling branch, so 15 becomes 30.
		if ((exactSize > 25) && (exactSize < 50)) {
			// The float product is truncated back to int: 27 * 1.5 = 40.5 stores 40.
			exactSize *= 1.5f;
		} else if (exactSize > 50) {
			exactSize *= 1.1f;
		} else {
			exactSize *= 2;
		}

		// The cache only grows; a smaller size keeps the current cache. The old cache is flushed,
		// so its tiles are lost.
		if (exactSize > memoryCacheSize) {
			synchronized (this) {
				// reset the cache for the new size
				memoryCacheSize = exactSize;
				if (null != memoryCache) {
					memoryCache.flush();

				}
				memoryCache = new MemoryTileCache(memoryCacheSize);
			}
		}
	}
}
