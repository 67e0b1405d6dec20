/*
 * Opens a one-to-one chat with a user when the local friends table lists them as a friend.
 * Otherwise it starts the friend request screen through JumpActivityMethod.
 */
package com.dalvebex.panda.chat.utils;

import android.content.Context;
import android.content.Intent;

import com.dalvebex.panda.chat.activity.SingleChatOneActivity;
import com.dalvebex.panda.database.FriendsDBMethod;
import com.dalvebex.panda.utils.JumpActivityMethod;

public class ChatUtil {
    public static void jumpToSingleChatActivity(Context context, int audio_id, String title) {
        if(FriendsDBMethod.isMyFriend(audio_id)) {
            Intent intent = new Intent(context, SingleChatOneActivity.class);
            // These extras mark a plain private chat: not fixed, not a group, group id 0, and an
            // empty channel name and radio URL.
            intent.putExtra("isFixed", false);
            intent.putExtra("group_id", 0);
            intent.putExtra("friend_id", audio_id);
            intent.putExtra("isGroup", false);
            intent.putExtra("title", title);
            intent.putExtra("channelName","");
            intent.putExtra("radioUrl","");
            context.startActivity(intent);
        }else {
            JumpActivityMethod.startRequsetActivity(context,audio_id,title);
        }
    }
}
