/*
 * Shows a message center made of two lists. One is a fixed list of category rows, each built from
 * the newest stored push message of its kind and an unread count. The other lists chat
 * conversations, read from the local chat table and merged with cached channel chat items.
 * getBDPushMsgThread reads the database tables into fields off the main thread, calls
 * getChatMessage and then posts QUERYPUSHMESSAGESUCCESS. getChatMessage posts
 * QUERYFRIENDSMESSAGESUCCESS. The handler then builds rows and adapters on its looper and shows
 * the shared empty placeholder only when the other list is empty too. A broadcast receiver,
 * registered in onCreateView and unregistered in onDestroy, reloads after push or chat broadcasts,
 * and long-pressing a chat row opens a delete popup.
 */
package com.dalvebex.panda.slidingmean.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jallerel.chat.data.MessageInfo;
import com.jallerel.talkback.data.ChannelMessageInfo;
import com.jallerel.talkback.view.CircleImageView;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.MyVioceChannelListEntity;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.DateUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ReflectUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.TimeUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvebex.panda.AddFriendActivity;
import com.dalvebex.panda.ChannelDynamicContentActivity;
import com.dalvebex.panda.CommunicationPopWindow;
import com.dalvebex.panda.ContactsActivity;
import com.dalvebex.panda.MyInformationActivity;
import com.dalvebex.panda.PandaApplication;
import com.dalvebex.panda.R;
import com.dalvebex.panda.RecommendActivity;
import com.dalvebex.panda.RewardMsgActiviaty;
import com.dalvebex.panda.SystenMsgActiviaty;
import com.dalvebex.panda.TrafficManagementNotifyActivity;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.chat.Value;
import com.dalvebex.panda.chat.activity.ChatRequestActivity;
import com.dalvebex.panda.chat.activity.SingleChatOneActivity;
import com.dalvebex.panda.database.DBHelperMethod;
import com.dalvebex.panda.database.FriendsDBMethod;
import com.dalvebex.panda.database.PandaDatabase;
import com.dalvebex.panda.database.RewardMessageDBMethod;
import com.dalvebex.panda.database.SingerChatDBMethod;
import com.dalvebex.panda.database.SystemMessageDBMethod;
import com.dalvebex.panda.database.TjMessageDBMethod;
import com.dalvebex.panda.database.TopicDynamicDBMethod;
import com.dalvebex.panda.database.TrafficMenagementMessageNotifyDBMethod;
import com.dalvebex.panda.entity.ChannelPushMessageEntity;
import com.dalvebex.panda.entity.ChatMessageItem;
import com.dalvebex.panda.entity.MyPushMsg;
import com.dalvebex.panda.entity.NewMessageCenter;
import com.dalvebex.panda.helper.ChannelItemMessageHelper;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.MyMsgLCDialog;
import com.dalvebex.panda.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the item-click listener for the category list only; the chat list gets its own anonymous
 * listeners in setFriendMessageClick.
 */
