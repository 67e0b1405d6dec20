/*
 * Builds a dialog that cannot be cancelled and shows a grid of social platforms, then starts a
 * ShareSDK share when a tile is tapped, using data copied from a ShareNoCancleButtonDialogEntify.
 * The constructors copy the entity's fields and build the tile list. They then inflate the grid
 * into the base dialog's extra-content container and bind an adapter whose item clicks come back
 * to this class. A tap notifies the optional listener, dismisses the dialog, picks the platform
 * call by tile title and may finish the hosting activity. For Qzone and Weibo, when the image URL
 * equals the map screenshot URL, the image is uploaded first, and both the share and the finishing
 * run in the upload callback.
 */
package com.dj.zigonglanternfestival.dialog.abs.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.custom.MyGridView;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;
import com.dj.zigonglanternfestival.info.ShareInfoEntity;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.upyun.impl.ConcreteImageReportHttpUrl;
import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.dj.zigonglanternfestival.utils.ImageUpdateUpYunUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.MapScreenShotShareUtils;
import com.dj.zigonglanternfestival.utils.ShardSDKUtil;
import com.dj.zigonglanternfestival.utils.UpdataUpYunListener;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;

/**
 * 不能取消只有确定按钮的对话框
 */
public class ShareNoCancleButtomDialog extends NoCancleButtonDialog implements AdapterView.OnItemClickListener {
    /**
     * Grid that holds the platform tiles; setAdapter fills it after initView has found it.
     */
    private MyGridView myGridView;
    private LinearLayout id_common_need_add_view_ll;
    /**
     * Tiles in display order; onItemClick reads the tile at the tapped position and picks the
     * platform by its title.
     */
    private ArrayList<ShareInfoEntity> shares;

    /**
     * These titles are both the tile labels and the keys compared with equals in
     * startShareOperation, so changing one changes the label and the branch it selects.
     */
    private static final String NAME_WEIXIN = "微信";
    private static final String NAME_PYQ = "朋友圈";
    private static final String NAME_QQ = "QQ";
    private static final String NAME_QZONE = "空间";
    private static final String NAME_WB = "微博";

    /**
     * Callback passed unchanged to every ShareSDK call in this class.
     */
    private OnekeyShare.OnProceedShareOperation oShareOperation;
    private String shareTitle;
    private String shareContent;
    private String shareImageUrl;
    private String shareWapLink;
    private String topicId;
    /**
     * Read only by initData, and only when share_types is null or empty; the first constructor
     * never sets it, so that path always gets all five tiles.
     */
    private boolean onlyWechat = false;//是否仅仅分享微信
    private String TAG = ShareNoCancleButtomDialog.class.getSimpleName();
    String content = "分享成功后，可以到钱包->赚取积分->每日任务中领取积分！";
    private ShareNoCancleButtonDialogEntify nEntify;
    /**
     * Set only by the first constructor; the second leaves it null, and onItemClick checks for
     * that.
     */
    private OnItemClickGridListener mListener;
    /**
     * Platform codes "1" to "5" that choose tiles in list order; set only by the second
     * constructor.
     */
    private ArrayList<String> share_types;

    /**
     * @param context                      环境
     * @param commonDialogShowContentEntity 对话框显示内容类
     * @param absCommonDialogClick         点击事件
     */
    public ShareNoCancleButtomDialog(Context context, CommonDialogShowContentEntity commonDialogShowContentEntity, AbsCommonDialog.AbsCommonDialogClick
            absCommonDialogClick, ShareNoCancleButtonDialogEntify nEntify, OnItemClickGridListener mListener) {
        super(context, commonDialogShowContentEntity, absCommonDialogClick);
        this.nEntify = nEntify;
        this.mListener = mListener;
        // Order matters: initData needs nEntify assigned above, and setAdapter needs both the list
        // from initData and the grid found by initView.
        initData();
        initView();
        setAdapter();
        setShareStyle();
    }

    /**
     * @param context                       环境
     * @param commonDialogShowContentEntity  对话框显示内容类
     * @param absCommonDialogClick          点击事件
     * @param nEntify                       自定义要显示的样式内容类
     * @param onlyWechat                    是否仅仅分享微信
     */
    public ShareNoCancleButtomDialog(Context context, CommonDialogShowContentEntity commonDialogShowContentEntity, AbsCommonDialog.AbsCommonDialogClick
            absCommonDialogClick, ShareNoCancleButtonDialogEntify nEntify, boolean onlyWechat, ArrayList<String> share_types) {
        super(context, commonDialogShowContentEntity, absCommonDialogClick);
        this.nEntify = nEntify;
        this.onlyWechat = onlyWechat;
        // Must be assigned before initData runs, because initData reads it to pick the tiles.
        this.share_types = share_types;
        initData();
        initView();
        setAdapter();
        setShareStyle();
    }


