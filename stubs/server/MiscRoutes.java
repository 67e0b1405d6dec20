// Stand-in server, the rest: violation hot-spots with votes and corrections, traffic cameras, people and
// contacts, the blacklist, daily sign-in, point tasks and the points ranking, mini-programs.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static server.PandaServer.fail;
import static server.PandaServer.needLogin;
import static server.PandaServer.ok;

class MiscRoutes {
    private final PandaServer s;

    MiscRoutes(PandaServer s) {
        this.s = s;
        s.put("/login/panda_api_new1/get_illegal.php", this::hotSpots);
        s.put("/login/panda_api_new1/get_illegal_by_id.php", this::hotSpot);
        s.put("/api50/illegaladdr/vote.php", this::vote);
        s.put("/api50/illegaladdr/illegal_correction.php", this::correction);
        s.put("/api50/illegaladdr/get_share_content_by_id.php", this::share);
        s.put("/api50/illegaladdr/get_illegal_types.php", this::hotSpotTypes);
        s.put("/login/panda_api_new1/traffic_video.php", this::cameras);
        s.put("/api40/yh/hqzw20.php", this::people);
        s.put("/api40/contacts/is_regist.php", this::registered);
        s.put("/api30/yh/hmdlb.php", this::blacklist);
        s.put("/api30/yh/hmd.php", this::setBlacklist);
        s.put("/api30/yh/yhqd.php", this::signIn);
        s.put("/api30/yh/jfrwlb.php", this::tasks);
        s.put("/api30/yh/lqjf.php", this::claim);
        s.put("/api30/yh/jfpm.php", this::ranking);
        s.put("/api30/gg/qhgg.php", this::ads);
        s.put("/api30/gg/gxzt.php", this::adShown);
        s.put("/api30/lw/lwlb.php", r -> ok().fluentPut("list", s.list("gifts")));
        s.put("/api50/gg/module_all.php", r -> ok().fluentPut("data", s.list("modules")));
        // 自驾练习 (ht 109, SelfDrivingIQueHelper): the channels to practise in, as SelfDriving (channelid, mc, tb)
        s.put("/api50/selfdriving/get_list.php", r -> {
            JSONArray list = new JSONArray();
            for (Object o : s.list("channels")) {
                JSONObject c = (JSONObject) o;
                list.add(new JSONObject(true).fluentPut("channelid", c.getString("id")).fluentPut("mc", c.getString("mc")).fluentPut("tb", c.getString("tb")));
            }
            return ok().fluentPut("list", list);
        });
        s.put("/user_api/is_face_authentication.php", this::identity);
        s.put("/api40/face_authentication/index.php", this::identityInfo);
        s.put("/user_api/face_info_authentication.php", this::identityCheck);
        s.put("/user_api/face_authentication.php", this::faceResult);
        // the Alipay login, also under the app's built-in login host (ZfbLoginHelper, before a login has stored other_login_base_url)
        for (String base : new String[]{"", "/pay_h5"}) {
            // Unlike an auth string issued for the Alipay SDK, which is signed and carries the
            // merchant's ids, this one has no app_id, pid, sign_type or sign fields. Its target_id
            // is simply this server's next id.
            s.put(base + "/api/auth/getconfig.php", r -> ok().fluentPut("auth_str", "apiname=com.alipay.account.auth&app_name=mc&biz_type=openservice&scope=kuaijie"
                    + "&target_id=" + s.nextId()));
            s.put(base + "/api/auth/get_userinfo.php", this::alipayUser);
        }
        s.put("/api30/yh/myzc.php", this::wallet);
        s.put("/api30/yh/myjfjl.php", r -> records(r, "pointRecords"));
        s.put("/api30/yh/myxmbjl.php", r -> records(r, "coinRecords"));
        s.put("/api30/qb/qbdhlb.php", this::walletEntries);
        s.put("/api40/yh/lwlb.php", this::myGifts);
        s.put("/zmrz/zmop/init.php", this::faceInit);
        s.put("/zmrz/zmop/result.php", this::faceDone);
        s.put("/api30/yh/hqzw20xx.php", this::userCard);
        s.put("/api/get_user_info.php", this::userProfile);
        s.put("/user_api/zigong/get_push_content.php", this::messageSummary);
        s.put("/xcx/config.php", this::miniProgram);
        // the Weex pages' counters the login names: each click or page shown is kept (weexCounts)
        for (String kind : new String[]{"click", "page"}) {
            s.put("/api50/weex/" + kind + "_count.php", r -> {
                s.list("weexCounts").add(new JSONObject(true).fluentPut("kind", kind).fluentPut("config_url", r.get("config_url"))
                        .fluentPut("page", r.get("page")).fluentPut("time", PandaServer.now()));
                return ok().fluentPut("msg", "");
            });
        }
    }

