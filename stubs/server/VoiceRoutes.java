// Stand-in server, voice/talk channels (paths /api/pd/… on BASEURL_VOICE): the channel hall and search,
// following, channel details, passwords and join approval, and the owner's settings. The in-room talk itself runs over
// the talk socket (com.jallerel.talkback ConfigInfo), which server.TalkSocket serves.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static server.PandaServer.fail;
import static server.PandaServer.needLogin;
import static server.PandaServer.ok;

class VoiceRoutes {
    private static final int PAGE = 10;
    private final PandaServer s;

    VoiceRoutes(PandaServer s) {
        this.s = s;
        String pd = "/api/pd/";
        s.put(pd + "pdlb5_new.php", this::hall);
        s.put(pd + "pdss_new.php", this::search);
        s.put(pd + "ssjl.php", this::searchHistory);
        s.put(pd + "gzlb.php", this::followed);
        s.put(pd + "pdgz.php", r -> follow(r, true));
        s.put(pd + "pdqxgz.php", r -> follow(r, false));
        s.put(pd + "pdsfgz.php", this::isFollowed);
        s.put(pd + "pdxx_new.php", this::enter);
        s.put(pd + "pdxxxx.php", this::detail);
        s.put(pd + "pdsfmm.php", this::hasPassword);
        s.put(pd + "pdmmsfzq.php", this::checkPassword);
        s.put(pd + "yzpdmm.php", r -> channel(r) == null ? fail("频道不存在") : ok()); // an owner's new password, before its paid change
        s.put(pd + "pdsqjr.php", this::applyJoin);
        s.put(pd + "pdsqjryhlb.php", this::applicants);
        s.put(pd + "xgsqjrzt.php", this::decideApplicant);
        s.put(pd + "updatepd.php", this::update);
        s.put(pd + "xgpdmm.php", this::setPassword);
        s.put(pd + "xgpdsqjr.php", this::setApproval);
        s.put(pd + "xgpdtx.php", this::setAvatar);
        s.put(pd + "xgpdjs.php", this::setRecommend);
        s.put(pd + "pddz.php", r -> count(r, "dzzs", "likers", "点赞成功", "您已经赞过了"));
        s.put(pd + "pdjb.php", r -> count(r, "jbzs", "reporters", "举报成功，我们会尽快核实", "您已经举报过了"));
        s.put(pd + "pddrdz.php", r -> roomUser(r, "bdzyhid", "roomLikes", "点赞成功", "您已经赞过TA了"));
        s.put(pd + "pddrjb.php", r -> roomUser(r, "bjbyhid", "roomReports", "举报成功，我们会尽快核实", "您已经举报过TA了"));
        s.put(pd + "channel_slide_list.php", this::slideList);
        s.put(pd + "channel_transferable_list.php", this::transferable);
        s.put(pd + "dywzpdxx.php", this::topic);
        s.put(pd + "pdgg.php", this::announcements);
        s.put("/wap/pd/gg.php", r -> { // an announcement's page: its title and text
            JSONArray gg = channel(r) == null ? null : channel(r).getJSONArray("gg");
            int i = r.getInt("i", -1);
            return gg == null || i < 0 || i >= gg.size() ? fail("公告不存在") : WapRoutes.html(gg.getJSONObject(i).getString("title"), gg.getJSONObject(i).getString("html"));
        });
        // the room's buttons (ChannelButtonControl): road reports from the room (sfkysb), as the channel has them; the extra
        // menu is a switch of the real server: none here
        s.put(pd + "sfxslsjl2.php", r -> channel(r) == null ? fail("频道不存在") : ok().fluentPut("sfkysb", "1".equals(channel(r).getString("sfkysb")) ? "1" : "0")
                .fluentPut("channelmenu", new JSONArray()));
        // the picture host (BASEURL_UP_CLOUD) that the room's UploadImageAsync posts a file to: the stored file's address
        s.put("/", r -> r.files.isEmpty() ? fail("没有图片") : ok().fluentPut("url", s.storeFirstFile(r)));
        s.put("/api/menu/more/list.php", r -> ok().fluentPut("list", s.list("moreMenu")).fluentPut("lists", s.list("moreMenuGroups")));
        s.put("/api/alert/no_service.php", this::alert);
        s.put("/api/gift/select_num.php", r -> ok().fluentPut("list", s.list("giftNumbers")));
        s.put("/api/qlive/get_live_url.php", this::liveUrl);
        s.put("/api/qlive/update_live_status.php", this::liveStatus);
        s.put("/user_api/zigong/get_master_channel_list.php", this::mastered);
        s.put("/user_api/zigong/share_topic_to_channel.php", this::shareTopic);
        s.put("/api40/yh/zx.php", this::consult);
    }

