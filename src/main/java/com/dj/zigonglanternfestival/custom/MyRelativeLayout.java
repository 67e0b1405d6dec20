/*
 * Turns a RelativeLayout into a panel that slides along one axis between a start and an end
 * position when dragged. dispatchTouchEvent watches every gesture. Once the drag passes an eighth
 * of screenWitdh, it sets intercept so onInterceptTouchEvent takes the rest of the gesture from
 * the child views, and each later move shifts the view by the finger's delta. On release, the drag
 * distance decides whether excuteAnimation flips isShowed or snaps the view back, and the view
 * then animates to endX/endY when shown or startX/startY when hidden. inital must supply the width
 * and both positions first, because excuteAnimation does nothing while screenWitdh is 0.
 */
package com.dj.zigonglanternfestival.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewPropertyAnimator;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {
    MoverOkListener moverOkListener = null;
    float donw_x = 0;
    float donw_y = 0;
    int screenWitdh = 0;
    /**
     * Set once a drag passes the threshold; onInterceptTouchEvent reads it, and each ACTION_DOWN
     * clears it.
     */
    boolean intercept = false;
    /**
     * True from the moment the drag threshold is crossed until the gesture ends; while it is true,
     * each move event makes the view follow the finger.
     */
    boolean move = false;
    float pre_move_x = 0;//用于获取变化的距离
    float pre_move_y = 0;

    /**
     * Whether the panel rests at the end position (true) or at the start position (false).
     */
    boolean isShowed = false;
    float startX = 0;
    float startY = 0;
    float endX = 0;
    float endY = 0;

    public void setDirect(int direct) {
        this.direct = direct;
    }

    /**
     * Axis of travel: DIRECT_HORIZONTAL uses the X values and DIRECT_VERTICAL uses the Y values.
     */
    int direct = 0;

    public static int DIRECT_HORIZONTAL = 0;
    public static int DIRECT_VERTICAL = 1;

    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Once intercept is set, every later event of the gesture goes to this layout instead of its
     * children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.i("MyRelativeLayout", "action====" + ev.getAction());
        if (intercept) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * The event is always passed on to the normal dispatch, so children keep getting events until
     * the threshold is crossed and interception begins.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        Log.i("MyRelativeLayout", "action====" + action);
        if (action == MotionEvent.ACTION_DOWN) {
            intercept = false;
            // Raw screen coordinates are used so the measured distance is not thrown off by the
            // view itself moving under the finger.
            donw_x = ev.getRawX();
            donw_y = ev.getRawY();

        } else if (action == MotionEvent.ACTION_MOVE) {
            if (pre_move_x == 0) {
                pre_move_x = ev.getRawX();
            }
            if (pre_move_y == 0) {
                pre_move_y = ev.getRawY();
            }

            // The threshold uses integer arithmetic: with screenWitdh 1080 it is 1080/8 = 135 px
            // in either direction along the axis.
            if (!move) {
                if (moveDistance(ev.getRawX(), ev.getRawY()) > screenWitdh * 1 / 8 || moveDistance(ev.getRawX(), ev.getRawY()) < -(screenWitdh * 1 / 8)) {
                    move = true;
                    intercept = true;
                }
            } else {
                move = true;
                // Moves by the change since the previous event, not since ACTION_DOWN, so the view
                // tracks the finger step by step.
                changeChannelListP(ev.getRawX() - pre_move_x, ev.getRawY() - pre_move_y);
            }
            pre_move_x = ev.getRawX();
            pre_move_y = ev.getRawY();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture counts as zero distance, so it only snaps the view back if a
            // drag had already started.
            float distance = action == MotionEvent.ACTION_CANCEL ? 0 : moveDistance(ev.getRawX(), ev.getRawY());
            Log.i("MyRelativeLayout", "move====" + move);
            Log.i("MyRelativeLayout", "width====" + screenWitdh);
            // A negative distance means a drag toward the end position. Take screenWitdh 1080 (a
            // quarter is 270), endX > startX and isShowed false: dragging right 300 px gives -300,
            // so excuteAnimation(false) flips isShowed and slides the view to endX. A drag of
            // under 270 px with move set calls excuteAnimation(true), which returns the view to
            // its current resting position.
            if (distance > screenWitdh * 1 / 4) {
                Log.i("MyRelativeLayout", "right=========");
                if (isShowed)
                    excuteAnimation(false);
                else {
                    excuteAnimation(true);
                }

            } else if (distance < -(screenWitdh * 1 / 4)) {
                if (isShowed) {
                    excuteAnimation(true);
                } else {
                    excuteAnimation(false);
                }
            } else {
                if (move)
                    excuteAnimation(true);
            }
            // Reset so the next gesture starts fresh and its first ACTION_MOVE reseeds pre_move_x.
            move = false;
            donw_x = 0;
            pre_move_x = 0;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns the signed drag along the active axis, with the sign flipped so a drag toward the
     * end position is negative on whichever side the end lies. Any other direct value gives 0.
     */
    private float moveDistance(float x, float y) {
        float distance = 0;
        if (direct == DIRECT_HORIZONTAL) {
            distance = x - donw_x;
            if (endX - startX > 0) {
                //按终点所在方向取反
                distance = -distance;
            }
        } else if (direct == DIRECT_VERTICAL) {
            distance = donw_y - y;
            if (endY - startY < 0) {
                //按终点所在方向取反
                distance = -distance;
            }
        }

        return distance;
    }

    /**
     * Horizontally, the view moves while its x lies between startX and endX, or while it stays at
     * or beyond endX when the end is to the left. Otherwise the step is applied only when the
     * delta x itself falls within that range. The vertical branch checks only the endY bound.
     */
    private void changeChannelListP(float x, float y) {
        if (direct == DIRECT_HORIZONTAL) {//水平滑动方式
            if (endX - startX > 0) {
                if (this.getX() <= endX && this.getX() >= startX) {
                    setX(this.getX() + x);
                } else {
                    if (x <= endX && x >= startX) {
                        setX(this.getX() + x);
                    }
                }
            } else {
                if (this.getX() >= endX) {
                    setX(this.getX() + x);
                } else {
                    if (x >= endX) {
                        setX(this.getX() + x);
                    }
                }
            }
        } else {
            Log.i("ev.getRawY()", "this.getY()====" + this.getY() + ",y=" + y + ",endY=" + endY);
            if (endY - startY > 0) {
                if (this.getY() <= endY) {
                    setY(this.getY() + y);
                } else {
                    if (y <= endY) {
                        setY(this.getY() + y);
                    }
                }
            } else {
                if (this.getY() >= endY) {
                    setY(this.getY() + y);
                } else {
                    if (y >= endY) {
                        setY(this.getY() + y);
                    }
                }
            }
        }
    }

    // 開啟動畫效果，移動該view
    public void excuteAnimation(boolean doIt) {
        // Until inital or leftRightMoverLister has set a width, no animation runs and isShowed
        // stays unchanged.
        if (screenWitdh == 0)
            return;
        // doIt false flips the state before animating; doIt true just animates to the resting
        // position of the current state.
        if (!doIt) {
            isShowed = !isShowed;
        }
        if (isShowed) {
            ViewPropertyAnimator animator = MyRelativeLayout.this.animate();
            animator.setDuration(300);
            if (direct == DIRECT_HORIZONTAL) {
                // translationXBy with the gap to endX makes the view finish exactly at endX after
                // 300 ms, from wherever the drag left it.
                animator.translationXBy(endX - MyRelativeLayout.this.getX());
            } else {
                animator.translationYBy(endY - MyRelativeLayout.this.getY());
            }


            animator.start();

        } else {
            ViewPropertyAnimator animator = MyRelativeLayout.this.animate();
            animator.setDuration(300);
            Log.i("ev.getRawY()", "this.getX()=" + this.getX() + ",endx=" + endX);
            if (direct == DIRECT_HORIZONTAL) {
                animator.translationXBy(startX - MyRelativeLayout.this.getX());
            } else {
                animator.translationYBy(startY - MyRelativeLayout.this.getY());
            }
            animator.start();
        }

    }

    /**
     * Must be called before use. The positions are view coordinates compared with getX()/getY(),
     * and screenWitdh scales both drag thresholds.
     */
    public void inital(int screenWitdh, float startX, float startY, float endX, float endY) {
        this.screenWitdh = screenWitdh;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    /**
     * Updates only screenWitdh, which is enough to enable excuteAnimation.
     */
    public void leftRightMoverLister(int screenWitdh, MoverOkListener moverOkListener) {
        this.screenWitdh = screenWitdh;
    }


    public interface MoverOkListener {
        void onMoverOk(int dirct, float startMoverX);
    }
}
