package qunar.lego.compat;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallalia.hotel.WebActivity;

/**
 * Keeps web links in the browser screen and hands other links (tel:, mailto:, ...) to the apps
 * that open them; shows the progress bar while a page loads and enables back and forward as the
 * history allows.
 */
final class BrowserViewClient extends WebViewClient {

    private final WebActivity activity;

    BrowserViewClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A url without a scheme gives a null scheme. It matches neither test and goes to an
        // intent.
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            // false lets the WebView load http and https links itself, in this screen.
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // no app for this link: it stays unopened
        }
        // Returns true even when no app opened the link, so the WebView never tries to load it.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressBar.setProgress(0);
        activity.progressBar.setVisibility(View.VISIBLE);
        // The buttons are refreshed at both start and finish, because history can change at
        // either.
        updateButtons(view);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
        updateButtons(view);
    }

    private void updateButtons(WebView view) {
        activity.backButton.setEnabled(view.canGoBack());
        activity.forwardButton.setEnabled(view.canGoForward());
    }
}
