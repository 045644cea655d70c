/*
 * Shows a loading message in a themed dialog whose close button cancels it; show2 sets the text,
 * cancelability and cancel listener before showing.
 */
package com.vallalia.hotel.dlg;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.hotel.R;

public final class LoadingDialog extends Dialog {

    private TextView messageView;

    private ImageView closeView;

    public LoadingDialog(Context context) {
        super(context, R.style.Theme_Dialog_Router);
        final View contentView = View.inflate(getContext(), R.layout.frag_loading_dialog, null);
        setContentView(contentView);
        // Both views are looked up by platform ids, so the layout must use android.R.id.message
        // and android.R.id.button2.
        messageView = (TextView) contentView.findViewById(android.R.id.message);
        closeView = (ImageView) contentView.findViewById(android.R.id.button2);
    }

    public final void show2(final String message, final boolean isCancelable, final DialogInterface.OnCancelListener onCancelListener) {
        this.setCancelable(isCancelable);
        this.setOnCancelListener(onCancelListener);
        messageView.setText(message);
        if (isCancelable) {
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(new LoadingDialogCancelListener(this));
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // between the two modes.
            closeView.setVisibility(View.INVISIBLE);
        }
        this.show();
    }

}
