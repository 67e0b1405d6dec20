/*
 * Shows one discussion topic's detail screen: a header built from the shared TalkItemUtils.info, a
 * pull-to-refresh list of replies under it, and a reply composer fragment. On creation it reads
 * the intent extras, builds the views, starts a loading animation, shows any cached replies for
 * this topic from the local database, and then asks the server for fresh data. Each server
 * callback writes the shared jsonString field and posts a message to mHandler. The handler merges
 * the replies through TalkContentMergeEngine and rebinds the adapter through setListViewAdapter.
 * Publishing a reply updates the counts, the cache and the list locally without a new fetch;
 * reports and the voice-recording overlay also run through the same handler.
 */
package com.dj.zigonglanternfestival;

import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.adapter.TalkContentRecyclerViewAdapter;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.database.DBHelperMethod;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.fragment.EditSendMsgFragment;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.EventBusEntity;
import com.dj.zigonglanternfestival.info.NotifyPreviousPageEvent;
import com.dj.zigonglanternfestival.info.PageInfo;
import com.dj.zigonglanternfestival.info.TalkContentBean;
import com.dj.zigonglanternfestival.info.TalkInfo;
import com.dj.zigonglanternfestival.info.TalkReply;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.talk.list.presentor.TalkContentHeaderView;
import com.dj.zigonglanternfestival.talk.list.presentor.TalkContentMergeEngine;
import com.dj.zigonglanternfestival.utils.KeyBoardUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.TalkItemUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Util;
import com.dj.zigonglanternfestival.utils.Utils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题
 */
