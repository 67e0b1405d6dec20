/*
 * Builds a CompanyVipDialog from a CommonDialogEntity, using the same steps as
 * CommonDialogFactory.createDialog(). The title, content and extra content are copied as they are.
 * Each button label falls back to a fixed string when the entity's value is null or empty. Only
 * the dialog class that is constructed differs.
 */
package com.dj.zigonglanternfestival.dialog.factory;

import android.text.TextUtils;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialogFactory;
import com.dj.zigonglanternfestival.dialog.abs.impl.CompanyVipDialog;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;

public class CompanyVipDialogFactory extends AbsCommonDialogFactory {

    private CommonDialogEntity commonDialogEntity;

    public CompanyVipDialogFactory(CommonDialogEntity commonDialogEntity) {

        this.commonDialogEntity = commonDialogEntity;
    }

    @Override
    public AbsCommonDialog createDialog() {
        CommonDialogShowContentEntity commonDialogShowContentEntity = new CommonDialogShowContentEntity();
        commonDialogShowContentEntity.setTitleStr(commonDialogEntity.getTitleStr());
        commonDialogShowContentEntity.setContentStr(commonDialogEntity.getContentStr());
        // Both null and "" count as empty here, so this path never gives the cancel button a blank
        // label.
        if (! TextUtils.isEmpty(commonDialogEntity.getNoStr())){
            commonDialogShowContentEntity.setNoStr(commonDialogEntity.getNoStr());
        }else {
            commonDialogShowContentEntity.setNoStr("取消");
        }
        // The confirm label follows the same rule: the entity's text is used only when it is
        // non-empty, otherwise the fixed confirm string is used.
        if (! TextUtils.isEmpty(commonDialogEntity.getYesStr())){
            commonDialogShowContentEntity.setYesStr(commonDialogEntity.getYesStr());
        }else {
            commonDialogShowContentEntity.setYesStr("确认");
        }
        commonDialogShowContentEntity.setCommonMoreContentStr(commonDialogEntity.getCommonMoreContentStr());
        return new CompanyVipDialog(commonDialogEntity.getContext(),commonDialogShowContentEntity,commonDialogEntity.getaClick());
    }
}
