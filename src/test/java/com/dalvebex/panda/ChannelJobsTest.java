package com.dalvebex.panda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.voice.search.VoiceChannalSearchActivity;
import com.jallerel.talkback.ApplyUserListActivity;
import com.jallerel.talkback.ChannelSettingActivity;
import com.jallerel.talkback.EnterPassword;
import com.jallerel.talkback.TalkActivity;
import com.jallerel.talkback.function.TalkOP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;
import java.util.List;

/** J26-J28: finding voice channels, entering a room with its password or a join request, in the room, running one's own channel. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {

    /** Opens a channel as the app does from a list, up to its entrance screen. */
    private Activity enter(AppRun run, int pdid) throws Exception {
        AdvertisementJump.jumpToTalkChannel(run.login("10003", "panda123"), pdid, null);
        return run.run(3000);
    }

    /** J26: the channel hall (ht 100005) lists the open channels; my followed topic boards (我的关注, 话题). */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1200dp") // a screen tall enough for the hall's header and its rows
    public void hallListsChannelsAndFollowedBoards() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        AdvertisementJump.jumpActivity(run.login("10003", "panda123"), "{\"ht_type\":\"100005\"}");
        List<String> hall = AppRun.texts(run.run(3000).getWindow().getDecorView());
        assertTrue(hall.toString(), hall.contains("盐都车友会") && hall.contains("夜跑电台"));
        Activity mine = run.start(com.dalvebex.panda.slidingmean.fragment.MyAttentionActivity.class, new Intent());
        run.run(2000);
        assertTrue(AppRun.texts(mine.getWindow().getDecorView()).toString(), AppRun.texts(mine.getWindow().getDecorView()).contains("路况话题"));
    }

    @Test
    public void searchFindsChannelByName() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        run.login("10003", "panda123");
        Activity search = run.start(VoiceChannalSearchActivity.class, new Intent());
        run.run(1000);
        ((EditText) search.findViewById(R.id.id_voice_search_et)).setText("盐都");
        search.findViewById(R.id.id_voice_search_tv).performClick();
        run.run(2000);
        List<String> texts = AppRun.texts(search.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("盐都车友会") && !texts.contains("夜跑电台"));
    }

    @Test
    public void passwordChannelAsksPasswordAndHandsItToTheRoom() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        Activity door = enter(run, 3003);
        assertEquals(EnterPassword.class, door.getClass());
        assertTrue(AppRun.texts(door.getWindow().getDecorView()).contains("夜跑电台"));
        assertEquals(View.GONE, door.findViewById(R.id.ll_request_join).getVisibility());
        ((EditText) door.findViewById(R.id.et_password)).setText("8888");
        door.findViewById(R.id.btn_ok).performClick();
        // what the room is given (the room itself, on the talk socket: roomWithPasswordThenChatAndMicSeat)
        Intent room = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(TalkActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(3003, room.getIntExtra("channelId", -1));
        assertEquals("8888", room.getStringExtra("password"));
        assertEquals(AppRun.server.talkPort(), room.getIntExtra("tcp_service_port", -1));
    }

    @Test
    public void joinRequestReachesTheOwnerOnce() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        ((JSONObject) AppRun.server.data().getJSONArray("channels").get(2)).put("sfsqjr", "1");
        Activity door = enter(run, 3003);
        assertEquals(EnterPassword.class, door.getClass());
        door.findViewById(R.id.bt_apply_join).performClick();
        run.run(1500);
        // the seed's request to 3002, then mine
        assertEquals(2, AppRun.server.data().getJSONArray("applications").size());
        assertEquals("10003", AppRun.server.data().getJSONArray("applications").getJSONObject(1).getString("uid"));
        // a second request while the first waits is refused
        door.findViewById(R.id.bt_apply_join).performClick();
        run.run(1500);
        assertEquals(2, AppRun.server.data().getJSONArray("applications").size());
    }

    /** The room of a channel entered from the channel list (with this password at its door, if it asks one). */
    private Activity room(AppRun run, Activity from, int pdid, String password) throws Exception {
        AdvertisementJump.jumpToTalkChannel(from, pdid, null);
        Activity door = run.run(3000);
        if (door instanceof EnterPassword) {
            ((EditText) door.findViewById(R.id.et_password)).setText(password);
            door.findViewById(R.id.btn_ok).performClick();
        }
        run.until(() -> run.current() instanceof TalkActivity && TalkOP.talkOP != null && TalkOP.talkOP.getRoomData() != null
                && TalkOP.talkOP.getRoomData().getRoomId() == pdid);
        return run.current();
    }

    @Test
    public void roomWithPasswordThenChatAndMicSeat() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        // a seat needs a head picture and the microphone
        AppRun.server.data().getJSONArray("users").getJSONObject(1).put("touxiang", AppRun.server.baseUrl() + "head.png");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity host = run.login("10003", "panda123");
        try (Peer owner = new Peer(AppRun.server.talkPort()).send(1, "{\"roomId\":3003,\"userData\":{\"uid\":10002,\"nick\":\"自贡司机\"}}")) {
            assertTrue(owner.await(2) != null);
            // a wrong password: the socket refuses, the room closes
            assertTrue(String.valueOf(run.current()), !(room(run, host, 3003, "1234") instanceof TalkActivity));
            Activity room = room(run, host, 3003, "8888");
            assertEquals(TalkActivity.class, room.getClass());
            assertEquals("夜跑电台", TalkOP.getInstance(room).getRoomData().getName());
            assertTrue(owner.await(15).contains("10003"));
            ((EditText) room.findViewById(R.id.id_input_et)).setText("路上注意安全");
            room.findViewById(R.id.id_send_tv).performClick();
            String said = owner.await(58);
            assertTrue(said, said.contains("路上注意安全") && said.contains("10003"));
            room.findViewById(R.id.iv_talk_1).performClick();
            run.until(() -> TalkOP.getInstance(room).getSpeakId() == 1);
            assertTrue(owner.await(17).contains("10003"));
            assertEquals(1, TalkOP.getInstance(room).getSpeakId());
            // the room's menu lists its entries
            room.findViewById(R.id.iv_menu_channel).performClick();
            run.run(500);
            androidx.recyclerview.widget.RecyclerView menu = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
            assertTrue(menu.getChildCount() > 0 && menu.getAdapter().getItemCount() >= 5);
        }
    }

    @Test
    public void ownerRetitlesClearsPasswordAndApprovesApplicant() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        JSONObject channel = AppRun.server.data().getJSONArray("channels").getJSONObject(1);
        channel.put("mm", "1234");
        // the owner needs no password, neither at the door nor in the room
        Activity room = room(run, run.login("10003", "panda123"), 3002, null);
        assertEquals(TalkActivity.class, room.getClass());
        assertEquals(Collections.singletonList(10003), TalkOP.getInstance(room).getRoomData().getMaster());
        // the room's 频道设置 menu entry
        run.start(ChannelSettingActivity.class, new Intent()).findViewById(R.id.rl_title).performClick();
        Activity title = run.run(1000);
        ((EditText) title.findViewById(R.id.et_context)).setText("盐都车友俱乐部");
        title.findViewById(R.id.rl_commit).performClick();
        run.until(() -> "盐都车友俱乐部".equals(channel.getString("mc")));
        assertEquals("盐都车友俱乐部", channel.getString("mc"));
        room.findViewById(R.id.tv_manage).performClick();
        run.run(1000).findViewById(R.id.rl_encryption).performClick();
        run.run(1000).findViewById(R.id.bt_enter).performClick();
        run.until(() -> "".equals(channel.getString("mm")));
        assertEquals("", channel.getString("mm"));
        // the room's 申请 menu entry
        ListView applicants = run.start(ApplyUserListActivity.class, new Intent()).findViewById(R.id.lv_list);
        run.until(() -> applicants.getAdapter().getCount() > 0);
        View row = applicants.getAdapter().getView(0, null, applicants);
        assertEquals("自贡司机", ((android.widget.TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.ok).performClick();
        run.until(() -> channel.getJSONArray("members") != null);
        assertTrue(String.valueOf(channel.get("members")), channel.getJSONArray("members").contains("10002"));
    }
}
