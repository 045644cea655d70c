package com.solviren.android.maps;

import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ClientConnectionManager;

/**
 * Periodically closes expired and idle connections of a connection manager.
 */
final class IdleConnectionReaper extends Thread {

  /**
   * The max idle time constant.
   */
  private static final long MAX_IDLE_TIME_MS = 5000;

  /**
   * The timeout constant.
   */
  private static final long TIMEOUT_IN_MS = 3000;

  /**
   * The idle connection reaper client connection manager.
   */
  private final ClientConnectionManager connManager;

  /**
   * The stopped conditional.
   */
  private volatile boolean stopped;

  
  /**
   * Constructor.
   * 
   * @param connManager that holds the connections.
   */
  public IdleConnectionReaper(ClientConnectionManager connManager) {
    this.connManager = connManager;
  }

  
  @Override
  public final void run() {
    try {
      // every few seconds, close expired and idle connections until stopped
      while (!this.stopped) {
        synchronized (this) {
          // wait releases the monitor, so shutdown's notifyAll can wake this thread early instead
          // of waiting the full 3 seconds.
          wait(IdleConnectionReaper.TIMEOUT_IN_MS);

          // The flag is checked again after waking, so a shutdown during the wait skips the
          // cleanup pass.
          if (!this.stopped) {
            this.connManager.closeExpiredConnections();
            this.connManager.closeIdleConnections(IdleConnectionReaper.MAX_IDLE_TIME_MS,
                                                  TimeUnit.MILLISECONDS);
          }
        }
      }
    } catch (InterruptedException ex) {
      // terminate
    }
  }

  
  /**
   * Stops the reaper.
   */
  public final void shutdown() {
    // stopped is volatile, so the reaper thread sees the change even outside the monitor.
    this.stopped = true;

    // wake the waiting thread so it can exit
    synchronized (this) {
      notifyAll();
    }
  }
}