    /** A room's notice on entering (out-of-service notice, the highway police's reminder): switches of the real server, both off here. */
    private Object alert(PandaServer.Request r) {
        return new JSONObject(true).fluentPut("state", "false").fluentPut("title", "").fluentPut("msg", "").fluentPut("is_show_traffic_notify", "0");
    }

    /**
     * A room's announcements (PdGGEntity): the channel's gg entries (title, colour, text), each with its picture (a banner of
     * its colour, made here) and its link (its page, /wap/pd/gg.php).
     */
    private Object announcements(PandaServer.Request r) {
        JSONObject c = channel(r);
        if (c == null) {
            return fail("频道不存在");
        }
        JSONArray gg = c.getJSONArray("gg") == null ? new JSONArray() : c.getJSONArray("gg"), list = new JSONArray();
        for (int i = 0; i < gg.size(); i++) {
            list.add(new JSONObject(true).fluentPut("ggtbdz", s.storeBlock("gg/" + c.getString("id") + "-" + i + ".png", gg.getJSONObject(i).getString("color"), 720, 160))
                    .fluentPut("ggtzdz", s.baseUrl() + "wap/pd/gg.php?pdid=" + c.getString("id") + "&i=" + i));
        }
        return ok().fluentPut("data", list);
    }

    /** The channels I own (MasterChannal: data[] of JumpChannels), where a talk can be forwarded. */
    private Object mastered(PandaServer.Request r) {
        String uid = uid(r);
        if (uid == null) {
            return needLogin();
        }
        JSONArray list = new JSONArray();
        for (Object o : s.list("channels")) {
            JSONObject c = (JSONObject) o;
            if (uid.equals(c.getString("userid"))) {
                list.add(new JSONObject(true).fluentPut("id", c.getString("id")).fluentPut("channelid", c.getString("id"))
                        .fluentPut("mc", c.getString("mc")).fluentPut("tb", c.getString("tb")).fluentPut("icon_name", ""));
            }
        }
        return ok().fluentPut("msg", "").fluentPut("data", list);
    }

    /** 转播到频道: a topic (page_widgetid) that the channel's owner forwards to it, kept in the channel's text history. */
    private Object shareTopic(PandaServer.Request r) {
        String uid = uid(r);
        if (uid == null) {
            return needLogin();
        }
        JSONObject c = s.find("channels", "id", r.get("channelid")), t = s.find("topics", "id", r.get("page_widgetid"));
        if (c == null || !uid.equals(c.getString("userid"))) {
            return fail("只能转发到您管理的频道");
        }
        if (t == null) {
            return fail("话题不存在");
        }
        s.list("channelMessages").add(new JSONObject(true).fluentPut("pdid", c.getString("id")).fluentPut("uid", uid).fluentPut("time", PandaServer.now())
                .fluentPut("content", "转发话题：" + t.getString("title")));
        return ok().fluentPut("msg", "转发成功");
    }

    /** Where 咨询 leads (ConsultInfoHelper): the first official channel, as yypdid, with the prompt naming it. */
    private Object consult(PandaServer.Request r) {
        JSONObject c = s.find("channels", "is_official", "1");
        return c == null ? fail("暂无咨询频道") : ok().fluentPut("yypdid", c.getString("id")).fluentPut("msg", "进入官方频道「" + c.getString("mc") + "」咨询？");
    }

    /** The open channels a room can swipe through, as an array of ids ["id","id",…] (TalkActivity parses it as one). */
    private Object slideList(PandaServer.Request r) {
        JSONArray ids = new JSONArray();
        for (Object o : s.list("channels")) {
            if ("1".equals(((JSONObject) o).getString("type"))) {
                ids.add(((JSONObject) o).getString("id"));
            }
        }
        return ok().fluentPut("channelids", ids);
    }

