// Stand-in server, accounts: random numbers and SMS codes, register, login helpers, forgotten and changed
// password, bound phone, third-party (WeChat 102 / Alipay 103) binding, account cancel, profile and invite code.
// No SMS leaves this machine: a code is kept in the state (smsCodes) and printed on the server's output.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import static server.PandaServer.fail;
import static server.PandaServer.needLogin;
import static server.PandaServer.ok;

class AccountRoutes {
    private final PandaServer s;
    /** uuid -> last random number handed out (get_rand.php); SMS requests sign with it */
    final Map<String, String> rands = new ConcurrentHashMap<>();
    /** phone -> last SMS code sent to it */
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Random random = new Random();

    AccountRoutes(PandaServer s) {
        this.s = s;
        String api = "/login/panda_api_new1/";
        s.put(api + "get_rand.php", this::rand);
        s.put(api + "phone_code.php", r -> smsCode(r, r.get("panda_phone"), false));
        s.put("/panda_api_new/phone_code.php", r -> smsCode(r, r.get("panda_phone"), false));
        s.put(api + "phone_code_new.php", r -> smsCode(r, r.get("panda_phone"), null));
        s.put(api + "phone_code_forget_password.php", r -> smsCode(r, r.get("panda_phone"), true));
        s.put("/panda_api_new/phone_code_forget_password.php", r -> smsCode(r, r.get("panda_phone"), true));
        s.put(api + "phone_code_change_phone.php", r -> smsCode(r, r.get("set_phone"), r.get("panda_phone"), false));
        s.put("/api30/yh/zcyz.php", this::phoneFree);
        s.put(api + "sign_up.php", this::signUp);
        s.put(api + "forget_password.php", this::forgetPassword);
        s.put("/panda_api_new/forget_password.php", this::forgetPassword);
        s.put(api + "change_password.php", this::changePassword);
        s.put(api + "set_phone.php", this::setPhone);
        s.put(api + "user_third_bind.php", this::thirdBind);
        s.put("/user_api/cancel.php", this::cancel);
        s.put("/panda_api_new/set.php", this::set);
        s.put("/api30/yh/sctx.php", this::avatar);
        s.put("/api30/yh/xgjymm.php", this::tradePassword);
        s.put("/api30/yh/yqyjh.php", this::inviter);
    }

    /** The number the next SMS request of this device signs with (singlekey = md5(phone + uuid + randnum)). */
    private Object rand(PandaServer.Request r) {
        String n = String.valueOf(100000 + random.nextInt(900000));
        rands.put(r.get("uuid"), n);
        return ok().fluentPut("randnum", n);
    }

    /** registered: true = the phone must have an account, false = must not, null = either. */
    private Object smsCode(PandaServer.Request r, String phone, Boolean registered) {
        return smsCode(r, phone, phone, registered);
    }

