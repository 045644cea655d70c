package com.vallalia.hotel.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QProgressDialogFragmentTest {

    /**
     * A new activity for each test, since JUnit makes a new instance for every test method.
     */
    private final FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);

    /**
     * Shows the fragment under the tag "request", then runs the pending transactions and the
     * looper so that getDialog() is set on return.
     */
    private QProgressDialogFragment show(String message, boolean cancelable, boolean[] cancelled) {
        QProgressDialogFragment fragment = QProgressDialogFragment.newInstance(message, cancelable, d -> cancelled[0] = true);
        fragment.show(activity.getSupportFragmentManager(), "request");
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void closeIconCancelsTheRequestAndMessageFollowsUpdates() {
        boolean[] cancelled = {false};
        QProgressDialogFragment fragment = show("Loading", true, cancelled);
        Dialog dialog = fragment.getDialog();
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        assertEquals("Loading", message.getText().toString());

        // The screen finds the dialog again by its tag and changes the message in place.
        ((QProgressDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("request")).setMessage("Booking");
        // The same TextView changed, so setMessage updates the shown dialog in place.
        assertEquals("Booking", message.getText().toString());

        View close = dialog.findViewById(android.R.id.button2);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        // The cancel callback is posted, so it runs only on idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled[0]);
        assertFalse(dialog.isShowing());
        // Cancelling also removes the fragment, so looking it up by its tag finds nothing.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("request"));
    }

    @Test
    public void notCancelableDialogIgnoresBackAndHidesItsIcon() {
        boolean[] cancelled = {false};
        QProgressDialogFragment fragment = show("Paying", false, cancelled);
        Dialog dialog = fragment.getDialog();
        assertEquals(View.INVISIBLE, dialog.findViewById(android.R.id.button2).getVisibility());
        // Back on a dialog that cannot be cancelled neither cancels nor closes it.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cancelled[0]);
        assertTrue(dialog.isShowing());

        // A later request may make it cancelable; the icon then shows.
        fragment.setCancelable(true);
        // The icon follows setCancelable even on a dialog that is already shown.
        assertEquals(View.VISIBLE, dialog.findViewById(android.R.id.button2).getVisibility());
    }
}
