// Stand-in server, content: violation reports, one-key move car, road-condition reports with
// likes and comments, the users' messages and push polling, GPS upload, traffic-notice jumps, the version check.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static server.PandaServer.fail;
import static server.PandaServer.needLogin;
import static server.PandaServer.ok;

class ContentRoutes {
    private final PandaServer s;

    ContentRoutes(PandaServer s) {
        this.s = s;
        s.put("/user_api/report_illegal/get_notice.php", r -> notice("report"));
        s.put("/api40/move_car/get_notice.php", r -> notice("moveCar"));
        s.put("/user_api/report_illegal/report_illegal_post.php", this::report);
        s.put("/api40/move_car/report.php", this::moveCar);
        // the common report screen (TrafficReportsActivity_TrafficCommon) on Value.jbsb_baseurl = server + "api/"
        s.put("/api/illegal_report_platform_other/api/getconfig.php", this::reportConfig);
        s.put("/api/illegal_report_platform_other/api/wfjb_info.php", this::reportCommon);
        // the report screen's clock (ServerTimeUtil): this server's time
        s.put("/api/illegal_report_platform_other/api/gettime.php", r -> ok().fluentPut("msg", PandaServer.now()));
        s.put("/api40/move_car/index_img.php", r -> ok().fluentPut("img_url", s.data().getJSONObject("notices").getString("moveCarImage")));
        s.put("/api/lksb/sb2.php", this::roadReport);
        s.put("/api/lksb/lklist.php", this::roadList);
        s.put("/api/lksb/dz.php", this::roadLike);
        s.put("/api/lksb/pltj.php", this::roadComment);
        s.put("/api/lksb/pllb.php", this::roadComments);
        s.put("/user_api/zigong/get_my_push_msg.php", this::myMessages);
        s.put("/user_api/push_message.php", this::pushSummary);
        s.put("/login/panda_api_new1/update_user_gps_new.php", this::gps);
        s.put("/api/xxtx/car_wfxx.php", this::carNoticeJump);
        s.put("/api/xxtx/driver_jkxx.php", this::driverNoticeJump);
        s.put("/api/version.php", this::version);
        s.put("/download/panda.apk", r -> release(r, 200 * 1024));
        s.put("/download/panda.patch", r -> release(r, 120 * 1024));
    }

    /** The user of a token, or (requests without one, as PushMesssageService sends) of phone/uid + pass (the SHA-256 the app keeps). */
    private JSONObject user(PandaServer.Request r) {
        JSONObject user = s.userOf(r);
        if (user == null && !r.get("pass").isEmpty()) {
            JSONObject u = s.userByPhone(r.get("phone")) != null ? s.userByPhone(r.get("phone")) : s.userByUid(r.get("phone"));
            user = u != null && r.get("pass").equals(u.getString("pwd")) ? u : null;
        }
        return user;
    }

    /** Adds a message for a user (message box, push polling); type 2 system, 3 traffic notice. */
    static void message(PandaServer s, String uid, int type, String title, String content, String jumpType, String commonId) {
        String id = s.nextId();
        JSONObject body = new JSONObject(true).fluentPut("id", Integer.parseInt(id)).fluentPut("title", title).fluentPut("system_title", title)
                .fluentPut("content", content).fluentPut("alert", content).fluentPut("jump_type", jumpType).fluentPut("common_id", commonId)
                // a traffic notice's (3) body type is the screen that its tap opens (CommonPushMessageJump: 11 my violations)
                .fluentPut("create_ts", PandaServer.now()).fluentPut("type", type == 3 && !jumpType.isEmpty() ? Integer.parseInt(jumpType) : type)
                // a dynamic about a topic opens it (CommonPushMessageJump.jumpOther reads page_id)
                .fluentPut("page_id", type == 1 && s.find("topics", "id", commonId) != null ? commonId : "");
        s.list("messages").add(new JSONObject(true).fluentPut("id", id).fluentPut("uid", uid).fluentPut("message_type", type)
                .fluentPut("body", body.toJSONString()).fluentPut("create_ts", PandaServer.now()));
    }

    // ---- reports ----

    private Object notice(String kind) {
        JSONObject n = s.data().getJSONObject("notices").getJSONObject(kind);
        return ok().fluentPut("data", new JSONObject(true).fluentPut("html", n.getString("html")).fluentPut("hbzl", n.getJSONArray("hbzl"))
                .fluentPut("wfxw", n.getJSONArray("wfxw")));
    }

