package com.Vallalia.sdk.pay.utils;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands the web view's page events to the payment page that hosts it.
 */
final class WebViewClientImpl extends WebViewClient {

	private final WebViewCallback callback;

	public WebViewClientImpl(WebViewCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return callback.shouldOverrideUrl(url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		callback.onPageStarted();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		callback.onPageFinished(url);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		callback.onSslError(handler);
	}
}
