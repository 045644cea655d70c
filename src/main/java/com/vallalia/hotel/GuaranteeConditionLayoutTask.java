/*
 * Runnable that folds the order's guarantee-condition text. If the text spans more than three
 * lines, it is cut to three and a "more" view is shown with an ActivityClickListener; otherwise
 * that view is hidden.
 */
package com.vallalia.hotel;

import android.view.View;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.log.ElapsedClock;

final class GuaranteeConditionLayoutTask implements Runnable {

    final HotelOrderDetailActivity activity;

    GuaranteeConditionLayoutTask(HotelOrderDetailActivity activity2) {
        activity = activity2;
    }

    public final void run() {
        String tag = HotelOrderDetailActivity.logTag;
        new StringBuilder().append(getClass().getSimpleName()).append(" tvGaranteeCondition.getLineCount() = ").append(activity.guaranteeConditionView.getLineCount());
        ElapsedClock.constantZero1();
        // getLineCount reports laid-out lines, so this check only means something once the view
        // has been measured. For example, five lines become three plus the more view, while
        // exactly three lines hides it.
        if (activity.guaranteeConditionView.getLineCount() > 3) {
            activity.guaranteeConditionView.setMaxLines(3);
            activity.guaranteeConditionMoreView.setVisibility(View.VISIBLE);
            activity.guaranteeConditionMoreView.setOnClickListener(new ActivityClickListener(activity));
        } else {
            activity.guaranteeConditionMoreView.setVisibility(View.GONE);
        }
    }
}
