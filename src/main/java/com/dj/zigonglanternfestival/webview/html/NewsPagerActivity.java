/*
 * Reads miniId and an optional titleName from the intent, then fetches the article through the
 * cached loader, using the circle endpoint when is_circle is "1". A reply whose state is "true" is
 * parsed by the base class. Its image array fills the ViewPager adapter, and each page selection
 * updates the index text and the caption. Like and save callbacks, and the comment screen's
 * result, push the bottom bar state back through the base class.
 */
package com.dj.zigonglanternfestival.webview.html;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dj.zigonglanternfestival.BaseCacheDataCommonActivity;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 头条图集详情：按 miniId（docid）取文章，文章里的图片左右滑动浏览，
 * 下方显示"第几张/共几张"和图片说明（没有说明时显示标题），底部为评论/点赞/收藏栏。
 */
public class NewsPagerActivity extends NewBaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager news_pager_vp;
    private TextView news_pager_title_tv;
    private TextView news_pager_index_tv;
    private TextView news_pager_desc_tv;
    /**
     * Backs both the adapter and the caption. It is cleared and refilled on every successful load
     * before a new adapter is set, so the page count and the items always agree.
     */
    private List<NewsPagerEntity> images = new ArrayList<NewsPagerEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_pager);
        // The intent must be read first, because initView sets the title from titleName and
        // getServerData builds its URL from minId.
        getIntentData();
        initView();
        getServerData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            minId = intent.getStringExtra("miniId");
            String name = intent.getStringExtra("titleName");
            if (!TextUtils.isEmpty(name)) {
                titleName = name;
            }
            setDocId(minId);
            // The bottom bar helper is null-checked, so its view type and doc id are set only when
            // it already exists.
            if (newReplyBottomHelper != null) {
                newReplyBottomHelper.setViewType(1);
                newReplyBottomHelper.setDocId(minId);
            }
        }
        is_circle = getIs_circle(this);
    }

    private void initView() {
        setTitleText(titleName);
        news_pager_vp = (ViewPager) findViewById(R.id.news_pager_vp);
        news_pager_title_tv = (TextView) findViewById(R.id.news_pager_title_tv);
        news_pager_index_tv = (TextView) findViewById(R.id.news_pager_index_tv);
        news_pager_desc_tv = (TextView) findViewById(R.id.news_pager_desc_tv);
        news_pager_vp.addOnPageChangeListener(this);
    }

    private void getServerData() {
        // Example: minId "123" gives .../get_topic_info.php?&docid=123. With no miniId extra,
        // string concatenation writes "null" as the id.
        String url = ZiGongConfig.BASEURL + "/api50/headline/get_topic_info.php?&docid=" + minId;
        if (!TextUtils.isEmpty(is_circle) && is_circle.equals("1")) {
            url = ZiGongConfig.BASEURL + "/api50/headline/circle/info.php?&docid=" + minId;
        }
        // The cache key is per article, for example "NewsPagerActivity_123", so different articles
        // never share a cache entry.
        getCacheOrUrlData(NewsPagerActivity.class.getSimpleName() + "_" + minId, url, null);
    }

    @Override
    public void onResultData(BaseCacheDataCommonActivity.RESULT_TYPE resultType, String success) {
        // Unparsable text leaves jsonObject null. That case takes the empty state with no toast,
        // and only the exact string "true" counts as success.
        JSONObject jsonObject = null;
        try {
            jsonObject = JSONObject.parseObject(success);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject != null && "true".equals(jsonObject.getString("state"))) {
            setCortrolView(BaseCacheDataCommonActivity.CONTORL_TYPE.TYPE_DATA_SUCCESS, null);
            onResultData(success);
        } else {
            setCortrolView(BaseCacheDataCommonActivity.CONTORL_TYPE.TYPE_DATA_EMPTY, null);
            if (jsonObject != null && !TextUtils.isEmpty(jsonObject.getString("msg"))) {
                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResultData(String data) {
        // The base class parse runs first. jsonArrayImg, source_title, title, is_like, replyCount
        // and is_save are read only after it.
        parsebodyStr(data);
        images.clear();
        if (jsonArrayImg != null) {
            // Round-trips the array through its text to bind each item to NewsPagerEntity by field
            // name. A null result leaves images empty.
            List<NewsPagerEntity> list = JSON.parseArray(jsonArrayImg.toString(), NewsPagerEntity.class);
            if (list != null) {
                images.addAll(list);
            }
        }
        if (!TextUtils.isEmpty(source_title)) {
            setTitleText(source_title);
        }
        news_pager_title_tv.setText(title);
        news_pager_vp.setAdapter(new NewsPagerAdapter());
        // Setting an adapter does not call onPageSelected for the first page, so the index and
        // caption are filled here by hand.
        onPageSelected(0);
        setBottomViewData(new BottomEntity(is_like, replyCount, is_save));
    }

    @Override
    public void onReloadData() {
        getServerData();
    }

    @Override
    public void onLikeSuccess(Object obj) {
        // obj must not be null, since toString is called on it. Its text becomes the stored like
        // state.
        setIs_like(obj.toString());
    }

    @Override
    public void onSaveSuccess(Object obj) {
        setIs_save(obj.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the comment screen's result code carries bottom bar state, so like, reply and save
        // changes made there show here on return.
        if (resultCode == ReplyAgainReplyActivity.RESULT_CODE_BOTTOM && data != null) {
            BottomEntity bottomEntity = (BottomEntity) data.getSerializableExtra("COMMON_BOTTOM_ENTITY");
            if (bottomEntity != null) {
                setBottomViewData(bottomEntity);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With no images the index is blank and the article title fills the caption.
        if (images.isEmpty()) {
            news_pager_index_tv.setText("");
            news_pager_desc_tv.setText(title);
            return;
        }
        // Position 0 of 5 images shows "1/5". position is always below images.size(), because the
        // adapter count comes from the same list.
        news_pager_index_tv.setText((position + 1) + "/" + images.size());
        String alt = images.get(position).getAlt();
        news_pager_desc_tv.setText(TextUtils.isEmpty(alt) ? title : alt);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Builds one zoomable PhotoView per image on demand. instantiateItem returns the view itself
     * as the page key, which is why isViewFromObject compares by identity.
     */
    private class NewsPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(context);
            // Universal Image Loader loads asynchronously, so the view is added empty and filled
            // when the image arrives.
            ImageLoader.getInstance().displayImage(images.get(position).getSrc(), photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches pages the pager no longer keeps, so only the few pages near the current one
            // stay in the container.
            container.removeView((View) object);
        }
    }
}
