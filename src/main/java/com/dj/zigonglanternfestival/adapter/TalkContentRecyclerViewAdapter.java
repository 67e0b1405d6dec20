/*
 * Binds a list of replies to one of three row layouts in a RecyclerView, picking the layout from
 * each reply's segmentation type string: "0" gives a common row, "1" gives an answer row, and any
 * other number gives a plain text segment row. Common and answer rows share avatar, text, time,
 * pictures, report clicks and voice playback. One MediaPlayer, one current AnimationDrawable and
 * the index of the playing row are shared by every row, so only one clip animates at a time.
 * Common rows can send a like; answer rows offer an adopt button to the topic author, which needs
 * setTalkInfo to have been called. Server replies update the TalkReply objects in place and then
 * refresh the whole list.
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.OnOperationEventListener;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.common.ClickPraise;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.face.FaceConversionUtil;
import com.dj.zigonglanternfestival.face.FaceTextView;
import com.dj.zigonglanternfestival.info.BaseCommonEntity;
import com.dj.zigonglanternfestival.info.TalkInfo;
import com.dj.zigonglanternfestival.info.TalkReply;
import com.dj.zigonglanternfestival.info.TalkVoice;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.talk.list.presentor.TalkUtils;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.PersonInfoViewSetUtils;
import com.dj.zigonglanternfestival.utils.PublishTalkContentColorSetOperation;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.TimeUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dj.zigonglanternfestival.utils.VipViewUtils;
import com.dj.zigonglanternfestival.voice.VoiceLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * desc: 问答详情适配器
 */
