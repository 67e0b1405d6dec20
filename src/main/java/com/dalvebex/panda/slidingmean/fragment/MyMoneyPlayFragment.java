/*
 * Builds a wallet-style screen that loads three data sets and routes taps to other screens. On
 * view creation it binds the views, wires clicks, shows two web links when a saved flag allows,
 * then starts loading. The loads are a cached exchange list read at once from SharedPreferences, a
 * network copy of that list, and a server record that fills a rank label, an animated count and a
 * list. Network callbacks parse JSON with fastjson, store results in fields, and post numbered
 * messages to one Handler, which applies them to views. onDestroyView hands the three request
 * objects to the inherited destoryAsyncTaskAndHttp.
 */
package com.dalvebex.panda.slidingmean.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.ui.UIListView;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.dalvebex.panda.CZMoneyActivity;
import com.dalvebex.panda.JFPHBActivity;
import com.dalvebex.panda.MyGiftActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.XMB_OR_JFSHJLActivity;
import com.dalvebex.panda.ZJFActivity;
import com.dalvebex.panda.dialog.BottomDialog;
import com.dalvebex.panda.entity.JFListEntity;
import com.dalvebex.panda.entity.MyMoneyPlay;
import com.dalvebex.panda.entity.ZJFEntity;
import com.dalvebex.panda.utils.Config;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class MyMoneyPlayFragment extends BaseFragment implements View.OnClickListener {
    private HttpPostFromServer server, myMoneyPlayListServer;
    private String lqjf_url = Config.BASEURL + "/api30/yh/myzc.php";//积分领取接口
    private String getMyMoneyPlayListUrl = Config.BASEURL + "/api30/qb/qbdhlb.php";//钱包兑换列表接口
    private String zjf_url = Config.BASEURL + "/api30/yh/jfrwlb.php";//赚积分接口
    /**
     * Only messages 4 and 5 have named codes; the Handler also reacts to literal codes 0 to 3,
     * posted by ZJF and getIntegralList.
     */
    private static final int GET_MY_MONRT_LIST_CACHE_SUCCESS = 4;//钱包兑换列表-缓存数据-展示正常
    private static final int GET_MY_MONRT_LIST_SUCCESS = 5;//钱包兑换列表-网络数据-展示正常
    /**
     * The token is appended when the link is opened, so the currently saved token is always used.
     */
    private static final String integralPayUrl = Config.BASEURL + "/wap/qb/jfcz.php?token=";//积分充值跳转链接
    /**
     * Used like integralPayUrl: onClick appends the saved WEIBO_TOKEN value when the link is
     * opened.
     */
    private static final String payManagerUrl = Config.BASEURL + "/wap/qb/zfgl.php?token=";//支付管理跳转链接
    private UIListView otherListView;
    /**
     * Compared with the saved WEIBO_QBAPP string; any other value leaves both views at their
     * layout visibility.
     */
    private static final String SHOW_VIEW = "1";//积分,支付管理都显示
    private TextView pm_tv1, jf_tv1;
    /**
     * Filled by the network callback just before message 5 is posted, so the Handler reads it
     * after assignment.
     */
    private ArrayList<MyMoneyPlay.MyMoneyPlayList> moneyPlays;//钱包兑换显示列表
    /**
     * Filled by getCacheMyMoneyPlayList and used only to build the first adapter when message 4
     * arrives.
     */
    private ArrayList<MyMoneyPlay.MyMoneyPlayList> myMoneyPlayListCaches;//钱包兑换-缓存显示列表

    /**
     * 赚积分
     */
    private View zjf_ll;
    private View wdlw_ll;//我的礼物
    private View xmbszjl_ll;//熊猫币收支记录
    private View jfszjl_ll;//积分收支记录
    private View jfpm_ll;//积分排名
    private TextView jf_tv;//积分
    private TextView xmb_tv;//熊猫币
    private UIListView cz_lv;
    private View ic_jfcz_ll, id_zfgl_ll;//积分充值 支付管理
    private JFListEntity jfListEntity;//积分列表实体
    private ArrayList<JFListEntity.CZHDEntity> als;//我的积分充值列表
    private QuickAdapter<MyMoneyPlay.MyMoneyPlayList> myMoneyPlayListadapter;//钱包兑换-列表适配器
    private ScrollView mScrollView;
    private LinearLayout my_gift_ll;

    /**
     * Created with the looper of the thread that builds the fragment; callbacks post here so list
     * and text updates happen on that thread. Messages 0 to 3 read either msg.obj or the
     * jfListEntity field, depending on the code.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // The sender put the parsed entity in obj for both 0 and 1; here it is passed
                    // on as the "zjf" extra.
                    ZJFEntity zjfh = (ZJFEntity) msg.obj;
                    Intent intent = new Intent();
                    intent.setClass(context, ZJFActivity.class);
                    intent.putExtra("zjf", zjfh);
                    context.startActivity(intent);
                    break;
                case 1:
                    ZJFEntity zjfh1 = (ZJFEntity) msg.obj;
                    ToastUtil.makeText(context, zjfh1.getMsg(), Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    // setViewData must run before setAdapter, because it assigns als, which
                    // CZAdapter reads for its count and rows.
                    setViewData();
                    setZJF();//设置赚积分
                    setAdapter();
                    break;
                case 3:
                    ToastUtil.makeText(context, jfListEntity.getMsg(), Toast.LENGTH_SHORT).show();
                    break;
                case GET_MY_MONRT_LIST_CACHE_SUCCESS://缓存钱包兑换展示正常
                    setMyMoneyPlayListAdapter(myMoneyPlayListCaches);
                    break;
                case GET_MY_MONRT_LIST_SUCCESS://网络钱包兑换展示正常
                    // When the cached list already built the adapter, replaceAll swaps in the
                    // network rows and keeps the existing click listener. With no cache saved, the
                    // adapter is still null and a new one is built from moneyPlays.
                    if (myMoneyPlayListadapter != null)
                        myMoneyPlayListadapter.replaceAll(moneyPlays);
                    else
                        setMyMoneyPlayListAdapter(moneyPlays);
                    break;
            }
        }

        /**
         * 钱包兑换列表适配器实体
         * @param myMoneyPlayLists
         */
        private void setMyMoneyPlayListAdapter(final ArrayList<MyMoneyPlay.MyMoneyPlayList> myMoneyPlayLists) {
            // Each row shows getMc as its title and loads getImg_url through the Glide helper into
            // a centre-cropped image.
            myMoneyPlayListadapter = new QuickAdapter<MyMoneyPlay.MyMoneyPlayList>(context, R.layout.item_my_money_pay_list, myMoneyPlayLists) {
                @Override
                protected void convert(BaseAdapterHelper helper, MyMoneyPlay.MyMoneyPlayList item) {
                    helper.setText(R.id.id_title_tv, item.getMc());
                    ImageView id_item_iv = helper.getView(R.id.id_item_iv);
                    id_item_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    GlideImageLoaderUtils.squarePandaImageLoader(context, item.getImg_url(), id_item_iv);//钱包兑换列表图片
                }
            };

            otherListView.setAdapter(myMoneyPlayListadapter);
            otherListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is read through parent.getAdapter(), so after replaceAll it comes
                    // from the current rows, not from the list first passed in.
                    MyMoneyPlay.MyMoneyPlayList item = (MyMoneyPlay.MyMoneyPlayList) parent.getAdapter().getItem(position);//跳转页面
                    BaseWebViewUtils.startBaseWebViewActivity(context, item.getWap_link(), item.getMc(), false, null);
                }
            });
        }
    };

    /**
     * 设置赚积分
     */
    private void setZJF() {
        String zjf = jfListEntity.getZjf();
        // A null or empty value skips the animation, so jf_tv1 keeps the text it already had.
        if (!TextUtils.isEmpty(zjf)) {
            showJFAnimator(jf_tv1, 0, Integer.parseInt(zjf));//动画后显示积分
        }
    }

    /**
     * 积分动画
     */
    private void showJFAnimator(final TextView view, int start, int end) {
        // Counts from start to end over 500 ms, writing each value with the 分 suffix; for 0 to 120
        // the text climbs through intermediate values and ends at 120分.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                view.setText(currentValue + "分");
            }
        });
        valueAnimator.start();
    }

    /**
     * Runs on each message 2, building a fresh CZAdapter over the current als.
     */
    private void setAdapter() {
        CZAdapter adapter = new CZAdapter();
        cz_lv.setAdapter(adapter);
        cz_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JFListEntity.CZHDEntity item = (JFListEntity.CZHDEntity) parent.getAdapter().getItem(position);
                // The dialog was built in initData, which runs in onCreateView before this list
                // can receive any clicks.
                dialog.show();


                // 响应底部菜单里面的事件
                dialog.setOnBottomViewItemClickListenner(new BottomDialog.OnBottomViewItemClickListenner() {

                    @Override
                    public void OnBottomViewItemClick(int itemId) {
                        // itemId indexes menus, which holds four labels, while resIds holds three
                        // icons.
                        ToastUtil.makeText(context, menus.get(itemId), Toast.LENGTH_SHORT).show();
                    }

                });

            }
        });

    }

    /**
     * 私有内部内实体
     */
    class ViewHoler {
        /**
         * Holds the four text views of one row, so a recycled row skips the findViewById lookups.
         */
        private TextView cz_xmb_tv;//充值熊猫币
        private TextView cz_jf_tv;//充值积分
        private TextView cz_rmb_tv;//充值人民币
        private TextView cz_hdsj_tv;//充值活动时间

    }

    /**
     * 我的积分充值列表-适配器
     */
    private class CZAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Size of the list set by setViewData from the parsed entity.
            return als.size();
        }

        @Override
        public Object getItem(int position) {
            return als.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            JFListEntity.CZHDEntity item = als.get(position);
            ViewHoler viewHoler = null;
            // A new row is inflated from item_cz_hd and its holder kept in the view tag; a
            // recycled row gets its holder back from that tag.
            if (convertView == null) {
                viewHoler = new ViewHoler();
                convertView = ViewGroup.inflate(getActivity(), R.layout.item_cz_hd, null);
                viewHoler.cz_xmb_tv = (TextView) convertView.findViewById(R.id.cz_xmb_tv);
                viewHoler.cz_jf_tv = (TextView) convertView.findViewById(R.id.cz_jf_tv);
                viewHoler.cz_rmb_tv = (TextView) convertView.findViewById(R.id.cz_rmb_tv);
                viewHoler.cz_hdsj_tv = (TextView) convertView.findViewById(R.id.cz_hdsj_tv);
                convertView.setTag(viewHoler);
            } else {
                viewHoler = (ViewHoler) convertView.getTag();
            }
            //设置值
            viewHoler.cz_xmb_tv.setText(item.getXmb());
            viewHoler.cz_jf_tv.setText(item.getJf());
            viewHoler.cz_rmb_tv.setText(item.getRmb());
            // The end time from getJssj is shown after a fixed Chinese prefix.
            viewHoler.cz_hdsj_tv.setText("活动时间至:" + item.getJssj());
            return convertView;
        }
    }

    /**
     * 设置页面数据
     */
    private void setViewData() {
        // als refers to the entity's own list, and CZAdapter reads it through this field.
        als = jfListEntity.getData();
        // The rank value from getPx is shown with the 名 suffix.
        pm_tv1.setText(jfListEntity.getPx() + "名");
    }

    /**
     * dialog, menus and resIds are filled once in initData; menus also supplies the toast text for
     * dialog clicks.
     */
    private BottomDialog dialog;
    private ArrayList<String> menus = new ArrayList<String>();
    private ArrayList<Integer> resIds = new ArrayList<Integer>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must come first because setListenner and setViewShowState use the fields it
        // binds; initData comes last, so callbacks find the views ready.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = initView(inflater, container);
        setListenner();
        setViewShowState();//设置积分,支付管理是否显示
        initData();
        return view;
    }

    /**
     * 设置积分,支付管理是否显示
     */
    private void setViewShowState() {
        String weibo_qbapp = SharedPreferencesUtil.getString("WEIBO_QBAPP");
        // Only shows the two views; no branch hides them.
        if (weibo_qbapp.equals(SHOW_VIEW)) {
            setIntegralPayVisible(View.VISIBLE);
            setPayManagerVisible(View.VISIBLE);
        }
    }

    private void setPayManagerVisible(int visible) {
        id_zfgl_ll.setVisibility(visible);
    }

    private void setIntegralPayVisible(int visible) {
        ic_jfcz_ll.setVisibility(visible);
    }

    /**
     * 初始化数据入口
     */
    private void initData() {
        // The cache is read first so saved rows can show at once; the network reply later replaces
        // them through message 5.
        getCacheMyMoneyPlayList();//获取钱包兑换列表-缓存数据
        getMyMoneyPlayList();//获取钱包兑换列表-网络数据
        getIntegralList(); //积分信息列表

        // The first three labels pair by index with the three icons added below; the fourth label
        // has no icon.
        menus.add("银联支付");
        menus.add("支付宝支付");
        menus.add("微信支付");
        menus.add("取消");

        resIds.add(R.drawable.ic_yl);
        resIds.add(R.drawable.ic_afb);
        resIds.add(R.drawable.ic_wx);

        // Built after both lists are filled, from the hosting activity.
        dialog = new BottomDialog(getActivity(), menus, resIds);
    }


    private HttpPostFromServer server2;//积分信息列表

    /**
     * 积分信息列表
     */
    private void getIntegralList() {
        List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        // Sends the userName and passWord fields as the phone and pass parameters.
        parameters.add(new BasicNameValuePair("phone", userName));
        parameters.add(new BasicNameValuePair("pass", passWord));
        // The listener below acts only on state 0; ZJF instead passes true and reacts to state 1.
        server2 = new HttpPostFromServer(context, lqjf_url, false, parameters);
        server2.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String content) {
                if (state == 0) {
                    try {
                        // Kept in a field, not in the message, because the Handler reads
                        // jfListEntity for both codes 2 and 3.
                        jfListEntity = JSON.parseObject(content, JFListEntity.class);
                        if (jfListEntity.getState().equals("true")) {
                            android.os.Message message = new android.os.Message();
                            message.what = 2;
                            handler.sendMessage(message);
                        } else {
                            android.os.Message message = new android.os.Message();
                            message.what = 3;
                            handler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        // A parse failure shows the shared load-failure string from inside the
                        // callback.
                        ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }

            }
        });
        // Started through AsyncTaskUtils.executeOnExecutor, as the exchange list request is; ZJF
        // calls execute instead.
        AsyncTaskUtils.executeOnExecutor(server2);
    }

    /**
     * 获取钱包兑换列表-网络数据
     */
    private void getMyMoneyPlayList() {
        myMoneyPlayListServer = new HttpPostFromServer(context, getMyMoneyPlayListUrl, false, null);
        myMoneyPlayListServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String content) {
                if (state == 0) {
                    try {
                        MyMoneyPlay myMoneyPlay = JSON.parseObject(content, MyMoneyPlay.class);
                        // The whole parsed reply is saved before its state is checked, so a
                        // "false" reply is cached too. The cache reader then ignores it, because
                        // it also requires state "true".
                        SharedPreferencesUtil.saveString(Config.MY_MONEY_PLAY_LIST, JSON.toJSONString(myMoneyPlay));
                        if (myMoneyPlay.getState().equals("true")) {
                            moneyPlays = myMoneyPlay.getData();
                            android.os.Message message = new android.os.Message();
                            message.what = GET_MY_MONRT_LIST_SUCCESS;
                            handler.sendMessage(message);
                        } else {
                            // A reply whose state is not "true" shows its message from the
                            // callback and leaves the list unchanged.
                            ToastUtil.makeText(context, myMoneyPlay.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(myMoneyPlayListServer);
    }

    /**
     * 获取钱包兑换列表-缓存数据
     */
    private void getCacheMyMoneyPlayList() {
        try {
            // An empty saved string skips parsing; a saved reply whose state is not "true" shows
            // nothing, and parse errors are only logged.
            String string = SharedPreferencesUtil.getString(Config.MY_MONEY_PLAY_LIST);
            if (!TextUtils.isEmpty(string)) {
                MyMoneyPlay myMoneyPlay = JSON.parseObject(string, MyMoneyPlay.class);
                if (myMoneyPlay.getState().equals("true")) {
                    myMoneyPlayListCaches = myMoneyPlay.getData();
                    // Posted rather than applied directly, so the cached rows are bound when the
                    // Handler processes the message.
                    handler.sendEmptyMessage(GET_MY_MONRT_LIST_CACHE_SUCCESS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each view sends its clicks to this fragment's onClick; my_gift_ll gets its own listener in
     * initView.
     */
    private void setListenner() {
        zjf_ll.setOnClickListener(this);
        wdlw_ll.setOnClickListener(this); //我的礼物
        xmbszjl_ll.setOnClickListener(this);//熊猫币收支记录
        jfszjl_ll.setOnClickListener(this);//积分收支记录
        jfpm_ll.setOnClickListener(this);//积分排名
        ic_jfcz_ll.setOnClickListener(this);//积分充值
        id_zfgl_ll.setOnClickListener(this);//支付管理
    }

    /**
     * 初始化控件入口
     *
     * @param inflater
     * @param container
     * @return
     */
    private View initView(LayoutInflater inflater, ViewGroup container) {
        View view = super.inflater(inflater, R.layout.fragment_my_money, container, false);
        setRightIVGone();
        mScrollView = (ScrollView) view.findViewById(R.id.scrollView);
        //初始化赚积分控件
        zjf_ll = view.findViewById(R.id.zjf_ll);
        wdlw_ll = view.findViewById(R.id.wdlw_ll);
        otherListView = (UIListView) view.findViewById(R.id.other_list_ll);
        xmbszjl_ll = view.findViewById(R.id.xmbszjl_ll);
        jfszjl_ll = view.findViewById(R.id.jfszjl_ll);
        jfpm_ll = view.findViewById(R.id.jfpm_ll);

        jf_tv1 = (TextView) view.findViewById(R.id.jf_tv1);
        pm_tv1 = (TextView) view.findViewById(R.id.pm_tv1);
        cz_lv = (UIListView) view.findViewById(R.id.cz_lv);
        ic_jfcz_ll = view.findViewById(R.id.ic_jfcz_ll);
        id_zfgl_ll = view.findViewById(R.id.id_zfgl_ll);
        my_gift_ll = (LinearLayout) view.findViewById(R.id.my_gift_ll);
        // Posted so the scroll runs after the layout pass, when the content height is known and
        // fullScroll can reach the top.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(View.FOCUS_UP);//保证跳转时在顶部
            }
        });
        my_gift_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens the same screen as the wdlw_ll branch of onClick, through the inherited
                // startActivity helper.
                startActivity(context, true, MyGiftActivity.class);
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Chooses the target from the clicked view's id; only views wired in setListenner reach
        // this method.
        switch (v.getId()) {
            case R.id.zjf_ll:
                ZJF();
                break;
            case R.id.wdlw_ll:
                intent = new Intent();
                intent.setClass(context, MyGiftActivity.class);
                context.startActivity(intent);
                break;
            case R.id.xmbszjl_ll:
                intent = new Intent();
                intent.setClass(context, XMB_OR_JFSHJLActivity.class);
                // Both record rows open XMB_OR_JFSHJLActivity; only the string under the
                // "xmbszjl_or_jfszjl" key differs.
                intent.putExtra("xmbszjl_or_jfszjl", "熊猫币收支记录");
                context.startActivity(intent);
                break;
            case R.id.jfszjl_ll:
                intent = new Intent();
                intent.setClass(context, XMB_OR_JFSHJLActivity.class);
                intent.putExtra("xmbszjl_or_jfszjl", "积分收支明细");
                context.startActivity(intent);
                break;
            case R.id.jfpm_ll:
                intent = new Intent();
                intent.setClass(context, JFPHBActivity.class);
                context.startActivity(intent);
                break;
            case R.id.cz_iv:
                intent = new Intent();
                intent.setClass(context, CZMoneyActivity.class);
                context.startActivity(intent);
                break;
            case R.id.ic_jfcz_ll:
                // The token is read at click time, so a token saved after the view was built is
                // still used.
                BaseWebViewUtils.startBaseWebViewActivity(context,integralPayUrl + SharedPreferencesUtil.getString("WEIBO_TOKEN"),"积分充值",false,null);
                break;
            case R.id.id_zfgl_ll:
                BaseWebViewUtils.startBaseWebViewActivity(context,payManagerUrl + SharedPreferencesUtil.getString("WEIBO_TOKEN"),"支付管理",false,null);
                break;
        }
    }

    /**
     * 赚积分接口
     */
    private void ZJF() {
        List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("phone", userName));
        parameters.add(new BasicNameValuePair("pass", passWord));
        // Each click makes a new request and replaces the server field, which onDestroyView later
        // hands on.
        server = new HttpPostFromServer(context, zjf_url, true, parameters);
        server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String content) {
                // Only state 1 is handled; other states produce no message and no toast.
                if (state == 1) {
                    try {
                        ZJFEntity zjfEntity = JSON.parseObject(content, ZJFEntity.class);
                        android.os.Message message = new android.os.Message();
                        // The entity goes in obj for both outcomes: code 0 opens ZJFActivity with
                        // it, code 1 toasts its message.
                        message.obj = zjfEntity;
                        if (zjfEntity.getState().equals("true")) {
                            message.what = 0;
                            handler.sendMessage(message);
                        } else {
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Started with execute directly rather than through AsyncTaskUtils.
        server.execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each of the three request fields is handed to the inherited cleanup method when the view
        // is destroyed.
        destoryAsyncTaskAndHttp(server);
        destoryAsyncTaskAndHttp(server2);
        destoryAsyncTaskAndHttp(myMoneyPlayListServer);
    }

}
