package com.dalvebex.panda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dj.zigonglanternfestival.TalkContentActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J29-J31: the Discover and Circle feeds, topic threads, headlines. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

    private final AppRun run = new AppRun();

    private static List<String> shown(Activity a) {
        return AppRun.texts(a.getWindow().getDecorView());
    }

    @Test
    public void circleFeedShowsServedTab() throws Exception {
        AppRun.freshServer();
        Activity host = run.login("10003", "panda123");
        Activity a = run.jump(host, "210", "", null);
        run.run(3000);
        List<String> texts = shown(a);
        assertTrue(texts.toString(), texts.contains("车友圈") && texts.toString().contains("周末自驾去恐龙博物馆"));
        // the board's modules (RewardUtil), kept for its list
        String modules = com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.getString("htpd_502");
        assertTrue(modules, String.valueOf(modules).contains("发布话题"));
        // Discover (ht 205): its pager shows the first tab's rows
        Activity discover = run.jump(host, "205", "", null);
        run.run(3000);
        assertTrue(shown(discover).toString(), shown(discover).contains("夜跑电台"));
    }

    @Test
    public void topicThreadShowsTopicAndTakesReply() throws Exception {
        AppRun.freshServer();
        Activity host = run.login("10003", "panda123");
        // the board's topic list (ht 3)
        Activity list = run.jump(host, "3", "501", null);
        assertTrue(shown(list).toString(), shown(list).contains("汇东路早高峰拥堵"));
        Activity a = run.jump(host, "1", "7001", null);
        assertEquals(TalkContentActivity.class, a.getClass());
        assertTrue(shown(a).toString(), shown(a).contains("汇东路早高峰拥堵") && shown(a).contains("回复 1")
                && shown(a).contains("谢谢提醒，今天绕行了。"));
        android.view.View input = a.findViewById(R.id.reply_fragment);
        ((EditText) input.findViewById(R.id.message_text)).setText("我也堵了半小时");
        input.findViewById(R.id.send_text_message).performClick();
        run.run(3000);
        boolean stored = false;
        for (Object o : AppRun.server.data().getJSONArray("topicReplies")) {
            stored |= ((JSONObject) o).getString("content").contains("我也堵了半小时");
        }
        assertTrue(stored);
    }

    @Test
    public void headlineShowsCommentsAndTakesComment() throws Exception {
        AppRun.freshServer();
        Activity host = run.login("10003", "panda123");
        // a headline without comments shows its title
        Activity bare = run.jump(host, "119", "8002", null);
        assertTrue(shown(bare).toString(), shown(bare).contains("冬季行车安全小常识"));
        bare.finish();
        Activity a = run.jump(host, "119", "8001", null);
        run.run(2000);
        assertTrue(shown(a).toString(), shown(a).toString().contains("提醒很及时，点赞！"));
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
}
