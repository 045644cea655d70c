/*
 * Hosts one fragment for the guarantee step of a hotel booking, taking the pre-book result and
 * booking parameters from the bundle that start builds. onCreate finishes when either object or
 * its vouchInfo is missing, stores vouchInfo in the inherited field, and adds the fragment only if
 * none with its tag exists yet. Back presses go first to the fragment's price panel, then close
 * the page with action 4.
 */
package com.vallalia.hotel;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.vallalia.hotel.model.param.HotelBookParam;
import com.vallalia.hotel.model.response.HotelPreBookResult;

/**
 * 担保信息页面，承载 TTSVouchFragment
 */
public class TTSVouchActivity extends BaseTTSActivity {

    /**
     * Launch helper; the bundle keys must match those read in onCreate.
     */
    public static void start(ActivityHost host, HotelPreBookResult preBookResult,
            HotelBookParam hotelBookParam) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("HotelPreBookResult", preBookResult);
        bundle.putSerializable("HotelBookParam", hotelBookParam);
        host.qStartActivity(TTSVouchActivity.class, bundle);
    }

    public HotelPreBookResult hotelPreBookResult;
    public HotelBookParam hotelBookParam;
    private TTSVouchFragment vouchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fragment_container);
        hotelPreBookResult = (HotelPreBookResult) myBundle.getSerializable("HotelPreBookResult");
        hotelBookParam = (HotelBookParam) myBundle.getSerializable("HotelBookParam");
        if (hotelBookParam == null || hotelPreBookResult == null || hotelPreBookResult.data == null
                || hotelPreBookResult.data.vouchInfo == null) {
            finish();
            return;
        }
        vouchInfo = hotelPreBookResult.data.vouchInfo;

        // The tag check stops a second fragment from being added after recreation; in that case
        // vouchFragment stays null, so onBackPressed skips the collapse step.
        if (getSupportFragmentManager().findFragmentByTag("TTSVouchFragment") == null) {
            vouchFragment = new TTSVouchFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, vouchFragment, "TTSVouchFragment")
                    .addToBackStack("TTSVouchFragment").commit();
        }
    }

    @Override
    public void onBackPressed() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(count - 1);
            if (entry != null) {
                if ("TTSVouchFragment".equals(entry.getName())) {
                    // A back press that collapses the price info is consumed; otherwise the page
                    // returns RESULT_OK with action 4 instead of popping the fragment.
                    if (vouchFragment != null && vouchFragment.collapsePriceInfo()) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("action", 4);
                    qBackForResult(RESULT_OK, bundle);
                } else {
                    super.onBackPressed();
                }
            }
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }
}
