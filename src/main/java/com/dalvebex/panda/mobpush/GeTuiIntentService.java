/*
 * Receives Getui push SDK callbacks for this app. A pass-through message is acknowledged with a
 * feedback message and triggers a fetch of push messages through GetPushMessage; when its payload
 * text equals a string resource, a static counter goes up. A newly issued client id is reported to
 * the server along with the stored phone, then saved to preferences. Clicking a notification opens
 * the message center host activity. Command results are dispatched by action code to helpers that
 * map the SDK's result code to a string resource and log it; the other callbacks only log.
 */
package com.dalvebex.panda.mobpush;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.dalvebex.panda.R;
import com.dalvebex.panda.advertisement.jump.GetPushMessage;
import com.dalvebex.panda.slidingmean.fragment.NewMessageCenterFragment;
import com.dalvebex.panda.slidingmean.fragment.OneFragmentForNewCenterActivity;
import com.dalvebex.panda.utils.GeTuiHttpUtil;

/**
 * 继承 GTIntentService 接受来自个推的消息<br> <br>
 * onReceiveMessageData 处理透传消息<br> onReceiveClientId 接收 cid <br> onReceiveOnlineState cid 离线上线通知<br> onReceiveCommandResult
 * 各种事件处理回执 <br>
 */
public class GeTuiIntentService extends GTIntentService {

    private static final String TAG = GeTuiIntentService.class.getSimpleName();

