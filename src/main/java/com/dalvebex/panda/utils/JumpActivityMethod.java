/*
 * Opens the single-chat screen for another user from three entry points, and sends the user to the
 * re-login screen. jumpActivityMethod wires a label's click either to a direct chat with a stored
 * friend or to startRequsetActivity, which refuses to message the logged-in user;
 * startReplyActivity picks a request_type from friendship. Friendship is read from
 * FriendsDBMethod, and every chat path targets SingleChatOneActivity with friend_id and title
 * extras.
 */
package com.dalvebex.panda.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerel.chat.ConnectManager;
import com.dj.zigonglanternfestival.info.EventBusEntity;
import com.dj.zigonglanternfestival.utils.Log;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.LoginPanDaAccountActivity;
import com.dalvebex.panda.chat.activity.SingleChatOneActivity;
import com.dalvebex.panda.database.FriendsDBMethod;

import de.greenrobot.event.EventBus;

/**
 * 跳转到私信页面的通用方法
 */

public class JumpActivityMethod {

    /**
     * userId must be a decimal int string, or Integer.parseInt throws NumberFormatException before
     * any listener is set. Friendship is checked once here to choose the click behaviour, and both
     * branches show the same label.
     */
    public static void jumpActivityMethod(Context context,final String userId,TextView tvSiXin,final String nick){
        if(FriendsDBMethod.isMyFriend(Integer.parseInt(userId))){
            tvSiXin.setText("私信");
            tvSiXin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Re-checked at click time: if the user stopped being a friend after the label
                    // was wired, the click does nothing rather than falling back to a request.
                    if(FriendsDBMethod.isMyFriend(Integer.parseInt(userId))) {
                        Intent intent = new Intent(context, SingleChatOneActivity.class);
                        intent.putExtra("isFixed", false);
                        intent.putExtra("group_id", 0);
                        intent.putExtra("friend_id", Integer.parseInt(userId));
                        intent.putExtra("isGroup", false);
                        // The title comes from the nick stored for the friend; the nick argument
                        // is used only by the non-friend branch.
                        intent.putExtra("title", FriendsDBMethod.getFriendNick(Integer.parseInt(userId)));
                        intent.putExtra("channelName","");
                        intent.putExtra("radioUrl", "");
                        context.startActivity(intent);
                    }
                }
            });
        }else{
            tvSiXin.setText("私信");
            tvSiXin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startRequsetActivity(context, Integer.valueOf(userId),nick);
                }
            });
        }

    }

    /**
     * 发信息或者发起聊天
     */
    public static void startRequsetActivity(Context context, int friend_id, String name) {
        Log.i("JumpActivityMethod","k_teset startRequsetActivity user_id=="+ friend_id);
        // Matching the logged-in uid only shows a toast, and no screen opens.
        if (friend_id == ConnectManager.getConnectManager().getUid()) {
            ToastUtil.makeText(context, "不能发消息给自己", Toast.LENGTH_LONG).show();
        }else{
            Intent intent = new Intent(context, SingleChatOneActivity.class);
            intent.putExtra("friend_id",friend_id);
            intent.putExtra("title", name);
            // Request chats carry only friend_id, title and request_type 1, without the group,
            // channel and radio extras that the direct friend chat sets.
            intent.putExtra("request_type", 1);
            context.startActivity(intent);
        }
    }

        public static void startReplyActivity(Context context,int friend_id,String name){
            Intent intent = new Intent(context, SingleChatOneActivity.class);
            intent.putExtra("friend_id",friend_id);
            intent.putExtra("title", name);
            // There is no self check here; friends get request_type 0 and everyone else gets 2.
            if(FriendsDBMethod.isMyFriend(friend_id)){
                intent.putExtra("request_type", 0);
            }else{
                intent.putExtra("request_type", 2);
            }

            context.startActivity(intent);

    }

    /**
     * 跳转到重新登录账户界面
     */

    public static void jumpLoginPanDaActivity(Context context,String reLoginStr){
        try{
            Intent intent = new Intent(context, LoginPanDaAccountActivity.class);
            // NEW_TASK lets the start succeed from a non-Activity context such as an application
            // or service context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("reLoginStr",reLoginStr);
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
        // This still runs when the start above threw, because the catch only logs: the
        // STOP_DOWNLOAD_APP event is posted and exitLogin runs after the login screen is
        // requested.
        EventBusEntity eventBusEntity = new EventBusEntity();
        eventBusEntity.setType(EventBusEntity.STOP_DOWNLOAD_APP);
        EventBus.getDefault().post(eventBusEntity);

        ExitUtil.exitLogin(context);
    }

}
