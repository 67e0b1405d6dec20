/*
 * Shows a list of nearby people fetched from a server and links to the search and phone-contacts
 * screens. onCreate finds the views first, then sets the click handlers, then attaches the adapter
 * over the shared data list and starts the request. The request callback parses the JSON reply,
 * refills that same list in place, and posts an adapter refresh through the handler. Clicks on the
 * two entry views go to onClick, which opens the matching screen. Two static factories build
 * styled dialogs that callers must show and dismiss themselves.
 */
package com.dalvebex.panda;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.adapter.NearbyAdapter;
import com.dalvebex.panda.info.NearbyPersonInfo;
import com.dalvebex.panda.utils.Config;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import android.widget.Toast;

/**
 * 添加朋友界面（附近的人列表）
 */
public class AddFriendActivity extends AjaxBaseActivity {
    private LinearLayout linear_nearby_friend;//搜到的最近相关的朋友列表；
    private RelativeLayout relative_have_no_friend;//还没有朋友布局，只有一个立即添加朋友按钮
    private String Tag = "AddFriendActivity";
    private ListView mlist;
    private NearbyAdapter adapter;
    private HttpGetFromServer hpGetFromServer;
    /**
     * The endpoint is built once from Config.BASEURL, and only getNearbyUser uses it.
     */
    private String userInfoListUrl = Config.BASEURL + "/api40/yh/hqzw20.php";
    /**
     * The adapter holds this same list object. It is only ever cleared and refilled, never
     * reassigned, so the adapter always sees the latest results.
     */
    private List<NearbyPersonInfo> data = new ArrayList<NearbyPersonInfo>();
    /**
     * A no-argument Handler binds to the looper of the thread that creates the activity, so
     * runnables posted to it run on that thread.
     */
    private Handler handler = new Handler();
    private ImageButton navigation_back;
    private TextView tv_add_phone_contacts;
    private LinearLayout LinearLayout1;
    private Dialog successDialog;

