/*
 * Lists recommended push messages from a local database, ten at a time. initData starts
 * getBDPushMsgThread, which reads one page at offset page*10: into al on the first load, into
 * otherAls afterwards. It then posts QUERYPUSHMESSAGESUCCESS to handler, which creates
 * PublicPushMessageAdapter for the first page or appends later pages to it. A broadcast receiver
 * puts newly arrived messages at the top while the multi-select delete view is hidden. Each load
 * or insertion also marks messages read in the database on a background thread. Deleting through
 * the adapter callbacks can pull in the next page.
 */
package com.dalvebex.panda;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.weex.module.WeexGetUnReadMessageModule;
import com.tandong.sa.view.AutoReFreshListView;
import com.dalvebex.panda.adapter.PublicPushMessageAdapter;
import com.dalvebex.panda.database.CommonDBMethod;
import com.dalvebex.panda.database.TjMessageDBMethod;
import com.dalvebex.panda.entity.MyPushMsg;
import com.dalvebex.panda.jump.pushmessage.CommonPushMessageJump;
import com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.MessageNotifyUtils;
import com.dalvebex.panda.views.NotificationManagerUtil;

import java.util.ArrayList;
import android.widget.Toast;

/**
 * @desc 推荐信息 Activity
 */
public class RecommendActivity extends BaseNotifyActivity implements PublicPushMessageAdapter.OnMessageClickListener {

