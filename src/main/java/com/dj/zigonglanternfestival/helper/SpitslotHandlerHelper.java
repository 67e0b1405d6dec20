/*
 * Sends three kinds of server request about a reported item: a complaint report, an address
 * correction and a reply. Each one builds a form-parameter list, hands it to HttpGetFromServer
 * with a state listener, and calls execute. The report flow returns its result as Handler
 * messages. The other two flows show toasts and call the listener given to the constructor. The
 * correction and reply flows rely on the listener getting status 0 with the body before status 1;
 * status 2 only shows a network-error toast.
 */
package com.dj.zigonglanternfestival.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.TalkContentSpitslotActivity;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Util;
import com.dj.zigonglanternfestival.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 爆料添加回复/修正地址
 */
public class SpitslotHandlerHelper {
    private Context context;
    private OnSpitslotPublishReplySuccessListener onSpitslotPublishReplySuccessListener;
    /**
     * Holds the body parsed by publishReply between its status 0 and status 1 callbacks. All
     * publishReply calls on this instance share it, so a later request's body can replace an
     * earlier one before that one reaches status 1.
     */
    private JSONObject jsonString;

    /**
     * The listener may be null; both places that call it check for null first.
     */
    public SpitslotHandlerHelper(Context context, OnSpitslotPublishReplySuccessListener onSpitslotPublishReplySuccessListener) {
        this.context = context;
        this.onSpitslotPublishReplySuccessListener = onSpitslotPublishReplySuccessListener;
    }

