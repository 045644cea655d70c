/*
 * Switches the dispatch view to page 2 and loads the stored URL in its WebPayView, tagging the
 * load as coming from SelectPayView so that URLs with the return prefix trigger the post-pay
 * request.
 */
package com.Vallalia.sdk.pay.view;

final class LoadPageRunnable
    implements Runnable
{

    private final String returnUrl;
    private final String url;
    final SelectPayView view;

    LoadPageRunnable(SelectPayView selectpayview, String pageUrl, String returnPrefix)
    {
        view = selectpayview;
        url = pageUrl;
        returnUrl = returnPrefix;
    }

    @Override
    public final void run()
    {
        view.dispatchView.showPage(2);
        view.dispatchView.webPayView.loadPage(url, returnUrl, "SelectPayView");
    }
}
