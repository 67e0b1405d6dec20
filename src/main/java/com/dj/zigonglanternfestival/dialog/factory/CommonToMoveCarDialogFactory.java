/*
 * Turns a CommonToMoveCarDialogEntity into a CommonToMoveCarDialog. It copies the title, content,
 * both button labels and the total-times value into a CommonDialogShowContentEntity. Labels are
 * copied without any fallback, so null or empty labels reach the dialog unchanged.
 */
package com.dj.zigonglanternfestival.dialog.factory;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialogFactory;
import com.dj.zigonglanternfestival.dialog.abs.impl.CommonToMoveCarDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;
import com.dj.zigonglanternfestival.info.CommonToMoveCarDialogEntity;

public class CommonToMoveCarDialogFactory extends AbsCommonDialogFactory {
    /**
     * Holds the dialog from the most recent createDialog() call. It is overwritten on each call
     * and not read anywhere else in this class.
     */
    private CommonToMoveCarDialog cDialog;
    private CommonToMoveCarDialogEntity rEntity;

    public CommonToMoveCarDialogFactory(CommonToMoveCarDialogEntity rEntity) {

        this.rEntity = rEntity;
    }

    @Override
    public AbsCommonDialog createDialog() {
        CommonDialogShowContentEntity commonDialogShowContentEntity = new CommonDialogShowContentEntity();
        commonDialogShowContentEntity.setTitleStr(rEntity.getTitleStr());
        commonDialogShowContentEntity.setContentStr(rEntity.getContentStr());
        commonDialogShowContentEntity.setNoStr(rEntity.getNoStr());
        commonDialogShowContentEntity.setYesStr(rEntity.getYesStr());
        // Passes the entity's getTotleTimes() value through unchanged; this factory checks no
        // range on it.
        commonDialogShowContentEntity.setTotleTimes(rEntity.getTotleTimes());
        cDialog = new CommonToMoveCarDialog(rEntity.getContext(),commonDialogShowContentEntity,rEntity.getaClick());
        return cDialog;
    }

}