    /**
     * Static, so the count lasts for the process rather than for one service instance; it is
     * incremented in onReceiveMessageData and not reset there.
     */
    private static int cnt = 0;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d(TAG, "onReceiveServicePid -> " + pid);
    }

    /**
     * 处理透传消息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid(); 
        String taskid = msg.getTaskId(); // 任务的唯一标识, 可用于判断是否有重复任务 
        String messageid = msg.getMessageId(); // 消息的唯一标识, 可用于判断是否有重复消息 
        byte[] payload = msg.getPayload(); // 消息内容 
        String pkg = msg.getPkgName(); // 消息来源 可用于区分各个不同的推送SDK 
        String cid = msg.getClientId(); // 本机 cid 
        
        // 发送上行消息结果反馈
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        Log.d(TAG,"call sendFeedbackMessage = " + (result ? "success" : "failed"));
        Log.d(TAG, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = "+ messageid + "\npkg = " + pkg+ "\ncid = " + cid);
        
        // 获取推送消息
        GetPushMessage.getPushMessages(context, true, null);

        if (payload == null) {
            Log.e(TAG, "receiver payload = null");
        } else {
            // Decodes with the platform default charset, which is UTF-8 on Android.
            String data = new String(payload);
            Log.d(TAG, "receiver payload = " + data);
          
            // Exact string equality, so extra whitespace or a different case does not count.
            if(data.equals(getResources().getString(R.string.push_transmission_data))){
            	cnt++;
            }
            
       
        }

        Log.d(TAG, "----------------------------------------------------------------------------------------------");
    }

    /**
     * 接收 cid, 上报服务器并保存
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        // The server is told about the client id before it is saved locally; with no stored
        // WEIBO_PHONE an empty phone is sent.
        GeTuiHttpUtil.requestHttp(context, SharedPreferencesUtil.getString("WEIBO_PHONE", ""), clientid);
        SharedPreferencesUtil.saveString("GE_TUI_PUSH_UID", clientid);
    }

    /**
     * cid 离线上线通知
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    /**
     * 各种事件处理回执
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);

        // The action decides which subclass the message is cast to: 10009 to SetTagCmdMessage,
        // 10010 to BindAliasCmdMessage, 10011 to UnBindAliasCmdMessage and 10006 to
        // FeedbackCmdMessage; any other action is only logged above.
        int action = cmdMessage.getAction();

        if (action == 10009) {
            setTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10010) {
            bindAliasResult((BindAliasCmdMessage) cmdMessage);
        } else if (action == 10011) {
            unbindAliasResult((UnBindAliasCmdMessage) cmdMessage);
        } else if ((action == 10006)) {
            feedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    /**
     * 通知到达
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        // Only logs the arrival; opening the message center happens in
        // onNotificationMessageClicked.
        Log.d(TAG, "onNotificationMessageArrived -> " + "appid = " + msg.getAppid() + "\ntaskid = " + msg.getTaskId() + "\nmessageid = " + msg.getMessageId() + "\npkg = " + msg.getPkgName()
                + "\ncid = " + msg.getClientId() + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
    }

    /**
     * 通知点击, 打开消息中心
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        Log.d(TAG, "onNotificationMessageClicked -> " + "appid = " + msg.getAppid() + "\ntaskid = " + msg.getTaskId() + "\nmessageid = " + msg.getMessageId() + "\npkg = " + msg.getPkgName() + "\ncid = "
                + msg.getClientId() + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
        Intent intent = new Intent();
        intent.setClass(context, OneFragmentForNewCenterActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
        // context rather than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The host activity receives the title, a contansct_add_more flag and the canonical class
        // name of NewMessageCenterFragment as extras.
        intent.putExtra("FRAGMENT_TITLE", "消息");
        intent.putExtra("contansct_add_more", true);
        intent.putExtra("FRAGMENT_CLASS_NAME", NewMessageCenterFragment.class.getCanonicalName());
        context.startActivity(intent);

    }

    private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        // Starts from the unknown-exception text, so any code not listed keeps it: code "20003"
        // selects add_tag_error_repeat, while "99999" stays unknown. Integer.valueOf throws
        // NumberFormatException for a null or non-numeric code, and that exception escapes
        // onReceiveCommandResult.
        int text = R.string.add_tag_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.add_tag_success;
                break;
            case 20001:
                text = R.string.add_tag_error_count;
                break;
            case 20002:
                text = R.string.add_tag_error_frequency;
                break;
            case 20003:
                text = R.string.add_tag_error_repeat;
                break;
            case 20004:
                text = R.string.add_tag_error_unbind;
                break;
            case 20005:
                text = R.string.add_tag_unknown_exception;
                break;
            case 20006:
                text = R.string.add_tag_error_null;
                break;
            case 20008:
                text = R.string.add_tag_error_not_online;
                break;
            case 20009:
                text = R.string.add_tag_error_black_list;
                break;
            case 20010:
                text = R.string.add_tag_error_exceed;
                break;
            default:
                break;
        }

        // getResources() resolves the chosen id to text for the log line only; nothing is shown to
        // the user.
        Log.d(TAG, "settag result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    private void bindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {
        String sn = bindAliasCmdMessage.getSn();
        String code = bindAliasCmdMessage.getCode();

        // Same pattern as setTagResult with the bind-alias table: code "30005" selects
        // bind_alias_error_cid_lost, and an unlisted code such as "30004" keeps the
        // unknown-exception text.
        int text = R.string.bind_alias_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.bind_alias_success;
                break;
            case 30001:
                text = R.string.bind_alias_error_frequency;
                break;
            case 30002:
                text = R.string.bind_alias_error_param_error;
                break;
            case 30003:
                text = R.string.bind_alias_error_request_filter;
                break;
            case 30005:
                text = R.string.bind_alias_error_cid_lost;
                break;
            case 30006:
                text = R.string.bind_alias_error_connect_lost;
                break;
            case 30007:
                text = R.string.bind_alias_error_alias_invalid;
                break;
            case 30008:
                text = R.string.bind_alias_error_sn_invalid;
                break;
            default:
                break;
        }

        Log.d(TAG, "bindAlias result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    private void unbindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMessage) {
        String sn = unBindAliasCmdMessage.getSn();
        String code = unBindAliasCmdMessage.getCode();

        // Matches bindAliasResult code for code but picks the unbind_alias strings, so the two
        // tables have to be changed together when codes change.
        int text = R.string.unbind_alias_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.unbind_alias_success;
                break;
            case 30001:
                text = R.string.unbind_alias_error_frequency;
                break;
            case 30002:
                text = R.string.unbind_alias_error_param_error;
                break;
            case 30003:
                text = R.string.unbind_alias_error_request_filter;
                break;
            case 30005:
                text = R.string.unbind_alias_error_cid_lost;
                break;
            case 30006:
                text = R.string.unbind_alias_error_connect_lost;
                break;
            case 30007:
                text = R.string.unbind_alias_error_alias_invalid;
                break;
            case 30008:
                text = R.string.unbind_alias_error_sn_invalid;
                break;
            default:
                break;
        }

        Log.d(TAG, "unbindAlias result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        // Logged under the onReceiveCommandResult label rather than a feedback one, and none of
        // these fields changes app state.
        Log.d(TAG, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = "
                + timestamp);
    }

}
