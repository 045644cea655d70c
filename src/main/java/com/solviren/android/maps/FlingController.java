package com.solviren.android.maps;

import android.graphics.Point;
import android.widget.Scroller;

/**
 * Moves the map center for flings and animated moves to a point.
 * 
 */
final class FlingController extends DeferredTask {
  
  /**
   * The start X.
   */
  private int startX;
  
  /**
   * The start Y.
   */
  private int startY;
  
  /**
   * The pending point.
   */
  private GeoPoint pendingPoint;
  
  /**
   * The scroller.
   */
  Scroller scroller;
  
  /**
   * The animation length in ms.
   */
  private static final int SCROLL_TIME_IN_MS = 600;
  
  /**
   * A multiplier for speed.
   */
  private static final float SPEED_MULTIPLIER = 0.25F;
  
  
  /**
   * @param mapView {@link MapView} instance associated with this extended mode.
   */
  public FlingController(MapView mapView) {
    super(mapView);
    
    this.scroller = new Scroller(mapView.getContext());
  }
  
  
  /**
   * Animates the scroll to a specific point.
   * 
   * @param point to animate to.
   */
  public final void animateTo(GeoPoint point) {
    Projection projection = super.mapView.getProjection();
    if (projection != null) {
      Point px = projection.toPixels(point, null);
      
      this.pendingPoint = point;
      
      int fromX = px.x;
      int fromY = px.y;
      super.reset();
      
      this.startX = fromX;
      this.startY = fromY;
      int centerX = super.mapView.getCenterPixel().x;
      int centerY = super.mapView.getCenterPixel().y;
      
      // If a scroll is already running, it is stopped first, and then the new scroll starts.
      if (!this.scroller.isFinished()) {
        this.scroller.forceFinished(true);
      }
      // The scroll runs from the target's pixel to the current center over 600 ms.
      this.scroller.startScroll(this.startX, this.startY, centerX - this.startX,
        centerY - this.startY, FlingController.SCROLL_TIME_IN_MS);
    }
  }
  
  
  /**
   * Issues a fling from: point, with the velocity provided.
   * 
   * @param point to start the fling from.
   * @param velocityIntent in pixels/second to execute the fling with.
   * @param velocityIntentY in pixel/second to execute the fling with.
   */
  public final void fling(Point point, float velocityIntent, float velocityIntentY) {
    // pendingPoint is cleared so that a fling ends wherever the scroller stops, not at an earlier
    // animateTo target.
    super.reset();
    this.pendingPoint = null;
    
    this.startX = point.x;
    this.startY = point.y;
    
    if (!this.scroller.isFinished()) {
      this.scroller.forceFinished(true);
    }
    
    // Velocity is scaled to a quarter, e.g. 2000 px/s becomes 500. Integer min and max bounds
    // leave the fling unbounded.
    this.scroller.fling(point.x, point.y, (int) (velocityIntent * FlingController.SPEED_MULTIPLIER),
                        (int) (velocityIntentY * FlingController.SPEED_MULTIPLIER), Integer.MIN_VALUE,
                        Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
  }

  
  
  @Override
  public final void onBegin() {
    // Fling began.
    HandlerBroadcaster.broadcastWhat(21);
  }

  /**
   * Handles an iteration of the Animation.
   */
  private void updateFromScroller() {
    Projection projection = super.mapView.getProjection();
    
    // The new center is moved by how far the scroller advanced since the last step, taken relative
    // to the current center pixel.
    int fromX = this.startX + (super.mapView.getCenterPixel().x - this.scroller.getCurrX());
    int fromY = this.startY + (super.mapView.getCenterPixel().y - this.scroller.getCurrY());
   
    
    // The scroller's position is saved as the baseline for the next step's offset.
    this.startX = this.scroller.getCurrX();
    this.startY = this.scroller.getCurrY();
    GeoPoint viewPort = projection.fromPixels(fromX, fromY);
        
    super.mapView.mapCenter = viewPort;
    // Fling updated.
    HandlerBroadcaster.broadcastWhat(22);
  }
  
  /* (non-Javadoc)
   * @see com.solviren.android.maps.DeferredTask#checkDone()
   */
  @Override
  public final boolean checkDone() {
    boolean result = false;
    
    // True while the scroller is still moving.
    if (this.scroller.computeScrollOffset()) {
      this.updateFromScroller();
      result = true;
    }
    else {
      // One last update is applied even when the scroller has finished, so its final position is
      // not lost.
      this.updateFromScroller();
      result = false;
    }

    return result;
  }

  @Override
  public final void onFinish() {
    // For animateTo, the map snaps exactly to the target, so pixel rounding during the animation
    // cannot leave it slightly off.
    if (this.pendingPoint != null) {
      super.mapView.mapCenter = this.pendingPoint;
      super.mapView.invalidate();
    }
    
    this.pendingPoint = null;
    // Fling stopped.
    HandlerBroadcaster.broadcastWhat(23);
  }
  
  /* (non-Javadoc)
   * @see com.solviren.android.maps.DeferredTask#cancel(boolean)
   */
  @Override
  public final void cancel(boolean finalXY) {
    super.cancel(finalXY);
    
    // When cancelled at the final position, jump the scroller there; otherwise stop it where it is.
    if (finalXY) {
      this.scroller.abortAnimation();
    }
    else {
      this.scroller.forceFinished(true);
    }
  }

}
