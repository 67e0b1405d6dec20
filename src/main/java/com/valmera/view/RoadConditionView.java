/*
 * Draws a horizontal route bar split into coloured segments by traffic state, then places markers
 * on it: the user's own position and avatar markers for jam points, each placed by its remaining
 * distance. setRoadCondition sums the segment lengths into roadDistance, which setMyLocation,
 * setJamLocation and getRoadConditionState all read afterwards, so it has to run first. Every
 * pixel offset scales a distance by getMWidth(), the bar's width less 15dp. Clicks go back through
 * two callback interfaces, one for the drag button and one that carries the tapped jam marker's
 * index.
 */
package com.valmera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallerel.talkback.view.CircleImageView;
import com.valmera.info.JamInfoEntity;
import com.valmera.myview.R;
import com.dj.zigonglanternfestival.utils.AndroidUtil;

import java.util.List;

public class RoadConditionView extends LinearLayout{
    private static final String TAG = RoadConditionView.class.getSimpleName();
    Context context;
    View mView;
    ImageView imLocation,iv_head_drag_button;
    TextView tv_location;
    LinearLayout llRoadCondition;
    RelativeLayout ll_father;
    /**
     * Total route length, the sum of every segment distance from the last setRoadCondition call;
     * zero until that call.
     */
    int roadDistance = 0;
    /**
     * Holds the last value computed by getMWidth and is overwritten on every call.
     */
    int width = 0;

    public RoadConditionView(Context context) {
        this(context,null);
    }