    /** Channels a member can be moved to from a room (channelid): the ones I follow or own, but that room. */
    private Object transferable(PandaServer.Request r) {
        String uid = uid(r);
        if (uid == null) {
            return needLogin();
        }
        JSONArray list = new JSONArray();
        for (Object o : s.list("channels")) {
            JSONObject c = (JSONObject) o;
            if ("1".equals(c.getString("type")) && (uid.equals(c.getString("userid")) || follows(uid, c.getString("id")))
                    && !c.getString("id").equals(r.get("channelid"))) {
                list.add(view(c, uid, null));
            }
        }
        return ok().fluentPut("list", list);
    }

    /** A like / report of a member (field names the member) in a room, once per pair. */
    private Object roomUser(PandaServer.Request r, String field, String list, String done, String again) {
        String uid = uid(r);
        if (uid == null) {
            return needLogin();
        }
        if (channel(r) == null || s.userByUid(r.get(field)) == null) {
            return fail("用户不存在");
        }
        for (Object o : s.list(list)) {
            JSONObject x = (JSONObject) o;
            if (uid.equals(x.getString("uid")) && r.get(field).equals(x.getString("to")) && r.get("pdid").equals(x.getString("pdid"))) {
                return fail(again);
            }
        }
        s.list(list).add(new JSONObject(true).fluentPut("uid", uid).fluentPut("to", r.get(field)).fluentPut("pdid", r.get("pdid"))
                .fluentPut("type", r.get("jblx")).fluentPut("time", PandaServer.now()));
        return ok().fluentPut("msg", done);
    }

    /** Live streams are not served here: a channel that is live has no play address on this machine. */
    private Object liveUrl(PandaServer.Request r) {
        JSONObject c = s.find("channels", "id", r.get("channelid"));
        if (c == null || !"1".equals(c.getString("is_live"))) {
            return fail("该频道暂未开播");
        }
        return fail("直播服务暂不可用").fluentPut("play_url", new JSONArray()).fluentPut("push_url", "");
    }

    private Object liveStatus(PandaServer.Request r) {
        String uid = uid(r);
        JSONObject c = s.find("channels", "id", r.get("channelid").isEmpty() ? r.get("pdid") : r.get("channelid"));
        if (c == null || uid == null || !uid.equals(c.getString("userid"))) {
            return fail("您不是该频道的频道主");
        }
        c.put("is_live", "1".equals(r.get("status")) ? "1" : "0");
        return ok().fluentPut("msg", "1".equals(c.getString("is_live")) ? "已开播" : "已下播");
    }

    /** The user: token first, else the userid parameter of a known user. */
    private String uid(PandaServer.Request r) {
        String uid = s.uidOf(r);
        return uid != null ? uid : (s.userByUid(r.get("userid")) != null ? r.get("userid") : null);
    }

    private JSONObject channel(PandaServer.Request r) {
        return s.find("channels", "id", r.get("pdid"));
    }

    private boolean follows(String uid, String pdid) {
        for (Object o : s.list("follows")) {
            JSONObject f = (JSONObject) o;
            if (f.getString("uid").equals(uid) && f.getString("pdid").equals(pdid)) {
                return true;
            }
        }
        return false;
    }

    private int followers(String pdid) {
        int n = 0;
        for (Object o : s.list("follows")) {
            n += pdid.equals(((JSONObject) o).getString("pdid")) ? 1 : 0;
        }
        return n;
    }

    /** A channel as the lists and the room read it (GGList / LBEntity / MyMoreVoiceChannel / ChannelInfo fields). */
    private JSONObject view(JSONObject c, String uid, double[] here) {
        String id = c.getString("id");
        JSONObject v = new JSONObject(true);
        for (String k : new String[]{"id", "mc", "bq", "tb", "sm", "userid", "zxzs", "sfsqjr", "is_live", "room_type", "jd", "wd", "is_official", "cjsj", "type"}) {
            v.put(k, c.getString(k) == null ? "" : c.getString(k));
        }
        v.fluentPut("sfmm", c.getString("mm") == null || c.getString("mm").isEmpty() ? "0" : "1").fluentPut("gzzs", String.valueOf(followers(id)))
                .fluentPut("dzzs", String.valueOf(c.getIntValue("dzzs"))).fluentPut("sfgz", uid != null && follows(uid, id) ? "1" : "0")
                .fluentPut("ht_type", "2").fluentPut("ht_id", id).fluentPut("htid", id).fluentPut("channelid", id).fluentPut("title", c.getString("mc"))
                .fluentPut("img_url", c.getString("tb")).fluentPut("icon_url", c.getString("tb")).fluentPut("jianjie", c.getString("sm"))
                .fluentPut("view_type", "1".equals(c.getString("is_live")) ? 2 : 1).fluentPut("is_authentication", c.getString("is_official"))
                .fluentPut("tcp_service_ip", s.baseUrl().replaceAll("^https?://|:\\d+/$|/$", "")).fluentPut("tcp_service_port", String.valueOf(s.talkPort()));
        if (here != null) {
            double d = distanceKm(here, new double[]{c.getDoubleValue("jd"), c.getDoubleValue("wd")});
            v.put("jl", String.valueOf(Math.round(d * 1000))); // metres, as Utils.getCalculateDistance reads it
            v.put("distance", String.format("%.1f", d));
        }
        return v;
    }

