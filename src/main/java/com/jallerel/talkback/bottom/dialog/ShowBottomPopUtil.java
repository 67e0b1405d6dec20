/*
 * Fills a shared list of menu labels according to a mode number, shows it in a bottom sheet, and
 * turns a tapped row into an action. showBottomPop always runs the same three steps in order:
 * rebuild the list, create or re-show the sheet and its adapter, then install the row click
 * handler. The sheet, list view and adapter are built on the first call and reused afterwards, so
 * later calls only refill arrayList and refresh. Rows are dispatched by comparing their label text
 * with string resources. When a caller supplies a listener, that listener receives every tap
 * instead.
 */
package com.jallerel.talkback.bottom.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jallerel.talkback.R;
import com.jallerel.talkback.adapter.BVAdapter;
import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.data.DialogEntity;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.view.BottomView;
import com.dj.zigonglanternfestival.config.ShareConfig;
import com.dj.zigonglanternfestival.dao.OnBottomPopClickListener;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.ShareNoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.ShareContentEntity;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.utils.AllShareContentUtils;
import com.dj.zigonglanternfestival.utils.ShardSDKUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;

public class ShowBottomPopUtil {
    /**
     * Mode numbers 4 to 7 are accepted by setDialogEntityLists alongside the literal modes 0, 1,
     * 2, 3 and 77.
     */
    private static final int TALK_NO_ATTENTION_HAVA_VOICE_CHANNAL=5;
    private static final int TALK_NO_ATTENTION_NO_VOICE_CHANNAL=6;
    private static final int TALK_DIS_ATTENTION_NO_VOICE_CHANNAL=7;
    private static final int TALK_YET_ATTENTION_HAVE_VOICE_CHANNA=4;
    /**
     * Labels currently shown in the sheet. The list is handed to the adapter once, when the
     * adapter is created, and is cleared and refilled on each showBottomPop call. A tapped row
     * position is read as an index into this list.
     */
    private ArrayList<DialogEntity> arrayList = new ArrayList<>();

    private ListView lv_menu_list;
    private BVAdapter bvAdapter;
    private BottomView bottomView;

    /**
     * The value of i selects the menu content, and onListener may be null, in which case the
     * built-in branches handle taps. The order matters: the list is filled before setAdapter
     * refreshes, and the adapter must exist before a click handler can be attached to it.
     */
    public void showBottomPop(int i, Context context, OnBottomPopClickListener onListener) {
        setDialogEntityLists(i, context);
        setAdapter(context);
        setOnItemClickListener(context,onListener);
    }