public class TalkContentRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Values of a reply's custom segmentation type; getItemViewType parses them to the ints 2, 0
     * and 1, and the segmentation value is also passed as the type argument to FaceConversionUtil
     * in setReplyText.
     */
    public static final String CUSTOM_TYPE_SEGMENTATION_TEXTVIEW = "2";
    public static final String CUSTOM_TYPE_COMMON = "0";
    public static final String CUSTOM_TYPE_REWARD = "1";

    private final String TAG = TalkContentRecyclerViewAdapter.class.getSimpleName();
    /**
     * Matches the three holder classes that onCreateViewHolder can create.
     */
    public static final int GET_VIEW_TYPE_COUNT = 3;
    /**
     * Backing list shared with the caller; getReplys hands out this same reference, and null is
     * allowed, giving zero items.
     */
    private ArrayList<TalkReply> replys;
    private LayoutInflater mLayoutInflater;
    private Context context;
    private OnOperationEventListener mOnoperationEventListener;
    private RelativeLayout reply_fragment;
    private String userId = "";
    private OnClickReplyContentListener sListener;
    private TalkInfo listViewHeaderTalkInfo;
    //已被采纳
    public static final String EXIST_ALREADY_DOPTED = "2";
    /**
     * When this is exactly "0", the adopt button is hidden even for the topic author; null, empty
     * or any other value shows it.
     */
    private String is_display_best_button = "0";

    private AudioManager audioManager;
    private VoiceLoader veloader;
    // 动画播放
    private AnimationDrawable animationDrawable;
    //语音播放的item index
    private int voicePlaying = -1;
    /**
     * One player for the whole adapter, created with it and reused for every clip through reset in
     * playMusic.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();

    /**
     * Gets the inflater and the audio service and voice loader here, so the context must stay
     * usable for the adapter's lifetime.
     */
    public TalkContentRecyclerViewAdapter(ArrayList<TalkReply> replys, Context context,String is_display_best_button) {
        Log.i(TAG, "--->>>TalkContentAdapter:replys size" + (replys != null ? replys.size() : 0));
        this.replys = replys;
        this.is_display_best_button = is_display_best_button;
        this.context = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initVoice();
    }

    public void setTalkInfo(TalkInfo listViewHeaderTalkInfo){
        this.listViewHeaderTalkInfo = listViewHeaderTalkInfo;
    }

    public ArrayList<TalkReply> getReplys() {
        return replys;
    }

    /**
     * Replaces the list reference and rebinds every row.
     */
    public void setReplys(ArrayList<TalkReply> replys) {
        this.replys = replys;
        notifyDataSetChanged();
    }

    //声音初始化
    private void initVoice() {
        audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        // Loader that downLoadVoice queues each bound reply's clip into.
        veloader = VoiceLoader.getInstance(context);
    }

    @Override
    public int getItemViewType(int currentPosition) {
        // A null or empty type falls back to 0, the common row; a non-numeric type makes parseInt
        // throw NumberFormatException. Example: "1" gives 1 and so a TalkHolerAnswer.
        if (replys != null && !TextUtils.isEmpty(replys.get(currentPosition).getCustom_segmentation_type())) {
            return Integer.parseInt(replys.get(currentPosition).getCustom_segmentation_type());
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only 0 and 1 are matched, so every other view type, including 2, gets the segmentation
        // layout.
        if (viewType == Integer.parseInt(CUSTOM_TYPE_COMMON)) {
            return new TalkHolerCommon(mLayoutInflater.inflate(R.layout.item_talk_common, parent, false));
        } else if (viewType == Integer.parseInt(CUSTOM_TYPE_REWARD)) {
            return new TalkHolerAnswer(mLayoutInflater.inflate(R.layout.item_talk_answer, parent, false));
        } else {
            return new TalkHolderSegmentation(mLayoutInflater.inflate(R.layout.item_talk_segmentation, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TalkReply info = replys.get(position);
        // Writes "0" into a reply whose type is null, so the model itself then holds the common
        // type that getItemViewType already assumed.
        setDefaultCustomType(info);
        if (holder instanceof TalkHolerCommon) {
            final TalkHolerCommon talkHolderCommon = (TalkHolerCommon) holder;
            setCommonViewData(position, info, talkHolderCommon);
        } else if (holder instanceof TalkHolerAnswer) {
            final TalkHolerAnswer answer = (TalkHolerAnswer) holder;
            setAnswerViewData(position, info, answer);
        } else {
            final TalkHolderSegmentation segmentation = (TalkHolderSegmentation) holder;
            setSegmentationViewData(info, segmentation);
        }
    }

    /**
     * Fills a common row: profile views, text, time, pictures, voice, report, divider lines,
     * tap-to-reply, and the like button with its count.
     */
    private void setCommonViewData(final int position, final TalkReply info, final TalkHolerCommon talkHolderCommon) {
        if (info != null) {
            VipViewUtils.setVipViewType(talkHolderCommon.vip_type_view, info.getVip_type());
            if (!TextUtils.isEmpty(info.getUser_type())) {
                PersonInfoViewSetUtils.setPersonInfoViewIconByUserType(talkHolderCommon.user_type_view, context, info.getUser_type());
            }
            PersonInfoViewSetUtils.setPandaServiceOrMasterTextViewVisible(talkHolderCommon.tv_channel_service, context, info.getIs_custom_service(), info.getUser_type());
        }
        // The avatar click opens the profile of this reply's user.
        GlideImageLoaderUtils.circlePandaImageLoader(context, info.getTouxiang(), talkHolderCommon.user_head_pic);
        talkHolderCommon.user_head_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.startPersonInformationActivity(context, info.getUserid());
            }
        });
        talkHolderCommon.userName.setText(info.getName());
        // Content is shown only when it is neither null nor empty; otherwise the text view is
        // removed from layout.
        if (info.getContent() != null && !info.getContent().equals("")) {
            talkHolderCommon.content.setVisibility(View.VISIBLE);
            setReplyText(talkHolderCommon.content, info);
        } else {
            talkHolderCommon.content.setVisibility(View.GONE);
        }
        talkHolderCommon.writeTime.setText(TimeUtils.convertDateStrToStr(info.getCreate_ts()));
        // The reply id is stored as the view tag so the report listener can read it back from the
        // clicked view.
        talkHolderCommon.reportLayout.setTag(info.getPage_widgetid());
        voicePlay(talkHolderCommon.voice_play_iv, info, position);
        TalkUtils.showReplyPic(context, talkHolderCommon.showPic, info);
        reportTalkOrReply(talkHolderCommon.reportLayout, userId);
        // Switches between the short and the long divider depending on whether this is the last
        // row.
        setLastShortLineAndLongLineViewVisible(talkHolderCommon.id_talk_answer_line, talkHolderCommon.id_talk_answer_long_line, position);

        talkHolderCommon.LinearLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sListener != null) {
                    sListener.onClickReply(info);
                }
            }
        });

        // Each tap sends a like request for this reply; the local count changes only after a
        // successful response.
        talkHolderCommon.praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyLike(context,info.getPage_widgetid(),info,talkHolderCommon);
            }
        });

        String dz = info.getLikes_count();
        L.i(TAG,"--->>>dz:"+dz);
        // INVISIBLE keeps the count's space in the layout; the number appears only for a non-empty
        // count other than "0", e.g. "3" shows 3.
        talkHolderCommon.praise_num_tv.setVisibility(View.INVISIBLE);
        if(!TextUtils.isEmpty(dz) && !dz.equals("0")) {
            talkHolderCommon.praise_num_tv.setText(dz);
            talkHolderCommon.praise_num_tv.setVisibility(View.VISIBLE);
        }
        setLikeViewState(info.getLiked(),talkHolderCommon.praiseImageView);
    }

    /**
     * Only the string "1" counts as liked; null or any other value shows the unliked drawable.
     */
    private void setLikeViewState(String liked,ImageView imageView) {
        if("1".equals(liked)){
            imageView.setBackgroundResource(R.drawable.menu_bookmark_ok);
        }else {
            imageView.setBackgroundResource(R.drawable.menu_bookmark);
        }
    }

    /**
     * Sends reply_id to the like endpoint on the AsyncTaskUtils executor. On state 1 it parses the
     * result, shows the server message, and if the state is "true" adds one to the local count,
     * e.g. "4" becomes "5". Other states are ignored, and any parse failure, including a null
     * state, is caught and only printed.
     */
    private void replyLike(final Context context, String page_widgetid,final TalkReply info,final TalkHolerCommon holder) {
        String url = ZiGongConfig.BASEURL + "/api40/ht/thumb_up_reply.php";
        List<BasicNameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("reply_id", page_widgetid));
        HttpGetFromServer getUserTask = new HttpGetFromServer(context, url, param);
        getUserTask.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String result) {
                switch (state) {
                    case 1:
                        try {
                            BaseCommonEntity entity = JSON.parseObject(result, BaseCommonEntity.class);
                            ToastUtil.makeText(context, entity.getMsg(), Toast.LENGTH_SHORT).show();
                            if(entity.getState().equals("true")){
                                int dz = 0;
                                try {
                                    // A count that does not parse, such as empty or null, is
                                    // treated as 0, so the stored count becomes "1".
                                    dz = Integer.parseInt(info.getLikes_count());
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                dz += 1;
                                info.setLiked("1");
                                info.setLikes_count(dz + "");
                                // Rebinds all rows from the updated model; the next line also
                                // updates this holder's icon right away.
                                notifyDataSetChanged();
                                setLikeViewState(info.getLiked(),holder.praiseImageView);
                                ClickPraise.setScaleAnimation(context,true);
                            }
                        } catch (Exception e1) {
                            try {
                                e1.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(getUserTask);
    }

    /**
     * Called with the reply when the body area of a common or answer row is tapped.
     */
    public void setOnClickReplyContentListener(OnClickReplyContentListener listener) {
        this.sListener = listener;
    }

    //根据当前位置view的位置设置最后一个item的short长线的隐藏显示
    private void setLastShortLineAndLongLineViewVisible(View view, View view2, int currentPosition) {
        if (replys != null && replys.size() > 0) {
            L.i(TAG, "--->>>currentPosition:" + currentPosition + ",replys.size():" + replys.size());
            if (currentPosition == replys.size() - 1) {
                view2.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
            } else {
                view2.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds a spannable from the content, lets PublishTalkContentColorSetOperation color a name
     * in orange, then passes it through FaceConversionUtil before setting it. The orange color
     * lookup can throw Resources.NotFoundException.
     */
    private void setReplyText(FaceTextView replycontent, TalkReply reply) throws Resources.NotFoundException {
        SpannableStringBuilder builder = new SpannableStringBuilder(reply.getContent());
        PublishTalkContentColorSetOperation.getInstance(context.getResources().getColor(R.color.orange))
                .parsePublishTalkName_New(builder, getAppendSendName(reply));
        replycontent.setText(FaceConversionUtil.getInstace().getExpressionString(context, builder, CUSTOM_TYPE_SEGMENTATION_TEXTVIEW));
    }

    //语音下载
    private void downLoadVoice(TalkReply info) {
        // Only the first voice entry is used, and the list must hold at least one; voicePlay
        // checks that before calling. A null URL skips queuing. This runs on every bind of a row
        // with voice.
        TalkVoice voice = info.getVoice().get(0);
        String curl = voice.getUrl();
        if (curl != null)
            veloader.addTask(curl, info);
    }

    //动画开始
    private void playAnimation(ImageView mImageView) {
        // Stops whichever animation is current, possibly another row's, and rewinds it to frame 0
        // before taking over this image's drawable. The image's drawable must be an
        // AnimationDrawable, otherwise the cast throws.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
        animationDrawable = (AnimationDrawable) mImageView.getDrawable();
        animationDrawable.start();
    }

    //语音播放
    private void playMusic(String name) {
        Log.d(TAG, "-->name:" + name);
        try {
            // The player is stopped first so a new clip replaces the one playing instead of
            // overlapping it.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            // reset returns the player to the idle state, which setDataSource needs after a
            // previous stop or completion.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(name);
            // prepare is synchronous, so the source is read on the calling thread before start.
            mMediaPlayer.prepare();
            mMediaPlayer.start();

            // On completion it clears the playing index, rewinds the current animation and puts
            // the audio mode back to normal. Any exception in the steps above is printed and
            // swallowed.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    voicePlaying = -1;
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0);
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On click, and only if a listener is set, passes the view, a null second argument, operation
     * code 1 and the given user id to the operation listener.
     */
    private void reportTalkOrReply(RelativeLayout reportLayout, final String userId) {
        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnoperationEventListener != null){
                    Log.e(TAG,"pageid reportTalkOrReply    ---->    :   "+v.getTag());
                    mOnoperationEventListener.OnClickOperation(v,null,1,userId);
                }
            }
        });
    }

    public RelativeLayout getReply_fragment() {
        return reply_fragment;
    }

    public void setReply_fragment(RelativeLayout reply_fragment) {
        this.reply_fragment = reply_fragment;
    }

    /**
     * Stops the player and rewinds the current animation. voicePlaying is left as it is, so
     * voicePlay restarts the animation if that position is bound again.
     */
    public void closeVoicePlay() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
    }

    /**
     * Shows the voice icon only for replies with at least one voice entry. Because holders are
     * recycled, the row whose position equals voicePlaying restarts the shared animation and every
     * other row stops its own and rewinds to frame 0. The click plays the first clip only if its
     * loaded flag is true, then records this position as playing; otherwise it shows a network
     * failure toast.
     */
    private void voicePlay(final ImageView voice_play_iv, final TalkReply info, final int position) {
        if (info.getVoice() != null && info.getVoice().size() > 0) {
            voice_play_iv.setVisibility(View.VISIBLE);
            if (position == voicePlaying) {
                playAnimation(voice_play_iv);
            } else {
                AnimationDrawable animationDrawable1 = (AnimationDrawable) voice_play_iv.getDrawable();
                if (animationDrawable1.isRunning()) {
                    animationDrawable1.stop();
                }
                animationDrawable1.selectDrawable(0);
            }
            downLoadVoice(info);
            voice_play_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TalkVoice tv = info.getVoice().get(0);
                    if (tv.isbLoaded()) {
                        playAnimation(voice_play_iv);
                        // Plays from the voice's source URL, which can differ from the download
                        // URL passed to the loader.
                        playMusic(tv.getSouceUrl());
                        voicePlaying = position;
                    } else {
                        ToastUtil.makeText(context, "网络原因加载失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            voice_play_iv.setVisibility(View.GONE);
        }
    }

    /**
     * Fills an answer row the same way as a common row, minus the like button, plus the adopt
     * button and a second pass on the short divider.
     */
    private void setAnswerViewData(final int position, final TalkReply info, final TalkHolerAnswer answer) {
        if (info != null) {
            VipViewUtils.setVipViewType(answer.vip_type_view, info.getVip_type());
            if (!TextUtils.isEmpty(info.getUser_type())) {
                PersonInfoViewSetUtils.setPersonInfoViewIconByUserType(answer.user_type_view, context, info.getUser_type());
            }
            PersonInfoViewSetUtils.setPandaServiceOrMasterTextViewVisible(answer.tv_channel_service, context, info.getIs_custom_service(), info.getUser_type());
        }
        GlideImageLoaderUtils.circlePandaImageLoader(context, info.getTouxiang(), answer.user_head_pic);
        answer.user_head_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.startPersonInformationActivity(context, info.getUserid());
            }
        });
        answer.userName.setText(info.getName());
        if (info.getContent() != null && !info.getContent().equals("")) {
            answer.content.setVisibility(View.VISIBLE);
            setReplyText(answer.content, info);
        } else {
            answer.content.setVisibility(View.GONE);
        }
        answer.writeTime.setText(TimeUtils.convertDateStrToStr(info.getCreate_ts()));
        answer.reportLayout.setTag(info.getPage_widgetid());
        voicePlay(answer.voice_play_iv, info, position);
        TalkUtils.showReplyPic(context, answer.showPic, info);
        reportTalkOrReply(answer.reportLayout, userId);
        accept(answer, info);
        setLastShortLineAndLongLineViewVisible(answer.id_talk_answer_line, answer.id_talk_answer_long_line, position);
        // Runs after the last-row check, so it decides the short line's final visibility. For the
        // last row this can turn the short line back on, leaving both lines visible.
        setTalkAnswerShortLineViewVisible(answer.id_talk_answer_line, position);
        answer.linearLayout_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sListener != null) {
                    sListener.onClickReply(info);
                }
            }
        });
    }

    /**
     * Compares the value from getLastAnswerPosition with this row's position and hides the short
     * line on a match. When that value is 0, the line is always shown.
     */
    private void setTalkAnswerShortLineViewVisible(View view, int currentPosition) {
        int position = getLastAnswerPosition();
        L.i(TAG, "--->>>setTalkAnswerLineViewVisible position:" + position);
        if (position > 0) {
            if (position == currentPosition) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /*获取获取最后一个打赏类型的位置*/
    private int getLastAnswerPosition() {
        // Returns how many replies have type "1", not an index. Example: for [segment, reward,
        // reward] it returns 2, which is also the index of the last reward row, so only that row
        // hides its short line. An empty or null list gives 0.
        int count = 0;
        if (replys != null && replys.size() > 0) {
            for (TalkReply reply : replys) {
                if (!TextUtils.isEmpty(reply.getCustom_segmentation_type()) && reply.getCustom_segmentation_type().equals(CUSTOM_TYPE_REWARD)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Three outcomes. If any reply is already adopted, only the adopted reply shows a grey,
     * unclickable "已采用" label and the rest hide it. If none is adopted and the stored phone
     * matches the topic author's user id, an orange clickable "采用" appears unless
     * is_display_best_button is "0". Otherwise the button is hidden. Needs a non-null type on each
     * reply, a set topic with a user, and a non-null stored phone.
     */
    private void accept(final TalkHolerAnswer answer,final TalkReply talkReply) {
        L.d("infos", "infos ---> accept 00  =    "  + isExistAlreadyDopted());
        if (isExistAlreadyDopted()) {
            L.d("infos", "infos ---> accept 11  =    " + talkReply.getType());
            if (talkReply.getType().equals(EXIST_ALREADY_DOPTED)) {
                L.d("infos", "infos ---> accept 22  =    ");
                answer.id_accept_tv.setVisibility(View.VISIBLE);
                answer.id_accept_tv.setTextColor(context.getResources().getColor(R.color.gray));
                answer.id_accept_tv.setText("已采用");
                answer.id_accept_tv.setBackgroundResource(R.color.translucent_white);
                // Clears any adopt listener that a recycled holder may still carry from the author
                // branch.
                answer.id_accept_tv.setOnClickListener(null);
            } else {
                L.d("infos", "infos ---> accept 33  =    " );
                answer.id_accept_tv.setVisibility(View.GONE);
            }
        } else {
            L.d("infos", "infos ---> accept 44  =    " );
            // The value stored under WEIBO_PHONE is compared directly with the topic author's user
            // id to decide whether the viewer owns the topic.
            String phone = SharedPreferencesUtil.getString("WEIBO_PHONE");
            L.d("infos", "infos ---> accept 55  =    " +phone+" , is_display_best_button : = "+is_display_best_button);
            if (phone.equals(listViewHeaderTalkInfo.getUser().getUserid())) {
                if(!TextUtils.isEmpty(is_display_best_button) && is_display_best_button.equals("0")){
                    L.d("infos", "infos ---> accept 66  =    " );
                    answer.id_accept_tv.setVisibility(View.GONE);
                }else{
                    L.d("infos", "infos ---> accept 77  =    " );
                    answer.id_accept_tv.setVisibility(View.VISIBLE);
                }
                L.d("infos", "infos ---> accept 88  =    " );
                // Color, text, background and listener are set even when the button was just
                // hidden, so showing it later needs no other setup.
                answer.id_accept_tv.setTextColor(context.getResources().getColor(R.color.orange));
                answer.id_accept_tv.setText("采用");
                answer.id_accept_tv.setBackgroundResource(R.drawable.shape_message_list_nick_master_bg_hollow);
                answer.id_accept_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adopt(talkReply);
                    }
                });
            } else {
                L.d("infos", "infos ---> accept 99  =    " );
                answer.id_accept_tv.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Posts the topic id and reply id to the best-answer endpoint. On success it marks the reply
     * adopted and changes the header topic. On a "false" state it shows the server message, and on
     * a parse failure or state 2 a generic load failure toast. Runs with execute rather than
     * AsyncTaskUtils.
     */
    private void adopt(final TalkReply talkReply) {
        String url = ZiGongConfig.BASEURL + "/api40/faq/best_answer.php";
        List<BasicNameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("topicid", listViewHeaderTalkInfo.getPage_widgetid()));
        param.add(new BasicNameValuePair("replyid", talkReply.getPage_widgetid()));
        HttpGetFromServer getUserTask = new HttpGetFromServer(context, url, true, param);
        getUserTask.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String result) {
                switch (state) {
                    case 1:
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getString("state").equals("true")) {
                                // The type is set before the refresh so that every rebound answer
                                // row sees an adopted reply and takes the adopted branch in
                                // accept.
                                talkReply.setType("2");
                                notifyDataSetChanged();
                                listViewHeaderTalkInfo.setType_right("0");
                            } else {
                                ToastUtil.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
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
                    default:
                        break;
                }
            }
        });
        getUserTask.execute();
    }

    /**
     * Only null gets the default; an empty string is kept and getItemViewType still maps it to 0.
     */
    private void setDefaultCustomType(TalkReply talkReply){
        if(talkReply != null && talkReply.getCustom_segmentation_type() == null){
            L.i(TAG,"--->>>setDefaultCustomType");
            talkReply.setCustom_segmentation_type(CUSTOM_TYPE_COMMON);
        }
    }
    private void setSegmentationViewData(TalkReply info,TalkHolderSegmentation segmentation) {
        // Segment rows show the raw content, with no face conversion or name coloring.
        segmentation.id_talk_content_list_segmentation.setText(info.getContent());
    }

    @Override
    public int getItemCount() {
        return replys != null ? replys.size(): 0;
    }


    public void setOnOperationEventListener(OnOperationEventListener mOnoperationEventListener) {
        this.mOnoperationEventListener = mOnoperationEventListener;
    }

    /**
     * A linear scan of all replies for type "2"; accept calls it on every answer row bind.
     */
    private boolean isExistAlreadyDopted() {
        if(replys != null && replys.size() > 0){
            for (TalkReply reply : replys) {
                if (!TextUtils.isEmpty(reply.getType()) && reply.getType().equals("2")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only stores the flag; rows change on their next bind, not at once.
     */
    public void setIs_display_best_button(String is_display_best_button) {

        L.d("infos", "infos ---> accept setIs_display_best_button " + is_display_best_button);
        this.is_display_best_button = is_display_best_button;
    }

    private String getAppendSendName(TalkReply reply){
        return "" ;
    }
    /*更多回复*/
    public void setMore(String more) {
    }

    /**
     * Holds the single text view of a segment row.
     */
    class TalkHolderSegmentation extends RecyclerView.ViewHolder {
        public TextView id_talk_content_list_segmentation;
        public TalkHolderSegmentation(View view) {
            super(view);
            id_talk_content_list_segmentation = (TextView)view.findViewById(R.id.id_talk_content_list_segmentation);
        }
    }

    /**
     * Caches a common row's views once per holder; the like views are private but the adapter can
     * reach them because this is an inner class.
     */
    class TalkHolerCommon extends RecyclerView.ViewHolder {
        public ImageView user_head_pic;
        public TextView userName;
        public GridView showPic;
        public FaceTextView content;
        public TextView writeTime;
        public RelativeLayout reportLayout;
        public ImageView voice_play_iv;
        public ImageView vip_type_view,user_type_view;
        public TextView tv_channel_service;
        public View id_talk_answer_line;
        public View id_talk_answer_long_line;
        public LinearLayout LinearLayout1;
         private TextView praise_num_tv;
        private View praiseLayout;
        private ImageView praiseImageView;
        public TalkHolerCommon(View view) {
            super(view);
            user_head_pic = (ImageView) view.findViewById(R.id.userHead);
            userName = (TextView) view.findViewById(R.id.userName);
            showPic = (GridView) view.findViewById(R.id.replayShowPic);
            content = (FaceTextView) view.findViewById(R.id.replycontent);
            writeTime = (TextView) view.findViewById(R.id.reply_time_tv);
            reportLayout = (RelativeLayout) view.findViewById(R.id.report_layout);
            voice_play_iv = (ImageView) view.findViewById(R.id.voice_play_iv);
            vip_type_view = (ImageView)view.findViewById(R.id.id_vip_view);
            user_type_view = (ImageView)view.findViewById(R.id.id_user_type_view);
            tv_channel_service = (TextView)view.findViewById(R.id.tv_channel_service);
            id_talk_answer_line = view.findViewById(R.id.id_talk_answer_line);
            id_talk_answer_long_line = view.findViewById(R.id.id_talk_answer_long_line);
            LinearLayout1 =(LinearLayout) view.findViewById(R.id.LinearLayout1);
            praiseLayout = view.findViewById(R.id.praiseLayout);
            praise_num_tv = (TextView)view.findViewById(R.id.praise_num_tv);
            praiseImageView = (ImageView)view.findViewById(R.id.praiseImageView);
        }
    }

    /**
     * Same views as the common row plus the adopt button, without like views.
     */
    class TalkHolerAnswer extends RecyclerView.ViewHolder {
        public ImageView user_head_pic;
        public TextView userName;
        public GridView showPic;
        public FaceTextView content;
        public TextView writeTime;
        public RelativeLayout reportLayout;
        public ImageView voice_play_iv;
        public ImageView vip_type_view,user_type_view;
        public TextView tv_channel_service;
        public TextView id_accept_tv;
        public View id_talk_answer_line;
        public View id_talk_answer_long_line;
        private LinearLayout linearLayout_answer;

        public TalkHolerAnswer(View view) {
            super(view);
            user_head_pic = (ImageView) view.findViewById(R.id.userHead);
            userName = (TextView) view.findViewById(R.id.userName);
            showPic = (GridView) view.findViewById(R.id.replayShowPic);
            content = (FaceTextView) view.findViewById(R.id.replycontent);
            writeTime = (TextView) view.findViewById(R.id.reply_time_tv);
            reportLayout = (RelativeLayout) view.findViewById(R.id.report_layout);
            voice_play_iv = (ImageView) view.findViewById(R.id.voice_play_iv);
            vip_type_view = (ImageView)view.findViewById(R.id.id_vip_view);
            user_type_view = (ImageView)view.findViewById(R.id.id_user_type_view);
            tv_channel_service = (TextView)view.findViewById(R.id.tv_channel_service);
            id_accept_tv = (TextView) view.findViewById(R.id.id_accept_tv);
            id_talk_answer_line = view.findViewById(R.id.id_talk_answer_line);
            id_talk_answer_long_line = view.findViewById(R.id.id_talk_answer_long_line);
            linearLayout_answer = (LinearLayout)view.findViewById(R.id.linearLayout_answer);
        }
    }

    /**
     * Lets the host react to a tap on a reply body, receiving the bound TalkReply.
     */
    public interface OnClickReplyContentListener {
        void onClickReply(TalkReply info);
    }
}
