package com.vallalia.hotel.dlg;

import android.content.Context;
import android.content.DialogInterface;

import com.vallalia.hotel.R;

/**
 * Builds the app's common alert dialogs: a title, a message and one or two buttons.
 */
public final class QDlgFragBuilder {

    /**
     * Only static factories; no instances.
     */
    private QDlgFragBuilder() {
    }

    /**
     * One button.
     */
    public static CustomAlertDialog create(Context context, String title, String message,
            String positiveText, DialogInterface.OnClickListener positiveListener) {
        // No negative button is set, so the dialog has a single button.
        return new DialogBuilder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, positiveListener).create();
    }

    /**
     * Two buttons.
     */
    public static CustomAlertDialog create(Context context, String title, String message,
            String positiveText, DialogInterface.OnClickListener positiveListener,
            String negativeText, DialogInterface.OnClickListener negativeListener) {
        return new DialogBuilder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener).create();
    }

    /**
     * Two buttons with the usual texts (sure, cancel).
     */
    public static CustomAlertDialog create(Context context, String title, String message,
            DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // Both texts come from the app's resources. Passing null as the fourth argument does not
        // compile: it fits this overload and the one-button one alike.
        return create(context, title, message, context.getString(R.string.sure), positiveListener,
                context.getString(R.string.cancel), negativeListener);
    }
}
