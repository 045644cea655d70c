package qunar.sdk.mapapi.mapquest;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solviren.android.maps.GeoPoint;
import com.solviren.android.maps.MapView;

/**
 * The info window of the MapQuest map: holds the caller's view and stands on the map above a
 * position, lifted by an offset in pixels.
 */
final class CustomAnnotationView extends FrameLayout {

    private final MapView mapView;
    private GeoPoint geoPoint;
    private boolean animated;
    private boolean interceptTouch;

    CustomAnnotationView(MapView mapView) {
        super(mapView.getContext());
        this.mapView = mapView;
        // Hidden until the first showAt.
        setVisibility(View.GONE);
    }

    void setAnimated(boolean animated) {
        this.animated = animated;
    }

    void setGeoPoint(GeoPoint geoPoint) {
        this.geoPoint = geoPoint;
    }

    /**
     * @param intercept true to take every touch on the window as a tap of the window itself
     */
    void setInterceptTouch(boolean intercept) {
        this.interceptTouch = intercept;
    }

    void setInnerView(View view) {
        // Already holding this view: nothing changes.
        if (view.getParent() == this) {
            return;
        }
        removeAllViews();
        // A view can have only one parent; addView throws if the old one still holds it.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view);
    }

    /**
     * Shows the window with its bottom centre the given pixels above the position.
     */
    void showAt(GeoPoint point, int offset) {
        geoPoint = point;
        if (getParent() == null) {
            // Added to the map on the first show only; later shows move the same view.
            mapView.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Measured unconstrained so its size is known now, before layout, to place it.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        Point p = mapView.getProjection().toPixels(geoPoint, null);
        // E.g. position at (200, 300) px, window 100 by 60, offset 20: translation (150, 220),
        // bottom centre at (200, 280).
        setTranslationX(p.x - getMeasuredWidth() / 2f);
        setTranslationY(p.y - offset - getMeasuredHeight());
        // Keeps the window above the map's other child views.
        bringToFront();
        setVisibility(View.VISIBLE);
        if (animated) {
            setAlpha(0f);
            // Fades in from fully transparent over 200 ms.
            animate().alpha(1f).setDuration(200);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When intercepting, the inner views get no touch events at all.
        return interceptTouch || super.onInterceptTouchEvent(event);
    }
}
