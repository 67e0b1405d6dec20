/*
 * Carries the settings for a dialog: a title, a plain-string body, extra spanned content, yes and
 * no labels, a Context, an AbsCommonDialog click callback and a count string. Unlike
 * CommonDialogEntity, its fields are private except totleTimes. Its contentStr accepts only a
 * String, not any CharSequence.
 */
package com.dj.zigonglanternfestival.info;

import android.content.Context;
import android.text.Spanned;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;

public class CommonToMoveCarDialogEntity {
    /**
     * Starts as "提示" until setTitleStr replaces it.
     */
    private String titleStr="提示";
    private String contentStr;
    private Context context;
    private AbsCommonDialog.AbsCommonDialogClick aClick;
    private String yesStr;
    private String noStr;
    private Spanned moreContentSpanned;
    /**
     * Public and also reachable through its getter and setter, so either route changes it; it is
     * kept as text with no numeric check.
     */
    public String totleTimes;

    public String getTotleTimes() {
        return totleTimes;
    }

    public void setTotleTimes(String totleTimes) {
        this.totleTimes = totleTimes;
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



    public AbsCommonDialog.AbsCommonDialogClick getaClick() {
        return aClick;
    }

    public void setaClick(AbsCommonDialog.AbsCommonDialogClick aClick) {
        this.aClick = aClick;
    }
}
