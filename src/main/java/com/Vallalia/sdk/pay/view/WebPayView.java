/*
 * Shows a payment web page inside the cashier. A header holds back, title and done controls, and a
 * footer holds web back, forward and refresh buttons. loadPage stores the page URL, a return-URL
 * prefix and a source tag, then loads the page, and the WebView clients call back into
 * shouldOverrideUrl, onPageStarted, onPageFinished and onSslError. When the source is
 * SelectPayView and a URL with the return prefix is reached, or the user taps done or confirms the
 * back dialog, requestPostPay sends the post-pay query; onMsgSearchComplete then turns its status
 * into a cashier result or an alert. The header, content and footer builders use the bars and
 * scroll view that buildContent creates, so buildContent must run before them.
 */
package com.Vallalia.sdk.pay.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Vallalia.sdk.pay.data.request.PostPayParam;
import com.Vallalia.sdk.pay.data.response.PayState;
import com.Vallalia.sdk.pay.data.response.TTSPayResult;
import com.Vallalia.sdk.pay.net.NetworkParam;
import com.Vallalia.sdk.pay.net.Request;
import com.Vallalia.sdk.pay.net.ServiceMap;
import com.Vallalia.sdk.pay.utils.AssetLoader;
import com.Vallalia.sdk.pay.utils.CompatUtil;
import com.Vallalia.sdk.pay.utils.DensityUtils;
import com.Vallalia.sdk.pay.utils.ThemeColors;
import com.Vallalia.sdk.pay.utils.ViewUtils;
import com.Vallalia.sdk.pay.utils.WebClients;
import com.Vallalia.sdk.pay.utils.WebViewCallback;

