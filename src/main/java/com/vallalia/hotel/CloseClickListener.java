/*
 * Click handler that finishes the owning web activity, closing the page when the view is tapped.
 */
package com.vallalia.hotel;

import android.view.View;

/**
 * 关闭web点击事件
 */
final class CloseClickListener implements View.OnClickListener {
    final WebActivity activity;

    CloseClickListener(WebActivity webActivity) {
        activity = webActivity;
    }

    public final void onClick(View v) {
        activity.finish();
    }
}
