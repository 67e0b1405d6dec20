/*
 * Builds a ChannalShareDialog from a CommonDialogEntity. It copies the title and content, and
 * always uses fixed cancel and confirm labels regardless of the entity's own label values. The
 * context and click callback are taken from the entity.
 */
package com.dj.zigonglanternfestival.dialog.factory;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialogFactory;
import com.dj.zigonglanternfestival.dialog.abs.impl.ChannalShareDialog;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;

public class ShareNoCancleButtomDialogFactory extends AbsCommonDialogFactory {
    private CommonDialogEntity commonDialogEntity;

    public ShareNoCancleButtomDialogFactory(CommonDialogEntity commonDialogEntity) {

        this.commonDialogEntity = commonDialogEntity;
    }

    @Override
    public AbsCommonDialog createDialog() {
        CommonDialogShowContentEntity commonDialogShowContentEntity = new CommonDialogShowContentEntity();
        commonDialogShowContentEntity.setTitleStr(commonDialogEntity.getTitleStr());
        commonDialogShowContentEntity.setContentStr(commonDialogEntity.getContentStr());
        // Unlike CommonDialogFactory, there is no empty check here: the entity's no and yes labels
        // are never consulted.
        commonDialogShowContentEntity.setNoStr("取消");
        commonDialogShowContentEntity.setYesStr("确认");
        return new ChannalShareDialog(commonDialogEntity.getContext(),commonDialogShowContentEntity,commonDialogEntity.getaClick());
    }
}