    /**
     * Copies the entity's share fields once, at construction, so later changes to nEntify are not
     * seen; nEntify must be non-null.
     */
    private void getShareData() {
        shareTitle = nEntify.getShareTitle();
        shareContent = nEntify.getShareContent();
        shareImageUrl = nEntify.getShareImageUrl();
        shareWapLink = nEntify.getShareWapLink();
        topicId = nEntify.getTopicId();
        oShareOperation = nEntify.getoShareOperation();
        L.i(TAG, "--->>>getShareData shareTitle:" + shareTitle + ",shareContent:" + shareContent + ",shareImageUrl:" + shareImageUrl + ",topicId:" + topicId + ",shareWapLink:" + shareWapLink);

    }

    private void initData() {
        getShareData();
        shares = new ArrayList<>();
        // A null or empty list falls through to the defaults below. Each code adds one tile in
        // list order, unknown codes are skipped and repeated codes give repeated tiles:
        // ["3","1","9","3"] yields QQ, WeChat, QQ. A null element throws NullPointerException on
        // equals.
        if (share_types != null && share_types.size() > 0) {
            //按传入的类型决定显示哪些分享平台
            for (String type : share_types) { //1:微信好友,2:朋友圈,3:qq，4:q空间,5:微博
                if (type.equals("1")) {
                    shares.add(new ShareInfoEntity(R.drawable.wechats, NAME_WEIXIN));
                } else if (type.equals("2")) {
                    shares.add(new ShareInfoEntity(R.drawable.friend_circles, NAME_PYQ));
                } else if (type.equals("3")) {
                    shares.add(new ShareInfoEntity(R.drawable.qqs, NAME_QQ));
                } else if (type.equals("4")) {
                    shares.add(new ShareInfoEntity(R.drawable.qq_zones, NAME_QZONE));
                } else if (type.equals("5")) {
                    shares.add(new ShareInfoEntity(R.drawable.microblogs, NAME_WB));
                }
            }
        } else {
            if (onlyWechat) {
                shares.add(new ShareInfoEntity(R.drawable.wechats, NAME_WEIXIN));
            } else {
                shares.add(new ShareInfoEntity(R.drawable.wechats, NAME_WEIXIN));
                shares.add(new ShareInfoEntity(R.drawable.friend_circles, NAME_PYQ));
                shares.add(new ShareInfoEntity(R.drawable.qqs, NAME_QQ));
                shares.add(new ShareInfoEntity(R.drawable.qq_zones, NAME_QZONE));
                shares.add(new ShareInfoEntity(R.drawable.microblogs, NAME_WB));
            }
        }
    }

    private void initView() {
        id_common_need_add_view_ll = (LinearLayout) findViewById(R.id.id_common_need_add_view_ll);
        id_common_need_add_view_ll.setVisibility(View.VISIBLE);

        // Inflated with no parent, so the XML root's layout attributes are not applied; addView
        // then gives it default LinearLayout params.
        View view = getLayoutInflater().inflate(R.layout.layout_share, null);
        myGridView = (MyGridView) view.findViewById(R.id.id_share_gv);
        id_common_need_add_view_ll.addView(view);
    }

    private void setAdapter() {
        // Each tile's icon becomes the image view's background, and its title becomes the label.
        QuickAdapter<ShareInfoEntity> adapter = new QuickAdapter<ShareInfoEntity>(context, R.layout.item_share, shares) {
            @Override
            protected void convert(BaseAdapterHelper helper, ShareInfoEntity item) {
                ImageView id_head_iv = helper.getView(R.id.id_head_iv);
                id_head_iv.setBackgroundResource(item.getImageResId());

                TextView textView = helper.getView(R.id.id_content_tv);
                textView.setText(item.getTitle());
            }
        };
        myGridView.setAdapter(adapter);
        myGridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener runs before the dialog is dismissed and before any share starts.
        if (mListener != null) {
            mListener.clickGrid();
        }

        dismiss();
        // The platform is chosen by title, not by position, because tile order depends on
        // share_types.
        String plat_form_name = shares.get(position).getTitle();
        // This is the same test startShareOperation uses to decide on uploading. It must stay in
        // step with that test, or finishing would happen both here and in the upload callback, or
        // in neither.
        boolean uploadFirst = (plat_form_name.equals(NAME_QZONE) || plat_form_name.equals(NAME_WB))
                && !TextUtils.isEmpty(shareImageUrl) && shareImageUrl.equals(MapScreenShotShareUtils.mapScreenShotShareImageUrl);
        startShareOperation(plat_form_name);
        // Finishing happens right after the share call returns; for an upload path it happens in
        // the upload callback once the share has started.
        if (!uploadFirst) {
            isFinishActivity();
        }
    }