    /** signPhone: the phone the singlekey is made with (the account's current phone when changing it, Utils.GetYZM). */
    private Object smsCode(PandaServer.Request r, String phone, String signPhone, Boolean registered) {
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        }
        String rand = rands.get(r.get("uuid"));
        if (rand == null || !PandaServer.md5(signPhone + r.get("uuid") + rand).equals(r.get("singlekey"))) {
            return fail("请求已失效，请重试");
        }
        boolean exists = s.userByPhone(phone) != null;
        if (registered != null && registered && !exists) {
            return fail("该手机号码没有注册");
        }
        if (registered != null && !registered && exists) {
            return fail("该手机号已注册");
        }
        rands.remove(r.get("uuid"));
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone, code);
        System.out.println("panda.server sms " + phone + " " + code);
        return ok().fluentPut("msg", "验证码已发送，请注意查收");
    }

    /** The code last sent to a phone (for tests and the console). */
    String codeOf(String phone) {
        return smsCodes.get(phone);
    }

    private boolean codeOk(String phone, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(phone));
    }

    /** state true: the phone is free; false: it has an account. */
    private Object phoneFree(PandaServer.Request r) {
        return s.userByPhone(r.get("phone")) == null ? ok().fluentPut("msg", "该手机号可以注册") : fail("该手机号已注册");
    }

    private Object signUp(PandaServer.Request r) {
        String phone = r.get("panda_phone");
        if (s.userByPhone(phone) != null) {
            return fail("该手机号已注册");
        }
        if (!codeOk(phone, r.get("code"))) {
            return fail("验证码错误");
        }
        if (r.get("panda_pass").isEmpty()) {
            return fail("密码不能为空");
        }
        smsCodes.remove(phone);
        newUser(phone, r.get("panda_pass"), "熊猫" + phone.substring(7), "");
        return ok().fluentPut("msg", "注册成功");
    }

    JSONObject newUser(String phone, String pwd, String nicheng, String avatar) {
        String uid = s.nextId();
        JSONObject user = new JSONObject(true).fluentPut("uid", uid).fluentPut("sjhm", phone).fluentPut("pwd", pwd)
                .fluentPut("nicheng", nicheng).fluentPut("touxiang", avatar).fluentPut("sex", "1").fluentPut("signature", "")
                .fluentPut("youxiang", "").fluentPut("yypd", "0").fluentPut("yqm", "PD" + uid).fluentPut("jf", 0);
        s.list("users").add(user);
        return user;
    }

    private Object forgetPassword(PandaServer.Request r) {
        JSONObject user = s.userByPhone(r.get("panda_phone"));
        if (user == null) {
            return fail("该手机号码没有注册");
        }
        if (!codeOk(user.getString("sjhm"), r.get("code"))) {
            return fail("验证码错误");
        }
        smsCodes.remove(user.getString("sjhm"));
        user.put("pwd", r.get("new_pass"));
        return ok().fluentPut("msg", "密码重置成功，请使用新密码登录");
    }

    /** old_pass may be empty only for an account that has no password yet (third-party first login). */
    private Object changePassword(PandaServer.Request r) {
        JSONObject user = s.userOf(r);
        if (user == null) {
            return needLogin();
        }
        String pwd = user.getString("pwd");
        if (pwd != null && !pwd.isEmpty() && !pwd.equals(r.get("old_pass"))) {
            return fail("当前密码错误");
        }
        if (r.get("new_pass").isEmpty()) {
            return fail("新密码不能为空");
        }
        user.put("pwd", r.get("new_pass"));
        return ok().fluentPut("msg", "密码修改成功");
    }

    private Object setPhone(PandaServer.Request r) {
        JSONObject user = s.userOf(r);
        if (user == null) {
            return needLogin();
        }
        String phone = r.get("set_phone");
        JSONObject other = s.userByPhone(phone);
        if (other != null && other != user) {
            return fail("该手机号已注册");
        }
        if (!codeOk(phone, r.get("code"))) {
            return fail("验证码错误");
        }
        smsCodes.remove(phone);
        user.put("sjhm", phone);
        return ok().fluentPut("msg", "手机号修改成功");
    }

    /**
     * bind 1: does the third-party account still need a phone (true) or is it bound (false); 2: bind it to a phone by SMS
     * code (the phone's account, or a new one); 3: which ids are bound to me; 4: unbind; 5: bind to me.
     */
    private Object thirdBind(PandaServer.Request r) {
        String zcly = r.get("zcly");
        String field = "102".equals(zcly) ? "wx_id" : "zfb_id";
        String thirdId = r.get("third_id");
        switch (r.get("bind")) {
            case "1":
                return s.userByThirdId(zcly, thirdId) == null ? ok().fluentPut("msg", "请绑定手机号") : fail("已绑定");
            case "2": {
                String phone = r.get("phone");
                if (thirdId.isEmpty()) {
                    return fail("授权信息无效");
                }
                if (!codeOk(phone, r.get("code"))) {
                    return fail("验证码错误");
                }
                JSONObject user = s.userByPhone(phone);
                if (user == null) {
                    user = newUser(phone, "", r.get("nicheng").isEmpty() ? "熊猫" + phone.substring(7) : r.get("nicheng"), r.get("tx"));
                } else if (user.getString(field) != null && !user.getString(field).isEmpty()) {
                    return fail("该手机号已绑定其他账号");
                }
                smsCodes.remove(phone);
                user.put(field, thirdId);
                return ok().fluentPut("msg", "绑定成功");
            }
            case "3": {
                JSONObject user = s.userOf(r);
                if (user == null) {
                    return needLogin();
                }
                return ok().fluentPut("wx_bind", nz(user.getString("wx_id"))).fluentPut("zfb_bind", nz(user.getString("zfb_id")));
            }
            case "4": {
                JSONObject user = s.userOf(r);
                if (user == null) {
                    return needLogin();
                }
                if (user.getString(field) == null || user.getString(field).isEmpty()) {
                    return fail("尚未绑定");
                }
                user.put(field, "");
                return ok().fluentPut("msg", "解绑成功").fluentPut("wx_bind", nz(user.getString("wx_id")))
                        .fluentPut("zfb_bind", nz(user.getString("zfb_id")));
            }
            case "5": {
                JSONObject user = s.userOf(r);
                if (user == null) {
                    return needLogin();
                }
                JSONObject other = s.userByThirdId(zcly, thirdId);
                if (thirdId.isEmpty() || (other != null && other != user)) {
                    return fail("该第三方账号已绑定其他账号");
                }
                user.put(field, thirdId);
                return ok().fluentPut("msg", "绑定成功");
            }
            default:
                return fail("参数错误");
        }
    }

    private static String nz(String v) {
        return v == null ? "" : v;
    }

    /**
     * op=check: three conditions (zt "1" = not met): the account is safe, no payment in progress, no car or driving
     * licence bound. op=cancel: removes the account when all are met.
     */
    private Object cancel(PandaServer.Request r) {
        JSONObject user = s.userOf(r);
        if (user == null) {
            return needLogin();
        }
        String uid = user.getString("uid");
        if (!PandaServer.md5(r.get("token") + "SIGN_SALT_PLACEHOLDER").equals(r.get("sign"))) {
            return fail("签名错误");
        }
        boolean paying = false;
        for (Object o : s.list("orders")) {
            JSONObject order = (JSONObject) o;
            // an unpaid order of the last 30 minutes is a payment in progress
            paying |= uid.equals(order.getString("uid")) && "0".equals(order.getString("paid"))
                    && order.getString("time").compareTo(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new java.util.Date(System.currentTimeMillis() - 30 * 60000L))) >= 0;
        }
        boolean bound = !s.carsOf(uid).isEmpty() || s.find("drivers", "uid", uid) != null;
        JSONArray conditions = new JSONArray();
        // the account's safety (zt "0" safe) is a switch of the real server: always safe here
        conditions.add(new JSONObject(true).fluentPut("zt", "0").fluentPut("msg", "账号处于安全状态"));
        conditions.add(new JSONObject(true).fluentPut("zt", paying ? "1" : "0").fluentPut("msg", paying ? "账号下有未完成的缴款订单" : "无未完成的订单"));
        conditions.add(new JSONObject(true).fluentPut("zt", bound ? "1" : "0").fluentPut("msg", bound ? "请先解除车辆和驾驶证绑定" : "已解除车辆和驾驶证绑定"));
        if ("check".equals(r.get("op"))) {
            return ok().fluentPut("data", conditions);
        }
        if (paying || bound) {
            return fail("不满足注销条件");
        }
        s.list("users").remove(user);
        s.dropTokens(uid);
        return ok().fluentPut("msg", "账号已注销");
    }

    /**
     * Profile fields: name (nickname), signature, email, sex, sr (age), wzxs (position shown) and the privacy switches; head
     * (the older profile screen's avatar, AsyncUpdateHead) a base64 JPEG, answered with its URL as icon. The older screens
     * send phone + pass in place of a token.
     */
    private Object set(PandaServer.Request r) {
        JSONObject user = s.userOrPass(r);
        if (user == null) {
            return needLogin();
        }
        if (r.params.containsKey("name")) {
            String name = r.get("name").trim();
            if (name.isEmpty() || name.length() > 16) {
                return fail("昵称长度应为1-16个字");
            }
            for (Object o : s.list("users")) {
                if (o != user && name.equals(((JSONObject) o).getString("nicheng"))) {
                    return fail("该昵称已被使用");
                }
            }
            user.put("nicheng", name);
        }
        if (r.params.containsKey("email")) {
            if (!r.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return fail("邮箱格式不正确");
            }
            user.put("youxiang", r.get("email"));
        }
        String[][] fields = {{"signature", "signature"}, {"sex", "sex"}, {"sr", "sr"}, {"wzxs", "wzxs"}, {"bcyclsj", "bcyclsj"},
                {"szdxtx", "szdxtx"}, {"bczjsbjg", "bczjsbjg"}};
        for (String[] f : fields) {
            if (r.params.containsKey(f[0])) {
                user.put(f[1], r.get(f[0]));
            }
        }
        if (!r.get("head").isEmpty()) {
            user.put("touxiang", s.store("files/" + s.nextId() + ".jpg", java.util.Base64.getMimeDecoder().decode(r.get("head"))));
            return ok().fluentPut("msg", "头像设置成功").fluentPut("icon", user.getString("touxiang"));
        }
        return ok().fluentPut("msg", "修改成功");
    }

    private Object avatar(PandaServer.Request r) {
        JSONObject user = s.userOf(r);
        if (user == null) {
            return needLogin();
        }
        String tx = r.get("tx");
        if (tx.isEmpty()) {
            tx = s.storeFirstFile(r);
        }
        if (tx.isEmpty()) {
            return fail("头像上传失败");
        }
        user.put("touxiang", tx);
        return ok().fluentPut("msg", "头像设置成功").fluentPut("icon", tx).fluentPut("content", tx);
    }

    /** Trade password: jmm (old, empty when none set yet) -> xmm. */
    private Object tradePassword(PandaServer.Request r) {
        JSONObject user = s.userOf(r);
        if (user == null) {
            return needLogin();
        }
        String old = user.getString("jymm");
        if (old != null && !old.isEmpty() && !old.equals(r.get("jmm"))) {
            return fail("原交易密码错误");
        }
        if (r.get("xmm").isEmpty()) {
            return fail("新交易密码不能为空");
        }
        user.put("jymm", r.get("xmm"));
        return ok().fluentPut("msg", "交易密码修改成功");
    }

    /** The inviter's code (yqm of another user), once per account; the inviter earns points. */
    private Object inviter(PandaServer.Request r) {
        JSONObject user = s.userOf(r);
        if (user == null) {
            return needLogin();
        }
        if (user.getString("inviter") != null && !user.getString("inviter").isEmpty()) {
            return fail("您已填写过邀请码");
        }
        // yjh: the inviter's 云驾号 (the uid the app shows in 账号与安全), or their invite code or phone
        JSONObject inviter = s.find("users", "uid", r.get("yjh").trim());
        if (inviter == null) {
            inviter = s.find("users", "yqm", r.get("yjh").trim());
        }
        if (inviter == null) {
            inviter = s.userByPhone(r.get("yjh").trim());
        }
        if (inviter == null || inviter == user) {
            return fail("邀请码无效");
        }
        user.put("inviter", r.get("yjh").trim());
        s.points(inviter, 50, "邀请好友");
        return ok().fluentPut("msg", "邀请码填写成功");
    }
}
