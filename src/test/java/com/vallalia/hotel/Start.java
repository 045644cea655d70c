package com.vallalia.hotel;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: launches the manifest's launcher activity under Robolectric, as a
 * phone would, then runs the steps given in -Dsteps (";" between them) or in the file -Dscript,
 * printing what the screen shows after each step and saving target/screen-N.png.
 * Steps: click ID|TEXT, type ID TEXT, item ID POSITION, drag ID X Y DX DY, back, wait MS, menu.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final Deque<Activity> stack = new ArrayDeque<>();
    private int shots;

    @Test
    public void start() throws Exception {
        String steps = System.getProperty("steps", "");
        String script = System.getProperty("script");
        if (script != null) {
            steps = String.join(";", Files.readAllLines(Paths.get(script)));
        }
        // The phone of the start command lets the app locate it, and stands in Beijing unless
        // -Dhotel.location says otherwise.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        if (System.getProperty("hotel.location") == null) {
            System.setProperty("hotel.location", "39.9087,116.3975");
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(launch);
        show("start");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (!step.isEmpty() && !step.startsWith("#")) {
                run(step);
                show(step);
            }
        }
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        stack.push(Robolectric.buildActivity(cls, intent).setup().get());
    }

    private void run(String step) throws Exception {
        String[] w = step.split("\\s+", 3);
        Activity top = stack.peek();
        switch (w[0]) {
            case "click": {
                // A text inside a clickable row or button: the click goes to that row or button.
                View v = find(top, step.substring(6).trim());
                while (!v.isClickable() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                v.performClick();
                break;
            }
            case "type": ((EditText) find(top, w[1])).setText(w.length > 2 ? w[2] : ""); break;
            case "item": {
                AdapterView<?> list = (AdapterView<?>) find(top, w[1]);
                int pos = Integer.parseInt(w[2]);
                list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos,
                        list.getItemIdAtPosition(pos));
                break;
            }
            case "drag": drag(find(top, w[1]), step.split("\\s+")); break;
            case "back": top.onBackPressed(); break;
            case "menu": top.openOptionsMenu(); break;
            case "wait": idle(Long.parseLong(w[1])); break;
            default: System.out.println("unknown step: " + step);
        }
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
            touch(v, down, down + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10);
            draw(v.getRootView());
        }
        touch(v, down, down + 220, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private static void touch(View v, long down, long time, int action, float x, float y) {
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
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        for (Activity a : stack.toArray(new Activity[0])) {
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        while (stack.size() > 1 && stack.peek().isFinishing()) {
            stack.pop();
        }
    }

    private View find(Activity a, String key) {
        int id = a.getResources().getIdentifier(key, "id", a.getPackageName());
        if (id == 0) {
            id = a.getResources().getIdentifier(key, "id", "android");
        }
        View root = a.getWindow().getDecorView();
        View v = id != 0 ? root.findViewById(id) : null;
        if (v == null) {
            v = findText(root, key);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + key + " on " + a.getClass().getSimpleName());
        }
        return v;
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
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
        Bitmap b = draw(root);
        File dir = new File(System.getProperty("buildDir", "target"));
        dir.mkdirs();
        String file = new File(dir, "screen-" + (shots++) + ".png").getPath();
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("(screenshot " + file + ")");
    }

    private static Bitmap draw(View root) {
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        return b;
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = v.getId() > 0 && (v.getId() >>> 24) != 0 ? v.getResources().getResourceEntryName(v.getId()) : null;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence text = t.getText().length() > 0 || !(v instanceof EditText) ? t.getText() : "(" + t.getHint() + ")";
            if (text.length() > 0 || name != null) {
                System.out.println(indent + (name != null ? "[" + name + "] " : "") + text);
            }
        } else if (v instanceof AdapterView) {
            System.out.println(indent + "[" + name + "] list of " + ((AdapterView<?>) v).getCount());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + (v instanceof AdapterView ? "  - " : ""));
            }
        }
    }

}
