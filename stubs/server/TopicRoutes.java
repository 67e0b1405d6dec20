// Stand-in server, topics and feeds: the Discover/Circle tabs, topic boards (话题) with replies, likes
// and complaints, headline articles with comments, replies, likes and saves, and the video list.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static server.PandaServer.fail;
import static server.PandaServer.needLogin;
import static server.PandaServer.ok;

class TopicRoutes {
    private static final int PAGE = 10;
    private static final int PEEK_GOLD = 10; // the real server's price of a peek (the app's dialogs say 10 金币)
    private final PandaServer s;

    TopicRoutes(PandaServer s) {
        this.s = s;
        s.put("/api50/find/get_tag.php", this::tags);
        s.put("/api40/ht/get_topic_list.php", this::topics);
        s.put("/api40/ht/get_topic_header.php", this::topicDetail); // one topic (TalkInfos: data is the topic)
        s.put("/api40/ht/get_topic_detail.php", this::topicDetail);
        s.put("/api40/ht/publish_topic.php", this::publish);
        s.put("/api40/ht/hf.php", this::reply);
        s.put("/api40/ht/answer.php", this::reply); // an answer to a question (EditSendMsgFragment sendType 1)
        s.put("/api40/ht/dz.php", this::likeTopic);
        s.put("/api40/ht/thumb_up_reply.php", this::likeReply);
        s.put("/user_api/zigong/complaints.php", this::complain);
        s.put("/api/topic/topic_report.php", this::complain);
        String h = "/api50/headline/";
        s.put(h + "get_topic_list.php", this::news);
        s.put(h + "circle/list.php", this::news);
        s.put(h + "get_topic_info.php", this::article);
        s.put(h + "circle/info.php", this::article);
        s.put(h + "get_comment.php", this::comments);
        s.put(h + "get_reply1.php", this::replies);
        s.put(h + "create_comment.php", this::comment);
        s.put(h + "create_reply.php", this::commentReply);
        s.put(h + "like_topic.php", r -> toggle(r, s.find("articles", "docid", r.get("docid")), "likers", "like"));
        s.put(h + "save_topic.php", r -> toggle(r, s.find("articles", "docid", r.get("docid")), "savers", "saves"));
        s.put(h + "like_comment.php", r -> toggle(r, s.find("comments", "commentId", r.get("commentid")), "likers", "like"));
        s.put(h + "like_reply.php", r -> toggle(r, s.find("comments", "replyid", r.get("replyid")), "likers", "like"));
        s.put("/api/find/index.php", this::videos);
        s.put("/api/topic/detail.php", this::circleTopic);
        s.put("/api/topic/topic_read.php", this::read);
        s.put("/api/topic/reply_list.php", this::circleReplies);
        s.put("/api/topic/like.php", r -> {
            // is_like is the state being left (VideoListPlayActivity.requestLike): "1" unlikes
            r.params.put("status", "1".equals(r.get("is_like")) ? "0" : "1");
            return toggle(r, s.find("topics", "id", r.get("topicid")), "likers", null);
        });
        s.put("/api/topic/reply.php", r -> reply(withTopic(r)));
        s.put("/api30/pd/mygzht.php", this::followedBoards);
        s.put("/api30/pd/listht.php", r -> boardPage(r, allBoards(r)));
        // 个人中心's 我的关注 (PersonCenterActivity; MyGZChannelListActivity shows the rows of sfgz "1"): every board in one group
        s.put("/user_api/zigong/get_all_channel_info.php", r -> s.uidOf(r) == null ? needLogin()
                : ok().fluentPut("data", new JSONArray().fluentAdd(new JSONObject(true).fluentPut("cityid", "").fluentPut("project_info", allBoards(r)))));
        s.put("/user_api/zigong/follow_channel.php", this::followBoard);
        s.put("/user_api/zigong/unfollow_channel.php", this::unfollowBoard);
        s.put("/api40/faq/faq_module.php", this::boardModules);
        s.put("/api40/faq/index_info.php", this::rewardInfo);
        s.put("/api40/faq/peek.php", this::peek);
        s.put("/api40/faq/best_answer.php", this::adopt);
        s.put("/api40/faq/delete_question.php", this::deleteQuestion);
    }

    /** The topic boards I follow (MyGZTalkChannelFragment: data[].project_info[] of ChannelInfo); a tap opens the board's list (template 10). */
    private Object followedBoards(PandaServer.Request r) {
        String uid = s.uidOf(r);
        if (uid == null) {
            return needLogin();
        }
        return boardPage(r, boardsOf(s, uid));
    }

    /** All topic boards (AllChanelFragment_New, the 话题 list: the same answer, rows of sjtype 0), whether I follow each (sfgz). */
    private JSONArray allBoards(PandaServer.Request r) {
        JSONArray mine = s.uidOf(r) == null ? new JSONArray() : boardsOf(s, s.uidOf(r)), boards = new JSONArray();
        for (Object o : s.list("boards")) {
            String pageid = ((JSONObject) o).getString("pageid");
            boards.add(board(s, (JSONObject) o, mine.stream().anyMatch(b -> pageid.equals(((JSONObject) b).getString("pageid"))) ? "1" : "0").fluentPut("sjtype", "0"));
        }
        return boards;
    }

    private static Object boardPage(PandaServer.Request r, JSONArray boards) {
        int page = r.getInt("page", 1);
        return ok().fluentPut("more", Math.max(page, 1) * PAGE < boards.size() ? "1" : "0")
                .fluentPut("data", new JSONArray().fluentAdd(new JSONObject(true).fluentPut("cityid", "").fluentPut("project_info", PandaServer.page(boards, page, PAGE))));
    }

