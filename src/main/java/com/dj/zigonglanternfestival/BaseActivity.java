/*
 * Wraps every subclass screen in a shared frame that has a navigation header, a no-network banner
 * and other optional header widgets, and records page analytics while the screen is shown. When
 * either setContentView overload runs, it inflates the zigong_dl_base frame and adds the subclass
 * layout to it. It then looks up the header views, sets the banner from the current connectivity,
 * registers a connectivity receiver, wires the listeners and applies the theme. The header fields
 * stay null until setContentView has run, so the show, hide and style helpers must be called after
 * it. The receiver is unregistered in onDestroy. The class also shows one-time guide overlays and
 * offers a static launcher that can send the user to a login screen first.
 */
package com.dj.zigonglanternfestival;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.KeyBoardUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.NetWorkUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.SofiaThemeUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.YdyUtils;
import com.dj.zigonglanternfestival.view.MyCustomTalkClickImageView;
import com.tandong.sa.view.AutoReFreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import android.widget.Toast;

public class BaseActivity extends FragmentActivity {

    private LinearLayout mBaseView;

    protected RelativeLayout id_search_rl;

    protected ImageButton navigation_back;

    protected View id_map_share_rl;

    protected RelativeLayout dl_navigation_rl;

    public TextView navigation_title;

    protected AutoReFreshListView id_base_lv;

    protected RelativeLayout id_voice_channel_rl;

    public ImageButton moreMenu;

    /**
     * Uses the runtime class name, so each subclass reports its own page name to MobclickAgent.
     */
    private final String TAG = getClass().getName();

    public View id_jump_tv;

    public Button navigation_tool_button;

    protected RelativeLayout rightLayout;

    protected TextView bj_tv;

    protected ImageView map_iv;

    /**
     * 无网络界面
     */
    private View network_ll;

    /**
     * 无网络界面爹
     */
    private View network_father;

    /**
     * 无数据界面
     */
    protected View id_base_no_data_view;

    /**
     * 加载界面
     */
    protected View id_base_loading_view;

    /**
     * 重新加载界面
     */
    protected View id_base_reload_view;

    /**
     * 网络连接管理类
     */
    private ConnectivityManager connectivityManager;

    /**
     * 网络信息类
     */
    private NetworkInfo info;

    protected Context context;

    /**
     * 用户名
     */
    protected String userName;

    /**
     * 密码
     */
    protected String passWord;


    /**
     * 用户id
     */
    protected String userId;

