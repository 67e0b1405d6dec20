/*
 * Shows a paged list of video items fetched from the find API, with pull-to-refresh and
 * scroll-to-load-more on an LRecyclerView. A refresh requests minid "0" and rebuilds the adapter
 * from the response. A load more sends the id of the last item received so far and appends the
 * response to the existing adapter's list. Both paths go through getData to the base class, whose
 * onResultData and onDataErrorOrNetError callbacks come back here. isLoadMore, set just before
 * each request, tells those callbacks whether to replace or append.
 */
package com.dalvebex.panda.servicefragment.child;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.BaseCacheDataCommonViewFragment;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.itemdelagate.VideoListFragmentEntity;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.NetWorkUtils;
import com.dj.zigonglanternfestival.utils.Utils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 在发现模块显示视频列表
 */

public class VideoListFragments extends BaseCacheDataCommonViewFragment {
    private static final String TAG = VideoListFragments.class.getSimpleName();

    private LRecyclerView mLRecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private ViewGroup headerView;
    private MyCommonAdapter commonAdapter;
    /**
     * Holds the id of the last item in the most recent non-empty page, sent as minid on load more;
     * it starts empty and only getMinid changes it.
     */
    protected String minId = "";//用于上拉加载更新的角标
    private String more;
    /**
     * True only while the latest request came from load more; refresh resets it to false, so
     * onResultData appends for load-more responses and replaces the list otherwise.
     */
    private boolean isLoadMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = super.inflater(inflater, R.layout.fragment_service_video_list_new, container, false);
        initView(contentView);

