package com.dalvebex.panda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import com.dalvebex.panda.database.FriendsDBMethod;
import com.dalvebex.panda.advertisement.jump.GetPushMessage;
import com.dalvebex.panda.database.TopicDynamicDBMethod;
import com.dalvebex.panda.entity.MyPushMsg;
import com.dalvebex.panda.service.PushMesssageService;
import com.dalvebex.panda.utils.Value;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J32-J36: friends, chat, blacklist, messages and push, points, wallet. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

    private final AppRun run = new AppRun();

    private static List<String> shown(Activity a) {
        return AppRun.texts(a.getWindow().getDecorView());
    }

    /** The host creates the services the app started (the chat's OnlineService and ChatServer, once its socket login passed). */
    @SuppressWarnings("unchecked")
    private void startServices() throws Exception {
        run.until(() -> Shadows.shadowOf(PandaApplication.getInstance()).getAllStartedServices().stream()
                .anyMatch(i -> i.getComponent() != null && i.getComponent().getClassName().endsWith(".ChatServer")));
        for (Intent i; (i = Shadows.shadowOf(PandaApplication.getInstance()).getNextStartedService()) != null; ) {
            Robolectric.buildService((Class<? extends Service>) Class.forName(i.getComponent().getClassName()), i).create().startCommand(0, 1);
        }
    }

    @Test
    public void searchAddFriendWhoAcceptsThenChat() throws Exception {
        AppRun.freshServer();
        AppRun.server.data().getJSONArray("friends").clear();
        run.login("10003", "panda123");
        startServices();
        try (Peer him = new Peer(9811)) {
            him.send(1001, "{\"username\":\"10002\",\"password\":\"" + com.dalvebex.panda.utils.SHA256.Encrypt("drive456", null) + "\"}");
            assertTrue(him.await(1003) != null);
            him.send(1101, "");
            Activity search = run.start(AddFriendsSearchActivity.class, new Intent());
            ((EditText) search.findViewById(R.id.et_input)).setText("13800000002");
            search.findViewById(R.id.search_layout_friend_search).performClick();
            run.until(() -> ((TextView) search.findViewById(R.id.tv_name)).getText().length() > 0);
            assertEquals("自贡司机", ((TextView) search.findViewById(R.id.tv_name)).getText().toString());
            search.findViewById(R.id.tv_btn).performClick();
            Activity ask = run.run(2000);
            ((EditText) ask.findViewById(R.id.message_text)).setText("我是熊猫车主");
            ask.findViewById(R.id.send_text_message).performClick();
            String request = him.await(1107);
            assertTrue(request, request.contains("我是熊猫车主"));
            him.send(1108, "10003");
            run.until(() -> FriendsDBMethod.isMyFriend(10002));
            assertTrue(FriendsDBMethod.isMyFriend(10002));
            // J33: now a friend, the search row opens the chat; a message reaches him
            search.findViewById(R.id.tv_btn).performClick();
            Activity chat = run.run(2000);
            ((EditText) chat.findViewById(R.id.message_text)).setText("周六见");
            chat.findViewById(R.id.send_text_message).performClick();
            String got = him.await(1103);
            assertTrue(got, got.contains("周六见") && got.contains("10003"));
        }
    }

    @Test
    public void profileThenBlacklist() throws Exception {
        AppRun.freshServer();
        run.login("10003", "panda123");
        Activity a = run.start(MyInformationActivity.class, new Intent().putExtra("user_id", "10002"));
        run.run(3000);
        a.findViewById(R.id.id_more_rl).performClick();
        Shadows.shadowOf(PandaApplication.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.add_hmd).performClick();
        assertTrue(run.click("确认"));
        run.run(2000);
        assertTrue(String.valueOf(AppRun.server.userByUid("10003").get("blacklist")), AppRun.server.userByUid("10003").getJSONArray("blacklist").contains("10002"));
        Activity blacklist = run.start(HmdListActivity.class, new Intent());
        run.run(2000);
        assertTrue(shown(blacklist).toString(), shown(blacklist).contains("自贡司机"));
    }

    /** J34: the message center (ht 111) shows its message kinds. */
    @Test
    public void messageCenterShowsKinds() throws Exception {
        AppRun.freshServer();
        Activity a = run.jump(run.login("10003", "panda123"), "111", "", null);
        run.run(2000);
        assertTrue(shown(a).toString(), shown(a).contains("系统消息") && shown(a).contains("推荐消息"));
    }

    /** J34: push polling (at the app's own push host) counts my open violations; a polled message is stored with its sender. */
    @Test
    public void pushPollingAndPolledMessageWithSender() throws Exception {
        AppRun.freshServer();
        Activity host = run.login("10003", "panda123");
        Value.vi_info = 0;
        Robolectric.buildService(PushMesssageService.class, new Intent().putExtra("getInfo", true)).create().startCommand(0, 1);
        run.run(2000);
        assertTrue(String.valueOf(Value.vi_info), Value.vi_info > 0);
        AppRun.server.data().getJSONArray("messages").add(new JSONObject().fluentPut("id", "902").fluentPut("uid", "10003").fluentPut("from_uid", "10002")
                .fluentPut("message_type", 1).fluentPut("create_ts", "2026-12-02 10:00:00")
                .fluentPut("body", "{\"id\":902,\"title\":\"话题回复\",\"content\":\"回复了您的话题\",\"nick\":\"自贡司机\",\"head_url\":\"http://images.example/10002.png\",\"type\":1}"));
        GetPushMessage.getPushMessagesOneTime(host, false, null);
        run.run(2000);
        MyPushMsg stored = TopicDynamicDBMethod.queryAllMyPushMsg().get(0);
        assertEquals("自贡司机", stored.gettMenu().getNick());
        assertEquals("http://images.example/10002.png", stored.gettMenu().getSecondaryMeanHeadUrl());
    }

    @Test
    public void dailySignInOncePerDay() throws Exception {
        AppRun.freshServer();
        Activity a = run.jump(run.login("10003", "panda123"), "115", "", null);
        assertEquals(ZJFActivity.class, a.getClass());
        assertTrue(shown(a).toString(), shown(a).contains("每日任务") && shown(a).contains("每日签到"));
        a.findViewById(R.id.qd_tv).performClick();
        run.run(2000);
        assertEquals("已签到", ((TextView) a.findViewById(R.id.qd_tv)).getText().toString());
        assertEquals(125, AppRun.server.userByUid("10003").getIntValue("jf"));
        // a second tap does not sign in again
        a.findViewById(R.id.qd_tv).performClick();
        run.run(1000);
        assertEquals(125, AppRun.server.userByUid("10003").getIntValue("jf"));
    }

    @Test
    public void walletShowsPointsAndOpensRanking() throws Exception {
        AppRun.freshServer();
        Activity a = run.jump(run.login("10003", "panda123"), "117", "", null);
        run.run(3000);
        assertTrue(shown(a).toString(), shown(a).contains("120分") && shown(a).contains("积分充值"));
        android.view.View row = AppRun.find(a.getWindow().getDecorView(), "积分充值");
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (android.view.View) row.getParent();
        }
        android.widget.AdapterView<?> offers = (android.widget.AdapterView<?>) row.getParent();
        offers.performItemClick(row, offers.getPositionForView(row), 0);
        Activity page = run.run(2000);
        assertEquals(AppRun.server.baseUrl() + "wap/qb/jfcz.php", page.getIntent().getStringExtra("url"));
        page.finish();
        run.run(500);
        a.findViewById(R.id.jfpm_ll).performClick();
        Activity ranking = run.run(3000);
        assertEquals(JFPHBActivity.class, ranking.getClass());
        assertTrue(shown(ranking).toString(), shown(ranking).contains("熊猫车主"));
        // my gifts: received from 10002
        Activity gifts = run.start(MyGiftActivity.class, new Intent());
        run.run(2000);
        assertTrue(shown(gifts).toString(), shown(gifts).contains("鲜花") && shown(gifts).contains("x3"));
    }
}
