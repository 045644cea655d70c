package com.vallalia.hotel.view.photoview;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The zoomable image view of the photo pages: the served PhotoView library's view, with its
 * attacher (which takes the double-tap listener) under the name the callers use.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoViewAttacher getAttacher() {
        // If the library's implementation is not a PhotoViewAttacher, this cast throws
        // ClassCastException.
        return (PhotoViewAttacher) getIPhotoViewImplementation();
    }
}