    /** A mini-program's config (SmallAppEntity): its package (a zip of its files) and icon, served from here. */
    private Object miniProgram(PandaServer.Request r) {
        JSONObject m = s.find("miniPrograms", "xcx", r.get("xcx"));
        if (m == null) {
            return fail("小程序不存在");
        }
        try {
            java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
                for (String name : m.getJSONObject("files").keySet()) {
                    out.putNextEntry(new java.util.zip.ZipEntry(name));
                    out.write(m.getJSONObject("files").getString(name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
                }
            }
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", png);
            String base = "xcx/" + m.getString("xcx") + "-" + m.getString("version");
            return ok().fluentPut("title", m.getString("title")).fluentPut("version", m.getString("version")).fluentPut("js_url", m.getString("js_url"))
                    .fluentPut("zip_url", s.store(base + ".zip", zip.toByteArray())).fluentPut("img_url", s.store(base + ".png", png.toByteArray()));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One user's card (UserInfoEntity): nickname, age, sex, avatar, points and their rank, user_type (PandaServer.userType). */
    private Object userCard(PandaServer.Request r) {
        JSONObject u = s.userByUid(r.get("userid"));
        if (u == null) {
            return fail("用户不存在");
        }
        int rank = 1;
        for (Object o : s.list("users")) {
            rank += ((JSONObject) o).getIntValue("jf") > u.getIntValue("jf") ? 1 : 0;
        }
        return ok().fluentPut("nc", u.getString("nicheng")).fluentPut("nl", PandaServer.age(u.getString("sr"))).fluentPut("xb", u.getString("sex"))
                .fluentPut("touxiang", u.getString("touxiang")).fluentPut("jrsj", "").fluentPut("jf", String.valueOf(u.getIntValue("jf")))
                .fluentPut("jfpm", String.valueOf(rank)).fluentPut("sd", "0").fluentPut("user_type", s.userType(u)).fluentPut("car_brand_url", "");
    }

    /**
     * One user's profile page (PersonInformationEntify, MyInformationActivity): the card's fields, signature, the channel
     * the user hosts (yypdid, 加入频道; "" for none), followed topic boards and voice channels.
     */
    private Object userProfile(PandaServer.Request r) {
        JSONObject card = (JSONObject) userCard(r);
        if (!"true".equals(card.getString("state"))) {
            return card;
        }
        JSONObject u = s.userByUid(r.get("userid"));
        JSONArray channels = new JSONArray();
        for (Object o : s.list("follows")) {
            JSONObject c = s.find("channels", "id", ((JSONObject) o).getString("pdid"));
            if (u.getString("uid").equals(((JSONObject) o).getString("uid")) && c != null) {
                channels.add(new JSONObject(true).fluentPut("id", c.getString("id")).fluentPut("mc", c.getString("mc")).fluentPut("tb", c.getString("tb")));
            }
        }
        JSONObject hosted = s.find("channels", "userid", u.getString("uid"));
        return card.fluentPut("qm", u.getString("signature")).fluentPut("ljjf", String.valueOf(u.getIntValue("jf")))
                .fluentPut("vip_type", "").fluentPut("is_robot", "0").fluentPut("yypdid", hosted == null ? "" : hosted.getString("id"))
                .fluentPut("gzht", TopicRoutes.boardsOf(s, u.getString("uid"))).fluentPut("gzyypd", channels);
    }

    /** The message centre's summary: how many messages of each type I have, and the newest of each. */
    private Object messageSummary(PandaServer.Request r) {
        JSONObject me = user(r);
        if (me == null) {
            return needLogin();
        }
        JSONObject counts = new JSONObject(true), latest = new JSONObject(true);
        for (Object o : s.list("messages")) {
            JSONObject m = (JSONObject) o;
            if (me.getString("uid").equals(m.getString("uid"))) {
                String type = m.getString("message_type");
                counts.put(type, counts.getIntValue(type) + 1);
                latest.put(type, JSON.parseObject(m.getString("body")));
            }
        }
        return ok().fluentPut("counts", counts).fluentPut("latest", latest);
    }

    /** My points (zjf) and the point exchange offers. */
    private Object wallet(PandaServer.Request r) {
        JSONObject me = user(r);
        if (me == null) {
            return needLogin();
        }
        int px = 1;
        for (Object o : s.list("users")) {
            px += ((JSONObject) o).getIntValue("jf") > me.getIntValue("jf") ? 1 : 0;
        }
        return ok().fluentPut("zjf", String.valueOf(me.getIntValue("jf"))).fluentPut("px", String.valueOf(px)).fluentPut("data", s.list("pointOffers"));
    }

    /** The ads of each position (zw: 1 the splash, 31 the home pop-up, …; CancheGG) that this user has not closed yet (gxzt.php
     * marks one as seen), none when switched off: one {zw, list} per position. */
    private Object ads(PandaServer.Request r) {
        JSONObject me = user(r);
        JSONArray seen = me == null || me.getJSONArray("seenAds") == null ? new JSONArray() : me.getJSONArray("seenAds");
        boolean off = me != null && me.getJSONArray("adOff") != null && me.getJSONArray("adOff").contains("home");
        JSONObject lists = new JSONObject(true);
        for (Object o : s.list("ads")) {
            JSONObject ad = (JSONObject) o;
            if (!off && !seen.contains(ad.getString("id"))) {
                ((JSONArray) lists.computeIfAbsent(ad.getString("zw"), zw -> new JSONArray())).add(ad);
            }
        }
        JSONArray data = new JSONArray();
        lists.forEach((zw, list) -> data.add(new JSONObject().fluentPut("zw", zw).fluentPut("list", list)));
        return ok().fluentPut("data", data);
    }

    /** A guest's closed ad is kept by nobody (a needLogin here would log him out to the login screen when he closes the home pop-up). */
    private Object adShown(PandaServer.Request r) {
        JSONObject me = user(r);
        if (me == null) {
            return ok().fluentPut("msg", "");
        }
        JSONArray seen = me.getJSONArray("seenAds") == null ? new JSONArray() : me.getJSONArray("seenAds");
        if (!seen.contains(r.get("id"))) {
            seen.add(r.get("id"));
        }
        me.put("seenAds", seen);
        return ok().fluentPut("msg", "");
    }

    // ---- identity ----

    /** The identity state (FaceAuthenticationEntity): verified (face_auth 1), the licence bound, the move-car quota left today. */
    private Object identity(PandaServer.Request r) {
        JSONObject me = user(r);
        if (me == null) {
            return needLogin();
        }
        String uid = me.getString("uid");
        int used = 0;
        for (Object o : s.list("moveCars")) {
            JSONObject m = (JSONObject) o;
            used += uid.equals(m.getString("uid")) && m.getString("time").startsWith(today()) ? 1 : 0;
        }
        JSONObject binding = s.find("drivers", "uid", uid);
        JSONObject licence = binding == null ? null : s.find("licences", "jszh", binding.getString("jszh"));
        boolean verified = "1".equals(me.getString("face_auth"));
        JSONObject prices = s.data().getJSONObject("moveCarPrices"); // the real server's pay switch and prices per way (seed)
        return ok().fluentPut("is_authentication", verified ? "1" : "0").fluentPut("id_card", licence == null ? "" : licence.getString("sfzmhm"))
                .fluentPut("name", licence == null ? "" : licence.getString("xm")).fluentPut("is_vip", "1".equals(me.getString("vip")) ? "1" : "0")
                .fluentPut("vip_msg", "").fluentPut("face_msg", verified ? "已实名认证" : "请先完成实名认证").fluentPut("total_times", "5")
                .fluentPut("remain_move_car_number", String.valueOf(Math.max(0, 5 - used))).fluentPut("logo", "").fluentPut("is_bind", licence == null ? "0" : "1")
                .fluentPut("gold_number", String.valueOf(me.getIntValue("jf"))).fluentPut("is_pay_gold", prices.getString("is_pay_gold"))
                .fluentPut("sms_gold", prices.getString("sms_gold")).fluentPut("voice_gold", prices.getString("voice_gold")).fluentPut("telephone_gold", prices.getString("telephone_gold")).fluentPut("control_button", "1").fluentPut("data", new JSONArray());
    }

    private Object identityInfo(PandaServer.Request r) {
        JSONObject me = user(r);
        if (me == null) {
            return needLogin();
        }
        return ok().fluentPut("content", "实名认证需核对您的姓名、身份证号并进行人脸识别。").fluentPut("content_describe", "认证信息仅用于身份核验")
                .fluentPut("is_vip", "1".equals(me.getString("vip")) ? "1" : "0").fluentPut("is_pay_gold", "0");
    }

    /** Name + id number must match the registry (a licence holder); they wait for the face check. */
    private Object identityCheck(PandaServer.Request r) {
        JSONObject me = user(r);
        if (me == null) {
            return needLogin();
        }
        JSONObject licence = s.find("licences", "sfzmhm", r.get("id_card").trim().toUpperCase());
        if (licence == null || !licence.getString("xm").equals(r.get("name").trim())) {
            return fail("姓名与身份证号不一致");
        }
        me.put("face_pending", licence.getString("sfzmhm"));
        return ok().fluentPut("msg", "信息核对通过，请进行人脸识别");
    }

    /** A verification for a member costs 10 points (IdentityAuthenticationActivity.deductGold); too few points: pay_gold "true". */
    private Object faceResult(PandaServer.Request r) {
        JSONObject me = user(r);
        if (me == null) {
            return needLogin();
        }
        if (me.getIntValue("jf") < 10) {
            return fail("积分不足").fluentPut("pay_gold", "true");
        }
        s.points(me, -10, "人脸识别");
        return ok().fluentPut("msg", "已扣除10积分").fluentPut("pay_gold", "false");
    }

    /** My points (or panda coins) records, newest first, 10 a page; lx 1 income, -1 spent, 0 all. */
    private Object records(PandaServer.Request r, String kind) {
        JSONObject me = user(r);
        if (me == null) {
            return needLogin();
        }
        JSONArray mine = new JSONArray();
        for (int i = s.list(kind).size() - 1; i >= 0; i--) {
            JSONObject e = s.list(kind).getJSONObject(i);
            int sign = Integer.signum(e.getIntValue("num"));
            if (me.getString("uid").equals(e.getString("uid")) && (r.getInt("lx", 0) == 0 || r.getInt("lx", 0) == sign)) {
                mine.add(e);
            }
        }
        int page = r.getInt("page", 1);
        return ok().fluentPut("more", Math.max(page, 1) * 10 < mine.size() ? "1" : "0").fluentPut("data", PandaServer.page(mine, page, 10));
    }

    /** The wallet's offers (MyMoneyPlayFragment opens wap_link): pages of this server, as full URLs. */
    private Object walletEntries(PandaServer.Request r) {
        JSONArray list = new JSONArray();
        for (Object o : s.list("walletEntries")) {
            JSONObject e = (JSONObject) ((JSONObject) o).clone();
            e.put("wap_link", s.baseUrl() + e.getString("wap_link"));
            list.add(e);
        }
        return ok().fluentPut("data", list);
    }

    /** My gifts (LwlbEntify): the gifts I received and sent, one entry per gift with its count. */
    private Object myGifts(PandaServer.Request r) {
        JSONObject me = user(r);
        if (me == null) {
            return needLogin();
        }
        return ok().fluentPut("receive_list", giftsOf("to", me.getString("uid"))).fluentPut("send_list", giftsOf("from", me.getString("uid")));
    }

    private JSONArray giftsOf(String side, String uid) {
        JSONObject byGift = new JSONObject(true);
        for (Object o : s.list("giftRecords")) {
            JSONObject g = (JSONObject) o;
            if (uid.equals(g.getString(side))) {
                byGift.put(g.getString("gift_id"), byGift.getIntValue(g.getString("gift_id")) + g.getIntValue("num"));
            }
        }
        JSONArray list = new JSONArray();
        for (String id : byGift.keySet()) {
            JSONObject gift = s.find("gifts", "gift_id", id);
            list.add(new JSONObject(true).fluentPut("gift_id", id).fluentPut("gift_sum", byGift.getString(id)).fluentPut("is_receive", "to".equals(side) ? "1" : "0")
                    .fluentPut("name", gift.getString("name")).fluentPut("integral", gift.getString("integral")).fluentPut("pic_url", gift.getString("pic_url")));
        }
        return list;
    }

    /** The face check's start: the checked name + id number get a certification number (biz_no) that the face engine signs
     * off; an answer without state starts the engine (AliPayFaceAuthenticationHelper). */
    private Object faceInit(PandaServer.Request r) {
        JSONObject me = user(r);
        if (me == null) {
            return needLogin();
        }
        if (!r.get("id_card").trim().toUpperCase().equals(me.getString("face_pending"))) {
            return fail("请先核对姓名和身份证号");
        }
        String bizNo = "ZM" + s.nextId();
        me.put("face_biz_no", bizNo);
        return new JSONObject(true).fluentPut("app_id", "panda").fluentPut("params", "biz_no=" + bizNo).fluentPut("sign", PandaServer.md5(bizNo + me.getString("uid")));
    }

    /** The face engine's outcome for a certification number: passed = "true" makes the user verified. */
    private Object faceDone(PandaServer.Request r) {
        JSONObject me = user(r);
        if (me == null) {
            return needLogin();
        }
        if (me.getString("face_biz_no") == null || !r.get("params").equals("biz_no=" + me.getString("face_biz_no")) || !"true".equals(r.get("passed"))) {
            return fail("人脸识别未通过");
        }
        me.put("face_auth", "1");
        me.remove("face_pending");
        me.remove("face_biz_no");
        return ok().fluentPut("msg", "实名认证成功");
    }

    /** Alipay login: only an auth code that the state knows (alipayAuth) names a user id; this stand-in issues none. */
    private Object alipayUser(PandaServer.Request r) {
        JSONObject known = s.find("alipayAuth", "auth_code", r.get("authcode"));
        if (known == null) {
            return fail("支付宝授权失败");
        }
        return ok().fluentPut("userid", known.getString("userid")).fluentPut("name", known.getString("name")).fluentPut("avatar", known.getString("avatar"));
    }

    /** The user of the token, else of phone (phone or uid) + pass (the SHA-256 the app keeps). */
    private JSONObject user(PandaServer.Request r) {
        JSONObject user = s.userOf(r);
        if (user == null && !r.get("pass").isEmpty()) {
            JSONObject u = s.userByPhone(r.get("phone")) != null ? s.userByPhone(r.get("phone")) : s.userByUid(r.get("phone"));
            user = u != null && r.get("pass").equals(u.getString("pwd")) ? u : null;
        }
        return user;
    }

    private static double[] lngLat(String gps) {
        return ContentRoutes.lngLat(gps);
    }

    private static double km(double[] a, double[] b) {
        return ContentRoutes.distance(a, b) / 1000;
    }

    // ---- hot-spots ----

    /** A hot-spot with its counts: violations recorded at its address, votes, corrections. */
    private JSONObject spotView(JSONObject h, String uid, double[] here) {
        int count = 0;
        boolean mine = false;
        for (Object o : s.list("violations")) {
            JSONObject v = (JSONObject) o;
            if (h.getString("address").equals(v.getString("wfdz"))) {
                count++;
                for (Object c : uid == null ? new JSONArray() : s.carsOf(uid)) {
                    mine |= ((JSONObject) c).getString("hphm").equals(v.getString("hphm"));
                }
            }
        }
        JSONObject votes = h.getJSONObject("votes") == null ? new JSONObject() : h.getJSONObject("votes");
        int yes = 0, no = 0, spitslots = 0;
        for (Object o : s.list("topicReplies")) {
            spitslots += h.getString("id").equals(((JSONObject) o).getString("topicid")) ? 1 : 0;
        }
        for (Object v : votes.values()) {
            yes += "1".equals(v) ? 1 : 0;
            no += "1".equals(v) ? 0 : 1;
        }
        JSONObject view = new JSONObject(true).fluentPut("illegal_id", h.getString("id")).fluentPut("longitude", h.getString("lng"))
                .fluentPut("latitude", h.getString("lat")).fluentPut("address", h.getString("address")).fluentPut("city_code", "510300")
                .fluentPut("illegal_count", String.valueOf(count)).fluentPut("spitslot_count", String.valueOf(spitslots))
                .fluentPut("illegal_type", h.getString("type")).fluentPut("type", h.getString("type")).fluentPut("avail_count", String.valueOf(yes))
                .fluentPut("noavail_count", String.valueOf(no)).fluentPut("vote_status", uid != null && votes.containsKey(uid) ? votes.getString(uid) : "")
                .fluentPut("update_error_count", String.valueOf(h.getIntValue("corrections"))).fluentPut("is_my", mine ? "1" : "0")
                .fluentPut("img_url", "").fluentPut("imgs", new JSONArray());
        if (here != null) {
            view.put("distance", String.format("%.2f", km(here, new double[]{h.getDoubleValue("lng"), h.getDoubleValue("lat")})));
        }
        return view;
    }

    /** Hot-spots within 30 km of GPS ("lng,lat"), of illegal_type if given, nearest first. */
    private Object hotSpots(PandaServer.Request r) {
        double[] here = lngLat(r.get("GPS"));
        String uid = s.uidOf(r);
        JSONArray list = new JSONArray();
        for (Object o : s.list("hotspots")) {
            JSONObject h = (JSONObject) o;
            JSONObject v = spotView(h, uid, here);
            if ((r.get("illegal_type").isEmpty() || r.get("illegal_type").equals(h.getString("type")))
                    && (here == null || Double.parseDouble(v.getString("distance")) <= 30)) {
                list.add(v);
            }
        }
        list.sort((a, b) -> Double.compare(((JSONObject) a).getDoubleValue("distance"), ((JSONObject) b).getDoubleValue("distance")));
        return ok().fluentPut("data", list).fluentPut("maxShowMarkerNumber", "50").fluentPut("minShowMarkerNumber", "1")
                .fluentPut("distance", "30").fluentPut("ad_position", "");
    }

    private Object hotSpot(PandaServer.Request r) {
        JSONObject h = s.find("hotspots", "id", r.get("illegal_id"));
        if (h == null) {
            return fail("该违法高发地点不存在");
        }
        JSONObject answer = ok();
        answer.putAll(spotView(h, s.uidOf(r), null));
        return answer;
    }

    /** The hot-spots' kinds (HighTrafficImagesEntity): each kind's name and its marker pictures (for under 20, under 50 and more
     * violations), plain squares of its colour drawn here; and the user's own spots (my_illegal). */
    private Object hotSpotTypes(PandaServer.Request r) {
        String uid = s.uidOf(r);
        JSONArray types = new JSONArray(), mine = new JSONArray();
        for (Object o : s.list("hotspotTypes")) {
            JSONObject t = (JSONObject) o;
            String url = s.storeBlock("hotspot/" + t.getString("illegal_type") + ".png", t.getString("color"), 32, 32);
            types.add(new JSONObject(true).fluentPut("illegal_type", t.getString("illegal_type")).fluentPut("content", t.getString("content"))
                    .fluentPut("img_url", url).fluentPut("img_url_click", url).fluentPut("marker_imgs", new JSONArray().fluentAdd(url).fluentAdd(url).fluentAdd(url)));
        }
        for (Object o : s.list("hotspots")) {
            JSONObject v = spotView((JSONObject) o, uid, null);
            if ("1".equals(v.getString("is_my"))) {
                mine.add(v);
            }
        }
        return ok().fluentPut("img_url2", "").fluentPut("data", types).fluentPut("my_illegal", mine);
    }

    /** status 1 = the spot is right (有效), 0 = wrong; one vote per user, a later vote replaces it. */
    private Object vote(PandaServer.Request r) {
        String uid = s.uidOf(r);
        if (uid == null) {
            return needLogin();
        }
        JSONObject h = s.find("hotspots", "id", r.get("illegal_id"));
        if (h == null) {
            return fail("该违法高发地点不存在");
        }
        JSONObject votes = h.getJSONObject("votes") == null ? new JSONObject() : h.getJSONObject("votes");
        if (r.get("status").equals(votes.getString(uid))) {
            return fail("您已经投过票了");
        }
        votes.put(uid, "1".equals(r.get("status")) ? "1" : "0");
        h.put("votes", votes);
        return ok().fluentPut("msg", "投票成功").fluentPut("data", spotView(h, uid, null));
    }

    private Object correction(PandaServer.Request r) {
        String uid = s.uidOf(r);
        if (uid == null) {
            return needLogin();
        }
        JSONObject h = s.find("hotspots", "id", r.get("illegal_id"));
        if (h == null) {
            return fail("该违法高发地点不存在");
        }
        if (r.get("addr").trim().isEmpty() && lngLat(r.get("GPS")) == null) {
            return fail("请填写正确的地址");
        }
        s.list("corrections").add(new JSONObject(true).fluentPut("uid", uid).fluentPut("illegal_id", h.getString("id")).fluentPut("addr", r.get("addr"))
                .fluentPut("GPS", r.get("GPS")).fluentPut("time", PandaServer.now()));
        h.put("corrections", h.getIntValue("corrections") + 1);
        return ok().fluentPut("msg", "纠错已提交，感谢您的反馈");
    }

    private Object share(PandaServer.Request r) {
        JSONObject h = s.find("hotspots", "id", r.get("illegal_id"));
        if (h == null) {
            return fail("该违法高发地点不存在");
        }
        JSONObject v = spotView(h, null, null);
        return ok().fluentPut("title", "违法高发地：" + h.getString("address")).fluentPut("content", "此处已记录违法" + v.getString("illegal_count") + "次，路过请注意遵守交通规则。")
                .fluentPut("url", s.baseUrl() + "login/panda_api_new1/get_illegal_by_id.php?illegal_id=" + h.getString("id")).fluentPut("img_url", "");
    }

    // ---- cameras ----

    private Object cameras(PandaServer.Request r) {
        JSONObject user = user(r);
        return ok().fluentPut("data", s.list("cameras")).fluentPut("is_vip", user != null && "1".equals(user.getString("vip")) ? "1" : "0")
                .fluentPut("lksp_title", "路况视频").fluentPut("play_time", user != null && "1".equals(user.getString("vip")) ? "0" : "60");
    }

    // ---- people, contacts, blacklist ----

    /** People: users with a known position near GPS (nearest first), or the ones whose phone/nickname/uid matches phone. */
    private Object people(PandaServer.Request r) {
        JSONObject me = user(r);
        double[] here = lngLat(r.get("GPS"));
        String query = r.get("pass").isEmpty() ? r.get("phone").trim() : r.get("keyword").trim();
        JSONArray list = new JSONArray();
        for (Object o : s.list("users")) {
            JSONObject u = (JSONObject) o;
            if (u == me) {
                continue;
            }
            boolean match = !query.isEmpty() ? query.equals(u.getString("sjhm")) || query.equals(u.getString("uid")) || u.getString("nicheng").contains(query)
                    : u.getString("gps") != null && here != null && km(here, lngLat(u.getString("gps"))) <= 20;
            if (match) {
                list.add(new JSONObject(true).fluentPut("userid", u.getString("uid")).fluentPut("nc", u.getString("nicheng")).fluentPut("tx", u.getString("touxiang"))
                        .fluentPut("xb", u.getString("sex")).fluentPut("nl", PandaServer.age(u.getString("sr"))));
            }
        }
        return list.isEmpty() ? fail("附近暂时没有车友") : ok().fluentPut("data", list);
    }

    /** Which of the phone numbers (phone "a,b,c") have an account: state "1", else "0"; each echoed as sent (the app matches its
     * contacts by it), looked up by its digits without a leading 86. */
    private Object registered(PandaServer.Request r) {
        JSONArray list = new JSONArray();
        for (String phone : r.get("phone").split(",")) {
            String p = phone.replaceAll("[^0-9]", "").replaceFirst("^(00)?86(?=1\\d{10}$)", "");
            if (p.isEmpty()) {
                continue;
            }
            JSONObject u = s.userByPhone(p);
            list.add(new JSONObject(true).fluentPut("phone", phone).fluentPut("state", u == null ? "0" : "1").fluentPut("userid", u == null ? "" : u.getString("uid"))
                    .fluentPut("nick", u == null ? "" : u.getString("nicheng")).fluentPut("avatar", u == null ? "" : u.getString("touxiang")));
        }
        return ok().fluentPut("list", list);
    }

    private Object blacklist(PandaServer.Request r) {
        JSONObject me = user(r);
        if (me == null) {
            return needLogin();
        }
        JSONArray list = new JSONArray();
        for (Object id : me.getJSONArray("blacklist") == null ? new JSONArray() : me.getJSONArray("blacklist")) {
            JSONObject u = s.userByUid(String.valueOf(id));
            if (u != null) {
                list.add(new JSONObject(true).fluentPut("userid", u.getString("uid")).fluentPut("nc", u.getString("nicheng")).fluentPut("tx", u.getString("touxiang"))
                        .fluentPut("xb", u.getString("sex")).fluentPut("nl", PandaServer.age(u.getString("sr"))));
            }
        }
        int page = r.getInt("page", 1);
        return ok().fluentPut("more", Math.max(page, 1) * 20 < list.size() ? "1" : "0").fluentPut("data", PandaServer.page(list, page, 20));
    }

    /** sflh 1 = put touserid on my blacklist, 0 = take it off. */
    private Object setBlacklist(PandaServer.Request r) {
        JSONObject me = user(r);
        if (me == null) {
            return needLogin();
        }
        if (s.userByUid(r.get("touserid")) == null || r.get("touserid").equals(me.getString("uid"))) {
            return fail("用户不存在");
        }
        JSONArray list = me.getJSONArray("blacklist") == null ? new JSONArray() : me.getJSONArray("blacklist");
        list.remove(r.get("touserid"));
        if ("1".equals(r.get("sflh"))) {
            list.add(r.get("touserid"));
        }
        me.put("blacklist", list);
        return ok().fluentPut("msg", "1".equals(r.get("sflh")) ? "已加入黑名单" : "已移出黑名单");
    }

    // ---- points ----

    private static String today() {
        return PandaServer.now().substring(0, 10);
    }

    private static String yesterday() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 86400000L));
    }

