/*
 * Part of the backend stand-in (see Backend): the signed-in user's account, over the
 * store's "users" (UserServices) and "contacts" (BookingServices). Changing the password checks
 * the current one; adding or changing the phone checks the number, sends a code to it (through
 * UserServices, which hands codes out on this machine) and binds it once the code comes back,
 * taking it from an account that held it; contacts are added, changed and deleted in the shape
 * p_omContacts replies. The balance account is account.json's balance of the user plus the
 * cashback of their orders; it is open once the user has a payment password, which the payment
 * password service (a plain URL, PAY_PASSWORD_PATH) sets with a code sent to the phone.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

final class AccountServices {

    /** The path of the payment password service, which the account item hands the app. */
    static final String PAY_PASSWORD_PATH = "/account/createPayPassword";
    static final String AGREEMENT_PATH = "/account/agreement";

    private static final AtomicLong IDS = new AtomicLong(100);

    private AccountServices() {
    }

    static void register(Backend backend) {
        backend.register("p_ucModifyPwd", AccountServices::modifyPwd);
        backend.register("p_ucAddOrUpdatePhoneCheck", AccountServices::checkPhone);
        backend.register("p_ucAddOrUpdatePhone", AccountServices::sendPhoneCode);
        backend.register("p_ucAddOrUpdatePhoneInputVC", AccountServices::bindPhone);
        backend.register("p_addContacts", AccountServices::addContact);
        backend.register("p_updateContacts", AccountServices::updateContact);
        backend.register("p_delContacts", AccountServices::deleteContact);
        backend.register("p_accountBalance", AccountServices::balance);
        backend.register("p_accountGetItem", AccountServices::accountItem);
        backend.register("p_accountCode", AccountServices::accountCode);
        backend.registerPath(PAY_PASSWORD_PATH, AccountServices::createPayPassword);
        backend.registerPath(AGREEMENT_PATH,
                call -> call.backend.data.getString("accountAgreement").getBytes(StandardCharsets.UTF_8));
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private static int loginT(Call call) {
        int loginT = call.param.getIntValue("loginT");
        return loginT > 0 ? loginT : 1;
    }

    /** The current password, and a new one of 6 to 50 characters that differs from it. */
    static Object modifyPwd(Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return Call.fail(600, "登录已失效，请重新登录");
        }
        String newPwd = call.param.getString("newPwd");
        if (!user.getString("password").equals(call.param.getString("oldPwd"))) {
            return Call.fail(1, "当前密码错误");
        }
        if (newPwd == null || newPwd.length() < 6 || newPwd.length() > 50) {
            return Call.fail(1, "新密码须为6到50位");
        }
        if (newPwd.equals(user.getString("password"))) {
            return Call.fail(1, "新密码不能与当前密码相同");
        }
        user.put("password", newPwd);
        return Call.ok(UserServices.userData(user, loginT(call), false));
    }

    /** A new phone for the account: 1 asks to confirm taking it from the account that holds it. */
    static Object checkPhone(Call call) {
        String phone = call.param.getString("phone");
        if (!isPhone(phone)) {
            return Call.fail(2, "请输入正确的手机号");
        }
        if (phone.equals(call.param.getString("oldPhone"))) {
            return Call.fail(3, "新手机号与当前手机号相同");
        }
        if (UserServices.find(call, "phone", phone) != null) {
            return Call.fail(1, "该手机号已绑定其他账号，继续将解除原绑定");
        }
        return Call.ok(null);
    }

    /**
     * Sends a code to the new phone; an account that has a phone gives its password first. The
     * reply's user carries the new phone.
     */
    static Object sendPhoneCode(Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return Call.fail(600, "登录已失效，请重新登录");
        }
        String phone = call.param.getString("phone");
        if (!isPhone(phone)) {
            return Call.fail(1, "请输入正确的手机号");
        }
        if (!empty(user.getString("phone")) && !user.getString("password").equals(call.param.getString("pwd"))) {
            return Call.fail(1, "密码错误");
        }
        UserServices.sendCode(phone);
        JSONObject data = UserServices.userData(user, loginT(call), false);
        data.getJSONObject("uinfo").put("phone", phone);
        JSONObject reply = Call.ok(data);
        reply.getJSONObject("bstatus").put("des", "验证码已发送至" + phone);
        return reply;
    }

    /** The code sent to the new phone: the phone is bound to the user, who stays logged in. */
    static Object bindPhone(Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return Call.fail(600, "登录已失效，请重新登录");
        }
        String phone = call.param.getString("phone");
        if (!UserServices.checkCode(phone, call.param.getString("checkcode"))) {
            return Call.fail(1, "验证码错误");
        }
        JSONObject holder = UserServices.find(call, "phone", phone);
        if (holder != null && holder != user) {
            holder.put("phone", "");
        }
        user.put("phone", phone);
        JSONObject reply = Call.ok(UserServices.userData(user, loginT(call), true));
        reply.getJSONObject("bstatus").put("des", "手机号绑定成功");
        return reply;
    }

    /** The signed-in user's name, or null. */
    private static String userName(Call call) {
        JSONObject user = call.user();
        return user == null ? null : user.getString("userName");
    }

    /** A contact's name and phone as the app checks them, or null when both are right. */
    private static JSONObject refusal(Call call) {
        if (empty(call.param.getString("cname"))) {
            return Call.fail(1, "请输入联系人姓名");
        }
        if (!isPhone(call.param.getString("cphone"))) {
            return Call.fail(1, "请输入正确的手机号");
        }
        return null;
    }

    /** The request's contact fields put on the stored contact; addresses with no place are left out. */
    private static JSONObject fill(JSONObject contact, Call call) {
        JSONObject seed = new JSONObject(new LinkedHashMap<String, Object>(contact));
        seed.put("name", call.param.getString("cname").trim());
        seed.put("tel", call.param.getString("cphone").trim());
        seed.put("email", call.param.getString("cemail"));
        JSONArray addresses = new JSONArray();
        JSONArray sent = call.param.getJSONArray("addresses");
        for (int i = 0; sent != null && i < sent.size(); i++) {
            JSONObject address = new JSONObject(sent.getJSONObject(i));
            if (empty(address.getString("province")) && empty(address.getString("detail"))) {
                continue;
            }
            if (empty(address.getString("addressId"))) {
                address.put("addressId", "a" + IDS.incrementAndGet());
            }
            addresses.add(address);
        }
        seed.put("addresses", addresses);
        contact.putAll(BookingServices.contact(seed));
        return contact;
    }

    /** The stored contact of the user by its id, or null. */
    private static JSONObject contact(Call call, String userName) {
        String id = call.param.getString("cid");
        synchronized (call.backend.list("contacts")) {
            for (JSONObject contact : call.backend.list("contacts")) {
                if (userName.equals(contact.getString("userName")) && contact.getString("id").equals(id)) {
                    return contact;
                }
            }
        }
        return null;
    }

    /** A new contact of the user; replies with all their contacts. */
    static Object addContact(Call call) {
        String userName = userName(call);
        if (userName == null) {
            return Call.fail(12014, "登录已失效，请重新登录");
        }
        JSONObject refused = refusal(call);
        if (refused != null) {
            return refused;
        }
        JSONObject contact = new JSONObject();
        contact.put("userName", userName);
        contact.put("id", "c" + IDS.incrementAndGet());
        call.backend.list("contacts").add(fill(contact, call));
        return BookingServices.contacts(call);
    }

    static Object updateContact(Call call) {
        String userName = userName(call);
        if (userName == null) {
            return Call.fail(600, "登录已失效，请重新登录");
        }
        JSONObject refused = refusal(call);
        if (refused != null) {
            return refused;
        }
        JSONObject contact = contact(call, userName);
        if (contact == null) {
            return Call.fail(1, "没有找到该联系人");
        }
        fill(contact, call);
        return BookingServices.contacts(call);
    }

    static Object deleteContact(Call call) {
        String userName = userName(call);
        if (userName == null) {
            return Call.fail(600, "登录已失效，请重新登录");
        }
        JSONObject contact = contact(call, userName);
        if (contact == null) {
            return Call.fail(1, "没有找到该联系人");
        }
        call.backend.list("contacts").remove(contact);
        return BookingServices.contacts(call);
    }

    /** account.json's balance account of the user, or null. */
    private static JSONObject seededAccount(Call call, String userName) {
        JSONArray accounts = call.backend.data.getJSONArray("accountBalances");
        for (int i = 0; accounts != null && i < accounts.size(); i++) {
            if (userName.equals(accounts.getJSONObject(i).getString("userName"))) {
                return accounts.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * The balance account: account.json's balance plus the cashback of the user's orders. An
     * account with no payment password yet asks to be completed (needActive); a user with neither
     * has none (2).
     */
    static Object balance(Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return Call.fail(500, "登录已失效，请重新登录");
        }
        String userName = user.getString("userName");
        JSONObject seeded = seededAccount(call, userName);
        boolean open = !empty(user.getString("payPassword"));
        if (seeded == null && !open) {
            return Call.fail(2, "您还没有开通余额账户");
        }
        double balance = seeded == null ? 0 : seeded.getDoubleValue("balance");
        List<JSONObject> orders = call.backend.list("orders");
        synchronized (orders) {
            for (JSONObject order : orders) {
                if (userName.equals(order.getString("userName")) && order.getJSONObject("cashback") != null) {
                    balance += order.getJSONObject("cashback").getDoubleValue("amount");
                }
            }
        }
        JSONObject data = new JSONObject();
        data.put("balance", balance);
        data.put("accountName", userName);
        data.put("accountPhone", user.getString("phone"));
        data.put("needActive", !open);
        return Call.ok(data);
    }

    /** The items of the form that opens the account, and where it is posted. */
    static Object accountItem(Call call) {
        if (call.user() == null) {
            return Call.fail(500, "登录已失效，请重新登录");
        }
        JSONObject createItem = call.backend.data.getJSONObject("accountCreateItem").clone();
        JSONObject read = createItem.getJSONObject("readContent").clone();
        read.put("readURL", call.backend.url() + AGREEMENT_PATH);
        createItem.put("readContent", read);
        JSONObject data = new JSONObject();
        data.put("createHttpsURL", call.backend.url() + PAY_PASSWORD_PATH);
        data.put("createItem", createItem);
        return Call.ok(data);
    }

    /** A code sent to the phone the account is opened with. */
    static Object accountCode(Call call) {
        if (call.user() == null) {
            return Call.fail(500, "登录已失效，请重新登录");
        }
        String mobile = call.param.getString("mobile");
        if (!isPhone(mobile)) {
            return Call.fail(1, "请输入正确的手机号");
        }
        UserServices.sendCode(mobile);
        JSONObject data = new JSONObject();
        data.put("status", 0);
        data.put("statusmsg", "验证码已发送");
        JSONObject reply = Call.ok(data);
        reply.getJSONObject("bstatus").put("des", "验证码已发送至" + mobile);
        return reply;
    }

    /**
     * The payment password service: the fields "c" and "b" as the hotel server's; the code sent to
     * the phone, and a password of 6 digits, open the account. The reply is plain JSON.
     */
    static Object createPayPassword(Call call) throws Exception {
        String b = call.param.getString("b");
        JSONObject param = b == null ? new JSONObject() : JSON.parseObject(Backend.decrypt(b, Backend.PARAM_KEY));
        JSONObject user = UserServices.find(call, "userName", param.getString("loginName"));
        if (user == null) {
            return Call.fail(500, "登录已失效，请重新登录");
        }
        String password = param.getString("password");
        if (password == null || !password.matches("\\d{6}")) {
            return Call.fail(1, "交易密码须为6位数字");
        }
        if (!UserServices.checkCode(param.getString("telNo"), param.getString("authCode"))) {
            return Call.fail(1, "验证码错误");
        }
        user.put("payPassword", password);
        user.put("identityType", param.getString("identityType"));
        user.put("identityCode", param.getString("identityCode"));
        JSONObject reply = Call.ok(null);
        reply.getJSONObject("bstatus").put("des", "余额账户开通成功");
        reply.put("userId", user.getString("userId"));
        reply.put("createStatus", "1");
        return reply;
    }
}
