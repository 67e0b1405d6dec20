/*
 * Backs a chat list view with a list of channel messages that holds at most 100 items when filled
 * through add or addAll. Each message's text is turned into a styled span once, when it enters the
 * adapter: reward segments are coloured, then face expressions are converted. getView then only
 * applies the stored span. getView draws messages whose user id equals Command.localUserData's on
 * the right-hand layout and all others on the left, shows either text (type 0) or an image (type
 * 4), and hides the timestamp when it is close to the previous message. Long presses open a popup
 * whose delete option depends on the isCompere flag; delete goes to TalkOP and copy goes to the
 * clipboard.
 */
package com.jallerel.talkback.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerel.talkback.R;
import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.data.ChannelMessageInfo;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.helper.ChatListInputMentionHelper;
import com.jallerel.talkback.utils.ChannalViewSetUtils;
import com.jallerel.talkback.utils.MyMsgLCDialog;
import com.dj.zigonglanternfestival.face.FaceChatConversionUtil;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.DateUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.RewardViewUtil;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.TextViewUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dj.zigonglanternfestival.utils.VipViewUtils;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ChannelChatListAdapterNew extends BaseAdapter implements View.OnLongClickListener {
    private String TAG = "ChannelChatListAdapterNew";
    private Context context;
    /**
     * The constructor stores the caller's list reference without copying it, so add, addAll,
     * refreshAll and trimming all change that same list.
     */
    private ArrayList<ChannelMessageInfo> data;

    // 判断是否主播
    private boolean isCompere;

    /**
     * Input box that receives an @-mention when a left-side avatar is long-pressed.
     */
    private EditText et_view;

    /**
     * A null list is replaced by a new empty one. Both preference flags are read only once here,
     * so a preference change takes effect only in a new adapter. The initial messages are parsed
     * before the list is first drawn.
     */
    public ChannelChatListAdapterNew(Context context, ArrayList<ChannelMessageInfo> data, EditText et_view) {
        this.context = context;
        if (data == null) {
            data = new ArrayList<ChannelMessageInfo>();
        }
        this.data = data;
        this.et_view = et_view;

        isCompere = SharedPreferencesUtil.getBoolean("show_online_person");

        parseFaces(data);

        getShowState();
    }

    private boolean showInfoView;
    /**
     * showInfoView is true only when the stored USER_TYPE is exactly "2"; the default "0" and any
     * other value give false. The flag is passed to the profile call on left-side avatars.
     */
    private void getShowState() {
        String utype = SharedPreferencesUtil.getString("USER_TYPE", "0");
        if (!TextUtils.isEmpty(utype) && utype.equals("2")) {
            showInfoView = true;
        } else {
            showInfoView = false;
        }
    }

    /**
     * Trimming to a limit of 100 leaves at most 99 items, so the list holds at most 100 after the
     * add. For example, 100 items becomes 99, then 100 again. The span is built before the item
     * becomes visible to getView.
     */
    public void add(ChannelMessageInfo item) {
        checkListSize(data, 100);

        parseFace(item);
        data.add(item);
        notifyDataSetChanged();
    }

    /**
     * Expects a non-null list. If there are 100 or more incoming items, the old data is dropped
     * and only the newest 100 incoming items are kept. Otherwise old items are trimmed to at most
     * 100 minus n. For example, with 90 held and 20 incoming, the limit is 81, data trims to 80,
     * and 100 remain after the add. The subList is a view of the caller's list, and parsing sets
     * spans on the caller's message objects.
     */
    public void addAll(List<ChannelMessageInfo> items) {

        if (items.size() >= 100) {
            data.clear();
            items = items.subList(items.size() - 100, items.size());
        } else {
            checkListSize(data, 100 - items.size() + 1);
        }

        parseFaces(items);
        data.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Replaces all content. Unlike add and addAll, no 100-item trim is applied, so the list can
     * exceed that size here.
     */
    public void refreshAll(List<ChannelMessageInfo> items) {
        data.clear();
        parseFaces(items);
        data.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * A null item is skipped. Elapsed milliseconds for one parse are logged.
     */
    public void parseFace(ChannelMessageInfo item) {
        if (item != null) {
            long startMa = System.currentTimeMillis();
            parseOneMessage(item);
            long endMa = System.currentTimeMillis();
            L.i(TAG, "--->>>parseFace:" + (endMa - startMa));
        }
    }

    /**
     * A null or empty list parses nothing but still logs the elapsed time.
     */
    public void parseFaces(List<ChannelMessageInfo> items) {

        long startMa = System.currentTimeMillis();
        if (items != null && items.size() > 0) {
            for (ChannelMessageInfo item : items) {
                parseOneMessage(item);
            }
        }
        long endMa = System.currentTimeMillis();
        L.i(TAG, "--->>>parseFaces:" + (endMa - startMa));
    }

    /**
     * A message with null text keeps whatever span it already had. Colouring runs first, and its
     * span is the input that the face conversion builds on.
     */
    private void parseOneMessage(ChannelMessageInfo item){
        String text = item.getMessage();
        if(text != null){
            // 原生数据解析为带红色的内容
            SpannableStringBuilder ssb = parserContent(text,item.getReward_type());
            // 解析成spannable类型表情专用
            SpannableStringBuilder spanStrEnd = FaceChatConversionUtil.getInstace().getChatExpressionString(context, ssb);
            item.setMessageSpannableStringBuilder(spanStrEnd);
        }
    }


    /**
     * Recursively removes the oldest item (index 0) until the size is below max, one call per
     * removed item. For example, size 5 with max 3 removes three items and leaves 2. A max of 0 or
     * less removes nothing.
     */
    private void checkListSize(List<ChannelMessageInfo> list, int max) {
        if (list.size() >= max) {
            if (max > 0) {
                list.remove(0);
                checkListSize(list, max);
            }
        }
    }

    /**
     * Each path becomes a PhotoModel flagged true and is passed under "PHOTORESULT", with the
     * preview opening at page 0. A null or empty list still starts the activity, with no photos.
     */
    private void priview(List<String> models) {
        Bundle bundle = new Bundle();

        ArrayList<PhotoModel> photoModels = new ArrayList<PhotoModel>();
        if (models != null && models.size() > 0) {
            for (int i = 0; i < models.size(); i++) {
                String path = models.get(i);
                PhotoModel photo = new PhotoModel(path, true);
                photoModels.add(photo);
            }
        }


        L.i(TAG, "--->>>models size:" + photoModels.size());

        bundle.putSerializable("PHOTORESULT", photoModels);
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("CURRENTPAGE", 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing. getView reads the current row
        // directly from the list, so only the previous-row lookup goes through this method.
        if (position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when old items are trimmed from
        // the front.
        return position;
    }

    /**
     * Every listener, visibility and layout rule is set again on each bind because rows are
     * recycled between messages on different sides and of different types. Each row layout holds
     * both a left and a right half, and exactly one of them is made visible.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        //获取当前数据
        final ChannelMessageInfo item = data.get(position);

        /**
         * 设置Item上面的时间显示
         */
        boolean isShowTime = true;
        //判断当前的时间与上一条时间的间隔(间隔不超过设定值就不显示)
        if (position >= 1) {
            // position is at least 1 here, so the previous item is always in range.
            ChannelMessageInfo item1 = (ChannelMessageInfo) getItem(position - 1);
            // The time is hidden only when the difference is between 0 and
            // Command.SHOW_CHAT_TIME_LAG inclusive. A negative difference, from out-of-order
            // timestamps, still shows the time.
            long sub = DateUtils.getSub(item.getCreate_ts(), item1.getCreate_ts());
            if (sub >= 0 && sub <= Command.SHOW_CHAT_TIME_LAG) {
                isShowTime = false;
            }
        }

        ViewHoder vh;
        // Views are looked up once per inflated row and cached in its tag; recycled rows reuse the
        // cached holder.
        if (convertView == null) {
            convertView = LinearLayout.inflate(context, R.layout.item_channel_chat_list, null);
            vh = new ViewHoder();

            vh.layout_channel_list_left = convertView.findViewById(R.id.layout_channel_list_left);
            vh.iv_left_user_head = (ImageView) convertView.findViewById(R.id.iv_left_user_head);
            vh.iv_left_img = (ImageView) convertView.findViewById(R.id.iv_left_img);
            vh.tv_time_left = (TextView) convertView.findViewById(R.id.tv_time_left);
            vh.tv_nick_master_left = (TextView) convertView.findViewById(R.id.tv_nick_master_left);
            vh.tv_reward_type_left = (TextView) convertView.findViewById(R.id.tv_reward_type_left);
            vh.tv_nick_left_tv = (TextView) convertView.findViewById(R.id.tv_nick_left_tv);
            vh.tv_nick_left = (TextView) convertView.findViewById(R.id.tv_nick_left);
            vh.tv_left_content = (TextView) convertView.findViewById(R.id.tv_left_content);
            vh.vipView = (ImageView) convertView.findViewById(R.id.id_vip_view);
            vh.layout_left_img = convertView.findViewById(R.id.layout_left_img);
            vh.layout_left_user_head = (LinearLayout) convertView.findViewById(R.id.layout_left_user_head);

            vh.layout_channel_list_right = convertView.findViewById(R.id.layout_channel_list_right);
            vh.layout_right_user_head = (LinearLayout) convertView.findViewById(R.id.layout_right_user_head);
            vh.id_vip_user_view = (ImageView) convertView.findViewById(R.id.id_vip_user_view);
            vh.iv_right_user_head = (ImageView) convertView.findViewById(R.id.iv_right_user_head);
            vh.iv_right_img = (ImageView) convertView.findViewById(R.id.iv_right_img);
            vh.tv_time_right = (TextView) convertView.findViewById(R.id.tv_time_right);
            vh.tv_right_content = (TextView) convertView.findViewById(R.id.tv_right_content);
            vh.layout_right_img = convertView.findViewById(R.id.layout_right_img);
            convertView.setTag(vh);
        } else {
            vh = (ViewHoder) convertView.getTag();
        }
        //判断是否为自己发的消息
        if (item.getUserData() != null
                && item.getUserData().getUid() == Command.localUserData.getUid()) {//如果是自己则显示右边内容
            // This branch runs only when user data is present and its uid equals the local user's.
            // Messages with null user data always fall to the left side.
            vh.layout_channel_list_right.setVisibility(View.VISIBLE);
            vh.layout_channel_list_left.setVisibility(View.GONE);

            Utils.setImageUrlByGlide(vh.iv_right_user_head,
                    item.getUserData().getAvatar(), context);

            //设置头像上的VIP标识显示
            VipViewUtils.setVipViewType(vh.id_vip_user_view, item.getUserData().getVip_type());
            // Visibility must be set both ways, since a recycled row may still show a time from an
            // earlier message.
            if (isShowTime) {
                vh.tv_time_right.setVisibility(View.VISIBLE);
                vh.tv_time_right.setText(DateUtils.getCalculateTime1(item.getCreate_ts()));
            } else {
                vh.tv_time_right.setVisibility(View.GONE);
            }

            // Loads the profile utility by class name through reflection and calls its
            // two-argument form, with context and uid as a string. Any failure, including a
            // missing class or method, is caught and logged.
            vh.iv_right_user_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Class<?> class_PersonInformationUtils = Class.forName
                                ("com.dalvebex.panda.utils.PersonInformationUtils");
                        Method method = class_PersonInformationUtils.getDeclaredMethod("getPersonInformationList", Context.class, String.class);
                        method.invoke(class_PersonInformationUtils, context, item.getUserData().getUid() + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        L.e("getPersonInformationList方法没找到！");
                    }
                }
            });

            // Only types 0 and 4 are drawn. Text rows hide the image holder, and image rows hide
            // the text.
            if (item.getType() == 0) {//文字
                vh.tv_right_content.setVisibility(View.VISIBLE);
                vh.layout_right_img.setVisibility(View.GONE);
                vh.tv_right_content.measure(0, 0);

                // 带有红色字体
                vh.tv_right_content.setText(item.getMessageSpannableStringBuilder());
                //设置头像的对齐方式(设置在textView的下面对齐)
                RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) vh.layout_right_user_head.getLayoutParams();
                // addRule replaces the earlier ALIGN_BOTTOM anchor on the same reused
                // LayoutParams, so switching a row between text and image re-anchors the avatar.
                layoutParam.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_right_content);
                vh.layout_right_user_head.setLayoutParams(layoutParam);
                //设置链接带超链
                TextViewUtils.setAutoLinkActivity(context, vh.tv_right_content);

                // A final copy lets the anonymous listener capture the holder.
                final ViewHoder finalVh2 = vh;
                vh.tv_right_content.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // longClickType 1 is used for non-compere users and 3 for compere users.
                        // The popup uses this value to decide how its delete item is shown.
                        if (isCompere == false) {
                            setLeftContentLongClick(context, finalVh2.tv_right_content, item, position, 1);
                        } else {
                            //主播长按删除操作，LeftContent
                            setLeftContentLongClick(context, finalVh2.tv_right_content, item, position, 3);
                        }
                        return true;
                    }
                });
                /**
                 * 跳转操作（识别后台返回的跳转话题字段）
                 */
                vh.tv_right_content.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Navigation happens only for a positive jump topic id. It builds a
                            // topic entry with type "1" and the local uid, and any exception is
                            // swallowed.
                            if (item.getJump_topic_id() >0) {
                                GGList ggList = new GGList();
                                ggList.setHt_id(item.getJump_topic_id()+"");
                                ggList.setHt_type("1");

                                Utils.jumpActivity(context, Command.localUserData.getUid() + "", ggList);
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                });
            } else if (item.getType() == 4) {//图片
                // For images the message field holds the image URL, which is loaded unchanged on
                // this side.
                vh.layout_right_img.setVisibility(View.VISIBLE);
                vh.tv_right_content.setVisibility(View.GONE);

                L.i(TAG,"--->>>item.getMessage():"+item.getMessage());
                Utils.setImageUrlByGlide(vh.iv_right_img, item.getMessage(), context);
                // A tap opens the full-screen preview with just this one image.
                vh.layout_right_img.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> models = new ArrayList<String>();
                        models.add(item.getMessage());
                        priview(models);
                    }
                });

                //设置头像的对齐方式(与图片底部对齐)
                RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) vh.layout_right_user_head.getLayoutParams();
                layoutParam.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.layout_right_img);
                vh.layout_right_user_head.setLayoutParams(layoutParam);
                /**
                 * 非主播才可长按图片
                 */
                if (isCompere == false) {
                    // The image long-press listener is only set when the isCompere flag is false,
                    // with type 2. isCompere is fixed for the adapter's lifetime, so recycled rows
                    // never hold a listener from the other mode.
                    final ViewHoder finalVh1 = vh;
                    vh.layout_right_img.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            setLeftContentLongClick(context, finalVh1.layout_right_img, item, position, 2);
                            return true;
                        }
                    });
                }
            }


        } else {//如果不是自己则显示左边内容
            // Other users' messages, and any message without user data, use the left half.
            vh.layout_channel_list_right.setVisibility(View.GONE);
            vh.layout_channel_list_left.setVisibility(View.VISIBLE);

            // Missing user data passes a null URL to the image loader.
            Utils.setImageUrlByGlide(vh.iv_left_user_head,
                    item.getUserData() != null ? item.getUserData().getAvatar() : null, context);
            if (isShowTime) {
                vh.tv_time_left.setVisibility(View.VISIBLE);
                vh.tv_time_left.setText(DateUtils.getCalculateTime1(item.getCreate_ts()));
            } else {
                vh.tv_time_left.setVisibility(View.GONE);
            }

            // Same reflective profile call as the right side, but uses the three-argument form
            // with showInfoView. A null user data causes an exception inside the try, which is
            // caught and logged.
            vh.iv_left_user_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Class<?> class_PersonInformationUtils = Class.forName
                                ("com.dalvebex.panda.utils.PersonInformationUtils");
                        Method method = class_PersonInformationUtils.getDeclaredMethod("getPersonInformationList", Context.class, String.class, boolean.class);
                        method.invoke(class_PersonInformationUtils, context, item.getUserData().getUid() + "", showInfoView);
                    } catch (Exception e) {
                        e.printStackTrace();
                        L.e("getPersonInformationList方法没找到！");
                    }
                }
            });

            //长按输入@对应人
            vh.iv_left_user_head.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // A long press on another user's avatar inserts a mention of that user into
                    // et_view.
                    ChatListInputMentionHelper.editTextAddFriendBySelectUserData(et_view, item.getUserData());
                    return true;
                }
            });

            // Missing user data shows an empty nick name.
            vh.tv_nick_left.setText(item.getUserData() != null ? item.getUserData().getNick() : "");

            //设置左上角【官方】和【熊猫】的显示
            ChannalViewSetUtils.setPandaServiceOrMasterTextViewVisible(context, item.getUserData(),
                    vh.tv_nick_master_left,"TYPE_SHOW_BG_HOLLOW");

            //设置【司机】司机的显示
            ChannalViewSetUtils.setTrafficIconAndBindDriverIconByUserType(vh.tv_nick_left_tv, item.getUserData());

            // 这里添加问题提问中显示问题标签
            Log.i("infos", "item.getReward_type() -----  >   " + item.getReward_type());
            // Shows the reward or question label for this message based on its reward type.
            RewardViewUtil.setQuestionView(item.getReward_type(), vh.tv_reward_type_left);

            // The VIP badge is only updated when user data exists.
            if (item.getUserData() != null) {
                VipViewUtils.setVipViewType(vh.vipView, item.getUserData().getVip_type());
            }


            if (item.getType() == 0) {//文字
                vh.tv_left_content.setVisibility(View.VISIBLE);
                vh.layout_left_img.setVisibility(View.GONE);
                vh.tv_left_content.setText(item.getMessageSpannableStringBuilder());
                //设置头像的对齐方式(与对面视图对齐)
                RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) vh.layout_left_user_head.getLayoutParams();
                // Anchors the avatar bottom to the text so it lines up with the message's last
                // line.
                layoutParam.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_left_content);
                vh.layout_left_user_head.setLayoutParams(layoutParam);
                //设置链接带超链
                TextViewUtils.setAutoLinkActivity(context, vh.tv_left_content);

                final ViewHoder finalVh3 = vh;
                // Same long-press rules as the right side: type 1 normally, type 3 for compere
                // users.
                vh.tv_left_content.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        L.i(TAG, "k_test Click tv_left_content setOnLongClickListener");
                        if (isCompere == false) {
                            setLeftContentLongClick(context, finalVh3.tv_left_content, item, position, 1);
                        } else {
                            //主播长按删除操作，LeftContent
                            setLeftContentLongClick(context, finalVh3.tv_left_content, item, position, 3);
                        }
                        return true;
                    }
                });

                /**
                 * 跳转操作（识别后台返回的跳转话题字段）
                 */
                vh.tv_left_content.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same topic navigation as the right side: it requires a positive jump
                        // topic id, and failures are swallowed.
                        if (item.getJump_topic_id() > 0) {
                            try {
                                GGList ggList = new GGList();
                                ggList.setHt_id(item.getJump_topic_id()+"");
                                ggList.setHt_type("1");

                                Utils.jumpActivity(context, Command.localUserData.getUid() + "", ggList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } else if (item.getType() == 4) {//图片


                vh.layout_left_img.setVisibility(View.VISIBLE);
                vh.tv_left_content.setVisibility(View.GONE);

                // The row thumbnail loads the URL with "!200" appended, while a tap previews the
                // unmodified URL.
                Utils.setImageUrlByGlide(vh.iv_left_img, item.getMessage()+"!200", context);

                //设置头像的对齐方式(与对面视图对齐)
                RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) vh.layout_left_user_head.getLayoutParams();
                layoutParam.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.layout_left_img);
                vh.layout_left_user_head.setLayoutParams(layoutParam);
                vh.layout_left_img.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> models = new ArrayList<String>();
                        models.add(item.getMessage());
                        priview(models);
                    }
                });


                /**
                 * 非主播才可长按图片
                 */
                if (isCompere == false) {
                    // As on the right, only non-compere users get the image long-press, with type
                    // 2.
                    final ViewHoder finalVh = vh;
                    vh.layout_left_img.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            setLeftContentLongClick(context, finalVh.layout_left_img, item, position, 2);

                            return true;
                        }
                    });
                }
            }


        }

        return convertView;
    }

    /**
     * With an empty reward_type the whole text is coloured black. With a reward_type and a 【…】
     * pair, the text before the first 【 is red, the bracketed part is black and the rest is gray.
     * For example, "ab【q】xy" gives red "ab", black "【q】" and gray "xy". If there is no 【, or no 】
     * after it, the text is returned without any colour span. Only the first pair is split out, so
     * later brackets stay gray.
     */
    private SpannableStringBuilder parserContent(final String content,String reward_type) {

        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        Log.i("infos", "------->   reward_type   " + reward_type);
        if (!TextUtils.isEmpty(reward_type)) {

            if (content.contains("【")) {
                int numStartIndex = content.indexOf("【");
                String tempStr1 = content.substring(0, numStartIndex);
                Log.i("infos", "------->   reward_type  1111    " );
                SpannableStringBuilder ss1 = new SpannableStringBuilder(tempStr1);
                Log.i("infos", "------->   reward_type  2111222    " );
                ss1.setSpan(new ForegroundColorSpan(Color.RED),0,tempStr1.length(),Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);

                Log.i("infos", "------->   reward_type  2222    " + ss1);
                // Text after the first 【. The closing 】 is searched only here, so a 】 before the 【
                // is ignored.
                String tempStr2 = content.substring(numStartIndex + 1, content.length());

                if(tempStr2.contains("】")) {
                    int num2EndIndex = tempStr2.indexOf("】");
                    // Rebuilds the bracketed segment with both brackets, which were removed by the
                    // substring splits.
                    String bracketStr = "【" + tempStr2.substring(0, num2EndIndex).toString() + "】";
                    String tempStr3 = tempStr2.substring(num2EndIndex + 1, tempStr2.length()).toString();
                    SpannableStringBuilder ss2 = new SpannableStringBuilder(bracketStr);

                    SpannableStringBuilder ss3 = new SpannableStringBuilder(tempStr3);
                    ss2.setSpan(new ForegroundColorSpan(Color.BLACK),0,bracketStr.length(),Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);

                    ss3.setSpan(new ForegroundColorSpan(Color.GRAY),0,tempStr3.length(),Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);

                    ss1.append(ss2);
                    ss1.append(ss3);
                    return ss1;
                }
            }
        } else {
            ssb.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ssb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ssb;
    }

    /**
     * Cached views for both halves of a row. getView toggles which half is visible instead of
     * inflating separate layouts.
     */
    class ViewHoder {
        View layout_channel_list_left;
        ImageView iv_left_user_head;
        ImageView iv_left_img;
        TextView tv_time_left;
        TextView tv_nick_master_left;
        TextView tv_nick_left_tv;
        TextView tv_nick_left;
        TextView tv_reward_type_left;
        TextView tv_left_content;
        ImageView vipView;
        View layout_left_img;
        LinearLayout layout_left_user_head;

        View layout_channel_list_right;
        LinearLayout layout_right_user_head;
        ImageView id_vip_user_view;
        ImageView iv_right_user_head;
        ImageView iv_right_img;
        TextView tv_time_right;
        TextView tv_right_content;
        View layout_right_img;
    }

    /**
     * The most recently created popup. Its showing state blocks a second popup from opening.
     */
    private MyMsgLCDialog myMsgLCDialog;

    /**
     * 创建长按展示的对话框
     *
     * @return
     */
    public MyMsgLCDialog getMsgDialog() {
        // Each call inflates a new popup and overwrites the field, so only the newest popup is
        // tracked.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_msg_longclick, null);
        myMsgLCDialog = new MyMsgLCDialog(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        return myMsgLCDialog;

    }

    // longClickType 决定对话框中删除项的显示方式
    private void setLeftContentLongClick(Context context, View view, final ChannelMessageInfo item, final int position, final int longClickType) {
        // A long press while the popup is still showing does nothing, which avoids stacking
        // popups.
        if (myMsgLCDialog != null ) {
            if ( myMsgLCDialog.isShowing()) {
                return;
            }
        }
        myMsgLCDialog = getMsgDialog();
        // 需要设置一下此参数，点击外边可消失
        myMsgLCDialog.setBackgroundDrawable(new BitmapDrawable());
        //设置点击窗口外边窗口消失
        myMsgLCDialog.setOutsideTouchable(true);
        myMsgLCDialog.setTouchable(true);// 设置此参数获得焦点，否则无法点击
        myMsgLCDialog.setDeleteVisibleOrGone(longClickType);
        // Measuring with unspecified specs gives the popup's height before it is shown, even
        // though the variable is named widthTest.
        myMsgLCDialog.getContentView().measure(0, 0);
        int widthTest = myMsgLCDialog.getContentView().getMeasuredHeight();

        int height = view.getHeight();

        // Moving up by the anchor height plus the popup height puts the popup just above the
        // anchor view. For example, a 120 px view and a 60 px popup give an offset of -180.
        myMsgLCDialog.showAsDropDown(view, 0, -(height + widthTest));

        //回调方法
        myMsgLCDialog.setOnIDialogOnclickInterfaceListener(new MyMsgLCDialog.IDialogOnclickInterface() {
            // Dismisses first, then asks TalkOP to delete the message. The adapter's own list is
            // not changed here.
            @Override
            public void delete() {
                if (myMsgLCDialog.isShowing()) {
                    myMsgLCDialog.dismiss();
                }
                L.i(TAG, "deleteChannelMessage(info) --->  " + item.getChannel_id());
                if (item != null) {
                    TalkOP.getInstance(context).deleteChannelMessage(item);
                }


            }

            // Copies the raw message string, not the styled span, then shows a confirmation toast.
            @Override
            public void copy() {
                if (myMsgLCDialog.isShowing()) {
                    myMsgLCDialog.dismiss();
                }
                //复制操作
                copyToClip(item.getMessage(), context);
                ToastUtil.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //复制
    public void copyToClip(String content, Context context) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
        // 将内容放到系统剪贴板里。
        cm.setText(content.trim());

    }

    /**
     * Consumes any long press it receives by returning true, with no other action.
     */
    @Override
    public boolean onLongClick(View v) {
        return true;
    }

}
