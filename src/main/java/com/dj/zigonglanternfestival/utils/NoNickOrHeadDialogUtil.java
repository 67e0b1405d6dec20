/*
 * A screen creates one instance with its context and may set a listener that hears which dialog
 * button was pressed. The usual order is judgeHeadAndNick first, then showDialog only when it
 * returns true. The check reads the stored nick and head picture. The positive button opens the
 * profile screen by class name and then reports clickOK. The negative button reports clickCancel.
 * Closing the dialog with back or a touch outside calls neither.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Before a user may speak in a channel he needs a nick and a head picture: judgeHeadAndNick tells
 * whether one is missing, showDialog asks him to set them and opens the profile screen.
 */
public class NoNickOrHeadDialogUtil {
    private static final String TAG = NoNickOrHeadDialogUtil.class.getSimpleName();
    /**
     * Loaded by name with Class.forName at click time. If the class cannot be found, the failure
     * is only logged.
     */
    private static final String PERSON_INFO_UPDATE = "com.dalvebex.panda.PersonInfoUpdateActivity";

    public interface OnClickChannleButtonListener {
        void clickOK();

        void clickCancel();
    }

    private final Context context;
    private OnClickChannleButtonListener mOnClickChannleButtonListener;

    public NoNickOrHeadDialogUtil(Context context) {
        this.context = context;
    }

    public void setmOnClickChannleButtonListener(OnClickChannleButtonListener listener) {
        this.mOnClickChannleButtonListener = listener;
    }

    /** True when the logged-in user has no nick or no head picture yet. */
    public boolean judgeHeadAndNick() {
        String nick = SharedPreferencesUtil.getString("WEIBO_USERNAME", "");
        String head = SharedPreferencesUtil.getString("WEIBO_HEADICON", "");
        // An empty stored value counts as missing, whether it is the nick or the head picture.
        return TextUtils.isEmpty(nick) || TextUtils.isEmpty(head);
    }

    public void showDialog() {
        // A finishing activity cannot show a dialog, so nothing is shown and the listener hears
        // nothing.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) return;
        new AlertDialog.Builder(context)
                .setTitle("完善资料")
                .setMessage("设置头像和昵称后才能在频道里发言，现在去设置吗？")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent(context, Class.forName(PERSON_INFO_UPDATE));
                            // Starting from a non-activity context needs a new task.
                            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            L.e(TAG, "--->>>open person info " + e);
                        }
                        // clickOK fires even when the profile screen could not be opened.
                        if (mOnClickChannleButtonListener != null) mOnClickChannleButtonListener.clickOK();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mOnClickChannleButtonListener != null) mOnClickChannleButtonListener.clickCancel();
                    }
                })
                .show();
    }
}
