package com.dj.zigonglanternfestival.webview.html;

/**
 * 详情页底部回复栏（NewReplyBottomHelper）回调给页面的事件
 */
public interface NewReplyBottom {

    /** 评论发送成功，data 为服务器返回 */
    void onReplyDataSuccess(Object data);

    /** 点击了评论数，打开评论列表 */
    void onClickReply();

    /** 点赞/取消点赞成功，obj 为新的状态 */
    void onLikeSuccess(Object obj);

    /** 收藏/取消收藏成功，obj 为新的状态 */
    void onSaveSuccess(Object obj);
}
