package com.vallalia.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;

import com.alibaba.fastjson.JSON;
import com.vallalia.hotel.model.response.uc.UserResult;
import com.vallalia.hotel.utils.login.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import backend.Backend;

/**
 * Web pages in the app's browser screen (WebActivity with QWebView), opened by qOpenWebView as
 * the booking, order and account screens open theirs; the page is one the backend stand-in serves.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoWebTest {

    private static WebActivity open(String url, String title) {
        // Any BaseActivity can call qOpenWebView; this one is only the host.
        BaseActivity host = Robolectric.buildActivity(HelpInfoActivity.class).setup().get();
        host.qOpenWebView(url, title);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void opensThePageAndFollowsItsLoading() {
        String page = Backend.start().url() + "/pages/booking";
        WebActivity web = open(page, "网页预订");
        ShadowWebView view = shadowOf(web.webView);
        assertEquals(page, view.getLastLoadedUrl());

        // Fires the page-started and page-finished callbacks, after which the progress bar hides.
        view.performSuccessfulPageLoadClientCallbacks();
        // A title received from the page does not replace the screen's title.
        web.webView.getWebChromeClient().onReceivedTitle(web.webView, "page title");
        assertEquals(View.GONE, web.progressBar.getVisibility());
        // The screen keeps the title it was opened with.
        assertTrue(InfoReportTest.texts(web.mTitleBar).contains("网页预订|"));

        // Back with a page behind goes to it; with none it leaves the screen.
        view.setCanGoBack(true);
        // With a page behind, back goes back once and does not finish the screen.
        web.onBackPressed();
        assertEquals(1, view.getGoBackInvocations());
        assertFalse(web.isFinishing());
        view.setCanGoBack(false);
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void sendsTheSignedInUsersCookiesAndNoneWhenSignedOut() {
        // exptime is 7 × 86,400,000 ms, one week ahead, so the saved session is still valid.
        UserSession.saveUser(JSON.parseObject("{\"data\":{\"uinfo\":{\"uuid\":\"u-1001\",\"uname\":\"traveller\","
                + "\"phone\":\"13800138000\",\"exptime\":\"" + (System.currentTimeMillis() + 7 * 86400000L)
                + "\"},\"UCookie\":{\"qcookie\":\"q1\",\"vcookie\":\"v1\",\"tcookie\":\"t1\"}}}", UserResult.class));
        open(Backend.start().url() + "/account/agreement", null);
        String cookies = CookieManager.getInstance().getCookie("vallalia.com");
        // The session's q, v and t cookies are set as _q, _v and _t. The message prints what was
        // found.
        assertTrue(cookies, cookies.contains("_q=q1") && cookies.contains("_v=v1") && cookies.contains("_t=t1"));

        UserSession.clearUserData();
        open(Backend.start().url() + "/account/agreement", null);
        // Signing out removes the cookies entirely rather than leaving them empty.
        assertNull(CookieManager.getInstance().getCookie("vallalia.com"));
    }
}