    /** The report screen's choices as {code, name} lists (plate types by their codes, behaviours by list position), and the reporter's own details (type: a licence holder's);
     * html: the report notice (TrafficIllegalReportInformsActivity), content_hint: the photo hint over the report screen's pictures. */
    private Object reportConfig(PandaServer.Request r) {
        JSONObject user = user(r);
        if (user == null) {
            return needLogin();
        }
        JSONObject n = s.data().getJSONObject("notices").getJSONObject("report");
        JSONArray hpzl = new JSONArray();
        JSONArray wfxw = new JSONArray();
        for (int i = 0; i < n.getJSONArray("hbzl").size(); i++) {
            hpzl.add(new JSONObject(true).fluentPut("hpcode", CarRoutes.typeCode(n.getJSONArray("hbzl").getString(i))).fluentPut("hpname", n.getJSONArray("hbzl").getString(i)));
        }
        for (int i = 0; i < n.getJSONArray("wfxw").size(); i++) {
            wfxw.add(new JSONObject(true).fluentPut("code", String.valueOf(i + 1)).fluentPut("name", n.getJSONArray("wfxw").getString(i)));
        }
        JSONObject licence = s.find("licences", "sjhm", user.getString("sjhm"));
        return ok().fluentPut("data", new JSONObject(true).fluentPut("pay_type", "0").fluentPut("hpzl", hpzl).fluentPut("wfxw", wfxw)
                .fluentPut("html", n.getString("html")).fluentPut("content_hint", "上传的照片为同一车辆，可清晰的反映整个违法过程")
                .fluentPut("sjhm", user.getString("sjhm")).fluentPut("jszh", licence == null ? "" : licence.getString("jszh"))
                .fluentPut("jsrxm", licence == null ? "" : licence.getString("xm")).fluentPut("type", licence == null ? "" : "1"));
    }

    /** The common report screen's submission: names the behaviour by its code and the photos as img ('|' separated). */
    private Object reportCommon(PandaServer.Request r) {
        JSONArray names = s.data().getJSONObject("notices").getJSONObject("report").getJSONArray("wfxw");
        int code = r.getInt("wfxw", 0);
        r.params.put("wfxw", code >= 1 && code <= names.size() ? names.getString(code - 1) : "");
        r.params.put("pic_url", r.get("img").isEmpty() ? r.get("video") : r.get("img"));
        r.params.put("hbzl", r.get("hpzl"));
        r.params.put("hphm", r.get("hpsf") + r.get("hphm"));
        return report(r);
    }

    /** A violation report: plate, behaviour, place and the uploaded photos (pic_url, ';'/',' separated). */
    private Object report(PandaServer.Request r) {
        JSONObject user = user(r);
        if (user == null) {
            return needLogin();
        }
        if (r.get("hphm").trim().isEmpty() || r.get("wfxw").trim().isEmpty()) {
            return fail("请填写号牌号码和违法行为");
        }
        if (r.get("pic_url").isEmpty()) {
            return fail("请至少上传一张照片");
        }
        String today = PandaServer.now().substring(0, 10);
        for (Object o : s.list("reports")) {
            JSONObject old = (JSONObject) o;
            if (user.getString("uid").equals(old.getString("uid")) && CarRoutes.plate(r.get("hphm")).equals(old.getString("hphm"))
                    && old.getString("time").startsWith(today)) {
                return fail("今天已举报过该车辆，请勿重复举报");
            }
        }
        String id = s.nextId();
        s.list("reports").add(new JSONObject(true).fluentPut("id", id).fluentPut("uid", user.getString("uid"))
                .fluentPut("hphm", CarRoutes.plate(r.get("hphm"))).fluentPut("hpzl", r.get("hbzl")).fluentPut("wfxw", r.get("wfxw"))
                .fluentPut("address", (r.get("sheng") + r.get("shi") + r.get("xian") + " " + r.get("dz")).trim()).fluentPut("bz", r.get("bz"))
                .fluentPut("pic_url", r.get("pic_url")).fluentPut("gps", r.get("gdgps")).fluentPut("state", "审核中").fluentPut("time", PandaServer.now()));
        message(s, user.getString("uid"), 2, "举报已受理", "您对" + CarRoutes.plate(r.get("hphm")) + "的举报已提交，审核结果将通过消息通知您。", "", id);
        return ok().fluentPut("msg", "举报已提交，感谢您的参与");
    }

