/*
 * Extends NoCancleButtonDialogEntify with the values a share dialog needs: a ShareArgsEntity, an
 * OnekeyShare share callback, a custom title, text, image URL and link, a topic id, and a flag for
 * closing the activity on item click. The two ShareArgsEntity methods are overridden to keep the
 * value in this class's own public field. The getter therefore returns whatever was last put
 * there, either through the setter or by direct assignment to the field. Every other member is a
 * plain getter or setter with no checks.
 */
package com.dj.zigonglanternfestival.info;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 分享弹出View
 */

public class ShareNoCancleButtonDialogEntify extends NoCancleButtonDialogEntify {

    /**没有评论，比较多的分享需要用到的参数*/
    public ShareArgsEntity mShareArgsEntity;

    @Override
    public void setShareArgsEntity(ShareArgsEntity mShareArgsEntity){
        this.mShareArgsEntity = mShareArgsEntity;
    }

    @Override
    public ShareArgsEntity getShareArgsEntity(){
        return mShareArgsEntity;
    }

    /**
     * 分享回调
     */
    private OnekeyShare.OnProceedShareOperation oShareOperation;

    /**
     * 自定义分享标题
     */
    private String shareTitle;
    /**
     * 自定义分享内容
     */
    private String shareContent;
    /**
     * 自定义分享图片
     */
    private String shareImageUrl;
    /**
     * 自定义分享链接
     */
    private String shareWapLink;
    /**
     * 帖子ID
     */
    private String topicId;

    /**
     * 点击Item时候，是否finish activity，默认为false。
     */
    private boolean itemClickIsFinishActivity = false;

    public OnekeyShare.OnProceedShareOperation getoShareOperation() {
        return oShareOperation;
    }

    /**
     * Holds the given callback reference as is; null is accepted, and null is what the getter
     * returns until a callback is set.
     */
    public void setoShareOperation(OnekeyShare.OnProceedShareOperation oShareOperation) {
        this.oShareOperation = oShareOperation;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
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

    public String getShareWapLink() {
        return shareWapLink;
    }

    public void setShareWapLink(String shareWapLink) {
        this.shareWapLink = shareWapLink;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public boolean isItemClickIsFinishActivity() {
        return itemClickIsFinishActivity;
    }

    /**
     * The value stays false unless this setter is called, because the field initializer runs for
     * each new instance.
     */
    public void setItemClickIsFinishActivity(boolean itemClickIsFinishActivity) {
        this.itemClickIsFinishActivity = itemClickIsFinishActivity;
    }
}
