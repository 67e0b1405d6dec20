/*
 * Shows the device's phone contacts in a letter-indexed list, together with the server's reply
 * about which of them are registered, and falls back to a nearby-people list when the user has no
 * friends and no requests. On create it first draws whatever was cached in shared preferences,
 * then runs AsyncDataContacts off the main thread to read friends, unread requests and device
 * contacts. The task's result goes through the Handler, which sorts the contacts by pinyin
 * initials and posts their remarks to the registration endpoint. The server reply and the device
 * list are stored as two cache strings, and parseData needs both to build the adapter. A chat
 * broadcast reruns the same task when friend state changes, and a window-level overlay shows the
 * touched index letter; both are torn down in onDestroy.
 */
package com.dalvebex.panda;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallerel.chat.data.FriendInfo;
import com.dj.zigonglanternfestival.BaseCacheDataCommonActivity;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.TelePhoneContactBean;
import com.dj.zigonglanternfestival.info.TelePhoneContacts;
import com.dj.zigonglanternfestival.info.TelePhoneContactsList;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.ContactsUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dalvebex.panda.adapter.ContactsItemAdapterNew;
import com.dalvebex.panda.adapter.NearbyAdapter;
import com.dalvebex.panda.chat.Value;
import com.dalvebex.panda.city.MyLetterListView;
import com.dalvebex.panda.database.FriendsDBMethod;
import com.dalvebex.panda.info.NearbyPersonInfo;
import com.dalvebex.panda.slidingmean.fragment.ContactsFragment;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.PinYinConvert;
import com.yb.permissionlib.PermissionUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

public class TelePhoneContactsActivityReconsitution extends BaseCacheDataCommonActivity {
    private ListView contacts_listview;
    /**
     * Log tag takes ContactsFragment's canonical name, so this activity's log lines appear under
     * that fragment's tag.
     */
    protected static final String TAG = ContactsFragment.class.getCanonicalName();
    ContactsItemAdapterNew adapter;
    //普通联系人列表
    private ArrayList<FriendInfo> list;
    private MyLetterListView cityLetterListView;
    private TextView overlay;
    // 显示字母 Dialog 的线程
    private OverlayThread overlayThread;
    private Handler mHandler;
    private Context mCtx;
    private LinearLayout search_layout, search_add_friend;
    private TextView search_phone_num;
    private TextView phoneNum;
    private Button search_add;
    private ListView mlist;
    private List<TelePhoneContacts> mListData;
    private ContactsItemAdapterNew mAdapterNew;
    private List<TelePhoneContactBean> mContactBeen;
    /**
     * Nearby-people endpoint used by initNearbyData; loadingContactsFromList declares a local
     * variable of the same name with a different base URL.
     */
    private String userInfoListUrl = Config.BASEURL + "/api40/yh/hqzw20.php";
    HttpGetFromServer hpGetFromServer;
    private TelePhoneContactsList mContactsList;
    /**
     * Last JSON of the device contacts written by the background task; the same string is saved as
     * the local cache.
     */
    private String json;

    @Override
    public void onReloadData() {
        // Shows the loading state and re-posts the current mListData to the registration check;
        // mListData must already be filled, since the request loop iterates over it.
        setCortrolView(CONTORL_TYPE.TYPE_DATA_LOAD_START, null);
        loadingContactsFromList(false);
    }

