/*
 * Reports the current room by posting the room id, the local user id and a report-type code to the
 * report endpoint. When the response arrives, the server's message is shown as a toast.
 */
package com.jallerel.talkback.bottom.dialog;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.jallerel.talkback.async.HttpPostAsync;
import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.command.ConfigInfo;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.utils.Util;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ComplainChannelUtil {
    /**
     * position is sent unchanged as the jblx value; if there is no room data, nothing is sent.
     */
    public static void complainChannel(final int position, final Context context){
        String url = ConfigInfo.BASEURL_VOICE + "/api/pd/pdjb.php";


        if (TalkOP.getInstance(context).getRoomData() == null) {
            return;
        }
        final BasicNameValuePair roomid = new BasicNameValuePair("pdid", TalkOP.getInstance(context).getRoomData().getRoomId() + "");
        final BasicNameValuePair userid = new BasicNameValuePair("userid", Command.localUserData.getUid() + "");
        final BasicNameValuePair jblx = new BasicNameValuePair("jblx", position + "");

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(roomid);
        params.add(userid);
        params.add(jblx);


        HttpPostAsync post = new HttpPostAsync(context, url, params);
        post.setDataStateListener(new HttpPostAsync.PostDataStateListener() {

            @Override
            public void state(int type, String content) {
                // Type 0 shows content as given; type 1 shows the "msg" field of the JSON reply;
                // other types are ignored.
                switch (type){
                    case 0:
                        ToastUtil.makeText(context, content, Toast.LENGTH_SHORT).show();
                        break;

                    case 1:
                        try {
                            JSONObject json = JSONObject.parseObject(content);
                            ToastUtil.makeText(context, json.get("msg").toString(), Toast.LENGTH_SHORT).show();

                        }catch (Exception e){
                            // Reached when the reply cannot be parsed, or when it has no "msg"
                            // field.
                            Util.toastJsonError(context);
                        }

                        break;
                }
            }
        });
        post.execute();
    }
}
