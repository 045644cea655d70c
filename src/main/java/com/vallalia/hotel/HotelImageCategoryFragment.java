/*
 * Shows hotel images grouped by tag: a tab indicator lists the tags, and each selected tab
 * replaces the image container with a detail fragment holding that tag's images. Paging past
 * either end of a tag moves to the neighbouring tab, and the previous tag opens at its last image.
 */
package com.vallalia.hotel;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.model.response.HotelImageResult;
import com.vallalia.hotel.view.ScrollStateListener;
import com.vallalia.hotel.view.TabIndicator;
import com.vallalia.hotel.view.TabProvider;
import com.vallalia.hotel.view.TabSelectListener;
import com.vallalia.hotel.view.TabView;
import com.vallalia.hotel.view.TabViewFactory;

import java.util.ArrayList;
import com.vallalia.hotel.model.response.HotelImageResult$Img;

public class HotelImageCategoryFragment extends BaseFragment implements TabViewFactory, TabSelectListener,
        ScrollStateListener {

    TabIndicator tabIndicator;
    private HotelImageResult imageResult;
    private TabProvider tabAdapter;
    /**
     * One-shot flag set by onScrollStart and used up by the next onTabSelected.
     */
    private boolean selectLastImage = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        tabIndicator = new TabIndicator(getActivity());
        tabIndicator.setId(R.id.tab_indicator);
        tabIndicator.setBackgroundColor(getResources().getColor(R.color.half_transparent_black));
        tabIndicator.setIndicatorFactory(this);
        return tabIndicator;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The result comes from myBundle, and onSaveInstanceState writes it back under the same
        // key for when the fragment is rebuilt.
        imageResult = (HotelImageResult) myBundle.getSerializable("result");
        tabAdapter = new HotelImageTagAdapter(imageResult.data.tags);
        tabIndicator.setOnTabChangeListener(this);
        tabIndicator.setAdapter(tabAdapter);
    }

    @Override
    public final void onTabSelected(int position) {
        // The start image is 0 unless selectLastImage is set; then it is the last index, for
        // example 4 for five images, or 0 when the list is null, and the flag is cleared so later
        // selections start at 0.
        ElapsedClock.constantZero2();
        FragmentTransaction transition = getFragmentManager().beginTransaction();
        HotelImageDetailFragment fragment = new HotelImageDetailFragment();
        // The detail fragment reports paging at its ends back to this fragment's onScrollStart and
        // onScrollEnd.
        fragment.setPageListener(this);
        Bundle data = new Bundle();
        ArrayList<HotelImageResult$Img> imgs = imageResult.data.tags[position].imgs;
        data.putSerializable("imgs", imgs);
        int currentPosition = 0;
        if (selectLastImage) {
            currentPosition = imgs == null ? 0 : imgs.size() - 1;
            selectLastImage = false;
        }
        data.putSerializable("currentPosition", currentPosition);
        fragment.setArguments(data);
        transition.replace(R.id.fl_image_container, fragment, "image_detail");
        transition.commit();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        myBundle.putSerializable("result", imageResult);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final TabView createTabView(Context context) {
        HotelImageCategoryTabIndicator indicator = new HotelImageCategoryTabIndicator(this, context);
        return indicator;
    }

    // 向前翻动
    @Override
    public final void onScrollStart() {
        // On the first tab nothing happens; otherwise the flag makes the next onTabSelected open
        // the previous tag at its last image.
        int currentItem = tabIndicator.getCurrentItem();
        if (currentItem != 0) {
            selectLastImage = true;
            tabIndicator.setCurrentItem(currentItem - 1);
        }
    }

    // 向后翻动
    @Override
    public final void onScrollEnd() {
        // On the last tab nothing happens; otherwise the flag is cleared so the next tag opens at
        // its first image.
        int currentItem = tabIndicator.getCurrentItem();
        if (currentItem != tabIndicator.getAdapter().getCount() - 1) {
            selectLastImage = false;
            tabIndicator.setCurrentItem(currentItem + 1);
        }
    }

}
