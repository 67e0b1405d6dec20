/*
 * Builds the 我的 page: a header with the stored avatar, name and signature, the member badge, and a
 * menu of rows that each open a route, with an unread count on the message row. onCreateView shows
 * the stored data and the cached member answer at once. refreshData runs on resume and whenever
 * the tab is shown again. It rereads the stored info, counts unread items on a background thread
 * and, for a logged-in user, asks the server for the member state. Server answers and the unread
 * count reach the views through the handler, and a good member answer is written back to the cache
 * for the next launch.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.MemberEntity;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dalvebex.panda.PersonInfoUpdateActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.database.FriendsDBMethod;
import com.dalvebex.panda.database.SingerChatDBMethod;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 首页"我的"标签：头像、昵称、会员状态，以及个人菜单（每项按 ht_type 交给 AdvertisementJump）。
 * The member state answer is cached under CACHEDATATAG, so the header shows at once; logging out
 * clears that cache (ExitUtil).
 */
public class PersonInfoFragment extends BaseFragment {

    private static final String TAG = PersonInfoFragment.class.getSimpleName();
    /** Preference key of the cached member state answer of the logged-in user. */
    public static final String CACHEDATATAG = "PersonInfoFragment_cache_data";
    /**
     * Handler message that carries the unread count in arg1.
     */
    private static final int WHAT_UNREAD = 1;
    /** ht_type of the message center row, whose badge shows the unread count. */
    private static final String HT_TYPE_MESSAGE = "125";

