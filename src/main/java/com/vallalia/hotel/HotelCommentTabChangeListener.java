/*
 * Reacts to comment tab switches by logging the change, updating the activity's commentListParam
 * and showing the result in one shared tagFragment. Reselecting the current tab is ignored. The
 * list tab keeps the current param and passes the cached commentListResult, while other tabs reset
 * the param to page 1 but keep the city, hotel and page size. The tab id then sets commentType 0
 * to 3 and the fragment tag. Finally the fragment is created and added, reattached, or refreshed
 * with setData, depending on its state.
 */
package com.vallalia.hotel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.TabHost;

import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.model.param.HotelCommentListParam;
import com.vallalia.hotel.utils.AppCache;

final class HotelCommentTabChangeListener implements TabHost.OnTabChangeListener {
    /**
     * The last tab id handled. It is null before the first call, and equalsIgnoreCase(null) is
     * false, so the first tab is always processed.
     */
    private String currentTab;
    final HotelCommentActivity activity;
    /**
     * The tab id whose selection keeps the current param and hands over commentListResult instead
     * of resetting to page 1.
     */
    private final String listTab;

    public HotelCommentTabChangeListener(HotelCommentActivity activity, String listTab) {
        this.activity = activity;
        this.listTab = listTab;
    }

    @Override
    public final void onTabChanged(String tabId) {
        if (!tabId.equalsIgnoreCase(this.currentTab)) {
            this.currentTab = tabId;
            String cls = this.activity.getClass().getSimpleName();
            // Logs only when both uelog_switch and SHOW_UE_LOG are true; each is read with a
            // default of true.
            if (AppCache.getBoolean("uelog_switch", true) && AppCache.getBoolean("SHOW_UE_LOG", true)) {
                try {
                    long secondsSinceEpoch = ElapsedClock.secondsSinceEpoch();
                    // The entry has the form |seconds*ClassName:set*onTcd_tabId; any exception is
                    // caught, so logging cannot stop the tab switch.
                    QunarApp.getContext().appendUELog("|" + secondsSinceEpoch + "*" + cls + ":set*" + ("onTcd_" + tabId));
                } catch (Exception e) {
                    ActivityClickListener.class.getSimpleName();
                    e.getMessage();
                    ElapsedClock.constantZero8();
                }
            }
            FragmentTransaction beginTransaction = this.activity.fragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            // str becomes the fragment tag. It is null for an unmatched id and also on the branch
            // that sets commentType 1.
            String str = null;
            if (tabId.equalsIgnoreCase(this.listTab)) {
                bundle.putSerializable("HotelCommentListResult", activity.commentListResult);
            } else {
                String str2 = this.activity.commentListParam.cityName;
                String cityUrl = this.activity.commentListParam.cityUrl;
                String str3 = this.activity.commentListParam.hotelSeq;
                int i = this.activity.commentListParam.pageSize;
                // A fresh HotelCommentListParam drops any other state of the old one; only
                // cityName, cityUrl, hotelSeq and pageSize are carried over, and pageNum restarts
                // at 1.
                this.activity.commentListParam = new HotelCommentListParam();
                this.activity.commentListParam.pageNum = 1;
                this.activity.commentListParam.cityName = str2;
                this.activity.commentListParam.cityUrl = cityUrl;
                this.activity.commentListParam.hotelSeq = str3;
                this.activity.commentListParam.pageSize = i;
            }
            // Matches case-insensitively against four fixed ids; an id matching none leaves
            // commentType untouched.
            if (tabId.equalsIgnoreCase("\u5168\u90e8")) {
                this.activity.commentListParam.commentType = 0;
                str = "\u5168\u90e8";
            } else if (tabId.equalsIgnoreCase("\u597d\u8bc4")) {
                this.activity.commentListParam.commentType = 1;
                str = null;
            } else if (tabId.equalsIgnoreCase("\u5dee\u8bc4")) {
                this.activity.commentListParam.commentType = 2;
                str = "\u5dee\u8bc4";
            } else if (tabId.equalsIgnoreCase("\u4e2d\u8bc4")) {
                this.activity.commentListParam.commentType = 3;
                str = "\u4e2d\u8bc4";
            }
            // A new fragment is built when none exists or it is not added, with the param in its
            // arguments bundle; commitAllowingStateLoss lets the commit go through even after
            // state is saved.
            if (this.activity.tagFragment == null || !this.activity.tagFragment.isAdded()) {
                bundle.putSerializable("HotelCommentListParam", this.activity.commentListParam);
                this.activity.tagFragment = (HotelCommentTagFragment) Fragment.instantiate(this.activity, HotelCommentTagFragment.class.getName(), bundle);
                beginTransaction.add(android.R.id.tabcontent, this.activity.tagFragment, str);
                beginTransaction.commitAllowingStateLoss();
            } else if (this.activity.tagFragment.isDetached()) {
                this.activity.tagFragment.getArguments().putSerializable("HotelCommentListParam", this.activity.commentListParam);
                beginTransaction.attach(this.activity.tagFragment);
                beginTransaction.commitAllowingStateLoss();
            } else {
                // An attached fragment is refreshed in place through setData with the current
                // param.
                this.activity.tagFragment.setData(true, null, this.activity.commentListParam);
            }
        }
    }
}
