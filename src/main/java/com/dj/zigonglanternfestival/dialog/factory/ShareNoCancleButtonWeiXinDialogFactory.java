/*
 * Builds a ShareNoCancleWeChatDialog from a ShareNoCancleButtonDialogEntify. The title and content
 * are copied into a new show-content object, and the yes label is set to the fixed cancel string.
 * The dialog also receives the context, click callback and whole entity. No no-label is set on
 * this path.
 */
package com.dj.zigonglanternfestival.dialog.factory;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialogFactory;
import com.dj.zigonglanternfestival.dialog.abs.impl.ShareNoCancleWeChatDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;

public class ShareNoCancleButtonWeiXinDialogFactory extends AbsCommonDialogFactory {
    private ShareNoCancleButtonDialogEntify nEntify;

    public ShareNoCancleButtonWeiXinDialogFactory(ShareNoCancleButtonDialogEntify shareNoCancleButtonDialogEntify) {
        this.nEntify = shareNoCancleButtonDialogEntify;
    }

    @Override
    public AbsCommonDialog createDialog() {
        CommonDialogShowContentEntity commonDialogShowContentEntity = new CommonDialogShowContentEntity();
        commonDialogShowContentEntity.setTitleStr(nEntify.getTitleStr());
        commonDialogShowContentEntity.setContentStr(nEntify.getContentStr());
        // This is the only button label set here; labels provided by the entity are not read.
        commonDialogShowContentEntity.setYesStr("取消");
        return new ShareNoCancleWeChatDialog(nEntify.getContext(), commonDialogShowContentEntity, nEntify.getaClick(),nEntify);
    }
}
