// Stand-in for WeChat's sign-in service (api.weixin.qq.com/sns, which WXEntryActivity reads from the setting
// wechat.sns.url), not a part of the app's server: oauth2/access_token changes the code WeChat handed the app for a
// token and the user's openid, userinfo answers a token's user with nickname and picture. A code stands for one
// WeChat user here: the same app id and code give the same openid.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class WeChatRoutes {
    /** access_token -> openid */
    final Map<String, String> tokens = new ConcurrentHashMap<>();

    WeChatRoutes(PandaServer s) {
        s.put("/sns/oauth2/access_token", this::accessToken);
        s.put("/sns/userinfo", this::userInfo);
    }

    private Object accessToken(PandaServer.Request r) {
        // Only code and appid are checked here, and a code can be traded again for a new token,
        // unlike WeChat, which also checks the secret and accepts each code once; tokens here
        // never expire despite expires_in.
        if (r.get("code").isEmpty() || r.get("appid").isEmpty()) {
            return error(40029, "invalid code");
        }
        String openid = "o" + PandaServer.md5(r.get("appid") + r.get("code")).substring(0, 27);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, openid);
        return new JSONObject(true).fluentPut("access_token", token).fluentPut("expires_in", 7200).fluentPut("openid", openid)
                .fluentPut("scope", "snsapi_userinfo");
    }

    private Object userInfo(PandaServer.Request r) {
        String openid = tokens.get(r.get("access_token"));
        if (openid == null || !openid.equals(r.get("openid"))) {
            return error(40001, "invalid credential, access_token is invalid");
        }
        return new JSONObject(true).fluentPut("openid", openid).fluentPut("nickname", "微信用户" + openid.substring(1, 5)).fluentPut("headimgurl", "");
    }

    private static JSONObject error(int code, String msg) {
        return new JSONObject(true).fluentPut("errcode", code).fluentPut("errmsg", msg);
    }
}