public class TalkContentActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener, OnOperationEventListener,
        TalkContentRecyclerViewAdapter.OnClickReplyContentListener {
    private static final int WHAT_REPORT_RETURN = 69633;
    private static final int WHAT_REPORT_EXECEPTION = 69634;
    private static final int WHAT_REPORT_ERROR = 69635;// 返回其他，如数据格式
    // 错误等问题
    private String TAG = getClass().getName();
    private String tag = getClass().getName();
    /**
     * Topic id sent as topicid and page_widgetid in every request; it also makes up the cache key,
     * and it stays 1 when the intent has no such extra.
     */
    private int page_widgetid = 1;    //获取话题详细列表数据的参数
    /**
     * Smallest reply page_widgetid seen in the last fetched page, found by getMinId and sent as
     * minid when loading more; -1 means no page has been seen yet.
     */
    private int minId = -1;    //获取话题详细列表数据的参数
    /**
     * Becomes this prefix followed by the topic id in getIntenteData, so each topic has its own
     * cache row.
     */
    private String dbtag = "TalkContentActivity";
    private ArrayList<TalkReply> replyList;
    private LRecyclerView mListView;
    private PageInfo pageInfo;
    private String reply_id;
    private TalkInfo listViewHeaderTalkInfo;
    private TalkContentBean mTalkContentBean;

    // 加载数据
    private static final int LOAD_DATA_FINISH = 10;
    // 刷新数据
    private static final int REFRESH_DATA_FINISH = 11;
    private static final int REPLY_SUCCESS = 11111;
    private static final int REPLY_FAIL = 10000;
    private static final int REFRESH = 12;
    private static final int VOICE_TOO_SHORT = 0x11004;
    private Context context;
    /**
     * Filled by the status-0 branch of both the detail callback and the publish callback, then
     * read by their status-1 branch, so both requests share this one field.
     */
    private JSONObject jsonString;
    
    private LRecyclerViewAdapter LRecyclerViewAdapter;
    private TalkContentRecyclerViewAdapter talkContentAdapter;
    // show or hide reload button
    private RelativeLayout reloadLayout;
    private RelativeLayout reply_fragment;

    // 数据加载
    private HttpGetFromServer fromServer;
    private AnimationDrawable animationDrawable;
    private ImageView dl_loading_iv;
    private TextView dl_loading_tv;
    private View trafficmeasures_view;

    /**
     * Server "more" flag; empty or "0" makes load-more stop with setNoMore instead of making a
     * request.
     */
    private String more = "0";
    /**
     * Created when the activity object is constructed; initReplyFragment only makes a new one if
     * this is null.
     */
    private EditSendMsgFragment fragment = new EditSendMsgFragment(new RxPermissions(this));
    private String title;
    String username;// 回复的人的名字

    private Dialog dialog;
    /**
     * Passed to the reply adapter; "0" is used when neither the cache nor the server supplies a
     * value.
     */
    private String is_display_best_button = "0";

    private TalkContentHeaderView talkContentHeaderView;

    private boolean isShowBackIc;//是否显示从通话列表过来的返回图标

    /**
     * True when the composer's URL equals the reply endpoint; replySuccessOperation then raises
     * only the total reply count and leaves the answer count as it is.
     */
    private boolean isHF = true;
    private EditSendMsgFragment.EidtSendMsgFragmentListener pulishListener;

    /**
     * Read from the "CONTENT_PEEK" extra. A value of 6 adds peek_free to the detail request, and 2
     * makes a successful reply post an EventBusEntity.
     */
    private int peekOrAnswerType;  //用于区分是从偷窥页面跳过来的，还是从回答页面跳过来的
    private boolean peekState;   // 偷窥页过来的状态
    public static final String CONTENT_PEEK = "CONTENT_PEEK";
    public static final String CONTENT_PEEK_STATE = "CONTENT_PEEK_STATE";
    /**
     * Static, so the last peek_over value received from the server is shared by every instance;
     * showList hands it to the header.
     */
    public static String peek_over = "";
    /**
     * Compared with the reported user's id in the report dialog to block reporting oneself.
     */
    String user = ""; // 用户电话，用于判断是否举报自己

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null state means the activity was recreated by the system, so the entrance
        // activity is started again.
        if (savedInstanceState != null) {
            Utils.startEntranceActivity(TalkContentActivity.this);
        }
        context = this;
        setContentView(R.layout.activity_talk_content);
        user = SharedPreferencesUtil.getString("WEIBO_PHONE");//用户电话
        // Has to run before initView, because initView reads isShowBackIc, and before the first
        // request, which needs page_widgetid and dbtag.
        getIntenteData();   //获取上一个Activity传递过来的数据
        initView();
        initListView();
        startAnimation();
        // The cache read comes before the request so cached replies can show at once; ishavedata
        // then keeps a failed request from covering them with the reload screen.
        getCacheData();//获取帖子信息的缓存
        getNewData(page_widgetid, -1, 2, ishavedata);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        L.i(TAG, "--> talkContent yb onRequestPermissionsResult requestCode 00 :" + requestCode);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        L.i(TAG, "--> talkContent yb onRequestPermissionsResult requestCode:" + requestCode);
    }

    /**
     * The header is added only once the LRecyclerViewAdapter exists, which is why
     * setListViewAdapter calls this right after creating it. The header's callback triggers a full
     * pull-refresh request.
     */
    private void setHeadView() {
        ViewGroup Header =
                (ViewGroup)LayoutInflater.from(context).inflate(R.layout.layout_activity_talk_content_listview_header, mListView,
                false);
        if(LRecyclerViewAdapter != null){
            LRecyclerViewAdapter.addHeaderView(Header);
            talkContentHeaderView = new TalkContentHeaderView(Header, context, reply_fragment, new TalkContentHeaderView.OnGetAnswerAndReplyData() {
                @Override
                public void onGetAnswerAndReply() {
                    refresh();
                }
            },peekOrAnswerType,peekState);
            talkContentHeaderView.setListViewHeader(listViewHeaderTalkInfo);
        }
    }


    /**
     * Reads the extras passed in by the previous screen. The title is applied at once, and the
     * composer fragment learns the topic id.
     */
    private void getIntenteData() {
        Bundle bundle = getIntent().getExtras();  //getIntent返回字符串的Intent附加项
        if(bundle != null) {
            isShowBackIc = bundle.getBoolean("is_show_back_ic",false);    //是否显示跳转过来图标
            username = bundle.getString("user_name");    //获取昵称
            title = bundle.getString("title");
            peekOrAnswerType = bundle.getInt("CONTENT_PEEK");
            peekState = bundle.getBoolean("CONTENT_PEEK_STATE",false);//偷窥状态
            L.d(TAG, "--->>>title2:" + title + " ,peekOrAnswerType = " + peekOrAnswerType + "  ,peekState= " + peekState);
            setTitle(title);
        }
        page_widgetid = getIntent().getIntExtra("page_widgetid", 1);
        // For example, a topic id of 123 gives the cache key "TalkContentActivity123".
        dbtag = dbtag + page_widgetid;
        // The header data comes from a static field filled by the previous screen rather than from
        // the intent, so it may be null if that field was never set.
        listViewHeaderTalkInfo = TalkItemUtils.info;//获取集合中的值
        L.e(TAG, "--->  yb 010101 :" + (listViewHeaderTalkInfo == null?"is null": "ok not null"));
        fragment.setPage_widgetid(page_widgetid);    //帖子id
        // Topics whose type_right is "2" or "5" switch the composer to send type "1";
        // notifyListViewHeader later checks this to mark the topic as answered.
        if(listViewHeaderTalkInfo !=null && !TextUtils.isEmpty(listViewHeaderTalkInfo.getType_right()) &&
                (listViewHeaderTalkInfo.getType_right().equals("2") || listViewHeaderTalkInfo.getType_right().equals("5"))) {
            fragment.setSendType("1");
        }

    }


    /**
     * Set once cached text has been found; every later request passes it on so that
     * LoadingDataFail leaves the cached list visible.
     */
    private boolean ishavedata = false;
    /**
     * The cache may hold either a full TalkContentBean object or a bare reply array. The server
     * path stores only the "reply" array, and updateNewReplyDataToCache writes an array too. When
     * parsing as an object throws or gives nothing, the text is parsed again as an array.
     */
    private void getCacheData() {
        String jsonstr = DBHelperMethod.queryNews(dbtag);
        if (!TextUtils.isEmpty(jsonstr)) {
            L.e(TAG, "--->  yb 010101 jsonstr =  :" + jsonstr);
            try {
                mTalkContentBean = JSON.parseObject(jsonstr, TalkContentBean.class);
                if(mTalkContentBean !=null) {
                    replyList = (ArrayList<TalkReply>) mTalkContentBean.getReply();
                    is_display_best_button = TextUtils.isEmpty(mTalkContentBean.getIs_display_best_button()) ? "0" : mTalkContentBean.getIs_display_best_button();
                    L.d("infos", "infos -->getCacheData  is_display_best_button: " + is_display_best_button);
                } else { // an empty reply array reads as no object
                    replyList = (ArrayList<TalkReply>) JSON.parseArray(jsonstr,TalkReply.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                replyList = (ArrayList<TalkReply>) JSON.parseArray(jsonstr,TalkReply.class);
            }
            // Any non-empty cached text counts as having data, even when it parsed to no replies.
            ishavedata=true;
            oneJumpActivityOrGetCacheData(replyList);
        }
    }


    @Override
    public void initView(View view) {
        super.initView(view);//导航栏
        moreMenu.setVisibility(View.INVISIBLE);
        showBackListGone();
    }

    private void setTitle() {
        try {
            Bundle bundle = this.getIntent().getExtras();
            if (bundle != null) {
                title = bundle.getString("title");
                L.d(TAG, "--->>>title2:" + title);
                setTitle(title);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 获取数据的方法
    private void getNewData(int topicid, final int replyMinId, final int type, final boolean hasCache) {

        // Type 0 is pull-refresh, 1 is load-more and 2 is the initial load or a reload after
        // failure. The type decides whether the result is cached and which handler message is
        // posted. A replyMinId of -1 asks for the newest page.
        String detail_url = ZiGongConfig.BASEURL + "/api40/ht/get_topic_detail.php";
        int versionCode = 0;
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pinfo.versionCode;

        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        }

        List<BasicNameValuePair> data = new ArrayList<>();
        data.add(new BasicNameValuePair("topicid", ""+topicid));    //topicid 帖子的id
        data.add(new BasicNameValuePair("device", "1"));    //device
        data.add(new BasicNameValuePair("version", String.valueOf(versionCode)));   //version    软件版本号
        // Adds peek_free when the topic's type_right is "6", when the screen was opened with peek
        // type 6, or when the topic has a peek end time.
        if(listViewHeaderTalkInfo != null && ( "6".equals(listViewHeaderTalkInfo.getType_right()) || peekOrAnswerType == 6 ||
                !TextUtils.isEmpty(listViewHeaderTalkInfo.getPeek_end_time()))){
            data.add(new BasicNameValuePair("peek_free", ""));          //偷窥(免费偷窥)
        }
        // Only a load-more passes a real id, so only load-more requests carry minid.
        if (replyMinId != -1) {
            data.add(new BasicNameValuePair("minid", "" + replyMinId));
        }

        // Kept in a field so onDestroy can cancel this request; a later call replaces the
        // reference.
        fromServer = new HttpGetFromServer(this, detail_url, data);
        fromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

            @Override
            public void state(int status, String json) {
                // Status 0 carries the response body, 1 signals that the response is ready to use,
                // and 2 is a network failure; the code in case 1 relies on case 0 having filled
                // jsonString first.
                switch (status) {
                // A body that fails to parse leaves jsonString as it was; case 1 reports failure
                // only when it is still null.
                case 0:
                    try {
                        jsonString = new JSONObject(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (com.alibaba.fastjson.JSONException e){
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e1) {
                        e1.printStackTrace();
                        doWhenGetDataError(type, getResources().getString(R.string.app_network_error), hasCache);
                        // 网络不给力
                        netWordError();
                    }
                    break;

                case 1:
                    try {
                        // Null here means no body from this callback or any earlier one could be
                        // parsed.
                        if (jsonString == null) {
                            doWhenGetDataError(type, "获取数据失败", hasCache);
                            // 网络不给力
                            netWordError();
                            return;
                        }
                        try {
                            // The server marks failure with the string "false"; its msg is shown
                            // as a toast, or the reload screen appears for an initial load with no
                            // cache.
                            if ("false".equals(jsonString.get("state"))) {
                                String failedMsg = jsonString.get("msg").toString();
                                doWhenGetDataError(type, failedMsg, hasCache);
                                return;
                            }
                            // The more flag goes to the adapter as well as the field, so the list
                            // can reflect whether further pages exist.
                            if (!jsonString.isNull("more")) {
                                more = jsonString.getString("more");
                                if (talkContentAdapter != null) {
                                    talkContentAdapter.setMore(more);
                                }
                            }
                            if (!jsonString.isNull("peek_over")) {//获取peek_over的值
                                peek_over = jsonString.getString("peek_over");
                            }
                            if (!jsonString.isNull("is_display_best_button")) {
                                is_display_best_button = jsonString.getString("is_display_best_button");
                            }
                            // Only the reply array is kept and cached, not the whole response;
                            // getCacheData handles this by parsing the cached text as an array
                            // when object parsing fails.
                            String data = null;
                            ArrayList<TalkReply> currentReplyList = null;
                            if (!jsonString.isNull("reply")) {
                                data = jsonString.getString("reply");
                                currentReplyList = (ArrayList<TalkReply>) JSON.parseArray(data, TalkReply.class);
                            }
                            Log.i(TAG, "data==" + data);
                            // Sets minId for the next load-more. A page_widgetid that is not
                            // numeric throws here and ends in the outer catch, which shows the
                            // network-error state.
                            getMinId(currentReplyList);
                            // Only a refresh (0) or an initial load (2) overwrites the cache with
                            // this page; a load-more page is added to the list but not saved.
                            if (type == 0) {
                                DBHelperMethod.insertNews(dbtag, data);
                                Message msg = mHandler.obtainMessage(REFRESH_DATA_FINISH, currentReplyList);
                                mHandler.sendMessage(msg);

                            } else if (type == 1) {
                                Message msg = mHandler.obtainMessage(LOAD_DATA_FINISH, currentReplyList);
                                mHandler.sendMessage(msg);

                            } else if (type == 2) {
                                // The initial load goes through the same REFRESH path as cached
                                // data, so fresh data replaces whatever the cache showed.
                                DBHelperMethod.insertNews(dbtag, data);
                                oneJumpActivityOrGetCacheData(currentReplyList);
                            }

                        } catch (Exception e) {
                            // 网络不给力
                            netWordError();
                            e.printStackTrace();
                        }

                    } catch (Resources.NotFoundException e1) {
                        e1.printStackTrace();
                        doWhenGetDataError(type, getResources().getString(R.string.app_network_error), hasCache);
                        // 网络不给力
                        netWordError();
                    }
                    break;
                // A network failure is routed by type: toasts for refresh and load-more, the
                // reload screen for an initial load.
                case 2:
                    try {
                        doWhenGetDataError(type, getResources().getString(R.string.app_network_error), hasCache);
                        // 网络不给力
                        netWordError();
                    } catch (Resources.NotFoundException e1) {
                        e1.printStackTrace();
                        doWhenGetDataError(type, getResources().getString(R.string.app_network_error), hasCache);
                        // 网络不给力
                        netWordError();
                    }
                    break;
                }
            }
        });
        // The listener is set before execute so no callback is missed.
        fromServer.execute();
    }

    /**
     * 只有1条数据的时候，跳转到单行Activity带有回复内容，同时有数据缓存，则从缓存获取数据
     */
    private void oneJumpActivityOrGetCacheData(ArrayList<TalkReply> replyList) {
        // Sends the list through the REFRESH message, so cached data and first-load data are both
        // handled on the handler.
        Message msg = mHandler.obtainMessage(REFRESH, replyList);
        mHandler.sendMessage(msg);
    }

    /**
     * Handler messages with a null list only end the refresh animation and show the list; they
     * leave the current replies unchanged.
     */
    private void doWhenGetDataError(int type, String hint, boolean hasCache) {
        if (type == 0) {
            Message msg = mHandler.obtainMessage(REFRESH_DATA_FINISH, null);
            mHandler.sendMessage(msg);
            ToastUtil.makeText(context, hint, Toast.LENGTH_SHORT).show();
        } else if (type == 1) {
            Message msg = mHandler.obtainMessage(LOAD_DATA_FINISH, null);
            mHandler.sendMessage(msg);
            ToastUtil.makeText(context, hint, Toast.LENGTH_SHORT).show();
        } else if (type == 2) {
            // 加载数据失败
            LoadingDataFail(hasCache);
        }
    }

    /**
     * 网络不给力
     */
    private void netWordError() {
        // Ends the refresh in its error state and sets the reload action to a full initial-type
        // request.
        mListView.refreshComplete(-1);
        mListView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                getNewData(page_widgetid, -1, 2, ishavedata);
            }
        });
    }

    /**
     * For example, page_widgetids "15", "9" and "12" give a minId of 9. An empty or null list
     * returns -1 and leaves the field unchanged.
     */
    private int getMinId(ArrayList<TalkReply> currentReplyList) {
        if (currentReplyList != null && currentReplyList.size() > 0) {
            minId = Integer.parseInt(currentReplyList.get(0).getPage_widgetid());
            for (TalkReply t : currentReplyList) {
                if (Integer.parseInt(t.getPage_widgetid()) < minId) {
                    minId = Integer.parseInt(t.getPage_widgetid());
                }
            }
            return minId;
        }
        return -1;
    }

    /**
     * my初始化
     */
    private void initListView() {
        // A pull-refresh requests the newest page without minid; a load-more sends the stored
        // minId unless the server reported no more pages.
        mListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                getNewData(page_widgetid, -1, 0, ishavedata);//0代表下拉刷新
            }
        });

        mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (TextUtils.isEmpty(more) || more.equals("0")) {
                    //没有更多数据
                    mListView.setNoMore(true);
                } else {
                    getNewData(page_widgetid, minId, 1, ishavedata);//1代表加载更多
                }
            }
        });
    }


    private void setLRecyclerView() {
        //设置下拉刷新的样式
        mListView.setRefreshProgressStyle(25);
        //设置上拉加载的样式
        mListView.setLoadingMoreProgressStyle(25);
        //设置下拉刷新的颜色值
        mListView.setHeaderViewColor(R.color.white, R.color.time_color, R.color.click_color);
        //设置上拉加载的颜色值
        mListView.setFooterViewColor(R.color.white, R.color.time_color, R.color.click_color);
    }


    /**
     * Looks up all views and builds the composer; the list stays hidden until showList runs after
     * the first data arrives.
     */
    private void initView() {
        navigation_back.setOnClickListener(new View.OnClickListener() {  //返回键
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        mListView = (LRecyclerView) findViewById(R.id.trafficmeasures_lv);  //帖子详情
        mListView.setVisibility(View.GONE);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        setLRecyclerView();
        trafficmeasures_view = findViewById(R.id.trafficmeasures_view);
        reloadLayout = (RelativeLayout) findViewById(R.id.relative_reload);
        dl_loading_iv = (ImageView) findViewById(R.id.dl_loading_iv);
        dl_loading_tv = (TextView) findViewById(R.id.dl_loading_tv);
        reply_fragment = (RelativeLayout) findViewById(R.id.reply_fragment);//回复布局

        reloadLayout.setOnClickListener(this);
        initReplyFragment();
        // The composer is added and then hidden at once; setReplyEditTextNameStr or a click on a
        // reply makes it visible.
        closeReplyFragment();
        dialog = PublicLoadingDialog.createLoadingDialog(this, "发送中...");//发送提示
        initVoice();
        // isShowBackIc is already set here because getIntenteData runs first in onCreate.
        if(isShowBackIc){
            setBackListVisible();
            this.id_jump_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    L.e(TAG, "--->  yb 00:  isShowBackIc  22 " + listViewHeaderTalkInfo +",pdmc = "+(listViewHeaderTalkInfo == null ? null : listViewHeaderTalkInfo.getPdmc())+" ,getPageid = " + (listViewHeaderTalkInfo == null ? null : listViewHeaderTalkInfo.getPageid()));
                    // Opens the topic list screen only when the header info has both a channel
                    // name and a page id; otherwise it shows a data-error toast.
                    if(listViewHeaderTalkInfo != null && !TextUtils.isEmpty(listViewHeaderTalkInfo.getPdmc()) && !TextUtils.isEmpty(listViewHeaderTalkInfo.getPageid())) {
                        Intent intent = new Intent(TalkContentActivity.this, TalkActivity.class);
                        intent.putExtra("pageId", listViewHeaderTalkInfo.getPageid());
                        intent.putExtra("title", listViewHeaderTalkInfo.getPdmc());
                        startActivity(intent);
                    }else{
                        ToastUtil.makeText(context,"数据错误！",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Links the composer's send, selection-change and reply-success events to this activity, then
     * places the fragment in the reply container.
     */
    private void initReplyFragment() {
        if(fragment == null) {
            fragment = new EditSendMsgFragment(new RxPermissions(this));
        }
        pulishListener = new EditSendMsgFragment.EidtSendMsgFragmentListener() {
            @Override
            public void sendButtonClick(String text, EditText eidt) {
                publishReply(text, eidt);
            }

            @Override
            public void onSendMsgStatusChange(boolean isEmpty) {

            }

            @Override
            public void onSendMsgSelectChange(int type) {
                closeReplyFragment();
            }

            @Override
            public void onReplySuccessOperation(TalkReply reply) {
                replySuccessOperation(reply);
            }
        };
        // The touch listener drives the voice-recording overlay shown by the onTouchMoveListener
        // callbacks below.
        fragment.setListener(pulishListener);
        fragment.setOnTouchMoveListener(onTouchMoveListener);
        FragmentTransaction fragmentTransaction = getFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.reply_fragment, fragment);
        fragmentTransaction.commit();
    }


    /**
     * Sends the composer's text to whichever URL the fragment chose; on success a REPLY_SUCCESS
     * message is posted with the final content.
     */
    private void publishReply(final String text, final EditText eidt) {
        if (text == null || text.equals("")) {
            ToastUtil.makeText(context, "请输入回复内容", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> map = Util.getSharedPreferencesMap(context);    //String phone, String pass

        String phone = map.get("userName");
        String password = map.get("passWord");
        String sendUsername = SharedPreferencesUtil.getString("WEIBO_USERNAME");
        // Without a stored phone and password the login screen is started by class name and
        // nothing is sent.
        if (phone == null || phone.equals("") || password == null || password.equals("")) {
            Class<?> cls;
            try {
                cls = Class.forName("com.dalvebex.panda.LoginPanDaAccountActivity");
                Intent intent = new Intent(context, cls);
                context.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            return;
        }

        // The sending dialog is dismissed in both the success and failure branches of the callback
        // below.
        dialog.show();
        int versionCode = 0;
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pinfo.versionCode;

        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        }


        // The chosen URL decides isHF, which replySuccessOperation later uses to choose which
        // counters to raise.
        String url = fragment.getRequstUrlAndSendType();
        String send_url = ZiGongConfig.BASEURL + "api40/ht/hf.php";
        if (url.equals(send_url)) {
            isHF = true;
        } else {
            isHF = false;
        }
        List<BasicNameValuePair> data = new ArrayList<>();
        // Worked out once and then used both for the request and for the local copy of the reply
        // built in the REPLY_SUCCESS handler.
        final String finalSendContent = getSendContent(text, sendUsername);

        data.add(new BasicNameValuePair("content", finalSendContent));
        data.add(new BasicNameValuePair("page_widgetid", ""+page_widgetid));
        data.add(new BasicNameValuePair("topicid", ""+page_widgetid));
        data.add(new BasicNameValuePair("phone", ""+phone));
        data.add(new BasicNameValuePair("pass", ""+password));
        data.add(new BasicNameValuePair("device", "1"));
        data.add(new BasicNameValuePair("version", String.valueOf(versionCode)));
        Log.i(TAG, "detail_url==" + url);
        Log.i(TAG, "publish" + "content=" + text);
        Log.i(TAG, "publish+page_widgetid=" + page_widgetid);
        Log.i(TAG, "publish+phone=" + phone);
        HttpGetFromServer server = new HttpGetFromServer(this, url, data);
        server.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

            @Override
            public void state(int status, String json) {
                try {
                    Log.i(TAG, "json==" + json);
                    switch (status) {
                    // Writes the same jsonString field that the detail request uses.
                    case 0:
                        try {
                            jsonString = new JSONObject(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (com.alibaba.fastjson.JSONException e){
                            e.printStackTrace();
                        }
                        break;

                    case 1:
                        dialog.cancel();
                        // If no body was parsed, the dialog is closed but no toast is shown.
                        if (jsonString == null)
                            return;
                        try {
                            if ("false".equals(jsonString.get("state"))){
                                ToastUtil.makeText(context, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtil.makeText(context, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                if (!jsonString.isNull("reply_id")){
                                    reply_id = jsonString.get("reply_id").toString();
                                }
                                eidt.setText("");
                                // The reply is added to the list on the handler, using the content
                                // that was sent and the reply_id from the server when there is
                                // one.
                                Message newMsg = new Message();
                                newMsg.obj = finalSendContent;
                                newMsg.what = REPLY_SUCCESS;
                                mHandler.sendMessage(newMsg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // A network failure only shows a toast and leaves the typed text in place.
                    case 2:
                        dialog.cancel();
                        ToastUtil.makeText(context, getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
                        break;
                    }
                } catch (Resources.NotFoundException e1) {
                    e1.printStackTrace();
                    ToastUtil.makeText(context, getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
        server.execute();
    }

    /**
     * When the input has a hint, the sender's name and the hint are put in front of the text.
     */
    private String getSendContent(String text, String sendUsername) {
        String hintText = "";
        if(!TextUtils.isEmpty(message_text.getHint())){
            hintText = message_text.getHint().toString();
        }
        //回复@某人的名字规则
        if(!TextUtils.isEmpty(hintText)){
            // For example, sender "A", hint "回复B" and text "hi" give "A回复B：hi".
            text = sendUsername + message_text.getHint() + "：" + text;
        }
        return text;
    }

    // Show
    private void openReplyFragment() {
        reply_fragment.setVisibility(View.VISIBLE);
    }

    private void closeReplyFragment() {
        reply_fragment.setVisibility(View.GONE);
    }


    /**
     * Shows the full-screen loading view and hides the reload button; it is also used when the
     * reload button is pressed.
     */
    private void startAnimation() {
        trafficmeasures_view.setVisibility(View.VISIBLE);   //显示
        reloadLayout.setVisibility(View.GONE);  //重新加载按钮隐藏
        dl_loading_tv.setVisibility(View.VISIBLE);
        dl_loading_iv.setImageResource(R.drawable.trafficmeasures_loading);
        animationDrawable = (AnimationDrawable) dl_loading_iv.getDrawable();
        // Started in a posted runnable so the animation runs once the image view is attached and
        // laid out.
        dl_loading_iv.post(new Runnable() {

            @Override
            public void run() {
                animationDrawable.start();
            }
        });
        animationDrawable.setOneShot(false);
    }

    // 加载数据失败
    private void LoadingDataFail(boolean hasCache) {
        // With cached data the failure leaves the screen unchanged; without it the loading image
        // becomes the failure image and the reload button appears.
        if (!hasCache) {
            trafficmeasures_view.setVisibility(View.VISIBLE);
            reloadLayout.setVisibility(View.VISIBLE);
            dl_loading_iv.setImageResource(R.drawable.trafficmeasures_loading_fail);
            dl_loading_tv.setVisibility(View.GONE);

            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    }

    /**
     * 回复成功后本地添加回复内容
     *
     */
    public void replySuccessOperation(TalkReply bean) {
        // Updates the topic's counters, the cache, the merged list, the header and the composer,
        // in that order, after a reply is accepted.
        L.i(TAG, "--->>>newReply getType2:" + bean.getType());
        try {
            // An empty answer count is treated as "0" so the parse below does not throw; any parse
            // failure only skips the counter update.
            if (listViewHeaderTalkInfo.getAnswer_count().equals("")) {  //判断回答次数是否存在，不存在则初始化为0
                listViewHeaderTalkInfo.setAnswer_count("0");
            }

            // For example, with answer_count "3" and replytotal "10", a non-reply endpoint gives
            // "4" and "11", while the reply endpoint gives "3" and "11".
            if (!isHF) {
                listViewHeaderTalkInfo.setAnswer_count("" + (Integer.parseInt(listViewHeaderTalkInfo.getAnswer_count()) + 1));
            } else {
                listViewHeaderTalkInfo.setAnswer_count("" + Integer.parseInt(listViewHeaderTalkInfo.getAnswer_count()));
            }
            listViewHeaderTalkInfo.setReplytotal("" + (Integer.parseInt(listViewHeaderTalkInfo.getReplytotal()) + 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cache has to be updated before replyList is rebuilt, because the rebuild does not
        // touch the cache.
        updateNewReplyDataToCache(bean);    //更新最新回复数据到缓存
        // The merge engine places the new reply using the counts updated above.
        replyList = TalkContentMergeEngine.ConvertAnswerOrReply(replyList, bean, listViewHeaderTalkInfo.getAnswer_count(), listViewHeaderTalkInfo.getReplytotal());
        notifyFrontTalkActivity(bean);
        setListViewAdapter();
        fragment.clearMessage();    //清除editText    fragment中的内容语音
        closeReplyFragment();   //关闭回复部分的fragment
        notifyListViewHeader();     //通知ListViewHeader改变内容
    }

    /**
     * 更新最新回复数据到缓存
     *
     * @param bean
     */
    private void updateNewReplyDataToCache(TalkReply bean) {
        // The new reply is put first in the cached array so the next cache load shows it; when
        // there is no cache, nothing is written.
        String jsonstr = DBHelperMethod.queryNews(dbtag); //查找缓存数据
        if (!TextUtils.isEmpty(jsonstr)) {  //获取缓存数据并更新
            L.i(TAG, "---->updateNewReplyDataToCache jsonstr= " + jsonstr);
            // The cached text is parsed as an array, which matches what the server path stores.
            ArrayList<TalkReply> temReplyList = (ArrayList<TalkReply>) JSON.parseArray(jsonstr, TalkReply.class);
            if (temReplyList != null) {
                temReplyList.add(0, bean);
                DBHelperMethod.insertNews(dbtag, JSON.toJSONString(temReplyList));
            }
        }
        KeyBoardUtils.closeKeybord((EditText) reply_fragment
                .findViewById(R.id.message_text), context); //关闭键盘

        L.i(TAG, "----->> updateNewReplyDataToCache peekOrAnswerType = " + peekOrAnswerType);
        // Peek type 2 sends an EventBusEntity of type 1 so other screens can react to the new
        // answer.
        if (peekOrAnswerType == 2) {
            L.i(TAG, "----->> updateNewReplyDataToCache peekOrAnswerType =HomePageRecycleViewAdapter.QUESTION_TYPE2");
            EventBusEntity entity = new EventBusEntity();
            entity.setType(1);
            EventBus.getDefault().post(entity);
            L.i(TAG, "----->> updateNewReplyDataToCache peekOrAnswerType 0000");
        }
    }


    /**
     * Gives the header TalkInfo the new reply; setListViewAdapter later replaces its reply list
     * with replyList anyway.
     */
    private void notifyFrontTalkActivity(TalkReply bean) {
        if(replyList != null && replyList.size() > 0){
            listViewHeaderTalkInfo.getReply().add(0, bean);
        }else{
            listViewHeaderTalkInfo.setReply(replyList);
        }

        L.i(TAG, "--->>>getType_right:" + (listViewHeaderTalkInfo ==null?"is null":listViewHeaderTalkInfo.getType_right()));
    }

    private void setListViewAdapter() {
        L.i(TAG, "--->>>talkContentAdapter replyList size:" + (replyList != null ? replyList.size() : "NULL!"));
        L.i(TAG, "--->>>talkContentAdapter replyList hashCode:" + replyList.hashCode());
        // The first bind builds the adapter, wraps it for header support, adds the header, and
        // sets the reply hint. Later binds only push the new list and the best-button flag.
        if (talkContentAdapter == null) {   //初始化RecyclerViewAdapter
            L.i(TAG, "--->>>talkContentAdapter");
            talkContentAdapter = new TalkContentRecyclerViewAdapter(replyList, this, is_display_best_button);
            talkContentAdapter.setReply_fragment(reply_fragment);
            talkContentAdapter.setTalkInfo(listViewHeaderTalkInfo);
            talkContentAdapter.setOnOperationEventListener(this);
            talkContentAdapter.setOnClickReplyContentListener(this);
            LRecyclerViewAdapter = new LRecyclerViewAdapter(talkContentAdapter);
            mListView.setAdapter(LRecyclerViewAdapter);
            // Must follow the creation of LRecyclerViewAdapter, since setHeadView adds nothing
            // while it is null.
            setHeadView();
            if (talkContentHeaderView != null) {
                talkContentHeaderView.setOnOperationEventListener(this);
            }
            setReplyEditTextNameStr();
        } else {
            talkContentAdapter.setIs_display_best_button(is_display_best_button);
            talkContentAdapter.setReplys(replyList);
            LRecyclerViewAdapter.notifyDataSetChanged();
            if (talkContentHeaderView != null) {
                talkContentHeaderView.setOnOperationEventListener(this);
            }
            L.i(TAG, "--->>>talkContentAdapter notifyDataSetChanged");
        }
        // Header line visibility depends on the current list, so it is updated after every bind.
        talkContentHeaderView.notifyHeaderLineViewVisibie(replyList);
        setLastActivityReplyData();
    }

    /**
     * Shares the current list with the header TalkInfo, the same object as TalkItemUtils.info, so
     * the previous screen sees the new replies.
     */
    private void setLastActivityReplyData() {
        listViewHeaderTalkInfo.setReply(replyList);
    }

    /**
     * Shows the composer and sets its hint to reply to the user named in the intent, unless that
     * name is empty or is the current user.
     */
    private void setReplyEditTextNameStr() {
        View view = talkContentAdapter.getReply_fragment();
        message_text = (EditText) view.findViewById(R.id.message_text);//打开fragment_edit_send_msg
        if(noIsSelf(username)) {    //该帖子创建者不是自己
            if (message_text != null) {
                talkContentAdapter.getReply_fragment().setVisibility(View.VISIBLE);
                message_text.setHint("回复" + username);//打开fragment_edit_send_msg内editText显示回复xxx
            }
        }
    }

    private void notifyListViewHeader() {
        L.i(TAG, "--->>>notifyListViewHeader");
        // Send type "1", set for type_right "2" or "5", marks the topic as answered; otherwise the
        // header shows the parsed comments_count.
        if(fragment.getSendType().equals("1")) {
            talkContentHeaderView.notifyListViewHeaderIsAlreadyAnswer();
        }else {
            int answer_count = Integer.parseInt(listViewHeaderTalkInfo.getComments_count());
            talkContentHeaderView.notifyListViewHeaderCommentsCount(answer_count);
        }
    }

    /**
     * 刷新
     *
     */
    private void refresh() {
        // Called from the header, for example after an answer or reply there, to fetch the newest
        // page as a pull-refresh.
        getNewData(page_widgetid, -1, 0, ishavedata);
    }

    /**
     * 展示
     *
     */
    private void showList() {
        // Swaps the loading view for the list and stops the loading animation; every handler
        // branch for list data ends here.
        mListView.setVisibility(View.VISIBLE);
        trafficmeasures_view.setVisibility(View.GONE);
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        if (talkContentHeaderView != null) {
            L.d(TAG, "---->>> showList 00");
            talkContentHeaderView.setPeek_over(peek_over);
        }
    }



    @Override
    public void onClick(View v) {
        // Only the reload layout uses this listener, so a click restarts the loading view and
        // repeats the initial request.
        startAnimation();
        getNewData(page_widgetid, -1, 2, ishavedata);
    }

    String name;
    EditText message_text;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position表示是list组件点击项目的位置，第一项是0
        //由于设置了单击事件，这时就显示回复的标题
        Log.d(TAG, "-->onItemClick2");
        // Sets the hint to reply to the clicked reply's author and shows the composer only when
        // that author is not the current user.
        fragment.setViewVisible();
        TalkReply info = (TalkReply) parent.getAdapter().getItem(position);
        name = info.getName();//回复帖子的人
        if(noIsSelf(name)){
            talkContentAdapter.getReply_fragment().setVisibility(View.VISIBLE);
        }else{
            talkContentAdapter.getReply_fragment().setVisibility(View.GONE);
        }
        // message_text is assigned in setReplyEditTextNameStr, so it is set only after the first
        // adapter bind.
        message_text.setHint("回复" + name);
    }

    /**
     * @Title: noIsSelf
     * @Description: (判断帖子是否为自己发布的)
     * @param name 发帖人
     * @return    true:不是     false:是
    */
    private boolean noIsSelf(String name) {
        // True only for a non-empty name that differs from the stored username; an empty name
        // counts as self, so the composer is not shown for it.
        return !TextUtils.isEmpty(name)&&!SharedPreferencesUtil.getString("WEIBO_USERNAME").equals(name);
    }


    @Override
    public void finish() {
        Log.d(TAG, "-->finish");
        super.finish();
    }

    /**
     * Only typeState 1, a report click, is handled. The user must be logged in, confirm a dialog,
     * and not be reporting themselves before the report is sent with the id taken from the view's
     * tag.
     */
    @Override
    public void OnClickOperation(View v, Map<String, Object> map, int typeState, final String userId) {
        if (typeState == 1) {//点击报错
            String phone = context.getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE).getString("WEIBO_PHONE", "");
            L.i(TAG, "--->>>OnClickOperation phone:" + phone);
            // Without a stored phone, the login screen opens by class name, and any failure to
            // start it is ignored.
            if (TextUtils.isEmpty(phone)) {//phone为空
                Class<?> cls;
                try {
                    cls = Class.forName("com.dalvebex.panda.LoginPanDaAccountActivity");//跳转到登陆页面
                    Intent intent = new Intent(context, cls);
                    context.startActivity(intent);

                } catch (Exception e) {
                }
                return;//终止程序
            }

            // The clicked view carries the reported item's id as its tag; it is read before the
            // dialog so the confirm callback can use it.
            String pageid = (String) v.getTag();//获取点击的帖子的id
            Log.w(TAG, "pageid    ---->    :   " + pageid);
            //对错误数据的处理 举报 弹出对话板
            CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
            commonDialogEntity.setTitleStr("提示");
            commonDialogEntity.setContext(this);
            commonDialogEntity.setContentStr("您确定要举报该信息吗？");

            commonDialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
                @Override
                public void confirmClick() {
                    // Compares the phone stored in onCreate with the reported user's id; a match
                    // stops the report.
                    if (user.equals(userId)) {
                        ToastUtil.makeText(TalkContentActivity.this, "不能举报自己!",
                                Toast.LENGTH_LONG).show();
                    } else {
                        ToastUtil.makeText(TalkContentActivity.this, "感谢您的举报",
                                Toast.LENGTH_LONG).show();
                        repertClickOperation(pageid);
                    }
                }

                @Override
                public void cancelClick() {

                }
            });

            CommonDialogFactory factory = new CommonDialogFactory(commonDialogEntity);
            AbsCommonDialog commonDialog = factory.createDialog();
            commonDialog.show();

        }
    }



    /**
     * Posts the report with the stored login phone and password. Each outcome is posted to the
     * handler as one of the three report messages.
     */
    private void repertClickOperation(String pageid) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
        //获取 login 过的 从服务器返回的 登陆信息
        String phone = sharedPreferences.getString("WEIBO_PHONE", "");
        String password = sharedPreferences.getString("WEIBO_PASSWORD", "");

        int versionCode = 0;
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        }
        List<BasicNameValuePair> data = new ArrayList<>();

        data.add(new BasicNameValuePair("page_widgetid", "" + pageid));
        data.add(new BasicNameValuePair("phone", phone));
        data.add(new BasicNameValuePair("pass", password));
        data.add(new BasicNameValuePair("device", "1"));
        data.add(new BasicNameValuePair("version", String.valueOf(versionCode)));

        HttpGetFromServer server = new HttpGetFromServer(TalkContentActivity.this, ZiGongConfig.BASEURL + "/user_api/zigong/complaints.php", data);//报错的接口
        server.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

            @Override
            public void state(int status, String json) {

                switch (status) {
                case 1:
                    try {
                
                        JSONObject jsonData = new JSONObject(json);
                        // The value is not used, but getBoolean throws when "state" is missing or
                        // not a boolean, which sends the exception message instead.
                        jsonData.getBoolean("state");
                        Message msg = mHandler.obtainMessage(WHAT_REPORT_RETURN, jsonData.getString("msg"));
                        mHandler.sendMessage(msg);
                    } catch (Exception e) {
                        try {
                            mHandler.sendEmptyMessage(WHAT_REPORT_EXECEPTION);
                            e.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_network_error),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // A network failure posts the error message; the toast runs only if posting itself
                // throws.
                case 2:
                    try {
                        mHandler.sendEmptyMessage(WHAT_REPORT_ERROR);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.makeText(context, context.getResources().getString(R.string.app_network_error),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        });
        server.execute();
    }

    /**
     * Runs on the thread that created the activity, so every list and view update posted from the
     * network callbacks happens there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int msgId = msg.what;
            L.i(TAG, "--->>>msgId:" + msgId);
            if (msgId == REFRESH_DATA_FINISH) {
                // A null list (failure) or a missing adapter skips the rebind; the refresh
                // animation is still ended with the current list size.
                if (talkContentAdapter != null && msg.obj != null) {
                    replyList = (ArrayList<TalkReply>) msg.obj;
                    if (listViewHeaderTalkInfo == null) {
                        replyList = TalkContentMergeEngine.ConvertNewTalkReplysWhenRefreshByReplyList(replyList, null, "0", "0");
                    } else {
                        replyList = TalkContentMergeEngine.ConvertNewTalkReplysWhenRefreshByReplyList(replyList, null, listViewHeaderTalkInfo.getAnswer_count(),listViewHeaderTalkInfo.getReplytotal());
                    }
                    setListViewAdapter();
                }
                mListView.refreshComplete(replyList.size());   //收缩动画
                showList();

            } else if (msgId == LOAD_DATA_FINISH) {
                // The new page is appended to the current list by the merge engine using the
                // header's answer and reply counts, or "0" for both when there is no header info.
                if (talkContentAdapter != null && msg.obj != null) {
                    ArrayList<TalkReply> currentReplyList = (ArrayList<TalkReply>) msg.obj;
                    if (listViewHeaderTalkInfo == null) {
                        replyList = TalkContentMergeEngine.ConvertNewTalkReplysWhenLoadMoreByReplyList(replyList, currentReplyList, "0","0");
                    } else {
                        replyList = TalkContentMergeEngine.ConvertNewTalkReplysWhenLoadMoreByReplyList(replyList, currentReplyList, listViewHeaderTalkInfo.getAnswer_count(),listViewHeaderTalkInfo.getReplytotal());
                    }
                    setListViewAdapter();
                    L.i(TAG, "--->>>replyList size:" + replyList.size() + ",currentReplyList size:"
                            + currentReplyList.size());
                }
                mListView.refreshComplete(replyList.size());
                showList();

            } else if (msgId == REFRESH) {
                // With no data or no header info the list is shown as it is; this keeps a cache
                // miss or an empty parse from building the adapter without a header.
                if (msg.obj == null || listViewHeaderTalkInfo == null) {
                    mListView.refreshComplete(replyList == null ? 0 : replyList.size());
                    showList();
                    return;
                }
                replyList = (ArrayList<TalkReply>) msg.obj;

                if (listViewHeaderTalkInfo == null) {
                    replyList = TalkContentMergeEngine.ConvertNewTalkReplysWhenRefreshByReplyList(replyList, null, "0","0");
                } else {
                    replyList = TalkContentMergeEngine.ConvertNewTalkReplysWhenRefreshByReplyList(replyList, null, listViewHeaderTalkInfo.getAnswer_count(),listViewHeaderTalkInfo.getReplytotal());
                }
                setListViewAdapter();
                mListView.refreshComplete(replyList.size());
                showList();

            } else if (msgId == REPLY_SUCCESS) {
                // Builds a local reply from the sent content and the server's reply_id, so it
                // appears without fetching the topic again.
                TalkReply currentReply =
                        fragment.createNewLocalBaseTalkReplyData((String) msg.obj, reply_id);
                replySuccessOperation(currentReply);
            } else if (msgId == VOICE_TOO_SHORT) {
                // Fires 800 ms after a too-short recording and returns the overlay to its idle
                // state.
                mChatPopup.setVisibility(View.GONE);
                mVoiceTooshort.setVisibility(View.GONE);
                voiceMain.setVisibility(View.VISIBLE);
                mDeleteVoice.setVisibility(View.GONE);
            }
        }

    };

    /**
     * Views of the voice-recording overlay, looked up in initVoice; the touch listener below
     * switches them between its states.
     */
    private View mChatPopup, mVoiceRcding, mVoiceLoading, mVoiceTooshort, voiceMain, mDeleteVoice;
    private TextView voice_text;
    private int voicePlaying = -1;

    // 长按中的视图监听器
    EditSendMsgFragment.OnTouchMoveListener onTouchMoveListener = new EditSendMsgFragment.OnTouchMoveListener() {

        // Moving the finger up out of the button shows the delete state, and moving back in
        // restores the microphone state.
        @Override
        public void onUpMoveOut() {
            mDeleteVoice.setVisibility(View.VISIBLE);
            voiceMain.setVisibility(View.GONE);
        }

        @Override
        public void onDownMoveIn() {
            mDeleteVoice.setVisibility(View.GONE);
            voiceMain.setVisibility(View.VISIBLE);
        }

        @Override
        public void onToutchUp() {
            mChatPopup.setVisibility(View.GONE);
            mDeleteVoice.setVisibility(View.GONE);
            voiceMain.setVisibility(View.VISIBLE);
            voice_text.setText("手指上滑，取消发送");
        }

        @Override
        public void onToutchDown() {
            mChatPopup.setVisibility(View.VISIBLE);
            mVoiceLoading.setVisibility(View.VISIBLE);
            mVoiceRcding.setVisibility(View.GONE);
            mDeleteVoice.setVisibility(View.GONE);
            mVoiceTooshort.setVisibility(View.GONE);
            voiceMain.setVisibility(View.VISIBLE);
            // Removes a pending too-short hide so that it cannot close the popup of a new
            // recording.
            if (mHandler.hasMessages(VOICE_TOO_SHORT)) {
                mHandler.removeMessages(VOICE_TOO_SHORT);
            }
            // The loading hint shows for 300 ms before the recording hint replaces it.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mVoiceLoading.setVisibility(View.GONE);
                    mVoiceRcding.setVisibility(View.VISIBLE);
                }
            }, 300);
        }

        @Override
        public void onVoiceTime(int time) {
            // Counts down from a 60-second limit; for example, a time of 45 shows 15 seconds left.
            voice_text.setText("还可以说" + (60 - time) + "秒");
        }

        @Override
        public void onVoiceTooShort() {
            mChatPopup.setVisibility(View.VISIBLE);
            mVoiceRcding.setVisibility(View.VISIBLE);
            mVoiceTooshort.setVisibility(View.VISIBLE);
            mVoiceLoading.setVisibility(View.GONE);
            voiceMain.setVisibility(View.GONE);
            mDeleteVoice.setVisibility(View.GONE);
            // The too-short hint stays for 800 ms before the VOICE_TOO_SHORT message resets the
            // overlay.
            mHandler.sendEmptyMessageDelayed(VOICE_TOO_SHORT, 800);
        }

    };

    /**
     * Must run before any touch on the voice button, because the overlay callbacks use these views
     * directly.
     */
    public void initVoice() {
        voiceMain = findViewById(R.id.voice_main);
        mDeleteVoice = findViewById(R.id.del_re);
        mChatPopup = findViewById(R.id.rcChat_popup);
        mVoiceLoading = findViewById(R.id.voice_rcd_hint_loading);
        mVoiceRcding = findViewById(R.id.voice_rcd_hint_rcding);
        mVoiceTooshort = findViewById(R.id.voice_rcd_hint_tooshort);
        voice_text = (TextView) findViewById(R.id.voice_text);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {    //手机的返回键
        // The hardware back key goes through finishActivity so the previous screen is updated and
        // a result code is set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @Title: notifyPreviousPage
     * @Description: (刷新上一页)
     * @return void
    */
    private void notifyPreviousPage() {
        // Runs the shared TalkInfo through TalkActivity.parseFace, stores it back in
        // TalkItemUtils.info, and posts an event so the previous page refreshes.
        ArrayList<TalkInfo> infos = new ArrayList<>();
        infos.add(TalkItemUtils.info);
        TalkActivity.parseFace(context, infos);
        TalkItemUtils.info = infos.get(0);
        NotifyPreviousPageEvent notifyPreviousPageEvent = new NotifyPreviousPageEvent();
        EventBus.getDefault().post(notifyPreviousPageEvent);
    }
    /**
     * Updates the previous page, stops any voice playback, sets the refresh result code, and
     * finishes the activity.
     */
    private void finishActivity() {
        notifyPreviousPage();
        if (talkContentAdapter != null) {
            talkContentAdapter.closeVoicePlay();
        }
        Intent intent = new Intent();
        intent.setClass(this, TalkActivity.class);
        Bundle key = new Bundle();
        intent.putExtras(key);
        // The result code lets TalkActivity know this topic may have changed; the attached bundle
        // is empty.
        setResult(TalkActivity.INTENT_REFRESH_TALK_CONTENT_RESURT_CODE, intent);
        finish();
        L.d(TAG, "--->>>onKeyDown TalkContentActivity");
        // 关闭键盘
        KeyBoardUtils.closeKeybord((EditText) reply_fragment.findViewById(R.id.message_text), context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops voice playback when the screen leaves the foreground.
        if(talkContentAdapter !=null)
            talkContentAdapter.closeVoicePlay();
    }

    @Override
    protected void onActivityResult(int req, int res, Intent data) {
        super.onActivityResult(req, res, data);
        L.i(TAG, "--->>>requestCode:" + req);
        // Results from pickers and capture screens started by the composer are passed to the
        // fragment.
        fragment.processVideo(req,res,data);
    }    
    
    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the latest detail request so its callback does not touch views after
        // destruction.
        if(fromServer != null) {
            fromServer.cancleHttp();
        }
       
    }

    /**
     * Has the same effect as onItemClick, for a reply tapped inside the adapter's own views.
     */
    @Override
    public void onClickReply(TalkReply info) {
        //由于设置了单击事件，这时就显示回复的标题
        Log.d(TAG, "-->onItemClick2");
        name = info.getName();//回复帖子的人
        if(noIsSelf(name)){
            talkContentAdapter.getReply_fragment().setVisibility(View.VISIBLE);
        }else{
            talkContentAdapter.getReply_fragment().setVisibility(View.GONE);
        }
        message_text.setHint("回复" + name);
    }
}
