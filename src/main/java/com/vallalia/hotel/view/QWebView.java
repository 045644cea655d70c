/*
 * A WebView that refreshes the shared cookie store from the login session before each page load or
 * POST. syncCookies writes three cookies taken from UserSession when a user is logged in, or
 * clears the whole store when not, and then flushes it. Once destroy() has run, the destroyed flag
 * makes both loadUrl overloads do nothing and keeps onDetachedFromWindow from reaching the
 * superclass.
 */
package com.vallalia.hotel.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.vallalia.hotel.utils.login.UserSession;

import java.util.Map;

/**
 * 相对系统的WebView，QWebView会在调用loadUrl前先根据登录状态初始化cookie
 * 需要内嵌页面的模块请使用QWebView代替WebView，切记
 *
 */
public class QWebView extends WebView {

    /**
     * Set only by destroy() and never reset, so a destroyed instance ignores every later loadUrl
     * call.
     */
    private boolean destroyed = false;

    public QWebView(Context context) {
        super(context);
    }

    public QWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void loadUrl(String url) {
        if (!destroyed) {
            syncCookies();
            super.loadUrl(url);
        }
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        syncCookies();
        super.postUrl(url, postData);
    }

    private void syncCookies(){
        // createInstance must come first because CookieSyncManager.getInstance() throws
        // IllegalStateException until it has been called; the sync() at the end pushes the changes
        // to storage.
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if(UserSession.getInstance().isLoggedIn()) {
                cookieManager.setCookie("vallalia.com", "_v=" + UserSession.getInstance().getVcookie() + "; domain=qunar.com");
                cookieManager.setCookie("vallalia.com", "_t=" + UserSession.getInstance().getTcookie() + "; domain=qunar.com");
                cookieManager.setCookie("vallalia.com", "_q=" + UserSession.getInstance().getQcookie() + "; domain=qunar.com");
        } else {
            // CookieManager is shared by every WebView in the process, so this removes all
            // cookies, not only the three session ones.
            cookieManager.removeAllCookie();
        }
        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected void onDetachedFromWindow(){
        if (!destroyed) {
            super.onDetachedFromWindow();
        }
    }

    @TargetApi(8)
    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (!destroyed) {
            syncCookies();
            super.loadUrl(url, additionalHttpHeaders);
        }
    }

    @Override
    public void destroy() {
        destroyed = true;
        super.destroy();
    }
}
