/*
 * Binds a list of TalkInfo records to a RecyclerView that mixes two row kinds: advertisement rows
 * and talk rows. getItemViewType picks the kind from gg_type, onCreateViewHolder inflates the
 * matching layout into a MyGGHolder or MyTalkHoler, and onBindViewHolder fills that holder from
 * list.get(position). For talk rows, the bind step hands off to showTalkPic for the media grid,
 * showReply for the reply preview and showOneChannal for the channel strip, and it attaches
 * listeners for liking, sharing and peeking. Liking and a successful peek change the TalkInfo in
 * place and then call notifyDataSetChanged so every visible row is rebound. Callers may set
 * pageinfo, activity, pageId and reply_fragment after construction, but only pageinfo and pageId
 * change what bind draws.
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

import androidx.recyclerview.widget.RecyclerView;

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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * A single adapter with two view types. The holder class that onCreateViewHolder returns must
 * match the instanceof checks in onBindViewHolder, or the row stays blank.
 */
public class TalkRecyclerViewAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = TalkRecyclerViewAdapter.class.getSimpleName();

    /**
     * talk列表
     */
    public List<TalkInfo> list;
    /**
     * Passed on to startTalkContentActivity when a talk is opened. Reply rows instead pass the
     * reply author's name through the private overload.
     */
    private String title;
    private Context context;
    /**
     * May be null. When it is set and has a role name color, bind applies that color to the talk
     * author's name.
     */
    private PageInfo pageinfo;
    private Activity activity;
    /**
     * Only stored and returned through the getter and setter; no bind code reads it.
     */
    private RelativeLayout reply_fragment;

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    /**
     * Read only in the address block of the talk bind. The value 16 sends the address to
     * sixteen_content; any other value uses addressLayout_new_content.
     */
    private int pageId;

    private ImageFileCache fileCache = new ImageFileCache();

    /**
     * Stores the caller's list reference, not a copy. Rows therefore show later changes made
     * through the public list field after a notify call. A null list gives a count of zero.
     */
    public TalkRecyclerViewAdapter(List<TalkInfo> list, Context context,
                                   String title) {
        super();
        this.list = list;
        this.context = context;
        this.title = title;

    }

    public void setPageinfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Set by showTalkPic before each TalkIconAdapter is built. It is shared adapter state, so it
     * holds only the value for the row bound most recently.
     */
    private int moreCount = 0;

    /**
     * Loads the URL as a circular image through GlideImageLoaderUtils. It is used both for talk
     * author avatars and for reply avatars.
     */
    private void refreshCurrentPicture(ImageView view, String picUrl) {
        GlideImageLoaderUtils.circlePandaImageLoader(context, picUrl, view);
    }

    /**
     * Dispatches on the holder class, not on viewType. Both branches read list.get(position), so
     * the list must not shrink between getItemCount and bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Advertisement row. Every field is filled only inside the user != null block, so an ad
        // without a user leaves a recycled holder showing the previous row's content.
        if (viewHolder instanceof MyGGHolder) {
            final TalkInfo info = list.get(position);
            MyGGHolder viewholder = (MyGGHolder) viewHolder;
            if (info.getUser() != null) {
                GlideImageLoaderUtils.circlePersonImageLoader(context, info.getUser().getTouxiang(), viewholder.gg_view_head_view);
                viewholder.gg_view_head_name.setText(info.getUser().getName());
                viewholder.gg_view_gg_title.setText(info.getTitle());
                viewholder.gg_view_gg_time.setText(TimeUtils.convertDateStrToStr(info.getCreate_ts()));
                // With an image URL the image and the hot counter (text_right) are shown and the
                // look row is hidden. Without one, the look row replaces both.
                if (!TextUtils.isEmpty(info.getImg_url())) {
                    viewholder.gg_view_ll_hot.setVisibility(View.VISIBLE);
                    viewholder.gg_view_gg_image.setVisibility(View.VISIBLE);
                    viewholder.gg_view_ll_look.setVisibility(View.GONE);
                    GlideImageLoaderUtils.longPandaimageColorLoader(context, info.getImg_url(), viewholder.gg_view_gg_image);
                    viewholder.gg_view_gg_hot_number.setText(info.getText_right());
                } else {
                    viewholder.gg_view_ll_hot.setVisibility(View.GONE);
                    viewholder.gg_view_ll_look.setVisibility(View.VISIBLE);
                    viewholder.gg_view_gg_image.setVisibility(View.GONE);
                }
                // Opening the ad copies ht_type, ht_id and wap_link into a GGList and lets
                // Utils.jumpActivity pick the screen, with an empty title.
                viewholder.gg_view_ll_root.setOnClickListener(new View.OnClickListener() {//广告的点击事件
                    @Override
                    public void onClick(View view) {
                        GGList gglist = new GGList();
                        gglist.setHt_type(info.getHt_type());
                        gglist.setHt_id(info.getHt_id());
                        gglist.setWap_link(info.getWap_link());
                        Utils.jumpActivity(context, "", gglist);
                    }
                });
                // The user is read again at click time, so a TalkInfo whose user was cleared after
                // binding simply ignores the tap.
                viewholder.gg_view_head_view.setOnClickListener(new View.OnClickListener() {//广告用户点击事件
                    @Override
                    public void onClick(View view) {
                        TalkUser user = info.getUser();
                        if (user == null) return;
                        Utils.startPersonInformationActivity(context, user.getUserid());
                    }
                });
            }

        } else if (viewHolder instanceof MyTalkHoler) {
            // Talk row. The user-dependent badges are set only when a user exists, while the
            // avatar and name calls below pass null for a missing user.
            MyTalkHoler holer = (MyTalkHoler) viewHolder;
            final TalkInfo info = list.get(position);

            if (info.getUser() != null) {
                VipViewUtils.setVipViewType(holer.vip_type_view, info.getUser().getVip_type());

                PersonInfoViewSetUtils.setPersonInfoViewIconByUserType(holer.user_type_view, context, info.getUser().getUser_type());

                PersonInfoViewSetUtils.setPandaServiceOrMasterTextViewVisible(holer.tv_channel_service, context, info.getUser().getIs_custom_service(), info.getUser().getUser_type());
            }
            // The reward title image, and its effect on the content view, is decided from the gold
            // count by RewardTitleImageUtil.
            RewardTitleImageUtil.setImageTitleState(info.getGold_count(), holer.image_title, holer.content);

            RewardViewUtil.setQuestionView(info.getQuestion_type(), holer.tv_topic_question_type);
            // Like the badge block above, this line and userName below check getUser() for null.
            refreshCurrentPicture(holer.user_head_pic, info.getUser() != null ? info.getUser().getTouxiang() : null);//用户头像
            holer.user_head_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TalkUser user = info.getUser();
                    if (user == null) return;
                    Utils.startPersonInformationActivity(context, user.getUserid());
                }
            });
            // The reward state text is written and then hidden right away, so text_left never
            // shows in this list.
            holer.tv_reward_state_content.setText(info.getText_left());
            holer.tv_reward_state_content.setVisibility(View.GONE);
            holer.userName.setText(info.getUser() != null ? info.getUser().getName() : null);//用户昵称
            // Type_right "6" shows the peek end time in the time slot. Every other value,
            // including empty, shows the formatted create time.
            if (!TextUtils.isEmpty(info.getType_right()) && info.getType_right().equals("6")) {
                holer.writeTime.setText(info.getPeek_end_time());
            } else {
                holer.writeTime.setText(TimeUtils.convertDateStrToStr(info.getCreate_ts()));
            }
            // Only the exact string "1" counts as liked, so null or any other value shows the
            // unliked icon.
            if ("1".equals(info.getLiked())) {
                holer.praiseImageView.setBackgroundResource(R.drawable.menu_bookmark_ok);
            } else {
                holer.praiseImageView.setBackgroundResource(R.drawable.menu_bookmark);
            }
            // An unparseable color string is swallowed, and the name keeps the color it already
            // had from the layout or a previous bind.
            if (pageinfo != null) {
                if (!TextUtils.isEmpty(pageinfo.getRole_name_color())) {
                    try {
                        holer.userName.setTextColor(Color
                                .parseColor(pageinfo.getRole_name_color()));
                    } catch (Exception e) {
                    }
                }
            }
            // Appends the prepared spannable content to the FaceTextView only when it is
            // non-empty.
            if (!TextUtils.isEmpty(info.getContentSpannableString())) {
                holer.content.append(info.getContentSpannableString());
            }
            // The old address layout is always hidden. Addresses go through
            // addressLayout_new_content or sixteen_content below.
            holer.addressLayout.setVisibility(View.GONE);
            // Shows the reply count only when it parses to a positive number. A non-numeric
            // replytotal throws NumberFormatException here.
            if (!TextUtils.isEmpty(info.getReplytotal())) {
                if (Integer.parseInt(info.getReplytotal()) > 0) {//评论数
                    holer.replyNum.setVisibility(View.VISIBLE);
                    holer.replyNum.setText(info.getReplytotal() + "");
                } else {
                    holer.replyNum.setVisibility(View.GONE);
                }
            } else {
                holer.replyNum.setVisibility(View.GONE);
            }
            // An address is shown only when it is non-null and non-empty. Otherwise all three
            // address views are hidden, so a recycled holder carries no stale address.
            if (info.getAddress() != null && !info.getAddress().equals("")) {//发布中的地址
                Log.i("infos", "addressLayout_new-->  " + info.getPage_widgetid() + ",pageId:" + pageId);
                // With pageId 16 the text "地点:" plus the address goes to sixteen_content, and the
                // views end hidden except sixteen_content. On other pages the raw address goes to
                // addressLayout_new_content, which stays visible while addressLayout_new ends
                // hidden.
                if (pageId == 16) {

                    holer.addressLayout_new.setVisibility(View.VISIBLE);
                    holer.sixteen_content.setText("地点:" + info.getAddress());
                    holer.sixteen_content.setVisibility(View.VISIBLE);
                    holer.addressLayout_new_content.setVisibility(View.GONE);
                    holer.addressLayout_new.setVisibility(View.GONE);
                } else {
                    holer.addressLayout_new_content.setVisibility(View.VISIBLE);
                    holer.addressLayout_new.setVisibility(View.VISIBLE);
                    holer.addressLayout_new.setVisibility(View.GONE);
                    holer.addressLayout_new_content.setText(info.getAddress());
                }

            } else {
                holer.addressLayout_new_content.setVisibility(View.GONE);
                holer.addressLayout_new.setVisibility(View.GONE);

                holer.sixteen_content.setVisibility(View.GONE);

            }

            // Same rule as the reply count: the number appears only when likes_count parses above
            // zero. The displayed text is the raw string.
            if (!TextUtils.isEmpty(info.getLikes_count())) {
                if (Integer.parseInt(info.getLikes_count()) > 0) {
                    holer.praiseNum.setVisibility(View.VISIBLE);
                    holer.praiseNum.setText(info.getLikes_count());//点赞数量
                } else {
                    holer.praiseNum.setVisibility(View.GONE);
                }
            } else {
                holer.praiseNum.setVisibility(View.GONE);
            }

            //设置内容部分（标题）
            holer.channelTitle.setText(info.getTitleSpannableStringBuilder());
            // The title view is hidden when its text is exactly "提问", so an item with only that
            // label shows no title row.
            if (holer.channelTitle.getText().toString().equals("提问")) {
                holer.channelTitle.setVisibility(View.GONE);
            } else {
                holer.channelTitle.setVisibility(View.VISIBLE);
            }

            // The media grid and the reply preview are rebuilt on every bind from the TalkInfo's
            // own lists.
            showTalkPic(holer.showPic, info);
            showReply(holer.replyLayOut, info);//评论

            // top "1" shows the hot badge and "2" the pinned badge. Empty or any other value hides
            // the status icon.
            if (!TextUtils.isEmpty(info.getTop())) {
                if (info.getTop().equals("1")) {//设置右边的状态（热门、置顶）
                    holer.TalkStatus.setVisibility(View.VISIBLE);
                    holer.TalkStatus.setImageResource(R.drawable.talk_hot);
                } else if (info.getTop().equals("2")) {
                    holer.TalkStatus.setVisibility(View.VISIBLE);
                    holer.TalkStatus.setImageResource(R.drawable.talk_top);
                } else {
                    holer.TalkStatus.setVisibility(View.GONE);
                }
            } else {
                holer.TalkStatus.setVisibility(View.GONE);
            }
            // One listener shared by eight views, all opening the talk detail through the static
            // startTalkContentActivity with this adapter's title and pageinfo.
            final View.OnClickListener talkContentClick = new View.OnClickListener() {
                public void onClick(View v) {
                    startTalkContentActivity(context, info, title, pageinfo);
                }
            };

            holer.replyButtonLayout.setOnClickListener(talkContentClick);//回复按钮的点击事件
            holer.answerLayout.setOnClickListener(talkContentClick);
            holer.id_add_answer_layout.setOnClickListener(talkContentClick);
            holer.peek_free.setOnClickListener(talkContentClick);

            holer.top_content_out.setOnClickListener(talkContentClick);//顶部条目的点击事件
            holer.channelTitle.setOnClickListener(talkContentClick);//标题点击事件
            holer.content.setOnClickListener(talkContentClick);
            holer.id_talk_item_click.setOnClickListener(talkContentClick);//最外层布局的点击事件

            holer.shareImageView.setOnClickListener(new View.OnClickListener() {//分享事件
                @Override
                public void onClick(View v) {
                    String iconUrl = null;
                    // The share icon is the first picture's thumbnail, or null when the talk has
                    // no pictures. Videos and voices are not used.
                    if (info.getPic() != null && info.getPic().size() >= 1) {
                        iconUrl = info.getPic().get(0).getIcon();
                    }
                    ShardSDKUtil.showShare(context, info.getTitle(),
                            info.getContent(), iconUrl,
                            info.getPage_widgetid());
                }
            });
            // The confirmation dialog is built inside v.post, so it appears after the current
            // click handling finishes. Confirming calls peekTopic with the clicked view, which
            // later posts the request itself.
            holer.peek.setOnClickListener(new View.OnClickListener() {//偷看事件
                @Override
                public void onClick(View v) {
                    final View cv = v;
                    v.post(new Runnable() {

                        @Override
                        public void run() {
                            CommonDialogEntity entity = new CommonDialogEntity();
                            entity.setContext(context);
                            entity.setContentStr("确定花费10金币偷看?\n");
                            entity.setNoStr("取消");
                            entity.setYesStr("确定");
                            entity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
                                @Override
                                public void confirmClick() {
                                    peekTopic(cv, info);
                                }

                                @Override
                                public void cancelClick() {
                                }
                            });
                            CommonDialogFactory factory = new CommonDialogFactory(
                                    entity);
                            factory.createDialog().show();
                        }
                    });
                }
            });
            // A new ClickPraise is made per tap. The id sent is page_widgetid parsed as an int, so
            // a non-numeric id throws before any request.
            holer.praiseImageView.setOnClickListener(new View.OnClickListener() {//点赞事件
                @Override
                public void onClick(View v) {
                    ClickPraise pariseTalk = new ClickPraise(context);
                    pariseTalk.setListener(new ClickPraise.ClickPraiseListener() {
                        @Override
                        public void clickSuccesss(String str) {
                            ToastUtil.makeText(context, str,
                                    Toast.LENGTH_SHORT).show();
                            // An empty likes_count counts as zero on a successful like.
                            info.setLikes_count((TextUtils.isEmpty(info.getLikes_count()) ? 1 : Integer.parseInt(info.getLikes_count()) + 1) + "");
                            info.setLiked("1");
                            notifyDataSetChanged();
                        }

                        @Override
                        public void clickFail(String str) {
                            ToastUtil.makeText(context, str,
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void clickNewError(String str) {
                            ToastUtil.makeText(context, str,
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                    pariseTalk.clickPraiseToTalk(Integer.parseInt(info
                            .getPage_widgetid()));
                }
            });
            // A count of "0" shows the label alone, and any other value is appended after a space.
            // The equals call requires getAnswer_count to be non-null.
            if (info.getAnswer_count().equals("0")) {//抢答条目显示的数字内容
                holer.answer_text.setText("抢答 ");
            } else {
                holer.answer_text.setText("抢答 " + info.getAnswer_count());
            }

            // The peek count drives two labels, normal peek and limited-time free peek, with the
            // same zero rule as answers. getPeek_count must be non-null.
            if (info.getPeek_count().equals("0")) {//偷看条目显示的数字内容
                holer.peek_text.setText("偷看 ");
                holer.peek_free_text.setText("限时免费偷看 ");
            } else {
                holer.peek_text.setText("偷看 " + info.getPeek_count());
                holer.peek_free_text.setText("限时免费偷看 " + info.getPeek_count());
            }

            // The extra-answer label always appends the count, even "0".
            holer.add_answer_text.setText("补答 " + info.getAnswer_count());//补答条目显示的数字内容
            // RewardViewUtil decides from type_right which of the reply, answer, peek,
            // extra-answer and free-peek buttons are visible. The labels set above matter only for
            // the buttons it shows.
            RewardViewUtil.setAnswerView(info.getType_right(), holer.replyButtonLayout, holer.answerLayout, holer.peek, null, holer.id_add_answer_layout, holer.peek_free);

            // The channel strip is shown only when the talk has jump channels, through
            // showOneChannal.
            showOneChannal(holer, info);
        }
    }

    /**
     * gg_type that is empty or exactly "0" marks a normal talk. Any other value, for example "1"
     * or "abc", is treated as an advertisement.
     */
    @Override
    public int getItemViewType(int position) {
        if (TextUtils.isEmpty(list.get(position).getGg_type())) {
            return TYPE_NO_GG;
        } else {
            if (list.get(position).getGg_type().equals("0")) {
                return TYPE_NO_GG;
            }
        }
        return TYPE_GG;
    }

    /**
     * TYPE_NO_GG inflates talk_item into a MyTalkHoler; every other viewType inflates
     * item_talk_gg_view into a MyGGHolder. Both holders get flag true so their views are looked
     * up.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_NO_GG) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.talk_item, viewGroup, false);
            return new MyTalkHoler(view, true);

        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.item_talk_gg_view, viewGroup, false);
            return new MyGGHolder(view, true);
        }
    }

    /**
     * These values are returned by getItemViewType and must stay distinct, since
     * onCreateViewHolder tells the two layouts apart by them.
     */
    public static final int TYPE_GG = 1;
    public static final int TYPE_NO_GG = 0;

    /**
     * A null list reports zero items instead of throwing.
     */
    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * 花费金币偷看话题
     */
    private void peekTopic(final View v, final TalkInfo info) {
        // The talk is identified to the peek endpoint only by page_widgetid, sent as topicid.
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("topicid", info
                .getPage_widgetid()));
        // The request targets the peek path under ZiGongConfig.BASEURL. The listener is attached
        // before execute, which runs in the posted Runnable below.
        final HttpGetFromServer httpGetFromServer = new HttpGetFromServer(
                context, ZiGongConfig.BASEURL
                + "/api40/faq/peek.php", true, params);
        httpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

            @Override
            public void state(int state, String str) {
                // State 1 carries a response body to parse. State 2 only shows the generic
                // load-failure toast. Other states do nothing.
                switch (state) {
                    case 1:
                        try {
                            JSONObject json = new JSONObject(str);
                            // A state of "true" means the peek went through. The item is updated
                            // in place by TalkUtils.setTalkViewChange, all rows are rebound, the
                            // detail screen opens and the server message is toasted.
                            if (json.getString("state").equals("true")) {
                                TalkUtils.setTalkViewChange(info);
                                notifyDataSetChanged();
                                startTalkContentActivity(context, info, title, pageinfo);
                                ToastUtil.makeText(context, json.getString("msg"),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                // A refusal with pay_gold "true" means the user lacks gold, so a
                                // dialog offers the recharge page. Any other refusal only toasts
                                // the server message.
                                if (json.has("pay_gold")
                                        && json.getString("pay_gold") != null
                                        && json.getString("pay_gold").equals(
                                        "true")) {
                                    CommonDialogEntity ent = new CommonDialogEntity();
                                    ent.setContext(context);
                                    ent.setContentStr("当前金币不足,请前往充值\n");
                                    ent.setNoStr("取消");
                                    ent.setYesStr("前往");
                                    ent.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
                                        @Override
                                        public void confirmClick() {
                                            // Confirming opens the gold page under
                                            // ZiGongConfig.BASEURL in the shared web view, titled
                                            // "金币" and with false and null as the last two
                                            // arguments.
                                            BaseWebViewUtils
                                                    .startBaseWebViewActivity(
                                                            context,
                                                            ZiGongConfig.BASEURL
                                                                    + "/wap/gold/index.php",
                                                            "金币", false, null);
                                        }

                                        @Override
                                        public void cancelClick() {
                                        }
                                    });
                                    CommonDialogFactory factory = new CommonDialogFactory(
                                            ent);
                                    factory.createDialog().show();
                                } else {
                                    ToastUtil.makeText(context, json.getString("msg"),
                                            Toast.LENGTH_SHORT).show();
                                }

                            }
                        } catch (Exception e) {
                            // Any parse or missing-key failure in the body, such as no "state"
                            // field, ends in the generic load-failure toast instead of a crash.
                            e.printStackTrace();
                            ToastUtil.makeText(
                                    context,
                                    context.getResources().getString(
                                            R.string.app_load_data_fail),
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        try {
                            ToastUtil.makeText(
                                    context,
                                    context.getResources().getString(
                                            R.string.app_load_data_fail),
                                    Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.makeText(
                                    context,
                                    context.getResources().getString(
                                            R.string.app_load_data_fail),
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });


        // The request is started from a post on the clicked view, so it runs after the dialog's
        // confirm handling returns.
        v.post(new Runnable() {
            @Override
            public void run() {
                httpGetFromServer.execute();
            }
        });

    }

    /**
     * Hands the channel text view, strip and icon to TalkActivityShowDialogUtil when jump channels
     * exist. Otherwise it only hides the strip.
     */
    private void showOneChannal(MyTalkHoler holer, TalkInfo info) {
        ArrayList<JumpChannels> jumpchannels = info.getJumpchannels();
        if (jumpchannels != null && jumpchannels.size() > 0) {
            L.i(TAG, "--->>>111");
            new TalkActivityShowDialogUtil().showTalkDialog(holer.ll_id_channals_tv, holer.ll_channel_hot_broadcast, holer.ll_channel_hot_broadcast_iv, context, jumpchannels);
        } else {
            L.i(TAG, "--->>>111222");
            holer.ll_channel_hot_broadcast.setVisibility(View.GONE);
        }
    }

    /**
     * Public entry point, also used from outside the adapter, for opening a talk's detail. It adds
     * no Bundle.
     */
    public static void startTalkContentActivity(Context context, TalkInfo info, String title, PageInfo pageinfo) {
        startTalkContentActivityAndBound(context, info, title, pageinfo, null);
    }

    /**
     * Builds a GGList with ht_type "1", the talk's page_widgetid as ht_id and the back view
     * enabled, then calls Utils.jumpActivity with a null title. The title, pageinfo and Bundle
     * arguments are not read here.
     */
    public static void startTalkContentActivityAndBound(Context context, TalkInfo info, String title, PageInfo pageinfo, Bundle b) {
        GGList list = new GGList();
        list.setHt_type("1");
        list.setHt_id(info.getPage_widgetid());
        list.setShowBackView(true);
        Utils.jumpActivity(context, null, list);
    }

    /**
     * Used only by reply rows. Unlike the static version it passes the given title to jumpActivity
     * and does not set showBackView.
     */
    private void startTalkContentActivity(TalkInfo info, String title) {
        GGList list = new GGList();
        list.setHt_type("1");
        list.setHt_id(info.getPage_widgetid());
        Utils.jumpActivity(context, title, list);
    }

    /**
     *  图片所在行的绑定
     */
    private void showTalkPic(UIGridView pic, final TalkInfo info) {

        // Collects the grid cells in the order videos, pictures, voices. showType 1 is video, 0 is
        // picture and 2 is voice, which the click handler below relies on.
        List<ShowPicInfo> infos = new ArrayList<ShowPicInfo>();
        // A null talk just hides the grid. Since info is final and used in the click listener,
        // this return also keeps a null out of that listener.
        if (info == null) {
            pic.setVisibility(View.GONE);
            return;
        }
        pic.setVisibility(View.VISIBLE);
        Log.i(TAG, "showTalkPic f");
        boolean isVideo = info.getVideo() != null && info.getVideo().size() >= 1;
        boolean isImage = info.getPic() != null && info.getPic().size() >= 1;
        boolean isVoice = info.getVoice() != null && info.getVoice().size() >= 1;
        // With no video, picture or voice the grid is hidden and keeps its old adapter and
        // listener.
        if (!isVideo && !isImage && !isVoice) {
            pic.setVisibility(View.GONE);
            return;
        }
        pic.setVisibility(View.VISIBLE);
        // index counts the video cells, so that pictures only fill what is left of three slots.
        int index = 0;
        ShowPicInfo temp;
        moreCount = 0;

        if (isVideo) {
            for (TalkVideo video : info.getVideo()) {
                temp = new ShowPicInfo();
                temp.setShowType(1);
                temp.setUrl(video.getIcon());
                temp.setBigUrl(video.getUrl());
                infos.add(temp);
                Log.i(TAG, "videopic==" + video.getIcon() + "videourl" + video.getUrl());
                index++;
            }
        }
        // Pictures fill up to 3 - index cells, and moreCount becomes the full picture count once
        // any picture is left out. For example, 1 video and 4 pictures add pictures 0 and 1 and
        // give moreCount 4, while 2 pictures and no video leave moreCount 0.
        if (isImage) {
            for (int i = 0; i < info.getPic().size(); i++) {
                if (i < 3 - index) {
                    moreCount = 0;
                    temp = new ShowPicInfo();
                    temp.setShowType(0);
                    temp.setUrl(info.getPic().get(i).getIcon());
                    temp.setBigUrl(info.getPic().get(i).getUrl());
                    infos.add(temp);
                } else {
                    moreCount = info.getPic().size();
                }
            }
        }
        // Voice cells are added after the pictures with no cap, so they count neither toward the
        // three slots nor toward moreCount.
        if (isVoice) {

            for (TalkVoice voice : info.getVoice()) {
                temp = new ShowPicInfo();
                temp.setShowType(2);
                temp.setUrl(voice.getIcon());
                temp.setBigUrl(voice.getUrl());
                infos.add(temp);
                Log.i(TAG, "pic==" + temp.getUrl());
            }
        }
        // A fresh TalkIconAdapter is built on every bind, receiving the cells and the overflow
        // count just worked out.
        pic.setAdapter(new TalkIconAdapter(infos, context, moreCount));
        // 图片点击绑定事件
        pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                L.i(TAG, "--->>>image click position:" + position);
                // When the grid reports no item at the tapped position, the tap opens the talk
                // detail instead of a preview.
                if (parent.getItemAtPosition(position) != null) {
                    ShowPicInfo picUrl = (ShowPicInfo) parent
                            .getItemAtPosition(position);
                    // Video cells open the player. Every other cell goes to priview, which itself
                    // ignores anything but pictures, so voice cells do nothing here.
                    if (picUrl.getShowType() == 1) {
                        previewVedio(picUrl, info.getVideo());
                    } else {
                        priview(picUrl, info.getPic());
                    }
                } else {
                    startTalkContentActivity(context, info, title, pageinfo);
                }
            }
        });
    }

    /**
     * Only the tapped cell's big URL is passed, as the "address" extra. The video list argument is
     * not read.
     */
    private void previewVedio(ShowPicInfo picUrl, ArrayList<TalkVideo> video) {
        Intent intent = new Intent(context, VideoViewActivity.class);
        intent.putExtra("address", picUrl.getBigUrl());
        context.startActivity(intent);
    }

    /**
     * 图片预览
     */
    private void priview(ShowPicInfo info, List<TalkPic> list) {
        // Returns for any cell that is not a picture, so only showType 0 opens the photo preview.
        if (info.getShowType() != 0) {
            return;
        }
        Bundle b = new Bundle();
        ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
        PhotoModel m;
        int currentItem = 0;
        TalkPic pic;
        // Every picture of the talk goes to the preview, not just the up to three shown in the
        // grid, and each model uses the full-size URL for both paths.
        for (int i = 0; i < list.size(); i++) {
            pic = list.get(i);
            m = new PhotoModel(pic.getUrl(), true);
            m.setSmalllPath(pic.getUrl());
            photos.add(m);
            // The start page is the last picture whose URL equals the tapped cell's big URL. With
            // no match it stays at 0, the first picture.
            if (info.getBigUrl().equals(pic.getUrl())) {
                currentItem = i;
            }
        }
        // The photo list goes in a Bundle under "PHOTORESULT" and the start page as "CURRENTPAGE".
        // The no-animation flag opens the preview without the usual transition.
        b.putSerializable("PHOTORESULT", photos);
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putExtras(b);
        intent.putExtra("CURRENTPAGE", currentItem);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    /**
     * Only stored and returned here; the adapter itself never reads reply_fragment.
     */
    public RelativeLayout getReply_fragment() {
        return reply_fragment;
    }

    public void setReply_fragment(RelativeLayout reply_fragment) {
        this.reply_fragment = reply_fragment;
    }

    /**
     * Any non-empty question_type marks the talk as a reward question, and showReply hides the
     * reply preview for it.
     */
    private boolean isReward(TalkInfo info) {
        String question_type = info.getQuestion_type();
        L.i(TAG, "--->>>question_type:" + question_type);
        return !TextUtils.isEmpty(question_type);
    }

    /**
     * 评论列表，最多显示3条
     */
    private void showReply(LinearLayout replyLayOut, final TalkInfo info) {
        // Reward questions get no reply preview, and also skip the removal step below.
        if (isReward(info)) {
            replyLayOut.setVisibility(View.GONE);
            return;
        }
        // Removes at most one segmentation-type "2" reply from the TalkInfo's own list before the
        // replies are drawn, so the change persists in the data and not just the view.
        removeReporyTextViewItem(info);
        // An empty replytotal hides the preview, as in the bind code earlier. A non-numeric one
        // still throws NumberFormatException.
        if (TextUtils.isEmpty(info.getReplytotal()) || Integer.parseInt(info.getReplytotal()) <= 0) {
            replyLayOut.setVisibility(View.GONE);
        } else {
            replyLayOut.setVisibility(View.VISIBLE);
        }
        // Clearing the layout first makes rebinding a recycled holder replace the old reply rows
        // instead of adding to them.
        replyLayOut.removeAllViews();
        if (info != null && info.getReply() != null && info.getReply().size() > 0) {
            // The loop stops at the list end or when i reaches 3, so at most three replies are
            // inflated, for example 3 out of 7.
            for (int i = 0; i < info.getReply().size() && i != 3; i++) {
                TalkReply reply = info.getReply().get(i);
                final String name = reply.getName();
                L.i(TAG, "--->>>reply content:" + reply.getContent() + ",name:" + name + ",info.getReplytotal():"
                        + info.getReplytotal());
                // Each reply row is inflated without a parent and added by hand below, and its
                // avatar uses the same circular loader as the talk author.
                View view = LayoutInflater.from(context).inflate(R.layout.talk_reply_item, null);
                LinearLayout msgLayout = (LinearLayout) view.findViewById(R.id.LinearLayout_msg);
                ImageView replyImageView = (ImageView) view.findViewById(R.id.replyImageView);
                TextView replyContent = (TextView) view.findViewById(R.id.replyContent);
                refreshCurrentPicture(replyImageView, reply.getTouxiang());
                // Tapping a reply opens the talk through the private overload, which passes the
                // reply author's name as the title.
                msgLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startTalkContentActivity(info, name);
                    }
                });
                // Rows with an empty name are still added but keep the layout's default text. The
                // highlight, face conversion and media tags are applied only when a name exists.
                if (!TextUtils.isEmpty(name)) {
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    SpannableStringBuilder contentBuilder = new SpannableStringBuilder(reply.getContent());
                    PublishTalkContentColorSetOperation.getInstance(context.getResources().getColor(R.color.orange))
                            .parsePublishTalkName(contentBuilder, getAppendSendName(reply));
                    builder.append(FaceConversionUtil.getInstace().getExpressionString(context, contentBuilder, "2"));
                    // After the converted text, the tags [图片], [语音] and [视频] mark a reply that
                    // carries pictures, voice or video, in that order.
                    List<?> pic = reply.getPic();
                    if (pic != null && pic.size() > 0) {
                        builder.append("[图片]");
                    }
                    ArrayList<TalkVoice> voice = reply.getVoice();
                    if (voice != null && voice.size() > 0) {
                        builder.append("[语音]");
                    }
                    ArrayList<TalkVideo> video = reply.getVideo();
                    if (video != null && video.size() > 0) {
                        builder.append("[视频]");
                    }
                    replyContent.setText(builder);
                }
                replyLayOut.addView(view);
                Log.i(TAG, "--->>>replyLayOut.addView");
            }
            // The see-more row appears only when the server total exceeds 3, not when the list
            // held more, and tapping it opens the talk detail.
            if (!TextUtils.isEmpty(info.getReplytotal()) && Integer.parseInt(info.getReplytotal()) > 3) {
                View view = LayoutInflater.from(context).inflate(R.layout.talk_scan_more, null);
                replyLayOut.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startTalkContentActivity(context, info, title, pageinfo);
                    }
                });
            }
        }
    }

    /**
     * 移除第一条分隔类型为"2"的评论
     */
    private void removeReporyTextViewItem(TalkInfo info) {
        // Finds the first reply whose custom_segmentation_type is exactly "2" and removes it. Null
        // replies are skipped, and a list with no match is left as it is.
        if (info != null && info.getReply() != null && info.getReply().size() > 0) {
            Log.i(TAG, "--->>>showReply getReply size1:" + info.getReply().size());
            boolean canRemove = false;
            int removeIndex = 0;
            for (int i = 0; i < info.getReply().size(); i++) {
                TalkReply reply = info.getReply().get(i);
                if (reply != null) {
                    String custom_segmentation_type = reply.getCustom_segmentation_type();
                    if (!TextUtils.isEmpty(custom_segmentation_type) && custom_segmentation_type.equals("2")) {
                        canRemove = true;
                        removeIndex = i;
                        break;
                    }
                }
            }
            // Only one reply is removed per call. Since the list itself is changed, each further
            // bind of the same talk can remove the next such reply.
            if (canRemove) {
                info.getReply().remove(removeIndex);
            }
            Log.i(TAG, "--->>>showReply getReply size2:" + info.getReply().size() + ",canRemove:" + canRemove);
        }
    }

    /**
     * The author name followed by a full-width colon. showReply passes it to parsePublishTalkName,
     * which is set up with the orange color resource.
     */
    private String getAppendSendName(TalkReply reply) {
        return reply.getName() + "：";
    }

    /**
     * Holder for talk_item. Its fields are public and written only in the constructor, and
     * onBindViewHolder reads them directly.
     */
    class MyTalkHoler extends RecyclerView.ViewHolder {
        private View id_talk_item_click;// 最外层布局的点击事件
        public ImageView user_head_pic;// 用户头像
        public TextView userName;// 用户昵称
        public TextView writeTime;// 发布时间
        public FaceTextView content;// 发布内容
        public UIGridView showPic;// 图片
        public LinearLayout replyLayOut;// 回复的内容根节点
        public TextView praiseNum;// 赞的数量
        public FaceTextView channelTitle;// 标题
        public ImageView TalkStatus;// 热门/置顶状态

        public TextView replyNum;// 回复数量
        public ImageView image_title;// 悬赏标题图片

        public ImageView shareImageView;// 分享的Image
        public ImageView praiseImageView;// 赞的Image

        public View addressLayout;// 地址布局
        public LinearLayout top_content_out;

        public ImageView vip_type_view;
        public ImageView user_type_view;
        public TextView tv_channel_service;
        public TextView tv_topic_question_type;
        public TextView tv_reward_state_content;
        public TextView ll_id_channals_tv;
        public LinearLayout ll_channel_hot_broadcast;
        public ImageView ll_channel_hot_broadcast_iv;
        public View addressLayout_new;// 发布中的地址
        public TextView addressLayout_new_content;// 发布中的地址内容
        public TextView sixteen_content;// pageId为16时的地址内容

        /**
         * 回复view
         */
        public View replyButtonLayout;// 回复的全部内容对象
        public View answerLayout;// 抢答的全部内容对象
        public TextView answer_text;// 抢答的文字 内容
        public View id_add_answer_layout;// 补答的全部内容对象
        public TextView add_answer_text;// 补答的文字 内容
        public View peek;// 偷看的全部内容对象
        public TextView peek_text;// 偷看的文字 内容
        public View peek_free;// 限时免费偷看的全部内容对象
        public TextView peek_free_text;// 限时免费偷看的文字 内容

        public MyTalkHoler(View itemView, boolean flag) {
            super(itemView);
            // With flag false no views are looked up and every field stays null. The adapter
            // always passes true.
            if (!flag) {
                return;
            }
            user_head_pic = (ImageView) itemView.findViewById(R.id.userImageView);
            userName = (TextView) itemView.findViewById(R.id.userName);
            writeTime = (TextView) itemView.findViewById(R.id.writeTime);
            content = (FaceTextView) itemView.findViewById(R.id.content);
            replyNum = (TextView) itemView.findViewById(R.id.replyNum);
            praiseNum = (TextView) itemView.findViewById(R.id.praiseNum);
            // Prints the channel title view lookup to standard output before it is cast to
            // FaceTextView.
            System.out.println(itemView.findViewById(R.id.channelTitle));
            channelTitle = (FaceTextView) itemView.findViewById(R.id.channelTitle);
            image_title = (ImageView) itemView.findViewById(R.id.image_title);
            showPic = (UIGridView) itemView.findViewById(R.id.showPic);
            replyLayOut = (LinearLayout) itemView.findViewById(R.id.replyLayOut);
            TalkStatus = (ImageView) itemView.findViewById(R.id.TalkStatus);
            replyButtonLayout = itemView.findViewById(R.id.replyLayout);//回复按钮的布局
            answerLayout = itemView.findViewById(R.id.answerLayout);//抢答布局
            answer_text = (TextView) itemView.findViewById(R.id.answer_text);
            id_add_answer_layout = itemView.findViewById(R.id.id_add_answer_layout);//补答布局
            add_answer_text = (TextView) itemView.findViewById(R.id.add_answer_text);
            peek = itemView.findViewById(R.id.peek);//偷看布局
            peek_text = (TextView) itemView.findViewById(R.id.peek_text);
            peek_free = itemView.findViewById(R.id.peek_free);//限时免费偷看布局
            peek_free_text = (TextView) itemView.findViewById(R.id.peek_free_text);

            shareImageView = (ImageView) itemView
                    .findViewById(R.id.shareImageView);
            praiseImageView = (ImageView) itemView
                    .findViewById(R.id.praiseImageView);
            addressLayout = itemView.findViewById(R.id.addressLayout);
            top_content_out = (LinearLayout) itemView.findViewById(R.id.topic_content_top_layout);//顶部条目的根布局
            vip_type_view = (ImageView) itemView.findViewById(R.id.id_vip_view);
            user_type_view = (ImageView) itemView.findViewById(R.id.id_user_type_view);
            tv_channel_service = (TextView) itemView.findViewById(R.id.tv_channel_service);
            tv_topic_question_type = (TextView) itemView.findViewById(R.id.tv_topic_question_type);
            tv_reward_state_content = (TextView) itemView.findViewById(R.id.tv_reward_state_content);
            ll_id_channals_tv = (TextView) itemView.findViewById(R.id.ll_id_channals_tv);
            ll_channel_hot_broadcast = (LinearLayout) itemView.findViewById(R.id.ll_channel_hot_broadcast);
            ll_channel_hot_broadcast_iv = (ImageView) itemView.findViewById(R.id.ll_channel_hot_broadcast_iv);
            id_talk_item_click = itemView.findViewById(R.id.id_talk_item_click);
            L.i(TAG, "--->>> trva id_talk_item_click:" + id_talk_item_click);

            addressLayout_new = itemView.findViewById(R.id.addressLayout_new);
            addressLayout_new_content = (TextView) itemView.findViewById(R.id.addressLayout_new_content);
            sixteen_content = ((TextView) itemView.findViewById(R.id.sixteen_content));

        }
    }

    /**
     * Holder for the advertisement layout. Its views are private to the holder but read by the
     * outer adapter's bind code.
     */
    private class MyGGHolder extends RecyclerView.ViewHolder {// 广告布局
        private CircleImageView gg_view_head_view;
        private TextView gg_view_head_name;
        private ImageView gg_view_gg_image;
        private TextView gg_view_gg_title;
        private TextView gg_view_gg_time;
        private TextView gg_view_gg_type_name;
        private TextView gg_view_gg_hot_number;
        private LinearLayout gg_view_ll_root;
        private LinearLayout gg_view_ll_hot;
        private LinearLayout gg_view_ll_look;

        /**
         * Same flag rule as MyTalkHoler: false skips every lookup. gg_view_gg_type_name is looked
         * up but never set during bind.
         */
        public MyGGHolder(View itemView, boolean flag) {
            super(itemView);
            if (!flag) {
                return;
            }
            gg_view_head_view = (CircleImageView) itemView.findViewById(R.id.gg_view_head_view);
            gg_view_head_name = (TextView) itemView.findViewById(R.id.gg_view_head_name);
            gg_view_gg_title = (TextView) itemView.findViewById(R.id.gg_view_gg_title);
            gg_view_gg_image = (ImageView) itemView.findViewById(R.id.gg_view_gg_image);
            gg_view_gg_type_name = (TextView) itemView.findViewById(R.id.gg_view_gg_type_name);
            gg_view_gg_time = (TextView) itemView.findViewById(R.id.gg_view_gg_time);
            gg_view_gg_hot_number = (TextView) itemView.findViewById(R.id.gg_view_gg_hot_number);
            gg_view_ll_root = (LinearLayout) itemView.findViewById(R.id.gg_view_ll_root);
            gg_view_ll_hot = (LinearLayout) itemView.findViewById(R.id.gg_view_ll_hot);
            gg_view_ll_look = (LinearLayout) itemView.findViewById(R.id.gg_view_ll_look);

        }
    }

}
