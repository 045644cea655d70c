/*
 * Part of the backend stand-in (see Backend): reports, help, upgrade. Error reports on
 * a hotel (h_hcorrect) are checked against the hotel and kept in the store's list "infoReports";
 * the help lists (h_faqs) come from info.json by their type; the web pages of info.json are
 * served as HTML at their paths; the new version that p_login offers (data.json's "upgrade") is
 * served at its file path as a package made from that entry.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class InfoServices {

    private InfoServices() {
    }

    static void register(Backend backend) {
        backend.register("h_hcorrect", InfoServices::report);
        backend.register("h_faqs", InfoServices::faqs);
        for (String path : backend.data.getJSONObject("infoPages").keySet()) {
            backend.registerPath(path, InfoServices::page);
        }
        backend.registerPath("/files/" + backend.data.getJSONObject("upgrade").getString("file"),
                InfoServices::upgradePackage);
    }

    /**
     * Keeps a report on the hotel "hotelSeq": a new position ("location", "lat,lng"), corrected
     * name, address or phone, a note, or that it has closed down or is being refitted. A report
     * on an unknown hotel, with a position that does not parse, or with nothing to report is
     * refused.
     */
    static Object report(Call call) {
        JSONObject param = call.param;
        JSONObject hotel = DetailServices.hotel(call.backend.data, param.getString("hotelSeq"));
        if (hotel == null) {
            return Call.fail(1, "没有这家酒店");
        }
        List<String> what = new ArrayList<String>();
        String location = param.getString("location");
        if (!empty(location)) {
            String[] parts = location.split(",");
            try {
                double lat = Double.parseDouble(parts[0]);
                double lng = Double.parseDouble(parts[1]);
                if (parts.length != 2 || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
                    throw new NumberFormatException(location);
                }
            } catch (RuntimeException e) {
                return Call.fail(2, "酒店位置有误");
            }
            what.add("位置");
        }
        String[][] fields = {{"hName", "名称"}, {"hAddress", "地址"}, {"hTel", "电话"}, {"otherNote", "其他信息"}};
        for (String[] field : fields) {
            if (!empty(param.getString(field[0]))) {
                what.add(field[1]);
            }
        }
        if (param.getBooleanValue("isCloseDown")) {
            what.add("已停业");
        }
        if (param.getBooleanValue("isDecorating")) {
            what.add("装修中");
        }
        if (what.isEmpty()) {
            return Call.fail(3, "请填写要纠正的信息");
        }
        JSONObject entry = new JSONObject();
        entry.putAll(param);
        entry.put("uid", call.common.getString("uid"));
        entry.put("time", System.currentTimeMillis());
        call.backend.list("infoReports").add(entry);
        JSONObject reply = Call.ok(null);
        reply.getJSONObject("bstatus").put("des",
                "已收到您对" + hotel.getString("name") + "的纠错（" + String.join("、", what) + "），我们会尽快核实");
        return reply;
    }

    /** The questions and answers of the help list named by "type". */
    static Object faqs(Call call) {
        String type = call.param.getString("type");
        JSONArray list = empty(type) ? null : call.backend.data.getJSONObject("infoFaqs").getJSONArray(type);
        if (list == null) {
            return Call.fail(1, "暂无帮助信息");
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        return Call.ok(data);
    }

    /** The page at the request's path; with a hotel's "seq" in the query, the page names it. */
    static Object page(Call call) {
        JSONObject page = call.backend.data.getJSONObject("infoPages").getJSONObject(call.path);
        JSONObject hotel = DetailServices.hotel(call.backend.data, call.param.getString("seq"));
        String html = "<html><head><meta charset=\"utf-8\"><title>" + page.getString("title")
                + "</title></head><body><h1>" + page.getString("title") + "</h1>"
                + (hotel == null ? "" : "<h2>" + hotel.getString("name") + "</h2>")
                + "<p>" + page.getString("body") + "</p></body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The package of the version that data.json's "upgrade" offers: its version and note, and a
     * body of "infoUpgradeSize" bytes (uncompressed, so that the download takes several reads).
     */
    static Object upgradePackage(Call call) throws IOException {
        JSONObject upgrade = call.backend.data.getJSONObject("upgrade");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.setLevel(Deflater.NO_COMPRESSION);
        zip.putNextEntry(new ZipEntry("version.txt"));
        zip.write((upgrade.getString("nversion") + "\n" + upgrade.getString("upgradeNote"))
                .getBytes(StandardCharsets.UTF_8));
        zip.putNextEntry(new ZipEntry("classes.dex"));
        byte[] body = new byte[call.backend.data.getIntValue("infoUpgradeSize")];
        new Random(upgrade.getLongValue("nversion")).nextBytes(body);
        zip.write(body);
        zip.close();
        return bytes.toByteArray();
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
