/*
 * Configuration holder for a confirm dialog with a checkbox: context, title, content text, an
 * optional Spanned extra content, checkbox label and checked state, button labels and an
 * AbsCommonDialogClick callback. Title defaults to 提示, the button labels to 取消 and 确认, and the
 * checkbox starts checked; the other fields stay null until set. It is not Serializable and holds
 * an Android Context.
 */
package com.dj.zigonglanternfestival.info;

import android.content.Context;
import android.text.Spanned;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;

public class RadioButtonDialogEntity {

    /**
     * Held as a strong reference, which keeps that Context reachable for as long as this entity is
     * referenced.
     */
    private Context context;

    private String contentStr;

    private String titleStr = "提示";

    private String checkBoxContentStr;

    /**
     * Defaults to true, so the checkbox begins ticked unless setChecked(false) is called.
     */
    private boolean isChecked = true;

    private String noStr = "取消";
    private String yesStr = "确认";

    private AbsCommonDialog.AbsCommonDialogClick aClick;

    public Spanned getMoreContentSpanned() {
        return moreContentSpanned;
    }

    public void setMoreContentSpanned(Spanned moreContentSpanned) {
        this.moreContentSpanned = moreContentSpanned;
    }

    /**
     * Declared after its accessors; a Spanned keeps styling that a plain String such as contentStr
     * cannot carry.
     */
    private Spanned moreContentSpanned;

    public String getNoStr() {
        return noStr;
    }

    public void setNoStr(String noStr) {
        this.noStr = noStr;
    }

    public String getYesStr() {
        return yesStr;
    }

    public void setYesStr(String yesStr) {
        this.yesStr = yesStr;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getContentStr() {
        return contentStr;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public String getCheckBoxContentStr() {
        return checkBoxContentStr;
    }

    public void setCheckBoxContentStr(String checkBoxContentStr) {
        this.checkBoxContentStr = checkBoxContentStr;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public AbsCommonDialog.AbsCommonDialogClick getaClick() {
        return aClick;
    }

    public void setaClick(AbsCommonDialog.AbsCommonDialogClick aClick) {
        this.aClick = aClick;
    }
}
