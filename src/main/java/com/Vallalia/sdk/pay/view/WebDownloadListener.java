package com.Vallalia.sdk.pay.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A file that the payment page offers is handed to the app that opens its address (the system's
 * browser or download manager); the payment page shows pages only.
 */
final class WebDownloadListener
    implements DownloadListener
{

    final WebPayView view;

    WebDownloadListener(WebPayView webpayview)
    {
        view = webpayview;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try
        {
            view.getContext().startActivity(intent);
        }
        catch(ActivityNotFoundException e)
        {
            // no app on the device takes the download: it stays undone
        }
    }
}
