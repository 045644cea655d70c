package com.vallalia.hotel.push;

import static com.vallalia.hotel.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.igexin.slavesdk.MessageManager;
import com.vallalia.hotel.HelpInfoActivity;
import com.vallalia.hotel.HomeActivity;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.PushServices;

/** A pushed message: notification, tap, the message's screen; through the push stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    /** Taps the notification of that title and runs the screen it starts; returns the screen it opens. */
    private Intent tapAndFollow(String title) throws Exception {
        // Optional.get throws if no notification has that title.
        notifications().stream().filter(n -> title.equals(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString()))
                .findFirst().get().contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // A tap always opens PushDisguiserActivity first. That screen is then run here to see
        // which screen it goes on to.
        Intent disguiser = shadowOf(app).getNextStartedActivity();
        assertEquals(PushDisguiserActivity.class.getName(), disguiser.getComponent().getClassName());
        Robolectric.buildActivity(PushDisguiserActivity.class, disguiser).setup();
        Intent[] opened = new Intent[1];
        // The next screen may start only after background work, so its start is polled.
        waitFor(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        return opened[0];
    }

    @Test
    public void aPushedMessageOpensItsScreenAndIsMarkedRead() throws Exception {
        Backend backend = Backend.get();
        // After the app's login the push client's id reaches the server.
        waitFor(() -> !backend.list("pushTokens").isEmpty());
        // Each notification opens its own message, not the one before it.
        assertTrue(MessageManager.getInstance().deliver(app, PushServices.payload(backend, "m1001")));
        assertTrue(MessageManager.getInstance().deliver(app, PushServices.payload(backend, "m1002")));
        shadowOf(Looper.getMainLooper()).idle();
        Intent help = tapAndFollow("帮助更新");
        assertEquals(HelpInfoActivity.class.getName(), help.getComponent().getClassName());
        // The guide's type, which the help screen loads its list by.
        assertEquals(2, help.getIntExtra("type", 0));
        // Opening the message reports it read exactly once.
        waitFor(() -> backend.list("pushRead").size() == 1);
    }

    @Test
    public void incompletePayloadsShowNothingAndUnknownMessagesLeadHome() throws Exception {
        // Each test waits for the push id to reach the server before it delivers anything.
        waitFor(() -> !Backend.get().list("pushTokens").isEmpty());
        // A payload with no title shows no notification.
        MessageManager.getInstance().deliver(app, "{\"id\":\"m1001\",\"content\":\"x\"}".getBytes(StandardCharsets.UTF_8));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notifications().size());
        // An id the server does not know still gets a notification, and tapping it opens the home
        // screen.
        MessageManager.getInstance().deliver(app,
                "{\"id\":\"gone\",\"title\":\"t\",\"content\":\"c\"}".getBytes(StandardCharsets.UTF_8));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), tapAndFollow("t").getComponent().getClassName());
    }
}
