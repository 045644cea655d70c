package com.vallalia.hotel.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void cancelableDialogShowsMessageAndClosesOnItsIcon() {
        LoadingDialog dialog = new LoadingDialog(RuntimeEnvironment.getApplication());
        final boolean[] cancelled = {false};
        // The listener must run when the close icon is tapped.
        dialog.show2("Loading", true, d -> cancelled[0] = true);

        assertTrue(dialog.isShowing());
        assertEquals("Loading", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // button2 is the close icon of the dialog's layout.
        View close = dialog.findViewById(android.R.id.button2);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        // The dialog's cancel callback is posted to the main looper, so it runs only on idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void notCancelableDialogHidesItsIcon() {
        LoadingDialog dialog = new LoadingDialog(RuntimeEnvironment.getApplication());
        // A null listener is accepted when the dialog cannot be cancelled.
        dialog.show2("Wait", false, null);
        // INVISIBLE rather than GONE, so the icon's space stays in the layout.
        assertEquals(View.INVISIBLE, dialog.findViewById(android.R.id.button2).getVisibility());
    }
}
