/*
 * Shows the user's friend list from the local friends database, with two fixed header rows ahead
 * of the friends: position 0 opens new friend requests and position 1 opens phone contacts once
 * READ_CONTACTS is granted. A side letter bar jumps to friends by initial. AsyncDataContacts loads
 * the friends and the unread request count off the main thread, then rebuilds the adapter and the
 * row listeners; it reruns after any activity result and whenever the chat broadcast reports a
 * friend or request change. When no friends exist, the handler switches to an add-friend layout
 * and fetches nearby people from the server into a second list. The floating letter overlay and
 * the receiver are set up in onCreateView and must be removed in onDestroyView.
 */
package com.dalvebex.panda.slidingmean.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallerel.chat.SingleChat;
import com.jallerel.chat.data.FriendInfo;
import com.dj.zigonglanternfestival.dialog.ToastDialog;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dalvebex.panda.AddFriendActivity;
import com.dalvebex.panda.CommunicationPopWindow;
import com.dalvebex.panda.R;
import com.dalvebex.panda.TelePhoneContactsActivityReconsitution;
import com.dalvebex.panda.adapter.ContactsItemAdapter;
import com.dalvebex.panda.adapter.NearbyAdapter;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.chat.Value;
import com.dalvebex.panda.chat.activity.NewFriendRequestActivity;
import com.dalvebex.panda.chat.utils.ChatUtil;
import com.dalvebex.panda.city.CityModel;
import com.dalvebex.panda.city.MyLetterListView;
import com.dalvebex.panda.database.FriendsDBMethod;
import com.dalvebex.panda.info.NearbyPersonInfo;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.MyMsgLCDialog;
import com.dalvebex.panda.utils.Utils;
import com.yb.permissionlib.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ContactsFragment extends BaseFragment implements View.OnClickListener {

    protected static final String TAG = ContactsFragment.class.getCanonicalName();
    /**
     * 覆盖物呈现的线程
     */
    private OverlayThread overlayThread;
    /**
     * 手机联系人
     */
    private TextView tv_add_phone_contacts;
    /**添加QQ好友
     *
     */
    private TextView tv_add_qq_friend;
    /**
     * 搜索layout
     */
    private LinearLayout search_layout;
    /**
     * 搜索按钮
     */
    private Button search_add;
    /**
     * 附近的人列表
     */
    private ListView mlist;
    /**显示搜索的手机号码 */
    private TextView search_phone_num;

    private RelativeLayout relative_have_no_friends;

    /**
     * 有好友时显示的布局
     */
    private RelativeLayout relative_have_friends;
    private Context mCtx;



    /**
     * Unread friend request count, written by the background load and handed to the adapter
     * together with the list.
     */
    private int no_read_quest;
    /**
     * Friends read on the background thread and read back in onPostExecute; an empty list sends
     * the fragment down the no-friends path.
     */
    private ArrayList<FriendInfo> list;
    ContactsItemAdapter adapter;

    private   ListView contacts_listview;






    /** 加载字母条 */
    private MyLetterListView cityLetterListView;
    private ArrayList<CityModel> mCityNames;
    /** 屏幕中间显示字母的文本 */
    private TextView overlay;

    /**
     * Kept so onDestroyView can remove the overlay window that initOverlay added.
     */
    private WindowManager windowManager;

    /**
     * Time of the last accepted invite share, used to ignore repeat taps within 1000 ms.
     */
    long time_down = 0L;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AsyncTaskUtils.executeOnExecutor( new AsyncDataContacts());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // mCtx must be set before initOverlay and initView, and the views must exist before
        // registerListener uses them.
        mCtx = getActivity();
        initOverlay();
        View mContactsView = initView(inflater, container);
        registerListener();
        setRightIVGone();
        setChannelCreateVisible();
        // add_channel_ll comes from BaseFragment; its clicks reach onClick, which opens the
        // communication popup.
        add_channel_ll.setOnClickListener(this);

        // The letter bar listener posts and removes this runnable, so it must exist before the
        // user can touch the bar.
        overlayThread = new OverlayThread();
        AsyncTaskUtils.executeOnExecutor( new AsyncDataContacts());

        // The same action string is compared again in contactsReceiver, so the two must change
        // together.
        IntentFilter intentFilter = new IntentFilter(
                "com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever");
        // Registered on the activity context and unregistered in onDestroyView, so reloads only
        // happen while the view exists.
        mCtx.registerReceiver(contactsReceiver, intentFilter);
        return mContactsView;
    }


    /**
     * Asks for READ_CONTACTS. On grant it opens the phone contacts screen with request code 2, and
     * the result triggers a reload. If onClickAsker reports false, the method calls itself and
     * asks again.
     */
    private void requestPermission() {
        PermissionUtils.requestPermission(new RxPermissions(getActivity()), mCtx, new PermissionUtils.OnPermissionListener() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(mCtx, TelePhoneContactsActivityReconsitution.class);
                Bundle data = new Bundle();
                intent.putExtras(data);
                startActivityForResult(intent, 2);
            }

            @Override
            public void onClickAsker(boolean mark) {
                if (!mark){
                    requestPermission();
                }
            }

            @Override
            public void onCloseDialog() {
            }
        }, Manifest.permission.READ_CONTACTS);
    }

    /**
     * 点击好友跳转到其他界面
     * @param lv
     * @param position
     */
    private void ClickFriendJumpToOtherActivity(AdapterView<?> lv, int position) {
        if (position == 0){
            Intent intent = new Intent(mCtx, NewFriendRequestActivity.class);
            Bundle data = new Bundle();
            intent.putExtras(data);
            // Uses request code 1; on return, onActivityResult reloads the list so accepted or
            // removed requests show.
            startActivityForResult(intent, 1);
        }else if (position == 1){
            requestPermission();
        }
        else{
            CityModel cityModel = (CityModel) lv.getItemAtPosition(position);
            if (cityModel != null && cityModel.getCtype() == 0) {
                ChatUtil.jumpToSingleChatActivity(
                        mCtx,
                        cityModel.getFriendUid(),
                        cityModel.getCityName());
            }
        }
    }



    /**
     * Looks up every view once. Other methods use these fields without null checks, so this must
     * run before registerListener and before any load finishes.
     */
    private View initView(LayoutInflater inflater, ViewGroup container) {
        View mContactsView = super.inflater(inflater,
                R.layout.activity_contacts, container, false);
        phoneNum = (TextView) mContactsView.findViewById(R.id.phoneNum);
        tv_add_phone_contacts = (TextView)mContactsView.findViewById(R.id.tv_add_phone_contacts);
        tv_add_qq_friend= (TextView)mContactsView.findViewById(R.id.tv_add_qq_friend);
        search_layout = (LinearLayout) mContactsView
                .findViewById(R.id.search_layout);
        search_add = (Button) mContactsView.findViewById(R.id.search_add);
        mlist = (ListView) mContactsView.findViewById(R.id.mlist);

        search_phone_num = (TextView) mContactsView
                .findViewById(R.id.search_phone_num);

        relative_have_friends = (RelativeLayout) mContactsView.findViewById(R.id.relative_have_friends);
        contacts_listview = (ListView) mContactsView.findViewById(R.id.contacts_listview);
        cityLetterListView = (MyLetterListView) mContactsView.findViewById(R.id.cityLetterListView);
        search_add_friend = (LinearLayout) mContactsView.findViewById(R.id.search_add_friend);
        loading_rl = (RelativeLayout)mContactsView.findViewById(R.id.trafficmeasures_view);
        dl_loading_iv = (ImageView)mContactsView.findViewById(R.id.dl_loading_iv);
        // The cast on the next line relies on this resource being an AnimationDrawable.
        dl_loading_iv.setImageResource(R.drawable.trafficmeasures_loading);
        final AnimationDrawable animationDrawable = (AnimationDrawable) dl_loading_iv.getDrawable();
        // start() is posted to the view's queue so it runs after onCreateView returns and the view
        // is attached, rather than during inflation.
        dl_loading_iv.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });

        return mContactsView;
    }

    private TextView phoneNum;



    private void registerListener() {
        // Non-empty text shows the search row, echoes the typed number into it and hides the +
        // button. Clearing the text hides the row and blanks the echo.
        phoneNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!TextUtils.isEmpty(s) && s.length() > 0) {
                    search_layout.setVisibility(View.VISIBLE);
                    search_add.setVisibility(View.GONE);//将+号按钮隐藏
                    search_phone_num.setText(s.toString());//显示输入的手机号码
                    // Each keystroke sets a new listener that replaces the previous one; a tap
                    // only shows a searching toast.
                    search_layout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ToastUtil.makeText(context, "正在搜索...", Toast.LENGTH_SHORT).show();
                        }
                    });

                } else {
                    search_layout.setVisibility(View.GONE);
                    search_phone_num.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_add_phone_contacts.setOnClickListener(this);
        tv_add_qq_friend.setOnClickListener(this);


        // Letter bar touches scroll the list and drive the overlay through LetterListViewListener.
        cityLetterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
    }

    /**
     * 初始化屏幕中间的字母浮层
     */
    private void initOverlay() {
        // The overlay is added as its own application window with FLAG_NOT_FOCUSABLE and
        // FLAG_NOT_TOUCHABLE, so it floats over the screen without taking focus or touches. It
        // starts invisible and is shown only while sliding.
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        overlay = (TextView) inflater.inflate(R.layout.overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams param = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) mCtx
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlay, param);
    }


    /**
     * While sliding, the touched letter is looked up in the adapter's static alphaIndexer. If the
     * letter is present, the list jumps to its first row: with "B" mapped to 5, setSelection(5)
     * runs. A letter missing from the map is still shown in the overlay but does not scroll. On
     * release, the overlay hides after 100 ms, and removeCallbacks during a new slide cancels a
     * pending hide.
     */
    private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(final boolean isSliding, final String letter) {
            if (isSliding) {
                if (ContactsItemAdapter.alphaIndexer != null
                        && ContactsItemAdapter.alphaIndexer.get(letter) != null) {
                    int position = ContactsItemAdapter.alphaIndexer.get(letter);
                    contacts_listview.setSelection(position);
                }
                overlay.setText(letter);
                overlay.setVisibility(View.VISIBLE);
                handler.removeCallbacks(overlayThread);
            } else {
                handler.postDelayed(overlayThread, 100);
            }
        }
    }

    /**
     * Posted through handler, so it runs on the handler's thread, where the overlay view can be
     * changed.
     */
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }

    /**
     * this fragment click
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        // add_channel_ll opens the popup whose callbacks cover help, add friend and invite; the
        // two text rows only show toasts.
        switch (v.getId()) {
            case R.id.add_channel_ll:
                CommunicationPopWindow.ClickHandle clickHandle = new CommunicationPopWindow.ClickHandle() {
                    @Override
                    public void lauchChat() {
                    }

                    @Override
                    public void startTalk() {
                        BaseWebViewUtils.startBaseWebViewActivity(context, Config.URL_BZ, "帮助", false, null);
                    }

                    @Override
                    public void addFriend() {
                        //添加好友
                        Intent intent = new Intent(mCtx,
                                AddFriendActivity.class);
                        // Request code 2, the same one the contacts screen uses; either result
                        // reloads the list.
                        startActivityForResult(intent, 2);
                    }

                    @Override
                    public void invitationFriend() {
                        //邀请好友功能
                        if (!isLogin()) {
                            AdvertisementJump.startLoginFragment(context, null);
                        } else {
                            // Taps at 0 ms and 600 ms share once, because the second is within
                            // 1000 ms of the first. A tap at 1200 ms shares again.
                            if (System.currentTimeMillis() - time_down > 1000) {
                                time_down = System.currentTimeMillis();
                                Utils.ShardYQM(context);
                            }
                        }
                    }
                };
                int location[] = new int[2];
                add_channel_ll.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                // The popup goes at the window's left edge, just below add_channel_ll. For
                // example, a top at 80 px and a height of 48 px give y = 128.
                int y = location[1] + add_channel_ll.getMeasuredHeight();
                View contentView = View.inflate(mCtx, R.layout.communication_right_pop_layout, null);
                CommunicationPopWindow popWindow = new CommunicationPopWindow(mCtx, contentView, clickHandle);
                // The chat entry is hidden in this popup.
                popWindow.setLauchChatButtonGone();
                popWindow.showAtLocation(add_channel_ll, 0, 0, y);
                break;
            case R.id.tv_add_phone_contacts://手机联系人
                ToastUtil.makeText(mCtx, "点击了添加好友", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_add_qq_friend://添加QQ好友
                ToastUtil.makeText(mCtx, "点击了添加QQ好友", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private boolean isLogin() {
        return SharedPreferencesUtil.getBoolean("login");
    }

    /**
     * Each load needs a new instance, because an AsyncTask runs only once. onPreExecute shows the
     * spinner and hides the friends layout. doInBackground reads the database. onPostExecute then
     * runs on the main thread and rebuilds the adapter and listeners from the fields the
     * background step filled.
     */
    private class AsyncDataContacts extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading_rl.setVisibility(View.VISIBLE);
            relative_have_friends.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            // These fields are written on the worker thread and read in onPostExecute, which
            // AsyncTask runs after doInBackground returns.
            list = FriendsDBMethod.queryFriendInfos();
            no_read_quest = FriendsDBMethod.getNoReadRequest();
            return  "" +(list.size() + no_read_quest);
        }

        @Override
        protected void onPostExecute(String str) {

            super.onPostExecute(str);
            loading_rl.setVisibility(View.GONE);
            relative_have_friends.setVisibility(View.VISIBLE);
            // A new adapter is built on every load, so rows and the unread count always come from
            // the latest query.
            adapter = new ContactsItemAdapter(list, no_read_quest,
                    mCtx);
            contacts_listview.setAdapter(adapter);
            contacts_listview.setDivider(null);
            contacts_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> lv, View v, int position, long arg3) {
                    // Long press skips the two header rows. Friend rows with ctype 0, other than
                    // one configured uid, open the copy and delete popup anchored on the name
                    // view. Returning true consumes the press, so no item click follows.
                    if (position != 0 && position != 1) {
                        CityModel cityModel = (CityModel) lv.getItemAtPosition(position);
                        if (cityModel.getCtype() == 0 && cityModel.getFriendUid() != Config.UID_XIAOMI) {
                            Log.d(TAG, "  uid == " + cityModel.getFriendUid());
                            View des = v.findViewById(R.id.friend_name);
                            setLongClickDialog(mCtx, des, cityModel.getFriendUid(), position, false);
                        }
                    }
                    return true;
                }
            });

            contacts_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ClickFriendJumpToOtherActivity(parent, position);
                }
            });
            // This is the has-friends layout: the add-friend area is hidden, the letter bar is
            // shown and the list fills its parent. The NO_FRIEND_INFOS case reverses all three.
            search_add_friend.setVisibility(View.GONE);
            cityLetterListView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            contacts_listview.setLayoutParams(lp);
            // Only the friend count matters here; pending requests alone still lead to the
            // no-friends layout and the nearby fetch.
            if (list.size() == 0){
                Message message = new Message();
                message.what = Value.NO_FRIEND_INFOS;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Four friend change types each start a fresh AsyncDataContacts reload. DELETE_FRIEND_FAILED
     * and any other type leave the list as it is.
     */
    private BroadcastReceiver contactsReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (action
                    .equals("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever")) {

                Value.RECIEVER_TYPE type = (Value.RECIEVER_TYPE)intent.getSerializableExtra("type");
                L.d(TAG,"onReceive="+System.currentTimeMillis()+" =="+type);

                final AsyncDataContacts mAsyncDataContacts =new  AsyncDataContacts();

                if (Value.RECIEVER_TYPE.NEW_FRIENDS_RECEIVER == type) {

                    AsyncTaskUtils.executeOnExecutor(mAsyncDataContacts);

                }else if (Value.RECIEVER_TYPE.NEW_FRIENDS_REQUEST == type) {


                    AsyncTaskUtils.executeOnExecutor(mAsyncDataContacts);

                }else if (Value.RECIEVER_TYPE.DELETE_NEW_FRIEND_REQUEST_SUC == type) {
                    AsyncTaskUtils.executeOnExecutor(mAsyncDataContacts);

                }else if (Value.RECIEVER_TYPE.DELETE_FRIEND_SUC == type) {
                    AsyncTaskUtils.executeOnExecutor(mAsyncDataContacts);

                }else if (Value.RECIEVER_TYPE.DELETE_FRIEND_FAILED == type) {

                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mCtx.unregisterReceiver(contactsReceiver);
        destoryAsyncTaskAndHttp(hpGetFromServer);
        windowManager.removeView(overlay);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private int deleteFriendUid;

    /**
     * Measures the popup content with unspecified specs (0, 0) to get its natural height. It then
     * shows it as a dropdown offset by -(height + anchor height), which lifts it from below the
     * anchor to just above it. A 120 px popup over a 40 px anchor gives -160. isTop goes to
     * setVisibleOrGone; the only caller passes false.
     */
    public void setLongClickDialog(Context context, View des, int friendUid, int position, boolean isTop) {
        View itemview = LayoutInflater.from(context).inflate(R.layout.dialog_msg_longclick, null);
        final MyMsgLCDialog dialog = new MyMsgLCDialog(itemview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that outside touches can dismiss the popup, together
        // with setOutsideTouchable.
        dialog.setBackgroundDrawable(new BitmapDrawable());
        dialog.setTouchable(true);
        dialog.setOutsideTouchable(true);
        dialog.setVisibleOrGone(isTop);

        //获取view的高度
        View view = dialog.getContentView();
        view.measure(0, 0);
        int height = dialog.getContentView().getMeasuredHeight();

        // 显示PopupWindow
        dialog.showAsDropDown(des, 0, -(height + des.getHeight()));
        dialog.setOnIDialogOnclickInterfaceListener(new MyMsgLCDialog.IDialogOnclickInterface() {
            @Override
            public void copy() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void delete() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The two configured uids cannot be deleted, so a toast explains this. Any other
                // uid goes to SingleChat.deleteFriend. The list is not changed here; it reloads
                // when a DELETE_FRIEND_SUC broadcast arrives.
                if (friendUid == Config.UID_XIAOMI || friendUid == Config.UID_TRAFFIC) {
                    ToastDialog.Toast(mCtx, R.string.string_xiaomi_delete);
                } else {
                    SingleChat.getSingleChat().deleteFriend(friendUid);
                }
                L.d(TAG, "delete");
            }

        });
        L.d(TAG, "onLongClick");
    }


    private RelativeLayout loading_rl;

    private ImageView dl_loading_iv;

    /**
     * Nearby people, shared between the network callback and NearbyAdapter. The list is cleared
     * and refilled in place, so the adapter created once keeps the same reference and
     * notifyDataSetChanged shows the new rows.
     */
    List<NearbyPersonInfo> data = new ArrayList<>();

    NearbyAdapter nearbyAdapter;

    private LinearLayout search_add_friend;


    /**
     * Kept so onDestroyView can pass it to destoryAsyncTaskAndHttp.
     */
    HttpGetFromServer hpGetFromServer;

    private String userInfoListUrl = Config.BASEURL+ "/api40/yh/hqzw20.php";

    /**
     * Sends GPS as "longitude,latitude" plus the stored phone and password, all from
     * SharedPreferencesUtil. On type 1, only a reply whose state is "true" replaces data and sends
     * message 1; any other state leaves the list unchanged without notice.
     */
    private void initNearbyData(){
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("GPS", SharedPreferencesUtil.getString("longitude") + "," + SharedPreferencesUtil.getString("latitude")));
        params.add(new BasicNameValuePair("phone", SharedPreferencesUtil.getString("WEIBO_PHONE")));
        params.add(new BasicNameValuePair("pass", SharedPreferencesUtil.getString("WEIBO_PASSWORD")));

        hpGetFromServer = new HttpGetFromServer(context, userInfoListUrl, false, params);
        hpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int type, String result) {
                switch (type) {
                    case 1://请求成功
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject mJsonObject = JSONObject.parseObject(result);
                                String content = mJsonObject.getString("state");
                                if (content != null && content.equals("true")) {
                                    String dataStr = mJsonObject.getString("data");
                                    List<NearbyPersonInfo> userInfoPos = JSON.parseArray(dataStr, NearbyPersonInfo.class);
                                    data.clear();
                                    data.addAll(userInfoPos);
                                    handler.sendEmptyMessage(1);
                                }
                            } catch (Exception e) {
                                ToastUtil.makeText(context, "数据解析错误！", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 2://请求失败
                        // On type 2, the server or error text is shown only when it is non-empty.
                        if (!TextUtils.isEmpty(result)) {
                            ToastUtil.makeText(context, result, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
        hpGetFromServer.execute();
    }

    /**
     * Created in a field initializer, so it uses the looper of the thread that builds the fragment
     * and runs its UI work there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // The first nearby result creates NearbyAdapter over data and attaches it to
                    // mlist; later results only notify it.
                    if (nearbyAdapter == null){
                        nearbyAdapter = new NearbyAdapter(mCtx, data);
                        mlist.setAdapter(nearbyAdapter);
                    }else{
                        nearbyAdapter.notifyDataSetChanged();
                    }
                    break;
                case Value.NO_FRIEND_INFOS://没有好友的操作
                    // Shows the add-friend area and hides the friends layout. The list wraps its
                    // content and the letter bar is hidden; then the nearby fetch starts.
                    search_add_friend.setVisibility(View.VISIBLE);
                    relative_have_friends.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    contacts_listview.setLayoutParams(lp);
                    cityLetterListView.setVisibility(View.GONE);
                    initNearbyData();
                    break;
            }
        }
    };








}
