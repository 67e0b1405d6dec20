/*
 * Sends a tapped voice-chat channel entry to the right screen, and leaves a talk room. The
 * Context-first overload and jumpToVoiceChannelNew first save whether the channel is official
 * under "is_official" in shared preferences. Depending on the entry's type, navigation then builds
 * a VideoTalkInfo for the talk-channel activity, or wraps the channel id in a GGList and hands it
 * to AdvertisementJump or Utils.jumpActivity.
 */
package com.dalvebex.panda.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.Toast;

import com.jallerel.talkback.data.AnchorwomanCloseLiveStateEntity;
import com.jallerel.talkback.function.TalkOP;
import com.dj.zigonglanternfestival.info.EachChatChannelListEntity;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.MyVioceChannelListEntity;
import com.dj.zigonglanternfestival.info.VideoTalkInfo;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;

import de.greenrobot.event.EventBus;

public class VoiceChatUtils {


    /**
     * Detaches the TalkOP callback before leaving the room, then posts
     * AnchorwomanCloseLiveStateEntity on the default EventBus so subscribers learn the room was
     * left.
     */
    public static void exitRoom(Context context){
        TalkOP.getInstance(context).setCallBack(null);
        TalkOP.getInstance(context).exitRoom();
        EventBus.getDefault().post(new AnchorwomanCloseLiveStateEntity());
    }

    /**
     * 进入聊天频道
     */
    public static void jumpToVoiceChannel(AdapterView<?> view, int pos,Context context) {
        // The adapter must be backed by LBEntity items for this cast. The call resolves to the
        // entity-first, GGList-based overload, not to the Context-first one.
        MyVioceChannelListEntity.LBEntity lbEntity = (MyVioceChannelListEntity.LBEntity) view.getAdapter().getItem(pos);
        jumpToVoiceChannel(lbEntity, context);
    }

    /**
     * 进入聊天频道
     */
    public static void jumpToVoiceChannel(Context context, MyVioceChannelListEntity.LBEntity entity) {

        // Saves "1" only when is_official is exactly "1"; null, empty or any other value saves
        // "0".
        if (!TextUtils.isEmpty(entity.getIs_official())&&entity.getIs_official().equals("1")){
            com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString("is_official","1");
        }else{
            com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString("is_official","0");
        }
        // Type "0" copies the channel fields into a VideoTalkInfo and opens the talk-channel
        // activity, showing a short toast if that throws. Every other type, including null or
        // empty, is passed to Utils.jumpActivity with the entity itself.
        if (!TextUtils.isEmpty(entity.getType())&&entity.getType().equals("0")){
            try {
                VideoTalkInfo inf = new VideoTalkInfo();

                inf.setGzzs(entity.getGzzs());
                inf.setMc(entity.getMc());
                inf.setId(entity.getId());
                inf.setSfmm(entity.getSfmm());
                inf.setSfsqjr(entity.getSfsqjr());
                inf.setSm(entity.getSm());
                inf.setTb(entity.getTb());
                inf.setTcp_service_ip(entity.getTcp_service_ip());
                inf.setTcp_service_port(entity.getTcp_service_port());
                inf.setZxzs(entity.getZxzs());

                AdvertisementJump.jumpToTalkChannelActivity(context,inf);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.makeText(context, "数据出错", Toast.LENGTH_SHORT).show();
            }
        }else {
            Utils.jumpActivity(context, null,entity);
        }
    }

    public static void jumpToVoiceChannelNew(EachChatChannelListEntity.LBEntity entity,Context context) {
        if (!TextUtils.isEmpty(entity.getIs_official())&&entity.getIs_official().equals("1")){
            com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString("is_official","1");
        }else{
            com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString("is_official","0");
        }
        // Always navigates by the entry's id with ht_type "2", whatever the entry's type.
        GGList ggList=new GGList();
        ggList.setHt_id(entity.getId());
        ggList.setHt_type("2");
        AdvertisementJump.jumpActivity(context,"",ggList);
    }

    public static void jumpToVoiceChannel(MyVioceChannelListEntity.LBEntity entity, Context context){
        // Leaves is_official untouched and calls getType() unchecked, so the entity must carry a
        // type. Type "0" opens by id with ht_type "2"; other types forward the entry's own ht_id,
        // ht_type and wap_link.
        if (entity.getType().equals("0")){
            try {
                GGList ggList=new GGList();
                ggList.setHt_id(entity.getId());
                ggList.setHt_type("2");
                AdvertisementJump.jumpActivity(context,"",ggList);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.makeText(context, "数据出错", Toast.LENGTH_SHORT).show();
            }
        }else {
            GGList ggList=new GGList();
            ggList.setHt_id(entity.getHt_id());
            ggList.setHt_type(entity.getHt_type());
            ggList.setWap_link(entity.getWap_link());
            Utils.jumpActivity(context, null,ggList);
        }
    }
}
