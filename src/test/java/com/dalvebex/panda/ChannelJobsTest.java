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

/** Finding voice channels, entering a room with its password or a join request, in the room, running one's own channel. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {

    /** Opens a channel as the app does from a list, up to its entrance screen. */
    private Activity enter(AppRun run, int pdid) throws Exception {
        AdvertisementJump.jumpToTalkChannel(run.login("10003", "panda123"), pdid, null);
        return run.run(3000);
    }

    /** The channel hall (ht 100005) lists the open channels; my followed topic boards (我的关注, 话题). */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1200dp") // a screen tall enough for the hall's header and its rows
    public void hallListsChannelsAndFollowedBoards() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        // the home's 首页 tab holds the hall (in place of the first tab, 交管业务)
        Activity home = run.home();
        home.findViewById(R.id.id_btn1).performClick();
        List<String> hall = AppRun.texts(run.run(3000).getWindow().getDecorView());
        assertTrue(hall.toString(), hall.contains("盐都车友会") && hall.contains("夜跑电台") && !hall.contains("车驾管业务一站办理"));
        assertTrue(hall.toString(), !hall.contains("立即开通")); // the owner's (10003) 我的频道 bar, not the offer to open one
        Activity mine = attention(run, home);
        run.run(2000);
        // 频道: the followed channel, as far as it is from the point the app sent
        String far = ((android.widget.TextView) mine.findViewById(R.id.tv_guanzhu_voice_channel_juli)).getText().toString();
        assertTrue(far, far.matches("[1-9]\\d*k?m"));
        assertTrue(AppRun.texts(mine.getWindow().getDecorView()).toString(), AppRun.texts(mine.getWindow().getDecorView()).contains("路况话题"));
        View board = AppRun.find(mine.getWindow().getDecorView(), "路况话题"); // its row's delete unfollows it
        while (board.findViewById(R.id.my_gz_delete_iv) == null) {
            board = (View) board.getParent();
        }
        board.findViewById(R.id.my_gz_delete_iv).performClick();
        assertTrue(run.click("确认"));
        run.run(2000);
        assertTrue(AppRun.server.data().getJSONArray("boardFollows").isEmpty());
        // the channel unfollowed elsewhere: on the way back in, 频道 drops the row it kept from the last visit
        mine.finish();
        AppRun.server.data().getJSONArray("follows").clear();
        Activity again = attention(run, home);
        run.run(2000);
        assertTrue(AppRun.texts(again.getWindow().getDecorView()).toString(), !AppRun.texts(again.getWindow().getDecorView()).contains("自贡路况直播"));
    }

    /** The home's 首页 tab, and its header's 关注 (a tap on the word lands on the row that holds it). */
    private static Activity attention(AppRun run, Activity home) throws Exception {
        home.findViewById(R.id.id_btn1).performClick();
        run.run(1000);
        ((View) AppRun.find(home.getWindow().getDecorView(), "关注").getParent()).performClick();
        Activity mine = run.run(1000);
        assertEquals(com.dalvebex.panda.slidingmean.fragment.MyAttentionActivity.class, mine.getClass());
        return mine;
    }

    @Test
    public void searchFindsChannelByName() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        // the hall's (ht 100005) 搜索 opens the search
        AdvertisementJump.jumpActivity(run.login("10003", "panda123"), "{\"ht_type\":\"100005\"}");
        run.run(3000);
        assertTrue(run.click("搜索"));
        Activity search = run.run(1000);
        assertEquals(VoiceChannalSearchActivity.class, search.getClass());
        assertTrue(AppRun.shown(search).toString(), AppRun.shown(search).contains("自贡路况直播")); // 热门频道: the followed one
        ((EditText) search.findViewById(R.id.id_voice_search_et)).setText("盐都");
        search.findViewById(R.id.id_voice_search_tv).performClick();
        run.run(2000);
        List<String> texts = AppRun.texts(search.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("盐都车友会") && !texts.contains("夜跑电台"));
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
        // the owner's 动态消息 holds the request's notice, which opens his channel (no room of an earlier test open)
        if (TalkOP.talkOP != null) {
            TalkOP.talkOP.exitRoom();
            TalkOP.talkOP = null;
        }
        Activity owner = run.login("13800000002", "drive456");
        com.dalvebex.panda.advertisement.jump.GetPushMessage.getPushMessagesOneTime(owner, false, null);
        run.run(2000);
        ((ListView) run.jump(owner, "111", "", null).findViewById(R.id.zigong_road_traffic_prompt_lv)).performItemClick(null, 0, 0);
        run.run(3000).findViewById(R.id.id_background_ll).performClick();
        assertTrue(AppRun.shown(run.run(3000)).toString(), AppRun.shown(run.current()).contains("夜跑电台"));
    }

    /** The room of a channel entered from the channel list (with this password at its door, if it asks one). */
    private Activity room(AppRun run, Activity from, int pdid, String password) throws Exception {
        if (TalkOP.talkOP != null) { // the room of an earlier test in this JVM (TalkOP and its socket outlive a test)
            TalkOP.talkOP.exitRoom();
            run.run(500);
            TalkOP.talkOP = null;
        }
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
            owner.await(2);
            // a wrong password: the socket refuses, the room closes
            assertTrue(String.valueOf(run.current()), !(room(run, host, 3003, "1234") instanceof TalkActivity));
            Activity room = room(run, host, 3003, "8888");
            assertEquals(TalkActivity.class, room.getClass());
            assertEquals("夜跑电台", TalkOP.getInstance(room).getRoomData().getName());
            assertTrue(owner.await(15).contains("10003"));
            // the bottom bar's 弹幕 opens the input
            assertTrue(run.click("弹幕"));
            run.run(500);
            ((EditText) room.findViewById(R.id.id_input_et)).setText("路上注意安全");
            assertTrue(run.click("发送"));
            String said = owner.await(58);
            assertTrue(said, said.contains("路上注意安全") && said.contains("10003"));
            assertTrue(run.click("取消"));
            room.findViewById(R.id.iv_talk_1).performClick();
            run.until(() -> TalkOP.getInstance(room).getSpeakId() == 1);
            assertTrue(owner.await(17).contains("10003"));
            assertEquals(1, TalkOP.getInstance(room).getSpeakId());
            // the talk button on my seat turns the microphone over, and back
            boolean talking = TalkOP.getInstance(room).isRecord();
            room.findViewById(R.id.layout_speak).performClick();
            assertEquals(!talking, TalkOP.getInstance(room).isRecord());
            room.findViewById(R.id.layout_speak).performClick();
            assertEquals(talking, TalkOP.getInstance(room).isRecord());
            // the room's menu lists its entries
            room.findViewById(R.id.iv_menu_channel).performClick();
            run.run(500);
            androidx.recyclerview.widget.RecyclerView menu = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
            assertTrue(menu.getChildCount() > 0 && menu.getAdapter().getItemCount() >= 5);
            // a picture: the room's 消息, the chat list's 更多, 图片, and a picture from the gallery
            assertTrue(run.click("消息"));
            Activity chat = run.run(1000);
            assertEquals(com.jallerel.talkback.ChannelChatListActivity.class, chat.getClass());
            chat.findViewById(R.id.iv_menu).performClick(); // its menu's 邀请 opens the share box
            menu(run, "邀请");
            assertTrue(AppRun.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("邀请好友进频道"));
            org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
            chat.findViewById(R.id.iv_more).performClick();
            run.run(300);
            android.widget.GridView more = chat.findViewById(R.id.id_bottom_reward_gv);
            more.performItemClick(more.getChildAt(0), 0, 0);
            pick(chat);
            run.run(1500); // the upload
            String pic = owner.await(58);
            assertTrue(pic, pic != null && pic.contains("\"type\":4") && pic.contains("/files/"));
            // my words' long press offers a member no 删除 (the owner's is below)
            assertEquals(View.GONE, longPressMine(chat).findViewById(R.id.tv_delete).getVisibility());
        }
    }

    /** The owner's long press on his words in the room chat offers 删除, which takes them off the list and the server's;
     * the history page's emoji goes back to that chat list. */
    @Test
    public void ownerTakesBackHisWordsInTheRoomChat() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        AppRun.server.data().getJSONArray("users").getJSONObject(1).put("touxiang", AppRun.server.baseUrl() + "head.png"); // 弹幕 needs a head picture
        Activity room = room(run, run.login("10003", "panda123"), 3002, null);
        assertTrue(run.click("弹幕"));
        run.run(500);
        ((EditText) room.findViewById(R.id.id_input_et)).setText("路上注意安全");
        assertTrue(run.click("发送"));
        run.until(() -> AppRun.server.data().getJSONArray("channelMessages").toJSONString().contains("路上注意安全"));
        assertTrue(run.click("取消"));
        room.findViewById(R.id.iv_menu_channel).performClick();
        run.run(500);
        assertTrue(run.click("消息"));
        Activity chat = run.run(1000);
        android.widget.ListView list = chat.findViewById(R.id.lv_chat_list);
        int before = list.getAdapter().getCount();
        View delete = longPressMine(chat).findViewById(R.id.tv_delete);
        assertTrue("删除 shown", delete.isShown());
        delete.performClick();
        run.until(() -> list.getAdapter().getCount() == before - 1);
        assertEquals(before - 1, list.getAdapter().getCount());
        assertTrue(!AppRun.server.data().getJSONArray("channelMessages").toJSONString().contains("路上注意安全"));
        // 查看历史消息 opens the history page (its chat bar shows once the page has loaded); the bar's emoji goes back to
        // this chat list (one, not a second), its emoji panel open
        assertTrue(run.click("查看历史消息"));
        Activity page = run.run(1000);
        android.webkit.WebView web = page.findViewById(R.id.base_webview);
        Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, Shadows.shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.iv_smiling).performClick();
        assertEquals(chat, run.run(1000));
        assertTrue(chat.findViewById(R.id.ll_facechoose).isShown());
        chat.findViewById(R.id.navigation_back).performClick();
        assertEquals(room, run.run(1000));
    }

    /** Long-presses my last words in the room chat; returns the pop-up it opens (the newest window). */
    private static View longPressMine(Activity chat) {
        android.widget.ListView list = chat.findViewById(R.id.lv_chat_list);
        View mine = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i).findViewById(R.id.tv_right_content);
            mine = r != null && r.isShown() ? r : mine;
        }
        mine.performLongClick();
        java.util.List<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        return windows.get(windows.size() - 1);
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
        // the room's 工具, 频道设置
        assertTrue(run.click("工具"));
        menu(run, "频道设置");
        assertEquals(ChannelSettingActivity.class, run.current().getClass());
        run.current().findViewById(R.id.rl_title).performClick();
        Activity title = run.run(1000);
        ((EditText) title.findViewById(R.id.et_context)).setText("盐都车友俱乐部");
        title.findViewById(R.id.rl_commit).performClick();
        run.until(() -> "盐都车友俱乐部".equals(channel.getString("mc")));
        assertEquals("盐都车友俱乐部", channel.getString("mc"));
        room.findViewById(R.id.tv_manage).performClick();
        run.run(1000).findViewById(R.id.rl_encryption).performClick();
        // a new password is accepted for its paid change, and stays unset till paid
        Activity pass = run.run(1000);
        AppRun.type(pass, R.id.et_enter_password, "5678");
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        pass.findViewById(R.id.bt_enter).performClick();
        run.until(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > toasts);
        assertEquals("请支付修改费用", AccountJobsTest.toast());
        assertEquals("1234", channel.getString("mm"));
        // no password, and join requests turned off (the seed has them on)
        AppRun.type(pass, R.id.et_enter_password, "");
        pass.findViewById(R.id.bt_enter).performClick();
        run.until(() -> "".equals(channel.getString("mm")) && "0".equals(channel.getString("sfsqjr")));
        assertEquals("", channel.getString("mm"));
        assertEquals("0", channel.getString("sfsqjr"));
        // back in the room, its 工具, 申请列表
        back(run, room);
        assertTrue(run.click("工具"));
        menu(run, "申请列表");
        assertEquals(ApplyUserListActivity.class, run.current().getClass());
        ListView applicants = run.current().findViewById(R.id.lv_list);
        run.until(() -> applicants.getAdapter().getCount() > 0);
        View row = applicants.getChildAt(0);
        assertEquals("自贡司机", ((android.widget.TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.ok).performClick();
        run.until(() -> channel.getJSONArray("members") != null);
        assertTrue(String.valueOf(channel.get("members")), channel.getJSONArray("members").contains("10002"));
    }

    /** The owner and a member (a Peer) in his room: the member's speaking shows on his seat, a new topic reaches him (54),
     * and 在线成员's kick puts him out (38). */
    @Test
    public void ownerSeesASpeakerRetopicsAndKicksHimOut() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        JSONObject channel = AppRun.server.data().getJSONArray("channels").getJSONObject(1);
        Activity room = room(run, run.login("10003", "panda123"), 3002, null);
        try (Peer member = new Peer(AppRun.server.talkPort()).send(1, "{\"roomId\":3002,\"userData\":{\"uid\":10002,\"nick\":\"自贡司机\"}}")) {
            member.await(2);
            member.send(7, "1").await(8);
            // his speaking (52) ripples round his seat till he is silent (55); no frames meanwhile (the ripple repeats without end)
            org.robolectric.shadows.ShadowChoreographer.setPaused(true);
            member.send(52, "1");
            View ripple = room.findViewById(R.id.iv_talk_ripple_11);
            run.until(() -> ripple.getAnimation() != null);
            assertTrue("seat 1 speaking", ripple.getAnimation() != null);
            member.send(55, "1");
            run.until(() -> ripple.getAnimation() == null);
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
            assertTrue("seat 1 silent", ripple.getAnimation() == null);
            assertTrue(run.click("工具"));
            menu(run, "频道设置");
            run.current().findViewById(R.id.rl_topic).performClick();
            Activity topic = run.run(1000);
            ((EditText) topic.findViewById(R.id.et_context)).setText("冬季保养");
            topic.findViewById(R.id.rl_commit).performClick();
            run.until(() -> "冬季保养".equals(channel.getString("ht")));
            assertTrue("54", member.await(54) != null);
            back(run, room);
            // the room's 频道信息, 在线成员: the member's row, its kick
            room.findViewById(R.id.layout_more).performClick();
            run.run(500);
            View online = AppRun.find(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "在线成员");
            ((View) online.getParent()).performClick();
            ListView users = run.run(1000).findViewById(R.id.lv_user_list);
            run.until(() -> users.getAdapter().getCount() == 2);
            View row = AppRun.find(users, "自贡司机");
            while (row.findViewById(R.id.iv_user_list_go_out) == null) {
                row = (View) row.getParent();
            }
            row.findViewById(R.id.iv_user_list_go_out).performClick();
            run.until(() -> users.getAdapter().getCount() == 1);
            assertTrue("38", member.await(38) != null);
            assertEquals(1, users.getAdapter().getCount());
            assertEquals(1, TalkOP.getInstance(room).getRoomData().getOnlineNum());
        }
    }

    /** The owner moves a seated member (a Peer) through his seat's 加入其他频道: 选择频道 lists the rooms he may go to
     * (not this one), 确定 sends him there (77) and tells the owner (已将…转到…). A room entered from inside another is the
     * same room screen (singleTask, onNewIntent): one room screen, showing the new room (and his own again, with its 管理,
     * and the one a swipe leads to). */
    @Test
    public void ownerMovesASeatedMemberToAnotherRoom() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        Activity room = room(run, run.login("10003", "panda123"), 3002, null);
        try (Peer member = new Peer(AppRun.server.talkPort()).send(1, "{\"roomId\":3002,\"userData\":{\"uid\":10002,\"nick\":\"自贡司机\"}}")) {
            member.await(2);
            member.send(7, "1").await(8);
            run.until(() -> TalkOP.getInstance(room).getRoomData().getSpeakers()[1].getUserData() != null);
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO); // a seat's tap asks it
            room.findViewById(R.id.iv_talk_1).performClick();
            run.run(500);
            androidx.recyclerview.widget.RecyclerView sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
            sheet.scrollToPosition(sheet.getAdapter().getItemCount() - 1); // its last entry, below the sheet's fold
            run.run(500);
            menu(run, "加入其他频道");
            run.run(1000);
            android.app.Dialog select = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            List<String> choose = AppRun.texts(select.getWindow().getDecorView());
            assertTrue(choose.toString(), choose.contains("选择频道") && choose.contains("频道 3001") && !choose.contains("频道 3002"));
            android.widget.TextView yes = select.findViewById(R.id.id_common_yes_btn); // 确定 (its hint)
            assertEquals("确定", yes.getHint().toString());
            yes.performClick();
            assertEquals("3001", member.await(77));
            // one of the toasts shown: a room screen left from an earlier test may toast its timed auto-follow after it
            run.until(() -> org.robolectric.shadows.ShadowToast.showedCustomToast("已将自贡司机转到自贡路况直播", R.id.id_toast_tv));
            assertTrue(org.robolectric.shadows.ShadowToast.showedCustomToast("已将自贡司机转到自贡路况直播", R.id.id_toast_tv));
            // his app opens that room (as the 77 tells it), and the owner follows him there through its link
            member.send(1, "{\"roomId\":3001,\"userData\":{\"uid\":10002,\"nick\":\"自贡司机\"}}").await(2);
            run.jump(room, "2", "3001", null);
            assertTrue(run.click("确认")); // 您确定要切换到该频道吗？
            run.until(() -> TalkOP.talkOP.getRoomData() != null && TalkOP.talkOP.getRoomData().getRoomId() == 3001);
            String users = member.send(4, "").await(5); // the server's room 3001: him and the owner
            assertTrue(users, users != null && users.contains("10002") && users.contains("10003"));
            // the same room screen shows the new room, and back leaves no room screen underneath
            assertEquals(room, run.current());
            assertTrue(AppRun.shown(room).toString(), AppRun.shown(room).contains("自贡路况直播"));
            assertEquals(View.GONE, room.findViewById(R.id.tv_manage).getVisibility());
            // back to his own room through its link: its 管理 shows again
            run.jump(room, "2", "3002", null);
            assertTrue(run.click("确认"));
            run.until(() -> TalkOP.talkOP.getRoomData() != null && TalkOP.talkOP.getRoomData().getRoomId() == 3002);
            assertEquals(View.VISIBLE, room.findViewById(R.id.tv_manage).getVisibility());
            // a swipe up the room goes to the channel before it in the server's slide list (3001), in the same room screen
            View sv = room.findViewById(R.id.sv_talk_layout);
            long t = android.os.SystemClock.uptimeMillis();
            sv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 400, 0));
            sv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 100, 150, 0));
            run.until(() -> TalkOP.talkOP != null && TalkOP.talkOP.getRoomData() != null && TalkOP.talkOP.getRoomData().getRoomId() == 3001);
            assertEquals(3001, TalkOP.talkOP.getRoomData().getRoomId());
            assertEquals(room, run.current());
            room.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            run.run(500);
            assertTrue(String.valueOf(run.current()), !(run.current() instanceof TalkActivity));
        }
    }

    /** Goes back (the back key) until the room shows. */
    private static void back(AppRun run, Activity room) throws Exception {
        while (run.current() != room) {
            run.current().onBackPressed();
            run.run(300);
        }
    }

    /** Hands a picture back to the activity's pick request, as the gallery does. */
    private static void pick(Activity a) throws Exception {
        java.io.File png = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        java.nio.file.Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        org.robolectric.shadows.ShadowActivity s = Shadows.shadowOf(a);
        s.receiveResult(s.peekNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(png)));
    }

    /** Clicks a menu entry (a PopButton showing this text) in the showing bottom sheet. */
    private static void menu(AppRun run, String item) throws Exception {
        run.run(500);
        View entry = popButton(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
        assertTrue(item, entry != null);
        entry.performClick();
        run.run(500);
    }

    private static View popButton(View v, String text) {
        if (v instanceof com.valmera.view.PopButton && text.equals(((com.valmera.view.PopButton) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View f = popButton(((android.view.ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** In a followed channel's room, unfollow and follow again (my list shows it), like and report the channel. */
    @Test
    public void followUnfollowLikeAndReportInTheRoom() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        com.alibaba.fastjson.JSONArray follows = AppRun.server.data().getJSONArray("follows");
        JSONObject channel = AppRun.server.data().getJSONArray("channels").getJSONObject(0);
        Activity home = run.home();
        home.findViewById(R.id.id_btn1).performClick(); // 首页's hall, before the room
        run.run(2000);
        Activity room = room(run, home, 3001, null);
        assertEquals(View.GONE, room.findViewById(R.id.id_gz_tv).getVisibility());
        room.findViewById(R.id.iv_menu_channel).performClick();
        menu(run, "取消关注");
        run.until(() -> !follows.toJSONString().contains("\"3001\""));
        assertTrue(String.valueOf(follows), !follows.toJSONString().contains("\"3001\""));
        run.until(() -> room.findViewById(R.id.id_gz_tv).getVisibility() == View.VISIBLE);
        room.findViewById(R.id.id_gz_tv).performClick();
        run.until(() -> follows.toJSONString().contains("\"3001\""));
        assertTrue(String.valueOf(follows), follows.toJSONString().contains("{\"uid\":\"10003\",\"pdid\":\"3001\"}"));
        // the room opens likes and reports three minutes after joining
        com.jallerel.talkback.command.Command.joinChannelTime -= 181000;
        room.findViewById(R.id.iv_menu_channel).performClick();
        menu(run, "点赞");
        run.until(() -> channel.getIntValue("dzzs") == 1);
        assertEquals(1, channel.getIntValue("dzzs"));
        room.findViewById(R.id.iv_menu_channel).performClick();
        menu(run, "投诉");
        menu(run, "辱骂");
        run.until(() -> channel.getIntValue("jbzs") == 1);
        assertEquals(1, channel.getIntValue("jbzs"));
        // 我的关注 lists it: back from the room to the home
        room.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        run.run(500);
        // the room kept, left from 发现's 频道 page (its 正在使用 row's exit): 首页's hall, shown again, offers 我的频道 in its place
        home.findViewById(R.id.id_btn3).performClick();
        run.run(2000);
        FeedJobsTest.shown(home.getWindow().getDecorView(), R.id.image_exit_channel).performClick();
        home.findViewById(R.id.id_btn1).performClick();
        run.run(1000);
        assertTrue(AppRun.shown(home).toString(), AppRun.shown(home).contains("我的频道"));
        Activity mine = attention(run, home);
        run.until(() -> AppRun.texts(mine.getWindow().getDecorView()).contains("自贡路况直播"));
        assertTrue(AppRun.texts(mine.getWindow().getDecorView()).toString(), AppRun.texts(mine.getWindow().getDecorView()).contains("自贡路况直播"));
    }

    /** A gift to the host on his seat, paid from my points, and a preset quantity picked after 其他数量; the members
     * who share their place on the map. */
    @Test
    public void giftToTheHostAndMembersOnTheMap() throws Exception {
        AppRun.freshServer();
        AppRun.server.data().put("giftNumbers", com.alibaba.fastjson.JSON.parseArray("[{\"content\":\"五朵\",\"num\":\"5\"}]"));
        AppRun run = new AppRun();
        Activity host = run.login("10003", "panda123");
        try (Peer owner = new Peer(AppRun.server.talkPort()).send(1, "{\"roomId\":3003,\"userData\":{\"uid\":10002,\"nick\":\"自贡司机\"}}")) {
            owner.await(2);
            owner.send(7, "0");
            owner.await(8);
            owner.send(20, "{\"uid\":10002,\"latitude\":29.40,\"longitude\":104.62,\"shareGPS\":true}");
            Activity room = room(run, host, 3003, "8888");
            run.until(() -> !android.text.TextUtils.isEmpty(com.jallerel.talkback.utils.Util.getGiftData(room)));
            assertTrue("gift list", !android.text.TextUtils.isEmpty(com.jallerel.talkback.utils.Util.getGiftData(room)));
            room.findViewById(R.id.layout_gift).performClick();
            run.run(500);
            android.app.Dialog panel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            android.widget.TextView points = panel.findViewById(R.id.tv_integal);
            assertEquals("120", points.getText().toString());
            AppRun.find(panel.getWindow().getDecorView(), "赠送").performClick(); // the give button by its word
            String gift = owner.await(69);
            assertTrue(gift, gift != null && gift.contains("鲜花"));
            assertEquals(110, AppRun.server.data().getJSONArray("users").getJSONObject(1).getIntValue("jf"));
            run.until(() -> "110".contentEquals(points.getText()));
            assertEquals("110", points.getText().toString());
            // points earned elsewhere (赚积分's sign-in, +5) while the room lives on: the panel opened again shows them
            Activity earn = run.jump(room, "115", "", null);
            earn.findViewById(R.id.qd_tv).performClick();
            run.run(2000);
            earn.finish();
            run.run(500);
            room.findViewById(R.id.layout_gift).performClick();
            run.run(1000);
            assertEquals("115", ((android.widget.TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_integal)).getText().toString());
            // 其他数量, then the gift again and the preset 五朵: five are given
            View panel2 = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
            View flower = (View) AppRun.find(panel2, "鲜花").getParent();
            flower.performClick();
            panel2.findViewById(R.id.ll_number_gift).performClick();
            run.run(500);
            ListView numbers = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gift_list);
            numbers.performItemClick(null, 0, 0); // 其他数量
            flower.performClick();
            panel2.findViewById(R.id.ll_number_gift).performClick();
            run.run(500);
            numbers.performItemClick(null, 1, 1); // 五朵
            AppRun.find(panel2, "赠送").performClick();
            owner.await(69);
            com.alibaba.fastjson.JSONArray records = AppRun.server.data().getJSONArray("giftRecords");
            assertEquals(5, records.getJSONObject(records.size() - 1).getIntValue("num"));
            // the room's 频道信息, 地图互聊
            room.findViewById(R.id.layout_more).performClick();
            run.run(500);
            View mapItem = AppRun.find(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "地图互聊");
            ((View) mapItem.getParent()).performClick();
            Activity map = run.run(1000);
            assertEquals(com.jallerel.talkback.UserMapActivity.class, map.getClass());
            run.run(2000);
            java.lang.reflect.Field f = map.getClass().getDeclaredField("userMarkerMap");
            f.setAccessible(true);
            assertTrue(String.valueOf(f.get(map)), ((java.util.Map<?, ?>) f.get(map)).containsKey(10002));
        }
    }

    /** The owner's description, topic, avatar and recommendation; playing the channel's music. */
    @Test
    public void ownerSetsDescriptionTopicAvatarRecommendationAndPlaysMusic() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        JSONObject channel = AppRun.server.data().getJSONArray("channels").getJSONObject(1);
        channel.put("music", com.alibaba.fastjson.JSON.parseArray("[{\"id\":7,\"name\":\"平凡之路\"}]"));
        Activity room = room(run, run.login("10003", "panda123"), 3002, null);
        // the room's 工具, 频道设置
        assertTrue(run.click("工具"));
        menu(run, "频道设置");
        Activity settings = run.current();
        assertEquals(ChannelSettingActivity.class, settings.getClass());
        settings.findViewById(R.id.rl_describe).performClick();
        Activity describe = run.run(1000);
        ((EditText) describe.findViewById(R.id.et_context)).setText("周末川西自驾");
        describe.findViewById(R.id.rl_commit).performClick();
        run.until(() -> "周末川西自驾".equals(channel.getString("sm")));
        assertEquals("周末川西自驾", channel.getString("sm"));
        settings.findViewById(R.id.rl_topic).performClick();
        Activity topic = run.run(1000);
        ((EditText) topic.findViewById(R.id.et_context)).setText("冬季保养");
        topic.findViewById(R.id.rl_commit).performClick();
        run.until(() -> "冬季保养".equals(channel.getString("ht")));
        assertEquals("冬季保养", channel.getString("ht"));
        settings.findViewById(R.id.rl_channel).performClick();
        menu(run, "从相册选择");
        pick(settings);
        run.until(() -> !channel.getString("tb").isEmpty());
        assertTrue(channel.getString("tb").startsWith("http"));
        room.findViewById(R.id.tv_manage).performClick();
        Activity manage = run.run(1000);
        manage.findViewById(R.id.rl_channel_content).performClick();
        Activity recommend = run.run(1000);
        ((EditText) recommend.findViewById(R.id.et_recommend)).setText("欢迎盐都车友");
        recommend.findViewById(R.id.navigation_save).performClick();
        run.until(() -> "欢迎盐都车友".equals(channel.getString("js")));
        assertEquals("欢迎盐都车友", channel.getString("js"));
        // back in the room, its 工具, 音乐
        back(run, room);
        assertTrue(run.click("工具"));
        menu(run, "音乐");
        Activity music = run.current();
        assertEquals(com.jallerel.talkback.MusicListActivity.class, music.getClass());
        ListView list = music.findViewById(R.id.lv_music_list);
        run.until(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        run.until(() -> list.getChildAt(0).findViewById(R.id.iv_stop_music).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_stop_music).getVisibility());
    }
}
