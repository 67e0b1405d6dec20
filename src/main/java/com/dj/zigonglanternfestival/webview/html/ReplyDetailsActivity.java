/*
 * Shows one comment as a header above a paged list of its replies, loaded from the server by
 * comment id. onCreate wires the views, reads the comment id and bottom-bar data from the intent,
 * then fetches the first page with minid "0". The response arrives in onResultData, which keeps
 * the "commentsInfo" JSON for the header and passes the body through getDataOperation to
 * setAdapter. Pull-to-refresh starts again from "0", while load-more sets isLoadMore so new rows
 * are appended instead of replacing the list. Leaving by the title back button or the back key
 * posts an EventBus entity with the header comment and its loaded reply count.
 */
package com.dj.zigonglanternfestival.webview.html;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.BaseCacheDataCommonActivity;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.EventBusEntity;
import com.dj.zigonglanternfestival.info.LikeInfo;
import com.dj.zigonglanternfestival.ui.CircleImageView;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.PersonInfoViewSetUtils;
import com.dj.zigonglanternfestival.utils.TimeUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dj.zigonglanternfestival.utils.VipViewUtils;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReplyDetailsActivity extends NewBaseActivity {
    protected static final String TAG = ReplyDetailsActivity.class.getSimpleName();
    private ImageButton news_title_back;
    private TextView news_title;
    private LRecyclerView mRecyclerView;
    private NewReplyDetailsAdapter adapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter; // 配合LRecyclerview实现下拉刷新，和点击item事件
    boolean isFirst = true;
    BaseCacheDataCommonActivity.RESULT_TYPE type;
    String docid;
    /**
     * Set to true by load-more and to false by refresh; setAdapter reads it to choose between
     * appending rows and replacing them.
     */
    private boolean isLoadMore;
    private View headView;
    private CircleImageView headContentView;
    private TextView headNick;
    private TextView headContent;
    private TextView headTime;
    private LinearLayout headAdmire;
    private ImageView headAdmireImage;
    private TextView headAdmireText;
    private LinearLayout headReplyll;
    /**
     * Id of the parent comment, taken from the "commentid" intent extra; both the fetch URL and
     * the cache key are built from it.
     */
    private String commentid;
    private LinearLayout root;
    private LinearLayout ll_root;
    private ImageView id_vip_view;
    private ImageView id_user_type_view;
    private BottomEntity bottomEntity;
    /**
     * Header comment, parsed again from commentsInfoJson on each successful response; it stays
     * null until the first such response and is the object sent back on exit.
     */
    private ConvertCommentsEntity cEntity;
    /**
     * Raw "commentsInfo" value from the last response whose state was "true"; setHeadView does
     * nothing while it is empty.
     */
    private String commentsInfoJson;
    private LinearLayout replay_talk_empty_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_reply_details);
        initView();
        // Must run before refresh, because the request URL and cache key are built from commentid.
        getIntentData();
        // Read before the first fetch because it decides whether "&is_circle=1" is added to the
        // reply and like URLs.
        is_circle = getIs_circle(this);
        refresh();
        //隐藏问题控制页面
        showHeaderGone();
    }

    private void initView() {
        mRecyclerView = (LRecyclerView) findViewById(R.id.my_lrecyclerview);
        news_title_back = (ImageButton) findViewById(R.id.news_title_back);
        news_title = (TextView) findViewById(R.id.news_title);
        // Inflated without a parent; setAdapter later attaches it as the list header, so its child
        // views can be looked up here in advance.
        headView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.head_view_reply_details, null);
        root = (LinearLayout) headView.findViewById(R.id.root);
        ll_root = (LinearLayout) headView.findViewById(R.id.ll_root);
        replay_talk_empty_ll = (LinearLayout) headView.findViewById(R.id.replay_talk_empty_ll);
        headContentView = (CircleImageView) headView.findViewById(R.id.id_item_wap_html_reply_head_iv);
        headNick = (TextView) headView.findViewById(R.id.id_item_wap_html_reply_nick_iv);
        headContent = (TextView) headView.findViewById(R.id.id_item_wap_html_reply_content_iv);
        headTime = (TextView) headView.findViewById(R.id.text_time);
        headAdmire = (LinearLayout) headView.findViewById(R.id.ll_admire_item);
        headAdmireImage = (ImageView) headView.findViewById(R.id.image_admire);
        headAdmireText = (TextView) headView.findViewById(R.id.tv_admire_view);
        headReplyll = (LinearLayout) headView.findViewById(R.id.ll_replay_item);
        id_vip_view = (ImageView) headView.findViewById(R.id.id_vip_view);
        id_user_type_view = (ImageView) headView.findViewById(R.id.id_user_type_view);
        initRefershView();

        news_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the same exit event as onKeyDown, so the two ways out report the same
                // data.
                EventBusEntity entity = new EventBusEntity();
                entity.setType(EventBusEntity.NEWS_REPLY_TALK);
                entity.setTopic(docid);
                // Runs before serialization so cEntity carries the number of loaded rows. If no
                // successful response has arrived yet, cEntity is null and the list holds a single
                // null.
                setReplyCount();
                List list = new ArrayList();
                list.add(cEntity);
                entity.setJson(JSON.toJSONString(list));
                entity.setBottomEntity(new BottomEntity(is_like, replyCount, is_save));
                EventBus.getDefault().post(entity);
                ReplyDetailsActivity.this.finish();
            }
        });

        news_title.setText("回复详情");
    }

    /**
     * Puts the extras this screen reads on start. The bottom entity is added only when it is
     * non-null, and getIntentData accepts its absence.
     */
    public static void messageStartReplyDetailsActivity(Activity act, String commentid, String is_base, BottomEntity bottomEntity) {
        Intent it = new Intent(act, ReplyDetailsActivity.class);
        it.putExtra("commentid", commentid);
        it.putExtra("base_is_circle", is_base);
        if (bottomEntity != null)
            it.putExtra("COMMON_BOTTOM_ENTITY", bottomEntity);
        act.startActivity(it);
    }

    private void getIntentData() {
        Intent it = getIntent();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                // If the extra is not a BottomEntity, the cast throws and is caught, so
                // bottomEntity stays null and the bottom view is not filled.
                bottomEntity = (BottomEntity) extras.getSerializable("COMMON_BOTTOM_ENTITY");
                if (bottomEntity != null) {
                    setBottomViewData(bottomEntity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (it != null) {
            commentid = it.getStringExtra("commentid");
        }
    }

    /**
     * Called from setHeadView each time the header is parsed. It stores docid, which becomes the
     * topic of the exit event, and points the bottom helper at this comment and document.
     */
    private void setNewReplyBottomHelper(String docid) {
        this.docid = docid;
        if (newReplyBottomHelper != null) {
            newReplyBottomHelper.setViewType(2);
            newReplyBottomHelper.setCommentid(commentid);
            newReplyBottomHelper.setDocId(docid);
            newReplyBottomHelper.setBottomMoreViewGone();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the soft keyboard when the screen is paused.
        if (newReplyBottomHelper != null)
            newReplyBottomHelper.closeKeyBoard();
    }


    @Override
    protected void initRefershView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(25);
        mRecyclerView.setLoadingMoreProgressStyle(25);
        mRecyclerView.setHeaderViewColor(R.color.white, R.color.time_color, R.color.click_color);
        mRecyclerView.setFooterViewColor(R.color.white, R.color.time_color, R.color.click_color);

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Must be set before the fetch so that setAdapter appends the next page. When more
                // is not "1", no request is sent and the list is marked as having no more rows.
                isLoadMore = true;
                if (more.equals("1"))
                    getServerNewData(minId);
                else
                    mRecyclerView.setNoMore(true);
            }
        });

        mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                // Retries with minId and leaves isLoadMore as it was, so a failed load-more that
                // is retried still appends.
                getServerNewData(minId);
            }
        });
    }

    private void refresh() {
        // Clears the load-more flag so the response replaces the list, and asks for minid "0", the
        // first page.
        isLoadMore = false;
        getServerNewData("0");
    }


    @Override
    protected void onDataErrorOrNetError() {
        super.onDataErrorOrNetError();
        // Resets the refresh and load-more indicators on a data or network error, so the list does
        // not stay in its loading state.
        resetLRecyclerView();
    }


    private void resetLRecyclerView() {
        if (mRecyclerView != null)
            mRecyclerView.refreshComplete(-1);//重置设置
    }

    /**
     * 真正从服务器获取数据
     *
     * @param firstId 马上进行刷新 从0开始 传key
     */
    private void getServerNewData(String firstId) {
        // commentid and firstId are appended to the URL as they are. When is_circle is "1", the
        // same URL gets "&is_circle=1".
        String url = ZiGongConfig.BASEURL + "/api50/headline/get_reply1.php" + "?commentid=" + commentid + "&minid=" + firstId;

        if (!TextUtils.isEmpty(is_circle) && is_circle.equals("1")) {
            url = ZiGongConfig.BASEURL + "/api50/headline/get_reply1.php" + "?commentid=" + commentid + "&minid=" + firstId + "&is_circle=1";
        }
        // The cache key is the class name plus commentid. It does not include minid, so every page
        // of one comment uses the same key.
        getCacheOrUrlData(ReplyDetailsActivity.class.getSimpleName() + commentid, url, null);
    }

    private int getDataOperation(String retjson) {
        try {

            // Parses the response twice, once for the reply rows and once for the header's like
            // info. Any exception ends in a return of 0.
            ArrayList<ConvertCommentsEntity> all = getCommentsByNewStyle(new JSONObject(retjson));
            LikeInfo info = getLIkeInfo(new JSONObject(retjson));
            if (all != null && all.size() > 0) {
                setCortrolView(BaseCacheDataCommonActivity.CONTORL_TYPE.TYPE_DATA_SUCCESS, null);
            } else {
                setCortrolView(BaseCacheDataCommonActivity.CONTORL_TYPE.TYPE_DATA_SUCCESS, null);
            }
            L.i(TAG, "---> yb ReplyDetailsActivity getDataOperation: 55:" + JSON.toJSONString(all));
            setAdapter(all, info);
            return all.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void setAdapter(ArrayList<ConvertCommentsEntity> all, LikeInfo info) {
        // On the first response this creates the adapter, wraps it, attaches the header and sets
        // the list adapter. Later responses reuse the adapter and only swap or append data.
        if (adapter == null) {
            adapter = new NewReplyDetailsAdapter(this, R.layout.item_reply_details, commentid, all, null, is_circle);
            mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
            mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Tapping a reply puts that reply into the bottom editor. The header's reply
                    // button passes null instead.
                    ConvertCommentsEntity entity = adapter.getDatas().get(position);
                    setBottomEditTextViewData(entity);
                }
            });
            mLRecyclerViewAdapter.addHeaderView(headView);
            mRecyclerView.setAdapter(mLRecyclerViewAdapter);
            setHeadView(info);
        } else {
            setHeadView(info);
            if (isLoadMore)
                adapter.addAllData(all);
            else
                adapter.replyAllData(all);
            mLRecyclerViewAdapter.notifyDataSetChanged();
        }
        // A non-empty page hides the empty hint, uses the grey background and turns load-more back
        // on. An empty or null page shows the hint on white and stops load-more.
        if (all != null && all.size() > 0) {
            replay_talk_empty_ll.setVisibility(View.GONE);
            mRecyclerView.setBackgroundColor(context.getResources().getColor(R.color.f5f5f5));
            try {
                mRecyclerView.setNoMore(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            replay_talk_empty_ll.setVisibility(View.VISIBLE);
            mRecyclerView.setBackgroundColor(context.getResources().getColor(R.color.white));
            try {
                mRecyclerView.setNoMore(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        L.i("---> yb ReplyDetailsActivity getDataOperation: 99:");
        // Passes the number of rows in this page, or 0 for a null list, to end the refresh or
        // load-more indicator.
        refreshComplete(all != null ? all.size() : 0);
    }

    /**
     * Rebuilds the header from commentsInfoJson. Like values from the response's like info
     * override those inside commentsInfo.
     */
    private void setHeadView(LikeInfo info) {
        if (!TextUtils.isEmpty(commentsInfoJson)) {
            cEntity = com.alibaba.fastjson.JSONObject.parseObject(commentsInfoJson, ConvertCommentsEntity.class);
            if (cEntity != null) {
                setNewReplyBottomHelper(cEntity.getDocid());
                VipViewUtils.setVipViewType(id_vip_view, cEntity.getVip_type());
                PersonInfoViewSetUtils.setPersonInfoViewIconByUserType(id_user_type_view, context, cEntity.getUser_type());
                headContentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.startPersonInformationActivity(context, cEntity.getUserid());
                    }
                });
                GlideImageLoaderUtils.squarePandaImageLoader(context, cEntity.getAvatar(), headContentView);
                headContent.setText(cEntity.getContent());
                headNick.setText(cEntity.getNick());
                if (info != null) {
                    cEntity.setLike(info.getLike());
                    cEntity.setIs_like(info.getIs_like());
                }
                // The count is shown only when it is a positive number. For example, "5" is shown,
                // while "0" or an empty value hides it. Text that is not a number makes parseInt
                // throw, and getDataOperation catches that.
                if (!TextUtils.isEmpty(cEntity.getLike()) && Integer.parseInt(cEntity.getLike()) > 0) {
                    headAdmireText.setText(cEntity.getLike());
                    headAdmireText.setVisibility(View.VISIBLE);
                } else {
                    headAdmireText.setVisibility(View.INVISIBLE);
                }
                if (cEntity.getIs_like().equals("0")) {
                    headAdmireImage.setBackgroundResource(R.drawable.menu_bookmark);
                } else {
                    headAdmireImage.setBackgroundResource(R.drawable.menu_bookmark_ok);
                }
                headReplyll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setBottomEditTextViewData(null);
                    }
                });
                headAdmire.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener reads the cEntity field when it is clicked, so it always
                        // toggles the most recently parsed header.
                        RequestLikeServerUtil.requestLikeServer(context, cEntity, headAdmireText, headAdmireImage, is_circle);
                    }
                });
                // create_time is turned into milliseconds and then shown as a spoken-style
                // relative time.
                headTime.setText(TimeUtil.getSpokenTimeToNewsTime(TimeUtil.getMillByString(cEntity.getCreate_time())));
            }
        }
    }

    private void refreshComplete(int size) {
        mRecyclerView.refreshComplete(size);
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResultData(BaseCacheDataCommonActivity.RESULT_TYPE type, String retjson) {
        L.i(TAG, "--->onResultData retjson:" + retjson);
        this.type = type;
        try {
            com.alibaba.fastjson.JSONObject obj = com.alibaba.fastjson.JSONObject.parseObject(retjson);
            if (obj != null && obj.getString("state") != null && !obj.getString("state").equals("")) {
                if (obj.getString("state").equals("true")) {
                    commentsInfoJson = obj.getString("commentsInfo");
                    getDataOperation(retjson);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickReply() {

    }

    @Override
    protected void onResultData(String retjson) {

    }

    @Override
    public void onReloadData() {

    }

    @Override
    public void onLikeSuccess(Object reply_id) {
        // Stores the text form of the passed object as the like flag that the exit event sends
        // back.
        setIs_like(reply_id.toString());
    }

    @Override
    public void onSaveSuccess(Object reply_id) {
        setIs_save(reply_id.toString());
    }

    /**
     * Called after a reply is posted. The empty hint is hidden and load-more is stopped. Then the
     * "replysInfo" object in the response string is added to the list as one row.
     */
    @Override
    public void onReplyDataSuccess(Object reply_id) {
        super.onReplyDataSuccess(reply_id);
        replay_talk_empty_ll.setVisibility(View.GONE);
        mRecyclerView.setBackgroundColor(context.getResources().getColor(R.color.f5f5f5));
        try {
            mRecyclerView.setNoMore(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // reply_id must be a JSON string; any other type throws inside this try and no row is
            // added.
            JSONObject obj = new JSONObject((String) reply_id);
            if (!obj.isNull("replysInfo")) {
                ConvertCommentsEntity centity = com.alibaba.fastjson.JSONObject.parseObject(obj.getString("replysInfo"), ConvertCommentsEntity.class);
                if (adapter != null) {
                    adapter.addOneData(centity);
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setReplyCount() {
        if (adapter != null && cEntity != null) {
            int size = adapter.getDatas().size();
            // The count is the number of rows loaded, which includes pages fetched so far and
            // replies added locally. It is not a server total. Nothing is set while cEntity
            // is still null.
            cEntity.setReply_count("" + size);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Posts the same event as the title back button, then finishes the screen before handing
        // the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBusEntity entity = new EventBusEntity();
            entity.setType(EventBusEntity.NEWS_REPLY_TALK);
            entity.setTopic(docid);
            setReplyCount();
            List list = new ArrayList();
            list.add(cEntity);
            entity.setJson(JSON.toJSONString(list));
            entity.setBottomEntity(new BottomEntity(is_like, replyCount, is_save));
            L.i("---> yb onEventMainThread post :" + JSON.toJSONString(list));
            EventBus.getDefault().post(entity);
            this.finish();
        }

        return super.onKeyDown(keyCode, event);
    }
}
