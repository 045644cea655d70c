/*
 * Runs the city-picker screen, launched through startForResult with request code 2943. It hosts a
 * HotelCityListFragment in city_frag_list for domestic (page 1) or international (page 2) cities,
 * and page 3 makes a search-suggestion list visible. The search box lives in a custom title bar,
 * is capped at 50 characters and feeds CitySearchTextWatcher. Handler messages go to
 * CitySearchHandlerCallback. Tapping a suggestion returns its SimpleCity under "result" and
 * records it in the city history.
 */
package com.vallalia.hotel;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.vallalia.hotel.adapter.CitySuggestAdapter;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.model.SuggestListItem;
import com.vallalia.hotel.model.response.HotelCityHistory;
import com.vallalia.hotel.model.response.SimpleCity;
import com.vallalia.hotel.view.TitleBarItem;

import java.util.List;

import qunar.lego.compat.BitmapHelper;
import android.util.Pair;

public class HotelCityActivity extends BaseFlipActivity implements AdapterView.OnItemClickListener {


    /**
     * switchPage uses this manager to find fragments by tag and to commit replacements.
     */
    FragmentManager fragmentManager;
    EditText searchEdit;
    ImageView deleteButton;
    ProgressBar progressBar;
    @InjectView(viewId = R.id.city_list_suggest)
    private ListView suggestList;
    CitySuggestAdapter suggestAdapter;
    Pair<String, List<SuggestListItem<SimpleCity>>> suggestResult;
    private boolean showSelectIcon;

    public HotelCityActivity() {
        fragmentManager = getSupportFragmentManager();
    }

    public static void startForResult(final ActivityHost host, final String title, final boolean isShowToggle) {
        final Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putBoolean("key_select_icon_visible", isShowToggle);
        host.qStartActivityForResult(HotelCityActivity.class, bundle, 2943);
    }

    @Override
    protected Handler.Callback genCallback() {
        return new CitySearchHandlerCallback(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        final View customTitleBarView = View.inflate(this, R.layout.layout_tiltle_toggle, null);
        searchEdit = (EditText) customTitleBarView.findViewById(R.id.et_suggest);
        deleteButton = (ImageView) customTitleBarView
                .findViewById(R.id.img_delete);
        progressBar = (ProgressBar) customTitleBarView.findViewById(R.id.progressCircle);
        // Defaults to true when the launcher did not set the flag.
        showSelectIcon = myBundle.getBoolean("key_select_icon_visible", true);
        // The query is cleared before the text watcher is attached below, so this does not trigger
        // a search.
        searchEdit.setText("");
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        layoutParams.topMargin = BitmapHelper.dip2px(HotelCityActivity.this, 5.0f);
        layoutParams.leftMargin = BitmapHelper.dip2px(HotelCityActivity.this, 5.0f);
        layoutParams.rightMargin = BitmapHelper.dip2px(HotelCityActivity.this, 10.0f);
        layoutParams.bottomMargin = BitmapHelper.dip2px(HotelCityActivity.this, 5.0f);
        this.setTitleBar(customTitleBarView, true, new TitleBarItem[0]);

        suggestAdapter = new CitySuggestAdapter(this);
        // A cache colour hint of 0 makes the scroll cache transparent.
        suggestList.setCacheColorHint(0);
        suggestList.setAdapter(suggestAdapter);
        suggestList.setOnItemClickListener(this);
        searchEdit
                .setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        searchEdit.addTextChangedListener(new CitySearchTextWatcher(this));
        // Clicks on the delete icon are routed to this activity's onClick.
        deleteButton.setOnClickListener(this);
        // The screen always opens on the domestic page.
        switchPage(1);
    }

    @Override
    public void onBackPressed() {
        // A fragment back-stack entry is popped first; the screen closes with the slide-out
        // animation only when nothing was there to pop.
        if (!getSupportFragmentManager().popBackStackImmediate()) {
            finish();
            overridePendingTransition(0, R.anim.slide_out_right);
        }
    }

    /**
     * Index 1 shows domestic cities and 2 shows international ones; each reuses the fragment
     * already under its tag, or builds one whose "key_city_international" argument matches. Index
     * 3 only makes the suggestion list visible and leaves the hosted fragment as it is, and any
     * other index does nothing.
     */
    final void switchPage(final int index) {
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        HotelCityListFragment fragment;
        switch (index) {
            default:
                break;
            case 1:
                fragment = (HotelCityListFragment) fragmentManager.findFragmentByTag("CityChinaFrag");
                // Arguments are set only on a new instance, so a fragment found by its tag keeps
                // its earlier list state.
                if (fragment == null) {
                    fragment = new HotelCityListFragment();
                    final Bundle bundle = new Bundle();
                    bundle.putBoolean("key_city_international", false);
                    fragment.setArguments(bundle);
                }
                transaction.replace(R.id.city_frag_list, fragment, "CityChinaFrag");
                transaction.commit();
                suggestList.setVisibility(View.GONE);
                break;

            case 2:
                fragment = (HotelCityListFragment) fragmentManager.findFragmentByTag("CityInternationalFrag");
                if (fragment == null) {
                    fragment = new HotelCityListFragment();
                    final Bundle bundle = new Bundle();
                    bundle.putBoolean("key_city_international", true);
                    fragment.setArguments(bundle);
                }
                transaction.replace(R.id.city_frag_list, fragment, "CityInternationalFrag");
                transaction.commit();
                suggestList.setVisibility(View.GONE);
                break;

            case 3:
                suggestList.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(final View v) {
        // Clears the query and hides the keyboard in one tap.
        if (v.getId() == deleteButton.getId()) {
            searchEdit.setText("");
            hideSoftInput();
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Only taps on the suggestion list are handled here; the city lists inside the fragment
        // handle their own taps.
        if (parent.getId() == suggestList.getId()) {
            final Bundle bundle = new Bundle();
            final SuggestListItem nearbySuggestListItem = (SuggestListItem) parent.getItemAtPosition(position);
            // Each suggestion row carries its SimpleCity in targetField.
            final SimpleCity city = (SimpleCity) nearbySuggestListItem.targetField;
            bundle.putSerializable("result", city);
            // The result goes back to the caller first, and then the city is added to the history.
            qBackForResult(RESULT_OK, bundle);
            HotelCityHistory.getInstance().addHistory(city);
        }
    }
}
