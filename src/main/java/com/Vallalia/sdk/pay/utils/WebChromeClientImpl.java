/*
 * Shows a page's JavaScript alert and confirm calls as native dialogs and settles each JsResult
 * through the listener classes. Progress and title changes have no effect, and geolocation
 * requests are granted.
 */
package com.Vallalia.sdk.pay.utils;

import android.app.AlertDialog;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebChromeClientImpl extends WebChromeClient {

	private final WebViewCallback callback;

	public WebChromeClientImpl(WebViewCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
	}

	/**
	 * Returning true tells the WebView that the app handles this dialog. OK confirms the result
	 * and the back key cancels it.
	 */
	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
		AlertDialog.Builder alert = new AlertDialog.Builder(view.getContext());
		alert.setTitle("提示");
		alert.setMessage(message);
		alert.setPositiveButton(android.R.string.ok, new JsAlertConfirmListener(this, result));
		alert.setOnCancelListener(new JsAlertCancelListener(this, result));
		alert.setCancelable(true);
		alert.create();
		alert.show();
		return true;
	}

	/**
	 * OK confirms, so the script's confirm() returns true; Cancel or backing out cancels, which
	 * gives false.
	 */
	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			final JsResult result) {
		AlertDialog.Builder alert = new AlertDialog.Builder(view.getContext());
		alert.setTitle("提示");
		alert.setMessage(message);
		alert.setPositiveButton(android.R.string.ok, new JsConfirmOkListener(this, result));
		alert.setNegativeButton(android.R.string.cancel, new JsAlertCancelListener(this, result));
		alert.setOnCancelListener(new JsAlertCancelListener(this, result));
		alert.setCancelable(true);
		alert.create();
		alert.show();
		return true;
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback) {
		// Allows the origin with retain set to false, so the grant isn't remembered and this
		// handler runs again next time.
		callback.invoke(origin, true, false);
	}

}
