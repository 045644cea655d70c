/*
 * Hooks for page start and finish, URL override decisions and SSL error handling.
 */
package com.Vallalia.sdk.pay.utils;

import android.webkit.SslErrorHandler;

public interface WebViewCallback {
	void onPageStarted();

	boolean shouldOverrideUrl(String url);

	void onPageFinished(String url);

	void onSslError(SslErrorHandler sslErrorHandler);
}
