// Stand-in server, pages: the agreement and notice texts ({"state","html"} or plain HTML), and the small H5 pages the
// app opens in its web views (my cars, my licence, car detail, message subscriptions, licence unbinding, feedback,
// ad positions, about). Each page is built from the state of the token's (or phone + pass's) user;
// the detail of a car or licence queried without account needs none.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static server.PandaServer.fail;
import static server.PandaServer.ok;

class WapRoutes {
    private final PandaServer s;

    WapRoutes(PandaServer s) {
        this.s = s;
        s.put("/xm_privacy.html", r -> html("隐私政策", text("privacy")));
        s.put("/xm_agreement.html", r -> html("用户服务协议", text("agreement")));
        s.put("/api30/yh/xy.php", r -> ok().fluentPut("html", text("agreement")));
        s.put("/api30/yh/tsxy.php", r -> ok().fluentPut("html", text("push")));
        s.put("/api30/yh/sfbzjpdsm.php", r -> ok().fluentPut("html", text("fees")));
        s.put("/wap/deal_illeage/notice.php", r -> ok().fluentPut("html", text("selfPunish")));
        s.put("/wap/about/about_panda.php", r -> html("关于我们", text("about")));
        s.put("/faq_wap.php", r -> html("常见问题", text("faq")));
        s.put("/wap/identity/authorization.php", r -> html("身份验证条款", text("identity")));
        s.put("/wap/move_car/contractus.php", r -> html("联系我们", text("contact")));
        s.put("/wap/jgyw/wdcl.php", this::myCars);
        s.put("/wap/jgyw/cardetail.php", this::carDetail);
        s.put("/wap/jgyw/wdjsz.php", this::myLicence);
        s.put("/wap/jgyw/jszdetail.php", this::myLicence);
        s.put("/wap/jgyw/xxdy.php", this::subscriptions);
        s.put("/wap/relieve_bind.php", this::relieveBind);
        s.put("/wap/bind_info.php", this::bindInfo);
        s.put("/wap/feedback/feedback.php", this::feedback);
        // the settings' 意见反馈 (TermOfUseActivity: AvatarEntity, msg + 感谢您的意见), kept as the form's; sfzmhm is the uid the login stored
        s.put("/api/take_message.php", r -> {
            keep(s.userByUid(r.get("sfzmhm")), r, "意见反馈");
            return ok().fluentPut("msg", "提交成功，");
        });
        s.put("/wap/feedback/ad_position.php", this::adPositions);
        s.put("/third_auth_api/index_auth_list.php", this::authorisations);
        s.put("/api/pd/pdlsltwzjl.php", this::channelHistory);
        // pages whose business needs a payment: the payment stand-ins answer unpaid, so these only explain and grant nothing
        s.put("/wap/vip/index.php", r -> html("开通会员", "<p>开通会员需在线支付，当前支付服务不可用，请稍后再试。</p>"));
        s.put("/wap/qb/jfcz.php", r -> html("积分充值", "<p>积分充值需在线支付，当前支付服务不可用，请稍后再试。</p>"));
        s.put("/wap/gold/index.php", r -> html("金币", "<p>金币充值需在线支付，当前支付服务不可用，请稍后再试。</p>"));
        s.put("/wap/qb/zfgl.php", this::payments);
        s.put("/wap/gift/exchange/application.php", this::giftExchange);
        s.put("/wap/pd/want_to_zhubo.php", this::wantToHost);
    }

