/*
 * Shows one of two images in an ImageSwitcher according to a checked flag. false shows imageIds[0]
 * and true shows imageIds[1], which default to the gray and orange point drawables.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.vallalia.hotel.R;

public class PointImageSwitch extends ImageSwitcher implements ViewSwitcher.ViewFactory {
    private Context context;
    public int[] imageIds = {R.drawable.point_gray, R.drawable.point_orange};

    public PointImageSwitch(Context context) {
        super(context);
        this.context = context;
        // ViewSwitcher asks makeView for the ImageViews it switches between, so this must run
        // before setImageResource.
        this.setFactory(this);
    }

    public PointImageSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setFactory(this);
    }

    /**
     * Overwrites this instance's array in place; the change shows on the next setChecked.
     */
    public void setImageIds(int imageid_0, int imageid_1) {
        imageIds[0] = imageid_0;
        imageIds[1] = imageid_1;
    }

    public void setChecked(boolean checked) {
        if (!checked) {
            setImageResource(imageIds[0]);
        } else {
            setImageResource(imageIds[1]);
        }
    }

    public View makeView() {
        ImageView i = new ImageView(context);
        return i;
    }
}