    /** Daily sign-in: +5 points, the run of consecutive days grows (or starts again at 1). */
    private Object signIn(PandaServer.Request r) {
        JSONObject me = user(r);
        if (me == null) {
            return needLogin();
        }
        if (today().equals(me.getString("signed"))) {
            return new JSONObject(true).fluentPut("status", "false").fluentPut("msg", "今天已经签到过了").fluentPut("lxqdts", me.getString("signDays"));
        }
        int days = yesterday().equals(me.getString("signed")) ? me.getIntValue("signDays") + 1 : 1;
        me.put("signed", today());
        me.put("signDays", String.valueOf(days));
        s.points(me, 5, "每日签到");
        return new JSONObject(true).fluentPut("status", "true").fluentPut("msg", "签到成功，积分+5").fluentPut("msg2", "已连续签到" + days + "天")
                .fluentPut("lxqdts", String.valueOf(days));
    }

    /** Whether a task's condition holds for the user (a task this server can't check is not done). */
    private boolean done(JSONObject me, String rwid) {
        switch (rwid) {
            case "1":
                return today().equals(me.getString("signed"));
            case "2":
                return !s.carsOf(me.getString("uid")).isEmpty();
            case "3":
                return me.getString("touxiang") != null && !me.getString("touxiang").isEmpty();
            case "4":
                return s.find("drivers", "uid", me.getString("uid")) != null;
            default:
                return false;
        }
    }

