package com.dalvebex.panda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.utils.LoginUtil;
import com.dalvebex.panda.voice.search.VoiceChannalSearchActivity;
import com.jallerel.talkback.EnterPassword;
import com.jallerel.talkback.TalkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

/** J26-J27: finding voice channels, entering a room with its password or a join request (the talk socket has no stand-in). */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {

    private Activity loggedIn(AppRun run) throws Exception {
        freshPrefs();
        // ZiGongDatabase opens PandaDatabase's file by its device path: let that path lead to this host's database folder
        String open = com.dalvebex.panda.database.PandaDatabase.getInstance(PandaApplication.getInstance()).getPath();
        java.nio.file.Path device = java.nio.file.Paths.get("/data/data/com.dalvebex.panda/databases");
        java.nio.file.Files.createDirectories(device.getParent());
        java.nio.file.Files.deleteIfExists(device);
        java.nio.file.Files.createSymbolicLink(device, new java.io.File(open).getParentFile().toPath());
        AppRun.storeAccount("10003", "panda123");
        final boolean[] done = new boolean[1];
        LoginUtil.login(PandaApplication.getInstance(), "10003", com.dalvebex.panda.utils.SHA256.Encrypt("panda123", null),
                new LoginUtil.LoginBackListener() {
                    public void faild(LoginUtil.FAILD_TYPE t, String msg) { }
                    public void suc() { done[0] = true; }
                });
        for (int i = 0; i < 50 && !done[0]; i++) {
            run.run(100);
        }
        assertTrue("login", done[0]);
        return run.start(Activity.class, new Intent());
    }

    /** Opens a channel as the app does from a list, up to its entrance screen. */
    private Activity enter(AppRun run, int pdid) throws Exception {
        AdvertisementJump.jumpToTalkChannel(loggedIn(run), pdid, null);
        return run.run(3000);
    }

    /** J26: the channel hall (ht 100005) lists the open channels; my followed topic boards (我的关注, 话题). */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1200dp") // a screen tall enough for the hall's header and its rows
    public void hallListsChannelsAndFollowedBoards() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        AdvertisementJump.jumpActivity(loggedIn(run), "{\"ht_type\":\"100005\"}");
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
        loggedIn(run);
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
        // the room itself talks over the socket on 9815 (no stand-in): check what the room is given
        Intent room = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(TalkActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(3003, room.getIntExtra("channelId", -1));
        assertEquals("8888", room.getStringExtra("password"));
        assertEquals(9815, room.getIntExtra("tcp_service_port", -1));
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

    /** Both SharedPreferencesUtil classes keep the first test's preferences in a static; point it at this test's application. */
    private static void freshPrefs() throws Exception {
        for (Class<?> c : new Class<?>[]{com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.class, com.dalvebex.panda.utils.SharedPreferencesUtil.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("_instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.initialize(PandaApplication.getInstance());
        com.dalvebex.panda.utils.SharedPreferencesUtil.initialize(PandaApplication.getInstance());
    }
}