    protected String appName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set; subclasses set their
        // content after this onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // context is this activity; setContentView inflates through it, so setContentView only
        // works after this line has run.
        context = BaseActivity.this;
        // The stored credentials and user id are read once per creation, so later changes to those
        // preferences are not seen until the activity is created again.
        userName = SharedPreferencesUtil.getString("WEIBO_PHONE");
        passWord = SharedPreferencesUtil.getString("WEIBO_PASSWORD");
        userId = SharedPreferencesUtil.getString("PREF_USER_ID");
    }

    /**
     * 要引导的资源ID
     */
    private ArrayList<Integer> resIds;

    /**
     * 设置引导的drawable
     *
     * @param resIds
     */
    protected void setGuideResId(ArrayList<Integer> resIds) {
        // The list is kept by reference, and onGuideLayout removes entries from it, so the
        // caller's list is used up as guides are dismissed.
        this.resIds = resIds;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private FrameLayout ydyFrameLayout;

    /**
     * Shows the first guide image as an overlay. Its key is the class name, "_" and the resource
     * id, for example "com.x.FooActivity_42" for id 42. Tapping the image removes the overlay,
     * marks the key as guided, drops that id and calls this method again for the next one. If the
     * first id was already guided, the method returns without looking at the later ids.
     */
    protected void onGuideLayout() {
        if (resIds != null && resIds.size() > 0) {
            final int resId = resIds.get(0);
            final String currentKey = BaseActivity.this.getClass().getName() + "_" + resId;
            // YdyUtils keeps which keys have been guided, so each image appears once per activity
            // class.
            if (YdyUtils.activityIsGuided(currentKey)) {//是否已经引导过
            } else {
                final View ydyView = getLayoutInflater().inflate(R.layout.layout_common_ydy, null);
                MyCustomTalkClickImageView my_iv = (MyCustomTalkClickImageView) ydyView
                        .findViewById(R.id.id_guide_iv);
                my_iv.setBackgroundResource(resId);
                my_iv.setOnImageViewClickListener(new MyCustomTalkClickImageView.OnImageViewClickListener() {
                    @Override
                    public void onImageViewClick() {
                        // ydyFrameLayout was set when this overlay was added below, before any tap
                        // could reach this listener.
                        ydyFrameLayout.removeView(ydyView);
                        YdyUtils.setIsGuided(currentKey);//设置已经显示引导页
                        // The id is dropped only after its key is stored, so the recursive call
                        // sees the next image.
                        resIds.remove(0);
                        onGuideLayout();
                    }
                });
                Window window = BaseActivity.this.getWindow();
                // 取得第一个子窗口的父容器
                ViewParent parent = window.getDecorView().findViewById(R.id.id_ydy_view).getParent();
                // 如果父容器是FrameLayout则将子窗口将其添加到FrameLayout里
                if (parent instanceof FrameLayout) {
                    ydyFrameLayout = (FrameLayout) parent;
                    ydyFrameLayout.addView(ydyView);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end and pause pair with the page start and resume in onResume, so each visible
        // stretch is counted once.
        MobclickAgent.onPageEnd(TAG);//统计页面
        MobclickAgent.onPause(this);//统计时长
        // Hides the soft keyboard when the screen loses focus.
        KeyBoardUtils.hintKeyBoard(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 添加基类
     *
     * @param view
     */
    @Override
    public void setContentView(View view) {
        // The subclass view is added as a child of the base LinearLayout, below whatever the base
        // layout already holds.
        mBaseView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.zigong_dl_base, null);
        mBaseView.addView(view);
        // The frame must be installed before initView, because initView finds several views
        // through the activity window.
        super.setContentView(mBaseView);
        initView(mBaseView);
        initViews();
        // setListener needs navigation_back and network_ll, which initView has just filled in.
        setListener();
        SofiaThemeUtil.setBaseTheme(BaseActivity.this);
    }

    /**
     * 添加基类
     *
     * @param layoutResID
     */
    @Override
    public void setContentView(int layoutResID) {
        mBaseView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.zigong_dl_base, null);
        // The layout is inflated with no parent, so layout_* attributes on its root are not
        // applied until it is added to mBaseView.
        View view = LayoutInflater.from(context).inflate(layoutResID, null);
        mBaseView.addView(view);
        super.setContentView(mBaseView);
        initView(mBaseView);
        initViews();
        setListener();
        SofiaThemeUtil.setBaseTheme(BaseActivity.this);
        L.i(TAG, "--->>>SofiaThemeUtilsetBaseTheme222");
    }

    /**
     * The back button closes the activity. Tapping the no-network banner opens the system settings
     * screen so the user can turn on a connection.
     */
    public void setListener() {
        // 返回
        navigation_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        network_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
    }

    /**
     * 注册网络监听广播
     */
    protected void registerReceiver() {
        // Sets the banner from the current state at once, so it is correct before any connectivity
        // broadcast arrives.
        if (NetWorkUtils.isNetworkAvailable(context) == false) {
            setNetWorkViewVisible();
        } else {
            setNetWorkViewGone();
        }
        // Each setContentView call reaches this method through initViews, so the receiver is
        // registered once per call.
        registerNetWorkChange();
    }

    /**
     * 注册网络监听广播
     */
    protected void registerNetWorkChange() {
        // A failure to register is printed and swallowed; the banner then stays in its initial
        // state.
        try {
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(netWorkReceiver, mFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消注册的监听网络的广播：
     */
    protected void unregisterNetWorkChange() {
        try {
            // Unregistering a receiver that was never registered, for example when setContentView
            // was never called, throws. The catch below absorbs it.
            if (netWorkReceiver != null && context != null) {
                context.unregisterReceiver(netWorkReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy so the receiver stops before the activity is gone for good.
        unregisterNetWorkChange();
    }

    /**
     * On each connectivity change, asks for the active network. A null result or a network that is
     * not available shows the banner; otherwise the banner is hidden.
     */
    private BroadcastReceiver netWorkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    info.getTypeName();
                    setNetWorkViewGone();
                } else {
                    setNetWorkViewVisible();
                }
            }
        }
    };

    public void setSearchViewShow() {
        id_search_rl.setVisibility(View.VISIBLE);
    }

    /**
     * The header views are found through the activity window. The lower group is found inside the
     * given view, which both setContentView overloads pass as mBaseView.
     */
    public void initView(View view) {
        id_map_share_rl = (View) findViewById(R.id.id_map_share_rl);
        id_search_rl = (RelativeLayout) findViewById(R.id.id_search_rl);
        navigation_back = (ImageButton) findViewById(R.id.navigation_back);
        navigation_title = (TextView) findViewById(R.id.navigation_title);
        bj_tv = (TextView) findViewById(R.id.bj_tv);
        moreMenu = (ImageButton) findViewById(R.id.moreMenu);
        id_jump_tv = findViewById(R.id.id_jump_tv);
        navigation_tool_button = (Button) findViewById(R.id.navigation_tool_button);
        dl_navigation_rl = (RelativeLayout) view.findViewById(R.id.dl_navigation_rl);
        rightLayout = (RelativeLayout) view.findViewById(R.id.rightLayout);
        id_voice_channel_rl = (RelativeLayout) view.findViewById(R.id.id_voice_channel_rl);
        map_iv = (ImageView) view.findViewById(R.id.map_iv);
        network_ll = view.findViewById(R.id.network_ll);
        network_father = (View) view.findViewById(R.id.network_father);
    }

    /**
     * Looks up the header views again from the installed frame, then starts network tracking
     * through registerReceiver.
     */
    public void initViews() {
        navigation_back = (ImageButton) findViewById(R.id.navigation_back);
        navigation_title = (TextView) findViewById(R.id.navigation_title);
        bj_tv = (TextView) findViewById(R.id.bj_tv);
        moreMenu = (ImageButton) findViewById(R.id.moreMenu);
        id_jump_tv = findViewById(R.id.id_jump_tv);
        navigation_tool_button = (Button) findViewById(R.id.navigation_tool_button);
        dl_navigation_rl = (RelativeLayout) mBaseView.findViewById(R.id.dl_navigation_rl);
        rightLayout = (RelativeLayout) mBaseView.findViewById(R.id.rightLayout);
        id_voice_channel_rl = (RelativeLayout) mBaseView.findViewById(R.id.id_voice_channel_rl);
        map_iv = (ImageView) mBaseView.findViewById(R.id.map_iv);
        registerReceiver();
    }

    /**
     * 设置返回箭头隐藏
     *
     * @return void
     */
    public void hideBackButton() {
        navigation_back.setVisibility(View.GONE);
    }

    /**
     * 设置返回箭头显示
     *
     * @return void
     */
    public void showBackButton() {
        navigation_back.setVisibility(View.VISIBLE);
    }

    /**
     * 设置工具按钮隐藏
     *
     * @return void
     */
    public void hideToolImageButton() {
        navigation_tool_button.setVisibility(View.GONE);
    }

    /**
     * 设置标题隐藏
     *
     * @return void
     */
    public void hideToolButton() {
        navigation_title.setVisibility(View.GONE);
    }

    /**
     * 设置语音频道显示隐藏
     *
     * @return void
     */
    public void setVoiceChannelVisible(int visibility) {
        // visibility is passed straight to setVisibility, so it should be View.VISIBLE, View.INVISIBLE or
        // View.GONE.
        id_voice_channel_rl.setVisibility(visibility);
    }

    /**
     * 设置跳过显示
     *
     * @return void
     */
    public void setBackListVisible() {
        id_jump_tv.setVisibility(View.VISIBLE);
    }

    /**
     * 设置jump不显示
     *
     * @return void
     */
    public void showBackListGone() {
        id_jump_tv.setVisibility(View.GONE);
    }

    /**
     * 设置头部标题栏（包含返回箭头）显示
     *
     * @return void
     */
    public void setHeaderVisible() {
        dl_navigation_rl.setVisibility(View.VISIBLE);
    }

    /**
     * 设置头部标题栏（包含返回箭头）隐藏
     *
     * @return void
     */
    public void showHeaderGone() {
        dl_navigation_rl.setVisibility(View.GONE);
    }

    /**
     * 设置bj_tv显示
     *
     * @return void
     */
    public void setBJHeaderVisible() {
        bj_tv.setVisibility(View.VISIBLE);
    }

    /**
     * 设置bj_tv隐藏
     *
     * @return void
     */
    public void showBJHeaderGone() {
        bj_tv.setVisibility(View.GONE);
    }

    /**
     * 设置地图图标显示
     *
     * @return void
     */
    public void setMapHeaderVisible() {
        map_iv.setVisibility(View.VISIBLE);
    }

    /**
     * 设置地图图标隐藏
     *
     * @return void
     */
    public void showMapHeaderGone() {
        map_iv.setVisibility(View.GONE);
    }

    /**
     * 设置标题
     *
     * @return void
     */
    public void setTitle(String title) {
        navigation_title.setText(title);
    }

    /**
     * 设置标题文字颜色
     *
     * @param color
     */
    public void setTitleColor(String color) {
        // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on a string it cannot parse. The same holds for the other
        // String colour setters below.
        navigation_title.setTextColor(Color.parseColor(color));
    }

    public void setTrafficTitleColor() {
        dl_navigation_rl.setBackgroundColor(context.getResources().getColor(R.color.blue_colors));
    }

    public void setNavigationBackground(String color) {
        navigation_back.setBackgroundColor(Color.parseColor(color));
    }

    public void setNavigationBackground(Drawable draw) {
        // Sets the header background and the back button's selector, and clears the button image
        // so only the selector shows.
        dl_navigation_rl.setBackgroundResource(R.drawable.rootblock_add_toolbar_bg);//蓝色头部
        navigation_back.setBackgroundResource(R.drawable.selector_to_backs);
        navigation_back.setImageDrawable(null);
        // The button becomes a 30 dp square, converted to pixels through AndroidUtil.dip2px.
        int dip30 = AndroidUtil.dip2px(context, 30.0F);
        // The cast requires navigation_back to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) navigation_back.getLayoutParams();
        layoutParams.width = dip30;
        layoutParams.height = dip30;
        // setMargins takes pixels, so the left margin is 20 px whatever the screen density.
        layoutParams.setMargins(20, 0, 0, 0);
        navigation_back.setLayoutParams(layoutParams);
    }

    public void setRightBackBackground(String color) {
        rightLayout.setBackgroundColor(Color.parseColor(color));
    }

    public void setTitleBackground(String color) {
        navigation_title.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * Intent封装方法
     *
     * @param context
     * @param isCheckLogin            是否检查登录
     * @param classActivityDestnation 目的activity.class
     * @param extraKeys               传递key数组
     * @param extraValues             传递value数组
     * @param flag                    启动模式
     */
    public static void startActivity(Context context, boolean isCheckLogin, Class<?> classActivityDestnation,
                                     String[] extraKeys, String[] extraValues, Integer flag) {
        // When isCheckLogin is true and the "login" preference is false, the login activity class
        // is loaded by name and started instead of the target. If that class cannot be found, a
        // toast is shown and the original target is started.
        Class cls;
        if (isCheckLogin && !SharedPreferencesUtil.getBoolean("login")) {
            try {
                cls = Class.forName("com.dalvebex.panda.LoginPanDaAccountActivity");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                ToastUtil.makeText(context, "登录类名错误", Toast.LENGTH_LONG).show();
                cls = classActivityDestnation;
            }
        } else {
            cls = classActivityDestnation;
        }

        Intent intent = new Intent(context, cls);
        // A null flag leaves the intent's default flags in place.
        if (flag != null) {
            intent.setFlags(flag);
        }
        // fromActivity holds the caller's class name, and nextActivity always holds the requested
        // target, even when the login screen is started instead.
        intent.putExtra("fromActivity", context.getClass().getName());
        intent.putExtra("nextActivity", classActivityDestnation.getName());
        // Keys and values are paired by index, so extraValues must be at least as long as
        // extraKeys. For example, keys {"id","name"} with values {"7","x"} add extras id=7 and
        // name=x. If either array is null, no extras are added.
        if (extraKeys != null && extraValues != null && extraKeys.length >= 0)
            for (int i = 0; i < extraKeys.length; i++) {
                intent.putExtra(extraKeys[i], extraValues[i]);
            }
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.remain);
    }

    /**
     * Intent封装方法
     *
     * @param context
     * @param isCheckLogin            是否检查登录
     * @param classActivityDestnation 目的activity.class
     */
    public static void startActivity(Context context, boolean isCheckLogin, Class<?> classActivityDestnation) {
        // Adds no extras and passes 2 as the intent flags.
        startActivity(context, isCheckLogin, classActivityDestnation, null, null, 2);
    }

    /**
     * Called from registerReceiver and the connectivity receiver, which keep the banner in step
     * with the network state.
     */
    private void setNetWorkViewGone() {
        network_ll.setVisibility(View.GONE);
    }

    private void setNetWorkViewVisible() {
        network_ll.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the banner's whole container. The receiver keeps toggling the inner banner, but it
     * stays out of sight while its container is gone.
     */
    protected void setNetWorkFatherViewGone() {
        network_father.setVisibility(View.GONE);
    }
}
