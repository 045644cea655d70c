package com.vallalia.hotel;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import com.igexin.slavesdk.MessageManager;

import backend.Backend;
import backend.PushServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command: launches the manifest's launcher activity under Robolectric, as a
 * phone would, then runs the steps given in -Dsteps (";" between them) or in the file -Dscript,
 * printing what the screen shows after each step and saving target/screen-N.png.
 * Steps: click ID|PARENT/ID|TEXT, type ID TEXT, item ID POSITION, hold LISTID POSITION|ID X Y,
 * drag ID X Y DX DY, back, wait MS, menu,
 * push MSGID (the push service delivers the stand-in server's message), notify (tap the newest
 * notification).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * The head of the deque is the screen in front, because push and peek both work at the head.
     */
    private final Deque<Activity> stack = new ArrayDeque<>();
    /**
     * The request code of each screen opened from a started intent. A plain startActivity passes
     * -1, and idle hands back no result for a negative code.
     */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    /**
     * Each screen's controller drives its lifecycle. A screen leaves this map when it leaves the
     * stack.
     */
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    /**
     * Numbers the screenshots from 0, so screen-0.png is the launch screen.
     */
    private int shots;
    /**
     * The toasts already printed, so each toast is reported once.
     */
    private int toasts;

    @Test
    public void start() throws Exception {
        String steps = System.getProperty("steps", "");
        String script = System.getProperty("script");
        if (script != null) {
            // Each file line becomes a step, and a line may still hold several steps joined by
            // ";".
            steps = String.join(";", Files.readAllLines(Paths.get(script)));
        }
        // The phone of the start command lets the app locate it, and stands in Beijing unless
        // -Dhotel.location says otherwise.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        if (System.getProperty("hotel.location") == null) {
            // Set before the launch intent is opened, and only when the command gave no location.
            System.setProperty("hotel.location", "39.9087,116.3975");
        }
        // Its gallery holds the .jpg files of the folder -Dhotel.photos, or else one camera photo.
        PhonePictures.install();
        // listFiles returns null when the folder is missing or is no directory, which falls back
        // to the one photo. An empty folder gives an empty gallery.
        File[] photos = System.getProperty("hotel.photos") == null ? null
                : new File(System.getProperty("hotel.photos")).listFiles((dir, name) -> name.endsWith(".jpg"));
        if (photos == null) {
            PhonePictures.takePhoto("IMG_0001.jpg", 1200, 900, 0xFF3399CC);
        } else {
            PhonePictures.put(Arrays.asList(photos));
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(launch);
        show("start");
        for (String step : steps.split(";")) {
            step = step.trim();
            // Blank steps and lines starting with "#" are skipped. An empty -Dsteps splits into
            // one blank step, so only the start screen is shown.
            if (!step.isEmpty() && !step.startsWith("#")) {
                run(step);
                show(step);
            }
        }
    }

    private void open(Intent intent) throws Exception {
        // Only intents that name their class can be opened here. idle skips the others.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // A screen asked for with "clear top" that is open already: the screens over it close,
        // and with "single top" it gets the intent and shows again, as on a phone.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            // The array runs from the top down, so the uppermost open copy of the screen is the
            // one reused.
            for (Activity a : stack.toArray(new Activity[0])) {
                if (a.getClass() == cls) {
                    // Only the screen in front was resumed, so it alone is paused and stopped
                    // before those above the target are destroyed.
                    controllers.get(stack.peek()).pause().stop();
                    while (stack.peek() != a) {
                        Activity gone = stack.pop();
                        requestCodes.remove(gone);
                        controllers.remove(gone).destroy();
                    }
                    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                        // The kept screen gets onNewIntent, then restarts and resumes. No new copy
                        // is built.
                        controllers.get(a).newIntent(intent).restart().resume();
                        return;
                    }
                    // Without single top the old copy is destroyed, and a fresh one is built
                    // below.
                    stack.pop();
                    controllers.remove(a).destroy();
                    break;
                }
            }
        }
        // The screen below is paused and stopped, and comes back (restarted, resumed) when it is
        // shown again, as on a phone.
        if (!stack.isEmpty()) {
            controllers.get(stack.peek()).pause().stop();
        }
        // setup runs create, start, postCreate and resume and makes the screen visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.put(controller.get(), controller);
        stack.push(controller.get());
    }

    private void run(String step) throws Exception {
        // At most three words, so a typed TEXT keeps its spaces in w[2].
        String[] w = step.split("\\s+", 3);
        Activity top = stack.peek();
        switch (w[0]) {
            case "click": {
                // A text inside a clickable row or button: the click goes to that row or button.
                View v = find(top, step.substring(6).trim());
                // The climb stops below lists and tab hosts, because those take the click as an
                // item click or a tab change instead.
                while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)
                        && !(v.getParent() instanceof TabHost)) {
                    v = (View) v.getParent();
                }
                if (v.getParent() instanceof TabHost && ((TabHost) v.getParent()).indexOfChild(v) > 0) {
                    // Robolectric's TabHost puts each tab's label after its one layout child, not in
                    // the tab bar: the label selects its tab, as the phone's tab bar would.
                    ((TabHost) v.getParent()).setCurrentTab(((TabHost) v.getParent()).indexOfChild(v) - 1);
                } else if (!v.isClickable() && v.getParent() instanceof AdapterView) {
                    // A row of a list (a dialog's list too): the list's item click.
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int pos = list.getPositionForView(v);
                    list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                } else if (!v.isEnabled()) {
                    // A phone ignores a tap on a disabled view.
                    System.out.println("--- click ignored: " + step.substring(6).trim() + " is disabled");
                } else {
                    v.performClick();
                }
                break;
            }
            case "type": {
                // A text field, an input row's field, or a text that a picker fills.
                View f = find(top, w[1]);
                (f instanceof TextView ? (TextView) f : editText(f)).setText(w.length > 2 ? w[2] : "");
                break;
            }
            case "item": {
                AdapterView<?> list = (AdapterView<?>) find(top, w[1]);
                int pos = Integer.parseInt(w[2]);
                // POSITION counts from the adapter's first item, while getChildAt counts visible
                // rows: position 7 with row 5 first visible is child 2.
                list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos,
                        list.getItemIdAtPosition(pos));
                break;
            }
            case "hold": {
                // A long press on a list's row, or on any other view a finger held still at X,Y for
                // longer than the long-press time.
                View v = find(top, w[1]);
                if (!(v instanceof AdapterView)) {
                    // Split again without a limit, so X and Y come out as separate words.
                    String[] at = step.split("\\s+");
                    float x = Float.parseFloat(at[2]);
                    float y = Float.parseFloat(at[3]);
                    long down = SystemClock.uptimeMillis();
                    touch(v, down, down, MotionEvent.ACTION_DOWN, x, y);
                    // The main looper's clock passes the long-press time before the finger lifts,
                    // so the view's pending long press runs.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
                    touch(v, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y);
                    break;
                }
                AdapterView<?> list = (AdapterView<?>) v;
                int pos = Integer.parseInt(w[2]);
                // A list's long press calls its listener directly, with the row found as in
                // "item".
                list.getOnItemLongClickListener().onItemLongClick(list,
                        list.getChildAt(pos - list.getFirstVisiblePosition()), pos, list.getItemIdAtPosition(pos));
                break;
            }
            case "drag": drag(find(top, w[1]), step.split("\\s+")); break;
            case "back": top.onBackPressed(); break;
            case "menu": top.openOptionsMenu(); break;
            case "wait": idle(Long.parseLong(w[1])); break;
            case "push": {
                // The push service carries the stand-in server's message W[1] to the phone.
                boolean sent = MessageManager.getInstance().deliver(RuntimeEnvironment.getApplication(),
                        PushServices.payload(Backend.get(), w[1]));
                // deliver returns false when push is turned off.
                System.out.println("--- push " + w[1] + (sent ? " delivered" : " dropped: push is off"));
                break;
            }
            case "notify": {
                // A tap on the newest notification, by its post time; one that cancels itself goes.
                NotificationManager manager = (NotificationManager) top.getSystemService(Context.NOTIFICATION_SERVICE);
                StatusBarNotification newest = Arrays.stream(manager.getActiveNotifications())
                        .max(Comparator.comparingLong(StatusBarNotification::getPostTime)).get();
                // The screen this starts is opened by the idle at the end of the step.
                newest.getNotification().contentIntent.send();
                if ((newest.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    // Auto-cancel is applied here by hand after the tap.
                    manager.cancel(newest.getTag(), newest.getId());
                }
                break;
            }
            default: System.out.println("unknown step: " + step);
        }
        // Every step ends with 200 ms of idling, so replies and screen changes land before the
        // screen is printed.
        idle(200);
    }

    /**
     * A finger put down at (X, Y) in the view and moved by (DX, DY) pixels in ten steps, the
     * screen drawn after each as a phone draws a frame.
     */
    private void drag(View v, String[] w) {
        float x = Float.parseFloat(w[2]);
        float y = Float.parseFloat(w[3]);
        float dx = Float.parseFloat(w[4]);
        float dy = Float.parseFloat(w[5]);
        long down = SystemClock.uptimeMillis();
        touch(v, down, down, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            // Ten moves 20 ms apart, each a tenth of the way: a DX of 100 moves to X+10, X+20 and
            // so on up to X+100. The lift comes at 220 ms.
            touch(v, down, down + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10);
            draw(v.getRootView());
        }
        touch(v, down, down + 220, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private static void touch(View v, long down, long time, int action, float x, float y) {
        // The coordinates are relative to the view, because the event goes straight to it.
        MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Lets the main looper (its clock moving with the time waited) and the app's background
     * threads run, then follows started and finished screens.
     */
    private void idle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        // Real 20 ms sleeps let the app's threads run, and the main looper moves on by the real
        // time that passed. A wait of 0 ms or less skips this loop.
        for (long last = System.currentTimeMillis(), now = last; now < end; last = now) {
            Thread.sleep(20);
            now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
        }
        // Screens started by any screen on the stack are opened, and the new top keeps the request
        // code.
        for (Activity a : stack.toArray(new Activity[0])) {
            ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null) {
                open(next.intent);
                requestCodes.put(stack.peek(), next.requestCode);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        boolean shownAgain = false;
        // The last screen stays even when it finishes, so show always has a screen.
        while (stack.size() > 1 && stack.peek().isFinishing()) {
            Activity done = stack.pop();
            controllers.remove(done);
            shownAgain = true;
            // The screen below is restarted and started, then a screen started for a result hands
            // it back, then it is resumed, as the phone does.
            controllers.get(stack.peek()).restart();
            Integer code = requestCodes.remove(done);
            if (code != null && code >= 0) {
                shadowOf(stack.peek()).callOnActivityResult(code, shadowOf(done).getResultCode(),
                        shadowOf(done).getResultIntent());
            }
        }
        // Only the screen that ends up in front is resumed, once.
        if (shownAgain) {
            controllers.get(stack.peek()).resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private View find(Activity a, String key) {
        // While a dialog shows, ids and texts are looked up in the dialog, not in the screen
        // behind it.
        View root = dialog() != null ? dialog().getWindow().getDecorView() : a.getWindow().getDecorView();
        // An id, or PARENT/ID: the first view of that id inside the first of the parent's id.
        View v = root;
        for (String name : key.split("/")) {
            View parent = v;
            v = null;
            // The app's ids come first, then Android's, so "list", "message" and "button1" resolve
            // too.
            for (String pkg : new String[] {a.getPackageName(), "android"}) {
                // A null parent means an earlier part of the path was not found, so the id lookup
                // is skipped.
                int id = parent == null ? 0 : a.getResources().getIdentifier(name, "id", pkg);
                if (v == null && id != 0) {
                    v = parent.findViewById(id);
                }
            }
        }
        if (v == null) {
            // If no id matches, the whole key is tried as a text, so a text holding "/" still
            // matches.
            v = findText(root, key);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + key + " on " + a.getClass().getSimpleName());
        }
        return v;
    }

    /** The view if it is a text field, else the first text field in it (an input row's). */
    private static EditText editText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        // Depth first, so the first text field in layout order is the one chosen.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = editText(((ViewGroup) v).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    /** The dialog showing in front, or null. */
    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private static View findText(View v, String text) {
        // Hidden or gone views and everything under them never match.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A text, or the hint of an empty field (printed in brackets).
        if (v instanceof TextView && (text.contentEquals(((TextView) v).getText())
                || ((TextView) v).length() == 0 && text.equals(String.valueOf(((TextView) v).getHint())))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private void show(String step) throws Exception {
        Activity a = stack.peek();
        System.out.println("=== " + step + " -> " + a.getClass().getSimpleName());
        View root = a.getWindow().getDecorView();
        print(root, "");
        // A dialog in front takes the steps; a new toast shows for a while.
        if (dialog() != null) {
            System.out.println("--- dialog");
            print(dialog().getWindow().getDecorView(), "");
        }
        // The toast count is the total since start, so only a toast newer than the last one
        // printed is reported.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("--- toast: " + ShadowToast.getTextOfLatestToast());
        }
        // The screen is drawn first, and a showing dialog is painted over it.
        Bitmap b = draw(root);
        if (dialog() != null) {
            // The dialog is drawn over the screen where its window's gravity puts it.
            View d = dialog().getWindow().getDecorView();
            Rect at = new Rect();
            // Places the dialog's size inside the bitmap by its gravity: centred, 600x400 in
            // 1080x1920 lands at 240,760.
            Gravity.apply(dialog().getWindow().getAttributes().gravity, d.getWidth(), d.getHeight(),
                    new Rect(0, 0, b.getWidth(), b.getHeight()), at);
            Canvas c = new Canvas(b);
            c.translate(at.left, at.top);
            d.draw(c);
        }
        File dir = new File(System.getProperty("buildDir", "target"));
        dir.mkdirs();
        // Post-increment, so the first file is screen-0.png.
        String file = new File(dir, "screen-" + (shots++) + ".png").getPath();
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("(screenshot " + file + ")");
    }

    private static Bitmap draw(View root) {
        // At least 1x1, because createBitmap refuses a zero width or height.
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        return b;
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only resource ids (the app's 0x7f, Android's 0x01) have names; code-made ids print none.
        int pkg = v.getId() >>> 24;
        String name = pkg == 0x7f || pkg == 0x01 ? v.getResources().getResourceEntryName(v.getId()) : null;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // An empty field with a hint prints the hint in brackets.
            CharSequence text = t.getText().length() > 0 || t.getHint() == null ? t.getText() : "(" + t.getHint() + ")";
            if (text.length() > 0 || name != null) {
                System.out.println(indent + (name != null ? "[" + name + "] " : "") + text);
            }
        } else if (v instanceof AdapterView) {
            System.out.println(indent + "[" + name + "] list of " + ((AdapterView<?>) v).getCount());
        } else if (v instanceof WebView) {
            // Robolectric fetches and draws no page: the address the view was asked to load.
            System.out.println(indent + (name != null ? "[" + name + "] " : "") + "web page "
                    + shadowOf((WebView) v).getLastLoadedUrl());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Rows of a list print indented with "  - ".
                print(((ViewGroup) v).getChildAt(i), indent + (v instanceof AdapterView ? "  - " : ""));
            }
        }
    }

}
