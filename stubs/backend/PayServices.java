/*
 * Part of the backend stand-in (see Backend): the payment module's servers, a billing
 * stand-in that takes no money. Its requests are dispatched on their URL path. The cashier shows
 * the order that the pay token names (the store's "orders", which BookingServices writes); the
 * card BIN service names the card's bank from pay.json's table and the fields that bank needs; the
 * code service sends a verify code (printed, and kept for tests); the pay service checks the
 * fields and then declines: an order stays "unpaid". Only a test's own call, markPaid, sets an
 * order paid, which the pay and pay result services then report. A request must carry the
 * module's signature: the MD5 of its non-empty fields, "&name=value" in name order.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ThreadLocalRandom;

public final class PayServices {

    /** The cashier's path, as the payment module's Constants.SDK_CASHIER_URL names it. */
    static final String CASHIER = "/sdk/v1/getcashierinfo";
    static final String CARD_BIN = "/sdk/v1/cardbin";
    static final String SEND_CODE = "/sdk/v1/sendvcode";
    static final String PAY = "/sdk/v1/pay";
    static final String PAY_RESULT = "/sdk/v1/payresult";
    /** The web page of a bank that takes payments only there, and its way back to the cashier. */
    static final String BANK_PAGE = "/bank/pay";
    static final String BANK_RETURN = "/bank/return";

    private PayServices() {
    }

    static void register(Backend backend) {
        backend.registerPath(CASHIER, ofOrder(PayServices::cashierInfo));
        backend.registerPath(CARD_BIN, ofOrder(PayServices::cardBin));
        backend.registerPath(SEND_CODE, ofOrder(PayServices::sendCode));
        backend.registerPath(PAY, ofOrder(PayServices::pay));
        backend.registerPath(PAY_RESULT, ofOrder(PayServices::payResult));
        backend.registerPath(BANK_PAGE, PayServices::bankPage);
    }

    /** A service of the order that a signed request's pay token names. */
    interface OrderService {
        Object handle(Call call, JSONObject order) throws Exception;
    }

    /** Answers a request with no such order (or an unsigned one) with the refusal. */
    static Backend.Service ofOrder(OrderService service) {
        return call -> {
            JSONObject order = order(call);
            return order == null ? refusal(call) : service.handle(call, order);
        };
    }

    /** Sets an order paid. For tests only: no request of the app leads here. */
    public static void markPaid(String orderNo) {
        synchronized (Backend.get().list("orders")) {
            for (JSONObject order : Backend.get().list("orders")) {
                if (orderNo.equals(order.getString("orderNo"))) {
                    order.put("payStatus", "paid");
                }
            }
        }
    }

    /** The last verify code sent to this phone number, or null. */
    public static String lastCode(String mobile) {
        List<JSONObject> codes = Backend.get().list("payCodes");
        synchronized (codes) {
            for (int i = codes.size() - 1; i >= 0; i--) {
                if (mobile.equals(codes.get(i).getString("mobile"))) {
                    return codes.get(i).getString("code");
                }
            }
        }
        return null;
    }

    /** A reply in the module's form (TTSPayResult, CardBinResult, CashierInfoResult). */
    static JSONObject reply(String status, String msg) {
        JSONObject reply = new JSONObject();
        reply.put("flag", true);
        reply.put("status", status);
        reply.put("statusmsg", msg);
        return reply;
    }

    static Object cashierInfo(Call call, JSONObject order) {
        if ("paid".equals(order.getString("payStatus"))) {
            return reply("1", "订单已支付，无需再次支付");
        }
        String base = call.backend.url();
        JSONObject type = new JSONObject();
        type.put("type", 1);
        type.put("payType", "1");
        type.put("menu", "银行卡支付");
        JSONArray types = new JSONArray();
        types.add(type);
        JSONObject payInfo = new JSONObject();
        payInfo.put("payToken", call.param.getString("payToken"));
        payInfo.put("payAmount", amount(order));
        payInfo.put("showAmount", "¥" + amount(order));
        payInfo.put("biz", "hotel");
        payInfo.put("contactPhone", order.getString("contactPhone"));
        payInfo.put("payTypeList", types);
        payInfo.put("cardBin", link("sdkUrl", base + CARD_BIN));
        payInfo.put("sendVcodeInfo", link("url", base + SEND_CODE));
        payInfo.put("payresultInfo", link("url", base + PAY_RESULT));
        JSONObject data = new JSONObject();
        data.put("payInfo", payInfo);
        JSONObject reply = reply("0", "");
        reply.put("data", data);
        return reply;
    }

    static Object cardBin(Call call, JSONObject order) throws Exception {
        String cardNo = call.param.getString("cardNo");
        JSONObject bank = bank(call.backend.data, cardNo);
        if (bank == null) {
            return reply("1", "卡号有误或暂不支持该银行，请核对卡号或更换银行卡");
        }
        String base = call.backend.url();
        JSONObject data = new JSONObject();
        data.put("status", 0);
        data.put("payType", "1");
        if (bank.getBooleanValue("web")) {
            JSONObject jump = new JSONObject();
            jump.put("payType", "1");
            jump.put("payUrl", base + BANK_PAGE + "?payToken="
                    + URLEncoder.encode(call.param.getString("payToken"), "UTF-8") + "&bankId=" + bank.getString("bankId"));
            jump.put("succMatchURL", base + BANK_RETURN);
            JSONObject web = new JSONObject();
            web.put("bankId", bank.getString("bankId"));
            web.put("bankName", bank.getString("name"));
            web.put("cardType", bank.getString("cardType"));
            web.put("orderNo", order.getString("orderNo"));
            web.put("amount", amount(order));
            web.put("wapAutoJumpay", jump);
            data.put("wapPayInfo", web);
        } else {
            JSONObject fields = new JSONObject();
            JSONArray needs = bank.getJSONArray("needs");
            for (int i = 0; i < needs.size(); i++) {
                JSONObject field = new JSONObject();
                field.put("name", call.backend.data.getJSONObject("payFieldNames").getString(needs.getString(i)));
                field.put("paramName", needs.getString(i));
                field.put("orderNum", String.valueOf(i + 1));
                field.put("valid", "true");
                if ("idType".equals(needs.getString(i))) {
                    field.put("values", call.backend.data.getJSONArray("payIdTypes"));
                }
                fields.put(needs.getString(i), field);
            }
            JSONObject item = new JSONObject();
            item.put("bankId", bank.getString("bankId"));
            item.put("name", bank.getString("name"));
            item.put("cardType", bank.getString("cardType"));
            item.put("venderId", "card");
            item.put("payType", "1");
            item.put("showCardInfo", bank.getString("name") + " " + bank.getString("cardTypeName")
                    + " 尾号" + cardNo.substring(cardNo.length() - 4));
            item.put("bankNeedFields", fields);
            item.put("appHttpsPayURL", base + PAY);
            data.put("nocardPayItem", item);
        }
        JSONObject reply = reply("0", "");
        reply.put("data", data);
        return reply;
    }

    static Object sendCode(Call call, JSONObject order) {
        String mobile = call.param.getString("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return reply("1", "手机号码不正确");
        }
        JSONObject code = new JSONObject();
        code.put("payToken", call.param.getString("payToken"));
        code.put("cardNo", call.param.getString("cardNo"));
        code.put("mobile", mobile);
        code.put("code", String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
        call.backend.list("payCodes").add(code);
        System.out.println("pay: verify code " + code.getString("code") + " sent to " + mobile);
        return reply("0", "验证码已发送至" + mobile.substring(0, 3) + "****" + mobile.substring(7));
    }

    /**
     * Checks the card and each field its bank needs; a paid order is reported paid, and every
     * other payment is declined.
     */
    static Object pay(Call call, JSONObject order) throws Exception {
        if ("paid".equals(order.getString("payStatus"))) {
            return reply("0", "支付成功");
        }
        JSONObject bank = bank(call.backend.data, call.param.getString("cardNo"));
        if (bank == null || bank.getBooleanValue("web") || !bank.getString("bankId").equals(call.param.getString("bankId"))) {
            return reply("1", "暂不支持该银行卡，请更换银行卡");
        }
        JSONArray needs = bank.getJSONArray("needs");
        for (int i = 0; i < needs.size(); i++) {
            String need = needs.getString(i);
            String value = field(call, need);
            String name = call.backend.data.getJSONObject("payFieldNames").getString(need);
            if (value.isEmpty()) {
                return reply("3", "请填写" + name);
            }
            if (!fieldValid(call, need, value)) {
                JSONObject reply = reply("3", name + "有误，请重新填写");
                if ("telCode".equals(need)) {
                    JSONObject clear = new JSONObject();
                    clear.put("action", "SETVALUE");
                    clear.put("value", "");
                    JSONObject refresh = new JSONObject();
                    refresh.put("telCode", clear);
                    reply.put("refreshPayinfo", refresh);
                }
                return reply;
            }
        }
        return reply("1", "支付失败：发卡行未批准本次付款，未扣款，订单仍待支付");
    }

    static Object payResult(Call call, JSONObject order) {
        return "paid".equals(order.getString("payStatus")) ? reply("0", "支付成功")
                : reply("1", "未收到银行的付款，订单仍待支付");
    }

    /** The bank's own payment page; it takes no payment here. */
    static Object bankPage(Call call) {
        JSONObject order = find(call.backend, call.param.getString("payToken"));
        String bank = call.param.getString("bankId");
        for (Object entry : call.backend.data.getJSONArray("payBanks")) {
            if (((JSONObject) entry).getString("bankId").equals(bank)) {
                bank = ((JSONObject) entry).getString("name");
            }
        }
        String page = "<html><body><h3>" + bank + " 网上支付</h3><p>"
                + (order == null ? "订单不存在" : "订单 " + order.getString("orderNo") + " 应付 ¥" + amount(order))
                + "</p><p>本页不能付款。</p><a href=\"" + BANK_RETURN + "\">返回商户</a></body></html>";
        return page.getBytes(StandardCharsets.UTF_8);
    }

    static boolean fieldValid(Call call, String need, String value) throws Exception {
        switch (need) {
            case "expiredDate": {
                if (!value.matches("(0[1-9]|1[0-2])\\d\\d")) {
                    return false;
                }
                Calendar now = Calendar.getInstance();
                int month = (now.get(Calendar.YEAR) % 100) * 100 + now.get(Calendar.MONTH) + 1;
                return Integer.parseInt(value.substring(2) + value.substring(0, 2)) >= month;
            }
            case "cvv2":
                return value.matches("\\d{3,4}");
            case "idType":
                for (Object type : call.backend.data.getJSONArray("payIdTypes")) {
                    if (value.equals(((JSONObject) type).getString("value"))) {
                        return true;
                    }
                }
                return false;
            case "cardHolderId":
                return !"1".equals(field(call, "idType")) || value.matches("\\d{17}[\\dXx]|\\d{15}");
            case "phone":
                return value.matches("1\\d{10}");
            case "telCode": {
                List<JSONObject> codes = call.backend.list("payCodes");
                synchronized (codes) {
                    for (int i = codes.size() - 1; i >= 0; i--) {
                        JSONObject code = codes.get(i);
                        if (code.getString("payToken").equals(call.param.getString("payToken"))
                                && code.getString("mobile").equals(field(call, "phone"))
                                && code.getString("cardNo").equals(call.param.getString("cardNo"))) {
                            return value.equals(code.getString("code"));
                        }
                    }
                }
                return false;
            }
            default:
                return true;
        }
    }

    /** A field of the request, trimmed. */
    static String field(Call call, String name) throws Exception {
        return raw(call, name).trim();
    }

    /** A field as the module signed it; it sends the holder's name URL-encoded once more. */
    static String raw(Call call, String name) throws Exception {
        String value = call.param.getString(name);
        if (value == null) {
            return "";
        }
        return "cardHolderName".equals(name) ? URLDecoder.decode(value, "UTF-8") : value;
    }

    /** The order (not cancelled) of a signed request, or null (see refusal). */
    static JSONObject order(Call call) throws Exception {
        JSONObject order = find(call.backend, call.param.getString("payToken"));
        if (!signed(call) || order == null || "cancelled".equals(order.getString("status"))) {
            return null;
        }
        return order;
    }

    /** Why order(call) gave none. */
    static JSONObject refusal(Call call) throws Exception {
        if (!signed(call)) {
            return reply("9", "请求签名有误");
        }
        JSONObject order = find(call.backend, call.param.getString("payToken"));
        return reply("4", order == null ? "订单不存在或已失效" : "订单已取消，无需支付");
    }

    /** The order a pay token names: its "payToken", or its order number. */
    static JSONObject find(Backend backend, String token) {
        List<JSONObject> orders = backend.list("orders");
        synchronized (orders) {
            for (JSONObject order : orders) {
                if (token != null && (token.equals(order.getString("payToken")) || token.equals(order.getString("orderNo")))) {
                    return order;
                }
            }
        }
        return null;
    }

    static boolean signed(Call call) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> field : new TreeMap<String, Object>(call.param).entrySet()) {
            String value = raw(call, field.getKey());
            if (!value.isEmpty() && !"sign".equals(field.getKey()) && !"isAppSupportBind".equals(field.getKey())) {
                text.append('&').append(field.getKey()).append('=').append(value);
            }
        }
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
            sign.append(String.format("%02x", b & 0xFF));
        }
        return sign.toString().equals(call.param.getString("sign"));
    }

    /** The bank whose BIN starts a card number that passes the Luhn check, or null. */
    static JSONObject bank(JSONObject data, String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{12,19}")) {
            return null;
        }
        int sum = 0;
        for (int i = 0; i < cardNo.length(); i++) {
            int digit = cardNo.charAt(cardNo.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? digit : digit * 2 % 10 + digit * 2 / 10;
        }
        if (sum % 10 != 0) {
            return null;
        }
        for (Object bank : data.getJSONArray("payBanks")) {
            if (cardNo.startsWith(((JSONObject) bank).getString("bin"))) {
                return (JSONObject) bank;
            }
        }
        return null;
    }

    static String amount(JSONObject order) {
        return new BigDecimal(order.getString("totalPrice")).stripTrailingZeros().toPlainString();
    }

    private static JSONObject link(String key, String url) {
        JSONObject link = new JSONObject();
        link.put(key, url);
        return link;
    }
}