    /** Following a topic board (channelid). */
    private Object followBoard(PandaServer.Request r) {
        String uid = s.uidOf(r);
        if (uid == null) {
            return needLogin();
        }
        if (s.find("boards", "pageid", r.get("channelid")) == null) {
            return fail("话题不存在");
        }
        if (boardsOf(s, uid).stream().anyMatch(b -> r.get("channelid").equals(((JSONObject) b).getString("pageid")))) {
            return fail("您已关注该话题");
        }
        s.list("boardFollows").add(new JSONObject(true).fluentPut("uid", uid).fluentPut("pageid", r.get("channelid")));
        return ok().fluentPut("msg", "关注成功");
    }

    /** Unfollowing topic boards (channelid: one id, or 我的关注's ids joined with commas). */
    private Object unfollowBoard(PandaServer.Request r) {
        String uid = s.uidOf(r);
        if (uid == null) {
            return needLogin();
        }
        java.util.List<String> ids = java.util.Arrays.asList(r.get("channelid").split(","));
        boolean removed = s.list("boardFollows").removeIf(o -> uid.equals(((JSONObject) o).getString("uid")) && ids.contains(((JSONObject) o).getString("pageid")));
        return removed ? ok().fluentPut("msg", "已取消关注") : fail("您还没有关注该话题");
    }

    /** The boards a user follows, as ChannelInfo (the user's profile shows them too). */
    static JSONArray boardsOf(PandaServer s, String uid) {
        JSONArray boards = new JSONArray();
        for (Object o : s.list("boardFollows")) {
            JSONObject f = (JSONObject) o;
            JSONObject b = s.find("boards", "pageid", f.getString("pageid"));
            if (uid.equals(f.getString("uid")) && b != null) {
                boards.add(board(s, b, "1"));
            }
        }
        return boards;
    }

    /** A board as ChannelInfo, with its topics counted; a tap opens the board's list (template 10). */
    private static JSONObject board(PandaServer s, JSONObject b, String sfgz) {
        int n = 0;
        for (Object t : s.list("topics")) {
            n += b.getString("pageid").equals(((JSONObject) t).getString("pageid")) ? 1 : 0;
        }
        return new JSONObject(true).fluentPut("channelid", b.getString("pageid")).fluentPut("pageid", b.getString("pageid"))
                .fluentPut("title", b.getString("title")).fluentPut("jianjie", n + "个话题").fluentPut("icon_url", "").fluentPut("distance", "")
                .fluentPut("type", "").fluentPut("sfgz", sfgz).fluentPut("sfmm", "0").fluentPut("sfsqjr", "0").fluentPut("template", "10").fluentPut("yypdid", "");
    }

    /** A board's modules (RewardUtil: RewardList): the actions its list offers, and the user's gold. */
    private Object boardModules(PandaServer.Request r) {
        JSONObject user = s.userOf(r);
        return ok().fluentPut("pageid", r.get("pageid").isEmpty() ? r.get("channelid") : r.get("pageid"))
                .fluentPut("gold_count", String.valueOf(user == null ? 0 : user.getIntValue("gold"))).fluentPut("list", s.list("faqModules"));
    }

    /** What the reward post offers (PublishShowInfoEntity): the user's gold and the amount it starts from. */
    private Object rewardInfo(PandaServer.Request r) {
        JSONObject user = s.userOf(r);
        if (user == null) {
            return needLogin();
        }
        return ok().fluentPut("user_gold_count", String.valueOf(user.getIntValue("gold"))).fluentPut("default_gold_count", "10")
                .fluentPut("is_finish_task", "1").fluentPut("faq_pageid", "").fluentPut("faq_tag", new JSONArray()).fluentPut("faq_templet", new JSONArray());
    }

    private static PandaServer.Request withTopic(PandaServer.Request r) {
        r.params.putIfAbsent("page_widgetid", r.get("topicid"));
        return r;
    }

    private Object read(PandaServer.Request r) {
        JSONObject t = s.find("topics", "id", r.get("topicid"));
        if (t == null) {
            return fail("该话题已被删除");
        }
        t.put("reads", t.getIntValue("reads") + 1);
        return ok().fluentPut("msg", "").fluentPut("read_count", String.valueOf(t.getIntValue("reads")));
    }

    /** One topic as the circle's header shows it (CircleBeanMoreEntity). */
    private Object circleTopic(PandaServer.Request r) {
        String uid = s.uidOf(r);
        JSONObject t = s.find("topics", "id", r.get("topicid"));
        if (t == null) {
            return fail("该话题已被删除");
        }
        JSONObject v = topicView(t, uid);
        JSONObject author = s.userByUid(t.getString("uid"));
        return ok().fluentPut("data", new JSONObject(true).fluentPut("topicid", t.getString("id")).fluentPut("body", t.getString("content"))
                .fluentPut("acte", v.getString("likes_count")).fluentPut("userid", t.getString("uid")).fluentPut("nicheng", author == null ? "" : author.getString("nicheng"))
                .fluentPut("tx", author == null ? "" : author.getString("touxiang")).fluentPut("reply", v.getString("replytotal")).fluentPut("is_like", v.getString("liked"))
                .fluentPut("lan", t.getString("address")).fluentPut("create_ts", t.getString("create_ts")).fluentPut("timemsg", t.getString("create_ts"))
                .fluentPut("read_count", String.valueOf(t.getIntValue("reads"))).fluentPut("is_report", 0).fluentPut("isgz", "0").fluentPut("user_type", s.userType(author))
                .fluentPut("vip_type", "").fluentPut("tag", new JSONArray()).fluentPut("pic", new JSONArray()).fluentPut("video", new JSONArray())
                .fluentPut("voice", new JSONArray()));
    }

