/*
 * Bundles what a common dialog needs: a title, body text, extra spanned content, button labels, a
 * Context, an AbsCommonDialog click callback and optional share arguments. Every field is public,
 * so callers can set it directly or through its setter. Nothing validates any value.
 */
package com.dj.zigonglanternfestival.info;

import android.content.Context;
import android.text.Spanned;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;

//弹出提示框
public class CommonDialogEntity {
    /**
     * Defaults to the literal "提示" until setTitleStr replaces it; passing null clears it.
     */
    public String titleStr="提示";
    /**
     * Typed CharSequence, so styled text such as a Spanned is accepted as well as a plain String.
     */
    public CharSequence contentStr;
    /**
     * The entity holds this Context for as long as the entity itself is reachable.
     */
    public Context context;
    public AbsCommonDialog.AbsCommonDialogClick aClick;
    /**
     * Capitalized field name. Its accessors are getYesStr and setYesStr, and setYesStr assigns to
     * the bare name because the parameter differs only in case.
     */
    public String YesStr;
    public String noStr;
    public Spanned commonMoreContentStr;
    public ShareArgsEntity  mShareArgsEntity;

    public void setShareArgsEntity(ShareArgsEntity entity) {
        this.mShareArgsEntity = entity;
    }

    public ShareArgsEntity getShareArgsEntity() {
        return mShareArgsEntity;
    }

    public Spanned getCommonMoreContentStr() {
        return commonMoreContentStr;
    }

    public void setCommonMoreContentStr(Spanned commonMoreContentStr) {
        this.commonMoreContentStr = commonMoreContentStr;
    }

    public String getNoStr() {
        return noStr;
    }

    public void setNoStr(String noStr) {
        this.noStr = noStr;
    }

    public String getYesStr() {
        return YesStr;
    }

    public void setYesStr(String yesStr) {
        YesStr = yesStr;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    public AbsCommonDialog.AbsCommonDialogClick getaClick() {
        return aClick;
    }

    public void setaClick(AbsCommonDialog.AbsCommonDialogClick aClick) {
        this.aClick = aClick;
    }

    public CharSequence getContentStr() {
        return contentStr;
    }

    public void setContentStr(CharSequence contentStr) {
        this.contentStr = contentStr;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }


}