    private View view;
    private ImageView id_person_head_iv, id_person_vip_iv;
    private TextView id_person_name_tv, id_person_signature_tv, id_person_vip_tv;
    private LinearLayout id_person_menu_ll;
    private View id_person_share_rl;
    /**
     * Badge view of the message row, set while the menu is built; it stays null if the menu has no
     * such row.
     */
    private TextView messageNumTv;
    /**
     * Read only in initView, so it must be set before the view is first created.
     */
    private boolean isShowCustomStatusBar = true; //是否显示通用状态栏
    private boolean isShowShareView = false; //是否显示分享（邀请好友）一栏
    private HttpPostFromServer memberHttp;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The count is ignored if the message row has not been built.
            if (msg.what == WHAT_UNREAD && messageNumTv != null) {
                int count = msg.arg1;
                if (count > 0) {
                    messageNumTv.setVisibility(View.VISIBLE);
                    // Counts up to 99 show as digits; 100 or more show as 99+, so 120 gives 99+.
                    messageNumTv.setText(count <= 99 ? count + "" : "99+");
                } else {
                    messageNumTv.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is built once and reused. It is detached from its previous parent because a
        // View can have only one.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = initView(inflater, container);
        }
        // Stored data and the cached member answer are shown before any request, so the header is
        // filled even offline. An empty cache leaves the layout's own badge.
        showUserInfo();
        showMemberState(SharedPreferencesUtil.getString(CACHEDATATAG));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return from a page opened from the menu rereads the stored
        // info, the unread count and the member state.
        refreshData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshData();
        }
    }

    //是否显示通用状态栏
    public void setShowCustomStatusBar(boolean showCustomStatusBar) {
        isShowCustomStatusBar = showCustomStatusBar;
    }

    //是否显示分享一栏
    public void setShowShareView(boolean showShareView) {
        // Can be called before or after the view exists: initView applies the stored flag, and
        // once the row exists it is applied directly here.
        isShowShareView = showShareView;
        if (id_person_share_rl != null) {
            id_person_share_rl.setVisibility(showShareView ? View.VISIBLE : View.GONE);
        }
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        View futureView = super.inflater(inflater, R.layout.fragment_person_info, container, false);
        setTitle("我的");
        setRightIVGone();
        if (isShowCustomStatusBar)
            setCustomStatusBar(R.drawable.shape_main_title_bg);

        id_person_head_iv = (ImageView) futureView.findViewById(R.id.id_person_head_iv);
        id_person_vip_iv = (ImageView) futureView.findViewById(R.id.id_person_vip_iv);
        id_person_name_tv = (TextView) futureView.findViewById(R.id.id_person_name_tv);
        id_person_signature_tv = (TextView) futureView.findViewById(R.id.id_person_signature_tv);
        id_person_vip_tv = (TextView) futureView.findViewById(R.id.id_person_vip_tv);
        id_person_menu_ll = (LinearLayout) futureView.findViewById(R.id.id_person_menu_ll);
        id_person_share_rl = futureView.findViewById(R.id.id_person_share_rl);

        // 头部：修改个人信息
        futureView.findViewById(R.id.id_person_header_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, PersonInfoUpdateActivity.class));
            }
        });
        // 分享：邀请好友
        id_person_share_rl.setVisibility(isShowShareView ? View.VISIBLE : View.GONE);
        id_person_share_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.ShardYQM(context);
            }
        });
        setMenu(inflater, getMenuList());
        return futureView;
    }

    /**
     * Builds a menu row whose title also serves as the navigation title and whose ht_type selects
     * the route.
     */
    private static GGList menuItem(String title, String htType) {
        GGList ggList = new GGList();
        ggList.setTitle(title);
        ggList.setNavigation_title(title);
        ggList.setHt_type(htType);
        return ggList;
    }

    /**
     * The rows of the page, each one a route of AdvertisementJump.
     */
    private List<GGList> getMenuList() {
        // Rows appear in this order; the one with HT_TYPE_MESSAGE gets the unread badge.
        List<GGList> list = new ArrayList<>();
        list.add(menuItem("我的信息", "209"));
        list.add(menuItem("消息", HT_TYPE_MESSAGE));
        list.add(menuItem("我的钱包", "117"));
        list.add(menuItem("赚积分", "115"));
        list.add(menuItem("我的车辆", "10008"));
        list.add(menuItem("通讯录", "112"));
        list.add(menuItem("填写邀请码", "208"));
        list.add(menuItem("帮助与反馈", "107"));
        list.add(menuItem("设置", "100013"));
        return list;
    }

    private void setMenu(LayoutInflater inflater, List<GGList> list) {
        // Clearing first keeps rows from doubling if the menu is built again.
        id_person_menu_ll.removeAllViews();
        for (final GGList item : list) {
            View row = inflater.inflate(R.layout.item_person_info_menu, id_person_menu_ll, false);
            TextView title = (TextView) row.findViewById(R.id.id_person_menu_title_tv);
            TextView num = (TextView) row.findViewById(R.id.id_person_menu_num_tv);
            title.setText(item.getTitle());
            num.setVisibility(View.GONE);
            // Only the message row's count view is kept for updates; the others stay hidden.
            if (HT_TYPE_MESSAGE.equals(item.getHt_type())) {
                messageNumTv = num;
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Any exception from the jump is caught and printed, so one bad route does
                        // not crash the page.
                        AdvertisementJump.jumpActivity(context, null, item);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            id_person_menu_ll.addView(row);
        }
    }

    /**
     * 头像、昵称、签名，取自登录时保存的用户信息。
     */
    private void showUserInfo() {
        // Returns while the view has not been built.
        if (id_person_name_tv == null) return;
        String userName = SharedPreferencesUtil.getString("WEIBO_USERNAME");
        if (TextUtils.isEmpty(userName)) {
            String userPhone = SharedPreferencesUtil.getString("WEIBO_USER_PHONE");
            // A phone number accepted by Utils.checkPhone is shown masked: characters 4 to 7
            // become four stars, so 12345678901 shows as 1234****901.
            if (Utils.checkPhone(userPhone)) {
                userName = userPhone.substring(0, 4) + "****" + userPhone.substring(8);
            } else {
                userName = "未设置昵称";
            }
        }
        id_person_name_tv.setText(userName);
        String signature = SharedPreferencesUtil.getString("WEIBO_SIGNATURE");
        id_person_signature_tv.setText(TextUtils.isEmpty(signature) ? "这个人很懒，什么都没有留下" : signature);
        GlideImageLoaderUtils.circlePandaImageLoader(context, SharedPreferencesUtil.getString("WEIBO_HEADICON"), id_person_head_iv);
    }

    /**
     * 会员状态：is_vip 为 "1" 显示熊猫会员，否则普通会员。
     */
    private void showMemberState(String json) {
        // Does nothing for an empty answer or before the view exists, so on first launch the badge
        // keeps its layout default.
        if (id_person_vip_tv == null || TextUtils.isEmpty(json)) return;
        try {
            MemberEntity memberEntity = JSON.parseObject(json, MemberEntity.class);
            // An answer whose state is not "true" changes nothing. is_vip "1" picks the gold badge
            // and any other value the dark one.
            if (memberEntity != null && "true".equals(memberEntity.getState())) {
                if ("1".equals(memberEntity.getIs_vip())) {
                    id_person_vip_iv.setImageResource(R.drawable.vip_gold);
                    id_person_vip_tv.setTextColor(getResources().getColor(R.color.vip_color));
                    id_person_vip_tv.setText("熊猫会员");
                } else {
                    id_person_vip_iv.setImageResource(R.drawable.vip_dark);
                    id_person_vip_tv.setTextColor(getResources().getColor(R.color.dark_color));
                    id_person_vip_tv.setText("普通会员");
                }
            }
        } catch (Exception e) {
            // Malformed JSON is printed and ignored, leaving the badge as it was.
            e.printStackTrace();
        }
    }

    /**
     * Shows the stored user info again and asks the server for the member state; a successful
     * answer replaces the cached one.
     */
    public void refreshData() {
        showUserInfo();
        // The unread count is refreshed even for a logged-out user.
        notifyMessageUnread();
        // Without login no member request is made, and the cached answer stays on screen.
        if (!SharedPreferencesUtil.getBoolean("login")) return;
        String url = Config.BASEURL + "/user_api/is_vip.php";
        List<BasicNameValuePair> params = new ArrayList<>();
        // The request carries no parameters, and a new HttpPostFromServer is made on each refresh.
        memberHttp = new HttpPostFromServer(context, url, false, params);
        memberHttp.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, final String result) {
                if (state == 1 && !TextUtils.isEmpty(result)) {
                    L.i(TAG, "--->>>is_vip:" + result);
                    // Parsing and view updates run through the handler on its own thread,
                    // whichever thread calls the listener.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                MemberEntity memberEntity = JSON.parseObject(result, MemberEntity.class);
                                if (memberEntity != null && "true".equals(memberEntity.getState())) {
                                    // Only an answer with state "true" is cached, so a failed or
                                    // error answer never overwrites the last good one.
                                    SharedPreferencesUtil.saveString(CACHEDATATAG, result);
                                    showMemberState(result);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
        memberHttp.execute();
    }

    /**
     * 消息一栏的未读数：好友未读消息与待处理的好友请求。
     */
    public void notifyMessageUnread() {
        new Thread() {
            @Override
            public void run() {
                // The database reads run on this new thread. The sum of unread chat messages and
                // unread friend requests, for example 3 + 2 = 5, is sent as arg1.
                int count = SingerChatDBMethod.getUnreadFriendMsgCount() + FriendsDBMethod.getNoReadRequest();
                Message msg = handler.obtainMessage(WHAT_UNREAD);
                msg.arg1 = count;
                handler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the latest member request and drops queued unread counts and posted member
        // answers, so none of them touch the views after destroy.
        destoryAsyncTaskAndHttp(memberHttp);
        handler.removeCallbacksAndMessages(null);
    }
}
