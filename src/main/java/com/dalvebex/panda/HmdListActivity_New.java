/*
 * Shows the same paged list as HmdListActivity, titled 黑名单, with pull-to-refresh, load-more, row
 * removal and a cache. Unlike that screen it keeps the tool button and logs each handler code. It
 * stores and reads its cache under HmdListActivity's simple name, so both screens share one cached
 * response. Network and cache results become Handler messages whose what code (0 refresh, 1 more,
 * 2 first load, 3 empty) picks replace, append or the no-data view. pageId, more, havaCacheData
 * and the credentials are inherited state.
 */
package com.dalvebex.panda;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.database.DBHelperMethod;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.adapter.HmdListAdapter;
import com.dalvebex.panda.entity.HmdListEntity;
import com.dalvebex.panda.iface.AsyncCallback;
import com.dalvebex.panda.load.LoadingView;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.PersonInformationUtils;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

public class HmdListActivity_New extends AutoReFreshListViewCommonActivity {
    private HmdListAdapter adapter;
    private String url = Config.BASEURL + "/api30/yh/hmdlb.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first load uses code 2, which replaces the list without ending a refresh gesture,
        // and passes havaCacheData as it stands now; getCacheData sets it to true after showing
        // cached rows.
        getData(pageId, 2, havaCacheData);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("黑名单");
    }

    @Override
    protected void initListener() {
        super.initListener();
        id_common_auto_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                CommonDialogEntity entity = new CommonDialogEntity();
                entity.setTitleStr("提示");
                entity.setContentStr(getResources().getString(R.string.hmd_delete_notify));
                entity.setContext(context);
                entity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
                    @Override
                    public void confirmClick() {
                        // parent and position are final so the confirm callback, which runs after
                        // the dialog closes, acts on the row that was tapped.
                        addBlacList(parent, position);
                    }

                    @Override
                    public void cancelClick() {
                    }
                });
                new CommonDialogFactory(entity).createDialog().show();
            }
        });
    }

    private void addBlacList(AdapterView<?> parent, int position) {
        // The tapped entry is held in a final local so the success callback removes that same
        // object from the adapter.
        final HmdListEntity.HmlList hmd = (HmdListEntity.HmlList) parent.getAdapter().getItem(position);
        // Flag "0" is sent with the row's user id. On success the row is removed, the no-data view
        // is shown if the list is now empty, and the server's message is toasted.
        PersonInformationUtils.AddOrDeleteHmdRequest(context, Config.URL_YSHMD, "0", hmd.getUserid(),
                new PersonInformationUtils.OnAddOrDeleteHmdListener() {

                    @Override
                    public void onAddOrDeleteHmd(String msg) {
                        adapter.remove(hmd);
                        if (adapter.getCount() == 0) {
                            setNoData(id_common_auto_lv, "暂无黑名单", HmdListActivity.class.getSimpleName());
                        }
                        ToastUtil.makeText(context, msg, Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void getData(final int pageId, final int type, boolean havaCacheData) {
        AjaxParams params = new AjaxParams();
        // Each request carries the credentials and the page number; refresh and reload always send
        // "1".
        params.put("phone", userName);
        params.put("pass", passWord);
        params.put("page", pageId + "");
        httpPostRequest(url, havaCacheData, params, new AsyncCallback() {
            @Override
            public void onSuccess(Object t) {
                try {
                    HmdListEntity mHmdListEntity = JSON.parseObject(t.toString(), HmdListEntity.class);
                    more = mHmdListEntity.getMore();
                    ArrayList<HmdListEntity.HmlList> mAllList = mHmdListEntity.getData();
                    Message msg;
                    // An empty page is posted as code 3 regardless of the requested type, so even
                    // an empty load-more shows the no-data view.
                    if (mAllList != null && mAllList.size() > 0) {
                        msg = handler.obtainMessage(type, mAllList);
                    } else {
                        msg = handler.obtainMessage(3, null);
                    }
                    handler.sendMessage(msg);
                    // The response is cached under HmdListActivity's simple name, the same key
                    // that class uses. Every successful parse, whatever the page, overwrites that
                    // one entry.
                    DBHelperMethod.insertNews(HmdListActivity.class.getSimpleName(), t.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure shows the data-error view and posts no list update.
                    setDataError(null, LoadingView.LoadingType.DATA_ERROR, "");
                }
            }

            @Override
            public void onStateFalse(String errMsg) {
                super.onStateFalse(errMsg);
                // The error text and the request type are handed to the base class's failure
                // handling.
                setFail(errMsg, type);
            }
        });
    }

    // what: 0 刷新, 1 加载更多, 2 首次加载, 3 无数据
    private Handler handler = new Handler() {
        // The Handler is created during activity construction and runs on that thread's looper.
        // The cast assumes senders put either a row ArrayList or null in obj, as every sender here
        // does.
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            L.d(TAG, "--->>>msg.what:" + msg.what);
            ArrayList<HmdListEntity.HmlList> mAllList = null;
            if (msg != null) {
                mAllList = (ArrayList<HmdListEntity.HmlList>) msg.obj;
            }
            switch (msg.what) {
                case 1:
                    // Appending needs an existing adapter; otherwise the page is dropped, but the
                    // load-more state still ends.
                    if (adapter != null && mAllList != null) {
                        adapter.addAll(mAllList);
                    }
                    id_common_auto_lv.onLoadMoreComplete();

                    break;
                case 0:
                    // Refresh swaps in the new rows and then ends the pull-to-refresh gesture.
                    setAdapter(mAllList);
                    id_common_auto_lv.onRefreshComplete();
                    break;
                case 2:
                    setAdapter(mAllList);
                    break;
                case 3:
                    setNoData(id_common_auto_lv, "暂无黑名单", HmdListActivity.class.getSimpleName());
                    break;
            }

            // The footer is shown or hidden from more, set by the last response that parsed.
            setFootViewShow(more);
        }

        // Clearing and refilling keeps one adapter attached; the first non-empty list creates and
        // attaches it. An empty list falls back to the no-data view only if no cached rows were
        // shown.
        private void setAdapter(ArrayList<HmdListEntity.HmlList> mAllList) {
            if (mAllList != null && mAllList.size() > 0) {
                if (adapter != null) {
                    adapter.clear();
                    adapter.addAll(mAllList);
                } else {
                    adapter = new HmdListAdapter(context, R.layout.item_hmd, mAllList);
                    id_common_auto_lv.setAdapter(adapter);
                }
            } else if (!havaCacheData) {
                setNoData(id_common_auto_lv, "暂无黑名单", HmdListActivity.class.getSimpleName());
            }
        }
    };

    @Override
    public void getCacheData() {
        // Reads the cache entry shared with HmdListActivity. If it holds at least one row, it
        // posts a first-load message and sets havaCacheData so later empty results leave those
        // rows visible.
        cacheJson = DBHelperMethod.queryNews(HmdListActivity.class.getSimpleName());
        L.d(TAG, "--->>>cacheJson2:" + cacheJson);
        if (!TextUtils.isEmpty(cacheJson)) {
            HmdListEntity mHmdListEntity = JSON.parseObject(cacheJson, HmdListEntity.class);
            ArrayList<HmdListEntity.HmlList> mAllList = mHmdListEntity.getData();
            if (mAllList != null && mAllList.size() > 0) {
                Message msg = handler.obtainMessage(2, mAllList);
                handler.sendMessage(msg);
                havaCacheData = true;
            }
        }
    }

    @Override
    public void onRefreshRequest() {
        // 下啦刷新
        pageId = 0;
        // pageId goes to 0 and then up by one, so a refresh always fetches page 1 under code 0.
        pageId++;
        getData(pageId, 0, true);
    }

    @Override
    public void onLoadMoreRequest() {
        // 上拉加载
        pageId++;
        // The page number advances before the request is sent, even if the request later fails;
        // the results are appended under code 1.
        getData(pageId, 1, true);
    }

    @Override
    public void onReload(View reloadView) {
        pageId = 0;
        pageId++;
        // Reload restarts at page 1 like a refresh, but passes the current havaCacheData rather
        // than true.
        getData(pageId, 0, havaCacheData);
    }
}
