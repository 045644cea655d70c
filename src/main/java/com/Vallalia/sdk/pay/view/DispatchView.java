/*
 * Frame that holds the three payment pages and shows exactly one at a time. Pages are created once
 * in order, so index 0 is the selection page, 1 the bank page and 2 the web page. Each page keeps
 * a reference back here so it can switch pages.
 */
package com.Vallalia.sdk.pay.view;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DispatchView extends FrameLayout {
    private Context context;
    private int currentPage;
    private List<MainPayView> pages;
    private SelectPayView selectPayView;
    private BankPayView bankPayView;
    public WebPayView webPayView;


    public DispatchView(Context context) {
        super(context);
        this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        this.context = context;
        this.pages = new ArrayList();
        this.pages.add(this.selectPayView = new SelectPayView(this.context, this));
        this.pages.add(this.bankPayView = new BankPayView(this.context, this));
        this.pages.add(this.webPayView = new WebPayView(this.context, this));
        this.showPage(0);
    }

    /**
     * Returns false and keeps the current page for an out-of-range index. Otherwise it swaps in
     * the page after refreshing its title and clearing its input.
     */
    public final boolean showPage(int currentPage) {
        boolean flag = true;
        if (currentPage < 0 || currentPage >= this.pages.size()) {
            flag = false;
        } else {
            this.currentPage = currentPage;
            this.removeAllViews();
            final MainPayView mainPayView = this.pages.get(this.currentPage);
            mainPayView.refreshTitle();
            mainPayView.clearInput();
            this.addView(mainPayView);
            this.requestLayout();
        }
        return flag;
    }
}