        // The cache lookup is keyed by this class's simple name and is issued before the first
        // network refresh.
        getCacheCommon(VideoListFragments.class.getSimpleName());
        refresh();
        return contentView;
    }

    private void initView(View contentView) {
        // 得到控件
        mLRecyclerView = (LRecyclerView) contentView.findViewById(R.id.id_service_video_list_rv);
        // 设置LayoutManager
        mLRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // 设置刷新和加载更多的进度样式
        mLRecyclerView.setRefreshProgressStyle(25);
        mLRecyclerView.setLoadingMoreProgressStyle(25);

        mLRecyclerView.setHeaderViewColor(R.color.white, R.color.time_color, R.color.click_color);
        mLRecyclerView.setFooterViewColor(R.color.white, R.color.time_color, R.color.click_color);

        //下拉刷新监听
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();

            }
        });


        //上滑加载
        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Set before the request so that both the response and a network-error reload
                // treat it as an append.
                isLoadMore = true;
                getData(minId);
            }
        });

    }

    @Override
    protected void onDataErrorOrNetError() {
        super.onDataErrorOrNetError();
        // Passing 0 ends the refresh or load-more indicator with no new items.
        mLRecyclerView.refreshComplete(0);

        // The reload listener is only attached when the network is down; it retries a failed
        // load more with the current minId and a failed refresh from the first page.
        if (!NetWorkUtils.isNetworkAvailable(mContext)) {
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
     * Parses the response into VideoListFragmentEntity; the type argument is not read here. A null
     * or empty string does nothing, and any exception thrown while parsing or binding switches to
     * the data-error view.
     */
    @Override
    public void onResultData(BaseCacheDataCommonViewFragment.RESULT_TYPE type, String data) {
        super.onResultData(type, data);
        try {
            if (!TextUtils.isEmpty(data)) {
                VideoListFragmentEntity videoListFragmentEntity = JSON.parseObject(data, VideoListFragmentEntity.class);
                ArrayList<GGList> listBeanArrayList = videoListFragmentEntity.getData().getList();

                /**
                 * 只有在第一次加载的时候创建 headerView
                 */
                L.i(TAG, "--->>>isLoadMore:" + isLoadMore);

                more = videoListFragmentEntity.getMore();
                // Only a more value of exactly "1" keeps load more available.
                setMoreView(more);

                if ((listBeanArrayList != null) && (listBeanArrayList.size() > 0)) {
                    // minId moves only on non-empty pages, so an empty load-more page leaves the
                    // next request's cursor unchanged.
                    getMinid(listBeanArrayList);
                    if (isLoadMore) {
                        // Appends into the list the adapter already holds, then notifies the
                        // wrapping LRecyclerViewAdapter; this needs an earlier refresh to have
                        // created commonAdapter.
                        commonAdapter.getDatas().addAll(listBeanArrayList);
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        // On refresh the whole adapter chain is replaced, so earlier pages are
                        // dropped and the list restarts from this response.
                        commonAdapter = new MyCommonAdapter(mContext, R.layout.item_service_video_new, listBeanArrayList);
                        mLRecyclerViewAdapter = new LRecyclerViewAdapter(commonAdapter);

                        mLRecyclerView.setAdapter(mLRecyclerViewAdapter);


                        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                        // The header layout takes the list as parent for its layout params but is
                        // not attached here; setHeaderViewData fills its image and title.
                        headerView = (ViewGroup) layoutInflater.inflate(R.layout.header_item_video_list_new, mLRecyclerView, false);
                    }
                    // The page size is reported to the view as it ends its indicator, e.g. 10 new
                    // items passes 10.
                    mLRecyclerView.refreshComplete(listBeanArrayList.size());
                } else {
                    // An empty first page shows the empty view, while an empty load-more page only
                    // stops the footer.
                    if (!isLoadMore) {
                        setCortrolView(CONTORL_TYPE.TYPE_DATA_EMPTY, "");
                    }
                    mLRecyclerView.refreshComplete(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            setCortrolView(CONTORL_TYPE.TYPE_DATA_ERROE, "数据错误");
        }
    }


    /**
     * 设置是否有更多
     *
     * @param more
     */
    protected void setMoreView(String more) {
        L.i(TAG, "--->>>setMoreView more:" + more);

        // Null, empty or any value other than "1" puts the list in its no-more state.
        if (!TextUtils.isEmpty(more) && more.equals("1")) {
            mLRecyclerView.setNoMore(false);
        } else {
            mLRecyclerView.setNoMore(true);
        }
    }


    /**
     * Binds each GGList to item_service_video_new; its data list is the same one onResultData
     * appends to on load more.
     */
    public class MyCommonAdapter extends CommonAdapter<GGList> {

        public MyCommonAdapter(Context context, int layoutId, List<GGList> datas) {
            super(context, layoutId, datas);
        }


        @Override
        protected void convert(ViewHolder holder, final GGList ggList, final int position) {

            ImageView iv = (ImageView) holder.getView(R.id.id_found_shop_iv);
            int margins = AndroidUtil.dip2px(mContext, 10.0f);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            L.i(TAG, "--->>>position:" + position);
            // The item whose position argument is 1 gets no top margin; every other item gets a
            // 10dp top margin converted to pixels, about 30px at density 3.
            if (position == 1) {
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                layoutParams.setMargins(0, margins, 0, 0);
            }
            // Margins are set on every bind, because a recycled view keeps the params of the item
            // it last showed.
            iv.setLayoutParams(layoutParams);

            GlideImageLoaderUtils.squareNoPandaImageLoader(mContext, ggList.getImg_url(), iv);
            TextView textView = (TextView) holder.getView(R.id.tv_title);
            // A null or empty title hides the text view and a non-empty one makes it visible
            // again, since a recycled view may arrive hidden.
            if (TextUtils.isEmpty(ggList.getTitle())) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(ggList.getTitle());
            }

            // Only the image handles taps; it passes the bound item to Utils.jumpActivity with an
            // empty second argument.
            holder.getView(R.id.id_found_shop_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.jumpActivity(getContext(), "", ggList);
                }
            });

        }
    }


    /**
     * 设置头部数据
     *
     * @param videoListFragmentEntity
     */
    private void setHeaderViewData(VideoListFragmentEntity videoListFragmentEntity) {
        // Fills the header's image and title from the entity's data object; any exception, for
        // example when headerView has not been inflated yet, is printed and the header is left as
        // it was.
        try {
            ImageView iv = (ImageView) headerView.findViewById(R.id.id_shop_iv);
            TextView textViewTitle = (TextView) headerView.findViewById(R.id.id_shop_tv);

            GlideImageLoaderUtils.squareNoPandaImageLoader(mContext, videoListFragmentEntity.getData().getImg_url(), iv);
            textViewTitle.setText(videoListFragmentEntity.getData().getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取数据
     */
    private void getData(String minId) {
        // First page and later pages use the same endpoint and differ only in minid; the response
        // arrives through onResultData.
        String url = ZiGongConfig.BASEURL + "/api/find/index.php";
        List<BasicNameValuePair> parames = new ArrayList<BasicNameValuePair>();
        parames.add(new BasicNameValuePair("minid", minId));

        getServerDataCommon(url, parames);
    }


    // 以下都是一些辅助的方法
    private void refresh() {
        // The flag is cleared before the request so the response replaces the list; "0" asks for
        // the first page.
        isLoadMore = false;
        getData("0");
    }

    //获取最小的id
    private void getMinid(ArrayList<GGList> listBeanArrayList) {
        if ((listBeanArrayList != null) && (listBeanArrayList.size() > 0)) {
            // The last element's id becomes the cursor; with three items, the id at index 2 is
            // used.
            int pos = listBeanArrayList.size() - 1;
            minId = listBeanArrayList.get(pos).getId();
        }
    }
}
