package com.Vallalia.sdk.pay.net;

import android.net.Proxy;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Makes the HTTP client of one request, through a proxy when one is given, and tells the proxy of
 * the mobile network and of WLAN.
 */
public final class HttpClientFactory {

	private static final int TIMEOUT = 30000;

	private HttpClientFactory() {
	}

	@SuppressWarnings("deprecation")
	public static HttpClient createHttpClient(String proxyHost, int proxyPort) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		if (proxyHost != null && proxyHost.length() > 0 && proxyPort > 0) {
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyHost, proxyPort));
		}
		return new DefaultHttpClient(params);
	}

	/** The proxy host of the mobile network (true) or of WLAN (false), or null for none. */
	@SuppressWarnings("deprecation")
	public static String getProxyHost(boolean mobile) {
		return mobile ? Proxy.getDefaultHost() : System.getProperty("http.proxyHost");
	}

	@SuppressWarnings("deprecation")
	public static int getProxyPort(boolean mobile) {
		return mobile ? Proxy.getDefaultPort() : Integer.getInteger("http.proxyPort", -1);
	}
}
