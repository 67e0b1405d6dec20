/*
 * Decides whether a talk screen shows its channel entry and sets what tapping it does. A non-empty
 * channel list shows the entry with the highlighted text colour and icon. With no list, the gray
 * text and icon are used only when gray styling is asked for and a fallback channel id is given.
 * Otherwise the text and its clickable container are hidden. When the entry is shown, a tap either
 * opens a channel picker built from the list or jumps straight to the fallback channel.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.abs.impl.SelectOtherChannalDialogToTalk;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.JumpChannels;

import java.util.List;

public class TalkActivityShowDialogUtil {


    /**
     * Passes no gray styling and an empty fallback id, so the entry appears only when the list has
     * items.
     */
    public void showTalkDialog(TextView ll_click, LinearLayout ll_click_back, ImageView talkLayout, Context context, List<JumpChannels> channelesss) {
        showTalkDialog(ll_click, ll_click_back, talkLayout, context, channelesss, false, "");
    }

    public void showTalkDialog(TextView ll_click, LinearLayout ll_click_back, ImageView talkLayout, Context context,
                               List<JumpChannels> channelesss, boolean isUseGray, String yypdClalId) {

        // Only ll_click is null-checked, so ll_click_back must be non-null on every call, and
        // talkLayout must be non-null whenever the entry is shown.
        if (ll_click == null) return;
        boolean isShow = false;

        /**
         * 要出现背景，那么 必须出现 频道列表，或者需要用到 广电的 频道id
         * 1、频道列表 》 0
         * 2、用到广电的 频道id
         */
        boolean showChannelTalk = channelesss != null && channelesss.size() > 0;

        if (showChannelTalk) {

            /**
             * 热播的 字体颜色
             * R.color.color_talk_to_channal_text
             */
            ColorStateList colorStateList = context.getResources().getColorStateList(R.color.color_talk_to_channal_text);
            if (colorStateList != null) {
                ll_click.setTextColor(colorStateList);
            }
            talkLayout.setBackgroundResource(R.drawable.channel_talk_notification_icon);
            isShow = true;
        } else {
            // Gray mode with an empty yypdClalId hides the entry, just as when gray mode is off.
            if (isUseGray) {
                /**
                 * 不用出现频道热播
                 * 但是用了样式，那么需要修改成，灰色的text，和icon
                 */
                if (!TextUtils.isEmpty(yypdClalId)) {
                    /**
                     * 显示 灰色的 颜色
                     */
                    ColorStateList colorStateList = context.getResources().getColorStateList(R.color.color_talk_to_channal_text_gray);
                    if (colorStateList != null) {
                        ll_click.setTextColor(colorStateList);
                    }
                    talkLayout.setBackgroundResource(R.drawable.channel_talk_notification_icon_normal);
                    isShow = true;
                } else {
                    isShow = false;
                }
            } else {
                isShow = false;
            }
        }

        // The container and the text become visible together, and the click listener goes on the
        // container, not on the text.
        if (isShow) {
            ll_click_back.setVisibility(View.VISIBLE);
            ll_click.setVisibility(View.VISIBLE);
            ll_click.setText("频道热播中>>>");

            ll_click_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list is held by reference, so its size at tap time, not at setup,
                    // decides between the picker and the direct jump.
                    if (channelesss != null && channelesss.size() > 0) {
                        CommonDialogShowContentEntity showContentEntity = new CommonDialogShowContentEntity();
                        showContentEntity.setTitleStr("选择频道");
                        AbsCommonDialog dialog = new SelectOtherChannalDialogToTalk(context, showContentEntity, new AbsCommonDialog.AbsCommonDialogClick() {
                            @Override
                            public void confirmClick() {
                                // The target comes from the dialog class's static NORMAL_CHANNEL,
                                // not from a callback argument, so it is whatever that field holds
                                // when confirm fires.
                                JumpChannels channels = SelectOtherChannalDialogToTalk.NORMAL_CHANNEL;
                                GGList entry = new GGList();
                                // Both jump paths build the same GGList shape, ht_type "2" plus a
                                // channel id as ht_id, and pass null as the second argument of
                                // Utils.jumpActivity.
                                entry.setHt_type("2");
                                entry.setHt_id(channels.getId());
                                Utils.jumpActivity(context, null, entry);
                            }

                            @Override
                            public void cancelClick() {

                            }
                        }, channelesss);

                        dialog.show();
                    } else {
                        GGList entry = new GGList();
                        entry.setHt_type("2");
                        entry.setHt_id(yypdClalId);
                        Utils.jumpActivity(context, null, entry);
                    }
                }
            });

        } else {
            // Hiding does not remove a listener set by an earlier call, but the gone container
            // cannot be tapped.
            ll_click_back.setVisibility(View.GONE);
            ll_click.setVisibility(View.GONE);
        }

    }

}
