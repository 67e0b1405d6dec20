/*
 * Builds CommonDialog instances from one CommonDialogEntity supplied at construction. Each create
 * method copies the title and content into a fresh CommonDialogShowContentEntity, settles the two
 * button labels, and hands that object, the entity's context and its click callback to the
 * CommonDialog constructor. createDialog() and createDialogForLeft() fall back to fixed labels
 * when the entity's labels are null or empty. createDialog(String, String) uses whatever labels
 * its caller passes. Every call builds a new dialog, so one factory can produce several dialogs
 * from the same entity.
 */
package com.dj.zigonglanternfestival.dialog.factory;

import android.text.TextUtils;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialogFactory;
import com.dj.zigonglanternfestival.dialog.abs.impl.CommonDialog;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;

public class CommonDialogFactory extends AbsCommonDialogFactory {

    /**
     * Source of every value copied into the dialogs. It is read again on each create call, so
     * changes made to the entity between calls show up in dialogs built later.
     */
    private CommonDialogEntity commonDialogEntity;

    public CommonDialogFactory(CommonDialogEntity commonDialogEntity) {

        this.commonDialogEntity = commonDialogEntity;
    }

    @Override
    public AbsCommonDialog createDialog() {
        CommonDialogShowContentEntity commonDialogShowContentEntity = new CommonDialogShowContentEntity();
        commonDialogShowContentEntity.setTitleStr(commonDialogEntity.getTitleStr());
        commonDialogShowContentEntity.setContentStr(commonDialogEntity.getContentStr());
        // TextUtils.isEmpty treats both null and "" as empty, so either case falls back to the
        // fixed cancel label.
        if (! TextUtils.isEmpty(commonDialogEntity.getNoStr())){
            commonDialogShowContentEntity.setNoStr(commonDialogEntity.getNoStr());
        }else {
            commonDialogShowContentEntity.setNoStr("取消");
        }
        // The confirm button gets the same fallback: a yes label of null or "" on the entity
        // becomes the fixed confirm label.
        if (! TextUtils.isEmpty(commonDialogEntity.getYesStr())){
            commonDialogShowContentEntity.setYesStr(commonDialogEntity.getYesStr());
        }else {
            commonDialogShowContentEntity.setYesStr("确认");
        }
        commonDialogShowContentEntity.setCommonMoreContentStr(commonDialogEntity.getCommonMoreContentStr());
        return new CommonDialog(commonDialogEntity.getContext(),commonDialogShowContentEntity,commonDialogEntity.getaClick());
    }
    /**
     * Uses the caller's labels exactly as given, with no empty check and no fallback. It also
     * leaves the extra content text unset on the show-content entity.
     */
    public AbsCommonDialog createDialog(String nostr, String yesStr) {

        CommonDialogShowContentEntity commonDialogShowContentEntity= new CommonDialogShowContentEntity();
        commonDialogShowContentEntity.setTitleStr(commonDialogEntity.getTitleStr());
        commonDialogShowContentEntity.setContentStr(commonDialogEntity.getContentStr());
        commonDialogShowContentEntity.setNoStr(nostr);
        commonDialogShowContentEntity.setYesStr(yesStr);
        return new CommonDialog(commonDialogEntity.getContext(),commonDialogShowContentEntity,commonDialogEntity.getaClick());
    }public AbsCommonDialog createDialogForLeft() {
        CommonDialogShowContentEntity commonDialogShowContentEntity = new CommonDialogShowContentEntity();
        commonDialogShowContentEntity.setTitleStr(commonDialogEntity.getTitleStr());
        commonDialogShowContentEntity.setContentStr(commonDialogEntity.getContentStr());
        if (! TextUtils.isEmpty(commonDialogEntity.getNoStr())){
            commonDialogShowContentEntity.setNoStr(commonDialogEntity.getNoStr());
        }else {
            commonDialogShowContentEntity.setNoStr("取消");
        }
        if (! TextUtils.isEmpty(commonDialogEntity.getYesStr())){
            commonDialogShowContentEntity.setYesStr(commonDialogEntity.getYesStr());
        }else {
            commonDialogShowContentEntity.setYesStr("确认");
        }
        commonDialogShowContentEntity.setCommonMoreContentStr(commonDialogEntity.getCommonMoreContentStr());
        return new CommonDialog(commonDialogEntity.getContext(),commonDialogShowContentEntity,commonDialogEntity.getaClick(),true);
    }
}
