/*
 * RelativeLayout that turns horizontal drags into scrolling of its second child, which snaps
 * between two positions: scroll 0 and minus the screen width. ACTION_DOWN resets the counters.
 * ACTION_MOVE scrolls the child by the opposite of each drag step while the finger moves right or
 * the child is already scrolled away. ACTION_UP compares the total drag with half the screen width
 * and flips pageIsLeft when the drag went past it. onTouchEvent always returns true, so this view
 * keeps the whole gesture once it receives ACTION_DOWN.
 */
package com.jallerel.talkback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dj.zigonglanternfestival.utils.AndroidUtil;

public class MyCustomGestureRelativeLayout extends RelativeLayout {
    private static final String TAG = MyCustomGestureRelativeLayout.class.getSimpleName();

    float moveX ;
    float viewGropScrollX;
    /**
     * Resolved in init on the first size change, so it is null until the layout has been measured.
     */
    private ViewGroup viewGroup;
    float startX;
    float dX;
    float totalX;

    private int sw;
    /**
     * True while the child rests at scroll 0, false while it rests at -sw.
     */
    boolean pageIsLeft=true;

    public MyCustomGestureRelativeLayout(Context context) {
        super(context);

    }

    public MyCustomGestureRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCustomGestureRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyCustomGestureRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        init();
    }

    private void init() {
        // At least two children are required; index 1 is the one that scrolls.
        viewGroup=(ViewGroup)getChildAt(1);
        sw = AndroidUtil.getScreenWidth(getContext());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalX = 0F;
                dX = 0F;
                viewGropScrollX = 0F;
                startX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX =  event.getX();
                dX =  moveX - startX;
                viewGropScrollX = viewGroup.getScrollX();
                // Follow the finger when swiping right or while the page is scrolled away
                if (dX > 0 || viewGropScrollX < 0) {
                    // startX moves only when a step is applied, so ignored leftward motion at
                    // scroll 0 is still measured from the last applied point.
                    startX = moveX;
                    totalX = totalX + dX;
                    // For example, dragging right by 30 px calls scrollBy(-30, 0), which makes
                    // scrollX more negative and shifts the content right.
                    viewGroup.scrollBy(-((int) dX), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Snap to the page the swipe moved past half the screen width
                if(pageIsLeft){
                    // With sw 1080, the threshold is 540, so a total drag of 600 snaps to -1080,
                    // while a drag of 400 snaps back to 0.
                    if(Math.abs(totalX)>sw/2){
                        viewGroup.scrollTo(-sw,0);
                        pageIsLeft = false;
                    }else{
                        viewGroup.scrollTo(0,0);
                        pageIsLeft = true;
                    }
                }else{
                    if(Math.abs(totalX)>sw/2){
                        viewGroup.scrollTo(0,0);
                        pageIsLeft = true;
                    }else{
                        viewGroup.scrollTo(-sw,0);
                        pageIsLeft = false;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return true;
    }
}
