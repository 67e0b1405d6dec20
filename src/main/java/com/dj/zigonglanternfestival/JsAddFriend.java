/*
 * Starts adding a friend by id: a known friend goes straight to the chat, otherwise a loading
 * dialog shows while the add request runs, and addFriendResult closes it and opens the chat when
 * the result state is "1".
 */
package com.dj.zigonglanternfestival;

import android.app.Dialog;
import android.content.Context;

import com.dj.zigonglanternfestival.database.UserFriend;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.info.BaseWebViewEntity;
import com.dj.zigonglanternfestival.utils.ReflectUtils;

public class JsAddFriend {

    private Context context;
    private Dialog dialog;

    public JsAddFriend(Context context) {
        this.context = context;
    }

    /**
     * The passed context starts the add request and the direct chat jump, while the dialog and the
     * later chat jump use the constructor's context.
     */
    public void startAddFriend(Context context, String id) {
        // id must be a decimal integer string; parseInt throws NumberFormatException otherwise.
        if(UserFriend.isMyFirend(Integer.parseInt(id))){
            ReflectUtils.jumpToSingleChatActivity(context, id);
        }else {
            showDialog();
            ReflectUtils.JsCallLocalStartAddFriend(context, id);
        }
    }

    public void addFriendResult(BaseWebViewEntity result) {

        String state = result.getState();
        dissmessDialog();
        // state must be non-null; any value other than "1" only closes the dialog.
        if(state.equals("1")){
            ReflectUtils.jumpToSingleChatActivity(context, result.getService_uid());
        }
    }
    private void showDialog () {
        dialog = PublicLoadingDialog.createLoadingDialog(context, null, true, null);
        dialog.show();
    }

    private void dissmessDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
