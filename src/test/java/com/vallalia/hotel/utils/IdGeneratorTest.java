package com.vallalia.hotel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IdGeneratorTest {

    @Test
    public void tagKeysAreDistinctAndAcceptedByViews() {
        int a = IdGenerator.generateId();
        int b = IdGenerator.generateId();
        assertNotEquals(a, b);
        View view = new View(RuntimeEnvironment.getApplication());
        // View.setTag(int, Object) rejects keys that are not application resource ids, so
        // generated ids must pass that check.
        view.setTag(a, "value");
        view.setTag(b, 3);
        assertEquals("value", view.getTag(a));
        assertEquals(3, view.getTag(b));
    }

    @Test
    public void bindingHidesAViewWithoutText() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        // Empty text hides the view with GONE and returns false.
        assertFalse(IdGenerator.bindText(view, ""));
        assertEquals(View.GONE, view.getVisibility());
        assertTrue(IdGenerator.bindText(view, "Wifi"));
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("Wifi", view.getText().toString());
        // A false condition hides the view even though text is given.
        assertFalse(IdGenerator.bindTextIf(view, false, "Wifi"));
        assertEquals(View.GONE, view.getVisibility());
        IdGenerator.setTextOrHide(view, null);
        // Null text leaves the view INVISIBLE, so it keeps its space, unlike the GONE of bindText.
        assertEquals(View.INVISIBLE, view.getVisibility());
    }

    @Test
    public void styledTextPutsTheValueAtThePosition() {
        assertEquals("ab138c", IdGenerator.buildStyledText("abc", "138", 2).toString());
        // A position past the end (18 for a length of 3) appends the value.
        assertEquals("abc138", IdGenerator.buildStyledText("abc", "138", 18).toString());
    }
}
