/*
 * Part of the backend stand-in (see Backend): the push side of the server. It keeps the push
 * client ids the app registers (p_rtoken) and the last-minute remind switch (h_rpushlm,
 * h_cancelpushlm), answers a pushed message by its id (p_hiosmsgbyid) from push.json and marks
 * messages read (p_changemsgreadedbyid). payload() is what the push service carries to the phone
 * for a message. The device identifier's upload (IDENTIFIER_PATH) is checked by its sign and
 * kept in the list "identifiers".
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class PushServices {

    /** Where the identifier library's setting "loginUrl" points. */
    public static final String IDENTIFIER_PATH = "/identifier/androidLogin";

    private PushServices() {
    }

    static void register(Backend backend) {
        backend.register("p_rtoken", PushServices::registerToken);
        backend.register("h_rpushlm", call -> lastMinuteRemind(call, true));
        backend.register("h_cancelpushlm", call -> lastMinuteRemind(call, false));
        backend.register("p_hiosmsgbyid", PushServices::messageById);
        backend.register("p_changemsgreadedbyid", PushServices::markRead);
        backend.registerPath(IDENTIFIER_PATH, PushServices::identify);
    }

    /** The push payload of message msgid (id, title, content), as the push service delivers it. */
    public static byte[] payload(Backend backend, String msgid) {
        JSONObject message = find(backend, msgid);
        JSONObject payload = new JSONObject();
        payload.put("id", message.getString("msgid"));
        payload.put("title", message.getString("title"));
        payload.put("content", message.getString("content"));
        return payload.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    private static Object registerToken(Call call) {
        String token = call.param.getString("token");
        if (token == null || token.isEmpty()) {
            return Call.fail(1, "token为空");
        }
        JSONObject entry = new JSONObject();
        entry.put("token", token);
        entry.put("tokenType", call.param.getIntValue("tokenType"));
        entry.put("username", call.param.getString("username"));
        entry.put("uid", call.common.getString("uid"));
        call.backend.list("pushTokens").removeIf(e -> token.equals(e.getString("token")));
        call.backend.list("pushTokens").add(entry);
        return Call.ok(null);
    }

    private static Object lastMinuteRemind(Call call, boolean on) {
        String uid = call.common.getString("uid");
        call.backend.list("lastminRemind").removeIf(e -> uid != null && uid.equals(e.getString("uid")));
        JSONObject entry = new JSONObject();
        entry.put("uid", uid);
        entry.put("on", on);
        call.backend.list("lastminRemind").add(entry);
        return Call.ok(null);
    }

    private static Object messageById(Call call) {
        JSONObject message = find(call.backend, call.param.getString("id"));
        if (message == null) {
            return Call.fail(1, "消息不存在");
        }
        JSONObject reply = message.clone();
        reply.put("readtype", isRead(call.backend, message.getString("msgid")) ? 1 : 0);
        JSONObject data = new JSONObject();
        data.put("message", reply);
        return Call.ok(data);
    }

    private static Object markRead(Call call) {
        String id = call.param.getString("id");
        if (find(call.backend, id) == null) {
            return Call.fail(1, "消息不存在");
        }
        if (!isRead(call.backend, id)) {
            JSONObject entry = new JSONObject();
            entry.put("msgid", id);
            call.backend.list("pushRead").add(entry);
        }
        int unread = 0;
        for (Object o : messages(call.backend)) {
            if (!isRead(call.backend, ((JSONObject) o).getString("msgid"))) {
                unread++;
            }
        }
        JSONObject read = new JSONObject();
        read.put("serviceUnread", unread);
        JSONObject data = new JSONObject();
        data.put("read", read);
        return Call.ok(data);
    }

    /**
     * An identifier upload: its fields in the order the library writes them, then "sign", the MD5
     * of all before it. Status 0 when the sign holds and the ids and device data are there.
     */
    private static Object identify(Call call) throws Exception {
        StringBuilder query = new StringBuilder();
        for (String key : new String[] {"pid", "oid", "data", "id", "t"}) {
            if (call.param.containsKey(key)) {
                query.append(query.length() == 0 ? "" : "&").append(key).append('=')
                        .append(URLEncoder.encode(call.param.getString(key), "UTF-8"));
            }
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest(query.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder sign = new StringBuilder();
        for (byte b : digest) {
            sign.append(String.format("%02x", b));
        }
        JSONObject reply = new JSONObject();
        boolean valid = sign.toString().equals(call.param.getString("sign"))
                && call.param.getString("pid") != null && call.param.getString("id") != null
                && call.param.getString("data") != null;
        reply.put("status", valid ? 0 : 1);
        if (valid) {
            JSONObject entry = new JSONObject();
            entry.put("pid", call.param.getString("pid"));
            entry.put("id", JSONObject.parseObject(call.param.getString("id")));
            entry.put("data", JSONObject.parseObject(call.param.getString("data")));
            call.backend.list("identifiers").add(entry);
        }
        return reply;
    }

    private static JSONArray messages(Backend backend) {
        return backend.data.getJSONArray("pushMessages");
    }

    private static JSONObject find(Backend backend, String msgid) {
        for (Object o : messages(backend)) {
            if (((JSONObject) o).getString("msgid").equals(msgid)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static boolean isRead(Backend backend, String msgid) {
        synchronized (backend.list("pushRead")) {
            for (JSONObject e : backend.list("pushRead")) {
                if (msgid.equals(e.getString("msgid"))) {
                    return true;
                }
            }
        }
        return false;
    }
}
