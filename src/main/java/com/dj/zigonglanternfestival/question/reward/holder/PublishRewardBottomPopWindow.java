/*
 * Shows a popup with a title, an optional gold balance row and a grid of reward options at most
 * three columns wide, and reports the chosen option to a listener. The constructor inflates the
 * layout, binds the entity data and only then sets the content view. Because of that order, any
 * default option found while binding is already reported to the listener before the window is
 * shown. Clicking a cell reports it, moves the highlight and dismisses the window. The inner
 * adapter marks the selected cell by setting its text view to pressed and forces every cell to the
 * width given.
 */
package com.dj.zigonglanternfestival.question.reward.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.info.BottomPopWindowEntity;
import com.dj.zigonglanternfestival.info.PublishRewardBottomPopWindowEntity;
import com.dj.zigonglanternfestival.utils.GridViewUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.dalvebex.panda.views.DashedImagView;

import java.util.ArrayList;
import java.util.List;

public class PublishRewardBottomPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private final static String TAG = PublishRewardBottomPopWindow.class.getSimpleName();
    private Activity activity;

    private TextView id_bottom_pop_title;
    private GridView id_bottom_pop_gv;
    private ViewGroup id_bottom_pop_my_gold;
    private TextView id_bottom_pop_my_gold_tv;
    private DashedImagView id_bottom_pop_div;

    private float item_width;
    private static final int NUM_COLUMNS = 3;
    private PublishRewardBottomPopWindowAdapter adapter;

    private OnItemClickPublishRewardBottomPopWindowListener listener;

    private String defaultRewardTypeTitle;

    public PublishRewardBottomPopWindow(Activity activity, PublishRewardBottomPopWindowEntity data, float item_width, OnItemClickPublishRewardBottomPopWindowListener listener, String defaultRewardTypeTitle) {
        //设置可以获得焦点
        this.setFocusable(true);
        //设置弹窗内可点击
        this.setTouchable(true);
        // On older platform versions a popup only closes on an outside touch or the back key when
        // a background drawable is set, so this pairs with setOutsideTouchable below.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);

        this.activity = activity;
        this.item_width = item_width;
        this.listener = listener;

        this.defaultRewardTypeTitle = defaultRewardTypeTitle;

        // initView must run before setViewData, which writes to the view fields it fills. The
        // listener is assigned above because setViewData may already call it.
        ViewGroup contentView = initView();
        //设置弹窗的View
        setViewData(data);
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void setViewData(PublishRewardBottomPopWindowEntity data) {
        if (null != data) {
            String myGold = data.getMyGold();
            // The divider and gold row are shown only when a balance string exists. With null data
            // both keep whatever visibility the layout gives them.
            if (!TextUtils.isEmpty(myGold)) {
                setMyGoldViewVisible(View.VISIBLE);
            } else {
                setMyGoldViewVisible(View.GONE);
            }

            String title = data.getTitle();
            if (!TextUtils.isEmpty(title)) {
                id_bottom_pop_title.setText(title);
            }

            // An empty balance is skipped here as well, so the hidden text view keeps its layout
            // text.
            notifyGaldNumber(myGold);

            ArrayList<BottomPopWindowEntity> items = data.getItems();
            if (null != items) {
                adapter = new PublishRewardBottomPopWindowAdapter(activity, R.layout.item_publish_reward_bottom_pop_window, items);
                id_bottom_pop_gv.setAdapter(adapter);
                id_bottom_pop_gv.setOnItemClickListener(this);

                setGridViewDefaultSelectPosition(items);

                // The grid is sized for the smaller of the item count and three columns. Two items
                // give a width for 2 columns, and five items give a width for 3.
                if (items.size() < NUM_COLUMNS) {
                    GridViewUtils.setGridViewWidthBasedOnChildren(id_bottom_pop_gv, items.size());
                } else {
                    GridViewUtils.setGridViewWidthBasedOnChildren(id_bottom_pop_gv, NUM_COLUMNS);
                }
            }
        }
    }

    private void notifyGaldNumber(String myGold) {
        if (!TextUtils.isEmpty(myGold)) {
            id_bottom_pop_my_gold_tv.setText(myGold);
        }
    }


    /**
     * Every item whose title equals defaultRewardTypeTitle is selected and reported to the
     * listener. If several match, the listener fires once per match and the last one keeps the
     * highlight. If none match, the adapter's selectPosition stays 0.
     */
    private void setGridViewDefaultSelectPosition(ArrayList<BottomPopWindowEntity> items) {
        for (int i = 0; i < items.size(); i++) {
            BottomPopWindowEntity bottomPopWindowEntity = items.get(i);

            String itemTitle = bottomPopWindowEntity.getItemTitle();

            L.i(TAG, "--->>>itemTitle:" + itemTitle + ",defaultRewardTypeTitle:" + defaultRewardTypeTitle);
            if (itemTitle.equals(defaultRewardTypeTitle)) {
                L.i(TAG, "--->>>selectPosition：" + i);
                adapter.setSelect(i);
                adapter.notifyDataSetChangedNew();

                callBackOnItemClick(bottomPopWindowEntity, i);
            }
        }
    }

    private ViewGroup initView() {
        ViewGroup contentView = (ViewGroup) ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_publish_reward_bottom_pop_window, null);

        id_bottom_pop_title = (TextView) contentView.findViewById(R.id.id_bottom_pop_title);
        id_bottom_pop_gv = (GridView) contentView.findViewById(R.id.id_bottom_pop_gv);

        id_bottom_pop_div = (DashedImagView) contentView.findViewById(R.id.id_bottom_pop_div);
        id_bottom_pop_my_gold = (ViewGroup) contentView.findViewById(R.id.id_bottom_pop_my_gold);
        id_bottom_pop_my_gold_tv = (TextView) contentView.findViewById(R.id.id_bottom_pop_my_gold_tv);

        return contentView;
    }

    private void setMyGoldViewVisible(int isVisible) {
        id_bottom_pop_div.setVisibility(isVisible);
        id_bottom_pop_my_gold.setVisibility(isVisible);
    }

    /**
     * Drops the activity reference. The activity is read only during construction, so the shown
     * window is unaffected.
     */
    public void onDestory() {
        activity = null;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The listener hears the choice before the highlight moves and the window closes.
        BottomPopWindowEntity item = (BottomPopWindowEntity) adapterView.getItemAtPosition(i);
        callBackOnItemClick(item, i);

        adapter.setSelect(i);
        adapter.notifyDataSetChangedNew();

        PublishRewardBottomPopWindow.this.dismiss();
    }

    private void callBackOnItemClick(BottomPopWindowEntity item, int position) {
        if (null != listener) {
            listener.onItemClick(item, position);
        }
    }

    public interface OnItemClickPublishRewardBottomPopWindowListener {
        void onItemClick(BottomPopWindowEntity data, int position);
    }

    private class PublishRewardBottomPopWindowAdapter extends QuickAdapter<BottomPopWindowEntity> {
        /**
         * This defaults to 0, so the first cell is drawn as selected until setSelect is called.
         */
        private int selectPosition;

        public PublishRewardBottomPopWindowAdapter(Context context, int layoutResId, List data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, BottomPopWindowEntity bottomPopWindowEntity) {
            TextView tv = helper.getView(R.id.id_item_publish_reward_bottom_pop_tv);
            setTextViewWidth(tv);

            String itemTitle = bottomPopWindowEntity.getItemTitle();
            tv.setText(itemTitle);

            int position = helper.getPosition();
            // convert runs for each bound cell, so a recycled view that was pressed is reset when
            // it no longer holds the selected position.
            if (position == selectPosition) {
                tv.setPressed(true);
            } else {
                tv.setPressed(false);
            }
        }

        private void setTextViewWidth(TextView tv) {
            L.i(TAG, "--->>>item_width:" + item_width);

            ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
            // The float width is truncated, so 96.7 becomes 96 pixels.
            layoutParams.width = (int) item_width;
            tv.setLayoutParams(layoutParams);
        }

        /**
         * This only stores the index, and callers must refresh the adapter afterwards for the
         * cells to redraw.
         */
        public void setSelect(int position) {
            selectPosition = position;
        }
    }
}
