/*
 * Shows a paged list of talk topics for one page id, first from a JSON snapshot kept in the local
 * database and then from the server, with a publish button bar, optional header views and feed ads
 * mixed into the rows. getCacheData and getData both feed parseJsonData, which overwrites shared
 * fields such as lists, pageinfo, more, minId and the channel fields; the results then reach the
 * views as mHandler messages, which build or extend the adapter and choose the visible bars
 * through showList. The type passed to getData decides the handling: 0 replaces the list, 1
 * appends a page and 2 goes through firstRefreshOperation. onCreateView has to run getIntentData
 * before setCurrentSaveDBTAG and the first load, because the cache key and request parameters come
 * from pageIdStr and showMyReward. EventBus events remove, replace or reload rows and pass on
 * activity results.
 */
package com.dj.zigonglanternfestival.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.ixdania.admobgensdk.ad.information.ADMobGenInformation;
import cn.ixdania.admobgensdk.ad.information.IADMobGenInformation;
import cn.ixdania.admobgensdk.ad.listener.SimpleADMobGenInformationAdListener;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.BaseCacheDataCommonViewFragment;
import com.dj.zigonglanternfestival.PublishCommonTalkActivity;
import com.dj.zigonglanternfestival.PublishTalkActivity;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.TalkActivity;
import com.dj.zigonglanternfestival.adapter.TalkRecyclerViewAdapterRL;
import com.dj.zigonglanternfestival.admob.ADMobConfigHelper;
import com.dj.zigonglanternfestival.admob.AdCommonOp;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dao.OnBottomPopClickListener;
import com.dj.zigonglanternfestival.database.DBHelperMethod;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.ActivityResultEntity;
import com.dj.zigonglanternfestival.info.AdConfigInfo;
import com.dj.zigonglanternfestival.info.ChannelInfo;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.DeleteTopic;
import com.dj.zigonglanternfestival.info.DialogEntity;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.NotifyPreviousPageEvent;
import com.dj.zigonglanternfestival.info.PageInfo;
import com.dj.zigonglanternfestival.info.TalkInfo;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.talk.list.presentor.TalkListHeaderPensentor;
import com.dj.zigonglanternfestival.talk.list.presentor.TalkListHeaderView02;
import com.dj.zigonglanternfestival.talk.list.presentor.TalkListHeaderView03;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.ApplicationUtils;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.Config;
import com.dj.zigonglanternfestival.utils.JumpPublishTalkActivityUtil;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.RewardUtil;
import com.dj.zigonglanternfestival.utils.TalkItemUtils;
import com.dj.zigonglanternfestival.utils.TalkShowBottomPopUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.TrafficIllegalReportUtils;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dj.zigonglanternfestival.view.BVAdapter;
import com.dj.zigonglanternfestival.view.BottomView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.yczbj.ycrefreshviewlib.inter.OnErrorListener;
import org.yczbj.ycrefreshviewlib.inter.OnLoadMoreListener;
import org.yczbj.ycrefreshviewlib.inter.OnNoMoreListener;
import org.yczbj.ycrefreshviewlib.view.YCRefreshView;

/**
 * Implements TalkListHeaderPensentor so the header views built in setTopHeaderView, which receive
 * this fragment, can switch the request type through onSelectReward; as a View.OnClickListener it
 * is registered only on the reload layout.
 */
