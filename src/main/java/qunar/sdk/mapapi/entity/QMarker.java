package qunar.sdk.mapapi.entity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Overlay;
import com.solviren.android.maps.OverlayItem;

import qunar.sdk.location.QLocation;
import qunar.sdk.mapapi.QunarMapType;

/**
 * A marker to put on a map: its position, its image (one of several sources, told by
 * paramerCase) and its display settings. Once drawn it remembers the provider's marker, so that it
 * can take itself off the map again.
 */
public class QMarker {

    /**
     * Where the marker image comes from.
     */
    public enum ParamerCase {
        /**
         * The two constructors set RESOURCEID_TYPE and VIEW_TYPE; the no-argument one leaves
         * paramerCase null.
         */
        ASSETNAME_TYPE, FILENAME_TYPE, ABSOLUTEPATH_TYPE, IMAGE_TYPE, RESOURCEID_TYPE, VIEW_TYPE
    }

    public QLocation position;
    public ParamerCase paramerCase;
    public String imagePath;
    public Bitmap bitmap;
    public int resourceId;
    public View view;

    /**
     * The defaults put the bottom centre of the image on the position.
     */
    private float anchorX = 0.5f;
    private float anchorY = 1.0f;
    private boolean perspective = true;
    private float rotate = 0f;
    /**
     * Empty rather than null, so getTitle never returns null unless a caller stores one.
     */
    private String title = "";
    private int zIndex = 0;
    private boolean visible = true;
    private Bundle extraInfo;

    /**
     * Set when drawn; removeFromMap uses it to choose how to take the marker off.
     */
    private QunarMapType mapType;
    /**
     * The provider's marker once drawn: a Baidu overlay or a MapQuest overlay item.
     */
    private Object drawn;
    /**
     * Kept for recycleDescriptor; removeFromMap does not release it, so call both when done.
     */
    private BitmapDescriptor descriptor;

    /**
     * Leaves position and paramerCase null; the caller fills the public fields.
     */
    public QMarker() {
    }

    public QMarker(QLocation position, int resourceId) {
        this.position = position;
        this.resourceId = resourceId;
        this.paramerCase = ParamerCase.RESOURCEID_TYPE;
    }

    public QMarker(QLocation position, View view) {
        this.position = position;
        this.view = view;
        this.paramerCase = ParamerCase.VIEW_TYPE;
    }

    /** Sets the horizontal anchor, as a fraction of the image width from its left. */
    public void setAnchorX(float anchorX) {
        this.anchorX = anchorX;
    }

    /** Sets the vertical anchor, as a fraction of the image height from its top. */
    public void setAnchorY(float anchorY) {
        this.anchorY = anchorY;
    }

    /** Sets the extras handed back when the marker is tapped. */
    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** @return the extras, or null */
    public Bundle getExtraInfo() {
        return extraInfo;
    }

    /** @return the horizontal anchor */
    public float getAnchorX() {
        return anchorX;
    }

    /** @return the vertical anchor */
    public float getAnchorY() {
        return anchorY;
    }

    /** @return whether the marker shrinks with the map's tilt */
    public boolean isPerspective() {
        return perspective;
    }

    /** @return the rotation in degrees */
    public float getRotate() {
        return rotate;
    }

    /** @return the title */
    public String getTitle() {
        return title;
    }

    /** @return the drawing order; higher is on top */
    public int getZIndex() {
        return zIndex;
    }

    /** @return whether the marker is shown */
    public boolean isVisible() {
        return visible;
    }

    /** Remembers the Baidu marker this marker was drawn as. */
    public void setDrawn(Overlay overlay) {
        // Together with the other overload, this keeps drawn to one of the two provider types.
        this.drawn = overlay;
    }

    /** Remembers the MapQuest item this marker was drawn as. */
    public void setDrawn(OverlayItem item) {
        this.drawn = item;
    }

    /** @return the provider's marker this marker was drawn as, or null */
    public Object getDrawn() {
        return drawn;
    }

    /** Remembers the image the marker was drawn with. */
    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    /** Remembers which provider drew the marker. */
    public void setMapType(QunarMapType mapType) {
        this.mapType = mapType;
    }

    /**
     * Releases the image the marker was drawn with.
     */
    public void recycleDescriptor() {
        if (descriptor != null) {
            // Nulled so a second call does nothing.
            descriptor.recycle();
            descriptor = null;
        }
    }

    /**
     * Takes the marker off the map it was drawn on. A MapQuest item is taken out of its overlay by
     * the map itself, so only the reference is dropped here.
     */
    public void removeFromMap() {
        // Both checks must hold; otherwise nothing is removed from the map.
        if (mapType == QunarMapType.BAIDU && drawn instanceof Overlay) {
            ((Overlay) drawn).remove();
        }
        // Always cleared, even when nothing was removed, so a second call is harmless and the
        // marker can be drawn again, by either provider.
        drawn = null;
        mapType = null;
    }
}
