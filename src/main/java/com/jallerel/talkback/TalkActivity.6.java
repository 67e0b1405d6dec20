package com.jallerel.talkback;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import com.jallerel.talkback.adapter.BVRecylcerAdapter;
import com.jallerel.talkback.barrage.DanmakuView;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.helper.ChatListInputMentionHelper;
import com.jallerel.talkback.view.MyInterceptRelativeLayout;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dialog.OpenPhotoPopWindow;
import com.dj.zigonglanternfestival.info.OtherChannelEntity;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.ui.InterceptLinearLayout;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.KeyBoardUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 语音房间页面
 */
public class TalkActivity extends BaseTalkActivity implements View.OnClickListener,
        OpenPhotoPopWindow.OnLiveOpenPopWindowListener, BVRecylcerAdapter.CallItemClickListener {
    private String TAG = getClass().getName();
    private Context context;
    private AnimationSet aniSet1, aniSet2, aniSet3;
    private LinearLayout ll_talk_content, layout_speak, layout_play, layout_title;
    private LinearLayout layout_more;
    private MyInterceptRelativeLayout id_father_ll;
    private LinearLayout ll_vip_join_anim_layout;
    private LinearLayout ll_no_content_talk_to_take;
    private LinearLayout ll_topic_title;
    private View view_state_line;
    private View id_live_sv;
    private View id_notify_rl;
    private View bt_talk_tool;
    private RelativeLayout rl_network;
    private ImageView id_room_background_iv, iv_room_name_below, tv_master_title;
    private ImageView iv_topic, iv_play, iv_speak, iv_network, iv_menu, iv_topic_tag, iv_back, iv_more;
    private TextView tv_speak, tv_room_name, tv_room_num, tv_manage, tv_more;
    private TextView tv_topic_title, tv_topic_content, tv_topic_end_tv, tv_play, id_gz_tv;
    private View layout_share, layout_gift;
    /**
     * Each per-seat array has 4 entries, indexed by seat 0 to 3. The ripple array holds 3 ripple
     * rings for each seat.
     */
    private ImageView[] iv_talk = new ImageView[4];
    private ImageView[] id_vip_view = new ImageView[4];
    private View[] id_video_live_view = new View[4];
    private ImageView[] iv_gift = new ImageView[4];
    private ImageView[] iv_talk_no_speak = new ImageView[4];
    private ImageView[][] iv_talk_ripple = new ImageView[4][3];
    private TextView[] tv_talk_nick = new TextView[4];
    private ImageView[] iv_talk_nick = new ImageView[4];
    private ImageView[] id_panda_service = new ImageView[4];

    private TextView tv_room_join_exit_name, tv_room_join_exit_action;
    private LinearLayout tv_room_join_exit_layout;
    private ScrollView sv_talk_layout;
    private ViewPager id_ht_gg_vg;
    private RelativeLayout my_rl;
    private LinearLayout id_tv_room_name_ll;
    private InterceptLinearLayout interceptLinearLayout;
    private LinearLayout give_gift_msg_view;
    private LinearLayout id_vertical_advertisement_animator_father_ll;

    private DanmakuView mDanmakuView;
    private View id_barrage_rl, id_barrage_view, id_input_view, id_cancle_ll, ic_right_iv;
    private EditText id_input_et;
    private GridView more_grid_view;
    private TextView id_send_tv;
    RelativeLayout contextView;

    private ArrayList<HttpPostFromServer> httpList = new ArrayList<>();


    /**
     * All views are looked up first and listeners are attached afterwards. The text watcher and
     * click handlers use fields assigned above, so the lookups must stay before them.
     */
    private void initView() {
        layout_more = (LinearLayout) findViewById(R.id.layout_more);
        view_state_line = findViewById(R.id.view_state_line);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        tv_more = (TextView) findViewById(R.id.tv_more);
        iv_room_name_below = (ImageView) findViewById(R.id.iv_room_name_icon);//房间名下面的小箭头
        id_room_background_iv = (ImageView) findViewById(R.id.id_room_background_iv);
        sv_talk_layout = (ScrollView) findViewById(R.id.sv_talk_layout);//房间布局
        id_father_ll = (MyInterceptRelativeLayout) findViewById(R.id.id_father_ll);
        id_live_sv = findViewById(R.id.id_live_sv);//X模式下边布局
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_menu = (ImageView) findViewById(R.id.iv_menu_channel);
        tv_manage = (TextView) findViewById(R.id.tv_manage);
        id_gz_tv = (TextView) findViewById(R.id.id_gz_tv);
        layout_play = (LinearLayout) findViewById(R.id.layout_play);
        tv_play = (TextView) findViewById(R.id.tv_play);
        tv_master_title = (ImageView) findViewById(R.id.tv_master_title);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        layout_speak = (LinearLayout) findViewById(R.id.layout_speak);
        // This is called before tv_speak and iv_speak are looked up, so it must only touch views
        // that are already assigned at this point.
        setBannedState(View.GONE);
        tv_speak = (TextView) findViewById(R.id.tv_speak);
        id_notify_rl = findViewById(R.id.id_notify_rl);
        iv_speak = (ImageView) findViewById(R.id.iv_speak);
        iv_talk[0] = (ImageView) findViewById(R.id.iv_talk_0);
        iv_talk[1] = (ImageView) findViewById(R.id.iv_talk_1);
        iv_talk[2] = (ImageView) findViewById(R.id.iv_talk_2);
        iv_talk[3] = (ImageView) findViewById(R.id.iv_talk_3);

        iv_talk_no_speak[0] = (ImageView) findViewById(R.id.iv_talk_0_no_speak);
        iv_talk_no_speak[1] = (ImageView) findViewById(R.id.iv_talk_1_no_speak);
        iv_talk_no_speak[2] = (ImageView) findViewById(R.id.iv_talk_2_no_speak);
        iv_talk_no_speak[3] = (ImageView) findViewById(R.id.iv_talk_3_no_speak);

        iv_gift[0] = (ImageView) findViewById(R.id.iv_talk_0_gift);
        iv_gift[1] = (ImageView) findViewById(R.id.iv_talk_1_gift);
        iv_gift[2] = (ImageView) findViewById(R.id.iv_talk_2_gift);
        iv_gift[3] = (ImageView) findViewById(R.id.iv_talk_3_gift);

        iv_talk_ripple[0][0] = (ImageView) findViewById(R.id.iv_talk_ripple_01);
        iv_talk_ripple[0][1] = (ImageView) findViewById(R.id.iv_talk_ripple_02);
        iv_talk_ripple[0][2] = (ImageView) findViewById(R.id.iv_talk_ripple_03);

        iv_talk_ripple[1][0] = (ImageView) findViewById(R.id.iv_talk_ripple_11);
        iv_talk_ripple[1][1] = (ImageView) findViewById(R.id.iv_talk_ripple_12);
        iv_talk_ripple[1][2] = (ImageView) findViewById(R.id.iv_talk_ripple_13);

        iv_talk_ripple[2][0] = (ImageView) findViewById(R.id.iv_talk_ripple_21);
        iv_talk_ripple[2][1] = (ImageView) findViewById(R.id.iv_talk_ripple_22);
        iv_talk_ripple[2][2] = (ImageView) findViewById(R.id.iv_talk_ripple_23);

        iv_talk_ripple[3][0] = (ImageView) findViewById(R.id.iv_talk_ripple_31);
        iv_talk_ripple[3][1] = (ImageView) findViewById(R.id.iv_talk_ripple_32);
        iv_talk_ripple[3][2] = (ImageView) findViewById(R.id.iv_talk_ripple_33);

        tv_talk_nick[0] = (TextView) findViewById(R.id.tv_talk_0);
        tv_talk_nick[1] = (TextView) findViewById(R.id.tv_talk_1);
        tv_talk_nick[2] = (TextView) findViewById(R.id.tv_talk_2);
        tv_talk_nick[3] = (TextView) findViewById(R.id.tv_talk_3);

        iv_talk_nick[0] = (ImageView) findViewById(R.id.iv_talk_nick_0);
        iv_talk_nick[1] = (ImageView) findViewById(R.id.iv_talk_nick_1);
        iv_talk_nick[2] = (ImageView) findViewById(R.id.iv_talk_nick_2);
        iv_talk_nick[3] = (ImageView) findViewById(R.id.iv_talk_nick_3);

        // Slot 0 reuses the master title image instead of a separate service view, so every slot
        // index 0 to 3 has an entry.
        id_panda_service[0] = tv_master_title;
        id_panda_service[1] = (ImageView) findViewById(R.id.id_panda_service_01);
        id_panda_service[2] = (ImageView) findViewById(R.id.id_panda_service_02);
        id_panda_service[3] = (ImageView) findViewById(R.id.id_panda_service_03);

        id_vip_view[0] = (ImageView) findViewById(R.id.id_vip_view_00);
        id_vip_view[1] = (ImageView) findViewById(R.id.id_vip_view_01);
        id_vip_view[2] = (ImageView) findViewById(R.id.id_vip_view_02);
        id_vip_view[3] = (ImageView) findViewById(R.id.id_vip_view_03);

        id_video_live_view[0] = findViewById(R.id.id_video_live_view_00);
        id_video_live_view[1] = findViewById(R.id.id_video_live_view_01);
        id_video_live_view[2] = findViewById(R.id.id_video_live_view_02);
        id_video_live_view[3] = findViewById(R.id.id_video_live_view_03);

        id_ht_gg_vg = (ViewPager) findViewById(R.id.id_ht_gg_vg);
        my_rl = (RelativeLayout) findViewById(R.id.my_rl);
        layout_title = (LinearLayout) findViewById(R.id.layout_title);
        ll_talk_content = (LinearLayout) findViewById(R.id.ll_talk_content);
        tv_room_name = (TextView) findViewById(R.id.tv_room_name);
        id_tv_room_name_ll = (LinearLayout) findViewById(R.id.id_tv_room_name_ll);
        tv_room_num = (TextView) findViewById(R.id.tv_room_num);
        tv_room_join_exit_layout = (LinearLayout) findViewById(R.id.tv_room_join_exit_layout);
        tv_room_join_exit_name = (TextView) findViewById(R.id.tv_room_join_exit_name);
        tv_room_join_exit_action = (TextView) findViewById(R.id.tv_room_join_exit_action);
        bt_talk_tool = findViewById(R.id.bt_talk_tool);
        layout_share = findViewById(R.id.layout_share);
        layout_gift = findViewById(R.id.layout_gift);
        tv_topic_title = (TextView) findViewById(R.id.tv_topic_title);
        tv_topic_end_tv = (TextView) findViewById(R.id.tv_topic_end_tv);
        tv_topic_content = (TextView) findViewById(R.id.tv_topic_content);
        iv_topic = (ImageView) findViewById(R.id.iv_topic_iv1);
        ll_topic_title = (LinearLayout) findViewById(R.id.ll_topic_title);
        ll_vip_join_anim_layout = (LinearLayout) findViewById(R.id.ll_vip_join_anim_layout);
        ll_no_content_talk_to_take = (LinearLayout) findViewById(R.id.ll_no_content_talk_to_take);//没人发言时讨要麦序
        iv_topic_tag = (ImageView) findViewById(R.id.iv_topic_iv1_tag);
        rl_network = (RelativeLayout) findViewById(R.id.rl_network);
        iv_network = (ImageView) findViewById(R.id.iv_network);
        mDanmakuView = (DanmakuView) findViewById(R.id.danmakuView);//弹幕view
        id_barrage_rl = findViewById(R.id.id_barrage_rl);
        id_barrage_view = findViewById(R.id.id_barrage_view);
        id_input_view = findViewById(R.id.id_input_view);//弹幕输入框
        id_cancle_ll = findViewById(R.id.id_cancle_ll);//取消布局
        id_input_et = (EditText) findViewById(R.id.id_input_et);//弹幕输入框
        more_grid_view = (GridView) findViewById(R.id.more_grid_view);//弹幕表情框
        id_send_tv = (TextView) findViewById(R.id.id_send_tv);//弹幕发送按钮
        ic_right_iv = findViewById(R.id.ic_right_iv);//弹幕表情按钮
        contextView = (RelativeLayout) findViewById(R.id.rl_anim);//动画的根布局
        id_barrage_rl.setOnClickListener(this);
        id_send_tv.setOnClickListener(this);
        id_cancle_ll.setOnClickListener(this);

        id_vertical_advertisement_animator_father_ll = (LinearLayout) findViewById(R.id.id_vertical_advertisement_animator_father_ll);
        interceptLinearLayout = (InterceptLinearLayout) findViewById(R.id.interceptLinearLayout);//拦截的父布局
        give_gift_msg_view = (LinearLayout) findViewById(R.id.id_gift_msg_layout);
        //listener
        id_input_et.addTextChangedListener(new TextWatcher() {
            boolean spaceBefore = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int len = 0;
                // Text made only of whitespace counts as empty, so the send button keeps its
                // inactive background. The length used is the untrimmed length, but here only its
                // sign matters.
                if (s != null && !TextUtils.isEmpty(s.toString().trim())) {
                    len = s.length();
                }
                L.d(TAG, "--->>>len:" + len);
                if (len > 0) {
                    id_send_tv.setBackgroundResource(R.drawable.button_noborder_selector);
                } else {
                    id_send_tv.setBackgroundResource(R.drawable.offline_cancle_selector);
                }


                // Only a single typed character equal to '@' opens the mention picker. Pastes,
                // deletions and multi-character inserts never reach this branch.
                if (count == 1 && s.charAt(start) == '@') {
                    // An '@' at the very start of the text, or as the whole text, has no preceding
                    // character to check, so it always opens the picker.
                    if (s.length() == 1 || start == 0) {
                        ;
                    } else if (s.charAt(start - 1) > 0x2f && s.charAt(start - 1) < 0x3a
                            || s.charAt(start - 1) > 0x40 && s.charAt(start - 1) < 0x5b
                            || s.charAt(start - 1) > 0x60 && s.charAt(start - 1) < 0x7b) {
                        // 前面有内容就不理@
                        return;
                    }

                    // The typed '@' is removed before the picker opens. The result from
                    // UserListActivity is expected to insert the mention itself, so keeping it
                    // here would leave a stray '@'.
                    ChatListInputMentionHelper.deleteAiTe(id_input_et, s);
                    // The keyboard is closed before starting the picker so it is not left covering
                    // the screen when the user comes back.
                    KeyBoardUtils.closeKeybord(id_input_et, TalkActivity.this.context);
                    Intent intent = new Intent(context, UserListActivity.class);
                    // Request code 1 ties the picked user back to this input field in the activity
                    // result.
                    startActivityForResult(intent, 1);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // When text is appended at the end, start equals the length and there is no
                // character to read, so the check skips that case.
                if (s.length() > start) {
                    spaceBefore = s.charAt(start) == ' ';
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every change so mention spans that were partly edited can be
                // cleaned up. This keeps span text and span ranges in step.
                ChatListInputMentionHelper.deleteSpanableString(s);
            }
        });

        id_input_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the field moves the cursor through the helper, so it can avoid resting
                // inside a mention span.
                ChatListInputMentionHelper.setSelectionPosition(id_input_et);
            }
        });

        ic_right_iv.setOnClickListener(this);

        iv_back.setOnClickListener(this);
        iv_menu.setOnClickListener(this);
        id_gz_tv.setOnClickListener(this);
        tv_manage.setOnClickListener(this);
        iv_talk[0].setOnClickListener(this);
        iv_talk[1].setOnClickListener(this);
        iv_talk[2].setOnClickListener(this);
        iv_talk[3].setOnClickListener(this);
        layout_play.setOnClickListener(this);
        layout_speak.setOnClickListener(this);
        layout_more.setOnClickListener(this);
        // Play and speak start disabled, and stay disabled until something else enables them.
        // Clicks on them are ignored until then.
        layout_play.setEnabled(false);
        layout_speak.setEnabled(false);
        layout_title.setOnClickListener(this);
        bt_talk_tool.setOnClickListener(this);
        layout_gift.setOnClickListener(this);
        layout_share.setOnClickListener(this);

        //处理双击事件
        sv_talk_layout.setOnTouchListener(new onDoubleClick());

        aniSet1 = getNewAnimationSet();
        aniSet2 = getNewAnimationSet();
        aniSet3 = getNewAnimationSet();

        setBackgroundIvSize();

        // Keyboard show and hide are detected from the change in this container's bottom edge
        // between layouts.
        my_rl.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {//监听键盘上升、下降
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                // A shrink of more than 1 px is treated as the keyboard rising. Zero-height params
                // pinned to the bottom collapse the pager so it does not sit above the keyboard.
                // Changes of 1 px or less are ignored as layout jitter.
                if (bottom - oldBottom < -1) { //上升
                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0);
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    int bottomMargin = AndroidUtil.dip2px(context, 10);
                    int sideMargin = AndroidUtil.dip2px(context, 30);
                    rlp.setMargins(sideMargin, 0, sideMargin, bottomMargin);
                    id_ht_gg_vg.setLayoutParams(rlp);
                } else if (bottom - oldBottom > 1) { //下降
                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, AndroidUtil.dip2px(context, 100));
                    int bottomMargin = AndroidUtil.dip2px(context, 10);
                    int sideMargin = AndroidUtil.dip2px(context, 30);
                    rlp.setMargins(sideMargin, 0, sideMargin, bottomMargin);
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    id_ht_gg_vg.setLayoutParams(rlp);
                }
            }
        });
    }

    /**
     * 设置房间背景宽高
     */
    private void setBackgroundIvSize() {
        // Measured sizes are zero before the first layout, so the sizing waits for a global layout
        // callback instead of reading the sizes in initView.
        id_father_ll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout pass. The size is read once, and
                // later layouts will not keep resetting the background params.
                id_father_ll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // 当前View的高度
                int height = id_father_ll.getMeasuredHeight();
                int width = id_father_ll.getMeasuredWidth();
                ViewGroup.LayoutParams layoutParams = id_room_background_iv.getLayoutParams();
                layoutParams.width = width;
                // The background is as wide as the parent and shorter by twice the margin
                // dimension, one margin for the top and one for the bottom. Example: with a 1000
                // px parent and a 20 px margin, the height is 960 px.
                layoutParams.height = height - getResources().getDimensionPixelOffset(R.dimen.channal_background_iv_margin) * 2;
                id_room_background_iv.setLayoutParams(layoutParams);
            }
        });
    }

    private OtherChannelEntity mOtherChannelEntity;
    List<OtherChannelEntity.OtherEntity> list;

    /**
     * Null or empty input is ignored, so the current parsed list is kept unchanged.
     */
    private void getData(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        parseData(str);
    }

    private void parseData(String str) {
        // The parse result is used without a null check, so a body that parses to null throws on
        // the next line. The caller in doPostTask catches this.
        mOtherChannelEntity = com.alibaba.fastjson.JSONObject.parseObject(str, OtherChannelEntity.class);
        list = mOtherChannelEntity.getList();
    }


    private void doPostTask(final int what) {
        // -1 marks "no room". If reading the room throws an exception or gives a negative id, no
        // request is sent.
        int roomId = -1;
        try {
            roomId = TalkOP.getInstance(TalkActivity.this).getRoomData().getRoomId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (roomId < 0) {
            return;
        }
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // The channel id is sent as its decimal string.
        params.add(new BasicNameValuePair("channelid", roomId + ""));

        String urlXml = ZiGongConfig.BASEURL_VOICE + "api/pd/channel_transferable_list.php";
        final HttpPostFromServer server = new HttpPostFromServer(context, urlXml, true, params);
        server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String str) {
                switch (state) {
                    case 1:
                        try {
                            // The body is parsed before it is cached. If parsing throws, the cache
                            // write, the handler message and the removal below are all skipped.
                            parseData(str);
                            // The raw response is stored so the list can be read back later
                            // without another request.
                            SharedPreferencesUtil.saveString("otherChannleList", str);
                            Message msg = new Message();
                            // The handler must handle this what value. The seat index passed into
                            // doPostTask travels in obj as a boxed Integer.
                            msg.what = 55;
                            msg.obj = what;//即将交麦的麦序
                            handler.sendMessage(msg);
                            // A request leaves httpList only when its listener reports state 1 or
                            // 2. Any other state leaves it in the list.
                            httpList.remove(server);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            httpList.remove(server);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }

            }
        });
        // The request runs on the executor, and its result comes back through the state listener
        // above.
        AsyncTaskUtils.executeOnExecutor(server);
        // httpList tracks requests started by this activity so they can be found while they are
        // still running.
        httpList.add(server);
    }


}
