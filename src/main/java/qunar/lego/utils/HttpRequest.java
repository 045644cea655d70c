package qunar.lego.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.AbstractMap.SimpleEntry;

/**
 * One form POST, run on the calling thread. When the url can't be reached the same body goes to
 * the proxy url, if one is set.
 */
public final class HttpRequest {

    /**
     * In milliseconds. One execute can wait through both urls in turn.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 20000;

    private final Context context;
    private final String url;
    private final byte[] data;
    private final Headers headers = new Headers();
    private String proxyUrl;

    public HttpRequest(Context context, String url, byte[] data) {
        this.context = context;
        this.url = url;
        this.data = data;
        headers.setHeader("Content-Type", "application/x-www-form-urlencoded");
    }

    public void setProxyUrl(String proxyUrl) {
        this.proxyUrl = proxyUrl;
    }

    /**
     * Throws IOException when there is no network or neither url answers.
     */
    public HttpResponse execute() throws IOException {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Checked before connecting, so offline neither the url nor the proxy is tried.
        if (info == null || !info.isConnected()) {
            throw new IOException("no network");
        }
        try {
            return post(url);
        } catch (IOException e) {
            if (proxyUrl == null || proxyUrl.length() == 0) {
                throw e;
            }
            // A proxy failure throws its own exception, which replaces the first one.
            return post(proxyUrl);
        }
    }

    private HttpResponse post(String target) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            for (SimpleEntry<String, String> header : headers) {
                conn.addRequestProperty(header.getKey(), header.getValue());
            }
            // Sends a Content-Length and streams the body without buffering it. data must not be
            // null.
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(data);
            } finally {
                // The body is written and closed before the response code is read.
                out.close();
            }
            int status = conn.getResponseCode();
            // From 400 up, the body is on the error stream; getInputStream throws for those codes.
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            return new HttpResponse(status, new Headers(conn.getHeaderFields()), readAll(in));
        } finally {
            // Runs only after readAll has finished, since readAll is inside the try.
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // getErrorStream may return null when there is no body; an empty array comes back then.
        if (in == null) {
            return bytes.toByteArray();
        }
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return bytes.toByteArray();
    }
}
