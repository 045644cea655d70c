package qunar.lego.compat;

import android.text.TextUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.vallalia.hotel.WebActivity;

/**
 * Moves the browser screen's progress bar, titles the screen with the title it was opened with,
 * else with the page's own, and lets pages ask for the location, which the screen enables.
 */
final class BrowserChromeClient extends WebChromeClient {

    private final WebActivity activity;

    BrowserChromeClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // A title given when the screen opened wins over every page's title, including later
        // pages.
        activity.setTitleText(TextUtils.isEmpty(activity.title) ? title : activity.title);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Every origin is granted but not remembered (retain is false), so each page asks again.
        callback.invoke(origin, true, false);
    }
}
