/*
 * Binds talk-list rows for a RecyclerView built on RecyclerArrayAdapter. Every row inflates one
 * combined layout, and setData shows just one of its three sections: a normal talk post, a general
 * ad card, or an ad SDK information view placed in a container. For a talk post the holder fills
 * user badges, text, counters, a media grid, up to three reply previews and a channel strip. It
 * also wires clicks that open the talk detail, share, like, peek or preview media. A successful
 * like or peek changes the bound TalkInfo in place and then calls the constructor's listener so
 * the owner can refresh. pageinfo and pageId are read at bind time, so changing them only affects
 * rows bound afterwards.
 */
package com.dj.zigonglanternfestival.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixdania.admobgensdk.ad.information.IADMobGenInformation;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.VideoViewActivity;
import com.dj.zigonglanternfestival.common.ClickPraise;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.face.FaceConversionUtil;
import com.dj.zigonglanternfestival.face.FaceTextView;
import com.dj.zigonglanternfestival.imageloader.ImageFileCache;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.JumpChannels;
import com.dj.zigonglanternfestival.info.PageInfo;
import com.dj.zigonglanternfestival.info.ShowPicInfo;
import com.dj.zigonglanternfestival.info.TalkInfo;
import com.dj.zigonglanternfestival.info.TalkPic;
import com.dj.zigonglanternfestival.info.TalkReply;
import com.dj.zigonglanternfestival.info.TalkUser;
import com.dj.zigonglanternfestival.info.TalkVideo;
import com.dj.zigonglanternfestival.info.TalkVoice;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.talk.list.presentor.TalkUtils;
import com.dj.zigonglanternfestival.ui.CircleImageView;
import com.dj.zigonglanternfestival.ui.UIGridView;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.PersonInfoViewSetUtils;
import com.dj.zigonglanternfestival.utils.PublishTalkContentColorSetOperation;
import com.dj.zigonglanternfestival.utils.RewardTitleImageUtil;
import com.dj.zigonglanternfestival.utils.RewardViewUtil;
import com.dj.zigonglanternfestival.utils.ShardSDKUtil;
import com.dj.zigonglanternfestival.utils.TalkActivityShowDialogUtil;
import com.dj.zigonglanternfestival.utils.TimeUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dj.zigonglanternfestival.utils.VipViewUtils;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.yczbj.ycrefreshviewlib.adapter.RecyclerArrayAdapter;
import org.yczbj.ycrefreshviewlib.holder.BaseViewHolder;

/**
 * Creates one holder type for every row. The holder is a non-static inner class, so all holders
 * read this adapter's context, pageinfo, pageId and listener.
 */
public class TalkRecyclerViewAdapterRL extends RecyclerArrayAdapter<TalkInfo>{

