/*
 * Backs a pager of hot violation spots. Page 0 is the nearby list and every later page runs in the
 * 'my' mode (isMyIllegal true). Each page is a caller-supplied view holding an LRecyclerView, fed
 * by an inner CommonAdapter. The constructor wires every page at once, so views, adapters and
 * listViews share indexes, and the public notify methods reach pages through get(0) and get(1).
 * Tapping a row selects it on its own page, clears selection on the other page and reports the
 * entity to the OnHotItemClickListener; share taps also post a MAP_SHARE event on the default
 * EventBus. sortList is a static helper that orders a list and rewrites its distance strings.
 */
package com.dalvebex.panda.viewpager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.PagerAdapter;

import com.dj.zigonglanternfestival.info.EventBusEntity;
import com.dj.zigonglanternfestival.info.IllegalHotListEntity;
import com.dj.zigonglanternfestival.info.IllegalHotTypesEntity;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.LatLngTwoPointDistanceUtil;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.dalvebex.panda.HighTrafficConditionsActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.utils.ClickableMovementMethod;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IllegalHotDrawerPagerAdapter extends PagerAdapter {

    private static final String TAG = IllegalHotDrawerPagerAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Page views supplied by the caller; the pager adds and removes these same objects, so pages
     * are never re-inflated.
     */
    private ArrayList<View> views;
    private ArrayList<View> totalViews;
    /**
     * One entity list per page, matched to views by index; it needs at least as many entries as
     * views.
     */
    private ArrayList<ArrayList<IllegalHotListEntity>> illegals;
    /**
     * Built in page order by setViewData, so index i belongs to views.get(i); several methods
     * assume indexes 0 and 1 exist.
     */
    private ArrayList<MyAdapter> adapters;
    private ArrayList<LRecyclerView> listViews;
    private OnHotItemClickListener onItemClickListener;
    /**
     * Type descriptors whose marker_imgs supply the row icons in loadImage; when null or empty no
     * icon is loaded.
     */
    private List<IllegalHotTypesEntity> imageLis;

    public IllegalHotDrawerPagerAdapter(Context context, ArrayList<View> views,
                                        OnHotItemClickListener onItemClickListener,
                                        ArrayList<ArrayList<IllegalHotListEntity>> illegals,
                                        List<IllegalHotTypesEntity> imageLis
                                        ) {
        this.mContext = context;
        this.views = views;
        this.onItemClickListener = onItemClickListener;
        this.illegals = illegals;
        this.imageLis = imageLis;
        // Runs after every field is assigned because it reads views, illegals and imageLis to
        // build each page's adapter.
        setViewData();
    }

    private void setViewData() {
        totalViews = new ArrayList<>();
        adapters = new ArrayList<>();
        listViews = new ArrayList<>();

        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            ArrayList<IllegalHotListEntity> lists = illegals.get(i);
            // A null list becomes an empty one so the adapter and empty-view logic never see null.
            if (lists == null) {
                lists = new ArrayList<>();
            }
            // Only page 0 gets the nearby mode; every other index gets isMyIllegal true, which
            // changes row rendering, the footer and the empty view.
            if (i == 0) {
                adapters.add(setAdapter(view, lists, false));
            } else {
                adapters.add(setAdapter(view, lists, true));
            }
            totalViews.add(view);
        }
    }

    private MyAdapter setAdapter(View convertView, ArrayList<IllegalHotListEntity> lists, boolean isMyIllegal) {

        L.i(TAG, "--->>>illegal size:" + (null != lists ? lists.size() : "NULL"));

        // Each page layout must contain this LRecyclerView id, or the calls below fail with a
        // NullPointerException.
        LRecyclerView listView = convertView.findViewById(R.id.id_viewpager_listview_illegal_view);
        setEmptyView(convertView,listView,lists,isMyIllegal);
        listView.setLayoutManager(new LinearLayoutManager(mContext));
        // Added in the same order as adapters so both lists share page indexes.
        listViews.add(listView);
        MyAdapter adapter = new MyAdapter(mContext, R.layout.item_illegal_hot_swith_lv, lists, isMyIllegal);

        //设置footerView

        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);

        // True when any row is flagged as the user's own; it decides whether the 'my' page gets
        // the footer.
        boolean isHava = isHavaMyIllegal(lists);

        L.i(TAG,"--->>>isHava:"+isHava+",isMyIllegal:"+isMyIllegal);

        listView.setAdapter(mLRecyclerViewAdapter);

        // Loading and pull refresh are both off, so rows change only through replaceAllData.
        listView.setLoadMoreEnabled(false);
        listView.setPullRefreshEnabled(false);
        // Footer only for a 'my' page with no own entry; e.g. rows whose is_my are "0" and ""
        // still get it, and an empty list gets it at the enlarged height from getFooterView.
        if (isMyIllegal){
            if (!isHava){
                mLRecyclerViewAdapter.addFooterView(getFooterView(lists));
            }
        }


        return adapter;
    }
    /**
     * Stops at the first own entry; an empty list yields false.
     */
    private boolean isHavaMyIllegal(ArrayList<IllegalHotListEntity> lists) {
        for (IllegalHotListEntity entity:lists){
            if (isMyCarOrDriverIllegal(entity)){
                return true;
            }
        }
        return false;
    }
    private boolean isMyCarOrDriverIllegal(IllegalHotListEntity illegalTO) {
        // Only the exact string "1" counts; null, empty or any other value means not own.
        return !TextUtils.isEmpty(illegalTO.getIs_my()) && illegalTO.getIs_my().equals("1");
    }
    /**
     * 创建footerView，列表为空时调整其高度
     */
    private View getFooterView(ArrayList<IllegalHotListEntity> lists) {
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.layout_footer_data_illegal_hot, null);
        // With no rows the footer is resized to a height derived from the activity's static
        // drawerHeight and the closed-drawer dimension; non-empty lists keep the layout's own
        // height.
        if (lists==null||lists.size() == 0) {
            View activityView = footerView.findViewById(R.id.id_viewpager_listview_illegal_footer_view_ll);
            ViewGroup.LayoutParams laparams = activityView.getLayoutParams();
            float headerHeigh = HighTrafficConditionsActivity.drawerHeight-
                    -mContext.getResources().getDimension(R.dimen.illegal_hot_drawer_close_height);
            L.i(TAG,"--->>>footerHeight:"+headerHeigh+",drawerHeight:"+
                    HighTrafficConditionsActivity.drawerHeight);
            // The cast truncates the fraction, e.g. 612.75 becomes 612.
            laparams.height = (int) (headerHeigh);
            activityView.setLayoutParams(laparams);
        }
        return footerView;
    }
    /**
     * Row adapter for one page; isMyIllegal picks the page's mode and selectPosition holds the
     * highlighted row, -1 meaning none.
     */
    private class MyAdapter extends CommonAdapter<IllegalHotListEntity> {
        List<IllegalHotListEntity> mDatas;
        private Context context;
        private boolean isMyIllegal;
        private int selectPosition = -1;
        /**
         * Trailing marker text that addShareMarker checks for before appending the share icon.
         */
        private String endStr = "1 ";
        public MyAdapter(final Context context, int layoutId, List<IllegalHotListEntity> datas, boolean isMyIllegal) {
            super(context, layoutId, datas);
            this.mDatas = datas;
            this.context = context;
            this.isMyIllegal = isMyIllegal;
        }


        /**
         * Clears and refills the same list the adapter was built with, so the base adapter sees
         * new rows without being replaced; if mDatas is null nothing is copied but a redraw still
         * happens.
         */
        public void replaceAllData(List<IllegalHotListEntity> newData){
            if (null!=mDatas){
                mDatas.clear();
                mDatas.addAll(newData);
            }
            notifyDataSetChanged();
        }

        @Override
        protected void convert(ViewHolder holder, final IllegalHotListEntity illegalTO, final int position) {
            LinearLayout father_ll = (LinearLayout) holder.getView(R.id.id_illegal_father_ll);
            // The listener is set again on every bind because the holder is reused for other rows;
            // it captures this row's position and entity.
            father_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectItem(position,illegalTO);
                }
            });

            L.i(TAG,"--->>>selectPosition:"+selectPosition+",position:"+position);
            // Selected state is set or cleared on every bind, so a recycled row never keeps
            // another row's highlight.
            if (selectPosition>=0&&selectPosition==position){
                father_ll.setSelected(true);
            }else{
                father_ll.setSelected(false);
            }
            TextView shareBtn = holder.getView(R.id.id_illegal_share_tv);
            // Hidden on each bind and shown again only for own entries on the 'my' page, so a
            // reused holder does not keep a visible share button.
            shareBtn.setVisibility(View.INVISIBLE);
            TextView addressTv = holder.getView(R.id.id_address_tv);
            // On the 'my' page the address may gain the recommend icon; the nearby page shows the
            // plain address.
            if (isMyIllegal) {
               addRecommendMarker(illegalTO, addressTv,position);
                boolean isMy = isMyCarOrDriverIllegal(illegalTO);
                L.i(TAG, "--->>>isMyCarOrDriverIllegal:" + isMy);
                if (isMy) {
                    shareBtn.setVisibility(View.VISIBLE);
                    shareBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setSelectItem(position,illegalTO);
                            EventBusEntity entity = new EventBusEntity();
                            entity.setItem(illegalTO);
                            entity.setType(EventBusEntity.MAP_SHARE);
                            // A share tap first selects the row, then posts a MAP_SHARE event
                            // carrying the entity to the default EventBus.
                            EventBus.getDefault().post(entity);

                        }
                    });
                }
            } else {
                addressTv.setText(illegalTO.getAddress());
            }
            holder.setText(R.id.id_address_illegal_tv, illegalTO.getIllegal_count());
            holder.setText(R.id.id_address_illegal_spitslot_tv,illegalTO.getSpitslot_count());
            // Distance is shown as the string held by the entity, e.g. the form written by
            // sortList.
            holder.setText(R.id.id_distance_tv, ""+illegalTO.getDistance());
            loadImage(holder, illegalTO);
        }


        /**
         * Picks the row icon from the type whose illegal_type equals this row's, choosing among
         * three marker images by the row's count.
         */
        private void loadImage(ViewHolder holder, IllegalHotListEntity illegalTO) {
            ImageView viewById = (ImageView) holder.getView(R.id.item_image_illegal_type);
            illegalTO.getIllegal_count();
            // Every matching type triggers a load, and a later match replaces an earlier one in
            // the same ImageView.
            if (imageLis != null && imageLis.size() > 0) {
                for (IllegalHotTypesEntity type : imageLis) {
                    if (type.getIllegal_type().equals(illegalTO.getIllegal_type())) {
                        List<String> marker_imgs = type.getMarker_imgs();
                        int c=0;
                        try {
                            // A count that is not an integer leaves c at 0.
                            c=Integer.parseInt(illegalTO.getIllegal_count());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try {
                            // Tiers by count: 1 to 19 uses marker_imgs[0], 20 to 49 uses [1],
                            // anything else, including 0, negatives and unparseable counts, uses
                            // [2]; e.g. "35" loads [1] and "abc" loads [2]. If the list is too
                            // short for the chosen index, the exception is printed and no image
                            // loads.
                            if (c > 0 && c < 20) {
                                GlideImageLoaderUtils.longPandaimageColorLoader(mContext,
                                        marker_imgs.get(0), viewById);
                            } else if (c >= 20 && c < 50) {
                                GlideImageLoaderUtils.longPandaimageColorLoader(mContext,
                                        marker_imgs.get(1), viewById);
                            } else {
                                GlideImageLoaderUtils.longPandaimageColorLoader(mContext,
                                        marker_imgs.get(2), viewById);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        private void addRecommendMarker(IllegalHotListEntity illegalTO, TextView textView, int position) {
            // Only type "1" gets the recommend icon.
            if (!TextUtils.isEmpty(illegalTO.getType()) && illegalTO.getType().equals("1")) {
                // The leading "1" is a placeholder that the ImageSpan below draws over, and the
                // spaces separate it from the address; e.g. "Main St" becomes "1   Main St" with
                // index 0 shown as the icon.
                textView.setText("1   " + illegalTO.getAddress());
                int recommendWidth = (int)
                        context.getResources().getDimension(R.dimen.illegal_hot_recommend_width);
                int recommendHeight = (int)
                        context.getResources().getDimension(R.dimen.illegal_hot_recommend_height);
                String tStr = textView.getText().toString();
                SpannableString spannableString = new SpannableString(tStr);
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_hot_recommend);
                // ImageSpan draws at the drawable's bounds, so they are set to the recommend
                // dimensions before wrapping.
                drawable.setBounds(0, 0, recommendWidth, recommendHeight);
                ImageSpan imageSpan = new ImageSpan(drawable);
                spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            } else {
                textView.setText(illegalTO.getAddress());
            }
        }
        /**
         * Appends two spaces plus endStr unless the text already ends with endStr. It then draws
         * the share icon over the appended digit and makes that span select the row and post
         * MAP_SHARE. The text before it selects the row on tap and takes the title color.
         */
        private void addShareMarker(final IllegalHotListEntity illegalTO, final TextView textView, final int position) {
            String tStr = textView.getText().toString();
            String subEndStr="";
            try {
                // Text shorter than endStr throws here; subEndStr then stays empty and the marker
                // is appended.
                subEndStr=tStr.substring(tStr.length()-endStr.length(),tStr.length());
            }catch (Exception e){
                e.printStackTrace();
            }
                try{
                    L.i(TAG,"--->>>subEndStr:"+subEndStr);
                    // Keeps the marker from being appended twice when the same TextView is bound
                    // again.
                    if (!subEndStr.equals(endStr)){
                        textView.append("  "+endStr);
                        String tStr2 = textView.getText().toString();
                        SpannableString spannableString=new SpannableString(textView.getText());
                        int recommendHeight = (int)
                                context.getResources().getDimension(R.dimen.illegal_hot_recommend_height);
                        // e.g. "Main St  1 " has length 11, so startIndex is 9 and endIndex 10,
                        // covering the "1".
                        int startIndex =tStr2.length()-endStr.length();
                        int endIndex =tStr2.length()-1;
                        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_hight_drable_share);
                        drawable.setBounds(0, 0, recommendHeight, recommendHeight);
                        ImageSpan imageSpan = new ImageSpan(drawable);
                        spannableString.setSpan(imageSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        //设置2:可点击的文本
                        ClickableSpan picClickableSpan2 = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                setSelectItem(position, illegalTO);
                                EventBusEntity entity = new EventBusEntity();
                                entity.setItem(illegalTO);
                                entity.setType(EventBusEntity.MAP_SHARE);
                                EventBus.getDefault().post(entity);

                            }
                        };
                        spannableString.setSpan(picClickableSpan2, startIndex, endIndex,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        //设置1：可点击的文本
                        ClickableSpan picClickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                setSelectItem(position, illegalTO);
                            }
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setUnderlineText(false); //去除超链接的下划线
                            }
                        };
                        spannableString.setSpan(picClickableSpan, 0, startIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.height_drawer_item_title_color)),
                                0, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        textView.setText(spannableString);
                        // ClickableSpans receive taps only through a movement method; focus, click
                        // and long click on the TextView itself are switched off.
                        textView.setMovementMethod(ClickableMovementMethod.getInstance());
                        textView.setFocusable(false);
                        textView.setClickable(false);
                        textView.setLongClickable(false);

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
        }
        /**
         * The tapped page's adapter gets the position and the other page is reset to -1, then the
         * listener receives the entity; both get(0) and get(1) must exist.
         */
        private void setSelectItem(int position,  IllegalHotListEntity illegalTO) {
            if (isMyIllegal){
                notifySelectPositionDataSetChanged(adapters.get(1), position);
                notifyAdapterByPosition(isMyIllegal,-1);
            }else{
                notifySelectPositionDataSetChanged(adapters.get(0), position);
                notifyAdapterByPosition(isMyIllegal,-1);
            }
            if (null != onItemClickListener) {
                onItemClickListener.onItemClick(illegalTO);
            }
        }

        /**
         * Only stores the index; rows redraw only after notifyDataSetChanged, as
         * notifySelectPositionDataSetChanged does.
         */
        public void setItemPosition(int selectPosition) {
            this.selectPosition = selectPosition;
        }
    }

    public interface OnHotItemClickListener {
        void onItemClick(IllegalHotListEntity illegalTO);
    }

    @Override
    public int getCount() {
        // Page count follows the supplied views, not the entity lists.
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the cached view rather than the object argument; they are the same instance
        // because instantiateItem returns views.get(position).
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // The view must not already have a parent, since Android rejects adding a child twice;
        // pages come back only after destroyItem removed them.
        container.addView(view);
        return view;
    }

    /**
     * Replaces page 0's rows in place and switches between its list and empty view based on the
     * new list's size.
     */
    public void notifyBottomDrawerNearByIllegalHot(ArrayList<IllegalHotListEntity> illegals) {
        adapters.get(0).replaceAllData( illegals);
        setEmptyView(views.get(0),listViews.get(0),illegals,false);
    }

    /**
     * Same for page 1, but setEmptyView does nothing in the 'my' mode, so this page keeps the
     * footer decision made at construction.
     */
    public void notifyBottomDrawerMyIllegalHot(ArrayList<IllegalHotListEntity> illegals) {
        adapters.get(1).replaceAllData(illegals);
        setEmptyView(views.get(1),listViews.get(1),illegals,true);
    }
    // 返回POSITION_NONE，notifyDataSetChanged时页面会重新初始化
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    /**
     *重置两个页面的item选中位置
     */
    public void resetAllSelectPosition(){
        // Each page is set to -1 and redrawn, clearing every highlight.
        if (null!=adapters){
            for (MyAdapter a:adapters){
                notifySelectPositionDataSetChanged(a, -1);
            }
        }
    }
    /**
     * Selects row position+1 on page 0 and scrolls there; e.g. 2 highlights and scrolls to 3, and
     * -1 highlights 0. Values below -1 set a negative selection that matches no row and skip
     * scrolling.
     */
    public void notifyBottomDrawerNearByIllegalHot( int position){
        notifySelectPositionDataSetChanged(adapters.get(0),position+1);
        if (position+1>=0){
            listViews.get(0).smoothScrollToPosition(position+1);
        }
    }

    /**
     * Same offset-by-one selection and scroll, applied to page 1.
     */
    public  void notifyBottomDrawerMyIllegalHot( int position){
        notifySelectPositionDataSetChanged(adapters.get(1),position+1);
        if (position+1>=0){
            listViews.get(1).smoothScrollToPosition(position+1);
        }
    }
    /**
     * Redraws the whole page, since every bound row must re-check its selected state.
     */
    private void notifySelectPositionDataSetChanged(MyAdapter adapter, int position) {
        adapter.setItemPosition(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * The flag names the page that changed and the other page is updated: true targets page 0,
     * false targets page 1.
     */
    public   void notifyAdapterByPosition(boolean isMyillegal, int selectPositon) {

        if (isMyillegal){
            notifySelectPositionDataSetChanged(adapters.get(0),selectPositon);
        }else{
            notifySelectPositionDataSetChanged(adapters.get(1),selectPositon);
        }
    }

    /**
     * 计算距离并排列list列表数据
     *
     * @param list
     */
    public static void sortList(ArrayList<IllegalHotListEntity> list) {
        try {

            // First pass stores each raw distance from getDistance as a string before the list is
            // ordered.
            for (IllegalHotListEntity entity : list) {


                entity.setDistance(""+LatLngTwoPointDistanceUtil.getDistance(entity.getLatitude(), entity.getLongitude()));

            }
            // Ordering comes from the entity's own compareTo.
            Collections.sort(list);

            for (IllegalHotListEntity entity : list) {
                // Runs after the sort, parsing each raw value back to float and replacing it with
                // the result of getDistanceCurrentLocation.
                entity.setDistance(LatLngTwoPointDistanceUtil.getDistanceCurrentLocation(Float.parseFloat(entity.getDistance())));
            }

        } catch (Exception e) {
            // Any failure, e.g. a null list or an unparseable distance, stops the remaining work;
            // entries already rewritten keep their new values and the list may stay unsorted.
            e.printStackTrace();
        }
    }
    /**
     * Only the nearby page toggles an empty view: rows show when the list has entries, otherwise
     * the list hides and empty_view shows; in the 'my' mode nothing changes.
     */
    private void setEmptyView(View convertView, LRecyclerView listView, ArrayList<IllegalHotListEntity> lists, boolean isMyIllegal) {
                if (!isMyIllegal){
                    View emptyView = convertView.findViewById(R.id.empty_view);
                    if (lists != null && lists.size() > 0) {
                        listView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }

                }
    }


}
