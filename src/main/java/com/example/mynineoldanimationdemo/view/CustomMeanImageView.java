/*
 * A RelativeLayout that acts as a horizontally draggable knob moving between 0 and maxDistance.
 * Drags shift btnLeft by the finger's movement and clamp it, release snaps it to whichever end is
 * nearer, and every change is reported through onMeanLocationChange; a short tap with little
 * travel is also reported through onMeanClick with the list position. The view moves itself by
 * calling layout from onDraw, so the invalidate after each change to btnLeft is what repositions
 * it.
 */
package com.example.mynineoldanimationdemo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.example.mynineoldanimationdemo.R;
import com.example.mynineoldanimationdemo.dao.FallAnimatorListenner;

/**  CustomMeanImageView:本地封装的button
 *
 */
public class CustomMeanImageView extends RelativeLayout {


    private int downX;
    private long downTime;
    private long upTime;
    /** 点击的时间间隔   */
    private long dTime ;
    private float startX;
    private float endX;
    private boolean needAnimator;

    private int meanBGWidth;

    private float btnLeft;
    private int MeanRightSpace;


    /** position 数据在list中的位置  */
    private int position;

    private float maxDistance;
    private int bmpWidth;
    private FallAnimatorListenner listenner;

    public void setOnMeanClickListenner(FallAnimatorListenner fallAnimatorListenner) {

        this.listenner = fallAnimatorListenner;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public CustomMeanImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs,defStyleAttr);
    }
    public CustomMeanImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public CustomMeanImageView(Context context) {
        this(context,null);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setWillNotDraw(false);
        /**  初始化自定义属性     */
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomMean, defStyleAttr, 0);
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.CustomMean_MeanWidth) {
                // bmpWidth
                bmpWidth = typedArray.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, 50, getResources().getDisplayMetrics()));
            } else if (attr == R.styleable.CustomMean_MeanRightSpace) {
                //MeanRightSpace
                MeanRightSpace = typedArray.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
            } else if (attr == R.styleable.CustomMean_MeanClickTimeInterval) {
                // dTime
                dTime = typedArray.getInt(attr, 100);

            } else if (attr == R.styleable.CustomMean_MeanBGWidth) {
                // meanBGWidth
                meanBGWidth = typedArray.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, 120, getResources().getDisplayMetrics()));
            }
        }
        typedArray.recycle();
        // The knob starts at the right end: a 360 px background, 150 px knob and 30 px spacing
        // give btnLeft and maxDistance of 180.
        btnLeft = meanBGWidth - bmpWidth - MeanRightSpace;
        maxDistance = btnLeft;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN :
                downTime = System.currentTimeMillis();
                // Reset so the first move after a press adds no offset instead of using lastX from
                // an earlier gesture.
                isFirst = true;
                startX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isFirst) {
                    isFirst = false;
                    dis = 0;
                }else {
                    // dis is the X change since the previous move event, so btnLeft follows the
                    // finger step by step.
                    dis = (int) (event.getX() - lastX);
                }
                lastX = (int) event.getX();
                btnLeft +=dis;
                change();
                
                break;
            case MotionEvent.ACTION_UP :
                endX = event.getX();
                // Snapping runs before isClick, so isClick sees btnLeft already at 0 or
                // maxDistance; the listener then gets onMeanLocationChange a second time with the
                // same values.
                changeState();
                isClick();
                if (listenner != null) {
                    listenner.onMeanLocationChange(maxDistance,btnLeft);
                }
                break;
        }
        return true;
    }
    /**  判断点击事件的状态*/
    private void changeState() {
        // With maxDistance 180, a release at 100 snaps to 180, while one at 80 or exactly 90 snaps
        // to 0.
        if (btnLeft > maxDistance/2){
            btnLeft = maxDistance;
        }else {
            btnLeft = 0;
        }
        invalidate();
        if (listenner != null) {
            listenner.onMeanLocationChange(maxDistance,btnLeft);
        }
    }

    private int lastX;
    private int dis;
    private boolean isFirst;

    private void change(){
        if ( btnLeft > maxDistance){
            btnLeft = maxDistance;
        }
        if (btnLeft < 0 ){
            btnLeft = 0;
        }
        invalidate();
        if (listenner != null) {
            listenner.onMeanLocationChange(maxDistance,btnLeft);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Places the view at btnLeft as a square of bmpWidth pixels, relative to its parent.
        layout((int) btnLeft,0,(int) (btnLeft + bmpWidth), bmpWidth);
    }

    /**  提供方法供外界调用，控制蜜缦菜单的缩放    */
    public void changeMeanLayout(int dis){
        // Sets the position directly, without clamping to 0..maxDistance or notifying the
        // listener.
        btnLeft = dis;
        invalidate();
    }

    /**  判断动作是否是点击事件      */
    private void isClick() {
        upTime = System.currentTimeMillis();
        /**  点击有个时间间隔     */
        if (upTime - downTime < dTime) {
            if (listenner != null) {
                /**  点击蜜缦，蜜缦没有完全伸展开 ，关闭缩放动画      */
                if (btnLeft > maxDistance/2 && (Math.abs(endX - startX) < maxDistance / 2)) {
                    needAnimator = true;
                    listenner.onMeanClick(position, (int) maxDistance, needAnimator);
                    /**  点击蜜缦，蜜缦已经完全伸展开      */
                } else {
                    if (btnLeft <= maxDistance/2 && (Math.abs(endX - startX) < maxDistance / 2)) {
                        needAnimator = false;
                        listenner.onMeanClick(position, (int) maxDistance, needAnimator);
                    }
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asked on every event so an enclosing scrolling parent does not take over the horizontal
        // drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
