package com.dalvebex.panda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dj.zigonglanternfestival.TalkContentActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The Discover and Circle feeds, topic threads, headlines. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

    private final AppRun run = new AppRun();

    /** The Circle's board and a circle topic's like (ht 122); Discover's tabs, its headline and video pages, a video opens (ht 121);
     * 添加栏目 in both feeds: each tab shows its own page after a column is added or dropped (also when opened on another tab), the pager stays on the shown tab, and each feed keeps its choice at the next start,
     * where 头条 shows its rows once. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h800dp") // Discover's channel tab: its header (搜索, my channel, banner) and a row
    public void circleFeedShowsServedTab() throws Exception {
        AppRun.freshServer();
        Activity host = run.login("10003", "panda123");
        Activity a = run.jump(host, "210", "", null);
        run.run(3000);
        List<String> texts = AppRun.shown(a);
        assertTrue(texts.toString(), texts.contains("车友圈") && texts.toString().contains("周末自驾去恐龙博物馆"));
        // the rows ended the refresh: no spinner over the first row
        assertTrue(!((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) ((ViewGroup) a.findViewById(R.id.id_talk_xrefreshview_root)).getChildAt(0)).isRefreshing());
        // the board's modules (RewardUtil), kept for its list
        String modules = com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.getString("htpd_502");
        assertTrue(modules, String.valueOf(modules).contains("发布话题"));
        // a circle topic's page (ht 122): its replies, one answering the other (回复 its author); its like is counted and stored
        AppRun.server.data().getJSONArray("topicReplies").fluentAdd(new JSONObject().fluentPut("id", "7102").fluentPut("topicid", "7002").fluentPut("uid", "10002")
                .fluentPut("content", "算我一个。").fluentPut("create_ts", "2026-12-11 21:00:00")).fluentAdd(new JSONObject().fluentPut("id", "7103").fluentPut("topicid", "7002")
                .fluentPut("uid", "10003").fluentPut("content", "好，八点出发。").fluentPut("create_ts", "2026-12-11 21:05:00").fluentPut("toreplyid", "7102"));
        Activity topic = run.jump(host, "122", "7002", null);
        assertTrue(AppRun.shown(topic).toString(), AppRun.shown(topic).containsAll(java.util.Arrays.asList("有没有一起的车友？周六上午出发。", "算我一个。", "回复自贡司机：好，八点出发。")));
        assertTrue(topic.findViewById(R.id.id_circle_content_like_cb).isShown());
        topic.findViewById(R.id.id_circle_content_like_cb).performClick();
        run.run(1500);
        assertEquals("1", ((android.widget.TextView) topic.findViewById(R.id.id_circle_content_like_tv)).getText().toString());
        assertEquals("[\"10003\"]", String.valueOf(AppRun.server.data().getJSONArray("topics").getJSONObject(1).get("likers")));
        topic.finish();
        // opened again, over its cached first page: its replies again, not the page below them
        topic = run.jump(host, "122", "7002", null);
        assertTrue(AppRun.shown(topic).toString(), AppRun.shown(topic).containsAll(java.util.Arrays.asList("算我一个。", "回复自贡司机：好，八点出发。")));
        topic.finish();
        // Discover (ht 205): its pager shows the first tab's rows
        Activity discover = run.jump(host, "205", "", null);
        run.run(3000);
        assertTrue(AppRun.shown(discover).toString(), AppRun.shown(discover).contains("夜跑电台"));
        assertTrue(AppRun.shown(discover).toString(), AppRun.shown(discover).containsAll(java.util.Arrays.asList("频道", "头条", "路况话题", "视频")));
        androidx.viewpager.widget.ViewPager pager = discover.findViewById(R.id.mViewPager);
        pager.setCurrentItem(1);
        run.run(3000);
        assertTrue(AppRun.shown(discover).toString(), AppRun.shown(discover).contains("冬季行车安全小常识"));
        org.yczbj.ycrefreshviewlib.view.YCRefreshView news = discover.findViewById(R.id.news_lrecycler_view);
        news.scrollToPosition(news.getAdapter().getItemCount() - 1); // 头条 to its end
        run.run(2000);
        assertTrue(AppRun.shown(discover).toString(), AppRun.shown(discover).contains("加载失败，点击重试"));
        pager.setCurrentItem(3);
        run.run(3000);
        assertTrue(AppRun.shown(discover).toString(), AppRun.shown(discover).contains("视频：雨天跟车距离演示"));
        discover.findViewById(R.id.id_found_shop_iv).performClick();
        Activity video = run.run(4000);
        assertEquals(com.dj.zigonglanternfestival.webview.html.DetailPlayerActivity.class, video.getClass());
        assertTrue(AppRun.shown(video).toString(), AppRun.shown(video).contains("视频：雨天跟车距离演示"));
        // 添加栏目: a column added, then dropped, in 发现 and 圈子; each tab shows its own page, and again at the next start
        video.finish();
        String[] found = {"频道", "夜跑电台", "头条", "冬季行车安全小常识", "路况话题", "汇东路早高峰拥堵", "视频", "视频：雨天跟车距离演示"};
        choose(discover, "安全出行");
        tabs(discover, found, "安全出行", "高速遇团雾这样开");
        choose(discover, "安全出行");
        tabs(discover, found);
        discover.finish();
        discover = run.jump(host, "205", "501", null); // opened on 路况话题: after 添加栏目, 频道 shows its rows
        choose(discover, "安全出行");
        tap(shown(discover.getWindow().getDecorView(), R.id.tablayout), "频道");
        run.run(3000);
        assertTrue(AppRun.shown(discover).toString(), AppRun.shown(discover).contains("夜跑电台"));
        choose(discover, "安全出行");
        discover.finish();
        choose(a, "自驾游记");
        tabs(a, new String[]{"车友圈", "周末自驾去恐龙博物馆"}, "自驾游记", "自驾游记：荣县大佛一日游");
        choose(a, "自驾游记");
        tabs(a, new String[]{"车友圈", "周末自驾去恐龙博物馆"});
        Activity home = run.home();
        java.util.concurrent.CountDownLatch network = new java.util.concurrent.CountDownLatch(1); // answers come after 头条's first frame, as over a network
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { network.await(); } catch (InterruptedException e) { } });
        home.findViewById(R.id.id_btn3).performClick();
        run.run(500);
        network.countDown();
        run.run(3000);
        List<String> rows = AppRun.texts(shown(home.getWindow().getDecorView(), R.id.news_lrecycler_view)); // 头条 at the new start: its three rows, once each
        assertEquals(rows.toString(), 3, java.util.Collections.frequency(rows, "评论 "));
        tabs(home, found);
        choose(home, "安全出行"); // 添加栏目 from 视频, the shown tab: the pager stays there, and 频道 shows its rows
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) shown(home.getWindow().getDecorView(), R.id.mViewPager)).getCurrentItem());
        tap(shown(home.getWindow().getDecorView(), R.id.tablayout), "频道");
        run.run(3000);
        assertTrue(AppRun.shown(home).toString(), AppRun.shown(home).contains("夜跑电台"));
        home.findViewById(R.id.id_btn_qz).performClick();
        tabs(home, new String[]{"车友圈", "周末自驾去恐龙博物馆"});
    }

    /** 添加栏目: taps the column's tag in the chooser (added, or dropped if chosen) and closes it by its picture. */
    private void choose(Activity feed, String column) throws Exception {
        tap(feed.getWindow().getDecorView(), "添加栏目");
        run.run(1000);
        View chooser = feed.findViewById(R.id.root_view);
        AppRun.find(chooser, column).performClick();
        run.run(500);
        chooser.findViewById(R.id.image_down).performClick();
        run.run(3000);
    }

    /** The shown feed's tab bar holds the titles, and tapping each tab shows a page with its item (title, item, ...). */
    private void tabs(Activity feed, String[] tabsAndItems, String... more) throws Exception {
        List<String> pairs = new java.util.ArrayList<>(java.util.Arrays.asList(tabsAndItems));
        pairs.addAll(java.util.Arrays.asList(more));
        run.run(3000);
        View bar = shown(feed.getWindow().getDecorView(), R.id.tablayout);
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) shown(feed.getWindow().getDecorView(), R.id.mViewPager);
        List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < pairs.size(); i += 2) {
            titles.add(pairs.get(i));
        }
        assertEquals(titles, AppRun.texts(bar));
        for (int i = 0; i < pairs.size(); i += 2) {
            tap(bar, pairs.get(i));
            run.run(3000);
            pager.computeScroll(); // the scroll to the tab ends, as the next frame ends it
            List<String> page = null; // the page in the selected tab's place
            for (int c = 0; c < pager.getChildCount(); c++) {
                page = pager.getChildAt(c).getLeft() == pager.getScrollX() ? AppRun.texts(pager.getChildAt(c)) : page;
            }
            assertTrue(pairs.get(i) + ": " + page, page != null && page.contains(pairs.get(i + 1)));
        }
    }

    /** The first shown view with the id under the view. */
    static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = shown(((ViewGroup) v).getChildAt(i), id);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Taps the text as a finger does: the nearest view around it that takes clicks. */
    private static void tap(View root, String text) {
        View v = AppRun.find(root, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The Circle's rows, scrolled: the rows of a closed account's topics show no mark of the user whose row they take over. */
    @Test
    public void circleRowsShowTheirOwnUsersMarks() throws Exception {
        AppRun.freshServer();
        for (int i = 0; i < 8; i++) {
            AppRun.server.data().getJSONArray("topics").add(0, new JSONObject().fluentPut("id", String.valueOf(6901 + i)).fluentPut("pageid", "502")
                    .fluentPut("uid", "10009").fluentPut("title", "路过" + i).fluentPut("content", "路过").fluentPut("create_ts", "2026-12-01 08:00:00"));
        }
        Activity a = run.jump(run.login("10003", "panda123"), "210", "", null);
        run.run(3000);
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.id_talk_xrefreshview_root)).getChildAt(0)).getChildAt(0);
        assertTrue(rows.getChildAt(0).findViewById(R.id.id_user_type_view).isShown()); // 熊猫车主's mark (face-checked)
        for (int i = 0; i < 20; i++) {
            rows.scrollBy(0, 200);
            run.run(100);
        }
        for (int i = 0; i < rows.getChildCount(); i++) {
            View mark = rows.getChildAt(i).findViewById(R.id.id_user_type_view);
            assertTrue(AppRun.texts(rows).toString(), mark == null || !mark.isShown());
        }
    }

    /** A board's list (ht 3) opens a thread; reply, like (once), report, 转播到频道. */
    @Test
    public void topicThreadShowsTopicAndTakesReply() throws Exception {
        AppRun.freshServer();
        AppRun.server.userByUid("10003").put("touxiang", AppRun.server.baseUrl() + "img/10003.png"); // replying asks for a head picture
        Activity host = run.login("10003", "panda123");
        com.dj.zigonglanternfestival.utils.ImageViewPriviewUtils.getInstance().requestMasterChannalList(host); // as the main screen does at its start
        // the board's topic list (ht 3)
        Activity list = run.jump(host, "3", "501", null);
        assertTrue(AppRun.shown(list).toString(), AppRun.shown(list).contains("汇东路早高峰拥堵"));
        // the board I follow (seeded) offers 取消关注 first in its 更多
        list.findViewById(R.id.moreMenu).performClick();
        run.run(500);
        android.widget.ListView more = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        more.getChildAt(0).findViewById(R.id.item_pop_popbutton).performClick();
        run.run(1500);
        assertTrue(AppRun.server.data().getJSONArray("boardFollows").isEmpty());
        AppRun.find(list.getWindow().getDecorView(), "汇东路早高峰拥堵").performClick();
        Activity a = run.run(4000);
        assertEquals(TalkContentActivity.class, a.getClass());
        assertTrue(AppRun.shown(a).toString(), AppRun.shown(a).contains("路况话题") && AppRun.shown(a).contains("汇东路早高峰拥堵") && AppRun.shown(a).contains("回复 1")
                && AppRun.shown(a).contains("谢谢提醒，今天绕行了。"));
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.replyLayout).getVisibility()); // the topic's own 回复
        // a reply's own like reaches that reply
        android.view.View row = AppRun.find(a.getWindow().getDecorView(), "谢谢提醒，今天绕行了。");
        while (row.findViewById(R.id.praiseLayout) == null) {
            row = (android.view.View) row.getParent();
        }
        for (int i = 0; i < 2; i++) { // a second tap keeps the like (the app only counts up)
            row.findViewById(R.id.praiseLayout).performClick();
            run.run(1500);
        }
        assertEquals("[\"10003\"]", String.valueOf(AppRun.server.data().getJSONArray("topicReplies").getJSONObject(0).get("likers")));
        a.findViewById(R.id.replyLayout).performClick(); // the topic's own 回复 opens the reply box
        android.view.View input = a.findViewById(R.id.reply_fragment);
        ((EditText) input.findViewById(R.id.message_text)).setText("我也堵了半小时");
        assertTrue(run.click("发送"));
        run.run(3000);
        boolean stored = false;
        for (Object o : AppRun.server.data().getJSONArray("topicReplies")) {
            stored |= ((JSONObject) o).getString("content").contains("我也堵了半小时");
        }
        assertTrue(stored);
        a.findViewById(R.id.praiseLayout).performClick();
        run.run(1500);
        a.findViewById(R.id.praiseLayout).performClick();
        run.run(1500);
        JSONObject topic = AppRun.server.data().getJSONArray("topics").getJSONObject(0);
        assertEquals("[\"10003\"]", String.valueOf(topic.get("likers")));
        assertEquals("1", ((android.widget.TextView) a.findViewById(R.id.praise_num_tv)).getText().toString());
        a.findViewById(R.id.report_layout).performClick();
        assertTrue(run.click("确认"));
        run.run(1500);
        assertTrue(String.valueOf(AppRun.server.data().get("complaints")), AppRun.server.data().getJSONArray("complaints").getJSONObject(0).getString("target").equals("7001"));
        tap(a.getWindow().getDecorView(), "分享"); // the topic's share box
        android.app.Dialog share = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing() && AppRun.texts(share.getWindow().getDecorView()).contains("分享给好友"));
        share.dismiss();
        // 转播到频道, to the channel I run: the room's history (its 更多消息 page) then holds the topic
        assertTrue(run.click("转播到频道"));
        android.widget.ListView sheet = ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        assertEquals("盐都车友会", sheet.getAdapter().getItem(0));
        sheet.performItemClick(sheet.getChildAt(0), 0, 0);
        run.run(1500);
        assertEquals("转发成功", ((android.widget.TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(R.id.id_toast_tv)).getText().toString());
        assertTrue(AppRun.get(com.jallerel.talkback.command.ConfigInfo.BASEURL_VOICE + "/api/pd/pdlsltwzjl.php?pdid=3002").contains("转发话题：汇东路早高峰拥堵"));
    }

    /** A board's 发布 (ht 3) posts a topic that its list then shows; the reward post (ht 106) pays its gold; a question posted in 圈子's first tab (车友圈, a board with a voice channel) enters its room. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h800dp") // 圈子's list shows the seeded question below the trip
    public void publishTopicThenRewardPost() throws Exception {
        AppRun.freshServer();
        // publishing asks for a head picture first
        AppRun.server.userByUid("10003").put("touxiang", AppRun.server.baseUrl() + "img/10003.png");
        Activity host = run.login("10003", "panda123");
        Activity list = run.jump(host, "3", "501", null);
        list.findViewById(R.id.image_start).performClick();
        Activity publish = run.run(2000);
        assertEquals(com.dj.zigonglanternfestival.PublishCommonTalkActivity.class, publish.getClass());
        ((EditText) publish.findViewById(R.id.id_publish_content_et)).setText("丹桂大街新增左转车道");
        publish.findViewById(R.id.id_publish_btn).performClick();
        run.run(3000);
        assertTrue(publish.isFinishing());
        JSONObject topic = AppRun.server.data().getJSONArray("topics").getJSONObject(AppRun.server.data().getJSONArray("topics").size() - 1);
        assertEquals("501/10003", topic.getString("pageid") + "/" + topic.getString("uid"));
        assertTrue(AppRun.shown(list).toString(), AppRun.shown(list).contains("丹桂大街新增左转车道"));
        // 悬赏 (ht 106): the user's gold and the reward it starts from; publishing pays it
        Activity reward = run.jump(host, "106", "", null);
        assertEquals("100", ((android.widget.TextView) reward.findViewById(R.id.id_syjb_tv)).getText().toString());
        ((EditText) reward.findViewById(R.id.id_publish_content_et)).setText("汇东路违停怎么举报？");
        reward.findViewById(R.id.id_publish_btn).performClick();
        run.run(3000);
        assertEquals(90, AppRun.server.userByUid("10003").getIntValue("gold"));
        AppRun.server.data().getJSONArray("topics").add(0, new JSONObject().fluentPut("id", "6901").fluentPut("pageid", "502").fluentPut("uid", "10003")
                .fluentPut("title", "哪里洗车便宜").fluentPut("content", "").fluentPut("create_ts", "2026-12-01 08:00:00").fluentPut("reward_gold", 10));
        // 圈子 opens on 车友圈, a board that offers 悬赏, with tabs (全部/发红包): 发布 shows 提问, whose screen posts a question with its reward
        Activity board = run.home();
        board.findViewById(R.id.id_btn_qz).performClick();
        run.run(3000);
        assertTrue(AppRun.shown(board).toString(), AppRun.shown(board).containsAll(java.util.Arrays.asList("车友圈", "全部", "发红包", "周末自驾去恐龙博物馆")));
        // 添加栏目 opened in 圈子 (发现 never opened): back closes it
        tap(board.getWindow().getDecorView(), "添加栏目");
        run.run(1000);
        board.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        run.run(1000);
        assertTrue(!board.findViewById(R.id.root_view).isShown());
        // an unanswered 悬赏 question (seeded): its author deletes it in its thread, and it leaves the list; its gold comes back
        tap(board.getWindow().getDecorView(), "哪里洗车便宜");
        assertTrue(run.run(4000) instanceof TalkContentActivity && run.click("删除") && run.click("确定"));
        run.run(3000);
        assertTrue(AppRun.shown(board).toString(), !AppRun.shown(board).toString().contains("哪里洗车便宜") && AppRun.server.userByUid("10003").getIntValue("gold") == 100);
        assertTrue(run.click("发布") && run.click("提问"));
        Activity ask = run.run(2000);
        assertEquals(com.dj.zigonglanternfestival.PublishTalkActivity.class, ask.getClass());
        ((EditText) ask.findViewById(R.id.id_publish_content_et)).setText("大安区哪里能补办驾驶证？");
        assertTrue(run.click("发布"));
        Activity room = run.run(4000);
        // the board has a voice channel (盐都车友会): the post enters its room
        assertTrue(AppRun.shown(room).toString(), room instanceof com.jallerel.talkback.TalkActivity && AppRun.shown(room).contains("盐都车友会"));
        com.jallerel.talkback.function.TalkOP.talkOP.exitRoom(); // out of the room again (TalkOP outlives a test)
        room.finish();
        run.run(500);
        JSONObject question = AppRun.server.data().getJSONArray("topics").getJSONObject(AppRun.server.data().getJSONArray("topics").size() - 1);
        assertEquals("502/10/90", question.getString("pageid") + "/" + question.getString("reward_gold") + "/" + AppRun.server.userByUid("10003").getIntValue("gold"));
        // another user's answer (seeded): its author adopts it in the thread, and the replier is paid the reward
        AppRun.server.data().getJSONArray("topicReplies").add(new JSONObject().fluentPut("id", "7199").fluentPut("topicid", question.getString("id"))
                .fluentPut("uid", "10002").fluentPut("content", "去车管所一楼窗口").fluentPut("create_ts", "2026-12-12 09:00:00").fluentPut("type", "1"));
        assertTrue(run.click("发布提问"));
        Activity thread = run.run(4000);
        assertTrue(run.click("采用"));
        run.run(1500);
        assertEquals("2/10", AppRun.server.data().getJSONArray("topicReplies").getJSONObject(1).getString("type") + "/" + AppRun.server.userByUid("10002").getIntValue("gold"));
        assertTrue(AppRun.shown(thread).toString(), AppRun.shown(thread).contains("已采用"));
        // 发红包 lists only the board's topics with reward gold
        shown(board.getWindow().getDecorView(), R.id.ll_topic_header_talk_reward).performClick();
        run.run(3000);
        assertTrue(AppRun.shown(board).toString(), AppRun.shown(board).toString().contains("大安区哪里能补办驾驶证？") && !AppRun.shown(board).contains("周末自驾去恐龙博物馆"));
        // 发现's 路况话题, given a voice channel: a post there enters that channel's room, not the hidden 圈子 page's
        AppRun.server.data().getJSONArray("boards").getJSONObject(0).put("yypdid", "3001");
        thread.finish();
        run.run(500);
        board.findViewById(R.id.id_btn3).performClick();
        run.run(3000);
        tap(board.getWindow().getDecorView(), "路况话题");
        run.run(3000);
        assertTrue(run.click("发布"));
        ((EditText) run.run(2000).findViewById(R.id.id_publish_content_et)).setText("檀木林路口信号灯故障");
        assertTrue(run.click("发布"));
        Activity roadRoom = run.run(4000);
        com.jallerel.talkback.function.TalkOP.talkOP.exitRoom();
        assertTrue(AppRun.shown(roadRoom).toString(), roadRoom instanceof com.jallerel.talkback.TalkActivity && AppRun.shown(roadRoom).contains("自贡路况直播"));
    }

    @Test
    public void headlineShowsCommentsAndTakesComment() throws Exception {
        AppRun.freshServer();
        Activity host = run.login("10003", "panda123");
        // a headline without comments shows its title
        Activity bare = run.jump(host, "119", "8002", null);
        assertTrue(AppRun.shown(bare).toString(), AppRun.shown(bare).contains("冬季行车安全小常识"));
        bare.finish();
        Activity a = run.jump(host, "119", "8001", null);
        run.run(2000);
        assertTrue(AppRun.shown(a).toString(), AppRun.shown(a).toString().contains("提醒很及时，点赞！"));
        a.findViewById(R.id.id_like_tv).performClick();
        run.run(1500);
        assertEquals("[\"10003\"]", String.valueOf(AppRun.server.data().getJSONArray("articles").getJSONObject(1).get("likers")));
        assertTrue(run.click("写评论..."));
        run.run(500); // the input bar replaces 写评论... 200 ms after the tap
        ((EditText) a.findViewById(R.id.id_new_reply_et)).setText("元旦错峰出行");
        assertTrue(run.click("发布"));
        run.run(2000);
        boolean stored = false;
        for (Object o : AppRun.server.data().getJSONArray("comments")) {
            stored |= "8001".equals(((JSONObject) o).getString("docid")) && "元旦错峰出行".equals(((JSONObject) o).getString("content"));
        }
        assertTrue(stored);
        // a comment's 回复详情: a reply there, and back on the headline the comment counts it
        tap(a.getWindow().getDecorView(), "提醒很及时，点赞！");
        Activity replies = run.run(2000);
        assertTrue(run.click("写评论..."));
        run.run(500);
        ((EditText) replies.findViewById(R.id.id_new_reply_et)).setText("谢谢提醒");
        assertTrue(run.click("发布"));
        run.run(2000);
        replies.findViewById(R.id.news_title_back).performClick();
        run.run(1000);
        assertTrue(AppRun.shown(a).toString(), AppRun.shown(a).contains("查看全部1条回复>"));
        // a related video's picture opens that video
        ((ViewGroup) a.findViewById(R.id.video_item_player_sample)).getChildAt(0).performClick();
        assertEquals("视频：雨天跟车距离演示", ((android.widget.TextView) run.run(4000).findViewById(R.id.item_vedio_title)).getText().toString());
    }

    /** The report board (page 16) shows a topic's 地点, also in a row where a topic without an address stood before the refresh. */
    @Test
    public void reportBoardShowsAddressAfterRefresh() throws Exception {
        AppRun.freshServer();
        AppRun.server.data().getJSONArray("boards").add(new JSONObject().fluentPut("pageid", "16").fluentPut("title", "路况上报"));
        AppRun.server.data().getJSONArray("topics").add(topic16("7003", "沿滩大道有积水", ""));
        Activity list = run.jump(run.login("10003", "panda123"), "3", "16", null);
        assertTrue(AppRun.shown(list).toString(), AppRun.shown(list).contains("沿滩大道有积水"));
        AppRun.server.data().getJSONArray("topics").add(topic16("7004", "丹桂大街追尾", "自流井区丹桂大街"));
        ((com.github.jdsjlzx.recyclerview.LRecyclerView) list.findViewById(R.id.talk_xrefreshview_root)).setRefreshing(true);
        run.run(3000);
        assertTrue(AppRun.shown(list).toString(), AppRun.shown(list).containsAll(java.util.Arrays.asList("丹桂大街追尾", "地点:自流井区丹桂大街")));
    }

    private static JSONObject topic16(String id, String title, String address) {
        return new JSONObject().fluentPut("id", id).fluentPut("pageid", "16").fluentPut("uid", "10002").fluentPut("title", title)
                .fluentPut("content", "").fluentPut("pic", "").fluentPut("address", address).fluentPut("create_ts", "2026-12-12 09:00:00");
    }

    /** A comment's replies (ht 129, as a message opens it): the comment on top, a reply shown and stored. */
    @Test
    public void commentRepliesTakeReply() throws Exception {
        AppRun.freshServer();
        Activity a = run.jump(run.login("10003", "panda123"), "129", "8101", null);
        assertTrue(AppRun.shown(a).toString(), AppRun.shown(a).contains("提醒很及时，点赞！"));
        assertTrue(run.click("写评论..."));
        run.run(500);
        ((EditText) a.findViewById(R.id.id_new_reply_et)).setText("已转发给家人");
        assertTrue(run.click("发布"));
        run.run(2000);
        assertEquals("8101", AppRun.server.data().getJSONArray("comments").getJSONObject(AppRun.server.data().getJSONArray("comments").size() - 1).getString("commentId"));
        assertTrue(AppRun.shown(a).toString(), AppRun.shown(a).contains("已转发给家人"));
    }
}
