/*
 * Gathers the texts one dialog shows so they can be passed as a single object: a title, main
 * content, two styled extra blocks, yes and no labels, a check-box label with its checked flag,
 * and a totleTimes string. The class only stores these values and returns them.
 */
package com.dj.zigonglanternfestival.info;

import android.text.Spanned;
import java.io.Serializable;
import java.util.List;

public class CommonDialogShowContentEntity implements Serializable {
    /**
     * May stay null; nothing in this class decides whether the check box is shown.
     */
    private String checkBoxContentStr;
    private Spanned commonMoreContentStr;
    /**
     * Typed as CharSequence, so either a plain String or styled text such as a Spanned can be set.
     */
    private CharSequence contentStr;
    private Spanned moreContentSpanned;
    private String noStr;
    private String titleStr;
    /**
     * Kept as text; no count or time is computed from it here.
     */
    private String totleTimes;
    private String yesStr;
    /**
     * False until setChecked is called.
     */
    private boolean checked;

    public CommonDialogShowContentEntity() {
    }

    public String getCheckBoxContentStr() {
        return checkBoxContentStr;
    }

    public void setCheckBoxContentStr(String checkBoxContentStr) {
        this.checkBoxContentStr = checkBoxContentStr;
    }

    public Spanned getCommonMoreContentStr() {
        return commonMoreContentStr;
    }

    public void setCommonMoreContentStr(Spanned commonMoreContentStr) {
        this.commonMoreContentStr = commonMoreContentStr;
    }

    public CharSequence getContentStr() {
        return contentStr;
    }

    public void setContentStr(CharSequence contentStr) {
        this.contentStr = contentStr;
    }

    public Spanned getMoreContentSpanned() {
        return moreContentSpanned;
    }

    public void setMoreContentSpanned(Spanned moreContentSpanned) {
        this.moreContentSpanned = moreContentSpanned;
    }

    public String getNoStr() {
        return noStr;
    }

    public void setNoStr(String noStr) {
        this.noStr = noStr;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public String getTotleTimes() {
        return totleTimes;
    }

    public void setTotleTimes(String totleTimes) {
        this.totleTimes = totleTimes;
    }

    public String getYesStr() {
        return yesStr;
    }

    public void setYesStr(String yesStr) {
        this.yesStr = yesStr;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
