package com.vallalia.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.hotel.view.TitleBarItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFlipActivityTest {

    /** A screen as the app's screens are made: content, then its title and a text item. */
    public static class Screen extends BaseFlipActivity {
        TitleBarItem sureItem;
        final List<View> clicks = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView content = new TextView(this);
            content.setText("content");
            setContentView(content);
            sureItem = new TitleBarItem(this);
            sureItem.setTextTypeItem(R.string.sure);
            // The screen listens to its own item, so a tap is recorded in clicks.
            sureItem.setOnClickListener(this);
            setTitleBar("选择城市", true, sureItem);
        }

        @Override
        public void onClick(View v) {
            clicks.add(v);
        }
    }

    /**
     * Hidden views and everything under them are skipped. A TextView's text is taken without
     * looking inside it.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.add(((TextView) view).getText().toString());
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }

    @Test
    public void screenOpensWithItsTitleBarAndNoActionBar() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // Runs the layout work posted while the screen was set up, so positions are measured.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(screen.getActionBar());
        View titleBar = screen.getTitleBar();
        assertEquals(View.VISIBLE, titleBar.getVisibility());
        assertTrue(texts(titleBar).contains("选择城市"));
        assertTrue(texts(titleBar).contains(screen.getString(R.string.sure)));
        // The title bar sits above the content.
        int[] barAt = new int[2];
        int[] contentAt = new int[2];
        titleBar.getLocationOnScreen(barAt);
        ((ViewGroup) titleBar.getParent()).getChildAt(1).getLocationOnScreen(contentAt);
        assertTrue(barAt[1] < contentAt[1]);

        screen.sureItem.performClick();
        assertEquals(List.of(screen.sureItem), screen.clicks);

        screen.setTitleText("北京");
        assertTrue(texts(titleBar).contains("北京"));

        // The back item finishes the screen.
        withText(titleBar, screen.getString(R.string.back)).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * Depth first, the first TextView with exactly this text, or null.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
