// Stand-in server, private chat socket (com.jallerel.chat, port 9811 on the panda.server host): frames are a 4-byte
// little-endian length, then deflated (id int LE, cmd int LE, UTF-8 JSON) as com.jallerel.chat.data.XMessage writes
// them. Served: login check (CHECK_USER -> CHECK_USER_SUCCESS/FAIL with the user's password as the app keeps it),
// I_READY -> friend list and the messages kept for the user, SEND_MSG between friends (sender gets SEND_PERSSION with the
// sign, the receiver SEND_MSG [MessageInfo] now or when it is next ready; RECEIV_PERSSION drops it), heartbeats (cmd 0);
// friends: QUERY_FRIEND (uid, phone or part of the nick -> [UserInfo]), REQUEST_FRIEND / REQUEST_FRIEND_NEW (the asker gets
// REQUEST_FRIEND_SUC, REPEAT_REQUEST_FRIEND, IS_OLD_FRIEND or REQUEST_FRIEND_FAILED; the asked REQUEST_FRIEND [FriendInfo] now or
// when next ready), AGREE_FRIEND / REJECT_FRIEND of a waiting request (AGREE_FRIEND_SUC / REJECT_FRIEND_SUC to the one who answers,
// AGREE_FRIEND / REJECT_FRIEND [FriendInfo] to the asker; agreeing makes them friends), and a message that answers a waiting
// request agrees to it; AUTO_ADD_SERVICE_FRIEND of a customer-service account (service 1 in the state) makes it a friend
// (AUTO_ADD_SERVICE_FRIEND_SUC with its FriendInfo, else _FAILED "uid-reason"). A message from a user the receiver has
// blacklisted is taken (SEND_PERSSION) and not delivered; one to a non-friend gets SEND_MSG_FAIL_NO_FRIEND "sign||to_uid",
// save the one message (the app's 我拒绝了你的好友验证请求) that follows a rejection. A repeated request (its chat's next
// message) takes the place of the waiting one's message and time. DELETE_FRIEND ends a friendship (DELETE_FRIEND_SUCCESS
// uid), DELETE_FRIEND_REQUEST drops the requests between the two (DELETE_FRIEND_REQUEST_SUC uid), GET_FRIEND_LIST answers
// I_FRIEND_LIST. A second login of an account tells the first connection OTHER_PHONE_LOGIN.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

class ChatSocket {
    static final int CHECK_USER = 1001, CHECK_USER_SUCCESS = 1003, CHECK_USER_FAIL = 1004, OTHER_PHONE_LOGIN = 1007, I_READY = 1101, I_FRIEND_LIST = 1102,
            SEND_MSG = 1103, SEND_PERSSION = 1105, RECEIV_PERSSION = 1106, SEND_MSG_FAIL_NO_FRIEND = 1112, I_READY_NONEED_FRIENDLIST = 1141,
            REQUEST_FRIEND = 1107, AGREE_FRIEND = 1108, REJECT_FRIEND = 1109, QUERY_FRIEND = 1115, REJECT_FRIEND_SUC = 1117, AGREE_FRIEND_SUC = 1118,
            REQUEST_FRIEND_SUC = 1119, REPEAT_REQUEST_FRIEND = 1120, IS_OLD_FRIEND = 1121, REQUEST_FRIEND_FAILED = 1142, REQUEST_FRIEND_NEW = 1146,
            AUTO_ADD_SERVICE_FRIEND = 1147, AUTO_ADD_SERVICE_FRIEND_SUC = 1148, AUTO_ADD_SERVICE_FRIEND_FAILED = 1149, DELETE_FRIEND = 1110,
            DELETE_FRIEND_SUCCESS = 1111, DELETE_FRIEND_REQUEST = 1122, DELETE_FRIEND_REQUEST_SUC = 1123, GET_FRIEND_LIST = 1143;

