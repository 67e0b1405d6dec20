/*
 * A scrolling list nested under a ParentRecyclerView that passes leftover upward fling momentum to
 * that parent. fling records the velocity of a started upward fling, and the scroll listener sums
 * dy from the first scroll after it. When scrolling goes idle, a task posted to the parent checks
 * whether the child has reached its top. If it has, the distance the velocity would still cover
 * beyond what the child already moved is turned back into a velocity and flung on the parent.
 */
package com.dj.zigonglanternfestival.customlv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dj.zigonglanternfestival.utils.L;
import com.github.jdsjlzx.recyclerview.FRecyclerView;

public class ChildRecyclerView extends FRecyclerView {
    private FlingHelper mFlingHelper;
    private int mMaxDistance = 0;//最大滑动速度
    private int mVelocityY = 0;
    boolean isStartFling = false;
    int totalDy = 0;
    ParentRecyclerView mParentRecyclerView = null;

    public ChildRecyclerView(Context context) {
        super(context);
        mFlingHelper = new FlingHelper(getContext());
        initData();
    }

    public ChildRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFlingHelper = new FlingHelper(getContext());
        initData();
    }

    public ChildRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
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
                L.i(RecycleViewHelper.TAG_F,"--->>>ChildRecyclerView onScrolled isStartFling:"+isStartFling);
                // The first scroll after a recorded fling restarts the sum, so totalDy counts only
                // that fling's movement; upward moves add negative dy.
                if(isStartFling){
                    totalDy=0;
                    isStartFling=false;
                }
                totalDy += dy;
            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                L.i(RecycleViewHelper.TAG_F,"--->>>ChildRecyclerView onScrollStateChanged newState:"+newState);
                // Idle means the child's own fling has ended, so this is where the handoff to the
                // parent is checked.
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
            // Posting defers the check to the parent's message queue, so it runs after this idle
            // callback returns.
            mParentRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    L.i(RecycleViewHelper.TAG_F,"--->>>isScrollTop():"+isScrollTop()+",mVelocityY:"+mVelocityY);
                    if (isScrollTop()&&mVelocityY!=0) {
                        double ss = mFlingHelper.getSplineFlingDistance(mVelocityY);
                        L.i(RecycleViewHelper.TAG_F,"--->>>isScrollTop() ss:"+(ss>Math.abs(totalDy)));
                        // For example, if ss is 1500 and the child moved up 600 (totalDy is -600),
                        // the parent gets the velocity for 900 pixels, negated so it stays upward.
                        // If the child already covered the whole distance, nothing is flung.
                        if(ss>Math.abs(totalDy)){
                            mParentRecyclerView.fling(0, - mFlingHelper.getVelocityByDistance(ss+totalDy));
                        }
                        // These are cleared only when the top branch runs; otherwise they stay
                        // until the next recorded fling replaces them.
                        totalDy = 0;
                        mVelocityY = 0;
                    }
                }
            });
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        L.i(RecycleViewHelper.TAG_F,"--->>>Child fling isAttachedToWindow():"+isAttachedToWindow());
        // A detached view flings nothing and returns false, and the recorded velocity is left as
        // it was.
        if(!isAttachedToWindow()){
            return false;
        }
    	boolean isFling = super.fling(velocityX, velocityY);
        L.i(RecycleViewHelper.TAG_F,"--->>>Child fling fling():"+isFling+",velocityY:"+velocityY);
        // Only a started fling with negative velocityY, which moves toward the top, is remembered;
        // any other fling clears the velocity, so the next idle does nothing.
        if (isFling&&velocityY<0) {
            isStartFling = true;
            mVelocityY = velocityY;
        }else{
            mVelocityY=0;
        }
    	return isFling;
    }

    public boolean isScrollTop() {
        L.i(RecycleViewHelper.TAG_F,"--->>>ChildRecyclerView isScrollTop");
    	// This is true when the list cannot scroll any further up.
    	return !this.canScrollVertically(-1);
    }
    
    private ParentRecyclerView findParentRecyclerView(){
        L.i(RecycleViewHelper.TAG_F,"--->>>ChildRecyclerView findParentRecyclerView:"+ RecycleViewHelper.parentRecyclerView);
    	// The shared static field is the only source of the parent; while it is null,
    	// dispatchParentFling posts nothing.
    	if (RecycleViewHelper.parentRecyclerView != null) {
    		return RecycleViewHelper.parentRecyclerView;
		}
    	return null;
    }
    
	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
        L.i(RecycleViewHelper.TAG_F,"--->>>ChildRecyclerView onInterceptTouchEvent isScrollTop:"+isScrollTop());
		return super.onInterceptTouchEvent(e);
	}
}
