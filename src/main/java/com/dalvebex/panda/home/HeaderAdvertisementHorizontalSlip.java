/*
 * Drives a home-screen header made of three parts: an auto-playing banner built from a list of
 * GGList entries, an optional information-stream ad spliced into that list, and a marquee of
 * system-message titles that opens the message screen behind a login check. The constructors store
 * the context and list and look up views. The four- and six-argument constructors also call
 * adMobOp, which reads ad config "2" and, when it exists, creates and loads the ad. On receipt,
 * finishLoad drops earlier ad entries, inserts a placeholder entry at a computed index and
 * rebuilds the banner with setAdapterFormHomeBanaer. Close and render-failure callbacks remove
 * that entry and rebuild again, so the shared datas list is changed after construction and each
 * rebuild reads its current content.
 */
package com.dalvebex.panda.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixdania.admobgensdk.ad.information.ADMobGenInformation;
import cn.ixdania.admobgensdk.ad.information.IADMobGenInformation;
import cn.ixdania.admobgensdk.ad.listener.SimpleADMobGenInformationAdListener;
import cn.bingoogolapple.bgabanner.BGABanner;

import com.dj.zigonglanternfestival.admob.ADMobConfigHelper;
import com.dj.zigonglanternfestival.admob.AdCommonOp;
import com.dj.zigonglanternfestival.info.AdConfigInfo;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.MobclickAgentUtil;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dalvebex.panda.LoginPanDaAccountActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.SystenMsgActiviaty;
import com.dalvebex.panda.entity.MyPushMsg;
import com.dalvebex.panda.slidingmean.fragment.MutualChatChannelFragment;
import com.dalvebex.panda.utils.AndroidUtil;
import com.dalvebex.panda.views.MarqueeTextView;
import com.dalvebex.panda.views.MarqueeTextViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class HeaderAdvertisementHorizontalSlip {
    private final static String TAG = "HeaderAdvertisementHorizontalSlip";
    //索引指示点
    private LinearLayout id_bannaer_viewpager_point_ll;
    //索引指示点的集合，通过list集合,动态添加索引指示
    private ArrayList<TextView> points;
    private Context context;
    // 轮播条数据
    private ArrayList<GGList> datas;
    protected static int position;
    /**
     * Dot size in dp, converted to pixels with dip2px before use.
     */
    private final static int POINT_WIDTH = 7;
    /**
     * Passed straight to setMargins, which takes pixels, so unlike POINT_WIDTH this is not scaled
     * by screen density.
     */
    private final static int MARGIN_SPACE = 8;
    private BGABanner mBGABanner;
    private MyCustomTouchNoScrollImageViewPager viewPager;
    private boolean isMutualChatFragment = false;
    private Handler testHandler = new Handler();

    /**
     * Light setup: looks up only the banner and the dot container and starts no ad request. The
     * notify views stay null, so only the banner methods apply to instances built this way.
     */
    public HeaderAdvertisementHorizontalSlip(ViewGroup view, Context context, ArrayList<GGList> datas) {
        initData(context, datas);
        initQueryView(view);
    }

    /**
     * Full setup without system messages: looks up the notify views too, then starts the ad config
     * lookup and load. systemNews stays null, so showSystemNotify hides the notify row.
     */
    public HeaderAdvertisementHorizontalSlip(ViewGroup view, Context context, ArrayList<GGList> datas, boolean isMutualChatFragment) {
        initData(context, datas);
        initView(view);
        this.isMutualChatFragment = isMutualChatFragment;
        adMobOp();
    }

    private void initQueryView(ViewGroup view) {
        id_bannaer_viewpager_point_ll = (LinearLayout) view.findViewById(R.id.id_bannaer_viewpager_point_ll);
        mBGABanner = (BGABanner) view.findViewById(R.id.panda_banner);
    }

    private void initData(Context context, ArrayList<GGList> datas) {
        this.context = context;
        // The caller's list object is kept as is, so ads inserted or removed later also change the
        // list the caller holds.
        this.datas = datas;
        points = new ArrayList<TextView>();
    }

    private void initView(ViewGroup view) {
        id_bannaer_viewpager_point_ll = (LinearLayout) view.findViewById(R.id.id_bannaer_viewpager_point_ll);
        mBGABanner = (BGABanner) view.findViewById(R.id.panda_banner);

        ll_notify_root = (LinearLayout) view.findViewById(R.id.ll_notify_root);
        ll_entry_notify = (LinearLayout) view.findViewById(R.id.ll_entry_notify);
        text_content_one = (TextView) view.findViewById(R.id.text_content_one);
        text_content_two = (TextView) view.findViewById(R.id.text_content_two);
        text_time_one = (TextView) view.findViewById(R.id.text_time_one);
        text_time_two = (TextView) view.findViewById(R.id.text_time_two);
        id_marquee_tv = (MarqueeTextView) view.findViewById(R.id.id_marquee_tv);
        ll_text_content_root_one = (LinearLayout) view.findViewById(R.id.ll_text_content_root_one);
        ll_text_content_root_two = (LinearLayout) view.findViewById(R.id.ll_text_content_root_two);
        image_notify_pic = (ImageView) view.findViewById(R.id.image_notify_pic);
        id_btn2_text_notify = (TextView) view.findViewById(R.id.id_btn2_text_notify);

    }

    private ImageView image_notify_pic;
    private AnimationDrawable animationDrawable;

    private LinearLayout ll_notify_root, ll_entry_notify, ll_text_content_root_one, ll_text_content_root_two;
    private TextView text_content_one, text_content_two, id_btn2_text_notify;
    private TextView text_time_one, text_time_two;
    private MarqueeTextView id_marquee_tv;

    private ArrayList<MyPushMsg> systemNews;// 消息交互界面
    private ArrayList<MyPushMsg> noReadSystemNews;// 消息交互系统未读消息

    // 构造方法,传入系统消息列表以及未读消息列表
    public HeaderAdvertisementHorizontalSlip(ViewGroup view, Context context, ArrayList<GGList> datas, boolean isMutualChatFragment,
                                             ArrayList<MyPushMsg> systemNews, ArrayList<MyPushMsg> noReadSystemNews) {
        initData(context, datas);
        initView(view);
        this.isMutualChatFragment = isMutualChatFragment;
        this.systemNews = systemNews;
        this.noReadSystemNews = noReadSystemNews;
        // Runs last so the ad request starts only after the views and message lists are in place;
        // its callbacks may rebuild the banner later.
        adMobOp();
    }

    /**
     * Loads the animation-list resource into the icon and reads back its AnimationDrawable. start
     * is posted to the view's queue so it runs once the view is attached. setOneShot(false) runs
     * before that posted start, so the frames loop.
     */
    private void startAnimation() {
        L.i(TAG, "--->>>startAnimation");
        image_notify_pic.setImageResource(R.anim.entry_message_notify_loading);
        animationDrawable = (AnimationDrawable) image_notify_pic.getDrawable();
        image_notify_pic.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
        animationDrawable.setOneShot(false);
    }


    private void stopAnimation() {
        // Null-checked because stopAnimation may run before startAnimation ever created the
        // drawable; the icon is reset to the static image either way.
        boolean isRun = (animationDrawable != null && animationDrawable.isRunning());
        L.i(TAG, "--->>>stopAnimation isRun:" + isRun);
        if (isRun) {
            animationDrawable.stop();
        }
        image_notify_pic.setImageResource(R.drawable.message_notify_no);
    }

    /**
     * Collects the label of every unread message (state 0), using the title and falling back to
     * the content when the title is empty. If none are unread it shows the first messages instead:
     * with 5 read messages it takes indexes 0, 1 and 2, with 2 it takes 0 and 1, and with 1 only
     * index 0. It needs a non-null, non-empty systemNews, which showSystemNotify checks before
     * calling it.
     */
    private List<String> getSystemMessage() {
        List<String> mLists = new ArrayList<>();
        for (MyPushMsg systenNews : systemNews) {
            if (systenNews.getState() == 0) {// 表示未读
                mLists.add(TextUtils.isEmpty(systenNews.getImg_title()) ?
                        systenNews.getContent() : systenNews.getImg_title());
            }
        }
        if (mLists.size() < 1) {
            mLists.add(TextUtils.isEmpty(systemNews.get(0).getImg_title()) ?
                    systemNews.get(0).getContent() : systemNews.get(0).getImg_title());
            if (systemNews.size() == 2) {// 只有两条消息
                mLists.add(TextUtils.isEmpty(systemNews.get(1).getImg_title()) ?
                        systemNews.get(1).getContent() : systemNews.get(1).getImg_title());
            }

            if (systemNews.size() >= 3) {
                mLists.add(TextUtils.isEmpty(systemNews.get(1).getImg_title()) ?
                        systemNews.get(1).getContent() : systemNews.get(1).getImg_title());
                mLists.add(TextUtils.isEmpty(systemNews.get(2).getImg_title()) ?
                        systemNews.get(2).getContent() : systemNews.get(2).getImg_title());
            }
        }
        return mLists;
    }

    public void showSystemNotify() {
        // With no messages the whole notify row is hidden and nothing else is set up.
        if (systemNews == null || systemNews.size() <= 0) {
            ll_notify_root.setVisibility(View.GONE);
            return;
        }
        ll_notify_root.setVisibility(View.VISIBLE);
        // The badge is shown only while there is at least one unread message.
        if (noReadSystemNews != null && noReadSystemNews.size() > 0) {
            id_btn2_text_notify.setVisibility(View.VISIBLE);
        } else {
            id_btn2_text_notify.setVisibility(View.GONE);
        }

        id_marquee_tv.setTextArraysAndClickListener(getSystemMessage(), new MarqueeTextViewClickListener() {
            @Override
            public void onClick(View v) {
                intentActivity(context, true, SystenMsgActiviaty.class, null, null, 2);
            }
        });
        // Both fixed text rows are hidden; the marquee alone displays the message labels.
        ll_text_content_root_one.setVisibility(View.GONE);
        ll_text_content_root_two.setVisibility(View.GONE);

        ll_entry_notify.setOnClickListener(new View.OnClickListener() {   //查看所有消息
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, SystenMsgActiviaty.class);
                intentActivity(context, true, SystenMsgActiviaty.class, null, null, 2);
            }
        });
    }

    /**
     * Null-checked because instances from the three-argument constructor never look up the
     * marquee.
     */
    public void stopMarQuee() {
        if (id_marquee_tv != null) {
            id_marquee_tv.releaseResources();
        }
    }

    /**
     * When loginFlag is set and the "login" preference is false, this opens the login screen
     * instead of cla. It still passes cla's name as "nextActivity", so the target is known after
     * login. The key and value arrays are paired by index, so value must be at least as long as
     * key. context must be an Activity, because it is cast for the transition animation.
     */
    private void intentActivity(Context context, boolean loginFlag, Class<?> cla, String[] key, String[] value, Integer flags) {
        Intent intent;
        Class<?> login;
        if (loginFlag && !SharedPreferencesUtil.getBoolean("login")) {// 未登录
            login = LoginPanDaAccountActivity.class;
        } else {// 已登录
            login = cla;
        }
        intent = new Intent(context, login);
        if (flags != null) {
            intent.setFlags(flags);
        }
        intent.putExtra("fromActivity", context.getClass().getName());// 来源界面name
        intent.putExtra("nextActivity", cla.getName());// 目标界面name
        intent.putExtra("classname", "com.dalvebex.panda.slidingmean.fragment.BaseFragment");
        if (key != null && value != null && key.length >= 0) {
            for (int i = 0; i < key.length; i++) {
                intent.putExtra(key[i], value[i]);
            }
        }
        context.startActivity(intent);
        Activity act = (Activity) context;
        act.overridePendingTransition(R.anim.in_from_right, R.anim.remain);
    }

    /**
     * Rebuilds the indicator dots, one per entry, but only when there are at least two entries;
     * with 0 or 1 entries the container is left empty.
     */
    private void initBannaerViewpagerPoints() {
        id_bannaer_viewpager_point_ll.removeAllViews();
        points.clear();
        if (datas != null && datas.size() > 1) {

            for (GGList GGList : datas) {
                TextView tv = new TextView(context);
                tv.setBackgroundResource(R.drawable.shape_banner_point_default);
                int pointWidht = AndroidUtil.dip2px(context, POINT_WIDTH);
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(pointWidht, pointWidht);
                ll.setMargins(MARGIN_SPACE, MARGIN_SPACE, MARGIN_SPACE, MARGIN_SPACE);
                tv.setLayoutParams(ll);
                id_bannaer_viewpager_point_ll.addView(tv);
                points.add(tv);
            }
        }

    }

    /**
     * Swaps in the new list, so later ad callbacks change this list, and rebuilds with the plain
     * image adapter.
     */
    public void repleceAllData(ArrayList<GGList> datas) {
        // 更新数据
        this.datas = datas;
        setAdapterForCircle();
    }

    /**
     * A null list leaves the banner untouched. An empty list hides it but still installs the
     * adapter with no images. Auto-play runs only with two or more images, switching every 4800
     * ms.
     */
    public void setAdapterForCircle() {
        if (datas == null) {
            return;
        }
        final ArrayList<String> images = new ArrayList<>();
        if (datas != null && datas.size() > 0) {
            mBGABanner.setVisibility(View.VISIBLE);
            for (GGList item : datas) {
                images.add(item.getImg_url());
            }
        } else {
            mBGABanner.setVisibility(View.GONE);
        }
        mBGABanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String item, int position) {
                GlideImageLoaderUtils.squareNoPandaImageLoader(context, item, itemView);
            }
        });
        mBGABanner.setAutoPlayAble(images.size() > 1);
        mBGABanner.setAutoPlayInterval(4800);
        mBGABanner.setData(images, null);
        mBGABanner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, final int position) {
                // The click position indexes datas directly, which relies on images having been
                // built from datas in the same order.
                Utils.jumpActivity(context, SharedPreferencesUtil.getString("WEIBO_PHONE"), datas.get(position));
                // The analytics event fires only when the context's class name equals the chat
                // fragment's class name.
                if (context.getClass().getName().equals(MutualChatChannelFragment.class.getName())) {// 交互界面
                    MobclickAgentUtil.onEvent(context, "1_8");//交互界面的广告类数统计
                }
            }
        });
    }

    /**
     * Builds the banner the same way as setAdapterForCircle: one image URL per entry, auto-play
     * from two images, and clicks dispatched through datas.
     */
    public void setAdapter() {

        if (datas == null) {
            return;
        }
        final ArrayList<String> images = new ArrayList<>();
        if (datas != null && datas.size() > 0) {
            mBGABanner.setVisibility(View.VISIBLE);
            for (GGList item : datas) {
                images.add(item.getImg_url());
            }
        } else {
            mBGABanner.setVisibility(View.GONE);
        }
        mBGABanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String item, int position) {
                GlideImageLoaderUtils.squareNoPandaImageLoader(context, item, itemView);
            }
        });
        mBGABanner.setAutoPlayAble(images.size() > 1);
        mBGABanner.setAutoPlayInterval(4800);
        mBGABanner.setData(images, null);
        mBGABanner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, final int position) {
                Utils.jumpActivity(context, SharedPreferencesUtil.getString("WEIBO_PHONE"), datas.get(position));
                if (context.getClass().getName().equals(MutualChatChannelFragment.class.getName())) {// 交互界面
                    MobclickAgentUtil.onEvent(context, "1_8");//交互界面的广告类数统计
                }
            }
        });
    }


    /**
     * Builds one view per entry instead of plain image URLs, so ad entries can host the ad SDK's
     * own view. Auto-play depends on datas.size(); for example, one image plus one inserted ad
     * gives 2, so the banner plays.
     */
    public void setAdapterFormHomeBanaer() {
        if (datas == null) {
            return;
        }
        if (datas != null && datas.size() > 0) {
            mBGABanner.setVisibility(View.VISIBLE);
        } else {
            mBGABanner.setVisibility(View.GONE);
        }
        List<View> items = new ArrayList<>();
        for (GGList item : datas) {
            String img_url = item.getImg_url();
            // Every entry needs a non-null image URL. The AD_MOB value marks the placeholder
            // entries that finishLoad inserts.
            if (img_url.equals(AD_MOB)) {
                View view = View.inflate(context, R.layout.item_express_ad, null);
                ViewGroup expressAdContainer = (ViewGroup) view.findViewById(R.id.express_ad_container);
                IADMobGenInformation adMobGenInformation = item.getAdMobGenInformation();
                if (adMobGenInformation == null || adMobGenInformation.isDestroy()) {
                    expressAdContainer.removeAllViews();
                    return;
                }
                View expressAdView = adMobGenInformation.getInformationAdView();
                if (expressAdContainer.getChildCount() > 0 && expressAdContainer.getChildAt(0) == expressAdView) {
                    return;
                }
                if (expressAdContainer.getChildCount() > 0) {
                    expressAdContainer.removeAllViews();
                }
                // An Android View can have only one parent, so the ad view is detached from any
                // earlier banner page before it is added here.
                if (expressAdView.getParent() != null) {
                    ViewGroup viewGroup = ((ViewGroup) expressAdView.getParent());
                    viewGroup.removeView(expressAdView);
                }
                expressAdContainer.addView(expressAdView);
                // The ad is rendered only after its view sits in the new container.
                adMobGenInformation.render();
                items.add(view);

            } else {
                View view = View.inflate(context, R.layout.layout_guide_home_banaer, null);
                ImageView id_layout_guode_home_banaer_iv = (ImageView) view.findViewById(R.id.id_layout_guode_home_banaer_iv);
                GlideImageLoaderUtils.squareNoPandaImageLoader(context, img_url, id_layout_guode_home_banaer_iv);
                items.add(view);
            }
        }
        mBGABanner.setAutoPlayAble(datas.size() > 1);
        mBGABanner.setAutoPlayInterval(4800);
        mBGABanner.setData(items);
        mBGABanner.setDelegate(new BGABanner.Delegate<ViewGroup, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ViewGroup itemView, String model, final int position) {
                Utils.jumpActivity(context, SharedPreferencesUtil.getString("WEIBO_PHONE"), datas.get(position));
                if (context.getClass().getName().equals(MutualChatChannelFragment.class.getName())) {// 交互界面
                    MobclickAgentUtil.onEvent(context, "1_8");//交互界面的广告类数统计
                }
            }
        });
    }

    public void stopAutoScroll() {
        if (viewPager != null) {
            viewPager.stopAutoScroll();
        }
    }

    /**
     * SDK loader for the information-stream ad. initAdMob creates it, loadAd starts it, and
     * destroyAdMobGenInformation releases it.
     */
    private ADMobGenInformation adMobGenInformation;

    /**
     * context must be an Activity because of the cast. A received ad goes to finishLoad. A failed
     * load calls finishLoad(null), which changes nothing. Close and render-failure callbacks
     * remove that ad's entry. Exposure and click are only logged.
     */
    public void initAdMob() {
        adMobGenInformation = new AdCommonOp().getCommonADMobGenInformation((Activity) context, 6);
        adMobGenInformation.setListener(new SimpleADMobGenInformationAdListener() {

            @Override
            public void onADReceiv(IADMobGenInformation informationAd) {
                Log.e(TAG, "信息流广告获取成功 ::::: ");

                finishLoad(informationAd);
            }

            @Override
            public void onADExposure(IADMobGenInformation informationAd) {
                Log.e(TAG, "广告展示曝光回调，但不一定是曝光成功了，比如一些网络问题导致上报失败 \t::::: ");
            }

            @Override
            public void onADClick(IADMobGenInformation informationAd) {
                Log.e(TAG, "广告被点击 ::::: ");
            }

            @Override
            public void onADFailed(String s) {
                Log.e(TAG, "广告数据获取失败时回调 ::::: " + s);
                finishLoad(null);

            }

            @Override
            public void onADClose(IADMobGenInformation informationAd) {
                Log.e(TAG, "广告关闭回调 ::::: ");
                removeInformationAd(informationAd);

            }

            @Override
            public void onADRenderFailed(IADMobGenInformation informationAd) {
                Log.e(TAG, "广告渲染失败回调 ::::: ");
                removeInformationAd(informationAd);

            }
        });

    }

    /**
     * Does nothing unless initAdMob has run first.
     */
    public void loadAd() {
        if (adMobGenInformation != null) {
            adMobGenInformation.loadAd();
            L.i(TAG, "loadAd");
        }
    }


    /**
     * Only a non-null ad is inserted, after earlier ad entries are cleared. A null list or an
     * out-of-range index from getAdMobIndex throws inside the try; the error is only printed and
     * the banner is left as it was.
     */
    private void finishLoad(IADMobGenInformation informationAd) {
        try {
            if (informationAd != null) {
                removeExistAd();
                GGList ggList = new GGList();
                ggList.setAdMobGenInformation(informationAd);
                ggList.setImg_url(HeaderAdvertisementHorizontalSlip.AD_MOB);
                int index = new AdCommonOp().getAdMobIndex(datas.size(), datas.size(), pos);
                datas.add(index, ggList);
                setAdapterFormHomeBanaer();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Insert position read from the ad config; it stays 0 when the config value cannot be parsed.
     */
    private int pos;

    /**
     * Removes the first entry that carries an ad, then calls itself again until no such entry
     * remains. The recursion depth equals the number of ad entries.
     */
    private void removeExistAd() {
        if (datas != null) {
            GGList ggList = null;
            for (GGList item : datas) {
                if (item.getAdMobGenInformation() != null) {
                    ggList = item;
                    break;
                }

            }
            if (ggList != null) {
                datas.remove(ggList);
                removeExistAd();
            }
        }
    }


    /**
     * Marker stored as the image URL of ad placeholder entries, so setAdapterFormHomeBanaer can
     * tell them apart from image entries.
     */
    private static final String AD_MOB = "AD_MOB";

    /**
     * Only an entry whose ad equals the callback's ad is removed, followed by a rebuild. An ad
     * that is not in the list changes nothing.
     */
    private void removeInformationAd(IADMobGenInformation informationAd) {
        L.i(TAG, "--->>>removeInformationAd");
        if (informationAd != null) {
            GGList ggList = getRemoveAd(informationAd);
            L.i(TAG, "--->>>removeInformationAd ggList:" + ggList);
            if (ggList != null) {
                datas.remove(ggList);
                setAdapterFormHomeBanaer();
            }
        }
    }

    /**
     * Linear scan that returns the first match. Any exception during the scan is printed and
     * treated as no match.
     */
    private GGList getRemoveAd(IADMobGenInformation informationAd) {
        try {
            if (datas != null) {
                for (GGList item : datas) {
                    if (informationAd != null && item.getAdMobGenInformation() != null && item.getAdMobGenInformation().equals(informationAd)) {
                        return item;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The field is cleared after destroy, so repeated calls and a later loadAd do nothing.
     */
    public void destroyAdMobGenInformation() {
        if (adMobGenInformation != null) {
            adMobGenInformation.destroy();
            adMobGenInformation = null;
        }
    }

    /**
     * Without config "2", no ad is created or loaded. A parse error only leaves pos unchanged; the
     * ad is still set up.
     */
    private void adMobOp() {
        AdConfigInfo adMobByPbId = ADMobConfigHelper.getAdMobByid("2");
        if (adMobByPbId != null) {
            try {
                pos = Integer.parseInt(adMobByPbId.getPos());
            } catch (Exception e) {
                e.printStackTrace();
            }
            initAdMob();
            loadAd();
        }
    }
}
