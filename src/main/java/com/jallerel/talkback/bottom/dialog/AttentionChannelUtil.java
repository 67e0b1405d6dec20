/*
 * Sends a follow or unfollow request for the current room on behalf of the local user. When the
 * reply arrives, it shows the server's message and records the new state in TalkOP. It then
 * broadcasts a MyMoreVoiceChannel event marked 1 for follow or 2 for unfollow, plus an
 * AttentionStateEventType event, over EventBus.
 */
package com.jallerel.talkback.bottom.dialog;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.jallerel.talkback.async.HttpPostAsync;
import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.command.ConfigInfo;
import com.jallerel.talkback.data.AttentionStateEventType;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.utils.Util;
import com.dj.zigonglanternfestival.MyMoreVoiceChannel;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AttentionChannelUtil {

    /**
     * isAttention picks the endpoint; the room id comes from TalkOP and the user id comes from
     * Command.localUserData.
     */
    public static void attentionChannel(final boolean isAttention, final Context context) {

        String url = null;
        if (isAttention) {
            url = ConfigInfo.BASEURL_VOICE + "/api/pd/pdgz.php";//关注
        } else {
            url = ConfigInfo.BASEURL_VOICE + "/api/pd/pdqxgz.php";//取消关注
        }
        // Without room data no request is sent, and no toast or event is produced.
        if (TalkOP.getInstance(context).getRoomData() == null) {
            return;
        }
        final BasicNameValuePair roomid = new BasicNameValuePair("pdid", TalkOP.getInstance(context).getRoomData().getRoomId() + "");
        final BasicNameValuePair userid = new BasicNameValuePair("userid", Command.localUserData.getUid() + "");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(userid);
        params.add(roomid);

        final String finalUrl = url;
        HttpPostAsync post = new HttpPostAsync(context, url, params);
        post.setDataStateListener(new HttpPostAsync.PostDataStateListener() {

            @Override
            public void state(int type, String content) {
                // When TalkOP reports isPass(), the reply is dropped entirely: no toast, no state
                // change and no events.
                if(TalkOP.getInstance(context).isPass()){
                    return;
                }
                // Type 0 shows content as given; type 1 parses it as JSON; any other type is
                // ignored.
                switch (type) {
                    case 0:
                        ToastUtil.makeText(context, content, Toast.LENGTH_SHORT).show();
                        break;

                    case 1:
                        try {
                            JSONObject json = JSONObject.parseObject(content);
                            ToastUtil.makeText(context, json.get("msg").toString(), Toast.LENGTH_SHORT).show();
                            TalkOP.getInstance(context).isAttention = isAttention;
                            MyMoreVoiceChannel moreVoiceChannel = new MyMoreVoiceChannel();
                            // Follow versus unfollow is worked out again by comparing finalUrl
                            // with the follow endpoint, which gives the same answer as
                            // isAttention.
                            if (finalUrl != null && finalUrl.equals(ConfigInfo.BASEURL_VOICE + "/api/pd/pdgz.php")) {//关注
                                moreVoiceChannel.setIsGz_type(1);
                            } else {//取消关注
                                moreVoiceChannel.setIsGz_type(2);
                            }
                            moreVoiceChannel.setId(TalkOP.getInstance(context).getRoomData().getRoomId()+"");
                            sendEventBus(moreVoiceChannel);
                        } catch (Exception e) {
                            // A parse failure, or a reply without "msg", lands here before
                            // isAttention is updated.
                            Util.toastJsonError(context);
                        }
                        // Posted after the try block, so listeners get this event even when the
                        // reply could not be parsed.
                        EventBus.getDefault().post(new AttentionStateEventType());
                        break;
                }
            }
        });
        post.execute();
    }

    private static void sendEventBus(MyMoreVoiceChannel moreVoiceChannel) {
        EventBus.getDefault().post(moreVoiceChannel);
        EventBus.getDefault().post(new AttentionStateEventType());
    }
}
