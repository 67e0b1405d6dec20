/*
 * Builds NoCancleButtonDialog instances from a NoCancleButtonDialogEntify. Only the title, content
 * and yes label are filled in; the no label is never set. Both create methods resolve the single
 * button label the same way. createDialogForLeft() differs only in passing true as an extra
 * constructor argument.
 */
package com.dj.zigonglanternfestival.dialog.factory;

import android.text.TextUtils;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialogFactory;
import com.dj.zigonglanternfestival.dialog.abs.impl.NoCancleButtonDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;

public class NoCancleButtonDialogFactory extends AbsCommonDialogFactory {
    private NoCancleButtonDialogEntify nEntify;
    /**
     * Fallback text for the single button, used whenever the entity's button label is null or
     * empty.
     */
    private static final String DEFAULT_CLICK_BUTTON_STR = "确定";

    public NoCancleButtonDialogFactory(NoCancleButtonDialogEntify noCancleButtonDialogEntify) {

        this.nEntify = noCancleButtonDialogEntify;
    }

    @Override
    public AbsCommonDialog createDialog() {
        CommonDialogShowContentEntity commonDialogShowContentEntity = new CommonDialogShowContentEntity();
        commonDialogShowContentEntity.setTitleStr(nEntify.getTitleStr());
        commonDialogShowContentEntity.setContentStr(nEntify.getContentStr());
        // If the entity returns null or "", isEmpty is true and the yes label becomes
        // DEFAULT_CLICK_BUTTON_STR. Any non-empty label is used as given.
        String clickButtonStr = nEntify.getClickButtonStr();
        if (!TextUtils.isEmpty(clickButtonStr)){
            commonDialogShowContentEntity.setYesStr(clickButtonStr);
        }else {
            commonDialogShowContentEntity.setYesStr(DEFAULT_CLICK_BUTTON_STR);
        }
        return new NoCancleButtonDialog(nEntify.getContext(), commonDialogShowContentEntity, nEntify.getaClick());
    }
    /**
     * Resolves the button label exactly as createDialog() does. It then calls the four-argument
     * NoCancleButtonDialog constructor with true as the last argument.
     */
    public AbsCommonDialog createDialogForLeft() {
        CommonDialogShowContentEntity commonDialogShowContentEntity = new CommonDialogShowContentEntity();
        commonDialogShowContentEntity.setTitleStr(nEntify.getTitleStr());
        commonDialogShowContentEntity.setContentStr(nEntify.getContentStr());
        String clickButtonStr = nEntify.getClickButtonStr();
        if (!TextUtils.isEmpty(clickButtonStr)){
            commonDialogShowContentEntity.setYesStr(clickButtonStr);
        }else {
            commonDialogShowContentEntity.setYesStr(DEFAULT_CLICK_BUTTON_STR);
        }
        return new NoCancleButtonDialog(nEntify.getContext(), commonDialogShowContentEntity, nEntify.getaClick(),true);
    }
}
