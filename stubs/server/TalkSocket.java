// Stand-in server, talk-room socket (com.jallerel.talkback: ConfigInfo.PORT 9815 on the panda.server host, or a free port
// when that one is held; the channels' tcp_service_port names it); frames as ChatSocket's (com.jallerel.talkback.data.XMessage
// writes the same). Rooms are the state's channels: the password (mm, not asked of the owner userid or of approved members),
// the owner (master), name and info.
// Served: 56 -> 57 (the device's own description back), JOIN_ROOM 1 -> 2 room data or 3 refusal, 15 to the others; 4 -> 5
// members; seats 7 -> 8 or 9, 10 -> 11, 17/18 to the others; 12 (and a dropped connection) -> 16 and 13 to the others; text
// and image messages 58 to the others (text kept in channelMessages); music 59 -> 60, 61 -> 62, 63 -> 64 (the channel's music
// list); gifts 70, 66 -> 68 + 69 to the others or 67, 75 -> 74 (the user's jf, also sent after 2 and 68); map 20, 21 -> 22,
// 23 (22 again to the watchers when one leaves); heartbeat 110 every 30 s (the answer 111 is read and dropped; a connection silent for
// 90 s is dropped). The owner's controls: kick 31 -> 32, 38 to that member, 39 to the others (or 33); seat controls 25/28/34/44/47
// (CONTROLS); 53 "uid-index" invites a member to a seat; 77 moves a member to another channel (77 to him, 78 or 79); 71 takes back a
// message (the sender's own, or any by the owner) -> 72, 71 to the others (or 73). 52/55 (speaking, silent) go to the others; the
// owner's settings over HTTP push 13 and 54 (changed). Sound goes over UDP: the audio ports are named, nothing listens on them.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

class TalkSocket {
    static final int JOIN_ROOM = 1, JOIN_ROOM_SUC = 2, JOIN_ROOM_FAILD = 3, GET_ROOM_USERS = 4, GET_ROOM_USERS_SUC = 5, REQUEST_TALK = 7,
            REQUEST_TALK_SUC = 8, TAKE_SEAT_FAIL = 9, DOWN_TALK = 10, DOWN_TALK_SUC = 11, EXIT_ROOM = 12, ROOM_INFO_UPDATE = 13,
            NOTIFY_SB_JOIN_ROOM = 15, NOTIFY_SB_EXIT_ROOM = 16, NOTIFY_SB_TAKE_SEAT = 17, NOTIFY_SB_LEAVE_SEAT = 18, SEND_LOCATION = 20,
            QUEST_LOCATION = 21, USER_LOCATION = 22, EXIT_LOCATION = 23, QUERY_DEVICE_PARAMETERS = 56, ANSWER_DEVICE_PARAMETERS = 57,
            SEND_MESSAGE = 58, GET_MUSIC_LIST = 59, MUSIC_LIST = 60, PLAY_MUSIC = 61, PLAY_MUSIC_CALL_BACK = 62, STOP_MUSIC = 63,
            STOP_MUSIC_CALL_BACK = 64, GIVE_GIFT = 66, GIVE_GIFT_FAILED = 67, GIVE_GIFT_SUC = 68, NOTIFY_GIVE_GIFT = 69,
            GET_GIVE_GIFT_LIST = 70, REMAINING_INTEGRAL = 74, GET_REMAINING_INTEGRAL = 75, HEARTBEAT = 110, SEATS = 5, BAN_SEAT = 25,
            BAN_SPEAK = 28, KICK_OUT_USER = 31, KICK_OUT_USER_SUC = 32, KICK_OUT_USER_FAILD = 33, SET_LEAVE_SEAT = 34, NOTIFY_KICK_OUT = 38,
            NOTIFY_KICK_OUT_OTHER = 39, RELIEVE_BAN_SEAT = 44, RELIEVE_BAN_SPEAK = 47, NOTIFY_SB_IN_TALKING = 52, REQUEST_OTHER_TALK = 53,
            REFRESH_TOPIC = 54, NOTIFY_SB_IN_SILENCE = 55, DELETE_CHANNEL_MESSAGE = 71, DELETE_CHANNEL_MESSAGE_BACK_SUC = 72,
            DELETE_CHANNEL_MESSAGE_BACK_FAILED = 73, MOVE_USER_TO_OTHER = 77, MOVE_USER_TO_OTHER_SUC = 78, MOVE_USER_TO_OTHER_FAILED = 79;
    /** The owner's seat controls: request -> {answer to him, to the seated user (a string), to the others (51: to all), refusal}. */
    private static final Map<Integer, int[]> CONTROLS = Map.of(BAN_SEAT, new int[]{26, 0, 37, 27}, BAN_SPEAK, new int[]{29, 40, 41, 30},
            SET_LEAVE_SEAT, new int[]{35, 42, 43, 36}, RELIEVE_BAN_SEAT, new int[]{45, 0, 50, 46}, RELIEVE_BAN_SPEAK, new int[]{48, 0, 51, 49});

