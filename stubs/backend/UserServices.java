/*
 * Part of the backend stand-in (see Backend): sign-in, register, password recovery, favourites by
 * city. Sign-in is a plain stand-in: the users of data.json ("users") and
 * user.json ("userAccounts"), and those registered through the app, log in with their password;
 * a wrong password is refused. It sends no text messages: each verify code (and the password a
 * registration sends) is handed out on this machine instead, as a line on standard output
 * ("backend: code 123456 for 13912345678") and through lastCode(phone) for tests. A phone's codes
 * follow from the phone and how many it has had, so the same steps get the same codes each run.
 * A login asked for on a pending request (see PENDING) carries it out for the user.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class UserServices {

    /** How long a login stays valid, in milliseconds. */
    static final long SESSION_MILLIS = 30L * 24 * 60 * 60 * 1000;

    /**
     * The requests a login is asked for on (loginT): a favourite added (7) or removed (8), a
     * comment written (15) while logged out. The login carries out the request in its paramJson
     * for the user and hands its reply back in paramData.
     */
    static final Map<Integer, String> PENDING = Map.of(7, "h_hcoll", 8, "h_hdcoll", 15, "h_hotelcommentedit");

    private static final Map<String, String> CODES = new ConcurrentHashMap<String, String>();
    private static final Map<String, Integer> SENT = new ConcurrentHashMap<String, Integer>();

    private UserServices() {
    }

    static void register(Backend backend) {
        List<JSONObject> users = backend.list("users");
        for (String key : new String[] {"users", "userAccounts"}) {
            JSONArray known = backend.data.getJSONArray(key);
            for (int i = 0; known != null && i < known.size(); i++) {
                users.add(new JSONObject(new LinkedHashMap<String, Object>(known.getJSONObject(i))));
            }
        }
        backend.register("p_ucLogin", UserServices::login);
        backend.register("p_ucLogout", UserServices::logout);
        backend.register("p_ucQuickRegister", UserServices::quickRegister);
        backend.register("p_ucQuickLogin", UserServices::quickLogin);
        backend.register("p_ucVerify", UserServices::verify);
        backend.register("p_ucGetVerifyCodeAgain", UserServices::verifyCodeAgain);
        backend.register("p_ucFindPwd", UserServices::findPwd);
        backend.register("p_ucFindPwdInputCheckcode", UserServices::findPwdInputCheckcode);
        backend.register("p_ucResendPwdMessage", UserServices::resendPwd);
        backend.register("p_ucUpdateCookie", UserServices::updateCookie);
        backend.register("h_hcitycolls", UserServices::cityCollections);
    }

    /** The last code handed out for the phone, or null. */
    public static String lastCode(String phone) {
        return CODES.get(phone);
    }

    /** Hands out a new 6-digit code for the phone and returns it. */
    static String sendCode(String phone) {
        return handOut(phone, nextCode(phone));
    }

    /** The phone's next 6-digit code, from the number and how many codes it has had. */
    static String nextCode(String phone) {
        int n = SENT.merge(phone, 1, Integer::sum);
        return String.format("%06d", new Random(phone.hashCode() * 31L + n).nextInt(1000000));
    }

    /** Whether the code is the phone's last one; a matching code is used up. */
    static boolean checkCode(String phone, String code) {
        return phone != null && code != null && CODES.remove(phone, code);
    }

    private static String handOut(String phone, String code) {
        CODES.put(phone, code);
        System.out.println("backend: code " + code + " for " + phone);
        return code;
    }

    /** The user whose field is the value (empty values match no one), or null. */
    static JSONObject find(Call call, String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        List<JSONObject> users = call.backend.list("users");
        synchronized (users) {
            for (JSONObject user : users) {
                if (value.equals(user.getString(field))) {
                    return user;
                }
            }
        }
        return null;
    }

    private static JSONObject byName(Call call, String name) {
        JSONObject user = find(call, "userName", name);
        return user != null ? user : find(call, "phone", name);
    }

    private static int loginT(Call call) {
        int loginT = call.param.getIntValue("loginT");
        return loginT > 0 ? loginT : 1;
    }

    /**
     * The user as the user centre replies (uinfo and, for a finished login, a session: its expiry
     * and cookies).
     */
    static JSONObject userData(JSONObject user, int loginT, boolean session) {
        JSONObject info = new JSONObject();
        info.put("uuid", user.getString("uuid"));
        info.put("userid", user.getString("userId"));
        info.put("uname", user.getString("userName"));
        String name = user.getString("name");
        info.put("displayName", name != null && !name.isEmpty() ? name : user.getString("userName"));
        info.put("email", user.getString("email"));
        info.put("phone", user.getString("phone"));
        info.put("loginT", loginT);
        info.put("isactive", user.getBooleanValue("active") || !user.containsKey("active") ? 1 : 0);
        JSONObject data = new JSONObject();
        data.put("uinfo", info);
        if (session) {
            info.put("exptime", String.valueOf(System.currentTimeMillis() + SESSION_MILLIS));
            data.put("UCookie", cookies());
        }
        return data;
    }

    private static JSONObject cookies() {
        JSONObject cookie = new JSONObject();
        for (String name : new String[] {"qcookie", "vcookie", "tcookie"}) {
            cookie.put(name, UUID.randomUUID().toString());
        }
        return cookie;
    }

    /**
     * Name (user name or phone) and password. An account with no phone must add one first (413);
     * one not yet activated must verify its phone first (412).
     */
    static Object login(Call call) throws Exception {
        JSONObject user = byName(call, call.param.getString("uname"));
        if (user == null || !user.getString("password").equals(call.param.getString("pwd"))) {
            return Call.fail(1, "用户名或密码错误");
        }
        return signIn(call, user);
    }

    /** The user logged in, and the request the login was asked for on carried out. */
    private static JSONObject signIn(Call call, JSONObject user) throws Exception {
        JSONObject reply = signIn(user, loginT(call));
        String name = PENDING.get(loginT(call));
        String paramJson = call.param.getString("paramJson");
        Backend.Service service = name == null ? null : call.backend.service(name);
        if (reply.getJSONObject("bstatus").getIntValue("code") == 0 && service != null
                && paramJson != null && !paramJson.isEmpty()) {
            JSONObject param = JSON.parseObject(paramJson);
            param.put("userName", user.getString("userName"));
            param.put("uuid", user.getString("uuid"));
            JSONObject common = new JSONObject(new LinkedHashMap<String, Object>(call.common));
            common.put("un", user.getString("userName"));
            common.put("t", name);
            Object done = service.handle(new Call(call.backend, call.path, name, common, param, call.files));
            reply.getJSONObject("data").getJSONObject("uinfo").put("paramData", JSON.toJSONString(done));
        }
        return reply;
    }

    private static JSONObject signIn(JSONObject user, int loginT) {
        String phone = user.getString("phone");
        if (phone == null || phone.isEmpty()) {
            JSONObject reply = Call.fail(413, "请绑定手机号");
            reply.put("data", userData(user, loginT, false));
            return reply;
        }
        if (user.containsKey("active") && !user.getBooleanValue("active")) {
            JSONObject reply = Call.fail(412, "账号尚未激活，请验证手机号");
            reply.put("data", userData(user, loginT, false));
            return reply;
        }
        return Call.ok(userData(user, loginT, true));
    }

    static Object logout(Call call) {
        if (find(call, "uuid", call.param.getString("uuid")) == null) {
            return Call.fail(600, "登录已失效");
        }
        return Call.ok(null);
    }

    /**
     * A new account for the phone, named by the phone; its password is sent to the phone, and the
     * app logs in with it.
     */
    static Object quickRegister(Call call) {
        String phone = call.param.getString("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return Call.fail(1, "请输入正确的手机号");
        }
        List<JSONObject> users = call.backend.list("users");
        JSONObject user;
        synchronized (users) {
            if (byName(call, phone) != null) {
                return Call.fail(1, "该手机号已注册，请直接登录");
            }
            user = new JSONObject();
            user.put("userName", phone);
            user.put("phone", phone);
            user.put("uuid", UUID.randomUUID().toString());
            user.put("userId", String.valueOf(1000 + users.size() + 1));
            user.put("name", phone);
            user.put("password", sendCode(phone));
            users.add(user);
        }
        return Call.ok(userData(user, loginT(call), false));
    }

    /** Sends the password of the phone's account again. */
    static Object resendPwd(Call call) {
        JSONObject user = find(call, "phone", call.param.getString("phone"));
        if (user == null) {
            return Call.fail(1, "该手机号未注册");
        }
        handOut(user.getString("phone"), user.getString("password"));
        return Call.ok(userData(user, loginT(call), false));
    }

    /** A login by the code of a link sent to the phone. */
    static Object quickLogin(Call call) throws Exception {
        String code = call.param.getString("code");
        for (Map.Entry<String, String> sent : CODES.entrySet()) {
            JSONObject user = find(call, "phone", sent.getKey());
            if (user != null && checkCode(sent.getKey(), code)) {
                return signIn(call, user);
            }
        }
        return Call.fail(1, "登录链接已失效");
    }

    private static JSONObject caller(Call call) {
        JSONObject user = find(call, "uuid", call.param.getString("uuid"));
        return user != null ? user : byName(call, call.param.getString("uname"));
    }

    /** Activates the account with the code sent to its phone, and logs it in. */
    static Object verify(Call call) throws Exception {
        JSONObject user = caller(call);
        if (user == null) {
            return Call.fail(600, "登录已失效");
        }
        if (!checkCode(user.getString("phone"), call.param.getString("veryifycode"))) {
            return Call.fail(1, "激活码错误");
        }
        user.put("active", true);
        return signIn(call, user);
    }

    static Object verifyCodeAgain(Call call) {
        JSONObject user = caller(call);
        if (user == null) {
            return Call.fail(600, "登录已失效");
        }
        sendCode(user.getString("phone"));
        JSONObject reply = Call.ok(null);
        reply.getJSONObject("bstatus").put("des", "激活码已发送至" + user.getString("phone"));
        return reply;
    }

    /** Sends a code to the phone of an account, for a new password. */
    static Object findPwd(Call call) {
        JSONObject user = find(call, "phone", call.param.getString("phone"));
        if (user == null) {
            return Call.fail(1, "该手机号未注册");
        }
        sendCode(user.getString("phone"));
        return Call.ok(null);
    }

    /** The code sent to the phone and a new password: the password is set and the user logged in. */
    static Object findPwdInputCheckcode(Call call) throws Exception {
        JSONObject user = find(call, "phone", call.param.getString("phone"));
        if (user == null) {
            return Call.fail(1, "该手机号未注册");
        }
        if (!checkCode(user.getString("phone"), call.param.getString("checkcode"))) {
            return Call.fail(1, "验证码错误");
        }
        user.put("password", call.param.getString("pwd"));
        user.put("active", true);
        return signIn(call, user);
    }

    /** A new expiry and new cookies for a signed-in user's session. */
    static Object updateCookie(Call call) {
        JSONObject user = find(call, "uuid", call.param.getString("uuid"));
        if (user == null) {
            return Call.fail(-1, "登录已失效");
        }
        JSONObject data = new JSONObject();
        data.put("uuid", user.getString("uuid"));
        data.put("expTime", String.valueOf(System.currentTimeMillis() + SESSION_MILLIS));
        data.put("UCookie", cookies());
        return Call.ok(data);
    }

    /**
     * The favourites of the user (the request's userName, else the common "un"; with neither,
     * those of the device "uid" saved without a user), newest first, grouped by city in the order
     * of each city's newest.
     */
    static Object cityCollections(Call call) {
        String userName = call.param.getString("userName");
        if (userName == null || userName.isEmpty()) {
            userName = call.common.getString("un") == null ? "" : call.common.getString("un");
        }
        String uid = call.common.getString("uid");
        List<JSONObject> favorites = new ArrayList<JSONObject>();
        List<JSONObject> all = call.backend.list("favorites");
        synchronized (all) {
            for (JSONObject favorite : all) {
                String owner = favorite.getString("userName") == null ? "" : favorite.getString("userName");
                if (!userName.isEmpty() ? userName.equals(owner)
                        : owner.isEmpty() && uid != null && uid.equals(favorite.getString("uid"))) {
                    favorites.add(favorite);
                }
            }
        }
        favorites.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        Map<String, JSONObject> cities = new LinkedHashMap<String, JSONObject>();
        for (JSONObject favorite : favorites) {
            JSONObject hotel = hotel(call.backend.data, favorite.getString("seq"));
            if (hotel == null) {
                continue;
            }
            JSONObject city = HotelSearchServices.city(call.backend.data, hotel.getString("city"));
            String cityName = city != null ? city.getString("cityName") : hotel.getString("city");
            JSONObject group = cities.get(hotel.getString("city"));
            if (group == null) {
                group = new JSONObject();
                group.put("city", cityName);
                group.put("cityUrl", hotel.getString("city"));
                group.put("hotels", new JSONArray());
                cities.put(hotel.getString("city"), group);
            }
            group.getJSONArray("hotels").add(collection(hotel, cityName, favorite, userName));
        }
        JSONObject data = new JSONObject();
        data.put("cities", new JSONArray(new ArrayList<Object>(cities.values())));
        return Call.ok(data);
    }

    private static JSONObject collection(JSONObject hotel, String cityName, JSONObject favorite,
            String userName) {
        JSONObject item = new JSONObject();
        item.put("id", hotel.getString("seq"));
        item.put("name", hotel.getString("name"));
        item.put("address", hotel.getString("address"));
        item.put("phone", hotel.getString("phone"));
        item.put("city", cityName);
        item.put("cityTag", cityName);
        item.put("cityUrl", hotel.getString("city"));
        item.put("gpoint", hotel.getDoubleValue("lat") + "," + hotel.getDoubleValue("lng"));
        int star = hotel.getIntValue("star");
        String level = star > 0 && star < HotelSearchServices.STAR_NAMES.length
                ? HotelSearchServices.STAR_NAMES[star] : "";
        item.put("dcText", level);
        item.put("desc", (level + " " + hotel.getString("address")).trim());
        item.put("collectPrice", String.valueOf(HotelSearchServices.price(hotel)));
        item.put("createDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(favorite.getLongValue("time"))));
        item.put("userName", userName);
        return item;
    }

    private static JSONObject hotel(JSONObject data, String seq) {
        JSONArray hotels = data.getJSONArray("hotels");
        for (int i = 0; seq != null && i < hotels.size(); i++) {
            if (seq.equals(hotels.getJSONObject(i).getString("seq"))) {
                return hotels.getJSONObject(i);
            }
        }
        return null;
    }
}