    @Override
    public void onResultData(RESULT_TYPE result_type, String msg) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCtx = this;
        setContentView(R.layout.activity_contacts);
        initview();
        initOverlay();
        registerListener();
        mHandler = new Handler();
        overlayThread = new OverlayThread();
        // 注册聊天消息广播
        IntentFilter intentFilter = new IntentFilter("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever");
        // Registered on the activity context; onDestroy unregisters it from the same context.
        mCtx.registerReceiver(contactsReceiver, intentFilter);
        // The background load and the cache read start together: getCache draws cached rows at
        // once, and the task's later result triggers a fresh server check that replaces them.
        AsyncTaskUtils.executeOnExecutor(new AsyncDataContacts());
        getCache();
    }

    private void requestPermission() {
        // Granting READ_CONTACTS runs the same loading as onCreate; a denial without "don't ask
        // again" asks again recursively, "don't ask again" closes the activity, and dismissing the
        // dialog shows the empty state.
        PermissionUtils.requestPermission(new RxPermissions(TelePhoneContactsActivityReconsitution.this), TelePhoneContactsActivityReconsitution.this, new PermissionUtils.OnPermissionListener() {
            @Override
            public void onGranted() {
                AsyncTaskUtils.executeOnExecutor(new AsyncDataContacts());
                getCache();
            }

            @Override
            public void onClickAsker(boolean isDonotAskAgain) {
                if (!isDonotAskAgain) {
                    requestPermission();
                } else {
                    finish();
                }
            }

            @Override
            public void onCloseDialog() {
                setCortrolView(CONTORL_TYPE.TYPE_DATA_EMPTY, "暂无联系人");
            }
        }, Manifest.permission.READ_CONTACTS);
    }

    private void getCache() {
        // Both strings are required: "telephone_cache" holds the server's registration reply and
        // "telephone_cache_local" the device contact JSON; with either missing only the loading
        // state is shown.
        String cache = SharedPreferencesUtil.getString("telephone_cache");
        String cache_local = SharedPreferencesUtil.getString("telephone_cache_local");
        if (!TextUtils.isEmpty(cache) && !TextUtils.isEmpty(cache_local)) {
            try {
                parseData(cache, cache_local);
            } catch (Exception e) {
                // A cache that fails to parse falls back to the loading state rather than an
                // error, because the background task fetches fresh data anyway.
                e.printStackTrace();
                setCortrolView(CONTORL_TYPE.TYPE_DATA_LOAD_START, null);
            }
        } else {
            setCortrolView(CONTORL_TYPE.TYPE_DATA_LOAD_START, null);
        }
    }

    private void parseData(String cache, String cache_local) throws Exception {
        // mListData is replaced by the list read back from the local cache string, so the adapter
        // always pairs the server beans with the device list as it was last saved.
        mContactsList = JSON.parseObject(cache, TelePhoneContactsList.class);
        mContactBeen = mContactsList.getList();
        mListData = JSON.parseArray(cache_local, TelePhoneContacts.class);
        // An empty server list shows the empty state but still calls setAdapter, which then does
        // nothing and leaves any earlier adapter attached.
        if (mContactBeen != null && mContactBeen.size() > 0) {
            setCortrolView(CONTORL_TYPE.TYPE_DATA_SUCCESS, null);
        } else {
            setCortrolView(CONTORL_TYPE.TYPE_DATA_EMPTY, null);
        }
        setAdapter(mContactBeen);
    }

    private void setAdapter(List<TelePhoneContactBean> mContactBeen) {
        if (mContactBeen != null && mContactBeen.size() > 0) {
            // Both branches build a fresh adapter, since the lists are passed only through the
            // constructor.
            if (mAdapterNew == null) {
                mAdapterNew = new ContactsItemAdapterNew(mListData, mCtx, mContactBeen);
                contacts_listview.setAdapter(mAdapterNew);
            } else {
                mAdapterNew = null;
                mAdapterNew = new ContactsItemAdapterNew(mListData, mCtx, mContactBeen);
                contacts_listview.setAdapter(mAdapterNew);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only looks up views; registerListener, called after this in onCreate, needs phoneNum and
     * cityLetterListView to be found here first.
     */
    private void initview() {
        setTitle("手机联系人");
        phoneNum = (TextView) findViewById(R.id.phoneNum);
        search_layout = (LinearLayout) findViewById(R.id.search_layout);
        search_add = (Button) findViewById(R.id.search_add);
        mlist = (ListView) findViewById(R.id.mlist);
        search_phone_num = (TextView) findViewById(R.id.search_phone_num);
        contacts_listview = (ListView) findViewById(R.id.contacts_listview);
        cityLetterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
        search_add_friend = (LinearLayout) findViewById(R.id.search_add_friend);
    }



    /**
     * 接收消息广播
     */
    private BroadcastReceiver contactsReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever")) {
                Value.RECIEVER_TYPE type = (Value.RECIEVER_TYPE) intent.getSerializableExtra("type");
                L.d(TAG, "onReceive=" + System.currentTimeMillis() + " ==" + type);
                // A new task instance is made per broadcast because an AsyncTask can be executed
                // only once; every friend-related type except DELETE_FRIEND_FAILED reruns the full
                // contact load.
                AsyncDataContacts asy = new AsyncDataContacts();
                if (Value.RECIEVER_TYPE.NEW_FRIENDS_RECEIVER == type) {
                    AsyncTaskUtils.executeOnExecutor(asy);
                    notifyAdapter();
                } else if (Value.RECIEVER_TYPE.NEW_FRIENDS_REQUEST == type) {
                    AsyncTaskUtils.executeOnExecutor(asy);
                    notifyAdapter();
                } else if (Value.RECIEVER_TYPE.DELETE_NEW_FRIEND_REQUEST_SUC == type) {
                    AsyncTaskUtils.executeOnExecutor(asy);
                    notifyAdapter();
                } else if (Value.RECIEVER_TYPE.DELETE_FRIEND_SUC == type) {
                    int flag = intent.getIntExtra("data", 0);
                    AsyncTaskUtils.executeOnExecutor(asy);
                    notifyAdapter();
                } else if (Value.RECIEVER_TYPE.DELETE_FRIEND_FAILED == type) {
                    String number = intent.getStringExtra("data");
                    int flag = Integer.parseInt(number.split("-")[0]);

                } else if (Value.RECIEVER_TYPE.AGREE_FRIEND_SUC == type) {
                    AsyncTaskUtils.executeOnExecutor(asy);
                    notifyAdapter();
                } else if (type == Value.RECIEVER_TYPE.FRIEND_AGREE) {
                    AsyncTaskUtils.executeOnExecutor(asy);
                    notifyAdapter();
                }
            }
        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "resultCode:" + resultCode);
    }

    /**
     * Refreshes only when the adapter field is set; the contacts list itself is rebuilt through
     * setAdapter.
     */
    public void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    List<NearbyPersonInfo> data = new ArrayList<NearbyPersonInfo>();
    NearbyAdapter nearbyAdapter;
    private int no_read_quest;

    /**
     * Sends the saved longitude,latitude pair plus the stored phone and password as GET
     * parameters, and on success hands the parsed people to the Handler.
     */
    private void initNearbyData() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("GPS", SharedPreferencesUtil.getString("longitude")
                + "," + SharedPreferencesUtil.getString("latitude")));
        params.add(new BasicNameValuePair("phone", SharedPreferencesUtil.getString("WEIBO_PHONE")));
        params.add(new BasicNameValuePair("pass", SharedPreferencesUtil.getString("WEIBO_PASSWORD")));
        hpGetFromServer = new HttpGetFromServer(context, userInfoListUrl, false, params);
        hpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int stateCode, String result) {
                switch (stateCode) {
                    case 1:

                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject object = JSONObject.parseObject(result);
                                String state = object.getString("state");
                                // Only a "state" of "true" changes data; anything else leaves the
                                // previous nearby list untouched.
                                if (state != null && state.equals("true")) {
                                    List<NearbyPersonInfo> personList = JSON.parseArray(object.getString("data"),
                                            NearbyPersonInfo.class);
                                    // The list is cleared and refilled in place, so an existing
                                    // NearbyAdapter that holds this same list sees the change
                                    // through notifyDataSetChanged.
                                    data.clear();
                                    data.addAll(personList);
                                    handler.sendEmptyMessage(1);
                                }
                            } catch (Exception e) {
                                // Any parse failure, including a missing "data" array, ends in
                                // this toast.
                                ToastUtil.makeText(context, "数据解析错误！", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;

                    case 2:
                        // State 2 shows the raw result text as a toast when it is non-empty.
                        if (!TextUtils.isEmpty(result)) {
                            ToastUtil.makeText(context, result, Toast.LENGTH_SHORT).show();
                        }
                }
            }
        });
        hpGetFromServer.execute();
    }

    /**
     * Writes the device contact JSON under the key that getCache and the registration reply
     * handler read back.
     */
    private void saveTelePhoneChache(String json) {
        SharedPreferencesUtil.saveString("telephone_cache_local", json);
    }

    /**
     * Main-thread dispatcher: 1 means nearby people are ready, 2 means device contacts were
     * loaded, 4 shows the string in msg.obj as a toast, and 1001 means no friends and no requests.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 如果nearbyAdapter为空的话
                    if (nearbyAdapter == null) {
                        nearbyAdapter = new NearbyAdapter(mCtx, data);
                        mlist.setAdapter(nearbyAdapter);
                    } else {
                        nearbyAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    // Sorting happens before the request, so the server receives the remarks in
                    // initials order.
                    mListData = sortByTelephoneContacts(mListData);
                    loadingContactsFromList(false);
                    break;
                case 4:
                    String msg1 = (String) msg.obj;
                    ToastUtil.makeText(mCtx, msg1, Toast.LENGTH_SHORT).show();
                    break;

                case 1001:
                    //没有好友和请求时 显示添加好友并加载附近的人
                    search_add_friend.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    contacts_listview.setLayoutParams(params);
                    cityLetterListView.setVisibility(View.GONE);
                    initNearbyData();
                    break;
            }

        }
    };

    /**
     * Reads the database and contacts off the main thread and writes the shared fields list,
     * no_read_quest, mListData and json, which onPostExecute and the Handler then read on the main
     * thread.
     */
    private class AsyncDataContacts extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            list = FriendsDBMethod.queryFriendInfos();
            no_read_quest = FriendsDBMethod.getNoReadRequest();
            Log.d(TAG, "list_new size:" + no_read_quest + "list size:" + list.size());
            ContactsUtils utils = new ContactsUtils(context);
            mListData = utils.getContactsProperty();
            json = JSON.toJSONString(mListData);
            if (!TextUtils.isEmpty(json)) {
                saveTelePhoneChache(json);
            }
            // Returns the friend count plus unread requests as text; e.g. 0 friends and 0 requests
            // gives "0" and onPostExecute posts 1001, while 3 friends and 0 requests gives "3" and
            // keeps the normal layout.
            return (list.size() + no_read_quest) + "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (mListData != null && mListData.size() > 0) {
                // Message 2 is posted instead of starting the server check here, so sorting and
                // the request both run from the Handler.
                handler.sendEmptyMessage(2);
            } else {
                setCortrolView(CONTORL_TYPE.TYPE_DATA_EMPTY, "暂无联系人");
            }
            // The full-height layout is restored before the zero check, so a later load with
            // friends undoes the 1001 layout, though the letter bar stays hidden once 1001 has
            // run.
            search_add_friend.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contacts_listview.setLayoutParams(params);
            if (Integer.parseInt(result) == 0) {
                Message msg = new Message();
                msg.what = 1001;
                handler.sendMessage(msg);
            }
        }

    }


    /**
     * 按姓名的拼音首字母排序联系人
     */
    private List<TelePhoneContacts> sortByTelephoneContacts(List<TelePhoneContacts> tempContacts) {
        // Each contact becomes one string "initials,name,remark" so that a single Collator sort
        // orders by initials, then name; only name and remark survive into the new objects, and
        // fields such as head_url are not copied.
        String[] nicks = new String[tempContacts.size()];
        List<TelePhoneContacts> listData = new ArrayList<TelePhoneContacts>();
        String user_name, remark;
        String nick = "";
        String user_remark = "";
        for (int i = 0; i < tempContacts.size(); i++) {
            user_name = tempContacts.get(i).getUser_name();
            remark = tempContacts.get(i).getRemark();
            if (user_name == null || user_name.equals("")) {
                // An empty name falls back to the remark, so the row still has something to sort
                // and show.
                user_name = remark;
            }
            user_remark = TextUtils.isEmpty(remark) ? "" : remark;
            Log.d(TAG, "getHead_url:" + tempContacts.get(i).getHead_url());
            if (PinYinConvert.isChinese(user_name)) {
                nick = PinYinConvert.getChineseJianPin(user_name);
            } else if (PinYinConvert.isEnglish(user_name)) {
                nick = PinYinConvert.getEnglishJianPin(user_name);
            } else {
                // Names that are neither Chinese nor English get "#" as their initials.
                nick = "#";
            }
            nick = nick + "," + user_name + "," + user_remark;
            Log.i("infos", "nicks -----  >   " + nick);
            nicks[i] = nick;
        }

        // 根据首字母升序;
        Arrays.sort(nicks, Collator.getInstance(Locale.CHINA));
        // Splitting back: "#,a,b,555" has four parts, so the name becomes "a,b" (between the first
        // and last comma) and the remark "555".
        for (int i = 0; i < nicks.length; i++) {
            nick = nicks[i];
            Log.i("city", nick);
            // String.split drops trailing empty strings, so a contact with an empty remark, e.g.
            // "#,Bob,", splits into two parts and is left out of the returned list.
            String[] nick_split = nick.split(",");
            // 解析每个数组中存储的数据
            TelePhoneContacts contact;
            // A name may hold commas, so it is read between the first and the last comma.
            if (nick_split.length >= 3) {
                contact = new TelePhoneContacts();
                contact.setUser_name(nick.substring(nick.indexOf(',') + 1, nick.lastIndexOf(',')));
                contact.setRemark(nick_split[nick_split.length - 1]);
                listData.add(contact);
            }
        }
        return listData;
    }

    // 从服务器上查询这些号码是否注册过
    private void loadingContactsFromList(boolean isLoading) {
        // Remarks "111" and "222" build "111,222," and the trailing comma is cut to "111,222"; an
        // empty mListData adds no comma, so strMsg stays null and is sent as the "phone" value.
        String strMsg = null;
        String userInfoListUrl = ZiGongConfig.BASEURL + "/api40/contacts/is_regist.php";
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < mListData.size(); i++) {
            str.append(mListData.get(i).getRemark() + ",");
        }
        if (str.toString().contains(",")) {
            strMsg = str.toString().substring(0, str.toString().length() - 1);
        }
        params.add(new BasicNameValuePair("phone", strMsg));
        // isLoading is passed straight to HttpPostFromServer; onReloadData and message 2 both pass
        // false.
        HttpPostFromServer hpfs = new HttpPostFromServer(mCtx, userInfoListUrl, isLoading, params);
        hpfs.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int stateCode, String result) {
                switch (stateCode) {
                    case 1:
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(result);

                            if (!jsonObject.isNull("state") && jsonObject.getString("state").equals("true")) {
                                // The reply is cached only when state is "true", then combined
                                // with the local cache the background task wrote before this
                                // request was sent.
                                SharedPreferencesUtil.saveString("telephone_cache", result);
                                String cache_local = SharedPreferencesUtil.getString("telephone_cache_local");
                                parseData(result, cache_local);
                            } else {
                                // A non-"true" state shows the server's "msg" text as an error,
                                // even when cached rows are on screen.
                                setCortrolView(CONTORL_TYPE.TYPE_DATA_ERROE, jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse errors and network failures show an error only when no server
                            // list was loaded earlier, so cached rows stay visible offline.
                            if (!isHavaCacheData()) {
                                setCortrolView(CONTORL_TYPE.TYPE_DATA_ERROE, null);
                            }
                        }
                        break;
                    case 2:
                        if (!isHavaCacheData()) {
                            setCortrolView(CONTORL_TYPE.TYPE_NET_ERROE, null);
                        }
                        break;

                }
            }
        });
        hpfs.execute();
    }

    /**
     * 是否有缓存数据;
     *
     * @return
     */
    private boolean isHavaCacheData() {
        // True once parseData has loaded a non-empty server list, whether from cache or from the
        // network.
        return mContactBeen != null && mContactBeen.size() > 0;
    }

    private void registerListener() {
        phoneNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s) && s.length() > 0) {
                    search_layout.setVisibility(View.VISIBLE);
                    search_add.setVisibility(View.GONE);
                    search_phone_num.setText(s.toString());
                    // A new click listener replaces the old one on every text change; tapping only
                    // shows a "searching" toast.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Touches on the letter bar drive the overlay and scroll position through
        // LetterListViewListener.
        cityLetterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
    }

    private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(boolean isTouching, String letter) {
            if (isTouching) {
                // alphaIndexer is a static map on ContactsItemAdapterNew from letter to list
                // position; a letter missing from it leaves the scroll where it is but still shows
                // the overlay.
                if (ContactsItemAdapterNew.alphaIndexer != null && ContactsItemAdapterNew.alphaIndexer.get(letter) != null) {

                    int position = ContactsItemAdapterNew.alphaIndexer.get(letter);
                    contacts_listview.setSelection(position);
                }
                overlay.setText(letter);
                overlay.setVisibility(View.VISIBLE);
                // Cancelling the pending hide while the finger moves keeps the overlay up; on
                // release it hides 100 ms later.
                handler.removeCallbacks(overlayThread);
            } else {
                handler.postDelayed(overlayThread, 100);
            }
        }
    }

    // 隐藏字母浮层
    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            // Runs on the Handler's main thread through postDelayed, not as a thread of its own,
            // so touching the view here is allowed.
            overlay.setVisibility(View.GONE);
        }

    }

    private void initOverlay() {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        overlay = (TextView) inflater.inflate(R.layout.overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        // The overlay is its own application window that can't take focus or touches, so it floats
        // over the list without blocking the letter bar; it starts invisible until a letter is
        // touched.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) mCtx
                .getSystemService(Context.WINDOW_SERVICE);
        // This window must be removed before the activity goes away, which onDestroy does.
        windowManager.addView(overlay, lp);
    }

    private WindowManager windowManager;

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCtx.unregisterReceiver(contactsReceiver);
        // Matches addView in initOverlay; without it the overlay window would outlive the
        // activity.
        windowManager.removeView(overlay);
    }
}
