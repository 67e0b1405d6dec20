/*
 * Shows a paged list of topic channels from a server, with a cached copy shown first and an
 * optional header ad and banner above the list. At startup the cached JSON stored under
 * channelType is parsed and shown, and then page 1 is requested. Each reply is parsed by parseData
 * into shared fields (myChannels, projectInfo, more, headgg, headggList). The request then posts a
 * message to mHandler, whose what code chooses whether the list adapter is built, replaced or
 * appended to. Request type 0 is pull-to-refresh, 1 is load-more and 2 is the initial or retry
 * load, and failures reach doWhenGetDataError with the same type. Item taps come back through
 * onItemClickLisntener, and the adapter's own messages arrive on handler.
 */
package com.dalvebex.panda.slidingmean.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.MarkerActivity;
import com.dj.zigonglanternfestival.adapter.MyBannerAdapter;
import com.dj.zigonglanternfestival.adapter.TopicChannalCommonAdapter;
import com.dj.zigonglanternfestival.adapter.TopicChannalLRecyclerVIewAdapter;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.custom.MyRelativeLayout;
import com.dj.zigonglanternfestival.database.DBHelperMethod;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.info.ChannelInfo;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.GroupChannelInfo;
import com.dj.zigonglanternfestival.info.MyTopicChannelListEntity;
import com.dj.zigonglanternfestival.info.VideoTalkInfo;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Util;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tandong.sa.view.AutoReFreshListView;
import com.dalvebex.panda.PandaApplication;
import com.dalvebex.panda.R;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.home.HeaderAdvertisementHorizontalSlip;
import com.dalvebex.panda.home.MyCustomAutoScrollViewPager;
import com.dalvebex.panda.utils.AndroidUtil;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.NetWorkUtils;
import com.dalvebex.panda.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class AllChanelFragment_New extends BaseFragment implements View.OnClickListener, TopicChannalLRecyclerVIewAdapter.OnClickTopicChannelViewLintener {

    /**
     * Banner dot size in dp, converted to pixels in initBannaerViewpagerPoints; MARGIN_SPACE is
     * applied there as a raw pixel margin with no conversion.
     */
    private static final int POINT_WIDTH = 7;
    private static final int MARGIN_SPACE = 8;
    private static final int IMAGE_PADING = 20;
    private MyBannerAdapter mBannerAdapter;
    public static String url = Config.BASEURL + "api30/pd/listht.php";
    private ChannelInfo headgg;
    private LinearLayout ll_gg;
    private ImageView iv_gg;
    private ImageView iv_close;
    private LRecyclerView mLRecyclerView;
    private ArrayList<GroupChannelInfo> myChannels;// 主分类列表数据源
    /**
     * parseData sets this only when the reply holds exactly one group, so with zero or several
     * groups it keeps its earlier value.
     */
    private ArrayList<ChannelInfo> projectInfo;// 子分类列表数据源
    private MyTopicChannelListEntity myVioceChannelListEntity;
    /**
     * Paging flag from the last parsed reply; load-more sends a request only when it equals "1",
     * otherwise the footer is set to no-more.
     */
    private String more;
    //设置默认第一页从1开始
    private int pageId = 1;
    private String wd = "";// 纬度
    private String jd = "";// 经度
    private double latitude;
    private double longitude;
    private String TAG = AllChanelFragment_New.class.getSimpleName();
    /**
     * Parsed form of the latest reply, reset to null before each parse so that a body that fails
     * to parse sends the completion step to the network-error path.
     */
    private JSONObject jsonString;
    private JSONObject jsonString1;
    /**
     * Not changed in the code here; it is passed on as the first flag to both channel jumps.
     */
    private Boolean first = true;// 控制跳转
    private TopicChannalCommonAdapter newAdapter;
    private AutoReFreshListView new_server_channel_lv;

    private TopicChannalLRecyclerVIewAdapter mTopicChannalLRecyclerVIewAdapter;

    private RelativeLayout downLoadingLayout;
    private RelativeLayout nodataLayout;

    private ImageView dl_loading_iv;
    private ImageView dl_loading_btn;
    private TextView dl_loading_tv;
    private TextView no_data_tv;
    private RelativeLayout reloadlayout;
    /**
     * Database key for the cached raw reply, which evaluates to "AllChanelFragment_New3"; it is
     * written after successful type 0 and type 2 loads and read in initData and
     * doWhenGetDataError.
     */
    private String channelType = TAG + "3";// 缓存键
    /**
     * Becomes true once initData shows cached channels; after that, load failures show a toast
     * instead of the full-screen reload view.
     */
    private boolean ishaveata = false;// 判断是否缓存
    private View view;
    private WindowManager manager = null;
    private WindowManager.LayoutParams params = null;

    int channelBut_width;
    MyRelativeLayout channelList;
    int channelList_width;
    float channelList_x;
    float channelList_y;
    private HeaderAdvertisementHorizontalSlip slip;
    private MyCustomAutoScrollViewPager view_pager;

    /**
     * Copy of projectInfo, rebuilt after every mHandler message that finds projectInfo non-empty.
     */
    private ArrayList<ChannelInfo> chnnels;
    private backToNearByFragment backToHomePage;
    private HttpGetFromServer hpGetFromServer2;
    private ArrayList<GGList> headggList;

    /**
     * Registers the callback run when navigation_back is tapped; with no callback set, that tap
     * does nothing.
     */
    public void setBackToNearByFragment(backToNearByFragment backToHomePage) {
        this.backToHomePage = backToHomePage;
    }

    private View loadingView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The order below matters: initView looks up the loading views that startAnimation and
        // registerListener use, and initData posts the cached list and starts the network request.
        view = super.inflater(inflater, R.layout.activity_all_channel_new, container, false);
        // 初始化界面
        initView(view);
        // 设置加载动画
        startAnimation();
        // 设置监听
        registerListener();
        // 初始化数据，尽量放在最后
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化布局
     *
     * @param view
     */
    public void initView(View view) {
        setTitle("话题");
        setMapGone();
        setRightIVGone();
        L.d(TAG, "--->>>view:" + view);
        // 广告布局
        ll_gg = (LinearLayout) view.findViewById(R.id.channel_head_view_gg);
        iv_gg = (ImageView) view.findViewById(R.id.iv_gg);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);

        // The adapter is not attached here; mHandler creates and sets it when cached or fetched
        // data first arrives.
        mLRecyclerView = (LRecyclerView) view.findViewById(R.id.lRecyclerView);
        mLRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        setLRecyclerView();
        // 进入后自动显示的加载框
        downLoadingLayout = (RelativeLayout) view.findViewById(R.id.trafficmeasures_view1);
        nodataLayout = (RelativeLayout) view.findViewById(R.id.no_data_rl1);
        no_data_tv = (TextView) view.findViewById(R.id.no_data_tv);
        dl_loading_iv = (ImageView) downLoadingLayout.findViewById(R.id.dl_loading_iv);
        // 加载loading动画
        animationDrawable = (AnimationDrawable) dl_loading_iv.getDrawable();
        dl_loading_btn = (ImageView) downLoadingLayout.findViewById(R.id.dl_reset_loading_iv);
        dl_loading_tv = (TextView) downLoadingLayout.findViewById(R.id.dl_loading_tv);
        reloadlayout = (RelativeLayout) downLoadingLayout.findViewById(R.id.relative_reload);

        // Refresh and load-more listeners are attached before any data is loaded, so they rely on
        // the fields that parseData fills later.
        initListView();
    }

    private void setLRecyclerView() {
        mLRecyclerView.setRefreshProgressStyle(25);
        mLRecyclerView.setLoadingMoreProgressStyle(25);
        mLRecyclerView.setHeaderViewColor(R.color.white, R.color.time_color, R.color.click_color);
        mLRecyclerView.setFooterViewColor(R.color.white, R.color.time_color, R.color.click_color);
    }

    /**
     * 过滤副类无子项，主类无副项的数据为null
     *
     * @param myChannels
     * @return
     */
    public ArrayList<GroupChannelInfo> copyShowGroupChannelInfoList(ArrayList<GroupChannelInfo> myChannels) {
        // ArrayList.clone copies only the outer list, so the GroupChannelInfo objects in the
        // result are the same ones as in the argument.
        ArrayList<GroupChannelInfo> myChannelsTemp = (ArrayList<GroupChannelInfo>) myChannels.clone();

        for (GroupChannelInfo groupChannelInfo : myChannelsTemp) {
            // The index advances only when an item is kept, because a removal shifts the next item
            // into position i.
            for (int i = 0; i < groupChannelInfo.getProject_info().size(); ) {
                if (groupChannelInfo.getProject_info().get(i).getShow() == null
                        || !groupChannelInfo.getProject_info().get(i).getShow().equals("1")) {
                    // Example: show values "1", null, "0", "1" keep only the first and last items;
                    // only the exact string "1" survives.
                    groupChannelInfo.getProject_info().remove(i);
                } else {
                    i++;
                }
            }
        }
        return myChannelsTemp;
    }

    private void setHeadGG(final ChannelInfo headgg, boolean first) {
        // Without an ad or an image URL the ad strip keeps its current visibility and no listeners
        // are set.
        if (headgg == null || TextUtils.isEmpty(headgg.getImg_url())) {
            return;
        }

        ImageLoader.getInstance().displayImage(headgg.getImg_url(),
                iv_gg, PandaApplication.options_no_loading_iv);

        ll_gg.setVisibility(View.VISIBLE);

        iv_gg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headgg.setShowButtom(false);
                Utils.jumpActivity(context, userName, headgg);
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only hides the strip; the next case 12 message calls setHeadGG again and
                // shows it if an ad is present.
                ll_gg.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 点击话题列表上的话题item获得数据
     *
     * @param channelInfo
     */
    @Override
    public void onItemClickLisntener(ChannelInfo channelInfo) {
        // getSjtype and getSfmm are compared by calling equals on them, so a null value throws;
        // values other than "0" and "1" make a tap do nothing.
        if (channelInfo.getSjtype().equals("0")) {

            if (channelInfo.getSfmm().equals("0")) { // 是否加密进入话题 0 不加密 1 加密
                Util.JumpToActivity(context, channelInfo, first, latitude, longitude, myChannels);
            } else if (channelInfo.getSfmm().equals("1")) {
                mTopicChannalLRecyclerVIewAdapter.jiamiTopicChannel(channelInfo);
            }
        } else if (channelInfo.getSjtype().equals("1")) {
            Utils.jumpActivity(getActivity(), userName, channelInfo);
        }
    }

    private void setAdapter(ArrayList<GGList> bannerGgList) {
        if (bannerGgList != null && bannerGgList.size() > 0) {
            // A new header view is inflated on every call, but it is added only the first time,
            // when slip is created.
            View loadingView = getActivity().getLayoutInflater().inflate(R.layout.autoviewpager_item, null);

            // Nothing happens until mLRecyclerViewAdapter exists, because the banner is attached
            // as one of its header views.
            if (mLRecyclerViewAdapter != null) {
                if (slip == null) {
                    slip = new HeaderAdvertisementHorizontalSlip((ViewGroup) loadingView, context, bannerGgList);
                    slip.setAdapter();
                    mLRecyclerViewAdapter.addHeaderView(loadingView);
                } else {
                    // Later calls refill the existing banner from the headggList field instead of
                    // the argument; both callers pass that same field.
                    slip.repleceAllData(headggList);
                }
            }
        }
    }

    private void initBannaerViewpagerPoints(LinearLayout mPointRoot, ArrayList<GGList> ggList) {
        mPointRoot.removeAllViews();
        // With zero or one ad the dot row is left empty; otherwise one dot is added per ad, for
        // example three ads give three dots.
        if (ggList != null && ggList.size() > 1) {
            TextView pontView;
            for (GGList ggList1 : ggList) {
                pontView = new TextView(context);
                pontView.setBackgroundResource(R.drawable.shape_banner_point_default);

                int dip2px = AndroidUtil.dip2px(context, POINT_WIDTH);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px, dip2px);
                params.setMargins(MARGIN_SPACE, MARGIN_SPACE, MARGIN_SPACE, MARGIN_SPACE);
                pontView.setLayoutParams(params);

                mPointRoot.addView(pontView);
            }
        }
    }

    private Dialog dialog;
    private String jsonStr;

    // 初始化数据
    public void getChannlInfo(String url, boolean first, final int PageId, final int type, final boolean ishaveata) {
        // Location comes from stored preferences rather than the latitude and longitude fields,
        // and the page number is sent as text.
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("jd", SharedPreferencesUtil.getString("longitude")));
        params.add(new BasicNameValuePair("wd", SharedPreferencesUtil.getString("latitude")));
        params.add(new BasicNameValuePair("device", "1"));
        params.add(new BasicNameValuePair("version", com.dj.zigonglanternfestival.utils.Utils.getVerName(context)));// 软件版本
        params.add(new BasicNameValuePair("phone", userName));
        params.add(new BasicNameValuePair("pass", passWord));
        params.add(new BasicNameValuePair("page", PageId + ""));
        params.add(new BasicNameValuePair("token", SharedPreferencesUtil.getString("WEIBO_TOKEN")));
        // A dialog is created on every call but shown only when first is true; the callers here
        // all pass false.
        dialog = PublicLoadingDialog.createLoadingDialog(context);
        if (first) {
            dialog.show();
        }
        // Kept in a field so that onDestroyView can stop the request that is in flight.
        hpGetFromServer2 = new HttpGetFromServer(context, url, params);
        hpGetFromServer2.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int resultCode, String resultString) {
                switch (resultCode) {
                    // Code 0 parses the body into jsonString and keeps the raw text in jsonStr;
                    // code 1 then dismisses the dialog and acts on the result; code 2 is treated
                    // as a network failure.
                    case 0: {
                        try {
                            jsonString = null;
                            jsonStr = resultString;
                            jsonString = new JSONObject(resultString);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                    break;
                    case 1: {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (jsonString == null) {// 显示网络连接失败
                            doWhenGetDataError(type, Utils.getNetWorkErrorNotify(getActivity()), ishaveata);
                            return;

                        }
                        try {
                            // parseData must run before the messages are posted, since mHandler
                            // reads myChannels, projectInfo and the ad fields rather than only
                            // msg.obj.
                            parseData(resultString);

                            // get throws JSONException when the state key is missing, which ends
                            // in the parse-error toast; any value other than the string "false"
                            // counts as success.
                            Object state = jsonString.get("state");

                            if (!"false".equals(state)) {// 表示 数据成功
                                if (type == 0) {
                                    // Refresh replaces the list with projectInfo and overwrites
                                    // the cached reply.
                                    Message message = mHandler.obtainMessage(11, projectInfo);
                                    mHandler.sendMessage(message);
                                    DBHelperMethod.insertNews(channelType, resultString);
                                } else if (type == 1) {
                                    // Apart from the resets to 1 on refresh, reload and startup,
                                    // pageId moves only here, so a failed load-more leaves it on
                                    // the last page that arrived.
                                    pageId = PageId;
                                    // Items are appended only when the reply has exactly one
                                    // group; otherwise obj is null, and case 10 appends nothing
                                    // but still ends the loading footer.
                                    Message message = mHandler.obtainMessage(10,
                                            myChannels != null && myChannels.size() == 1 ? projectInfo : null);
                                    mHandler.sendMessage(message);
                                } else if (type == 2) {
                                    // Initial load: a non-empty group list shows the list (12),
                                    // and an empty one shows the no-data view (13); both outcomes
                                    // are cached.
                                    if (myChannels != null && myChannels.size() > 0) {
                                        Message message = mHandler.obtainMessage(12, projectInfo);
                                        mHandler.sendMessage(message);
                                        DBHelperMethod.insertNews(channelType, resultString);
                                    } else {
                                        Message message = new Message();
                                        message.what = 13;
                                        mHandler.sendMessage(message);
                                        DBHelperMethod.insertNews(channelType, resultString);
                                    }
                                }
                            } else {
                                // The failure text comes from the reply's msg field, so the
                                // server's own message is what gets shown.
                                doWhenGetDataError(type, myVioceChannelListEntity.getMsg(), ishaveata);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.makeText(context, "解析异常!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                    case 2: {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        doWhenGetDataError(type, Utils.getNetWorkErrorNotify(getActivity()), ishaveata);
                    }
                    default:
                        break;
                }
            }
        });
        hpGetFromServer2.execute();
    }

    @SuppressLint("ResourceAsColor")
    private void doWhenGetDataError(int type, String result, boolean ishaveata) {
        if (type == 0) {
            // A null obj sends case 11 down its else branch, which builds a new adapter from the
            // current projectInfo.
            Message message = mHandler.obtainMessage(11, null);
            mHandler.sendMessage(message);
            ToastUtil.makeText(context, result, Toast.LENGTH_SHORT).show();
        } else if (type == 1) {
            Message message = mHandler.obtainMessage(10, null);
            mHandler.sendMessage(message);
            // Ends the loading footer with zero new items, then attaches a retry handler for the
            // footer's network-error state.
            mLRecyclerView.refreshComplete(0);
            mLRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
                @Override
                public void reload() {
                    // The network-error footer retries through loadMoreOperation, which asks for
                    // the page after pageId when the network is available.
                    loadMoreOperation();
                }
            });
        } else if (type == 2) {
            // jsonStr is non-empty once any reply body has been received; the list is then shown
            // only if the cache also holds data, and otherwise LoadingDataFail chooses between the
            // reload screen and a toast.
            if (!TextUtils.isEmpty(jsonStr)) {
                String channelshow = DBHelperMethod.queryNews(channelType);
                if (channelshow != null && !channelshow.equals("")) {
                    showList();
                } else {
                    LoadingDataFail(ishaveata, result);
                }
            } else {
                LoadingDataFail(ishaveata, result);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_iv:
                ToastUtil.makeText(context, "search_iv", Toast.LENGTH_SHORT).show();
                break;
            case R.id.navigation_map:
                Intent intent_map = new Intent(context, MarkerActivity.class);
                // The equals("") check on the adapter object is false for any non-null adapter, so
                // only the null check decides here.
                if (mTopicChannalLRecyclerVIewAdapter != null && !mTopicChannalLRecyclerVIewAdapter.equals("")) {
                    intent_map.putExtra("chnnels", mTopicChannalLRecyclerVIewAdapter.chnnels);
                    ArrayList<ChannelInfo> channels = new ArrayList<ChannelInfo>();
                    // Keeps only entries whose sjtype is "0"; for example, types "0", "1", "0"
                    // give a list of two.
                    for (ChannelInfo info : mTopicChannalLRecyclerVIewAdapter.chnnels) {
                        String sjtype = info.getSjtype();
                        if (!TextUtils.isEmpty(sjtype) && sjtype.equals("0")) {
                            channels.add(info);
                        }
                    }
                    // This uses the same extra key as the line above, so the filtered list
                    // replaces the full one.
                    intent_map.putExtra("chnnels", channels);
                    if (myChannels != null && myChannels.size() > 0 && myChannels.get(0) != null
                            && !myChannels.get(0).equals("")) {
                        // Only the first group's city id is sent, and only when that group is
                        // present.
                        intent_map.putExtra("city_id", myChannels.get(0).getCityid());
                    }
                    startActivity(intent_map);
                }
                break;
            case R.id.navigation_back:
                if (backToHomePage != null) {
                    backToHomePage.back();
                }
                break;
            case R.id.dl_reset_loading_iv:
                // The reload button restarts the loading animation and repeats the initial page-1
                // load as type 2.
                startAnimation();
                pageId = 1;
                getChannlInfo(url, false, pageId, 2, ishaveata);
                break;

            default:
                break;
        }

    }

    private void startAnimation() {
        downLoadingLayout.setVisibility(View.VISIBLE);
        reloadlayout.setVisibility(View.GONE);
        dl_loading_tv.setVisibility(View.VISIBLE);
        // Setting the image replaces the drawable, which is why the AnimationDrawable is fetched
        // again on the next line.
        dl_loading_iv.setImageResource(R.drawable.trafficmeasures_loading);
        animationDrawable = (AnimationDrawable) dl_loading_iv.getDrawable();
        // The animation starts in a posted runnable, so it begins once the view has processed the
        // layout changes above.
        dl_loading_iv.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
        animationDrawable.setOneShot(false);
    }

    private void initData() {
        //取当前毫秒数
        long timeMillis = System.currentTimeMillis();
        // A cached reply is shown before the network answers; an empty or missing cache entry
        // skips this step.
        String channelshow = DBHelperMethod.queryNews(channelType);
        if (channelshow != null && !channelshow.equals("")) {
            parseData(channelshow);
            if (myChannels != null && myChannels.size() > 0) {
                // 先显示缓存数据
                Message message = new Message();
                message.what = 12;
                mHandler.sendMessage(message);
                // Only a cache that parses to at least one group counts as having data.
                ishaveata = true;
            }
        }
        pageId = 1;
        //取当前毫秒数
        long timeMillis1 = System.currentTimeMillis();
        L.d(TAG, "--->>>time:" + (timeMillis1 - timeMillis));

        // The cached list has only been posted at this point, not drawn, and ishaveata tells the
        // failure path whether that list can stay on screen.
        getChannlInfo(url, false, pageId, 2, ishaveata);
    }

    /**
     * 解析数据
     *
     * @param resultString
     */
    private void parseData(String resultString) {
        // fastjson maps the whole reply onto the entity, and the fields below are read from that
        // one object.
        myVioceChannelListEntity = JSON.parseObject(resultString,
                MyTopicChannelListEntity.class);
        myChannels = myVioceChannelListEntity.getData();

        if (myChannels != null && myChannels.size() != 0) {
            // With several groups projectInfo is left unchanged, so the list keeps showing items
            // from an earlier single-group reply.
            if (myChannels.size() == 1)
                projectInfo = myChannels.get(0).getProject_info();
        }
        // These fields are overwritten by every parse, including a parse of the cache.
        more = myVioceChannelListEntity.getMore();
        headgg = myVioceChannelListEntity.getHeadgg();
        headggList = myVioceChannelListEntity.getHeadgg_new();
    }

    private void showList() {
        setHasDataView(true);
        mLRecyclerView.setVisibility(View.VISIBLE);
        downLoadingLayout.setVisibility(View.GONE);
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    private void LoadingDataFail(boolean ishaveata, String s) {
        // Without cached data the loading area turns into a failure screen whose button is routed
        // to onClick as dl_reset_loading_iv; with cached data only a toast appears.
        if (!ishaveata) {
            downLoadingLayout.setVisibility(View.VISIBLE);
            reloadlayout.setVisibility(View.VISIBLE);
            dl_loading_iv.setImageResource(R.drawable.trafficmeasures_loading_fail);
            dl_loading_tv.setVisibility(View.GONE);
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            dl_loading_btn.setOnClickListener(this);
        } else {
            ToastUtil.makeText(context, s, Toast.LENGTH_SHORT).show();
        }
    }

    public void setHasDataView(boolean hasData) {
        if (hasData) {
            nodataLayout.setVisibility(View.GONE);
        } else {
            nodataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 注册点击事件
     */
    private void registerListener() {
        // Only navigation_map gets this fragment as its click listener here; the reload button
        // gets it in LoadingDataFail.
        navigation_map.setOnClickListener(this);
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This sets pageId to 1; type 0 then replaces the whole list with the first page.
                pageId = 0;
                pageId++;
                getChannlInfo(url, false, pageId, 0, ishaveata);
            }
        });
        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                L.i(TAG, "--->>>onLoadMore more:" + more);
                // Example: more "1" with pageId 2 requests page 3; null, empty or any other value
                // marks the list as complete.
                if (!TextUtils.isEmpty(more) && more.equals("1")) {
                    loadMoreOperation();
                } else {
                    mLRecyclerView.setNoMore(true);
                }

            }
        });

    }

    /**
     * 加载更多的操作
     */
    private void loadMoreOperation() {
        // pageId only moves forward once a load-more page arrives, so a failed load-more retries the
        // same page instead of skipping one.
        int nextPageId = pageId;
        // Example: with pageId 2 and the network up, page 3 is requested; with the network down,
        // page 2 is requested again.
        if (NetWorkUtils.isNetworkAvailable(context)) {
            nextPageId++;
        }
        L.i(TAG, "--->>>reload pageId:" + nextPageId);
        getChannlInfo(url, false, nextPageId, 1, ishaveata);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 清除
        mTopicChannalLRecyclerVIewAdapter = null;
        // 停止下载数据线程
        destoryAsyncTaskAndHttp(hpGetFromServer2);
    }

	private AnimationDrawable animationDrawable;

	/**
	 * Given to the list adapter when it is created; code 1 redraws the list and code 2 opens a
	 * password-protected topic.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mLRecyclerViewAdapter.notifyDataSetChanged();
				break;
			case 2:
				ChannelInfo channelInfo = (ChannelInfo) msg.obj;
				// 进入有密码管理的话题
				enterJiamiChannel(channelInfo);
				break;
			default:
				break;
			}

		}
	};
	/**
	 * Runs on the main thread and applies the results of getChannlInfo, initData and
	 * doWhenGetDataError to the list, banner and loading views.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			L.d(TAG, "--->>>msg.what:" + msg.what);
			switch (msg.what) {
			case 10:// 加载更多
				// Load-more appends to the adapter's own list; a null obj, from a multi-group
				// reply or an error, leaves the items unchanged.
				if (mTopicChannalLRecyclerVIewAdapter != null&& msg.obj != null) {
					mTopicChannalLRecyclerVIewAdapter.chnnels.addAll((ArrayList<ChannelInfo>) msg.obj);
					mLRecyclerViewAdapter.notifyDataSetChanged();
				}
				refreshComplete(msg);
				showList();
				break;
			case 11:// 刷新
				mLRecyclerView.setVisibility(View.VISIBLE);
				// With items, the existing list is replaced in place; with a null obj, a new
				// adapter is built from projectInfo and set on the view.
				if (mTopicChannalLRecyclerVIewAdapter != null&& msg.obj != null) {
					mTopicChannalLRecyclerVIewAdapter.chnnels.clear();
					mTopicChannalLRecyclerVIewAdapter.chnnels.addAll((ArrayList<ChannelInfo>) msg.obj);
					mLRecyclerViewAdapter.notifyDataSetChanged();
				}else {
					mTopicChannalLRecyclerVIewAdapter = new TopicChannalLRecyclerVIewAdapter(projectInfo,
							context, handler);
					mLRecyclerViewAdapter = new LRecyclerViewAdapter(mTopicChannalLRecyclerVIewAdapter);
					mLRecyclerView.setAdapter(mLRecyclerViewAdapter);
					mTopicChannalLRecyclerVIewAdapter.setOnClickTopicChannelViewLintener(AllChanelFragment_New.this);
				}
				setAdapter(headggList);
				refreshComplete(msg);
				showList();
				break;
			case 12:// 显示话题列表
				// The adapter is built once from projectInfo; on later messages its list is
				// cleared and refilled from projectInfo.
				if (myChannels != null && myChannels.size() > 0) {
					if (mTopicChannalLRecyclerVIewAdapter == null) {
						mTopicChannalLRecyclerVIewAdapter = new TopicChannalLRecyclerVIewAdapter(
								projectInfo, context, handler);
						mLRecyclerViewAdapter = new LRecyclerViewAdapter(mTopicChannalLRecyclerVIewAdapter);
						mLRecyclerView.setAdapter(mLRecyclerViewAdapter);
						setAdapter(headggList);
						mTopicChannalLRecyclerVIewAdapter.setOnClickTopicChannelViewLintener(AllChanelFragment_New.this);
					} else {
						mTopicChannalLRecyclerVIewAdapter.chnnels.clear();
						mTopicChannalLRecyclerVIewAdapter.chnnels.addAll(projectInfo);
						mLRecyclerViewAdapter.notifyDataSetChanged();
					}
				}
				L.d(TAG, "--->>>myChannels1:" + myChannels.size());
				showList();
				// The ad strip is set only on this path, so refresh and load-more replies do not
				// update it.
				setHeadGG(headgg, true);
				break;
			case 13:// 服务器返回暂无数据
				// Shows only the no-data view, hiding both the list and the loading area.
				setHasDataView(false);// 显示nodatalayout
				mLRecyclerView.setVisibility(View.GONE);
				downLoadingLayout.setVisibility(View.GONE);
				if (animationDrawable.isRunning()) {
					animationDrawable.stop();
				}
				break;
			default:
				break;
			}
			// Runs after every message type, so an empty or missing projectInfo also raises the
			// "未获取信息" toast after a no-data or error message.
			if (projectInfo != null&& projectInfo.size() > 0) {
				chnnels = new ArrayList<ChannelInfo>();
				for (ChannelInfo channelInfo : projectInfo) {
					chnnels.add(channelInfo);
				}
			} else {
				ToastUtil.makeText(context, "未获取信息", Toast.LENGTH_SHORT).show();
			}
		}


	};

	/**
	 * 刷新 完成
	 * @param msg
	 */
	private void refreshComplete(Message msg) {
		// The item count passed to the list view comes from msg.obj when it is a list; a null obj
		// counts as zero.
		try {
			if (msg.obj!= null) {
				ArrayList<ChannelInfo> infoArrayList  = (ArrayList<ChannelInfo>) msg.obj;
				mLRecyclerView.refreshComplete(infoArrayList.size());
			}else {
				mLRecyclerView.refreshComplete(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while reading the count, such as a non-list obj, still ends the refresh
			// with a count of zero.
			mLRecyclerView.refreshComplete(0);
		}
	}

	/**
	 * 进入有密码管理的话题
	 *
	 * @param channelInfo
	 */
	private void enterJiamiChannel(ChannelInfo channelInfo) {
		// Copies the topic's title, id, password and join flags into a VideoTalkInfo and opens the
		// talk channel screen with it.
		VideoTalkInfo info = new VideoTalkInfo();
		info.setMc(channelInfo.getTitle());
		info.setId(channelInfo.getYypdid());
		info.setSfmm(channelInfo.getSfmm());
		info.setSfsqjr(channelInfo.getSfsqjr());
		// The icon URL is stored as a path relative to ZiGongConfig.BASEURL, so the base is
		// prepended here.
		info.setTb(ZiGongConfig.BASEURL + channelInfo.getIcon_url());
		info.setIshuatichannel("ishtlb");// 话题列表
		info.setVoiceurl(Config.BASEURL_VOICE);
		info.setInfo(channelInfo);
		info.setFirst(first);
		info.setLatitude(latitude);
		info.setLongitude(longitude);
		info.setMyChannels(myChannels);
		AdvertisementJump.jumpToTalkChannelActivity(getActivity(), info, null);
	}

	/**
	 * Callback run when navigation_back is tapped, registered with setBackToNearByFragment.
	 */
	public interface backToNearByFragment {
		void back();
	}

}
