/*
 * Default factory: each call constructs a new client of this package's implementation around the
 * given callback, so no client instance is shared between calls.
 */
package com.Vallalia.sdk.pay.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

@TargetApi(Build.VERSION_CODES.FROYO)
public final class WebClientFactoryImpl implements WebClientFactory {

	@Override
	public WebChromeClient createChromeClient(WebViewCallback callback) {
		return new WebChromeClientImpl(callback);
	}

	@Override
	public WebViewClient createViewClient(WebViewCallback callback) {
		return new WebViewClientImpl(callback);
	}
}