    private void setOnItemClickListener(final Context context, final OnBottomPopClickListener onListener) {
        // Share text and title are read once, when the handler is installed, and reused by the
        // friend circle, QQ zone and microblog branches.
        final String text = ShardSDKUtil.getShareText(context);
        final String title = ShardSDKUtil.getShareTitle(context);
        bvAdapter.setCallItemClickListener(new BVAdapter.CallItemClickListener() {
            @Override
            public void onCallItemClick(int position) {
                // The sheet is hidden before any action runs, so a branch that opens another menu
                // or a dialog does so with the sheet already closed.
                bottomView.dismissBottomView();
                // A position outside the current list does nothing beyond the dismissal above.
                if (position>=arrayList.size())return;
                String content = arrayList.get(position).getContent();
                // A non-null listener takes over every tap, including exit and complain, so none
                // of the built-in handling below runs. The listener receives the row label and its
                // index.
                if(onListener != null){
                    onListener.onClick(content,position);
                }else{
                    // A label triggers an action only if it exactly equals one of these string
                    // resources. Labels such as the mode 77 move-car entries and enter_into_chat
                    // match no branch, so tapping them does nothing here.
                    if (content.equals(context.getResources().getString(R.string.attention))) {
                        AttentionChannelUtil.attentionChannel(true, context);
                    } else if (content.equals(context.getResources().getString(R.string.disattention))) {
                        AttentionChannelUtil.attentionChannel(false, context);
                    }
                    else if (content.equals(context.getResources().getString(R.string.invite))) {
                        ShowBottomPopUtil.this.showConstomShareDialog(context);
                    }
                    else if(content.equals(context.getResources().getString(R.string.invite_wechat_friend))){
                        // The Wechat friend share passes a null title and fetches the share text
                        // again instead of using the captured values.
                        ShardSDKUtil.showShare(context,null,ShardSDKUtil.getShareText(context),
                                ShareConfig.IMAGE_URL_PDTZ,null,
                                ShareConfig.WAP_LINK_PDTZ, Wechat.NAME,null);
                    }
                    else if(content.equals(context.getResources().getString(R.string.friend_circle))){
                        ShardSDKUtil.showShare(context,title,text,
                                ShareConfig.IMAGE_URL_PDTZ,null,
                                ShareConfig.WAP_LINK_PDTZ,WechatMoments.NAME,null);
                    }
                    else if(content.equals(context.getResources().getString(R.string.invite_qq_friend))){
                        // QQ friend sharing uses its own audience title and content strings rather
                        // than the general share text and title.
                        ShardSDKUtil.showShare(context,context.getResources().getString(R.string.audience_share_title),
                                context.getResources().getString(R.string.audience_share_content),
                                ShareConfig.IMAGE_URL_PDTZ,null,
                                ShareConfig.WAP_LINK_PDTZ,QQ.NAME,null);
                    }
                    else if(content.equals(context.getResources().getString(R.string.qq_zone))){
                        // QQ zone goes through the instance method customShareQQAndQzon instead of
                        // the static showShare used for the other platforms.
                        ShardSDKUtil.getInstance().customShareQQAndQzon(context,title,
                                text,
                                ShareConfig.IMAGE_URL_PDTZ,null,
                                ShareConfig.WAP_LINK_PDTZ,QZone.NAME,null);
                    }
                    else if(content.equals(context.getResources().getString(R.string.microblog))){
                        ShardSDKUtil.showShare(context,title,text,
                                ShareConfig.IMAGE_URL_PDTZ,null,
                                ShareConfig.WAP_LINK_PDTZ,SinaWeibo.NAME,null);
                    }
                    else if (content.equals(context.getResources().getString(R.string.praise))) {
                        // A positive countdown from the adapter blocks praising. In that case a
                        // toast says praise becomes possible Command.canPraiseTime seconds after
                        // joining the channel.
                        if(bvAdapter.getCountDown()>0)//正在倒计时
                        {
                            String message = "加入频道"+ Command.canPraiseTime+"s后才能点赞";
                            ToastUtil.makeText(context,message,Toast.LENGTH_SHORT).show();
                        }else{
                            PraiseChannelUtil.praiseChannel(context);
                        }

                    } else if (content.equals(context.getResources().getString(R.string.exit))) {
                        // The TalkOP callback is cleared before the screen closes. The cast
                        // requires the context passed to showBottomPop to be an Activity; any
                        // other context throws ClassCastException.
                        TalkOP.getInstance(context).setCallBack(null);
                        ((Activity)context).finish();
                    } else if (content.equals(context.getResources().getString(R.string.complain))) {
                        // This uses the same countdown gate as praise. Once the countdown has run
                        // out, the sheet is reused to show mode 3, the three complaint reasons.
                        if(bvAdapter.getCountDown()>0)//正在倒计时
                        {
                            String message = "加入频道"+ Command.canPraiseTime+"s后才能举报";
                            ToastUtil.makeText(context,message,Toast.LENGTH_SHORT).show();
                        }else{
                            // This re-entrant call refills arrayList, re-shows the existing sheet,
                            // and installs a fresh handler carrying the same null listener.
                            ShowBottomPopUtil.this.showBottomPop(3, context,onListener);
                        }

                    } else if (content.equals(context.getResources().getString(R.string.abuse))) {
                        // Each complaint reason sends its code (abuse 1, pornographic 2, sham
                        // publicity 3) only while TalkOP holds room data. Without room data the
                        // tap has no effect.
                        if (TalkOP.getInstance(context).getRoomData() != null) {
                            ComplainChannelUtil.complainChannel(1, context);
                        }
                    } else if (content.equals(context.getResources().getString(R.string.pornographic))) {
                        if (TalkOP.getInstance(context).getRoomData() != null) {
                            ComplainChannelUtil.complainChannel(2, context);
                        }
                    } else if (content.equals(context.getResources().getString(R.string.sham_publicity))) {
                        if (TalkOP.getInstance(context).getRoomData() != null) {
                            ComplainChannelUtil.complainChannel(3, context);
                        }
                    }
                }
            }
        });
    }

    /**
     * 邀请好友自定义分享对话窗
     * @param activity 上下文
     */
    protected void showConstomShareDialog(final Context activity) {
        // No dialog appears when no share content is available for this entry.
        ShareContentEntity share = AllShareContentUtils.getInstance().getVoice_channel_right_top();
        if(share == null)return;
        ShareNoCancleButtonDialogEntify entify = new ShareNoCancleButtonDialogEntify();
        entify.setTitleStr(activity.getResources().getString(R.string.share_to));
        entify.setContext(activity);
        entify.setContentStr(share.getDialogContent());
        entify.setShareTitle(share.getShareTitle());
        entify.setShareContent(share.getShareContent());
        entify.setShareImageUrl(ShareConfig.IMAGE_URL_PDTZ);
        entify.setShareWapLink(ShareConfig.WAP_LINK_PDTZ);
        // Both callbacks are left empty, so confirming or cancelling runs no extra code in this
        // class.
        entify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
            }

