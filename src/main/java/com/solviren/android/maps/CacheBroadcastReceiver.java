package com.solviren.android.maps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A {@link BroadcastReceiver} implementation that refreshes the appropriate information in its
 * {@link #cache} when its {@link #onReceive(Context, Intent)} method is called.
 * 
 * @see FSTileCache
 */
final class CacheBroadcastReceiver extends BroadcastReceiver {
  /**
   * The {@link FSTileCache} instance.
   */
  final FSTileCache cache;
  
  
  /**
   * Creates a new CacheBroadcastReceiver instance.
   * 
   * @param cache the FSTileCache instance
   */
  CacheBroadcastReceiver(FSTileCache cache) {
    this.cache = cache;
  }
  
  
  /* (non-Javadoc)
   * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
   */
  @Override
  public final void onReceive(Context context, Intent intent) {
    // Any intent this receiver is registered for triggers a refresh; the intent's action is not
    // checked.
    this.cache.refresh(context);
  }
}
