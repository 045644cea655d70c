package com.vallalia.hotel.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Once the window is laid out, gives the input the height of the view named by its heightEqual
 * attribute and the width of the view named by widthEqual (an id of 0 leaves that side as it is),
 * then stops listening. Until those views have a size it waits for the next layout.
 */
final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final InputView inputView;
    final Context context;
    final int heightEqualId;
    final int widthEqualId;

    LayoutReadyListener(final InputView inputView, final Context context, final int heightEqualId,
            final int widthEqualId) {
        this.inputView = inputView;
        this.context = context;
        this.heightEqualId = heightEqualId;
        this.widthEqualId = widthEqualId;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onGlobalLayout() {
        // The context must be the Activity that holds both source views; any other context fails
        // this cast.
        Activity activity = (Activity) context;
        // An id that is not found gives null, which leaves that side unchanged.
        View heightSource = heightEqualId != 0 ? activity.findViewById(heightEqualId) : null;
        View widthSource = widthEqualId != 0 ? activity.findViewById(widthEqualId) : null;
        if ((heightSource != null && heightSource.getHeight() == 0)
                || (widthSource != null && widthSource.getWidth() == 0)) {
            return;
        }
        // The listener is removed before setLayoutParams, whose layout pass would otherwise call
        // it again.
        activity.getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        ViewGroup.LayoutParams params = inputView.getLayoutParams();
        // Without layout params nothing is resized, and the listener is already gone.
        if (params == null) {
            return;
        }
        if (heightSource != null) {
            params.height = heightSource.getHeight();
        }
        if (widthSource != null) {
            params.width = widthSource.getWidth();
        }
        inputView.setLayoutParams(params);
    }
}
