package com.vallalia.hotel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.hotel.ActivityHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StateViewManagerTest {

    /** Records which refresh the state views asked for. */
    private static final class Host implements ActivityHost {
        /**
         * Calls are kept in click order, so the assertion also checks which button triggers which
         * refresh.
         */
        final List<String> calls = new ArrayList<>();
        public Context getContext() { return RuntimeEnvironment.getApplication(); }
        public void qBackToActivity(Class<? extends Activity> cls, Bundle bundle) { }
        public void qStartActivity(Class<? extends Activity> cls, Bundle bundle) { }
        public void qStartActivityForResult(Class<? extends Activity> cls, Bundle bundle, int i) { }
        public void refreshData() { calls.add("data"); }
        public void refreshLocation() { calls.add("location"); }
        public void refreshLogin() { calls.add("login"); }
        public void showToast(String str) { }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final Host host = new Host();

    /**
     * Collects text only from visible views, so a hidden state view, or one inside a hidden
     * parent, adds nothing.
     */
    private static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Returns the first visible button, depth first, or null when the current state shows none.
     */
    private static Button shownButton(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button button = shownButton(((ViewGroup) view).getChildAt(i));
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }

    @Test
    public void statesReplaceTheContentAndTheirButtonsRefreshTheHost() {
        LinearLayout root = new LinearLayout(context);
        View header = new TextView(context);
        View content = new FrameLayout(context);
        root.addView(header);
        root.addView(content);
        // Header and content share the root. The state views replace only the content, and the
        // header stays.
        StateViewManager states = new StateViewManager(host, root, content);

        // State 5 shows the loading text and hides the content with GONE.
        states.setState(5);
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, header.getVisibility());
        assertTrue(shownTexts(root).contains(context.getString(com.vallalia.hotel.R.string.state_loading)));

        states.setState(3);
        // Each button is looked up again after setState, because the previous state's view is no
        // longer shown.
        shownButton(root).performClick();
        states.setState(7);
        // The message is set after the state and still appears in the state already shown.
        states.setCustomMessage("请重新登录");
        assertTrue(shownTexts(root).contains("请重新登录"));
        shownButton(root).performClick();
        states.setState(8);
        shownButton(root).performClick();
        // The button of state 3 refreshes data, that of 7 login, and that of 8 location.
        assertEquals(List.of("data", "login", "location"), host.calls);

        states.setState(1);
        assertEquals(View.VISIBLE, content.getVisibility());
        // Only the header's empty text is left, so no state view stays visible after state 1.
        assertEquals(List.of(""), shownTexts(root)); // only the (empty) header is left
    }

    @Test
    public void noDataStateShowsTheServersTextWithoutAButton() {
        FrameLayout root = new FrameLayout(context);
        // Root is both container and content, so the state view is placed over it instead of
        // hiding it.
        StateViewManager states = new StateViewManager(host, root, root);
        states.setState(2);
        states.setNoDataSubtitle("该城市暂无酒店");
        assertTrue(shownTexts(root).contains("该城市暂无酒店"));
        // State 2 shows the server's subtitle and offers no retry button.
        assertNull(shownButton(root));
        // Content and state are the same view here: the state view lies over it.
        assertEquals(View.VISIBLE, root.getVisibility());
    }
}
