/*
 * Wraps the AMap POI search so that a caller runs keyword searches and pages through the results
 * via one listener. doSearchQuery builds a fresh query and search object and starts an
 * asynchronous search. The SDK then calls back onPoiSearched, which stores a matching result and
 * forwards every outcome to the PoiSearchedListener. nextPage reuses the stored query and search
 * object, so it only works after a search has returned a stored result. The listener must be set
 * before any search is started.
 */
package com.dalvebex.panda.coustomclass;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

/**
 * desc   :  对搜索POI进行封装处理
 */
public class MyPoiSearch implements PoiSearch.OnPoiSearchListener{
    private String Tag = "MyPoiSearch";

    public interface PoiSearchedListener{
        /**
         * 搜索POI的回调
         * @param poiResult
         * @param rcode
         * @param query
         */
        void onPoiSearched(PoiResult poiResult, int rcode, PoiSearch.Query query);

        /**
         * 搜索POI详情的回调
         * @param poiItem
         * @param rcode
         */
        void onPoiItemDetailSearched(PoiItem poiItem, int rcode);
    }

    private Context context;
    private PoiSearchedListener poiSearchedListener;
    private PoiSearch poiSearch;
    private PoiSearch.Query query;
    /**
     * Static, so the last stored result is shared by every instance, and nextPage in any instance
     * reads its page count.
     */
    public static PoiResult poiResult;

    public MyPoiSearch(Context context) {
        this.context = context;
    }

    /**
     * 开始搜索兴趣点
     * @param pageNum 第几页
     * @param pageSize 每页多少项数据
     * @param queryString 关键字
     * @param poiSearchType 兴趣点类别
     * @param searchBound 范围，eg：经纬度
     * @param cityCode 城市
     */
    public void doSearchQuery(int pageNum, int pageSize, String queryString, String poiSearchType,
                              PoiSearch.SearchBound searchBound, String cityCode){
        // Each call replaces the query and search object, so later callbacks and nextPage follow
        // only the newest search.
        query = new PoiSearch.Query(queryString, poiSearchType, cityCode);
        query.setPageSize(pageSize);//每页的数据量
        query.setPageNum(pageNum);//第几页
        poiSearch = new PoiSearch(context, query);
        if (searchBound != null){
            poiSearch.setBound(searchBound);
        }
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();//异步搜索
    }

    /**
     * 获取下一页数据
     */
    public boolean nextPage(){
        // All three must be present: a search has been started and at least one successful result
        // for the current query has been stored.
        if (query != null && poiSearch != null && poiResult != null){
            int currentPage = query.getPageNum();//获取当前页数
            // Pages run from 0 to pageCount - 1. Example: with 3 pages and current page 1, 3 - 1 =
            // 2 > 1, so page 2 is requested; at page 2, 2 > 2 fails and false is returned.
            if (poiResult.getPageCount() - 1 > currentPage){
                int currentPageNum = query.getPageNum();
                query.setPageNum(++currentPageNum);
                poiSearch.searchPOIAsyn();
                return true;
            }
        }
        return false;
    }

    /**
     * 当执行完异步搜索操作后的回调
     * @param result
     * @param rcode
     */
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // The result is stored only on code 0 and only if it answers the current query, so a late
        // reply to an older query cannot replace it.
        if (rcode == 0){
            if (result != null && result.getQuery() != null){
                if (result.getQuery().equals(query)){
                    poiResult = result;
                }
            }
        }
        // Called on success and failure alike; if no listener was set this throws a
        // NullPointerException.
        poiSearchedListener.onPoiSearched(result, rcode, query);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rcode) {
        // Detail results are passed on unchanged and are not stored.
        poiSearchedListener.onPoiItemDetailSearched(poiItem, rcode);
    }

    public void setPoiSearchedListener(PoiSearchedListener poiSearchedListener){
        this.poiSearchedListener = poiSearchedListener;
    }
}