    /** A circle topic's replies (ReplyEntity), newest first, below minid ("0" the first page), 10 at a time; a reply to another (toreplyid) names its author (to_name). */
    private Object circleReplies(PandaServer.Request r) {
        if (s.find("topics", "id", r.get("topicid")) == null) {
            return fail("该话题已被删除");
        }
        int minId = "0".equals(r.get("minid")) ? Integer.MAX_VALUE : r.getInt("minid", Integer.MAX_VALUE);
        JSONArray all = repliesOf(r.get("topicid")), list = new JSONArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject x = all.getJSONObject(i), author = s.userByUid(x.getString("uid")), to = s.find("topicReplies", "id", x.getString("toreplyid"));
            JSONObject toAuthor = to == null ? null : s.userByUid(to.getString("uid"));
            if (x.getIntValue("id") < minId) {
                list.add(new JSONObject(true).fluentPut("replyid", x.getString("id")).fluentPut("userid", x.getString("uid"))
                        .fluentPut("nick", author == null ? "已注销用户" : author.getString("nicheng")).fluentPut("tx", author == null ? "" : author.getString("touxiang"))
                        .fluentPut("content", x.getString("content")).fluentPut("create_ts", x.getString("create_ts")).fluentPut("to_name", toAuthor == null ? "" : toAuthor.getString("nicheng"))
                        .fluentPut("user_type", s.userType(author)).fluentPut("vip_type", author == null ? "" : CarRoutes.nz(author.getString("vip"), "0")));
            }
        }
        // is_delete "0": the topic stands (VideoListPlayActivity hides its like row on "1")
        return ok().fluentPut("more", list.size() > PAGE ? "1" : "0").fluentPut("is_delete", "0").fluentPut("data", PandaServer.page(list, 1, PAGE));
    }

    /** The Discover / Circle tabs the login hands out (user_list, other_list, user_list_circle…), with the user's own choice. */
    static void addTabs(PandaServer s, JSONObject user, JSONObject answer) {
        JSONObject tabs = s.data().getJSONObject("tabs");
        // each feed: its tabs, the user's choice, the answer's chosen and other lists
        for (String[] feed : new String[][]{{"discover", "tabs", "user_list", "other_list"}, {"circle", "circle_tabs", "user_list_circle", "user_list_circle_other"}}) {
            JSONArray mine = new JSONArray(), others = new JSONArray();
            String chosen = user.getString(feed[1]);
            for (Object o : tabs.getJSONArray(feed[0])) {
                JSONObject tab = (JSONObject) o;
                boolean in = chosen == null ? "1".equals(tab.getString("is_default"))
                        : ("," + chosen + ",").contains("," + tab.getString("pageid") + ",");
                (in ? mine : others).add(tab);
            }
            answer.fluentPut(feed[2], mine).fluentPut(feed[3], others);
        }
    }

    /** The user's choice of Discover tabs (pageid "a,b,c"), or of Circle tabs when the Circle's tabs hold the ids. */
    private Object tags(PandaServer.Request r) {
        JSONObject user = s.userOf(r);
        if (user == null) {
            return needLogin();
        }
        boolean circle = false;
        for (Object o : s.data().getJSONObject("tabs").getJSONArray("circle")) {
            circle |= ("," + r.get("pageid") + ",").contains("," + ((JSONObject) o).getString("pageid") + ",");
        }
        user.put(circle ? "circle_tabs" : "tabs", r.get("pageid"));
        return ok().fluentPut("msg", "保存成功");
    }

    // ---- topic boards ----

    /** A topic as the lists and its page read it (TalkInfo); a question (悬赏, reward_gold) has a question_type (any non-empty one, TalkAdapter.isReward) and its answers counted apart. */
    private JSONObject topicView(JSONObject t, String uid) {
        JSONObject author = s.userByUid(t.getString("uid"));
        JSONObject board = s.find("boards", "pageid", t.getString("pageid"));
        int answers = answersOf(t).size();
        JSONArray peekers = t.getJSONArray("peekers") == null ? new JSONArray() : t.getJSONArray("peekers");
        JSONArray likers = t.getJSONArray("likers") == null ? new JSONArray() : t.getJSONArray("likers");
        JSONArray pics = new JSONArray();
        if (t.getString("pic") != null && !t.getString("pic").isEmpty()) {
            for (String p : t.getString("pic").split(",")) {
                pics.add(new JSONObject(true).fluentPut("icon", p).fluentPut("url", p));
            }
        }
        return new JSONObject(true).fluentPut("page_widgetid", t.getString("id")).fluentPut("contentid", t.getString("id"))
                .fluentPut("pageid", t.getString("pageid")).fluentPut("pdmc", board == null ? "" : board.getString("title")).fluentPut("title", t.getString("title")).fluentPut("content", t.getString("content"))
                .fluentPut("create_ts", t.getString("create_ts")).fluentPut("address", t.getString("address")).fluentPut("jd", t.getString("jd"))
                .fluentPut("wd", t.getString("wd")).fluentPut("likes_count", String.valueOf(likers.size()))
                .fluentPut("liked", uid != null && likers.contains(uid) ? "1" : "0").fluentPut("replytotal", String.valueOf(repliesOf(t.getString("id")).size() - answers))
                .fluentPut("comments_count", String.valueOf(repliesOf(t.getString("id")).size() - answers)).fluentPut("top", "0").fluentPut("hot", "0").fluentPut("type_right", typeRight(t, uid)).fluentPut("answer_count", String.valueOf(answers))
                .fluentPut("is_official", "0").fluentPut("peek_count", String.valueOf(peekers.size())).fluentPut("show_detail", "0").fluentPut("gold_count", String.valueOf(t.getIntValue("reward_gold")))
                .fluentPut("question_type", t.getIntValue("reward_gold") > 0 ? "1" : "")
                .fluentPut("pic", pics).fluentPut("voice", new JSONArray()).fluentPut("video", new JSONArray()).fluentPut("reply", new JSONArray())
                .fluentPut("is_show_address", t.getString("address") == null || t.getString("address").isEmpty() ? "0" : "1")
                .fluentPut("user", new JSONObject(true).fluentPut("userid", t.getString("uid")).fluentPut("name", author == null ? "已注销用户" : author.getString("nicheng"))
                        .fluentPut("touxiang", author == null ? "" : author.getString("touxiang")).fluentPut("user_type", s.userType(author))
                        .fluentPut("vip_type", author == null ? "" : CarRoutes.nz(author.getString("vip"), "0")).fluentPut("is_custom_service", "0"));
    }

    /**
     * What a topic offers uid (type_right, RewardViewUtil.setAnswerView): 1 回复. A question offers its author 4 删除 until
     * answered, then 1 (0 once an answer is adopted); others 2 抢答, 5 补答 once they answered, 3 偷看 once one is adopted (1 after peeking).
     */
    private String typeRight(JSONObject t, String uid) {
        JSONArray answers = answersOf(t);
        boolean adopted = answers.stream().anyMatch(a -> "2".equals(((JSONObject) a).getString("type")));
        if (t.getIntValue("reward_gold") == 0) {
            return "1";
        }
        if (t.getString("uid").equals(uid)) {
            return answers.isEmpty() ? "4" : adopted ? "0" : "1";
        }
        if (answers.stream().anyMatch(a -> ((JSONObject) a).getString("uid").equals(uid))) {
            return "5";
        }
        return !adopted ? "2" : t.getJSONArray("peekers") != null && t.getJSONArray("peekers").contains(uid) ? "1" : "3";
    }

    /** A topic's answers (replies of type 1, 2 once adopted). */
    private JSONArray answersOf(JSONObject t) {
        JSONArray list = new JSONArray();
        for (Object o : repliesOf(t.getString("id"))) {
            if (!"0".equals(CarRoutes.nz(((JSONObject) o).getString("type"), "0"))) {
                list.add(o);
            }
        }
        return list;
    }

    private JSONArray repliesOf(String topicId) {
        JSONArray list = new JSONArray();
        for (Object o : s.list("topicReplies")) {
            if (topicId.equals(((JSONObject) o).getString("topicid"))) {
                list.add(o);
            }
        }
        return list;
    }

    /** A board's topics (pageid; all boards when empty), newest first, below minid, 10 at a time; a board that offers 悬赏 says so (can_question_reward),
     * one with tabs (全部/发红包) says is_show_topview 1, and its 发红包 tab (type 106) lists the topics with reward gold. */
    private Object topics(PandaServer.Request r) {
        String uid = s.uidOf(r);
        String board = r.get("pageid");
        JSONObject info = s.find("boards", "pageid", board);
        int minId = r.getInt("minid", Integer.MAX_VALUE);
        JSONArray page = new JSONArray();
        boolean more = false;
        for (int i = s.list("topics").size() - 1; i >= 0; i--) {
            JSONObject t = s.list("topics").getJSONObject(i);
            if ((info == null || board.equals(t.getString("pageid"))) && t.getIntValue("id") < minId
                    && (!"mine".equals(r.get("type")) || (uid != null && uid.equals(t.getString("uid"))))
                    && (!"106".equals(r.get("type")) || t.getIntValue("reward_gold") > 0)) {
                if (page.size() == PAGE) {
                    more = true;
                    break;
                }
                page.add(topicView(t, uid));
            }
        }
        // a board's voice channel (yypdid, 进入频道) where it has one; sfgz as the user follows it (the 更多 menu offers 关注 or 取消关注)
        boolean followed = uid != null && boardsOf(s, uid).stream().anyMatch(b -> board.equals(((JSONObject) b).getString("pageid")));
        return ok().fluentPut("more", more ? "1" : "0").fluentPut("yypdid", info == null ? "" : CarRoutes.nz(info.getString("yypdid"), "")).fluentPut("channelid", board)
                .fluentPut("sfgz", followed ? "1" : "0").fluentPut("tag_type", "").fluentPut("yypd_title", info == null ? "话题" : info.getString("title"))
                .fluentPut("page_info", new JSONObject(true).fluentPut("title", info == null ? "话题" : info.getString("title"))
                        .fluentPut("is_show_topview", info == null ? "0" : CarRoutes.nz(info.getString("is_show_topview"), "0")).fluentPut("must_position", "0").fluentPut("can_send", "1")
                        .fluentPut("can_question_reward", info == null ? "0" : CarRoutes.nz(info.getString("can_question_reward"), "0")))
                .fluentPut("data", page);
    }

    private Object topicDetail(PandaServer.Request r) {
        String uid = s.uidOf(r);
        JSONObject t = s.find("topics", "id", r.get("topicid"));
        // a hot-spot's 吐槽 thread goes by the spot's id (TalkContentSpitslotActivity reads more, reply and replytotal)
        if (t == null && s.find("hotspots", "id", r.get("topicid")) == null) {
            return fail("该话题已被删除");
        }
        int minId = r.getInt("minid", Integer.MAX_VALUE);
        JSONArray list = new JSONArray();
        boolean more = false;
        JSONArray all = repliesOf(r.get("topicid"));
        String right = t == null ? "1" : typeRight(t, uid);
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject x = all.getJSONObject(i);
            String type = CarRoutes.nz(x.getString("type"), "0");
            if (x.getIntValue("id") >= minId || ("3".equals(right) && !"0".equals(type))) { // an adopted question's answers are for who peeks
                continue;
            }
            if (list.size() == 20) {
                more = true;
                break;
            }
            JSONObject author = s.userByUid(x.getString("uid"));
            JSONArray likers = x.getJSONArray("likers") == null ? new JSONArray() : x.getJSONArray("likers");
            list.add(new JSONObject(true).fluentPut("id", x.getString("id")).fluentPut("page_widgetid", x.getString("id"))
                    .fluentPut("userid", x.getString("uid")).fluentPut("name", author == null ? "已注销用户" : author.getString("nicheng"))
                    .fluentPut("touxiang", author == null ? "" : author.getString("touxiang")).fluentPut("content", x.getString("content"))
                    .fluentPut("create_ts", x.getString("create_ts")).fluentPut("likes_count", String.valueOf(likers.size()))
                    .fluentPut("liked", uid != null && likers.contains(uid) ? "1" : "0").fluentPut("user_type", s.userType(author)).fluentPut("type", type)
                    .fluentPut("is_custom_service", "0").fluentPut("pic", new JSONArray()).fluentPut("voice", new JSONArray()).fluentPut("video", new JSONArray()));
        }
        // 采用 is offered to a question's author while its answers wait (typeRight 1 of a question)
        boolean best = t != null && t.getIntValue("reward_gold") > 0 && t.getString("uid").equals(uid) && "1".equals(right);
        return ok().fluentPut("more", more ? "1" : "0").fluentPut("peek_over", "1").fluentPut("is_display_best_button", best ? "1" : "0")
                .fluentPut("data", header(r, t, uid)).fluentPut("reply", list).fluentPut("replytotal", String.valueOf(all.size()));
    }

    /** The topic; its header (get_topic_header.php) opens only with a title (AdvertisementJump.getTopicInfos): a post without one is named by its text. */
    private JSONObject header(PandaServer.Request r, JSONObject t, String uid) {
        JSONObject view = t == null ? null : topicView(t, uid);
        if (view != null && r.path.endsWith("/get_topic_header.php") && CarRoutes.nz(view.getString("title"), "").isEmpty()) {
            view.put("title", view.getString("content"));
        }
        return view;
    }

    private Object publish(PandaServer.Request r) {
        JSONObject user = s.userOf(r);
        if (user == null) {
            return needLogin();
        }
        String content = r.get("content").trim();
        if (content.isEmpty()) {
            return fail("请输入内容");
        }
        if ("1".equals(r.get("must_position")) && r.get("jd").isEmpty()) {
            return fail("该话题需要定位，请开启定位后再发布");
        }
        // a reward post (悬赏) pays its gold from the user's
        int reward = Math.max(0, r.getInt("reward_gold", 0));
        if (reward > user.getIntValue("gold")) {
            return fail("金币不足");
        }
        user.put("gold", user.getIntValue("gold") - reward);
        String id = s.nextId();
        s.list("topics").add(new JSONObject(true).fluentPut("id", id).fluentPut("pageid", r.get("pageid")).fluentPut("uid", user.getString("uid"))
                .fluentPut("title", r.get("title")).fluentPut("content", content).fluentPut("pic", r.get("wztpdz")).fluentPut("jd", r.get("jd"))
                .fluentPut("wd", r.get("wd")).fluentPut("address", r.get("address")).fluentPut("create_ts", PandaServer.now()).fluentPut("reward_gold", reward));
        // a post in a board with a voice channel answers tag_type 1 with the channel (PublishTalkActivity), whose room the board then enters
        JSONObject board = s.find("boards", "pageid", r.get("pageid"));
        JSONObject room = board == null ? null : s.find("channels", "id", board.getString("yypdid"));
        JSONObject answer = ok().fluentPut("msg", "发布成功").fluentPut("page_widgetid", id);
        return room == null ? answer : answer.fluentPut("tag_type", "1").fluentPut("yypdid", room.getString("id")).fluentPut("yypd_title", room.getString("mc"));
    }

    private Object reply(PandaServer.Request r) {
        JSONObject user = s.userOf(r);
        if (user == null) {
            return needLogin();
        }
        String topicId = r.get("topicid").isEmpty() ? r.get("page_widgetid") : r.get("topicid");
        JSONObject t = s.find("topics", "id", topicId);
        if (t == null && s.find("hotspots", "id", topicId) == null) {
            return fail("该话题已被删除");
        }
        if (r.get("content").trim().isEmpty()) {
            return fail("回复内容不能为空");
        }
        String id = s.nextId();
        s.list("topicReplies").add(new JSONObject(true).fluentPut("id", id).fluentPut("topicid", topicId).fluentPut("uid", user.getString("uid"))
                .fluentPut("content", r.get("content").trim()).fluentPut("create_ts", PandaServer.now()).fluentPut("type", r.path.endsWith("/answer.php") ? "1" : "0")
                .fluentPut("toreplyid", r.get("toreplyid"))); // the reply answered (reply.php, RequestReplyTopicHelper)
        if (t != null && !user.getString("uid").equals(t.getString("uid"))) {
            ContentRoutes.message(s, t.getString("uid"), 1, "话题回复", user.getString("nicheng") + "回复了您的话题：" + r.get("content").trim(), "", topicId);
        }
        return ok().fluentPut("msg", "回复成功").fluentPut("reply_id", id);
    }

    /** 偷看 (peek.php): an adopted question's answers, for PEEK_GOLD of the peeker's gold; too little gold asks for more (pay_gold). */
    private Object peek(PandaServer.Request r) {
        JSONObject user = s.userOf(r);
        if (user == null) {
            return needLogin();
        }
        JSONObject t = s.find("topics", "id", r.get("topicid"));
        if (t == null || !"3".equals(typeRight(t, user.getString("uid")))) {
            return fail(t == null ? "该问题已被删除" : "该问题暂不能偷看");
        }
        if (user.getIntValue("gold") < PEEK_GOLD) {
            return fail("当前金币不足").fluentPut("pay_gold", "true");
        }
        user.put("gold", user.getIntValue("gold") - PEEK_GOLD);
        JSONArray peekers = t.getJSONArray("peekers") == null ? new JSONArray() : t.getJSONArray("peekers");
        t.put("peekers", peekers.fluentAdd(user.getString("uid")));
        return ok().fluentPut("msg", "偷看成功");
    }

    /** 采用 (best_answer.php): a question's author adopts one of its answers (replyid), and its replier is paid the reward. */
    private Object adopt(PandaServer.Request r) {
        String uid = s.uidOf(r);
        if (uid == null) {
            return needLogin();
        }
        JSONObject t = s.find("topics", "id", r.get("topicid"));
        JSONObject answer = s.find("topicReplies", "id", r.get("replyid"));
        if (t == null || answer == null || !t.getString("id").equals(answer.getString("topicid")) || !"1".equals(answer.getString("type"))) {
            return fail("该回答不存在或已删除");
        }
        if (!uid.equals(t.getString("uid")) || !"1".equals(typeRight(t, uid))) {
            return fail("只有提问者可以采用一个回答");
        }
        answer.put("type", "2");
        JSONObject replier = s.userByUid(answer.getString("uid"));
        replier.put("gold", replier.getIntValue("gold") + t.getIntValue("reward_gold"));
        return ok().fluentPut("msg", "采用成功");
    }

    /** Deleting a question (delete_question.php): by its author while no one answered (typeRight 4); the reward goes back to the author. */
    private Object deleteQuestion(PandaServer.Request r) {
        JSONObject user = s.userOf(r);
        if (user == null) {
            return needLogin();
        }
        JSONObject t = s.find("topics", "id", r.get("topicid"));
        if (t == null || !"4".equals(typeRight(t, user.getString("uid")))) {
            return fail(t == null ? "该问题已被删除" : "已有回答的问题不能删除");
        }
        s.list("topics").remove(t);
        s.list("topicReplies").removeIf(o -> t.getString("id").equals(((JSONObject) o).getString("topicid")));
        user.put("gold", user.getIntValue("gold") + t.getIntValue("reward_gold"));
        return ok().fluentPut("msg", "删除成功，金币已退回");
    }

    /** 点赞 (ClickPraise counts one up on success): a second like of the same topic is refused. */
    private Object likeTopic(PandaServer.Request r) {
        JSONObject t = s.find("topics", "id", r.get("target_id"));
        if (t != null && t.getJSONArray("likers") != null && t.getJSONArray("likers").contains(s.uidOf(r))) {
            return fail("您已经赞过了");
        }
        r.params.put("status", "1");
        return toggle(r, t, "likers", null);
    }

    private Object likeReply(PandaServer.Request r) {
        // the app only likes a reply (TalkContentRecyclerViewAdapter.replyLike counts one up on success)
        JSONObject x = s.find("topicReplies", "id", r.get("reply_id"));
        if (x != null && x.getJSONArray("likers") != null && x.getJSONArray("likers").contains(s.uidOf(r))) {
            return fail("您已经赞过了");
        }
        r.params.put("status", "1");
        return toggle(r, x, "likers", null);
    }

    /** A like / save on a thing: status "1"/"0" sets it, no status flips it; counter (if any) follows the list's size. */
    private Object toggle(PandaServer.Request r, JSONObject thing, String field, String counter) {
        String uid = s.uidOf(r);
        if (uid == null) {
            return needLogin();
        }
        if (thing == null) {
            return fail("内容不存在或已删除");
        }
        JSONArray list = thing.getJSONArray(field) == null ? new JSONArray() : thing.getJSONArray(field);
        boolean on = r.get("status").isEmpty() ? !list.contains(uid) : "1".equals(r.get("status"));
        list.remove(uid);
        if (on) {
            list.add(uid);
        }
        thing.put(field, list);
        if (counter != null) {
            thing.put(counter, String.valueOf(list.size()));
        }
        return ok().fluentPut("msg", on ? "操作成功" : "已取消").fluentPut("count", String.valueOf(list.size())).fluentPut("status", on ? "1" : "0");
    }

    private Object complain(PandaServer.Request r) {
        JSONObject user = s.userOf(r);
        if (user == null) {
            return needLogin();
        }
        String target = !r.get("topicid").isEmpty() ? r.get("topicid") : !r.get("page_widgetid").isEmpty() ? r.get("page_widgetid") : r.get("illegal_id");
        if (target.isEmpty()) {
            return fail("举报对象不存在");
        }
        for (Object o : s.list("complaints")) {
            JSONObject c = (JSONObject) o;
            if (user.getString("uid").equals(c.getString("uid")) && target.equals(c.getString("target")) && r.path.equals(c.getString("path"))) {
                return fail("您已经举报过了");
            }
        }
        s.list("complaints").add(new JSONObject(true).fluentPut("uid", user.getString("uid")).fluentPut("target", target).fluentPut("path", r.path)
                .fluentPut("content", r.get("content")).fluentPut("time", PandaServer.now()));
        return ok().fluentPut("msg", "举报成功，我们会尽快核实处理");
    }

    // ---- headlines ----

    private JSONObject newsItem(JSONObject a) {
        return new JSONObject(true).fluentPut("docid", a.getString("docid")).fluentPut("ptime", a.getString("ptime")).fluentPut("title", a.getString("title"))
                .fluentPut("type", a.getString("type")).fluentPut("imgs", a.getJSONArray("imgs") == null ? new JSONArray() : a.getJSONArray("imgs"))
                .fluentPut("img_url", a.getString("img_url")).fluentPut("video_url", a.getString("video_url")).fluentPut("video_time", a.getString("ptime")).fluentPut("video_thumb_url", a.getString("img_url"))
                .fluentPut("replyCount", String.valueOf(commentsOf(a.getString("docid")).size())).fluentPut("ht_type", "3".equals(a.getString("type")) ? "121" : "119").fluentPut("ht_id", a.getString("docid"))
                .fluentPut("is_circle", a.getString("is_circle")).fluentPut("isShowTop", "0").fluentPut("wap_link", "");
    }

    private JSONArray commentsOf(String docid) {
        JSONArray list = new JSONArray();
        for (Object o : s.list("comments")) {
            JSONObject c = (JSONObject) o;
            if (docid.equals(c.getString("docid")) && c.getString("replyid") == null) {
                list.add(c);
            }
        }
        return list;
    }

    /** Headline list (circle/list.php: the circle's), page 1.. of 10, newest first. */
    private Object news(PandaServer.Request r) {
        boolean circle = r.path.contains("/circle/");
        JSONArray all = new JSONArray();
        for (int i = s.list("articles").size() - 1; i >= 0; i--) {
            JSONObject a = s.list("articles").getJSONObject(i);
            if (circle == "1".equals(a.getString("is_circle")) && (r.get("pageid").isEmpty() || r.get("pageid").equals(a.getString("pageid")))) {
                all.add(newsItem(a));
            }
        }
        int page = r.getInt("page", 1);
        return ok().fluentPut("more", Math.max(page, 1) * PAGE < all.size() ? "1" : "0").fluentPut("source_title", circle ? "圈子" : "头条")
                .fluentPut("data", PandaServer.page(all, page, PAGE));
    }

    private JSONObject commentView(JSONObject c, String uid) {
        JSONObject author = s.userByUid(c.getString("uid"));
        JSONArray likers = c.getJSONArray("likers") == null ? new JSONArray() : c.getJSONArray("likers");
        JSONArray replies = new JSONArray();
        for (Object o : s.list("comments")) {
            JSONObject x = (JSONObject) o;
            if (x.getString("replyid") != null && c.getString("commentId").equals(x.getString("commentId"))) {
                replies.add(x);
            }
        }
        return new JSONObject(true).fluentPut("commentId", c.getIntValue("commentId")).fluentPut("replyid", c.getString("replyid"))
                .fluentPut("docid", c.getString("docid")).fluentPut("userid", c.getString("uid")).fluentPut("user", c.getString("uid"))
                .fluentPut("nick", author == null ? "已注销用户" : author.getString("nicheng")).fluentPut("avatar", author == null ? "" : author.getString("touxiang"))
                .fluentPut("content", c.getString("content")).fluentPut("create_time", c.getString("create_time")).fluentPut("like", String.valueOf(likers.size()))
                .fluentPut("is_like", uid != null && likers.contains(uid) ? "1" : "0").fluentPut("reply_count", String.valueOf(replies.size()))
                .fluentPut("vip_type", "").fluentPut("user_type", s.userType(author));
    }

    private Object article(PandaServer.Request r) {
        String uid = s.uidOf(r);
        JSONObject a = s.find("articles", "docid", r.get("docid"));
        if (a == null) {
            return fail("文章不存在或已删除");
        }
        JSONArray likers = a.getJSONArray("likers") == null ? new JSONArray() : a.getJSONArray("likers");
        JSONArray savers = a.getJSONArray("savers") == null ? new JSONArray() : a.getJSONArray("savers");
        JSONArray tie = new JSONArray();
        JSONArray all = commentsOf(a.getString("docid"));
        for (int i = all.size() - 1; i >= 0 && tie.size() < 3; i--) {
            tie.add(commentView(all.getJSONObject(i), uid));
        }
        JSONArray related = new JSONArray();
        for (Object o : s.list("articles")) {
            if (o != a && a.getString("is_circle").equals(((JSONObject) o).getString("is_circle"))) {
                related.add(newsItem((JSONObject) o));
            }
        }
        JSONArray imgs = new JSONArray();
        for (Object src : a.getJSONArray("imgs") == null ? new JSONArray() : a.getJSONArray("imgs")) {
            imgs.add(new JSONObject(true).fluentPut("src", src).fluentPut("ref", ""));
        }
        JSONObject article = new JSONObject(true).fluentPut("docid", a.getString("docid")).fluentPut("title", a.getString("title"))
                .fluentPut("body", a.getString("body")).fluentPut("source", a.getString("source")).fluentPut("source_title", a.getString("source"))
                .fluentPut("ptime", a.getString("ptime")).fluentPut("ht_type", "119").fluentPut("is_like", uid != null && likers.contains(uid) ? "1" : "0")
                .fluentPut("is_save", uid != null && savers.contains(uid) ? "1" : "0").fluentPut("replyCount", String.valueOf(all.size()))
                .fluentPut("video_playTime", "").fluentPut("video", a.getString("video_url")).fluentPut("video_thumb_url", a.getString("img_url")).fluentPut("img", imgs)
                .fluentPut("shareLink", s.baseUrl() + "api50/headline/get_topic_info.php?docid=" + a.getString("docid")).fluentPut("sharemsg", a.getString("title"))
                .fluentPut("relative_sys", related).fluentPut("tie", tie);
        return ok().fluentPut("more", all.size() > 3 ? "1" : "0").fluentPut("info", new JSONObject(true).fluentPut("article", article));
    }

    /** Comments of an article below minid (newest first, 10 at a time). */
    private Object comments(PandaServer.Request r) {
        String uid = s.uidOf(r);
        JSONArray all = commentsOf(r.get("docid"));
        int minId = r.getInt("minid", Integer.MAX_VALUE);
        if (minId == 0) {
            minId = Integer.MAX_VALUE;
        }
        JSONArray list = new JSONArray();
        boolean more = false;
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject c = all.getJSONObject(i);
            if (c.getIntValue("commentId") < minId) {
                if (list.size() == PAGE) {
                    more = true;
                    break;
                }
                list.add(commentView(c, uid));
            }
        }
        String last = list.isEmpty() ? "0" : String.valueOf(list.getJSONObject(list.size() - 1).getIntValue("commentId"));
        return ok().fluentPut("more", more ? "1" : "0").fluentPut("commentCount", String.valueOf(all.size())).fluentPut("minid", last).fluentPut("comments", list);
    }

    private Object replies(PandaServer.Request r) {
        String uid = s.uidOf(r);
        JSONObject c = s.find("comments", "commentId", r.get("commentid"));
        if (c == null) {
            return fail("评论不存在或已删除");
        }
        JSONArray list = new JSONArray();
        for (Object o : s.list("comments")) {
            JSONObject x = (JSONObject) o;
            if (x.getString("replyid") != null && c.getString("commentId").equals(x.getString("commentId"))) {
                list.add(commentView(x, uid));
            }
        }
        JSONObject head = commentView(c, uid);
        return ok().fluentPut("more", "0").fluentPut("minid", "0").fluentPut("comments", list)
                .fluentPut("like_info", new JSONObject(true).fluentPut("is_like", head.getString("is_like")).fluentPut("like", head.getString("like")))
                .fluentPut("commentsInfo", head);
    }

    private Object comment(PandaServer.Request r) {
        JSONObject user = s.userOf(r);
        if (user == null) {
            return needLogin();
        }
        if (s.find("articles", "docid", r.get("docid")) == null) {
            return fail("文章不存在或已删除");
        }
        if (r.get("content").trim().isEmpty()) {
            return fail("评论内容不能为空");
        }
        String id = s.nextId();
        s.list("comments").add(new JSONObject(true).fluentPut("commentId", id).fluentPut("docid", r.get("docid")).fluentPut("uid", user.getString("uid"))
                .fluentPut("content", r.get("content").trim()).fluentPut("create_time", PandaServer.now()));
        return ok().fluentPut("msg", "评论成功").fluentPut("commentId", id).fluentPut("commentsInfo", commentView(s.find("comments", "commentId", id), user.getString("uid")));
    }

    private Object commentReply(PandaServer.Request r) {
        JSONObject user = s.userOf(r);
        if (user == null) {
            return needLogin();
        }
        JSONObject c = s.find("comments", "commentId", r.get("commentid"));
        if (c == null) {
            return fail("评论不存在或已删除");
        }
        if (r.get("content").trim().isEmpty()) {
            return fail("回复内容不能为空");
        }
        String id = s.nextId();
        s.list("comments").add(new JSONObject(true).fluentPut("commentId", c.getString("commentId")).fluentPut("replyid", id).fluentPut("docid", c.getString("docid"))
                .fluentPut("uid", user.getString("uid")).fluentPut("to_userid", r.get("to_userid")).fluentPut("to_reply_id", r.get("to_reply_id"))
                .fluentPut("content", r.get("content").trim()).fluentPut("create_time", PandaServer.now()));
        String to = r.get("to_userid").isEmpty() ? c.getString("uid") : r.get("to_userid");
        if (!to.equals(user.getString("uid"))) {
            ContentRoutes.message(s, to, 1, "评论回复", user.getString("nicheng") + "回复了您：" + r.get("content").trim(), "", c.getString("docid"));
        }
        return ok().fluentPut("msg", "回复成功").fluentPut("replyid", id).fluentPut("replysInfo", commentView(s.find("comments", "replyid", id), user.getString("uid")));
    }

    /** The video list: videos below minid (newest first). */
    private Object videos(PandaServer.Request r) {
        int minId = r.getInt("minid", Integer.MAX_VALUE);
        if (minId == 0) {
            minId = Integer.MAX_VALUE;
        }
        JSONArray list = new JSONArray();
        boolean more = false;
        for (int i = s.list("videos").size() - 1; i >= 0; i--) {
            JSONObject v = s.list("videos").getJSONObject(i);
            if (v.getIntValue("id") < minId) {
                if (list.size() == PAGE) {
                    more = true;
                    break;
                }
                list.add(v);
            }
        }
        return ok().fluentPut("more", more ? "1" : "0")
                .fluentPut("data", new JSONObject(true).fluentPut("img_url", "").fluentPut("title", "视频直播").fluentPut("list", list));
    }
}
