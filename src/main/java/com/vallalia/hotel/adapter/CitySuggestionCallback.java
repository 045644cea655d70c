/*
 * Receives the grouped cities from CityRepository, makes them the adapter's sections and rebuilds
 * the side index bar to match. It then installs a SectionTouchDelegate that maps touches on the
 * bar back to list positions. Bar row k stands for section k + 1, because the first section gets
 * no bar entry.
 */
package com.vallalia.hotel.adapter;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.widget.TextView;
import android.widget.LinearLayout;

import com.vallalia.hotel.QunarApp;
import com.vallalia.hotel.R;
import com.vallalia.hotel.cache.ResultCallback;
import com.vallalia.hotel.model.response.SimpleCity;

import java.util.List;

import android.util.Pair;

final class CitySuggestionCallback implements ResultCallback {
    final CitySuggestionAdapter adapter;

    CitySuggestionCallback(CitySuggestionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onResult(final Object result) {
        // Any other result leaves sections and the bar unchanged. The cast below is unchecked, so
        // a List holding other element types throws only when its items are read as pairs.
        if (result == null || !(result instanceof List)) {
            return;
        }
        adapter.sections = (List<Pair<String, List<SimpleCity>>>) result;
        adapter.notifyDataSetChanged();


        // rebuild the section index bar, skipping the first section
        adapter.sectionBar.removeAllViews();
        final List<Pair<String, List<SimpleCity>>> sections = adapter.sections;
        // Starts at 1, so section 0 gets no bar entry. Section 1 is labelled with the
        // hotel_current_loc string, and later sections with their own titles.
        for (int i = 1; i < sections.size(); i++) {
            TextView textView = new TextView(QunarApp.getContext());
            String text = null;
            if (i == -1) {
                text = null;
            } else if (i == 1) {
                text = QunarApp.getContext().getString(R.string.hotel_current_loc);
            } else {
                text = sections.get(i).first;
            }
            textView.setText(text);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(QunarApp.getContext().getResources().getColor(R.color.common_app_color));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            // Every entry gets weight 1, so the entries share the bar height evenly, which the
            // rowHeight below depends on.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            textView.setLayoutParams(lp);
            adapter.sectionBar.addView(textView);
        }

        // At least two sections mean at least one bar child, so the division below never divides
        // by zero.
        if (adapter.sections.size() > 1) {
            // Integer division; e.g. a 500 px bar with 20 entries gives 25. A bar not yet laid out
            // has height 0, giving rowHeight 0.
            final float rowHeight = adapter.sectionBar.getHeight() / adapter.sectionBar.getChildCount();
            // The Rect stays empty. SectionTouchDelegate overrides onTouchEvent without calling
            // the base class, so these bounds are not consulted there.
            Rect rect = new Rect();
            TouchDelegate delegate = new SectionTouchDelegate(adapter, rect, adapter.sectionBar, rowHeight);
            adapter.sectionBar.setTouchDelegate(delegate);
        }
    }


}
