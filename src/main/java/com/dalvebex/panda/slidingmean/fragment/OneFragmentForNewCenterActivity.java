/*
 * Hosts one fragment, picked by intent extras, inside R.id.fl_content, under a header with a
 * title, a back button and an optional add menu. onCreate runs initData, initView, setListener and
 * startFragment in that order: extras are read first because initView uses the title and the
 * add-more flag, and the views are bound before startFragment, which may change the title or hide
 * the header. A connectivity receiver is registered in setListener and unregistered in onDestroy.
 * Page and duration analytics are paired in onResume and onPause.
 */
package com.dalvebex.panda.slidingmean.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.dj.zigonglanternfestival.fragment.ServiceTopicCommonFragment;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.Log;
import com.dj.zigonglanternfestival.utils.SofiaThemeUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dalvebex.panda.AddFriendActivity;
import com.dalvebex.panda.CommunicationPopWindow;
import com.dalvebex.panda.ContactsActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.servicefragment.child.EachChatChannelFragment;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class OneFragmentForNewCenterActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Intent extra keys read by initData; callers put the target fragment's canonical class name,
     * title and options under them.
     */
    public static final  String              FRAGMENT_CLASS_NAME    = "FRAGMENT_CLASS_NAME";
    public static final  String              FRAGMENT_TITLE         = "FRAGMENT_TITLE";
    public static final  String              FRAGMENT_TYPE          = "FRAGMENT_TYPE";
    public static final  String              FRAGMENT_HT_ID         = "FRAGMENT_HT_ID";
    public static final  String              IS_SHOW_REPORT_DIALOG  = "IS_SHOW_REPORT_DIALOG";//设置是否打开举报信息界面
    public static final  String              SHOW_REPORT_DIALOG_TYPE = "SHOW_REPORT_DIALOG_TYPE";//设置打开举报界面的类型
    public static final String CONTANSCT_ADD_MORE = "contansct_add_more";

    public static final String  DEFAULT_FRAGMENT_NAME = "交管业务";
    /**
     * Canonical name of the fragment used when no class name arrives; it is matched by string
     * against the names in startFragment.
     */
    public static final String DEFAULT_FRAGMENT = TrafficOperationFragment.class.getCanonicalName();
    private final       String TAG                    = getClass().getName();
    private ImageButton    navigation_back;
    private TextView       navigation_title_tv;
    /**
     * Stays at the default when the intent has no extras bundle at all.
     */
    private String         fragment_class_name = DEFAULT_FRAGMENT;
    private String              fragment_title = "";
    private boolean isShowReportDialog;//设置是否打开举报界面
    private String showReportDialogType = "0";//设置打开举报界面的类型
    private Context context;
    private View        network_ll;
    private View header_rl;
    private LinearLayout add_channel_ll;
    private Handler        handler              = new Handler();
    private boolean contansctAddMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    // initData must run before initView and startFragment, since both read the fields it fills
    // from the extras.
    super.onCreate(savedInstanceState);
        L.i(this.TAG, "--->>>" + "onCreate start OneFragmentForNewCenterActivity!");
        setContentView(R.layout.activity_one_fragment);
        context = this;
        SofiaThemeUtil.setBaseTheme(this);
        initData();
        initView();
        setListener();
        startFragment();
    }



    private void setListener() {
        navigation_back.setOnClickListener(this);
        registerNetWorkChange();
    }

    private void initView() {
        navigation_title_tv = (TextView) this.findViewById(R.id.navigation_title_tv);
        navigation_back = (ImageButton) this.findViewById(R.id.navigation_back);
        add_channel_ll = findViewById(R.id.add_channel_ll);
        network_father = findViewById(R.id.network_father);
        network_ll = findViewById(R.id.network_ll);
        header_rl = findViewById(R.id.header_rl);
        // The title comes from the extras, or is empty when there were none; startFragment may
        // overwrite it or hide the whole header afterwards.
        setFregmentTitle(fragment_title);
        showAddMore();
        // Hides the network area from the start; the receiver below only stores the connection
        // state and never changes this visibility.
        setNetWorkFatherViewGone();
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG); // onPageEnd 在 MobclickAgent.onPause 之前调用
        MobclickAgent.onPause(this);
    }

    protected void registerNetWorkChange() {
        // Failures while registering are printed and swallowed, so the activity still opens
        // without the receiver.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(netWorkReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void unregisterNetWorkChange() {
        try {
            // Unregistering a receiver that was never registered throws; the catch absorbs that
            // case, such as when registration failed earlier.
            if (netWorkReceiver != null && context != null) {
                context.unregisterReceiver(netWorkReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private ConnectivityManager connectivityManager;
    private View network_father;
    private NetworkInfo info;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterNetWorkChange();
    }

    /**
     * On each connectivity broadcast, caches the system ConnectivityManager and the current active
     * network info in fields; nothing else in the activity reacts to it.
     */
    private BroadcastReceiver netWorkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                info = connectivityManager.getActiveNetworkInfo();
            }
        }
    };

    private void setNetWorkViewGone() {
        network_ll.setVisibility(View.GONE);
    }

    private void setNetWorkViewVisible() {
        network_ll.setVisibility(View.VISIBLE);
    }

    protected void setNetWorkFatherViewGone() {
        network_father.setVisibility(View.GONE);
    }

    private void showAddMore() {

        // The add menu is shown only when the caller set CONTANSCT_ADD_MORE to true; otherwise the
        // button is hidden and gets no listener.
        if (contansctAddMore) {
            add_channel_ll.setVisibility(View.VISIBLE);

            add_channel_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //处理弹出对话框
                    int[] location = new int[2];

                    CommunicationPopWindow.ClickHandle clickHandle = new CommunicationPopWindow.ClickHandle() {
                        @Override
                        public void startTalk() {
                            //打开帮助页面
                            BaseWebViewUtils.startBaseWebViewActivity(context,Config.URL_BZ,"帮助",false,null);
                        }

                        @Override
                        public void addFriend() {
                            //添加好友
                            Intent intent = new Intent(context,
                                    AddFriendActivity.class);
                            // Request code 2 marks a result returning from the add-friend screen.
                            startActivityForResult(intent, 2);
                        }

                        @Override
                        public void lauchChat() {
                            Intent intent = new Intent(context,
                                    ContactsActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void invitationFriend() {
                            // Users who are not logged in are sent to login instead of sharing.
                            if (!Utils.isLogin()) {
                                AdvertisementJump.startLoginFragment(context, null);
                            } else {
                                    // Debounce against time_down, which changes only when a share
                                    // goes through: with time_down at 5000, a tap at 5600 gives
                                    // 600 and is ignored, and a tap at 6200 gives 1200 and shares,
                                    // setting time_down to 6200.
                                    if (System.currentTimeMillis() - time_down > 1000) {
                                    time_down = System.currentTimeMillis();
                                    Utils.ShardYQM(context);
                                }
                            }
                        }
                    };
                    // The button's window coordinates are needed to place the popup just below it.
                    add_channel_ll.getLocationInWindow(location); //获取在窗口内的坐标
                    View view1 = View.inflate(context, R.layout.communication_right_pop_layout, null);
                    LinearLayout layout = view1.findViewById(R.id.ll_invitation_friend);
                    //标题为消息时隐藏邀请好友
                    if(fragment_title.equals("消息")){
                        layout.setVisibility(View.GONE);
                    }
                    CommunicationPopWindow communicationPopWindow = new CommunicationPopWindow(context,view1,clickHandle);
                    communicationPopWindow.setLauchChatButtonVisble();
                    // Popup top equals button top plus its measured height; a button at y 120 and
                    // 48 tall puts the popup at y 168, with x 0 at the window's left edge.
                    int y = location[1] + add_channel_ll.getMeasuredHeight();
                    communicationPopWindow.showAtLocation(add_channel_ll, Gravity.NO_GRAVITY, 0, y);
                }
            });
        } else {
            add_channel_ll.setVisibility(View.GONE);
        }
    }
    /**
     * Time in milliseconds of the last accepted invite tap; starting at 0 lets the first tap
     * always pass.
     */
    long time_down=0;//邀请点击时间
    private void initData() {
        Bundle extras = this.getIntent().getExtras();
        if (null != extras) {
            // Without extras, fragment_class_name keeps its initial traffic operation fragment.
            // With extras but no class name, the traffic operation fragment is the
            // default.
            fragment_class_name = extras.getString(FRAGMENT_CLASS_NAME, DEFAULT_FRAGMENT);
            fragment_title = extras.getString(FRAGMENT_TITLE, DEFAULT_FRAGMENT_NAME);
            ht_type = extras.getString(FRAGMENT_TYPE, "");
            ht_id = extras.getString(FRAGMENT_HT_ID, "");
            isShowReportDialog = extras.getBoolean(IS_SHOW_REPORT_DIALOG, false);
            // Unlike the other reads, this one has no default argument.
            showReportDialogType = extras.getString(SHOW_REPORT_DIALOG_TYPE);
            contansctAddMore = extras.getBoolean(CONTANSCT_ADD_MORE, false);
        }
    }
    private String ht_type = "";
    private String ht_id = "";

    private void startFragment() {
        Log.i(TAG, "startFragment fragment_class_name=" + fragment_class_name);
        FragmentTransaction replace = this.getSupportFragmentManager().beginTransaction();
        Fragment fragment = null;
        try {
            // Known fragment classes are compared by canonical name and built directly so they can
            // be configured first; any other name goes through reflection.
            if (fragment_class_name.equals(NearbyFragment.class.getCanonicalName())) {
                NearbyFragment nearbyFragment = new NearbyFragment();
                nearbyFragment.setIsShowReportDialog(isShowReportDialog);
                nearbyFragment.setShowReportDialogType(showReportDialogType);
                // The fragment receives a permission helper bound to this activity.
                nearbyFragment.setRxPermission(new RxPermissions(this));
                fragment = nearbyFragment;
                if(TextUtils.isEmpty(fragment_title)){
                    setFregmentTitle("附近");
                }
            } else if (fragment_class_name.equals(EachChatChannelFragment.class.getCanonicalName())) {
                fragment = new EachChatChannelFragment();
                if(TextUtils.isEmpty(fragment_title)){
                    setFregmentTitle("互聊直播");
                }
            } else if (fragment_class_name.equals(TrafficOperationFragment.class.getCanonicalName())) {
                fragment = new TrafficOperationFragment();
                //设置标题不显示
                hintFregmentTitle();
            }  else if (fragment_class_name.equals(ServiceTopicCommonFragment.class.getCanonicalName())) {
                fragment = new ServiceTopicCommonFragment();
                // The fragment gets the full intent extras as its arguments, so it can read the
                // same keys this activity used.
                fragment.setArguments(this.getIntent().getExtras());
                if(TextUtils.isEmpty(fragment_title)){
                    setFregmentTitle(fragment_title);
                }
            } else if (fragment_class_name.equals(ServiceFragment.class.getCanonicalName())) {
                fragment = new ServiceFragment();
                // The tab is chosen by ht_id only when ht_type is exactly "205".
                if(!TextUtils.isEmpty(ht_type) && ht_type.equals("205")){
                    ((ServiceFragment)fragment).setTabByHt_Id(ht_id);
                }
            } else if (fragment_class_name.equals(PersonInfoFragment.class.getCanonicalName())) {
                fragment = new PersonInfoFragment();
                ((PersonInfoFragment)fragment).setShowShareView(true);
            } else {
                // If reflection fails, fragment stays null and the activity finishes below.
                fragment = (Fragment) Class.forName(fragment_class_name).newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a fragment there is nothing to show, so the activity closes instead of leaving
        // an empty container.
        if (fragment == null) {
            finish();
            return;
        }
        // Replace swaps out any fragment already in the container; commit schedules the change to
        // run later rather than at once.
        replace.replace(R.id.fl_content, fragment);
        replace.commit();
    }

    /**
     * Needs initView to have bound the title view first; calling it earlier throws a
     * NullPointerException.
     */
    public void setFregmentTitle(String title) {
        navigation_title_tv.setText(title);
    }

    public void hintFregmentTitle() {
        // Hides the header container, which takes the title and back button with it.
        header_rl.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back button is registered with this listener, so the activity simply finishes.
        if (id == R.id.navigation_back) {
            Log.i(TAG, "k_test finish");
            finish();
        }
    }


}