    public RoadConditionView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RoadConditionView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With attachToRoot true the layout is added to this view and inflate returns this view
        // itself, so mView refers to the whole component.
        mView = LayoutInflater.from(context).inflate(R.layout.road_condition_base_layout,this,true);
        imLocation = findViewById(R.id.im_location_);
        iv_head_drag_button = findViewById(R.id.iv_head_drag_button);
        iv_head_drag_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drag button does nothing until a line listener has been registered.
                if(mOnClickLineLstener != null){
                    mOnClickLineLstener.clickLine();
                }
            }
        });
        tv_location = findViewById(R.id.tv_location);
        llRoadCondition = findViewById(R.id.ll_road_condition);
        ll_father = findViewById(R.id.ll_father);
    }

    public void setRoadCondition(List<RoadConditionBean> listRoad){
        Log.i(TAG,"--->>>listRoad size:" + (listRoad != null?listRoad.size():null));

        // Old segments and the old total are cleared, so repeated calls replace the bar rather
        // than append to it.
        llRoadCondition.removeAllViews();
        roadDistance = 0;
        for (int i = 0; i < listRoad.size(); i++) {
            roadDistance+=listRoad.get(i).getDistance();
        }
        for (int i = 0; i < listRoad.size(); i++) {

            RoadConditionBean bean = listRoad.get(i);
            Log.i(TAG,"--->>>bean:" + bean.toString());

            View view = new View(getContext());
            // Each segment gets its share of the bar width: a 600px bar with segments of 300, 100
            // and 200 (total 600) gives widths of 300, 100 and 200px; integer division truncates,
            // so the pieces can add up to slightly less than the bar.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getMWidth()*bean.getDistance()/roadDistance, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
            // Four known state labels map to green, yellow, red and a dark red, from least to most
            // congested; any other state, including null, falls back to blue.
            if ("畅通".equals(bean.getState())){
                view.setBackgroundColor(Color.GREEN);
            }else if ("缓行".equals(bean.getState())){
                view.setBackgroundColor(Color.YELLOW);
            }else if ("拥堵".equals(bean.getState())){
                view.setBackgroundColor(Color.RED);
            }else if ("严重拥堵".equals(bean.getState())){
                view.setBackgroundColor(Color.parseColor("#990033"));
            }else{
                view.setBackgroundColor(Color.parseColor("#537edc"));
            }
            llRoadCondition.addView(view);
        }
    }

    /**
     * 根据剩余距离设置自己的位置，距离小于0时显示文字提示
     * @param distance
     */
    public void setMyLocation(int distance){
        //不超过路况总距离
        distance=distance>(roadDistance-1)?roadDistance-1:distance;
        Log.d(TAG,"getMWidth  setMyLocation  11= "+distance +" ,roadDistance:= "+roadDistance);
        // A negative remaining distance shows the text hint instead of the marker, and
        // getDeviatingHeight then measures that hint.
        if (distance < 0){
            tv_location.setVisibility(View.VISIBLE);
            imLocation.setVisibility(View.GONE);
        }else{
            tv_location.setVisibility(View.GONE);
            imLocation.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LayoutParams) imLocation.getLayoutParams();
            if (layoutParams != null){
                // The marker sits at the travelled fraction of the bar: a 600px bar, a total of
                // 1200 and 300 remaining give 600*900/1200 = 450px.
                layoutParams.leftMargin = getMWidth()*(roadDistance - distance)/roadDistance;
                Log.d(TAG,"getMWidth  setMyLocation  22= "+getMWidth()*(roadDistance - distance)/roadDistance);
                imLocation.setLayoutParams(layoutParams);
            }
        }
    }

    public int getDeviatingHeight(){
        // Extra height is reported only while the text hint is visible; the text is measured
        // without size limits and padded by 1dp.
        if(tv_location.getVisibility() == View.VISIBLE){
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            tv_location.measure(w, h);
            return tv_location.getMeasuredHeight()+AndroidUtil.dip2px(getContext(),1);
        }
        return 0;
    }

    /**
     * 设置拥堵位置
     * @param list
     * @param jamList
     * @param mOnClickJamLstener
     */
    public void setJamLocation(List<Integer> list,List<JamInfoEntity> jamList, final onClickJamLstener mOnClickJamLstener){
        // Previous jam markers are always removed first, so passing empty or null lists clears
        // them.
        ll_father.removeAllViews();
        if (list != null && list.size() > 0 && jamList != null&& jamList.size() > 0){
            for (int i = 0; i < list.size(); i++) {
                int distance = list.get(i);
                // The two lists are read in step by index: the i-th distance places the marker and
                // the i-th entity supplies its avatar URL.
                String tx=jamList.get(i).getTx();
                //不超过路况总距离
                distance=distance>(roadDistance-1)?roadDistance-1:distance;
                Log.i(TAG,"setJamLocation --> distance = "+distance+" , roadDistance= "+roadDistance);
                ll_father.setVisibility(View.VISIBLE);

                View view = LayoutInflater.from(context).inflate(R.layout.other_lacation,null);
                CircleImageView head = view.findViewById(R.id.image_head);
                // Glide loads the avatar asynchronously into the circular image and caches both
                // source and decoded data on disk.
                Glide.with(context).asBitmap()
                        .load(tx)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(head);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                // Same travelled-fraction formula as setMyLocation, then capped at the bar width
                // less 5dp so a marker near the destination stays on the bar.
                layoutParams.leftMargin = getMWidth()*(roadDistance - distance)/roadDistance;
                //左边距最多为宽度减5dp
                if(layoutParams.leftMargin>(getMWidth()-AndroidUtil.dip2px(context,5))){
                    layoutParams.leftMargin = getMWidth()-AndroidUtil.dip2px(context,5);
                }
                Log.i(TAG,"setJamLocation --> leftMargin = "+layoutParams.leftMargin);
                view.setLayoutParams(layoutParams);
                ll_father.addView(view);
                // Copied into a final local so each listener reports its own marker's index, which
                // is also that marker's position in both lists.
                final int currentPosiont = i;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mOnClickJamLstener != null){
                            mOnClickJamLstener.clickPosition(currentPosiont);
                        }
                    }
                });
            }
        }
    }
    /**
     * Null until setOnClickLineLstener is called; each call replaces the previous listener.
     */
    private onClickLineLstener mOnClickLineLstener;
    public  void setOnClickLineLstener(onClickLineLstener mOnClickLineLstener){
        this.mOnClickLineLstener = mOnClickLineLstener;
    }
    public  interface onClickLineLstener{
        void  clickLine();
    }
    /**
     * Receives the index of the tapped jam marker.
     */
    public interface onClickJamLstener{
        void  clickPosition( int index);
    }

    /**
     * 获取路况条的宽度（减去15dp）
     * @return
     */
    public int getMWidth(){
        // Usable width excludes 15dp. Before layout the measured width is zero, so the bar is
        // measured at the screen's width as a fallback (unconstrained, an empty bar measures zero).
        width = llRoadCondition.getMeasuredWidth()- AndroidUtil.dip2px(context,15);
        Log.i(TAG,"k_test getMWidth() 00  width = "+width);
        if (width <= 0){
            int w = View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels,
                    View.MeasureSpec.EXACTLY);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            llRoadCondition.measure(w, h);
            // 得到测量结果
            width = llRoadCondition.getMeasuredWidth()- AndroidUtil.dip2px(context,15);
            Log.i(TAG,"k_test getMWidth() 11  width = "+width);
        }
        return width;
    }

    /**
     * Measures the whole inflated layout with no size limits and returns its natural height, so it
     * works outside a layout pass.
     */
    public int getFatherViewHeight() {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mView.measure(w, h);
        return mView.getMeasuredHeight();
    }

    /**
     * 根据路线信息，判断前方是否拥堵或缓行
     * @param listRoad  路线路况列表
     * @param distance
     * @return  true 是 拥堵,false 否
     */
    public boolean getRoadConditionState(List<RoadConditionBean> listRoad,int distance){
        Log.i(TAG,"--->>>listRoad size getRoadConditionState:" + (listRoad != null?listRoad.size():null));

        // Stays false when no segment ends past the look-ahead point.
        boolean showGz = false;
        //不超过路况总距离
        distance=distance>(roadDistance-1)?roadDistance-1:distance;
        // x is the travelled distance plus 500: with a total of 3000 and 2000 remaining, x = 1000
        // + 500 = 1500. roadDistance comes from the last setRoadCondition call, not from listRoad.
        int x = roadDistance - (distance-500);
        Log.i(TAG,"--->>>bean:getRoadConditionState x =  "+x+" ,roadDistance ="+roadDistance+" ,localDistance ="+distance+",listRoad.size()"+listRoad.size());
        int rD = 0;
        for (int i = 0; i < listRoad.size(); i++) {
            RoadConditionBean bean = listRoad.get(i);
            Log.i(TAG,"--->>>bean:getRoadConditionState bean =  "+i);
            rD +=listRoad.get(i).getDistance();
            Log.i(TAG,"--->>>bean:getRoadConditionState  "+bean.toString());
            Log.i(TAG,"--->>>bean:getRoadConditionState remainDiatance =  "+rD);

            // The first segment whose cumulative end passes x holds the point 500 ahead and alone
            // decides the result: with segments of 1000 each, 1000 does not pass 1500 but 2000
            // does, so the second segment's state is checked.
            if (rD > x){
                    // Any state containing the congestion or slow label counts, and that includes
                    // the severe-congestion label.
                    if (bean.getState() != null && (bean.getState().contains("拥堵") || bean.getState().contains("缓行"))){
                        return true;
                    }else{
                        return false;
                    }
            }else {
                Log.d(TAG, "--->  getRoadConditionState  currentPosition = " + (-1));
            }
        }
        return showGz;
    }
}
