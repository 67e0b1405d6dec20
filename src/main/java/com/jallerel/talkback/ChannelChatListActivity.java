/*
 * Shows one channel's chat as a scrolling message list, with a text box, a face panel and a grid
 * of extra actions, and sends text and image messages through the TalkOP singleton. onCreate
 * copies TalkOP's channel message list and builds the views and adapter on that copy. It then
 * registers a receiver that appends incoming messages, removes deleted ones and reloads the whole
 * list when asked. Messages that arrive while the list is being dragged or flung wait in
 * waitMessageList and are added as one batch when scrolling stops. Text sends are throttled to one
 * per three seconds. Images are shown at once from a local file URI, uploaded by UploadImageAsync,
 * and only then sent through TalkOP.
 */
package com.jallerel.talkback;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.di.common_lib.ExternalStorageDirectoryUtil;
import com.jallerel.talkback.adapter.ChannelChatListAdapterNew;
import com.jallerel.talkback.async.UploadImageAsync;
import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.command.ConfigInfo;
import com.jallerel.talkback.data.ChannelMessageInfo;
import com.jallerel.talkback.data.UserData;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.helper.ChannalChatListMentionHeaderViewHelper;
import com.jallerel.talkback.helper.ChatListInputMentionHelper;
import com.jallerel.talkback.utils.RationList;
import com.jallerel.talkback.utils.Util;
import com.dj.zigonglanternfestival.face.FaceChatRelativeLayout;
import com.dj.zigonglanternfestival.info.Reward;
import com.dj.zigonglanternfestival.info.RewardList;
import com.dj.zigonglanternfestival.urlintercept.ConcreteUrlInterceptStrategy;
import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.CapturePermissionUtil;
import com.dj.zigonglanternfestival.utils.DateUtils;
import com.dj.zigonglanternfestival.utils.EditTextInputLimitUtils;
import com.dj.zigonglanternfestival.utils.GetAndroidInnerFileUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.ImageFactory;
import com.dj.zigonglanternfestival.utils.JumpPublishTalkActivityUtil;
import com.dj.zigonglanternfestival.utils.KeyBoardUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.NoNickOrHeadDialogUtil;
import com.dj.zigonglanternfestival.utils.ObjectAnimatorUtil;
import com.dj.zigonglanternfestival.utils.ReflectUtils;
import com.dj.zigonglanternfestival.utils.RewardUtil;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.TalkShowBottomPopUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.TrafficIllegalReportUtils;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dj.zigonglanternfestival.view.MyCustomInputInterceptLinearLayout;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.yb.permissionlib.FileProvider7;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChannelChatListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to EditTextInputLimitUtils.inPutLimit on every text change as the character cap for
     * the input box.
     */
    private static final int INPUT_MAX_LENGTH = 100;
    /**
     * Type codes of the built-in grid entries; disposeItemClick parses them as numbers, so "98"
     * opens the gallery, "99" the camera, "100" the map report screen and "101" the
     * TrafficIllegalReportUtils flow.
     */
    private static final String PIC_TYPE = "98";
    private static final String PHOTO_TYPE = "99";
    private static final String REPORT = "100";
    private static final String REPORT_ROAD = "101";
    private static final String HELP_AND_FEED = "97";// 帮助反馈
    private String roomName;
    /**
     * Server reward entries of this type are hidden from room masters in getCacheData, and when
     * tapped they insert a mention of the master into the input box.
     */
    final public static int TYPE_ANTE_MASTER = 110;
    //====下面是列表数据相关====
    private ChannelChatListAdapterNew mAdapter;
    /**
     * Filled in getCacheData for this channel; disposeItemClick only forwards unknown types to the
     * publish screen when this is non-null and has a page id.
     */
    private RewardList rewardList;

    private String TAG = getClass().getName();
    private final int SEND_MSG = 2;
    private final int RECIEVE_MSG = 1;
    //====上面是列表数据相关====
    //====底部功Dialog====
    private LinearLayout ll_ed_layout;
    private ListView mListView;
    private ReportAdapter reportAdapter;
    private GridView bottomRewardGridView;
    private View id_bottom_reward_gridview_rl;
    private ImageView iv_pic;
    private ImageButton iv_menu;
    private ImageView iv_smiling, iv_more;
    private TextView tv_send, title;
    private EditText et_text;
    private MyCustomInputInterceptLinearLayout id_et_text_ll;
    //====上面是底部功能Dialog元素绑定====
    private View ll_facechoose;
    private FaceChatRelativeLayout faceRelativeLayout;
    private LinearLayout id_room_name_new;
    private ImageView tv_room_name_pic;
    private ChannalChatListMentionHeaderViewHelper mentionHeaderViewHelper;
    /**
     * Time in milliseconds of the last accepted text send; it starts at zero, so the first send
     * always passes the three-second throttle.
     */
    private long lastSendTime;
    /**
     * Recomputed in every onResume; while true, tapping send shows the profile dialog instead of
     * sending.
     */
    boolean noHeadOrNick;
    /**
     * The value 1 is also the request code used for UserListActivity, and onActivityResult tells
     * the two apart by result code.
     */
    private int REQUESTCODE_SELECT_PHOTO = 1;
    private static Long currentTime = 1000l;
    /**
     * A starting name only; createNewPhotoOutputUrl replaces it with a timestamped path before
     * each capture, and the camera result and media scan both read this field.
     */
    private static String outputUrl = ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr + "/xiaoma_"
            + currentTime + ".jpg";
    /**
     * Read once in onCreate from preferences and passed on to UserMapActivity.
     */
    private boolean isShowOnlinePerson;
    int str_count = 0;

    NoNickOrHeadDialogUtil util;
    /**
     * An android.resource URI of a bundled drawable; getCacheData uses it as the gallery entry's
     * icon, and the other entries build the same kind of URI locally.
     */
    private String localPicImageUrl = "android.resource://com.dalvebex.panda/"
            + R.drawable.reward_pic;
    private String localPhotoImageUrl = "android.resource://com.dalvebex.panda/"
            + R.drawable.reward_photo;

    private String localReportImageUrl = "android.resource://com.dalvebex.panda/"
            + R.drawable.report_image_url;
    private String localRoadImageUrl = "android.resource://com.dalvebex.panda/"
            + R.drawable.road_image_url;
    /**
     * Set in initReceiver and nulled after unregistering by finish or the back key, so the later
     * unregister paths see null and skip it.
     */
    private BroadcastReceiver broadcastReceiver;
    /**
     * initData replaces this with a clone of TalkOP's list before the adapter is built on it, so
     * this initial empty list is never shown; delete broadcasts remove entries from it.
     */
    private RationList<ChannelMessageInfo> channelMessageList = new RationList<>();
    /**
     * Holds messages received while isListScrolling is true; ListScrollListener drains it when
     * scrolling goes idle.
     */
    private RationList<ChannelMessageInfo> waitMessageList = new RationList<>();
    /**
     * 代表是否在滑动列表
     */
    private boolean isListScrolling = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must fill channelMessageList before initView builds the adapter on it, and
        // initReceiver runs after initView because its handler uses mAdapter. The mention header
        // helper is only created after the receiver is registered, which is why the receiver
        // checks it for null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_chat_list_layout);
        Log.i("infos","ChannelChatListActivity . onCreate");
        isShowOnlinePerson = SharedPreferencesUtil.getBoolean("show_online_person", false);
        initData();
        initView();
        initReceiver();
        // Mention collection in TalkOP stays off while this screen exists; onDestroy turns it back
        // on and clears the collected users.
        TalkOP.getInstance(context).setCanAddMentionToList(false);
        mentionHeaderViewHelper = new ChannalChatListMentionHeaderViewHelper(this);
        mentionHeaderViewHelper.updateViewData();
        setGridViewAdapter();
        // Marks this channel with 0 through a Utils helper keyed by the channel id as a string,
        // then cancels the channel message notification.
        Utils.setChannelItemMessageClickIsOldMessageByChannelId(TalkOP.getInstance(context).getChannelId() + "", 0);
        ReflectUtils.cancleChannelMessageNotify();
    }


    /**
     * 根据状态切换输入框状态
     */
    public void chatEditState(Intent intent) {
        // chatBType 1 shows the face panel and closes the keyboard. 2 places the cursor and opens
        // the keyboard when the action grid is already visible; otherwise it falls through to 3,
        // which shows the grid and resets the face icon. A missing extra reads as 0, matches no
        // case, and changes nothing.
        int chatType = intent.getExtras().getInt("chatBType");
        switch (chatType) {
            case 1:
                et_text.requestFocus();
                iv_smiling.setBackgroundResource(R.drawable.chat_face_click);
                ll_facechoose.setVisibility(View.VISIBLE);
                KeyBoardUtils.closeKeybord(et_text, this);
                id_bottom_reward_gridview_rl.setVisibility(View.GONE);
                break;
            case 2:
                // The break sits inside this if, so when the grid is hidden, case 2 runs on into
                // case 3.
                if (id_bottom_reward_gridview_rl.getVisibility() == View.VISIBLE) {
                    ChatListInputMentionHelper.setSelectionPosition(et_text);
                    requestFocus();
                    break;
                }
            case 3:
                ll_facechoose.setVisibility(View.GONE);
                iv_smiling.setBackgroundResource(R.drawable.channel_chat_smiling_icon);
                id_bottom_reward_gridview_rl.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * initView calls this before setListAdapter, because older ListView versions reject a header
     * added after setAdapter. The header also shifts ListView positions one past the adapter
     * indices.
     */
    private void addListViewHeader() {
        LayoutInflater inflater = getLayoutInflater();
        View header = inflater.inflate(R.layout.item_more_message, null);
        mListView.addHeaderView(header);
        initMoreMessageView(header);
    }

    /**
     * Makes the header text visible and underlined; tapping it opens the history page through
     * startOldMsg.
     */
    private void initMoreMessageView(View moreMessageView) {
        TextView id_more_message_tv = (TextView) moreMessageView.findViewById(R.id.id_more_message_tv);
        TalkOP.getInstance(getApplicationContext()).getButtonControl();
        id_more_message_tv.setVisibility(View.VISIBLE);
        id_more_message_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置下划线
        id_more_message_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOldMsg();
            }
        });
    }

    /**
     * One receiver handles five actions. On Android 13 and later it is registered as not exported,
     * so other apps cannot deliver to it.
     */
    private void initReceiver() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.jallerel.talkback.recieve_channel_msg")) {
                    String data = intent.getStringExtra("data");
                    try {
                        // The data extra is a JSON ChannelMessageInfo; any exception from parsing
                        // or handling is swallowed, so a malformed broadcast adds nothing and
                        // shows no error.
                        ChannelMessageInfo channelMessageInfo = JSON.parseObject(data, ChannelMessageInfo.class);
                        if (channelMessageInfo != null) {
                            dealNewMessage(channelMessageInfo);
                            // Any incoming message dismisses the adapter's message dialog if it is
                            // showing.
                            if (mAdapter.getMsgDialog().isShowing()) {
                                mAdapter.getMsgDialog().dismiss();
                            }
                            // Only messages that TalkOP reports as mentioning the current user
                            // update the mention header.
                            if (TalkOP.getInstance(context).isMentionMy(channelMessageInfo) && mentionHeaderViewHelper != null) {
                                mentionHeaderViewHelper.updateViewDataByChannelMessageInfo(channelMessageInfo);
                            }
                        }
                    } catch (Exception e) {
                    }
                } else if (intent.getAction().equals("com.jallerel.talkback.delete_content_suc")) {
                    String data = intent.getStringExtra("channelMessageInfo");
                    if (data != null && !data.equals("")) {
                        ChannelMessageInfo channelMessageInfo = JSON.parseObject(data, ChannelMessageInfo.class);
                        // remove returns true while an equal entry is still found, so the empty
                        // loop strips every duplicate; what counts as equal is decided by
                        // ChannelMessageInfo.
                        while (channelMessageList.remove(channelMessageInfo)) {
                        }
                        refreshDataOrSetAdapter();
                        ToastUtil.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    }
                } else if (intent.getAction().equals("com.jallerel.talkback.delete_channel_content")) {
                    String data = intent.getStringExtra("channelMessageInfo");
                    if (data != null && !data.equals("")) {
                        ChannelMessageInfo channelMessageInfo = JSON.parseObject(data, ChannelMessageInfo.class);
                        while (channelMessageList.remove(channelMessageInfo)) {
                        }
                        refreshDataOrSetAdapter();
                    }
                } else if (intent.getAction().equals("com.jallerel.talkback.delete_content_fail")) {
                    // A failed delete changes no data; the list is redrawn and a failure toast
                    // shown.
                    refreshDataOrSetAdapter();
                    ToastUtil.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                }
                //更新消息列表
                else if (intent.getAction().equals("com.jallerel.talkback.updata_channel_msg_list")) {
                    if (mAdapter != null) {
                        // The adapter receives a clone of TalkOP's current list rather than
                        // TalkOP's list object itself.
                        RationList<ChannelMessageInfo> cmList = (RationList<ChannelMessageInfo>) TalkOP.getInstance(context).getChannelMessageList().clone();
                        mAdapter.refreshAll(cmList);
                    }
                }
            }

        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jallerel.talkback.recieve_channel_msg");
        intentFilter.addAction("com.jallerel.talkback.updata_channel_msg_list");
        intentFilter.addAction("com.jallerel.talkback.delete_content_suc");
        intentFilter.addAction("com.jallerel.talkback.delete_channel_content");
        intentFilter.addAction("com.jallerel.talkback.delete_content_fail");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    /**
     * Only asks the adapter to redraw; it does not reload anything from TalkOP.
     */
    private void refreshDataOrSetAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the dialog helper in util so the send handler can show it when noHeadOrNick is
        // true.
        noHeadOrNick = (util = new NoNickOrHeadDialogUtil(context)).judgeHeadAndNick();
        TalkOP instance = TalkOP.getInstance(context);
        // TalkOP.user_nick acts as a hand-off: a non-blank value is inserted at the cursor once
        // and then set to empty, so the next resume does not insert it again.
        String userNickName = TalkOP.user_nick;
        if (!TextUtils.isEmpty(userNickName.trim())) {
            et_text.getText().insert(et_text.getSelectionStart(), userNickName);
            TalkOP instance1 = TalkOP.getInstance(context);
            instance1.user_nick = "";
            et_text.requestFocus();
            // The soft keyboard is requested 500 ms later from the Timer's thread, after focus has
            // been given to the input box.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager)
                            et_text.getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(et_text, 0);
                }
            }, 500);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        L.d(TAG, "--->>>onPause");
        // Cancels the room-name animation and hides the keyboard while the screen is not in front.
        stopRoomNameBelowAnimator();
        KeyBoardUtils.closeKeybord(et_text, this);
    }

    private void dealNewMessage(ChannelMessageInfo channelMessageInfo) {
        // Appending now would move the list under a drag or fling, so the message is buffered
        // until ListScrollListener sees SCROLL_STATE_IDLE.
        if (isListScrolling) {
            //正在滑动列表
            waitMessageList.add(channelMessageInfo);
        } else {
            addMessageToAdapter(channelMessageInfo);
        }
    }

    public void addMessageToAdapter(final ChannelMessageInfo channelMessageInfo) {
        // Posts to the UI thread so callers on any thread can add messages.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (channelMessageInfo != null) {
                    mAdapter.add(channelMessageInfo);
                    // Auto-scroll happens only near the end, measured after the add: with 40 items
                    // and last visible position 36, 36 >= 35 jumps to the end, while position 30
                    // leaves the view where it is.
                    if (mListView.getLastVisiblePosition() >= mAdapter.getCount() - 5) {
                        mListView.setSelection(mAdapter.getCount() - 1);
                    }
                }
            }
        });
    }


    public void addMessageToAdapter(final List<ChannelMessageInfo> messageInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (messageInfo != null && messageInfo.size() > 0) {
                    // The tail check runs before addAll, so a large batch cannot push the
                    // threshold past the visible rows: with 40 items, position 36 and 10 new
                    // messages, isTail is true, whereas after adding, 36 >= 45 would fail.
                    boolean isTail = mListView.getLastVisiblePosition() >= mAdapter.getCount() - 5;
                    mAdapter.addAll(messageInfo);
                    if (isTail) {
                        mListView.setSelection(mAdapter.getCount() - 1);
                    }
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back unregisters the receiver early, ignoring an exception if it is already gone;
            // finally nulls the field so finish and onDestroy skip it. The key is still passed on
            // so normal back handling runs.
            if (broadcastReceiver != null) {
                try {
                    this.unregisterReceiver(broadcastReceiver);
                } catch (Exception e) {

                } finally {
                    broadcastReceiver = null;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Toggled by handler to alternate the room-name image between two drawables.
     */
    private boolean isDan = true;
    /**
     * Cancelled in onPause only when non-null and running.
     */
    private ObjectAnimator oa;

    private void initView() {
        // Binds the views and sets the title and roomName only when TalkOP has room data. The list
        // header goes in before setListAdapter, and listeners are wired last because they use the
        // bound views.
        bottomRewardGridView = (GridView) findViewById(R.id.id_bottom_reward_gv);
        id_bottom_reward_gridview_rl = findViewById(R.id.id_bottom_reward_gridview_rl);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        tv_room_name_pic = (ImageView) findViewById(R.id.tv_room_name_pic);
        mListView = (ListView) findViewById(R.id.lv_chat_list);
        addListViewHeader();
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        iv_smiling = (ImageView) findViewById(R.id.iv_smiling);
        et_text = (EditText) findViewById(R.id.et_text);
        id_et_text_ll = (MyCustomInputInterceptLinearLayout) findViewById(R.id.id_et_text_ll);
        tv_send = (TextView) findViewById(R.id.tv_send);
        ll_facechoose = findViewById(R.id.ll_facechoose);
        faceRelativeLayout = (FaceChatRelativeLayout) findViewById(R.id.FaceRelativeLayout);
        id_room_name_new = (LinearLayout) findViewById(R.id.id_room_name_new);
        faceRelativeLayout.addEditText(et_text);
        title = (TextView) findViewById(R.id.navigation_title);
        ll_ed_layout = (LinearLayout) findViewById(R.id.ll_ed_layout);

        if (TalkOP.getInstance(getApplicationContext()).getRoomData() != null) {
            title.setText(TalkOP.getInstance(getApplicationContext()).getRoomData().getName());// 设置频道名
            roomName = TalkOP.getInstance(getApplicationContext()).getRoomData().getName();
        }
        iv_menu = (ImageButton) findViewById(R.id.iv_menu);
        iv_menu.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        setListAdapter();
        setListener();
    }

    /**
     * @Des 聊天列表的键盘
     */
    private void setListener() {
        et_text.addTextChangedListener(new TextWatcher() {
            boolean isSpaceAtStart = false;

            @Override
            public void afterTextChanged(Editable s) {
                ChatListInputMentionHelper.deleteSpanableString(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() > start) {
                    if (s.charAt(start) == ' ') {
                        isSpaceAtStart = true;
                    } else {
                        isSpaceAtStart = false;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length cap is applied first, then the send and more buttons are swapped.
                inputMaxLengthLimit(s, count);
                // The swap only reacts to edits starting at position 0. Typing the first character
                // into an empty box gives before 0, count 1, length 1, so send appears; deleting
                // the only character gives before 1, count 0, length 0, so more returns.
                if (before > count && s.length() <= 0 && start <= 0) {
                    // 当文本改变 比上次数量小，内容为空时 图片显示
                    tv_send.setVisibility(View.GONE);
                    iv_more.setVisibility(View.VISIBLE);
                } else if (before < count && s.length() > 0 && start <= 0) {
                    // 当文本改变 比上次数量大，内容不为空时 发送按钮显示
                    tv_send.setVisibility(View.VISIBLE);
                    iv_more.setVisibility(View.GONE);
                }
                /**
                 * 输入@的时候跳到联系人选择界面
                 */
                if (count == 1 && s.charAt(start) == '@') {
                    if (s.length() != 1 && start != 0) {
                        char c = s.charAt(start - 1);
                        // @前面是数字或英文字母时不往下走
                        if ((c > 0x2F && c < 0x3A) || (c > 0x40 && c < 0x5B) || (c > 0x60 && c < 0x7B)) {
                            return;
                        }
                    }
                    // deleteAiTe gets the box and text, and the keyboard is closed before the
                    // picker starts.
                    ChatListInputMentionHelper.deleteAiTe(et_text, s);
                    KeyBoardUtils.closeKeybord(et_text, ChannelChatListActivity.this);
                    Intent intent = new Intent(context, UserListActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        });


        et_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatListInputMentionHelper.setSelectionPosition(et_text);
            }
        });
        // Starts enabled so a tap on the container reaches setBottomDialogViewVisible;
        // requestFocus turns it off once the box has focus.
        id_et_text_ll.setLinearLayoutEnable(true);
        id_et_text_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBottomDialogViewVisible();
            }
        });
        findViewById(R.id.navigation_back).setOnClickListener(this);
        id_room_name_new.setOnClickListener(this);
        title.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        iv_smiling.setOnClickListener(this);
        mListView.setOnScrollListener(new ListScrollListener());
        // A touch down on the list closes the keyboard; returning false lets the list still scroll
        // and handle clicks.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    KeyBoardUtils.closeKeybord(et_text, ChannelChatListActivity.this);
                }
                return false;
            }
        });
    }

    private void setBottomDialogViewVisible() {
        // Only the first tap can open the action grid instead of the keyboard, and only when the
        // face panel and the grid are both hidden; every other tap focuses the box and opens the
        // keyboard.
        if (isFirstClick) {
            isFirstClick = false;

            if (ll_facechoose.getVisibility() == View.GONE && id_bottom_reward_gridview_rl.getVisibility() == View.GONE) {
                id_bottom_reward_gridview_rl.setVisibility(View.VISIBLE);
                KeyBoardUtils.closeKeybord(et_text, ChannelChatListActivity.this);
            } else {
                requestFocus();
            }
        } else {
            requestFocus();
        }
    }

    private void requestFocus() {
        KeyBoardUtils.openKeybord(et_text, ChannelChatListActivity.this);
        et_text.requestFocus();
        // After the box has focus, the container's flag is switched off.
        id_et_text_ll.setLinearLayoutEnable(false);
    }

    /**
     * Cleared by the first tap in setBottomDialogViewVisible and never set back, so the grid-first
     * behaviour happens once per activity instance.
     */
    private boolean isFirstClick = true;

    /**
     * @Des 输入框的文字上限
     */
    private void inputMaxLengthLimit(CharSequence s, int count) throws Resources.NotFoundException, NumberFormatException {
        // The throws clause names unchecked exceptions only, so callers are not forced to handle
        // them.
        EditTextInputLimitUtils.inPutLimit(et_text, INPUT_MAX_LENGTH, s, count);
    }

    private void setListAdapter() {
        // Built on channelMessageList, so initData must already have replaced it with TalkOP's
        // copy; a non-empty list starts scrolled to its last row.
        mAdapter = new ChannelChatListAdapterNew(context, channelMessageList, et_text);
        mListView.setAdapter(mAdapter);
        if (mAdapter.getCount() > 0) {
            mListView.setSelection(mAdapter.getCount() - 1);
        }

    }

    private void initData() {
        // Works on a clone of TalkOP's message list rather than the list object TalkOP holds.
        channelMessageList = (RationList<ChannelMessageInfo>) TalkOP
                .getInstance(getApplicationContext()).getChannelMessageList()
                .clone();
        int size = channelMessageList.size();
        L.d(TAG, "--->>>size:" + size);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_send) {
            if (iv_more.getVisibility() == View.GONE) {
                iv_more.setVisibility(View.VISIBLE);
            }
            // The send path checks in order: missing nickname or avatar, blank text, then the
            // throttle.
            long nowTime = System.currentTimeMillis();

            // Trimming means a box holding only spaces counts as empty and is cleared with a
            // toast.
            String message = et_text.getText().toString().trim();
            if (noHeadOrNick) {
                util.showDialog();
                util.setmOnClickChannleButtonListener(new NoNickOrHeadDialogUtil.OnClickChannleButtonListener() {
                    @Override
                    public void clickOK() {

                    }

                    @Override
                    public void clickCancel() {
                        Utils.startPersonInfoFragment((Activity) context);
                    }
                });
            } else if (TextUtils.isEmpty(message)) {
                ToastUtil.makeText(context, "发送内容不能为空!",
                        Toast.LENGTH_SHORT).show();
                et_text.setText("");
            } else if ((nowTime - lastSendTime) > 3000) {
                if (message == null || message.equals("")) {

                } else {
                    ChannelMessageInfo info = new ChannelMessageInfo();
                    info.setMessage(message);
                    info.setType(0);
                    // Mention uids are read from the box before it is cleared below; only a
                    // non-empty list marks the message as a mention.
                    ArrayList mentionIds = ChatListInputMentionHelper.getMentionUids(et_text);
                    if (mentionIds != null && mentionIds.size() > 0) {
                        L.i(TAG, "--->>>uids:" + mentionIds.toString());
                        info.setMentionUsers(mentionIds);
                        info.setIs_mention(1);
                    }
                    info.setChannel_id(TalkOP.getInstance(getApplicationContext()).getChannelId());
                    info.setUserData(Command.localUserData);
                    info.setCreate_ts(DateUtils.getFormatCurrentTime());
                    // The message is added to the adapter and the box cleared before
                    // sendChannelMessage is called, so the local copy appears regardless of what
                    // the send does.
                    mAdapter.add(info);
                    mListView.setSelection(mAdapter.getCount() - 1);
                    et_text.setText("");
                    TalkOP.getInstance(getApplicationContext()).sendChannelMessage(info);
                }
                // Only accepted sends move lastSendTime, so rejected taps do not extend the wait.
                lastSendTime = nowTime;
            } else {
                // The wait shown is 3 minus whole elapsed seconds, with anything under a second
                // raised to 1000: after 400 ms it says 2, after 1500 ms 2, after 2999 ms 1.
                long abs = nowTime - lastSendTime;
                if (abs < 1000) {
                    abs = 1000;
                }
                abs = Math.abs(abs / 1000);
                abs = 3 - abs;
                ToastUtil.makeText(context, "发送弹幕消息过快，请" + abs + "秒后重试！",
                        Toast.LENGTH_SHORT).show();

            }
        } else if (v.getId() == R.id.iv_smiling) {
            // 隐藏或出现表情面板
            onFaceBGChange();
        } else if (v.getId() == R.id.iv_pic) {
            Intent intent = new Intent(this, PhotoSelectorActivity.class);
            intent.putExtra("key_max", 1);
            intent.putExtra(PhotoSelectorActivity.RETURNDATA, false);
            intent.putExtra("btn_text", "发送");
            startActivityForResult(intent, REQUESTCODE_SELECT_PHOTO);
        } else if (v.getId() == R.id.id_room_name_new || v.getId() == R.id.navigation_title) {
            // 点击频道名时不做处理
        } else if (v.getId() == R.id.lv_chat_list) {
            KeyBoardUtils.closeKeybord(et_text, ChannelChatListActivity.this);
        } else if (v.getId() == R.id.navigation_back) {//聊天界面返回键
            finish();
        } else if (v.getId() == R.id.iv_menu) {
            KeyBoardUtils.closeKeybord(et_text, ChannelChatListActivity.this);
            TalkShowBottomPopUtil.showBottomPop(0, context, null);
        } else if (v.getId() == R.id.iv_more) {
            /**
             * 更多功能模块
             */
            ll_facechoose.setVisibility(View.GONE);
            iv_smiling.setBackgroundResource(R.drawable.channel_chat_smiling_icon);
            if (id_bottom_reward_gridview_rl.getVisibility() == View.GONE) {
                id_bottom_reward_gridview_rl.setVisibility(View.VISIBLE);
            } else {
                id_bottom_reward_gridview_rl.setVisibility(View.GONE);
            }

        }
    }


    private List<Reward> getCacheData() {
        // Returns gallery and camera entries first, then the two report entries when button
        // control's sfkysb is "1", then this channel's server rewards. Built-in icons are
        // android.resource URIs of bundled drawables.
        List<Reward> list = new ArrayList<Reward>();
        Reward reward = new Reward();
        reward.setName("图片");
        reward.setIcon_url(localPicImageUrl);
        reward.setType(PIC_TYPE);
        Reward reward1 = new Reward();
        reward1.setName("拍照");
        String localPhotoImageUrl = "android.resource://com.dalvebex.panda/"
                + R.drawable.reward_photo;
        reward1.setIcon_url(localPhotoImageUrl);
        reward1.setType(PHOTO_TYPE);

        Reward reward2 = new Reward();
        reward2.setName("违法举报");
        String localReportImageUrl = "android.resource://com.dalvebex.panda/"
                + R.drawable.report_image_url;
        reward2.setIcon_url(localReportImageUrl);
        reward2.setType(REPORT_ROAD);

        Reward reward_Report = new Reward();
        reward_Report.setName("路况上报");
        String localrewardReportImageUrl = "android.resource://com.dalvebex.panda/"
                + R.drawable.road_image_url;
        reward_Report.setIcon_url(localrewardReportImageUrl);
        reward_Report.setType(REPORT);

        list.add(reward);
        list.add(reward1);
        if (TalkOP.getInstance(getApplicationContext()).getButtonControl() != null
                && TalkOP.getInstance(getApplicationContext()).getButtonControl().getSfkysb() != null
                && TalkOP.getInstance(getApplicationContext()).getButtonControl().getSfkysb().equals("1")) {
            list.add(reward2);
            list.add(reward_Report);
        }
        // Server rewards are looked up by channel id and the "yypd" key; they are only appended
        // when the result has a non-empty page id.
        rewardList = RewardUtil.getRewardList(TalkOP.getInstance(getApplicationContext()).getChannelId() + "", "yypd");
        if (rewardList != null && !TextUtils.isEmpty(rewardList.getPageid())) {
            List<Reward> rewardL = new ArrayList<Reward>();
            for (Reward rwd : rewardList.getList()) {
                L.i(TAG, "--->>>reward.getType()：" + rwd.getType());
                // Entries of the master type are kept only when room data exists and the current
                // user id is not in its master list; with no room data they are skipped too.
                if (rwd.getType().equals(String.valueOf(TYPE_ANTE_MASTER))) { //判断是否是主持人  如果不是主持人  就加载 如果是主持人 就跳过
                    String userIt = SharedPreferencesUtil.getString("PREF_USER_ID");
                    if (TalkOP.getInstance(context).getRoomData() != null && !TalkOP.getInstance(context).getRoomData().getMaster().contains(Integer.parseInt(userIt))) {
                        rewardL.add(rwd);
                    } else {
                        L.i(TAG, "--->>>我是主持人！");
                    }
                } else {
                    rewardL.add(rwd);
                }
            }
            list.addAll(rewardL);
        }
        return list;
    }

    private class ReportAdapter extends QuickAdapter<Reward> {
        /**
         * -1 means nothing is highlighted; the tapped index is kept so its icon stays pressed
         * until another entry is tapped.
         */
        private int selectedPosition = -1;

        public ReportAdapter(Context context, int layoutResId, List<Reward> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, Reward rawReceiveBean) {

            ImageView iv_report_img = helper.getView(R.id.id_item_report_img_iv);
            int position = helper.getPosition();
            // Icon and name are only set when non-empty.
            if (!TextUtils.isEmpty(rawReceiveBean.getIcon_url())) {
                refreshCurrentPicture(iv_report_img, rawReceiveBean.getIcon_url());
            }
            TextView id_item_report_tv = helper
                    .getView(R.id.id_item_report_tv);
            if (!TextUtils.isEmpty(rawReceiveBean.getName())) {
                id_item_report_tv.setText(rawReceiveBean.getName());
            }

            if (selectedPosition == helper.getPosition()) {
                iv_report_img.setPressed(true);
            } else {
                iv_report_img.setPressed(false);
            }

        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }
    }

    private void setGridViewAdapter() {
        // Built once from getCacheData in onCreate, so later changes to button control or rewards
        // only show when the activity is created again.
        reportAdapter = new ReportAdapter(context,
                R.layout.item_reward, getCacheData());
        bottomRewardGridView.setAdapter(reportAdapter);
        bottomRewardGridView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Object object = parent.getItemAtPosition(position);

                        Reward reward = (Reward) object;

                        String type = reward.getType();

                        // The tapped entry is highlighted, both panels are hidden, and the type is
                        // dispatched.
                        reportAdapter.setSelectedPosition(position);

                        reportAdapter.notifyDataSetChangedNew();

                        judgeViewState();

                        disposeItemClick(type, reward.getName());
                    }

                });
    }

    private void judgeViewState() {
        ll_facechoose.setVisibility(View.GONE);
        id_bottom_reward_gridview_rl.setVisibility(View.GONE);
    }


    private void disposeItemClick(String type, String rewardName) {
        // An empty type does nothing. A non-numeric type makes parseInt throw
        // NumberFormatException, which is not caught here. Type 107 is matched as a string rather
        // than by typeId.
        if (!TextUtils.isEmpty(type)) {
            int typeId = Integer.parseInt(type);
            if (typeId == 98) {
                // 从打开图库
                openPicture();
            } else if (typeId == 99) {
                // 拍照
                takePhoto();
            } else if (typeId == 100) {
                KeyBoardUtils.closeKeybord(et_text, ChannelChatListActivity.this);
                Intent intent = new Intent(context, UserMapActivity.class);
                intent.putExtra("isShowOnlinePerson", isShowOnlinePerson);
                intent.putExtra("isShowReportView", true);
                // The current activity's extras are copied on top of the two flags, so a key
                // present in both takes the copied value.
                intent.putExtras(((Activity) context).getIntent());
                context.startActivity(intent);
            } else if (typeId == 101) {
                TrafficIllegalReportUtils.report((Activity) context);
            } else if (type.equals("107")) {
                try {
                    // The activity is looked up by class name; when the class is absent the
                    // exception is printed and nothing opens.
                    startActivity(new Intent(context, Class.forName("com.dalvebex.panda.HelpAndFeedbackActivity")));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }else if(typeId == 110){
                // Inserts a mention of a user built on the spot with the master nick and the
                // helper's fixed uid.
                UserData userData = new UserData();
                userData.setNick("主持人");
                userData.setUid(ChatListInputMentionHelper.MASTRT_CREATE_FINAL_UID);
                ChatListInputMentionHelper.editTextAddFriendBySelectUserData(et_text, userData);
            } else {
                // Other types only act when rewards were loaded; type 7 passes "0" to the publish
                // screen and every other type passes "1".
                if (rewardList != null && !TextUtils.isEmpty(rewardList.getPageid())) {
                    KeyBoardUtils.closeKeybord(et_text, ChannelChatListActivity.this);
                    if (typeId == 7) {
                        Util.jumpPublishTalkActivityFromChannal(rewardList, rewardName, context, "0");
                    } else {
                        Util.jumpPublishTalkActivityFromChannal(rewardList, rewardName, context, "1");
                    }
                }
            }
        }
    }


    /**
     * @Des 从打开图库
     */
    private void openPicture() {
        // Result arrives in onActivityResult under request code 10.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 10);
    }

    /**
     * 直接拍照
     */
    private void takePhoto() {
        // Creates a fresh output file, hands it to the camera as a FileProvider URI under request
        // code 2, and sends a media-scan request for that path straight after launching. When the
        // camera cannot be used, only the permission dialog is shown.
        if (CapturePermissionUtil.isCameraCanUse()) {
            createNewPhotoOutputUrl();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(this, new File(outputUrl)));
            startActivityForResult(intent, 2);
            showPicInPhotoAlbum();
        } else {
            CapturePermissionUtil.showToastEnableDialog(context);
        }
    }

    /**
     * 拍照后显示图片刷新缓存
     */
    private void showPicInPhotoAlbum() {
        // Uses a plain file URI of outputUrl for the scan request.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(outputUrl);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    private void createNewPhotoOutputUrl() {
        // Each capture gets its own name: at time T in milliseconds the path is the external
        // storage directory plus "/xiaoma" T ".jpg".
        outputUrl = ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr + "/xiaoma"
                + System.currentTimeMillis() + ".jpg";
        makeFileDirectory(outputUrl);
    }

    private void makeFileDirectory(String url) {
        // Creates an empty file at the path, not a directory, and keeps it in file so
        // deletePhotoImage can remove it after an upload. Failures are printed, and file is still
        // set.
        try {
            file = new File(url);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    File file = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.i(TAG, "--->>>yb sendPic onActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
        String filePath;
        ChannelMessageInfo info;
        // The selector result needs both request code 1 and RESULT_PHOTO. UserListActivity also
        // uses request 1 and is caught by the last branch through its USER_CLICK_OK result code.
        if (requestCode == REQUESTCODE_SELECT_PHOTO
                && resultCode == PhotoSelectorActivity.RESULT_PHOTO) {
            selectPhotoResult(data);
        } else if (requestCode == 10 && resultCode == RESULT_OK) { // 图片库回调
            if (data != null) {
                if (data.getData() != null && !data.getData().equals("")) {
                    // The content URI is resolved to a file path. The local echo uses that path as
                    // a file URI with type 4, and the upload then replaces it.
                    filePath = GetAndroidInnerFileUtils.getPath(context,
                            data.getData());
                    info = new ChannelMessageInfo();
                    info.setMessage("file://" + filePath);
                    info.setType(4);
                    info.setUserData(Command.localUserData);
                    info.setCreate_ts(DateUtils.getFormatCurrentTime());
                    info.setChannel_id(TalkOP.getInstance(context).getChannelId());
                    mAdapter.add(info);
                    mListView.setSelection(mAdapter.getCount() - 1);
                    sendPic(filePath, info);

                }
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {// 拍照返回数据
            // A camera shot is only shown and uploaded when ImageFactory reports success for
            // outputUrl.
            if (ImageFactory.compressRotateAndGenImage(outputUrl)) {
                info = new ChannelMessageInfo();
                info.setMessage("file://" + outputUrl);
                L.i(TAG, "--->>>yb sendPic old outputUrl:" + outputUrl);
                info.setType(4);
                info.setUserData(Command.localUserData);
                info.setCreate_ts(DateUtils.getFormatCurrentTime());
                info.setChannel_id(TalkOP.getInstance(context).getChannelId());
                mAdapter.add(info);
                mListView.setSelection(mAdapter.getCount() - 1);
                sendPic(outputUrl, info);
            }
        } else if (requestCode == Util.TALKPANDA_TALK_REQUEST_CODE) {
            // Only result code 2 with data hands off to the illegal-report publish flow.
            if (resultCode == 2 && data != null) {//如果是违法举报 引导进入电台
                JumpPublishTalkActivityUtil.jumpPublishTalkActivityToIllegal(data, context);
            }
        } else if (resultCode == UserListActivity.USER_CLICK_OK) {
            // The picked user is read from the USER_DATA_CLICK_OK extra and inserted into the box
            // as a mention.
            UserData userData = (UserData) data.getExtras().getSerializable("USER_DATA_CLICK_OK");
            ChatListInputMentionHelper.editTextAddFriendBySelectUserData(et_text, userData);
        }

    }

    private void refreshCurrentPicture(ImageView iv, String frombackground_url) {
        // An empty URL clears the image, so a reused grid cell does not keep an old icon.
        if (frombackground_url != null && !frombackground_url.equals("")) {
            GlideImageLoaderUtils.squarePandaImageLoader(context, frombackground_url, iv);
        } else {
            iv.setImageDrawable(null);
        }
    }

    @Override
    public void finish() {
        // Unregisters here as well, so the receiver stops before the activity is destroyed;
        // nulling the field makes onDestroy skip it.
        if (broadcastReceiver != null) {
            try {
                this.unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {

            } finally {
                broadcastReceiver = null;
            }
        }
        super.finish();
    }


    private void startOldMsg() {
        // Builds the history page address from the voice base URL, the user id, the session token
        // and the channel id. It opens the page only when room data exists, titled with the room
        // name.
        String urlString = ConfigInfo.BASEURL_VOICE + "/api/pd/pdlsltwzjl.php?" + "userid="
                + Command.localUserData.getUid() + "&token="
                + ConcreteUrlInterceptStrategy.getToken() +
                "&pdid=" + TalkOP.getInstance(getApplicationContext()).getChannelId();
        if (TalkOP.getInstance(getApplicationContext()).getRoomData() != null) {
            BaseWebViewUtils.startBaseWebViewActivity(ChannelChatListActivity.this, urlString, TalkOP.getInstance(getApplicationContext()).getRoomData().getName(), false, null);
        }
    }

    private void starttestMsg() {
        // Builds an address from the panda.server system property, or its default, plus the token,
        // and opens it the same way as startOldMsg.
        String urlString = System.getProperty("panda.server", "http://192.168.0.80:8022/") + "wap/pd/want_to_zhubo.php?" + "token="
                + ConcreteUrlInterceptStrategy.getToken();
        if (TalkOP.getInstance(getApplicationContext()).getRoomData() != null) {
            BaseWebViewUtils.startBaseWebViewActivity(ChannelChatListActivity.this, urlString, TalkOP.getInstance(getApplicationContext()).getRoomData().getName(), false, null);
        }
    }


    private void onFaceBGChange() {
        // The grid is always hidden. The face panel toggles: showing it focuses the box and closes
        // the keyboard; hiding it restores the normal icon.
        id_bottom_reward_gridview_rl.setVisibility(View.GONE);
        if (ll_facechoose.getVisibility() == View.VISIBLE) {
            ll_facechoose.setVisibility(View.GONE);
            iv_smiling.setBackgroundResource(R.drawable.channel_chat_smiling_icon);
        } else {
            et_text.requestFocus();
            iv_smiling
                    .setBackgroundResource(R.drawable.chat_face_click);
            ll_facechoose.setVisibility(View.VISIBLE);
            KeyBoardUtils.closeKeybord(et_text, ChannelChatListActivity.this);
        }
    }

    private void selectPhotoResult(Intent intent) {
        // Each selected photo is echoed locally as type 4 and uploaded on its own; an empty or
        // missing list only shows a toast.
        List<PhotoModel> photoList = (List<PhotoModel>) intent.getExtras().getSerializable("PHOTORESULT");
        Log.i("infos", "selectPhotoResult0----?");
        if (photoList != null && !photoList.isEmpty()) {
            for (PhotoModel photoModel : photoList) {
                String originalPath = photoModel.getOriginalPath();
                ChannelMessageInfo info = new ChannelMessageInfo();
                info.setMessage("file://" + originalPath);
                info.setType(4);
                info.setUserData(Command.localUserData);
                info.setCreate_ts(DateUtils.getFormatCurrentTime());
                info.setChannel_id(TalkOP.getInstance(context).getChannelId());
                mAdapter.add(info);
                mListView.setSelection(mAdapter.getCount() - 1);
                sendPic(originalPath, info);
            }
        } else {
            ToastUtil.makeText(ChannelChatListActivity.this, "没有图片",
                    Toast.LENGTH_LONG).show();
        }
    }


    private void sendPic(final String finalFilePath, final ChannelMessageInfo channelMessageInfo) {
        // The callback's msg is the uploaded location on success and the error text on failure.
        UploadImageAsync loadImageAsync = new UploadImageAsync(ChannelChatListActivity.this, finalFilePath, new UploadImageAsync.LoadCallback() {
            @Override
            public void loadCall(boolean upSucFlag, final String msg) {
                L.i(TAG, "--->>>msg:" + msg);
                if (upSucFlag) {
                    // On success the local echo's message is replaced with the uploaded location.
                    // The message is then sent with type 4, the location and the local path: the
                    // raw path on Android 10 and later, a file URI before that.
                    saveUpyunImagePath(msg);
                    deletePhotoImage();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        TalkOP.getInstance(getApplicationContext()).sendChannelMessage(4, msg, finalFilePath);
                    } else {
                        TalkOP.getInstance(getApplicationContext()).sendChannelMessage(4, msg, "file://" + finalFilePath);
                    }
                } else if (!ActivityUtils.activityIsFinish(context)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }


            private void saveUpyunImagePath(String msg) {
                channelMessageInfo.setMessage(msg);

            }
        });
        AsyncTaskUtils.executeOnExecutor(loadImageAsync);
    }

    private void deletePhotoImage() {
        // Deletes the file last created by makeFileDirectory, if any; files picked from the
        // gallery or selector are never touched here.
        try {
            if (file != null && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.i(TAG,"k_test  ev.getAction() = "+ev.getAction());
        // On every touch down outside the input area, the keyboard is hidden from whichever view
        // has focus; the event is always passed on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            Log.i(TAG,"k_test  ev.ll_ed_layout = "+isShouldHideKeyboard(ll_ed_layout,ev));
            if (isShouldHideKeyboard(ll_ed_layout, ev)) {
                if (v != null && v.getWindowToken() != null) {
                    hideKeyboard(v.getWindowToken());
                }
            }
        }
        return super.dispatchTouchEvent(ev);

    }

    /**
     * 根据输入区域所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击输入区域时则不能隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null) {
            // Compares window coordinates with strict bounds. With the layout at (0, 1700) and
            // size 1080 x 150, a tap at (500, 1750) is inside and returns false; a tap exactly at
            // y 1700 counts as outside.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击输入区域的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 没有输入区域时不隐藏
        return false;
    }

    /**
     * 多种隐藏软件盘方法的其中一种
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard open when it was forced open by the user.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    private void stopRoomNameBelowAnimator() {
        // Nothing happens unless oa exists and is running.
        if (oa != null && oa.isRunning()) {
            oa.cancel();
        }
    }

    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message 7 flips isDan, swaps the room-name image, and starts the animator again
            // with the same handler, code 7 and 1000, so the two images keep alternating.
            if (msg.what == 7) {
                if (isDan) {
                    tv_room_name_pic.setImageResource(R.drawable.bellow_tv_empty_white);
                    isDan = false;
                    ObjectAnimatorUtil.startRoomNameAnimator(tv_room_name_pic, handler, 7, 1000);
                } else {
                    tv_room_name_pic.setImageResource(R.drawable.bellow_tv_soild_white);
                    isDan = true;
                    ObjectAnimatorUtil.startRoomNameAnimator(tv_room_name_pic, handler, 7, 1000);
                }
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        L.i(TAG, "--->>>onStop");
        // Focus is cleared before closing the keyboard so the box does not take it back when the
        // screen returns.
        et_text.clearFocus();
        KeyBoardUtils.closeKeybord(et_text, ChannelChatListActivity.this);
    }

    @Override
    protected void onDestroy() {
        L.i(TAG, "--->>>onDestroy");
        // Covers the case where neither back nor finish unregistered the receiver; an exception
        // from a receiver already gone is ignored.
        if (broadcastReceiver != null) {
            try {
                unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {

            }
        }
        // Restores TalkOP's mention collection switched off in onCreate and clears the users
        // gathered meanwhile.
        TalkOP.getInstance(context).setCanAddMentionToList(true);
        TalkOP.getInstance(context).clearMentionUsersList();

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Posted so the selection runs after pending layout; the row index comes from
        // channelMessageList's size, not the adapter's count.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
                mListView.requestFocusFromTouch();
                mListView.setSelection(channelMessageList.size() - 1);
            }
        });
        chatEditState(intent);
    }


    /**
     * Fling and touch scroll set isListScrolling; idle clears it and flushes the buffered
     * messages.
     */
    class ListScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_FLING:
                    isListScrolling = true;
                    break;
                case SCROLL_STATE_IDLE:
                    isListScrolling = false;
                    // The buffer is cloned before clearing, so the batch posted by
                    // addMessageToAdapter keeps its messages while new arrivals start a fresh
                    // buffer.
                    List<ChannelMessageInfo> waitList = (List<ChannelMessageInfo>) waitMessageList.clone();
                    waitMessageList.clear();
                    addMessageToAdapter(waitList);
                    break;
                case SCROLL_STATE_TOUCH_SCROLL:
                    isListScrolling = true;
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {

        }

    }
}
