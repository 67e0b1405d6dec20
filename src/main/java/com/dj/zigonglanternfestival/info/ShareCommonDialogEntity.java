/*
 * Gathers everything one share dialog needs into a single object: the dialog texts (titleStr,
 * contentStr, yesStr, noStr), the share payload (shareTitle, shareContent, shareImageUrl,
 * shareWapLink, topicId), two callbacks and a flag. Every member is a plain field with a getter
 * and setter, so callers fill only what they use and the rest stay null or false. No defaults are
 * applied here, so the code that reads this object must cope with null texts and absent callbacks.
 */
package com.dj.zigonglanternfestival.info;

import android.content.Context;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import cn.sharesdk.onekeyshare.OnekeyShare;
import java.io.Serializable;
import java.util.List;

public class ShareCommonDialogEntity implements Serializable {
    private String contentStr;
    /**
     * Holds a direct reference to the given Context for as long as this object is kept.
     */
    private Context context;
    private String shareContent;
    private String shareImageUrl;
    private String shareTitle;
    private String shareWapLink;
    private String titleStr;
    private String topicId;
    /**
     * Callback of the AbsCommonDialog type, stored as given and null until setaClick is called.
     */
    private AbsCommonDialog.AbsCommonDialogClick aClick;
    /**
     * Callback from OnekeyShare, stored as given; getoShareOperation returns this same instance.
     */
    private OnekeyShare.OnProceedShareOperation oShareOperation;
    /**
     * Defaults to false; this class only stores the flag and never acts on it.
     */
    private boolean itemClickIsFinishActivity;
    private String noStr;
    private String yesStr;

    public ShareCommonDialogEntity() {
    }

    public String getContentStr() {
        return contentStr;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareWapLink() {
        return shareWapLink;
    }

    public void setShareWapLink(String shareWapLink) {
        this.shareWapLink = shareWapLink;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * The accessor names follow the field names aClick and oShareOperation exactly, hence the
     * lowercase letter after get and set.
     */
    public AbsCommonDialog.AbsCommonDialogClick getaClick() {
        return aClick;
    }

    public void setaClick(AbsCommonDialog.AbsCommonDialogClick aClick) {
        this.aClick = aClick;
    }

    public OnekeyShare.OnProceedShareOperation getoShareOperation() {
        return oShareOperation;
    }

    public void setoShareOperation(OnekeyShare.OnProceedShareOperation oShareOperation) {
        this.oShareOperation = oShareOperation;
    }

    public boolean isItemClickIsFinishActivity() {
        return itemClickIsFinishActivity;
    }

    public void setItemClickIsFinishActivity(boolean itemClickIsFinishActivity) {
        this.itemClickIsFinishActivity = itemClickIsFinishActivity;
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

}
