/*
 * Compound button showing an icon and a label, inflated from layout_image_text_btn into this
 * layout. The constructor reads the icon, text and text color from styled attributes and applies
 * them through setData. setEnabled and setSelected are forwarded to both inner views, so their
 * state drawables follow the button.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.hotel.AttrStyleables;
import com.vallalia.hotel.R;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.inject.ViewInjector;

public class QImageTextButton extends LinearLayout {
    @InjectView(viewId = android.R.id.text1)
    private TextView titleView;
    @InjectView(viewId = android.R.id.icon)
    private ImageView iconView;

    public QImageTextButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Indices follow AttrStyleables.imageTextView: 0 is the icon, 1 the label text and 2 the
        // text color. A missing entry comes back null and setData skips it.
        TypedArray a = context.obtainStyledAttributes(attrs, AttrStyleables.imageTextView);
        final String labelText = a.getString(1);
        final Drawable icon = a.getDrawable(0);
        final ColorStateList color = a.getColorStateList(2);

        final LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.layout_image_text_btn, this, true);

        // Runs after inflation so the views named by @InjectView exist, and before setData, which
        // dereferences titleView and iconView.
        ViewInjector.inject(this);

        setData(icon, labelText, color);

    }

    /**
     * A null argument leaves the current icon, text or color unchanged.
     */
    public void setData(Drawable icon, String text, ColorStateList color) {
        if (icon != null) {
            iconView.setBackgroundDrawable(icon);
        }
        if (text != null) {
            titleView.setText(text);
        }
        if (color != null) {
            titleView.setTextColor(color);
        }
    }

    /**
     * Each id must name an existing resource, or the Resources lookups throw NotFoundException.
     */
    public void setData(int iconId, int textRid, int colorRid) {
        final Resources res = getContext().getResources();
        setData(res.getDrawable(iconId), res.getString(textRid),
                res.getColorStateList(colorRid));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        titleView.setEnabled(enabled);
        iconView.setEnabled(enabled);
        // Disabling the button also makes the layout itself unclickable.
        setClickable(enabled);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        titleView.setSelected(selected);
        iconView.setSelected(selected);
    }

}
