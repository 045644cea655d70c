/*
 * Fans out integer event codes and whole messages to each Handler in one shared singleton list.
 * Calls that pass null are ignored; for each handler, when GeoUtils.isOnHandlerThread reports true
 * the message runs at once through dispatchMessage on the caller's thread, otherwise it is queued.
 */
package com.solviren.android.maps;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Class used internal to SDK to pass along events.
 * 
 */
final class HandlerBroadcaster {
  public static final HandlerBroadcaster instance = new HandlerBroadcaster();
  
  
  /**
   * Registered handlers.
   */
  public List<Handler> handlers;
  
  /**
   * Instantiates the broadcaster.
   */
  private HandlerBroadcaster() {
    // A copy-on-write list lets broadcasts iterate a snapshot, so handlers registering or removing
    // during delivery cause no ConcurrentModificationException.
    this.handlers = new CopyOnWriteArrayList<Handler>();
  }
  
  public static void addHandler(Handler handler) {
    if (handler != null) {
      // Duplicates are kept: adding one handler twice delivers each broadcast to it twice, and one
      // removal drops only one entry.
      HandlerBroadcaster.instance.handlers.add(handler);
    }
  }
  
  public static void removeHandler(Handler handler) {
    if (handler != null) {
      instance.handlers.remove(handler);
    }
  }
  
  public static void broadcastWhat(int what) {
    for (Handler h : instance.handlers) {
      // Deliver directly when already on the handler's thread, otherwise post it.
      if (GeoUtils.isOnHandlerThread(h)) {
        Message m = Message.obtain();
        m.what = what;
        h.dispatchMessage(m);
      }
      else {
        h.sendEmptyMessage(what);
      }
    }
  }
  
  public static void broadcastMessage(Message message) {
    for (Handler h : instance.handlers) {
      if (GeoUtils.isOnHandlerThread(h)) {
        // Each handler gets its own copy, since one Message instance cannot be queued to several
        // handlers.
        h.dispatchMessage(Message.obtain(message));
      }
      else {
        h.sendMessage(Message.obtain(message));
      }
    }
  }


}
