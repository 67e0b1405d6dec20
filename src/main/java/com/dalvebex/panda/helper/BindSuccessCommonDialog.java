package com.dalvebex.panda.helper;

import android.content.Context;

import com.yb.permissionlib.baseDialog.BaseCommonDialog;
import com.dalvebex.panda.R;

/**
 * 车辆绑定成功提示框
 */
public class BindSuccessCommonDialog {

    public static void showDialog(Context context,String code,BaseCommonDialog.OnCilckListener onCilckListener ){
        BaseCommonDialog commonDialog=new BaseCommonDialog(context, R.style.custom_dialog);
        commonDialog.setCanceledOnTouchOutside(false);
        String titleStr="绑定成功";
        code.equals("102");
        commonDialog.setView(titleStr,
                "您可以通过第三方登录【熊猫驾信APP】",
                "确定",true);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setOnCilckListener(onCilckListener);
        commonDialog.show();
    }

}