    private boolean claimed(JSONObject me, String rwid) {
        JSONObject claims = me.getJSONObject("claims") == null ? new JSONObject() : me.getJSONObject("claims");
        String when = claims.getString(rwid);
        // the daily sign-in task is paid by the sign-in itself (signIn): once signed in today, it is claimed
        return "1".equals(rwid) ? today().equals(me.getString("signed")) : when != null;
    }

    private Object tasks(PandaServer.Request r) {
        JSONObject me = user(r);
        if (me == null) {
            return needLogin();
        }
        JSONArray groups = new JSONArray();
        for (Object o : s.list("tasks")) {
            JSONObject g = (JSONObject) o;
            JSONArray rows = new JSONArray();
            for (Object t : g.getJSONArray("rwlist")) {
                JSONObject task = (JSONObject) ((JSONObject) t).clone();
                task.put("sfwc", done(me, task.getString("rwid")) ? "1" : "0");
                // zt as ZJFActivity shows it: 0 待完成, 1 领取积分 (done, not claimed), 2 已完成 (claimed)
                task.put("zt", claimed(me, task.getString("rwid")) ? "2" : done(me, task.getString("rwid")) ? "1" : "0");
                rows.add(task);
            }
            groups.add(new JSONObject(true).fluentPut("lx", g.getString("lx")).fluentPut("rwlist", rows));
        }
        boolean signed = today().equals(me.getString("signed"));
        return ok().fluentPut("msg", "我的积分：" + me.getIntValue("jf")).fluentPut("msg2", signed ? "今日已签到" : "今日未签到")
                .fluentPut("msg3", "").fluentPut("lxqdts", me.getString("signDays") == null ? "0" : me.getString("signDays"))
                .fluentPut("sfqd", signed ? "1" : "0").fluentPut("data", groups);
    }

