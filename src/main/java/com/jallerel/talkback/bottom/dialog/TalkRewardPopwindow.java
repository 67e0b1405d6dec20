/*
 * Shows a gift reward prompt in a popup near the bottom of the screen. On confirmation it either
 * sends the gift or tells the user how long remains until the free gift is available. The layout
 * and PopupWindow are built once in the constructor. showPop then supplies the gift data, the
 * helper that checks free gift timing, and the TalkOP used to send, and the confirm click reads
 * those stored values. showPop therefore has to run before the confirm button can be used.
 */
package com.jallerel.talkback.bottom.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerel.talkback.R;
import com.jallerel.talkback.data.ReGiftData;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.utils.BottomViewGiftAndRewardUtil;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;

/**
 * describe:打赏的泡泡弹窗
 */

public class TalkRewardPopwindow implements View.OnClickListener {
    private Context mContext;
    private PopupWindow mPopupWindow;
    private BottomViewGiftAndRewardUtil bottomViewUtil_gift_reward;
    private View                view;
    //打赏的详情
    private TextView            reward_content;
    //打赏的礼物图片
    private ImageView           reward_gift_image;
    //礼物的数量
    private TextView            reward_gift_num;
    //取消打赏
    private TextView            reward_cancle;
    //去打赏
    private TextView            reward_go;
    private ReGiftData reGiftData;
    private TalkOP talkOP;

    public TalkRewardPopwindow(Context context) {
        this.mContext = context;
        init();
    }

    private void init() {
        view = LayoutInflater.from(mContext).inflate(R.layout.popwindow_reward_talk, null);
        reward_content = (TextView) view.findViewById(R.id.reward_content);
        reward_gift_image = (ImageView) view.findViewById(R.id.reward_gift_image);
        reward_gift_num = (TextView) view.findViewById(R.id.reward_gift_num);
        reward_cancle = (TextView) view.findViewById(R.id.reward_cancle);
        reward_go = (TextView) view.findViewById(R.id.reward_go);
        reward_go.setOnClickListener(this);
        reward_cancle.setOnClickListener(this);
        initPop();
    }

    private void initPop() {
        mPopupWindow = new PopupWindow(view,
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reward_cancle://取消打赏

                closePop();
                break;

            case R.id.reward_go://去打赏

                //先判断是否已经使用免费
                L.d("infos", "talkPopwindow ---->showPop()  onclick: " + bottomViewUtil_gift_reward + " ,reGiftData: " + reGiftData);
                // The popup closes before the check, so it is gone whichever outcome follows.
                closePop();
                int result = bottomViewUtil_gift_reward.canGiveFreeGift(reGiftData.getGift());
                L.d("infos", "talkPopwindow ---->showPop()  result: " + result);
                // A result of zero or less means the gift can be given now, so it is sent to the
                // target user's uid with the gift id and count. A positive result is the remaining
                // seconds: for example, 30 yields a toast saying the gift is accumulating with 30
                // seconds left.
                if (result <= 0) {
                    talkOP.giveGift(reGiftData.getUserData().getUid(), reGiftData.getGift().getGift_id(), reGiftData.getCount());
                } else {
                    //弹吐司
                    ToastUtil.makeText(mContext, reGiftData.getGift().getName() + "累积中，还有" + result + "秒可获得" + reGiftData.getGift().getName(), Toast.LENGTH_SHORT).show();

                }

                break;
        }
    }


    public void closePop() {
        // Nothing happens when there is no popup or it is already hidden, so repeated calls are
        // harmless.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    //展示打赏的弹窗
    public void showPop(View v, ReGiftData reGiftData, BottomViewGiftAndRewardUtil bottomViewUtil_gift_reward, TalkOP talkOP) {
        this.talkOP = talkOP;

        // These references stay in place after the popup closes, and the confirm click uses them.
        this.reGiftData = reGiftData;
        this.bottomViewUtil_gift_reward = bottomViewUtil_gift_reward;
        L.d("infos", "talkPopwindow ---->showPop()  talkOP: " + talkOP);
        L.d("infos", "talkPopwindow ---->showPop()  reGiftData: " + reGiftData);
        L.d("infos", "talkPopwindow ---->showPop()  bottomViewUtil_gift_reward: " + bottomViewUtil_gift_reward);

        //填充数据

        //内容
        if (!TextUtils.isEmpty(reGiftData.getContent())) {
            reward_content.setText(reGiftData.getContent());
        }
        //礼物数量
        reward_gift_num.setText("" + reGiftData.getCount());

        GlideImageLoaderUtils.circlePersonImageLoader(mContext,reGiftData.getGift().getPic_url(),reward_gift_image);

        // An already visible popup is not re-positioned, but the views above have already been
        // updated with the new data.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            // 70dp is converted to pixels and used as the vertical offset from the bottom edge,
            // with the popup centred horizontally.
            int y = AndroidUtil.dip2px(mContext, 70f);
            mPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, y);
        }
    }


    public boolean isShow() {
        return null == mPopupWindow || !mPopupWindow.isShowing();
    }
}
