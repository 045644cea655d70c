package qunar.lego.compat;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallalia.hotel.WebActivity;

/**
 * Settings and clients for the app's browser screen.
 */
public final class WebViewHelper {

    private WebViewHelper() {
    }

    /** Pinch zoom, without the on-screen zoom buttons. */
    public static void setBuiltInZoomControls(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        // The buttons are hidden, but pinch zoom still works because built-in controls are on.
        settings.setDisplayZoomControls(false);
    }

    /**
     * Pages can prompt for location through BrowserChromeClient only when this is enabled.
     */
    public static void setGeolocationEnabled(WebView webView, boolean enabled) {
        webView.getSettings().setGeolocationEnabled(enabled);
    }

    public static WebViewClient getViewClient(WebActivity activity) {
        // Each call gives a new client bound to that activity.
        return new BrowserViewClient(activity);
    }

    public static WebChromeClient getChromeClient(WebActivity activity) {
        return new BrowserChromeClient(activity);
    }
}