    /*请求用户列表*/
    public static final int TAG_USER_LIST = 1000 + 3;//用户列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        // The order matters: registerListener sets listeners on views found by initThisView, and
        // initData needs mlist to exist before it can attach the adapter.
        initThisView();
        registerListener();// 注册监听事件
        initData();// 初始化变量
        L.i("", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化变量
     */
    private void initData() {
        // The adapter starts out empty, because data has no items until the request callback fills
        // it.
        adapter = new NearbyAdapter(context, data);
        mlist.setAdapter(adapter);
        getNearbyUser();
    }

    /**
     * 功能描述：获取附近的人
     */
    private void getNearbyUser() {
        final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // The GPS parameter joins the stored longitude and latitude with a comma. For example,
        // longitude "104.77" and latitude "29.35" give "104.77,29.35".
        params.add(new BasicNameValuePair("GPS",
                SharedPreferencesUtil.getString("longitude") + ","
                        + SharedPreferencesUtil.getString("latitude")));
        params.add(new BasicNameValuePair("phone",
                SharedPreferencesUtil.getString("WEIBO_PHONE")));
        params.add(new BasicNameValuePair("pass",
                SharedPreferencesUtil.getString("WEIBO_PASSWORD")));
        hpGetFromServer = new HttpGetFromServer(context, userInfoListUrl, false, params);
        hpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

            @Override
            public void state(int code, String response) {
                // Only code 2 (error) and code 1 (success) are handled. Any other code is ignored
                // and leaves the list unchanged.
                switch (code) {
                    case 2:// 接口访问出错
                        // On error, the response text itself is shown as the toast. An empty
                        // response shows nothing.
                        if (!TextUtils.isEmpty(response)) {
                            ToastUtil.makeText(context, response, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:// 接口访问成功
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                // The reply must be a JSON object whose "state" is the string
                                // "true" and whose "data" is an array of people. Any other state,
                                // or a missing one, keeps the current list and shows no message.
                                JSONObject jo = JSONObject.parseObject(response);
                                String result = jo.getString("state");
                                if (result != null) {
                                    if (result.equals("true")) {
                                        final List<NearbyPersonInfo> pis = JSON
                                                .parseArray(jo.getString("data"),
                                                        NearbyPersonInfo.class);
                                        // Clearing and then adding keeps the same list instance
                                        // that the adapter holds. If parsing fails before this
                                        // point, the old contents stay in place.
                                        data.clear();
                                        data.addAll(pis);
                                        // The list is changed on whatever thread calls state. Only
                                        // the adapter refresh is posted, so notifyDataSetChanged
                                        // runs on the handler's thread.
                                        handler.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception while parsing or copying ends up here and shows
                                // one fixed parse-error message.
                                ToastUtil.makeText(context, "数据解析错误！", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                }
            }
        });
        // The request starts here, and its result comes back asynchronously to the listener set
        // above.
        hpGetFromServer.execute();
    }

    /**
     * 初始化布局控件
     */
    private void initThisView() {
        // The base-class view setup runs before the title-bar helpers and setTitle change the
        // shared title views.
        super.initView();
        hideToolButton();//隐藏图标按钮
        showBackButton();//显示返回按钮

        navigation_back = (ImageButton) findViewById(R.id.navigation_back);
        navigation_back.setBackgroundResource(R.drawable.ic_title_icon_back_new);
        setTitle("搜索朋友");//设置标题
        linear_nearby_friend = (LinearLayout) findViewById(R.id.linear_nearby_friend);

        relative_have_no_friend = (RelativeLayout) findViewById(R.id.relative_have_no_friend);
        // The nearby list is shown and the empty-state layout is hidden every time, whatever the
        // request returns later.
        linear_nearby_friend.setVisibility(View.VISIBLE);
        relative_have_no_friend.setVisibility(View.GONE);

        mlist = (ListView) findViewById(R.id.mlist);
        tv_add_phone_contacts = (TextView) findViewById(R.id.tv_add_phone_contacts);
        LinearLayout1 = (LinearLayout) findViewById(R.id.LinearLayout1);
    }

    /**
     * 注册监听事件
     */
    private void registerListener() {
        navigation_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both entry views pass this activity as their listener, so their clicks arrive in onClick
        // below.
        tv_add_phone_contacts.setOnClickListener(this);
        LinearLayout1.setOnClickListener(this);

    }

    /**
     * 关闭发表添加成功界面
     */
    public void dismissAddSuccessDialog() {
        // The null check makes this a no-op when no success dialog has been created yet.
        if (successDialog != null) {
            successDialog.dismiss();
            L.d(Tag, "successDialog.dismiss");
        }
    }


    /**
     * 创建添加成功提示对话框
     *
     * @param context 上下文
     * @param msg     提示语
     */
    public static Dialog AddSuccessDialog(Context context, String msg) {
        // 获得LayoutInflater实例
        LayoutInflater inflater = LayoutInflater.from(context);
        // 使用LayoutInflater加载布局文件show_add_friend_success.xml,获得一个View实例
        View v = inflater.inflate(R.layout.show_add_friend_success, null);
        // 获得xml中定义的LinearLayout实例
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        // 获得xml中定义的TextView实例
        // 设置文字内容为参数传入的提示语
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
        // The layout is inflated with a null parent, so only its dialog_view child is set as the
        // dialog content. The rest of the inflated tree is used just to find the views.
        tipTextView.setText(msg);
        // 创建定制的样式Dialog
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        // 定制Dialog的样式
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        loadingDialog.setCanceledOnTouchOutside(true);// 设置点击屏幕对话框消失
        // The dialog is returned without being shown, so the caller must call show() and later
        // dismiss it.
        return loadingDialog;
    }

    /**
     * 自定义加载进度条（动画+自定义文字）
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        // 获得LayoutInflater实例
        LayoutInflater inflater = LayoutInflater.from(context);
        // 使用LayoutInflater加载布局文件loading_dialog.xml,获得一个View实例
        View v = inflater.inflate(R.layout.loading_dialog, null);
        // 获得xml中定义的LinearLayout实例
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        // 获得loading_dialog.xml中定义的ImageView实例
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        // 获得loading_dialog.xml中定义的TextView实例
        // 设置文字内容为参数传入的提示语
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);

        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context,
                R.anim.loading_animation);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        // The animation is started on the image before the dialog exists, so it is already running
        // when the caller shows the dialog.
        tipTextView.setText(msg);
        // 创建定制的样式Dialog
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        // Unlike AddSuccessDialog, this dialog never sets dismiss on outside touch, so it stays
        // until code dismisses it.
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        // 定制Dialog的样式
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        // The dialog is returned unshown, and the caller owns its show and dismiss calls.
        return loadingDialog;
    }

    @Override
    public void onReload(View v) {
    }

    /**
     * 点击事件监听方法
     */
    @Override
    public void onClick(View view) {
        // The base-class handler runs first for any views it handles itself, and then the switch
        // routes this screen's two entry views.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.LinearLayout1:
                // The LinearLayout1 entry opens the search screen.
                startActivity(new Intent(context, AddFriendsSearchActivity.class));
                break;
            case R.id.tv_add_phone_contacts:
                // The phone-contacts text entry opens the contacts screen.
                startActivity(new Intent(context, AddPhoneContactsActivity.class));
                break;
            default:
                break;
        }
    }
}