            @Override
            public void cancelClick() {
            }
        });
        new ShareNoCancleButtonDialogFactory(entify).createDialog().show();
    }

    private void setAdapter(Context context) {
        // The first call builds the sheet, wires the list view to a new adapter over arrayList,
        // and makes the cancel icon dismiss the sheet. Later calls skip all of this.
        if (bottomView==null){
            bottomView = new BottomView(context, R.style.BottomViewTheme_Defalut, R.layout.bottom_view_channel_new);
            bottomView.setAnimation(R.style.BottomToTopAnim);
            bottomView.showBottomView(true);
            lv_menu_list = (ListView) bottomView.getView().findViewById(R.id.lv_list);
            // A transparent selector removes the default highlight when a row is pressed.
            lv_menu_list.setSelector(android.R.color.transparent);
            bvAdapter = new BVAdapter(context, arrayList);
            lv_menu_list.setAdapter(bvAdapter);
            bottomView.getView().findViewById(R.id.iv_bottom_view_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomView.dismissBottomView();
                }
            });
        }else{
            // On the reuse path the adapter already exists, so refreshing it after the list was
            // refilled is enough to show the new rows.
            bottomView.show(true);
            bvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The list is always cleared first, so an unknown mode leaves it empty and the sheet shows no
     * rows. Example for mode 0: if TalkOP is not passed and isAttention is false, the rows are
     * invite, attention, praise, complain, exit. If isPass is true, the attention row is skipped,
     * leaving four rows.
     */
    private void setDialogEntityLists(int i, Context context) throws Resources.NotFoundException {
        arrayList.clear();
        switch (i) {
            case 0:
                arrayList.add(new DialogEntity(context.getResources().getString(R.string.invite), false));
                // The follow row switches on state: attention when not yet followed, disattention
                // when already followed.
                if(TalkOP.getInstance(context)!=null&&!TalkOP.getInstance(context).isPass()) {
                    if (!TalkOP.getInstance(context).isAttention)
                        arrayList.add(new DialogEntity(context.getResources().getString(R.string.attention), false));
                    else
                        arrayList.add(new DialogEntity(context.getResources().getString(R.string.disattention), false));
                }
                arrayList.add(new DialogEntity(context.getResources().getString(R.string.praise), false));
                arrayList.add(new DialogEntity(context.getResources().getString(R.string.complain), false));
                arrayList.add(new DialogEntity(context.getResources().getString(R.string.exit), false));
                break;
            case 1:
                // The two ifs nest without braces, so attention is added only when TalkOP exists
                // and isPass is false. Invite is always added.
                if(TalkOP.getInstance(context)!=null)
                if(!TalkOP.getInstance(context).isPass())
                    arrayList.add(new DialogEntity(context.getResources().getString(R.string.attention), false));
                arrayList.add(new DialogEntity(context.getResources().getString(R.string.invite), false));
                break;
            case 2:
                // This is the share platform menu. Each label matches one share branch in the
                // click handler.
                arrayList.add(new DialogEntity(context.getResources().getString(R.string.invite_wechat_friend), false));
                arrayList.add(new DialogEntity(context.getResources().getString(R.string.friend_circle), false));
                arrayList.add(new DialogEntity(context.getResources().getString(R.string.invite_qq_friend), false));
                arrayList.add(new DialogEntity(context.getResources().getString(R.string.qq_zone), false));
                arrayList.add(new DialogEntity(context.getResources().getString(R.string.microblog), false));
                break;
            case 3:
                arrayList.add(new DialogEntity(context.getResources().getString(R.string.abuse), false));
                arrayList.add(new DialogEntity(context.getResources().getString(R.string.pornographic), false));
                arrayList.add(new DialogEntity(context.getResources().getString(R.string.sham_publicity), false));
                break;
            // These are the move-car options. No built-in branch handles these labels, so they act
            // only through a caller's listener.
            case 77:
                arrayList.add(new DialogEntity(context.getResources().getString(R.string.sms_move_car), false));
                arrayList.add(new DialogEntity(context.getResources().getString(R.string.voice_move_car), false));
                arrayList.add(new DialogEntity(context.getResources().getString(R.string.telephone_move_car), false));
                break;
            case TALK_YET_ATTENTION_HAVE_VOICE_CHANNA://已关注，有语音频道
                arrayList.add(new DialogEntity(context.getResources().getString(R.string.disattention), false));
                arrayList.add(new DialogEntity(context.getResources().getString(R.string.enter_into_chat), false));
                break;
            case TALK_NO_ATTENTION_HAVA_VOICE_CHANNAL://未关注 ，有语音频道
                arrayList.add(new DialogEntity(context.getResources().getString(R.string.attention), false));
                break;
            case TALK_NO_ATTENTION_NO_VOICE_CHANNAL://有关注，无语音频道
                arrayList.add(new DialogEntity(context.getResources().getString(R.string.disattention), false));
                break;
            case TALK_DIS_ATTENTION_NO_VOICE_CHANNAL://未关注，无语音频道
                arrayList.add(new DialogEntity(context.getResources().getString(R.string.attention), false));
                arrayList.add(new DialogEntity(context.getResources().getString(R.string.enter_into_chat), false));
                break;
        }
    }

}
