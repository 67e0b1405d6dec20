/*
 * Shows a server result in a titled dialog and reports whether that result was anything other than
 * "false".
 */
package com.dalvebex.panda.utils;

import android.content.Context;

import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;

public class IllegalSubmitUtils {

    /**
     * Returns false only for the exact string "false"; any other text, even empty, becomes the
     * dialog's content and yields true. A null result throws.
     */
    public static boolean isLock(Context context, String result){
        boolean isNoData = false;
        if(!result.equals("false")){
            showNoSubmitDialog(context,result);
            isNoData = true;
        }
        return isNoData;
    }

    private static void showNoSubmitDialog(final Context context, String result){

        NoCancleButtonDialogEntify info = new NoCancleButtonDialogEntify();
        info.setTitleStr("提示");
        info.setContentStr(result);
        info.setContext(context);
        new NoCancleButtonDialogFactory(info).createDialog().show();
    }
}
