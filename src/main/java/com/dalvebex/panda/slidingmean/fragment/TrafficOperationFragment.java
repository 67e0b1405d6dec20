/*
 * Shows a traffic page: a pull-to-refresh list with a header carrying a pager of icons, a page
 * indicator, a message line and a background image, and a footer. The view is first filled from
 * JSON cached in SharedPreferences, and then refreshed from the server on resume, on becoming
 * unhidden, or on pull-down. A successful response replaces the shared trafficMainConfig field and
 * the cached JSON, and then setData is posted through the handler. setData builds both adapters on
 * its first run and only swaps their data after that. A failed or rejected response reloads the
 * cache and shows a toast.
 */
package com.dalvebex.panda.slidingmean.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.tandong.sa.view.AutoReFreshListView;
import com.dalvebex.panda.R;
import com.dalvebex.panda.adapter.TrafficCarInfoPagerAdapter;
import com.dalvebex.panda.adapter.TrafficPageRecycleViewAdapter;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.entity.TrafficMainConfig;
import com.dalvebex.panda.pagergrid.PagerIndicatorView;
import com.dalvebex.panda.utils.Config;
import android.widget.Toast;

public class TrafficOperationFragment extends BaseFragment {

    /**
     * Holds the inflated root across onCreateView calls, so the views and adapters built once are
     * reused when the fragment's view is created again.
     */
    private View view = null;
    private static final String TAG = TrafficOperationFragment.class.getSimpleName();

    private AutoReFreshListView rl_bottom_view;

    private View headerView, footerView;
    private ViewPager vp_car_info;
    private TextView tv_server_from;
    private ImageView iv_header_bg;

    /**
     * Runs its posts on the thread that created the fragment, and every touch of the views from
     * the network callback goes through it.
     */
    private Handler handler = new Handler();

    private PagerIndicatorView header_indicator;
    /**
     * Holds the last config applied, from cache or server; setData returns at once while it is
     * null.
     */
    private TrafficMainConfig trafficMainConfig;

