/*
 * Opened for result by startReplyAgainReplyActivity, which passes the title, docid, bottom bar
 * state, type and circle flag. The first comment page loads through the cache, and later pages
 * come straight from the server, keyed by the last shown comment's id. Each reply updates more,
 * the reply count and the list shown by the LRecyclerView wrapper, and an empty list reveals the
 * empty view. Sent replies, pull-to-refresh and reloads all restart from the first page.
 */
package com.dj.zigonglanternfestival.webview.html;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.dj.zigonglanternfestival.BaseCacheDataCommonActivity;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * 文章的全部评论：分页列出评论（get_comment.php，向上翻页带 minid），
 * 点一条评论即回复它，底部为评论/点赞/收藏栏。
 * 关闭时以结果码 1002 把最新的底部栏状态（COMMON_BOTTOM_ENTITY）带回文章页。
 */
public class ReplyAgainReplyActivity extends NewBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * The same key names the incoming bottom state and the state sent back in finish.
     */
    public static final String COMMON_BOTTOM_ENTITY = "COMMON_BOTTOM_ENTITY";
    public static final int RESULT_CODE_BOTTOM = 1002;
    /**
     * NewsPagerActivity matches only the result code, not this request code.
     */
    private static final int REQUEST_CODE = 1001;
    /** type 为 1 时（从文章底部点评论进入）打开后直接进入写评论 */
    private static final int TYPE_OPEN_REPLY = 1;

    private NewReplyCommonAdapter adapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private ArrayList<ConvertCommentsEntity> comments = new ArrayList<ConvertCommentsEntity>();
    /**
     * True while fetching a further page. It picks the uncached request and keeps the existing
     * comments when the page arrives.
     */
    private boolean isLoadMore;
    /**
     * Reset to 0 after the first load that opens the editor, so later refreshes do not reopen it.
     */
    private int type;

    public static void startReplyAgainReplyActivity(Activity activity, String title, BottomEntity bottomEntity, String docId,
                                                    int type, String sharemsg, String imageSrc, String is_circle) {
        Intent intent = new Intent(activity, ReplyAgainReplyActivity.class);
        intent.putExtra("title", title);
        intent.putExtra(COMMON_BOTTOM_ENTITY, bottomEntity);
        intent.putExtra("docid", docId);
        intent.putExtra("type", type);
        intent.putExtra("sharemsg", sharemsg);
        intent.putExtra("imageSrc", imageSrc);
        intent.putExtra(BASE_IS_CICLE, is_circle);
        // The caller must be an Activity so the result reaches its onActivityResult.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before anything touches newReplyBottomHelper or mRecyclerView. refresh in turn
        // needs minId from the intent.
        setShowContentViewForReply();
        getIntentData();
        initListener();
        refresh();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        sharemsg = intent.getStringExtra("sharemsg");
        minId = intent.getStringExtra("docid");
        type = intent.getIntExtra("type", 0);
        is_circle = getIs_circle(this);
        setTitleText("全部评论");
        setDocId(minId);
        newReplyBottomHelper.setViewType(1);
        newReplyBottomHelper.setDocId(minId);
        BottomEntity bottomEntity = (BottomEntity) intent.getSerializableExtra(COMMON_BOTTOM_ENTITY);
        if (bottomEntity != null) {
            setBottomViewData(bottomEntity);
        }
    }

    private void initListener() {
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging stops when the server said more is "0" or nothing is listed yet.
                // Otherwise the last comment's id is the cursor: a list ending with id 880
                // requests &minid=880.
                if ("0".equals(more) || comments.isEmpty()) {
                    mRecyclerView.setNoMore(true);
                } else {
                    isLoadMore = true;
                    getServerData(String.valueOf(comments.get(comments.size() - 1).getCommentId()));
                }
            }
        });
    }

    private void refresh() {
        // Clearing the flag makes the next reply replace the list and go through the cache.
        isLoadMore = false;
        getServerData(null);
    }

    private void getServerData(String minid) {
        // Example: docid 55, cursor 880 and circle "1" give
        // get_comment.php?docid=55&minid=880&is_circle=1.
        String url = ZiGongConfig.BASEURL + "/api50/headline/get_comment.php?docid=" + minId;
        if (!TextUtils.isEmpty(minid)) {
            url = url + "&minid=" + minid;
        }
        if (!TextUtils.isEmpty(is_circle) && is_circle.equals("1")) {
            url = url + "&is_circle=1";
        }
        if (isLoadMore) {
            getServerData(url, null);
        } else {
            // Later pages skip the cache. The first page is cached under a per-article key such as
            // "ReplyAgainReplyActivity_55".
            getCacheOrUrlData(ReplyAgainReplyActivity.class.getSimpleName() + "_" + minId, url, null);
        }
    }

    @Override
    public void onResultData(BaseCacheDataCommonActivity.RESULT_TYPE resultType, String json) {
        JSONObject obj = null;
        try {
            obj = JSONObject.parseObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (obj != null && "true".equals(obj.getString("state"))) {
            setCortrolView(BaseCacheDataCommonActivity.CONTORL_TYPE.TYPE_DATA_SUCCESS, null);
            onResultData(json);
        } else {
            // Ends the refresh or load-more state without touching comments, so a failed page
            // leaves the list as it was.
            mRecyclerView.refreshComplete(-1);
        }
    }

    @Override
    protected void onResultData(String json) {
        // Starts empty, so a parse failure appends nothing yet still completes the refresh below.
        ArrayList<ConvertCommentsEntity> page = new ArrayList<ConvertCommentsEntity>();
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(json);
            page = getCommentsByNewStyleForWeb(jsonObject);
            // more keeps its previous value when the key is absent or null.
            if (!jsonObject.isNull("more")) {
                more = jsonObject.getString("more");
            }
            String count = getReplyCount(jsonObject);
            // Only a non-empty count replaces replyCount and redraws the bottom bar.
            if (!TextUtils.isEmpty(count)) {
                replyCount = count;
                refreshBottomViewData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A first-page load replaces the list, and a further page appends to it.
        if (!isLoadMore) {
            comments.clear();
        }
        comments.addAll(page);
        setAdapter();
        mRecyclerView.refreshComplete(page.size());
        replay_talk_empty_father.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
        // Opens the editor once, after the first data arrives, with no comment to reply to. Item
        // clicks pass the tapped comment instead.
        if (type == TYPE_OPEN_REPLY) {
            type = 0;
            setBottomEditTextViewData(null);
        }
    }

    private void setAdapter() {
        // The adapter and its wrapper are built once around the same comments list, so later loads
        // only need notifyDataSetChanged.
        if (adapter == null) {
            adapter = new NewReplyCommonAdapter(1, this, R.layout.item_wap_html_reply, minId, comments, this, is_circle);
            mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
            mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (position >= 0 && position < comments.size()) {
                        setBottomEditTextViewData(comments.get(position));
                    }
                }
            });
            mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        } else {
            mLRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0 && position < comments.size()) {
            setBottomEditTextViewData(comments.get(position));
        }
    }

    @Override
    public void onReplyDataSuccess(Object data) {
        super.onReplyDataSuccess(data);
        // After the base handling of the sent comment, the list reloads from the first page so the
        // new comment shows.
        refresh();
    }

    @Override
    public void onClickReply() {
        // The comment list is already open here, so tapping the reply count just scrolls back to
        // the top.
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void onLikeSuccess(Object obj) {
        setIs_like(obj.toString());
    }

    @Override
    public void onSaveSuccess(Object obj) {
        setIs_save(obj.toString());
    }

    @Override
    public void onReloadData() {
        refresh();
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra(COMMON_BOTTOM_ENTITY, new BottomEntity(is_like, replyCount, is_save));
        setResult(RESULT_CODE_BOTTOM, intent);
        super.finish();
    }
}
