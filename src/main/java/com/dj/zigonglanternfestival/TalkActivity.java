/*
 * Shows a paged list of topic posts for one channel page: it first loads a cached JSON response
 * from the local database, then requests fresh data from the server. Each response is parsed into
 * shared fields (rows, page settings, paging cursor, follow state). A main-thread Handler then
 * receives message codes that fill the recycler adapter, switch between the list, empty and
 * loading/failure views, and set up the publish buttons. Pull-to-refresh, load-more, reload taps,
 * EventBus events and header type choices all call getData, whose type argument (0 refresh, 1 load
 * more, 2 first load) decides which message follows. Publish buttons route by page-info flags
 * after a login and profile check, and the more menu follows or unfollows the channel and
 * announces the result on EventBus.
 */
package com.dj.zigonglanternfestival;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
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
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.adapter.TalkRecyclerViewAdapter;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dao.OnBottomPopClickListener;
import com.dj.zigonglanternfestival.database.DBHelperMethod;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.face.FaceConversionUtil;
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
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 子话题模块页面
 */
public class TalkActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, TalkListHeaderPensentor {

    private String TAG = this.getClass().getName();

    private Context context;
    private LRecyclerView mLRecyclerView;
    private String pageIdStr;
    /**
     * Numeric page id sent as pageid and passed to every getData call; it stays 1 unless the
     * intent carries a non-empty pageId string.
     */
    private int pageId = 1;

    /**
     * Paging cursor for load-more: the page_widgetid of the last item of the most recently parsed
     * response, set by getMinId; -1 means no cursor, and getData then leaves minid out.
     */
    private int minId = -1;
    private String jsonStr;
    /**
     * Last parsed response object, written by step 0 of a request or by getCacheData; the step 1
     * handler and firstRefreshOperation read it, the latter when writing the cache.
     */
    private JSONObject jsonString;
    private String title;
    private String ITEM_TYPE = "1000";
    private String yypd_title;

    public static final String TEXT_FABIAO_MOVE_CAR = "立即挪车";
    public static final String TEXT_FABIAO_CONTENT = "发  布";

    /**
     * 话题列表
     **/
    private ArrayList<TalkInfo> lists;

    /**
     * Page settings parsed from page_info; resetView sets it to null, and the button routing and
     * title colouring read its flags (move_car, wfbg, can_send, can_question_reward).
     */
    private PageInfo pageinfo;
    /**
     * 是否有下一页
     **/
    private int more = 0;
    /**
     * Channel id from the response, sent by attentionChannel as the channelid parameter.
     */
    private String channelid;
    private RelativeLayout fabiaoLayOut;
    private RelativeLayout wfbgLayOut;
    private RelativeLayout sendLayOut;
    /**
     * Loading and failure overlay; startAnimation and LoadingDataFail show it, and showList and
     * NO_DATE hide it.
     */
    private View trafficmeasures_view;
    private RelativeLayout reloadLayout;
    private RelativeLayout no_data_rl;

    private ImageButton advertisement_close_btn;
    private ImageView advertisement_iv;
    private RelativeLayout advertisement_layout;

    private ImageView dl_loading_iv;

    private TextView dl_loading_tv;
    private AnimationDrawable animationDrawable;

    private boolean isStick = false;

    private TextView text_fabiao;

    private TextView image_start, image_question, image_common;

    private String CLASS_NAME = TalkActivity.class.getSimpleName();

    /**
     * Database key for the cached response, built from the class name, pageIdStr and, when set,
     * the reward or header type, so each combination is cached separately.
     */
    private String currentSaveDBTAG;

    /**
     * From the IS_SHOW_MY_REWARD_KEY extra; when true the request sends type 103 without pageid,
     * the more menu is hidden and publish buttons open the reward publisher.
     */
    private boolean showMyReward;

    private TalkRecyclerViewAdapter mAdapter;

    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    /**
     * True when the last cached or first-load parse produced rows; passed as haveData so a failed
     * first load keeps the existing rows on screen instead of the failure screen.
     */
    private boolean isHaveData = false;

    private String can_question_reward = "0";
    /**
     * Copied from page_info by parseJsonData; both stay "0" until a page_info has been parsed.
     */
    private String is_show_topview = "0";

