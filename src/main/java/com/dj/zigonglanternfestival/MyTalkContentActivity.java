/*
 * Shows the signed-in user's own talk posts as a paged list. onCreate first renders any cached
 * JSON reply from the local database, then asks the server for page 1; pull-to-refresh, load-more
 * and the reload button send further requests through getData. Each reply is parsed into the
 * shared lists and pageinfo fields, and a message is posted to mHandler, which switches between
 * the loading, empty and list views and fills or extends the adapter. The publish button checks
 * the stored login and profile fields, then opens the login screen, a profile prompt or the
 * publish screen.
 */
package com.dj.zigonglanternfestival;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.adapter.TalkAdapter;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.database.DBHelperMethod;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.PageInfo;
import com.dj.zigonglanternfestival.info.TalkInfo;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.tandong.sa.view.AutoReFreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides its own flow, the class is the reload layout's click listener through onClick, and, once
 * a first REFRESH message arrives, the list's item click listener through onItemClick.
 */
public class MyTalkContentActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    public static final int RESULT_TALKCONTENT_FINISH = 8755;
    /**
     * Extra read by onNewIntent; only the value INTENT_REFRESH triggers any action there.
     */
    public static final String INTENT_OPERATION_TYPE = "INTENT_OPERATION_TYPE";
    public static final int INTENT_REFRESH = 3355443;
    public static final int REQUEST_REPLY = 69680;
    protected static final int REQUEST_PUBLISH = 139267;
    /**
     * What-codes for mHandler: LOAD_DATA_FINISH ends a load-more, REFRESH_DATA_FINISH ends a
     * pull-to-refresh, REFRESH shows rows from the cache or the first load, and NO_DATE shows the
     * empty view when the first load returns no rows.
     */
    private static final int LOAD_DATA_FINISH = 10;
    private static final int REFRESH_DATA_FINISH = 11;
    private static final int REFRESH = 12;
    protected static final int NO_DATE = 13;

    private AnimationDrawable animationDrawable;
    private ImageView dl_loading_iv, advertisement_iv;
    private RelativeLayout reloadLayout, no_data_rl, advertisement_layout,
            fabiaoLayOut;
    private ImageButton advertisement_close_btn;
    private AutoReFreshListView mListView;
    private TalkAdapter mAdapter;
    private String title;
    private Context context;
    private View trafficmeasures_view;
    private TextView dl_loading_tv;
    /**
     * Cache key for DBHelperMethod, chosen in onCreate: type "1" maps to "5" and "3" maps to "7".
     * Any other type leaves the key empty.
     */
    private String DB_TYPE = "";
    /**
     * Sent as the "type" request parameter; onCreate replaces this default with the intent's
     * "type" extra.
     */
    private String mType = "1";
    /**
     * Page number sent with each request. It starts at 1, refresh and onNewIntent reset it to 1,
     * and load-more raises it by one.
     */
    private int pageId = 1;
    /**
     * Cached reply text read once in onCreate. For the first load, doWhenGetDataError uses its
     * emptiness to choose between showing the list and showing the failure screen.
     */
    private String jsonStr;
    /**
     * Comes from the "total" extra, default 0. setFootViewShow compares it with the adapter's row
     * count.
     */
    private int total;// 用来判断是否加载了最新的所有的内容
    private SharedPreferences sp;

    private String url = ZiGongConfig.BASEURL
            + "/user_api/zigong/get_my_topic_list_more.php";

    /**
     * Last parsed reply. It is set from the cache in onCreate and by state 0 of the request
     * callback, and state 1 reads it back.
     */
    private JSONObject jsonString;
    /**
     * Rows from the latest parse. REFRESH and new adapters read this field directly, while the
     * refresh and load-more messages carry it as msg.obj.
     */
    private ArrayList<TalkInfo> lists;
    private String TAG = MyTalkContentActivity.class.getSimpleName();
    /**
     * Page options parsed from "page_info". It stays null until the cache or a reply contains that
     * key.
     */
    private PageInfo pageinfo;
    private int minId = -1;
    private boolean ishaveata = false;// 确定是否已经有数据了

    private boolean isStick = false;// 为true时刷新后显示listview的最顶部

    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views and list listeners are set up and the spinner is started before the cache is read,
        // so a REFRESH message posted below finds them ready.
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_talk);
        initView();
        initListView();
        startAnimation();


        title = getIntent().getStringExtra("title");
        mType = getIntent().getStringExtra("type");
        total = getIntent().getIntExtra("total", 0);
        if (mType.equals("1")) {
            DB_TYPE = "5";
        } else if (mType.equals("3")) {
            DB_TYPE = "7";
        }

        // querynews
        jsonStr = DBHelperMethod.queryNews(DB_TYPE);
        Log.d(TAG, "--->>>jsonStr:" + jsonStr);

        // A cached reply is shown before the network answers: REFRESH is posted, and the handler
        // builds the adapter from lists on a later loop. Only a non-empty row list sets ishaveata,
        // which later keeps a failed first load from replacing the list with the failure screen.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                jsonString = new JSONObject(jsonStr);

                if (jsonString.has("page_info")) {
                    String page_info = jsonString.getString("page_info");
                    pageinfo = JSON.parseObject(page_info, PageInfo.class);
                }
                String data = jsonString.getString("data");
                lists = (ArrayList<TalkInfo>) JSON.parseArray(data, TalkInfo.class);

                if (lists != null && lists.size() > 0) {
                    Message _Msg = new Message();
                    _Msg.what = REFRESH;
                    mHandler.sendMessage(_Msg);
                    ishaveata = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // sp must be set before initData, because getData reads the stored phone and password from
        // it.
        sp = getSharedPreferences("Panda_DATA", MODE_PRIVATE);
        initData();
        registerListener();

    }


    private void initData() {
        setTitle(title);// set title
        // Type 2 marks the first load. Its result goes through REFRESH or NO_DATE rather than the
        // refresh or load-more messages.
        getData(pageId, 2, ishaveata);
    }

    private void registerListener() {
        // An empty stored phone counts as not logged in. The login screen is found by class name
        // and told which activity to open next, plus the page id and must_position. Any exception
        // while building or starting that intent, such as ClassNotFoundException, is swallowed, so
        // the click then does nothing.
        fabiaoLayOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                SharedPreferences sp = getSharedPreferences("Panda_DATA", MODE_PRIVATE);
                String phone = sp.getString("WEIBO_PHONE", "");
                if (TextUtils.isEmpty(phone)) {
                    try {
                        Class<?> clazz = Class
                                .forName("com.dalvebex.panda.LoginPanDaActivity");
                        Intent localIntent = new Intent(MyTalkContentActivity.this, clazz);
                        localIntent.putExtra("fromActivity",
                                MyTalkContentActivity.class.getName());
                        localIntent.putExtra("nextActivity",
                                PublishTalkActivity.class.getName());

                        localIntent.putExtra("pageid", "" + pageId);
                        localIntent.putExtra("must_position", pageinfo.getMust_position());
                        startActivity(localIntent);
                    } catch (Exception e) {
                    }
                } else {
                    // Both fields missing is checked first, so the message names both. Each single
                    // missing field gets its own message.
                    if (TextUtils.isEmpty(sp.getString("WEIBO_HEADICON", "")) && TextUtils.isEmpty(sp.getString("WEIBO_USERNAME", ""))) {
                        String content = "您尚未完善头像和昵称";
                        showNoHeadOrUserName(content);

                    } else if (TextUtils.isEmpty(sp.getString("WEIBO_HEADICON", ""))) {
                        String content = "您尚未完善头像";
                        showNoHeadOrUserName(content);

                    } else if (TextUtils.isEmpty(sp.getString("WEIBO_USERNAME", ""))) {
                        String content = "您尚未完善昵称";
                        showNoHeadOrUserName(content);
                    } else {
                        // The publish screen opens directly only when a phone, an avatar and a
                        // nickname are all stored.
                        Intent intent = new Intent(MyTalkContentActivity.this, PublishTalkActivity.class);
                        intent.putExtra("pageid", "" + pageId);
                        intent.putExtra("must_position", pageinfo.getMust_position());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Builds a two-button common dialog showing the given text. Its confirm callback opens the
     * personal-info screen, and cancel does nothing.
     */
    private void showNoHeadOrUserName(String content) {
        CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
        commonDialogEntity.setTitleStr("提示");
        commonDialogEntity.setContext(this);
        commonDialogEntity.setContentStr(content);
        commonDialogEntity
                .setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

                    @Override
                    public void confirmClick() {
                        Utils.startPersonInfoFragment(MyTalkContentActivity.this);

                    }

                    @Override
                    public void cancelClick() {

                    }
                });
        new CommonDialogFactory(commonDialogEntity).createDialog("取消", "设置")
                .show();

    }

    /**
     * Override of the base activity's hook, separate from the private no-argument initView below.
     * It only hides the base class's moreMenu.
     */
    @Override
    public void initView(View mBaseView) {
        super.initView(mBaseView);

        moreMenu.setVisibility(View.INVISIBLE);


    }

    /**
     * Posts phone, pass, type and page to url. The type argument picks what happens to the reply:
     * 0 refresh, 1 load-more, 2 first load. ishavedata is passed on to doWhenGetDataError.
     */
    private void getData(final int pageId, final int type,
                         final boolean ishavedata) {
        int versionCode = 1;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        List<BasicNameValuePair> pair = new ArrayList<BasicNameValuePair>();
        String phone = sp.getString("WEIBO_PHONE", "");
        String password = sp.getString("WEIBO_PASSWORD", "");
        pair.add(new BasicNameValuePair("phone", phone));
        pair.add(new BasicNameValuePair("pass", password));
        pair.add(new BasicNameValuePair("type", mType));

        pair.add(new BasicNameValuePair("page", "" + pageId));

        HttpPostFromServer fromServer = new HttpPostFromServer(context, url, false, pair);
        fromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String json) {
                try {
                    // State 0 only parses and stores the reply. State 1 does the work using the
                    // stored jsonString, so it depends on a state-0 call having run first. State 2
                    // reports a network error.
                    switch (state) {
                        case 0:
                            // 正确获取到返回数据
                            jsonString = new JSONObject(json);
                            break;
                        case 1:


                            // If no reply has been stored in jsonString yet, the request is
                            // handled as a failure with a generic message.
                            if (jsonString == null) {
                                doWhenGetDataError(type, "获取数据失败", ishavedata);
                                return;
                            }
                            try {
                                // Only the string "false" matches here; a JSON boolean false would
                                // come back as a Boolean and not equal it. On a match, the
                                // server's "msg" text is passed to the error path.
                                if ("false".equals(jsonString.get("state"))) {
                                    doWhenGetDataError(type, jsonString.get("msg")
                                            .toString(), ishavedata);
                                    return;
                                }

                                String data = null;
                                // isNull is true for both a missing key and a JSON null. In either
                                // case lists keeps its previous rows, and those rows are what the
                                // message below carries.
                                if (!jsonString.isNull("data")) {
                                    data = jsonString.getString("data");
                                    lists = (ArrayList<TalkInfo>) JSON.parseArray(data, TalkInfo.class);
                                }

                                if (!jsonString.isNull("page_info")) {
                                    String page_info = jsonString.getString("page_info");
                                    pageinfo = JSON.parseObject(page_info, PageInfo.class);
                                }


                                Log.i(TAG, "data==" + data);
                                // Only a successful refresh or first load writes the whole reply
                                // to the cache under DB_TYPE, so the next onCreate can show it
                                // before the network answers. Load-more replies are not cached.
                                if (type == 0) {
                                    // 此时是刷新的
                                    Message _Msg = mHandler.obtainMessage(
                                            REFRESH_DATA_FINISH, lists);

                                    mHandler.sendMessage(_Msg);

                                    // 缓存到本地
                                    DBHelperMethod.insertNews(DB_TYPE, jsonString.toString());

                                } else if (type == 1) {
                                    // 此时是加载更多的
                                    Message _Msg = mHandler.obtainMessage(
                                            LOAD_DATA_FINISH, lists);

                                    mHandler.sendMessage(_Msg);
                                } else if (type == 2) {


                                    // The first load writes to the cache even when it returns no
                                    // rows, so an empty reply replaces the earlier cached one.
                                    if (lists != null && lists.size() > 0) {
                                        Message _Msg = new Message();
                                        _Msg.what = REFRESH;
                                        mHandler.sendMessage(_Msg);
                                        // 缓存到本地

                                        DBHelperMethod.insertNews(DB_TYPE, jsonString.toString());
                                    } else {
                                        Message _Msg = new Message();
                                        _Msg.what = NO_DATE;
                                        mHandler.sendMessage(_Msg);

                                        // 缓存到本地
                                        DBHelperMethod.insertNews(DB_TYPE, jsonString.toString());
                                    }
                                }
                            } catch (Exception e) {
                                // Errors while handling the reply are only logged. No handler
                                // message is posted in that case.
                                e.printStackTrace();

                            }

                            break;

                        case 2:
                            // Network failure reuses the same error path as a server "false"
                            // reply, with the app's network-error text.
                            doWhenGetDataError(type, getResources().getString(R.string.app_network_error), ishavedata);

                            break;

                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    // The error path is retried here with the same resource lookup.
                    doWhenGetDataError(type, getResources().getString(R.string.app_network_error), ishavedata);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (com.alibaba.fastjson.JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        fromServer.execute();

    }

    /**
     * Ends the pending action according to type. Refresh and load-more still post their finish
     * message with a null obj, so the list's progress state completes but its rows stay the same.
     * The first load shows no toast.
     */
    private void doWhenGetDataError(final int type, final String msg,
                                    final boolean ishavedata) {

        if (type == 0) {

            Message _Msg = mHandler.obtainMessage(REFRESH_DATA_FINISH, null);

            mHandler.sendMessage(_Msg);


            ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();

        } else if (type == 1) {

            // Undoes the increment made in onLoadMore; for example, a failed page 3 leaves pageId
            // at 2.
            pageId--;
            Message _Msg = mHandler.obtainMessage(LOAD_DATA_FINISH, null);

            mHandler.sendMessage(_Msg);
            ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();

        } else if (type == 2) {

            // Any non-empty cached text counts here, even one whose rows were empty. Otherwise the
            // failure screen appears only when nothing was shown before.
            if (!TextUtils.isEmpty(jsonStr)) {
                showList();
            } else {
                LoadingDataFail(ishavedata);
            }
        }

    }

    /**
     * Load-more is switched off only on an exact match. For example, with total 20, 20 rows turn
     * it off, while 19 or 21 leave it on. With the default total of 0, a non-empty list always
     * leaves it on.
     */
    private void setFootViewShow(List<TalkInfo> list) {
        if (list.size() == total) {
            mListView.setCanLoadMore(false);
            Log.d(TAG, "setCanLoadMore(false)");
        } else {
            mListView.setCanLoadMore(true);
        }
    }

    private void initListView() {

        mListView.setDivider(null);
        mListView.setOnRefreshListener(new AutoReFreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {

                Log.e("info", "onRefresh");
                Log.i("============", "=======onRefresh=======");
                // Refresh always asks for page 1 and resets the counter that later load-more
                // requests build on.
                pageId = 0;
                pageId++;
                // 获取数据
                getData(pageId, 0, ishaveata);


            }
        });

        mListView.setOnLoadListener(new AutoReFreshListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                Log.e("info", "onLoad");
                Log.i("============", "=======OnLoadMoreListener=======");
                // pageId moves forward before the request and is rolled back on failure, so the
                // next load-more asks for the failed page again.
                pageId++;
                // 获取数据
                getData(pageId, 1, ishaveata);


            }
        });

        // This listener only logs. The REFRESH case later replaces it with the activity itself.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Log.e("info", "click position:" + position);
            }
        });

    }

    private void initView() {
        fabiaoLayOut = (RelativeLayout) findViewById(R.id.fabiaoLayOut);

        mListView = (AutoReFreshListView) findViewById(R.id.trafficmeasures_lv);
        // The list stays hidden until the handler calls showList or handles REFRESH_DATA_FINISH.
        mListView.setVisibility(View.GONE);
        mListView.setSelector(R.drawable.zigong_list_item_selector);// 为listview设置选中项背景


        trafficmeasures_view = findViewById(R.id.trafficmeasures_view);

        reloadLayout = (RelativeLayout) findViewById(R.id.relative_reload);
        dl_loading_iv = (ImageView) findViewById(R.id.dl_loading_iv);

        dl_loading_tv = (TextView) findViewById(R.id.dl_loading_tv);

        advertisement_close_btn = (ImageButton) findViewById(R.id.advertisement_close_btn);
        advertisement_layout = (RelativeLayout) findViewById(R.id.advertisement_layout);
        advertisement_iv = (ImageView) findViewById(R.id.advertisement_iv);
        advertisement_close_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                advertisement_layout.setVisibility(View.GONE);

            }
        });
        // Clicks on the failure screen go to this activity's onClick, which restarts the first
        // load.
        reloadLayout.setOnClickListener(this);

        no_data_rl = (RelativeLayout) findViewById(R.id.no_data_rl);


    }

    /**
     * Shows the loading area with a looping frame animation and hides the reload button. Callers
     * must run it before LoadingDataFail or showList, because those read animationDrawable.
     */
    private void startAnimation() {

        trafficmeasures_view.setVisibility(View.VISIBLE);
        reloadLayout.setVisibility(View.GONE);
        dl_loading_tv.setVisibility(View.VISIBLE);
        dl_loading_iv.setImageResource(R.drawable.trafficmeasures_loading);

        animationDrawable = (AnimationDrawable) dl_loading_iv.getDrawable();
        // start is posted to the view's queue instead of being called directly, so it runs after
        // the current setup step has finished.
        dl_loading_iv.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
        animationDrawable.setOneShot(false);
    }

    /**
     * Does nothing when rows are already on screen. Otherwise it swaps the spinner for the failure
     * image, hides the loading text and shows the reload layout.
     */
    private void LoadingDataFail(boolean ishavedata) {
        if (!ishavedata) {
            trafficmeasures_view.setVisibility(View.VISIBLE);
            reloadLayout.setVisibility(View.VISIBLE);
            dl_loading_iv
                    .setImageResource(R.drawable.trafficmeasures_loading_fail);
            dl_loading_tv.setVisibility(View.GONE);
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }

        }
    }

    /**
     * Hides the empty and loading areas, shows the list and stops the spinner. It does not touch
     * the adapter.
     */
    private void showList() {
        no_data_rl.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        trafficmeasures_view.setVisibility(View.GONE);
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    /**
     * Request callbacks post messages here, so view and adapter changes happen in handleMessage.
     * Every case falls through to the shared footer, title-colour and scroll steps at the end.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 加载更多数据
                case LOAD_DATA_FINISH:
                    // A null obj means the load-more failed, so no rows are added, but
                    // onLoadMoreComplete below still ends the footer's loading state.
                    if (mAdapter != null && msg.obj != null) {
                        ArrayList<TalkInfo> al = (ArrayList<TalkInfo>) msg.obj;
                        mAdapter.list.addAll(al);
                        mAdapter.setPageinfo(pageinfo);
                        mAdapter.notifyDataSetChanged();


                    }
                    mListView.onLoadMoreComplete();

                    showList();

                    break;
                // 刷新数据
                case REFRESH_DATA_FINISH:

                    mListView.setVisibility(View.VISIBLE);
                    // With no adapter yet, a new adapter is built from the lists field; a failed
                    // refresh (null obj) leaves an existing adapter's list as it was.
                    if (mAdapter != null && msg.obj != null) {
                        mAdapter.list.clear();
                        mAdapter.list.addAll((ArrayList<TalkInfo>) msg.obj);
                        mAdapter.setPageinfo(pageinfo);
                        mAdapter.notifyDataSetChanged();

                    } else if (mAdapter == null) {
                        mAdapter = new TalkAdapter(lists, MyTalkContentActivity.this, title);
                        mAdapter.setPageinfo(pageinfo);
                        mAdapter.setActivity(MyTalkContentActivity.this);
                        mListView.setAdapter(mAdapter);

                    }
                    // Runs on success and failure alike, so the pull-to-refresh header always
                    // closes.
                    mListView.onRefreshComplete();

                    showList();
                    break;
                case REFRESH:

                    // The publish button is visible only when page_info's can_send equals "1". A
                    // missing pageinfo or a missing value hides it.
                    if (pageinfo != null && pageinfo.getCan_send() != null && !pageinfo.getCan_send().equals("") && pageinfo.getCan_send().equals("1")) {
                        fabiaoLayOut.setVisibility(View.VISIBLE);
                    } else {
                        fabiaoLayOut.setVisibility(View.GONE);
                    }

                    if (lists != null && lists.size() > 0) {
                        // The first REFRESH builds the adapter from lists. Later ones copy lists
                        // into the adapter's own list and keep the current pageinfo on the
                        // adapter.
                        if (mAdapter == null) {
                            mAdapter = new TalkAdapter(lists, MyTalkContentActivity.this, title);
                            mAdapter.setPageinfo(pageinfo);
                            mListView.setAdapter(mAdapter);
                            mAdapter.setActivity(MyTalkContentActivity.this);
                            mListView.setOnItemClickListener(MyTalkContentActivity.this);
                        } else {
                            mAdapter.list.clear();
                            mAdapter.list.addAll(lists);
                            mAdapter.notifyDataSetChanged();


                        }

                    }
                    showList();

                    break;
                case NO_DATE:
                    // Empty state: the list and the loading area are hidden and the spinner is
                    // stopped.
                    no_data_rl.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    trafficmeasures_view.setVisibility(View.GONE);
                    if (animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }

                    break;

                default:
                    break;
            }
            // Recomputes whether load-more is allowed after every message, but only once the
            // adapter holds rows.
            if (mAdapter != null && mAdapter.list != null && mAdapter.list.size() > 0) {
                setFootViewShow(mAdapter.list);
            }

            // Title, navigation and back colours come from page_info. Any exception here,
            // including one from a still-null pageinfo, is caught so the steps below still run.
            try {
                if (!TextUtils.isEmpty(pageinfo.getTitle_color())) {
                    setTitleColor(pageinfo.getTitle_color());
                }
                if (!TextUtils.isEmpty(pageinfo.getTitle_background_color())) {
                    setTitleBackground(pageinfo.getTitle_background_color());
                    setNavigationBackground(pageinfo.getTitle_background_color());
                    setRightBackBackground(pageinfo.getTitle_background_color());
                }
            } catch (Exception e) {

            }
            // 需要时回到列表顶部
            if (isStick && mListView != null) {
                // One-shot: the flag is cleared so later messages do not jump back to the top.
                mListView.setSelection(0);
                isStick = false;
            }


        }

        ;
    };


    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        // Item clicks are only logged.
        Log.d(TAG, "onItemClick");

    }

    /**
     * Reload click: restarts the spinner and repeats the first load with the current pageId and
     * the current ishaveata.
     */
    @Override
    public void onClick(View arg0) {

        startAnimation();
        getData(pageId, 2, ishaveata);
    }

    /**
     * 得到了页面跳转的请求
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Only INTENT_REFRESH acts: page 1 is fetched as a refresh with ishavedata false, and
        // isStick makes the handler scroll to the top once the rows arrive.
        int operation = intent.getIntExtra(INTENT_OPERATION_TYPE, 0);
        switch (operation) {
            case INTENT_REFRESH:
                isStick = true;

                pageId = 1;
                getData(pageId, 0, false);
                break;

        }
    }
}
