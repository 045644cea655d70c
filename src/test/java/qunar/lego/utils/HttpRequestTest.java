package qunar.lego.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;


import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    private HttpServer proxy;
    private String received;
    private String contentType;

    @Before
    public void startProxy() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below for the proxy URL.
        proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/relay", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Body and Content-Type are recorded exactly as the proxy received them.
                received = new String(readAll(exchange.getRequestBody()), "UTF-8");
                contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                byte[] reply = "{\"status\":0}".getBytes("UTF-8");
                // The fixed length matches the reply, and close() ends the exchange.
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
                exchange.close();
            }
        });
        proxy.start();
    }

    @After
    public void stopProxy() {
        // Stopping frees the port, so each test starts its own server.
        proxy.stop(0);
    }

    @Test
    public void bodyGoesToTheProxyWhenTheServerIsUnreachable() throws IOException {
        // Binding port 0 and then closing the socket leaves a port with no listener, so the
        // connection is refused.
        String unreachable = "http://127.0.0.1:" + closedPort() + "/login";
        byte[] body = "pid=10020&id=%7B%7D".getBytes("UTF-8");

        HttpRequest request = new HttpRequest(RuntimeEnvironment.getApplication(), unreachable, body);
        try {
            // Without a proxy URL, the connection failure reaches the caller as an IOException.
            request.execute();
            fail("no proxy: the failure reaches the caller");
        } catch (IOException expected) {
        }

        // The same request object is sent again, this time through the proxy.
        request.setProxyUrl("http://127.0.0.1:" + proxy.getAddress().getPort() + "/relay");
        HttpResponse response = request.execute();
        assertEquals(200, response.statusCode);
        assertEquals("{\"status\":0}", new String(response.body, "UTF-8"));
        // The body reaches the proxy byte for byte, still percent-encoded, as a form post.
        assertEquals("pid=10020&id=%7B%7D", received);
        assertEquals("application/x-www-form-urlencoded", contentType);
    }

    private static int closedPort() throws IOException {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
