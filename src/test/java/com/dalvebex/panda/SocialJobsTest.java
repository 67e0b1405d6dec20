/*
 * Robolectric tests that drive the app's friends, chat, blacklist, message-center, push, points
 * and wallet screens against the server held by AppRun, with Peer sockets sending as other users.
 * Each test first calls AppRun.freshServer, then logs in as 10003 through run.login and, where
 * socket traffic must reach the app, calls run.startServices. run.jump opens a screen by its ht
 * code, and run.run or run.until advance the app before a view is read. Phones and Pictures are
 * content providers, registered per test, that serve a fixed address book and a single picture.
 * Server state is read back through AppRun.server to confirm that each action landed.
 */
package com.dalvebex.panda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/** Friends, chat, blacklist, messages and push, points, wallet. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

    /**
     * One AppRun per test instance: JUnit builds a new instance for every test method, so this
     * object's state does not carry over between tests, while the static AppRun.server is reset by
     * freshServer.
     */
    private final AppRun run = new AppRun();

    /** Search, ask, he accepts; the contacts (ht 112) list him under his first letter, the phone's contacts show him registered; a chat message reaches him and shows in my chat. */
    @Test
    public void searchAddFriendWhoAcceptsThenChat() throws Exception {
        AppRun.freshServer();
        // Empty the server's friends list so 10002 starts as a stranger; the other tests wait on
        // isMyFriend(10002) without adding him, so they rely on the default friendship.
        AppRun.server.data().getJSONArray("friends").clear();
        run.login("10003", "panda123");
        run.startServices();
        try (Peer him = new Peer(9811)) {
            // The peer sends 10002's username and his password hashed with SHA256.Encrypt, then
            // blocks for a 1003 frame, so later frames go out only after that reply.
            him.send(1001, "{\"username\":\"10002\",\"password\":\"" + com.dalvebex.panda.utils.SHA256.Encrypt("drive456", null) + "\"}");
            him.await(1003);
            him.send(1101, "");
            // the contacts' (ht 112) + offers 加好友, whose screen opens the search
            Activity contacts = run.jump(run.current(), "112", "", null);
            // add_channel_ll opens a popup rather than a screen, so the next step reaches its
            // add_friend item through the latest PopupWindow Robolectric recorded.
            contacts.findViewById(R.id.add_channel_ll).performClick();
            Shadows.shadowOf(PandaApplication.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.add_friend).performClick();
            // run.run advances the app and hands back the activity in front; LinearLayout1 on that
            // screen is tapped to reach the search screen asserted next.
            run.run(1000).findViewById(R.id.LinearLayout1).performClick();
            Activity search = run.run(1000);
            assertEquals(AddFriendsSearchActivity.class, search.getClass());
            ((EditText) search.findViewById(R.id.et_input)).setText("13800000002");
            search.findViewById(R.id.search_layout_friend_search).performClick();
            // The name is filled in only after the search answer arrives, so wait for non-empty
            // text before comparing it.
            run.until(() -> ((TextView) search.findViewById(R.id.tv_name)).getText().length() > 0);
            assertEquals("自贡司机", ((TextView) search.findViewById(R.id.tv_name)).getText().toString());
            search.findViewById(R.id.tv_btn).performClick();
            Activity ask = run.run(2000);
            ((EditText) ask.findViewById(R.id.message_text)).setText("我是熊猫车主");
            ask.findViewById(R.id.send_text_message).performClick();
            // await returns the text of the awaited 1107 frame; the greeting typed above must be
            // inside it.
            String request = him.await(1107);
            assertTrue(request, request.contains("我是熊猫车主"));
            him.send(1103, "{\"to_uid\":10003,\"sign\":\"r1\",\"body\":\"好的\",\"type\":0}"); // his app accepts by replying
            // The friendship reaches the local database only after the app handles his reply, so
            // wait on FriendsDBMethod before asserting.
            run.until(() -> FriendsDBMethod.isMyFriend(10002));
            assertTrue(FriendsDBMethod.isMyFriend(10002));
            // the contacts (ht 112) list him now, under his name's first letter
            contacts = run.jump(search, "112", "", null);
            android.widget.ListView rows = contacts.findViewById(R.id.contacts_listview);
            List<String> shown = AppRun.texts(rows);
            // 自 is read zi, so he sits under Z: the row right after the "Z" header must be his
            // name, and the whole list is the failure message.
            assertEquals(shown.toString(), "自贡司机", shown.get(shown.indexOf("Z") + 1));
            // 手机联系人: the phone's address book under first letters; Z on the letter bar moves the list to him, registered, with 发消息 clear of the bar
            Robolectric.buildContentProvider(Phones.class).create("com.android.contacts");
            Shadows.shadowOf(PandaApplication.getInstance()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
            // Row 1 of the contacts list opens the phone's address book, which needs the
            // READ_CONTACTS grant made just before.
            rows.performItemClick(null, 1, 1);
            Activity book = run.run(4000);
            android.view.View list = book.findViewById(R.id.contacts_listview), bar = book.findViewById(R.id.cityLetterListView);
            // 安然 is the only book entry read with an A (丁 ding, 陈 chen, 白 bai), so the list opens
            // with the A header, his row, then 推荐.
            assertEquals(java.util.Arrays.asList("A", "安然", "推荐"), AppRun.texts(list).subList(0, 3));
            for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                // The bar has 27 equal cells, # then A to Z; cell k spans 2k/54 to (2k+2)/54 of
                // the height, so k = 26 has its centre at 53/54. A down then an up make a full
                // tap.
                bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 5, bar.getHeight() * 53 / 54, 0)); // Z, the last of # A-Z
            }
            run.run(500);
            shown = AppRun.texts(list);
            // The last four rows must be the Z header, his name, the registered line and 发消息,
            // which shows he is matched even though his book number carries a leading 86 that the
            // searched number lacks.
            assertEquals(shown.toString(), java.util.Arrays.asList("Z", "自贡司机", "熊猫驾信:自贡司机", "发消息"), shown.subList(shown.size() - 4, shown.size()));
            android.view.View send = AppRun.find(list, "发消息");
            int[] sendAt = new int[2], barAt = new int[2];
            send.getLocationOnScreen(sendAt);
            bar.getLocationOnScreen(barAt);
            // The right edge of 发消息 must not pass the bar's left edge in screen coordinates, so
            // the letter bar never covers the button.
            assertTrue(sendAt[0] + send.getWidth() + " > " + barAt[0], sendAt[0] + send.getWidth() <= barAt[0]);
            // now a friend, his row's 发消息 opens the chat; a message reaches him
            send.performClick();
            Activity chat = run.run(2000);
            ((EditText) chat.findViewById(R.id.message_text)).setText("周六见");
            chat.findViewById(R.id.send_text_message).performClick();
            String got = him.await(1103);
            assertTrue(got, got.contains("周六见") && got.contains("10003"));
            run.run(500); // and its row in my chat
            assertTrue(AppRun.texts(chat.findViewById(R.id.chat_message_list)).toString(), AppRun.texts(chat.findViewById(R.id.chat_message_list)).contains("周六见"));
            // the page fills the window, its input at the foot under the messages
            android.view.View page = (android.view.View) chat.findViewById(R.id.chat_message_list).getParent().getParent();
            assertEquals(((android.view.View) page.getParent()).getHeight(), page.getHeight());
        }
    }

    /** The phone's address book (its numbers) as the host here holds it: four strangers and 自贡司机. */
    public static class Phones extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri uri, String[] columns, String where, String[] args, String order) {
            // Any other path gets null instead of a cursor.
            if (!uri.getPath().startsWith("/data/phones")) {
                return null;
            }
            // The cursor takes the caller's projection, and each row below has two values, so
            // addRow throws IllegalArgumentException unless the app asks for exactly two columns,
            // read in order as name then number.
            android.database.MatrixCursor c = new android.database.MatrixCursor(columns);
            // The rows come in a fixed, unsorted order and where, args and order are ignored, so
            // grouping them under letters is left to the app.
            for (String[] row : new String[][]{{"丁一", "13900000004"}, {"自贡司机", "8613800000002"}, {"陈东", "13900000003"}, {"安然", "13900000001"}, {"白雪", "13900000002"}}) {
                c.addRow(row);
            }
            return c;
        }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String where, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String where, String[] args) { return 0; }
    }

    /** The phone's pictures (MediaStore) as the host here holds them: one, the file in picture. */
    public static class Pictures extends android.content.ContentProvider {
        /**
         * Must be set before the provider is queried; query reads it with no null check.
         */
        static java.io.File picture;

        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri uri, String[] columns, String where, String[] args, String order) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // Every requested column gets a value: _data the file's path, _size its length in
                // bytes, and any other column 1. There is one row whatever the URI or selection.
                row[i] = "_data".equals(columns[i]) ? picture.getPath() : "_size".equals(columns[i]) ? (Object) picture.length() : (Object) 1;
            }
            c.addRow(row);
            return c;
        }
        /**
         * Answers image/jpeg for any URI.
         */
        @Override public String getType(android.net.Uri uri) { return "image/jpeg"; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String where, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String where, String[] args) { return 0; }
    }

    /** A picture from the phone, sent in the chat that the contacts (ht 112) open, is uploaded and reaches him; its address is served. */
    @Test
    public void chatPictureReachesFriend() throws Exception {
        AppRun.freshServer();
        AppRun.server.userByUid("10002").put("touxiang", "http://images.example/10002.png");
        // Both head addresses are set so that, at the end, the chat's rows can be checked against
        // 10001's picture and told apart from 10002's.
        AppRun.server.userByUid("10001").put("touxiang", "http://images.example/10001.png");
        Activity host = run.login("10003", "panda123");
        run.startServices();
        // Seed 7 gives the same 20000 bytes on each run; they are compared byte for byte with what
        // the served file address returns.
        byte[] jpeg = new byte[20000];
        new java.util.Random(7).nextBytes(jpeg);
        Pictures.picture = new java.io.File(PandaApplication.getInstance().getCacheDir(), "road.jpg");
        java.nio.file.Files.write(Pictures.picture.toPath(), jpeg);
        // The authority "media" routes MediaStore queries to Pictures; the file is written before
        // this so the provider's size and path are real.
        Robolectric.buildContentProvider(Pictures.class).create("media");
        try (Peer him = new Peer(9811)) {
            him.send(1001, "{\"username\":\"10002\",\"password\":\"" + com.dalvebex.panda.utils.SHA256.Encrypt("drive456", null) + "\"}");
            him.await(1003);
            him.send(1101, "");
            run.until(() -> FriendsDBMethod.isMyFriend(10002));
            Activity contacts = run.jump(host, "112", "", null);
            android.widget.ListView rows = contacts.findViewById(R.id.contacts_listview);
            // Scans from position 2, casting each adapter item to CityModel, until its name is
            // 自贡司机; there is no bound, so he must be in the list.
            int i = 2;
            while (!"自贡司机".equals(((com.dalvebex.panda.city.CityModel) rows.getAdapter().getItem(i)).getCityName())) {
                i++;
            }
            rows.performItemClick(null, i, i);
            Activity chat = run.run(2000);
            chat.findViewById(R.id.more_button).performClick();
            chat.findViewById(R.id.select_picture_button_not_channel).performClick();
            Activity picker = run.run(2000);
            // The grid is the second child of the first view under the content frame; the first
            // child of its first cell is the view tapped to pick the only picture.
            android.widget.GridView grid = (android.widget.GridView) ((android.view.ViewGroup) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
            run.until(() -> grid.getChildCount() > 0);
            ((android.view.ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
            // The send label counts the chosen pictures, one here.
            assertTrue(run.click("发送(1)"));
            run.run(4000);
            assertTrue(chat.findViewById(R.id.chat_msg_right_content_picture_img).isShown());
            String got = him.await(1103);
            assertTrue(got, got != null && got.contains("\"type\":4"));
            // The 1103 frame body is a JSON array; the uploaded file's address is in its first
            // object's file_url and must be under img.example.
            String url = com.alibaba.fastjson.JSON.parseArray(got).getJSONObject(0).getString("file_url");
            assertTrue(url, url.startsWith("http://img.example/"));
            try (java.io.InputStream in = new java.net.URL(url).openStream()) {
                org.junit.Assert.assertArrayEquals(jpeg, in.readAllBytes());
            }
            him.send(1103, "{\"to_uid\":10003,\"sign\":\"h1\",\"body\":\"收到\",\"type\":0}"); // his answer comes in here
            run.until(() -> AppRun.texts(chat.findViewById(R.id.chat_message_list)).contains("收到"));
            // a message from 熊猫客服 while this chat is open: its notification, tapped, shows his conversation in this same chat screen
            AppRun.server.userByUid("10001").put("pwd", "kf");
            try (Peer service = new Peer(9811)) {
                service.send(1001, "{\"username\":\"10001\",\"password\":\"kf\"}");
                service.await(1003);
                service.send(1103, "{\"to_uid\":10003,\"sign\":\"k1\",\"body\":\"您好\",\"type\":0}");
                org.robolectric.shadows.ShadowNotificationManager bar = Shadows.shadowOf((android.app.NotificationManager) host.getSystemService(android.content.Context.NOTIFICATION_SERVICE));
                // The notification is looked up by id 10001, the sender's uid, and its
                // contentIntent is fired as a tap would fire it.
                run.until(() -> bar.getNotification(10001) != null);
                bar.getNotification(10001).contentIntent.send();
                run.run(2000);
                service.send(1103, "{\"to_uid\":10003,\"sign\":\"k2\",\"body\":\"在吗\",\"type\":0}"); // and one more in it
                run.until(() -> AppRun.texts(chat.findViewById(R.id.chat_message_list)).contains("在吗"));
            }
            assertTrue(run.current() == chat); // no second chat screen on it
            assertTrue(AppRun.shown(chat).toString(), AppRun.shown(chat).contains("熊猫客服") && AppRun.texts(chat.findViewById(R.id.chat_message_list)).contains("您好"));
            // his rows (from the history, and the one that came in) carry his own picture
            android.widget.Adapter his = ((android.widget.ListView) chat.findViewById(R.id.chat_message_list)).getAdapter();
            // Only ChatMessageContent items are checked, and each must carry 10001's head address,
            // so the list must hold his conversation alone; any row from 10002, whose head is
            // 10002.png, would fail it.
            for (int row = 0; row < his.getCount(); row++) {
                if (his.getItem(row) instanceof com.dalvebex.panda.chat.ChatMessageContent) {
                    assertEquals("http://images.example/10001.png", ((com.dalvebex.panda.chat.ChatMessageContent) his.getItem(row)).getHead_url());
                }
            }
        }
    }

    /** Messages kept for me until my chat is ready, his resent one (same sign) among them: each is in my chat, once. */
    @Test
    public void keptMessagesWithAResentOneAllReachMyChat() throws Exception {
        AppRun.freshServer();
        Activity host = run.login("10003", "panda123");
        // All three messages are sent, each awaited as a 1105 frame, before the app's services are
        // started.
        try (Peer him = new Peer(9811)) {
            him.send(1001, "{\"username\":\"10002\",\"password\":\"" + com.dalvebex.panda.utils.SHA256.Encrypt("drive456", null) + "\"}");
            him.await(1003);
            // w1 goes twice with the same body; the chat must then show 到路口了 once, with indexOf
            // equal to lastIndexOf.
            for (String m : new String[]{"\"sign\":\"w1\",\"body\":\"到路口了\"", "\"sign\":\"w1\",\"body\":\"到路口了\"", "\"sign\":\"w2\",\"body\":\"在等你\""}) {
                him.send(1103, "{\"to_uid\":10003," + m + ",\"type\":0}");
                him.await(1105);
            }
        }
        run.startServices();
        run.until(() -> FriendsDBMethod.isMyFriend(10002));
        android.widget.ListView rows = run.jump(host, "112", "", null).findViewById(R.id.contacts_listview);
        // The same unbounded scan from position 2 for his row.
        int i = 2;
        while (!"自贡司机".equals(((com.dalvebex.panda.city.CityModel) rows.getAdapter().getItem(i)).getCityName())) {
            i++;
        }
        rows.performItemClick(null, i, i);
        List<String> shown = AppRun.texts(run.run(2000).findViewById(R.id.chat_message_list));
        assertTrue(shown.toString(), shown.contains("在等你") && shown.indexOf("到路口了") >= 0 && shown.indexOf("到路口了") == shown.lastIndexOf("到路口了"));
    }

    /** A long press on a friend in the contacts (ht 112) deletes him: the server ends the friendship and his row goes; my next message in the chat I had open with him shows the 不是好友 notice. */
    @Test
    public void deletedFriendLeavesContactsAndChatSaysNotFriend() throws Exception {
        AppRun.freshServer();
        Activity host = run.login("10003", "panda123");
        run.startServices();
        // The fresh data already holds the friendship, so the test only waits for it to reach the
        // local database.
        run.until(() -> FriendsDBMethod.isMyFriend(10002));
        Activity contacts = run.jump(host, "112", "", null);
        android.widget.ListView rows = contacts.findViewById(R.id.contacts_listview);
        android.view.View row = AppRun.find(rows, "自贡司机");
        // Climbs from the text view to the list's direct child, so that the clicks get the row
        // itself and its position from getPositionForView.
        while (row.getParent() != rows) {
            row = (android.view.View) row.getParent();
        }
        // The chat opens first and stays open; the long press is then fired straight through the
        // contacts list's listener.
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        Activity chat = run.run(2000);
        rows.getOnItemLongClickListener().onItemLongClick(rows, row, rows.getPositionForView(row), 0);
        Shadows.shadowOf(PandaApplication.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete).performClick();
        run.until(() -> !AppRun.texts(rows).contains("自贡司机"));
        assertFalse(AppRun.texts(rows).toString(), AppRun.texts(rows).contains("自贡司机"));
        String friends = AppRun.server.data().getJSONArray("friends").toString();
        // The friends array's text must no longer hold the pair of 10003 and 10002.
        assertFalse(friends, friends.contains("\"10003\",\"b\":\"10002\""));
        ((EditText) chat.findViewById(R.id.message_text)).setText("在吗");
        chat.findViewById(R.id.send_text_message).performClick();
        run.run(1000);
        // After the deletion, a new message from the open chat gets the 发送好友验证 notice in its list.
        assertTrue(AppRun.texts(chat.findViewById(R.id.chat_message_list)).toString(), AppRun.texts(chat.findViewById(R.id.chat_message_list)).contains("发送好友验证"));
    }

    /**
     * A topic author's profile, blacklisting him from its 更多 menu, the 黑名单 list under settings,
     * and back on the profile his channel.
     */
    @Test
    public void profileThenBlacklist() throws Exception {
        AppRun.freshServer();
        // a board's topic list (ht 3): the author's picture on his topic opens his profile
        Activity list = run.jump(run.login("10003", "panda123"), "3", "501", null);
        android.view.View row = AppRun.find(list.getWindow().getDecorView(), "汇东路早高峰拥堵");
        // Climbs until an ancestor holds userImageView, which is that topic's row.
        while (row.findViewById(R.id.userImageView) == null) {
            row = (android.view.View) row.getParent();
        }
        row.findViewById(R.id.userImageView).performClick();
        Activity a = run.run(3000);
        assertEquals(MyInformationActivity.class, a.getClass());
        assertTrue(AppRun.shown(a).toString(), AppRun.shown(a).containsAll(java.util.Arrays.asList("自贡司机", "10002")));
        assertEquals(android.view.View.GONE, a.findViewById(R.id.ll_certification).getVisibility()); // he has bound no licence: no certification line
        a.findViewById(R.id.id_more_rl).performClick();
        Shadows.shadowOf(PandaApplication.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.add_hmd).performClick();
        // 确认 confirms the blacklist dialog.
        assertTrue(run.click("确认"));
        run.run(2000);
        // The server's record of 10003 must list 10002 in blacklist; the message shows the field
        // as it stands.
        assertTrue(String.valueOf(AppRun.server.userByUid("10003").get("blacklist")), AppRun.server.userByUid("10003").getJSONArray("blacklist").contains("10002"));
        // 我的 → 设置 (ht 100013) → 黑名单
        run.jump(a, "100013", "", null).findViewById(R.id.id_setting_hmd_rl).performClick();
        Activity blacklist = run.run(2000);
        assertEquals(HmdListActivity.class, blacklist.getClass());
        assertTrue(AppRun.shown(blacklist).toString(), AppRun.shown(blacklist).contains("自贡司机"));
        // back on his profile, 加入频道 opens the channel he hosts
        blacklist.finish();
        run.current().finish();
        run.run(500);
        assertTrue(run.click("加入频道"));
        Activity room = run.run(4000);
        assertTrue(AppRun.shown(room).toString(), room instanceof com.jallerel.talkback.TalkActivity && AppRun.shown(room).contains("自贡路况直播"));
        com.jallerel.talkback.function.TalkOP.talkOP.exitRoom(); // out of the room again (TalkOP outlives a test)
        run.run(500);
    }

    /** Push polling (at the app's own push host) counts my open violations; a polled message is stored with its sender. */
    @Test
    public void pushPollingAndPolledMessageWithSender() throws Exception {
        AppRun.freshServer();
        Activity host = run.login("10003", "panda123");
        // Zero the count so that the check after polling shows the poll set it.
        Value.vi_info = 0;
        // the poll's address, as the host's proxy selector is asked for it: the token, not the password
        ProxySelector proxies = ProxySelector.getDefault();
        List<URI> asked = new ArrayList<>();
        // HTTP clients on the JVM ask the default ProxySelector for each URI they connect to, so
        // this wrapper records those URIs while leaving every choice to the old selector.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                asked.add(uri);
                return proxies.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        try {
            // Starts PushMesssageService with getInfo true and runs one start command.
            Robolectric.buildService(PushMesssageService.class, new Intent().putExtra("getInfo", true)).create().startCommand(0, 1);
            run.run(2000);
        } finally {
            // Restored in finally so later tests use the original selector even if the service
            // throws.
            ProxySelector.setDefault(proxies);
        }
        assertTrue(String.valueOf(Value.vi_info), Value.vi_info > 0);
        // Some recorded URI must reach push_message.php, and none may carry a pass= parameter.
        assertTrue(asked.toString(), asked.toString().contains("push_message.php") && !asked.toString().contains("pass="));
        // A stored message from 10002 whose body is JSON text with nick and head_url; the stored
        // MyPushMsg must keep both.
        AppRun.server.data().getJSONArray("messages").add(new JSONObject().fluentPut("id", "902").fluentPut("uid", "10003").fluentPut("from_uid", "10002")
                .fluentPut("message_type", 1).fluentPut("create_ts", "2026-12-02 10:00:00")
                .fluentPut("body", "{\"id\":902,\"title\":\"话题回复\",\"content\":\"回复了您的话题\",\"nick\":\"自贡司机\",\"head_url\":\"http://images.example/10002.png\",\"type\":1}"));
        GetPushMessage.getPushMessagesOneTime(host, false, null);
        run.run(2000);
        // get(0) takes this message to be the first one stored.
        MyPushMsg stored = TopicDynamicDBMethod.queryAllMyPushMsg().get(0);
        assertEquals("自贡司机", stored.gettMenu().getNick());
        assertEquals("http://images.example/10002.png", stored.gettMenu().getSecondaryMeanHeadUrl());
    }

    /** The polled messages fill the message center's rows; a row opens its list, a message there its target. */
    @Test
    public void messageCenterRowsOpenTheirTargets() throws Exception {
        AppRun.freshServer();
        Activity host = run.login("10003", "panda123");
        AppRun.server.data().getJSONArray("messages").add(new JSONObject().fluentPut("id", "903").fluentPut("uid", "10003").fluentPut("from_uid", "10002")
                .fluentPut("message_type", 1).fluentPut("create_ts", "2026-12-12 09:00:00")
                .fluentPut("body", "{\"id\":903,\"title\":\"话题回复\",\"alert\":\"自贡司机回复了您的话题：我也去\",\"jump_type\":\"\",\"page_id\":\"7002\",\"type\":1}"));
        GetPushMessage.getPushMessagesOneTime(host, false, null);
        run.run(2000);
        // ht 111 opens the message center.
        Activity center = run.jump(host, "111", "", null);
        assertTrue(AppRun.shown(center).toString(), AppRun.shown(center).contains("系统消息") && AppRun.shown(center).contains("推荐消息"));
        // The loading image must be hidden once the rows have arrived.
        assertFalse(center.findViewById(R.id.dl_loading_iv).isShown());
        android.widget.ListView rows = center.findViewById(R.id.zigong_road_traffic_prompt_lv);
        // Each entry holds the row title, the text expected in its content and its list, the
        // suffix of the list's class name, and the class a tapped message opens, or null to skip
        // that tap.
        String[][] targets = {{"系统消息", "冬季道路结冰", "SystenMsgActiviaty", null},
                {"业务消息", "川C12345", "TrafficManagementNotifyActivity", "CarAndDriverLicenseIllegalActivity"},
                {"动态消息", "回复了您的话题", "ChannelDynamicContentActivity", "TalkContentActivity"}};
        for (String[] t : targets) {
            int i = 0;
            // Unbounded scan for the row with this title.
            while (!t[0].equals(((com.dalvebex.panda.entity.NewMessageCenter) rows.getAdapter().getItem(i)).getTitle())) {
                i++;
            }
            String content = ((com.dalvebex.panda.entity.NewMessageCenter) rows.getAdapter().getItem(i)).getContent();
            assertTrue(t[0] + ": " + content, String.valueOf(content).contains(t[1]));
            rows.performItemClick(null, i, i);
            Activity list = run.run(3000);
            assertTrue(list.getClass().getName(), list.getClass().getName().endsWith(t[2]));
            assertTrue(AppRun.shown(list).toString(), AppRun.shown(list).toString().contains(t[1]));
            if (t[3] != null) {
                // id_background_ll is tapped as the list's message; the screen it opens must match
                // the fourth column.
                list.findViewById(R.id.id_background_ll).performClick();
                Activity target = run.run(3000);
                assertTrue(target.getClass().getName(), target.getClass().getName().endsWith(t[3]));
                target.finish();
            }
            list.finish();
            run.run(500);
        }
        // 推荐消息 open: a polled recommendation (type 7) comes in on its top, a system notice (type 2) does not;
        // 动态消息 open: a polled reward notice (type 5), which its list holds beside the dynamics, comes in on its top too
        for (Object[] screen : new Object[][]{{"推荐消息", new int[]{7, 2}}, {"动态消息", new int[]{5}}}) {
            int row = 0;
            while (!screen[0].equals(((com.dalvebex.panda.entity.NewMessageCenter) rows.getAdapter().getItem(row)).getTitle())) {
                row++;
            }
            rows.performItemClick(null, row, row);
            Activity open = run.run(3000);
            for (int type : (int[]) screen[1]) {
                // Type t gets id "90"+t and hour "1"+t, so type 7 gives id 907 at 17:00 and type 2
                // gives 902 at 12:00; both title and alert are 消息t.
                AppRun.server.data().getJSONArray("messages").add(new JSONObject().fluentPut("id", "90" + type).fluentPut("uid", "10003").fluentPut("message_type", type)
                        .fluentPut("create_ts", "2026-12-12 1" + type + ":00:00").fluentPut("body", "{\"id\":90" + type + ",\"title\":\"消息" + type + "\",\"alert\":\"消息" + type + "\",\"type\":" + type + "}"));
            }
            GetPushMessage.getPushMessagesOneTime(host, false, null);
            run.run(2000);
            String shown = AppRun.shown(open).toString();
            // The first type's 消息 text must be shown and 消息2 must not; for 动态消息 only type 5 is
            // sent, so the second half holds there anyway.
            assertTrue(shown, shown.contains("消息" + ((int[]) screen[1])[0]) && !shown.contains("消息2"));
            open.finish();
            run.run(500);
        }
    }

    /**
     * Daily sign-in under ht 115 pays once per day; then a finished one-time task pays out, and
     * the wallet's points record lists both.
     */
    @Test
    public void dailySignInOncePerDay() throws Exception {
        AppRun.freshServer();
        Activity a = run.jump(run.login("10003", "panda123"), "115", "", null);
        assertEquals(ZJFActivity.class, a.getClass());
        assertTrue(AppRun.shown(a).toString(), AppRun.shown(a).contains("每日任务") && AppRun.shown(a).contains("每日签到"));
        a.findViewById(R.id.qd_tv).performClick();
        run.run(2000);
        assertEquals("已签到", ((TextView) a.findViewById(R.id.qd_tv)).getText().toString());
        // 125 is the 120 that the wallet test sees on a fresh server, plus 5 for signing in.
        assertEquals(125, AppRun.server.userByUid("10003").getIntValue("jf"));
        // a second tap does not sign in again
        a.findViewById(R.id.qd_tv).performClick();
        run.run(1000);
        assertEquals(125, AppRun.server.userByUid("10003").getIntValue("jf"));
        a.finish();
        // Reopened with no source activity after the old screen is finished, so the task list is
        // built anew.
        a = run.jump(null, "115", "", null); // reopened: the sign-in paid the 每日签到 task, which is done, not 领取积分 again
        // 每日签到, 5, 积分 and 已完成 must appear as consecutive texts.
        assertTrue(AppRun.shown(a).toString(), java.util.Collections.indexOfSubList(AppRun.shown(a), java.util.Arrays.asList("每日签到", "5", "积分", "已完成")) >= 0);
        // point tasks: a done one-time task (绑定驾驶证: 10003 bound a licence) gives its points
        android.widget.ExpandableListView tasks = a.findViewById(R.id.cz_lv);
        // Selecting the last group lays out its rows so that find can reach them.
        tasks.setSelection(tasks.getExpandableListAdapter().getGroupCount() - 1);
        run.run(500);
        assertTrue(AppRun.shown(a).toString(), AppRun.shown(a).contains("绑定驾驶证"));
        android.view.View row = AppRun.find(a.getWindow().getDecorView(), "绑定驾驶证");
        // Climbs to the row that holds rw_zt_tv, that task's status button.
        while (row.findViewById(R.id.rw_zt_tv) == null) {
            row = (android.view.View) row.getParent();
        }
        assertEquals("领取积分", ((TextView) row.findViewById(R.id.rw_zt_tv)).getText().toString());
        row.findViewById(R.id.rw_zt_tv).performClick();
        run.run(2000);
        // 125 plus the task's 20 gives 145.
        assertEquals(145, AppRun.server.userByUid("10003").getIntValue("jf"));
        // the wallet's points record (积分收支明细) lists both
        run.jump(a, "117", "", null).findViewById(R.id.jfszjl_ll).performClick();
        Activity records = run.run(3000);
        // Both records, +5 and +20, must be present and the empty-record notice absent.
        assertTrue(AppRun.shown(records).toString(), AppRun.shown(records).containsAll(java.util.Arrays.asList("每日签到", "+5", "绑定驾驶证", "+20")) && !AppRun.shown(records).contains("您还没有收支记录啦！"));
    }

    /**
     * The wallet under ht 117 shows points, rank and a 积分充值 offer that opens a web page; it also
     * leads to the ranking and to the gifts received.
     */
    @Test
    public void walletShowsPointsAndOpensRanking() throws Exception {
        AppRun.freshServer();
        Activity a = run.jump(run.login("10003", "panda123"), "117", "", null);
        run.run(3000);
        assertTrue(AppRun.shown(a).toString(), AppRun.shown(a).contains("120分") && AppRun.shown(a).contains("1名") && AppRun.shown(a).contains("积分充值"));
        android.view.View row = AppRun.find(a.getWindow().getDecorView(), "积分充值");
        // Climbs to the AdapterView's direct child so that its position can be asked.
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (android.view.View) row.getParent();
        }
        android.widget.AdapterView<?> offers = (android.widget.AdapterView<?>) row.getParent();
        offers.performItemClick(row, offers.getPositionForView(row), 0);
        Activity page = run.run(2000);
        // The opened page gets the recharge address as its "url" extra.
        assertEquals(AppRun.server.baseUrl() + "wap/qb/jfcz.php", page.getIntent().getStringExtra("url"));
        page.finish();
        run.run(500);
        a.findViewById(R.id.jfpm_ll).performClick();
        Activity ranking = run.run(3000);
        assertEquals(JFPHBActivity.class, ranking.getClass());
        assertTrue(AppRun.shown(ranking).toString(), AppRun.shown(ranking).containsAll(java.util.Arrays.asList("熊猫车主", "自贡司机")));
        // my gifts: received from 10002, with the one he gives me in a room (seeded through the room's socket)
        try (Peer him = new Peer(AppRun.server.talkPort()).send(1, "{\"roomId\":3003,\"userData\":{\"uid\":10002,\"nick\":\"自贡司机\"}}")) {
            him.await(2);
            him.send(66, "{\"to_uid\":10003,\"gift_num\":1,\"gift\":{\"gift_id\":1}}").await(68);
        }
        ranking.finish();
        run.run(500);
        assertTrue(run.click("我的礼物"));
        Activity gifts = run.run(2000);
        assertEquals(MyGiftActivity.class, gifts.getClass());
        // 鲜花 must be shown with x4, a count that includes the gift just sent.
        assertTrue(AppRun.shown(gifts).toString(), AppRun.shown(gifts).contains("鲜花") && AppRun.shown(gifts).contains("x4"));
    }
}