    TrafficCarInfoPagerAdapter trafficCarInfoPagerAdapter;
    TrafficPageRecycleViewAdapter trafficPageRecycleViewAdapter;
    private boolean isShowCustomStatusBar = true; //是否显示通用状态栏

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i(TAG,"--->>>onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        // A View can have only one parent, so a reused root is first detached from its old
        // container before it is returned again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = initView(inflater, container);
        }
        // Runs on every view creation, not only the first, so the cached page is shown before the
        // network result arrives.
        getCacheData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        L.i(TAG,"k_test onResume");
        getPostData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        L.i(TAG,"k_test onHiddenChanged hidden");
        if(!hidden){
            // Refreshes only when the fragment becomes visible, not when it is hidden.
            getPostData();
        }
        super.onHiddenChanged(hidden);
    }

    //初始化视图
    private View initView(LayoutInflater inflater, ViewGroup container) {
        View view = super.inflater(inflater,R.layout.fragment_traffic_operation, container, false);
        rl_bottom_view = view.findViewById(R.id.rl_bottom_view);
        rl_bottom_view.setCanLoadMore(false);
        rl_bottom_view.setCanRefresh(true);
        rl_bottom_view.setOnRefreshListener(new AutoReFreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPostData();
            }
        });

        // The header and footer are inflated here but only attached to the list when setData first
        // creates the list adapter.
        headerView = View.inflate(context,R.layout.traffic_page_recycle_header,null);
        footerView = View.inflate(context,R.layout.traffic_page_recycle_footer,null);
        vp_car_info = headerView.findViewById(R.id.vp_car_info);
        tv_server_from = headerView.findViewById(R.id.tv_server_from);
        iv_header_bg = headerView.findViewById(R.id.iv_header_bg);
        header_indicator = headerView.findViewById(R.id.header_indicator);
        setTrafficTitleToolVisibility();

        setHeadBackgroundResource(R.drawable.shape_traffic_header_bg);

        dealTitle(getResources().getString(R.string.home_bottom_traffic));
        // The status bar uses the same drawable as the header background, but only when
        // setShowCustomStatusBar(false) was not called before the view was built.
        if(isShowCustomStatusBar)
        setCustomStatusBar(R.drawable.shape_traffic_header_bg);
        return view;

    }

    //是否显示通用状态栏
    public void setShowCustomStatusBar(boolean showCustomStatusBar) {
        isShowCustomStatusBar = showCustomStatusBar;
    }

    //处理标题
    public void dealTitle(String title){
        // When hosted in OneFragmentActivity, the title goes to that activity; otherwise it goes
        // to the fragment's own title.
        if(getActivity() instanceof OneFragmentActivity){
            ((OneFragmentActivity) getActivity()).setFregmentTitle(title);
        }else{
            setTitle(title);
        }
    }

    //设置数据
    private void setData(){
        if(trafficMainConfig == null) return;
        int indicatorSize = 0;
        // A non-null pager adapter means setData has run before, so the data is swapped in place
        // and the page listener is not added a second time.
        if(trafficCarInfoPagerAdapter != null){
            trafficCarInfoPagerAdapter.replaceAll(trafficMainConfig.getWzcjIcon());
            indicatorSize = trafficMainConfig.getWzcjIcon() == null? 0 : trafficMainConfig.getWzcjIcon().size();
            // The offscreen limit equals the icon count so every page stays alive; a null icon
            // list counts as zero icons.
            vp_car_info.setOffscreenPageLimit(indicatorSize);

            header_indicator.initIndicator(indicatorSize);
            // The indicator shows only for two or more pages; for example, one icon sets it to
            // GONE.
            if(indicatorSize > 1){
                header_indicator.setVisibility(View.VISIBLE);
            }else{
                header_indicator.setVisibility(View.GONE);
            }

        }else {
            trafficCarInfoPagerAdapter = new TrafficCarInfoPagerAdapter(context,trafficMainConfig.getWzcjIcon());
            vp_car_info.setAdapter(trafficCarInfoPagerAdapter);
            // On the first build the offscreen limit is a fixed 10. Later refreshes set it to the
            // icon count instead, for example 3 for three icons.
            vp_car_info.setOffscreenPageLimit(10);

            indicatorSize = trafficMainConfig.getWzcjIcon() == null? 0 : trafficMainConfig.getWzcjIcon().size();
            header_indicator.initIndicator(indicatorSize);
            if(indicatorSize > 1){
                header_indicator.setVisibility(View.VISIBLE);
                header_indicator.setSelectedPage(0);
            }else{
                header_indicator.setVisibility(View.GONE);
            }

            // Keeps the indicator in step with the pager. The listener is added only here, so
            // later refreshes do not stack listeners.
            vp_car_info.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    header_indicator.setSelectedPage(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

        if(trafficPageRecycleViewAdapter != null){
            trafficPageRecycleViewAdapter.replaceAll(trafficMainConfig.getBottomInfo());
        }else{
            trafficPageRecycleViewAdapter = new TrafficPageRecycleViewAdapter(context,trafficMainConfig.getBottomInfo());
            rl_bottom_view.setAdapter(trafficPageRecycleViewAdapter);
            rl_bottom_view.addHeaderView(headerView);
            rl_bottom_view.addFooterView(footerView);
        }

        // Any exception while reading the page title, such as a missing page info, is printed and
        // the title stays as it was.
        try {
            dealTitle(trafficMainConfig.getPageInfo().getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            tv_server_from.setText(trafficMainConfig.getPageInfo().getMsg());
            GlideImageLoaderUtils.imageLoader(context,trafficMainConfig.getPageInfo().getIcon(),iv_header_bg);

            // The title tool's click reads trafficMainConfig when the click happens, so it follows
            // the latest config and not the one present when the listener was set.
            dealTrafficTitleToolOnclick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        GGList htInfo = trafficMainConfig.getPageInfo().getHtInfo();
                        AdvertisementJump.jumpActivity(context,null,htInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dealTrafficTitleToolOnclick(View.OnClickListener onClickListener){
        if(getActivity() instanceof OneFragmentActivity){
            ((OneFragmentActivity) getActivity()).setTrafficTitleToolClick(onClickListener);
        }else{
            setTrafficTitleToolOnclick(onClickListener);
        }
    }

    //读取缓存数据
    public void getCacheData(){
        // Posting runs the read and setData on the handler's thread, so this method may be called
        // from the network callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                String json = SharedPreferencesUtil.getString("PREF_TRAFFIC_PAGE_JSON");
                // A null or empty stored value leaves the current page unchanged.
                if(json != null && !json.equals("")){
                    trafficMainConfig = JSON.parseObject(json, TrafficMainConfig.class);
                    setData();
                }
            }
        });
    }

    //网络请求方法
    public void getPostData(){
        String url = Config.BASEURL+"/api50/index/wzcjInfo.php";
        HttpGetFromServer httpUtil = new HttpGetFromServer(context,url,"",false,null);
        // The utility's own network-error toast is turned off, since state 2 below shows its own
        // toast.
        httpUtil.setIsShowNetWordErrorToast(false);
        httpUtil.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String json) {
                // State 1 is handled as a received response and state 2 as a failed request. Any
                // other state does nothing, so the refresh indicator is not completed.
                if(state == 1){
                    L.i(TAG,"---> yb qhgg json:" + json);
                    try {
                        TrafficMainConfig trafficMainConfig = JSON
                                .parseObject(json, TrafficMainConfig.class);
                        // Only a parsed object whose state is exactly the string "true" is
                        // accepted; the comparison is case-sensitive.
                        if(trafficMainConfig != null&& trafficMainConfig.getState()!= null&& trafficMainConfig.getState().equals("true")){
                            // The raw JSON is saved unchanged, so the next getCacheData parses the
                            // same text that was applied here.
                            TrafficOperationFragment.this.trafficMainConfig = trafficMainConfig;
                            //缓存数据
                            SharedPreferencesUtil.saveString("PREF_TRAFFIC_PAGE_JSON",json);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setData();
                                }
                            });
                        }else{
                            // A rejected response falls back to the cached page, which re-applies
                            // the last good config.
                            getCacheData();
                            ToastUtil.makeText(context, "接口错误", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        getCacheData();
                        ToastUtil.makeText(context, "数据异常", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                    // Runs after the accepted, rejected and exception paths alike, so
                    // pull-to-refresh always ends for state 1.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            rl_bottom_view.onRefreshComplete();
                        }
                    });
                }else if(state ==2){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getCacheData();
                            rl_bottom_view.onRefreshComplete();
                            ToastUtil.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }

        });
        // The request runs on an executor, which is why the callback posts its UI work through
        // handler rather than running it directly.
        AsyncTaskUtils.executeOnExecutor(httpUtil);
    }

}
