/*
 * Sends a praise request for the current room and shows the server's reply as a toast. Repeats are
 * blocked on the client by putting a fixed key into TalkOP's praise list before anything is sent.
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

public class PraiseChannelUtil {
    /**
     * Later calls see the key and only show the "already praised" toast.
     */
    public static void praiseChannel(final Context context){
        ArrayList<Integer> arrayList = TalkOP.getInstance(context).getPraiseUserList();
        Integer praiseKey = -1;
        if(arrayList.contains(praiseKey)){
            ToastUtil.makeText(context, "你已对该频道点过赞", Toast.LENGTH_SHORT).show();
            return;
        }else {
            // The key is added before the room check and before the request, so a call with no
            // room data, or whose request fails, still blocks later calls for as long as that list
            // keeps it.
            TalkOP.getInstance(context).getPraiseUserList().add(praiseKey);
        }
        String url = ConfigInfo.BASEURL_VOICE + "/api/pd/pddz.php";//赞
        if(TalkOP.getInstance(context).getRoomData() == null){
            return;
        }
        final BasicNameValuePair roomid = new BasicNameValuePair("pdid", TalkOP.getInstance(context).getRoomData().getRoomId()+"");
        final BasicNameValuePair userid = new BasicNameValuePair("userid", Command.localUserData.getUid()+"");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(userid);
        params.add(roomid);

        HttpPostAsync post = new HttpPostAsync(context,url,params);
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
                            Util.toastJsonError(context);
                        }

                        break;
                }
            }
        });
        post.execute();
    }

}
