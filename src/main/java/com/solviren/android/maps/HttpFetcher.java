package com.solviren.android.maps;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

final class HttpFetcher {

  ThreadSafeClientConnManager connManager = null;

  DefaultHttpClient httpClient = null;

  private IdleConnectionReaper reaper = null;


  /**
   * One pooled, thread-safe client is shared by all downloads. The limits cap open connections in
   * total and per host.
   */
  public HttpFetcher(final int maxTotalConn, final int maxConnPerRoute) {
    BasicHttpParams params = new BasicHttpParams();

    // establish a connection within 3 seconds
    HttpConnectionParams.setConnectionTimeout(params, 3000);

    // wait 5 seconds to receive data
    HttpConnectionParams.setSoTimeout(params, 5000);

    // disable stale check
    HttpConnectionParams.setStaleCheckingEnabled(params, false);
    HttpConnectionParams.setSocketBufferSize(params, 8192);

    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
    HttpProtocolParams.setContentCharset(params, "utf-8");
    HttpProtocolParams.setUseExpectContinue(params, false);


    SchemeRegistry schemeRegistry = new SchemeRegistry();
    schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

    final SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
    sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
    schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));



    ConnPerRouteBean connPerRoute = new ConnPerRouteBean(maxConnPerRoute);
    ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
    ConnManagerParams.setMaxTotalConnections(params, maxTotalConn);
    // This is the wait, in ms, for a free pooled connection when the pool is exhausted.
    ConnManagerParams.setTimeout(params, 3000);

    this.connManager = new ThreadSafeClientConnManager(params, schemeRegistry);

    this.httpClient = new DefaultHttpClient(connManager, params);
    // Only this separate client, mClient, gets the keep-alive strategy; httpClient, which download
    // uses, does not get it.
    DefaultHttpClient mClient = new DefaultHttpClient();

    // The reaper thread starts here and runs until shutdown() is called.
    this.reaper = new IdleConnectionReaper(connManager);
    this.reaper.start();

    mClient.setKeepAliveStrategy(new ServerKeepAliveStrategy(this));

  }

  /**
   * Downloads the content at the given URL.
   * 
   * @param url the URL to fetch
   * @return the response body, or null if the download failed
   */
  public byte[] download(String url) {
    // create a get request
    HttpGet httpget = new HttpGet(url);


    // Each response body must be read fully so that its connection can go back to the pool.
    httpget.addHeader("Connection", "keep-alive");

    try {
      // get data from web
      HttpResponse resp = this.httpClient.execute(httpget);

      ByteArrayOutputStream out = new ByteArrayOutputStream();

      if (resp.getEntity() == null) {
        return null;
      }

      BufferedInputStream bis =
          new BufferedInputStream(resp.getEntity().getContent(), 8192);

      byte[] tmp = new byte[8192];
      int read;

      while ((read = bis.read(tmp)) != -1) {
        out.write(tmp, 0, read);
      }

      out.flush();
      bis.close();
      out.close();

      // A response of any status code returns its body; a response without a body, or a transport
      // or protocol error, gives null.
      return out.toByteArray();

    } catch (ClientProtocolException e) {
      // ignore, just plug
      httpget.abort();
    } catch (IOException e) {
      // ignore, just plug
      httpget.abort();
    }

    // return null if download failed
    return null;
  }

  public void shutdown() {
    if (this.httpClient != null) {
      // The reaper is stopped before the manager shuts down, so it never works on a closed pool. A
      // second call does nothing, because httpClient is by then null.
      this.reaper.shutdown();
      this.connManager.shutdown();

      this.reaper = null;
      this.connManager = null;
      this.httpClient = null;
    }
  }

}
