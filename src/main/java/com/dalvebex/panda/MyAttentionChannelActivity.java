/*
 * Shows a grid of followed channels received as the serializable "list" extra and keeps it current
 * from EventBus follow/unfollow events. list stays as received and is used only to find channels
 * by id, while listOriginal is the working copy that events edit and that the grid is rebuilt
 * from. Registration in onCreate is paired with unregistration in onDestroy.
 */
package com.dalvebex.panda;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.dalvebex.panda.entity.MyMoreVoiceChannel;
import com.dalvebex.panda.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MyAttentionChannelActivity extends BaseActivity {

    private GridView id_my_attention_gridview;
    private final String TAG = getClass().getName();
    /**
     * Only channels present in the received list can be added or removed, because events are
     * matched against list, not against listOriginal.
     */
    private ArrayList<MyMoreVoiceChannel> listOriginal;
    private ArrayList<MyMoreVoiceChannel> list;
    private String title = "关注的频道";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);
        hideToolButton();
        list = (ArrayList<MyMoreVoiceChannel>) getIntent().getSerializableExtra("list");
        if (null != list && list.size() > 0) {

            // A shallow copy holding the same element references, so removing from listOriginal
            // works by reference. The event loop can iterate list while editing the copy without a
            // ConcurrentModificationException.
            listOriginal = (ArrayList<MyMoreVoiceChannel>) list.clone();

        }
        // A null or empty extra leaves listOriginal null and goes straight to the empty-state
        // view.
        initData(list);

        setTitle(title);

        EventBus.getDefault().register(this);
    }

    /**
     * The event is a different MyMoreVoiceChannel class and is matched to local items by id. Type
     * 2 removes the match from listOriginal and type 1 appends it. Example: listOriginal [A, B]
     * with event (B, 2) becomes [A]; a later (B, 1) gives [A, B]. A type-1 event for a channel
     * already present adds a second copy.
     */
    public void onEventMainThread(com.dj.zigonglanternfestival.MyMoreVoiceChannel channalInfo) {
        // If the screen opened with no channels, listOriginal is null and every event is ignored.
        if (null == list || null == listOriginal) return;

        for (MyMoreVoiceChannel info : list) {
            String currentChannalId =info.getId();
            String removeChannalId =channalInfo.getId();
            if (!TextUtils.isEmpty(currentChannalId) && !TextUtils.isEmpty(removeChannalId)) {

                L.i(TAG, "--->>>currentChannalTitle:" + currentChannalId);
                L.i(TAG, "--->>>removeChannalTitle:" + removeChannalId);

                if (currentChannalId.equals(removeChannalId)) {
                    // Any other type value leaves the list unchanged.
                    if (channalInfo.getIsGz_type() == 2) {//去除
                        listOriginal.remove(info);
                        L.i(TAG, "--->>>list size1:" + listOriginal.size());
                    } else if (channalInfo.getIsGz_type() == 1) {//添加
                        listOriginal.add(info);
                    }

                }

            }

        }

        L.i(TAG, "--->>>list size2:" + listOriginal.size());
        // Every event rebuilds the adapter from the current working copy, even when nothing
        // matched.
        initData(listOriginal);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clones its argument so the adapter holds its own list, and later edits to listOriginal only
     * reach the grid through the next initData call.
     */
    private void initData(ArrayList<MyMoreVoiceChannel> localUsObjectList) {

        ArrayList<MyMoreVoiceChannel> localUsObjectList1 = null;
        if (null != localUsObjectList) localUsObjectList1 = (ArrayList<MyMoreVoiceChannel>) localUsObjectList.clone();
        if (localUsObjectList1 != null && localUsObjectList1.size() > 0) {

            id_my_attention_gridview = (GridView) findViewById(R.id.id_my_attention_gridview);
            findViewById(R.id.id_no_attention).setVisibility(View.GONE);
            id_my_attention_gridview.setVisibility(View.VISIBLE);
            id_my_attention_gridview.setAdapter(new QuickAdapter<MyMoreVoiceChannel>(context, R.layout.item_gridview_attention, localUsObjectList1) {
                @Override
                protected void convert(BaseAdapterHelper helper, MyMoreVoiceChannel item) {

                    // Only an item with neither icon nor name hides both views; an item with just
                    // one of them still renders.
                    if (item.getTb() == null && item.getMc() == null) {
                        helper.getView(R.id.id_head_iv).setVisibility(View.GONE);
                        helper.getView(R.id.id_content_tv).setVisibility(View.GONE);
                    } else {
                        ImageView id_head_iv = helper.getView(R.id.id_head_iv);
                        GlideImageLoaderUtils.squarePandaImageLoader(context,item.getTb(), id_head_iv);
                        ((TextView) helper.getView(R.id.id_content_tv)).setText(item.getMc());
                    }
                }
            });

            id_my_attention_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    MyMoreVoiceChannel channalInfo = (MyMoreVoiceChannel) parent.getAdapter().getItem(position);

                    // Only items with a non-empty id navigate. They are opened as type "2" entries
                    // keyed by that id.
                    if (!TextUtils.isEmpty(channalInfo.getId())) {
                        String channelID=channalInfo.getId();
                        GGList list=new GGList();
                        list.setHt_id(channelID);
                        list.setHt_type("2");
                        Utils.jumpActivity(context, userName,list);
                    }
                }
            });
        } else {

            // Empty state: hides the grid, shows the placeholder and sets the "no followed
            // channels" text.
            id_my_attention_gridview = (GridView) findViewById(R.id.id_my_attention_gridview);
            findViewById(R.id.id_no_attention).setVisibility(View.VISIBLE);
            id_my_attention_gridview.setVisibility(View.GONE);
            TextView view = (TextView) findViewById(R.id.empty_text);
            view.setTextColor(getResources().getColor(R.color.black));
            view.setText("暂无关注的频道");

        }

    }
}
