/*
 * Turns a QMarker's image source into either a Baidu BitmapDescriptor or an Android Drawable,
 * picking the loader from the marker's paramerCase. Depending on that case, the code reads
 * imagePath, bitmap, resourceId or view. toDrawable swallows every exception and leaves its result
 * null, so callers must handle null. toBitmapDescriptor has no such guard: the marker must be
 * non-null, and only its VIEW_TYPE branch checks the source.
 */
package qunar.sdk.mapapi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;

import java.io.FileInputStream;
import java.io.InputStream;

import qunar.sdk.mapapi.entity.QMarker;

/**
 * Marker bitmap tools
 */
public final class MarkerBitmaps {

    /**
     * Maps each paramerCase onto the matching BitmapDescriptorFactory method; a null view or an
     * unmatched case returns null.
     */
    public static BitmapDescriptor toBitmapDescriptor(QMarker mapMarker) {
        BitmapDescriptor bitmapDescriptor = null;
        switch(mapMarker.paramerCase) {
            case ASSETNAME_TYPE:
                bitmapDescriptor = BitmapDescriptorFactory.fromAsset(mapMarker.imagePath);
                break;
            case FILENAME_TYPE:
                bitmapDescriptor = BitmapDescriptorFactory.fromFile(mapMarker.imagePath);
                break;
            case ABSOLUTEPATH_TYPE:
                bitmapDescriptor = BitmapDescriptorFactory.fromPath(mapMarker.imagePath);
                break;
            case IMAGE_TYPE:
                bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(mapMarker.bitmap);
                break;
            case RESOURCEID_TYPE:
                bitmapDescriptor = BitmapDescriptorFactory.fromResource(mapMarker.resourceId);
                break;
            case VIEW_TYPE:
                if(mapMarker.view != null) {
                    bitmapDescriptor = BitmapDescriptorFactory.fromView(mapMarker.view);
                }
                break;
            default:
                break;
        }
        return bitmapDescriptor;
    }

    /**
     * Builds a Drawable for the marker's source; a null marker, a null context in the asset or
     * file case, or any exception in a branch gives null.
     */
    public static Drawable toDrawable(Context context, QMarker mapMarker) {
        Drawable result = null;
        if(mapMarker != null) {
            switch (mapMarker.paramerCase) {
            case ASSETNAME_TYPE:
                // Reading assets needs a context, so without one the method returns at once.
                if(context == null)
                    return null;

                try {
                    InputStream is = context.getAssets().open(mapMarker.imagePath);
                    Drawable d = Drawable.createFromStream(is, null);
                    result = d;
                    is.close();
                } catch (Exception localException) {
                }

                break;
            case FILENAME_TYPE:
                // A null or empty file name is rejected before openFileInput, which opens a file
                // from the app's private files directory.
                if(mapMarker.imagePath == null || mapMarker.imagePath.equals("") || context == null)
                    break;
                try {
                    FileInputStream is = context.openFileInput(mapMarker.imagePath);
                    Drawable d = Drawable.createFromStream(is, null);
                    result = d;
                    is.close();
                } catch (Exception localException) {
                }
                break;
            case ABSOLUTEPATH_TYPE:
                try {
                    // decodeFile returns null when the path cannot be decoded, which leaves the
                    // result null.
                    Bitmap bmap = BitmapFactory.decodeFile(mapMarker.imagePath);
                    if(bmap != null) {
                        BitmapDrawable b = new BitmapDrawable(context.getResources(),
                                bmap.copy(bmap.getConfig(), false));
                        try{
                            // The decoded bitmap is recycled once a copy of it is wrapped, so the
                            // returned drawable holds only the copy.
                            bmap.recycle();
                        }catch(Exception e) {
                        }

                        result = b;
                    }
                } catch (Exception localException) {
                }
                break;
            case IMAGE_TYPE:
                try {
                    // A null context makes getResources throw, and the catch turns that into a
                    // null result.
                    result = new BitmapDrawable(context.getResources(), mapMarker.bitmap);
                } catch (Exception localException) {
                }
                break;
            case RESOURCEID_TYPE:
                try {
                    // An unknown resource id makes getDrawable throw, so the result stays null.
                    result = context.getResources().getDrawable(mapMarker.resourceId);
                } catch (Exception localException) {
                }
                break;
            case VIEW_TYPE:
                try {
                    View view = mapMarker.view;
                    Bitmap bitmap = null;
                    if(view != null) {
                        // The old cache is dropped so that the capture shows the view's current
                        // content.
                        view.destroyDrawingCache();
                        // The view is measured with UNSPECIFIED specs so it takes its natural
                        // size, then laid out at the origin with that size. Without this, a view
                        // that was never laid out has zero size and yields no drawing cache.
                        view.measure(
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        view.layout(
                                0, 0, view.getMeasuredWidth(),
                                view.getMeasuredHeight());
                        // The cache must be enabled before getDrawingCache can build it.
                        view.setDrawingCacheEnabled(true);
                        // The cached bitmap belongs to the view and is replaced on its next
                        // capture, so the drawable owns a copy rather than sharing it.
                        Bitmap cache = view.getDrawingCache(true);
                        if(cache != null) {
                            bitmap = cache.copy(cache.getConfig(), false);
                        }
                    }
                    // bitmap stays null when the view is missing or no cache was produced, so the
                    // result stays null too.
                    if(bitmap != null) {
                        result = new BitmapDrawable(context.getResources(), bitmap);
                    }
                } catch (Exception localException) {
                }
                break;
        default:
            break;
            }
        }

        return result;
    }
}
