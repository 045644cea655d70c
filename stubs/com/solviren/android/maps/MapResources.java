package com.solviren.android.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * Stand-in for part of the tile-map library (not served): the library's own marker images.
 * An app drawable of the same name is used when there is one; else a plain purple dot.
 */
public final class MapResources {

    private MapResources() {
    }

    public static Drawable getDrawable(Context context, String name) {
        if (context != null) {
            int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            if (id != 0) {
                return context.getResources().getDrawable(id);
            }
        }
        ShapeDrawable dot = new ShapeDrawable(new OvalShape());
        dot.getPaint().setColor(Color.rgb(0x7B, 0x1F, 0xA2));
        dot.setIntrinsicWidth(24);
        dot.setIntrinsicHeight(24);
        return dot;
    }
}