    /***
     * 爆料投诉举报
     * @param id widgetid
     */
    public void repertClickOperation(String id, final Handler mHandler) {
        // Credentials are read from the "Panda_DATA" preferences; if they are missing, empty
        // strings are sent as they are.
        SharedPreferences mPreferences = context.getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
        String phone = mPreferences.getString("WEIBO_PHONE", "");
        String pass = mPreferences.getString("WEIBO_PASSWORD", "");
        int appVersion = 0;
        // If the package lookup throws, version stays 0 and is still sent.
        try {
            appVersion = context.getPackageManager().getPackageInfo(Utils.getVerName(context), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        final List<BasicNameValuePair> params = new ArrayList<>();
        // Appending "" turns a null id into the text "null" rather than throwing.
        params.add(new BasicNameValuePair("page_widgetid", id + ""));
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("pass", pass));
        params.add(new BasicNameValuePair("device", "1"));
        params.add(new BasicNameValuePair("version", String.valueOf(appVersion)));
        HttpGetFromServer getRepertUrl = new HttpGetFromServer(context, ZiGongConfig.BASEURL + "/user_api/zigong/complaints.php", params);
        getRepertUrl.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int status, String info) {
                // In this flow the body arrives with status 1 and is parsed in the same step, not
                // held from a status 0 callback.
                switch (status) {
                    case 1:
                        try {
                            JSONObject jsonObject = new JSONObject(info);
                            boolean state = jsonObject.getBoolean("state");
                            // The Handler gets only the "msg" text as obj. A missing "msg" key, or
                            // a missing or non-boolean "state", throws and sends
                            // WHAT_REPORT_EXECEPTION instead.
                            Message message = mHandler.obtainMessage(TalkContentSpitslotActivity.WHAT_REPORT_RETURN, jsonObject.getString("msg"));
                            mHandler.sendMessage(message);
                        } catch (Exception e) {
                            try {
                                mHandler.sendEmptyMessage(TalkContentSpitslotActivity.WHAT_REPORT_EXECEPTION);
                                e.printStackTrace();
                            } catch (Exception f) {
                                f.printStackTrace();
                                ToastUtil.makeText(context, context.getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 2:
                        try {
                            // Status 2 carries no usable body, so the Handler gets only the error
                            // code.
                            mHandler.sendEmptyMessage(TalkContentSpitslotActivity.WHAT_REPORT_ERROR);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Starts the request; the listener is called later with the status codes handled above.
        getRepertUrl.execute();
    }

    /***
     * 爆料错误位置提交
     * @param illegalId 爆料ID
     * @param addr 错误地址
     * @param gps gps坐标
     * @param is_my 是为自己修改
     */
    public void errorLocationUpdateRequest(String illegalId, String addr, String gps, String is_my) {
        String url = ZiGongConfig.BASEURL+"/api50/illegaladdr/illegal_correction.php";
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("illegal_id", illegalId));
        params.add(new BasicNameValuePair("addr", addr));
        params.add(new BasicNameValuePair("GPS", gps));
        params.add(new BasicNameValuePair("is_my", is_my));
        // Unlike the report flow, this uses the four-argument constructor with the true flag, as
        // publishReply does.
        HttpGetFromServer getVersionCode = new HttpGetFromServer(context, url, true, params);
        getVersionCode.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            // This listener-local field shadows the class field, so each correction keeps its own
            // parsed body and never touches publishReply's shared state.
            JSONObject jsonString = null;

            @Override
            public void state(int status, String info) {
                switch (status) {
                    // response body arrives first and is parsed here
                    case 0:
                        try {
                            // If parsing fails the field stays null, and the status 1 branch then
                            // ends in its catch block.
                            jsonString = new JSONObject(info);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // request finished: report the parsed result
                    case 1:
                        try {
                            ToastUtil.makeText(context, jsonString.get("msg") + "", Toast.LENGTH_SHORT).show();
                            if (null != onSpitslotPublishReplySuccessListener) {
                                // The state value is turned into text and then into a boolean, so
                                // both JSON true and the string "true" give true; any other value,
                                // such as "1", gives false.
                                onSpitslotPublishReplySuccessListener.OnErrorLocationUpdateSucccess(Boolean.parseBoolean((jsonString.get("state").toString())));
                            }
                        } catch (Exception e) {
                            // A missing key or absent body is only printed; no callback is made in
                            // that case.
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        getVersionCode.execute();
    }

    /***
     * 爆料添加回复
     */
    public void publishReply(final String name, final String atName, final String url, int reply_id) {
        // Null or empty reply text shows a prompt toast and sends no request.
        if (name == null || name.equals("")) {
            ToastUtil.makeText(context, "请输入回复内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // Phone and password come from the map returned by Util; a missing entry becomes the text
        // "null" when "" is appended below.
        HashMap<String, String> mShareUserInfo = Util.getSharedPreferencesMap(context);
        String shareReNum = mShareUserInfo.get("userName");
        String shareRePass = mShareUserInfo.get("passWord");
        // The user's own name is used only when atName is non-empty, as getSendContent shows.
        String name_BoLiao = SharedPreferencesUtil.getString("WEIBO_USERNAME");
        int appVersion = 0;
        try {
            // If the package lookup fails, version stays 0.
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        final List<BasicNameValuePair> params = new ArrayList<>();
        // The composed text is final so that the success callback can pass on exactly what was
        // sent.
        final String finalSendConent = getSendContent(name, name_BoLiao, atName);
        params.add(new BasicNameValuePair("content", finalSendConent));
        // The same reply_id value is sent both as page_widgetid and as topicid.
        params.add(new BasicNameValuePair("page_widgetid", reply_id + ""));
        params.add(new BasicNameValuePair("topicid", reply_id + ""));
        params.add(new BasicNameValuePair("phone", shareReNum + ""));
        params.add(new BasicNameValuePair("pass", shareRePass + ""));
        params.add(new BasicNameValuePair("device", "1"));
        params.add(new BasicNameValuePair("version", String.valueOf(appVersion)));
        HttpGetFromServer getVersionCode = new HttpGetFromServer(context, url, true, params);
        getVersionCode.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int status, String info) {
                switch (status) {
                    // response body arrives first and is parsed here
                    case 0:
                        try {
                            // This writes the shared class field, not a local variable, so the
                            // status 1 branch reads whatever body was stored last.
                            jsonString = new JSONObject(info);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT)
                                    .show();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                    // request finished: report the parsed result
                    case 1:
                        try {
                            // With no parsed body, neither a toast nor a callback happens.
                            if (null == jsonString) {
                                return;
                            }
                            // The comparison is with the string "false", so only a state equal to
                            // that string takes this branch; every other value goes to the success
                            // branch.
                            if ("false".equals(jsonString.get("state"))) {
                                ToastUtil.makeText(context, jsonString.get("msg") + "", Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                ToastUtil.makeText(context, jsonString.get("msg") + "", Toast.LENGTH_SHORT)
                                        .show();
                                // A missing "reply_id" throws after the toast has already shown,
                                // so the callback is skipped.
                                String reply_id = jsonString.get("reply_id").toString();
                                if (null != onSpitslotPublishReplySuccessListener) {
                                    onSpitslotPublishReplySuccessListener.OnSpitslotPublishReplySuccess(finalSendConent, reply_id);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        getVersionCode.execute();
    }

    /**
     * name:回复的内容
     * nameATWho:被@的用户名称
     * name_BoLiao:自己的名称
     */
    private String getSendContent(String name, String name_BoLiao, String nameATWho) {
        // Without an @-target the content is the raw text. Example: name "ok", own name "U",
        // target "V" gives "UV：ok". A null own name puts the text "null" in front.
        String sendConent = name;
        if (!TextUtils.isEmpty(nameATWho)) {
            sendConent = name_BoLiao + nameATWho + "：" + name;
        }
        return sendConent;
    }

    /**
     * Callbacks made on the HttpGetFromServer listener path once a reply or a correction request
     * has finished.
     */
    public interface OnSpitslotPublishReplySuccessListener {
        /**
         * 爆料回复成功
         *
         * @param content
         * @param reply_id
         */
        void OnSpitslotPublishReplySuccess(String content, String reply_id);

        /**
         * Receives the correction's "state" value after it has been turned into a boolean.
         */
        void OnErrorLocationUpdateSucccess(boolean state);
    }
}
