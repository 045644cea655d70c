package com.vallalia.hotel.dlg;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.vallalia.hotel.R;

import java.util.Observable;
import java.util.Observer;

/**
 * Progress dialog kept by the fragment manager under a tag, so that a screen finds it again to
 * change its message or close it. Cancelling it (back key, or its close icon when cancelable)
 * tells the cancel listener, which stops the request it stands for.
 */
public class QProgressDialogFragment extends DialogFragment implements Observer {

    /**
     * Holds the current text whether or not the dialog's views exist; a change reaches the view
     * through update.
     */
    private final ObservableText message = new ObservableText((byte) 0);
    private DialogInterface.OnCancelListener cancelListener;
    private TextView messageView;
    private View closeView;

    public static QProgressDialogFragment newInstance(String message, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        QProgressDialogFragment fragment = new QProgressDialogFragment();
        Bundle args = new Bundle();
        // The message lives in the arguments so a fragment re-created by the system shows it
        // again. The cancel listener is not kept there and is null after re-creation until
        // setCancelListener is called.
        args.putString("message", message);
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
        fragment.cancelListener = cancelListener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message.setValue(getArguments() == null ? "" : getArguments().getString("message", ""));
        message.addObserver(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_Router);
        View content = View.inflate(getActivity(), R.layout.frag_loading_dialog, null);
        dialog.setContentView(content);
        // The layout must have views with the ids message and button2, or these lines throw.
        messageView = (TextView) content.findViewById(android.R.id.message);
        messageView.setText(message);
        closeView = content.findViewById(android.R.id.button2);
        closeView.setOnClickListener(new ProgressFragmentCancelListener(this));
        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift when
        // cancelability changes.
        closeView.setVisibility(isCancelable() ? View.VISIBLE : View.INVISIBLE);
        return dialog;
    }

    public void setMessage(String text) {
        if (getArguments() != null) {
            // Kept in the arguments too, so a re-created fragment shows the latest text, not the
            // first.
            getArguments().putString("message", text);
        }
        message.setValue(text == null ? "" : text);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // Before the dialog exists there is no icon; onCreateDialog then sets it from
        // isCancelable.
        if (closeView != null) {
            closeView.setVisibility(cancelable ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (messageView != null) {
            messageView.setText((CharSequence) data);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only a cancel gets here, not a dismiss, so closing the dialog from code does not stop
        // the request.
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so a message change after the view is gone only updates the stored text.
        messageView = null;
        closeView = null;
    }
}
