/*
 * Shows the stored push messages of one box in a paged list, ten rows per query. initData starts a
 * worker thread that reads rows through queryMsgs and posts to the handler, which builds the
 * adapter from the first page and appends each later page. Load-more and deletions go through
 * loadMoreData, which bumps page and repeats the read. A broadcast for the box's action puts a new
 * message on top unless the delete selection is open. Every load or broadcast marks the box read
 * on another thread. The protected hooks from getBoxTitle down hold every box-specific title,
 * action and database call.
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
import android.widget.Toast;

import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.tandong.sa.view.AutoReFreshListView;
import com.dalvebex.panda.adapter.PublicPushMessageAdapter;
import com.dalvebex.panda.database.CommonDBMethod;
import com.dalvebex.panda.database.RewardMessageDBMethod;
import com.dalvebex.panda.entity.MyPushMsg;
import com.dalvebex.panda.jump.pushmessage.CommonPushMessageJump;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.views.NotificationManagerUtil;

import java.util.ArrayList;

/**
 * 悬赏提示（message_type 5）；其他消息盒子（系统消息、频道动态）换用各自的标题、广播和数据表
 *
 */
public class RewardMsgActiviaty extends BaseNotifyActivity implements PublicPushMessageAdapter.OnMessageClickListener {

    private final String TAG = getClass().getName();
    /**
     * The only message code the handler acts on; any other what value is ignored.
     */
    private static final int QUERYPUSHMESSAGESUCCESS = 0;
    private AutoReFreshListView listView;
    /**
     * Zero-based page of ten rows; until the adapter exists the DB offset is page * 10, afterwards
     * it is the number of rows the adapter holds.
     */
    private int page = 0;
    /**
     * Set by isHavePageData from the size of the latest query and read by setFootViewShow to
     * switch load-more on or off.
     */
    private boolean isHavePage = true;
    /**
     * al holds the first page and is handed to the adapter, while otherAls holds only the latest
     * extra page. al being null is what makes the worker load a first page.
     */
    private ArrayList<MyPushMsg> al, otherAls;
    private PublicPushMessageAdapter adapter;
    private Dialog pd;
    /**
     * 是否显示下方删除区域
     */
    private boolean isShowMoreSelectView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zigong_road_traffic_prompt);
        initData();
        registerBDReceiver();
        cancleBDPushNotify();
    }

    /**
     * 更新悬赏提示未读状态
     */
    private void updatePushMessageState() {

        // The database update runs off the main thread, and nothing waits for it.
        new Thread() {
            public void run() {
                updateUnReadState();
            }
        }.start();
    }

    /**
     * 设置加载更多的监听
     */
    private void setListener() {
        listView.setDivider(null);
        listView.setOnLoadListener(new AutoReFreshListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
        //是否可以刷新
        listView.setCanRefresh(false);
    }

    /**
     * 加载更多数据
     */
    private void loadMoreData() {
        page++;
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Log.d(TAG, "-->onNewIntent");
        // Resetting page, al and adapter together makes the next worker run take the first-page
        // branch and the handler build a new adapter; for example, a new intent while this screen
        // is open reloads the top ten rows.
        page = 0;
        al = null;
        adapter = null;
        initData();
        //更新未读状态
        updatePushMessageState();
    }

    @Override
    public void initView() {
        super.initView();
        hideToolButton();
        hideToolImageButton();
        showBackButton();
        setTitle(getBoxTitle());
        listView = (AutoReFreshListView) findViewById(R.id.zigong_road_traffic_prompt_lv);
        setEmptyListView(listView);
        showMsgDeleteBtn();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so the divider, load listener and refresh flag are re-applied
        // each time the screen returns.
        setListener();
    }

    /**
     * 取消推送通知
     */
    private void cancleBDPushNotify() {
        NotificationManagerUtil nu = new NotificationManagerUtil(context);
        nu.cancleNotify();
    }

    /**
     * 注册广播
     */
    private void registerBDReceiver() {

        // Only the box's own action is registered, so a subclass overriding getBoxAction receives
        // only its own box's broadcasts.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getBoxAction());
        registerReceiver(receiver, intentFilter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals(getBoxAction())) {
                //删除Item状态下不添加消息
                if (!isShowMoreSelectView) {
                    MyPushMsg myPushMsg = (MyPushMsg) intent.getSerializableExtra("pushMsg");
                    //将消息显示到首位
                    if (myPushMsg != null && adapter != null) {
                        adapter.add(0, myPushMsg);
                    }

                    //更新消息状态
                    updatePushMessageState();
                }
            }
        }
    };

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            if (msg.what == QUERYPUSHMESSAGESUCCESS) {
                if (pd != null && pd.isShowing()) {
                    pd.cancel();
                }
                // An empty or null first page leaves the list without an adapter, but the
                // load-more footer is still reset and the unread update still runs.
                if (al != null && al.size() > 0) {

                    if (adapter == null) {
                        // The adapter is created once from al with the stored count of these messages.
                        adapter = new PublicPushMessageAdapter(context, R.layout.item_special, al, RewardMsgActiviaty.this, queryMsgCount());
                        listView.setAdapter(adapter);
                    } else {
                        adapter.addAll(otherAls);
                    }
                }
                listView.onLoadMoreComplete();
                updatePushMessageState();
            }
        }

        ;
    };

    /**
     * 初始化数据
     */
    private void initData() {
        ShowDialog();
        new getBDPushMsgThread().start();
    }

    /**
     * 设置脚部显示
     */
    private void setFootViewShow() {

        if (isHavePage) {
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false);
        }
    }

    /**
     * Database reads happen on this thread. The footer change goes through runOnUiThread and the
     * list change through handler, which was created on the main thread, because both touch views.
     */
    private class getBDPushMsgThread extends Thread {
        @Override
        public void run() {
            super.run();

            // The first call fills al; every later call fills otherAls from the rows after those shown.
            if (RewardMsgActiviaty.this.al == null) {
                // With page 0 this reads rows 0 to 9; onNewIntent resets page to 0 before calling
                // here again.
                RewardMsgActiviaty.this.al = queryMsgs(10, page * 10);
                isHavePageData(RewardMsgActiviaty.this.al);
            } else {
                // Using the adapter count as offset follows inserts and deletions. For example,
                // after 20 rows were shown and 3 deleted, the offset is 17, where page * 10 would
                // give 20 and skip three stored rows.
                otherAls = queryMsgs(10, adapter != null ? adapter.getCount() : page * 10);
                isHavePageData(otherAls);
            }
            RewardMsgActiviaty.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    setFootViewShow();
                }
            });

            android.os.Message msg = new android.os.Message();
            msg.what = QUERYPUSHMESSAGESUCCESS;
            handler.sendMessage(msg);
        }
    }

    /**
     * 根据本次查询的条数判断是否还有下一页
     *
     * @param al
     */
    private void isHavePageData(ArrayList<MyPushMsg> al) {

        L.i(TAG, new StringBuilder().append("--->>>al size:").append((al != null ? al.size() : "NULL"))
                .toString());

        // Exactly ten rows means more may follow. A page of 10 keeps load-more on, while 0 to 9
        // rows or null turn it off, so a full last page costs one extra empty read.
        if (al != null && al.size() == 10) {
            isHavePage = true;
        } else {
            isHavePage = false;
        }
    }

    private void ShowDialog() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate; the two must stay paired.
        unregisterReceiver(receiver);
    }

    @Override
    public void onMessageClick(MyPushMsg pushMsg) {
        // Tags the message as opened from the message box before handing it to the shared jump
        // handler.
        pushMsg.setFrom("msgbox");
        CommonPushMessageJump.commonPushMessageJumpOperation(context, pushMsg);
    }

    @Override
    protected void onMessageDeleteClick() {
        super.onMessageDeleteClick();
        // With no adapter there is nothing to select, so a toast reports an empty box instead.
        if (adapter != null) {
            adapter.isShowMoreSelectView(true);
        } else {
            ToastUtil.makeText(context, getResources().getString(R.string.str_msg_empty), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBottomSelectDeleteViewShowState(boolean showState) {
        this.isShowMoreSelectView = showState;
        // The flag stored here makes the receiver skip inserts while rows are being selected for
        // deletion.
        PublicPushMessageAdapter.setListViewHeight(showState, this, listView);
    }

    @Override
    public void onMessageDeleteOperation(ArrayList<MyPushMsg> deleteDatas,
                                         ArrayList<MyPushMsg> fullData, boolean isDeleteAll) {
        // Database rows go first, using IDs the adapter builds, then the adapter drops its copies,
        // then loadMoreOperation may read more rows to refill the list.
        deleteMsgs(adapter.getDBDeleteMsgIdStrs(deleteDatas), isDeleteAll);
        adapter.deleteAdapterData(fullData);
        loadMoreOperation(fullData);
    }

    @Override
    public void onCleanAllMsg(ArrayList<MyPushMsg> al) {
        // Clears every message of this box in the database.
        deleteAllMsgs();
        loadMoreOperation(al);
    }

    /**
     * 加载更多数据
     *
     * @param al
     */
    private void loadMoreOperation(ArrayList<MyPushMsg> al) {
        // The adapter decides from the remaining list whether to refill; if so, the next read
        // starts at the adapter's current count.
        if (adapter.isNeedLoadMore(al)) {
            loadMoreData();
        }
    }

    /**
     * 标题
     */
    protected String getBoxTitle() {
        return "悬赏提示";
    }

    /**
     * 新消息广播
     */
    protected String getBoxAction() {
        return Config.NOTIFY_RECEIVER_REWARD_MESSAGE_ACTIVIATY;
    }

    protected void updateUnReadState() {
        RewardMessageDBMethod.updateSystemMessageUpdateUnReadState();
    }

    protected int queryMsgCount() {
        // Counts through the shared table method filtered by message_type 5, whereas reads,
        // deletes and the unread update go through the reward-specific methods.
        return CommonDBMethod.queryAllMyPushMsgCountByMessageType(5);
    }

    protected ArrayList<MyPushMsg> queryMsgs(int limit, int offset) {
        return RewardMessageDBMethod.queryMyPushMsgsByLimitAndOffset(limit, offset);
    }

    protected void deleteMsgs(String ids, boolean isDeleteAll) {
        RewardMessageDBMethod.deleteAllRewardMsg(ids, isDeleteAll);
    }

    protected void deleteAllMsgs() {
        RewardMessageDBMethod.deleteAllRewardMsg();
    }
}