    private String text(String key) {
        return s.data().getJSONObject("pages").getString(key);
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    static String esc(String v) {
        return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private JSONObject user(PandaServer.Request r) {
        return s.userOrPass(r);
    }

    private static String loginFirst() {
        return html("提示", "<p>登录已失效，请重新登录后再试。</p>");
    }

    private int[] open(String hphm) {
        int count = 0, fine = 0, points = 0;
        for (Object o : s.violationsOf(hphm)) {
            JSONObject v = (JSONObject) o;
            if (!"1".equals(v.getString("clbj"))) {
                count++;
                fine += v.getIntValue("fkje");
                points += v.getIntValue("wfjfs");
            }
        }
        return new int[]{count, fine, points};
    }

    private Object myCars(PandaServer.Request r) {
        JSONObject user = user(r);
        if (user == null) {
            return loginFirst();
        }
        StringBuilder b = new StringBuilder();
        JSONArray cars = s.carsOf(user.getString("uid"));
        if (cars.isEmpty()) {
            b.append("<p>您还没有绑定机动车。</p>");
        }
        for (Object o : cars) {
            JSONObject car = (JSONObject) o;
            int[] open = open(car.getString("hphm"));
            // a link naming mycarid opens the car's violation list in the app (MyCarIllegalStrategy)
            b.append("<div><a href=\"cardetail.php?token=").append(esc(r.get("token"))).append("&mycarid=").append(car.getString("id")).append("\">")
                    .append(esc(car.getString("hphm"))).append("</a> ").append(CarRoutes.typeName(car.getString("hpzl")))
                    .append("：未处理违法").append(open[0]).append("条，罚款").append(open[1]).append("元，记分").append(open[2]).append("分</div>");
        }
        return html("我的车辆", b.toString());
    }

    /** A bound car (mycarid, mine); with mycarid empty ("null" when the app had none) a car queried without account, found
     * as that query finds it (plate, type, VIN tail), with no login needed. */
    private Object carDetail(PandaServer.Request r) {
        boolean queried = r.get("mycarid").matches("|null");
        JSONObject user = user(r);
        if (user == null && !queried) {
            return loginFirst();
        }
        JSONObject bound = queried ? CarRoutes.queriedCar(s, r) : s.find("cars", "id", r.get("mycarid"));
        if (bound == null || !queried && !user.getString("uid").equals(bound.getString("uid"))) {
            return html("车辆详情", queried ? "<p>车辆信息有误，请核对号牌号码和车架号。</p>" : "<p>车辆未绑定。</p>");
        }
        JSONObject car = s.find("vehicles", "hphm", bound.getString("hphm"));
        StringBuilder b = new StringBuilder("<p>号牌号码：" + esc(bound.getString("hphm")) + "</p>");
        if (car != null) {
            b.append("<p>品牌型号：").append(esc(car.getString("clpp"))).append("</p><p>检验有效期至：").append(esc(car.getString("yxqz"))).append("</p>");
        }
        for (Object o : s.violationsOf(bound.getString("hphm"))) {
            JSONObject v = (JSONObject) o;
            b.append("<div>").append(esc(v.getString("wfsj"))).append(" ").append(esc(v.getString("wfdz"))).append(" ").append(esc(v.getString("wfxw")))
                    .append(" 罚款").append(v.getString("fkje")).append("元 记分").append(v.getString("wfjfs")).append("分 ")
                    .append("1".equals(v.getString("clbj")) ? "已处理" : "未处理").append("</div>");
        }
        return html("车辆详情", b.toString());
    }

    /** My bound licence; jszdetail.php with mydriverid empty ("null" when the app had none): the licence queried by jszh
     * and file number dah (as check_driver_info matches them), with no login needed. */
    private Object myLicence(PandaServer.Request r) {
        boolean queried = !r.get("jszh").isEmpty() && r.get("mydriverid").matches("|null");
        JSONObject user = user(r);
        if (user == null && !queried) {
            return loginFirst();
        }
        JSONObject binding = queried ? null : s.find("drivers", "uid", user.getString("uid"));
        JSONObject licence = queried ? CarRoutes.queriedLicence(s, r.get("jszh"), r.get("dah"))
                : binding == null ? null : s.find("licences", "jszh", binding.getString("jszh"));
        if (licence == null) {
            return html("我的驾驶证", queried ? "<p>驾驶证号或档案编号有误。</p>" : "<p>您还没有绑定驾驶证。</p>");
        }
        int points = 0;
        StringBuilder list = new StringBuilder();
        for (Object o : s.list("violations")) {
            JSONObject v = (JSONObject) o;
            if (licence.getString("jszh").equals(v.getString("jszh"))) {
                points += "1".equals(v.getString("clbj")) ? v.getIntValue("wfjfs") : 0;
                list.append("<div>").append(esc(v.getString("wfsj"))).append(" ").append(esc(v.getString("wfxw"))).append(" 记分")
                        .append(v.getString("wfjfs")).append("分</div>");
            }
        }
        return html(queried ? "驾驶证详情" : "我的驾驶证", "<p>姓名：" + esc(licence.getString("xm")) + "</p><p>准驾车型：" + esc(licence.getString("zjcx"))
                + "</p><p>有效期至：" + esc(licence.getString("yxqz")) + "</p><p>累积记分：" + points + "分</p>" + list);
    }

    /** Reminder subscriptions per bound car; op=on/off with clhp and type changes them. */
    private Object subscriptions(PandaServer.Request r) {
        JSONObject user = user(r);
        if (user == null) {
            return loginFirst();
        }
        String uid = user.getString("uid");
        String[] types = {"年检提醒", "保险到期提醒", "违法提醒"};
        if (!r.get("op").isEmpty() && CarRoutes.plate(r.get("clhp")).length() > 1) {
            String plate = CarRoutes.plate(r.get("clhp"));
            s.list("subscriptions").removeIf(o -> uid.equals(((JSONObject) o).getString("uid")) && plate.equals(((JSONObject) o).getString("clhp"))
                    && r.get("type").equals(((JSONObject) o).getString("type")));
            if ("on".equals(r.get("op")) && s.carsOf(uid).stream().anyMatch(c -> plate.equals(((JSONObject) c).getString("hphm")))) {
                s.list("subscriptions").add(new JSONObject(true).fluentPut("uid", uid).fluentPut("clhp", plate).fluentPut("type", r.get("type")));
            }
        }
        StringBuilder b = new StringBuilder();
        for (Object o : s.carsOf(uid)) {
            String plate = ((JSONObject) o).getString("hphm");
            b.append("<div><b>").append(esc(plate)).append("</b>");
            for (String type : types) {
                boolean on = false;
                for (Object x : s.list("subscriptions")) {
                    JSONObject sub = (JSONObject) x;
                    on |= uid.equals(sub.getString("uid")) && plate.equals(sub.getString("clhp")) && type.equals(sub.getString("type"));
                }
                b.append(" <a href=\"xxdy.php?token=").append(esc(r.get("token"))).append("&op=").append(on ? "off" : "on").append("&clhp=")
                        .append(java.net.URLEncoder.encode(plate, java.nio.charset.StandardCharsets.UTF_8)).append("&type=")
                        .append(java.net.URLEncoder.encode(type, java.nio.charset.StandardCharsets.UTF_8)).append("\">").append(type)
                        .append(on ? "（已订阅，点击取消）" : "（点击订阅）").append("</a>");
            }
            b.append("</div>");
        }
        return html("消息订阅", b.length() == 0 ? "<p>请先绑定车辆。</p>" : b.toString());
    }

    /**
     * Driving-licence unbinding: the page shows the bound licence; its button calls op=unbind (XHR) and then goes to
     * bind_info.php?driver, the address RemoveBindActivity waits for.
     */
    private Object relieveBind(PandaServer.Request r) {
        JSONObject user = user(r);
        if ("unbind".equals(r.get("op"))) {
            if (user == null) {
                return PandaServer.needLogin();
            }
            boolean removed = s.list("drivers").removeIf(o -> user.getString("uid").equals(((JSONObject) o).getString("uid")));
            return removed ? ok().fluentPut("msg", "解绑成功") : fail("您还没有绑定驾驶证");
        }
        if (user == null) {
            return loginFirst();
        }
        JSONObject binding = s.find("drivers", "uid", user.getString("uid"));
        JSONObject licence = binding == null ? null : s.find("licences", "jszh", binding.getString("jszh"));
        if (licence == null) {
            return html("解除绑定", "<p>您还没有绑定驾驶证。</p>");
        }
        String query = "phone=" + esc(r.get("phone")) + "&pass=" + esc(r.get("pass")) + "&token=" + esc(r.get("token"));
        return html("解除绑定", "<p>已绑定驾驶证：" + esc(licence.getString("xm")) + " " + licence.getString("jszh").substring(0, 6) + "********"
                + licence.getString("jszh").substring(14) + "</p><button onclick=\"var x=new XMLHttpRequest();x.open('GET','relieve_bind.php?op=unbind&"
                + query + "');x.onload=function(){location.href='bind_info.php?driver=1&" + query + "';};x.send();\">解除绑定</button>");
    }

    /** The page after unbinding (RemoveBindActivity waits for it): whether the user's licence is still bound. */
    private Object bindInfo(PandaServer.Request r) {
        JSONObject user = user(r);
        if (user == null) {
            return loginFirst();
        }
        return html("解除绑定", s.find("drivers", "uid", user.getString("uid")) == null ? "<p>驾驶证已解除绑定。</p>" : "<p>驾驶证仍处于绑定状态。</p>");
    }

    /** Gift exchange: the gifts I received and have not applied for yet; gift_id applies to exchange them (giftExchanges). */
    private Object giftExchange(PandaServer.Request r) {
        JSONObject user = user(r);
        if (user == null) {
            return loginFirst();
        }
        String uid = user.getString("uid");
        JSONObject left = new JSONObject(true);
        for (Object o : s.list("giftRecords")) {
            JSONObject g = (JSONObject) o;
            if (uid.equals(g.getString("to"))) {
                left.put(g.getString("gift_id"), left.getIntValue(g.getString("gift_id")) + g.getIntValue("num"));
            }
        }
        for (Object o : s.list("giftExchanges")) {
            JSONObject e = (JSONObject) o;
            if (uid.equals(e.getString("uid"))) {
                left.put(e.getString("gift_id"), left.getIntValue(e.getString("gift_id")) - e.getIntValue("num"));
            }
        }
        if (left.getIntValue(r.get("gift_id")) > 0) {
            s.list("giftExchanges").add(new JSONObject(true).fluentPut("uid", uid).fluentPut("gift_id", r.get("gift_id"))
                    .fluentPut("num", left.getIntValue(r.get("gift_id"))).fluentPut("time", PandaServer.now()));
            return html("礼品兑换", "<p>兑换申请已提交，我们会尽快处理。</p>");
        }
        StringBuilder b = new StringBuilder();
        for (String id : left.keySet()) {
            JSONObject gift = s.find("gifts", "gift_id", id);
            if (left.getIntValue(id) > 0 && gift != null) {
                b.append("<p>").append(esc(gift.getString("name"))).append(" ×").append(left.getIntValue(id)).append(" <a href=\"application.php?token=")
                        .append(esc(r.get("token"))).append("&gift_id=").append(id).append("\">申请兑换</a></p>");
            }
        }
        return html("礼品兑换", b.length() == 0 ? "<p>暂无可兑换的礼品。</p>" : b.toString());
    }

    /** Becoming a host (主播): my own channel if I have one, else an application (op=apply) kept for review (hostApplications). */
    private Object wantToHost(PandaServer.Request r) {
        JSONObject user = user(r);
        if (user == null) {
            return loginFirst();
        }
        JSONObject mine = s.find("channels", "userid", user.getString("uid"));
        if (mine != null) {
            return html("我要当主播", "<p>您已是频道「" + esc(mine.getString("mc")) + "」的主播。</p>");
        }
        if ("apply".equals(r.get("op")) && s.find("hostApplications", "uid", user.getString("uid")) == null) {
            s.list("hostApplications").add(new JSONObject(true).fluentPut("uid", user.getString("uid")).fluentPut("time", PandaServer.now()));
        }
        return html("我要当主播", s.find("hostApplications", "uid", user.getString("uid")) != null ? "<p>您的申请已提交，请等待审核。</p>"
                : "<p><a href=\"want_to_zhubo.php?token=" + esc(r.get("token")) + "&op=apply\">申请成为主播</a></p>");
    }

    /**
     * Feedback, 投诉 (position 2) or 咨询 (position 3): the form (GET) and its submission (content, contact) kept in the state
     * with its kind; 咨询 also offers the customer service's chat (the JS bridge's LDPService service_chat).
     */
    private Object feedback(PandaServer.Request r) {
        JSONObject user = user(r);
        String kind = "2".equals(r.get("position")) ? "投诉" : "3".equals(r.get("position")) ? "咨询" : "意见反馈";
        if (!r.get("content").trim().isEmpty()) {
            keep(user, r, kind);
            return html(kind, "<p>感谢您的反馈，我们会尽快处理。</p>");
        }
        JSONObject service = s.find("users", "service", "1");
        String chat = "咨询".equals(kind) && service != null ? "<p><a href=\"ldjsbridge://LDPService/service_chat?params=" + java.net.URLEncoder.encode(
                "{\"service_uid\":\"" + service.getString("uid") + "\"}", java.nio.charset.StandardCharsets.UTF_8) + "&callbackId=service\">在线客服</a></p>" : "";
        return html(kind, "<form method=\"post\" action=\"feedback.php?token=" + esc(r.get("token")) + "&position=" + esc(r.get("position"))
                + "\"><textarea name=\"content\"></textarea><input name=\"contact\" placeholder=\"联系方式\"><button type=\"submit\">提交</button></form>" + chat);
    }

    private void keep(JSONObject user, PandaServer.Request r, String kind) {
        s.list("feedback").add(new JSONObject(true).fluentPut("uid", user == null ? "" : user.getString("uid")).fluentPut("content", r.get("content").trim())
                .fluentPut("contact", r.get("contact")).fluentPut("kind", kind).fluentPut("time", PandaServer.now()));
    }

    /** Ad positions (settings' 广告位管理): each shown or switched off for the user (adOff); op=off / on switches position. */
    private Object adPositions(PandaServer.Request r) {
        JSONObject user = user(r);
        if (user == null) {
            return loginFirst();
        }
        JSONArray off = user.getJSONArray("adOff") == null ? new JSONArray() : user.getJSONArray("adOff");
        if ("off".equals(r.get("op")) && !off.contains(r.get("position"))) {
            off.add(r.get("position"));
        } else if ("on".equals(r.get("op"))) {
            off.remove(r.get("position"));
        }
        user.put("adOff", off);
        StringBuilder b = new StringBuilder();
        for (String[] p : new String[][]{{"home", "首页弹窗广告"}}) {
            boolean shown = !off.contains(p[0]);
            b.append("<p>").append(p[1]).append("：").append(shown ? "已开启" : "已关闭").append(" <a href=\"ad_position.php?token=").append(esc(r.get("token")))
                    .append("&position=").append(p[0]).append("&op=").append(shown ? "off\">关闭" : "on\">开启").append("</a></p>");
        }
        return html("广告位管理", b.toString());
    }

    /** Payment management: my payment orders and their state (none is ever paid here). */
    private Object payments(PandaServer.Request r) {
        JSONObject user = user(r);
        if (user == null) {
            return loginFirst();
        }
        StringBuilder b = new StringBuilder();
        for (Object o : s.list("orders")) {
            JSONObject order = (JSONObject) o;
            if (user.getString("uid").equals(order.getString("uid"))) {
                b.append("<p>").append(esc(order.getString("time"))).append(" 决定书").append(esc(order.getString("jdsbh"))).append(" 罚款")
                        .append(esc(order.getString("fkje"))).append("元 滞纳金").append(esc(order.getString("znj"))).append("元 ")
                        .append("1".equals(order.getString("paid")) ? "已支付" : "未支付").append("</p>");
            }
        }
        return html("支付管理", b.length() == 0 ? "<p>暂无支付记录。</p>" : b.toString());
    }

    /** A channel's text history (messages the state keeps for pdid), newest last. */
    private Object channelHistory(PandaServer.Request r) {
        JSONObject c = s.find("channels", "id", r.get("pdid"));
        if (c == null) {
            return html("历史消息", "<p>频道不存在。</p>");
        }
        StringBuilder b = new StringBuilder();
        for (Object o : s.list("channelMessages")) {
            JSONObject m = (JSONObject) o;
            if (c.getString("id").equals(m.getString("pdid"))) {
                JSONObject u = s.userByUid(m.getString("uid"));
                b.append("<p><b>").append(esc(u == null ? "" : u.getString("nicheng"))).append("</b> ").append(esc(m.getString("time")))
                        .append("<br>").append(esc(m.getString("content"))).append("</p>");
            }
        }
        return html(esc(c.getString("mc")) + " 历史消息", b.length() == 0 ? "<p>暂无历史消息。</p>" : b.toString());
    }

    private Object authorisations(PandaServer.Request r) {
        JSONObject user = user(r);
        if (user == null) {
            return loginFirst();
        }
        StringBuilder b = new StringBuilder();
        if (user.getString("wx_id") != null && !user.getString("wx_id").isEmpty()) {
            b.append("<p>微信：已授权</p>");
        }
        if (user.getString("zfb_id") != null && !user.getString("zfb_id").isEmpty()) {
            b.append("<p>支付宝：已授权</p>");
        }
        return html("账号授权", b.length() == 0 ? "<p>暂无授权的第三方账号。</p>" : b.toString());
    }
}