    /**
     * One-key move car: the owner of the plate (a user who bound it) gets a message; an unknown plate cannot be notified. The
     * way chosen (type sms_gold, voice_gold or telephone_gold; the app sends "type" a second time as 1) is kept, and its price
     * (moveCarPrices) is taken from a non-member's points when the pay switch is on.
     */
    private Object moveCar(PandaServer.Request r) {
        JSONObject user = user(r);
        if (user == null) {
            return needLogin();
        }
        String plate = CarRoutes.plate(r.get("hpsf") + r.get("hphm")); // the plate without its province, which comes as hpsf
        JSONObject owner = null;
        for (Object o : s.list("cars")) {
            if (plate.equals(((JSONObject) o).getString("hphm"))) {
                owner = s.userByUid(((JSONObject) o).getString("uid"));
            }
        }
        JSONObject vehicle = s.find("vehicles", "hphm", plate);
        if (owner == null && vehicle == null) {
            return fail("未查询到该车辆的车主信息");
        }
        int today = 0;
        for (Object o : s.list("moveCars")) {
            JSONObject m = (JSONObject) o;
            today += user.getString("uid").equals(m.getString("uid")) && m.getString("time").startsWith(PandaServer.now().substring(0, 10)) ? 1 : 0;
        }
        if (today >= 5) {
            return fail("今日挪车次数已用完");
        }
        String way = "";
        for (String type : r.values.getOrDefault("type", java.util.List.of())) {
            way = type.endsWith("_gold") ? type : way;
        }
        JSONObject prices = s.data().getJSONObject("moveCarPrices");
        int price = "1".equals(prices.getString("is_pay_gold")) && !"1".equals(user.getString("vip")) ? prices.getIntValue(way) : 0;
        if (user.getIntValue("jf") < price) {
            return fail("积分不足").fluentPut("pay_gold", "true");
        }
        if (price > 0) {
            s.points(user, -price, "一键挪车");
        }
        String address = (r.get("sheng") + r.get("shi") + r.get("xian") + " " + r.get("dz")).trim();
        s.list("moveCars").add(new JSONObject(true).fluentPut("id", s.nextId()).fluentPut("uid", user.getString("uid")).fluentPut("hphm", plate)
                .fluentPut("address", address).fluentPut("pic_url", r.get("pic_url")).fluentPut("way", way).fluentPut("points", String.valueOf(price))
                .fluentPut("time", PandaServer.now()));
        if (owner != null) {
            message(s, owner.getString("uid"), 3, "挪车通知", "您的车辆" + plate + "停放在" + address + "，妨碍他人通行，请尽快挪车。", "", "");
        }
        return ok().fluentPut("msg", owner != null ? "已通知车主尽快挪车" : "已通过车管所登记电话通知车主");
    }

    // ---- road conditions ----

    /** "lng,lat" as numbers, or null (MiscRoutes reads positions with it too). */
    static double[] lngLat(String gps) {
        try {
            String[] p = gps.split(",");
            return new double[]{Double.parseDouble(p[0]), Double.parseDouble(p[1])};
        } catch (Exception e) {
            return null;
        }
    }

