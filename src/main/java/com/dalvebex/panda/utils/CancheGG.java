/*
 * Reads cached ad configuration, stored as JSON under the "gg_json" preference key, and finds the
 * ad list for a position id given as one of the string TYPE_ constants. getCancheGGByType parses
 * the JSON with fastjson on every call and requires the state to equal "true". It returns the list
 * of the first entry whose zw equals the id. The two page helpers return the first ad of that
 * list. A parse failure, another state, no match or an empty list yields null.
 */
package com.dalvebex.panda.utils;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.info.GGEntity;
import com.dj.zigonglanternfestival.info.GGList;

import java.util.ArrayList;

/**
 * 描述：     缓存广告
 */
public class CancheGG {

    private static final String TAG = CancheGG.class.getSimpleName();

    /**
     * 通过广告位id获取广告信息
     */
    public static ArrayList<GGList> getCancheGGByType(String typeId) {
        ArrayList<GGEntity.SingerGGEntity> arrayList;
        // Exceptions from parsing, or from a null state or zw in the checks below, are caught at
        // the end, so callers get only a list or null.
        String gg_json = SharedPreferencesUtil.getString("gg_json");
        try {
            GGEntity ggEntity = JSON.parseObject(gg_json, GGEntity.class);
            if (ggEntity.getState().equals("true")) {
                arrayList = ggEntity.getData();
                if (arrayList != null) {
                    for (GGEntity.SingerGGEntity ggList : arrayList) {
                        // The first match wins and later entries with the same zw are never
                        // reached. For example, typeId "31" (TYPE_HOME) returns the list of the
                        // entry whose zw is "31".
                        if (ggList.getZw().equals(typeId)) {
                            // The returned list may itself be null or empty, which is why both
                            // page helpers check for both cases.
                            return ggList.getList();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static GGList getFirstPageAdvertisement() {
        // A null or empty list gives null rather than an exception, so callers must null-check the
        // ad.
        ArrayList<GGList> doNotKnowWhatsTitle = getCancheGGByType(TYPE_FIRST_PAGE);
        if (doNotKnowWhatsTitle != null && doNotKnowWhatsTitle.size() > 0) {
            return doNotKnowWhatsTitle.get(0);
        }
        return null;
    }

    public static GGList getHomePageAdvertisement() {
        ArrayList<GGList> doNotKnowWhatsTitle = getCancheGGByType(TYPE_HOME);
        if (doNotKnowWhatsTitle != null && doNotKnowWhatsTitle.size() > 0) {
            return doNotKnowWhatsTitle.get(0);
        }
        return null;
    }

    /**
     * 第一页
     */
    public static final String TYPE_FIRST_PAGE = "1";
    /**
     * 首頁
     */
    public static final String TYPE_HOME = "31";
    /**
     * 违法查询
     */
    public static final String TYPE_ILLEGAL_QUERY = "2";
    /**
     * 违法查询grid展示列表页面
     */
    public static final String TYPE_ILLEGAL_QUERY_GRID_VIEW = "29";
    /**
     * 稍后处理列表页面广告
     */
    public static final String TYPE_TO_DO = "41";
    /**
     * 违法处理
     */
    public static final String TYPE_ILLEGAL_PAY = "3";
    /**
     * 违法处理支付完成后跳转页面
     */
    public static final String TYPE_ILLEGAL_MONEY = "32";
    /**
     * 兴趣点查询
     */
    public static final String TYPE_POI_SEARCH = "4";
    /**
     * 车牌违法查询
     */
    public static final String TYPE_CAR_ILLEGAL_QUERY = "7";
    /**
     * 驾照违法查询
     */
    public static final String TYPE_DRIVER_ILLEGAL_QUERY = "8";
    /**
     * 未缴款违法列表页
     */
    public static final String TYPE_NON_PAYMENT_ILLEGAL = "43";
    /**
     * 自助罚没通知列表页面
     */
    public static final String TYPE_SELF_HELP_PENALTY = "42";
    /**
     * Position id "35" is compared as an exact string against zw, like the other constants.
     */
    public static final String TYPE_PUNISH_FINISH = "35";
    /**
     * 超时未处理列表
     */
    public static final String TYPE_FAILURE_TO_DEAL_WITH_VIOLATIONS = "44";
}
