/*
 * Binds each TrafficMainBottomInfo row by its show type: "1" shows the live block, "2" the tool
 * block and "3" the ad block, each through its own delegate, and the other two blocks are hidden.
 * A row whose type is null or unknown, or whose data list is null or empty, leaves all its blocks
 * hidden. Tool delegates are kept per helper in a map, while live and ad delegates are created
 * fresh on every bind.
 */
package com.dalvebex.panda.adapter;

import android.content.Context;
import android.view.View;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.dalvebex.panda.R;
import com.dalvebex.panda.entity.TrafficMainBottomInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrafficPageRecycleViewAdapter extends QuickAdapter<TrafficMainBottomInfo> {

    private static final String TAG = TrafficPageRecycleViewAdapter.class.getSimpleName();
    /** 活体 */
    public static final String ITEM_TYPE1 = "1";
    /** 工具 */
    public static final String ITEM_TYPE2 = "2";
    /** 广告 */
    public static final String ITEM_TYPE3 = "3";
    /**
     * Cache of tool delegates keyed by helper; entries are only ever added, never removed.
     */
    private Map<BaseAdapterHelper, TrafficToolItemDelagateUtil> trafficToolUtilMap = new HashMap<>();

    public TrafficPageRecycleViewAdapter(Context context, List<TrafficMainBottomInfo> data) {
        super(context, R.layout.traffic_page_listview_item, data);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, TrafficMainBottomInfo data) {
        // All three blocks share one item layout, so every branch sets the visibility of each
        // block to undo what a recycled row showed before.
        View ll_live = helper.getView(R.id.ll_live);
        View ll_tool = helper.getView(R.id.ll_tool);
        View ll_ad = helper.getView(R.id.ll_ad);

        if (data.getShowType() != null && data.getShowType().equals(ITEM_TYPE1)) {
            //活体
            if (data.getData() != null && data.getData().size() > 0) {
                ll_live.setVisibility(View.VISIBLE);
                new TrafficLiveItemDelagateUtil(context).convert(helper, data);
            } else {
                ll_live.setVisibility(View.GONE);
            }
            //隐藏其它模块
            ll_tool.setVisibility(View.GONE);
            ll_ad.setVisibility(View.GONE);
        } else if (data.getShowType() != null && data.getShowType().equals(ITEM_TYPE2)) {
            //工具
            if (data.getData() != null && data.getData().size() > 0) {
                ll_tool.setVisibility(View.VISIBLE);
                // The tool delegate is reused for this helper, so whatever state it holds carries
                // over when the same row is bound again.
                getTrafficToolItemDelagateUtil(context, helper).convert(helper, data);
            } else {
                ll_tool.setVisibility(View.GONE);
            }
            //隐藏其它模块
            ll_live.setVisibility(View.GONE);
            ll_ad.setVisibility(View.GONE);
        } else if (data.getShowType() != null && data.getShowType().equals(ITEM_TYPE3)) {
            //广告
            if (data.getData() != null && data.getData().size() > 0) {
                ll_ad.setVisibility(View.VISIBLE);
                new TrafficAdItemDelagateUtil(context).convert(helper, data);
            } else {
                ll_ad.setVisibility(View.GONE);
            }
            //隐藏其它模块
            ll_live.setVisibility(View.GONE);
            ll_tool.setVisibility(View.GONE);
        } else {
            //隐藏其它模块
            ll_live.setVisibility(View.GONE);
            ll_tool.setVisibility(View.GONE);
            ll_ad.setVisibility(View.GONE);
        }
    }

    private TrafficToolItemDelagateUtil getTrafficToolItemDelagateUtil(Context context, BaseAdapterHelper helper) {
        TrafficToolItemDelagateUtil trafficToolItemDelagateUtil;

        // Both checks are needed because a key may map to null; in that case a new delegate is
        // created and replaces the null entry.
        if (trafficToolUtilMap.containsKey(helper) && trafficToolUtilMap.get(helper) != null) {
            trafficToolItemDelagateUtil = trafficToolUtilMap.get(helper);
        } else {
            trafficToolItemDelagateUtil = new TrafficToolItemDelagateUtil(context);
            trafficToolUtilMap.put(helper, trafficToolItemDelagateUtil);
        }
        return trafficToolItemDelagateUtil;
    }
}
