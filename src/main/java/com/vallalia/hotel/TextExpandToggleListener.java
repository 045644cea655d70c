/*
 * Click listener that switches a text view between an unclipped form and an ellipsized two-line
 * form, swapping an arrow icon to match. Both views are held through weak references, and one flag
 * decides which form the next click applies.
 */
package com.vallalia.hotel;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.hotel.listener.ActivityClickListener;

import java.lang.ref.WeakReference;

final class TextExpandToggleListener extends ActivityClickListener {
    private final int upArrowRes;
    private final int downArrowRes;
    private final WeakReference<TextView> textViewRef;
    private final WeakReference<ImageView> imageViewRef;
    private int maxLines = 2;
    /**
     * True means the next click unfolds. The first click removes the ellipsis and shows the up
     * arrow; the second restores two fixed lines and the down arrow.
     */
    private boolean expanded = true;

    public TextExpandToggleListener(final TextView textView, final ImageView imageView) {
        textViewRef = new WeakReference<TextView>(textView);
        imageViewRef = new WeakReference<ImageView>(imageView);
        upArrowRes = R.drawable.arrow_up_red;
        downArrowRes = R.drawable.arrow_down_red;
        maxLines = 2;
    }

    @Override
    public final void onClick(final View v) {
        super.onClick(v);
        if (textViewRef != null) {
            final TextView textView = textViewRef.get();
            // If the text view has been collected, the click only runs the superclass handler and
            // the flag does not flip. A collected image view just skips the icon change.
            if (textView != null) {
                if (expanded) {
                    textView.setEllipsize(null);
                    textView.setSingleLine(false);
                    if (imageViewRef != null) {
                        if (imageViewRef.get() != null) {
                            imageViewRef.get().setImageResource(upArrowRes);
                        }
                    }
                }
                else {
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setLines(maxLines);
                    if (imageViewRef != null) {
                        if (imageViewRef.get() != null) {
                            imageViewRef.get().setImageResource(downArrowRes);
                        }
                    }
                }
                expanded = !expanded;
            }
        }
    }
}
