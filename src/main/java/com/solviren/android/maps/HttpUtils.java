package com.solviren.android.maps;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Methods that provide an interface with HTTP connections.
 */
public final class HttpUtils {
  private static final String TAG = HttpUtils.class.getName();

  /**
   * Package-private constructor.
   */
  HttpUtils() {}

  /**
   * Makes a post request using parameter name-value pairs in the request's entity.
   * 
   * @param url URL to a POST endpoint
   * @param params collection of parameter name-value pairs
   * @return the body of the successful response as a string, or null
   */
  public static String postForm(String url, Map<String, String> params) {
    // A 204 response, a status other than 200 or 204, or an error all give null. A 200 gives the
    // body text with a newline after each line.
    String result = null;
    InputStream is = HttpUtils.executePost(url, params);
    if (is != null) {
      result = HttpUtils.readStream(is);
    }
    // This second close may run after readStream has already closed the stream; an IOException
    // here is ignored.
    if (is != null) {
      try {
        is.close();
      } catch (IOException e) {}
    }
    return result;
  }
  
  /**
   * Creates the HTTP parameters used by this class.
   * 
   * @param timeout the socket timeout in ms; 3000 is used if not positive
   * @return the HTTP parameters to use for a client
   */
  private static HttpParams createParams(int timeout) {
    final HttpParams params = new BasicHttpParams();
    HttpConnectionParams.setSocketBufferSize(params, 8192);
    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
    HttpProtocolParams.setContentCharset(params, "utf-8");
    HttpProtocolParams.setUseExpectContinue(params, false);
    HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
    // The socket timeout falls back to 3 seconds when the given value is not positive. The connect
    // timeout is always 10 seconds.
    HttpConnectionParams.setSoTimeout(params, timeout > 0 ? timeout : 3 * 1000);
    return params;
  }

  /**
   * Creates and executes a POST request to a server, dropping the name-value pairs from an input
   * map into the POST's entity.
   * 
   * @param url the URL of the server to POST to
   * @param params the map of parameters to POST to the server
   * @return the input stream of the POST response, or null
   */
  private static InputStream executePost(String url, Map<String, String> params) {
    // A new client is built for each call, so no connections are pooled between requests.
    DefaultHttpClient client = new DefaultHttpClient(HttpUtils.createParams(3 * 1000));
    HttpPost post = new HttpPost(url);
    try {
      // A null params map throws here; the catch block turns that into a null return.
      List<NameValuePair> entityList = new ArrayList<NameValuePair>(params.size());

      for (String key : params.keySet()) {
        entityList.add(new BasicNameValuePair(key, params.get(key)));
      }
      post.setEntity(new UrlEncodedFormEntity(entityList));
      HttpResponse response = client.execute(post);
      int httpResponse = response.getStatusLine().getStatusCode();
      // A 204 has no body, so it gives null, the same result as a failure.
      if (httpResponse == 200 || httpResponse == 204) {
        if (httpResponse == 204) {
          return null;
        }
        HttpEntity entityResponse = response.getEntity();
        InputStream is = null;
        if (entityResponse != null) {
          is = entityResponse.getContent();
        }
        return is;
      }
    }
    catch (Exception e) {
      post.abort();
    }
    return null;
  }

  /**
   * Opens a stream to a server using a GET request.
   * 
   * @param url the server's URL
   * @return the response stream from the server
   */
  public static InputStream openStream(String url) {
    return HttpUtils.executeGet(url, null);
  }

  /**
   * Opens a stream to a server using a GET request. The GET request includes the headers from the
   * input map parameter.
   * 
   * @param url the server's URL
   * @param headers GET request headers
   * @return the response stream from the server
   */
  public static InputStream getWithHeaders(String url, Map<String, String> headers) {
    return HttpUtils.executeGet(url, headers);
  }

  /**
   * Performs a GET request.
   * 
   * @param url the server's URL
   * @param headers GET request headers
   * @return the response stream from the server
   */
  private static InputStream executeGet(String url, Map<String, String> headers) {
    InputStream is = null;
    // The caller owns the returned stream and must close it. The status code is not checked, so
    // error bodies are returned too.
    final DefaultHttpClient client = new DefaultHttpClient(HttpUtils.createParams(10 * 1000));
    final HttpGet get = new HttpGet(url);
    try {
      if (headers != null) {
        for (String key : headers.keySet()) {
          get.addHeader(key, headers.get(key));
        }
      }
      final HttpResponse response = client.execute(get);
      final HttpEntity responseEntity = response.getEntity();

      if (responseEntity != null) {
        is = responseEntity.getContent();
      }
    } catch (Exception e) {
      get.abort();
    }
    
    return is;
  }
  
  /**
   * Reads the given {@link InputStream} and returns its contents as a string.
   * 
   * @param is the input stream to read
   */
  private static String readStream(InputStream is) {
    // The platform default charset is used for decoding. A read error returns whatever text was
    // read up to that point.
    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
    StringBuilder sb = new StringBuilder();
    String line = null;
    try {
      while ((line = reader.readLine()) != null) {
        sb.append(line + "\n");
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        is.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return sb.toString();
  }
}