    /** One connection: its user (UserData as the client sent it), room, last location. */
    private static class Member {
        final OutputStream out;
        JSONObject user;
        Room room;
        JSONObject location;

        Member(OutputStream out) {
            this.out = out;
        }

        int uid() {
            return user.getIntValue("uid");
        }
    }

    /** A room in use: its members by uid, seats (SpeakSeat), the members watching the map, the music playing. */
    private static class Room {
        final int id;
        final Map<Integer, Member> members = new LinkedHashMap<>();
        final JSONObject[] seats = new JSONObject[SEATS];
        final List<Member> watchers = new ArrayList<>();
        int music = -1;

        Room(int id) {
            this.id = id;
            for (int i = 0; i < SEATS; i++) {
                seats[i] = new JSONObject(true).fluentPut("id", i).fluentPut("userData", null).fluentPut("banSeat", false)
                        .fluentPut("banSpeak", false).fluentPut("setGuest", false);
            }
        }
    }

    private final PandaServer s;
    private final ServerSocket server;
    private final Map<Integer, Room> rooms = new ConcurrentHashMap<>();
    private final Map<Member, Boolean> connections = new ConcurrentHashMap<>();
    private final Timer heartbeat = new Timer("talk-heartbeat", true);

    TalkSocket(PandaServer s, int port) throws IOException {
        this.s = s;
        server = ChatSocket.listen(port, "talk", this::serve);
        heartbeat.schedule(new TimerTask() {
            @Override
            public void run() {
                for (Member m : connections.keySet()) {
                    send(m, HEARTBEAT, "");
                }
            }
        }, 30000, 30000);
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() {
        heartbeat.cancel();
        ChatSocket.close(server);
    }

    private void serve(Socket client) {
        Member me = null;
        try (Socket c = client; InputStream in = c.getInputStream(); OutputStream out = c.getOutputStream()) {
            c.setSoTimeout(90_000); // the app answers each 30 s heartbeat: a phone gone for 90 s leaves
            me = new Member(out);
            connections.put(me, true);
            while (true) {
                Object[] frame = ChatSocket.read(in);
                int cmd = (Integer) frame[1];
                String data = (String) frame[2];
                if (cmd == QUERY_DEVICE_PARAMETERS) {
                    send(me, ANSWER_DEVICE_PARAMETERS, data);
                } else if (cmd == JOIN_ROOM) {
                    join(me, JSON.parseObject(data));
                } else if (me.room != null) {
                    synchronized (this) {
                        inRoom(me, cmd, data);
                    }
                }
                // 111 answers a heartbeat; anything else outside a room is dropped
            }
        } catch (IOException | RuntimeException e) {
            // connection closed or a bad frame: the member leaves
        } finally {
            if (me != null) {
                connections.remove(me);
                leave(me);
            }
        }
    }

    private synchronized void join(Member me, JSONObject request) {
        JSONObject c = s.find("channels", "id", request.getString("roomId"));
        JSONObject user = request.getJSONObject("userData");
        String uid = user == null ? null : user.getString("uid");
        if (c == null || uid == null || s.userByUid(uid) == null) {
            send(me, JOIN_ROOM_FAILD, JSON.toJSONString(c == null ? "频道不存在" : "请先登录"));
            return;
        }
        String mm = c.getString("mm") == null ? "" : c.getString("mm");
        boolean free = mm.isEmpty() || uid.equals(c.getString("userid")) || (c.getJSONArray("members") != null && c.getJSONArray("members").contains(uid));
        if (!free && !mm.equals(request.getString("password"))) {
            send(me, JOIN_ROOM_FAILD, JSON.toJSONString("频道密码错误"));
            return;
        }
        leave(me);
        Room room = rooms.computeIfAbsent(c.getIntValue("id"), Room::new);
        Member earlier = room.members.get(Integer.parseInt(uid));
        if (earlier != null) {
            leave(earlier);
        }
        me.user = user;
        me.room = room;
        room.members.put(me.uid(), me);
        send(me, JOIN_ROOM_SUC, roomData(room).toJSONString());
        send(me, REMAINING_INTEGRAL, String.valueOf(s.userByUid(uid).getIntValue("jf")));
        others(me, NOTIFY_SB_JOIN_ROOM, user.toJSONString());
    }

    private synchronized void leave(Member me) {
        Room room = me.room;
        if (room == null) {
            return;
        }
        me.room = null;
        room.members.remove(me.uid(), me);
        room.watchers.remove(me);
        for (JSONObject seat : room.seats) {
            if (seat.getJSONObject("userData") != null && seat.getJSONObject("userData").getIntValue("uid") == me.uid()) {
                seat.put("userData", null);
                toRoom(room, NOTIFY_SB_LEAVE_SEAT, seat.toJSONString());
            }
        }
        toRoom(room, NOTIFY_SB_EXIT_ROOM, me.user.toJSONString());
        toRoom(room, ROOM_INFO_UPDATE, roomData(room).toJSONString());
        for (Member w : room.watchers) {
            send(w, USER_LOCATION, locations(room).toJSONString());
        }
    }

    /** The owner's new name, description or topic (VoiceRoutes.update): the room's members get 13 and 54 (the app reloads the topic). */
    synchronized void changed(int id) {
        Room room = rooms.get(id);
        if (room != null) {
            toRoom(room, ROOM_INFO_UPDATE, roomData(room).toJSONString());
            toRoom(room, REFRESH_TOPIC, String.valueOf(id));
        }
    }

    private void inRoom(Member me, int cmd, String data) {
        Room room = me.room;
        JSONObject c = s.find("channels", "id", String.valueOf(room.id));
        boolean master = c != null && String.valueOf(me.uid()).equals(c.getString("userid"));
        if (cmd == EXIT_ROOM) {
            leave(me);
        } else if (cmd == GET_ROOM_USERS) {
            JSONArray users = new JSONArray();
            for (Member m : room.members.values()) {
                users.add(m.user);
            }
            send(me, GET_ROOM_USERS_SUC, users.toJSONString());
        } else if (cmd == REQUEST_TALK) {
            int i = JSON.parseObject(data, Integer.class);
            JSONObject seat = i >= 0 && i < SEATS ? room.seats[i] : null;
            String refusal = seat == null ? "没有该麦" : seat.getJSONObject("userData") != null ? "当前麦已被占用"
                    : seat.getBooleanValue("banSeat") ? "当前麦已被禁封" : i == 0 && !master ? "你不是主持人" : seatOf(room, me) >= 0 ? "你正在麦上" : null;
            if (refusal != null) {
                send(me, TAKE_SEAT_FAIL, JSON.toJSONString(refusal));
                return;
            }
            seat.put("userData", me.user);
            send(me, REQUEST_TALK_SUC, seat.toJSONString());
            others(me, NOTIFY_SB_TAKE_SEAT, seat.toJSONString());
        } else if (cmd == DOWN_TALK) {
            int i = JSON.parseObject(data, Integer.class);
            if (i >= 0 && i == seatOf(room, me)) {
                room.seats[i].put("userData", null);
                send(me, DOWN_TALK_SUC, room.seats[i].toJSONString());
                others(me, NOTIFY_SB_LEAVE_SEAT, room.seats[i].toJSONString());
            }
        } else if (cmd == SEND_MESSAGE) {
            JSONObject m = JSON.parseObject(data);
            m.fluentPut("userData", me.user).fluentPut("channel_id", room.id).fluentPut("create_ts", PandaServer.now());
            if (m.getIntValue("type") == 0) {
                s.list("channelMessages").add(new JSONObject(true).fluentPut("pdid", String.valueOf(room.id)).fluentPut("uid", String.valueOf(me.uid()))
                        .fluentPut("time", m.getString("create_ts")).fluentPut("content", m.getString("message")));
            }
            others(me, SEND_MESSAGE, m.toJSONString());
        } else if (cmd == GET_MUSIC_LIST) {
            send(me, MUSIC_LIST, new JSONObject(true).fluentPut("currentId", room.music).fluentPut("musicList", music(c))
                    .fluentPut("channelId", room.id).toJSONString());
        } else if (cmd == PLAY_MUSIC || cmd == STOP_MUSIC) {
            int id = JSON.parseObject(data, Integer.class);
            boolean known = false;
            for (Object o : music(c)) {
                known |= ((JSONObject) o).getIntValue("id") == id;
            }
            int answer = cmd == PLAY_MUSIC ? PLAY_MUSIC_CALL_BACK : STOP_MUSIC_CALL_BACK;
            if (!master || !known || (cmd == STOP_MUSIC && room.music != id)) {
                send(me, answer, JSON.toJSONString(id + "-0"));
                return;
            }
            room.music = cmd == PLAY_MUSIC ? id : -1;
            toRoom(room, answer, JSON.toJSONString(id + "-1"));
        } else if (cmd == GET_GIVE_GIFT_LIST) {
            send(me, GET_GIVE_GIFT_LIST, s.list("gifts").toJSONString());
        } else if (cmd == GET_REMAINING_INTEGRAL) {
            send(me, REMAINING_INTEGRAL, String.valueOf(s.userByUid(String.valueOf(me.uid())).getIntValue("jf")));
        } else if (cmd == GIVE_GIFT) {
            give(me, JSON.parseObject(data));
        } else if (cmd == SEND_LOCATION) {
            me.location = JSON.parseObject(data).fluentPut("uid", me.uid()).fluentPut("nick", me.user.getString("nick"))
                    .fluentPut("avatar", me.user.getString("avatar"));
            for (Member w : room.watchers) {
                send(w, USER_LOCATION, locations(room).toJSONString());
            }
        } else if (cmd == QUEST_LOCATION) {
            if (!room.watchers.contains(me)) {
                room.watchers.add(me);
            }
            send(me, USER_LOCATION, locations(room).toJSONString());
        } else if (cmd == EXIT_LOCATION) {
            room.watchers.remove(me);
        } else if (cmd == NOTIFY_SB_IN_TALKING || cmd == NOTIFY_SB_IN_SILENCE) {
            others(me, cmd, data);
        } else if (cmd == KICK_OUT_USER) {
            Member t = room.members.get(JSON.parseObject(data, Integer.class));
            if (!master || t == null) {
                send(me, KICK_OUT_USER_FAILD, JSON.toJSONString(master ? "该用户不在频道" : "你不是主持人"));
                return;
            }
            send(me, KICK_OUT_USER_SUC, t.user.toJSONString());
            send(t, NOTIFY_KICK_OUT, JSON.toJSONString("你已被主持人踢出频道")); // its app leaves the room
            others(me, NOTIFY_KICK_OUT_OTHER, t.user.toJSONString(), t);
            leave(t);
        } else if (CONTROLS.containsKey(cmd)) {
            int[] a = CONTROLS.get(cmd);
            int i = JSON.parseObject(data, Integer.class);
            JSONObject seat = i >= 0 && i < SEATS ? room.seats[i] : null;
            JSONObject u = seat == null ? null : seat.getJSONObject("userData");
            Member seated = u == null ? null : room.members.get(u.getIntValue("uid"));
            if (!master || seat == null || (cmd == SET_LEAVE_SEAT && seated == null)) {
                send(me, a[3], JSON.toJSONString(!master ? "你不是主持人" : seat == null ? "没有该麦" : "该麦没人"));
                return;
            }
            if (cmd != SET_LEAVE_SEAT) { // 34 leaves the seat to its user, whose app answers 42 with 10
                seat.put(cmd == BAN_SEAT || cmd == RELIEVE_BAN_SEAT ? "banSeat" : "banSpeak", cmd == BAN_SEAT || cmd == BAN_SPEAK);
            }
            send(me, a[0], seat.toJSONString());
            if (a[1] > 0 && seated != null) {
                send(seated, a[1], JSON.toJSONString(cmd == BAN_SPEAK ? "你已被主持人禁言" : "你已被主持人抱下麦"));
            }
            if (cmd == RELIEVE_BAN_SPEAK) {
                toRoom(room, a[2], seat.toJSONString()); // the seated user's app opens its microphone again
            } else {
                others(me, a[2], seat.toJSONString(), a[1] > 0 ? seated : null);
            }
        } else if (cmd == REQUEST_OTHER_TALK && master) {
            String[] invite = JSON.parseObject(data, String.class).split("-"); // "uid-index": the seat to that member
            Member t = room.members.get(Integer.parseInt(invite[0]));
            if (t != null) {
                send(t, REQUEST_OTHER_TALK, invite[1]);
            }
        } else if (cmd == MOVE_USER_TO_OTHER) {
            JSONObject move = JSON.parseObject(data);
            Member t = room.members.get(move.getIntValue("uid"));
            JSONObject to = s.find("channels", "id", move.getString("channelId"));
            if (!master || t == null || to == null) {
                send(me, MOVE_USER_TO_OTHER_FAILED, JSON.toJSONString(!master ? "你不是主持人" : t == null ? "该用户不在频道" : "频道不存在"));
                return;
            }
            send(t, MOVE_USER_TO_OTHER, to.getString("id")); // its app opens that channel
            send(me, MOVE_USER_TO_OTHER_SUC, JSON.toJSONString("已将" + t.user.getString("nick") + "转到" + to.getString("mc")));
        } else if (cmd == DELETE_CHANNEL_MESSAGE) {
            JSONObject m = JSON.parseObject(data);
            String uid = m.getJSONObject("userData") == null ? "" : m.getJSONObject("userData").getString("uid");
            if (!master && !String.valueOf(me.uid()).equals(uid)) {
                send(me, DELETE_CHANNEL_MESSAGE_BACK_FAILED, data);
                return;
            }
            s.list("channelMessages").removeIf(o -> String.valueOf(room.id).equals(((JSONObject) o).getString("pdid"))
                    && uid.equals(((JSONObject) o).getString("uid")) && String.valueOf(m.getString("message")).equals(((JSONObject) o).getString("content")));
            m.remove("messageSpannableStringBuilder"); // the client's display cache, which it can't read back
            send(me, DELETE_CHANNEL_MESSAGE_BACK_SUC, m.toJSONString());
            others(me, DELETE_CHANNEL_MESSAGE, m.toJSONString());
        }
    }

    /** A gift costs its integral times the number from the giver's jf and is kept (giftRecords): 67 "to_uid-0" when short of it, "-1" for an unknown gift. */
    private void give(Member me, JSONObject g) {
        JSONObject gift = g.getJSONObject("gift") == null ? null : s.find("gifts", "gift_id", g.getJSONObject("gift").getString("gift_id"));
        JSONObject from = s.userByUid(String.valueOf(me.uid()));
        JSONObject to = s.userByUid(g.getString("to_uid"));
        int num = Math.max(1, g.getIntValue("gift_num"));
        if (gift == null || to == null) {
            send(me, GIVE_GIFT_FAILED, JSON.toJSONString(g.getIntValue("to_uid") + "-1"));
            return;
        }
        int cost = gift.getIntValue("integral") * num;
        if (from.getIntValue("jf") < cost) {
            send(me, GIVE_GIFT_FAILED, JSON.toJSONString(g.getIntValue("to_uid") + "-0"));
            return;
        }
        s.points(from, -cost, "赠送礼物");
        s.list("giftRecords").add(new JSONObject(true).fluentPut("from", from.getString("uid")).fluentPut("to", to.getString("uid"))
                .fluentPut("gift_id", gift.getIntValue("gift_id")).fluentPut("num", num));
        g.fluentPut("channel_id", me.room.id).fluentPut("from_uid", me.uid()).fluentPut("from_name", from.getString("nicheng"))
                .fluentPut("from_user_head", from.getString("touxiang")).fluentPut("from_vip_type", from.getString("vip"))
                .fluentPut("to_name", to.getString("nicheng")).fluentPut("gift_id", gift.getIntValue("gift_id")).fluentPut("gift_name", gift.getString("name"))
                .fluentPut("gift_url", gift.getString("pic_url")).fluentPut("gift_num", num).fluentPut("gift", gift);
        send(me, GIVE_GIFT_SUC, g.toJSONString());
        send(me, REMAINING_INTEGRAL, String.valueOf(from.getIntValue("jf")));
        others(me, NOTIFY_GIVE_GIFT, g.toJSONString());
    }

    /** RoomData as TalkOP reads it. */
    private JSONObject roomData(Room room) {
        JSONObject c = s.find("channels", "id", String.valueOf(room.id));
        JSONArray master = new JSONArray();
        master.add(c.getIntValue("userid"));
        int[] ports = new int[SEATS];
        for (int i = 0; i < SEATS; i++) {
            ports[i] = server.getLocalPort() + 1 + i;
        }
        return new JSONObject(true).fluentPut("roomId", room.id).fluentPut("name", c.getString("mc")).fluentPut("info", c.getString("sm"))
                .fluentPut("imgUrl", c.getString("tb")).fluentPut("background", "").fluentPut("onlineNum", room.members.size())
                .fluentPut("master", master).fluentPut("serviceUsers", new JSONArray()).fluentPut("guestsList", new JSONArray())
                .fluentPut("speakers", room.seats).fluentPut("audioServer", server.getInetAddress().getHostAddress()).fluentPut("audioPorts", ports)
                .fluentPut("room_type", c.getIntValue("room_type")).fluentPut("free_gift_interval", 0)
                .fluentPut("buttonControl", new JSONObject().fluentPut("canLive", "1".equals(c.getString("is_live"))));
    }

    private static int seatOf(Room room, Member me) {
        for (int i = 0; i < SEATS; i++) {
            JSONObject u = room.seats[i].getJSONObject("userData");
            if (u != null && u.getIntValue("uid") == me.uid()) {
                return i;
            }
        }
        return -1;
    }

    private static JSONArray music(JSONObject c) {
        return c == null || c.getJSONArray("music") == null ? new JSONArray() : c.getJSONArray("music");
    }

    /** MyLatLng of the members who share their place. */
    private static JSONArray locations(Room room) {
        JSONArray list = new JSONArray();
        for (Member m : room.members.values()) {
            if (m.location != null && m.location.getBooleanValue("shareGPS")) {
                list.add(m.location);
            }
        }
        return list;
    }

    /** To the room but me (and the member an owner's control concerns, who had his own answer). */
    private void others(Member me, int cmd, String data, Member... but) {
        for (Member m : new ArrayList<>(me.room.members.values())) {
            if (m != me && !Arrays.asList(but).contains(m)) {
                send(m, cmd, data);
            }
        }
    }

    private void toRoom(Room room, int cmd, String data) {
        for (Member m : new ArrayList<>(room.members.values())) {
            send(m, cmd, data);
        }
    }

    /** A frame to one member; a broken connection is closed and its reader lets the member leave. */
    private static void send(Member m, int cmd, String data) {
        try {
            ChatSocket.write(m.out, cmd, data);
        } catch (IOException e) {
            try {
                m.out.close();
            } catch (IOException ignored) {
                // already gone
            }
        }
    }
}
