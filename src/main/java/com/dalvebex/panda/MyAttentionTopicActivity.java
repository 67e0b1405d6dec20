/*
 * Shows a grid of followed topics received as the serializable "list" extra and keeps it current
 * from EventBus ChannelInfo events. Items are matched by title, and events with type 2 or 1 remove
 * or append the match in the working copy listOriginal. The grid is then rebuilt from that copy,
 * while list stays as received and is used only for lookup. Registration in onCreate is paired
 * with unregistration in onDestroy.
 */
package com.dalvebex.panda;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.zigonglanternfestival.info.ChannelInfo;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.utils.Config;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MyAttentionTopicActivity extends BaseActivity {

    private GridView id_my_attention_gridview;
    private final String TAG = getClass().getName();
    private ArrayList<ChannelInfo> listOriginal;
    private ArrayList<ChannelInfo> list;
    private String title = "关注的话题";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);
        hideToolButton();
        list = (ArrayList<ChannelInfo>) getIntent().getSerializableExtra("list");
        if (null != list && list.size() > 0) {

            // Shallow copy sharing element references with list, so remove() at 543 finds the same
            // object. Iterating list while editing this copy avoids a
            // ConcurrentModificationException.
            listOriginal = (ArrayList<ChannelInfo>) list.clone();
            L.i(TAG, "--->>>list onCreate" + listOriginal.size());

        }
        initData(list);

        setTitle(title);

        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(ChannelInfo channalInfo) {
        // If the screen opened with no topics, listOriginal is null and no event can change the
        // grid.
        if (null == list || null == listOriginal) return;

        for (ChannelInfo info : list) {
            String currentChannalTitle = info.getTitle();
            String removeChannalTitle = channalInfo.getTitle();
            // Items or events with an empty title are never matched, so they can't be removed or
            // added.
            if (!TextUtils.isEmpty(currentChannalTitle) && !TextUtils.isEmpty(removeChannalTitle)) {

                L.i(TAG, "--->>>currentChannalTitle:" + currentChannalTitle);
                L.i(TAG, "--->>>removeChannalTitle:" + removeChannalTitle);

                if (currentChannalTitle.equals(removeChannalTitle)) {
                    if (channalInfo.getIsGz_type() == 2) {//去除
                        // Example: listOriginal [T1, T2] with an event titled like T2 and type 2
                        // becomes [T1] and logs true. A type-1 event for a topic still present
                        // appends a duplicate.
                        boolean removed = listOriginal.remove(info);
                        L.i(TAG, "--->>>list size1:" + listOriginal.size() + ",isSuccess:" + removed);
                    } else if (channalInfo.getIsGz_type() == 1) {//添加
                        listOriginal.add(info);
                    }

                }

            }

        }
        L.i(TAG, "--->>>list size2:" + listOriginal.size());
        // The adapter is rebuilt from the working copy after every event, whether or not anything
        // matched.
        initData(listOriginal);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clones its argument so the adapter's data changes only when initData runs again. A null or
     * empty argument shows the "no followed topics" placeholder instead of the grid.
     */
    private void initData(ArrayList<ChannelInfo> localUsObjectList) {
        id_my_attention_gridview = (GridView) findViewById(R.id.id_my_attention_gridview);
        ArrayList<ChannelInfo> localUsObjectList1 = null;
        if (null != localUsObjectList) localUsObjectList1 = (ArrayList<ChannelInfo>) localUsObjectList.clone();
        if (localUsObjectList1 != null && localUsObjectList1.size() > 0) {
            L.i(TAG, "--->>>list size3:" + localUsObjectList1.size());
            L.i(TAG, "--->>>list size4:" + localUsObjectList1.size());
            findViewById(R.id.id_no_attention).setVisibility(View.GONE);
            id_my_attention_gridview.setVisibility(View.VISIBLE);


            id_my_attention_gridview.setAdapter(new QuickAdapter<ChannelInfo>(context, R.layout.item_gridview_attention, localUsObjectList1) {
                @Override
                protected void convert(BaseAdapterHelper helper, ChannelInfo item) {

                    if (item.getIcon_url() == null && item.getTitle() == null) {
                        helper.getView(R.id.id_head_iv).setVisibility(View.GONE);
                        helper.getView(R.id.id_content_tv).setVisibility(View.GONE);
                    } else {
                        ImageView id_head_iv = helper.getView(R.id.id_head_iv);
                        // Topic icon URLs are treated as server-relative and are prefixed with
                        // Config.BASEURL.
                        GlideImageLoaderUtils.squarePandaImageLoader(context,Config.BASEURL + item.getIcon_url(), id_head_iv);
                        ((TextView) helper.getView(R.id.id_content_tv)).setText(item.getTitle());
                    }
                }
            });

            id_my_attention_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    ChannelInfo channalInfo = (ChannelInfo) parent.getAdapter().getItem(position);

                    // Only topics with a non-empty page id open the topic list; other taps do
                    // nothing.
                    if (!TextUtils.isEmpty(channalInfo.getPageid())) {
                        //进行话题的跳转
                        AdvertisementJump.jumpTalkList(context, channalInfo);
                    }
                }
            });
        } else {

            findViewById(R.id.id_no_attention).setVisibility(View.VISIBLE);
            id_my_attention_gridview.setVisibility(View.GONE);
            TextView view = (TextView) findViewById(R.id.empty_text);
            view.setTextColor(getResources().getColor(R.color.black));
            view.setText("暂无关注的话题");

        }


    }
}
