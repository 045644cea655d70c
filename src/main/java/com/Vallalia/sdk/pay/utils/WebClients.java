/*
 * Static front for one WebClientFactoryImpl created at class load; the factory is shared, but each
 * call still returns a new client.
 */
package com.Vallalia.sdk.pay.utils;

import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

public final class WebClients {
	static final WebClientFactory factory = new WebClientFactoryImpl();

	public static WebViewClient createWebViewClient(WebViewCallback callback) {
		return factory.createViewClient(callback);
	}

	public static WebChromeClient createWebChromeClient(WebViewCallback callback) {
		return factory.createChromeClient(callback);
	}
}
