/*
 * Builds a WebViewClient and a WebChromeClient, each given a WebViewCallback.
 */
package com.Vallalia.sdk.pay.utils;

import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

interface WebClientFactory {
	WebViewClient createViewClient(WebViewCallback callback);

	WebChromeClient createChromeClient(WebViewCallback callback);
}
