/*
 * Wraps a ShareCommonDialogEntity into a ShareCommonDialog. Only the title and content come from
 * the entity; both button labels are fixed strings. The whole entity is also passed to the dialog,
 * alongside the context and click callback.
 */
package com.dj.zigonglanternfestival.dialog.factory;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialogFactory;
import com.dj.zigonglanternfestival.dialog.abs.impl.ShareCommonDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;
import com.dj.zigonglanternfestival.info.ShareCommonDialogEntity;

public class ShareCommonDialogFactory extends AbsCommonDialogFactory {
    private ShareCommonDialogEntity nEntity;
    public ShareCommonDialogFactory(ShareCommonDialogEntity noCancleButtonDialogEntify) {
        this.nEntity = noCancleButtonDialogEntify;
    }

    @Override
    public AbsCommonDialog createDialog() {
        CommonDialogShowContentEntity commonDialogShowContentEntity = new CommonDialogShowContentEntity();
        commonDialogShowContentEntity.setTitleStr(nEntity.getTitleStr());
        commonDialogShowContentEntity.setContentStr(nEntity.getContentStr());
        // Fixed labels: this factory never reads any button text from the entity.
        commonDialogShowContentEntity.setYesStr("进入频道");
        commonDialogShowContentEntity.setNoStr("取消");
        // The entity is passed twice: once split into the show-content object and once whole. This
        // gives the dialog access to fields the show-content object does not carry.
        return new ShareCommonDialog(nEntity.getContext(), commonDialogShowContentEntity, nEntity.getaClick(),nEntity);
    }
}
