/*
 * Shows a paged video list built on the base fragment's cache and server helpers, with feed ads
 * inserted between rows. A refresh requests page "0" and rebuilds the adapter. A load more
 * requests the page after minId and appends to the same adapter list; isLoadMore tells
 * onResultData and setAdapter which mode applies. Each response whose more flag is "1" also asks
 * the ad SDK for one ad. When the ad arrives, finishLoad inserts a row holding it, and a close or
 * render failure removes that row again.
 */
package com.dalvebex.panda.servicefragment.child;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.ixdania.admobgensdk.ad.information.ADMobGenInformation;
import cn.ixdania.admobgensdk.ad.information.IADMobGenInformation;
import cn.ixdania.admobgensdk.ad.listener.SimpleADMobGenInformationAdListener;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.BaseCacheDataCommonViewFragment;
import com.dj.zigonglanternfestival.admob.ADMobConfigHelper;
import com.dj.zigonglanternfestival.admob.AdCommonOp;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.AdConfigInfo;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.NetWorkUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.dalvebex.panda.R;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.entity.VideoListFragmentEntity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 视频列表
 */
public class VideoListFragment extends BaseCacheDataCommonViewFragment {

    private LRecyclerView mLRecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    private static final String TAG = VideoListFragment.class.getSimpleName();

    /**
     * True while the pending request is a load more: the load-more listener sets it and refresh
     * clears it. It is read when the response arrives to choose between append and rebuild.
     */
    private boolean isLoadMore;
    private ViewGroup headerView;
    private MyCommonAdapter commonAdapter;
    /**
     * Ad slot position from ad config id 4; it stays 0 if parsing fails and is passed to
     * getAdMobIndex.
     */
    private int pos;
    private String more;
    /**
     * Holds only the latest page, while the adapter list accumulates pages, so the two sizes
     * differ after a load more.
     */
    private ArrayList<GGList> serverData;
    private Handler testHandler = new Handler();

    /**
     * Ads are enabled only when ad config id 4 exists; otherwise isShowAd stays false and loadAd
     * does nothing.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = super.inflater(inflater, R.layout.fragment_service_video_list, container, false);
        initView(view);
        getCacheCommon(VideoListFragment.class.getSimpleName());
        refresh();


        AdConfigInfo adMobByid = ADMobConfigHelper.getAdMobByid("4");
        if (adMobByid != null) {
            try {
                // A non-numeric pos leaves pos unchanged, but ads are still enabled below.
                pos = Integer.parseInt(adMobByid.getPos());
            } catch (Exception e) {
                e.printStackTrace();
            }
            isShowAd = true;
            initAdMob();
        }

        return view;
    }

    private void initView(View view) {
        mLRecyclerView = (LRecyclerView) view.findViewById(R.id.id_service_video_list_rv);
        mLRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        //设置头部加载样式
        mLRecyclerView.setRefreshProgressStyle(25);
        //设置底部加载样式
        mLRecyclerView.setLoadingMoreProgressStyle(25);
        mLRecyclerView.setHeaderViewColor(R.color.white, R.color.time_color, R.color.click_color);
        mLRecyclerView.setFooterViewColor(R.color.white, R.color.time_color, R.color.click_color);

        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Must be set before getData so that the response is appended rather than used to
                // rebuild the adapter.
                isLoadMore = true;
                getData(minId);
            }
        });
    }

    /**
     * Paging cursor: the id of the last item of the latest non-empty page, empty until a page
     * arrives.
     */
    protected String minId = "";

