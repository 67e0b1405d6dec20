/*
 * Gates the reply input behind a complete profile: only a user with both a stored nickname and a
 * stored avatar can toggle the bottom reply bar. Otherwise a dialog names what is missing, and its
 * confirm button opens the personal info screen. Both values come from the "Panda_DATA"
 * preferences under WEIBO_USERNAME and WEIBO_HEADICON.
 */
package com.dj.zigonglanternfestival.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.utils.Utils;

public class ShowSpitslotReplyViewHelper {

    public static void showReplyView(final Context context, RelativeLayout rl_bottomview) {
        SharedPreferences shared = context.getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
        String weiBoUserName = shared.getString("WEIBO_USERNAME", "");
        String weiBoHeadIcon = shared.getString("WEIBO_HEADICON", "");
        if (!TextUtils.isEmpty(weiBoUserName) && !TextUtils.isEmpty(weiBoHeadIcon)) {
            // Each call flips the bar: a gone bar becomes visible with the input hint cleared, and
            // any other state, visible or invisible, becomes gone.
            if (rl_bottomview.getVisibility() == View.GONE) {
                rl_bottomview.setVisibility(View.VISIBLE);
                EditText message_text = (EditText) rl_bottomview.findViewById(R.id.message_text);
                message_text.setHint("");
            } else {
                rl_bottomview.setVisibility(View.GONE);
            }
        } else {
            showHeadIconOrNickTipDialog(shared, context);
        }
    }

    private static void showHeadIconOrNickTipDialog(SharedPreferences shared, Context context) {

        // This method is only reached when at least one value is empty, so exactly one of the
        // three branches matches; both missing is checked first so that it is not reported as just
        // one missing.
        if (TextUtils.isEmpty(shared.getString("WEIBO_HEADICON", "")) && TextUtils.isEmpty(shared.getString("WEIBO_USERNAME", ""))) {
            //弹窗
            showNoHeadOrUserName("您尚未完善头像和昵称",context);
        } else if (TextUtils.isEmpty(shared.getString("WEIBO_HEADICON", ""))) {
            showNoHeadOrUserName("您尚未完善头像",context);

        } else if (TextUtils.isEmpty(shared.getString("WEIBO_USERNAME", ""))) {
            showNoHeadOrUserName("您尚未完善昵称",context);
        }


    }

    /**
     * @param tip 提示内容
     */
    private static void showNoHeadOrUserName(String tip,  final Context context) {
        //标题
        String titleStr = "提示";
        //内容
        String contentStr = tip;
        String canleButtonStr = "取消";
        String sureButtonStr = "设置";
        CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
        commonDialogEntity.setTitleStr(titleStr);
        commonDialogEntity.setContext(context);
        commonDialogEntity.setContentStr(contentStr);
        commonDialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
                // context is cast to Activity here, so callers must pass an Activity for the
                // confirm button to work.
                Utils.startPersonInfoFragment((Activity) context);
            }

            @Override
            public void cancelClick() {

            }
        });

        CommonDialogFactory factory = new CommonDialogFactory(commonDialogEntity);
        // The two labels become the cancel and confirm buttons; cancelClick has no action of its
        // own.
        AbsCommonDialog dialog = factory.createDialog(canleButtonStr, sureButtonStr);
        dialog.show();
    }
}
