package com.solviren.android.maps;

import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.message.BasicHeaderElementIterator;
import org.apache.http.protocol.HttpContext;

final class ServerKeepAliveStrategy implements ConnectionKeepAliveStrategy {

  final HttpFetcher owner;


  /**
   * @param fetcher the owning fetcher
   */
  ServerKeepAliveStrategy(HttpFetcher fetcher) {
    this.owner = fetcher;
  }

  @Override
  public long getKeepAliveDuration(HttpResponse response, HttpContext context) {
    // get the held connection time from response
    // if not set, then set it to a default value
    BasicHeaderElementIterator it = new BasicHeaderElementIterator(response.headerIterator("Keep-Alive"));
    while (it.hasNext()) {
      HeaderElement he = it.nextElement();
      String param = he.getName();
      String value = he.getValue();

      // Only a numeric timeout element is used, converted from seconds to milliseconds (e.g.
      // timeout=15 gives 15000). Malformed values are skipped.
      if (value != null && param.equalsIgnoreCase("timeout")) {
        try {
          return Long.parseLong(value) * 1000;
        } catch (NumberFormatException ignore) {
        }
      }
    }
    // When the server gives no usable timeout, the connection is kept for 5 seconds.
    return 5000;
  }
}