    /**
     * Finishes the host only when the entity asks for it and the helper reports the activity as
     * not yet finishing; in that case context must be an Activity for the cast.
     */
    private void isFinishActivity() {
        if (nEntify.isItemClickIsFinishActivity()) {
            //把当前界面销毁
            boolean activityIsFinish = ActivityUtils.activityIsFinish(context);
            if (!activityIsFinish) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Picks the call by title, and a title that matches no branch starts nothing. WeChat, Moments
     * and Weibo use the static showShare, while QQ and Qzone use the singleton's
     * customShareQQAndQzon. For Moments, the content goes in the slot where the other calls pass
     * the title, and the title goes in the content slot.
     */
    private void startShareOperation(String plat_form_name) {
        if (plat_form_name.equals(NAME_WEIXIN)) {//微信
            ShardSDKUtil.showShare(context, shareTitle, shareContent, shareImageUrl, topicId, shareWapLink, Wechat.NAME, oShareOperation);
        } else if (plat_form_name.equals(NAME_PYQ)) {//朋友圈
            ShardSDKUtil.showShare(context, shareContent, shareTitle, shareImageUrl, topicId, shareWapLink, WechatMoments.NAME, oShareOperation);
        } else if (plat_form_name.equals(NAME_QQ)) {//QQ
            ShardSDKUtil.getInstance().customShareQQAndQzon(context, shareTitle, shareContent, shareImageUrl, topicId, shareWapLink, QQ.NAME, oShareOperation);
        } else if (plat_form_name.equals(NAME_QZONE)) {//空间
            //如果分享的是电子地图截图，先上传图片再分享
            final String mapScreenShotShareImageUrl = MapScreenShotShareUtils.mapScreenShotShareImageUrl;
            // Only an image whose URL equals the stored map screenshot URL is uploaded; an empty
            // shareImageUrl skips the upload in every case.
            if (!TextUtils.isEmpty(shareImageUrl) && shareImageUrl.equals(mapScreenShotShareImageUrl)) {
                //拿到进度的指示条
                final Dialog progressDialog = PublicLoadingDialog.createLoadingDialog(context);
                progressDialog.show();
                // Casts context to Activity; the progress dialog shown above is handed to the
                // uploader together with the callback.
                ImageUpdateUpYunUtils.uploadImage((Activity) context, shareImageUrl, new ConcreteImageReportHttpUrl(), new UpdataUpYunListener() {
                    @Override
                    public void onImageUpdateUpYun(String urlPathResult) {

                        // The uploaded URL replaces both the image URL and the wap link for this
                        // share, and finishing waits until this callback runs.
                        ShardSDKUtil.getInstance().customShareQQAndQzon(context, shareTitle, shareContent, urlPathResult, topicId, urlPathResult, QZone.NAME, oShareOperation);
                        isFinishActivity();
                    }
                }, progressDialog);
            } else {
                // Any other image is shared directly to Qzone with the original link.
                ShardSDKUtil.getInstance().customShareQQAndQzon(context, shareTitle, shareContent, shareImageUrl, topicId, shareWapLink, QZone.NAME, oShareOperation);
            }
        } else if (plat_form_name.equals(NAME_WB)) {//微博
            //如果分享的是电子地图截图，先上传图片再分享
            final String mapScreenShotShareImageUrl = MapScreenShotShareUtils.mapScreenShotShareImageUrl;
            if (!TextUtils.isEmpty(shareImageUrl) && shareImageUrl.equals(mapScreenShotShareImageUrl)) {
                //拿到进度的指示条
                final Dialog progressDialog = PublicLoadingDialog.createLoadingDialog(context);
                progressDialog.show();
                ImageUpdateUpYunUtils.uploadImage((Activity) context, shareImageUrl, new ConcreteImageReportHttpUrl(), new UpdataUpYunListener() {
                    @Override
                    public void onImageUpdateUpYun(String urlPathResult) {
                        // As for Qzone, the uploaded URL is used as both the image and the link.
                        ShardSDKUtil.showShare(context, shareTitle, shareContent, urlPathResult, topicId, urlPathResult, SinaWeibo.NAME, oShareOperation);
                        isFinishActivity();
                    }
                }, progressDialog);
            } else {
                ShardSDKUtil.showShare(context, shareTitle, shareContent, shareImageUrl, topicId, shareWapLink, SinaWeibo.NAME, oShareOperation);
            }
        }
    }

    /**
     * Lets the caller react to a tap; clickGrid runs before the dialog closes and before sharing
     * starts.
     */
    public interface OnItemClickGridListener {
        public void clickGrid(); //执行点击分享后的动作
    }

}
