// Stand-in for the app's own server (ZiGongConfig.BASEURL, BASEURL_HTTPS, BASEURL_VOICE): a small
// HTTP server on this machine that the start and the tests run. Its state (users, cars, violations,
// ads, the traffic-business grid, ...) is seeded from data.json beside this file; every answer is
// computed from the request and that state. Run: java server.PandaServer [port] (0 = any free port).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class PandaServer {

    /** One request: its path and its parameters (query and form body together). */
    public static class Request {
        public final String path;
        public final Map<String, String> params;

        /** Every value of each parameter, in the order sent (params keeps the last; the move car sends "type" twice). */
        public final Map<String, java.util.List<String>> values = new LinkedHashMap<>();

        /** Files of a multipart request: field name -> bytes (with the file name under "name#filename"). */
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        public int getInt(String name, int dflt) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return dflt;
            }
        }

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    /** An answer that is not JSON: bytes with their content type. */
    public static class Raw {
        final byte[] bytes;
        final String type;

        public Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    private final HttpServer http;
    private final JSONObject data;
    private final Map<String, Function<Request, Object>> routes = new HashMap<>();
    /** token -> uid of the logged-in users */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** uploaded files: path on this server -> bytes */
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private int lastId = 100000;
    private ChatSocket chat;
    private TalkSocket talk;
    private AccountRoutes accounts;
    private WeChatRoutes weChat;

    /** The SMS code last sent to a phone (AccountRoutes.codeOf), as the user reads it off the phone. */
    public String codeOf(String phone) {
        return accounts.codeOf(phone);
    }

    /** phone -> the code last sent for a car or licence step (binding, queries, processing) */
    private final Map<String, String> carCodes = new ConcurrentHashMap<>();

    /** The SMS code last sent to a phone for a car or licence step, as the user reads it off the phone. */
    public String carCodeOf(String phone) {
        return carCodes.get(phone);
    }

    void carCodeSent(String phone, String code) {
        carCodes.put(phone, code);
    }

    /** The loopback address the stand-in listens on (setting panda.server.address): runs side by side each take their own. */
    static final String HOST = System.getProperty("panda.server.address", "127.0.0.1");

    public PandaServer(int port) throws IOException {
        data = new JSONObject(true);
        reset();
        http = HttpServer.create(new InetSocketAddress(HOST, port), 0);
        http.createContext("/", this::handle);
        routes();
        accounts = new AccountRoutes(this);
        new CarRoutes(this);
        new ContentRoutes(this);
        new VoiceRoutes(this);
        new TopicRoutes(this);
        new WapRoutes(this);
        new MiscRoutes(this);
        weChat = new WeChatRoutes(this);
    }

    /** Back to the seed state of data.json: no one logged in, nothing uploaded, no SMS code or WeChat token kept. */
    public void reset() throws IOException {
        try (InputStream in = PandaServer.class.getResourceAsStream("data.json")) {
            data.clear();
            data.putAll(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
        tokens.clear();
        uploads.clear();
        carCodes.clear();
        if (accounts != null) {
            accounts.smsCodes.clear();
            accounts.rands.clear();
            weChat.tokens.clear();
        }
        for (Object o : data.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            if (user.containsKey("password")) {
                // the app sends SHA-256 of what the user typed; the seed keeps the typed password
                user.put("pwd", sha256(user.getString("password")));
                user.remove("password");
            }
        }
    }

    /** Registers a handler for a path (as the app writes it; '//' is collapsed). */
    void put(String path, Function<Request, Object> handler) {
        routes.put(path.replaceAll("/{2,}", "/"), handler);
    }

    public PandaServer start() {
        http.start();
        try {
            // the private-chat socket: the app connects to the panda.server host on 9811 (SocketLoginAsync)
            chat = new ChatSocket(this, Integer.getInteger("panda.chat.port", 9811));
        } catch (IOException e) {
            System.out.println("panda.server chat socket not started: " + e);
        }
        try {
            // the talk-room socket, on the same host: ConfigInfo.PORT 9815, or any free port when another run holds it
            // (the channel answers carry the port, talkPort())
            talk = new TalkSocket(this, Integer.getInteger("panda.talk.port", 9815));
        } catch (IOException e) {
            try {
                talk = new TalkSocket(this, 0);
            } catch (IOException again) {
                System.out.println("panda.server talk socket not started: " + again);
            }
        }
        return this;
    }

    public void stop() {
        http.stop(0);
        if (chat != null) {
            chat.stop();
        }
        if (talk != null) {
            talk.stop();
        }
    }

    /** Pushes a channel's new settings into its talk room, when open (VoiceRoutes.update). */
    void roomChanged(int id) {
        if (talk != null) {
            talk.changed(id);
        }
    }

    /** The port of the talk-room socket (the channels' tcp_service_port). */
    public int talkPort() {
        return talk == null ? 9815 : talk.port();
    }

    /** The base URL the app is pointed at (system property panda.server). */
    public String baseUrl() {
        return "http://" + HOST + ":" + http.getAddress().getPort() + "/";
    }

    public JSONObject data() {
        return data;
    }

    private void routes() {
        routes.put("/api50/index/getAdSet.php", r -> ok().fluentPut("adMob", data.getJSONArray("adSet")));
        routes.put("/api40/gg/tcgg.php", this::interstitial);
        routes.put("/login/panda_api_new1/login202039.php", this::login);
        routes.put("/api50/index/wzcjInfo.php", this::trafficBusiness);
    }

    // ---- the start chain ----

    /** The interstitial ad: the first one of the user's city that is switched on, else none. */
    private Object interstitial(Request r) {
        for (Object o : data.getJSONArray("interstitial")) {
            JSONObject ad = (JSONObject) o;
            if ("1".equals(ad.getString("show")) && (r.get("city").isEmpty() || r.get("city").equals(ad.getString("city")))) {
                return ok().fluentPut("data", ad);
            }
        }
        return fail("暂无广告");
    }

    /**
     * panda_pass is SHA-256(panda_phone + password + djkey), where password is the SHA-256 of what the user typed and
     * panda_phone is the phone (login screen) or the uid (auto-login, with the password from auto_sign). A third-party
     * login (loginType 102 WeChat / 103 Alipay with third_id) needs the account bound to that id.
     */
    private Object login(Request r) {
        JSONObject user;
        if (!r.get("third_id").isEmpty()) {
            user = userByThirdId(r.get("loginType"), r.get("third_id"));
            if (user == null) {
                return fail("该账号尚未绑定手机号");
            }
        } else {
            String name = r.get("panda_phone");
            user = userByPhone(name) != null ? userByPhone(name) : userByUid(name);
            if (user == null || !sha256(name + user.getString("pwd") + r.get("djkey")).equals(r.get("panda_pass"))) {
                return fail("用户名或密码错误");
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.getString("uid"));
        JSONObject answer = ok().fluentPut("token", token).fluentPut("msg", "登录成功");
        for (String field : new String[]{"uid", "sjhm", "nicheng", "touxiang", "sex", "signature", "youxiang", "yypd", "yqm", "sr", "jszh", "dabh", "xinming"}) {
            answer.put(field, user.getString(field) == null ? "" : user.getString(field));
        }
        JSONObject binding = null;
        for (Object o : list("drivers")) {
            binding = user.getString("uid").equals(((JSONObject) o).getString("uid")) ? (JSONObject) o : binding;
        }
        JSONObject licence = binding == null ? null : find("licences", "jszh", binding.getString("jszh"));
        if (licence != null) {
            answer.fluentPut("jszh", licence.getString("jszh")).fluentPut("dabh", licence.getString("dabh")).fluentPut("xinming", licence.getString("xm"))
                    .fluentPut("jsrsjhm", licence.getString("sjhm"));
        }
        answer.put("ysyyqyjh", user.getString("inviter") == null ? "" : user.getString("inviter"));
        answer.put("user_type", userType(user));
        String pwd = user.getString("pwd") == null ? "" : user.getString("pwd"), tx = answer.getString("touxiang");
        answer.put("auto_sign", autoSign(pwd));
        // no password yet (an account a WeChat / Alipay binding made): 修改密码 asks for no 当前密码
        answer.put("is_first", pwd.isEmpty() ? "1" : "0");
        // 我的信息's head (PersonInfoUpdateActivity): set_tx when has_set_tx is "2", else the default head
        answer.fluentPut("has_set_tx", tx.isEmpty() ? "1" : "2").fluentPut("set_tx", tx);
        // the privacy switches set.php keeps ("1" on; the app takes one never set as off)
        answer.put("wzxs", String.valueOf(user.getOrDefault("wzxs", "0")));
        answer.put("user_szkg", new JSONObject(true).fluentPut("bcyclsj", String.valueOf(user.getOrDefault("bcyclsj", "0")))
                .fluentPut("szdxtx", String.valueOf(user.getOrDefault("szdxtx", "0"))).fluentPut("bczjsbjg", String.valueOf(user.getOrDefault("bczjsbjg", "0"))));
        JSONArray bound = new JSONArray();
        for (Object o : carsOf(user.getString("uid"))) {
            JSONObject car = (JSONObject) o;
            bound.add(new JSONObject(true).fluentPut("cllx", car.getString("hpzl")).fluentPut("clsf", car.getString("hphm").substring(0, 1)).fluentPut("clhp", car.getString("hphm").substring(1))
                    .fluentPut("cjh", car.getString("clsbdh")));
        }
        answer.put("bind_car", bound);
        // the share texts (AllShareContentUtils) and the complaint page of help and feedback (投诉)
        answer.put("all_share_content", data.getJSONObject("shareContent"));
        answer.put("intelligent_helper_url", baseUrl() + "wap/feedback/feedback.php?position=2");
        // the settings offer the ad-position page (wap/feedback/ad_position.php), which this server serves
        answer.put("switches_ggzs", "1");
        // the bottom tabs that the state configures (web pages in place of built-in tabs), when it has them
        if (data.get("slidingMeanConfig") != null) {
            answer.put("slidingmeanconfig", data.getJSONObject("slidingMeanConfig").toJSONString());
        }
        // 添加栏目 (the column chooser) of 发现 and 圈子: a switch of the real server (seed findAddButton)
        answer.put("find_add_button", data.getString("findAddButton"));
        // the identity check before a move car is on (OneKeyMoveCarVerification)
        answer.put("open_face_recognition", "1");
        // the Alipay login's host (ZfbLoginHelper) and the Weex pages' counters (MiscRoutes): this server
        answer.put("other_login_base_url", baseUrl().substring(0, baseUrl().length() - 1));
        answer.put("weex_click_count", baseUrl() + "api50/weex/click_count.php");
        answer.put("weex_page_count", baseUrl() + "api50/weex/page_count.php");
        TopicRoutes.addTabs(this, user, answer);
        return answer;
    }

    /** The auto-login sign: the password (as the app sends it) in AES/ECB with the app's sign key (see LoginUtil). */
    static String autoSign(String pwd) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(
                    "YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8), "AES"));
            return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(pwd.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The traffic-business page: one entry per bound car with its violations to handle (open ones, with their points, and
     * unpaid decisions; fines with late fees), then the grid. A car's 查违章 opens its
     * page (cardetail.php), 编辑车辆 and the add card my cars and licence (ht 10008).
     */
    private Object trafficBusiness(Request r) {
        JSONObject page = data.getJSONObject("trafficBusiness");
        JSONArray icons = new JSONArray();
        JSONObject myCars = new JSONObject(true).fluentPut("ht_type", "10008").fluentPut("title", "我的车辆");
        String uid = tokens.get(r.get("token"));
        if (uid != null) {
            for (Object o : carsOf(uid)) {
                JSONObject car = (JSONObject) o;
                int points = 0, fine = 0, open = 0;
                for (Object v : violationsOf(car.getString("hphm"))) {
                    JSONObject violation = (JSONObject) v;
                    if (!"1".equals(violation.getString("jkbj"))) { // as 车驾管 lists them (CarRoutes.outcomes)
                        open++;
                        points += "1".equals(violation.getString("clbj")) ? 0 : violation.getIntValue("wfjfs");
                        fine += violation.getIntValue("fkje") + (int) CarRoutes.late(violation);
                    }
                }
                icons.add(new JSONObject(true).fluentPut("id", car.getString("id")).fluentPut("clsf", car.getString("hphm").substring(0, 1)).fluentPut("clhp", car.getString("hphm").substring(1))
                        .fluentPut("cllx", car.getString("hpzl")).fluentPut("carBrandName", car.getString("brand")).fluentPut("state", "3").fluentPut("kf", String.valueOf(points))
                        .fluentPut("fk", String.valueOf(fine)).fluentPut("dcl", String.valueOf(open)).fluentPut("changeHref", myCars)
                        .fluentPut("wzListHref", new JSONObject(true).fluentPut("ht_type", "0").fluentPut("title", car.getString("hphm"))
                                .fluentPut("wap_link", baseUrl() + "wap/jgyw/cardetail.php?token=" + r.get("token") + "&mycarid=" + car.getString("id"))));
            }
        }
        icons.add(new JSONObject(true).fluentPut("state", "5").fluentPut("changeHref", myCars));
        return ok().fluentPut("wzcjIcon", icons).fluentPut("bottomInfo", page.getJSONArray("bottomInfo"))
                .fluentPut("pageInfo", page.getJSONObject("pageInfo"));
    }

    // ---- state ----

    public JSONObject userByPhone(String phone) {
        for (Object o : data.getJSONArray("users")) {
            if (((JSONObject) o).getString("sjhm").equals(phone)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    public JSONObject userByUid(String uid) {
        for (Object o : data.getJSONArray("users")) {
            if (((JSONObject) o).getString("uid").equals(uid)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** zcly 102 = WeChat (field wx_id), otherwise Alipay (zfb_id). */
    JSONObject userByThirdId(String zcly, String thirdId) {
        String field = "102".equals(zcly) ? "wx_id" : "zfb_id";
        for (Object o : data.getJSONArray("users")) {
            if (thirdId.equals(((JSONObject) o).getString(field))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /**
     * A user's type (user_type, PersonInfoViewSetUtils): 2 a traffic-police account (police "1"), 1 licence bound, 4
     * face-verified, 5 both, 0 neither (or no user).
     */
    String userType(JSONObject u) {
        boolean bound = u != null && find("drivers", "uid", u.getString("uid")) != null, face = u != null && "1".equals(u.getString("face_auth"));
        return u != null && "1".equals(u.getString("police")) ? "2" : bound ? (face ? "5" : "1") : face ? "4" : "0";
    }

    /** The user of the request's token, or null. */
    JSONObject userOf(Request r) {
        String uid = uidOf(r);
        return uid == null ? null : userByUid(uid);
    }

    /** The user of the token, else of phone (phone or uid) + pass (the SHA-256 the app keeps), as the older screens send. */
    JSONObject userOrPass(Request r) {
        JSONObject user = userOf(r);
        if (user == null && !r.get("pass").isEmpty()) {
            JSONObject u = userByPhone(r.get("phone")) != null ? userByPhone(r.get("phone")) : userByUid(r.get("phone"));
            user = u != null && r.get("pass").equals(u.getString("pwd")) ? u : null;
        }
        return user;
    }

    /** Logs a token out (account cancelled). */
    void dropTokens(String uid) {
        tokens.values().removeIf(uid::equals);
    }

    /** A named list of the state, made empty on first use. */
    JSONArray list(String name) {
        JSONArray list = data.getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            data.put(name, list);
        }
        return list;
    }

    /** Adds delta (below 0: spent) to the user's points and keeps the record (积分收支明细). */
    void points(JSONObject user, int delta, String why) {
        user.put("jf", user.getIntValue("jf") + delta);
        list("pointRecords").add(new JSONObject(true).fluentPut("uid", user.getString("uid")).fluentPut("num", String.valueOf(delta))
                .fluentPut("ms", why).fluentPut("datetime", now()));
    }

    /** The first element of a state list whose field has the value, or null. */
    JSONObject find(String list, String field, String value) {
        for (Object o : list(list)) {
            if (value != null && value.equals(((JSONObject) o).getString(field))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    /** Stores bytes under a path of this server and returns the full URL that serves them. */
    String store(String path, byte[] bytes) {
        String p = ("/" + path).replaceAll("/{2,}", "/");
        uploads.put(p, bytes);
        return baseUrl() + p.substring(1);
    }

    /** Stores a plain w x h PNG block of the colour (#RRGGBB) under path; its URL. */
    public String storeBlock(String path, String color, int w, int h) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(java.awt.Color.decode(color));
        g.fillRect(0, 0, w, h);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", png);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return store(path, png.toByteArray());
    }

    /** Stores the request's first file (if any) under files/<id><ext>; its URL, or "" without a file. */
    String storeFirstFile(Request r) {
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            if (!f.getKey().contains("#")) {
                String fileName = r.params.getOrDefault(f.getKey() + "#filename", "");
                int dot = fileName.lastIndexOf('.');
                return store("files/" + nextId() + (dot >= 0 ? fileName.substring(dot) : ""), f.getValue());
            }
        }
        return "";
    }

    JSONArray carsOf(String uid) {
        JSONArray cars = new JSONArray();
        for (Object o : data.getJSONArray("cars")) {
            if (uid.equals(((JSONObject) o).getString("uid"))) {
                cars.add(o);
            }
        }
        return cars;
    }

    JSONArray violationsOf(String plate) {
        JSONArray list = new JSONArray();
        for (Object o : data.getJSONArray("violations")) {
            if (plate.equals(((JSONObject) o).getString("hphm"))) {
                list.add(o);
            }
        }
        return list;
    }

    /** The uid that a request's token belongs to, or null. */
    String uidOf(Request r) {
        return tokens.get(r.get("token"));
    }

    static JSONObject ok() {
        return new JSONObject(true).fluentPut("state", "true");
    }

    static JSONObject fail(String msg) {
        return new JSONObject(true).fluentPut("state", "false").fluentPut("msg", msg);
    }

    /** The answer to a request without a valid token: the app logs out and opens the login (CheckUtil). */
    static JSONObject needLogin() {
        return fail("登录已失效，请重新登录").fluentPut("code", "-1000");
    }

    /** One page of a list: page is 1-based (0 counts as 1), size the page length. */
    static JSONArray page(JSONArray all, int page, int size) {
        JSONArray out = new JSONArray();
        int from = Math.max(page, 1) * size - size;
        for (int i = from; i < all.size() && i < from + size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** The age in years of a birthday written yyyyMMdd (sr), or "" without one. */
    static String age(String sr) {
        if (sr == null || !sr.matches("\\d{8}")) {
            return "";
        }
        return String.valueOf(java.time.Period.between(java.time.LocalDate.parse(sr, java.time.format.DateTimeFormatter.BASIC_ISO_DATE),
                java.time.LocalDate.now()).getYears());
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String sha256(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        // the app joins "http://host/" and "/path": read the request target as sent, since a URI
        // would take "//path" for a host; a request for one of the app's own hosts comes as to a
        // proxy, with its scheme and host
        String target = ex.getRequestURI().toString().replaceFirst("^https?://[^/]*", "");
        int q = target.indexOf('?');
        String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/{2,}", "/");
        Map<String, String> params = new LinkedHashMap<>();
        Request request = new Request(path, params);
        // the app puts base64 values (djkey) into queries without encoding them: a '+' there is a '+'
        parseForm(q < 0 ? null : target.substring(q + 1).replace("+", "%2B"), request);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type, request);
        } else if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), request);
        }
        Function<Request, Object> route = routes.get(path);
        if (route == null && params.containsKey("policy") && !request.files.isEmpty()) {
            route = this::upYunUpload;
        }
        byte[] stored = uploads.get(path);
        int status = route == null && stored == null ? 404 : 200;
        byte[] answer;
        String answerType = "application/json; charset=utf-8";
        try {
            Object result = route == null ? (stored == null ? "404" : new Raw(stored, guessType(path))) : route.apply(request);
            if (result instanceof Raw) {
                answer = ((Raw) result).bytes;
                answerType = ((Raw) result).type;
            } else if (result instanceof String) {
                answer = ((String) result).getBytes(StandardCharsets.UTF_8);
                answerType = "text/html; charset=utf-8";
            } else {
                // an object that stands twice is written out twice (no {"$ref": …}, which the app can't read)
                answer = JSON.toJSONString(result, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 500;
            answer = ("error: " + e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", answerType);
        ex.sendResponseHeaders(status, answer.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer);
        }
    }

    private static void parseForm(String s, Request into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.params.put(k, v);
            into.values.computeIfAbsent(k, x -> new java.util.ArrayList<>()).add(v);
        }
    }

    /** The UpYun form upload (stubs/com/upyun): the policy (base64 JSON) names the save-key the file is served under. */
    private Object upYunUpload(Request r) {
        // The policy is decoded and used without checking any signature or its expiration, so
        // every form upload that carries a policy and a file is stored. UpYun itself rejects a
        // form upload whose signature does not match the policy or whose expiration has passed.
        JSONObject policy = JSON.parseObject(new String(java.util.Base64.getDecoder().decode(r.get("policy")), StandardCharsets.UTF_8));
        // The save-key is used as written for the stored path. UpYun replaces placeholders in it,
        // such as {year} or {filemd5}, but this stub does not, so a key with braces is served
        // under the braces exactly as sent.
        String key = policy.getString("save-key");
        byte[] file = r.files.values().iterator().next();
        store(key, file);
        return new JSONObject(true).fluentPut("code", 200).fluentPut("message", "ok").fluentPut("url", key)
                .fluentPut("file_size", file.length).fluentPut("time", System.currentTimeMillis() / 1000);
    }

    private static String guessType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".amr")) return "audio/amr";
        if (p.endsWith(".mp3")) return "audio/mpeg";
        return "application/octet-stream";
    }

    /** multipart/form-data: text fields go to params, file fields to files (file name in params as "field#filename"). */
    private static void parseMultipart(byte[] body, String type, Request into) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    into.files.put(name, content);
                    into.params.put(name + "#filename", fileName);
                } else {
                    into.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    public static void main(String[] args) throws IOException {
        PandaServer server = new PandaServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println("panda.server=" + server.baseUrl());
    }
}
