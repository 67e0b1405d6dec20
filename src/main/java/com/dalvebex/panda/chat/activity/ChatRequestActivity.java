/*
 * Shows the friend requests stored in the local database, one row each, with a status button whose
 * label and action depend on the request state. AsyncDataContacts reads the list on a worker
 * thread each time the activity starts, and again when a broadcast reports an agree, delete or
 * friend-agreed event. The new list replaces list_new on the main thread, and setAdapter then
 * refreshes the ListView. Long-pressing a row opens a popup whose delete asks SingleChat to remove
 * the request and shows a loading dialog; the handler cancels that dialog once the matching
 * broadcast arrives. The receiver registered in onCreate stays registered until onDestroy.
 */
package com.dalvebex.panda.chat.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerel.chat.SingleChat;
import com.jallerel.chat.data.FriendInfo;
import com.jallerel.talkback.view.CircleImageView;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.AjaxBaseActivity;
import com.dalvebex.panda.MyInformationActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.chat.Value;
import com.dalvebex.panda.chat.utils.ChatUtil;
import com.dalvebex.panda.chat.utils.RequestFriendInfo;
import com.dalvebex.panda.database.FriendsDBMethod;
import com.dalvebex.panda.utils.FriendsDialog;
import com.dalvebex.panda.utils.JumpActivityMethod;
import com.dalvebex.panda.utils.MyMsgLCDialog;

import java.util.ArrayList;

/**
 * 新朋友好友请求页面
 *
 */
