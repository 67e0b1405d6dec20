/*
 * Builds a dialog that cannot be cancelled and offers exactly two share tiles, WeChat and Moments,
 * in a grid added to the base dialog's extra-content container. Construction copies the share data
 * from the entity, builds the two tiles, inflates the grid and binds an adapter that routes taps
 * back here. A tap calls the optional listener and dismisses the dialog. It then starts the share
 * for the tapped position with the entity's extra share arguments, and finishes the host activity
 * if the entity asks for it.
 */
package com.dj.zigonglanternfestival.dialog.abs.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.custom.MyGridView;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;
import com.dj.zigonglanternfestival.info.ShareInfoEntity;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.dj.zigonglanternfestival.utils.ShardSDKUtil;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;

/**
 * 不能取消只有确定按钮的对话框
 */
public class ShareNoCancleWeChatAndFriendCircleDialog extends NoCancleButtonDialog implements AdapterView.OnItemClickListener {
    private MyGridView myGridView;
    private LinearLayout id_common_need_add_view_ll;
    /**
     * shareOperation's switch relies on WeChat at position 0 and Moments at position 1, so
     * reordering or adding tiles means changing the switch too.
     */
    private ArrayList<ShareInfoEntity> shares;
    private OnekeyShare.OnProceedShareOperation oShareOperation;
    private String shareTitle;
    private String shareContent;
    private String shareImageUrl;
    private String shareWapLink;
    private String topicId;
    private String TAG = ShareNoCancleWeChatAndFriendCircleDialog.class.getSimpleName();
    String content = "分享成功后，可以到钱包->赚取积分->每日任务中领取积分！";
    private ShareNoCancleButtonDialogEntify nEntify;
    private OnItemClickGridListener mListener;

    /**
     * @param context                      环境
     * @param commonDialogShowContentEntity 对话框显示内容类
     * @param absCommonDialogClick         点击事件
     */
    public ShareNoCancleWeChatAndFriendCircleDialog(Context context, CommonDialogShowContentEntity commonDialogShowContentEntity,
                                                    AbsCommonDialog.AbsCommonDialogClick absCommonDialogClick, ShareNoCancleButtonDialogEntify nEntify) {
        super(context, commonDialogShowContentEntity, absCommonDialogClick);
        this.nEntify = nEntify;
        // initData needs nEntify assigned above, and setAdapter needs the list and the grid from
        // the two calls before it.
        initData();
        initView();
        setAdapter();
        setShareStyle();
    }

    private void initData() {
        getShareData();
        shares = new ArrayList<>();
        shares.add(new ShareInfoEntity(R.drawable.wechats, "微信"));
        shares.add(new ShareInfoEntity(R.drawable.friend_circles, "朋友圈"));
    }

    /**
     * Copies the values once, at construction; nEntify must be non-null.
     */
    private void getShareData() {
        shareTitle = nEntify.getShareTitle();
        shareContent = nEntify.getShareContent();
        shareImageUrl = nEntify.getShareImageUrl();
        shareWapLink = nEntify.getShareWapLink();
        topicId = nEntify.getTopicId();
        oShareOperation = nEntify.getoShareOperation();

    }

    private void initView() {
        id_common_need_add_view_ll = (LinearLayout) findViewById(R.id.id_common_need_add_view_ll);
        id_common_need_add_view_ll.setVisibility(View.VISIBLE);

        // Inflated with no parent, then appended to the container with default layout params.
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
        // The listener runs before the dialog is dismissed and before the share starts.
        if (mListener != null) {
            mListener.clickGrid();
        }

        dismiss();
        shareOperation(position);
        // Finishing is requested as soon as shareOperation returns.
        isFinishActivity();
    }

    /**
     * Finishes only if the entity asks for it and the helper reports the activity as not yet
     * finishing; context must then be an Activity for the cast.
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

    private void shareOperation(int position) {
        // Position 0 shares to WeChat and position 1 to Moments, matching initData's order; any
        // other position starts nothing.
        switch (position) {
            case 0:
                ShardSDKUtil.showShare(context, shareTitle, shareContent, shareImageUrl,
                        topicId, shareWapLink, Wechat.NAME, oShareOperation,nEntify.getShareArgsEntity());
                break;
            case 1:
                // For Moments, the content is passed in the title slot and the title in the
                // content slot; both cases also pass the entity's share args.
                ShardSDKUtil.showShare(context, shareContent, shareTitle, shareImageUrl,
                        topicId, shareWapLink, WechatMoments.NAME, oShareOperation,nEntify.getShareArgsEntity());
                break;
        }
    }

    /**
     * Caller hook that runs before the dialog closes and before sharing.
     */
    public interface OnItemClickGridListener {
        public void clickGrid(); //执行点击分享后的动作
    }

}