public class NewMessageCenterFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private RelativeLayout relative_nomessage;
    private ListView mlist_good_friend_message;
    private int myId;
    /**
     * Handler message codes: 0 rebuilds the category rows, 3 rebuilds the chat adapter, 4 runs a
     * debounced initData, and the literal 6 refreshes the existing chat adapter after a deletion.
     */
    private static final int QUERYPUSHMESSAGESUCCESS = 0;
    private static final int INITDATAWHAT = 4;
    private ListView zigong_road_traffic_prompt_lv;
    private RelativeLayout loading_rl;
    ImageView dl_loading_iv;
    /**
     * Cancelled by the QUERYPUSHMESSAGESUCCESS branch if it is showing when the category data
     * arrives.
     */
    private Dialog pd;

    private String url = Config.BASEURL+"/user_api/zigong/get_push_content.php";
    /**
     * Backing list of the category adapter. Once it exists, setData clears and refills this same
     * object, so the adapter built on first load only needs notifyDataSetChanged afterwards.
     */
    ArrayList<NewMessageCenter> als = null;

    private static final String TAG = NewMessageCenterFragment.class
            .getSimpleName();

    protected static final int TRAFFIC_PUSH_MSG = 1;
    private ArrayList<MyPushMsg> myMsgs;

    /**
     * Passed through setLongClickDialog to choose the deletion path: chat-table rows versus
     * channel chat items. They are a separate code space from the handler codes, even where the
     * numbers coincide.
     */
    private static final int DELETE_COMMON_MESSAGE = 1;
    private static final int DELETE_CHANNEL_CHAT_MESSAGE = 2;

    private ZiGongRoadTrafficPromptAdapter adapter;
    private ChatMessageItemAdapter friendsMessageAdapter;
    /**
     * Written by getBDPushMsgThread on its own thread and read by setData on the handler's thread
     * after message 0, so each reload overwrites the previous counts.
     */
    private int TjMsgUnreadNum;
    private int systemMsgUnreadNum;
    private int channelDynamicMsgUnreadNum;
    private int ywMsgUnreadNum;
    private int rewardMsgUnreadNum;
    /**
     * Newest message of each category: the first element of that table's "all" query, or null when
     * the table returns nothing.
     */
    private MyPushMsg latestSystemMsg;
    private MyPushMsg latestTjMsg;
    private MyPushMsg latestChannelDynamicMsg;
    private MyPushMsg latestYwMsg;
    private MyPushMsg latestRewardMsg;
    /**
     * Static result of the last getNewIds call that had more than one id; shared across all
     * instances of this fragment.
     */
    public static String newIds = "";
    /**
     * Unread friend-request count, shown as the badge of the friend-verification row whichever of
     * its three texts is chosen.
     */
    private int no_read_request;
    private Context context;
    /**
     * Chat rows. getChatMessage replaces this object, and the broadcast merge and deletes change
     * it in place. A new ChatMessageItemAdapter receives this same object and sorts it in its
     * constructor.
     */
    private List<ChatMessageItem> msgList = new ArrayList<>();
    /**
     * Last batch of chat messages taken from a RECIEVE_MESSAGE broadcast.
     */
    ArrayList<MessageInfo> data;
    private static final int QUERYFRIENDSMESSAGESUCCESS = 3;
    /**
     * Stays false until the first delayed reload in onResume has run; initData calls ShowDialog
     * only while it is false.
     */
    private boolean isFirst = false;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        initData();

    }

    /**
     * Handles the five push-category actions and the chat listener action that registerBDReceiver
     * subscribes to; the action string checks here must stay in step with that filter.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MyPushMsg myPushMsg = (MyPushMsg) intent.getSerializableExtra("pushMsg");
            String action = intent.getAction();
            L.e(TAG, "--->>>action:" + action);
            // Any of the five push actions schedules a reload instead of running one directly, so
            // pushes arriving together cost one database pass.
            if (action.equals(Config.NOTIFY_RECEIVER_SYSTEN_MESSAGE_ACTIVIATY)
                    || action.equals(Config.NOTIFY_RECEIVER_REWARD_MESSAGE_ACTIVIATY)
                    || action.equals(Config.NOTIFY_RECEIVER_CHANNEL_DYNAMIC_ACTIVITY)
                    || action.equals(Config.NOTIFY_RECEIVER_CHANNEL_CHAT_ACTIVITY)
                    || action.equals(Config.NOTIFY_RECEIVER_TJ_MESSAGE_ACTIVIATY)
                    ) {
                // Removing a pending reload before posting a new one debounces bursts. For
                // example, three broadcasts 30 ms apart give a single initData about 100 ms after
                // the last one.
                if (handler.hasMessages(INITDATAWHAT)) {
                    handler.removeMessages(INITDATAWHAT);
                }
                handler.sendEmptyMessageDelayed(INITDATAWHAT, 100);

            }

            // Friend-request events change the friend-verification row and the chat list, so they
            // trigger a full reload at once, without the debounce.
            if (action.equals("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever")) {
                Value.RECIEVER_TYPE type = (Value.RECIEVER_TYPE) intent.getSerializableExtra("type");
                if (type.equals(Value.RECIEVER_TYPE.NEW_FRIENDS_REQUEST) || type.equals(Value.RECIEVER_TYPE.AGREE_FRIEND_SUC) ||
                        type.equals(Value.RECIEVER_TYPE.FRIEND_AGREE)) {
                    initData();
                }


            }
            // Every chat broadcast also goes through dealWithReceiveFirendsMessage, which acts
            // only on RECIEVE_MESSAGE. A friend-request broadcast therefore passes both checks but
            // changes data through the first one only.
            if (action.equals("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever")) {
                dealWithReceiveFirendsMessage(intent);
            }

        }
    };

    /**
     * Applies an incoming chat batch to the list visibility and to msgList, then reloads the chat
     * rows from storage.
     */
    private void dealWithReceiveFirendsMessage(Intent intent) {
        Value.RECIEVER_TYPE type = (Value.RECIEVER_TYPE) intent.getSerializableExtra("type");
        if (type == Value.RECIEVER_TYPE.RECIEVE_MESSAGE) {


            Log.i("infos","RECIEVE_MESSAGE........");
            data = (ArrayList<MessageInfo>) intent.getSerializableExtra("data");
            // An empty batch hides the chat list. A non-empty batch shows it only if msgList
            // already has rows, and hides the placeholder either way.
            if(data==null||data.size()<=0){
                mlist_good_friend_message.setVisibility(View.GONE);
            }else{
                if(msgList!=null&&msgList.size()>0){
                    mlist_good_friend_message.setVisibility(View.VISIBLE);
                }else{
                    mlist_good_friend_message.setVisibility(View.GONE);
                }
                relative_nomessage.setVisibility(View.GONE);
            }
            // Merges incoming messages into msgList by sender id. A known sender's row takes the
            // newest body, time and type, and its unread count goes up by one. An unknown sender
            // gets a new row with a count of 1. The loop also runs when data is empty, and a null
            // data list is treated as empty.
            for (MessageInfo message : data != null ? data : new ArrayList<MessageInfo>()) {
                boolean fination = false;
                for (int i = 0; i < msgList.size(); i++) {
                    // The first row whose friend id matches the sender absorbs the message; the
                    // break keeps a duplicate row for the same sender from also being bumped.
                    if (msgList.get(i).getFriendId() == message.getFrom_uid()) {
                        msgList.get(i).setContent(message.getBody());
                        msgList.get(i).setfCreateTime(message.getCreate_ts());
                        msgList.get(i).setIsGroup(message.getIs_group());
                        msgList.get(i).setNewMsgCount(msgList.get(i).getNewMsgCount() + 1);
                        msgList.get(i).setType(message.getType());
                        L.d(TAG, "message=info.getBody()" + message.getBody());
                        fination = true;
                        break;
                    }
                }
                if (!fination) {
                    ChatMessageItem msg = new ChatMessageItem();
                    msg.setContent(message.getBody());
                    msg.setfCreateTime(message.getCreate_ts());
                    // New senders get their avatar URL and nick from the friends table, looked up
                    // by the sender id.
                    msg.setfriendHeadUrl(FriendsDBMethod.getFriendHeadUrl(message.getFrom_uid()));
                    msg.setFriendId(message.getFrom_uid());
                    msg.setfriendNick(FriendsDBMethod.getFriendNick(message.getFrom_uid()));
                    msg.setGroupId(message.getIs_group());
                    msg.setIsGroup(message.getIs_group());
                    msg.setNewMsgCount(1);
                    msg.setType(message.getType());
                    // setGroupId runs twice for a new row; this later call with group_id is the
                    // value the row keeps.
                    msg.setGroupId(message.getGroup_id());
                    msgList.add(msg);
                }
            }
            // Rebuilds msgList from the chat table plus cached channel items and posts
            // QUERYFRIENDSMESSAGESUCCESS. The rows merged above are then replaced by whatever
            // storage now holds.
            getChatMessage();


        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment. All view changes from the loader thread reach the UI through here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by getBDPushMsgThread after all category fields are filled. setData turns
                // those fields into rows before the visibility is decided.
                case QUERYPUSHMESSAGESUCCESS:
                    L.i(TAG,"---> getView time 8:");
                    if (null != pd && pd.isShowing()) {
                        pd.cancel();
                    }
                    L.i(TAG,"---> getView time 9:");
                    setData();
                    if (als!=null&&als.size()>0) {
                        relative_nomessage.setVisibility(View.GONE);
                        zigong_road_traffic_prompt_lv.setVisibility(View.VISIBLE);
                        loading_rl.setVisibility(View.GONE);
                        L.d(TAG,"--->>>als1 size:"+(als!=null?als.size():0));
                        // The adapter and click listener are set up only once; later reloads reuse
                        // them, relying on setData refilling als in place.
                        if (adapter == null) {
                            adapter = new ZiGongRoadTrafficPromptAdapter();
                            zigong_road_traffic_prompt_lv.setAdapter(adapter);
                            zigong_road_traffic_prompt_lv.setOnItemClickListener(NewMessageCenterFragment.this);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        relative_nomessage.setVisibility(View.VISIBLE);
                        // The placeholder is shared by both lists, so it stays hidden here when
                        // chat rows exist.
                        if(msgList!=null&&msgList.size()>0){
                            relative_nomessage.setVisibility(View.GONE);
                        }else{
                            relative_nomessage.setVisibility(View.VISIBLE);
                        }
                        zigong_road_traffic_prompt_lv.setVisibility(View.GONE);
                    }

                    L.i(TAG,"---> getView time 10:");
                    break;
                // Builds a new ChatMessageItemAdapter on each load. Its constructor sorts msgList
                // in place, newest first.
                case QUERYFRIENDSMESSAGESUCCESS:
                    if (null != msgList&&msgList.size()>0) {

                        friendsMessageAdapter = new ChatMessageItemAdapter(context, msgList);
                        mlist_good_friend_message.setVisibility(View.VISIBLE);
                        mlist_good_friend_message.setAdapter(friendsMessageAdapter);
                        relative_nomessage.setVisibility(View.GONE);
                    } else {
                        // With no chat rows, the placeholder shows only if the category list is
                        // empty as well.
                        if(als!=null&&als.size()>0){
                            relative_nomessage.setVisibility(View.GONE);
                        }else{
                            relative_nomessage.setVisibility(View.VISIBLE);
                        }
                        mlist_good_friend_message.setVisibility(View.GONE);
                    }

                    break;
                case INITDATAWHAT:
                    initData();
                    break;
                // Sent after a deletion removes a row from msgList. Notifying is enough because
                // the current adapter was built with that same list object.
                case 6:
                    if( friendsMessageAdapter!=null){
                        friendsMessageAdapter.notifyDataSetChanged();
                    }
            }
        }

    };

    /**
     * Reads the als field directly, so it always shows the rows setData wrote last.
     */
    private class ZiGongRoadTrafficPromptAdapter extends BaseAdapter {
        private ZiGongRoadTrafficPromptAdapter() {
        }

        @Override
        public int getCount() {
            return als.size();
        }

        @Override
        public Object getItem(int position) {
            return als.get(position);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on each call instead of reusing convertView, so the holder is
            // filled for this call only.
            View view = LayoutInflater.from(context).inflate(R.layout.item_new_message_centre, null);
            ViewHolder holder = new ViewHolder();
            holder.new_msg_center_iv = (ImageView) view.findViewById(R.id.new_msg_center_iv);
            holder.new_msg_center_title_tv = (TextView) view.findViewById(R.id.new_msg_center_title_tv);
            holder.new_msg_center_time_tv = (TextView) view.findViewById(R.id.new_msg_center_time_tv);
            holder.new_msg_center_content_tv = (TextView) view.findViewById(R.id.new_msg_center_content_tv);
            holder.new_msg_center_msg_number_tv = (TextView) view.findViewById(R.id.new_msg_center_msg_number_tv);
            view.setTag(holder);

            NewMessageCenter newMessageCenter = als.get(position);
            // Picks a bundled icon by matching the row title. Every title setData produces matches
            // one of these branches; any other title loads getIcon_url through ImageLoader.
            if (newMessageCenter.getTitle().equals("系统消息")) {
                holder.new_msg_center_iv.setBackgroundResource(R.drawable.logo_message);
            } else if (newMessageCenter.getTitle().equals("推荐消息")) {
                holder.new_msg_center_iv.setBackgroundResource(R.drawable.tj_message);
            } else if (newMessageCenter.getTitle().equals("业务消息")) {
                holder.new_msg_center_iv.setBackgroundResource(R.drawable.yw_message);
            } else if (newMessageCenter.getTitle().equals("动态消息")) {
                holder.new_msg_center_iv.setBackgroundResource(R.drawable.icon_channal);
            } else if (newMessageCenter.getTitle().equals("悬赏提示")) {
                holder.new_msg_center_iv.setBackgroundResource(R.drawable.reward_logo);
            }else if (newMessageCenter.getTitle().equals("交管信息提醒")) {
                holder.new_msg_center_iv.setBackgroundResource(R.drawable.icon_traffic_nofity);
            }else if (newMessageCenter.getTitle().equals("好友验证")) {
                holder.new_msg_center_iv.setBackgroundResource(R.drawable.friend_invate_image);
            } else {
                ImageLoader.getInstance().displayImage(newMessageCenter.getIcon_url(), holder.new_msg_center_iv, PandaApplication.options);
            }
            holder.new_msg_center_title_tv.setText(newMessageCenter.getTitle());
            holder.new_msg_center_time_tv.setText(newMessageCenter.getTime());
            String contentStr = newMessageCenter.getContent();
            // Categories with no stored message get an empty content from setData, so their
            // content line is hidden.
            if (!TextUtils.isEmpty(contentStr)) {
                holder.new_msg_center_content_tv.setVisibility(View.VISIBLE);
                holder.new_msg_center_content_tv.setText(contentStr);
            } else {
                holder.new_msg_center_content_tv.setVisibility(View.GONE);
            }
            // A count of 0 hides the badge; any other count is shown as a number.
            if (newMessageCenter.getCount() == 0) {
                holder.new_msg_center_msg_number_tv.setVisibility(View.GONE);

            } else {
                holder.new_msg_center_msg_number_tv.setVisibility(View.VISIBLE);
                holder.new_msg_center_msg_number_tv.setText(String.valueOf(newMessageCenter.getCount()));
            }
            return view;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        // context must be set before initView and registerBDReceiver, which both use it; it stays
        // the hosting activity for the fragment's life.
        context=this.getActivity();
        L.i(TAG,"---> getView time 1:");
        super.onCreateView(inflater, container, savedInstanceState);
        View view = initView(inflater, container);
        L.i(TAG,"---> getView time 2:");
        // The receiver registered here is unregistered in onDestroy with the same context.
        registerBDReceiver();
        setFriendMessageClick();
        setRightIVGone();
        setChannelCreateVisible();
        clickAddPopDialog();
        L.i(TAG,"---> getView time 3:");
        return view;
    }

    /**
     * Opens a popup under the add button with four actions: help page, add friend, contacts and
     * invite.
     */
    private void clickAddPopDialog() {
        add_channel_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] location = new int[2];
                CommunicationPopWindow.ClickHandle bt1Handler = new CommunicationPopWindow.ClickHandle() {
                    @Override
                    public void startTalk() {

                        BaseWebViewUtils.startBaseWebViewActivity(context, Config.URL_BZ, "帮助",false, null);

                    }

                    @Override
                    public void addFriend() {
                        Intent intentAddFriend = new Intent(context, AddFriendActivity.class);
                        // Request code 2 brings the result back to onActivityResult, which reloads
                        // the lists.
                        startActivityForResult(intentAddFriend,2);

                    }

                    @Override
                    public void lauchChat() {
                        Intent intent = new Intent(context, ContactsActivity.class);
                        startActivity(intent);

                    }

                    @Override
                    public void invitationFriend() {
                        // Inviting requires login. Without it the login screen opens and nothing
                        // is shared.
                        boolean isLogin = isLogin();
                        if (!isLogin) {
                            AdvertisementJump.startLoginFragment(context, null);
                            return;
                        }
                        // Throttles sharing to one call per 1000 ms. Taps at t and t+600 ms share
                        // once; a third tap at t+1200 ms shares again.
                        long time=System.currentTimeMillis();
                        if(time-time_down>1000){
                            time_down=time;
                            Utils.ShardYQM(context);
                        }

                    }


                };
                //获取按钮在窗口中的位置
                add_channel_ll.getLocationInWindow(location);
                // The popup's layout is inflated on each click, so every tap creates a new popup.
                View vPopWindow = View.inflate(context, R.layout.communication_right_pop_layout, null);
                CommunicationPopWindow popWindow = new CommunicationPopWindow(context, vPopWindow, bt1Handler);
                popWindow.setLauchChatButtonVisble();
                //弹框显示在按钮下方：按钮的y值加上按钮高度
                int relativeY = location[1] + add_channel_ll.getMeasuredHeight();
                //展示弹框
                popWindow.showAtLocation(add_channel_ll, Gravity.NO_GRAVITY, 0, relativeY);
            }
        });
    }

    /**
     * Time of the last accepted invite tap, used by the 1000 ms throttle; it starts at 0, so the
     * first tap always passes.
     */
    long time_down=0;
    private boolean isLogin() {
        // Reads the "login" flag from shared preferences.
        return SharedPreferencesUtil.getBoolean("login");
    }

    /**
     * Subscribes the receiver to the five push-category actions and the chat listener action; an
     * action added here also needs a branch in the receiver.
     */
    private void registerBDReceiver() {
        IntentFilter myBDReceiverFilter = new IntentFilter();
        myBDReceiverFilter.addAction(Config.NOTIFY_RECEIVER_SYSTEN_MESSAGE_ACTIVIATY);
        myBDReceiverFilter.addAction(Config.NOTIFY_RECEIVER_REWARD_MESSAGE_ACTIVIATY);
        myBDReceiverFilter.addAction(Config.NOTIFY_RECEIVER_CHANNEL_DYNAMIC_ACTIVITY);
        myBDReceiverFilter.addAction(Config.NOTIFY_RECEIVER_CHANNEL_CHAT_ACTIVITY);
        myBDReceiverFilter.addAction(Config.NOTIFY_RECEIVER_TJ_MESSAGE_ACTIVIATY);
        myBDReceiverFilter.addAction("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever");
        context.registerReceiver(receiver,myBDReceiverFilter);
    }


    /**
     * Turns the fields filled by getBDPushMsgThread into exactly five category rows, in a fixed
     * order: dynamics, recommended, system, business and friend verification. Each branch adds one
     * row, and a category with no message gets a blank row with count 0.
     */
    private List<NewMessageCenter> setData() {
        L.i(TAG,"--->>>channelDynamicMsgUnreadNum:"+channelDynamicMsgUnreadNum+",latestChannelDynamicMsg:"+latestChannelDynamicMsg);
        ArrayList<NewMessageCenter> data = new ArrayList<>();

        if (latestChannelDynamicMsg != null) {
            String title = latestChannelDynamicMsg.getAlert();
            // The dynamic alert may carry HTML. Html.fromHtml parses it, and the string
            // concatenation below keeps only its text.
            Spanned spanned = Html.fromHtml(title);
            String time = latestChannelDynamicMsg.getCreate_ts();
            time = Utils.getCurrentData(time);
            // This row formats its time with Utils.getCurrentData; the recommended, system and
            // business rows use DateUtils.getCalculateTime.
            data.add(new NewMessageCenter(R.drawable.icon_channal, "动态消息", "" + spanned, time, channelDynamicMsgUnreadNum, null));
        } else {
            data.add(new NewMessageCenter(R.drawable.icon_channal, "动态消息", "", "", 0, null));
        }

        if (latestTjMsg != null) {
            String content = latestTjMsg.getContent();
            // When the message has a non-empty image URL, the row shows the image title instead of
            // the text content.
            if (latestTjMsg.getImg_url() != null && !latestTjMsg.getImg_url().equals("")) {
                content = latestTjMsg.getImg_title();
            }
            String time = latestTjMsg.getCreate_ts();

            data.add(new NewMessageCenter(R.drawable.tj_message, "推荐消息", content, DateUtils.getCalculateTime(time), TjMsgUnreadNum, null));
        } else {
            data.add(new NewMessageCenter(R.drawable.tj_message, "推荐消息", "", "", 0, null));
        }
        if (latestSystemMsg != null) {
            String content = latestSystemMsg.getContent();
            if (latestSystemMsg.getImg_url() != null && !latestSystemMsg.getImg_url().equals("")) {
                content = latestSystemMsg.getImg_title();
            }
            String time = latestSystemMsg.getCreate_ts();

            data.add(new NewMessageCenter(R.drawable.logo_message, "系统消息", content, DateUtils.getCalculateTime(time), systemMsgUnreadNum, null));
        } else {
            data.add(new NewMessageCenter(R.drawable.logo_message, "系统消息", "", "", 0, null));
        }

        if (latestYwMsg != null) {
            String content = latestYwMsg.getContent();
            String time = latestYwMsg.getCreate_ts();

            data.add(new NewMessageCenter(R.drawable.yw_message, "业务消息", content, DateUtils.getCalculateTime(time), ywMsgUnreadNum, null));
        } else {
            data.add(new NewMessageCenter(R.drawable.yw_message, "业务消息", "", "", 0, null));
        }
        // Pending requests show the current time as the row time; otherwise, unanswered requests
        // show the same text with no time. Failing both, a fixed "no invitations" text is shown.
        if (FriendsDBMethod.isHaveRequest()) {
            String relTime = "" + System.currentTimeMillis();
            data.add(new NewMessageCenter(R.drawable.friend_invate_image, "好友验证", "你有新的好友消息！", Utils.getCurrentData(relTime), no_read_request, null));

        } else if (FriendsDBMethod.isHaveNoReply()) {
            data.add(new NewMessageCenter(R.drawable.friend_invate_image, "好友验证", "你有新的好友消息！", "", no_read_request, null));

        } else {
            data.add(new NewMessageCenter(R.drawable.friend_invate_image, "好友验证", "您暂时没有新的好友邀请!", "", no_read_request, null));
        }
        // Refills the existing list object instead of swapping it, so the adapter and any other
        // holder of als keep seeing current rows.
        if (als != null) {
            als.clear();
            als.addAll(data);
        } else {
            als = data;
        }
        return data;
    }

    /**
     * Inflates the fragment layout through the base class and starts the loading animation shown
     * until the first category load hides loading_rl.
     */
    private View initView(LayoutInflater inflater, ViewGroup container) {
        View view=inflater(inflater, R.layout.fragment_new_message_center, container, false);
        mlist_good_friend_message=(ListView)view.findViewById(R.id.mlist_good_friend_message);
        relative_nomessage=(RelativeLayout)view.findViewById(R.id.relative_nomessage);
        zigong_road_traffic_prompt_lv = (ListView) view.findViewById(R.id.zigong_road_traffic_prompt_lv);
        loading_rl = (RelativeLayout)view.findViewById(R.id.trafficmeasures_view);
        dl_loading_iv = (ImageView) view.findViewById(R.id.dl_loading_iv);
        dl_loading_iv.setImageResource(R.drawable.trafficmeasures_loading);
        final AnimationDrawable animationDrawable = (AnimationDrawable) dl_loading_iv.getDrawable();
        // start is posted so it runs once the image view is attached; an AnimationDrawable started
        // before that may not animate.
        dl_loading_iv.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });

        return view;
    }

    /**
     * Wires taps and long presses on chat rows. A row whose body is non-empty is a channel chat
     * item; one with an empty body is an ordinary chat.
     */
    private void setFriendMessageClick() {
        mlist_good_friend_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                ChatMessageItem userInfo = (ChatMessageItem) parent.getItemAtPosition(position);
                // Channel items carry their channel JSON in the body; plain chat rows have an
                // empty body and open the chat screen.
                if (!TextUtils.isEmpty(userInfo.getBody())) {
                    jumpChannel(userInfo);
                } else {
                    jumpChatActivity(position);
                }

            }

            private void jumpChannel(ChatMessageItem userInfo) {
                try {
                    // Parses the body into a ChannelPushMessageEntity and opens the channel
                    // through AdvertisementJump with type "2". jump_type becomes "1" only when the
                    // message mentions at least one user, and any parse or null failure is caught
                    // and printed.
                    ChannelPushMessageEntity pushMessageEntity = JSON.parseObject(userInfo.getBody(), ChannelPushMessageEntity.class);
                    MyVioceChannelListEntity.LBEntity channelInfo = pushMessageEntity.getChannelInfo();
                    GGList ggList = new GGList();
                    ggList.setHt_id(channelInfo.getId());
                    ggList.setHt_type("2");
                    if(pushMessageEntity.getMessageInfo().getMentionUsers() != null && pushMessageEntity.getMessageInfo().getMentionUsers().size() > 0){
                        ggList.setJump_type("1");
                    }
                    AdvertisementJump.jumpActivity(context, null, ggList);
                    // Marks the channel's items as read, clears the channel notification and
                    // reloads the chat list, so the new-message marker disappears.
                    ChannelItemMessageHelper.setChannelItemMessageClickIsOldMessageByChannelId(channelInfo.getId()+"",0);
                    ReflectUtils.cancleChannelMessageNotify();
                    getChatMessage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Fills single-chat extras first, then overwrites them for group rows. The row is read
            // from msgList by position, which matches the clicked item while the adapter shares
            // msgList.
            private void jumpChatActivity(int position) {
                Intent i = new Intent();
                i.putExtra("isFixed", false);
                i.putExtra("group_id", 0);
                i.putExtra("friend_id", msgList.get(position).getFriendId());
                i.putExtra("isGroup", false);
                i.putExtra("title", msgList.get(position).getfriendNick());
                i.putExtra("channelName", "");
                i.putExtra("radioUrl", "");
                Log.e("aaaa", "userInfo.getUid()==" + msgList.get(position).getFriendId() + "==" + msgList.get(position).getfriendNick());
                i.setClass(context, SingleChatOneActivity.class);
                ChatMessageItem mUserInfo=msgList.get(position);
                // Group chats read title, broadcast URL, fixed flag and channel name from the
                // `group` table. The table name is backquoted because GROUP is an SQL keyword, and
                // if several rows match, the last one wins.
                if (mUserInfo.getIsGroup()==1) {
                    SQLiteDatabase db = PandaDatabase.getInstance(PandaApplication.getContext());
                    String selectionClause = "SELECT title,broadcast,is_fix,group_channel_name  FROM %s where group_id=%d";
                    String sql = String.format(selectionClause, "`group`", mUserInfo.getGroupId());
                    Log.i(TAG,"getMsgItem->sql-->"+sql);
                    Cursor cursor = db.rawQuery(sql, null);
                    int is_fix=0;
                    String title=null;
                    String radioUrl=null;
                    String channelName=null;
                    while (cursor.moveToNext()) {
                        title = cursor.getString(cursor.getColumnIndex("title"));
                        radioUrl = cursor.getString(cursor.getColumnIndex("broadcast"));
                        is_fix = cursor.getInt(cursor.getColumnIndex("is_fix"));
                        channelName=cursor.getString(cursor.getColumnIndex("group_channel_name"));
                    }
                    i.putExtra("isGroup", true);
                    // An empty group title becomes "群聊(n)", with n the number of group_user rows
                    // with state=1 for this group; four such members give "群聊(4)".
                    if( title!=null&&!title.equals("") ){
                        i.putExtra("title", title);
                    }else{
                        String selectionClause2 = "SELECT COUNT(*) AS COUNT FROM %s where state=1 and group_id=%d ";
                        String sql2 = String.format(selectionClause2, "group_user" , mUserInfo.getGroupId());
                        Cursor cursor2 = db.rawQuery(sql2, null);
                        int count=0;
                        while (cursor2.moveToNext()) {
                            count = cursor2.getInt(cursor2.getColumnIndex("COUNT"));
                        }
                        cursor2.close();
                        i.putExtra("title", "群聊(" + count + ")");

                    }
                    // is_fix 0 means not fixed; any other value opens the chat as fixed.
                    if(is_fix==0){
                        i.putExtra("isFixed", false);
                    }else {
                        i.putExtra("isFixed", true);
                    }
                    i.putExtra("group_id", mUserInfo.getGroupId());
                    Log.i(TAG, "group_id=="+mUserInfo.getGroupId());
                    i.putExtra("friend_id", 0);
                    i.putExtra("channelName",channelName);
                    i.putExtra("radioUrl",radioUrl);

                }else {
                    i.putExtra("friend_id", msgList.get(position).getFriendId());
                    i.putExtra("isGroup", false);
                    i.putExtra("isFixed", false);
                    i.putExtra("title", msgList.get(position).getfriendNick());
                }
                startActivity(i);
                ((Activity) context).overridePendingTransition(R.anim.in_from_right,R.anim.remain);
            }
        });
        mlist_good_friend_message.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the row from msgList by position; an empty body chooses the chat-table
                // deletion, anything else the channel deletion.
                ChatMessageItem info = msgList.get(position);
                if (TextUtils.isEmpty(info.getBody())) {
                    deleteCommonMessage(view, position, info, DELETE_COMMON_MESSAGE);
                }else {
                    deleteChannelChatMessage(view, position, info, DELETE_CHANNEL_CHAT_MESSAGE);
                }
                return true;
            }

            private void deleteChannelChatMessage(View view, int position, ChatMessageItem info, int typeDelete) {
                // Channel rows anchor the popup on the channel-name view, while ordinary rows
                // anchor on the user-name view in deleteCommonMessage.
                setLongClickDialog(context, view.findViewById(R.id.tv_channel_big_name1), info, position, false,typeDelete);
            }

            private void deleteCommonMessage(View view, int position, ChatMessageItem info, int delete_common_message) {
                String userName = info.getfriendNick();
                if (!TextUtils.isEmpty(userName)) {
                    userName.contains("、");
                }
                Color.parseColor("#f7743c");
                setLongClickDialog(context, view.findViewById(R.id.showUserName), info, position, false,delete_common_message);
            }
        });

    }

    /**
     * 长按消息弹出的复制/删除对话框
     *
     * @param context       上下文
     * @param view          对话框显示位置所依附的View
     * @param messageCotent 被长按的消息
     * @param position      消息在列表中的位置
     * @param showCopyButton 是否显示复制按钮
     * @param typeDelete    删除类型
     */
    public void setLongClickDialog(Context context, View view, final ChatMessageItem messageCotent,final int position,
                                   boolean showCopyButton,final int typeDelete) {
        // Shows a popup above the pressed row. Its delete action removes the row from storage and
        // from msgList, then posts handler message 6.
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_msg_longclick, null);
        final MyMsgLCDialog myMsgLCDialog = new MyMsgLCDialog(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        myMsgLCDialog.setBackgroundDrawable(new BitmapDrawable());
        myMsgLCDialog.setTouchable(true);
        myMsgLCDialog.setOutsideTouchable(true);
        myMsgLCDialog.setVisibleOrGone(showCopyButton);
        myMsgLCDialog.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = myMsgLCDialog.getContentView().getMeasuredHeight();
        // showAsDropDown places the popup below the anchor, so shifting it up by its own height
        // plus the anchor height puts it above. A 120 px popup on a 40 px anchor gives y = -160.
        int y = -(height + view.getHeight());
        myMsgLCDialog.showAsDropDown(view, 0, y);

        myMsgLCDialog.setOnIDialogOnclickInterfaceListener(new MyMsgLCDialog.IDialogOnclickInterface() {
            @Override
            public void copy() {
                // Copy only closes the popup; long clicks from this fragment pass showCopyButton
                // as false.
                if (myMsgLCDialog.isShowing())
                    myMsgLCDialog.dismiss();
            }

            @Override
            public void delete() {
                if (myMsgLCDialog.isShowing())
                    myMsgLCDialog.dismiss();
                switch (typeDelete) {
                    case DELETE_COMMON_MESSAGE:
                        // Deletes the friend's rows from messages_box, then drops the row at the
                        // captured position. The position was taken when the popup opened, so
                        // msgList must not change in between.
                        SingerChatDBMethod.deleteMsg("messages_box", messageCotent.getFriendId());
                        msgList.remove(position);
                        handler.sendEmptyMessage(6);
                        break;
                    case DELETE_CHANNEL_CHAT_MESSAGE:
                        deleteChannelChatMessage();
                        break;
                }
                L.d(TAG, "delete");
            }

            // Channel rows are deleted by the channel id parsed from the body. The list row is
            // removed only if the helper reports success; otherwise a failure toast is shown.
            private void deleteChannelChatMessage() {
                try {
                    ChannelPushMessageEntity pushMessageEntity = JSON.parseObject(messageCotent.getBody(), ChannelPushMessageEntity.class);
                    MyVioceChannelListEntity.LBEntity channelInfo = pushMessageEntity.getChannelInfo();
                    boolean isDeleteSuccess = ChannelItemMessageHelper.deleteChannelChatMessageByChannelId(channelInfo.getId());
                    if(isDeleteSuccess){
                        msgList.remove(position);
                        handler.sendEmptyMessage(6);
                    }else{
                        ToastUtil.makeText(context,"删除失败！",Toast.LENGTH_LONG).show();
                    }
                    L.i(TAG,"--->>>isDeleteSuccess:"+isDeleteSuccess);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Starts a new loader thread on each call, with no cancellation, so overlapping reloads can
     * run at the same time and the last one to post wins.
     */
    private void initData() {
        if(!isFirst){
            ShowDialog();
        }
        getBDPushMsgThread thread = new getBDPushMsgThread();
        thread.start();
    }

    private void ShowDialog() {
    }

    /**
     * Fills the category fields from each message table: the newest message is the first element
     * of the "all" query and the unread count is the size of the unread query, with null read as
     * none.
     */
    private class getBDPushMsgThread extends Thread {
        @Override
        public void run() {
            super.run();
            L.i(TAG,"---> getView time 6:");

            //悬赏信息
            ArrayList<MyPushMsg> rewardList = RewardMessageDBMethod.queryUnReadMyPushMsgs();
            rewardMsgUnreadNum = rewardList != null ? rewardList.size() : 0;


            //系统消息
            ArrayList<MyPushMsg> sysList = SystemMessageDBMethod.queryAllMyPushMsgs();
            latestSystemMsg = sysList != null && sysList.size() > 0 ? sysList.get(0) : null;
            // Reuses the rewardList variable for the system unread query; the reward count has
            // already been stored above.
            rewardList = SystemMessageDBMethod.queryUnReadMyPushMsgs();
            systemMsgUnreadNum = rewardList != null ? rewardList.size() : 0;
            //推荐消息
            ArrayList<MyPushMsg> tjList = TjMessageDBMethod.queryAllMyPushMsgs();
            latestTjMsg = tjList != null && tjList.size() > 0 ? tjList.get(0) : null;
            ArrayList<MyPushMsg> tjUnRealList =TjMessageDBMethod.queryUnReadMyPushMsgs();
            TjMsgUnreadNum = tjUnRealList != null ? tjUnRealList.size() : 0;

            //动态信息
            ArrayList<MyPushMsg> lkList = TopicDynamicDBMethod.queryAllMyPushMsg();
            if(lkList!=null&&lkList.size()>0){
                latestChannelDynamicMsg=lkList.get(0);
            }else{
                latestChannelDynamicMsg=null;
            }
            ArrayList<MyPushMsg> lkUnRealList =TopicDynamicDBMethod.queryUnReadMyPushMsg();
            channelDynamicMsgUnreadNum = lkUnRealList != null ? lkUnRealList.size() : 0;
            //业务消息

            ArrayList<MyPushMsg> ywUnRealList =TrafficMenagementMessageNotifyDBMethod.queryUnReadMyPushMsgs();
            ArrayList<MyPushMsg> ywList =TrafficMenagementMessageNotifyDBMethod.queryAllMyPushMsgs();
            ywMsgUnreadNum = ywUnRealList != null ? ywUnRealList.size() : 0;
            if(ywList!=null&&ywList.size()>0){
                latestYwMsg=ywList.get(0);
            }else{
                latestYwMsg=null;
            }

            // Loads the chat rows on this thread. Their handler message is posted before
            // QUERYPUSHMESSAGESUCCESS, so the chat list is usually updated first.
            getChatMessage();

            // The friend-request count is read last, just before the category message is posted,
            // so setData sees it with the other fields.
            no_read_request = FriendsDBMethod.getNoReadRequest();
            Message msg = new Message();
            msg.what = QUERYPUSHMESSAGESUCCESS;
            L.i(TAG,"---> getView time 7:");
            handler.sendMessage(msg);
        }
    }
    /**
     * synchronized on the fragment, so the loader thread and main-thread callers don't interleave
     * replacing msgList and appending channel items.
     */
    private synchronized void getChatMessage() {
        msgList = SingerChatDBMethod.getMsgItem("messages_box");
        getVoiceAndVideoLiveMessage();
    }

    private void getVoiceAndVideoLiveMessage() {

        ArrayList<ChatMessageItem> chatMessageItems = ChannelItemMessageHelper.getChannelItemMessageByCache();
        L.i("--->>>chatMessageItems size:"+(chatMessageItems!=null?chatMessageItems.size():"null!"));
        // Channel items are appended after the chat-table rows. If the chat query returns null,
        // they are dropped and the handler hides the chat list.
        if (msgList != null && chatMessageItems != null) {
            msgList.addAll(chatMessageItems);
        }
        // Posted even when nothing was loaded, so the handler can still hide the list or show the
        // placeholder.
        handler.sendEmptyMessage(QUERYFRIENDSMESSAGESUCCESS);
    }

    /**
     * Chat list adapter with two row types: ordinary chats and channel items, told apart by
     * whether the row has a body.
     */
    public class ChatMessageItemAdapter extends BaseAdapter{

        public static final int CUSTOM_TYPE_COMMON_MSG = 0;
        public static final int CUSTOM_TYPE_CHANNEL_MSG = 1;
        public static final int GET_VIEW_TYPE_COUNT = 2;

        List<ChatMessageItem> listData;
        Context context;
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        public ChatMessageItemAdapter(Context context, List<ChatMessageItem> listData) {
            // 按创建时间倒序排列
            for(int i=0;i<listData.size();i++){
                if(listData.get(i)!=null&&listData.get(i).getCreateTime()!=null){
                    for(int j=i+1;j<listData.size();j++){
                        if(listData.get(j)!=null&&listData.get(j).getCreateTime()!=null){
                            if(listData.get(i).getCreateTime().compareTo(listData.get(j).getCreateTime())<0){
                                ChatMessageItem chatMessageItem = listData.get(i);
                               listData.set(i,listData.get(j));
                               listData.set(j,chatMessageItem);
                            }
                        }
                    }
                }
            }
            // Keeps the sorted list itself, not a copy, so removals from msgList show up after
            // notifyDataSetChanged.
            this.listData = listData;
            this.context = context;
        }

        private void testPrint(List<ChatMessageItem> listData) {
            for (ChatMessageItem chatMessageItem:listData) {
                L.i(TAG,"--->>>testPrint chatMessageItem getfriendNick:"+chatMessageItem.getfriendNick()+",time:"+chatMessageItem.getCreateTime());
            }
        }

        @Override
        public int getCount() {
            return listData != null ? listData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public int getViewTypeCount() {
            // Two view types let the ListView hand back only a convertView of the matching layout,
            // so the tag cast in getView matches the holder type.
            return GET_VIEW_TYPE_COUNT;
        }
        @Override
        public int getItemViewType(int position) {
            // Any non-null body, even an empty one, selects the channel layout.
            if (listData != null && listData.get(position).getBody() != null) {
                return CUSTOM_TYPE_CHANNEL_MSG;
            }
            return CUSTOM_TYPE_COMMON_MSG;
        }
        @Override
        public View getView(int position, View view, ViewGroup arg2) {
            CommonChatViewHolder chatViewHolder = null;
            VoiceChannelHolder voiceChannelHolder = null;
            // New rows get their holder from the layout builder for their type; recycled rows get
            // it from the tag. The bind step below uses the one holder that matches.
            if (view == null) {
                int customType = getItemViewType(position);
                switch (customType) {
                    case CUSTOM_TYPE_COMMON_MSG:
                        chatViewHolder = new CommonChatViewHolder();
                        view = initCommonChatConvertView(chatViewHolder);
                        view.setTag(chatViewHolder);
                        break;
                    case CUSTOM_TYPE_CHANNEL_MSG:
                        voiceChannelHolder = new VoiceChannelHolder();
                        view = initVoiceChannelConvertView(voiceChannelHolder);
                        view.setTag(voiceChannelHolder);
                        break;
                }
            } else {
                int customType = getItemViewType(position);
                switch (customType) {
                    case CUSTOM_TYPE_COMMON_MSG:
                        chatViewHolder = (CommonChatViewHolder) view.getTag();
                        break;
                    case CUSTOM_TYPE_CHANNEL_MSG:
                        voiceChannelHolder = (VoiceChannelHolder) view.getTag();
                        break;
                }
            }
            int customType = getItemViewType(position);
            switch (customType) {
                case CUSTOM_TYPE_COMMON_MSG:
                    setCommonChatViewData(chatViewHolder, position);
                    break;
                case CUSTOM_TYPE_CHANNEL_MSG:
                    setVoiceChannelViewData(voiceChannelHolder, position);
                    break;
            }
            return view;
        }

        /**
         * 设置语音频道展示数据
         */
        private void setVoiceChannelViewData(VoiceChannelHolder voiceChannelHolder, int position) {
            ChatMessageItem listDatum = listData.get(position);
            ChannelPushMessageEntity pushMessageEntity = JSON.parseObject(listDatum.getBody(), ChannelPushMessageEntity.class);

            MyVioceChannelListEntity.LBEntity channelInfo = pushMessageEntity.getChannelInfo();
            ChannelMessageInfo messageInfo = pushMessageEntity.getMessageInfo();
            //显示图片
            GlideImageLoaderUtils.squarePandaImageLoader(context, channelInfo.getTb(), voiceChannelHolder.imageView);

            //显示大频道名称
            if(channelInfo.getMc() != null && channelInfo.getMc().length() > 10){
                voiceChannelHolder.bigChannelName.setText(channelInfo.getMc().substring(0,10)+"...");
            }else{
                voiceChannelHolder.bigChannelName.setText(channelInfo.getMc());
            }
            SpannableStringBuilder chatContent = getChatContent(messageInfo,listDatum);
            // getChatContent returns null when the message or nick is empty, which
            // TextUtils.isEmpty treats as empty, so the line is hidden.
            if(TextUtils.isEmpty(chatContent)){
                voiceChannelHolder.chanelIntroduce.setVisibility(View.GONE);
            }else{
                voiceChannelHolder.chanelIntroduce.setText(chatContent);
                voiceChannelHolder.chanelIntroduce.setVisibility(View.VISIBLE);
            }
                showHotBroadCastView(voiceChannelHolder,channelInfo);
            if(!TextUtils.isEmpty(messageInfo.getCreate_ts())){
                voiceChannelHolder.id_channel_chat_time_tv.setText(TimeUtils.convertDateStrToStr(messageInfo.getCreate_ts()));
                voiceChannelHolder.id_channel_chat_time_tv.setVisibility(View.VISIBLE);
            }else{
                voiceChannelHolder.id_channel_chat_time_tv.setVisibility(View.GONE);
            }

            // The new-message marker follows the item's own flag, which is reset when the channel
            // is opened from this list.
            if(listData.get(position).isNewChatMessage()){
                voiceChannelHolder.id_chat_msg_new_notify_tv.setVisibility(View.VISIBLE);
            }else{
                voiceChannelHolder.id_chat_msg_new_notify_tv.setVisibility(View.GONE);
            }
            // Tag codes "1" to "4" map to new, hot, activity and recommended marks; any other code
            // clears the image, so a recycled row keeps no old mark.
            if(channelInfo.getBq().equals("1")){
                voiceChannelHolder.channelMark.setImageResource(R.drawable.mark_new);
            }else if(channelInfo.getBq().equals("2")){
                voiceChannelHolder.channelMark.setImageResource(R.drawable.mark_hot);
            }else if(channelInfo.getBq().equals("3")){
                voiceChannelHolder.channelMark.setImageResource(R.drawable.mark_activity);
            }else if(channelInfo.getBq().equals("4")){
                voiceChannelHolder.channelMark.setImageResource(R.drawable.mark_recommend);
            }else{
                voiceChannelHolder.channelMark.setImageDrawable(null);//标签
            }

        }

        /**
         * 根据@XX和消息拼接显示的消息内容
         */
        private SpannableStringBuilder getChatContent(ChannelMessageInfo messageInfo, ChatMessageItem listDatum) {
            // Builds "nick : message". If the current user is mentioned and the item is still new,
            // "【有人@我】" is put in front and its 6 characters are coloured red.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            String chatMessageContent = messageInfo.getMessage();
            String chatUserData = messageInfo.getUserData().getNick();
            if(TextUtils.isEmpty(chatMessageContent)
                    || TextUtils.isEmpty(chatUserData)){
                return null;
            }
           if(isMentionMy(messageInfo) && listDatum.isNewChatMessage()){
               spannableStringBuilder.append("【有人@我】"+chatUserData+" : "+chatMessageContent);
               spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 0, "【有人@我】".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
           }else{
               spannableStringBuilder.append(chatUserData+" : "+chatMessageContent);
           }
            return spannableStringBuilder;
        }

        /**
         * Compares each mentioned id, written as a decimal string, with the stored user id.
         * Mention 1024 matches a stored "1024" but not "01024", and a null mention list gives
         * false.
         */
        private boolean isMentionMy(ChannelMessageInfo messageInfo) {
            L.i(TAG,"--->>>isMentionMy");
            String myUid = SharedPreferencesUtil.getString("PREF_USER_ID");
            ArrayList<Integer> mentionUserList = messageInfo.getMentionUsers();
            if(mentionUserList != null){
                for (Integer mention : mentionUserList) {
                    L.i(TAG,"--->>>mention:"+mention+",myUid:"+myUid);
                    if(String.valueOf(mention).equals(myUid)){
                        return true;
                    }
                }
            }
            return false;
        }

        //直播类型的频道显示直播图标
        private void showHotBroadCastView(VoiceChannelHolder viewHolder,MyVioceChannelListEntity.LBEntity channelInfo){
            channelInfo.getIs_official();
            String room_type = channelInfo.getRoom_type();
            channelInfo.getIs_hot();
            // Only room_type "1" shows the live icon; an empty or other value hides it.
            if(!TextUtils.isEmpty(room_type) && room_type.equals("1")){
                viewHolder.image_channel_live.setVisibility(View.VISIBLE);
            }else{
                viewHolder.image_channel_live.setVisibility(View.GONE);
            }

        }

        /**
         *  设置普通聊天消息展示数据
         */
        private void setCommonChatViewData(CommonChatViewHolder holder, int position) {

            final ChatMessageItem info = listData.get(position);

            // Group rows also get a blue background behind the round avatar; both kinds load the
            // avatar through Glide and hide the speaking icon.
            if (info.getIsGroup()==1) {
                holder.userImage.setBackgroundColor(Color.parseColor("#1577d0"));
                GlideImageLoaderUtils.circlePandaImageLoader(context, info.getfriendHeadUrl(), holder.userImage);
                holder.speakStatuImage.setVisibility(View.GONE);
            }else {
                GlideImageLoaderUtils.circlePandaImageLoader(context, info.getfriendHeadUrl(), holder.userImage);
                holder.speakStatuImage.setVisibility(View.GONE);
            }

            holder.showUserName.setText(info.getfriendNick());

            String msg="";
            // Type 0 shows the text itself, while types 1 to 4 show a fixed label for voice,
            // video, file or image; any other type shows nothing.
            switch (info.getType()) {
                case 0:
                    msg=info.getContent();
                    Log.e(TAG, "htmk-==info.getContent()="+info.getContent());
                    break;
                case 1:
                    msg="语音";
                    break;
                case 2:
                    msg="视频";
                    break;
                case 3:
                    msg="文件";
                    break;
                case 4:
                    msg="图片";
                    break;
            }
            holder.content.setText(msg);
            L.d(TAG, "content："+msg);
            int state=info.getState();
           String mysinauid= SharedPreferencesUtil.getString("WEIBO_PHONE");
            int my_id=0;
            if(!TextUtils.isEmpty(mysinauid)){
                my_id=Integer.parseInt(mysinauid);
            }
            // The failure icon appears only for the user's own messages with state 0. The user's
            // id is the "WEIBO_PHONE" preference parsed as an int, and 0 when that is empty.
            if (state==0&&my_id==info.getFrom_uid()) {
                holder.send_message_fail_pic.setVisibility(View.VISIBLE);
            }else {
                holder.send_message_fail_pic.setVisibility(View.GONE);
            }
            L.i(TAG, "--->>>info.getNewMsgCount():" + info.getNewMsgCount());
            // Counts above 0 show the badge; 0 or below hides it.
            if (info.getNewMsgCount() > 0) {
                holder.chatMessageNum.setText(String.valueOf(info.getNewMsgCount()));
                holder.chatMessageNum.setVisibility(View.VISIBLE);
            } else
                holder.chatMessageNum.setVisibility(View.GONE);

            // Same day shows "HH:mm", the previous day of the same month shows "昨天", the same year
            // shows "MM-dd", and older shows the full date. A message from 23:50 on a month's last
            // day, seen the next morning, falls under "MM-dd" because the months differ. A parse
            // failure leaves the time blank.
            String dateTime = "";
            Date now = new Date(System.currentTimeMillis());
            try {
                if(info.getCreateTime() != null && !info.getCreateTime().equals("")){
                    Date date = formatter.parse(info.getCreateTime());
                    if (date.getYear() == now.getYear() && date.getMonth() == now.getMonth() && now.getDate() == date.getDate()) {
                        dateTime = new SimpleDateFormat("HH:mm").format(date);
                    } else if (date.getYear() == now.getYear() && date.getMonth() == now.getMonth() && now.getDate() - date.getDate() == 1) {
                        dateTime = "昨天";
                    } else if (date.getYear() == now.getYear()) {
                        dateTime = new SimpleDateFormat("MM-dd").format(date);
                    } else {
                        dateTime = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            holder.time.setText(dateTime);
            // Set again on each bind, so a recycled avatar opens the profile of the row it now
            // shows, passing the friend id as a string and isChannel 0.
            holder.userImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,MyInformationActivity.class);
                    intent.putExtra("user_id", info.getFriendId()+"");
                    intent.putExtra("isChannel", 0);
                    startActivity(intent);
                }
            });

        }

        /**
         *  初始化语音频道View
         */
        private View initVoiceChannelConvertView(VoiceChannelHolder voiceChannelHolder) {
            View converView = LayoutInflater.from(context).inflate(R.layout.item_together_channel_chat_msg , null);
            voiceChannelHolder.imageView = (ImageView) converView.findViewById(R.id.item_iv_head_huati);

            //大频道名称
            voiceChannelHolder.bigChannelName = (TextView) converView.findViewById(R.id.tv_channel_big_name1);

            //大频道介绍
            voiceChannelHolder.chanelIntroduce = (TextView) converView.findViewById(R.id.tv_channel_introduce1);

            //广播认证
            voiceChannelHolder.authentication = (ImageView) converView.findViewById(R.id.authentication);
            //直播频道
            voiceChannelHolder.image_channel_live = (ImageView) converView.findViewById(R.id.image_channel_live);
            //显示聊天时间
            voiceChannelHolder.id_channel_chat_time_tv = (TextView) converView.findViewById(R.id.id_channel_chat_time_tv);
            //新消息提示
            voiceChannelHolder.id_chat_msg_new_notify_tv = (TextView) converView.findViewById(R.id.id_chat_msg_new_notify_tv);
            //标签
            voiceChannelHolder.channelMark =(ImageView)converView.findViewById(R.id.iv_huati_channel_recommend);
            return  converView;
        }

        /**
         *  初始化普通聊天消息View
         */
        private View initCommonChatConvertView(CommonChatViewHolder chatViewHolder) {
            View view;
            view = LayoutInflater.from(context).inflate(R.layout.chat_message_list_item, null);
            chatViewHolder.userImage = (CircleImageView) view.findViewById(R.id.userImage);
            chatViewHolder.showUserName = (TextView) view.findViewById(R.id.showUserName);
            chatViewHolder.content = (TextView) view.findViewById(R.id.content);
            chatViewHolder.time = (TextView) view.findViewById(R.id.time);
            chatViewHolder.chatMessageNum = (TextView) view.findViewById(R.id.chat_message_num);
            chatViewHolder.speakStatuImage = (ImageView) view.findViewById(R.id.speakingImage);
            chatViewHolder.send_message_fail_pic = (ImageView) view.findViewById(R.id.send_message_fail_pic);
            view.setTag(chatViewHolder);
            return view;
        }
    }
    /**
     * View cache for ordinary chat rows, kept as a row's tag and read back when the row is
     * recycled.
     */
    class CommonChatViewHolder {
        CircleImageView userImage;
        TextView showUserName;
        TextView content;
        TextView time;
        TextView chatMessageNum;
        ImageView speakStatuImage;
        ImageView send_message_fail_pic;

    }

    /**
     * View cache for channel chat rows, set and read through the row tag like the chat holder.
     */
    class VoiceChannelHolder {
        ImageView imageView;
        TextView bigChannelName;//大频道名称
        TextView chanelIntroduce;//大频道介绍
        ImageView authentication;//电台认证
        ImageView image_channel_live;//是否直播
        TextView id_channel_chat_time_tv;//聊天时间
        TextView id_chat_msg_new_notify_tv;//至少有一条新消息
        ImageView channelMark;//标签图片
    }

    /**
     * Holder for category rows; getView fills it for the row it just inflated.
     */
    private class ViewHolder {

        private ImageView new_msg_center_iv;
        private TextView new_msg_center_title_tv;
        private TextView new_msg_center_time_tv;
        private TextView new_msg_center_content_tv;
        private TextView new_msg_center_msg_number_tv;
    }

    @Override
    public void onResume() {
        super.onResume();
        L.i(TAG,"---> getView time 4:");
        // Reloads 100 ms after each resume through the handler. isFirst becomes true after the
        // first run, so ShowDialog is called only on the first reload.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
                isFirst=true;
            }
        },100);
        L.i(TAG,"---> getView time 5:");
    }
    @Override
    public void onStart() {
        // The flag is true between onStart and onStop, while this fragment is started.
        Config.MESSAGEFRAGMENTFLAG = true;
        super.onStart();
    }
    @Override
    public void onStop() {
        Config.MESSAGEFRAGMENTFLAG = false;
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


    }
    @Override
    public void onDestroy() {
        // Unregisters the base-class receivers, then this fragment's receiver, using the same
        // context it was registered with in onCreateView.
        super.onDestroy();
        unregisterMessageChangeReceiver();
        unregisterNetWorkChange();
        if(receiver != null){
            context.unregisterReceiver(receiver);
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id is used as an index into als because getItemId returns the position. Each title
        // opens its category screen, and friend verification opens ChatRequestActivity with
        // request 1 so onActivityResult reloads.
        String title = als.get((int)id).getTitle();
        if (title.equals("动态消息")) {
            //动态消息
            startActivity(context,true, ChannelDynamicContentActivity.class);
        } else if (title.equals("系统消息")) {
            startActivity(context,true, SystenMsgActiviaty.class);
        } else if (title.equals("推荐消息")) {
            startActivity(context,true,RecommendActivity.class);
        } else if (title.equals("业务消息")) {
            startActivity(context,true, TrafficManagementNotifyActivity.class);
        }else if (title.equals("悬赏提示")) {
            startActivity(context,true, RewardMsgActiviaty.class);
        }else if (title.equals("好友验证")) {

            Intent intentt = new Intent(context, ChatRequestActivity.class);
            Bundle bundlee = new Bundle();

            intentt.putExtras(bundlee);
            startActivityForResult(intentt, 1);
            ((Activity)context).overridePendingTransition(R.anim.in_from_right,R.anim.remain);
        }
    }
    /**
     * With more than one comma-separated id, keeps only the ids that queryIsExistBDMsg reports as
     * absent, joins them with commas and stores them in newIds. "5,7,9" with 7 already stored
     * gives "5,9". A single id is returned unchanged without a database check, and any exception,
     * such as null input, returns "".
     */
    public static String getNewIds(String ids){
        try {
            StringBuffer sb=new StringBuffer();
            String str[]=ids.split(",");
            Log.d(TAG, "-->ids.length:"+str.length+"--->content:"+str[0]);
            if(str.length>1){

                for(int i=0;i<str.length;i++){
                    if(!DBHelperMethod.queryIsExistBDMsg(str[i])){
                        sb.append(str[i]+",");
                    }
                }
                newIds=sb.toString();
                if(!TextUtils.isEmpty(newIds)&&newIds.length()>0){
                    // Drops the trailing comma that the loop adds after the last kept id; if no id
                    // is kept, newIds stays "".
                    newIds = newIds.substring(0, newIds.length()-1);
                }
                ids = newIds;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return ids;
    }
}