    private Activity activity;
    /**
     * Optional page settings. When non-null, its role name colour tints user names. It is also
     * handed to startTalkContentActivity, whose jump does not read it.
     */
    private PageInfo pageinfo;
    public void setPageinfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }

    /**
     * Taken from the base adapter's getContext() in the constructor rather than from the argument.
     * It is used for every image load, toast, dialog and activity start in the holders.
     */
    private Context context;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Called with no null check after a successful like and after a successful peek, so the
     * constructor must receive a non-null listener.
     */
    private OnNotifyFatherAdapterListener onNotifyFatherAdapterListener;

    /**
     * 回调接口，处理事件
     */
    public interface OnNotifyFatherAdapterListener{
        public void onNotify();
    }

    /**
     * Defaults to 0. The value 16 makes MyTalkHoler put the address text into sixteen_content
     * instead of addressLayout_new_content.
     */
    private int pageId;

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    /**
     * The context argument goes to the base adapter; the field is then read back from it through
     * getContext().
     */
    public TalkRecyclerViewAdapterRL(Context context,OnNotifyFatherAdapterListener onNotifyFatherAdapterListener) {
        super(context);
        this.onNotifyFatherAdapterListener = onNotifyFatherAdapterListener;
        this.context = getContext();
    }


    /**
     * viewType is ignored. All rows share one layout and choose their visible section in setData.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent,int viewType) {
        return new TalkRecyclerViewRLViewHolder(parent);
    }

    /**
     * Holds every view of the combined layout. Because holders are recycled, each bind must set
     * every view it relies on, or that view keeps the state from a previous item.
     */
    public class TalkRecyclerViewRLViewHolder extends BaseViewHolder<TalkInfo> {

        /**
         * These mirror the gType values that setData computes, although setData compares against
         * the literals 0, 1 and 2.
         */
        public static final int TYPE_GG = 1;
        public static final int TYPE_GG_AD_MOBLE = 2;
        public static final int TYPE_NO_GG = 0;
        public List<TalkInfo> list;
        private RelativeLayout reply_fragment;
        private final String TAG = TalkRecyclerViewAdapterRL.class.getSimpleName();
        public ImageView user_head_pic;
        public TextView userName;
        public TextView writeTime;
        public FaceTextView content;
        public TextView replyNum;
        public TextView praiseNum;
        public FaceTextView channelTitle;
        public ImageView image_title;
        public UIGridView showPic;
        public LinearLayout replyLayOut;
        public ImageView TalkStatus;

        public View replyButtonLayout ;
        public View answerLayout;
        public TextView answer_text;
        public View id_add_answer_layout;
        public TextView add_answer_text;
        public View peek;
        public TextView peek_text;
        public View peek_free;
        public TextView peek_free_text;

        public ImageView shareImageView;
        public ImageView praiseImageView;
        public View addressLayout;
        public LinearLayout top_content_out;
        public ImageView vip_type_view;
        public ImageView user_type_view;
        public TextView tv_channel_service;
        public TextView tv_topic_question_type;
        public TextView tv_reward_state_content;
        public TextView ll_id_channals_tv;
        public LinearLayout ll_channel_hot_broadcast;
        public ImageView ll_channel_hot_broadcast_iv;
        private ImageFileCache fileCache = new ImageFileCache();
        /**
         * Third argument to TalkIconAdapter. showTalkPic resets it to 0 and sets it to the full
         * picture count when pictures overflow the remaining slots.
         */
        private int moreCount = 0;
        private View id_talk_item_click;
        public View addressLayout_new;
        public TextView addressLayout_new_content;
        public TextView sixteen_content;

        private View id_father_item_talk_gg_view;
        private View id_father_talk_item;
        private View id_item_express_ad;
        private ViewGroup container;

        private CircleImageView gg_view_head_view ;
        private TextView gg_view_head_name;
        private TextView gg_view_gg_title ;
        private ImageView gg_view_gg_image ;
        private TextView gg_view_gg_type_name;
        private TextView gg_view_gg_time ;
        private TextView gg_view_gg_hot_number ;
        private LinearLayout gg_view_ll_root ;
        private LinearLayout gg_view_ll_hot ;
        private LinearLayout gg_view_ll_look ;

        /**
         * Passed as the title to the detail-opening methods; startTalkContentActivityAndBound does
         * not read it.
         */
        private String title;

        public TalkRecyclerViewRLViewHolder(ViewGroup itemView) {
            // The base holder inflates item_talk_item_and_gg, which contains all three sections.
            // Each getView lookup below runs once per holder, not once per bind.
            super(itemView,R.layout.item_talk_item_and_gg);
            L.i(TAG,"--->>>setFatherAdapterOp TalkRecyclerViewAdapterRL");

            // Views of the general ad card section, which only MyGGHolderOp fills.
            gg_view_head_view= getView(R.id.gg_view_head_view);
            gg_view_head_name= getView(R.id.gg_view_head_name);
            gg_view_gg_title= getView(R.id.gg_view_gg_title);
            gg_view_gg_image= getView(R.id.gg_view_gg_image);
            gg_view_gg_type_name= getView(R.id.gg_view_gg_type_name);
            gg_view_gg_time= getView(R.id.gg_view_gg_time);
            gg_view_gg_hot_number= getView(R.id.gg_view_gg_hot_number);
            gg_view_ll_root= getView(R.id.gg_view_ll_root);
            gg_view_ll_hot= getView(R.id.gg_view_ll_hot);
            gg_view_ll_look= getView(R.id.gg_view_ll_look);

            // Views of the normal talk post section, which only MyTalkHoler fills.
            user_head_pic = getView(R.id.userImageView);
            userName = getView(R.id.userName);
            writeTime = getView(R.id.writeTime);
            content = getView(R.id.content);
            replyNum = getView(R.id.replyNum);
            praiseNum = getView(R.id.praiseNum);
            System.out.println(getView(R.id.channelTitle));
            channelTitle = getView(R.id.channelTitle);
            image_title = getView(R.id.image_title);
            showPic = getView(R.id.showPic);
            replyLayOut = getView(R.id.replyLayOut);
            TalkStatus = getView(R.id.TalkStatus);
            replyButtonLayout = getView(R.id.replyLayout);
            answerLayout = getView(R.id.answerLayout);
            answer_text = getView(R.id.answer_text);
            id_add_answer_layout = getView(R.id.id_add_answer_layout);
            add_answer_text = getView(R.id.add_answer_text);
            peek = getView(R.id.peek);
            peek_text = getView(R.id.peek_text);
            peek_free = getView(R.id.peek_free);
            peek_free_text = getView(R.id.peek_free_text);

            shareImageView = getView(R.id.shareImageView);

            praiseImageView = getView(R.id.praiseImageView);
            addressLayout = getView(R.id.addressLayout);
            top_content_out = getView(R.id.topic_content_top_layout);
            vip_type_view = getView(R.id.id_vip_view);
            user_type_view = getView(R.id.id_user_type_view);
            tv_channel_service = getView(R.id.tv_channel_service);
            tv_topic_question_type = getView(R.id.tv_topic_question_type);
            tv_reward_state_content = getView(R.id.tv_reward_state_content);
            ll_id_channals_tv = getView(R.id.ll_id_channals_tv);
            ll_channel_hot_broadcast = getView(R.id.ll_channel_hot_broadcast);
            ll_channel_hot_broadcast_iv = getView(R.id.ll_channel_hot_broadcast_iv);
            // May be absent from the layout; MyTalkHoler checks it for null before attaching the
            // click listener.
            id_talk_item_click = getView(R.id.id_talk_item_click);
            L.i(TAG,"--->>>id_talk_item_click 222:"+ id_talk_item_click);
            addressLayout_new = getView(R.id.addressLayout_new);
            addressLayout_new_content = getView(R.id.addressLayout_new_content);
            sixteen_content = getView(R.id.sixteen_content);

            // These three section roots are toggled by setData. container is the parent that
            // receives the ad SDK's view.
            id_father_item_talk_gg_view = getView(R.id.id_father_item_talk_gg_view);
            id_father_talk_item = getView(R.id.id_father_talk_item);
            id_item_express_ad = getView(R.id.id_item_express_ad);
            container = getView(R.id.express_ad_container);

        }

        /**
         * Loads the image at userIconPic into imageView through the circular Glide helper. It is
         * used for both the poster's avatar and each reply avatar.
         */
        private void refreshCurrentPicture(ImageView imageView,String userIconPic) {
            GlideImageLoaderUtils.circlePandaImageLoader(context, userIconPic, imageView);
        }

        @Override
        public void setData(TalkInfo data) {
            // 普通话题、一般广告和穿山甲ADMobile广告布局的显示或隐藏
            // gType: 0=普通话题，1=一般广告，2=穿山甲ADMobile广告
            String gq_type = data.getGg_type();
            IADMobGenInformation adMobGenInformation = data.getAdMobGenInformation();
            // gType stays 2 (ADMobile ad) whenever an ad object is attached or gg_type is anything
            // other than empty, "0" or "1". gType 1 is assigned for gg_type "1" without an ad
            // object, which reaches the general-ad branch below.
            int gType = 2;
            if(adMobGenInformation==null && (TextUtils.isEmpty(gq_type) || gq_type.equals("0"))){
                gType = 0;
            } else if(adMobGenInformation==null && gq_type.equals("1")){
                gType = 1;
            }
            L.i(TAG,"--->>>setFatherAdapterOp setData gType:"+gType+",data:"+data.toString());
            // Exactly one of the three section roots stays visible. Each branch must also hide the
            // other two, because a recycled holder may have shown a different section before.
            if(gType == 0){
                id_father_talk_item.setVisibility(View.VISIBLE);
                id_father_item_talk_gg_view.setVisibility(View.GONE);
                id_item_express_ad.setVisibility(View.GONE);
                MyTalkHoler(data);
            } else if(gType == 1){
                id_father_talk_item.setVisibility(View.GONE);
                id_father_item_talk_gg_view.setVisibility(View.VISIBLE);
                id_item_express_ad.setVisibility(View.GONE);
                MyGGHolderOp(data);
            }else{
                id_father_talk_item.setVisibility(View.GONE);
                id_father_item_talk_gg_view.setVisibility(View.GONE);
                id_item_express_ad.setVisibility(View.VISIBLE);
                AdMoblileHolderOp(data);
            }
        }

        /**
         * 穿山甲ADMobile广告的显示操作
         * @param data
         */
        private void AdMoblileHolderOp(final TalkInfo data) {
            // A missing or destroyed ad empties the container, so a recycled holder does not keep
            // showing an earlier ad.
            final IADMobGenInformation adMobGenInformation = data.getAdMobGenInformation();
            if(adMobGenInformation==null || adMobGenInformation.isDestroy()){
                container.removeAllViews();
                return;
            }
            View adView = adMobGenInformation.getInformationAdView();
            // If the same ad view is already the first child, the method returns without re-adding
            // or re-rendering it. Otherwise any earlier child is removed first.
            if(container.getChildCount()>0 && container.getChildAt(0)==adView){
                return;
            }else if(container.getChildCount()>0){
                container.removeAllViews();
            }
            // A View can have only one parent, and addView throws IllegalStateException if adView
            // is still attached elsewhere, for example to another holder's container.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            container.addView(adView);
            // Rendering happens only after the ad view has been attached to this row's container.
            adMobGenInformation.render();
        }

        /**
         * Fills every talk-post view from data and attaches its click listeners. Each
         * setOnClickListener replaces the listener from an earlier bind, so every click uses the
         * current item.
         */
        public void MyTalkHoler(final TalkInfo data){
            if(data.getUser() != null) {
                // The badges are set only when a user is present. Without one, these views keep
                // whatever the previous bind left.
                VipViewUtils.setVipViewType(vip_type_view, data.getUser().getVip_type());
                PersonInfoViewSetUtils.setPersonInfoViewIconByUserType(user_type_view, context, data.getUser().getUser_type());
                PersonInfoViewSetUtils.setPandaServiceOrMasterTextViewVisible(tv_channel_service, context, data.getUser().getIs_custom_service(), data.getUser().getUser_type());
            }

            RewardTitleImageUtil.setImageTitleState(data.getGold_count(), image_title, content);
            RewardViewUtil.setQuestionView(data.getQuestion_type(), tv_topic_question_type);
            // Like the badge block above, this line and userName below check getUser() for null.
            refreshCurrentPicture(user_head_pic, data.getUser() != null ? data.getUser().getTouxiang() : null);
            user_head_pic.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    TalkUser personInfo = data.getUser();
                    if (personInfo != null) {
                        Utils.startPersonInformationActivity(context, personInfo.getUserid());
                    }

                }
            });
            tv_reward_state_content.setText(data.getText_left());
            tv_reward_state_content.setVisibility(View.GONE);
            userName.setText(data.getUser() != null ? data.getUser().getName() : null);
            // A type_right of "6" shows peek_end_time in the time slot. Any other value shows the
            // creation timestamp, converted by TimeUtils.
            if (!TextUtils.isEmpty(data.getType_right()) && data.getType_right().equals("6")) {
                writeTime.setText(data.getPeek_end_time());
            } else {
                writeTime.setText(TimeUtils.convertDateStrToStr(data.getCreate_ts()));
            }
            // Only "1" selects the filled icon. "1".equals(...) means a null liked value falls to
            // the outline icon instead of throwing.
            if ("1".equals(data.getLiked())) {
                praiseImageView.setBackgroundResource(R.drawable.menu_bookmark_ok);
            } else {
                praiseImageView.setBackgroundResource(R.drawable.menu_bookmark);
            }
            // Color.parseColor throws IllegalArgumentException for an unparseable colour string.
            // The catch keeps the name at its current colour in that case.
            if (pageinfo != null) {
                try {
                    if (!TextUtils.isEmpty(pageinfo.getRole_name_color())) {
                        userName.setTextColor(Color.parseColor(pageinfo.getRole_name_color()));
                    }
                } catch (Exception e) {


                }
            }
            if (!TextUtils.isEmpty(data.getContentSpannableString())) {
                content.append(data.getContentSpannableString());
            }

            addressLayout.setVisibility(View.GONE);

            // The count is shown only when it parses to more than 0. For example "0" hides it and
            // "12" shows "12". A non-numeric value throws NumberFormatException.
            if (!TextUtils.isEmpty(data.getReplytotal())) {
                if (Integer.parseInt(data.getReplytotal()) > 0) {
                    replyNum.setVisibility(View.VISIBLE);
                    replyNum.setText("" + data.getReplytotal());
                } else {
                    replyNum.setVisibility(View.GONE);
                }
            } else {
                replyNum.setVisibility(View.GONE);
            }
            if (data.getAddress() != null && !data.getAddress().equals("")) {
                Log.i("infos", "addressLayout_new-->  " + data.getPage_widgetid()+",pageId:"+pageId);

                // Both address views end up GONE in either branch. On page 16 only sixteen_content
                // receives and shows the text, and elsewhere only addressLayout_new_content is shown.
                if (pageId == 16) {
                    addressLayout_new.setVisibility(View.VISIBLE);

                    sixteen_content.setText("地点:" + data.getAddress());
                    sixteen_content.setVisibility(View.VISIBLE);
                    addressLayout_new_content.setVisibility(View.GONE);
                    addressLayout_new.setVisibility(View.GONE);
                } else {
                    addressLayout_new_content.setVisibility(View.VISIBLE);
                    addressLayout_new.setVisibility(View.VISIBLE);
                    addressLayout_new.setVisibility(View.GONE);

                    addressLayout_new_content.setText(data.getAddress());
                }
            } else {
                addressLayout_new_content.setVisibility(View.GONE);
                addressLayout_new.setVisibility(View.GONE);
                sixteen_content.setVisibility(View.GONE);
            }

            // Same rule as the reply count. An empty value or a count of 0 or less hides the
            // number, and a non-numeric string throws NumberFormatException.
            if (!TextUtils.isEmpty(data.getLikes_count())) {
                if (Integer.parseInt(data.getLikes_count()) > 0) {
                    praiseNum.setVisibility(View.VISIBLE);

                    praiseNum.setText(data.getLikes_count());
                } else {
                    praiseNum.setVisibility(View.GONE);
                }
            } else {
                praiseNum.setVisibility(View.GONE);
            }

            // When the title text comes out exactly equal to "提问", the title view is hidden; any
            // other text is shown.
            channelTitle.setText(data.getTitleSpannableStringBuilder());
            if (channelTitle.getText().toString().equals("提问")) {
                channelTitle.setVisibility(View.GONE);
            } else {
                channelTitle.setVisibility(View.VISIBLE);
            }

            // Fills the media grid first, then the reply preview block.
            showTalkPic(showPic, data);
            showReply(replyLayOut, data);
            // top "1" shows the hot icon and "2" shows the top icon. Any other value, or an empty
            // one, hides the status image.
            if (!TextUtils.isEmpty(data.getTop())) {
                if (data.getTop().equals("1")) {

                    TalkStatus.setVisibility(View.VISIBLE);
                    TalkStatus.setImageResource(R.drawable.talk_hot);
                } else if (data.getTop().equals("2")) {
                    TalkStatus.setVisibility(View.VISIBLE);
                    TalkStatus.setImageResource(R.drawable.talk_top);
                } else {
                    TalkStatus.setVisibility(View.GONE);
                }
            } else {
                TalkStatus.setVisibility(View.GONE);

            }

            // This one listener opens the talk detail page and is shared by the reply, answer,
            // add-answer, free-peek, header, title and content areas.
            android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    startTalkContentActivity(context, data, title, pageinfo);
                }
            };

            replyButtonLayout.setOnClickListener(onClickListener);
            answerLayout.setOnClickListener(onClickListener);
            id_add_answer_layout.setOnClickListener(onClickListener);
            peek_free.setOnClickListener(onClickListener);

            top_content_out.setOnClickListener(onClickListener);
            channelTitle.setOnClickListener(onClickListener);
            content.setOnClickListener(onClickListener);
            L.i(TAG,"--->>>id_talk_item_click 1:"+ id_talk_item_click);
            if(id_talk_item_click!=null){
                id_talk_item_click.setOnClickListener(onClickListener);
            }

            // The first picture's icon becomes the share thumbnail when the post has any pictures;
            // otherwise null is passed to ShardSDKUtil.showShare.
            shareImageView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    String icon = null;
                    if (!(data.getPic() == null || data.getPic().size() < 1)) {
                        icon = data.getPic().get(0).getIcon();
                    }
                    ShardSDKUtil.showShare(context, data.getTitle(), data.getContent(), icon, data.getPage_widgetid());
                }
            });


            // Posting to the view defers building the cost-confirmation dialog until after the
            // click has been handled. Confirming calls peekTopic with the clicked view, and
            // cancelling does nothing.
            peek.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(final android.view.View v) {
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
                            commonDialogEntity.setContext(context);
                            commonDialogEntity.setContentStr("确定花费10金币偷看?\n");
                            commonDialogEntity.setNoStr("取消");
                            commonDialogEntity.setYesStr("确定");
                            commonDialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
                                @Override
                                public void confirmClick() {
                                    peekTopic(v, data);
                                }

                                @Override
                                public void cancelClick() {

                                }
                            });
                            CommonDialogFactory commonDialogFactory = new CommonDialogFactory(commonDialogEntity);
                            commonDialogFactory.createDialog().show();
                        }
                    });

                }
            });
            // page_widgetid must be numeric, because Integer.parseInt throws NumberFormatException
            // before any request is sent.
            praiseImageView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    ClickPraise clickPraise = new ClickPraise(context);
                    clickPraise.setListener(new ClickPraise.ClickPraiseListener() {
                        @Override
                        public void clickSuccesss(String state) {
                            // On success the model is updated before the parent is notified. For
                            // example "4" likes become "5" and liked becomes "1", so the next bind
                            // shows the filled icon.
                            ToastUtil.makeText(context, state, Toast.LENGTH_SHORT).show();
                            // An empty likes_count counts as zero; the local model is updated
                            // optimistically and the parent is told to refresh.
                            int count = TextUtils.isEmpty(data.getLikes_count()) ? 0 : Integer.parseInt(data.getLikes_count());
                            count++;
                            data.setLikes_count(String.valueOf(count));
                            data.setLiked("1");
                            onNotifyFatherAdapterListener.onNotify();
                        }

                        @Override
                        public void clickFail(String state) {
                            ToastUtil.makeText(context, state, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void clickNewError(String state) {
                            ToastUtil.makeText(context, state, Toast.LENGTH_SHORT).show();
                        }
                    });
                    clickPraise.clickPraiseToTalk(Integer.parseInt(data.getPage_widgetid()));
                }
            });

            // answer_count and peek_count must be non-null, because equals is called on them. "0"
            // shows the label alone, while "3" shows the label followed by 3.
            if (data.getAnswer_count().equals("0")) {
                answer_text.setText("抢答 ");
            } else {
                answer_text.setText("抢答 " + data.getAnswer_count());
            }

            if (data.getPeek_count().equals("0")) {
                peek_text.setText("偷看 ");
                peek_free_text.setText("限时免费偷看 ");
            } else {
                peek_text.setText("偷看 " + data.getPeek_count());
                peek_free_text.setText("限时免费偷看 " + data.getPeek_count());
            }
            // Unlike the answer label, the add-answer label always appends the count, including
            // "0".
            add_answer_text.setText("补答 " + data.getAnswer_count());
            RewardViewUtil.setAnswerView(data.getType_right(), replyButtonLayout, answerLayout, peek, null, id_add_answer_layout, peek_free);

            // Runs last and shows or hides the channel strip.
            showOneChannal(data);
        }

        /**
         * Fills the general ad card. Everything, including the click listeners, is set only when
         * the item has a user; without one, the card keeps the previous bind's content and
         * listeners.
         */
        public void MyGGHolderOp(final TalkInfo data){
            if(data.getUser()!=null) {
                TalkUser user = data.getUser();
                GlideImageLoaderUtils.circlePersonImageLoader(context, user.getTouxiang(), gg_view_head_view);

                gg_view_head_name.setText(user.getName());
                gg_view_gg_title.setText(data.getTitle());
                gg_view_gg_time.setText(TimeUtils.convertDateStrToStr(data.getCreate_ts()));
                // With an image URL the card shows the image and the hot number row and hides the
                // look row. Without one, it shows the look row and hides the image and hot row.
                if (!TextUtils.isEmpty(data.getImg_url())) {
                    gg_view_ll_hot.setVisibility(View.VISIBLE);
                    gg_view_gg_image.setVisibility(View.VISIBLE);
                    gg_view_ll_look.setVisibility(View.GONE);

                    GlideImageLoaderUtils.longPandaimageColorLoader(context, data.getImg_url(), gg_view_gg_image);

                    gg_view_gg_hot_number.setText(data.getText_right());

                } else {
                    gg_view_ll_hot.setVisibility(View.GONE);
                    gg_view_ll_look.setVisibility(View.VISIBLE);
                    gg_view_gg_image.setVisibility(View.GONE);
                }

                // The card's jump target is rebuilt from the item's ht_type, ht_id and wap_link,
                // then handed to Utils.jumpActivity with an empty title.
                gg_view_ll_root.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        GGList gg = new GGList();
                        gg.setHt_type(data.getHt_type());
                        gg.setHt_id(data.getHt_id());
                        gg.setWap_link(data.getWap_link());
                        Utils.jumpActivity(context, "", gg);
                    }
                });

                gg_view_head_view.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {

                        TalkUser personInfo = data.getUser();
                        if (personInfo != null) {
                            Utils.startPersonInformationActivity(context, personInfo.getUserid());
                        }
                    }
                });
            }
        }

        /**
         * 偷看话题
         */
        private void peekTopic(final View v, final TalkInfo itemInfo) {


            // The request sends only topicid, which is the item's page_widgetid.
            List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
            pairs.add(new BasicNameValuePair("topicid", itemInfo.getPage_widgetid()));

            String url = ZiGongConfig.BASEURL + "/api40/faq/peek.php";

            final HttpGetFromServer httpGetFromServer = new HttpGetFromServer(context, url, true, pairs);

            // When this runs on the UI thread, the posted execute starts only after this method
            // returns, so the state listener set below is already registered by then.
            v.post(new Runnable() {
                @Override
                public void run() {
                    httpGetFromServer.execute();
                }
            });

            httpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

                @Override
                public void state(int state, String message) {
                    // Case 1 parses message as JSON. Case 2 only shows the load-failure toast. Any
                    // other state code is ignored.
                    switch (state) {
                        case 1:
                            try {
                                JSONObject jsObject = new JSONObject(message);
                                String stateString = jsObject.getString("state");
                                // On "true", TalkUtils updates the item, the parent is notified,
                                // the detail page opens and the server's msg is shown, in that
                                // order.
                                if (stateString.equals("true")) {
                                    TalkUtils.setTalkViewChange(itemInfo);
                                    onNotifyFatherAdapterListener.onNotify();
                                    startTalkContentActivity(context,itemInfo, title,pageinfo);
                                    ToastUtil.makeText(context, jsObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                } else {
                                    // A pay_gold of "true" offers a recharge dialog whose confirm
                                    // opens the gold web page. Any other refusal just shows the
                                    // server's msg.
                                    if (jsObject.has("pay_gold") && jsObject.getString("pay_gold") != null && jsObject.getString("pay_gold").equals("true")) {
                                        CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
                                        commonDialogEntity.setContext(context);
                                        commonDialogEntity.setContentStr("当前金币不足,请前往充值" + "\n");
                                        commonDialogEntity.setNoStr("取消");
                                        commonDialogEntity.setYesStr("前往");
                                        commonDialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
                                            @Override
                                            public void confirmClick() {

                                                BaseWebViewUtils.startBaseWebViewActivity(context,
                                                        ZiGongConfig.BASEURL + "/wap/gold/index.php", "金币", false, null);
                                            }

                                            @Override
                                            public void cancelClick() {

                                            }
                                        });
                                        CommonDialogFactory commonDialogFactory = new CommonDialogFactory(commonDialogEntity);
                                        commonDialogFactory.createDialog().show();
                                    } else {
                                        ToastUtil.makeText(context, jsObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                    }

                                }


                            } catch (Exception e) {
                                // Bad JSON, or a missing "state" or "msg" key, lands here and
                                // shows the generic load-failure toast.
                                e.printStackTrace();
                                ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 2:
                            try {
                                ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                }
            });
        }

        /**
         * 显示一个频道
         *
         * @param data
         */
        private void showOneChannal(TalkInfo data) {

            // A non-empty jumpchannels list is handed to TalkActivityShowDialogUtil along with the
            // strip's views. A null or empty list hides the strip.
            ArrayList<JumpChannels> channelses = data.getJumpchannels();
            if (channelses != null && channelses.size() > 0) {
                L.i(TAG,"--->>>111");
                TalkActivityShowDialogUtil activityShowDialogUtil = new TalkActivityShowDialogUtil();
                activityShowDialogUtil.showTalkDialog(ll_id_channals_tv, ll_channel_hot_broadcast, ll_channel_hot_broadcast_iv, context, channelses);
            } else {
                L.i(TAG,"--->>>111222");
                ll_channel_hot_broadcast.setVisibility(View.GONE);
            }
        }

        /**
         * Same as startTalkContentActivityAndBound with no Bundle.
         */
        public void startTalkContentActivity(Context context,TalkInfo itemInfo, String title,PageInfo pageinfo) {
            startTalkContentActivityAndBound(context,itemInfo, title,pageinfo,null);
        }

        /**
         * Only itemInfo's page_widgetid is read. It opens the talk with ht_type "1" and a back
         * view; title, pageinfo and bundle do not change the jump.
         */
        public void startTalkContentActivityAndBound(Context context,TalkInfo itemInfo, String title,PageInfo pageinfo,
                                                     Bundle bundle) {
            GGList talK = new GGList();
            talK.setHt_type("1");
            talK.setHt_id(itemInfo.getPage_widgetid());
            talK.setShowBackView(true);
            Utils.jumpActivity(context, (String)null, talK);
        }

        /**
         * Used by the reply rows. It passes title through to jumpActivity and does not set the
         * back view flag.
         */
        private void startTalkContentActivity(TalkInfo itemInfo,String title) {
            GGList gggList = new GGList();
            gggList.setHt_type("1");//话题
            gggList.setHt_id(itemInfo.getPage_widgetid());
            Utils.jumpActivity(context, title, gggList);
        }

        /**
         * 显示视频、图片和语音
         *
         * @param gridview
         * @param data
         */
        private void showTalkPic(UIGridView gridview, final TalkInfo data) {
            // Builds one ShowPicInfo per media item in a fixed order: videos with type 1, then
            // pictures with type 0, then voices with type 2. Each entry holds a thumbnail URL and
            // a full URL.
            final List<ShowPicInfo> showPicInfoList = new ArrayList<ShowPicInfo>();
            // A null item or an item with no media hides the grid. Either way the method returns
            // before touching the adapter or the click listener.
            if (data == null) {
                gridview.setVisibility(View.GONE);
                return;
            } else {
                gridview.setVisibility(View.VISIBLE);
            }
            Log.i(TAG,"showTalkPic f");
            boolean hasVideo = false, hasPic = false, hasVoice = false;
            if (data.getVideo() != null && data.getVideo().size() >= 1) {
                hasVideo = true;
            }
            if (data.getPic() != null && data.getPic().size() >= 1) {
                hasPic = true;
            }
            if (data.getVoice() != null && data.getVoice().size() >= 1) {
                hasVoice = true;
            }
            if (!hasVideo && !hasPic && !hasVoice) {
                gridview.setVisibility(View.GONE);
                return;
            } else {
                gridview.setVisibility(View.VISIBLE);
            }
            // length counts the videos, and pictures fill only the 3 - length remaining slots.
            // Example: 1 video and 4 pictures adds pictures 0 and 1, then pictures 2 and 3 set
            // moreCount to 4. With 3 or more videos, no picture is added. Videos and voices are
            // not capped.
            int length = 0;
            moreCount = 0;


            if (hasVideo) {
                for (TalkVideo video : data.getVideo()) {
                    ShowPicInfo showPicInfo = new ShowPicInfo();
                    showPicInfo.setShowType(1);
                    showPicInfo.setUrl(video.getIcon());
                    showPicInfo.setBigUrl(video.getUrl());
                    showPicInfoList.add(showPicInfo);
                    Log.i(TAG, "videopic==" + video.getIcon()+"videourl"+video.getUrl());

                    length++;
                }
            }
            if (hasPic) {
                // 视频和图片最多显示3个
                for (int temp = 0; temp < data.getPic().size(); temp++)
                    if (temp < 3 - length) {
                        // moreCount is a holder field; it is reset before the grid is filled, so a
                        // bind with videos or voices and no pictures passes 0.
                        moreCount = 0;
                        ShowPicInfo showPicInfo = new ShowPicInfo();
                        showPicInfo.setShowType(0);
                        showPicInfo.setUrl(data.getPic().get(temp).getIcon());
                        showPicInfo.setBigUrl(data.getPic().get(temp).getUrl());
                        showPicInfoList.add(showPicInfo);
                    } else {
                        moreCount = data.getPic().size();
                    }
            }
            if (hasVoice) {
                for (TalkVoice voice : data.getVoice()) {
                    ShowPicInfo showPicInfo = new ShowPicInfo();
                    showPicInfo.setShowType(2);
                    showPicInfo.setUrl(voice.getIcon());
                    showPicInfo.setBigUrl(voice.getUrl());
                    showPicInfoList.add(showPicInfo);
                    Log.i(TAG, "pic==" + showPicInfo.getUrl());
                }
            }
            // A new TalkIconAdapter is created on every bind, so the grid always reflects the
            // current item.
            gridview.setAdapter(new TalkIconAdapter(showPicInfoList, TalkRecyclerViewAdapterRL.this.context, moreCount));
            // 点击事件
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {

                    // 点击图片显示
                    L.i(TAG,"--->>>image click position:"+position);
                    // A null item at the clicked position opens the talk detail page. Type 1 plays
                    // a video, and every other type goes to priview, which returns without action
                    // for voices.
                    if (parent.getItemAtPosition(position) != null) {
                        ShowPicInfo showPicInfo = (ShowPicInfo) parent.getItemAtPosition(position);
                        if (showPicInfo.getShowType() == 1) {
                            previewVedio(showPicInfo, data.getVideo());
                        } else {
                            priview(showPicInfo, data.getPic());
                        }
                    } else {

                        startTalkContentActivity(context,data, title,pageinfo);
                    }
                }
            });
        }

        /**
         * Passes the clicked video's full URL as the "address" extra. The talkVideos list is not
         * read.
         */
        private void previewVedio(ShowPicInfo showPicInfo, ArrayList<TalkVideo> talkVideos) {
            Intent intent = new Intent(context, VideoViewActivity.class);
            intent.putExtra("address", showPicInfo.getBigUrl());
            TalkRecyclerViewAdapterRL.this.context.startActivity(intent);
        }


        private void priview(ShowPicInfo showPicInfo, List<TalkPic> talkPictures) {
            // Only pictures, which have type 0, open the photo preview.
            if (showPicInfo.getShowType() != 0) {
                return;
            }
            Bundle bundle = new Bundle();
            ArrayList<PhotoModel> list = new ArrayList<PhotoModel>();
            int currentPage = 0;
            // The preview gets every picture of the post, including those not shown in the grid.
            // currentPage becomes the index whose URL equals the clicked full URL, so the second
            // picture opens at 1. It stays 0 if none match, and the last match wins if URLs
            // repeat.
            for (int i = 0; i < talkPictures.size(); i++) {

                TalkPic info = talkPictures.get(i);
                PhotoModel photoModel = new PhotoModel(info.getUrl(), true);

                photoModel.setSmalllPath(info.getUrl());
                list.add(photoModel);

                if (showPicInfo.getBigUrl().equals(info.getUrl())) {
                    currentPage = i;
                }
            }
            bundle.putSerializable("PHOTORESULT", list);
            Intent intent = new Intent(TalkRecyclerViewAdapterRL.this.context, PhotoPreviewActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("CURRENTPAGE", currentPage);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            TalkRecyclerViewAdapterRL.this.context.startActivity(intent);
        }





        public RelativeLayout getReply_fragment() {
            return reply_fragment;
        }

        public void setReply_fragment(RelativeLayout reply_fragment) {
            this.reply_fragment = reply_fragment;
        }

        /**
         * Any non-empty question_type counts as a reward question. showReply hides the reply block
         * for such posts.
         */
        private boolean isReward(TalkInfo data) {
            String question_type = data.getQuestion_type();
            L.i(TAG,"--->>>question_type:"+question_type);
            if (TextUtils.isEmpty(question_type)) {
                return false;
            } else {
                return true;
            }
        }


        /**
         * 显示评论
         *
         * @param replyLayOut
         * @param data
         */
        private void showReply(LinearLayout replyLayOut, final TalkInfo data) {
            // Reward questions never show replies, and the method returns before removing anything
            // from the reply list.
            if (isReward(data)) {
                replyLayOut.setVisibility(View.GONE);
                return;
            }
            // Drops one reply of custom_segmentation_type "2" from the item's own list before the
            // previews are built.
            removeReporyTextViewItem(data);
            // An empty replytotal counts as 0 and hides the replies; a non-numeric value throws
            // NumberFormatException.
            int replytotal = TextUtils.isEmpty(data.getReplytotal()) ? 0 : Integer.parseInt(data.getReplytotal());
            // Visibility follows the server's replytotal, not the size of the reply list.
            if (replytotal <= 0) {
                replyLayOut.setVisibility(View.GONE);
            } else {
                replyLayOut.setVisibility(View.VISIBLE);
            }
            // Earlier reply rows are cleared because the holder is reused.
            replyLayOut.removeAllViews();
            // At most three reply rows are built: the loop stops when i reaches 3.
            if (data != null && data.getReply() != null && data.getReply().size() > 0) {
                for (int i = 0; i < data.getReply().size(); i++) {
                    if (i == 3) {
                        break;
                    }
                    final TalkReply reply = data.getReply().get(i);
                    String name = reply.getName();

                    L.i(TAG,"--->>>reply content:" + reply.getContent()
                            + ",name:" + name
                            + ",info.getReplytotal():" + data.getReplytotal());
                    android.view.View replyItem = LayoutInflater.from(context).inflate(R.layout.talk_reply_item, null);
                    LinearLayout replyContent = replyItem.findViewById(R.id.LinearLayout_msg);
                    ImageView headImage = replyItem.findViewById(R.id.replyImageView);
                    final TextView contentTextView = replyItem.findViewById(R.id.replyContent);
                    refreshCurrentPicture(headImage, reply.getTouxiang());
                    // A reply tap opens the talk detail and passes the reply author's name as the
                    // title.
                    replyContent.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                            startTalkContentActivity(data, name);
                        }
                    });
                    // A reply with an empty name keeps the text from its freshly inflated layout.
                    if (!TextUtils.isEmpty(name)) {
                        SpannableStringBuilder ssb = new SpannableStringBuilder();
                        SpannableStringBuilder builder = new SpannableStringBuilder(reply.getContent());
                        PublishTalkContentColorSetOperation colorSetOperation = PublishTalkContentColorSetOperation.getInstance(context.getResources().getColor(R.color.orange));
                        // The content, with the author's name and a full-width colon as its
                        // prefix, goes through the orange colour helper, then through the
                        // expression converter.
                        colorSetOperation.parsePublishTalkName(builder, getAppendSendName(reply));
                        ssb.append(FaceConversionUtil.getInstace().getExpressionString(context, builder, "2"));

                        List<TalkPic> talkPics = reply.getPic();
                        // Tags for pictures, voices and videos are appended after the text, in
                        // that order, for each kind the reply carries.
                        if (talkPics != null && talkPics.size() > 0) {
                            ssb.append("[图片]");
                        }

                        ArrayList<TalkVoice> talkVoices = reply.getVoice();

                        if (talkVoices != null && talkVoices.size() > 0) {
                            ssb.append("[语音]");
                        }

                        ArrayList<TalkVideo> talkVideos = reply.getVideo();
                        if (talkVideos != null && talkVideos.size() > 0) {
                            ssb.append("[视频]");
                        }
                        contentTextView.setText(ssb);
                    }
                    replyLayOut.addView(replyItem);
                    Log.i(TAG, "--->>>replyLayOut.addView");
                }
                // The "more" row is added when replytotal exceeds 3, even if fewer reply objects
                // were sent. It is only reached when the reply list is non-empty.
                if (replytotal > 3) {
                    android.view.View more = LayoutInflater.from(context).inflate(R.layout.talk_scan_more, null);
                    replyLayOut.addView(more);
                    more.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                            startTalkContentActivity(context,data, title,pageinfo);
                        }
                    });

                }
            }
        }

        /**
         * 不在回复列表显示去除无意义的显示内容
         *
         * @param data
         */
        private void removeReporyTextViewItem(TalkInfo data) {
            // Removes only the first reply whose custom_segmentation_type is "2". For example,
            // types [null, "2", "2"] lose index 1 and keep the last one. Null entries are skipped,
            // and the item's list is changed in place.
            if (data != null && data.getReply() != null && data.getReply().size() > 0) {
                Log.i(TAG, "--->>>showReply getReply size1:" + data.getReply().size());
                boolean isRemove = false;
                int position = 0;
                for (int i = 0; i < data.getReply().size(); i++) {
                    final TalkReply talkReply = data.getReply().get(i);
                    if (talkReply == null) {
                        continue;
                    }
                    String custom_segmentation_type = talkReply.getCustom_segmentation_type();
                    if(!TextUtils.isEmpty(custom_segmentation_type) && custom_segmentation_type.equals("2")){
                        isRemove = true;
                        position = i;
                        break;
                    }
                }
                if(isRemove){
                    data.getReply().remove(position);
                }
                Log.i(TAG, "--->>>showReply getReply size2:" + data.getReply().size()+",canRemove:"+isRemove);
            }
        }

        /**
         * Builds the author prefix as the name followed by a full-width colon. showReply calls it
         * only for non-empty names.
         */
        private String getAppendSendName(TalkReply talkReply) {
            return talkReply.getName()+"：";
        }
    }

}
