package com.dalvebex.panda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dj.zigonglanternfestival.TalkContentActivity;

import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.utils.LoginUtil;
import com.dj.zigonglanternfestival.info.GGList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J29-J31: the Discover and Circle feeds, topic threads, headlines. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

    private final AppRun run = new AppRun();

    /** Logs 10003 in through the app's LoginUtil from a plain host activity. */
    private Activity loggedIn() throws Exception {
        Activity host = run.start(Activity.class, new Intent());
        final boolean[] done = new boolean[1];
        LoginUtil.login(host, "10003", com.dalvebex.panda.utils.SHA256.Encrypt("panda123", null), new LoginUtil.LoginBackListener() {
            public void faild(LoginUtil.FAILD_TYPE t, String msg) { done[0] = true; }
            public void suc() { done[0] = true; }
        });
        for (int i = 0; i < 50 && !done[0]; i++) {
            run.run(200);
        }
        return host;
    }

    private Activity jump(Activity from, String htType, String htId) throws Exception {
        GGList g = new GGList();
        g.setHt_type(htType);
        g.setHt_id(htId);
        AdvertisementJump.jumpActivity(from, "", g);
        return run.run(4000);
    }

    private static List<String> shown(Activity a) {
        return AppRun.texts(a.getWindow().getDecorView());
    }

    @Test
    public void circleFeedShowsServedTab() throws Exception {
        AppRun.freshServer();
        Activity a = jump(loggedIn(), "210", "");
        run.run(3000);
        List<String> texts = shown(a);
        assertTrue(texts.toString(), texts.contains("车友圈"));
        // the board's modules (RewardUtil), kept for its list
        String modules = com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.getString("htpd_502");
        assertTrue(modules, String.valueOf(modules).contains("发布话题"));
    }

    /** J29: the Discover tabs the login handed out; the headline and video pages show their rows, a video opens (ht 121). */
    @Test
    public void discoverShowsHeadlinesAndOpensVideo() throws Exception {
        AppRun.freshServer();
        Activity a = jump(loggedIn(), "205", "");
        assertTrue(shown(a).toString(), shown(a).containsAll(java.util.Arrays.asList("频道", "头条", "路况话题", "视频")));
        androidx.viewpager.widget.ViewPager pager = a.findViewById(R.id.mViewPager);
        pager.setCurrentItem(1);
        run.run(3000);
        assertTrue(shown(a).toString(), shown(a).contains("冬季行车安全小常识"));
        pager.setCurrentItem(3);
        run.run(3000);
        assertTrue(shown(a).toString(), shown(a).contains("视频：雨天跟车距离演示"));
        a.findViewById(R.id.id_found_shop_iv).performClick();
        Activity video = run.run(4000);
        assertEquals(com.dj.zigonglanternfestival.webview.html.DetailPlayerActivity.class, video.getClass());
        assertTrue(shown(video).toString(), shown(video).contains("视频：雨天跟车距离演示"));
    }

    /** J30: a board's list (ht 3) opens a thread; reply, like (once), report. */
    @Test
    public void topicThreadTakesReplyLikeAndReport() throws Exception {
        AppRun.freshServer();
        Activity list = jump(loggedIn(), "3", "501");
        AppRun.find(list.getWindow().getDecorView(), "汇东路早高峰拥堵").performClick();
        Activity a = run.run(4000);
        assertEquals(TalkContentActivity.class, a.getClass());
        assertTrue(shown(a).toString(), shown(a).contains("汇东路早高峰拥堵") && shown(a).contains("回复 1"));
        android.view.View input = a.findViewById(R.id.reply_fragment);
        ((EditText) input.findViewById(R.id.message_text)).setText("我也堵了半小时");
        input.findViewById(R.id.send_text_message).performClick();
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
    }

    @Test
    public void headlineShowsCommentsAndTakesComment() throws Exception {
        AppRun.freshServer();
        Activity a = jump(loggedIn(), "119", "8001");
        run.run(2000);
        assertTrue(shown(a).toString(), shown(a).toString().contains("提醒很及时，点赞！"));
        a.findViewById(R.id.id_like_tv).performClick();
        run.run(1500);
        assertEquals("[\"10003\"]", String.valueOf(AppRun.server.data().getJSONArray("articles").getJSONObject(1).get("likers")));
        a.findViewById(R.id.id_reply_tv).performClick();
        ((EditText) a.findViewById(R.id.id_new_reply_et)).setText("元旦错峰出行");
        a.findViewById(R.id.id_new_reply_send_tv).performClick();
        run.run(2000);
        boolean stored = false;
        for (Object o : AppRun.server.data().getJSONArray("comments")) {
            stored |= "8001".equals(((JSONObject) o).getString("docid")) && "元旦错峰出行".equals(((JSONObject) o).getString("content"));
        }
        assertTrue(stored);
    }

    /** J31: a comment's replies (ht 129, as a message opens it): the comment on top, a reply shown and stored. */
    @Test
    public void commentRepliesTakeReply() throws Exception {
        AppRun.freshServer();
        Activity a = jump(loggedIn(), "129", "8101");
        assertTrue(shown(a).toString(), shown(a).contains("提醒很及时，点赞！"));
        ((EditText) a.findViewById(R.id.id_new_reply_et)).setText("已转发给家人");
        a.findViewById(R.id.id_new_reply_send_tv).performClick();
        run.run(2000);
        assertEquals("8101", AppRun.server.data().getJSONArray("comments").getJSONObject(AppRun.server.data().getJSONArray("comments").size() - 1).getString("commentId"));
        assertTrue(shown(a).toString(), shown(a).contains("已转发给家人"));
    }
}
