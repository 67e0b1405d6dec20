/*
 * Holds one news item's fields as strings, plus an optional ad object. It also acts as a ListItem,
 * so a visibility tracker can measure how much of its row is on screen and report when that row
 * becomes active. getVisibilityPercents works out that share from the view's local visible
 * rectangle, and setActive passes the active view to the registered ItemCallback together with the
 * ItemViewDelegate stored at bind time. setListener must be called before setActive, and
 * onBindViewHolder must be called before it for the delegate to be non-null.
 */
package com.dj.zigonglanternfestival.webview.html;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import cn.ixdania.admobgensdk.ad.information.IADMobGenInformation;

import com.volokh.danylo.visibility_utils.items.ListItem;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 新闻界面数据使用
 */

public class NewsFragmentInfoEntity implements Serializable, ListItem {
    private static final String TAG = NewsFragmentInfoEntity.class.getSimpleName();
    private String docid;
    private String ptime;
    private String title;
    private String video_thumb_url;
    private String video_url;
    /**
     * A numeric code held as text. NewsFragmentAdapter parses it with Integer.parseInt to choose a
     * layout and compares it with "1" to choose a screen, so it must be a decimal number.
     */
    private String type;
    private String replyCount;//评论数量
    private List<String> imgs;//图片数组
    private String video_time;
    private String video_playTime;

    private String ht_id;    //话题id
    private String ht_type;  //话题类型
    private String wap_link;
    private String img_url;
    private String is_circle;
    private String isShowTop;  //是否需要显示置顶

    /**
     * Optional ad payload carried with the item; nothing in this class reads it.
     */
    private IADMobGenInformation information;

    public IADMobGenInformation getInformation() {
        return information;
    }

    public void setInformation(IADMobGenInformation information) {
        this.information = information;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getPtime() {
        return ptime;
    }

    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_thumb_url() {
        return video_thumb_url;
    }

    public void setVideo_thumb_url(String video_thumb_url) {
        this.video_thumb_url = video_thumb_url;
    }

    /**
     * Marked transient, so it is not serialized and is null after deserialization.
     * getVisibilityPercents recreates it in that case.
     */
    private transient Rect mCurrentViewRect = new Rect();

    /**
     * Returns the percent of the view's height that is visible. If top > 0 the top is cut off:
     * height 400 and top 100 give (400-100)*100/400 = 75. Otherwise, if bottom lies strictly
     * between 0 and the height, the bottom is cut off: bottom 300 gives 300*100/400 = 75. In every
     * other case it returns 100, and the integer division rounds down.
     */
    @Override
    public int getVisibilityPercents(View view) {
        int percents;
        if (mCurrentViewRect == null) {
            mCurrentViewRect = new Rect();
        }
        view.getLocalVisibleRect(mCurrentViewRect);
        Log.i(TAG, "getVisibilityPercents mCurrentViewRect top " + mCurrentViewRect.top + ", left " + mCurrentViewRect.left + ", bottom " + mCurrentViewRect.bottom + ", right " + mCurrentViewRect.right);
        int height = view.getHeight();
        Log.i(TAG, "getVisibilityPercents height " + height);
        if (viewIsPartiallyHiddenTop()) {
            // view is partially hidden behind the top edge
            percents = (height - mCurrentViewRect.top) * 100 / height;
        } else if (viewIsPartiallyHiddenBottom(height)) {
            percents = mCurrentViewRect.bottom * 100 / height;
        } else {
            percents = 100;
        }
        Log.i(TAG, "<< getVisibilityPercents, percents " + percents);
        return percents;
    }


    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getHt_type() {
        return ht_type;
    }

    public void setHt_type(String ht_type) {
        this.ht_type = ht_type;
    }

    public String getHt_id() {
        return ht_id;
    }

    public void setHt_id(String ht_id) {
        this.ht_id = ht_id;
    }

    public String getWap_link() {
        return wap_link;
    }

    public void setWap_link(String wap_link) {
        this.wap_link = wap_link;
    }

    public String getVideo_playTime() {
        return video_playTime;
    }

    public void setVideo_playTime(String video_playTime) {
        this.video_playTime = video_playTime;
    }

    public String getIsShowTop() {
        return isShowTop;
    }

    public void setIsShowTop(String isShowTop) {
        this.isShowTop = isShowTop;
    }

    public String getIs_circle() {
        return is_circle;
    }

    public void setIs_circle(String is_circle) {
        this.is_circle = is_circle;
    }

    /**
     * Forwards to the listener with the delegate from the last onBindViewHolder. Throws
     * NullPointerException if setListener was never called.
     */
    @Override
    public void setActive(View newActiveView, int newActiveViewPosition) {
        mItemCallback.onActiveViewChangedActive(newActiveView, newActiveViewPosition, itemViewDelegate);
    }

    /**
     * Deactivation is ignored; no callback fires when the view stops being active.
     */
    @Override
    public void deactivate(View currentView, int position) {
    }

    /**
     * True when the visible bottom edge lies inside the view's height, meaning the part below it
     * is off screen.
     */
    private boolean viewIsPartiallyHiddenBottom(int height) {
        return mCurrentViewRect.bottom > 0 && mCurrentViewRect.bottom < height;
    }

    /**
     * A positive visible top means the rows above it are clipped.
     */
    private boolean viewIsPartiallyHiddenTop() {
        return mCurrentViewRect.top > 0;
    }

    public interface ItemCallback {
        void onActiveViewChangedActive(View newlyActiveView, int newActiveViewPosition, ItemViewDelegate itemViewDelegate);
    }

    private ItemCallback mItemCallback;

    public void setListener(ItemCallback mItemCallback) {
        this.mItemCallback = mItemCallback;
    }

    private ItemViewDelegate itemViewDelegate;

    /**
     * Despite its name this is not the RecyclerView callback. It only stores the delegate that
     * setActive later passes on.
     */
    public void onBindViewHolder(ItemViewDelegate itemViewDelegate) {
        this.itemViewDelegate = itemViewDelegate;
    }
}
