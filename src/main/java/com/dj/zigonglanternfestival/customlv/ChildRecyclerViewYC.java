/*
 * Adds to a YCRefreshView the same fling handoff that ChildRecyclerView uses. fling records the
 * velocity of a started upward fling, and the scroll listener sums the dy scrolled from the first
 * scroll after it. When the list goes idle, a task posted to the parent flings it with whatever
 * distance that velocity would still cover, but only once the child is at its top. The parent is
 * read from RecycleViewHelper.parentRecyclerView.
 */
package com.dj.zigonglanternfestival.customlv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dj.zigonglanternfestival.utils.L;

import org.yczbj.ycrefreshviewlib.view.YCRefreshView;

public class ChildRecyclerViewYC extends YCRefreshView {
    private FlingHelper mFlingHelper;
    private int mMaxDistance = 0;//最大滑动速度
    private int mVelocityY = 0;
    boolean isStartFling = false;
    int totalDy = 0;
    ParentRecyclerView mParentRecyclerView = null;

    public ChildRecyclerViewYC(Context context) {
        super(context);
        mFlingHelper = new FlingHelper(getContext());
        initData();
    }

    public ChildRecyclerViewYC(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFlingHelper = new FlingHelper(getContext());
        initData();
    }

    public ChildRecyclerViewYC(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFlingHelper = new FlingHelper(getContext());
        initData();

    }

    private void initData() {
        mMaxDistance=mFlingHelper.getVelocityByDistance(UIUtils.getScreenHeight() * 4);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        initScrollListener();
    }

    private void initScrollListener(){
        this.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                L.i(RecycleViewHelperYC.TAG_F,"--->>>ChildRecyclerView onScrolled isStartFling:"+isStartFling);
                // Restarting the sum at the first scroll after a fling keeps earlier drags out of
                // totalDy; upward movement adds negative dy.
                if(isStartFling){
                    totalDy=0;
                    isStartFling=false;
                }
                totalDy += dy;
            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                L.i(RecycleViewHelperYC.TAG_F,"--->>>ChildRecyclerView onScrollStateChanged newState:"+newState);
                // Reaching idle marks the end of the child's own motion, which is what triggers
                // the handoff.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    dispatchParentFling();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    private void dispatchParentFling(){
        mParentRecyclerView = findParentRecyclerView();
        if (mParentRecyclerView != null) {
            // The check runs later from the parent's queue, once this callback has returned.
            mParentRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    L.i(RecycleViewHelperYC.TAG_F,"--->>>isScrollTop():"+isScrollTop()+",mVelocityY:"+mVelocityY);
                    if (isScrollTop()&&mVelocityY!=0) {
                        double ss = mFlingHelper.getSplineFlingDistance(mVelocityY);
                        L.i(RecycleViewHelperYC.TAG_F,"--->>>isScrollTop() ss:"+(ss>Math.abs(totalDy)));
                        // For example, with ss of 1200 and totalDy of -1200, the child used the
                        // whole distance and the parent is not flung; with totalDy of -200, the
                        // parent gets the velocity for 1000 pixels, sent upward.
                        if(ss>Math.abs(totalDy)){
                            mParentRecyclerView.fling(0, - mFlingHelper.getVelocityByDistance(ss+totalDy));
                        }
                        // The state resets only after a top check succeeds; a fling that ended
                        // below the top keeps its values until the next recorded fling.
                        totalDy = 0;
                        mVelocityY = 0;
                    }
                }
            });
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
    	boolean isFling = super.fling(velocityX, velocityY);
        // Only upward flings that started are recorded; anything else clears the velocity.
        if (isFling&&velocityY<0) {
            isStartFling = true;
            mVelocityY = velocityY;
        }else{
            mVelocityY=0;
        }
    	return isFling;
    }

    public boolean isScrollTop() {
        L.i(RecycleViewHelperYC.TAG_F,"--->>>ChildRecyclerView isScrollTop");
    	// The list is at its top when it cannot scroll up any further.
    	return !this.canScrollVertically(-1);
    }
    
    private ParentRecyclerView findParentRecyclerView(){
        L.i(RecycleViewHelperYC.TAG_F,"--->>>ChildRecyclerView findParentRecyclerView:"+ RecycleViewHelper.parentRecyclerView);
    	// A null parent means dispatchParentFling posts no task, so no momentum is handed over.
    	if (RecycleViewHelper.parentRecyclerView != null) {
    		return RecycleViewHelper.parentRecyclerView;
		}
    	return null;
    }
    
	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
        L.i(RecycleViewHelperYC.TAG_F,"--->>>ChildRecyclerView onInterceptTouchEvent isScrollTop:"+isScrollTop());
		return super.onInterceptTouchEvent(e);
	}
}
