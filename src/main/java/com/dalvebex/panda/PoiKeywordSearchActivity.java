/*
 * MyPoiSearch reports every page back through onPoiSearched. search() resets the list and asks for
 * page 0, either within 5000 m of the saved location or, for a plain text search, without a bound.
 * Reaching the list's end asks for the next page, which is appended. poiItems and poiTexts grow
 * together, and isLoadingMore keeps one request in flight at a time.
 */
package com.dalvebex.panda;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dalvebex.panda.coustomclass.MyPoiSearch;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 地点关键字搜索：输入关键字用 MyPoiSearch 搜索兴趣点，列出名称和地址，滑到底加载下一页；
 * 点选一个地点后把它（poi_title、poi_address、latitude、longitude）作为结果返回。
 * 附加参数 isNormalTextSearch 为 1 时只按关键字在当前城市搜索，否则以当前位置为中心搜索周边；
 * isShowSelectPosLayout 为 1 时标题显示为“选择位置”。
 */
public class PoiKeywordSearchActivity extends BaseActivity implements MyPoiSearch.PoiSearchedListener {

    /**
     * Results per page; each new search starts at page 0.
     */
    private static final int PAGE_SIZE = 20;
    private static final int SEARCH_RADIUS = 5000;

    private EditText et_poi_keyword;
    private ListView poi_result_lv;
    private ArrayAdapter<String> adapter;
    /**
     * Kept index-aligned with poiTexts, which backs the adapter, so a tapped list position maps
     * straight to its PoiItem.
     */
    private final ArrayList<PoiItem> poiItems = new ArrayList<PoiItem>();
    private final ArrayList<String> poiTexts = new ArrayList<String>();
    private MyPoiSearch myPoiSearch;
    private boolean isNormalTextSearch;
    /**
     * True while a page request is outstanding; set before the first query and cleared in
     * onPoiSearched.
     */
    private boolean isLoadingMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_keyword_search);
        isNormalTextSearch = getIntent().getIntExtra("isNormalTextSearch", 0) == 1;
        setTitle(getIntent().getIntExtra("isShowSelectPosLayout", 0) == 1 ? "选择位置" : "搜索地点");
        hideToolButton();

        myPoiSearch = new MyPoiSearch(this);
        myPoiSearch.setPoiSearchedListener(this);

        et_poi_keyword = (EditText) findViewById(R.id.et_poi_keyword);
        Button btn_poi_search = (Button) findViewById(R.id.btn_poi_search);
        poi_result_lv = (ListView) findViewById(R.id.poi_result_lv);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, poiTexts);
        poi_result_lv.setAdapter(adapter);

        btn_poi_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        et_poi_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        poi_result_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectPoi(poiItems.get(position));
            }
        });
        poi_result_lv.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible. The flag takes nextPage's return value, so a
                // call that starts no request leaves paging open for the next scroll.
                if (!isLoadingMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    isLoadingMore = myPoiSearch.nextPage();
                }
            }
        });
    }

    private void search() {
        String keyword = et_poi_keyword.getText().toString().trim();
        // A blank keyword sends no query and keeps the current list.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.makeText(context, "请输入关键字", Toast.LENGTH_SHORT).show();
            return;
        }
        poiItems.clear();
        poiTexts.clear();
        // The list is emptied before the query, so a new search never mixes with old results.
        adapter.notifyDataSetChanged();
        PoiSearch.SearchBound bound = null;
        if (!isNormalTextSearch) {
            try {
                // The saved location is read as strings, with fallback coordinates when none is
                // stored. If parsing fails, the bound stays null and the query is sent without
                // one.
                double latitude = Double.parseDouble(SharedPreferencesUtil.getString("latitude", "30.67"));
                double longitude = Double.parseDouble(SharedPreferencesUtil.getString("longitude", "104.07"));
                bound = new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), SEARCH_RADIUS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String city = SharedPreferencesUtil.getString("city", "");
        // Set before the request so that scroll events during the first load cannot ask for a
        // second page.
        isLoadingMore = true;
        myPoiSearch.doSearchQuery(0, PAGE_SIZE, keyword, "", bound, city);
    }

    private void selectPoi(PoiItem poiItem) {
        Intent intent = new Intent();
        intent.putExtra("poi_title", poiItem.getTitle());
        intent.putExtra("poi_address", poiItem.getSnippet());
        // Coordinates go into the result only when the item has a point; otherwise the caller gets
        // no latitude or longitude extras.
        if (poiItem.getLatLonPoint() != null) {
            intent.putExtra("latitude", poiItem.getLatLonPoint().getLatitude());
            intent.putExtra("longitude", poiItem.getLatLonPoint().getLongitude());
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rcode, PoiSearch.Query query) {
        isLoadingMore = false;
        // Only 0 and 1000 count as success; any other code shows the network error and leaves the
        // list as it was.
        if (rcode != 0 && rcode != 1000) {
            ToastUtil.makeText(context, getResources().getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
            return;
        }
        if (poiResult == null || poiResult.getPois() == null || poiResult.getPois().isEmpty()) {
            // An empty page after earlier results marks the end of paging and is silent; only a
            // search with no results at all shows the message.
            if (poiItems.isEmpty()) {
                ToastUtil.makeText(context, "没有找到相关地点", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        for (PoiItem item : poiResult.getPois()) {
            poiItems.add(item);
            // The row text is the title, plus a second line with the address when there is one.
            poiTexts.add(item.getTitle() + (TextUtils.isEmpty(item.getSnippet()) ? "" : "\n" + item.getSnippet()));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPoiItemDetailSearched(PoiItem poiItem, int rcode) {
        // A detail lookup result is returned directly as the selection.
        if (poiItem != null) {
            selectPoi(poiItem);
        }
    }
}