public class WebPayView extends MainPayView
    implements WebViewCallback
{

    /**
     * Last page URL passed to loadPage.
     */
    public String url;
    /**
     * Tag of the view that asked for the page; return-prefix handling runs only when it equals
     * "SelectPayView".
     */
    public String sourceView;
    /**
     * URL prefix that marks the payment return page; a null or empty value turns return detection
     * off.
     */
    public String returnUrlPrefix;
    /**
     * clearInput replaces this WebView, so code must read the field each time rather than keep an
     * older reference.
     */
    private WebView webView;
    private TextView doneButton;
    /**
     * Footer button that steps back in web history, separate from the header backButton, which
     * leaves the page.
     */
    private ImageView backButton2;
    private ImageView forwardButton;
    private ImageView refreshButton;

    public WebPayView(Context context, DispatchView dispatchview)
    {
        super(context, dispatchview);
        // CookieSyncManager.getInstance throws unless createInstance has run first, and
        // onPageStarted relies on getInstance.
        CookieSyncManager.createInstance(getContext());
    }

    @Override
    protected final void buildContent(Context context)
    {
        addView(ViewUtils.createLinearLayout(context, 0, 1, 0));
        RelativeLayout relativelayout = ViewUtils.createRelativeLayout(context, 0, 10);
        super.topBar = ViewUtils.createRuleLayout(context, 0, 10);
        // Generated IDs let the scroll view's ABOVE and BELOW rules point at these bars; without
        // them the scroll view could not be placed between header and footer.
        super.topBar.setId(ViewUtils.generateViewId());
        relativelayout.addView(super.topBar);
        super.bottomLayout = ViewUtils.createRuleLayout(context, 0, 12);
        super.bottomLayout.setId(ViewUtils.generateViewId());
        relativelayout.addView(super.bottomLayout);
        super.scrollView = new ScrollView(context);
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutparams.addRule(RelativeLayout.ABOVE, super.bottomLayout.getId());
        layoutparams.addRule(RelativeLayout.BELOW, super.topBar.getId());
        super.scrollView.setLayoutParams(layoutparams);
        super.scrollView.setBackgroundColor(ThemeColors.pageBackground);
        relativelayout.addView(super.scrollView);
        addView(relativelayout);
        addView(ViewUtils.createLinearLayout(context, 0, 1, 0));
    }

    @Override
    protected final void createContent(Context context)
    {
        super.contentLayout = new LinearLayout(context);
        android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        super.contentLayout.setLayoutParams(layoutparams);
        super.contentLayout.setOrientation(LinearLayout.VERTICAL);
        super.contentLayout.setBackgroundColor(ThemeColors.pageBackground);
        // contentLayout is the WebView's parent, which clearInput relies on when it swaps the
        // WebView.
        super.scrollView.addView(super.contentLayout);
        webView = createWebView();
        super.contentLayout.addView(webView);
    }

    private WebView createWebView()
    {
        WebView webview = new WebView(getContext());
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webview.setLayoutParams(layoutparams);
        webview.getSettings().setSavePassword(false);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // 0x800000 bytes is 8,388,608, an 8 MiB application cache limit.
        webview.getSettings().setAppCacheMaxSize(0x800000L);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setAppCacheEnabled(true);
        // Built-in zoom controls are turned on only for SDK levels 11 to 15 inclusive; level 10 or
        // 16 gets false.
        if(CompatUtil.getSdkInt() >= 11 && CompatUtil.getSdkInt() <= 15)
            webview.getSettings().setBuiltInZoomControls(true);
        else
            webview.getSettings().setBuiltInZoomControls(false);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setGeolocationEnabled(true);
        // Downloads, page events and chrome events all come back to this view, which acts as the
        // WebViewCallback for both clients.
        webview.setDownloadListener(new WebDownloadListener(this));
        webview.setWebViewClient(WebClients.createWebViewClient(this));
        webview.setWebChromeClient(WebClients.createWebChromeClient(this));
        return webview;
    }

    @Override
    protected final void createHeader(Context context)
    {
        super.topBar.setGravity(Gravity.CENTER_VERTICAL);
        // The header row is 50 dp high, converted to pixels for the device density.
        RelativeLayout relativelayout = ViewUtils.createRelativeLayout(getContext(), DensityUtils.toPx(context, 50F), 1);
        relativelayout.setGravity(Gravity.CENTER_HORIZONTAL);
        super.backButton = new ImageView(context);
        int margin = DensityUtils.toPx(context, 10F);
        // The back arrow is 13.5 by 23 dp with a 10 dp margin on every side, pinned to the left
        // and centred vertically.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(DensityUtils.toPx(context, 13.5F), DensityUtils.toPx(context, 23F));
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.setMargins(margin, margin, margin, margin);
        super.backButton.setLayoutParams(backParams);
        super.backButton.setClickable(true);
        BitmapDrawable backDrawable = new BitmapDrawable(AssetLoader.getInstance().open("btn_back.png"));
        BitmapDrawable backPressedDrawable = new BitmapDrawable(AssetLoader.getInstance().open("btn_back_press.png"));
        // The back image is built from the normal and pressed bitmaps loaded from assets.
        Drawable backStateDrawable = ViewUtils.createStateDrawable(backDrawable, backPressedDrawable);
        super.backButton.setImageDrawable(backStateDrawable);
        super.backButton.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        super.backButton.setOnClickListener(this);
        relativelayout.addView(super.backButton);
        super.titleView = new TextView(context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        super.titleView.setLayoutParams(titleParams);
        // Size unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the title is 20 dp text, and the done
        // label below is 18 dp.
        super.titleView.setTextSize(1, 20F);
        super.titleView.setTextColor(0xff000000);
        super.titleView.setGravity(Gravity.CENTER);
        relativelayout.addView(super.titleView);
        doneButton = new TextView(context);
        RelativeLayout.LayoutParams doneParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        doneParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The done label sits at the right edge with a 15 dp right margin.
        doneParams.setMargins(0, 0, DensityUtils.toPx(context, 15F), 0);
        doneButton.setLayoutParams(doneParams);
        doneButton.setText("\u5B8C\u6210");
        doneButton.setTextSize(1, 18F);
        doneButton.setTextColor(ViewUtils.createColorStateList(ThemeColors.accentPressed, ThemeColors.accent, ThemeColors.accent));
        doneButton.setGravity(Gravity.CENTER);
        // Both the header back button and done are handled by onClick on this view.
        doneButton.setOnClickListener(this);
        relativelayout.addView(doneButton);
        super.topBar.addView(relativelayout);
    }

    @Override
    protected final void createFooter(Context context)
    {
        super.bottomLayout.setGravity(Gravity.CENTER_VERTICAL);
        backButton2 = new ImageView(context);
        int margin = DensityUtils.toPx(context, 10F);
        // Each footer button is 30 by 30 dp with a 10 dp margin on every side.
        android.widget.LinearLayout.LayoutParams webBackParams = new android.widget.LinearLayout.LayoutParams(DensityUtils.toPx(context, 30F), DensityUtils.toPx(context, 30F));
        // Gravity 17 is Gravity.CENTER, that is CENTER_VERTICAL (16) plus CENTER_HORIZONTAL (1).
        webBackParams.gravity = 17;
        webBackParams.setMargins(margin, margin, margin, margin);
        backButton2.setLayoutParams(webBackParams);
        backButton2.setClickable(true);
        BitmapDrawable backNormal = new BitmapDrawable(AssetLoader.getInstance().open("btn_web_back.png"));
        BitmapDrawable backPressed = new BitmapDrawable(AssetLoader.getInstance().open("btn_web_back_press.png"));
        BitmapDrawable backDisabled = new BitmapDrawable(AssetLoader.getInstance().open("btn_web_back_disable.png"));
        // The drawable list includes a disabled image, which pairs with the setEnabled calls made
        // in onPageStarted and onPageFinished.
        backButton2.setImageDrawable(ViewUtils.createStateListDrawable(backNormal, backDisabled, backNormal, backPressed));
        backButton2.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        backButton2.setOnClickListener(this);
        super.bottomLayout.addView(backButton2);
        forwardButton = new ImageView(context);
        android.widget.LinearLayout.LayoutParams forwardParams = new android.widget.LinearLayout.LayoutParams(DensityUtils.toPx(context, 30F), DensityUtils.toPx(context, 30F));
        forwardParams.gravity = 17;
        forwardParams.setMargins(margin, margin, margin, margin);
        forwardButton.setLayoutParams(forwardParams);
        forwardButton.setClickable(true);
        BitmapDrawable goNormal = new BitmapDrawable(AssetLoader.getInstance().open("btn_web_go.png"));
        BitmapDrawable goPressed = new BitmapDrawable(AssetLoader.getInstance().open("btn_web_go_press.png"));
        BitmapDrawable goDisabled = new BitmapDrawable(AssetLoader.getInstance().open("btn_web_go_disable.png"));
        backButton2.setImageDrawable(ViewUtils.createStateListDrawable(backNormal, backDisabled, backNormal, backPressed));
        forwardButton.setImageDrawable(ViewUtils.createStateListDrawable(goNormal, goDisabled, goNormal, goPressed));
        forwardButton.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        forwardButton.setOnClickListener(this);
        super.bottomLayout.addView(forwardButton);
        TextView textview = new TextView(context);
        // An empty TextView with width 0 and weight 1 takes all the spare width, pushing refresh
        // to the far end of the footer; -2 is WRAP_CONTENT.
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(0, -2, 1.0F));
        super.bottomLayout.addView(textview);
        refreshButton = new ImageView(context);
        new android.widget.LinearLayout.LayoutParams(DensityUtils.toPx(context, 30F), DensityUtils.toPx(context, 30F));
        forwardParams.gravity = 17;
        forwardParams.setMargins(margin, margin, margin, margin);
        refreshButton.setLayoutParams(forwardParams);
        refreshButton.setClickable(true);
        BitmapDrawable refreshNormal = new BitmapDrawable(AssetLoader.getInstance().open("btn_web_refresh.png"));
        BitmapDrawable refreshPressed = new BitmapDrawable(AssetLoader.getInstance().open("btn_web_refresh_press.png"));
        BitmapDrawable refreshDisabled = new BitmapDrawable(AssetLoader.getInstance().open("btn_web_refresh_disable.png"));
        refreshButton.setImageDrawable(ViewUtils.createStateListDrawable(refreshNormal, refreshDisabled, refreshNormal, refreshPressed));
        refreshButton.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        refreshButton.setOnClickListener(this);
        super.bottomLayout.addView(refreshButton);
    }

    /**
     * Rather than clearing the page, this detaches, destroys and replaces the WebView with a fresh
     * one from createWebView, dropping its history and content; removing it before destroy keeps a
     * destroyed view out of the layout.
     */
    @Override
    public final void clearInput()
    {
        contentLayout.removeView(webView);
        webView.destroy();
        webView = createWebView();
        contentLayout.addView(webView);
    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);
        // The header back button returns the dispatcher to page 0 and then asks the user how the
        // payment went.
        if(view.equals(backButton))
        {
            dispatchView.showPage(0);
            String successText = "\u652F\u4ED8\u6210\u529F";
            String retryText = "\u652F\u4ED8\u5931\u8D25\u91CD\u65B0\u652F\u4ED8";
            // The positive button sends the post-pay query through ConfirmPostPayListener; the
            // negative button has no listener, so it only closes the dialog.
            android.app.AlertDialog alertdialog = (new android.app.AlertDialog.Builder(getContext())).setTitle("\u63D0\u793A").setMessage("\u4ED8\u6B3E\u5B8C\u6210\u524D\u8BF7\u4E0D\u8981\u5173\u95ED\u6B64\u7A97\u53E3\u3002\u5B8C\u6210\u4ED8\u6B3E\u540E\uff0c\u8BF7\u6839\u636E\u4F60\u7684\u60C5\u51B5\u70B9\u51FB\u4E00\u4E0B\u6309\u94AE\u3002").setPositiveButton(successText, new ConfirmPostPayListener(this)).setNegativeButton(retryText, null).setCancelable(false).create();
            // Neither the back key nor a touch outside closes the dialog, so the user must pick
            // one of its two buttons.
            alertdialog.setCanceledOnTouchOutside(false);
            alertdialog.show();
        } else
        if(view.equals(backButton2))
        {
            // Web history moves only when there is a page in that direction; otherwise the tap
            // does nothing.
            if(webView.canGoBack())
                webView.goBack();
        } else
        if(view.equals(forwardButton))
        {
            if(webView.canGoForward())
                webView.goForward();
        } else
        if(view.equals(refreshButton))
            webView.reload();
        else
        if(view.equals(doneButton))
        {
            // Done skips the dialog and sends the post-pay query straight after returning to page
            // 0.
            dispatchView.showPage(0);
            requestPostPay();
        }
    }

    @Override
    public void onMsgSearchComplete(NetworkParam networkparam)
    {
        // The base class handles the reply first; this override then acts only on QP_POST_PAY
        // replies and ignores every other key.
        super.onMsgSearchComplete(networkparam);
        switch((ServiceMap)networkparam.key)
        {
        case QP_POST_PAY:
            // The state stays UNKONWN when flag is false, which leads to the alert branch.
            PayState paystate = PayState.UNKONWN;
            TTSPayResult ttspayresult = (TTSPayResult)networkparam.result;
            if(ttspayresult.flag)
                paystate = PayState.fromCode(Integer.parseInt(ttspayresult.status));
            switch(paystate)
            {
            // SUCCESS ends the cashier with result code 1 and ONPAY with 2; every other state
            // shows statusmsg in an alert and leaves the page open.
            case SUCCESS:
                getCashierActivity().qBackForResult("qunar_pay_action", 1, -1);
                return;

            case ONPAY:
                getCashierActivity().qBackForResult("qunar_pay_action", 2, -1);
                return;

            default:
                showAlertMessage("\u63D0\u793A", ttspayresult.statusmsg);
                return;
            }

        default:
            return;
        }
    }

    /**
     * Returns true when this view handles the URL itself, so the WebView does not load it, and
     * false to let the WebView load it.
     */
    @Override
    public final boolean shouldOverrideUrl(String s)
    {
        // The return-prefix test needs the source "SelectPayView" and a non-empty prefix, and
        // isEmpty also covers null, so startsWith never gets null; a matching URL triggers
        // requestPostPay and is not loaded.
        boolean flag = true;
        Intent intent;
        // tel: links open the dialer with ACTION_DIAL instead of loading in the page.
        if(s.startsWith("tel:"))
        {
            intent = new Intent("android.intent.action.DIAL", Uri.parse(s));
            getCashierActivity().startActivity(intent);
        } else
        if(!"SelectPayView".equals(sourceView) || TextUtils.isEmpty(returnUrlPrefix) || !s.startsWith(returnUrlPrefix))
            flag = false;
        else
            requestPostPay();
        return flag;
    }

    @Override
    public final void onPageFinished(String s)
    {
        // The same return-prefix test runs when a page finishes, so reaching the return page this
        // way also sends the post-pay query and skips the button updates.
        if("SelectPayView".equals(sourceView) && !TextUtils.isEmpty(returnUrlPrefix) && s.startsWith(returnUrlPrefix))
            requestPostPay();
        else
        {
            // After each load, the footer back and forward buttons follow the WebView's history.
            if(webView.canGoBack())
                backButton2.setEnabled(true);
            else
                backButton2.setEnabled(false);
            if(webView.canGoForward())
                forwardButton.setEnabled(true);
            else
                forwardButton.setEnabled(false);
            // Refresh is enabled in onPageStarted and disabled here, so it is active only between
            // a page starting and finishing.
            refreshButton.setEnabled(false);
        }
    }

    @Override
    public final void onPageStarted()
    {
        if(webView.canGoBack())
            backButton2.setEnabled(true);
        else
            backButton2.setEnabled(false);
        if(webView.canGoForward())
            forwardButton.setEnabled(true);
        else
            forwardButton.setEnabled(false);
        refreshButton.setEnabled(true);
        // Flushes cookies through the CookieSyncManager created in the constructor each time a
        // page starts.
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public final void onSslError(SslErrorHandler sslerrorhandler)
    {
        // Cancelling the handler stops any page whose certificate check fails from loading.
        sslerrorhandler.cancel();
    }

    public final void loadPage(String pageUrl, String returnPrefix, String fromView)
    {
        // The fields are set before loadUrl, so the callbacks for this load already see the new
        // prefix and source.
        url = pageUrl;
        returnUrlPrefix = returnPrefix;
        sourceView = fromView;
        webView.loadUrl(pageUrl);
    }

    final void requestPostPay()
    {
        PostPayParam postpayparam = new PostPayParam();
        // The post-pay parameters are copied from the cashier info parameters held by the
        // activity.
        postpayparam.copy(getCashierActivity().mCashierInfoParam);
        NetworkParam networkparam = Request.buildRequest(postpayparam, ServiceMap.QP_POST_PAY, new Request.RequestFeature[] {
            Request.RequestFeature.BLOCK, Request.RequestFeature.ADD_CANCELSAMET
        });
        networkparam.progressMessage = "\u6B63\u5728\u6821\u9A8C\u4E2D...";
        // Each link from mCashierInfoResult down to payresultInfo.url must be non-null here, or
        // this line throws NullPointerException.
        networkparam.hostPath = getCashierActivity().mCashierInfoResult.data.payInfo.payresultInfo.url;
        // The reply goes to this view's handler, and onMsgSearchComplete matches it by its
        // QP_POST_PAY key.
        Request.send(networkparam, handler);
    }
}