    private final PandaServer s;
    private final ServerSocket server;
    /** uid -> the connection of that user */
    private final Map<String, OutputStream> online = new ConcurrentHashMap<>();

    ChatSocket(PandaServer s, int port) throws IOException {
        this.s = s;
        server = listen(port, "chat", this::serve);
    }

    void stop() {
        close(server);
    }

    /** A server socket on the stand-in's address whose connections are served each on a thread of its own (TalkSocket's too). */
    static ServerSocket listen(int port, String name, Consumer<Socket> serve) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName(PandaServer.HOST));
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    Thread c = new Thread(() -> serve.accept(client), name + "-client");
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, name + "-socket");
        t.setDaemon(true);
        t.start();
        return server;
    }

    static void close(ServerSocket server) {
        try {
            server.close();
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    private void serve(Socket client) {
        String uid = null;
        OutputStream out = null; // closed with the socket
        try (Socket c = client; InputStream in = c.getInputStream()) {
            out = c.getOutputStream();
            while (true) {
                Object[] frame = read(in);
                int cmd = (Integer) frame[1];
                String data = (String) frame[2];
                if (cmd == CHECK_USER) {
                    JSONObject login = JSON.parseObject(data);
                    JSONObject user = s.userByUid(login.getString("username")) != null ? s.userByUid(login.getString("username"))
                            : s.userByPhone(login.getString("username"));
                    if (user == null || user.getString("pwd") == null || !user.getString("pwd").equals(login.getString("password"))) {
                        write(out, CHECK_USER_FAIL, "\"用户名或密码错误\"");
                        continue;
                    }
                    uid = user.getString("uid");
                    OutputStream old = online.put(uid, out);
                    if (old != null && old != out) {
                        try {
                            write(old, OTHER_PHONE_LOGIN, JSON.toJSONString("您的账号已在其他设备登录"));
                        } catch (IOException ignored) {
                            // that connection is gone already
                        }
                    }
                    write(out, CHECK_USER_SUCCESS, new JSONObject(true).fluentPut("uid", Integer.parseInt(uid)).fluentPut("username", uid)
                            .fluentPut("nick", user.getString("nicheng")).fluentPut("head_url", user.getString("touxiang")).toJSONString());
                } else if (uid == null) {
                    write(out, CHECK_USER_FAIL, "\"请先登录\"");
                } else if (cmd == I_READY || cmd == I_READY_NONEED_FRIENDLIST) {
                    if (cmd == I_READY) {
                        write(out, I_FRIEND_LIST, friends(uid).toJSONString());
                    }
                    JSONArray pending = pending(uid);
                    if (!pending.isEmpty()) {
                        write(out, SEND_MSG, pending.toJSONString());
                    }
                    JSONArray asking = new JSONArray();
                    for (Object o : s.list("friendRequests")) {
                        if (uid.equals(((JSONObject) o).getString("to"))) {
                            asking.add(friendInfo(((JSONObject) o).getString("from"), (JSONObject) o));
                        }
                    }
                    if (!asking.isEmpty()) {
                        write(out, REQUEST_FRIEND, asking.toJSONString());
                    }
                } else if (cmd == GET_FRIEND_LIST) {
                    write(out, I_FRIEND_LIST, friends(uid).toJSONString());
                } else if (cmd == DELETE_FRIEND) {
                    String other = String.valueOf(JSON.parseObject(data, Integer.class));
                    final String me = uid;
                    s.list("friends").removeIf(o -> pair((JSONObject) o, me, other));
                    write(out, DELETE_FRIEND_SUCCESS, other);
                } else if (cmd == DELETE_FRIEND_REQUEST) {
                    // the record of a request either way: the request goes, so that the next I_READY does not bring it back
                    String other = String.valueOf(JSON.parseObject(data, Integer.class));
                    s.list("friendRequests").removeAll(java.util.Arrays.asList(waiting(other, uid), waiting(uid, other)));
                    write(out, DELETE_FRIEND_REQUEST_SUC, other);
                } else if (cmd == SEND_MSG) {
                    send(uid, out, JSON.parseObject(data));
                } else if (cmd == QUERY_FRIEND) {
                    write(out, QUERY_FRIEND, query(JSON.parseObject(data, String.class)).toJSONString());
                } else if (cmd == REQUEST_FRIEND || cmd == REQUEST_FRIEND_NEW) {
                    JSONObject r = JSON.parseObject(data);
                    if (cmd == REQUEST_FRIEND_NEW) {
                        // the request's own message (message_type 4) is taken with it: the sender's resend timer stops
                        write(out, SEND_PERSSION, JSON.toJSONString(r.getJSONObject("messageInfo").getString("sign")));
                    }
                    request(uid, out, cmd == REQUEST_FRIEND ? r : r.getJSONObject("requestFriendMessage"));
                } else if (cmd == AGREE_FRIEND || cmd == REJECT_FRIEND) {
                    answer(uid, out, String.valueOf(JSON.parseObject(data, Integer.class)), cmd == AGREE_FRIEND);
                } else if (cmd == AUTO_ADD_SERVICE_FRIEND) {
                    String service = String.valueOf(JSON.parseObject(data, Integer.class));
                    JSONObject u = s.userByUid(service);
                    if (u == null || !"1".equals(u.getString("service"))) {
                        write(out, AUTO_ADD_SERVICE_FRIEND_FAILED, JSON.toJSONString(service + "-该账号不是客服"));
                        continue;
                    }
                    if (!areFriends(uid, service)) {
                        s.list("friends").add(new JSONObject(true).fluentPut("a", service).fluentPut("b", uid));
                    }
                    write(out, AUTO_ADD_SERVICE_FRIEND_SUC, friendInfo(service, null).toJSONString());
                } else if (cmd == RECEIV_PERSSION) {
                    String sign = JSON.parseObject(data, String.class);
                    final String me = uid;
                    s.list("chatMessages").removeIf(o -> sign.equals(((JSONObject) o).getString("sign")) && me.equals(((JSONObject) o).getString("to")));
                }
                // cmd 0 is a heartbeat answer; nothing to do
            }
        } catch (IOException | RuntimeException e) {
            // connection closed or a bad frame: the user goes offline
        } finally {
            if (uid != null) {
                online.remove(uid, out); // a newer login of the account keeps its connection
            }
        }
    }

    /**
     * A message to a friend (a reply to the friend's waiting request agrees to it): kept until the receiver confirms it, sent
     * at once when the receiver is online; dropped when the receiver has blacklisted the sender.
     */
    private void send(String uid, OutputStream out, JSONObject message) throws IOException {
        String to = message.getString("to_uid");
        if (waiting(to, uid) != null) {
            answer(uid, out, to, true);
        }
        // the app's notice to an asker it has just rejected goes through once
        if (!areFriends(uid, to) && !s.list("rejected").remove(uid + ">" + to)) {
            write(out, SEND_MSG_FAIL_NO_FRIEND, JSON.toJSONString(message.getString("sign") + "||" + to));
            return;
        }
        JSONObject receiver = s.userByUid(to);
        if (receiver != null && receiver.getJSONArray("blacklist") != null && receiver.getJSONArray("blacklist").contains(uid)) {
            write(out, SEND_PERSSION, JSON.toJSONString(message.getString("sign")));
            return;
        }
        message.put("from_uid", Integer.parseInt(uid));
        message.put("create_ts", PandaServer.now());
        s.list("chatMessages").add(new JSONObject(true).fluentPut("sign", message.getString("sign")).fluentPut("to", to).fluentPut("message", message));
        write(out, SEND_PERSSION, JSON.toJSONString(message.getString("sign")));
        OutputStream target = online.get(to);
        if (target != null) {
            JSONArray one = new JSONArray();
            one.add(message);
            try {
                write(target, SEND_MSG, one.toJSONString());
            } catch (IOException e) {
                online.remove(to, target);
            }
        }
    }

    private boolean areFriends(String a, String b) {
        for (Object o : s.list("friends")) {
            JSONObject f = (JSONObject) o;
            if (pair(f, a, b)) {
                return true;
            }
        }
        return false;
    }

    /** Whether a friendship is the one of a and b. */
    private static boolean pair(JSONObject f, String a, String b) {
        return (a.equals(f.getString("a")) && b.equals(f.getString("b"))) || (b.equals(f.getString("a")) && a.equals(f.getString("b")));
    }

    private JSONArray friends(String uid) {
        JSONArray list = new JSONArray();
        for (Object o : s.list("friends")) {
            JSONObject f = (JSONObject) o;
            String other = uid.equals(f.getString("a")) ? f.getString("b") : uid.equals(f.getString("b")) ? f.getString("a") : null;
            JSONObject info = other == null ? null : friendInfo(other, null);
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }

    /** FriendInfo of a user, with the request's message and time when it stands for a friend request; null for no such user. */
    private JSONObject friendInfo(String other, JSONObject request) {
        JSONObject u = s.userByUid(other);
        if (u == null) {
            return null;
        }
        // friend_name: the account's phone, which the contacts show masked (Util.getShowName)
        JSONObject info = new JSONObject(true).fluentPut("friend_uid", Integer.parseInt(other)).fluentPut("friend_name", u.getString("sjhm"))
                .fluentPut("nick", u.getString("nicheng")).fluentPut("nick_mark", "").fluentPut("head_url", u.getString("touxiang"))
                .fluentPut("sex", u.getIntValue("sex")).fluentPut("signature", u.getString("signature"))
                // type 0: a person, as the contacts list friends (FriendsDBMethod.queryFriendInfos)
                .fluentPut("state", online.containsKey(other) ? 1 : 0).fluentPut("type", 0);
        if (request != null) {
            info.fluentPut("request_message", request.getString("message")).fluentPut("request_time", request.getString("time"));
        }
        return info;
    }

    /** Users whose uid or phone is the query, or whose nick holds it: [UserInfo] (username is the phone, the account's name). */
    private JSONArray query(String q) {
        JSONArray list = new JSONArray();
        for (Object o : s.data().getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            if (q != null && !q.isEmpty() && (q.equals(u.getString("uid")) || q.equals(u.getString("sjhm")) || u.getString("nicheng").contains(q))) {
                list.add(new JSONObject(true).fluentPut("uid", u.getIntValue("uid")).fluentPut("username", u.getString("sjhm"))
                        .fluentPut("nick", u.getString("nicheng")).fluentPut("head_url", u.getString("touxiang")));
            }
        }
        return list;
    }

    /** The waiting request from one user to another, or null. */
    private JSONObject waiting(String from, String to) {
        for (Object o : s.list("friendRequests")) {
            if (from.equals(((JSONObject) o).getString("from")) && to.equals(((JSONObject) o).getString("to"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** RequestFriendMessage {uid, friendUid, requestType, message} from uid: kept until the asked user answers it. */
    private void request(String uid, OutputStream out, JSONObject r) throws IOException {
        String to = r.getString("friendUid");
        if (s.userByUid(to) == null || uid.equals(to)) {
            write(out, REQUEST_FRIEND_FAILED, JSON.toJSONString("1-用户不存在"));
        } else if (areFriends(uid, to)) {
            write(out, IS_OLD_FRIEND, to);
        } else if (waiting(uid, to) != null) {
            // a follow-up (the request chat's next message): its message and time stand for the request, which the asked user gets again
            JSONObject request = waiting(uid, to).fluentPut("message", r.getString("message")).fluentPut("time", PandaServer.now());
            write(out, REPEAT_REQUEST_FRIEND, to);
            tell(to, REQUEST_FRIEND, friendInfo(uid, request));
        } else {
            JSONObject request = new JSONObject(true).fluentPut("from", uid).fluentPut("to", to).fluentPut("message", r.getString("message"))
                    .fluentPut("type", r.getIntValue("requestType")).fluentPut("time", PandaServer.now());
            s.list("friendRequests").add(request);
            write(out, REQUEST_FRIEND_SUC, friendInfo(to, request).toJSONString());
            tell(to, REQUEST_FRIEND, friendInfo(uid, request));
        }
    }

    /** uid agrees to or rejects the request that asker sent: the asker hears of it if online. */
    private void answer(String uid, OutputStream out, String asker, boolean agree) throws IOException {
        JSONObject request = waiting(asker, uid);
        if (request == null) {
            if (areFriends(uid, asker)) {
                write(out, IS_OLD_FRIEND, asker);
            }
            return;
        }
        s.list("friendRequests").remove(request);
        if (agree) {
            s.list("friends").add(new JSONObject(true).fluentPut("a", asker).fluentPut("b", uid));
        } else {
            s.list("rejected").add(uid + ">" + asker);
        }
        write(out, agree ? AGREE_FRIEND_SUC : REJECT_FRIEND_SUC, asker);
        tell(asker, agree ? AGREE_FRIEND : REJECT_FRIEND, friendInfo(uid, request));
    }

    /** [one] to a user if online. */
    private void tell(String uid, int cmd, JSONObject one) {
        OutputStream target = online.get(uid);
        if (target != null) {
            JSONArray list = new JSONArray();
            list.add(one);
            try {
                write(target, cmd, list.toJSONString());
            } catch (IOException e) {
                online.remove(uid, target);
            }
        }
    }

    private JSONArray pending(String uid) {
        JSONArray list = new JSONArray();
        for (Object o : s.list("chatMessages")) {
            if (uid.equals(((JSONObject) o).getString("to"))) {
                list.add(((JSONObject) o).getJSONObject("message"));
            }
        }
        return list;
    }

    // ---- frames (XMessage) ----

    static void write(OutputStream out, int cmd, String data) throws IOException {
        byte[] json = data.getBytes(StandardCharsets.UTF_8);
        byte[] plain = new byte[json.length + 8];
        putInt(plain, 0, -1);
        putInt(plain, 4, cmd);
        System.arraycopy(json, 0, plain, 8, json.length);
        Deflater deflater = new Deflater();
        deflater.setInput(plain);
        deflater.finish();
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        byte[] buf = new byte[2048];
        while (!deflater.finished()) {
            packed.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        byte[] length = new byte[4];
        putInt(length, 0, packed.size());
        synchronized (out) {
            out.write(length);
            out.write(packed.toByteArray());
            out.flush();
        }
    }

    /** {id, cmd, data} of the next frame. */
    static Object[] read(InputStream in) throws IOException {
        int length = getInt(readFully(in, 4), 0);
        if (length == 0) {
            return new Object[]{-1, 0, ""};
        }
        if (length < 0 || length > 8 << 20) {
            throw new IOException("bad frame length " + length);
        }
        Inflater inflater = new Inflater();
        inflater.setInput(readFully(in, length));
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        byte[] buf = new byte[2048];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                if (n == 0 && inflater.needsInput()) {
                    break;
                }
                plain.write(buf, 0, n);
            }
        } catch (java.util.zip.DataFormatException e) {
            throw new IOException(e);
        } finally {
            inflater.end();
        }
        byte[] b = plain.toByteArray();
        return new Object[]{getInt(b, 0), getInt(b, 4), new String(b, 8, b.length - 8, StandardCharsets.UTF_8)};
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(b, off, n - off);
            if (r < 0) {
                throw new IOException("closed");
            }
            off += r;
        }
        return b;
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }

    private static int getInt(byte[] b, int at) {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
    }
}
