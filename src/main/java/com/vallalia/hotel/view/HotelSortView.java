/*
 * A hotel-list sort panel: the view inflates its layout into itself, injects the list and backdrop
 * views, and attaches click listeners built around itself. setOptions supplies the options and the
 * selection callback through a new adapter, and refresh resets that adapter. Showing fades the
 * whole view in while the list slides up from the bottom. Hiding starts only the list's slide-out
 * and hands the target visibility and a fade-out animation to a separate listener.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.vallalia.hotel.R;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.inject.ViewInjector;
import com.vallalia.hotel.model.response.HotelListResult$Option;

import java.util.ArrayList;

/**
 * 酒店列表排序View
 */
public class HotelSortView extends LinearLayout {

    /**
     * Both fields are filled by ViewInjector.inject from the inflated layout, so they can be used
     * only after setupViews has run.
     */
    @InjectView(viewId = R.id.lvSort) ListView sortList;
    @InjectView(viewId = R.id.hotel_sort_layout) private View sortLayout;

    /**
     * Replaced on each setOptions call and null before the first one.
     */
    SortSelectListener listener;

    private HotelSortAdapter adapter;

    public HotelSortView(final Context context) {
        super(context);
        setupViews(context);
    }

    public HotelSortView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_hotel_sort_list, this, true);
        // Must follow inflate, because the annotated ids exist only once the layout is attached to
        // this view; the listener setup below depends on both fields being filled.
        ViewInjector.inject(this);

        // Translucent black backdrop: alpha 0x66 is about 40 percent.
        setBackgroundColor(Color.parseColor("#66000000"));
        sortLayout.setOnClickListener(new SortViewClickListener(this));
        sortList.setOnItemClickListener(new SortItemClickListener(this));
    }

    /**
     * Each call builds a new adapter and replaces the listener.
     */
    public final void setOptions(final ArrayList<HotelListResult$Option> sortlst, final SortSelectListener listener) {
        this.listener = listener;
        // The adapter is handed this view, so its rows work against this panel rather than a copy.
        this.adapter = new HotelSortAdapter(this, getContext(), sortlst);
        sortList.setAdapter(adapter);
    }

    /**
     * Does nothing before setOptions has been called.
     */
    public final void refresh() {
        if (this.adapter != null) {
            this.adapter.reset();
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Every plain setVisibility call is animated. Use setVisibility(v, false) to change visibility
     * immediately.
     */
    @Override
    public void setVisibility(final int visibility) {
        setVisibility(visibility, true);
    }

    public void setVisibility(final int visibility, final boolean animate) {
        if (!animate) {
            super.setVisibility(visibility);
        } else if (visibility == VISIBLE) {
            Animation slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_in);
            slideInAnimation.setAnimationListener(new SortAnimationListener(this));
            Animation fadeInAnimation =  AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
            fadeInAnimation.setAnimationListener(new SortAnimationListener(this));
            // The view is made visible before the animations start so they are seen running.
            super.setVisibility(visibility);
            startAnimation(fadeInAnimation);
            sortList.setVisibility(visibility);
            sortList.startAnimation(slideInAnimation);
        } else {
            Animation fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
            fadeOutAnimation.setAnimationListener(new SortAnimationListener(this));
            Animation animation =  AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out);
            animation.setAnimationListener(new SortPushOutListener(this, visibility, fadeOutAnimation));

            // This view's own visibility is not changed here; the target value and the fade-out
            // animation are passed to SortPushOutListener instead.
            sortList.startAnimation(animation);
        }
    }
}
