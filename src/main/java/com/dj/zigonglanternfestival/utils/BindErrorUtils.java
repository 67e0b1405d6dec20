/*
 * Shows a dialog titled "提示" with the given message and no click callback.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;

import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;

public class BindErrorUtils {

    public static void ShowBindPopWindow(final Context context, String contentStr) {
        NoCancleButtonDialogEntify bindEntify = new NoCancleButtonDialogEntify();
        // The entity is filled in below before createDialog is called.
        NoCancleButtonDialogFactory factory = new NoCancleButtonDialogFactory(bindEntify);

        bindEntify.setTitleStr("提示");
        bindEntify.setContentStr(contentStr);
        bindEntify.setContext(context);
        bindEntify.setaClick(null);

        factory.createDialog().show();
    }
}
