/*
 * Shows a fixed list inside a pull-to-refresh wrapper. The view is built once in onCreateView,
 * eight FindTest items are created in memory and passed to SiftOriginalRecycleViewAdapter, and the
 * XRefreshView wrapper is set up for both pull-down refresh and load more. The refresh and
 * load-more callbacks fetch nothing and only stop the matching animation after a delay, so the
 * list contents stay as created.
 */
package com.dalvebex.panda.servicefragment.child;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.dj.zigonglanternfestival.adapter.SiftOriginalRecycleViewAdapter;
import com.dj.zigonglanternfestival.view.XRefreshViewFooter;
import com.dj.zigonglanternfestival.view.XRefreshViewHeader;
import com.dalvebex.panda.R;
import com.dalvebex.panda.selfpunishment.bean.FindTest;

import java.util.ArrayList;
import java.util.List;

public class ServiceFragmentFeatured extends Fragment {
    private RecyclerView rv_discover_original;
    private XRefreshView mRefreshView;
    private ImageView iv_discover_original;
    /**
     * Holds the eight sample items built in initView; the adapter is created from this field.
     */
    private ArrayList<FindTest> list;
    private SiftOriginalRecycleViewAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return initView(inflater, container);
    }

    /**
     * Inflates the layout without attaching it to container, since the fragment's view is attached
     * by the fragment manager once returned. It then configures the list and the refresh wrapper,
     * fills the data, and installs the refresh listener last.
     */
    private View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.each_chat_channel_original, container, false);
        iv_discover_original = (ImageView) view.findViewById(R.id.iv_discover_original);
        rv_discover_original = (RecyclerView) view.findViewById(R.id.rv_discover_original);
        rv_discover_original.setNestedScrollingEnabled(true);
        rv_discover_original.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRefreshView = (XRefreshView) view.findViewById(R.id.xrv_discover_original);
        // Turns on load more, sets the pinned time to 1000 ms, allows horizontal movement and
        // starts load more automatically; the custom header and footer replace the wrapper's
        // default indicators.
        mRefreshView.setPullLoadEnable(true);
        mRefreshView.setPinnedTime(1000);
        mRefreshView.setMoveForHorizontal(true);
        mRefreshView.setAutoLoadMore(true);
        mRefreshView.setMoveFootWhenDisablePullLoadMore(false);
        mRefreshView.setCustomHeaderView(new XRefreshViewHeader(getActivity()));
        mRefreshView.setCustomFooterView(new XRefreshViewFooter(getActivity()));
        list = new ArrayList<>();
        FindTest findTest1 = new FindTest();
        FindTest findTest2 = new FindTest();
        FindTest findTest3 = new FindTest();
        FindTest findTest4 = new FindTest();
        FindTest findTest5 = new FindTest();
        FindTest findTest6 = new FindTest();
        FindTest findTest7 = new FindTest();
        FindTest findTest8 = new FindTest();
        findTest1.setId("14");
        findTest2.setId("11");
        findTest3.setId("12");
        findTest4.setId("13");
        findTest5.setId("11");
        findTest6.setId("12");
        findTest7.setId("13");
        findTest8.setId("14");
        // Ids repeat, and the list order comes out as 14, 11, 12, 13, 14, 11, 12, 13 because
        // findTest8 is added between findTest4 and findTest5.
        list.add(findTest1);
        list.add(findTest2);
        list.add(findTest3);
        list.add(findTest4);
        list.add(findTest8);
        list.add(findTest5);
        list.add(findTest6);
        list.add(findTest7);

        // setRecycleViewAdapter reads the list field, so it has to run after the list is filled
        // above.
        setRecycleViewAdapter(list);
        refresh();
        return view;
    }

    //刷新或者加载更多
    private void refresh() {
        mRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Posts to a new Handler on the calling thread's looper with a 2000 ms delay; the
                // runnable only calls stopRefresh, so nothing is reloaded.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //可清除正在加载的动画圈
                        mRefreshView.stopRefresh();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                //模拟网络请求要一定时间
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //可清除正在加载的动画圈
                        mRefreshView.stopLoadMore();
                    }
                }, 2000);
            }
        });
    }

    /**
     * Builds the adapter from the list field; the only caller passes that same list as data.
     */
    private void setRecycleViewAdapter(List<FindTest> data) {
        adapter = new SiftOriginalRecycleViewAdapter(getContext(), list);
        rv_discover_original.setAdapter(adapter);
    }

}
