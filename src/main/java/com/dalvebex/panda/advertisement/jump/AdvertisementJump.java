/*
 * Turns a tap on an advertisement, banner or list entry into navigation: jumpActivity reads the
 * ht_type code of a GGList, which may first be parsed from JSON, and walks a chain of string
 * comparisons. The first match opens a screen or web view, shows a dialog, or posts an event. Some
 * branches first ask a server for details through HttpPostFromServer or HttpsPostFromServer, and
 * the listener starts the target screen only when the reply's state is "true"; otherwise the
 * server message appears as a toast. Channel and topic jumps check login first, and the channel
 * path then runs through jumpToTalkChannel and jumpToTalkChannelActivity, which copies stored
 * profile data into the intent for EnterPassword. A few paths hand objects to the next screen
 * through static fields on other classes (CircleItemData, TalkItemUtils, ConfigInfo), set just
 * before the activity starts, and several branches cast the Context to Activity.
 */
package com.dalvebex.panda.advertisement.jump;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ccb.companybank.helper.CCBHelper;
import com.jallerel.talkback.EnterPassword;
import com.jallerel.talkback.command.ConfigInfo;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.traffic.punish.MainActivity;
import com.dj.zigonglanternfestival.GotoUpdateActivityDialog;
import com.dj.zigonglanternfestival.TalkActivity;
import com.dj.zigonglanternfestival.TalkContentActivity;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.fragment.NewsFragment;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.info.ChannelInfo;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.EventBusEntity;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.IllegalHotListEntity;
import com.dj.zigonglanternfestival.info.MyVioceChannelListEntity;
import com.dj.zigonglanternfestival.info.RewardJsonDataEntity;
import com.dj.zigonglanternfestival.info.SelfDriving;
import com.dj.zigonglanternfestival.info.TalkInfo;
import com.dj.zigonglanternfestival.info.TalkInfos;
import com.dj.zigonglanternfestival.info.VideoTalkInfo;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.urlintercept.ConcreteUrlInterceptStrategy;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.CapturePermissionUtil;
import com.dj.zigonglanternfestival.utils.DateUtil;
import com.dj.zigonglanternfestival.utils.JumpPublishTalkActivityUtil;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.MobclickAgentUtil;
import com.dj.zigonglanternfestival.utils.NavigationUtil;
import com.dj.zigonglanternfestival.utils.SelfDrivingUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.TalkItemUtils;
import com.dj.zigonglanternfestival.utils.ToastEnableUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.TrafficIllegalReportUtils;
import com.dj.zigonglanternfestival.utils.VedioJumpUtil;
import com.dj.zigonglanternfestival.webview.html.NewsPagerActivity;
import com.dj.zigonglanternfestival.webview.html.ReplyDetailsActivity;
import com.dj.zigonglanternfestival.webview.html.WebViewHtmlActivity;
import com.dj.zigonglanternfestival.weex.activity.IndexActivity;
import com.dj.zigonglanternfestival.weex.helper.WeexTaskManager;
import com.google.zxing.activity.CaptureActivity;
import com.dalvebex.panda.AllApplicationActivity;
import com.dalvebex.panda.BaseActivity;
import com.dalvebex.panda.CameraAdressActivity;
import com.dalvebex.panda.CarAndDriverLicenseIllegalActivity;
import com.dalvebex.panda.DriverIllegalQuery;
import com.dalvebex.panda.HelpAndFeedbackActivity;
import com.dalvebex.panda.HighTrafficConditionsActivity;
import com.dalvebex.panda.IllegalQuery;
import com.dalvebex.panda.JumpMoveCarByImageActivity;
import com.dalvebex.panda.LoginPanDaAccountActivity;
import com.dalvebex.panda.OtherActivity;
import com.dalvebex.panda.PersonInfoUpdateActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.RecommendActivity;
import com.dalvebex.panda.SystenMsgActiviaty;
import com.dalvebex.panda.TrafficManagementNotifyActivity;
import com.dalvebex.panda.UnLoginQueryActivity;
import com.dalvebex.panda.VideoListPlayActivity;
import com.dalvebex.panda.ZJFActivity;
import com.dalvebex.panda.circle.CircleBeanMoreEntity;
import com.dalvebex.panda.circle.CircleContentHeaderEntity;
import com.dalvebex.panda.circle.CircleItemData;
import com.dalvebex.panda.entity.AlibacJumpEntity;
import com.dalvebex.panda.entity.ZJFEntity;
import com.dalvebex.panda.helper.SelfDrivingIQueHelper;
import com.dalvebex.panda.selfpunishment.HaveFadang;
import com.dalvebex.panda.selfpunishment.SelfPunishmentInformActivity;
import com.dalvebex.panda.servicefragment.child.EachChatChannelFragment;
import com.dalvebex.panda.slidingmean.fragment.AllChanelFragment_New;
import com.dalvebex.panda.slidingmean.fragment.CircleFragment;
import com.dalvebex.panda.slidingmean.fragment.ContactsFragment;
import com.dalvebex.panda.slidingmean.fragment.MyMoneyPlayFragment;
import com.dalvebex.panda.slidingmean.fragment.NearbyFragment;
import com.dalvebex.panda.slidingmean.fragment.NewMessageCenterFragment;
import com.dalvebex.panda.slidingmean.fragment.OneFragmentActivity;
import com.dalvebex.panda.slidingmean.fragment.OneFragmentForNewCenterActivity;
import com.dalvebex.panda.slidingmean.fragment.PersonInfoFragment;
import com.dalvebex.panda.slidingmean.fragment.ServiceFragment;
import com.dalvebex.panda.slidingmean.fragment.SettingFragment;
import com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity;
import com.dalvebex.panda.slidingmean.fragment.TrafficOperationFragment;
import com.dalvebex.panda.tfbank.BankMainActivity;
import com.dalvebex.panda.utils.AlibcUtil;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.OneKeyMoveCarUtils;
import com.dalvebex.panda.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Holds only static members and keeps no per-instance state, so nothing here needs an object;
 * shared state lives in preferences and in static fields of other classes.
 */
public class AdvertisementJump {

    /**
     * Template code compared in jumpTalkList(Context, ChannelInfo): a channel whose template
     * parses to 10 opens the talk list, while 98 and 99 open web views instead.
     */
    public static final int JUMP_TALK_LIST = 10;

    /**
     * Log tag passed to L.i by the dispatcher, the circle jump and the mini program task lookup.
     */
    private static final String TAG = AdvertisementJump.class.getSimpleName();

