/*
 * Shows one topic's detail screen: an AMap map with a marker for a traffic-violation hotspot, a
 * header with its address, count and photos, a paged list of replies, and a bottom input for text
 * or voice replies. onCreate reads the intent extras and saved image settings, builds the views
 * and map, then loads cached JSON before requesting the server. The base class delivers each
 * response to onResultData, and mHandler either replaces or appends to the reply list depending on
 * mType. A correction mode swaps the reply panel for a map-centre picker that reverse-geocodes
 * each camera stop and submits the new position through spitslotHandlerHelper. Replies and reports
 * go through the same helper, and its success callbacks update the list, the counts and the local
 * cache.
 */
package com.dj.zigonglanternfestival;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dj.zigonglanternfestival.adapter.TalkContentRecyclerViewAdapter;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.fragment.EditSendMsgFragment;
import com.dj.zigonglanternfestival.helper.IllegalHotGetMarkerHelper;
import com.dj.zigonglanternfestival.helper.ScreenShotShareHelper;
import com.dj.zigonglanternfestival.helper.SpitslotHandlerHelper;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.HighTrafficImagesEntity;
import com.dj.zigonglanternfestival.info.IllegalHotListEntity;
import com.dj.zigonglanternfestival.info.IllegalHotTypesEntity;
import com.dj.zigonglanternfestival.info.ShareContentEntity;
import com.dj.zigonglanternfestival.info.TalkContentSpitslotEntity;
import com.dj.zigonglanternfestival.info.TalkReply;
import com.dj.zigonglanternfestival.utils.AllShareContentUtils;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.BaiduMapUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.ImageViewPriviewUtils;
import com.dj.zigonglanternfestival.utils.KeyBoardUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import android.widget.Toast;