    private AutoReFreshListView listView;
    private final String TAG = getClass().getName();
    private PublicPushMessageAdapter adapter;
    /**
     * Holds the first page and is the list given to the adapter; null means no first page has been
     * read, which is how the reader thread picks where to store its result.
     */
    private ArrayList<MyPushMsg> al;
    /**
     * The most recently read later page, appended to the adapter by the handler.
     */
    private ArrayList<MyPushMsg> otherAls;
    private Dialog pd;
    private static final int QUERYPUSHMESSAGESUCCESS = 0;
    /**
     * Zero-based page index; the reader uses offset page*10, e.g. page 2 reads rows 20 to 29.
     */
    private int page = 0;
    /**
     * True only when the last page read held exactly ten messages; drives whether the list offers
     * load-more.
     */
    private boolean isHavePage = true;
    /**
     * Mirrors the adapter's multi-select state; while true, incoming broadcasts are ignored
     * entirely.
     */
    private boolean isShowMoreSelectView;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With an adapter, the message goes to position 0. Without one, it is appended to al
            // and the handler is told to build the adapter; e.g. a first message into an empty
            // list gives size 1, so isHavePage becomes false.
            if (intent.getAction().equals(Config.NOTIFY_RECEIVER_TJ_MESSAGE_ACTIVIATY)) {
                if (!isShowMoreSelectView) {
                    MyPushMsg pushMsg = (MyPushMsg) intent.getSerializableExtra("pushMsg");
                    if (pushMsg != null && adapter != null) {
                        adapter.add(0, pushMsg);
                    } else if (pushMsg != null && adapter == null) {
                        if (al == null) {
                            al = new ArrayList<MyPushMsg>();
                        }
                        al.add(pushMsg);
                        isHavePageData(al);
                        setFootViewShow();
                        Message message = new Message();
                        message.what = QUERYPUSHMESSAGESUCCESS;
                        handler.sendMessage(message);
                    }
                    updatePushMessageState();
                }
            }
        }
    };
    private long startTime, endTime;

    /**
     * @desc 处理 获取消息 返回
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Runs on the main thread, because the handler was created with the activity on that
            // thread, so al and otherAls are read only after the reader thread has written them.
            switch (msg.what) {
                case QUERYPUSHMESSAGESUCCESS:
                    if (pd != null && pd.isShowing())
                        pd.cancel();
                    // An empty or null first page creates no adapter, but the load-more state is
                    // still completed below.
                    if (al != null && al.size() > 0) {
                        if (adapter == null) {
                            L.i(TAG, "---> bb handler 111 al:" + JSON.toJSONString(al));
                            adapter = new PublicPushMessageAdapter("推荐消息",
                                    context, R.layout.item_special, al, RecommendActivity.this, CommonDBMethod.queryAllMyPushMsgCountByMessageType(7));
                            listView.setAdapter(adapter);
                        } else {
                            if (otherAls != null && otherAls.size() > 0) {
                                adapter.addAll(otherAls);
                            }
                        }
                    }
                    // Ends the load-more state on every result, including empty pages.
                    listView.onLoadMoreComplete();
                    updatePushMessageState();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When restored from saved state, this opens SlidingMeanActivity and calls finish();
        // finish does not return early, so the rest of onCreate still runs.
        if (savedInstanceState != null) {
            startActivity(new Intent(RecommendActivity.this, SlidingMeanActivity.class));
            finish();
        }
        setContentView(R.layout.zigong_road_traffic_prompt);
        initData();
        registerBDReceiver();
        cancleBDPushNotify();
        setWeexUnreadState();
    }

    /**
     * @desc 更新 推送消息 未读状态
     */
    private void updatePushMessageState() {
        // The read-state update runs on its own thread so the database write stays off the UI
        // thread.
        new Thread() {
            @Override
            public void run() {
                L.i(TAG, "---> bb handler  222 al:");
                TjMessageDBMethod.updateSystemMessageUpdateUnReadState();
                L.i(TAG, "---> bb handler  333 al:");
            }
        }.start();
    }

    private void setListener() {
        listView.setDivider(null);
        listView
                .setOnLoadListener(new AutoReFreshListView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        loadMoreData();
                    }
                });
        // Pull-to-refresh is disabled, so only load-more can fetch pages; the listener is set
        // again on every resume.
        listView.setCanRefresh(false);
    }

    private void loadMoreData() {
        // The page advances before loading, e.g. page 0 becomes 1 and the reader uses offset 10.
        page++;
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Clearing both lists makes the next reader run treat its page as the first load into al.
        al = null;
        otherAls = null;
        setIntent(intent);
        Log.d(TAG, "-->onNewIntent");
        initData();
        updatePushMessageState();
        setWeexUnreadState();
    }

    private void setWeexUnreadState() {
        // Reports zero unread messages to the Weex side and clears the "type_receiver_xxzx" unread
        // flag.
        WeexGetUnReadMessageModule.callBackJs(0);
        MessageNotifyUtils.setMessageExistUnReadState("type_receiver_xxzx", false);
    }

    @Override
    public void initView() {
        super.initView();
        hideToolButton();
        hideToolImageButton();
        showBackButton();
        setTitle("推荐消息");
        listView = (AutoReFreshListView) findViewById(R.id.zigong_road_traffic_prompt_lv);
        setEmptyListView(listView);
        showMsgDeleteBtn();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setListener();
    }

    private void cancleBDPushNotify() {
        new NotificationManagerUtil(context).cancleNotify();
    }

    private void registerBDReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Config.NOTIFY_RECEIVER_TJ_MESSAGE_ACTIVIATY);
        // Registered once in onCreate and unregistered in onDestroy.
        registerReceiver(receiver, filter);
    }

    /**
     * @desc 获取推送消息
     */
    private void initData() {
        // Each call starts a new reader thread; whether al is null decides whether the page counts
        // as first or later.
        ShowDialog();
        new getBDPushMsgThread().start();
    }

    private void setFootViewShow() {
        if (isHavePage) {
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false);
        }
    }

    /***
     * @desc 是否有分页数据
     */
    private void isHavePageData(ArrayList<MyPushMsg> al) {
        L.i(TAG, "--->>>al size:" + (al != null ? al.size() : "NULL"));
        // Exactly ten rows means more may follow, e.g. ten gives true and seven gives false; if a
        // table holds exactly ten, one more empty page is read before load-more turns off.
        if (al != null && al.size() == 10) {
            isHavePage = true;
        } else {
            isHavePage = false;
        }
    }

    private void ShowDialog() {
    }

    /**
     * @desc 获取推送消息 thread
     */
    private class getBDPushMsgThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Runs off the UI thread and only writes al, otherAls and isHavePage; the handler
            // reads the lists after the message below arrives.
            if (al == null) {
                al = TjMessageDBMethod.queryMyPushMsgsByLimitAndOffset(10, page * 10);
                L.i(TAG, "---> bb handler  000 al:" + JSON.toJSONString(al));
                isHavePageData(al);
            } else {
                otherAls = TjMessageDBMethod.queryMyPushMsgsByLimitAndOffset(10, page * 10);
                isHavePageData(otherAls);
            }
            // The footer change must happen on the UI thread, so it is posted separately from the
            // handler message.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setFootViewShow();
                }
            });
            Message message = new Message();
            message.what = QUERYPUSHMESSAGESUCCESS;
            handler.sendMessage(message);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void onMessageClick(MyPushMsg msg) {
        // Ignores clicks that come within 1000 ms of the previous one, and startTime moves on
        // every click. E.g. clicks at 0 ms and 600 ms: the second is dropped, and a third at 1200
        // ms is also dropped because it is only 600 ms after the second.
        endTime = System.currentTimeMillis();
        if (endTime - startTime > 1000) {
            CommonPushMessageJump.commonPushMessageJumpOperation(context, msg);
        }
        startTime = endTime;
    }

    @Override
    protected void onMessageDeleteClick() {
        super.onMessageDeleteClick();
        if (adapter != null) {
            // Enters multi-select delete mode; with no adapter there is nothing to select, so a
            // toast says the list is empty.
            adapter.isShowMoreSelectView(true);
        } else {
            ToastUtil.makeText(context, getResources().getString(R.string.str_msg_empty), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onMessageDeleteOperation(ArrayList<MyPushMsg> mSelectMap, ArrayList<MyPushMsg> selectList, boolean isDeleteAll) {
        // Deletes the selected ids from the database first, then removes them from the adapter,
        // then lets the adapter decide whether to load another page; adapter must be non-null
        // here.
        TjMessageDBMethod.deleteAllSystemMessage(adapter.getDBDeleteMsgIdStrs(mSelectMap), isDeleteAll);
        adapter.deleteAdapterData(selectList);
        loadMoreOperation(selectList);

    }

    @Override
    public void onBottomSelectDeleteViewShowState(boolean isShowMoreSelectView) {
        this.isShowMoreSelectView = isShowMoreSelectView;
        // Records the delete view state so broadcasts are ignored while it shows, and resizes the
        // list to fit the bottom bar.
        PublicPushMessageAdapter.setListViewHeight(isShowMoreSelectView, this, listView);
    }

    @Override
    public void onCleanAllMsg(ArrayList<MyPushMsg> appointMessage) {
        // Calls the no-argument database delete, then uses the given messages to decide whether to
        // load another page.
        TjMessageDBMethod.deleteAllSystemMessage();
        loadMoreOperation(appointMessage);
    }

    private void loadMoreOperation(ArrayList<MyPushMsg> selectList) {
        // The adapter decides from the removed messages whether more rows are needed; if so, the
        // next page is read with page advanced by one.
        boolean isLoadMore = adapter.isNeedLoadMore(selectList);
        if (isLoadMore) {
            loadMoreData();
        }
    }

}