    /**
     * Parses the JSON with fastjson into a GGList and forwards it with an empty user name, so
     * getUserName falls back to the stored WEIBO_PHONE value. A parse error is printed and
     * swallowed here, without the "数据错误！" toast that the three-argument overload shows; a null
     * parse result reaches the delegate's null check, and nothing opens.
     */
    public static void jumpActivity(final Context context, String strAdvertisementJson) {
        try {
            GGList ggList = JSON.parseObject(strAdvertisementJson, GGList.class);
            AdvertisementJump.jumpActivity(context, "", ggList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the destination by comparing ht_type against fixed codes in order, and the first match
     * wins. The code "-1" is matched only so that it does nothing, and any code not listed opens
     * GotoUpdateActivityDialog. A null ggList does nothing. An exception thrown during this call
     * is caught at the end and reported with a "数据错误！" toast instead of reaching the caller;
     * causes include a null ht_type, a non-numeric id, a GGList that is not an LBEntity, or a
     * Context that is not an Activity.
     */
    public static void jumpActivity(final Context context, String strUserName, GGList ggList) throws NumberFormatException {
        try {
            // Resolved once up front. It is sent as the phone parameter in the topic request and
            // used as the title for the headline branches 119, 120 and 121. Example: a caller
            // passing "" gets the stored WEIBO_PHONE value here.
            final String userName = getUserName(strUserName);
            if (ggList != null) {
                final String htType = ggList.getHt_type();
                L.i(TAG, "--->>>htType:" + htType + ",ht_id:" + ggList.getHt_id());
                // Read once and handed to each channel branch (2, 116 and 204). When true,
                // switching away from the channel the user is already in happens without the
                // confirmation dialog.
                final boolean isNoShowJumpOtherChannelDialog = ggList.isNoShowJumpOtherChannelDialog();
                // 跳转H5
                if (htType.equals("0") || htType.equals("100008") || htType.equals("100009")) {
                    // Codes 0, 100008 and 100009 share this web view path; an empty wap_link skips
                    // the jump silently, with no toast.
                    String wap_link = ggList.getWap_link();
                    if (!TextUtils.isEmpty(wap_link)) {
                        BaseWebViewUtils.startBaseWebViewActivity(context, wap_link, ggList.getTitle(), false, null);
                    }
                } else if (htType.equals("1")) {
                    // 跳转到话题详情界面
                    final String page_widgetid = ggList.getHt_id();// 话题ID
                    // Passed through to getTopicInfos, which stores its inverse as
                    // is_show_back_ic, so true here puts is_show_back_ic=false in the topic
                    // screen's intent.
                    final boolean isShowBackView = ggList.isShowBackView();
                    // An empty id or the literal "0" means there is no topic, and nothing happens.
                    // A guest is sent to the login screen instead of the topic.
                    if (!TextUtils.isEmpty(page_widgetid) && !page_widgetid.equals("0")) {
                        if (!Utils.isLogin()) {
                            AdvertisementJump.startLoginFragment(context, null);
                        } else {
                            // The request runs asynchronously. The topic screen opens later from
                            // the listener in getTopicInfos, and only when the server returns
                            // state "true" with a non-empty topic title.
                            AdvertisementJump.getTopicInfos(context, page_widgetid,
                                    !TextUtils.isEmpty(ggList.getTitle()) ? ggList.getTitle() : "话题",
                                    userName, ggList.getFrom(), isShowBackView);
                        }
                    }
                } else if (htType.equals("118")) {// 跳转到某一条热点违章
                    // With a usable record id, the record is fetched first and the screen opens
                    // only from the success callback, so a failed or "false" reply leaves the user
                    // where they are with a toast. Without an id, the screen opens at once with
                    // whatever hot entity the GGList already holds.
                    final String illegal_id = ggList.getHt_id();
                    if (!TextUtils.isEmpty(illegal_id) && !illegal_id.equals("0")) {
                        getHotIllegalEntity(context, illegal_id, new OnGetHotIllegalEntitySuccessListener() {
                            @Override
                            public void onGetHotIllegalEntitySuccess(IllegalHotListEntity entity) {
                                // Storing the fetched entity on the GGList is what lets
                                // jumpHighTrafficConditionsActivity find it; that method then
                                // overlays the GGList's coordinates when both are present.
                                ggList.setHotEntity(entity);
                                jumpHighTrafficConditionsActivity(context, ggList);
                            }
                        });
                    } else {
                        jumpHighTrafficConditionsActivity(context, ggList);
                    }
                } else if (htType.equals("2")) {// 语音频道
                    // Channel jump; the same call serves codes 116 and 204, the latter after
                    // enabling sharing.
                    jumpVoiceChannelOrVideoChannel(context, ggList, isNoShowJumpOtherChannelDialog);
                } else if (htType.equals("3")) {// 话题列表
                    // ht_id becomes the pageId extra of TalkActivity, with the GGList title as the
                    // screen title.
                    jumpTalkList(context, ggList.getHt_id(), ggList.getTitle());
                } else if (htType.equals("100007")) {// 话题列表
                    // The cast requires the GGList to be an LBEntity; any other subtype throws
                    // ClassCastException, which the outer catch turns into the error toast. Unlike
                    // code 3, the screen title here comes from head_title.
                    MyVioceChannelListEntity.LBEntity lb = (MyVioceChannelListEntity.LBEntity) ggList;
                    String head_title = lb.getHead_title();
                    jumpTalkList(context, ggList.getHt_id(), head_title);
                } else if (htType.equals("9")) {// 交通运营
                    // OneFragmentActivity hosts the fragment named by FRAGMENT_CLASS_NAME; this
                    // branch sets no FRAGMENT_TITLE.
                    Intent intent = new Intent();
                    intent.setClass(context, OneFragmentActivity.class);
                    intent.putExtra("FRAGMENT_CLASS_NAME", TrafficOperationFragment.class.getCanonicalName());
                    context.startActivity(intent);
                } else if (htType.equals("101")) {// 全部应用
                    // In test builds, the app list is replaced by a web page whose base URL comes
                    // from the panda.server system property, falling back to a built-in address
                    // when the property is unset.
                    if (ZiGongConfig.IS_TEST) {
                        BaseWebViewUtils.startBaseWebViewActivity(context, System.getProperty("panda.server", "http://192.168.0.81:82/") + "xcx.php");
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, AllApplicationActivity.class);
                        context.startActivity(intent);
                    }
                } else if (htType.equals("102")) {// 附近，显示上报弹窗
                    // checkUserInfomation shows its own prompt and returns false when the avatar
                    // or nickname is missing, so the nearby screen opens only for complete
                    // profiles.
                    if (checkUserInfomation(context)) {
                        Intent intent = new Intent();
                        intent.setClass(context, OneFragmentActivity.class);
                        intent.putExtra("FRAGMENT_TITLE", "附近");
                        intent.putExtra("FRAGMENT_CLASS_NAME", NearbyFragment.class.getCanonicalName());
                        // Code 102 asks the nearby fragment for a report dialog with this boolean,
                        // whereas code 105 below passes SHOW_REPORT_DIALOG_TYPE "1" instead.
                        intent.putExtra("IS_SHOW_REPORT_DIALOG", true);
                        context.startActivity(intent);
                    }
                } else if (htType.equals("103")) {// 我要挪车
                    // The stored flag decides between starting the move-car flow directly and
                    // showing JumpMoveCarByImageActivity first.
                    if (SharedPreferencesUtil.getBoolean("isShowMoveCarActivityImage")) {
                        OneKeyMoveCarUtils.startOneKeyMoveCar(context);
                    } else {
                        context.startActivity(new Intent(context, JumpMoveCarByImageActivity.class));
                    }
                } else if (htType.equals("104")) {// 上报违章
                    if (checkUserInfomation(context)) {
                        // Requires an Activity context, and the report is also gated on a complete
                        // profile.
                        TrafficIllegalReportUtils.report((Activity) context);
                    }
                } else if (htType.equals("105")) {// 附近，指定上报弹窗类型
                    if (checkUserInfomation(context)) {
                        Intent intent = new Intent();
                        intent.setClass(context, OneFragmentActivity.class);
                        intent.putExtra("FRAGMENT_TITLE", "附近");
                        intent.putExtra("FRAGMENT_CLASS_NAME", NearbyFragment.class.getCanonicalName());
                        intent.putExtra("SHOW_REPORT_DIALOG_TYPE", "1");
                        context.startActivity(intent);
                    }
                } else if (htType.equals("106")) {// 悬赏
                    // With reward data, the tag type and texts come from it; without it, only the
                    // GGList's own tag_type is used and the texts are empty.
                    RewardJsonDataEntity rewardJsonDataEntity = ggList.getRewardJsonDataEntity();
                    if (rewardJsonDataEntity != null) {
                        String tag_type = rewardJsonDataEntity.getTag_type();
                        int tag_type_key = 0;
                        if (!TextUtils.isEmpty(tag_type)) {
                            // An empty tag_type stays 0 and "3" becomes 3. A non-numeric value
                            // throws NumberFormatException, which the outer handler shows as the
                            // error toast.
                            tag_type_key = Integer.parseInt(tag_type);
                        }
                        JumpPublishTalkActivityUtil.jumpPublishRewardTalk(context,
                                rewardJsonDataEntity.getIllegal_common_content(), tag_type_key, rewardJsonDataEntity.getWztpdz(),
                                rewardJsonDataEntity.getIs_publish_illegal_img_switch(),
                                true);
                    } else {
                        // Applies the same parsing rule to ggList.getTag_type() and uses the
                        // five-argument overload with empty content and an empty image address.
                        JumpPublishTalkActivityUtil.jumpPublishRewardTalk(context, "", !TextUtils.isEmpty(ggList.getTag_type()) ? Integer.parseInt(ggList.getTag_type()) : 0, "", null);
                    }
                } else if (htType.equals("107")) {// 帮助与反馈
                    context.startActivity(new Intent(context, HelpAndFeedbackActivity.class));
                } else if (htType.equals("108")) {// 摄像头监控
                    context.startActivity(new Intent(context, CameraAdressActivity.class));
                } else if (htType.equals("109")) {// 自主驾考
                    // Self-driving exam entry, handled wholly by SelfDrivingIQueHelper.
                    SelfDrivingIQueHelper.selfDrivingIQueOperation(context);
                } else if (htType.equals("-1")) {// 不做处理
                } else if (htType.equals("116")) {// 语音频道或视频频道
                    // Code 116 behaves exactly like code 2.
                    jumpVoiceChannelOrVideoChannel(context, ggList, isNoShowJumpOtherChannelDialog);
                } else if (htType.equals("10001")) {// 违章查询
                    // Codes 10001 to 10005 each open one activity through
                    // BaseActivity.startActivity with false as the second argument, while 10008
                    // and 9001 below pass true.
                    BaseActivity.startActivity(context, false, IllegalQuery.class);
                } else if (htType.equals("10002")) {// 交通自查自纠
                    BaseActivity.startActivity(context, false, SelfPunishmentInformActivity.class);
                } else if (htType.equals("10003")) {// HaveFadang
                    BaseActivity.startActivity(context, false, HaveFadang.class);
                } else if (htType.equals("10004")) {// 交管通知
                    BaseActivity.startActivity(context, false, TrafficManagementNotifyActivity.class);
                } else if (htType.equals("100005")) {// 互聊直播
                    // Hosts EachChatChannelFragment with the fixed title "互聊直播".
                    Intent intent = new Intent();
                    intent.setClass(context, OneFragmentActivity.class);
                    intent.putExtra("FRAGMENT_TITLE", "互聊直播");
                    intent.putExtra("FRAGMENT_CLASS_NAME", EachChatChannelFragment.class.getCanonicalName());
                    context.startActivity(intent);
                } else if (htType.equals("115")) {
                    // Code 115 opens nothing directly: jumpZjfActivity fetches the task list first
                    // and opens ZJFActivity only on success.
                    jumpZjfActivity(context);
                } else if (htType.equals("100006")) {
                    // Code 100006 also needs an LBEntity because of the cast below.
                    String htId = ggList.getHt_id();
                    String title = ggList.getTitle();
                    MyVioceChannelListEntity.LBEntity lb = (MyVioceChannelListEntity.LBEntity) ggList;
                    String head_title = lb.getHead_title();
                    L.i(TAG, "--->>>title:" + title + ",htId:" + htId + " ,headTitle = " + head_title);
                    // An empty id, or any number at or below zero, opens the full topic list. For
                    // example, "0" opens AllChanelFragment_New, while "12" opens TalkActivity with
                    // pageId "12" and the head title. A non-numeric id throws and ends in the
                    // error toast.
                    if (TextUtils.isEmpty(htId) || Integer.parseInt(htId) <= 0) {
                        jumpAllTopicList(context);
                    } else {
                        jumpTalkList(context, htId, head_title);
                    }
                } else if (htType.equals("111")) {// 消息中心
                    Intent intent = new Intent();
                    intent.setClass(context, OneFragmentActivity.class);
                    intent.putExtra("FRAGMENT_TITLE", "消息");
                    intent.putExtra("contansct_add_more", true);
                    intent.putExtra("FRAGMENT_CLASS_NAME", NewMessageCenterFragment.class.getCanonicalName());
                    // Of the two message-center branches, only this one adds
                    // FLAG_ACTIVITY_NEW_TASK; code 125 uses OneFragmentForNewCenterActivity
                    // without it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (htType.equals("125")) {// 消息中心
                    Intent intent = new Intent();
                    intent.setClass(context, OneFragmentForNewCenterActivity.class);
                    intent.putExtra("FRAGMENT_TITLE", "消息");
                    intent.putExtra("contansct_add_more", true);
                    intent.putExtra("FRAGMENT_CLASS_NAME", NewMessageCenterFragment.class.getCanonicalName());
                    context.startActivity(intent);
                } else if (htType.equals("117")) {//我的钱包
                    Intent intent = new Intent();
                    intent.setClass(context, OneFragmentActivity.class);
                    intent.putExtra("FRAGMENT_CLASS_NAME", MyMoneyPlayFragment.class.getCanonicalName());
                    // Falls back to "我的钱包" when the GGList has no navigation title.
                    intent.putExtra("FRAGMENT_TITLE", TextUtils.isEmpty(ggList.getNavigation_title()) ? "我的钱包" : ggList.getNavigation_title());
                    context.startActivity(intent);
                } else if (htType.equals("119")) {
                    Intent intent = new Intent();
                    intent.setClass(context, WebViewHtmlActivity.class);
                    // base_is_circle is forwarded unchanged from the GGList for codes 119, 120,
                    // 121 and 1120.
                    intent.putExtra("base_is_circle", ggList.getIs_circle());
                    L.i("yblog", "----> JUMP_TT_WZ getIs_circle:" + ggList.getIs_circle());
                    String miniId = ggList.getHt_id();
                    // The mini id prefers ht_id, then the GGList's miniId, then an empty string;
                    // for example, ht_id "" with miniId "77" gives "77".
                    intent.putExtra("miniId", TextUtils.isEmpty(miniId) ? TextUtils.isEmpty(ggList.getMiniId()) ? "" : ggList.getMiniId() : miniId);
                    // The title is the resolved user name, so when no name is passed it is the
                    // stored WEIBO_PHONE value; "头条" appears only when both are empty.
                    intent.putExtra("titleName", TextUtils.isEmpty(userName) ? "头条" : userName);
                    context.startActivity(intent);
                } else if (htType.equals("120")) {//头条
                    String miniId = ggList.getHt_id();
                    // Same precedence as code 119: ht_id first, miniId second, empty string last.
                    miniId = TextUtils.isEmpty(miniId) ? TextUtils.isEmpty(ggList.getMiniId()) ? "" : ggList.getMiniId() : miniId;

                    final Intent intent = new Intent();
                    intent.setClass(context, NewsPagerActivity.class);
                    intent.putExtra("base_is_circle", ggList.getIs_circle());
                    L.i("yblog", "----> JUMP_TT_GS getIs_circle:" + ggList.getIs_circle());
                    intent.putExtra("miniId", miniId);
                    intent.putExtra("titleName", TextUtils.isEmpty(userName) ? "头条" : userName);
                    context.startActivity(intent);
                } else if (htType.equals("121")) {//视频
                    // The video branch packs its values into a Bundle instead of intent extras and
                    // hands it to VedioJumpUtil, which needs an Activity context.
                    final Bundle bundle = new Bundle();
                    String miniId = ggList.getHt_id();
                    miniId = TextUtils.isEmpty(miniId) ? TextUtils.isEmpty(ggList.getMiniId()) ? "" : ggList.getMiniId() : miniId;
                    // A missing video URL is sent as an empty string rather than null.
                    bundle.putString("vedio_url", TextUtils.isEmpty(ggList.getVedio_url()) ? "" : ggList.getVedio_url());
                    bundle.putString("miniId", miniId);
                    bundle.putString("titleName", TextUtils.isEmpty(userName) ? "头条" : userName);
                    bundle.putString("base_is_circle", ggList.getIs_circle());
                    L.i("yblog", "----> JUMP_TT_VEDIO getIs_circle:" + ggList.getIs_circle());
                    VedioJumpUtil.goToDetailPlayerFormBundle((Activity) context, bundle);
                } else if (htType.equals("1120")) {//头条的NewsFragment
                    L.i("yblog", "----> JUMP_TT getIs_circle:" + ggList.getIs_circle());
                    final Intent intent = new Intent();
                    intent.setClass(context, OneFragmentActivity.class);
                    L.i(TAG, "--->>> gglList getIs_circle new:" + ggList.getIs_circle());
                    intent.putExtra("FRAGMENT_CLASS_NAME", NewsFragment.class.getCanonicalName());
                    String titleName = !TextUtils.isEmpty(userName) ? userName : "";
                    L.i(TAG, "--->>>gglList.pageId():" + ggList.getHt_id());
                    // An empty ht_id leaves FRAGMENT_HT_ID absent from the intent rather than
                    // empty.
                    if (!TextUtils.isEmpty(ggList.getHt_id())) {
                        intent.putExtra("FRAGMENT_HT_ID", ggList.getHt_id());
                    }
                    intent.putExtra("FRAGMENT_TITLE", " ");//头条特殊处理，传入空格
                    intent.putExtra("base_is_circle", ggList.getIs_circle());
                    context.startActivity(intent);
                } else if (htType.equals("112")) {//通讯录
                    // Contacts screen, with the same contansct_add_more flag that the
                    // message-center branches set.
                    Intent intent = new Intent();
                    intent.setClass(context, OneFragmentActivity.class);
                    intent.putExtra("contansct_add_more", true);
                    intent.putExtra("FRAGMENT_CLASS_NAME", ContactsFragment.class.getCanonicalName());
                    intent.putExtra("FRAGMENT_TITLE", "通讯录");
                    context.startActivity(intent);
                } else if (htType.equals("113")) {// 附近
                    Intent intent = new Intent();
                    intent.setClass(context, OneFragmentActivity.class);
                    intent.putExtra("FRAGMENT_CLASS_NAME", NearbyFragment.class.getCanonicalName());
                    // Uses the navigation title when present, otherwise "附近". Unlike codes 102 and
                    // 105, it skips the profile check and the report dialog.
                    intent.putExtra("FRAGMENT_TITLE", !TextUtils.isEmpty(ggList.getNavigation_title()) ? ggList.getNavigation_title() : "附近");
                    context.startActivity(intent);
                } else if (htType.equals("100013")) {// 设置
                    Intent intent = new Intent();
                    intent.setClass(context, OneFragmentActivity.class);
                    // Without a navigation title, no FRAGMENT_TITLE extra is added, leaving the
                    // host's own default.
                    if (!TextUtils.isEmpty(ggList.getNavigation_title())) {
                        intent.putExtra("FRAGMENT_TITLE", ggList.getNavigation_title());
                    }
                    intent.putExtra("FRAGMENT_CLASS_NAME", SettingFragment.class.getCanonicalName());
                    context.startActivity(intent);
                } else if (htType.equals("114")) {// JUMP_CODE
                    L.i(TAG, "---> CaptureActivity JUMP_CODE:" + CapturePermissionUtil.isCameraCanUse());
                    // With a usable camera the scanner opens; otherwise CapturePermissionUtil
                    // shows its permission dialog.
                    if (CapturePermissionUtil.isCameraCanUse()) {
                        context.startActivity(new Intent(context, CaptureActivity.class));
                    } else {
                        CapturePermissionUtil.showToastEnableDialog(context);
                    }
                } else if (htType.equals("124")) {// JUMP_CODE_CALLBACK
                    L.i(TAG, "---> CaptureActivity JUMP_CODE_CALLBACK:" + CapturePermissionUtil.isCameraCanUse());
                    if (CapturePermissionUtil.isCameraCanUse()) {
                        Intent intent = new Intent(context, CaptureActivity.class);
                        // TYPE_CODE "CODE_CALLBACK_WAP" is what separates code 124 from the plain
                        // scan of code 114.
                        intent.putExtra("TYPE_CODE", "CODE_CALLBACK_WAP");
                        context.startActivity(intent);
                    } else {
                        CapturePermissionUtil.showToastEnableDialog(context);
                    }
                } else if (htType.equals("10005")) {// 车驾管
                    BaseActivity.startActivity(context, false, CarAndDriverLicenseIllegalActivity.class);
                } else if (htType.equals("10006")) {// 违章查询我的车辆wzcxsftz
                    // The URL carries the token from ConcreteUrlInterceptStrategy and is used only
                    // when the stored wzcxsftz flag equals "1".
                    String url = Config.BASEURL + "/wap/jgyw/wdcl.php?token=" + ConcreteUrlInterceptStrategy.getToken();
                    // The analytics event is sent before the branch, so it is recorded whichever
                    // screen opens.
                    MobclickAgentUtil.onEvent(context, "2_3_3");
                    String wzcxsftz = SharedPreferencesUtil.getString("wzcxsftz");
                    if (wzcxsftz.equals("1")) {
                        BaseWebViewUtils.startBaseWebViewActivity(context, url, "车辆列表", false, null);
                    } else {
                        // Otherwise UnLoginQueryActivity opens with a slide-in transition, which
                        // requires the Context to be an Activity.
                        Intent intent = new Intent();
                        intent.setClass(context, UnLoginQueryActivity.class);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.remain);
                    }
                } else if (htType.equals("10007")) {// 违章查询司机
                    // Logs its own event and opens DriverIllegalQuery with the same transition,
                    // again assuming an Activity.
                    MobclickAgentUtil.onEvent(context, "2_3_4");
                    Intent intent = new Intent();
                    intent.setClass(context, DriverIllegalQuery.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.remain);
                } else if (htType.equals("10008")) {
                    BaseActivity.startActivity(context, true, MainActivity.class);
                } else if (htType.equals("9001")) {// 9001=热点在线查询
                    BaseActivity.startActivity(context, true, HighTrafficConditionsActivity.class);
                } else if (htType.equals("122")) {// 跳转到视频内容界面
                    // A non-empty current yyid means the user is in a channel, so a dialog first
                    // asks to leave it before playing. With no channel, the content is fetched
                    // straight away.
                    String yyid = Utils.getCurrentYyid(context);
                    if (!TextUtils.isEmpty(yyid)) {
                        AdvertisementJump.showJumpToVideoDetailsDialog(context, ggList.getHt_id());
                    } else {
                        AdvertisementJump.getCircleContentHeaderEntity(context, ggList.getHt_id());
                    }
                } else if (htType.equals("123")) {//跳转到指定小程序
                    // jumpCxcTaskId returns true when a task already running this mini program was
                    // brought to the front; only when it returns false is a new IndexActivity
                    // started.
                    if (!jumpCxcTaskId(context, ggList)) {
                        L.i(TAG, "--->>>gglList.getWap_link():" + ggList.getWap_link());
                        final Intent intent = new Intent(context, IndexActivity.class);
                        // setFlags replaces any existing flags with NEW_DOCUMENT, and
                        // MULTIPLE_TASK is then added, so each launch starts IndexActivity in a
                        // task of its own instead of the caller's.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        intent.putExtra("JUMP_ORIENTATION_JS_NAME", ggList.getOrientation_js_name());
                        intent.putExtra("url", ggList.getWap_link());
                        String img_url = ggList.getImg_url();
                        // The mini program icon prefers xcx_icon and falls back to img_url.
                        intent.putExtra("jump_img_url", !TextUtils.isEmpty(ggList.getXcx_icon()) ? ggList.getXcx_icon() : img_url);
                        intent.putExtra("title", ggList.getTitle());
                        intent.putExtra("JUMP_BUNDLE_URL",ggList.getHt_id());
                        // push_url is added only when present, whereas jumpCxcTaskId puts it
                        // unconditionally when it restarts the screen.
                        if (!TextUtils.isEmpty(ggList.getPushUrl())) {
                            intent.putExtra("push_url",ggList.getPushUrl());
                        }
                        context.startActivity(intent);
                    }
                } else if (htType.equals("12301")) {//跳转到系统消息小程序
                    // Opens the system message screen through startActivityForWeex, requiring
                    // login and passing 2 as the intent flags value.
                    startActivityForWeex(context, true, SystenMsgActiviaty.class, null, null, 2);
                } else if (htType.equals("205")) {//发现
                    Intent intent = new Intent();
                    intent.setClass(context, OneFragmentActivity.class);
                    intent.putExtra("FRAGMENT_CLASS_NAME", ServiceFragment.class.getCanonicalName());
                    intent.putExtra("FRAGMENT_TITLE", "发现");
                    // FRAGMENT_TYPE repeats the ht_type code, and FRAGMENT_HT_ID forwards the
                    // GGList id as it stands.
                    intent.putExtra("FRAGMENT_TYPE", "205");
                    intent.putExtra("FRAGMENT_HT_ID", ggList.getHt_id());
                    context.startActivity(intent);
                } else if (htType.equals("201")) {//我的
                    Intent intent = new Intent();
                    intent.setClass(context, OneFragmentActivity.class);
                    intent.putExtra("FRAGMENT_CLASS_NAME", PersonInfoFragment.class.getCanonicalName());
                    intent.putExtra("FRAGMENT_TITLE", "我的");
                    // Same host pattern, with FRAGMENT_TYPE "201" and no id.
                    intent.putExtra("FRAGMENT_TYPE", "201");
                    context.startActivity(intent);
                } else if (htType.equals("202")) {
                    // Codes 202 and 203 open their screens through BaseActivity's share starter,
                    // with true for both boolean arguments.
                    BaseActivity.startActivityToShareActivity(context, true, MainActivity.class, true);
                } else if (htType.equals("203")) {//热点在线
                    BaseActivity.startActivityToShareActivity(context, true, HighTrafficConditionsActivity.class, true);
                } else if (htType.equals("204")) {//频道，显示分享
                    // The share flag must be set before the channel jump:
                    // jumpToTalkChannelActivity reads ggList.isShowShare() and only then puts
                    // isShowShare into the EnterPassword intent.
                    ggList.setShowShare(true);
                    jumpVoiceChannelOrVideoChannel(context, ggList, isNoShowJumpOtherChannelDialog);
                } else if (htType.equals("208")) {
                    context.startActivity(new Intent(context, OtherActivity.class));
                } else if (htType.equals("111111")) {//银行
                    context.startActivity(new Intent(context, BankMainActivity.class));
                } else if (htType.equals("126")) {//阿里百川跳转
                    AlibacJumpEntity mAlibacJumpEntity = new AlibacJumpEntity();
                    // wap_link becomes the jump URL and ht_id the pid of the entity handed to
                    // AlibcUtil, which needs an Activity.
                    mAlibacJumpEntity.setJump_url(ggList.getWap_link());
                    mAlibacJumpEntity.setPid(ggList.getHt_id());
                    AlibcUtil.jump((Activity) context, mAlibacJumpEntity);
                } else if (htType.equals("127")) {//跳转导航(type 127 longitude经度 latitude纬度)
                    // Arguments go in longitude, latitude order, as the raw strings from the
                    // GGList.
                    NavigationUtil.navigation((Activity) context,
                            ggList.getLongitude(),
                            ggList.getLatitude());
                } else if (htType.equals("128")) {//跳转银联支付
                    // Nothing is started here. An EventBusEntity of type EVENT_BUS_TYPE_UNION_PAY
                    // is posted on the default EventBus, and whichever subscriber is registered
                    // acts on it.
                    EventBusEntity mEventBusEntity = new EventBusEntity();
                    mEventBusEntity.setEventBusType("EVENT_BUS_TYPE_UNION_PAY");
                    EventBus.getDefault().post(mEventBusEntity);
                } else if (htType.equals("209")) {//我的信息
                    context.startActivity(new Intent(context, PersonInfoUpdateActivity.class));
                } else if (htType.equals("210")) {//跳转到圈子
                    Intent intent = new Intent();
                    intent.setClass(context, OneFragmentActivity.class);
                    intent.putExtra("FRAGMENT_CLASS_NAME", CircleFragment.class.getCanonicalName());
                    intent.putExtra("FRAGMENT_TITLE", "圈子");
                    context.startActivity(intent);
                } else if (htType.equals("129")) {//跳转评论回复页面
                    String topicid = ggList.getHt_id();
                    String isCircle = ggList.getIs_circle();
                    // The topic id and circle flag come straight from ht_id and is_circle, and the
                    // last argument is null.
                    ReplyDetailsActivity.messageStartReplyDetailsActivity((Activity) context, topicid, isCircle, null);
                } else if (htType.equals("130")) {//跳转到推荐应用
                    Intent intent = new Intent();
                    intent.setClass(context, RecommendActivity.class);
                    context.startActivity(intent);
                } else if (htType.equals("131")) {//跳转到建设银行
                    // The bank entry URL is built from the panda.server system property (with a
                    // built-in default), a fixed path, and the stored PREF_USER_ID as the userid
                    // query parameter.
                    String web_address = System.getProperty("panda.server", "http://203.0.113.24:8922");
                    String getUidUrl = "/unnamed/CCBUrlQuery";
                    String uid = SharedPreferencesUtil.getString("PREF_USER_ID");
                    String urlPath = web_address + getUidUrl + "?userid=" + uid;
                    L.i(TAG, "--->>>common jump urlPath:" + urlPath);
                    CCBHelper.startCCBMainActivity(context, urlPath);
                } else {
                    // Any unrecognised code lands here and opens GotoUpdateActivityDialog.
                    Intent intent = new Intent();
                    intent.setClass(context, GotoUpdateActivityDialog.class);
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            // The toast covers failures in the synchronous work above; failures inside later
            // network callbacks are handled by those callbacks.
            e.printStackTrace();
            ToastUtil.makeText(context, "数据错误！", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds a two-button prompt about the camera permission. The confirm button ("设置") opens the
     * app's details page through ToastEnableUtils, and cancel just closes the dialog.
     */
    private static void showToastEnableDialog(final Context context) {
        CommonDialogEntity mCommonDialogEntity = new CommonDialogEntity();
        mCommonDialogEntity.setContentStr("检测到摄像头权限未开启，是否前往手机“设置”中开启该权限。");
        mCommonDialogEntity.setTitleStr("提示");
        mCommonDialogEntity.setContext(context);
        mCommonDialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {//跳转到手机设置界面，开启权限
                ToastEnableUtils.showInstalledAppDetails(context);
            }

            @Override
            public void cancelClick() {

            }
        });
        new CommonDialogFactory(mCommonDialogEntity).createDialog("取消", "设置").show();
    }

    /**
     * Asks before playing a video while the user is in a channel. Confirming leaves the current
     * talk room through TalkOP and then fetches the content the same way as the no-channel path;
     * cancelling does nothing.
     */
    public static void showJumpToVideoDetailsDialog(final Context mCtx, final String ht_id) {
        CommonDialogEntity mCommonDialogEntity = new CommonDialogEntity();
        mCommonDialogEntity.setTitleStr("提示");
        mCommonDialogEntity.setContentStr("播放视频需要退出频道，是否退出？");
        mCommonDialogEntity.setContext(mCtx);
        mCommonDialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
                TalkOP.getInstance(mCtx).exitRoom();
                AdvertisementJump.getCircleContentHeaderEntity(mCtx, ht_id);
            }

            @Override
            public void cancelClick() {

            }
        });
        new CommonDialogFactory(mCommonDialogEntity).createDialog().show();
    }

    /**
     * Posts the topic id to the topic detail endpoint and opens the video list only when the reply
     * parses with state "true". A "false" state shows the server's msg, while empty data, a parse
     * error or listener state 2 all show the generic network error string. The request is queued
     * through AsyncTaskUtils.executeOnExecutor instead of execute().
     */
    public static void getCircleContentHeaderEntity(final Context context, final String topicid) {
        String url = ZiGongConfig.BASEURL + "api/topic/detail.php";
        List<BasicNameValuePair> formparams = new ArrayList<BasicNameValuePair>();
        formparams.add(new BasicNameValuePair("topicid", topicid));
        HttpPostFromServer mPostFromServer = new HttpPostFromServer(context, url, true, true, formparams);
        mPostFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String data) {
                switch (state) {
                    case 1:
                        try {
                            if (!TextUtils.isEmpty(data)) {
                                CircleContentHeaderEntity mContentHeaderEntity = JSON.parseObject(data, CircleContentHeaderEntity.class);
                                // A reply without a state makes equals throw, and the catch below
                                // turns that into the same network error toast.
                                if (mContentHeaderEntity.getState().equals("true")) {
                                    jumpCircleContentByCircleContentId(mContentHeaderEntity.getData(), context, topicid);
                                } else {
                                    ToastUtil.makeText(context, mContentHeaderEntity.getMsg(), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                ToastUtil.makeText(context, context.getResources().getString(R.string.app_network_error_repet), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_network_error_repet), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        try {
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_network_error_repet), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_network_error_repet), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(mPostFromServer);
    }

    /**
     * Hands the full entity to the next screen through the static
     * CircleItemData.circleBeanMoreEntity, which is assigned before startActivity; the intent
     * itself carries only the topic id and the entity's user id. A null entity throws at getUserid
     * after the static field has already been set to null.
     */
    public static void jumpCircleContentByCircleContentId(
            CircleBeanMoreEntity mCircleBeanMoreEntity, Context context, String id) {
        CircleItemData.circleBeanMoreEntity = mCircleBeanMoreEntity;
        L.i(TAG, "--->>>id:" + id);
        Intent intent = new Intent(context, VideoListPlayActivity.class);
        intent.putExtra("TOPIC_ID", id);
        intent.putExtra("CURRENT_USER_ID", mCircleBeanMoreEntity.getUserid());
        context.startActivity(intent);
    }

    /**
     * Merges the GGList's coordinates into its hot entity, but only when both latitude and
     * longitude are non-empty; in that case an entity is created if missing. Example: with no
     * entity, latitude "30.1" and longitude "104.7" give a new entity with those values, sent as
     * ENTITY. With either coordinate empty and no entity, the intent carries only TITLE.
     */
    private static void jumpHighTrafficConditionsActivity(Context context, GGList ggList) {
        IllegalHotListEntity mIllegalHotListEntity = ggList.getHotEntity();
        String latitude = ggList.getLatitude();
        String longitude = ggList.getLongitude();
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            if (mIllegalHotListEntity == null) {
                mIllegalHotListEntity = new IllegalHotListEntity();
            }
            mIllegalHotListEntity.setLatitude(latitude);
            mIllegalHotListEntity.setLongitude(longitude);
            ggList.setHotEntity(mIllegalHotListEntity);
        }
        String title = ggList.getTitle();
        Intent intent = new Intent(context, HighTrafficConditionsActivity.class);
        intent.putExtra("TITLE", title);
        // Reads back from the GGList, so the entity serialized is the one set just above or stored
        // earlier by the fetch callback.
        if (ggList.getHotEntity() != null) {
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("ENTITY", ggList.getHotEntity());
            intent.putExtras(mBundle);
        }
        ((Activity) context).startActivity(intent);
    }

    /**
     * Posts the stored phone and password to the points task endpoint. On listener state 1, a
     * reply with state "true" opens ZJFActivity with the parsed ZJFEntity as the "zjf" extra, and
     * any other state value shows the server msg. Parse errors are only printed and other listener
     * states are ignored, so a failed request gives no feedback.
     */
    private static void jumpZjfActivity(final Context context) {
        String url = Config.BASEURL + "/api30/yh/jfrwlb.php";
        String phone = SharedPreferencesUtil.getString("WEIBO_PHONE");
        String password = SharedPreferencesUtil.getString("WEIBO_PASSWORD");
        List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("phone", phone));
        parameters.add(new BasicNameValuePair("pass", password));
        HttpPostFromServer mHttpPostFromServer = new HttpPostFromServer(context, url, true, parameters);
        mHttpPostFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

            @Override
            public void state(int state, String data) {
                switch (state) {
                    case 1:
                        try {
                            ZJFEntity mZJFEntity = JSON.parseObject(data, ZJFEntity.class);
                            if (mZJFEntity.getState().equals("true")) {
                                Intent intent = new Intent();
                                intent.setClass(context, ZJFActivity.class);
                                intent.putExtra("zjf", mZJFEntity);
                                context.startActivity(intent);
                            } else {
                                ToastUtil.makeText(context, mZJFEntity.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        // Runs with execute() directly, unlike getCircleContentHeaderEntity.
        mHttpPostFromServer.execute();
    }

    /**
     * 跳转到话题列表界面
     *
     * @param context
     * @param pageId
     * @param title
     */
    private static void jumpTalkList(Context context, String pageId, String title) {
        // Both the GGList branches and the ChannelInfo overload end here; pageId is passed as the
        // raw string, not parsed.
        Intent intent = new Intent();
        intent.setClass(context, TalkActivity.class);
        intent.putExtra("pageId", pageId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Opens AllChanelFragment_New inside OneFragmentActivity, titled "话题". It is used when code
     * 100006 has no positive id.
     */
    private static void jumpAllTopicList(Context context) {
        Intent intent = new Intent(context, OneFragmentActivity.class);
        intent.putExtra("FRAGMENT_CLASS_NAME", AllChanelFragment_New.class.getCanonicalName());
        intent.putExtra("FRAGMENT_TITLE", "话题");
        context.startActivity(intent);
    }

    /**
     * 跳转到语音频道或者视频频道
     *
     * @param context
     * @param ggList
     */
    private static void jumpVoiceChannelOrVideoChannel(Context context, GGList ggList, boolean isNoShowJumpOtherChannelDialog) {
        // Guests go to the login screen. Otherwise ht_id is parsed to an int first, so a
        // non-numeric id throws back into the dispatcher's catch. If the user is in another
        // channel, the switch happens directly without the loading dialog when the flag is set, or
        // after a confirmation otherwise. When the user is in no channel, or already in this one,
        // the channel loads with the loading dialog. Example: current yyid "5" with ht_id "7" asks
        // first; current "7" loads directly.
        if (!Utils.isLogin()) {
            AdvertisementJump.startLoginFragment(context, null);
        } else {
            int htId = Integer.parseInt(ggList.getHt_id());
            String currentYyid = Utils.getCurrentYyid(context);
            Log.i("kk", "k_test lb.getId():  yyid:" + currentYyid);
            if (!TextUtils.isEmpty(currentYyid) && !currentYyid.equals(ggList.getHt_id())) {
                if (isNoShowJumpOtherChannelDialog) {
                    // false here is isShowRreshDialog, so the silent switch also skips the loading
                    // box.
                    jumpToTalkChannel(context, htId, false, ggList.isShowRewardLayout(), ggList);
                } else {
                    Log.i("kk", "k_test lb.getId():  isNoShowJumpOtherChannelDialog:");
                    showJumpToOtherChannelDialog(context, htId, ggList.isShowRewardLayout(), ggList);
                }
            } else {
                jumpToTalkChannel(context, Integer.parseInt(ggList.getHt_id()), true, ggList.isShowRewardLayout(), ggList);
            }
        }
    }


    /**
     * Reads the avatar and nickname straight from the Panda_DATA preference file and returns true
     * only when both are non-empty. Otherwise it shows one of three prompts (naming both fields,
     * only the avatar, or only the nickname) and returns false.
     */
    public static boolean checkUserInfomation(Context context) {
        SharedPreferences sp = context.getSharedPreferences("Panda_DATA",
                Activity.MODE_PRIVATE);
        String headerIcon = sp.getString("WEIBO_HEADICON", "");
        String userName = sp.getString("WEIBO_USERNAME", "");
        if (TextUtils.isEmpty(headerIcon) && TextUtils.isEmpty(userName)) {
            showNoHeadIconOrNoUserName("您尚未完善头像和昵称", context);
            return false;
        } else if (TextUtils.isEmpty(headerIcon)) {
            showNoHeadIconOrNoUserName("您尚未设置头像", context);
            return false;
        } else if (TextUtils.isEmpty(userName)) {
            showNoHeadIconOrNoUserName("您尚未设置昵称", context);
            return false;
        }
        return true;
    }

    /**
     * The prompt's "设置" button opens PersonInfoUpdateActivity so the user can fill in the missing
     * field; "取消" does nothing.
     */
    public static void showNoHeadIconOrNoUserName(String titleStr, final Context context) {
        CommonDialogEntity mCommonDialogEntity = new CommonDialogEntity();
        mCommonDialogEntity.setTitleStr("提示");
        mCommonDialogEntity.setContentStr(titleStr);
        mCommonDialogEntity.setContext(context);
        mCommonDialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
                Intent intent = new Intent(context, PersonInfoUpdateActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void cancelClick() {

            }
        });
        new CommonDialogFactory(mCommonDialogEntity).createDialog("取消", "设置").show();
    }

    /**
     * 获取username
     *
     * @param userName 优先使用，userName
     * @return
     */
    private static String getUserName(String userName) {
        // A non-empty caller value wins; otherwise the stored WEIBO_PHONE value is returned,
        // whatever SharedPreferencesUtil gives for a missing key.
        if (!TextUtils.isEmpty(userName)) {
            return userName;
        }
        return SharedPreferencesUtil.getString("WEIBO_PHONE");
    }

    /**
     * 根据类名启动Activity
     *
     * @param context
     * @param className 未登录时直接跳转到登录界面
     */

    public static void startLoginFragment(Context context, String className) {
        // Logged-out users get the login screen, and className is ignored. Logged-in users get the
        // class loaded by name; an unknown name is printed and nothing opens. Each caller in this
        // class passes null, and only after Utils.isLogin() returned false, so those calls take
        // the login branch.
        if (!Utils.isLogin()) {
            context.startActivity(new Intent(context, LoginPanDaAccountActivity.class));
        } else {
            try {
                Utils.startActivity(context, true, Class.forName(className));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called only after the hot-record reply parses and reports state "true".
     */
    public interface OnGetHotIllegalEntitySuccessListener {
        void onGetHotIllegalEntitySuccess(IllegalHotListEntity illegalHotListEntity);
    }

    /**
     * Posts the record id over HTTPS and, on listener state 1, parses the reply. State "true"
     * calls the listener when one was given, "false" shows the server msg, and a parse error shows
     * "数据异常！". Other listener states are ignored, so the caller gets neither a callback nor a
     * toast.
     */
    public static void getHotIllegalEntity(final Context context, String illegal_id, final OnGetHotIllegalEntitySuccessListener onGetHotIllegalEntitySuccessListener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("illegal_id", illegal_id);
        String url = ZiGongConfig.BASEURL_HTTPS + "/login/panda_api_new1/get_illegal_by_id.php";
        HttpsPostFromServer mHttpsPostFromServer = new HttpsPostFromServer(context, url, map, true, true);
        mHttpsPostFromServer.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {

            @Override
            public void state(int state, String data) {
                switch (state) {
                    case 1:
                        try {
                            try {
                                IllegalHotListEntity mJSONObject = JSON.parseObject(data, IllegalHotListEntity.class);
                                if (mJSONObject.getState().equals("true")) {
                                    if (onGetHotIllegalEntitySuccessListener != null) {
                                        onGetHotIllegalEntitySuccessListener.onGetHotIllegalEntitySuccess(mJSONObject);
                                    }
                                } else {
                                    ToastUtil.makeText(context, mJSONObject.getMsg(), Toast.LENGTH_LONG).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.makeText(context, "数据异常！", Toast.LENGTH_LONG).show();
                            }
                        } catch (NumberFormatException e) {
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        mHttpsPostFromServer.execute();
    }

    /**
     * 获取话题详情并跳转到话题界面
     */

    public static void getTopicInfos(final Context context, final String page_widgetid, final String title, String phone, String from, final boolean isShowBack) {
        // Sends topicid, phone and from to Utils.huati_url. On a "true" reply with a non-empty
        // topic title, it puts the TalkInfo in the static TalkItemUtils.info, then starts
        // TalkContentActivity for a result, which needs an Activity context; the title extra is
        // the reply's pdmc. A "false" state shows msg, an empty title shows "未获取到话题信息！", and an
        // error, including a non-numeric page id, shows the load failure string.
        List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("topicid", page_widgetid));
        parameters.add(new BasicNameValuePair("phone", phone));
        parameters.add(new BasicNameValuePair("from", from));
        HttpPostFromServer mHttpPostFromServer = new HttpPostFromServer(context, Utils.huati_url, true, true, parameters);
        mHttpPostFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

            @Override
            public void state(int state, String data) {
                switch (state) {
                    case 1:
                        try {
                            TalkInfos mTalkInfos = JSON.parseObject(data, TalkInfos.class);
                            if (mTalkInfos.getState().equals("true")) {
                                TalkInfo talkinfo = mTalkInfos.getData();
                                if (!TextUtils.isEmpty(talkinfo.getTitle())) {
                                    Intent intent = new Intent(context, TalkContentActivity.class);
                                    intent.putExtra("page_widgetid", Integer.parseInt(page_widgetid));
                                    intent.putExtra("title", talkinfo.getPdmc());
                                    TalkItemUtils.info = talkinfo;
                                    intent.putExtra("yypdid", mTalkInfos.getYypdid());
                                    // Inverse mapping: isShowBack true puts is_show_back_ic false,
                                    // and false puts true.
                                    if (isShowBack) {
                                        intent.putExtra("is_show_back_ic", false);
                                    } else {
                                        intent.putExtra("is_show_back_ic", true);
                                    }
                                    ((Activity) context).startActivityForResult(intent, 1002);
                                } else {
                                    ToastUtil.makeText(context, "未获取到话题信息！", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                ToastUtil.makeText(context, mTalkInfos.getMsg(), Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        mHttpPostFromServer.execute();
    }

    /**
     * Shorthand that shows the loading dialog and disables the reward tip.
     */
    public static void jumpToTalkChannel(Context context, int pdid, GGList ggList) {
        jumpToTalkChannel(context, pdid, true, ggList);
    }

    /**
     * Forwards with isShowRewardLayout set to false.
     */
    public static void jumpToTalkChannel(Context context, final int pdid, final boolean isShowRreshDialog, GGList ggList) {
        jumpToTalkChannel(context, pdid, isShowRreshDialog, false, ggList);
    }

    /**
     * 跳转到频道聊天
     *
     * @param mCtx
     * @param pdid                 频道ID
     * @param isShowRreshDialog    请求时是否显示加载框
     * @param isShowRewardLayout   频道是否显示悬赏tip
     * @param ggList               跳转数据
     */
    public static void jumpToTalkChannel(final Context mCtx, final int pdid, final boolean isShowRreshDialog, final boolean isShowRewardLayout, final GGList ggList) {
        // Loads channel details by pdid from the voice server, then hands them to
        // jumpToTalkChannelActivity. A null reply body does nothing, a "false" state shows msg,
        // parse errors are only logged, and other listener states are ignored.
        List<BasicNameValuePair> formparams = new ArrayList<BasicNameValuePair>();
        formparams.add(new BasicNameValuePair("pdid", pdid + ""));

        HttpPostFromServer mPostFromServer = new HttpPostFromServer(mCtx, Config.BASEURL_VOICE + "/api/pd/pdxx_new.php", isShowRreshDialog, true, formparams);
        mPostFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String data) {
                switch (state) {
                    case 1:
                        try {
                            if (data != null) {
                                JSONObject mJSONObject = JSON.parseObject(data);
                                if (mJSONObject.getString("state").equals("true")) {
                                    Log.w("PushDemoActivity", "k_test data == " + mJSONObject.getString("data").toString());
                                    // The nested data field is parsed into VideoTalkInfo, and the
                                    // caller's reward flag is set on it so that EnterPassword
                                    // later receives it as isShowRewardLayout.
                                    VideoTalkInfo info = JSON.parseObject(mJSONObject.getString("data").toString(), VideoTalkInfo.class);
                                    info.setShowRewardLayout(isShowRewardLayout);
                                    // 自驾练习
                                    SelfDriving selfDriving = SelfDrivingUtils.getCustomSelfDriving(info);
                                    // A GGList whose type is "1" marks the derived SelfDriving
                                    // with type "1". Without a GGList, or with any other type, the
                                    // SelfDriving stays as SelfDrivingUtils built it, which may be
                                    // null.
                                    if(selfDriving!=null && ggList!=null && !TextUtils.isEmpty(ggList.getType()) && ggList.getType().equals("1")){
                                        selfDriving.setType("1");
                                    }
                                    info.setSelfDriving(selfDriving);
                                    jumpToTalkChannelActivity(mCtx, info,ggList);
                                } else {
                                    ToastUtil.makeText(mCtx, mJSONObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.w("PushDemoActivity", "k_test e == " + e.toString());
                        }
                        break;
                }
            }
        });
        mPostFromServer.execute();
    }

    /**
     * Shorthand with the reward tip disabled.
     */
    public static void showJumpToOtherChannelDialog(Context context, int pdid, GGList ggList) {
        showJumpToOtherChannelDialog(context, pdid, false, ggList);
    }

    /**
     * Confirmation before leaving the current channel. Confirming loads the target channel with
     * the loading dialog, and cancelling keeps the user where they are.
     */
    public static void showJumpToOtherChannelDialog(final Context mCtx, final int htid, final boolean isShowRewardLayout, final GGList ggList) {
        CommonDialogEntity mCommonDialogEntity = new CommonDialogEntity();
        mCommonDialogEntity.setTitleStr("提示");
        mCommonDialogEntity.setContentStr("您确定要切换到该频道吗？");
        mCommonDialogEntity.setContext(mCtx);
        mCommonDialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
                jumpToTalkChannel(mCtx, htid, true, isShowRewardLayout, ggList);
            }

            @Override
            public void cancelClick() {

            }
        });
        new CommonDialogFactory(mCommonDialogEntity).createDialog().show();
    }

    /**
     * 跳转语音频道
     *
     * @param context
     * @param data    VideoTalkInfo
     */
    public static void jumpToTalkChannelActivity(final Context context, VideoTalkInfo data) {
        // Shorthand without a GGList. No JUMP_TYPE_KEY extra is then added, and the share lookup
        // fails inside its own try block, so isShowShare is not set either.
        jumpToTalkChannelActivity(context, data,null);
    }

    /**
     * Does nothing unless Utils.isSetHeadSexNichengAge accepts the profile and the user is logged
     * in. It then copies the app's base URLs into the static ConfigInfo fields ahead of starting
     * EnterPassword, and builds the intent from stored profile values and the channel details.
     */
    public static void jumpToTalkChannelActivity(final Context context, VideoTalkInfo data,GGList ggList) {
        if (Utils.isSetHeadSexNichengAge(context, data,ggList)) {
            if (!Utils.isLogin()) {
                AdvertisementJump.startLoginFragment(context, null);
            } else {
                ConfigInfo.BASEURL_VOICE = Config.BASEURL_VOICE;
                Log.e("ttt", "htmk-=BASEURL_VOICE=" + ConfigInfo.BASEURL_VOICE);
                ConfigInfo.BASEURL = Config.BASEURL;
                // Initialises SharedPreferencesUtil with this context before the reads below.
                SharedPreferencesUtil.initialize(context);
                Intent intent = new Intent(context, EnterPassword.class);
                // A non-numeric channel id throws out of this method before anything starts.
                intent.putExtra("channelId", Integer.parseInt(data.getId()));
                try {
                    // The stored phone doubles as the numeric uid; when it does not parse, the uid
                    // extra is left out and the jump goes on.
                    int uid = Integer.parseInt(SharedPreferencesUtil.getString("WEIBO_PHONE"));
                    intent.putExtra("uid", uid);
                } catch (Exception e) {

                }
                intent.putExtra("nick", SharedPreferencesUtil.getString("WEIBO_USERNAME"));
                intent.putExtra("avatar", SharedPreferencesUtil.getString("WEIBO_HEADICON"));
                intent.putExtra("age", DateUtil.getCurrentAge(SharedPreferencesUtil.getString("WEIBO_AGE")));
                intent.putExtra("sex", SharedPreferencesUtil.getString("WEIBO_SEX"));
                intent.putExtra("signature", SharedPreferencesUtil.getString("WEIBO_SIGNATURE"));
                // isPass is true only for sfmm "1", and isRequest only for sfsqjr "1"; a null in
                // either throws.
                intent.putExtra("isPass", data.getSfmm().equals("1"));
                intent.putExtra("isRequest", data.getSfsqjr().equals("1"));
                intent.putExtra("mc", data.getMc());
                intent.putExtra("tb", data.getTb());
                intent.putExtra("sfgz", data.getSfgz());
                // A non-empty ishuatichannel selects the topic-channel extras. Otherwise the voice
                // server extras are sent, and the TCP port must parse as an int or the method
                // throws before starting anything.
                if (!TextUtils.isEmpty(data.getIshuatichannel())) {
                    intent.putExtra("key", data.getIshuatichannel());
                    intent.putExtra("voiceurl", data.getVoiceurl());
                    intent.putExtra("info", data.getInfo());
                    intent.putExtra("first", data.isFirst());
                    intent.putExtra("latitude", data.getLatitude());
                    intent.putExtra("longitude", data.getLongitude());
                    intent.putExtra("myChannels", data.getMyChannels());
                } else {
                    intent.putExtra("sm", data.getSm());
                    intent.putExtra("zxzs", data.getZxzs());
                    intent.putExtra("gzzs", data.getGzzs());
                    intent.putExtra("tcp_service_ip", data.getTcp_service_ip());
                    intent.putExtra("isShowRewardLayout", data.isShowRewardLayout());//显示悬赏通知
                    intent.putExtra("tcp_service_port", Integer.parseInt(data.getTcp_service_port()));
                }
                try {
                    L.i("---> yb ggList isShowShare:" + JSON.toJSONString(ggList));
                    // With a null GGList this throws and the catch leaves isShowShare out; the
                    // extra is added only when the flag is true.
                    if (ggList.isShowShare()) {
                        intent.putExtra("isShowShare", ggList.isShowShare());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // is_official is stored as "1" only for the exact value "1"; empty or any other
                // value stores "0", overwriting any earlier value.
                if (!TextUtils.isEmpty(data.getIs_official()) && data.getIs_official().equals("1")) {
                    SharedPreferencesUtil.saveString("is_official", "1");
                } else {
                    SharedPreferencesUtil.saveString("is_official", "0");
                }

                //============================自驾练习===================
                intent.putExtra("SELF_DRIVING_DATA_KEY", data.getSelfDriving());
                // The GGList goes along as JUMP_TYPE_KEY only when present, next to the
                // SelfDriving data and the whole VideoTalkInfo.
                if(ggList!=null){
                    intent.putExtra("JUMP_TYPE_KEY", ggList);
                }
                intent.putExtra("VIDEO_TALK_INFO", data);
                //============================自驾练习===================
                Log.i("PushDemoActivity", "k_test context.startActivity(EnterPassword) ");

                try {
                    // NEW_TASK lets a non-activity Context start the screen. If the first start
                    // throws, the flags are reset to just NEW_TASK and the start is tried once
                    // more; a second failure propagates to the caller.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * The template string must parse as an int, or NumberFormatException reaches the caller. 10
     * opens the talk list, and 98 and 99 open the channel's wap_url in a web view with the short
     * title, differing only in the fourth argument; any other template does nothing.
     */
    public static void jumpTalkList(Context context, ChannelInfo channelInfo) {
        int template = Integer.parseInt(channelInfo.getTemplate());
        if (template == JUMP_TALK_LIST) {
            AdvertisementJump.jumpTalkList(context, channelInfo.getPageid(), channelInfo.getTitle());
        } else if (template == 98) {
            BaseWebViewUtils.startBaseWebViewActivity(context, channelInfo.getWap_url(), channelInfo.getShort_title(), false, null);
        } else if (template == 99) {
            BaseWebViewUtils.startBaseWebViewActivity(context, channelInfo.getWap_url(), channelInfo.getShort_title(), true, null);
        }
    }


    /**
     * When isLogin is set and the stored "login" flag is false, LoginPanDaAccountActivity is
     * started instead of nextActivity, but nextActivity's name is still put in the intent. A
     * non-null flag replaces the intent's flags. Keys and values are paired by index, so
     * extraValue must be at least as long as extraKey, and the Context must be an Activity for the
     * closing transition.
     */
    public static void startActivityForWeex(Context context, boolean isLogin, Class<?> nextActivity, String[] extraKey, String[] extraValue,
                                                  Integer flag) {
        Class<?> targetActivity;
        //  判断是否登录
        if (isLogin && !SharedPreferencesUtil.getBoolean("login")) {
            targetActivity = LoginPanDaAccountActivity.class;
        } else {
            targetActivity = nextActivity;
        }
        Intent intent = new Intent(context, targetActivity);
        if (flag != null) {
            intent.setFlags(flag);
        }
        //  指定该Activity所属类名
        intent.putExtra("nextActivity", nextActivity.getName());
        // fromActivity is the runtime class name of the Context that was passed in.
        intent.putExtra("fromActivity", context.getClass().getName());
        intent.putExtra("classname", "com.dalvebex.panda.slidingmean.fragment.BaseFragment");
        //  拼接传参

        if (!(extraKey == null || extraValue == null)) {
            for (int i = 0; i < extraKey.length; i++) {
                if (extraKey.length >= 0) {
                    intent.putExtra(extraKey[i], extraValue[i]);
                }
            }
        }
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.remain);
    }

    /**
     * Looks up the task id registered for the URL. The task is moved to the front and true
     * returned only when that id is positive and WeexTaskManager still holds the task; an empty
     * URL or an id of 0 gives false.
     */
    public static boolean jumpCxcTaskId(Context context, String jumpUrl) {
        if (!TextUtils.isEmpty(jumpUrl)) {
            int task =
                    WeexTaskManager.getInstance().getTaskId(jumpUrl);
            if (task > 0) {
                if (WeexTaskManager.getInstance().hasTask(task)) {
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    am.moveTaskToFront(task, ActivityManager.MOVE_TASK_NO_USER_ACTION);
                    return true;
                }
            }
        }
        return false;
    }


    public static boolean jumpCxcTaskId(Context context, GGList ggList) {
        String jumpUrl = ggList.getWap_link();
        if (!TextUtils.isEmpty(jumpUrl)) {
            //  获取taskid
            int task = WeexTaskManager.getInstance().getTaskId(jumpUrl);
            // Same lookup as the URL overload, keyed by the GGList's wap_link.
            L.i(TAG, "--->>>jumpCxcTaskId taskId:" + task + ",jumpUrl:" + jumpUrl + ",newJumlUrl:" + jumpUrl);
            if (task > 0) {
                if (WeexTaskManager.getInstance().hasTask(task)) {
                    //  获取ActivityManager
                    ActivityManager am =
                            (ActivityManager) context
                                    .getSystemService(Context.ACTIVITY_SERVICE);
                    //  将对应taskid task移动到前台
                    am.moveTaskToFront(task, ActivityManager.MOVE_TASK_NO_USER_ACTION);
                    // After bringing the task forward, a non-empty ht_id or push URL also restarts
                    // IndexActivity from the task's top activity with FLAG_ACTIVITY_CLEAR_TOP, so
                    // the new extras reach IndexActivity in that task. The method returns true
                    // whether or not this restart happens.
                    if (!TextUtils.isEmpty(ggList.getHt_id()) || !TextUtils.isEmpty(ggList.getPushUrl())) {
                        Activity activity = WeexTaskManager.getInstance().getTaskIdTopActivity(task);
                        Intent intent = new Intent(activity, IndexActivity.class);
                        intent.putExtra("JUMP_ORIENTATION_JS_NAME", ggList.getOrientation_js_name());
                        intent.putExtra("url", ggList.getWap_link());
                        String img_url = ggList.getImg_url();
                        intent.putExtra("jump_img_url", !TextUtils.isEmpty(ggList.getXcx_icon()) ? ggList.getXcx_icon() : img_url);
                        intent.putExtra("title", ggList.getTitle());
                        intent.putExtra("JUMP_BUNDLE_URL", ggList.getHt_id());
                        intent.putExtra("push_url", ggList.getPushUrl());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                    }
                    L.i(TAG, "--->>>ggList.getPushUrl()" + ggList.getPushUrl() + ",jump:" + true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Restarts at SlidingMeanActivity: NEW_TASK together with CLEAR_TASK clears the existing task
     * first, making it the only screen left in it.
     */
    public static void jumpEntranceActivity(Context context) {
        Intent intent = new Intent(context, SlidingMeanActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