    private View id_topic_header_view_inc, id_topic_header_view_inc_1;
    private TalkListHeaderView02 TalkListHeaderView02;
    private TalkListHeaderView03 TalkListHeaderView03;
    private SharedPreferences sp;
    /**
     * Type chosen through onSelectReward, sent as the type parameter outside reward mode; it is
     * empty by default, and setCurrentType then leaves it out of the cache key.
     */
    private String requestCurrentType = "";
    /**
     * Request in flight; cancleHttp stops it before a new one starts and when the activity is
     * destroyed.
     */
    private HttpGetFromServer fromServer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Panda_DATA preferences hold the login fields that getData and attentionChannel send.
        sp = getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_talk);
        // initView must come first: it assigns mLRecyclerView and the button views that
        // initListView and registerListener attach listeners to, and its resetView hides
        // everything until data arrives.
        initView();
        initListView();
        // Intent data has to be read before setCurrentSaveDBTAG and any request, because the cache
        // key and the pageid/type parameters depend on pageIdStr, pageId and showMyReward.
        getIntentData();
        new RewardUtil().requestHttp(context, null, pageIdStr, "htpd", null);
        setMoreMenuVisible();
        // Registered before any data arrives so the onEventMainThread methods receive list
        // updates; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        registerListener();
        setCurrentSaveDBTAG();
        initViewDataOperation(currentSaveDBTAG);
        L.d(TAG, "--->>>onCreate");
    }

    /**
     * Hides the more menu in reward mode and shows it otherwise, replacing the INVISIBLE state set
     * in initView(View).
     */
    private void setMoreMenuVisible() {
        if (showMyReward) {
            moreMenu.setVisibility(View.GONE);
        } else {
            moreMenu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reward mode keeps its own cache entry: pageIdStr "8" gives "TalkActivity_8_103" in reward
     * mode and "TalkActivity_8" otherwise.
     */
    private void setCurrentSaveDBTAG() {
        if (showMyReward) {
            currentSaveDBTAG = CLASS_NAME + "_" + pageIdStr + "_103";
        } else {
            currentSaveDBTAG = CLASS_NAME + "_" + pageIdStr;
        }
    }

    /**
     * Cache comes before the network call because getCacheData sets isHaveData through
     * firstRefreshOperation, and getNewData passes that flag on to decide how a failure is shown.
     */
    private void initViewDataOperation(String currentSaveDBTAG) {
        //获取缓存数据
        getCacheData(currentSaveDBTAG);
        //获取网络数据
        getNewData();
    }

    /**
     * A missing bundle leaves title, pageIdStr and showMyReward unset and pageId at 1; an empty
     * pageId string also keeps pageId at 1.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            pageIdStr = bundle.getString("pageId");
            if (pageIdStr != null && pageIdStr.length() > 0) {
                pageId = Integer.parseInt(pageIdStr);
            }
            showMyReward = bundle.getBoolean("IS_SHOW_MY_REWARD_KEY", false);
            L.i(TAG, "--->>>showMyReward:" + showMyReward + ",pageIdStr:" + pageIdStr + ",title:" + title);
        }
    }

    /**
     * With a cached string it parses it into the shared fields and runs firstRefreshOperation,
     * which sets isHaveData and posts REFRESH or NO_DATE; with no cache it shows the loading
     * animation until the network answers.
     */
    private void getCacheData(String currentSaveDBTAG) {
        this.currentSaveDBTAG = currentSaveDBTAG;
        jsonStr = DBHelperMethod.queryNews(currentSaveDBTAG);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                jsonString = new JSONObject(jsonStr);
                parseJsonData(jsonString);
                firstRefreshOperation();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            startAnimation();
        }
    }

    /**
     * Copies each known key of a list response into fields, rebuilds the header and title from
     * page_info, converts emoji in every item and moves the load-more cursor. Keys that are absent
     * or null keep the field's previous value. Returns the raw data array string, or null when
     * data is absent.
     */
    private String parseJsonData(JSONObject jsonObject) throws JSONException {
        String data = null;
        if (!jsonObject.isNull("more")) {
            String moreType = jsonObject.getString("more");
            if (!TextUtils.isEmpty(moreType)) {
                // more stays 0 when the server says there are no further pages; onLoadMore then
                // stops paging.
                more = Integer.parseInt(moreType);
            }
        }

        if (!jsonObject.isNull("yypdid")) {
            yypdid = jsonObject.getString("yypdid");
        }

        if (!jsonObject.isNull("channelid")) {
            channelid = jsonObject.getString("channelid");
        }

        if (!jsonObject.isNull("sfgz")) {
            sfgz = jsonObject.getString("sfgz");
        }
        if (!jsonObject.isNull("tag_type")) {
            tag_type = jsonObject.getString("tag_type");
        }
        if (!jsonObject.isNull("yypd_title")) {
            yypd_title = jsonObject.getString("yypd_title");
        }

        if (!jsonObject.isNull("page_info")) {
            String pageInfoStr = jsonObject.getString("page_info");
            // page_info is parsed with fastjson into PageInfo; its flags drive the header choice
            // here and the bottom buttons in showList.
            pageinfo = JSON.parseObject(pageInfoStr, PageInfo.class);
            can_question_reward = pageinfo.getCan_question_reward();
            is_show_topview = pageinfo.getIs_show_topview();
            setTopHeaderView();
        }

        setActivityTitle();

        if (!jsonObject.isNull("data")) {
            data = jsonObject.getString("data");
            // lists is replaced only when data is present; otherwise the previous list stays and
            // getMinId reads it again.
            lists = (ArrayList<TalkInfo>) JSON.parseArray(data, TalkInfo.class);
            parseFace(context, lists);
        }
        getMinId(lists);
        return data;
    }

    /**
     * Stores styled text for each item's content and title built by FaceConversionUtil with mode
     * "2"; empty strings are skipped. The try wraps the whole loop, so an exception stops
     * processing of the remaining items and is only printed.
     */
    public static void parseFace(Context context, ArrayList<TalkInfo> lists) {
        try {
            L.i("", "--->>>parseFace");
            if (lists != null && lists.size() > 0) {
                for (TalkInfo mTopicInfo : lists) {
                    String content = mTopicInfo.getContent();
                    if (!TextUtils.isEmpty(content)) {
                        mTopicInfo.setContentSpannableString(FaceConversionUtil.getInstace().getExpressionString(context, content, "2"));
                    }

                    String title = mTopicInfo.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        mTopicInfo.setTitleSpannableStringBuilder(FaceConversionUtil.getInstace().getExpressionString(context, title, "2"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * is_show_topview "2" builds TalkListHeaderView03 and shows the second include, "1" builds
     * TalkListHeaderView02 and shows the first, and any other value hides both. This activity is
     * passed as the TalkListHeaderPensentor, whose onSelectReward it implements.
     */
    private void setTopHeaderView() {
        L.i(TAG, "--->>>is_show_topview:" + is_show_topview);
        if (is_show_topview.equals("2")) {
            TalkListHeaderView03 = new TalkListHeaderView03(this, this, showMyReward);
            id_topic_header_view_inc_1.setVisibility(View.VISIBLE);
        } else if (is_show_topview.equals("1")) {
            TalkListHeaderView02 = new TalkListHeaderView02(this, this, showMyReward);
            id_topic_header_view_inc.setVisibility(View.VISIBLE);
        } else {
            id_topic_header_view_inc.setVisibility(View.GONE);
            id_topic_header_view_inc_1.setVisibility(View.GONE);
        }
    }

    //设置标题
    private void setActivityTitle() {
        // Once a response is parsed, the page_info title replaces the title from the intent.
        title = pageinfo.getTitle();
        setTitle(title);
    }

    /**
     * A "send_type_success" string event reloads like a pull-refresh (type 0, no cursor) so the
     * list shows the newest posts; other strings are ignored.
     */
    public void onEventMainThread(String event) {
        if (event.equals("send_type_success")) {
            isStick = true;
            getData(pageId, -1, 0, false);
        }
    }


    /**
     * Linear search of the adapter rows by page_widgetid; returns the first matching index, or -1
     * when no row matches.
     */
    private int getNotifyItemPositionById(TalkInfo talkInfo) {
        for (int i = 0; i < mAdapter.list.size(); i++) {
            if (mAdapter.list.get(i).getPage_widgetid().equals(talkInfo.getPage_widgetid())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * TalkItemUtils.info holds the changed item; its matching row is replaced in place and the
     * list redrawn. Nothing happens before the adapter exists or when no row matches.
     */
    public void onEventMainThread(NotifyPreviousPageEvent event) {
        L.i(TAG, "--->>>onEventMainThread NotifyPreviousPageEvent");
        TalkInfo info = TalkItemUtils.info;
        if (mLRecyclerViewAdapter != null && info != null) {
            int position = getNotifyItemPositionById(info);
            L.i(TAG, "--->>>position:" + position);
            if (position >= 0) {
                mAdapter.list.set(position, info);
                mLRecyclerViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes the row whose page_widgetid matches the deleted topic; the adapter is redrawn even
     * when no row matched.
     */
    public void onEventMainThread(DeleteTopic deleteTopic) {
        if (mAdapter == null) {
            return;
        }
        int position = getNotifyItemPositionById(deleteTopic.getTopic()); // the thread's copy of the row
        if (position >= 0) {
            mAdapter.list.remove(position);
        }
        mAdapter.notifyDataSetChanged();
    }

    private BottomView bv;
    private BVAdapter bvAdapter;

    /**
     * Builds the two-entry publish menu once and keeps it in bv; later calls only show it again,
     * so the entries and their handlers are fixed at the first call.
     */
    public void showBottomView() {
        if (bv != null) {
            bv.show(true);
            return;
        }

        final ArrayList<DialogEntity> menus = new ArrayList<>();
        menus.add(new DialogEntity(getResources().getString(R.string.publish_question), false));
        menus.add(new DialogEntity(getResources().getString(R.string.publish_talk), false));
        bv = new BottomView(TalkActivity.this, R.style.BottomViewTheme_Defalut, R.layout.bottom_view_channel_new);
        bv.setAnimation(R.style.BottomToTopAnim);
        bv.showBottomView(true);
        ListView list = (ListView) bv.getView().findViewById(R.id.lv_list);
        list.setSelector(android.R.color.transparent);
        bvAdapter = new BVAdapter(this, menus);
        list.setAdapter(bvAdapter);

        bv.getView().findViewById(R.id.iv_bottom_view_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bv.dismissBottomView();
            }
        });
        bvAdapter.setCallItemClickListener(new BVAdapter.CallItemClickListener() {
            @Override
            public void onCallItemClick(int position) {
                bv.dismissBottomView();
                String content = menus.get(position).getContent();
                // Entries are matched by their displayed string resources: the question entry
                // opens the question publisher with "1", the talk entry the common publisher with
                // "0".
                if (content.equals(getResources().getString(R.string.publish_question))) {
                    //提问
                    jumpPublishTalkActivity("1");
                } else if (content.equals(getResources().getString(R.string.publish_talk))) {
                    //吐槽
                    pulishTopick();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling here stops events and the list request from reaching the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        cancleHttp();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 获取最新数据
     */
    private void getNewData() {
        // Uses the intent title until a response replaces it; type 2 marks a first load, and
        // isHaveData decides whether a failure shows the full failure screen.
        setTitle(title);
        getData(pageId, -1, 2, isHaveData);
    }

    private void registerListener() {
        // Routing order matters: move-car pages first, then reward mode, then the question/talk
        // menu when can_question_reward is "1" and a yypdid is known, a direct question for "2",
        // and the common publisher otherwise.
        fabiaoLayOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageinfo != null && !TextUtils.isEmpty(pageinfo.getMove_car()) && pageinfo.getMove_car().equals("1")) {
                    //立即挪车
                    GGList info = new GGList();
                    info.setHt_type("103");
                    Utils.jumpActivity(context, userName, info);
                } else if (showMyReward) {
                    //赏金主题界面(赏金列表里面显示的发帖按钮)
                    JumpPublishTalkActivityUtil.jumpPublishRewardTalk(context, null, 3, "", null);
                } else if (!TextUtils.isEmpty(pageinfo.getCan_question_reward()) && pageinfo.getCan_question_reward().equals("1") && !TextUtils.isEmpty(yypdid)) {
                    showBottomView();
                } else if (!TextUtils.isEmpty(pageinfo.getCan_question_reward()) && pageinfo.getCan_question_reward().equals("2")) {
                    jumpPublishTalkActivity("1");
                } else {
                    pulishTopick();
                }

            }
        });
        wfbgLayOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports only when the user has a phone, head icon and username; otherwise
                // checkUserInfo has already opened login or a prompt.
                if (checkUserInfo()) {
                    TrafficIllegalReportUtils.report((Activity) context);
                }
            }
        });
    }

    /**
     * 提问到PublishTalkActivity，吐槽到PublishCommonTalkActivity
     */
    private void jumpPublishTalkActivity(String canQuestionReward) {
        // Any value except "0" opens PublishTalkActivity; the value is passed on as
        // can_question_reward together with pageid and must_position, and the outcome arrives in
        // onActivityResult.
        if (checkUserInfo()) {
            Intent talkIntent;
            if (canQuestionReward.equals("0")) {
                talkIntent = new Intent(this, PublishCommonTalkActivity.class);
            } else {
                talkIntent = new Intent(this, PublishTalkActivity.class);
            }
            talkIntent.putExtra("pageid", pageId + "");
            talkIntent.putExtra("must_position", pageinfo.getMust_position());
            talkIntent.putExtra("can_question_reward", canQuestionReward);
            startActivityForResult(talkIntent, INTENT_REFRESH_PUBLISH);

        }
    }

    private void pulishTopick() {
        jumpPublishTalkActivity("0");
    }

    /**
     * 检查是否绑定手机和完善个人资料
     */
    private boolean checkUserInfo() {
        // Returns true only when WEIBO_PHONE, WEIBO_HEADICON and WEIBO_USERNAME are all non-empty
        // in Panda_DATA. With no phone it opens the login activity by class name, carrying this
        // page's pageid and the publish target; if that class cannot be loaded the exception is
        // ignored and false is still returned.
        SharedPreferences spPreferences = getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
        if (TextUtils.isEmpty(spPreferences.getString("WEIBO_PHONE", ""))) {
            try {
                Class<?> name = Class.forName("com.dalvebex.panda.LoginPanDaAccountActivity");
                //进入登录界面
                Intent gotoLogin = new Intent(this, name);
                gotoLogin.putExtra("fromActivity", TalkActivity.class.getName());
                gotoLogin.putExtra("nextActivity", PublishTalkActivity.class.getName());
                gotoLogin.putExtra("pageid", pageId + "");
                gotoLogin.putExtra("must_position", pageinfo.getMust_position());
                startActivity(gotoLogin);
            } catch (Exception e) {

            }
            return false;
        } else {
            // Missing both head icon and username gives one combined prompt; a single missing
            // field gives its own message.
            if (TextUtils.isEmpty(spPreferences.getString("WEIBO_HEADICON", "")) && TextUtils.isEmpty(spPreferences.getString("WEIBO_USERNAME", ""))) {
                showNoHeadOrUserName("您尚未完善头像和昵称");
                return false;
            } else if (TextUtils.isEmpty(spPreferences.getString("WEIBO_HEADICON", ""))) {
                showNoHeadOrUserName("您尚未完善头像");
                return false;
            } else if (TextUtils.isEmpty(spPreferences.getString("WEIBO_USERNAME", ""))) {
                showNoHeadOrUserName("您尚未完善昵称");
                return false;
            }
        }
        return true;
    }

    /**
     * 显示没有头像和昵称的dialog
     */
    private void showNoHeadOrUserName(String text) {
        // Confirm opens the personal info page so the user can fill in the missing field; cancel
        // does nothing further.
        CommonDialogEntity entity = new CommonDialogEntity();
        entity.setTitleStr("提示");
        entity.setContext(this);
        entity.setContentStr(text);
        entity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

            @Override
            public void confirmClick() {
                Utils.startPersonInfoFragment(TalkActivity.this);
            }

            @Override
            public void cancelClick() {

            }
        });
        new CommonDialogFactory(entity).createDialog("取消", "设置").show();
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        moreMenu.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the guide images: "2" adds one leading image, "1" adds two, and the four publish
     * images always follow; for example "1" yields six images and "0" four.
     */
    private void setGuide() {
        ArrayList<Integer> list = new ArrayList<>();
        if (can_question_reward.equals("2")) {
            list.add(R.drawable.ic_ydy_talk_00);
        } else if (can_question_reward.equals("1")) {
            list.add(R.drawable.ic_ydy_talk_00);
            list.add(R.drawable.ic_ydy_talk);
        }
        list.add(R.drawable.ic_ydy_publish_01);
        list.add(R.drawable.ic_ydy_publish_02);
        list.add(R.drawable.ic_ydy_publish_03);
        list.add(R.drawable.ic_ydy_publish_04);
        setGuideResId(list);
    }

    /**
     * 获取话题列表数据
     *
     * @param pageId   当前联网成功之后的页面
     * @param minId    当前联网成功之后的页面中的最后一条数据id
     * @param type     类型 0:下拉刷新 1:上拉加载 2:首次加载
     * @param haveData false 没有数据，依然显示空白页面 true 有数据，提示信息
     */
    private void getData(int pageId, int minId, int type, boolean haveData) {
        String url = ZiGongConfig.BASEURL + "/api40/ht/get_topic_list.php";
        int versionCode = 0;

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();

        // Normal pages send pageid and the selected type; reward mode sends only type 103, so its
        // list does not depend on pageId.
        if (!showMyReward) {
            list.add(new BasicNameValuePair("pageid", "" + pageId));
            list.add(new BasicNameValuePair("type", requestCurrentType));
        } else {
            list.add(new BasicNameValuePair("type", "103"));
        }
        String phone = sp.getString("WEIBO_PHONE", "");
        String password = sp.getString("WEIBO_PASSWORD", "");
        list.add(new BasicNameValuePair("phone", phone));
        // The stored phone number is sent both as phone and as userid.
        list.add(new BasicNameValuePair("userid", phone));
        list.add(new BasicNameValuePair("device", "1"));
        Log.i(TAG, "pageid==" + pageId);

        // Only load-more passes a cursor; -1 requests the first page.
        if (minId != -1) {
            list.add(new BasicNameValuePair("minid", "" + minId));
        }
        Log.i(TAG, "minid==" + minId);
        // Only one list request runs at a time: a new refresh, load-more or reload cancels the
        // earlier one first.
        cancleHttp();
        fromServer = new HttpGetFromServer(this, url, list);
        fromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int step, String json) {
                try {
                    Log.i(TAG, "json==" + json);

                    // Step 0 only parses the body into jsonString; step 1 then reads that field,
                    // so both steps depend on the same shared object.
                    switch (step) {
                        case 0:// 数据获取成功
                            Log.i(TAG, "step==0");
                            try {
                                jsonString = new JSONObject(json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (com.alibaba.fastjson.JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 1:// 主线程中更新UI
                            Log.i(TAG, "step==1");

                            // No parsed body at all: the failure is reported with a generic
                            // message for this request type.
                            if (jsonString == null) {
                                doWhenGetDataError(type, "获取数据失败", haveData);
                                return;
                            }

                            try {
                                // Only a state equal to the string "false" counts as a server
                                // error, reported with its msg; any other value goes on as
                                // success.
                                if ("false".equals(jsonString.opt("state"))) {
                                    doWhenGetDataError(type, jsonString.get("msg").toString(), haveData);
                                    return;
                                } else {
                                    String data = parseJsonData(jsonString);
                                    Log.i(TAG, "data==" + data);

                                    Message msg;
                                    // Refresh (0) replaces the rows through REFRESH_DATA_FINISH
                                    // and rewrites the cache, load-more (1) appends through
                                    // LOAD_DATA_FINISH without caching, and first load (2) goes
                                    // through firstRefreshOperation, which caches and picks
                                    // REFRESH or NO_DATE. The cache is thus written only by
                                    // refresh and first-load responses.
                                    if (type == 0) {
                                        msg = mHandler.obtainMessage(REFRESH_DATA_FINISH, lists);
                                        mHandler.sendMessage(msg);
                                        DBHelperMethod.insertNews(currentSaveDBTAG, jsonString.toString());
                                    } else if (type == 1) {
                                        msg = mHandler.obtainMessage(LOAD_DATA_FINISH, lists);
                                        mHandler.sendMessage(msg);
                                    } else if (type == 2) {
                                        firstRefreshOperation();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 2:// 网络异常
                            Log.i(TAG, "step==2 type:" + type);
                            // Network failure: ends any refresh indicator with -1, then handles
                            // the failure according to the request type.
                            netWordError();
                            doWhenGetDataError(type, getResources().getString(R.string.app_network_error), haveData);
                            break;
                        default:
                            break;
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    doWhenGetDataError(type, getResources().getString(R.string.app_network_error), haveData);
                    netWordError();
                }
            }
        });
        fromServer.execute();
    }

    private void netWordError() {
        // refreshComplete(-1) ends the pull or load indicator for a failed request.
        mLRecyclerView.refreshComplete(-1);
    }

    //第一次刷新处理
    private void firstRefreshOperation() {
        // Sets isHaveData from the parsed rows and posts REFRESH for a non-empty page or NO_DATE
        // for an empty one; in both cases the current jsonString is written to the cache, so an
        // empty page is cached as well.
        if (lists != null && lists.size() > 0) {
            isHaveData = true;
            Message msg = new Message();
            msg.what = REFRESH;
            mHandler.sendMessage(msg);
            DBHelperMethod.insertNews(currentSaveDBTAG, jsonString.toString());
        } else {
            isHaveData = false;
            Message msg = new Message();
            msg.what = NO_DATE;
            mHandler.sendMessage(msg);
            DBHelperMethod.insertNews(currentSaveDBTAG, jsonString.toString());
        }
    }

    private void cancleHttp() {
        if (fromServer != null) {
            fromServer.cancleHttp();
        }
    }

    /**
     * 获取数据失败
     */
    private void doWhenGetDataError(int type, String msgText, boolean haveData) {
        // A refresh failure posts REFRESH_DATA_FINISH with no list, so the handler keeps the
        // current rows and only ends the indicator. A load-more failure also installs a retry that
        // repeats load-more from the current minId. A first-load failure shows the failure screen
        // only when there were no rows.
        if (type == 0) {
            Message msg = mHandler.obtainMessage(REFRESH_DATA_FINISH, null);
            mHandler.sendMessage(msg);
        } else if (type == 1) {
            Message msg = mHandler.obtainMessage(LOAD_DATA_FINISH, null);
            mHandler.sendMessage(msg);
            mLRecyclerView.refreshComplete(0);
            mLRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
                @Override
                public void reload() {
                    L.i(TAG, "--->>>reload minId:" + minId);
                    getData(pageId, minId, 1, isHaveData);
                }
            });
        } else if (type == 2) {
            LoadingDataFail(haveData);
        }
    }

    /**
     * Takes the last item's page_widgetid as the next cursor: a page ending with id "5021" sets
     * minId to 5021, and the next load-more sends minid=5021. A non-numeric id leaves minId
     * unchanged; an empty or null list returns -1 without touching the field.
     */
    private int getMinId(ArrayList<TalkInfo> lists) {
        if (lists != null && lists.size() > 0) {
            try {
                minId = Integer.parseInt(lists.get(lists.size() - 1).getPage_widgetid());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return minId;
        }
        return -1;
    }


    private void initListView() {
        // Pull-to-refresh always restarts from the first page without a cursor.
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(pageId, -1, 0, isHaveData);
            }
        });

        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                L.i(TAG, "--->>>onLoadMore more:" + more);
                if (more == 0) {///有的页面因为不需要做上拉加载更多
                    mLRecyclerView.setNoMore(true);
                } else {
                    // Otherwise fetches the next page from the cursor of the last parsed response.
                    getData(pageId, minId, 1, isHaveData);
                }
            }
        });
    }

    /**
     * Looks up all views, then resetView hides the list, empty view and button areas so nothing
     * shows until a cached or network response arrives.
     */
    private void initView() {
        mLRecyclerView = (LRecyclerView) findViewById(R.id.talk_xrefreshview_root);
        initRecyclerView();
        fabiaoLayOut = (RelativeLayout) findViewById(R.id.fabiaoLayOut);
        text_fabiao = (TextView) findViewById(R.id.text_fabiao);
        wfbgLayOut = (RelativeLayout) findViewById(R.id.wfbgLayOut);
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
        // Tapping the reload area runs this activity's onClick, which restarts the first load.
        reloadLayout.setOnClickListener(this);

        no_data_rl = (RelativeLayout) findViewById(R.id.no_data_rl);
        id_topic_header_view_inc = findViewById(R.id.id_topic_header_view_inc);
        id_topic_header_view_inc_1 = findViewById(R.id.id_topic_header_view_inc_1);

        image_start = (TextView) findViewById(R.id.image_start);
        image_question = (TextView) findViewById(R.id.image_question);
        image_common = (TextView) findViewById(R.id.image_common);

        sendLayOut = (RelativeLayout) findViewById(R.id.sendLayOut);
        resetView();

        setSendViewClick();


    }

    private void initRecyclerView() {
        mLRecyclerView.setHasFixedSize(true);

        //创建默认的线性LayoutManager
        mLRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        mLRecyclerView.setRefreshProgressStyle(25);
        mLRecyclerView.setLoadingMoreProgressStyle(25);

        mLRecyclerView.setHeaderViewColor(R.color.white, R.color.time_color, R.color.click_color);
        mLRecyclerView.setFooterViewColor(R.color.white, R.color.time_color, R.color.click_color);


    }

    private void setSendViewClick() {
        image_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提问
                jumpPublishTalkActivity("1");
                closeImageAnimation();
            }
        });

        image_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //吐槽
                pulishTopick();
                closeImageAnimation();
            }
        });

        // Same routing as the fabiao button with extra cases ahead of it: page id 16 jumps
        // straight to a type 105 screen, and wfbg "1" starts a report after the user check. When
        // both questions and talk are allowed, this button toggles the fanned-out question and
        // talk buttons instead of showing a menu.
        image_start.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (pageId == 16) {
                    GGList ggList = new GGList();
                    ggList.setHt_type("105");
                    Utils.jumpActivity(context, null, ggList);
                } else if (pageinfo != null && pageinfo.getWfbg() != null && pageinfo.getWfbg().equals("1")) {
                    if (checkUserInfo()) {
                        TrafficIllegalReportUtils.report((Activity) context);
                    }
                } else if (pageinfo != null && !TextUtils.isEmpty(pageinfo.getMove_car()) && pageinfo.getMove_car().equals("1")) {
                    // 立即挪车
                    GGList ggList = new GGList();
                    ggList.setHt_type("103");
                    Utils.jumpActivity(context, "", ggList);
                } else if (showMyReward) {
                    //赏金主题界面(赏金列表里面显示的发帖按钮)
                    JumpPublishTalkActivityUtil.jumpPublishRewardTalk(context, null, 3, "", null);
                } else if (!TextUtils.isEmpty(pageinfo.getCan_question_reward()) && pageinfo.getCan_question_reward().equals("1") && !TextUtils.isEmpty(yypdid)) {
                    // 可提问可吐槽
                    L.i(TAG, "--->>>jumpActivity 7 isRotation:" + isRotation);
                    // isRotation records whether the two buttons are fanned out, so repeated taps
                    // alternate between opening and closing.
                    if (!isRotation) {
                        startImageAnimation();
                    } else {
                        closeImageAnimation();
                    }
                } else if (!TextUtils.isEmpty(pageinfo.getCan_question_reward()) && pageinfo.getCan_question_reward().equals("2")) {
                    //直接提问
                    jumpPublishTalkActivity("1");
                } else {
                    pulishTopick();
                }
            }
        });
    }


    /**
     * Request code for the publish screens; onActivityResult compares this value against the
     * result code, not the request code.
     */
    public static final int INTENT_REFRESH_PUBLISH = 1003;
    private boolean isRotation = false;

    /**
     * Shows both buttons and slides them up from their resting place, the question button 140dp
     * and the talk button 70dp, with a bounce over 500 ms; the measured height is only logged.
     */
    private void startImageAnimation() {
        image_question.setVisibility(View.VISIBLE);
        image_common.setVisibility(View.VISIBLE);
        //测量高度
        image_question.measure(0, 0);
        int height = image_question.getMeasuredHeight();
        L.i(TAG, "---->> startImageAnimation  height = " + height);

        ObjectAnimator objectAnimator_question = ObjectAnimator.ofFloat(image_question, "translationY", 0, -AndroidUtil.dip2px(context, 140));
        ObjectAnimator objectAnimator_common = ObjectAnimator.ofFloat(image_common, "translationY", 0, -AndroidUtil.dip2px(context, 70));
        AnimatorSet setTran = new AnimatorSet();
        setTran.playTogether(objectAnimator_question, objectAnimator_common);
        setTran.setInterpolator(new BounceInterpolator());
        setTran.setDuration(500);
        setTran.start();
        // Set as soon as the animation starts, not when it ends.
        isRotation = true;
    }

    /**
     * Plays the opening slide in reverse and hides both buttons when it ends; isRotation is
     * cleared at once, so a tap during the 500 ms already counts as closed.
     */
    private void closeImageAnimation() {

        ObjectAnimator objectAnimator_question = ObjectAnimator.ofFloat(image_question, "translationY", -AndroidUtil.dip2px(context, 140), 0);
        ObjectAnimator objectAnimator_common = ObjectAnimator.ofFloat(image_common, "translationY", -AndroidUtil.dip2px(context, 70), 0);
        AnimatorSet setTran = new AnimatorSet();
        setTran.playTogether(objectAnimator_question, objectAnimator_common);
        setTran.setInterpolator(new BounceInterpolator());
        setTran.setDuration(500);
        setTran.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                image_question.setVisibility(View.GONE);
                image_common.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        setTran.start();
        isRotation = false;
    }


    /**
     * Returns the page to its empty start state: clears isHaveData, hides every content area and
     * drops pageinfo and lists, so button routing waits for the next parse.
     */
    private void resetView() {
        isHaveData = false;
        fabiaoLayOut.setVisibility(View.GONE);
        sendLayOut.setVisibility(View.GONE);
        wfbgLayOut.setVisibility(View.GONE);
        mLRecyclerView.setVisibility(View.GONE);
        no_data_rl.setVisibility(View.GONE);
        pageinfo = null;
        lists = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        /** 退出关闭 **/
        if (image_question.getVisibility() == View.VISIBLE && image_common.getVisibility() == View.VISIBLE) {
            closeImageAnimation();
        }
    }

    /**
     * Shows the loading overlay with its frame animation; start is posted to the image view's
     * queue so it runs after the current setup, and setOneShot(false) makes the frames loop.
     */
    private void startAnimation() {
        trafficmeasures_view.setVisibility(View.VISIBLE);
        reloadLayout.setVisibility(View.GONE);
        dl_loading_tv.setVisibility(View.VISIBLE);
        dl_loading_iv.setImageResource(R.drawable.trafficmeasures_loading);
        animationDrawable = (AnimationDrawable) dl_loading_iv.getDrawable();
        dl_loading_iv.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
        animationDrawable.setOneShot(false);
    }

    private void LoadingDataFail(boolean haveData) {
        // With no rows on screen, showList first sets up the buttons and list, then the overlay is
        // shown again with the reload area and failure image, since showList hides the overlay.
        // With rows, nothing changes.
        if (!haveData) {
            showList();
            trafficmeasures_view.setVisibility(View.VISIBLE);
            reloadLayout.setVisibility(View.VISIBLE);
            dl_loading_iv.setImageResource(R.drawable.trafficmeasures_loading_fail);
            dl_loading_tv.setVisibility(View.GONE);
            stopAnimator();
        }
    }

    private void stopAnimator() {
        if (null != animationDrawable && animationDrawable.isRunning()) {
            animationDrawable.stop();

        }
    }

    /**完成刷新**/
    private void refreshComplete(Message msg) {
        // Tells LRecyclerView how many items the request delivered; a null list or a failed cast
        // reports 0.
        try {
            if (msg.obj != null) {
                ArrayList<TalkInfo> list = (ArrayList<TalkInfo>) msg.obj;
                mLRecyclerView.refreshComplete(list.size());
            } else {
                mLRecyclerView.refreshComplete(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mLRecyclerView.refreshComplete(0);
        }
    }

    private void setGuideOperation() {
        // Shows the guide only outside reward mode and only when can_question_reward is "1" or
        // "2".
        if (!showMyReward && (can_question_reward.equals("1") || can_question_reward.equals("2"))) {
            setGuide();
            onGuideLayout();
        }
    }

    private void whenClickMoreButton() {
        moreMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yetClickMore();
            }
        });
    }

    private void yetClickMore() {
        // Chooses the bottom menu from two facts: whether a yypdid exists and whether sfgz is "1".
        // With a yypdid the menu gets a second entry that opens chat; index 0 follows or unfollows
        // depending on sfgz.
        if (!TextUtils.isEmpty(yypdid)) {
            if (!TextUtils.isEmpty(sfgz) && sfgz.equals("1")) //1为已关注
            {
                TalkShowBottomPopUtil.showBottomPop(4, context, new OnBottomPopClickListener() {

                    @Override
                    public void onClick(String str, int index) {
                        switch (index) {
                            case 0:
                                attentionChannel(false);
                                break;
                            case 1:
                                enterToChat();
                                break;
                        }
                    }
                });

            } else {
                TalkShowBottomPopUtil.showBottomPop(7, context, new OnBottomPopClickListener() {

                    @Override
                    public void onClick(String str, int index) {
                        switch (index) {
                            case 0:
                                attentionChannel(true);
                                break;
                            case 1:
                                enterToChat();
                                break;
                        }
                    }
                });
            }
        } else {
            if (!TextUtils.isEmpty(sfgz) && sfgz.equals("1")) //1为已关注
            {
                TalkShowBottomPopUtil.showBottomPop(6, context, new OnBottomPopClickListener() {

                    @Override
                    public void onClick(String str, int index) {
                        switch (index) {
                            case 0:
                                attentionChannel(false);
                                break;
                        }
                    }
                });
            } else {
                TalkShowBottomPopUtil.showBottomPop(5, context, new OnBottomPopClickListener() {

                    @Override
                    public void onClick(String str, int index) {
                        switch (index) {
                            case 0:
                                attentionChannel(true);
                                break;
                        }
                    }
                });
            }
        }
    }

    private void enterToChat() {
        enterToChat(false);
    }

    private void enterToChat(boolean showRewardLayout) {
        // Opens type "2" content for yypdid, passing the reward layout flag.
        GGList ggList = new GGList();
        ggList.setHt_type("2");
        ggList.setHt_id(yypdid);
        ggList.setShowRewardLayout(showRewardLayout);
        Utils.jumpActivity(context, userName, ggList);
    }

    /**
     * 发布关注和取消关注通知
     */
    private void sendEventBus(ChannelInfo info) {
        // Lets other EventBus subscribers update their follow state.
        EventBus.getDefault().post(info);
    }

    protected void attentionChannel(boolean isAttention) {
        // Stores the chosen endpoint in the url field, which the handler later compares to tell a
        // follow from an unfollow. Sends channelid and the phone as userid; a "true" state posts
        // GZ_AND_QXGZ_SUCCESS, and the server msg is shown either way.
        String phone = sp.getString("WEIBO_PHONE", "");
        if (isAttention) {
            url = ZiGongConfig.BASEURL + Config.gz_url;
        } else {
            url = Config.qxgz_url;
        }
        final List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("channelid", channelid));
        list.add(new BasicNameValuePair("userid", phone));
        HttpPostFromServer httpPostFromServer = new HttpPostFromServer(context, url, true, list);
        httpPostFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

            @Override
            public void state(int step, String json) {
                switch (step) {
                    case 0:
                        break;
                    case 1:
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String state = "";
                            if (!jsonObject.isNull("state")) {
                                state = jsonObject.getString("state");
                            }
                            String msg = "";
                            if (!jsonObject.isNull("msg")) {
                                msg = jsonObject.getString("msg");
                            }
                            if (state.equals("true")) {
                                Message message = Message.obtain();
                                message.what = GZ_AND_QXGZ_SUCCESS;
                                mHandler.sendMessage(message);
                                ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                        } catch (com.alibaba.fastjson.JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(httpPostFromServer);
    }


    private void showList() {
        // Makes the list visible, hides the empty and loading views and picks the bottom area:
        // sendLayOut shows for wfbg "1", move-car pages (labelled TEXT_FABIAO_MOVE_CAR), can_send
        // "1" or can_question_reward "2", and is hidden otherwise; every branch that touches
        // fabiaoLayOut hides it. Page id 16 always shows sendLayOut with its own button label.
        if (pageinfo != null && pageinfo.getWfbg() != null && pageinfo.getWfbg().equals("1")) {
            wfbgLayOut.setVisibility(View.GONE);
            sendLayOut.setVisibility(View.VISIBLE);
        } else {
            wfbgLayOut.setVisibility(View.GONE);
            sendLayOut.setVisibility(View.GONE);

            if (pageinfo != null && !TextUtils.isEmpty(pageinfo.getMove_car()) && pageinfo.getMove_car().equals("1")) {
                fabiaoLayOut.setVisibility(View.GONE);
                sendLayOut.setVisibility(View.VISIBLE);
                text_fabiao.setText(TEXT_FABIAO_MOVE_CAR);
            } else {
                //悬赏问答show发布按钮
                if (pageinfo != null && pageinfo.getCan_send() != null && !pageinfo.getCan_send().equals("") && pageinfo.getCan_send().equals("1")) {
                    fabiaoLayOut.setVisibility(View.GONE);
                    sendLayOut.setVisibility(View.VISIBLE);
                    judgeOnlySubmitRewardTalk();
                } else if (pageinfo != null && !TextUtils.isEmpty(pageinfo.getCan_question_reward()) && pageinfo.getCan_question_reward().equals("2")) {
                    fabiaoLayOut.setVisibility(View.GONE);
                    sendLayOut.setVisibility(View.VISIBLE);
                    text_fabiao.setText(TEXT_FABIAO_CONTENT);

                } else {
                    fabiaoLayOut.setVisibility(View.GONE);
                    sendLayOut.setVisibility(View.GONE);
                }

            }
        }
        no_data_rl.setVisibility(View.GONE);
        mLRecyclerView.setVisibility(View.VISIBLE);
        trafficmeasures_view.setVisibility(View.GONE);
        stopAnimator();

        if (pageId == 16) {
            sendLayOut.setVisibility(View.VISIBLE);
            image_start.setText("上报");
        } else {
            image_start.setText("发布");
        }

    }

    private void judgeOnlySubmitRewardTalk() {
        // Both branches set TEXT_FABIAO_CONTENT, so the label is the same whatever
        // can_question_reward holds.
        if (!TextUtils.isEmpty(pageinfo.getCan_question_reward()) && pageinfo.getCan_question_reward().equals("2")) {
            text_fabiao.setText(TEXT_FABIAO_CONTENT);
        } else {
            text_fabiao.setText(TEXT_FABIAO_CONTENT);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shows a toast with the tapped position.
        ToastUtil.makeText(context, "Hello!" + position, Toast.LENGTH_SHORT).show();
        Log.d(TAG, "onItemClick");
    }

    @Override
    public void onClick(View v) {
        // Handles the reload area: restarts the loading animation and repeats the first load
        // without a cursor.
        startAnimation();
        Log.i("============", "=======onClick=======1");
        getData(pageId, -1, 2, isHaveData);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts on the result code: RESULT_PUBLISHED with a non-empty new_talk list forwards the
        // data, using the yypdid variant when the first entry is "1"; a result code equal to
        // INTENT_REFRESH_PUBLISH takes no action.
        super.onActivityResult(requestCode, resultCode, data);
        L.i(TAG, "--->>>resultCode:" + resultCode + "," + "requestCode：" + requestCode);
        if (resultCode == INTENT_REFRESH_PUBLISH) {
        } else if (resultCode == PublishTalkActivity.RESULT_PUBLISHED) {
            if (data != null) {
                Log.i(TAG, "TALKPANDA_TALK_REQUEST_CODE  >>>  RESULT_NUMBER data --->  " + data.getStringArrayListExtra("new_talk").size());
                ArrayList<String> list = data.getStringArrayListExtra("new_talk");
                if (list != null && list.size() > 0) {
                    String tag_type = list.get(0);
                    if (!TextUtils.isEmpty(tag_type) && tag_type.equals("1")) {
                        JumpPublishTalkActivityUtil.jumpPublishTalkActivityFromResultToTalkActivity(data, context, yypdid, yypd_title);
                    } else {
                        JumpPublishTalkActivityUtil.jumpPublishTalkActivityFromResult(data, context);
                    }
                }
            }
        }
    }

    @Override
    public void onSelectReward(String type) {
        // Called through TalkListHeaderPensentor when a type is chosen: clears the page, switches
        // the request type and cache key, then loads that type's cache and a fresh first page.
        resetView();
        setCurrentType(type);
        initViewDataOperation(currentSaveDBTAG);
    }

    private void setCurrentType(String type) {
        // Each type has its own cache entry: pageIdStr "8" with type "3" gives "TalkActivity_8_3",
        // and an empty type falls back to "TalkActivity_8".
        requestCurrentType = type;
        if (!TextUtils.isEmpty(type)) {
            currentSaveDBTAG = CLASS_NAME + "_" + pageIdStr + "_" + type;
        } else {
            currentSaveDBTAG = CLASS_NAME + "_" + pageIdStr;
        }
    }

    /**
     * Message codes for mHandler; request callbacks and firstRefreshOperation post them so view
     * changes run on the main thread that created the handler.
     */
    private static final int LOAD_DATA_FINISH = 10;// 加载数据结束
    private static final int REFRESH_DATA_FINISH = 11;// 刷新数据结束
    private static final int REFRESH = 12;// 刷新数据
    protected static final int NO_DATE = 13;// 没有数据
    private static final int GZ_AND_QXGZ_SUCCESS = 14;// 关注和取消关注成功
    private static final int TALK_YET_ATTENTION_HAVE_VOICE_CHANNA = 4;// 已关注有语音频道
    private static final int TALK_NO_ATTENTION_HAVA_VOICE_CHANNAL = 5;// 未关注有语音频道
    private static final int TALK_NO_ATTENTION_NO_VOICE_CHANNAL = 6;// 未关注没有语音频道
    private static final int TALK_DIS_ATTENTION_NO_VOICE_CHANNAL = 7;// 取消关注没有语音频道

    /**
     * 吐槽和子问题跳转Requestcode值
     **/
    public static final int INTENT_REFRESH_TALK_CONTENT_REQUEST_CODE = 1002;
    /**
     * 吐槽和子问题跳转resulecode值
     **/
    public static final int INTENT_REFRESH_TALK_CONTENT_RESURT_CODE = 1001;
    /**
     * Endpoint of the last follow or unfollow request, shared with the handler.
     */
    String url = "";
    /**
     * Id read from the yypdid key; empty means none, which removes the chat entry and the
     * question/talk menu.
     */
    private String yypdid = "";

    /**
     * sfgz "1" marks the channel as followed and selects the unfollow menu.
     */
    private String sfgz;
    private String tag_type;
    /**
     * Applies data to the views on the main thread. After its case, each message recolours the
     * title bar from pageinfo and installs the more-menu listener again.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GZ_AND_QXGZ_SUCCESS:
                    // Reloads the first page so sfgz and the menu reflect the new follow state,
                    // then posts a ChannelInfo with type 1 for follow or 2 for unfollow, told
                    // apart by comparing url.
                    TalkActivity.this.getNewData();
                    ChannelInfo info = new ChannelInfo();
                    //1为关注，2为取消
                    if (url != null && url.equals(ZiGongConfig.BASEURL + Config.gz_url)) {
                        info.setIsGz_type(1);
                        info.setTitle(title);
                    } else {
                        info.setIsGz_type(2);
                        info.setTitle(title);
                    }
                    TalkActivity.this.sendEventBus(info);
                    break;
                case REFRESH_DATA_FINISH:
                    mLRecyclerView.setVisibility(View.VISIBLE);
                    // With an adapter and a list, the rows are replaced; a null list from a failed
                    // refresh keeps them. Without an adapter one is created from the lists field
                    // and wrapped in an LRecyclerViewAdapter.
                    if (mAdapter != null && msg.obj != null) {
                        ArrayList<TalkInfo> lists = (ArrayList<TalkInfo>) msg.obj;
                        if (mAdapter.list != null && mAdapter.list.size() > 0) {
                            mAdapter.list.clear();
                        }
                        mAdapter.list.addAll(lists);
                        mAdapter.setPageinfo(pageinfo);
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                    } else if (mAdapter == null) {
                        mAdapter = new TalkRecyclerViewAdapter(lists, context, title);

                        mAdapter.setPageinfo(pageinfo);
                        mAdapter.setActivity((Activity) context);
                        mAdapter.setPageId(pageId);

                        if (mLRecyclerViewAdapter == null) {
                            mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
                            mLRecyclerView.setAdapter(mLRecyclerViewAdapter);
                        }
                    }

                    refreshComplete(msg);
                    showList();
                    break;
                case LOAD_DATA_FINISH:
                    // Appends the new page to the existing rows; a null list from a failed load
                    // changes nothing.
                    if (mAdapter != null && msg.obj != null) {
                        ArrayList<TalkInfo> list = (ArrayList<TalkInfo>) msg.obj;
                        mAdapter.list.addAll(list);
                        mAdapter.setPageinfo(pageinfo);
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                    }

                    refreshComplete(msg);
                    showList();
                    break;
                case REFRESH:
                    // First-load result: creates the adapter on the first call, otherwise scrolls
                    // to the top and replaces all rows; refreshComplete receives the item count.
                    if (lists != null && lists.size() > 0) {
                        ///完成刷新
                        mLRecyclerView.refreshComplete(lists.size());
                        if (mAdapter == null) {
                            mAdapter = new TalkRecyclerViewAdapter(lists, context, title);

                            mAdapter.setPageinfo(pageinfo);
                            mAdapter.setActivity((Activity) context);
                            mAdapter.setPageId(pageId);
                            if (mLRecyclerViewAdapter == null) {
                                mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
                                mLRecyclerView.setAdapter(mLRecyclerViewAdapter);
                            }

                        } else {
                            mLRecyclerView.scrollToPosition(0);
                            L.d(TAG, "---->handleMessage00    msg.what mAdapter  !!!= null");
                            mAdapter.list.clear();
                            mAdapter.list.addAll(lists);
                            L.d(TAG, "---->handleMessage00    msg.what mAdapter  !!!= null list .size = " + mAdapter.list.size());
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                        }
                    }
                    showList();
                    Log.i(TAG, "go==REFRESH");
                    break;
                case NO_DATE:
                    // Empty page: shows the empty view instead of the list and sets up the bottom
                    // buttons with the same rules as showList.
                    no_data_rl.setVisibility(View.VISIBLE);
                    mLRecyclerView.setVisibility(View.GONE);
                    trafficmeasures_view.setVisibility(View.GONE);
                    stopAnimator();
                    if (pageinfo != null && pageinfo.getWfbg() != null && pageinfo.getWfbg().equals("1")) {
                        wfbgLayOut.setVisibility(View.GONE);
                        sendLayOut.setVisibility(View.VISIBLE);
                    } else {
                        wfbgLayOut.setVisibility(View.GONE);
                        sendLayOut.setVisibility(View.GONE);
                        if (pageinfo != null && pageinfo.getCan_send() != null && !pageinfo.getCan_send().equals("") && pageinfo.getCan_send().equals("1")) {
                            fabiaoLayOut.setVisibility(View.GONE);
                            sendLayOut.setVisibility(View.VISIBLE);
                            L.d(TAG, "--->>>show1");
                        } else {
                            L.d(TAG, "--->>>show2");
                            if (!TextUtils.isEmpty(pageinfo.getCan_question_reward()) && pageinfo.getCan_question_reward().equals("2")) {
                                fabiaoLayOut.setVisibility(View.GONE);
                                sendLayOut.setVisibility(View.VISIBLE);
                                text_fabiao.setText(TalkActivity.TEXT_FABIAO_CONTENT);
                            } else {
                                fabiaoLayOut.setVisibility(View.GONE);
                                sendLayOut.setVisibility(View.GONE);
                            }
                        }
                    }

                    if (pageId == 16) {
                        sendLayOut.setVisibility(View.VISIBLE);
                        image_start.setText("上报");
                    } else {
                        image_start.setText("发布");
                    }
                    mLRecyclerView.refreshComplete(0);
                    break;

                default:
                    break;
            }
            // 标题栏颜色
            try {
                // Exceptions from the colouring, including those from a null pageinfo, are
                // ignored.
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

            // The listener is set again on every message; it reads yypdid and sfgz at tap time.
            whenClickMoreButton();
        }
    };
}
