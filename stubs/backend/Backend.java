/*
 * Stand-in for the app's backend servers: the hotel server that every request of
 * task.net.Request goes to, and the payment module's servers. It is not the real service; it is a
 * small HTTP server on 127.0.0.1 (a free port) that decodes what the app sends, dispatches on the
 * service name (the hotel server's requests) or on the URL path (the payment module's requests,
 * files), and computes each reply from the request, its data files (stubs/backend/data.json and
 * each area's own *.json beside it, merged) and an in-memory store. Replies are JSON that parses into the service's result class.
 *
 * Each area registers its services in its own class (StartupServices, ...), listed in
 * registerAreas(). Sign-in and payment are plain stand-ins: known users log in with their password,
 * payments stay unpaid unless a test's own call marks them paid.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Backend implements HttpHandler {

    /** The path of the hotel server; the app's "COMMENURL" setting is url() + HOTEL_PATH. */
    public static final String HOTEL_PATH = "/ca";

    /** The keys of the app's request fields "c" (common params) and "b" (the request param). */
    static final String COMMON_KEY = "6000" + "CKEY_PLACEHOLDER";
    static final String PARAM_KEY = "VKEY_PLACEHOLDER";

    /** A service: computes the reply to one call. */
    public interface Service {
        Object handle(Call call) throws Exception;
    }

    private static Backend instance;

    private final HttpServer server;
    private final ExecutorService executor;
    /** The contents of the data files, merged (one top-level key each). */
    public final JSONObject data;
    private final Map<String, Service> services = new ConcurrentHashMap<String, Service>();
    private final Map<String, Service> paths = new ConcurrentHashMap<String, Service>();
    private final Map<String, List<JSONObject>> store = new ConcurrentHashMap<String, List<JSONObject>>();

    private Backend(JSONObject data) throws IOException {
        this.data = data;
        registerAreas();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        executor = Executors.newCachedThreadPool(new DaemonThreads());
        server.setExecutor(executor);
        server.start();
    }

    private void registerAreas() {
        StartupServices.register(this);
        HotelSearchServices.register(this);
        CityServices.register(this);
        DetailServices.register(this);
        BookingServices.register(this);
        PayServices.register(this);
        OrderServices.register(this);
        CommentServices.register(this);
        UserServices.register(this);
        AccountServices.register(this);
        InfoServices.register(this);
        PushServices.register(this);
        TileServices.register(this);
    }

    /** Starts the server once (per class loader) and returns it. */
    public static synchronized Backend start() {
        if (instance == null) {
            try {
                JSONObject data = new JSONObject();
                File[] files = dataFile().getParentFile().listFiles();
                Arrays.sort(files);
                for (File file : files) {
                    if (file.getName().endsWith(".json")) {
                        data.putAll(JSON.parseObject(new String(Files.readAllBytes(file.toPath()),
                                StandardCharsets.UTF_8)));
                    }
                }
                instance = new Backend(data);
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in cannot start", e);
            }
        }
        return instance;
    }

    /** The running server, or null. */
    public static synchronized Backend get() {
        return instance;
    }

    /** Stops the server; the next start() begins again from the data files. */
    public static synchronized void stop() {
        if (instance != null) {
            instance.server.stop(0);
            instance.executor.shutdownNow();
            instance = null;
        }
    }

    private static File dataFile() {
        String path = System.getProperty("backend.data");
        if (path != null) {
            return new File(path);
        }
        return new File(System.getProperty("basedir", "."), "stubs/backend/data.json").getAbsoluteFile();
    }

    /** http://127.0.0.1:PORT */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The URL the app's "COMMENURL" setting takes. */
    public String hotelUrl() {
        return url() + HOTEL_PATH;
    }

    /** Serves a hotel server service by its name (ServiceMap's names, e.g. "p_login"). */
    public void register(String name, Service service) {
        services.put(name, service);
    }

    /** Serves requests to a URL path (the payment module's services, files). */
    public void registerPath(String path, Service service) {
        paths.put(path, service);
    }

    /** The service of a hotel server name, or null. */
    Service service(String name) {
        return services.get(name);
    }

    /** A named list in the in-memory store (orders, contacts, received logs, ...). */
    public List<JSONObject> list(String name) {
        List<JSONObject> list = store.get(name);
        if (list == null) {
            store.putIfAbsent(name, Collections.synchronizedList(new ArrayList<JSONObject>()));
            list = store.get(name);
        }
        return list;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] reply;
        try {
            Call call = decode(exchange);
            Service service = call.name != null ? services.get(call.name) : paths.get(call.path);
            if (service == null) {
                status = 404;
                reply = ("no such service: " + (call.name != null ? call.name : call.path))
                        .getBytes(StandardCharsets.UTF_8);
            } else {
                Object result = service.handle(call);
                reply = result instanceof byte[] ? (byte[]) result
                        : JSON.toJSONString(result).getBytes(StandardCharsets.UTF_8);
                if (call.name != null && !(result instanceof byte[])) {
                    reply = frame(reply, call.common.getString("ke"));
                }
            }
        } catch (Exception e) {
            status = 500;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type",
                status == 200 ? "application/json; charset=UTF-8" : "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    /**
     * Reads the request: a hotel server request's fields "c" and "b" are decrypted into the
     * common params (with the service name "t") and the param; other requests' form fields are
     * the param. Multipart file parts go to Call.files.
     */
    private Call decode(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> fields = new HashMap<String, String>();
        Map<String, byte[]> files = new HashMap<String, byte[]>();
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), fields, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), fields);
        }
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, fields);
        }
        JSONObject common = new JSONObject();
        JSONObject param = new JSONObject();
        String name = null;
        if (HOTEL_PATH.equals(path) && fields.containsKey("c")) {
            common = JSON.parseObject(decrypt(fields.get("c"), COMMON_KEY));
            String b = fields.get("b");
            JSONObject p = b == null ? null : JSON.parseObject(decrypt(b, PARAM_KEY));
            if (p != null) {
                param = p;
            }
            name = common.getString("t");
        } else {
            param.putAll(fields);
        }
        return new Call(this, path, name, common, param, files);
    }

    /**
     * A hotel server reply as the app's Response.parseResponse reads it: 8 header bytes, head 0,
     * version 1 unpacked, the content's length, then the content masked with the request's key
     * (each byte XOR the key's bytes): no resources (0), the JSON's length, the JSON.
     */
    static byte[] frame(byte[] json, String key) {
        ByteBuffer inner = ByteBuffer.allocate(5 + json.length);
        inner.put((byte) 0).putInt(json.length).put(json);
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        byte[] content = inner.array();
        for (int i = 0; i < content.length; i++) {
            content[i] ^= k[i % k.length];
        }
        ByteBuffer out = ByteBuffer.allocate(14 + content.length);
        out.put(new byte[8]).put((byte) 0).put((byte) 0x10).putInt(content.length).put(content);
        return out.array();
    }

    /** The inverse of the app's NetworkParam.convertValue. */
    static String decrypt(String value, String key) throws Exception {
        byte[] secret = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret, "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
    }

    private static void parseForm(String form, Map<String, String> fields) throws IOException {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields,
            Map<String, byte[]> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), partStart);
            String head = new String(body, partStart, headEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = new byte[next - 2 - (headEnd + 4)];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            String name = headerValue(head, "name");
            if (headerValue(head, "filename") != null) {
                files.put(name, content);
            } else {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String headerValue(String head, String key) {
        int at = head.indexOf("; " + key + "=\"");
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 4;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