public class ServiceTopicCommonFragment extends BaseCacheDataCommonViewFragment implements AdapterView.OnItemClickListener, View.OnClickListener,
        TalkListHeaderPensentor {

    private String TAG = ServiceTopicCommonFragment.class.getSimpleName();
    /**
     * Argument keys read by getIntentData; the page id arrives as a string and is parsed into
     * pageId only when it is not empty.
     */
    public static final String SERVICE_TOPIC_COMMON_FRAGMENT_PAGE_ID = "pageId";
    public static final String SERVICE_TOPIC_COMMON_FRAGMENT_TITLE = "title";
    /**
     * Request code used by jumpPublishTalkActivity; onActivityResultOperaiton compares the result
     * code, not the request code, with this value and takes no action on a match.
     */
    public static final int INTENT_REFRESH_PUBLISH = 10077;
    /**
     * A relayed result carrying INTENT_REFRESH_TALK_CONTENT_RESURT_CODE makes
     * onActivityResultOperaiton redraw the current rows without a request.
     */
    public static final int INTENT_REFRESH_TALK_CONTENT_REQUEST_CODE = 1002;
    public static final int INTENT_REFRESH_TALK_CONTENT_RESURT_CODE = 1001;
    private String title;//标题
    private Bundle savedInstanceState;
    private Context context;
    /**
     * Key of the cached JSON in DBHelperMethod; with CLASS_NAME equal to "TalkActivity" and
     * pageIdStr "5" it is "TalkActivity_5", becoming "TalkActivity_5_103" in the reward view or
     * "TalkActivity_5_" plus the selected type after onSelectReward.
     */
    private String currentSaveDBTAG;
    /**
     * Stays 1 when the arguments hold no page id; the value 16 switches the send button to its
     * report label and action.
     */
    private int pageId = 1;
    /**
     * Set by getMinId from the last row of the most recent page and sent as minid when the adapter
     * asks for more rows; -1 means no minid parameter is sent.
     */
    private int minId = -1;
    /**
     * what codes handled by mHandler; the first three differ in whether the adapter is appended
     * to, refilled from msg.obj, or refilled from the lists field.
     */
    private static final int LOAD_MORE_FINISH = 10;
    private static final int REFRESH_DATA_FINISH = 11;
    private static final int LOAD_CACHE_FINISH = 12;
    protected static final int NO_DATE = 13;
    private final static int GZ_AND_QXGZ_SUCCESS = 14;
    private String ITEM_TYPE = "1000";
    /**
     * Copied from the response's "more" key; while it is 0 the load-more listener stops instead of
     * requesting the next page, and onSelectReward puts it back to 0.
     */
    private int more = 0;
    /**
     * Read from the arguments; initRecyclerView uses it to choose whether the list starts in the
     * refreshing state.
     */
    private boolean is_main;
    /**
     * Header containers: id_topic_header_view_inc is used by the second header kind when
     * is_show_topview is "1", id_topic_header_view_inc_1 by the third kind when it is "2".
     */
    private View id_topic_header_view_inc, id_topic_header_view_inc_1;
    /**
     * Kept across view recreation so onCreateView can hand back the same inflated tree instead of
     * building and loading again.
     */
    private View mfatherView;
    private YCRefreshView mLRecyclerView;
    private TalkRecyclerViewAdapterRL mAdapter;//适配器
    /**
     * Rows of the most recently parsed response, not the whole adapter content; after a load-more
     * it holds only the new page, which finishLoad relies on when placing an ad.
     */
    private ArrayList<TalkInfo> lists;
    /**
     * Channel id from the response; when it is not empty the publish buttons offer the question or
     * topic choice, and it is passed on when entering the chat or after a question was published.
     */
    private String yypdid = "";//圆桌派  id
    private String CLASS_NAME = TalkActivity.class.getSimpleName();
    /**
     * True once firstRefreshOperation found rows; the value at request time travels into the
     * getData callback, where doWhenGetDataError calls showList for a type 2 failure only when it
     * is false.
     */
    private boolean isHaveData = false;//是否有数据
    private boolean isStick = false;
    /**
     * Copied from page_info, so it can become null when the server omits it; setGuideOperation
     * reacts only to "1" and "2".
     */
    private String can_question_reward = "0";
    /**
     * "1" selects the second header kind, "2" the third, anything else including null hides both
     * headers.
     */
    private String is_show_topview = "0";
    /**
     * Latest list request, kept so cancleHttp can stop it when the page is hidden or its view
     * destroyed.
     */
    private HttpGetFromServer fromServer;
    private PageInfo pageinfo;
    /**
     * Cached string read by getCacheData; when it is empty a network failure switches to the error
     * page, otherwise the cached rows stay on screen.
     */
    private String jsonStr;
    private SharedPreferences sp;
    /**
     * Most recently parsed response object, shared by the cache and network paths;
     * firstRefreshOperation and a successful type 0 request write its text back to the database
     * under currentSaveDBTAG.
     */
    private JSONObject jsonString;
    /**
     * Channel details from the response: channelid is posted by attentionChannel, and sfgz equal
     * to "1" makes yetClickMore offer unfollowing instead of following.
     */
    private String channelid, sfgz, tag_type, yypd_title;//圆桌派详细信息
    private TalkListHeaderView02 TalkListHeaderView02;
    private TalkListHeaderView03 TalkListHeaderView03;
    private ImageView dl_loading_iv;
    private TextView dl_loading_tv;
    /**
     * Bottom bars chosen by showList and the NO_DATE branch; sendLayOut holds image_start and the
     * two buttons that fan out above it.
     */
    private RelativeLayout reloadLayout, wfbgLayOut, fabiaoLayOut, sendLayOut;
    private TextView text_fabiao, image_start, image_question, image_common;
    /**
     * 标记是否可见
     */
    private boolean isVisiable;

    /**
     * 标记是否创建
     */
    private boolean isCreate;

    /**
     * Called by the owner of this page; the flag decides whether relayed activity results in
     * onEventMainThread(ActivityResultEntity) are handled here.
     */
    public void setVisiable(boolean isVisiable) {
        L.i(TAG, "--->>>setVisiable:" + isVisiable);
        this.isVisiable = isVisiable;
    }

    /**
     * Skipped in the reward view; otherwise setGuide runs only when can_question_reward is "1" or
     * "2".
     */
    private void setGuideOperation() {
        if (showMyReward) {
            return;
        }

        if (can_question_reward.equals("1") || can_question_reward.equals("2")) {
            setGuide();
        }
    }

    //是否发送请求
    private boolean isRequestHttp = false;

    /**
     * Created without a looper, so it runs on the looper of the thread that builds the fragment;
     * request callbacks and firstRefreshOperation post here and the adapter is changed only in
     * handleMessage.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            L.d(TAG, "---->handleMessage00    msg.what = " + msg.what);
            switch (msg.what) {
                // A null msg.obj comes from doWhenGetDataError after a failed load-more, so
                // nothing is appended and only showList runs.
                case LOAD_MORE_FINISH:
                    setCortrolView(CONTORL_TYPE.TYPE_DATA_SUCCESS, null);
                    L.i(TAG, " ----> yb LOAD_MORE_FINISH mAdapter " + String.valueOf(mAdapter) + " , lists = " + lists.size());
                    if (mAdapter != null && msg.obj != null) {
                        // addAll appends the new page below the rows already shown; an ad request
                        // is made only when the page brought rows.
                        lists = (ArrayList<TalkInfo>) msg.obj;
                        mAdapter.addAll(lists);
                        mAdapter.setPageinfo(pageinfo);
                        if (lists.size() > 0) {
                            loadAd();
                        }
                    }
                    showList();
                    break;
                // Replaces every row with the response; if the adapter does not exist yet,
                // setAdapterOp creates it with these rows. A null obj from a failed request leaves
                // the rows as they were.
                case REFRESH_DATA_FINISH:
                    if (msg.obj != null) {
                        lists = (ArrayList<TalkInfo>) msg.obj;
                        setCortrolView(CONTORL_TYPE.TYPE_DATA_SUCCESS, null);
                        mLRecyclerView.setVisibility(View.VISIBLE);
                        if (mAdapter != null && lists != null) {
                            mAdapter.clear();
                            mAdapter.addAll(lists);
                            mAdapter.setPageinfo(pageinfo);
                        } else {
                            setAdapterOp(lists);
                        }
                        if (lists.size() > 0) {
                            loadAd();
                        }
                    }
                    showList();
                    break;
                // Sent by firstRefreshOperation without an obj, so the rows come from the lists
                // field; ads are requested only when isRequestHttp shows the rows came from the
                // network, not from the cache.
                case LOAD_CACHE_FINISH:
                    setCortrolView(CONTORL_TYPE.TYPE_DATA_SUCCESS, null);
                    L.d(TAG, "---->handleMessage00    msg.what lists.size = " + lists.size());
                    if (lists != null && lists.size() > 0) {
                        if (mAdapter == null) {
                            setAdapterOp(lists);
                        } else {
                            L.d(TAG, "---->handleMessage00    msg.what mAdapter  !!!= null");
                            mAdapter.clear();
                            mAdapter.addAll(lists);
                            notifyFatherAdapter();
                            L.d(TAG, "---->handleMessage00    msg.what mAdapter  !!!= null list .size = " + mAdapter.getAllData().size());
                        }
                        if (isRequestHttp) {
                            loadAd();
                        }
                    }
                    showList();
                    break;
                // Empty result: the list is hidden and the empty message shown, then the bar is
                // picked like showList, with wfbg "1" first, can_send "1" next and a
                // can_question_reward of "2" last.
                case NO_DATE:
                    setCortrolView(CONTORL_TYPE.TYPE_DATA_EMPTY, "这里好冷,什么都没有！");
                    mLRecyclerView.setVisibility(View.GONE);
                    if (pageinfo != null && pageinfo.getWfbg() != null && pageinfo.getWfbg().equals("1")) {
                        wfbgLayOut.setVisibility(View.GONE);
                        sendLayOut.setVisibility(View.VISIBLE);
                    } else {
                        wfbgLayOut.setVisibility(View.GONE);
                        if (pageinfo != null && pageinfo.getCan_send() != null && !pageinfo.getCan_send().equals("") && pageinfo.getCan_send().equals("1")) {
                            fabiaoLayOut.setVisibility(View.GONE);
                            sendLayOut.setVisibility(View.VISIBLE);
                            L.d(TAG, "--->>>show1");
                        } else {
                            L.d(TAG, "--->>>show2");
                            if (!TextUtils.isEmpty(pageinfo.getCan_question_reward())
                                    && pageinfo.getCan_question_reward().equals("2")) {
                                fabiaoLayOut.setVisibility(View.GONE);
                                sendLayOut.setVisibility(View.VISIBLE);
                                text_fabiao.setText(TEXT_FABIAO_CONTENT);
                            } else {
                                fabiaoLayOut.setVisibility(View.GONE);
                                sendLayOut.setVisibility(View.GONE);
                            }
                        }
                    }
                    // Page 16 always shows the send bar with its report label, overriding the
                    // choice above; every other page gets the publish label.
                    if (pageId == 16) {
                        sendLayOut.setVisibility(View.VISIBLE);
                        image_start.setText("上报");
                    } else {
                        image_start.setText("发布");
                    }
                    break;
                // Follow or unfollow succeeded: the list reloads as type 2, and a ChannelInfo with
                // type 1 is posted when the last url was the follow url, type 2 otherwise. The
                // unfollow url is Config.qxgz_url without ZiGongConfig.BASEURL, so the two never
                // compare equal.
                case GZ_AND_QXGZ_SUCCESS: {
                    getNewData();
                    ChannelInfo info = new ChannelInfo();
                    if (url != null && url.equals(ZiGongConfig.BASEURL + Config.gz_url)) {
                        info.setIsGz_type(1);
                        info.setTitle(title);
                    } else {
                        info.setIsGz_type(2);
                        info.setTitle(title);
                    }
                    sendEventBus(info);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * On a second call the kept tree is detached from its old parent and returned without
     * reloading; the first call inflates, reads arguments, builds the cache key, loads cache then
     * network, and sets up ads when ad config "5" exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        if (mfatherView != null) {
            ViewGroup viewGroup = (ViewGroup) mfatherView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(mfatherView);
            }
            // onDestroyView unregisters from EventBus, so a reused tree must register again or the
            // delete, refresh and result events would stop arriving.
            EventBus.getDefault().register(this);
            return mfatherView;
        }
        super.onCreateView(inflater, container, savedInstanceState);
        mfatherView = super.inflater(inflater, R.layout.service_topic_common, container, false);
        context = getActivity();
        getSp();
        // initView runs before getIntentData, so the views are built while is_main, pageId and
        // showMyReward still hold their defaults.
        View view = initView(mfatherView);
        initListView();
        getIntentData();
        // Needs pageIdStr, so it must follow getIntentData.
        new RewardUtil().requestHttp(context, null, pageIdStr, "htpd", null);
        setMoreMenuVisible();
        EventBus.getDefault().register(this);
        registerListener();
        setCurrentSaveDBTAG();
        initViewDataOperation(currentSaveDBTAG);
        L.d(TAG, "--->>>onCreate");
        // The ad slot is enabled only when config "5" is found; a pos that fails to parse is
        // logged and pos stays 0.
        AdConfigInfo adConfigInfo = ADMobConfigHelper.getAdMobByid("5");
        if (adConfigInfo != null) {
            isShowAd = true;
            try {
                pos = Integer.parseInt(adConfigInfo.getPos());
            } catch (Exception e) {
                e.printStackTrace();
            }
            initAdMob();
        }

        // isCreate lets setUserVisibleHint start a load only after the views and the cache key
        // exist.
        isCreate = true;
        return view;
    }

    /**
     * Opens the "Panda_DATA" preferences once; getData and attentionChannel read the signed-in
     * phone from it.
     */
    private void getSp() {
        if (sp == null) {
            sp = context.getSharedPreferences(
                    "Panda_DATA", Context.MODE_PRIVATE);
        }
    }

    /**
     * Shows the loading state first, then requests the first page as type 2 so the result goes
     * through firstRefreshOperation.
     */
    @Override
    public void onReloadData() {
        super.onReloadData();
        setCortrolView(CONTORL_TYPE.TYPE_DATA_LOAD_START, null);
        getNewData();
    }

    private String pageIdStr;
    private boolean showMyReward;

    /**
     * The reward view stores its rows under a separate key, so its cache does not overwrite the
     * normal list of the same page.
     */
    private void setCurrentSaveDBTAG() {
        if (showMyReward) {
            currentSaveDBTAG = CLASS_NAME + "_" + pageIdStr + "_103";
            return;
        }
        currentSaveDBTAG = CLASS_NAME + "_" + pageIdStr;
    }

    /**
     * The cache is read and shown first, then the request starts; when it returns, the handler
     * replaces the cached rows.
     */
    private void initViewDataOperation(String currentSaveDBTAG) {
        getCacheData(currentSaveDBTAG);
        getNewData();
    }

    /**
     * A page id string that is not a number makes Integer.parseInt throw, and nothing here catches
     * it; missing arguments leave every field at its default.
     */
    private void getIntentData() {
        Bundle b = getArguments();
        if (b != null) {
            title = b.getString(SERVICE_TOPIC_COMMON_FRAGMENT_TITLE);
            pageIdStr = b.getString(SERVICE_TOPIC_COMMON_FRAGMENT_PAGE_ID);
            if (pageIdStr != null && pageIdStr.length() > 0) {
                pageId = Integer.parseInt(pageIdStr);
            }
            is_main = b.getBoolean("is_main");
            showMyReward = b.getBoolean("IS_SHOW_MY_REWARD_KEY", false);
            L.i(TAG, "--->>>showMyReward:" + showMyReward + ",pageIdStr:" + pageIdStr + ",title:" + title);

        } else {
            L.i(TAG, "--->>>b NULL!");
        }

    }

    /**
     * Also sets currentSaveDBTAG, so callers can point the cache at a new key; a stored string
     * that is not valid JSON is logged and the screen keeps its current state, while no stored
     * string shows the loading state.
     */
    private void getCacheData(String currentSaveDBTAG) {
        this.currentSaveDBTAG = currentSaveDBTAG;
        jsonStr = DBHelperMethod.queryNews(currentSaveDBTAG);
        L.i(TAG, "--> yb jsonStr:" + JSON.toJSONString(jsonStr));
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                jsonString = new JSONObject(jsonStr);
                L.i(TAG, "--> yb jsonString:" + jsonString);
                parseJsonData(jsonString);
                firstRefreshOperation(false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            setCortrolView(CONTORL_TYPE.TYPE_DATA_LOAD_START, null);
        }
    }

    /**
     * Each key is optional, and an absent key keeps the value from the previous response; lists is
     * replaced only when "data" is present. Returns the raw "data" text or null, and finally
     * refreshes minId from lists.
     */
    private String parseJsonData(JSONObject json) throws JSONException {
        if (!json.isNull("more")) {
            String moreStr = json.getString("more");
            if (!TextUtils.isEmpty(moreStr)) {
                more = Integer.parseInt(moreStr);
            }
        }
        if (!json.isNull("yypdid")) {
            yypdid = json.getString("yypdid");
        }

        if (!json.isNull("channelid")) {
            channelid = json.getString("channelid");
        }

        if (!json.isNull("sfgz")) {
            sfgz = json.getString("sfgz");
        }
        if (!json.isNull("tag_type")) {
            tag_type = json.getString("tag_type");
        }
        if (!json.isNull("yypd_title")) {
            yypd_title = json.getString("yypd_title");
        }
        if (!json.isNull("page_info")) {
            String infoStr = json.getString("page_info");
            // fastjson maps page_info onto PageInfo; the header views and adapter later read this
            // object.
            pageinfo = JSON.parseObject(infoStr, PageInfo.class);
            // These values may be null if the server omits them. setTopHeaderView then hides
            // both headers.
            can_question_reward = pageinfo.getCan_question_reward();
            is_show_topview = pageinfo.getIs_show_topview();
            setTopHeaderView();
        }
        // Runs even when page_info was absent; pageinfo is then null after resetView.
        setActivityTitle();
        String data = null;
        if (!json.isNull("data")) {
            data = json.getString("data");
            lists = (ArrayList<TalkInfo>) JSON.parseArray(data, TalkInfo.class);
            // The parsed rows go through TalkActivity.parseFace before the handler or getMinId
            // uses them.
            TalkActivity.parseFace(context, lists);
        }
        getMinId(lists);
        return data;
    }

    /**
     * 设置  header view
     */
    private void setTopHeaderView() {
        // The third header kind is built once and reused, while the second is rebuilt on every
        // response.
        L.i(TAG, "--->>>is_show_topview  000 :" + is_show_topview);

        if ("2".equals(is_show_topview)) {
            L.i(TAG, "--->>>is_show_topview  000 : 03 == null  00 ");
            if (TalkListHeaderView03 == null) {
                L.i(TAG, "--->>>is_show_topview  000 : 03 == null  11");
                TalkListHeaderView03 = new TalkListHeaderView03(getActivity(), id_topic_header_view_inc_1, this, showMyReward);
            }
            L.i(TAG, "--->>>is_show_topview  000 : 03 == null  22 ");
            id_topic_header_view_inc_1.setVisibility(View.VISIBLE);
        } else if ("1".equals(is_show_topview)) {
            TalkListHeaderView02 = new TalkListHeaderView02(getActivity(), id_topic_header_view_inc, this, showMyReward);
            id_topic_header_view_inc.setVisibility(View.VISIBLE);
        } else {
            id_topic_header_view_inc.setVisibility(View.GONE);
            id_topic_header_view_inc_1.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces title only when page_info was parsed; title is later placed in the ChannelInfo sent
     * after following or unfollowing.
     */
    private void setActivityTitle() {
        if (pageinfo != null) {
            title = pageinfo.getTitle();
        }

    }

    /**
     * greenrobot EventBus delivers this on the main thread; "send_type_success" reloads the first
     * page as type 0 with false passed as the isHaveData flag.
     */
    public void onEventMainThread(String str) {
        if (str.equals("send_type_success")) {
            isStick = true;
            getData(pageId, -1, 0, false);
        }
    }

    /**
     * Does nothing before the adapter exists. The deleted topic is a copy read by the thread, so its
     * row is found by page_widgetid. The removal goes through the adapter's backing list, so a
     * notify is required.
     */
    public void onEventMainThread(DeleteTopic topic) {
        if (mAdapter == null) {
            return;
        }
        int position = getNotifyItemPositionById(topic.getTopic());
        if (position >= 0) {
            mAdapter.getAllData().remove(position);
        }
        // Runs even when no row matched, so the list is redrawn either way.
        notifyFatherAdapter();
    }

    private BottomView bv;
    private BVAdapter bvAdapter;

    /**
     * The menu is built once and kept in bv; later calls only show it again. Picking an entry
     * compares its text with the two string resources, leading to the question publisher or the
     * common topic publisher.
     */
    public void showBottomView() {
        if (bv != null) {
            bv.show(true);
        } else {
            final ArrayList<DialogEntity> menus = new ArrayList<DialogEntity>();
            menus.add(new DialogEntity(getResources().getString(R.string.publish_question), false));
            menus.add(new DialogEntity(getResources().getString(R.string.publish_talk), false));
            bv = new BottomView(getActivity(), R.style.BottomViewTheme_Defalut, R.layout.bottom_view_channel_new);
            //设置进出动画效果
            bv.setAnimation(R.style.BottomToTopAnim);
            //自动消失打开
            bv.showBottomView(true);
            ListView lv = (ListView) bv.getView().findViewById(R.id.lv_list);
            lv.setSelector(android.R.color.transparent);
            bvAdapter = new BVAdapter(getActivity(), menus);
            lv.setAdapter(bvAdapter);
            bv.getView().findViewById(R.id.iv_bottom_view_cancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    bv.dismissBottomView();
                }
            });
            bvAdapter.setCallItemClickListener(new BVAdapter.CallItemClickListener() {

                @Override
                public void onCallItemClick(int position) {
                    bv.dismissBottomView();
                    // Matches by displayed text, so the check follows the same resource strings
                    // used to build the menu.
                    String key = menus.get(position).getContent();
                    if (key.equals(getResources().getString(R.string.publish_question))) {
                        jumpPublishTalkActivity("1");
                    } else if (key.equals(getResources().getString(R.string.publish_talk))) {
                        pulishTopick();
                    }
                }
            });
        }
    }

    /**
     * Pairs with the registration in onCreateView and stops an unfinished list request so its
     * callback does not run against a destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        cancleHttp();
    }

    /**
     * Ad position read from config "5", passed to getAdMobIndex; it stays 0 if the config value
     * does not parse.
     */
    private int pos;

    /**
     * 重新获取最新数据
     */
    private void getNewData() {
        // Type 2 request for the first page: no minid, and the result goes through
        // firstRefreshOperation and is cached.
        getData(pageId, -1, 2, isHaveData);
    }

    /**
     * The publish bar checks in order: move_car "1" opens the move-car flow, the reward view opens
     * the reward publisher, can_question_reward "1" with a channel id shows the choice menu, "2"
     * opens the question publisher, anything else the common publisher.
     */
    private void registerListener() {
        //点击 发表
        fabiaoLayOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (pageinfo != null && !TextUtils.isEmpty(pageinfo.getMove_car()) && pageinfo.getMove_car().equals("1")) {
                    GGList entity = new GGList();
                    entity.setHt_type("103");
                    Utils.jumpActivity(context, "", entity);
                } else if (showMyReward) {
                    JumpPublishTalkActivityUtil.jumpPublishRewardTalk(context, null, 3, "", null);
                } else if (!TextUtils.isEmpty(pageinfo.getCan_question_reward())
                        && pageinfo.getCan_question_reward().equals("1") && !TextUtils.isEmpty(yypdid)) {
                    //跳转到带弹框界面
                    showBottomView();
                } else if (!TextUtils.isEmpty(pageinfo.getCan_question_reward())
                        && pageinfo.getCan_question_reward().equals("2")) {
                    jumpPublishTalkActivity("1");
                } else {
                    pulishTopick();
                }
            }
        });

        //点击 违法曝光
        wfbgLayOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reporting starts only when checkUserInfo confirms a login, avatar and nickname.
                if (checkUserInfo())
                    TrafficIllegalReportUtils.report((Activity) context);
            }
        });
    }

    /**
     * 跳转 问答和普通话题
     */
    private void jumpPublishTalkActivity(String type) {
        // Type "0" opens PublishCommonTalkActivity and any other value PublishTalkActivity,
        // passing page id, must_position and the type. The activity's startActivityForResult is
        // used, so the result reaches the host activity rather than this fragment's
        // onActivityResult.
        if (checkUserInfo()) {
            Intent publishIntent;
            if (type.equals("0")) {
                publishIntent = new Intent(getActivity(), PublishCommonTalkActivity.class);
            } else {
                publishIntent = new Intent(getActivity(), PublishTalkActivity.class);
            }

            publishIntent.putExtra("pageid", "" + pageId);
            publishIntent.putExtra("must_position", pageinfo.getMust_position());
            publishIntent.putExtra("can_question_reward", type);
            getActivity().startActivityForResult(publishIntent, INTENT_REFRESH_PUBLISH);
        }
    }

    /**
     * Labels for text_fabiao: the first when move_car is "1", the second for normal publishing.
     */
    public static final String TEXT_FABIAO_MOVE_CAR = "立即挪车";
    public static final String TEXT_FABIAO_CONTENT = "发  布";
    /**
     * Menu kinds passed to TalkShowBottomPopUtil; yetClickMore picks one from whether yypdid is
     * empty and whether sfgz is "1".
     */
    private final static int TALK_YET_ATTENTION_HAVE_VOICE_CHANNA = 4;
    private final static int TALK_NO_ATTENTION_HAVA_VOICE_CHANNAL = 5;
    private final static int TALK_NO_ATTENTION_NO_VOICE_CHANNAL = 6;
    private final static int TALK_DIS_ATTENTION_NO_VOICE_CHANNAL = 7;


    /**
     * 跳转发帖页面
     */
    private void pulishTopick() {
        jumpPublishTalkActivity("0");
    }

    /**
     * 检测用户信息
     *
     * @return true 用户信息完善
     */
    private boolean checkUserInfo() {
        // Returns false and acts on the first missing item: no phone opens the login screen, no
        // avatar or nickname opens a dialog; only when all three are present does it return true.
        SharedPreferences sp = getActivity().getSharedPreferences("Panda_DATA",
                Context.MODE_PRIVATE);

        String userPhoneString = sp.getString("WEIBO_PHONE", "");
        if (TextUtils.isEmpty(userPhoneString)) {
            try {
                // The login screen is loaded by name; if that class cannot be found the exception
                // is swallowed, nothing opens, and false is still returned.
                Class c = Class.forName("com.dalvebex.panda.LoginPanDaAccountActivity");
                Intent loginIntent = new Intent(getActivity(), c);
                loginIntent.putExtra("fromActivity",
                        TalkActivity.class.getName());
                loginIntent.putExtra("nextActivity",
                        PublishTalkActivity.class.getName());
                loginIntent.putExtra("pageid", "" + pageId);
                loginIntent.putExtra("must_position", pageinfo.getMust_position());
                getActivity().startActivity(loginIntent);
            } catch (Exception ex) {
            }
            return false;
        }

        //判断是否完善了头像和用户，并通知完善
        String userPic = sp.getString("WEIBO_HEADICON", "");
        String userNameStr = sp.getString("WEIBO_USERNAME", "");
        if (TextUtils.isEmpty(userPic) && TextUtils.isEmpty(userNameStr)) {
            showNoHeadOrUserName("您尚未完善头像和昵称");
            return false;
        } else {
            if (TextUtils.isEmpty(userPic)) {
                showNoHeadOrUserName("您尚未完善头像");
                return false;
            }
            if (TextUtils.isEmpty(userNameStr)) {
                showNoHeadOrUserName("您尚未完善昵称");
                return false;
            }
        }
        return true;
    }

    //弹出提示框
    private void showNoHeadOrUserName(String str) {
        // Confirming opens the personal info screen through Utils; cancelling only closes the
        // dialog.
        CommonDialogEntity entity = new CommonDialogEntity();
        entity.setTitleStr("提示");
        entity.setContext(getActivity());
        entity.setContentStr(str);
        entity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

            @Override
            public void confirmClick() {
                Utils.startPersonInfoFragment(getActivity());
            }

            @Override
            public void cancelClick() {

            }
        });
        new CommonDialogFactory(entity).createDialog("取消", "设置").show();
    }

    /**
     * 获取数据
     *
     * @param type control type
     */
    private void getData(int page, int min, final int type, final boolean isHaveData) {

        // The version code is read only for logging, and a lookup failure is logged without
        // stopping the request.
        String url = ZiGongConfig.BASEURL + "/api40/ht/get_topic_list.php";
        try {
            ApplicationUtils app = ApplicationUtils.getInstance();
            Context applicationContext = app.getApplicationContext();
            int verCode = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0).versionCode;
            Log.i(TAG, "--->>>getData versionCode" + verCode);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        // The reward view sends only type "103" without pageid; other pages send pageid and
        // requestCurrentType. For page 5 with minId 120 a load-more sends pageid=5, the type,
        // phone, userid, device=1 and minid=120.
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        if (!showMyReward) {
            params.add(new BasicNameValuePair("pageid", "" + page));
            params.add(new BasicNameValuePair("type", requestCurrentType));
        } else {
            params.add(new BasicNameValuePair("type", "103"));
        }

        String phone = sp.getString("WEIBO_PHONE", "");
        sp.getString("WEIBO_PASSWORD", "");
        // The stored phone is sent as both phone and userid; it is empty when nobody is signed in.
        params.add(new BasicNameValuePair("phone", "" + phone));
        params.add(new BasicNameValuePair("userid", "" + phone));
        params.add(new BasicNameValuePair("device", "" + 1));
        Log.i(TAG, "pageid==" + page);
        Log.i(TAG, "minid==" + min);
        if (min != -1) {
            params.add(new BasicNameValuePair("minid", "" + min));
        }
        fromServer = new HttpGetFromServer(getActivity(), url,
                params);
        fromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

            // The listener gets step 0 to parse the body, step 1 to apply the result and step 2 on
            // network failure; the type and isHaveData captured at call time decide how each is
            // handled.
            @Override
            public void state(int step, String result) {
                try {
                    Log.i(TAG, "json==" + result);

                    switch (step) {
                        case 0:
                            Log.i(TAG, "step==0");
                            try {
                                try {
                                    jsonString = new JSONObject(result);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (com.alibaba.fastjson.JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 1:
                            Log.i(TAG, "step==1");

                            stopRefreshView(true);
                            if (jsonString == null) {
                                doWhenGetDataError(type, "获取数据失败", isHaveData);
                                return;
                            }
                            try {
                                // Only the string "false" in "state" counts as a server error; its
                                // "msg" text goes to doWhenGetDataError.
                                if ("false".equals(jsonString.get("state"))) {
                                    doWhenGetDataError(type, jsonString.get("msg")
                                            .toString(), isHaveData);
                                } else {
                                    String data = parseJsonData(jsonString);
                                    L.i(TAG, "data==" + data);
                                    // Type 0 refills the list and caches the response, type 1
                                    // appends without touching the cache, type 2 goes through
                                    // firstRefreshOperation, which caches it too.
                                    if (type == 0) {
                                        Message msg = mHandler.obtainMessage(
                                                REFRESH_DATA_FINISH,
                                                lists);
                                        mHandler.sendMessage(msg);
                                        DBHelperMethod.insertNews(currentSaveDBTAG
                                                , jsonString
                                                        .toString());

                                    } else if (type == 1) {
                                        Message msg = mHandler.obtainMessage(
                                                LOAD_MORE_FINISH,
                                                lists);
                                        mHandler.sendMessage(msg);
                                    } else if (type == 2) {
                                        firstRefreshOperation(true);
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // The error page replaces the list only when no cached text was loaded;
                        // doWhenGetDataError then updates the view according to the request type.
                        case 2:
                            Log.i(TAG, "step==2" + " type: 00 ");
                            if (TextUtils.isEmpty(jsonStr)) {
                                Log.i(TAG, "step==2" + " type: 11 ");
                                setCortrolView(CONTORL_TYPE.TYPE_NET_ERROE, null);
                            }
                            Log.i(TAG, "step==2" + " type:" + type);
                            stopRefreshView(false);
                            doWhenGetDataError(type,
                                    getResources().getString(
                                            R.string.app_network_error), isHaveData);
                            netWordError();
                            break;

                        default:
                            break;
                    }
                } catch (Resources.NotFoundException e) {
                    if (TextUtils.isEmpty(jsonStr)) {
                        setCortrolView(CONTORL_TYPE.TYPE_NET_ERROE, null);
                    }
                    e.printStackTrace();
                    netWordError();
                    doWhenGetDataError(type,
                            getResources().getString(
                                    R.string.app_network_error), isHaveData);
                }

            }
        });
        // The request runs on the executor chosen by AsyncTaskUtils.
        AsyncTaskUtils.executeOnExecutor(this.fromServer);
    }

    private void netWordError() {

    }

    protected void stopRefreshView(final boolean flag) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * 第一次加载的处理
     */
    private void firstRefreshOperation(boolean isHaveData) {
        // isRequestHttp records whether these rows came from the network, which decides whether
        // LOAD_CACHE_FINISH requests ads.
        this.isRequestHttp = isHaveData;


        // A non-empty list marks the page as having data and refills the adapter; an empty or
        // missing list marks it empty and shows the empty state. Both branches write jsonString
        // back under currentSaveDBTAG.
        if (lists != null && lists.size() > 0) {
            this.isHaveData = true;
            Message msg = new Message();
            msg.what = LOAD_CACHE_FINISH;
            mHandler.sendMessage(msg);
            DBHelperMethod.insertNews(currentSaveDBTAG
                    , jsonString
                            .toString());
        } else {
            this.isHaveData = false;
            Message msg = new Message();
            msg.what = NO_DATE;
            mHandler.sendMessage(msg);
            DBHelperMethod.insertNews(currentSaveDBTAG
                    , jsonString
                            .toString());
        }
    }

    /**
     * fromServer holds only the latest list request, so an earlier request that is still running
     * is not cancelled here.
     */
    public void cancleHttp() {
        L.i(TAG, "--->  yb cancleHttp 00 ");
        if (fromServer != null) {
            L.i(TAG, "--->  yb cancleHttp 11 ");
            fromServer.cancleHttp();
            L.i(TAG, "--->  yb cancleHttp 22 ");
        }
    }

    /**
     * Types 0 and 1 post a null obj, so the handler keeps the rows and only refreshes the bars;
     * type 2 shows the error page when there is no cache and calls showList when the page had no
     * data.
     */
    private void doWhenGetDataError(int type, String msg, boolean isHaveData) {
        if (type == 0) {
            Message msg1 = mHandler.obtainMessage(REFRESH_DATA_FINISH,
                    null);
            mHandler.sendMessage(msg1);
        } else if (type == 1) {
            Message msg1 = mHandler.obtainMessage(LOAD_MORE_FINISH,
                    null);
            mHandler.sendMessage(msg1);
        } else if (type == 2) {
            if (TextUtils.isEmpty(jsonStr)) {
                setCortrolView(CONTORL_TYPE.TYPE_NET_ERROE, "");
            }
            if (!isHaveData) {
                showList();
            }
        }
    }

    /**
     * Takes the page_widgetid of the last row, e.g. rows "130", "125", "120" give 120. A
     * non-numeric id is logged and the previous minId is returned; an empty or null list returns
     * -1 but leaves the field unchanged.
     */
    private int getMinId(ArrayList<TalkInfo> lis) {
        if (lis != null && lis.size() > 0) {
            try {
                minId = Integer.parseInt(lis
                        .get((lis.size() - 1))
                        .getPage_widgetid());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            L.d(TAG, "--->>>minId:" + minId);
            return minId;
        }
        return -1;
    }


    /**
     * Header and send views are inflated and passed to the base class before the list is found;
     * resetView at the end hides every bar until data arrives.
     */
    private View initView(View view) {

        setHeaderView(getLayoutInflater(savedInstanceState).inflate(
                R.layout.item_talk_header, null));
        setSendView(getLayoutInflater(savedInstanceState).inflate(R.layout.item_talk_sendview, null));
        mLRecyclerView = (YCRefreshView) view.findViewById(R.id.id_talk_xrefreshview_root);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mLRecyclerView.setLayoutManager(linearLayoutManager);
        initRecyclerView();

        fabiaoLayOut = (RelativeLayout) view.findViewById(R.id.fabiaoLayOut);
        text_fabiao = (TextView) view.findViewById(R.id.text_fabiao);

        wfbgLayOut = (RelativeLayout) view.findViewById(R.id.wfbgLayOut);
        reloadLayout = (RelativeLayout) view.findViewById(R.id.relative_reload);
        dl_loading_iv = (ImageView) view.findViewById(R.id.dl_loading_iv);
        dl_loading_tv = (TextView) view.findViewById(R.id.dl_loading_tv);
        reloadLayout.setOnClickListener(this);

        id_topic_header_view_inc = view.findViewById(R.id.id_topic_header_view_inc);
        id_topic_header_view_inc_1 = view.findViewById(R.id.id_topic_header_view_inc_1);
        image_start = (TextView) view.findViewById(R.id.image_start);

        image_question = (TextView) view.findViewById(R.id.image_question);
        image_common = (TextView) view.findViewById(R.id.image_common);
        sendLayOut = (RelativeLayout) view.findViewById(R.id.sendLayOut);
        resetView();
        // Each fan button opens its publisher and folds both buttons back.
        image_question.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                jumpPublishTalkActivity("1");
                closeImageAnimation();
            }
        });
        image_common.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pulishTopick();
                closeImageAnimation();
            }
        });

        // Checks in order: page 16 opens type "105", wfbg "1" starts reporting after
        // checkUserInfo, move_car "1" opens type "103", the reward view opens the reward
        // publisher, can_question_reward "1" with a channel id toggles the fan buttons, "2" opens
        // the question publisher, anything else the common publisher.
        image_start.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (pageId == 16) {
                    GGList entity = new GGList();
                    entity.setHt_type("105");
                    Utils.jumpActivity(context, null, entity);
                } else if (pageinfo != null && pageinfo.getWfbg() != null && pageinfo.getWfbg().equals("1")) {
                    if (checkUserInfo())
                        TrafficIllegalReportUtils.report((Activity) context);
                } else if (pageinfo != null && !TextUtils.isEmpty(pageinfo.getMove_car()) && pageinfo.getMove_car().equals("1")) {
                    GGList entity = new GGList();
                    entity.setHt_type("103");
                    Utils.jumpActivity(context, "", entity);
                } else if (showMyReward) {
                    JumpPublishTalkActivityUtil.jumpPublishRewardTalk(context, null, 3, "", null);
                } else if (!TextUtils.isEmpty(pageinfo.getCan_question_reward())
                        && pageinfo.getCan_question_reward().equals("1") && !TextUtils.isEmpty(yypdid)) {
                    if (!isRotation) {
                        startImageAnimation();
                    } else {
                        closeImageAnimation();
                    }
                } else if (!TextUtils.isEmpty(pageinfo.getCan_question_reward())
                        && pageinfo.getCan_question_reward().equals("2")) {
                    jumpPublishTalkActivity("1");
                } else {
                    pulishTopick();
                }
            }
        });
        return view;
    }


    /**
     * Sets whether the list shows its refreshing indicator when it is first created.
     */
    private void initRecyclerView() {
        L.i(TAG, "--->>>initRecyclerView is_main 2:" + is_main);
        if (is_main) {
            mLRecyclerView.setRefreshing(false);
        } else {
            mLRecyclerView.setRefreshing(true);
        }

    }

    /**
     * Set as soon as an animation starts, not when it ends, so a second tap during the fan
     * animation reverses it.
     */
    private boolean isRotation;

    /**
     * Both buttons are shown, flipped once around X and raised 140dp and 70dp together with a
     * bounce over 500 ms; the measured height is only logged.
     */
    private void startImageAnimation() {
        image_question.setVisibility(View.VISIBLE);
        image_common.setVisibility(View.VISIBLE);
        image_question.measure(0, 0);
        final int height = image_question.getMeasuredHeight();
        L.d("infos", "---->> startImageAnimation  height = " + height);
        ObjectAnimator rotation1 = ObjectAnimator.ofFloat(
                image_question, "rotationX", 0f, 360f);
        ObjectAnimator move1 = ObjectAnimator.ofFloat(image_question,
                "translationY", 0f, -AndroidUtil.dip2px(context, 140f));
        ObjectAnimator rotation2 = ObjectAnimator.ofFloat(
                image_common, "rotationX", 0f, 360f);
        ObjectAnimator move2 = ObjectAnimator.ofFloat(image_common, "translationY", 0f,
                -AndroidUtil.dip2px(context, 70f));

        AnimatorSet as = new AnimatorSet();
        as.playTogether(rotation1, move1, rotation2, move2);
        as.setInterpolator(new BounceInterpolator());
        as.setDuration(500L);
        as.start();
        isRotation = true;
    }

    /**
     * Reverses the fan movement and hides both buttons only when the animation ends, so they stay
     * clickable while folding.
     */
    private void closeImageAnimation() {
        ObjectAnimator rotation1 = ObjectAnimator.ofFloat(
                image_question, "rotationX", 360f, 0f);
        ObjectAnimator move1 = ObjectAnimator.ofFloat(image_question,
                "translationY", -AndroidUtil.dip2px(context, 140f), 0f);
        ObjectAnimator rotation2 = ObjectAnimator.ofFloat(
                image_common, "rotationX", 360f, 0f);
        ObjectAnimator move2 = ObjectAnimator.ofFloat(image_common, "translationY",
                -AndroidUtil.dip2px(context, 70f), 0f);

        AnimatorSet as = new AnimatorSet();
        as.playTogether(rotation1, move1, rotation2, move2);
        as.setInterpolator(new BounceInterpolator());
        as.setDuration(500L);
        as.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                image_question.setVisibility(View.GONE);
                image_common.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        as.start();
        isRotation = false;
    }

    /**
     * Clears pageinfo, lists and isHaveData and hides every bar, so a following load starts as if
     * the page were new.
     */
    private void resetView() {
        isHaveData = false;
        fabiaoLayOut.setVisibility(View.GONE);
        sendLayOut.setVisibility(View.GONE);
        wfbgLayOut.setVisibility(View.GONE);
        mLRecyclerView.setVisibility(View.GONE);
        pageinfo = null;
        lists = null;
    }

    /**
     * Reloads the first page as type 0; getSp is called first because getData reads the
     * preferences.
     */
    @Override
    public void homeNotifyRefersh() {
        super.homeNotifyRefersh();
        getSp();
        L.i(TAG, "--->>>service homeNotifyRefersh");
        getData(pageId, -1, 0, isHaveData);
    }

    /**
     * Creates the adapter with the current page info and rows, attaches it, and wires load-more
     * and pull-to-refresh, which both skip the request and pause or stop loading when there is no
     * network.
     */
    private void setAdapterOp(final ArrayList<TalkInfo> lists) {
        L.i(TAG, "--->>>setFatherAdapterOp1");
        mAdapter = new TalkRecyclerViewAdapterRL(context, new TalkRecyclerViewAdapterRL.OnNotifyFatherAdapterListener() {
            @Override
            public void onNotify() {
                notifyFatherAdapter();
            }
        });
        mAdapter.setPageinfo(pageinfo);
        mAdapter.setActivity(getActivity());
        mAdapter.setPageId(pageId);
        mAdapter.clear();
        mAdapter.addAll(lists);

        mLRecyclerView.setAdapter(mAdapter);

        mAdapter.setMore(R.layout.view_more, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                L.i(TAG, "--->>>service onLoadMore ");
                if (!isHasNetWork()) {
                    mAdapter.stopMore();
                    return;
                }
                L.i(TAG, "--->>>more:" + more + ",minId:" + minId + ",isHaveData:" + isHaveData + ",pageId:" + pageId);
                // more equal to 0 means the server reported no further page, so the footer stops;
                // otherwise the next page is requested from minId as type 1.
                if (more == 0) {
                    mAdapter.stopMore();
                } else {
                    getData(pageId, minId, 1, isHaveData);

                }
            }
        });
        mLRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isHasNetWork()) {
                    mAdapter.pauseMore();
                    return;
                }
                // Pull-to-refresh reloads the first page as type 0, replacing all rows.
                getData(pageId, -1, 0, isHaveData);
            }
        });
        setAdapterCommonOp();
    }

    /**
     * The no-more footer stops further loading when it appears; the error footer stops loading
     * when shown and resumes it when tapped.
     */
    private void setAdapterCommonOp() {
        mAdapter.setNoMore(R.layout.view_nomore, new OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
                mAdapter.stopMore();
            }

            @Override
            public void onNoMoreClick() {
                Log.e("逗比", "没有更多数据了");
            }
        });
        mAdapter.setError(R.layout.view_error, new OnErrorListener() {
            @Override
            public void onErrorShow() {
                L.i(TAG, "--->>>service onErrorShow ");
                mAdapter.stopMore();
            }

            @Override
            public void onErrorClick() {
                L.i(TAG, "--->>>service onErrorClick ");
                mAdapter.resumeMore();
            }
        });
    }

    /**
     * Rows are often changed directly in getAllData, so this notify is what makes the list show
     * such changes; it does nothing before the adapter exists.
     */
    private void notifyFatherAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Folds the fan buttons when leaving the screen while both are shown.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (image_question.getVisibility() == View.VISIBLE && image_common.getVisibility() == View.VISIBLE) {
            closeImageAnimation();
        }
    }


    /**
     * With a channel id the menu offers follow or unfollow at index 0 and entering the chat at
     * index 1; without one it offers only follow or unfollow. sfgz "1" turns index 0 into
     * unfollowing.
     */
    private void yetClickMore() {
        if (!TextUtils.isEmpty(yypdid)) {
            if (!TextUtils.isEmpty(sfgz) && sfgz.equals("1")) {
                TalkShowBottomPopUtil.showBottomPop(TALK_YET_ATTENTION_HAVE_VOICE_CHANNA, context, new OnBottomPopClickListener() {

                    @Override
                    public void onClick(String result, int index) {
                        switch (index) {
                            case 0:
                                attentionChannel(false);
                                break;
                            case 1:
                                enterToChat();
                                break;
                            default:
                                break;
                        }

                    }
                });
            } else {
                TalkShowBottomPopUtil.showBottomPop(TALK_DIS_ATTENTION_NO_VOICE_CHANNAL, context, new OnBottomPopClickListener() {

                    @Override
                    public void onClick(String result, int index) {
                        switch (index) {
                            case 0:
                                attentionChannel(true);
                                break;
                            case 1:
                                enterToChat();
                                break;
                            default:
                                break;
                        }

                    }
                });
            }

        } else {
            if (!TextUtils.isEmpty(sfgz) && sfgz.equals("1")) {
                TalkShowBottomPopUtil.showBottomPop(TALK_NO_ATTENTION_NO_VOICE_CHANNAL, context, new OnBottomPopClickListener() {

                    @Override
                    public void onClick(String result, int index) {
                        switch (index) {
                            case 0:
                                attentionChannel(false);
                                break;
                            default:
                                break;
                        }

                    }
                });
            } else {
                TalkShowBottomPopUtil.showBottomPop(TALK_NO_ATTENTION_HAVA_VOICE_CHANNAL, context, new OnBottomPopClickListener() {

                    @Override
                    public void onClick(String result, int index) {
                        switch (index) {
                            case 0:
                                attentionChannel(true);
                                break;
                            default:
                                break;
                        }

                    }
                });
            }
        }

    }

    /**
     * Enters the chat without the reward layout.
     */
    private void enterToChat() {
        enterToChat(false);
    }


    /**
     * 进入圆桌派
     */
    private void enterToChat(boolean showRewardLayout) {
        // Opens the chat through Utils.jumpActivity with ht_type "2" and ht_id set to yypdid.
        GGList entity = new GGList();
        entity.setHt_type("2");
        entity.setHt_id(yypdid);
        entity.setShowRewardLayout(showRewardLayout);
        Utils.jumpActivity(context, "", entity);

    }

    /**
     * Posts to the default EventBus so other pages can update their follow state.
     */
    private void sendEventBus(ChannelInfo info) {
        EventBus.getDefault().post(info);
    }

    /**
     * Remembers the url of the last follow or unfollow request; the GZ_AND_QXGZ_SUCCESS branch
     * compares it to decide which kind of ChannelInfo to send.
     */
    String url = "";
    private Handler testHandler = new Handler();

    /**
     * @param attention true 表示 关注该圆桌派
     */
    protected void attentionChannel(final boolean attention) {
        // Posts the channel id and the signed-in phone to the follow or unfollow url; on a "state"
        // of "true" the handler reloads and notifies, and in every case the server's msg, or a
        // load-failure text, is shown as a toast.
        String phone = sp.getString("WEIBO_PHONE", "");

        if (attention) {
            url = ZiGongConfig.BASEURL + Config.gz_url;
        } else {
            url = Config.qxgz_url;
        }
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("channelid", channelid));
        params.add(new BasicNameValuePair("userid", "" + phone));

        HttpPostFromServer fromServer = new HttpPostFromServer(context, url,
                true, params);
        fromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

            @Override
            public void state(int step, String result) {
                switch (step) {
                    case 1:
                        try {
                            JSONObject jsonString;
                            try {
                                jsonString = new JSONObject(result);
                                String state;
                                if (!jsonString.isNull("state")) {
                                    state = jsonString.getString("state");
                                } else {
                                    state = "";
                                }
                                String msg;
                                if (!jsonString.isNull("msg")) {
                                    msg = jsonString.getString("msg");
                                } else {
                                    msg = "";
                                }

                                // A missing "state" becomes an empty string, so it counts as
                                // failure and only the message is shown.
                                if (state.equals("true")) {
                                    Message msg1 = Message.obtain();
                                    msg1.what = GZ_AND_QXGZ_SUCCESS;
                                    mHandler.sendMessage(msg1);
                                    ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                } else {
                                    ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (com.alibaba.fastjson.JSONException e1) {
                                e1.printStackTrace();
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            ToastUtil.makeText(context, context
                                            .getResources().getString(
                                                    R.string.app_load_data_fail),
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        ToastUtil.makeText(context, context.getResources()
                                        .getString(R.string.app_load_data_fail),
                                Toast.LENGTH_SHORT).show();
                        break;

                    default:
                        break;
                }

            }

        });
        AsyncTaskUtils.executeOnExecutor(fromServer);
    }

    /**
     * Bar choice in order: wfbg "1", move_car "1" with the move-car label, can_send "1",
     * can_question_reward "2", else no bar; the list is then shown and page 16 forces the send bar
     * with its report label.
     */
    private void showList() {
        if (pageinfo != null && pageinfo.getWfbg() != null && pageinfo.getWfbg().equals("1")) {
            wfbgLayOut.setVisibility(View.GONE);
            sendLayOut.setVisibility(View.VISIBLE);
        } else {
            wfbgLayOut.setVisibility(View.GONE);
            if (pageinfo != null && !TextUtils.isEmpty(pageinfo.getMove_car()) && pageinfo.getMove_car().equals("1")) {
                fabiaoLayOut.setVisibility(View.GONE);
                sendLayOut.setVisibility(View.VISIBLE);
                text_fabiao.setText(TEXT_FABIAO_MOVE_CAR);
            } else if (pageinfo != null && pageinfo.getCan_send() != null && !pageinfo.getCan_send().equals("") && pageinfo.getCan_send().equals("1")) {
                fabiaoLayOut.setVisibility(View.GONE);
                sendLayOut.setVisibility(View.VISIBLE);
                judgeOnlySubmitRewardTalk();
            } else if (pageinfo != null && !TextUtils.isEmpty(pageinfo.getCan_question_reward())
                    && pageinfo.getCan_question_reward().equals("2")) {
                fabiaoLayOut.setVisibility(View.GONE);
                sendLayOut.setVisibility(View.VISIBLE);
                text_fabiao.setText(TEXT_FABIAO_CONTENT);
            } else {
                fabiaoLayOut.setVisibility(View.GONE);
                sendLayOut.setVisibility(View.GONE);
            }
        }
        mLRecyclerView.setVisibility(View.VISIBLE);
        if (pageId == 16) {
            sendLayOut.setVisibility(View.VISIBLE);
            image_start.setText("上报");
        } else {
            image_start.setText("发布");
        }
    }

    /**
     * Sets the publish label to TEXT_FABIAO_CONTENT whatever can_question_reward holds.
     */
    private void judgeOnlySubmitRewardTalk() {
        if (!TextUtils.isEmpty(pageinfo.getCan_question_reward()) &&
                pageinfo.getCan_question_reward().equals("2")) {
            text_fabiao.setText(TEXT_FABIAO_CONTENT);
        } else {
            text_fabiao.setText(TEXT_FABIAO_CONTENT);
        }
    }

    private void setMoreMenuVisible() {

    }

    /**
     * Shows a toast with the tapped position and logs the click.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        ToastUtil.makeText(context,
                        "Hello!" + position, Toast.LENGTH_SHORT)
                .show();
        Log.d(TAG, "onItemClick");
    }

    /**
     * Registered only on the reload layout: shows the loading state and retries the first page as
     * type 2.
     */
    @Override
    public void onClick(View v) {
        setCortrolView(CONTORL_TYPE.TYPE_DATA_LOAD_START, "");
        Log.i("============", "=======onClick=======1");
        getData(pageId, -1, 2, isHaveData);
    }

    /**
     * Compares page_widgetid with equals. A row with a null id is skipped.
     */
    private int getNotifyItemPositionById(TalkInfo info) {
        // Linear scan returning the first matching index, or -1 when no row matches; callers act
        // only on a result of 0 or more.
        for (int i = 0; i < mAdapter.getAllData().size(); i++) {
            TalkInfo rondatable = mAdapter.getAllData().get(i);
            if (rondatable.getPage_widgetid() != null && rondatable.getPage_widgetid().equals(info.getPage_widgetid())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * After a detail page changes a topic, the updated copy is read from TalkItemUtils.info and
     * put in place of the row with the same page_widgetid; nothing changes if no row matches, and
     * exceptions are logged.
     */
    public void onEventMainThread(NotifyPreviousPageEvent event) {
        try {
            int position;
            TalkInfo info = TalkItemUtils.info;
            if (mAdapter != null && info != null) {
                position = getNotifyItemPositionById(info);
                L.i(TAG, "--->>>position:" + position);
                if (position >= 0) {
                    mAdapter.getAllData().set(position, info);
                    notifyFatherAdapter();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        }

    }

    public void onEventMainThread(ActivityResultEntity entity) {
        L.i(TAG, "--->>>resultCode: isVisible == " + isVisiable);
        // Only the visible fragment of the bottom tab shown acts on a relayed activity result, so
        // sibling pages and the pages of a hidden tab do not each handle it.
        if (isVisiable && (getParentFragment() == null || !getParentFragment().isHidden())) {
            onActivityResultOperaiton(entity.getRequestCode(), entity.getResultCode(), entity.getData());
        }
    }

    /**
     * Branches on resultCode only. A published result with data reads the "new_talk" extra; a
     * first entry of "1" opens the talk page with the channel id and title, anything else the
     * general result page.
     */
    private void onActivityResultOperaiton(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.i(TAG, "--->>>resultCode:" + resultCode + ",requestCode：" + requestCode);
        if (resultCode == INTENT_REFRESH_PUBLISH) {
            // nothing to do for this result code
        } else if (resultCode == INTENT_REFRESH_TALK_CONTENT_RESURT_CODE) {
            notifyFatherAdapter();
            L.i(TAG, "--->>>notifyDataSetChanged2");

        } else if (resultCode == PublishTalkActivity.RESULT_PUBLISHED && data != null) {
            // The extra may be absent, so its size is logged only when present.
            List<String> newTalk = data.getStringArrayListExtra("new_talk");
            Log.i(TAG, "TALKPANDA_TALK_REQUEST_CODE  >>>  RESULT_NUMBER data --->  " + (newTalk == null ? 0 : newTalk.size()));
            if (newTalk != null && newTalk.size() > 0) {
                String result = newTalk.get(0);
                if (!TextUtils.isEmpty(result) && result.equals("1")) {
                    JumpPublishTalkActivityUtil.jumpPublishTalkActivityFromResultToTalkActivity(data, context, yypdid, yypd_title);
                } else {
                    JumpPublishTalkActivityUtil.jumpPublishTalkActivityFromResult(data, context);
                }
            }

        }
    }

    /**
     * Called by a header view when another type is picked: more is reset, the screen cleared, the
     * cache key switched to the type, and cache then network loaded. With pageIdStr "5" and type
     * "3" the key becomes "TalkActivity_5_3".
     */
    @Override
    public void onSelectReward(String requestCurrentType) {
        more = 0;
        resetView();
        setCurrentType(requestCurrentType);
        initViewDataOperation(currentSaveDBTAG);
    }

    /**
     * Sent as the "type" parameter on normal pages; the reward view always sends "103" instead.
     */
    private String requestCurrentType = "";

    /**
     * An empty type goes back to the plain key; this key never carries the "_103" suffix that
     * setCurrentSaveDBTAG adds for the reward view.
     */
    private void setCurrentType(String requestCurrentType) {
        this.requestCurrentType = requestCurrentType;
        if (!TextUtils.isEmpty(requestCurrentType)) {
            currentSaveDBTAG = CLASS_NAME + "_" + pageIdStr + "_" + requestCurrentType;
        } else {
            currentSaveDBTAG = CLASS_NAME + "_" + pageIdStr;
        }
    }


    /**
     * Hiding the page cancels its running request; showing it after creation reloads cache and
     * network only when no rows are held.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        L.i(TAG, "--->  yb cancleHttp setUserVisibleHint  isVisibleToUser = " + isVisibleToUser);
        if (!isVisibleToUser) {
            cancleHttp();
            return;
        }

        if (isCreate) {
            if (lists == null || lists.size() <= 0) {
                L.i(TAG, "--->>>onCreate setUserVisibleHint 0000");
                initViewDataOperation(currentSaveDBTAG);
            }
        }
    }

    /**
     * Releases the ad loader when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyAdMobGenInformation();

    }

    //------------------ad mob
    private ADMobGenInformation adMobGenInformation;
    /**
     * Set in onCreateView when ad config "5" exists; loadAd does nothing while it is false.
     */
    private boolean isShowAd;

    /**
     * Builds the feed ad loader through AdCommonOp; received ads are inserted as rows, a failure
     * leads to finishLoad(null), which does nothing, and a closed or unrendered ad is removed from
     * the rows.
     */
    public void initAdMob() {
        adMobGenInformation = new AdCommonOp().getCommonADMobGenInformation(getActivity(), 10);

        adMobGenInformation.setListener(new SimpleADMobGenInformationAdListener() {
            @Override
            public void onADReceiv(IADMobGenInformation information) {
                Log.e(TAG, "信息流广告获取成功 ::::: ");
                ServiceTopicCommonFragment.this.finishLoad(information);
            }

            @Override
            public void onADExposure(IADMobGenInformation information) {
                Log.e(TAG, "广告展示曝光回调，但不一定是曝光成功了，比如一些网络问题导致上报失败 \t::::: ");

            }

            @Override
            public void onADClick(IADMobGenInformation information) {
                Log.e(TAG, "广告被点击 ::::: ");
            }

            @Override
            public void onADFailed(String message) {
                Log.e(TAG, "广告数据获取失败时回调 ::::: " + message);
                ServiceTopicCommonFragment.this.finishLoad(null);
            }

            @Override
            public void onADClose(IADMobGenInformation information) {
                Log.e(TAG, "广告关闭回调 ::::: ");
                ServiceTopicCommonFragment.this.removeInformationAd(information);
            }

            @Override
            public void onADRenderFailed(IADMobGenInformation information) {
                Log.e(TAG, "广告渲染失败回调 ::::: ");
                ServiceTopicCommonFragment.this.removeInformationAd(information);
            }   //广告渲染失败回调
        });

    }

    /**
     * Called after a page with rows is shown; it does nothing when ads are disabled or the loader
     * was destroyed.
     */
    public void loadAd() {
        if (isShowAd) {
            if (adMobGenInformation != null) {
                adMobGenInformation.loadAd();
                L.d(TAG, "--->loadAd");
            }
        }
    }

    /**
     * Wraps the ad in a TalkInfo row and inserts it in the adapter's backing list at the index
     * getAdMobIndex derives from the total row count, the size of the last page and pos, then
     * redraws. Any exception, such as an index outside the list, is logged and the ad dropped.
     */
    private void finishLoad(IADMobGenInformation information) {
        if (information != null) {
            try {
                TalkInfo adInfo = new TalkInfo();
                adInfo.setAdMobGenInformation(information);
                List<TalkInfo> list = mAdapter.getAllData();
                int index = new AdCommonOp().getAdMobIndex(list.size(), lists.size(), pos);
                list.add(index, adInfo);
                notifyFatherAdapter();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Removes only the row holding this ad object; nothing happens when no row holds it.
     */
    private void removeInformationAd(IADMobGenInformation information) {
        L.i(TAG, "--->>>removeInformationAd");
        if (information != null) {
            TalkInfo entity = getRemoveAd(information);
            L.i(TAG, "--->>>removeInformationAd entity:" + entity);
            if (entity != null) {
                mAdapter.remove(entity);
            }

        }
    }

    /**
     * Returns the first row whose ad object equals the given one, or null when none matches or
     * reading the list throws.
     */
    private TalkInfo getRemoveAd(IADMobGenInformation information) {
        try {
            ArrayList<TalkInfo> list = (ArrayList<TalkInfo>) mAdapter.getAllData();
            if (list != null) {
                for (TalkInfo entity : list) {
                    if (information != null && entity.getAdMobGenInformation() != null) {
                        if (entity.getAdMobGenInformation().equals(information)) {
                            return entity;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }

    /**
     * Nulling the field makes later loadAd calls skip the request.
     */
    private void destroyAdMobGenInformation() {
        if (adMobGenInformation != null) {
            adMobGenInformation.destroy();
            adMobGenInformation = null;
        }
    }

    //------------------ad mob

    private void initListView() {

    }


    private void setGuide() {
    }

}