    /**
     * Sends the cursor as the minid form parameter to the find index endpoint through the base
     * class; the result is handled in onResultData.
     */
    private void getData(String minId) {
        String url = ZiGongConfig.BASEURL + "/api/find/index.php";
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("minid", minId));
        getServerDataCommon(url, params);
    }

    //刷新
    private void refresh() {
        // Clears the load-more flag so the response rebuilds the adapter. minId is not reset here
        // but is overwritten once that first page arrives.
        isLoadMore = false;
        getData("0");
    }

    // 设置view的上边距
    private void setViewGropMargin(View v, int position) {
        // Position 1 gets no top margin and every other position gets 10 dp converted to pixels.
        // The view's layout params must be RelativeLayout.LayoutParams, or the cast throws.
        int y = AndroidUtil.dip2px(mContext, 10);
        RelativeLayout.LayoutParams vlp = (RelativeLayout.LayoutParams) v.getLayoutParams();
        L.i(TAG, "--->>>position:" + position);
        if (position == 1) vlp.setMargins(0, 0, 0, 0);
        else vlp.setMargins(0, y, 0, 0);
        v.setLayoutParams(vlp);
    }

    @Override
    protected void onDataErrorOrNetError() {
        super.onDataErrorOrNetError();
        // Stops the header or footer spinner with zero new items, whichever mode the failed
        // request was in.
        mLRecyclerView.refreshComplete(0);
        if (!NetWorkUtils.isNetworkAvailable(mContext)) {
            // The reload listener is only installed when offline; it retries the last page id
            // after a failed load more and the first page after a failed refresh.
            mLRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
                @Override
                public void reload() {
                    if (isLoadMore)
                        getData(minId);
                    else
                        refresh();
                }
            });
        }
    }

    /**
     * Parses the body as VideoListFragmentEntity. A non-empty page updates minId, is appended or
     * used to rebuild the adapter, and its size goes to refreshComplete. An empty page ends
     * loading, and only for a refresh it also shows the empty state. An empty body returns before
     * any of this, and any exception, such as a missing data object, shows the error state.
     */
    @Override
    public void onResultData(BaseCacheDataCommonViewFragment.RESULT_TYPE result_type, String result) {
        super.onResultData(result_type, result);
        try {
            if (TextUtils.isEmpty(result))
                return;
            VideoListFragmentEntity entity = JSON.parseObject(result, VideoListFragmentEntity.class);

            serverData = entity.getData().getList();
            L.i(TAG, "--->>>isLoadMore:" + isLoadMore);
            more = entity.getMore();
            // setMoreView runs before setAdapter, so the ad request it may start is issued before
            // this page is in the adapter.
            setMoreView(more);
            if (serverData != null && serverData.size() > 0) {
                getMinid(serverData);
                setAdapter(serverData, -1);
                mLRecyclerView.refreshComplete(serverData.size());
            } else {
                if (!isLoadMore)
                    setCortrolView(CONTORL_TYPE.TYPE_DATA_EMPTY, "");
                mLRecyclerView.refreshComplete(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setCortrolView(CONTORL_TYPE.TYPE_DATA_ERROE, "数据错误");
        }
    }

    /**
     * In append mode, index -1 adds at the end and an index of 0 or more inserts there; for
     * example, index 5 on a 20-row list puts the new rows at 5 and shifts the rest down. In
     * rebuild mode the page list itself becomes the adapter's backing list and index is ignored,
     * so later appends grow that same list.
     */
    private void setAdapter(ArrayList<GGList> serverData, int index) {
        if (isLoadMore) {
            if (index >= 0)
                commonAdapter.getDatas().addAll(index, serverData);
            else
                commonAdapter.getDatas().addAll(serverData);
            mLRecyclerViewAdapter.notifyDataSetChanged();
        } else {
            commonAdapter = new MyCommonAdapter(mContext, R.layout.item_service_video, serverData);
            mLRecyclerViewAdapter = new LRecyclerViewAdapter(commonAdapter);
            mLRecyclerView.setAdapter(mLRecyclerViewAdapter);
            headerView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.header_item_video_list, mLRecyclerView, false);
        }
    }

    /**
     * Only the exact string "1" means more pages: it re-enables load more and requests an ad, so
     * each page that reports more can bring one ad. Null, empty or any other value marks the end.
     */
    protected void setMoreView(String more) {
        L.i(TAG, "--->>>setMoreView more:" + more);
        if (!TextUtils.isEmpty(more) && more.equals("1")) {
            mLRecyclerView.setNoMore(false);
            loadAd();
        } else
            mLRecyclerView.setNoMore(true);
    }

    /**
     * Fills the shop image and title in headerView from the response; any failure, including a
     * null headerView, is printed and ignored.
     */
    private void setHeaderViewData(VideoListFragmentEntity entity) {
        try {
            ImageView shop_icon_iv = (ImageView) headerView.findViewById(R.id.id_shop_iv);
            TextView husttle_tv = (TextView) headerView.findViewById(R.id.id_shop_tv);
            GlideImageLoaderUtils.squareNoPandaImageLoader(mContext, entity.getData().getImg_url(), shop_icon_iv);
            husttle_tv.setText(entity.getData().getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds two kinds of row from one item type: an item carrying an ad object shows the ad
     * container and hides the video row, and any other item shows the video image and title.
     */
    public class MyCommonAdapter extends CommonAdapter<GGList> {

        public MyCommonAdapter(Context context, int layoutId, List<GGList> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final GGList ggList, int position) {

            IADMobGenInformation adMobGenInformation = ggList.getAdMobGenInformation();
            if (adMobGenInformation != null) {
                holder.setVisible(R.id.id_service_video_rl, false);
                holder.setVisible(R.id.express_ad_container, true);

                ViewGroup convenientBanner = holder.getView(R.id.express_ad_container);

                if (adMobGenInformation != null && !adMobGenInformation.isDestroy()) {
                    View informationAdView = adMobGenInformation.getInformationAdView();
                    // If the container already holds this same ad view, the row is left as is, so
                    // rebinding does not render the ad twice.
                    if (convenientBanner.getChildCount() > 0 && convenientBanner.getChildAt(0) == informationAdView)
                        return;
                    if (convenientBanner.getChildCount() > 0)
                        convenientBanner.removeAllViews();
                    // A view can have only one parent, so the ad view is taken out of any earlier
                    // container first; otherwise addView would throw.
                    if (informationAdView.getParent() != null)
                        ((ViewGroup) informationAdView.getParent()).removeView(informationAdView);
                    convenientBanner.addView(informationAdView);
                    adMobGenInformation.render();
                    setViewGropMargin(convenientBanner, position);
                } else {
                    convenientBanner.removeAllViews();
                }
            } else {
                holder.setVisible(R.id.id_service_video_rl, true);
                holder.setVisible(R.id.express_ad_container, false);
                ImageView iv = holder.getView(R.id.id_found_shop_iv);
                setViewGropMargin(iv, position);
                GlideImageLoaderUtils.squareNoPandaImageLoader(mContext, ggList.getImg_url(), iv);
                TextView tv = holder.getView(R.id.tv_title);
                if (TextUtils.isEmpty(ggList.getTitle()))
                    tv.setVisibility(View.GONE);
                else {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(ggList.getTitle());
                }

                // The listener captures this row's item and passes it to
                // AdvertisementJump.jumpActivity.
                holder.getView(R.id.id_found_shop_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdvertisementJump.jumpActivity(VideoListFragment.this.getContext(), "", ggList);
                    }
                });
            }
        }
    }

    /**
     * Takes the last item's id as the next cursor; for example, a page ending with id "305" makes
     * the next load more send minid=305. A null or empty list leaves minId unchanged.
     */
    private void getMinid(ArrayList<GGList> list) {
        if (list == null || list.size() <= 0) return;
        minId = list.get(list.size() - 1).getId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyAdMobGenInformation();
    }

    private boolean isShowAd;
    private ADMobGenInformation adMobGenInformation;

    /**
     * Needs an attached activity. The listener sends received ads to finishLoad, and closed or
     * unrendered ads to removeInformationAd; a failed request passes null to finishLoad, which
     * ignores it.
     */
    public void initAdMob() {
        //初始化广告实例
        adMobGenInformation = new AdCommonOp().getCommonADMobGenInformation(getActivity(), 6);
        //设置广告监听器
        adMobGenInformation.setListener(new SimpleADMobGenInformationAdListener() {

            @Override
            public void onADReceiv(IADMobGenInformation information) {
                Log.e(TAG, "信息流广告获取成功 ::::: ");

                finishLoad(information);
            }

            @Override
            public void onADExposure(IADMobGenInformation information) {
                Log.e(TAG, "广告展示曝光回调，但不一定是曝光成功了，比如一些网络问题导致上报失败 \t::::: ");
            }

            @Override
            public void onADClick(IADMobGenInformation information) {
                Log.e(TAG, "广告被点击 ::::: ");
            }

            @Override
            public void onADFailed(String error) {
                Log.e(TAG, "广告数据获取失败时回调 ::::: " + error);

                finishLoad(null);
            }

            @Override
            public void onADClose(IADMobGenInformation information) {
                Log.e(TAG, "广告关闭回调 ::::: ");
                removeInformationAd(information);
            }

            @Override
            public void onADRenderFailed(IADMobGenInformation iadMobGenInformation) {
                Log.e(TAG, "广告渲染失败回调 ::::: ");
                removeInformationAd(iadMobGenInformation);
            }
        });
    }

    /**
     * Does nothing unless ads were enabled in onCreateView and the ad object still exists.
     */
    public void loadAd() {
        if (!isShowAd) return;
        if (adMobGenInformation != null)
            adMobGenInformation.loadAd();
    }

    /**
     * getAdMobIndex gets the total row count, the latest page size and pos to choose the insert
     * position. If the adapter or page is still null, the exception is caught and nothing is
     * inserted, and the load-more flag is restored either way.
     */
    private void finishLoad(IADMobGenInformation ad) {
        if (ad != null) {
            boolean wasLoadMore = isLoadMore;
            try {
                // Forces append mode so setAdapter inserts the ad row instead of rebuilding the
                // adapter; the previous flag is restored afterwards.
                isLoadMore = true;
                ArrayList<GGList> list = new ArrayList<>();
                GGList ggList = new GGList();
                ggList.setAdMobGenInformation(ad);
                list.add(ggList);
                int adMobIndex = new AdCommonOp().getAdMobIndex(commonAdapter.getDatas().size(), serverData.size(), pos);
                setAdapter(list, adMobIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
            isLoadMore = wasLoadMore;
        }
    }

    /**
     * Removes the row holding this ad from the adapter list; an ad with no row changes nothing.
     */
    private void removeInformationAd(IADMobGenInformation ad) {
        L.i(TAG, "--->>>removeInformationAd");
        if (ad == null)
            return;
        GGList ggList = getRemoveAd(ad);
        L.i(TAG, "--->>>removeInformationAd ggList:" + ggList);
        if (ggList != null) {
            commonAdapter.getDatas().remove(ggList);
            mLRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Matches rows with equals on the ad object and returns the first match. The cast relies on
     * the adapter list being the ArrayList page set in setAdapter; any exception is caught and
     * gives null.
     */
    private GGList getRemoveAd(IADMobGenInformation ad) {
        try {
            if (commonAdapter == null)
                return null;
            ArrayList<GGList> list = (ArrayList<GGList>) commonAdapter.getDatas();
            if (list == null)
                return null;
            for (GGList ggList : list) {
                if (ad != null && ggList.getAdMobGenInformation() != null && ggList.getAdMobGenInformation().equals(ad)) {
                    return ggList;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Nulls the field after destroy, so a second call does nothing and loadAd skips its request.
     */
    private void destroyAdMobGenInformation() {
        if (adMobGenInformation != null) {
            adMobGenInformation.destroy();
            adMobGenInformation = null;
        }
    }
}
