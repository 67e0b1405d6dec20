/*
 * Shows the violation records of the user's bound vehicles, with one tab and one swipeable page
 * per vehicle. On resume it checks whether a car is bound. If none is, it shows a prompt whose
 * bind button opens MainActivity. Otherwise it posts a request, and when the response state is
 * "true" it rebuilds everything in order: saveID numbers the tabs, iniController creates one radio
 * button per vehicle and looks up the pager views, iniListener wires the tab and page listeners,
 * and initPager fills the pager with vehicle pages between two decoration pages. Tab i maps to
 * pager page i + 1, and choosing a tab slides an indicator image and scrolls the tab strip.
 */
package com.dalvebex.panda.selfpunishment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.jallerel.traffic.punish.MainActivity;
import com.jallerel.traffic.punish.utils.Util;
import com.dj.zigonglanternfestival.utils.JumpPublishTalkActivityUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.R;
import com.dalvebex.panda.iface.AsyncCallback;
import com.dalvebex.panda.selfpunishment.bean.Illegal;
import com.dalvebex.panda.selfpunishment.bean.IllegalAllData;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class MyBreachActivity extends BaseSelfPunishmentActvity implements
        RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private String TAG = getClass().getName();
    private ViewPager mViewPager;
    private ArrayList<View> mViews;
    private RadioGroup mRadioGroup;
    private HorizontalScrollView mHorizontalScrollView;
    /**
     * Left edge in pixels of the checked tab (i * 100dp through dip2px); the next indicator
     * animation starts from here and the tab strip scrolls relative to it.
     */
    private float mCurrentCheckedRadioLeft;
    private Context context;
    private ImageView mImageView;
    /**
     * Number of vehicles in the last successful response; the pager holds PagerCount + 2 pages
     * because of the two decoration pages.
     */
    private int PagerCount = 0;            // viewPager面页个数
    /**
     * Radio button ids; saveID makes iDs[i] == i, so a checked id is also the tab index.
     */
    private int iDs[];                    // radioButton控件id
    private ListView mListView;
    private RelativeLayout dl_is_bind_car_rl;
    private RelativeLayout dl_is_no_bind_car_rl;
    private TextView bind;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.dl_selfpunish_illegal_base_radio_group);

    }


    private String urlHost;

    private void getIllegalInfo() {

        // Posted with an empty parameter map; successOperation receives the response object.
        urlHost = Config.BASEURL_HTTPS + "/login/panda_api_new1/get_binding_cars_illegal.php";
        HashMap<String, String> params = new HashMap<String, String>();

        requestHttpsPost(urlHost, params, true, new AsyncCallback() {

            @Override
            public void onSuccess(Object ret) {
                successOperation(ret);
            }
        }, "STATE_TURE_FALSE_ON_SUCCESS");

    }

    private void successOperation(Object ret) {
        Illegal lists = null;
        try {

            // Any exception here, including one from a null response or from rebuilding the views,
            // is caught below and only printed.
            Log.i(TAG, "ret:" + ret.toString());
            lists = JSON.parseObject(ret.toString(), Illegal.class);
            String state = lists.getState();
            // Only the exact string "true" counts as success; anything else, including a missing
            // state, shows the server's msg as a toast.
            if (state != null && state.equals("true")) {
                PagerCount = lists.getData().size();
                Log.d(TAG, "PagerCount:" + PagerCount);
                // Order matters: iniController reads iDs, so saveID runs first; iniListener and
                // initPager use mRadioGroup and mViewPager, which iniController assigns.
                saveID();
                iniController(lists);
                iniListener();
                initPager(lists);

                ((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
                // Checking tab 0 just above already fires onCheckedChanged through the listener
                // set by iniListener; item 1 is the first vehicle page because item 0 is
                // decoration.
                mViewPager.setCurrentItem(1);
                mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(mRadioGroup);
            } else {
                ToastUtil.makeText(context, lists.getMsg(), Toast.LENGTH_LONG).show();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result code 2 with non-null data is forwarded to JumpPublishTalkActivityUtil; every
        // other result is ignored.
        if (resultCode == 2 && intent != null) {
            JumpPublishTalkActivityUtil.jumpPublishTalkActivityToIllegal(intent, context);
        }
    }

    @Override
    public void initView() {
        super.initView();
        mListView = (ListView) findViewById(R.id.list_view);
        dl_is_bind_car_rl = (RelativeLayout) findViewById(R.id.dl_is_bind_car_rl);
        dl_is_no_bind_car_rl = (RelativeLayout) findViewById(R.id.dl_is_no_bind_car_rl);
        bind= (TextView) findViewById(R.id.bind);
        bind.setOnClickListener(this);

        mTitleLayout.setVisibility(View.GONE);
        setTitle("车辆违法记录");
    }



    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from the bind screen re-checks the binding and,
        // when a car is bound, reloads the records and rebuilds the tabs.
        if(!Util.isBindCar(MyBreachActivity.this)){
            dl_is_bind_car_rl.setVisibility(View.GONE);
            dl_is_no_bind_car_rl.setVisibility(View.VISIBLE);
        }else{
            dl_is_bind_car_rl.setVisibility(View.VISIBLE);
            dl_is_no_bind_car_rl.setVisibility(View.GONE);
            getIllegalInfo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads only when the new intent carries refresh=true; other intents leave the pages as
        // they are.
        if (intent != null && intent.getBooleanExtra("refresh", false)) {
            getIllegalInfo();
        }
    }

    /**
     * Gives tab i the id i, e.g. three vehicles give {0, 1, 2}; onCheckedChanged and
     * getCurrentCheckedRadioLeft rely on the id equalling the index.
     */
    private void saveID() {
        iDs = new int[PagerCount];
        for (int i = 0; i < PagerCount; i++) {
            iDs[i] = i;
        }
    }


    /**
     * 初始化ViewPager页面集合
     * <p/>
     * 将xml布局转换成View对象，并且添加到views中
     */
    private void initPager(Illegal list) {
        // Page 0 and the last page are decoration, and page i + 1 is vehicle i, so 3 vehicles give
        // pages 0 to 4. Each successful load builds a fresh list and adapter.
        mViews = new ArrayList<View>();
        mViews.add(getLayoutInflater().inflate(R.layout.layout_0, null));//装饰
        for (int i = 0; i < PagerCount; i++) {
            View v = getLayoutInflater().inflate(
                    R.layout.dl_selfpunish_illegal_child_list, null);
            ListView listView = (ListView) v
                    .findViewById(R.id.dl_selfpunish_illegal_child_list_lv);
            String state = list.getData().get(i).getState();

            // A vehicle whose own state is not "true" gets an empty view with its msg instead of a
            // list, so the page count still matches the tab count.
            if (state != null && state.equals("true")) {
                IllegalAllData data = list.getData().get(i);
                //初始化ListAdapter
                NewIllegalAdapter illegalAdapter = new NewIllegalAdapter(context, data, Config.MY_BREACH_ACTIVITY, list.getIslock());
                listView.setAdapter(illegalAdapter);
                mViews.add(v);
            } else {
                //查询结果不可用时，使用空布局显示返回的提示信息
                View contextV = getLayoutInflater().inflate(
                        R.layout.cj_empty_view, null);
                TextView text = (TextView) contextV.findViewById(R.id.empty_text);
                text.setText(list.getData().get(i).getMsg());
                mViews.add(contextV);
            }
        }
        mViews.add(getLayoutInflater().inflate(R.layout.layout_0, null));//装饰
        mViewPager.setAdapter(new MyPagerAdapter());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Runs for user taps and for programmatic checks alike, including the performClick issued
        // from onPageSelected.
        setCheckBoxTextColor(group, checkedId);
        AnimationSet animationSet = new AnimationSet(true);
        // For the matching tab the indicator slides from its previous left edge to i * 100dp,
        // keeps its end position (fillAfter), and the pager moves to page i + 1, past the leading
        // decoration page. Example: at density 2, moving from tab 0 to tab 1 animates from 0 to
        // 200 px.
        for (int i = 0; i < PagerCount; i++) {
            if (checkedId == iDs[i]) {
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        mCurrentCheckedRadioLeft, dip2px(context, i * 100), 0f, 0f);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillAfter(true);
                animationSet.setDuration(300);
                mImageView.startAnimation(animationSet);
                mViewPager.setCurrentItem(i + 1);
            }
        }
        // Recomputed after the animation starts so the next one begins where this one ends; the
        // strip scrolls so the checked tab sits rdo2 pixels from its visible left edge.
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(mRadioGroup);
        mHorizontalScrollView.smoothScrollTo(
                (int) mCurrentCheckedRadioLeft
                        - (int) getResources().getDimension(R.dimen.rdo2), 0);
    }

    // 设置checkBox中文本颜色
    private void setCheckBoxTextColor(RadioGroup group, int checkedId) {
        // The checked tab turns orange and every other tab turns black.
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            if (group.getChildAt(i).getId() == checkedId) {
                Log.d(TAG, "select");
                ((RadioButton) group.getChildAt(i)).setTextColor(getResources().getColor(R.color.orange));
            } else {
                Log.d(TAG, "no select");
                ((RadioButton) group.getChildAt(i)).setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    // 得到被选中checkBox距离左边的位置
    private float getCurrentCheckedRadioLeft(RadioGroup group) {
        // Returns i * 100dp in pixels for the first checked child whose id equals iDs[i], matching
        // the fixed 100dp tab width; returns 0 when no tab is checked, e.g. right after
        // clearCheck.
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            RadioButton radioButton = (RadioButton) group.getChildAt(i);
            if (radioButton.getId() == iDs[i] && radioButton.isChecked()) {
                return dip2px(context, (i * 100.0f));
            }
        }
        return 0f;
    }

    // 监听事件
    private void iniListener() {
        mRadioGroup.setOnCheckedChangeListener(this);
        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
    }

    // 初始化控件
    private void iniController(Illegal list) {
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // Drops the tabs from a previous load so repeated loads don't stack buttons.
        mRadioGroup.removeAllViews();
        mRadioGroup.clearCheck();
        // Each button is 100dp wide, which the i * 100dp indicator offsets depend on; its label is
        // the plate number after Tools.lowToUpperCase.
        for (int i = 0; i < PagerCount; i++) {
            RadioButton rb = (RadioButton) View.inflate(context,
                    R.layout.dl_selfpunish_illegal_base_radio_button, null);
            rb.setId(iDs[i]);
            rb.setText(Tools.lowToUpperCase(list.getData().get(i).getHphm()));
            rb.setWidth(dip2px(context, 100));
            mRadioGroup.addView(rb);
        }
        mImageView = (ImageView) findViewById(R.id.img1);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        mViewPager = (ViewPager) findViewById(R.id.pager);
    }

    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            Log.d(TAG, "position:" + position);
            // 首尾为装饰页，滑到时跳回相邻的真实页面
            for (int i = 0; i < PagerCount; i++) {
                if (position == 0) {
                    mViewPager.setCurrentItem(1);
                } else if (position == PagerCount + 1) {
                    mViewPager.setCurrentItem(PagerCount);
                } else {
                    // A vehicle page clicks tab position - 1, which checks it so onCheckedChanged
                    // syncs the indicator and strip; e.g. page 2 clicks tab 1. With PagerCount 0
                    // the loop never runs.
                    if (position == iDs[i] + 1) {
                        mRadioGroup.getChildAt(position - 1).performClick();
                    }
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * Adds and removes the prebuilt views held in mViews instead of inflating; each page object is
     * the view itself, which is why isViewFromObject compares by identity.
     */
    private class MyPagerAdapter extends PagerAdapter {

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
            // No pager state is saved, so restoreState has nothing to read.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }

    /**
     * Converts dp to pixels and rounds by adding 0.5 before truncating: 100dp at density 1.5 gives
     * 150.5, stored as 150.
     */
    private int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void onReload(View view) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the bind button is handled here; onResume re-checks the binding when this screen
        // returns.
        if(v.getId() == R.id.bind){
            Intent intent = new Intent(MyBreachActivity.this, MainActivity.class);
            intent.putExtra("IS_WHO", "IS_BIND_CAR");
            startActivity(intent);
        }
    }

}
