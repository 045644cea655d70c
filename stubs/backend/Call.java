/*
 * Part of the backend stand-in (see Backend): one decoded request, and the replies' common form.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public final class Call {

    public final Backend backend;
    /** The URL path the request was posted to. */
    public final String path;
    /** The hotel server service name ("t"), or null for a request dispatched on its path. */
    public final String name;
    /** The app's common params (uid, gid, sid, vid, un, t, ...); empty for path requests. */
    public final JSONObject common;
    /** The request's own fields; never null. */
    public final JSONObject param;
    /** The multipart file parts by name. */
    public final Map<String, byte[]> files;

    Call(Backend backend, String path, String name, JSONObject common, JSONObject param,
            Map<String, byte[]> files) {
        this.backend = backend;
        this.path = path;
        this.name = name;
        this.common = common;
        this.param = param;
        this.files = files;
    }

    /**
     * The signed-in user that sent this request: the entry of the store's list "users" whose
     * "uuid" is the param's uuid, or whose "userName" is the common param "un"; null if none.
     */
    public JSONObject user() {
        String uuid = param.getString("uuid");
        String name = common.getString("un");
        synchronized (backend.list("users")) {
            for (JSONObject user : backend.list("users")) {
                if (uuid != null && uuid.equals(user.getString("uuid"))
                        || name != null && !name.isEmpty() && name.equals(user.getString("userName"))) {
                    return user;
                }
            }
        }
        return null;
    }

    /** A successful reply: bstatus code 0 and, if not null, data. */
    public static JSONObject ok(Object data) {
        JSONObject reply = status(0, "成功");
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    /** A refused request: bstatus with the code and the text the app shows. */
    public static JSONObject fail(int code, String des) {
        return status(code, des);
    }

    private static JSONObject status(int code, String des) {
        JSONObject bstatus = new JSONObject();
        bstatus.put("code", code);
        bstatus.put("des", des);
        JSONObject reply = new JSONObject();
        reply.put("bstatus", bstatus);
        return reply;
    }
}
