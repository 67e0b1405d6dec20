// Stand-in for the app's own server (ZiGongConfig.BASEURL, BASEURL_HTTPS, BASEURL_VOICE): a small
// HTTP server on this machine that the start and the tests run. Its state (users, cars, violations,
// ads, the traffic-business grid, ...) is seeded from data.json beside this file; every answer is
// computed from the request and that state. Run: java server.PandaServer [port] (0 = any free port).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    private final HttpServer http;
    private final JSONObject data;
    private final Map<String, Function<Request, Object>> routes = new HashMap<>();
    /** token -> uid of the logged-in users */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    public PandaServer(int port) throws IOException {
        try (InputStream in = PandaServer.class.getResourceAsStream("data.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        routes();
    }

    public PandaServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The base URL the app is pointed at (system property panda.server). */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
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

    /** panda_pass is SHA-256(phone + password + djkey): checked against the stored password. */
    private Object login(Request r) {
        JSONObject user = userByPhone(r.get("panda_phone"));
        if (user == null || !sha256(user.getString("sjhm") + user.getString("password") + r.get("djkey")).equals(r.get("panda_pass"))) {
            return fail("用户名或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.getString("uid"));
        JSONObject answer = ok().fluentPut("token", token).fluentPut("msg", "登录成功");
        for (String field : new String[]{"uid", "sjhm", "nicheng", "touxiang", "sex", "signature", "youxiang", "yypd", "yqm"}) {
            answer.put(field, user.getString(field));
        }
        answer.put("bind_car", carsOf(user.getString("uid")));
        return answer;
    }

    /** The traffic-business page: one entry per bound car with its open violations, then the grid. */
    private Object trafficBusiness(Request r) {
        JSONObject page = data.getJSONObject("trafficBusiness");
        JSONArray icons = new JSONArray();
        String uid = tokens.get(r.get("token"));
        if (uid != null) {
            for (Object o : carsOf(uid)) {
                JSONObject car = (JSONObject) o;
                int points = 0, fine = 0, open = 0;
                for (Object v : violationsOf(car.getString("hphm"))) {
                    JSONObject violation = (JSONObject) v;
                    if (!"1".equals(violation.getString("clbj"))) {
                        open++;
                        points += violation.getIntValue("wfjfs");
                        fine += violation.getIntValue("fkje");
                    }
                }
                icons.add(new JSONObject(true).fluentPut("id", car.getString("id")).fluentPut("clhp", car.getString("hphm"))
                        .fluentPut("cllx", car.getString("hpzl")).fluentPut("state", "3").fluentPut("kf", String.valueOf(points))
                        .fluentPut("fk", String.valueOf(fine)).fluentPut("dcl", String.valueOf(open)));
            }
        }
        icons.add(new JSONObject(true).fluentPut("state", "5"));
        return ok().fluentPut("wzcjIcon", icons).fluentPut("bottomInfo", page.getJSONArray("bottomInfo"))
                .fluentPut("pageInfo", page.getJSONObject("pageInfo"));
    }

    // ---- state ----

    JSONObject userByPhone(String phone) {
        for (Object o : data.getJSONArray("users")) {
            if (((JSONObject) o).getString("sjhm").equals(phone)) {
                return (JSONObject) o;
            }
        }
        return null;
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
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Function<Request, Object> route = routes.get(path);
        int status = route == null ? 404 : 200;
        byte[] answer;
        try {
            answer = (route == null ? "404" : JSON.toJSONString(route.apply(new Request(path, params)))).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            answer = ("error: " + e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, answer.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws IOException {
        PandaServer server = new PandaServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println("panda.server=" + server.baseUrl());
    }
}