    /** Metres between two "lng,lat". */
    static double distance(double[] a, double[] b) {
        double rad = Math.PI / 180, dLat = (b[1] - a[1]) * rad, dLng = (b[0] - a[0]) * rad;
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(a[1] * rad) * Math.cos(b[1] * rad) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** A road report; no sender gives its address, so it is the reporter's last uploaded one (update_user_gps_new). */
    private Object roadReport(PandaServer.Request r) {
        JSONObject user = user(r);
        if (user == null) {
            return needLogin();
        }
        if (lngLat(r.get("GPS")) == null) {
            return fail("定位失败，请稍后再试");
        }
        int lkid = Integer.parseInt(s.nextId());
        String pic = r.get("file_url");
        String address = r.get("address").isEmpty() ? java.util.Objects.toString(user.getString("gps_address"), "") : r.get("address");
        if (pic.isEmpty() && !r.files.isEmpty()) {
            pic = s.storeFirstFile(r);
        }
        // page_widgetid: the topic a report belongs to; none, so its like and comments are the road condition's own
        JSONObject c = new JSONObject(true).fluentPut("lkid", lkid).fluentPut("cyh", user.getString("uid")).fluentPut("Lklx", r.getInt("Lklx", 0))
                .fluentPut("lklx", r.get("Lklx")).fluentPut("gps", r.get("GPS")).fluentPut("picurl", pic).fluentPut("video_url", r.get("video_url"))
                .fluentPut("pls", 0).fluentPut("zs", 0).fluentPut("sbsj", PandaServer.now()).fluentPut("address", address)
                .fluentPut("page_widgetid", "").fluentPut("tx", user.getString("touxiang")).fluentPut("yypdid", r.get("yypdid"));
        s.list("roadConditions").add(c);
        return ok().fluentPut("msg", "上报成功").fluentPut("lkid", lkid).fluentPut("cyh", user.getString("uid")).fluentPut("lklx", r.get("Lklx"))
                .fluentPut("address", address).fluentPut("page_widgetid", "").fluentPut("tx", user.getString("touxiang"))
                .fluentPut("picurl", pic).fluentPut("video_url", r.get("video_url"));
    }

    /** Reports of the last 24 hours within 20 km of GPS, nearest first, with the distance in metres. */
    private Object roadList(PandaServer.Request r) {
        double[] here = lngLat(r.get("GPS"));
        if (here == null) {
            here = lngLat(r.get("GPS1"));
        }
        JSONArray list = new JSONArray();
        String since = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() - 86400000L));
        for (Object o : s.list("roadConditions")) {
            JSONObject c = (JSONObject) o;
            double d = here == null ? 0 : distance(here, lngLat(c.getString("gps")));
            if (d <= 20000 && c.getString("sbsj").compareTo(since) >= 0) {
                JSONObject item = (JSONObject) c.clone();
                item.put("distance", Math.round(d));
                list.add(item);
            }
        }
        list.sort((a, b) -> Double.compare(((JSONObject) a).getDoubleValue("distance"), ((JSONObject) b).getDoubleValue("distance")));
        return ok().fluentPut("data", list);
    }

    private Object roadLike(PandaServer.Request r) {
        JSONObject c = s.find("roadConditions", "lkid", r.get("Lkid"));
        if (c == null) {
            return fail("该路况已过期");
        }
        String who = s.uidOf(r) != null ? s.uidOf(r) : r.get("uuid");
        JSONArray likers = c.getJSONArray("likers") == null ? new JSONArray() : c.getJSONArray("likers");
        if (likers.contains(who)) {
            return fail("您已经赞过了");
        }
        likers.add(who);
        c.put("likers", likers);
        c.put("zs", c.getIntValue("zs") + 1);
        return ok().fluentPut("msg", "点赞成功").fluentPut("zs", c.getIntValue("zs"));
    }

    private Object roadComment(PandaServer.Request r) {
        JSONObject c = s.find("roadConditions", "lkid", r.get("Lkid"));
        if (c == null) {
            return fail("该路况已过期");
        }
        if (r.get("Plnr").trim().isEmpty()) {
            return fail("评论内容不能为空");
        }
        String uid = s.uidOf(r);
        s.list("roadComments").add(new JSONObject(true).fluentPut("lkid", c.getString("lkid")).fluentPut("Cyh", uid == null ? 0 : Integer.parseInt(uid))
                .fluentPut("plnr", r.get("Plnr").trim()).fluentPut("plsj", PandaServer.now()));
        c.put("pls", c.getIntValue("pls") + 1);
        return ok().fluentPut("msg", "评论成功");
    }

    private Object roadComments(PandaServer.Request r) {
        JSONArray list = new JSONArray();
        for (Object o : s.list("roadComments")) {
            if (r.get("Lkid").equals(((JSONObject) o).getString("lkid"))) {
                list.add(0, o);
            }
        }
        return ok().fluentPut("data", list);
    }

    // ---- messages ----

    /** {"state":"true","list":[MessageInfo…]}: all of my messages (the app keeps each sign once). */
    private Object myMessages(PandaServer.Request r) {
        String uid = s.uidOf(r);
        if (uid == null) {
            return needLogin();
        }
        JSONArray list = new JSONArray();
        for (Object o : s.list("messages")) {
            JSONObject m = (JSONObject) o;
            if (uid.equals(m.getString("uid"))) {
                list.add(new JSONObject(true).fluentPut("sign", "pm" + m.getString("id")).fluentPut("message_id", m.getString("id"))
                        .fluentPut("from_uid", m.getIntValue("from_uid")).fluentPut("to_uid", Integer.parseInt(uid)).fluentPut("type", 1)
                        .fluentPut("message_type", m.getIntValue("message_type")).fluentPut("body", m.getString("body"))
                        .fluentPut("create_ts", m.getString("create_ts")));
            }
        }
        return ok().fluentPut("list", list);
    }

    /** Counts for the push service: open violations of my cars (vi_info), of my licence (di_info), licence expiring (dl_expires). */
    private Object pushSummary(PandaServer.Request r) {
        JSONObject user = user(r);
        if (user == null) {
            return fail("用户名或密码错误");
        }
        String uid = user.getString("uid");
        int car = 0, driver = 0;
        for (Object o : s.carsOf(uid)) {
            for (Object v : s.violationsOf(((JSONObject) o).getString("hphm"))) {
                car += "1".equals(((JSONObject) v).getString("clbj")) ? 0 : 1;
            }
        }
        JSONObject binding = s.find("drivers", "uid", uid);
        JSONObject licence = binding == null ? null : s.find("licences", "jszh", binding.getString("jszh"));
        int expires = 0;
        if (licence != null) {
            for (Object o : s.list("violations")) {
                JSONObject v = (JSONObject) o;
                driver += licence.getString("jszh").equals(v.getString("jszh")) && !"1".equals(v.getString("clbj")) ? 1 : 0;
            }
            expires = licence.getString("yxqz").compareTo(new java.text.SimpleDateFormat("yyyy-MM-dd")
                    .format(new java.util.Date(System.currentTimeMillis() + 90L * 86400000L))) <= 0 ? 1 : 0;
        }
        return ok().fluentPut("msg", "").fluentPut("vi_info", car).fluentPut("di_info", driver).fluentPut("dl_expires", expires);
    }

    private Object gps(PandaServer.Request r) {
        JSONObject user = user(r);
        if (user == null) {
            return needLogin();
        }
        user.put("gps", r.get("jd") + "," + r.get("wd"));
        user.put("gps_address", r.get("address"));
        user.put("gps_time", PandaServer.now());
        return ok().fluentPut("msg", "");
    }

    /** A car-violation notice (id = violation id): zt 0 and the plate while open, zt 1 and the decision page once handled. */
    private Object carNoticeJump(PandaServer.Request r) {
        JSONObject v = s.find("violations", "id", r.get("id"));
        if (v == null) {
            return fail("该违法记录不存在");
        }
        if (!"1".equals(v.getString("clbj"))) {
            // the list it opens (UnLoginIllegalListActivity, "mycarid=") asks for a bound car by its id
            String uid = s.uidOf(r);
            for (Object o : uid == null ? new JSONArray() : s.carsOf(uid)) {
                if (v.getString("hphm").equals(((JSONObject) o).getString("hphm"))) {
                    return ok().fluentPut("zt", "0").fluentPut("common_id", ((JSONObject) o).getString("id"));
                }
            }
            return fail("车辆未绑定");
        }
        return ok().fluentPut("zt", "1").fluentPut("wap_link", s.baseUrl() + "panda_api_new/punish_decision.php?jdsbh=" + v.getString("jdsbh"));
    }

    private Object driverNoticeJump(PandaServer.Request r) {
        String uid = s.uidOf(r);
        if (uid == null) {
            return needLogin();
        }
        JSONObject binding = s.find("drivers", "uid", uid);
        if (binding == null) {
            return fail("您还没有绑定驾驶证");
        }
        return ok().fluentPut("zt", "0").fluentPut("common_id", binding.getString("jszh"));
    }

    /** The newest release; force = "1" when the client's version is below the lowest supported one; msg: the release's notes for an older client. */
    private Object version(PandaServer.Request r) {
        JSONObject latest = s.data().getJSONObject("release");
        boolean old = compare(r.get("version"), latest.getString("minVersion")) < 0;
        return new JSONObject(true).fluentPut("VerCode", latest.getIntValue("VerCode")).fluentPut("VerName", latest.getString("VerName"))
                .fluentPut("force", old ? "1" : "0").fluentPut("downloadurl", s.baseUrl() + "download/panda.apk").fluentPut("msg", compare(r.get("version"), latest.getString("VerName")) < 0 ? latest.getString("msg") : "当前已是最新版本")
                // an incremental patch only from the version the release names (patchFrom)
                .fluentPut("diff_url", r.get("version").equals(latest.getString("patchFrom")) ? s.baseUrl() + "download/panda.patch?from=" + r.get("version") : null);
    }

    /** A release package of the newest version (an apk, or a patch from the client's version): its name and version, padded to size. */
    private Object release(PandaServer.Request r, int size) {
        byte[] head = ("panda " + r.path + " " + s.data().getJSONObject("release").getString("VerName") + " from " + r.get("from") + "\n").getBytes(StandardCharsets.UTF_8);
        return new PandaServer.Raw(Arrays.copyOf(head, Math.max(size, head.length)), r.path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream");
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