    private Object claim(PandaServer.Request r) {
        JSONObject me = user(r);
        if (me == null) {
            return needLogin();
        }
        JSONObject task = null;
        for (Object o : s.list("tasks")) {
            for (Object t : ((JSONObject) o).getJSONArray("rwlist")) {
                task = r.get("rwid").equals(((JSONObject) t).getString("rwid")) ? (JSONObject) t : task;
            }
        }
        if (task == null) {
            return fail("任务不存在");
        }
        if (!done(me, task.getString("rwid"))) {
            return fail("任务尚未完成");
        }
        if (claimed(me, task.getString("rwid"))) {
            return fail("积分已领取");
        }
        JSONObject claims = me.getJSONObject("claims") == null ? new JSONObject() : me.getJSONObject("claims");
        claims.put(task.getString("rwid"), today());
        me.put("claims", claims);
        s.points(me, task.getIntValue("jf"), task.getString("mc"));
        return ok().fluentPut("msg", "领取成功，积分+" + task.getString("jf"));
    }

    private Object ranking(PandaServer.Request r) {
        JSONArray users = new JSONArray();
        users.addAll(s.list("users"));
        users.sort((a, b) -> Integer.compare(((JSONObject) b).getIntValue("jf"), ((JSONObject) a).getIntValue("jf")));
        JSONArray list = new JSONArray();
        JSONObject me = user(r);
        String myRank = "";
        for (int i = 0; i < users.size(); i++) {
            JSONObject u = users.getJSONObject(i);
            list.add(new JSONObject(true).fluentPut("pm", String.valueOf(i + 1)).fluentPut("userid", u.getString("uid")).fluentPut("nc", u.getString("nicheng"))
                    .fluentPut("tx", u.getString("touxiang")).fluentPut("jf", String.valueOf(u.getIntValue("jf")))
                    .fluentPut("px", String.valueOf(i + 1)).fluentPut("sl", String.valueOf(u.getIntValue("jf"))));
            myRank = u == me ? String.valueOf(i + 1) : myRank;
        }
        return ok().fluentPut("data", PandaServer.page(list, r.getInt("page", 1), 20)).fluentPut("my_pm", myRank)
                .fluentPut("my_jf", me == null ? "0" : String.valueOf(me.getIntValue("jf")));
    }
}
