/*
 * Shows each bound car's traffic violations as a page in a ViewPager, with a horizontally
 * scrolling row of radio-button tabs above it. Every onResume, onReload, or onNewIntent carrying
 * refresh=true posts to the server. On a "true" state, successOperation builds ids, then tabs,
 * then listeners, then pages. The pager keeps one blank page at each end around the car pages, so
 * page p belongs to tab p-1. Picking a tab slides the indicator image and moves the pager. Swiping
 * onto a blank end page jumps back to the nearest car page.
 */
package com.dalvebex.panda.selfpunishment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.JumpPublishTalkActivityUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.R;
import com.dalvebex.panda.home.HeaderAdvertisementHorizontalSlip;
import com.dalvebex.panda.iface.AsyncCallback;
import com.dalvebex.panda.selfpunishment.bean.Illegal;
import com.dalvebex.panda.selfpunishment.bean.IllegalAllData;
import com.dalvebex.panda.utils.CancheGG;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class NewOneStepOutcome extends BaseSelfPunishmentActvity implements
        RadioGroup.OnCheckedChangeListener {
    private String TAG = getClass().getName();
    private Context context;
    private ViewPager mViewPager;// 页卡内容
    private ArrayList<View> mViews;// Tab页面列表
    private ImageView mImageView;// 动画图片
    private RadioGroup mRadioGroup;
    /**
     * Number of cars in the last successful response; it sizes iDs and the tab row, and the pager
     * holds PagerCount+2 pages.
     */
    private int PagerCount = 0;
    private String urlHost;
    private HorizontalScrollView mHorizontalScrollView;
    /**
     * Also the start x of the next indicator animation, always 100dp times the index of the
     * checked tab, or 0 when none is checked.
     */
    private float mCurrentCheckedRadioLeft;// 当前被选中的RadioButton距离左侧的距离
    private LinearLayout viewpager_linner;

    /**
     * Ids given to the tab RadioButtons, with iDs[i] == i, so a checked id is also the tab index
     * and maps to page i+1.
     */
    private int[] iDs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.dl_selfpunish_illegal_base_radio_group);
        setTextColor(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);
        // Only resultCode 2 is handled and requestCode is not checked; a non-null returned intent
        // is handed to JumpPublishTalkActivityUtil.
        switch (resultCode) {
            case 2:
                if (returnIntent != null) {
                    JumpPublishTalkActivityUtil.jumpPublishTalkActivityToIllegal(
                            returnIntent, context);

                }
                break;
        }
    }

    /**
     * 获取用户违章信息
     */
    private void getIllegalInfo() {
        urlHost = Config.BASEURL_HTTPS
                + "/login/panda_api_new1/get_binding_cars_illegal.php";
        HashMap<String, String> map = new HashMap<String, String>();

        // The request carries no parameters, and only onSuccess is overridden here, so nothing on
        // this screen reacts to a failed request.
        requestHttpsPost(urlHost, map, true, new AsyncCallback() {

            @Override
            public void onSuccess(Object t) {
                successOperation(t);
            }
        }, "STATE_TURE_FALSE_ON_SUCCESS");
    }

    /**
     * 对返回成功的数据进行后续操作
     *
     * @param t 返回的json
     */
    private void successOperation(Object t) {
        // Any exception while parsing or building views is only printed, and the screen keeps
        // whatever it showed before.
        try {
            Log.i(TAG, "ret:" + t.toString());
            Illegal illegal = JSON.parseObject(t.toString(), Illegal.class);
            String state = illegal.getState();
            // Tabs and pages are built only when the top-level state is "true"; any other state
            // toasts the server's msg.
            if (state != null && state.equals("true")) {
                PagerCount = illegal.getData().size();
                Log.d(TAG, "PagerCount:" + PagerCount);

                // This order is required: iniController needs iDs to set tab ids, and it also
                // looks up mViewPager, which initPager and iniListener use.
                saveID();

                iniController(illegal);
                iniListener();

                initPager(illegal);
                // Checking the first tab fires onCheckedChanged, because the listener is already
                // set. If the data list is empty, getChildAt(0) returns null and the exception
                // ends up in the catch below. setCurrentItem(1) skips the leading blank page.
                RadioButton rb_first = (RadioButton) mRadioGroup.getChildAt(0);
                rb_first.setChecked(true);
                mViewPager.setCurrentItem(1);

                // Stores the checked tab's offset so the next tab change animates from here.
                mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(mRadioGroup);
            } else {
                ToastUtil.makeText(context, illegal.getMsg(), Toast.LENGTH_LONG)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Reloads on every resume, so coming back from another screen rebuilds the tabs and pages
        // from fresh data.
        getIllegalInfo();

    }


    /**
     * 设置广告
     */
    private void setGgAdapter(ArrayList<GGList> cancheGGs) {
        // A null or empty ad list hides the ad container.
        if (cancheGGs != null && cancheGGs.size() > 0) {

            viewpager_linner.setVisibility(View.VISIBLE);
            ViewGroup llGGContent = (ViewGroup) this.getLayoutInflater()
                    .inflate(R.layout.autoviewpager_item_by_height, null);

            // If an earlier load already added the ad view, that one is kept and the newly
            // inflated layout is dropped, so ads are added once per activity instance.
            if (viewpager_linner.getChildCount() > 0) {
                return;
            }

            HeaderAdvertisementHorizontalSlip mockProtect = new HeaderAdvertisementHorizontalSlip(
                    llGGContent, context, cancheGGs);
            mockProtect.setAdapter();

            viewpager_linner.addView(llGGContent);
        } else {
            viewpager_linner.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            boolean refresh = intent.getBooleanExtra("refresh", false);
            if (refresh) {
                getIllegalInfo();
            }
        }
    }

    @Override
    public void onReload(View v) {
        getIllegalInfo();
    }


    private void saveID() {

        // For example, PagerCount 3 gives {0, 1, 2}.
        iDs = new int[PagerCount];

        for (int i = 0; i < PagerCount; i++) {

            iDs[i] = i;

        }

    }

    /**
     * 初始化ViewPager
     */
    private void initPager(Illegal illegal) {
        // Pages are blank layout_0 at index 0, car i at index i+1, and blank layout_0 last; 3 cars
        // give 5 pages.
        mViews = new ArrayList<View>();
        View layout = getLayoutInflater().inflate(R.layout.layout_0, null);
        mViews.add(layout);

        for (int i = 0; i < PagerCount; i++) {
            View inflate = getLayoutInflater().inflate(
                    R.layout.dl_selfpunish_illegal_child_list, null);
            ListView carIllegaList = (ListView) inflate
                    .findViewById(R.id.dl_selfpunish_illegal_child_list_lv);
            carIllegaList.setDivider(null);
            // A car whose own state is "true" gets a list using the top-level islock flag.
            // Otherwise an empty view showing that car's msg takes the page's place, and the
            // inflated list is not used.
            String ch_state = illegal.getData().get(i).getState();
            if (ch_state != null && ch_state.equals("true")) {
                IllegalAllData illegalAllData = illegal.getData().get(i);
                carIllegaList.setAdapter(new NewIllegalAdapter(context, illegalAllData,
                        Config.NEW_ONE_STEP_OUT_COME, illegal.getIslock()));
                carIllegaList.setVisibility(View.VISIBLE);
                mViews.add(inflate);
            } else {
                carIllegaList.setVisibility(View.GONE);

                View noHaveTalkView = getLayoutInflater()
                        .inflate(R.layout.cj_empty_view, null);
                TextView emptyText = (TextView) noHaveTalkView
                        .findViewById(R.id.empty_text);
                emptyText.setText(illegal.getData().get(i).getMsg());
                mViews.add(noHaveTalkView);
            }
        }

        View layout_last = getLayoutInflater().inflate(R.layout.layout_0, null);
        mViews.add(layout_last);
        // Each load sets a new adapter, which replaces the whole previous page set.
        mViewPager.setAdapter(new MyPagerAdapter());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        setCheckBoxTextColor(group, checkedId);
        AnimationSet animationSet = new AnimationSet(true);

        // Finds the tab index whose id equals checkedId; since iDs[i] == i, at most one index
        // matches.
        for (int i = 0; i < PagerCount; i++) {
            if (checkedId == iDs[i]) {
                TranslateAnimation translateAnimation;

                // Slides horizontally from the previous offset to 100dp*i. For example, i=2 at
                // density 2 gives toX 400px, with y fixed at 0.
                translateAnimation = new TranslateAnimation(
                        mCurrentCheckedRadioLeft,
                        dip2px(context, 100 * i),
                        0f, 0f);

                animationSet.addAnimation(translateAnimation);
                // 设置动画执行之后的状态
                animationSet.setFillAfter(true);
                // 动画持续时间
                animationSet.setDuration(300);
                // 开始动画
                mImageView.startAnimation(animationSet);


                // Tab i shows page i+1 because of the leading blank page.
                mViewPager.setCurrentItem(i + 1);

            }
        }

        // The strip is then scrolled to the checked tab's offset minus the rdo2 dimension, keeping
        // some space to the tab's left.
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(mRadioGroup);// 获取当前被选中的RadioButton距离左侧的距离

        // 水平滚动
        mHorizontalScrollView.smoothScrollTo(
                (int) mCurrentCheckedRadioLeft
                        - (int) getResources().getDimension(R.dimen.rdo2), 0);
    }

    /**
     * 设置点击RadioButton时，切换字体为橙色
     */
    private void setCheckBoxTextColor(RadioGroup group, int checkedId) {
        // Matches children by view id, so the checked tab turns orange and every other tab turns
        // black.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getId() == checkedId) {
                Log.d(TAG, "select");
                ((RadioButton) group.getChildAt(i)).setTextColor(getResources()
                        .getColor(R.color.orange));
            } else {
                Log.d(TAG, "no select");
                ((RadioButton) group.getChildAt(i)).setTextColor(getResources()
                        .getColor(R.color.black));

            }
        }

    }

    /**
     * 获取当前被选中的RadioButton距离左侧的距离
     */
    private float getCurrentCheckedRadioLeft(RadioGroup group) {
        // Returns 100dp times the index of the checked child whose id matches iDs at the same
        // index. This is the same step onCheckedChanged animates to, so each animation starts
        // where the last one ended.
        float radioButtonRight = 0;
        for (int i = 0, count = group.getChildCount(); i < count; i++) {
            RadioButton readioButton = (RadioButton) group.getChildAt(i);

            float lastRadioButtonRight;

            if (readioButton.getId() == iDs[i] && readioButton.isChecked()) {
                lastRadioButtonRight = dip2px(context, 100 * i);
                return lastRadioButtonRight;
            }
        }

        return radioButtonRight;
    }


    private void iniListener() {
        mRadioGroup.setOnCheckedChangeListener(this);
        // The pager listener keeps tabs in step with swipes, while the radio listener keeps the
        // pager in step with taps.
        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
    }

    private void iniController(Illegal illegal) {
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // Removes the tabs of an earlier load before new ones are added.
        mRadioGroup.removeAllViews();
        mRadioGroup.clearCheck();
        for (int i = 0; i < PagerCount; i++) {
            // Each tab gets id iDs[i], the car's plate number uppercased by Tools, and a width of
            // 110dp.
            RadioButton inflate = (RadioButton) View.inflate(context,
                    R.layout.dl_selfpunish_illegal_base_radio_button, null);
            inflate.setId(iDs[i]);
            inflate.setText(Tools.lowToUpperCase(illegal.getData().get(i).getHphm()));
            inflate.setWidth(dip2px(context, 110));
            mRadioGroup.addView(inflate);
        }

        mImageView = (ImageView) findViewById(R.id.img1);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        mViewPager = (ViewPager) findViewById(R.id.pager);

        viewpager_linner = (LinearLayout) findViewById(R.id.viewpager_linner);

        // ad轮播
        setGgAdapter(CancheGG.getCancheGGByType("42"));

    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    private int dip2px(Context context, float dpValue) {
        // Converts by rounding to the nearest pixel; 33dp at density 1.5 gives 49.5 + 0.5 = 50px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 设置一个ViewPager的侦听事件，当左右滑动ViewPager时菜单选项卡的状态跟着发生改变
     */
    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            Log.d(TAG, "position:" + position);

            // Page 0 jumps to 1 and page PagerCount+1 jumps to PagerCount, so a blank end page is
            // never left showing. A car page clicks tab position-1, which checks it and runs
            // onCheckedChanged. The jump from a blank page fires onPageSelected again for the car
            // page.
            for (int i = 0; i < PagerCount; i++) {
                if (position == 0) {
                    mViewPager.setCurrentItem(position + 1);
                } else if (position == PagerCount + 1) {
                    mViewPager.setCurrentItem(PagerCount);
                } else {
                    if (position == iDs[i] + 1) {
                        mRadioGroup.getChildAt(position - 1).performClick();
                    }
                }
            }

        }
    }

    /**
     * 
     * <p>
     * Title: NewOneStepOutcome.java
     * </p>
     * <p>
     * Description:定义适配器
     * </p>
     */
    private class MyPagerAdapter extends PagerAdapter {
        /**
         * Pages are the views themselves: instantiateItem adds mViews[i] to the pager, destroyItem
         * removes it, and isViewFromObject compares by identity.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(mViews.get(arg1));
        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(mViews.get(arg1));
            return mViews.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, because pages are rebuilt from the server on every load.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }
    }
}