public class TalkContentSpitslotActivity extends BaseCacheDataCommonActivity implements GeocodeSearch.OnGeocodeSearchListener,
        AMap.OnMapTouchListener,
        AMap.OnMapClickListener,
        AMap.OnCameraChangeListener,
        AMap.OnMarkerClickListener, SpitslotHandlerHelper.OnSpitslotPublishReplySuccessListener, AdapterView.OnItemClickListener, OnOperationEventListener, TalkContentRecyclerViewAdapter.OnClickReplyContentListener {

    /**
     * Log tag used by every L.i call in this class.
     */
    private final String TAG = this.getClass().getName();

    public static final String ILLEGAL_HOT_LIST_ENTITY = "";
    private LRecyclerView mListView;
    private LRecyclerViewAdapter LRecyclerViewAdapter;
    private View emptyView;
    /**
     * Topic id sent as "topicid" and appended to dbtag. It is overwritten in getIntenteData from
     * the "page_widgetid" extra, which falls back to its own default.
     */
    private int page_widgetid = 1;
    private String image_url;
    private String image_content;
    private View id_layout_hot_reply_list_icl;//回复列表包含头部的图层
    private View id_layout_illegal_hot_marker_window;//地图marker点的描述信息layout
    private TextView id_error_location_tv;//顶部位置信息
    private ImageView image_illegal_pic;//头部展示图片
    private TextView text_content_type;//头部展示内容(后期获取list的pic_content)
    private TextView id_error_illegal_tv;//头部展示的文字内容
    private TextView id_replys_tv;//回复多少条数据
    private TextView text_hint;//提示信息模块
    private TextView id_data_error_location_left_bg_tv;//地图左侧布局
    private TextView id_data_error_location_tv;//中间位置纠错按钮显示
    private View id_data_error_location_ll;//中间位置纠错按钮显示
    private ImageView id_location_bg;//显示地图位置图片
    private TextView id_location_content_edit_et;//纠错位置显示地址
    private TextView id_location_content_ok_btn;//提交纠错位置按钮
    private LinearLayout id_reality_images_father_ll;//如图动态显示父ll
    private MapView mMapView;//地图view

    /**
     * 整个表现ICL
     */
    private View id_layout_hot_reply_list_father_icl;
    /**
     * 底部的回复内容和语音layout
     */
    private View id_layout_hot_reply_and_voice_view_inc;

    private AMap mAMap;
    private UiSettings mUiSettings;//定义一个UiSettings对象
    private GeocodeSearch geocodeSearch;
    /**
     * Read in onResultData to route a response: 0 sends REFRESH_DATA_FINISH (replace the list), 1
     * sends LOAD_DATA_FINISH (append). It is set by getServerDataOperation just before each
     * request.
     */
    int mType = 0;//0代表新数据  1代表历史数据
    private TalkContentSpitslotEntity talkContentSpitslotEntity;
    /**
     * Cache key for the topic JSON. getIntenteData appends the topic id, so each topic is cached
     * under its own key.
     */
    private String dbtag = TalkContentSpitslotActivity.class.getCanonicalName();
    /**
     * Reply rows shown by talkContentAdapter, newest local reply at index 0. It is replaced on
     * refresh and extended on load-more.
     */
    private ArrayList<TalkReply> replyList;
    private TalkContentRecyclerViewAdapter talkContentAdapter = null;
    /**
     * Copied from the topic's "more" field in parseData. While it equals "0", onLoadMore marks the
     * list as having no more pages instead of requesting.
     */
    private String more = "0";
    private RelativeLayout reply_fragment;
    /**
     * Reply input fragment, created once at field initialisation. Its RxPermissions instance is
     * bound to this activity for the recording and media permissions the fragment asks for.
     */
    private EditSendMsgFragment fragment = new EditSendMsgFragment(new RxPermissions(this));
    private EditSendMsgFragment.EidtSendMsgFragmentListener pulishListener;
    private SpitslotHandlerHelper spitslotHandlerHelper;
    public static final int WHAT_REPORT_RETURN = 0x11001;
    public static final int WHAT_REPORT_EXECEPTION = 0x11002;
    public static final int WHAT_REPORT_ERROR = 0x11003;
    public static final int VOICE_TOO_SHORT = 0x11004;

    /**
     * Phone number read from preferences in onCreate. The report dialog compares it with the
     * reported row's userId to stop a user reporting their own post.
     */
    String user = "";
    /**
     * Id of the reply just published, passed to the fragment when it builds the local copy of that
     * reply.
     */
    private String reply_id;
    /**
     * Input box handed over by the fragment in sendButtonClick. OnSpitslotPublishReplySuccess
     * clears it, so a send must happen before that callback.
     */
    EditText mText = null;
    /**
     * Name of the user being replied to. setReplyViewState uses it as the hint target.
     */
    String name;


    /**
     * Called on every touch-down in the reply box and on a tap on the empty view, so the fragment
     * shows its dismiss view whenever input starts.
     */
    private void setDissmissViewShow() {
        //去用fragment处理事件
        fragment.changeDismessView(View.VISIBLE);
    }

    EditText message_text;

    private View mChatPopup;
    private View mVoiceLoading;
    private View mVoiceRcding;
    private View voiceMain;
    private View mVoiceTooshort;
    private View mDeleteVoice;
    private TextView voice_text;

    private static final int LOAD_DATA_FINISH = 10;
    private static final int REFRESH_DATA_FINISH = 11;
    public static final int REPLY_SUCCESS = 11111;//回帖成功
    public static final String NAME_OK = "纠错";
    public static final String NAME_CANCLE = "取消";
    /**
     * Smallest reply id seen so far, computed by getMinId. It is sent as "minid" when loading the
     * next page of older replies.
     */
    private int minId = -1;

    /**
     * Handler created on the thread that builds the activity, so list and view updates posted from
     * the data callbacks run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_DATA_FINISH:
                    // A null obj leaves the current list in place, but the header is still
                    // refreshed.
                    if (msg.obj != null) {
                        replyList = (ArrayList<TalkReply>) msg.obj;
                        setListViewAdapter();
                        // Passes the new row count to LRecyclerView so it ends its pull-to-refresh
                        // animation.
                        mListView.refreshComplete(replyList.size());
                    }
                    setHeaderViewData();
                    break;
                case LOAD_DATA_FINISH:
                    if (msg.obj != null) {
                        ArrayList<TalkReply> newData = (ArrayList<TalkReply>) msg.obj;
                        // Appends the next page after the existing rows. The rows came from a
                        // request keyed on minId, so they are older replies.
                        replyList.addAll(newData);
                        setListViewAdapter();
                    }
                    // Called even when obj is null, so the load-more footer always stops spinning.
                    mListView.refreshComplete(replyList.size());
                    break;
                case REPLY_SUCCESS:
                    // msg.obj is the user name posted by OnSpitslotPublishReplySuccess. The
                    // fragment combines it with reply_id and its own pending input to build a
                    // reply row without a reload.
                    TalkReply newLocalBaseTalkReplyData = fragment.createNewLocalBaseTalkReplyData((String) msg.obj, reply_id);
                    replySuccessOperation(newLocalBaseTalkReplyData);
                    break;
                case VOICE_TOO_SHORT:
                    // Posted 800 ms after onVoiceTooShort so the "too short" hint stays visible
                    // briefly before the popup closes.
                    setVoiceViewHide();
                    break;
            }
        }
    };

    /**
     * Drives the recording popup from the fragment's touch events. Sliding up out of the button
     * shows the cancel view, and sliding back in restores the recording view.
     */
    EditSendMsgFragment.OnTouchMoveListener onTouchMoveListener = new EditSendMsgFragment.OnTouchMoveListener() {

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
            // Finger lifted: closes the popup and restores the default state and prompt text for
            // the next recording.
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
            // A pending VOICE_TOO_SHORT from an earlier short recording would otherwise fire and
            // hide the popup of this new recording.
            if (mHandler.hasMessages(VOICE_TOO_SHORT)) {
                mHandler.removeMessages(VOICE_TOO_SHORT);
            }
            // Shows the loading hint first, then switches to the recording hint after 300 ms.
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    mVoiceLoading.setVisibility(View.GONE);
                    mVoiceRcding.setVisibility(View.VISIBLE);
                }
            }, 300);
        }


        @Override
        public void onVoiceTime(int time) {
            // Shows the seconds left of a 60-second limit. For example, time 45 gives "还可以说15秒".
            voice_text.setText("还可以说" + (60 - time) + "秒");
        }


        @Override
        public void onVoiceTooShort() {
            // Shows the recording popup with the "too short" hint on top, hiding the loading, main
            // and cancel views.
            mChatPopup.setVisibility(View.VISIBLE);
            mVoiceRcding.setVisibility(View.VISIBLE);
            mVoiceTooshort.setVisibility(View.VISIBLE);
            mVoiceLoading.setVisibility(View.GONE);
            voiceMain.setVisibility(View.GONE);
            mDeleteVoice.setVisibility(View.GONE);

            mHandler.sendEmptyMessageDelayed(VOICE_TOO_SHORT, 800);
        }

    };

    /**
     * Returns the popup to its hidden default so the next touch-down starts from a known state.
     */
    private void setVoiceViewHide() {
        mChatPopup.setVisibility(View.GONE);
        mVoiceTooshort.setVisibility(View.GONE);
        voiceMain.setVisibility(View.VISIBLE);
        mDeleteVoice.setVisibility(View.GONE);
    }

    /**
     * Runs after a reply is published, either through REPLY_SUCCESS or from the fragment's own
     * listener. It updates the cache, the count and the list, then resets the input.
     */
    public void replySuccessOperation(TalkReply newLocalBaseTalkReplyData) {
        updateNewReplyDataToCache(newLocalBaseTalkReplyData);
        // The count is computed before the insert, so it equals the list size afterwards. For
        // example, 7 rows gives "8". This uses the local list size, not the server's replytotal.
        setReplyCount((replyList.size() + 1) + "");
        // Index 0 puts the new reply at the top of the list.
        replyList.add(0, newLocalBaseTalkReplyData);
        setListViewAdapter();
        fragment.clearMessage();
        fragment.resetInputView();
    }

    /**
     * 更新缓存备份数据
     */
    private void updateNewReplyDataToCache(TalkReply newLocalBaseTalkReplyData) {
        // Does nothing when no cached copy exists yet, so a first reply before any cache write is
        // not cached here.
        String commonDataFromCache = getCommonDataFromCache(dbtag);
        if (!TextUtils.isEmpty(commonDataFromCache)) {
            // parseData reassigns talkContentSpitslotEntity from the cached JSON and also updates
            // the reply count view as a side effect. The entity written back below is the one just
            // parsed.
            ArrayList<TalkReply> replyList1 = parseData(commonDataFromCache);
            if (replyList1 != null) {
                replyList1.add(0, newLocalBaseTalkReplyData);
            }
            //重新缓存
            setCommonDataToCache(dbtag, JSON.toJSONString(talkContentSpitslotEntity));
        }
    }

    public static final float ZOOM_VIEW_TO_MIN = 14f;
    private float ZOOM = 16f;
    public static final String NOTIFY = "正在截屏中...";

    /**
     * Fills the header from illegalHotListEntity after each refresh. It blanks the address and
     * count when no entity came with the intent.
     */
    private void setHeaderViewData() {
        //图层信息操作
        if (illegalHotListEntity != null) {
            //设置头部图层信息
            id_error_location_tv.setText(illegalHotListEntity.getAddress());
            // Shows the violation count in the form 违章(n), for example 违章(12).
            id_error_illegal_tv.setText("违章(" + illegalHotListEntity.getIllegal_count() + ")");
        } else {
            id_error_location_tv.setText("");
            id_error_illegal_tv.setText("");
        }
    }

    /**
     * The first call builds the adapter chain and wires the reply box. Later calls only swap in
     * the current list and notify the wrapper.
     */
    private void setListViewAdapter() {
        //去绑定数据
        if (talkContentAdapter == null) {
            // Takes the same list instance that replyList points to, so later setReplys calls must
            // be made whenever replyList is replaced.
            talkContentAdapter = new TalkContentRecyclerViewAdapter(replyList, this, "0");
            //设置显示
            talkContentAdapter.setReply_fragment(reply_fragment);
            //操作监听
            talkContentAdapter.setOnOperationEventListener(this);
            talkContentAdapter.setOnClickReplyContentListener(this);
            //设置代理对象
            LRecyclerViewAdapter = new LRecyclerViewAdapter(talkContentAdapter);
            mListView.setAdapter(LRecyclerViewAdapter);
            // Runs only once, because it looks up message_text inside reply_fragment.
            // setCommonViewData also runs only here, so the header images load a single time.
            setReplyEditTextNameStr();
            setCommonViewData();
        } else {
            // Reached on every later refresh or append. The wrapper must be notified, not the
            // inner adapter, because the wrapper is what the view is bound to.
            talkContentAdapter.setReplys(replyList);
            LRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Finds the reply EditText inside the fragment container and makes a touch-down on it open the
     * fragment's dismiss view. Returning false lets the EditText still handle the touch and take
     * focus.
     */
    private void setReplyEditTextNameStr() {
        message_text = (EditText) talkContentAdapter.getReply_fragment().findViewById(R.id.message_text);
        message_text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                L.i(TAG, "--->>>action:" + action);
                if (action == MotionEvent.ACTION_DOWN) {
                    setDissmissViewShow();
                }
                return false;
            }
        });
        setReplyViewState();
    }

    /**
     * Opens the reply box addressed to name, with hint "回复"+name and the keyboard shown. It does
     * nothing when name is empty or is the signed-in user's own name.
     */
    private void setReplyViewState() {
        if (noIsSelf(name)) {
            setDissmissViewShow();
            talkContentAdapter.getReply_fragment().setVisibility(View.VISIBLE);
            message_text.setHint("回复" + name);
            message_text.requestFocus();
            KeyBoardUtils.openKeybord(message_text, context);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.setViewVisible();
        // Reads the row from the adapter at position, so the position must match the adapter's own
        // item order.
        TalkReply talkReply = (TalkReply) parent.getAdapter().getItem(position);
        name = talkReply.getName();
        setReplyViewState();
    }

    /**
     * True only for a non-empty name that differs from the stored WEIBO_USERNAME. Replying to
     * oneself or to nobody therefore leaves the box unchanged.
     */
    private boolean noIsSelf(String name) {
        if (!TextUtils.isEmpty(name) && !SharedPreferencesUtil.getString("WEIBO_USERNAME").equals(name)) {
            return true;
        }
        return false;
    }

    /**
     * Handles row actions from the adapter. Only operation 1, a report, is acted on, and it takes
     * the post id from the tapped view's tag.
     */
    @Override
    public void OnClickOperation(View v, Map<String, Object> data, int operation, String userId) {
        if (operation == 1) {
            final String pageid = (String) v.getTag();
            CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
            commonDialogEntity.setTitleStr("提示");
            commonDialogEntity.setContext(this);
            commonDialogEntity.setContentStr("您确定要举报该信息吗？");
            commonDialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
                @Override
                public void confirmClick() {
                    // The self-report check runs when the user confirms, not before the dialog is
                    // shown, so a self-report still opens the dialog first.
                    if (user.equals(userId)) {
                        ToastUtil.makeText(TalkContentSpitslotActivity.this, "不能举报自己!", Toast.LENGTH_LONG).show();
                    } else {
                        ToastUtil.makeText(TalkContentSpitslotActivity.this, "感谢您的举报", Toast.LENGTH_LONG).show();
                        // mHandler is handed to the helper so it can post its result messages back
                        // to this activity.
                        spitslotHandlerHelper.repertClickOperation(pageid, mHandler);
                    }
                }

                @Override
                public void cancelClick() {

                }
            });
            CommonDialogFactory commonDialogFactory = new CommonDialogFactory(commonDialogEntity);
            AbsCommonDialog dialog = commonDialogFactory.createDialog();
            dialog.show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // MapView must be given the activity's lifecycle calls, here and in onPause, onDestroy,
        // onCreate and onSaveInstanceState, for the map to render and release its resources.
        mMapView.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through finishActivity so the result code reaches TalkActivity and voice
        // playback stops, instead of a plain finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops any playing voice, returns INTENT_REFRESH_TALK_CONTENT_RESURT_CODE so the caller can
     * refresh its topic list, then closes the keyboard of the reply box.
     */
    private void finishActivity() {
        if (talkContentAdapter != null) {
            talkContentAdapter.closeVoicePlay();
        }
        Intent intent = new Intent();
        intent.setClass(this, TalkActivity.class);
        setResult(TalkActivity.INTENT_REFRESH_TALK_CONTENT_RESURT_CODE, intent);
        finish();
        KeyBoardUtils.closeKeybord((EditText) reply_fragment.findViewById(R.id.message_text), context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops voice playback so audio does not continue after the screen leaves the foreground.
        if (talkContentAdapter != null) {
            talkContentAdapter.closeVoicePlay();
        }
        mMapView.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the fragment, which handles its own media picker or
        // recorder requests.
        fragment.processVideo(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    private String simpleAddress;
    /**
     * Map centre from the last camera stop. onRegeocodeSearched copies it into
     * illegalHotListEntity once the address comes back.
     */
    private double newLatitude;
    private double newLongitude;
    /**
     * Position string in the form "longitude,latitude" sent with a location correction. It is set
     * from the intent entity and rewritten on each camera stop.
     */
    private String GPS;
    /**
     * 是否是违章
     */
    private String is_my;

    /**
     * The order matters: the layout must be set before any findViewById, and the intent data and
     * saved settings must be read before initView and initMapInfo, which use image_url, imageList
     * and illegalHotListEntity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = SharedPreferencesUtil.getString("WEIBO_PHONE");
        setContentView(R.layout.activity_talk_content_spitslot);
        spitslotHandlerHelper = new SpitslotHandlerHelper(context, this);
        //获取数据
        getIntenteData();
        initData();
        initView();
        initMapInfo();
        //加载缓存
        getCache(dbtag);
        //去获取源数据
        getServerDataOperation(-1, 0);
        mMapView.onCreate(savedInstanceState);
        setMapShareImaView();
    }

    /**
     * Called by the adapter when a reply's content is tapped. It addresses the reply box to that
     * reply's author.
     */
    @Override
    public void onClickReply(TalkReply reply) {
        name = reply.getName();
        setReplyViewState();
    }


    /**
     * 加载布局数据
     */
    private void initData() {
        // Reads the saved HIGH_TRAFFIC_JSON setting. When it is empty, image_url2 and imageList
        // stay null, which affects the centre map image and the marker icons.
        String JSON = SharedPreferencesUtil.getString("HIGH_TRAFFIC_JSON");
        if (!TextUtils.isEmpty(JSON)) {
            HighTrafficImagesEntity highTrafficImagesEntity = com.alibaba.fastjson.JSON.parseObject(JSON, HighTrafficImagesEntity.class);
            // Base URL for the static map image. setCenterViewData appends a location to it.
            image_url2 = highTrafficImagesEntity.getImg_url2();
            // Icon entries handed to IllegalHotGetMarkerHelper to build the marker.
            imageList = highTrafficImagesEntity.getData();
        }
    }

    /**
     * 截图分享操作
     */
    private void setMapShareImaView() {
        // Tapping the share area shows a loading dialog, captures the map, and opens the share
        // dialog when the capture is saved.
        id_map_share_rl.setVisibility(View.VISIBLE);
        id_map_share_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = PublicLoadingDialog.createLoadingDialog(context, NOTIFY, false, null);
                dialog.show();
                // Captures the reply panel on the UI thread before the worker thread starts, so
                // that bitmap reflects the screen at tap time.
                final Bitmap bottomContentBitmap = ScreenShotShareHelper.getCacheBitmapFromView(TalkContentSpitslotActivity.this, findViewById(R.id.id_layout_hot_reply_list_father_icl));
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // getMapScreenShot calls back asynchronously with the rendered map bitmap.
                        mAMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                            @Override
                            public void onMapScreenShot(Bitmap arg0) {
                                // In normal mode the label reads NAME_OK, so the map and reply
                                // panel images are placed into a share layout and rendered as one
                                // bitmap. In correction mode only the map screenshot is shared.
                                if (id_data_error_location_tv.getText().toString().equals(NAME_OK)) {
                                    ((ImageView) findViewById(R.id.id_talk_content_spitslot_share_iv1)).setImageBitmap(arg0);
                                    ((ImageView) findViewById(R.id.id_talk_content_spitslot_share_iv2)).setImageBitmap(bottomContentBitmap);
                                    arg0 = ScreenShotShareHelper.createViewBitmap(findViewById(R.id.id_custom_local_share_view_inc2));
                                }
                                // Saves the bitmap with the map screenshot share content. The
                                // success callback can arrive off the UI thread, so the dialog is
                                // dismissed through runOnUiThread.
                                ScreenShotShareHelper.saveFullBitmapAndShare(arg0, AllShareContentUtils.getInstance().getMap_screenshot_share(), TalkContentSpitslotActivity.this, findViewById(R.id.id_custom_local_share_view_inc), new ScreenShotShareHelper.OnScreenShotSuccessListener() {
                                    @Override
                                    public void OnScreenShotSuccess(final ShareContentEntity map_screenshot_share, final Activity context) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dialog.dismiss();
                                                ScreenShotShareHelper.shareLocalBitmapDialog(map_screenshot_share, context);
                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onMapScreenShot(Bitmap arg0, int arg1) {
                            }
                        });
                    }

                }.start();
            }
        });
    }

    /**
     * Fills the address and starts loading the location photos. It is called once, when the
     * adapter is first created.
     */
    private void setCommonViewData() {
        if (illegalHotListEntity != null) {
            id_error_location_tv.setText(illegalHotListEntity.getAddress());
            loadIllegalImages();
        }
    }

    /**
     * Builds the topic detail request. minId -1 asks for the newest page, and any other value adds
     * "minid" to fetch older replies. type is stored in mType so onResultData knows whether to
     * replace or append.
     */
    private void getServerDataOperation(int minId, int type) {
        mType = type;
        String url = ZiGongConfig.BASEURL + "/api40/ht/get_topic_detail.php";
        // Sent as "version". It stays 0 when the package info lookup fails.
        int versionCode = 0;
        try {
            versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("device", "1"));
        params.add(new BasicNameValuePair("topicid", page_widgetid + ""));
        params.add(new BasicNameValuePair("version", String.valueOf(versionCode)));
        if (minId != -1) {
            params.add(new BasicNameValuePair("minid", minId + ""));
        }
        // Only a first-page request, with minId -1, is marked as new data.
        setIsNewData(minId >= 0 ? false : true);
        //去获取缓存数据
        getServerData(url, params);
    }

    private String image_url2;
    private String title;
    String username;
    private List<IllegalHotTypesEntity> imageList;
    private IllegalHotListEntity illegalHotListEntity;

    /**
     * Reads the extras that describe the hotspot: a JSON-encoded IllegalHotListEntity plus title
     * and header image fields. GPS and is_my are taken from that entity.
     */
    private void getIntenteData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            username = extras.getString("user_name");
            title = extras.getString("title");
            // The entity arrives as a JSON string in the extras and is parsed with fastjson.
            illegalHotListEntity = com.alibaba.fastjson.JSON.parseObject(extras.getString(ILLEGAL_HOT_LIST_ENTITY), IllegalHotListEntity.class);
            L.i(TAG, "---> yb getIntenteData illegalHotListEntity:" + com.alibaba.fastjson.JSON.toJSONString(illegalHotListEntity));
            // GPS is built as longitude first, then latitude, for example "104.77,29.35".
            GPS = illegalHotListEntity.getLongitude() + "," + illegalHotListEntity.getLatitude();
            is_my = illegalHotListEntity.getIs_my();
            //设置标题
            setTitle(title);
            //直接使用list中的信息生成头部
            image_url = extras.getString("image_url");
            image_content = extras.getString("image_content");
        }
        page_widgetid = getIntent().getIntExtra("page_widgetid", 383231);
        // Per-topic cache key: the class name followed by the topic id.
        dbtag = dbtag + page_widgetid;
        // The fragment needs the topic id for the replies it sends.
        fragment.setPage_widgetid(page_widgetid);

    }

    @Override
    public void initView(View baseView) {
        super.initView(baseView);
        // Hides the base layout's more menu on this screen.
        moreMenu.setVisibility(View.INVISIBLE);
        showBackListGone();
    }

    /**
     * Parses one topic JSON from cache or server. It updates talkContentSpitslotEntity, more,
     * minId and the reply count view as side effects. Any parse or number error is caught, and the
     * result is whatever replys held at that point.
     */
    private ArrayList<TalkReply> parseData(String cacheJson) {
        ArrayList<TalkReply> replys = new ArrayList<TalkReply>();
        try {
            talkContentSpitslotEntity = com.alibaba.fastjson.JSON.parseObject(cacheJson, TalkContentSpitslotEntity.class);
            more = talkContentSpitslotEntity.getMore();
            //去获取列表实体
            replys = talkContentSpitslotEntity.getReply();
            //获得最小id,用于刷新加载使用
            getMinId(replys);
            // Runs on every parse, including cache reads, so the count view shows the server's
            // total each time.
            setReplyCount(talkContentSpitslotEntity.getReplytotal());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return replys;
    }

    /**
     * Scans all replies for the smallest numeric id. For example, ids "120", "95" and "110" give
     * 95. An empty or null list returns -1 but leaves the minId field as it was.
     */
    private int getMinId(ArrayList<TalkReply> replys) {
        if (replys != null && replys.size() > 0) {
            // The scan starts from the first reply's id, so the list must be non-empty here. A
            // non-numeric id throws NumberFormatException, which parseData catches.
            minId = Integer.parseInt(replys.get(0).getPage_widgetid());
            for (TalkReply talkReply : replys) {
                int page_widgetid = Integer.parseInt(talkReply.getPage_widgetid());
                if (page_widgetid < minId) {
                    minId = page_widgetid;
                }
            }
            return minId;
        }
        return -1;
    }

    /**
     * Sets up the reply list: pull-to-refresh reloads the first page, and load-more asks for
     * replies older than minId unless the server said there are no more.
     */
    private void initLRecyclerView() {
        mListView = (LRecyclerView) findViewById(R.id.trafficmeasures_lv);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setRefreshProgressStyle(25);
        mListView.setLoadingMoreProgressStyle(25);
        mListView.setHeaderViewColor(R.color.white, R.color.time_color, R.color.click_color);
        mListView.setFooterViewColor(R.color.white, R.color.time_color, R.color.click_color);
        emptyView = findViewById(R.id.empty_view);
        // The empty view shows when the list has no rows. Tapping it opens the reply keyboard.
        mListView.setEmptyView(emptyView);
        mListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getServerDataOperation(-1, 0);
            }
        });

        mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // "0" from the server means this is the last page. setNoMore shows the end state
                // in the footer.
                if (more.equals("0")) {
                    mListView.setNoMore(true);
                } else {
                    // Type 1 makes onResultData send LOAD_DATA_FINISH, so the result is appended.
                    getServerDataOperation(minId, 1);
                }
            }
        });
    }

    /**
     * Binds the header views and list, then the reply fragment, voice popup and map views. The
     * header image and text come from the intent extras read earlier.
     */
    private void initView() {
        image_illegal_pic = (ImageView) findViewById(R.id.image_illegal_pic);
        text_content_type = (TextView) findViewById(R.id.text_content_type);
        //初始化布局参数
        initLRecyclerView();

        navigation_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        reply_fragment = (RelativeLayout) findViewById(R.id.reply_fragment);
        //初始化回复模块
        initReplyFragment();
        initVoice();
        initMapView();
        //显示最大的一张图在职列表最顶部
        GlideImageLoaderUtils.longPandaimageColorLoader(context, image_url, image_illegal_pic);
        text_content_type.setText(image_content);

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.i(TAG, " --->  onclick emptyView ");
                setDissmissViewShow();
                fragment.openEditKeyBorad(context);
            }
        });
    }

    /**
     * 初始化地图view
     */
    private void initMapView() {
        //图片如图的父ll
        id_reality_images_father_ll = (LinearLayout) findViewById(R.id.id_reality_images_father_ll);
        //地图操作
        text_hint = (TextView) findViewById(R.id.text_hint);

        //地图左侧纠错view
        id_data_error_location_left_bg_tv = (TextView) findViewById(R.id.id_data_error_location_left_bg_tv);

        //地图中间设置纠错
        id_data_error_location_tv = (TextView) findViewById(R.id.id_data_error_location_tv);
        // * 整个表现ICL
        id_layout_hot_reply_list_icl = findViewById(R.id.id_layout_hot_reply_list_icl);
        id_layout_hot_reply_list_father_icl = findViewById(R.id.id_layout_hot_reply_list_father_icl);
        //  底部的回复内容和语音layout
        id_layout_hot_reply_and_voice_view_inc = findViewById(R.id.id_layout_hot_reply_and_voice_view_inc);
        //地图的布局
        id_layout_illegal_hot_marker_window = findViewById(R.id.id_layout_illegal_hot_marker_window);
        //地图
        mMapView = (MapView) findViewById(R.id.hight_map_view);
        //地图中间定位位置
        id_error_location_tv = (TextView) findViewById(R.id.id_error_location_tv);
        L.i("", " --->>>illegalHotListEntity " + illegalHotListEntity.getSpitslot_count());
        try {
            if (illegalHotListEntity != null) {
                id_error_illegal_tv = (TextView) findViewById(R.id.id_error_illegal_tv);
                id_error_illegal_tv.setText("违章(" + illegalHotListEntity.getIllegal_count() + ")");

                //只用在第一个地图中展示即可
                id_replys_tv = (TextView) findViewById(R.id.id_replys_tv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        id_data_error_location_tv.setText("纠错");
        id_data_error_location_ll = findViewById(R.id.id_data_error_location_ll);
        id_data_error_location_ll.setVisibility(View.VISIBLE);
        // The central button switches between normal mode ("纠错") and correction mode ("取消").
        // Entering saves the current position and address so cancelling can restore them.
        id_data_error_location_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.i(TAG, "--->>>id_data_error_location_tv:" + id_data_error_location_tv.getText().toString());
                closeInput();
                if (id_data_error_location_tv.getText().toString().equals("纠错")) {
                    savedLatitude = illegalHotListEntity.getLatitude();
                    savedLongitude = illegalHotListEntity.getLongitude();
                    savedAddress = illegalHotListEntity.getAddress();
                    // Correction mode shows the marker window and hint, hides the reply panel and
                    // bottom input, and hides the marker so the map centre acts as the picker.
                    resetView(NAME_CANCLE, true, false);
                } else {
                    cancleOperation();
                }
            }
        });

        //图片描述信息
        id_location_bg = (ImageView) findViewById(R.id.id_location_bg);
        //地址位置信息
        id_location_content_edit_et = (TextView) findViewById(R.id.id_location_content_edit_et);
        id_location_content_ok_btn = (TextView) findViewById(R.id.id_location_content_ok_btn);
        // Submits the address shown in the edit field and the current GPS after confirmation.
        id_location_content_ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String newContent = id_location_content_edit_et.getText().toString();
                showErrorLocationDialog("你确定对该违章地进行纠正吗？", context, newContent, GPS, is_my);
            }
        });
    }

    /**
     * Writes the reply total into the header. id_replys_tv is bound in initMapView, so this must
     * not run before that.
     */
    private void setReplyCount(String replytotal) {
        id_replys_tv.setText(replytotal);
    }


    private String savedLatitude;
    private String savedLongitude;
    private String savedAddress;

    /**
     * Restores the saved position and address, rebuilds the marker at that position, and returns
     * to normal mode.
     */
    private void cancleOperation() {
        illegalHotListEntity.setLatitude(savedLatitude);
        illegalHotListEntity.setLongitude(savedLongitude);
        illegalHotListEntity.setAddress(savedAddress);
        //添加事件
        addCommonMarkerOperation();
        resetView(NAME_OK, false, true);
    }

    /**
     * The label text, panel visibility and marker visibility are always changed together, so the
     * two modes stay consistent.
     */
    private void resetView(String textContent, boolean isZoomIn, boolean isShowMarker) {
        id_data_error_location_tv.setText(textContent);
        setMapZoomIn(isZoomIn);
        setMarkerIsShow(isShowMarker);
    }

    /**
     * True shows the correction views and hides the reply list, the bottom input and the left side
     * view. False reverses each of these.
     */
    private void setMapZoomIn(boolean isZoomIn) {
        if (isZoomIn) {
            id_layout_illegal_hot_marker_window.setVisibility(View.VISIBLE);
            text_hint.setVisibility(View.VISIBLE);
            id_layout_hot_reply_list_father_icl.setVisibility(View.GONE);
            id_layout_hot_reply_and_voice_view_inc.setVisibility(View.GONE);
            //地图左侧纠错view
            id_data_error_location_left_bg_tv.setVisibility(View.GONE);
        } else {
            id_layout_illegal_hot_marker_window.setVisibility(View.GONE);
            text_hint.setVisibility(View.GONE);
            id_layout_hot_reply_list_father_icl.setVisibility(View.VISIBLE);
            id_layout_hot_reply_and_voice_view_inc.setVisibility(View.VISIBLE);
            //地图左侧纠错view
            id_data_error_location_left_bg_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Confirm sends the correction for this topic with the given address, GPS and is_my. The
     * result comes back in OnErrorLocationUpdateSucccess.
     */
    private void showErrorLocationDialog(final String message, final Context context, final String newContent, final String GPS, final String is_my) {
        CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
        commonDialogEntity.setTitleStr("提示");
        commonDialogEntity.setContext(context);
        commonDialogEntity.setContentStr(message);
        commonDialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
                spitslotHandlerHelper.errorLocationUpdateRequest(page_widgetid + "", newContent, GPS, is_my);
            }

            @Override
            public void cancelClick() {

            }
        });
        CommonDialogFactory commonDialogFactory = new CommonDialogFactory(commonDialogEntity);
        AbsCommonDialog dialog = commonDialogFactory.createDialog("返回", "提交");
        dialog.show();
    }

    /**
     * Gets the map once and sets the start zoom to ZOOM, 16.
     */
    private void initMapInfo() {
        if (mAMap == null) {
            mAMap = mMapView.getMap();
        }
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(ZOOM));
        setUpMap();
    }

    /**
     * Turns off the zoom buttons and registers this activity for geocode, marker, click, touch and
     * camera events. The first marker is only added after the map reports it has loaded.
     */
    private void setUpMap() {
        mUiSettings = mAMap.getUiSettings();//实例化UiSettings类对象
        mUiSettings.setZoomControlsEnabled(false);//设置是否允许显示缩放按钮  true  false
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        mAMap.setOnMarkerClickListener(this);
        mAMap.setOnMapClickListener(this);
        mAMap.setOnMapTouchListener(this);
        mAMap.setOnCameraChangeListener(this);
        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                //添加显示操作
                addCommonMarkerOperation();
            }
        });
    }

    private Marker currentMarker;

    /**
     * Removes any previous marker first, so only one hotspot marker is on the map. The helper
     * builds the marker options asynchronously, and the marker is added and centred when they are
     * ready.
     */
    private void addCommonMarkerOperation() {
        if (currentMarker != null) {
            currentMarker.remove();
        }
        IllegalHotGetMarkerHelper illegalHotGetMarkerHelper = new IllegalHotGetMarkerHelper(context, imageList);
        illegalHotGetMarkerHelper.addVoiceChannelMarkerToMap(illegalHotListEntity, new IllegalHotGetMarkerHelper.OnMarkerImageLoadListener() {
            @Override
            public void onSucc(MarkerOptions options) {
                currentMarker = mAMap.addMarker(options);
                animatorMarker();
            }
        });
    }

    private void closeInput() {
        if (message_text != null) {
            KeyBoardUtils.closeKeybord(message_text, context);
        }
    }


    public void initVoice() {
        voiceMain = findViewById(R.id.voice_main);
        mDeleteVoice = findViewById(R.id.del_re);
        mChatPopup = (View) findViewById(R.id.rcChat_popup);
        mVoiceLoading = (View) findViewById(R.id.voice_rcd_hint_loading);
        mVoiceRcding = (View) findViewById(R.id.voice_rcd_hint_rcding);
        mVoiceTooshort = (View) findViewById(R.id.voice_rcd_hint_tooshort);
        voice_text = (TextView) findViewById(R.id.voice_text);

    }

    /**
     * Attaches the reply listener and the voice touch listener, then places the fragment into the
     * reply_fragment container.
     */
    private void initReplyFragment() {
        //创建操作类
        if (fragment == null) {
            fragment = new EditSendMsgFragment(new RxPermissions(this));
        }

        pulishListener = new EditSendMsgFragment.EidtSendMsgFragmentListener() {
            @Override
            public void onSendMsgStatusChange(boolean sended) {

            }
            //该方法传递的是主要数据

            @Override
            public void sendButtonClick(String sendMessage, EditText mText) {
                TalkContentSpitslotActivity.this.mText = mText;
                String url = ZiGongConfig.BASEURL + "api40/ht/hf.php";
                // The current hint of the input, such as "回复name", is sent with the message as its
                // target text, or "" when there is no hint.
                spitslotHandlerHelper.publishReply(sendMessage, !TextUtils.isEmpty(mText.getHint()) ? mText.getHint().toString() : "", url, page_widgetid);
            }

            @Override
            public void onSendMsgSelectChange(int type) {
            }

            @Override
            public void onReplySuccessOperation(TalkReply commentEntity) {
                replySuccessOperation(commentEntity);
            }


        };
        // Listeners are set before the transaction commits, so they are in place before the
        // fragment can raise events.
        fragment.setListener(pulishListener);
        fragment.setOnTouchMoveListener(onTouchMoveListener);
        //应用事务
        FragmentManager fragmentManager = getFragmentManager();
        android.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.reply_fragment, fragment);
        transaction.commit();
    }

    private void closeReplyFragment() {

        reply_fragment.setVisibility(View.GONE);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }


    /**
     * 将镜头移动到当前marker的位置
     */
    private void animatorMarker() {
        if (currentMarker != null) {
            mAMap.animateCamera(CameraUpdateFactory.changeLatLng(currentMarker.getPosition()));
        }
    }

    private void setMarkerIsShow(boolean res) {
        if (currentMarker != null)
            currentMarker.setVisible(res);
    }

    //相机移动过后的监听
    @Override
    public void onCameraChangeFinish(CameraPosition arg0) {
        // Runs after every camera move, not only in correction mode. Each stop records the centre,
        // rebuilds GPS as "longitude,latitude" and starts a reverse-geocode lookup.
        newLatitude = arg0.target.latitude;
        newLongitude = arg0.target.longitude;
        GPS = newLongitude + "," + newLatitude;
        getAddressByLatlng(new LatLng(newLatitude, newLongitude));
    }

    @Override
    public void onCameraChange(CameraPosition arg0) {
    }


    //address 地图获取相关逻辑 <<<<<<

    /**
     * 响应逆地理编码
     */
    private void getAddressByLatlng(LatLng latLng) {
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Looks up the address within 500 metres of the point, using AMap coordinates. The result
        // arrives in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        try {
            String formatAddress = result.getRegeocodeAddress().getFormatAddress();
            // Drops the first nine characters of the formatted address. A shorter string throws,
            // and the catch then leaves the entity unchanged.
            simpleAddress = formatAddress.substring(9);
            L.i(TAG, "--->>>formatAddress:" + formatAddress + ",simpleAddress:" + simpleAddress);
            // The coordinates copied here come from the latest camera stop, so a slower, earlier
            // lookup can pair an older address with newer coordinates.
            illegalHotListEntity.setLatitude(newLatitude + "");
            illegalHotListEntity.setLongitude(newLongitude + "");
            illegalHotListEntity.setAddress(simpleAddress);
            setCenterViewData(illegalHotListEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 地理编码查询回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    //<<<<<地图获取相关逻辑over

    private void setCenterViewData(IllegalHotListEntity illegalHotListEntity) {
        try {
            // Builds the static image URL by appending "&location=" and the entity's longitude and
            // latitude, as returned by BaiduMapUtils, to image_url2.
            String imgStr = image_url2 + "&location=" + BaiduMapUtils.getLongitude(illegalHotListEntity) + "," + BaiduMapUtils.getLatitude(illegalHotListEntity);
            L.i(TAG, "--->>>setCenterViewData imgStr:" + imgStr);
            //加载指定的底图
            GlideImageLoaderUtils.cacheBitmap(context, imgStr, new GlideImageLoaderUtils.OnCacheBigmatSuccess() {
                @Override
                public void onResourceReady(Bitmap resource) {
                    // A successful load also makes the image open a full preview of the same URL.
                    id_location_bg.setImageBitmap(resource);
                    id_location_bg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImageViewPriviewUtils.priview((Activity) context, imgStr);
                        }
                    });
                }

                @Override
                public void onLoadFailed() {
                    // On failure the image and its click handler are both cleared, so an old
                    // preview does not stay linked.
                    id_location_bg.setImageBitmap(null);
                    id_location_bg.setOnClickListener(null);
                }
            });
            id_location_content_edit_et.setText(illegalHotListEntity.getAddress());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 地图上的图标点击事件 */
    @Override
    public boolean onMarkerClick(Marker marker) {
        //暂时不需要响应
        return true;
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        motionEvent.getAction();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping anywhere else on the map hides an info window that is open on the marker.
        if (currentMarker != null) {
            currentMarker.hideInfoWindow();
        }
    }

    /**
     * 已加载的实景图片地址
     */
    private ArrayList<String> newImas = new ArrayList<String>();

    /**
     * Clears the photo row, then loads each of the entity's images asynchronously. The row only
     * appears when the first image arrives, so a hotspot with no loadable images shows no empty
     * row.
     */
    private void loadIllegalImages() {
        try {
            id_reality_images_father_ll.setVisibility(View.GONE);
            id_reality_images_father_ll.removeAllViews();
            if (illegalHotListEntity != null) {
                for (final String img : illegalHotListEntity.getImgs()) {
                    GlideImageLoaderUtils.cacheBitmap(context, img, new GlideImageLoaderUtils.OnCacheBigmatSuccess() {
                        @Override
                        public void onResourceReady(Bitmap resource) {
                            //创建imageview并添加进id_reality_images_father_ll
                            createImageViewAndAdd(id_reality_images_father_ll, resource, img);
                        }

                        @Override
                        public void onLoadFailed() {
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * newImas holds the paths in the order their loads finished. That list is the gallery passed
     * to the preview.
     */
    private void createImageViewAndAdd(final LinearLayout id_reality_images_father_ll, final Bitmap resource, final String img) {
        //使父view展示出来
        if (id_reality_images_father_ll.getVisibility() == View.GONE) {
            id_reality_images_father_ll.setVisibility(View.VISIBLE);
        }
        //保存图片路径数据
        newImas.add(img);
        // Posted so the row has been laid out and getMeasuredWidth returns its real width.
        id_reality_images_father_ll.post(new Runnable() {
            @Override
            public void run() {
                //去计算这个item的宽度
                int measuredWidth = id_reality_images_father_ll.getMeasuredWidth();
                int marginRight = (int) getResources().getDimension(R.dimen.illegal_hot_illegal_imgs_margin_right);
                // Fits four images across the row. For example, a 1000 px width with marginRight
                // 10 gives (1000 - 40) / 4 = 240 px per image.
                int itemWidth = (measuredWidth - 4 * marginRight) / 4;
                L.i(TAG, "--->>>itemWidth:" + itemWidth + ",marginRight:" + marginRight);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                //设置item之间的间隔
                params.setMargins(0, 0, AndroidUtil.dip2px(context, marginRight), 0);
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(params);
                imageView.setImageBitmap(resource);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageViewPriviewUtils.priviews((Activity) context, newImas, img);
                    }
                });
                id_reality_images_father_ll.addView(imageView);
            }
        });
    }

    @Override
    public void OnSpitslotPublishReplySuccess(String userName, String page_widgetid) {
        reply_id = page_widgetid;
        mText.setText("");
        Message msg = new Message();
        msg.obj = userName;
        msg.what = REPLY_SUCCESS;
        mHandler.sendMessage(msg);
    }

    @Override
    public void OnErrorLocationUpdateSucccess(boolean isSucc) {
        //更新本地数据
        if (isSucc) {
            resetView(NAME_OK, false, true);
            String updateErrorCount = illegalHotListEntity.getUpdate_error_count();
            if (!TextUtils.isEmpty(updateErrorCount)) {
                // A non-numeric count would throw NumberFormatException here, because this parse
                // is not inside a try block.
                int countInt = Integer.parseInt(updateErrorCount);
                countInt += 1;
                illegalHotListEntity.setUpdate_error_count(countInt + "");
            } else {
                illegalHotListEntity.setUpdate_error_count("1");
            }
            L.i(TAG, "--->>>updateErrorCount:" + illegalHotListEntity.getUpdate_error_count() + ",illegalHotListEntity.isMyIllegal():" + illegalHotListEntity.isMyIllegal());
            //添加具体操作
            animatorMarker();
        }
    }

    /**
     * Reload requested by the base screen, for example from its retry control. It fetches the
     * first page as a refresh.
     */
    @Override
    public void onReloadData() {
        getServerDataOperation(-1, 0);
    }

    @Override
    public void onResultData(RESULT_TYPE type, String resultJson) {
        //设置控制模块
        setCortrolView(CONTORL_TYPE.TYPE_DATA_SUCCESS, null);
        ArrayList<TalkReply> replys = parseData(resultJson);
        if (mType == 0) {
            Message msg = mHandler.obtainMessage(REFRESH_DATA_FINISH, replys);
            mHandler.sendMessage(msg);
        } else if (mType == 1) {
            Message msg = mHandler.obtainMessage(LOAD_DATA_FINISH, replys);
            mHandler.sendMessage(msg);
        }

    }
}