// 邀请信息
public class ChatRequestActivity extends AjaxBaseActivity implements
        AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

    /**
     * The activity itself, set in onCreate and used by the adapter and the dialogs for inflating
     * and starting screens.
     */
    private Context context;

    private ImageButton navigation_back;

    private ListView new_friends_listview;
    private NewFriendAdapter adapter;

    /**
     * Null until the first load's onPostExecute assigns it; each later load replaces it whole,
     * while refersh and onMessageDeleteClick edit it in place.
     */
    private ArrayList<RequestFriendInfo> list_new;

    private Dialog dialog;

    /**
     * 好友请求超时
     */
    protected static final int REQUEST_FRIEND_TIMEOUT = 1;
    /**
     * 同意好友请求成功
     */
    protected static final int AGREE_FRIEND_SUC = 0;
    /**
     * 删除好友请求
     */
    protected static final int DELETE_NEW_FRIEND_REQUEST = 2;

    /**
     * The handler cancels mdialog for this value and then falls into the next case, so dialog is
     * closed as well.
     */
    protected static final int FRIEND_AGREE = 3;
    /**
     * Row position of the last long-press, written by onItemLongClick and read by refersh.
     */
    int INDEX = 0;
    /**
     * Loading dialog shown by the popup's delete action; each of the four named handler cases
     * cancels it when non-null.
     */
    Dialog mdialog;
    Dialog progressDialog;

    private String Tag = "NewFriendActivity";

    /**
     * Runs on the main thread; comsCountReceiver sends it one message per broadcast, and each case
     * closes the loading dialog before giving any feedback.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AGREE_FRIEND_SUC:
                    if (mdialog != null) {
                        mdialog.cancel();
                    }
                    break;
                case REQUEST_FRIEND_TIMEOUT:
                    if (mdialog != null) {
                        mdialog.cancel();
                    }
                    // A timed-out request is not reloaded here; the row is only dropped when the
                    // user confirms this dialog.
                    showTimeOutDialog();
                    break;
                case DELETE_NEW_FRIEND_REQUEST:
                    if (mdialog != null) {
                        mdialog.cancel();
                    }
                    ToastUtil.makeText(getApplicationContext(), "删除成功",
                            Toast.LENGTH_SHORT).show();
                    break;
                case FRIEND_AGREE:
                    if (mdialog != null) {
                        mdialog.cancel();
                    }
                    // fall through
                case 9:
                    if (dialog != null) {
                        dialog.cancel();
                    }
                    break;
                default:
                    break;
            }

        }

    };

    @Override
    protected void onStart() {
        super.onStart();
        // 刷新好友请求数据
        AsyncDataContacts contacts = new AsyncDataContacts();
        AsyncTaskUtils.executeOnExecutor(contacts);
    }

    /**
     * loaded carries the list from the worker thread to onPostExecute; the returned string is just
     * the list size as text.
     */
    private class AsyncDataContacts extends AsyncTask<String, Void, String> {

        private ArrayList<RequestFriendInfo> loaded;

        @Override
        protected String doInBackground(String... params) {
            // 读取好友请求列表
            loaded = FriendsDBMethod.readFriendRequestList();

            FriendsDBMethod.writeFriendFlag();
            return loaded.size() + "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Assigning on the main thread means the adapter never sees the field change while the
            // list is being drawn.
            list_new = loaded;
            setAdapter();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend);
        context = this;
        findView();
        registerListener();

        // Only broadcasts whose action is exactly this string reach comsCountReceiver.
        IntentFilter intentFilter = new IntentFilter(
                "com.dalvebex.panda.chat.MyChatListener" + ".chat_msg_reciever");
        // Registered for the activity's whole life, so broadcasts are handled even while it is
        // stopped; onDestroy unregisters it.
        registerReceiver(comsCountReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 显示好友已过期提示框
     */
    private void showTimeOutDialog() {
        // Builds a dialog with only a confirm button; confirming removes the long-pressed row
        // through refersh.
        NoCancleButtonDialogEntify entify = new NoCancleButtonDialogEntify();
        entify.setTitleStr("提示");
        entify.setContentStr("好友已过期");
        entify.setContext(context);
        entify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
                refersh();

            }

            @Override
            public void cancelClick() {

            }
        });
        AbsCommonDialog dialog = new NoCancleButtonDialogFactory(entify).createDialog();
        dialog.show();
    }

    /**
     * Removes the row at INDEX and redraws; for example, after a long-press on row 3,
     * list_new.remove(3) runs, while an INDEX of 0 leaves the list unchanged.
     */
    private void refersh() {
        if (INDEX > 0) {
            list_new.remove(INDEX);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        super.initView();
        hideToolButton();
        showBackButton();
        navigation_back = (ImageButton) findViewById(R.id.navigation_back);
        navigation_back.setBackgroundResource(R.drawable.ic_title_icon_back_new);
        setTitle("邀请消息");
        showMsgDeleteBtn();

    }

    /**
     * The first call creates the adapter. Later reloads only notify it, because list_new has
     * already been replaced on the main thread when the background load finishes.
     */
    private void setAdapter() {

        if (adapter == null) {
            adapter = new NewFriendAdapter();
            new_friends_listview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Runs on every load; setting the same listeners again just replaces them.
        new_friends_listview.setOnItemLongClickListener(this);
        new_friends_listview.setOnItemClickListener(this);
    }

    /**
     * The empty view is added to the ListView's parent and registered with setEmptyView, so the
     * ListView swaps to the "no new invitations" text whenever the adapter count is 0.
     */
    private void findView() {
        new_friends_listview = (ListView) findViewById(R.id.new_friends_listview);
        View view = LayoutInflater.from(ChatRequestActivity.this).inflate(
                R.layout.cj_empty_view, null);
        ((TextView) view.findViewById(R.id.empty_text)).setText("您暂时没有新的好友邀请");
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Starts hidden; setEmptyView toggles its visibility from the adapter count.
        view.setVisibility(View.GONE);
        ((ViewGroup) new_friends_listview.getParent()).addView(view);
        new_friends_listview.setEmptyView(view);
    }

    private void registerListener() {
        navigation_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onReload(View v) {
    }

    /**
     * Reads list_new on every call rather than keeping a copy, so replacing the field and calling
     * notifyDataSetChanged is enough to show new data.
     */
    private class NewFriendAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list_new.size();
        }

        @Override
        public Object getItem(int position) {
            return list_new.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The friend uid doubles as the row id; onItemClick casts it to int and uses it as the
            // chat target.
            return list_new.get(position).getFriend_uid();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Rows are recycled, so a reused view keeps the listeners, text and background set for
            // its previous row until the branches below overwrite them.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.chat_request_item,
                        null);
                holder = new ViewHolder();
                holder.new_friend_iv_head = (CircleImageView) convertView
                        .findViewById(R.id.new_friend_iv_head);
                holder.new_friend_tv_name = (TextView) convertView
                        .findViewById(R.id.new_friend_tv_name);
                holder.new_friend_iv_receiver = (TextView) convertView
                        .findViewById(R.id.new_friend_iv_receiver);
                holder.tv_content = (TextView) convertView
                        .findViewById(R.id.tv_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final RequestFriendInfo info = list_new.get(position);
            String headString = info.getHead_url();
            GlideImageLoaderUtils.circlePandaImageLoader(
                    ChatRequestActivity.this.context, headString,
                    holder.new_friend_iv_head);


            holder.tv_content.setText(info.getRequest_message());

            final String showName = getShowName(info);
            holder.new_friend_tv_name.setText(showName);

            holder.new_friend_iv_receiver.setVisibility(View.VISIBLE);
            // Tapping the avatar opens the requester's profile, passing the uid as a string and
            // isChannel as 0.
            holder.new_friend_iv_head.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ChatRequestActivity.this,
                            MyInformationActivity.class);
                    intent.putExtra("user_id", String.valueOf(info.getFriend_uid()));
                    intent.putExtra("isChannel", 0);
                    context.startActivity(intent);
                }
            });
            // State 2 gets a clickable reply button that opens the reply screen; states 0 and 1
            // show grey status text with the click listener cleared, and state 1 also drops the
            // button background.
            if (info.getRequest() == 2) {
                holder.new_friend_iv_receiver
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                JumpActivityMethod.startReplyActivity(ChatRequestActivity.this,
                                        info.getFriend_uid(), info.getNick());
                            }
                        });
                holder.new_friend_iv_receiver.setText("回复");
                holder.new_friend_iv_receiver.setTextColor(getResources().getColor(R.color.chat_btn_gray_color));
                holder.new_friend_iv_receiver
                        .setBackgroundResource(R.drawable.greetandchat_bg);
            } else if (info.getRequest() == 0) {
                holder.new_friend_iv_receiver.setOnClickListener(null);
                holder.new_friend_iv_receiver.setText("等待回复");
                holder.new_friend_iv_receiver
                        .setTextColor(Color.parseColor("#D1D1D1"));
            } else if (info.getRequest() == 1) {
                holder.new_friend_iv_receiver.setOnClickListener(null);
                holder.new_friend_iv_receiver.setText("已接受");
                holder.new_friend_iv_receiver
                        .setTextColor(Color.parseColor("#D1D1D1"));
                holder.new_friend_iv_receiver
                        .setBackground(null);
            }
            return convertView;
        }

    }

    private class ViewHolder {
        CircleImageView new_friend_iv_head;
        TextView new_friend_tv_name;
        TextView new_friend_iv_receiver;
        TextView tv_content;
    }

    /**
     * 更新ui交互
     */
    BroadcastReceiver comsCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The event kind arrives as a serializable enum extra under the key "type".
            Value.RECIEVER_TYPE type = (Value.RECIEVER_TYPE) intent
                    .getSerializableExtra("type");
            Log.i("infos", "  type       >>  " + type);

            // Any open dialog is closed first, whatever the event type.
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            Message msg = new Message();
            // An AsyncTask can execute only once, so a new loader is created for each broadcast.
            AsyncDataContacts contacts = new AsyncDataContacts();
            if (type == Value.RECIEVER_TYPE.AGREE_FRIEND_SUC) {// 同意好友成功
                AsyncTaskUtils.executeOnExecutor(contacts);
                msg.what = AGREE_FRIEND_SUC;
            } else if (type == Value.RECIEVER_TYPE.REQUEST_FRIEND_TIMEOUT) {// 好友请求超时
                // No reload for a timeout; the handler shows the expiry dialog, and the row is
                // removed only when the user confirms it.
                msg.what = REQUEST_FRIEND_TIMEOUT;
            } else if (type == Value.RECIEVER_TYPE.DELETE_NEW_FRIEND_REQUEST_SUC) {// 删除新的朋友成功
                AsyncTaskUtils.executeOnExecutor(contacts);
                msg.what = DELETE_NEW_FRIEND_REQUEST;
            } else if (type == Value.RECIEVER_TYPE.FRIEND_AGREE) {//好友已同意
                msg.what = FRIEND_AGREE;
                AsyncTaskUtils.executeOnExecutor(contacts);
            }
            // Routing through the handler queues the dialog and toast work behind the current
            // main-thread message instead of running it inside onReceive.
            handler.sendMessage(msg);
        }
    };

    /**
     * Falls back from nick_mark to nick to friend_name and returns "" when all three are null or
     * empty; for example, nick_mark "" and nick "abc" give "abc".
     */
    private String getShowName(FriendInfo info) {
        String showName = "";
        showName = info.getNick_mark();
        if (showName == null || showName.equals("")) {
            showName = info.getNick();
            if (showName == null || showName.equals("")) {
                showName = info.getFriend_name();
                if (showName == null || showName.equals("")) {
                    showName = "";
                }
            }
        }
        return showName;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(comsCountReceiver);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        String userName = ((TextView) view.findViewById(R.id.new_friend_tv_name))
                .getText().toString();
        // Remembered so that refersh can remove this row if the request later turns out to have
        // expired.
        INDEX = position;
        // The popup is anchored to the row's name view, and the row's RequestFriendInfo supplies
        // the uid for deletion.
        setLongClickDialog(context, view.findViewById(R.id.new_friend_tv_name), list_new.get(position));
        return true;
    }

    public void setLongClickDialog(final Context context, View view,
                                   final RequestFriendInfo info) {
        View viewLongClick = LayoutInflater.from(context).inflate(
                R.layout.dialog_msg_longclick, null);
        final MyMsgLCDialog myMsgLCDialog = new MyMsgLCDialog(viewLongClick,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        myMsgLCDialog.setBackgroundDrawable(new BitmapDrawable());
        myMsgLCDialog.setTouchable(true);
        myMsgLCDialog.setOutsideTouchable(true);
        myMsgLCDialog.setVisibleOrGone(false);

        // measure(0, 0) measures with UNSPECIFIED in both directions, giving the popup's natural
        // height; a y offset of -(popup + anchor height) lifts it above the name. For example,
        // with a 120px popup and a 40px name, the offset is -160, so the popup's top sits 120px
        // above the name's top and its bottom meets that top.
        myMsgLCDialog.getContentView().measure(0, 0);
        int viewLongClickHeight = myMsgLCDialog.getContentView()
                .getMeasuredHeight();
        int viewHeight = view.getHeight();

        myMsgLCDialog
                .showAsDropDown(view, 0, -(viewLongClickHeight + viewHeight));

        myMsgLCDialog
                .setOnIDialogOnclickInterfaceListener(new MyMsgLCDialog.IDialogOnclickInterface() {

                    @Override
                    public void delete() {
                        if (myMsgLCDialog.isShowing()) {
                            myMsgLCDialog.dismiss();
                        }
                        // The list is reloaded only when the DELETE_NEW_FRIEND_REQUEST_SUC
                        // broadcast arrives; the notify below redraws the data unchanged.
                        SingleChat.getSingleChat().deleteFriendRequest(
                                info.getFriend_uid());
                        mdialog = FriendsDialog.createLoadingDialog(ChatRequestActivity.this.context,
                                "正在删除邀请记录……");
                        mdialog.show();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void copy() {
                        if (myMsgLCDialog.isShowing()) {
                            myMsgLCDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Same fallback order as getShowName, but if all three names are null or empty, nick_name
        // keeps the original nick_mark value, which may be null.
        String nick_name = list_new.get(position).getNick_mark();
        if (nick_name == null || nick_name.equals("")) {
            String nick = list_new.get(position).getNick();
            if (nick == null || nick.equals("")) {
                nick = list_new.get(position).getFriend_name();
                if (nick != null && !nick.equals("")) {
                    nick_name = nick;
                }
            } else {
                nick_name = nick;
            }
        }

        // Only states 0 and 1 open a chat; state-2 rows are handled through their reply button. id
        // is the friend uid from getItemId.
        if (list_new.get(position).getRequest() == 1 || list_new.get(position).getRequest() == 0)
            ChatUtil.jumpToSingleChatActivity(ChatRequestActivity.this, (int) id, nick_name);
    }

    /**
     * Deletes every request from the database on the calling thread, then clears the list in
     * memory; a null or empty list only shows a toast. A non-null list_new means setAdapter has
     * already run, so adapter is set.
     */
    @Override
    protected void onMessageDeleteClick() {
        super.onMessageDeleteClick();
        if (list_new == null || list_new.size() == 0) {
            String noFansHint = context.getResources().getString(
                    R.string.str_msg_empty);
            ToastUtil.makeText(context, noFansHint, Toast.LENGTH_LONG).show();
            return;
        }
        FriendsDBMethod.deleteAllFriendRequestMsg();
        list_new.clear();
        adapter.notifyDataSetChanged();
    }

}