    private static double distanceKm(double[] a, double[] b) {
        double rad = Math.PI / 180, dLat = (b[1] - a[1]) * rad, dLng = (b[0] - a[0]) * rad;
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(a[1] * rad) * Math.cos(b[1] * rad) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static double[] here(PandaServer.Request r) {
        try {
            return new double[]{Double.parseDouble(r.get("jd")), Double.parseDouble(r.get("wd"))};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The hall: open channels (type 1) nearest first, paged; banners of the official ones; my own channels. */
    private Object hall(PandaServer.Request r) {
        String uid = uid(r);
        double[] here = here(r);
        JSONArray all = new JSONArray(), banners = new JSONArray(), mine = new JSONArray();
        for (Object o : s.list("channels")) {
            JSONObject c = (JSONObject) o;
            if (!"1".equals(c.getString("type"))) {
                continue;
            }
            JSONObject v = view(c, uid, here);
            all.add(v);
            if ("1".equals(c.getString("is_official"))) {
                banners.add(v);
            }
            if (uid != null && uid.equals(c.getString("userid"))) {
                mine.add(v);
            }
        }
        if (here != null) {
            all.sort((a, b) -> Double.compare(((JSONObject) a).getDoubleValue("distance"), ((JSONObject) b).getDoubleValue("distance")));
        }
        int page = r.getInt("page", 1);
        // EachChatChannelFragment lists lb and makes the banner from data
        return ok().fluentPut("more", Math.max(page, 1) * PAGE < all.size() ? "1" : "0").fluentPut("lb", PandaServer.page(all, page, PAGE))
                .fluentPut("data", banners).fluentPut("mychanneldata", mine).fluentPut("mylivedata", new JSONArray())
                .fluentPut("attention_time", PandaServer.now());
    }

    /** Whether an open channel's name, tag or description holds k, or its id or its host's id (云驾号) is k. */
    private static boolean matches(JSONObject c, String k) {
        return "1".equals(c.getString("type")) && (k.equals(c.getString("id")) || k.equals(c.getString("userid")) || c.getString("mc").contains(k)
                || c.getString("bq").contains(k) || c.getString("sm").contains(k));
    }

    /** Channels that match k (matches); the search is kept in my history. */
    private Object search(PandaServer.Request r) {
        String k = r.get("k").trim();
        if (k.isEmpty()) {
            return fail("请输入搜索内容");
        }
        String uid = uid(r);
        if (uid != null) {
            JSONObject user = s.userByUid(uid);
            JSONArray history = user.getJSONArray("searches") == null ? new JSONArray() : user.getJSONArray("searches");
            history.remove(k);
            history.add(0, k);
            while (history.size() > 10) {
                history.remove(10);
            }
            user.put("searches", history);
        }
        JSONArray found = new JSONArray();
        for (Object o : s.list("channels")) {
            JSONObject c = (JSONObject) o;
            if (matches(c, k)) {
                // a result row: list type "0" is a channel (1 is an advertisement)
                found.add(view(c, uid, null).fluentPut("type", "0"));
            }
        }
        int page = r.getInt("page", 1);
        if (found.isEmpty()) {
            return fail("没有找到相关频道");
        }
        JSONArray mine = new JSONArray();
        for (Object o : found) {
            if (uid != null && uid.equals(((JSONObject) o).getString("userid"))) {
                mine.add(o);
            }
        }
        return ok().fluentPut("more", Math.max(page, 1) * PAGE < found.size() ? "1" : "0").fluentPut("lb", PandaServer.page(found, page, PAGE))
                .fluentPut("mychanneldata", mine);
    }

    /**
     * The search screen's 热门频道: the names of the open channels that users follow or that their kept searches find, most
     * first (the app keeps its own search history).
     */
    private Object searchHistory(PandaServer.Request r) {
        JSONArray hot = new JSONArray();
        java.util.Map<String, Integer> score = new java.util.HashMap<>();
        for (Object o : s.list("channels")) {
            JSONObject c = (JSONObject) o;
            int n = "1".equals(c.getString("type")) ? followers(c.getString("id")) : 0;
            for (Object u : s.list("users")) {
                JSONArray searches = ((JSONObject) u).getJSONArray("searches");
                for (Object k : searches == null ? new JSONArray() : searches) {
                    n += matches(c, (String) k) ? 1 : 0;
                }
            }
            if (n > 0) {
                score.put(c.getString("mc"), n);
                hot.add(c.getString("mc"));
            }
        }
        hot.sort((a, b) -> score.get(b) - score.get(a));
        return ok().fluentPut("data", PandaServer.page(hot, 1, PAGE));
    }

    private Object followed(PandaServer.Request r) {
        String uid = uid(r);
        if (uid == null) {
            return needLogin();
        }
        JSONArray list = new JSONArray();
        for (Object o : s.list("follows")) {
            JSONObject f = (JSONObject) o;
            JSONObject c = s.find("channels", "id", f.getString("pdid"));
            if (uid.equals(f.getString("uid")) && c != null) {
                list.add(0, view(c, uid, here(r)));
            }
        }
        int page = r.getInt("page", 1);
        return ok().fluentPut("more", Math.max(page, 1) * PAGE < list.size() ? "1" : "0").fluentPut("gz", PandaServer.page(list, page, PAGE));
    }

    private Object follow(PandaServer.Request r, boolean on) {
        String uid = uid(r);
        if (uid == null) {
            return needLogin();
        }
        JSONObject c = channel(r);
        if (c == null) {
            return fail("频道不存在");
        }
        boolean already = follows(uid, c.getString("id"));
        if (on == already) {
            return fail(on ? "您已关注该频道" : "您还没有关注该频道");
        }
        if (on) {
            s.list("follows").add(new JSONObject(true).fluentPut("uid", uid).fluentPut("pdid", c.getString("id")));
        } else {
            s.list("follows").removeIf(o -> uid.equals(((JSONObject) o).getString("uid")) && c.getString("id").equals(((JSONObject) o).getString("pdid")));
        }
        return ok().fluentPut("msg", on ? "关注成功" : "已取消关注").fluentPut("gzzs", String.valueOf(followers(c.getString("id"))));
    }

    /** state "true" = not followed yet (TalkOP reads it so). */
    private Object isFollowed(PandaServer.Request r) {
        String uid = uid(r);
        JSONObject c = channel(r);
        if (c == null) {
            return fail("频道不存在");
        }
        return uid != null && follows(uid, c.getString("id")) ? fail("已关注") : ok().fluentPut("msg", "未关注");
    }

    /** Entering a channel (VideoTalkInfo): its info, the user's other followed channels to switch to. */
    private Object enter(PandaServer.Request r) {
        String uid = uid(r);
        JSONObject c = channel(r);
        if (c == null || !"1".equals(c.getString("type"))) {
            return fail("该频道不存在或已关闭");
        }
        JSONObject v = view(c, uid, null);
        JSONArray others = new JSONArray();
        for (Object o : s.list("follows")) {
            JSONObject f = (JSONObject) o;
            JSONObject other = s.find("channels", "id", f.getString("pdid"));
            if (uid != null && uid.equals(f.getString("uid")) && other != null && other != c) {
                others.add(view(other, uid, null));
            }
        }
        JSONObject data = (JSONObject) v.clone();
        data.fluentPut("info", v).fluentPut("myChannels", others).fluentPut("latitude", c.getDoubleValue("wd")).fluentPut("longitude", c.getDoubleValue("jd"))
                .fluentPut("zoom", "14").fluentPut("ishuatichannel", "").fluentPut("voiceurl", "").fluentPut("live_play_url", new JSONArray());
        return ok().fluentPut("data", data);
    }

    private Object detail(PandaServer.Request r) {
        JSONObject c = channel(r);
        return c == null ? fail("频道不存在") : ok().fluentPut("data", view(c, uid(r), null));
    }

    /** The channel's topic as the room shows it (DywzpdxxMsg): the owner's ht (updatepd), under the channel's name. */
    private Object topic(PandaServer.Request r) {
        JSONObject c = channel(r);
        return c == null ? fail("频道不存在") : ok().fluentPut("data", new JSONObject(true).fluentPut("title", c.getString("ht"))
                .fluentPut("content", "").fluentPut("pdmc", c.getString("mc")));
    }

    private Object hasPassword(PandaServer.Request r) {
        JSONObject c = channel(r);
        if (c == null) {
            return fail("频道不存在");
        }
        String uid = uid(r);
        boolean owner = uid != null && uid.equals(c.getString("userid"));
        boolean approved = uid != null && c.getJSONArray("members") != null && c.getJSONArray("members").contains(uid);
        // EnterPassword reads sfmm "1" as "this user may enter without the password" (owner, approved member, open channel)
        String sfmm = owner || approved || c.getString("mm") == null || c.getString("mm").isEmpty() ? "1" : "0";
        return ok().fluentPut("sfmm", sfmm).fluentPut("sfsqjr", owner || approved ? "0" : c.getString("sfsqjr"))
                .fluentPut("msg", "0".equals(sfmm) ? "该频道已加密，请输入密码" : "");
    }

    private Object checkPassword(PandaServer.Request r) {
        JSONObject c = channel(r);
        if (c == null) {
            return fail("频道不存在");
        }
        String mm = c.getString("mm") == null ? "" : c.getString("mm");
        return mm.equals(r.get("mm")) ? ok().fluentPut("msg", "密码正确") : fail("密码错误");
    }

    /** A join request to a channel that needs approval; the owner sees it in pdsqjryhlb and decides in xgsqjrzt. */
    private Object applyJoin(PandaServer.Request r) {
        String uid = uid(r);
        if (uid == null) {
            return needLogin();
        }
        JSONObject c = channel(r);
        if (c == null) {
            return fail("频道不存在");
        }
        for (Object o : s.list("applications")) {
            JSONObject a = (JSONObject) o;
            if (uid.equals(a.getString("uid")) && c.getString("id").equals(a.getString("pdid")) && "0".equals(a.getString("zt"))) {
                return fail("您已申请，请等待频道主审核");
            }
        }
        JSONObject user = s.userByUid(uid);
        s.list("applications").add(new JSONObject(true).fluentPut("id", s.nextId()).fluentPut("uid", uid).fluentPut("pdid", c.getString("id"))
                .fluentPut("nicheng", user.getString("nicheng")).fluentPut("touxiang", user.getString("touxiang")).fluentPut("sqly", r.get("sqly"))
                .fluentPut("zt", "0").fluentPut("sqsj", PandaServer.now()));
        ContentRoutes.message(s, c.getString("userid"), 1, "加入申请", user.getString("nicheng") + "申请加入您的频道" + c.getString("mc"), "18", c.getString("id"));
        return ok().fluentPut("msg", "申请已发送，请等待频道主审核");
    }

    private JSONObject owned(PandaServer.Request r) {
        String uid = uid(r);
        JSONObject c = channel(r);
        if (c == null && uid != null && !r.get("pdid").isEmpty()) {
            return null;
        }
        return c != null && uid != null && uid.equals(c.getString("userid")) ? c : null;
    }

    private Object applicants(PandaServer.Request r) {
        JSONObject c = owned(r);
        if (c == null) {
            return s.uidOf(r) == null && uid(r) == null ? needLogin() : fail("您不是该频道的频道主");
        }
        JSONArray list = new JSONArray();
        for (Object o : s.list("applications")) {
            JSONObject a = (JSONObject) o;
            if (c.getString("id").equals(a.getString("pdid")) && "0".equals(a.getString("zt"))) {
                JSONObject u = s.userByUid(a.getString("uid"));
                list.add(0, new JSONObject(true).fluentPut("userid", a.getString("uid")).fluentPut("nicheng", a.getString("nicheng"))
                        .fluentPut("touxiang", a.getString("touxiang")).fluentPut("nn", u == null ? "" : PandaServer.age(u.getString("sr")))
                        .fluentPut("sex", u == null ? "" : u.getString("sex")).fluentPut("sqjrsj", a.getString("sqsj")));
            }
        }
        return ok().fluentPut("data", PandaServer.page(list, r.getInt("page", 1), 20));
    }

    /** zt 1 = accept (the user joins the channel's members), 2 = refuse; userid is the applicant, "" = all pending ones. */
    private Object decideApplicant(PandaServer.Request r) {
        JSONObject c = owned(r);
        if (c == null) {
            return fail("您不是该频道的频道主");
        }
        String zt = "2".equals(r.get("zt")) ? "2" : "1";
        int n = 0;
        for (Object o : s.list("applications")) {
            JSONObject a = (JSONObject) o;
            if (!c.getString("id").equals(a.getString("pdid")) || !"0".equals(a.getString("zt"))
                    || (!r.get("userid").isEmpty() && !r.get("userid").equals(a.getString("uid")))) {
                continue;
            }
            a.put("zt", zt);
            n++;
            if ("1".equals(zt)) {
                JSONArray members = c.getJSONArray("members") == null ? new JSONArray() : c.getJSONArray("members");
                if (!members.contains(a.getString("uid"))) {
                    members.add(a.getString("uid"));
                }
                c.put("members", members);
            }
            ContentRoutes.message(s, a.getString("uid"), 1, "加入申请", "频道" + c.getString("mc") + ("1".equals(zt) ? "已同意您的加入申请" : "拒绝了您的加入申请"), "18", c.getString("id"));
        }
        return n == 0 ? fail("没有待审核的申请") : ok().fluentPut("msg", "1".equals(zt) ? "已同意" : "已拒绝");
    }

    /** Owner's settings: mc (title), ms (description), ht (topic), tb (avatar URL), given as parameters. */
    private Object update(PandaServer.Request r) {
        JSONObject c = owned(r);
        if (c == null) {
            return fail("您不是该频道的频道主");
        }
        for (String[] k : new String[][]{{"mc", "mc"}, {"ms", "sm"}, {"ht", "ht"}, {"tb", "tb"}}) {
            if (r.params.containsKey(k[0])) {
                String value = r.get(k[0]).trim();
                if ("mc".equals(k[0]) && (value.isEmpty() || value.length() > 20)) {
                    return fail("频道名称应为1-20个字");
                }
                c.put(k[1], value);
            }
        }
        s.roomChanged(c.getIntValue("id"));
        return ok().fluentPut("msg", "修改成功").fluentPut("data", view(c, uid(r), null));
    }

    private Object setPassword(PandaServer.Request r) {
        JSONObject c = owned(r);
        if (c == null) {
            return fail("您不是该频道的频道主");
        }
        String mm = r.params.containsKey("mm") ? r.get("mm") : r.get("xmm");
        if (!mm.isEmpty() && !mm.matches("\\d{4,8}")) {
            return fail("密码应为4-8位数字");
        }
        c.put("mm", mm);
        return ok().fluentPut("msg", mm.isEmpty() ? "已取消频道密码" : "密码设置成功").fluentPut("sfmm", mm.isEmpty() ? "0" : "1");
    }

    private Object setApproval(PandaServer.Request r) {
        JSONObject c = owned(r);
        if (c == null) {
            return fail("您不是该频道的频道主");
        }
        c.put("sfsqjr", "1".equals(r.get("sqjr")) ? "1" : "0");
        return ok().fluentPut("msg", "设置成功").fluentPut("sfsqjr", c.getString("sfsqjr"));
    }

    private Object setAvatar(PandaServer.Request r) {
        JSONObject c = owned(r);
        if (c == null) {
            return fail("您不是该频道的频道主");
        }
        String tb = r.params.containsKey("tx") ? r.get("tx") : s.storeFirstFile(r);
        if (tb.isEmpty()) {
            return fail("频道头像上传失败");
        }
        c.put("tb", tb);
        return ok().fluentPut("msg", "频道头像修改成功").fluentPut("tb", tb);
    }

    private Object setRecommend(PandaServer.Request r) {
        JSONObject c = owned(r);
        if (c == null) {
            return fail("您不是该频道的频道主");
        }
        c.put("js", r.get("js"));
        return ok().fluentPut("msg", "修改成功");
    }

    private Object count(PandaServer.Request r, String counter, String who, String done, String again) {
        String uid = uid(r);
        if (uid == null) {
            return needLogin();
        }
        JSONObject c = channel(r);
        if (c == null) {
            return fail("频道不存在");
        }
        JSONArray list = c.getJSONArray(who) == null ? new JSONArray() : c.getJSONArray(who);
        if (list.contains(uid)) {
            return fail(again);
        }
        list.add(uid);
        c.put(who, list);
        c.put(counter, c.getIntValue(counter) + 1);
        return ok().fluentPut("msg", done).fluentPut(counter, String.valueOf(c.getIntValue(counter)));
    }
}
