/*
 * Plays a gift animation in two phases. startAnim(int) adds the gift view to a container and waits
 * for its first layout. It then works out the offset to a target view, or straight down to the
 * container's bottom, and stores it in sx/sy. The view flies halfway while growing and fading in,
 * waits, then flies the rest of the way while shrinking and fading out. At the end it is removed
 * from the container and the listener is told. The two AnimatorSet fields are kept so
 * cleanAllAnimator can stop whichever phase is running.
 */
package com.valmera.anim;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.example.giftanim.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 类描述：送礼物动画
 */
public class FlowerAnim {
    private static final String TAG = FlowerAnim.class.getSimpleName();
    private View animView;//动画view
    private View toView;//到达的位置的view
    private ViewGroup contentView;//运动画的容器view
    //该方法自定义运动画view的LayoutParams
    private ViewGroup.LayoutParams addAnimViewLp;//自己定义加入 ContentView的View的大小
    /**
     * Pixel offset from animView's on-screen position to the target. getCalculateViewLocation
     * fills it before animatorIn reads it, and it is passed on to animatorOut.
     */
    private int sx;
    private int sy;
    /**
     * initView looks this up inside animView. If animView has no view with that id, this stays
     * null and the setText in startAnim fails.
     */
    private TextView id_image_count_tv;
    private ContinuousAnimator continuousAnimator;//连续点击的动画
    private AnimListener listener;

    private boolean long_time = false;

    /**
     * Total run time in ms. With 2000 ms in and 2000 ms out, the default 4000 leaves no wait
     * between phases; 7000 leaves a 3000 ms wait.
     */
    private int anim_time = 4000;
    //默认连击次数为 1
    private int ANIMATOR_COUNT = 1;

    public FlowerAnim(View animView, View toView, ViewGroup contentView) {
        this.animView = animView;
        this.toView = toView;
        this.contentView = contentView;
        initView();
    }

    public FlowerAnim(View animView, View toView, ViewGroup contentView, AnimListener listener) {
        this.animView = animView;
        this.toView = toView;
        this.contentView = contentView;
        this.listener = listener;
        initView();
    }

    /**
     * The layout listener is attached before addView so the layout pass caused by the insertion
     * starts the animation. It removes itself so later re-layouts do not restart it. animView must
     * not already have a parent, because ViewGroup.addView throws IllegalStateException for a
     * child that already has one.
     */
    public void startAnim(int count) {
        this.ANIMATOR_COUNT = count;
        //等待animView布局完成
        animView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                startAnim(animView, toView);
                animView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Uses the LayoutParams from setAddAnimViewLp, which must be set before this call;
        // otherwise the container picks its default params.
        if (addAnimViewLp != null) {
            contentView.addView(animView, addAnimViewLp);
        } else {
            contentView.addView(animView);
        }
    }

    private void initView() {
        id_image_count_tv = (TextView) animView.findViewById(R.id.id_image_count_tv);
    }

    /**
     * Runs only after layout, so getLocationOnScreen gives placed coordinates rather than zeros.
     */
    private void startAnim(View animView, View toView) {
        id_image_count_tv.setText("X " + ANIMATOR_COUNT);

        Log.i(TAG, "--->>>onAnimationEnd startAnim");
        //计算终点
        getCalculateViewLocation(animView, toView);
        animatorIn(animView, sx, sy);//飞入
    }


    //计算终点相对起点的偏移
    private void getCalculateViewLocation(View animView, View toView) {

        // 起点view X和Y
        int[] bLocation = new int[2];
        animView.getLocationOnScreen(bLocation);
        animView.measure(0, 0);
        int ax = bLocation[0];
        int ay = bLocation[1];
        // 终点view X和Y
        int[] eLocation = new int[2];
        // With no target, eLocation stays {0,0} and is not used. Example with a target: animView
        // at (100,300) and toView at (400,1200) gives sx=300, sy=900.
        if (toView != null) {
            toView.getLocationOnScreen(eLocation);
            toView.measure(0, 0);
        }
        int ex = eLocation[0];
        int ey = eLocation[1];

        //动画坐标，无终点view时移到容器底部
        if (toView != null) {
            sx = ex - ax;
            sy = ey - ay;
        } else {
            // Moves straight down: the container's measured height minus animView's screen Y.
            sx = 0;
            sy = contentView.getMeasuredHeight() - ay;
        }
    }

    private AnimatorSet animatorSetIn;

    /**
     * 放大
     *
     * @param myView
     * @param sx
     * @param sy
     */
    private void animatorIn(final View myView, final int sx, final int sy) {
        Log.i(TAG, "--->>>onAnimationEnd animatorIn");
        animatorSetIn = new AnimatorSet();
        animatorSetIn.playTogether(//
                ObjectAnimator.ofFloat(myView, "translationX", 0.0F, sx / 2),
                ObjectAnimator.ofFloat(myView, "translationY", 0.0F, sy / 2),
                ObjectAnimator.ofFloat(myView, "scaleX", 0.5F, 3.0f),
                ObjectAnimator.ofFloat(myView, "scaleY", 0.5F, 3.0f),
                ObjectAnimator.ofFloat(myView, "alpha", 0.0F, 1f));
        animatorSetIn.setDuration(ANIMATOR_IN_AND_OUT_TIME);
        animatorSetIn.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSetIn.start();
        animatorSetIn.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {

            }

            public void onAnimationEnd(Animator animator) {

                // anim_time is read when this phase ends. A setLong_time call made before then
                // still applies: 7000 - 2*2000 = 3000 ms, and 4000 gives 0 ms.
                int delayedTime = anim_time - ANIMATOR_IN_AND_OUT_TIME * 2;

                Log.i(TAG, "--->>>delayedTime:" + delayedTime);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animatorOut(myView, sx, sy);
                    }
                }, delayedTime);
            }

            public void onAnimationRepeat(Animator animator) {

            }

            public void onAnimationStart(Animator animator) {
            }
        });
    }

    /**
     * new Handler() binds to the Looper of the thread that builds this object, so FlowerAnim must
     * be created on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler();
    public static final int ANIMATOR_IN_AND_OUT_TIME = 2000;

    private AnimatorSet animatorSetout;

    /**
     * 缩小后消失
     */
    private void animatorOut(final View myView, final int sx, final int sy) {
        Log.i(TAG, "--->>>onAnimationEnd animatorOut");
        animatorSetout = new AnimatorSet();
        animatorSetout.playTogether(//
                ObjectAnimator.ofFloat(myView, "translationX", sx / 2, sx),
                ObjectAnimator.ofFloat(myView, "translationY", sy / 2, sy),
                ObjectAnimator.ofFloat(myView, "scaleX", 3.0f, 1f),
                ObjectAnimator.ofFloat(myView, "scaleY", 3.0f, 1f),
                ObjectAnimator.ofFloat(myView, "alpha", 1.0F, 0.0f));
        animatorSetout.setDuration(ANIMATOR_IN_AND_OUT_TIME);
        animatorSetout.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSetout.start();
        animatorSetout.addListener(new Animator.AnimatorListener() {
            // A cancel removes the view but does not notify the listener; only a normal end calls
            // onAnimationEnd.
            public void onAnimationCancel(Animator animator) {
                contentView.removeView(myView);
            }

            public void onAnimationEnd(Animator animator) {
                Log.i(TAG, "--->>>onAnimationEnd");
                contentView.removeView(myView);
                if (listener != null) {
                    listener.onAnimationEnd(toView);
                }
            }

            public void onAnimationRepeat(Animator animator) {

            }

            public void onAnimationStart(Animator animator) {

            }
        });
    }

    //抛物线y坐标
    private float getY(float x) {
        //y=-12x^2 + 12x + x
        return -12 * x * x + 12 * x + x;
    }

    /**
     * 清除所有动画
     */
    public void cleanAllAnimator() {
        try {
            if (continuousAnimator != null) {
                continuousAnimator.clearCenterAnimator();
            }
            // Listeners are removed first so that cancel() and end() do not run removeView or
            // notify the listener.
            if (animatorSetout != null && animatorSetout.isRunning()) {
                animatorSetout.removeAllListeners();
                animatorSetout.cancel();
                animatorSetout.end();
            }
            // Stopping the first phase this way skips its onAnimationEnd, so this call does not
            // schedule the second phase.
            if (animatorSetIn != null && animatorSetIn.isRunning()) {
                animatorSetIn.removeAllListeners();
                animatorSetIn.cancel();
                animatorSetIn.end();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 该方法自定义运动画view的LayoutParams
     */
    public ViewGroup.LayoutParams getAddAnimViewLp() {
        return addAnimViewLp;
    }

    /**
     * 该方法自定义运动画view的LayoutParams
     */
    public void setAddAnimViewLp(ViewGroup.LayoutParams addAnimViewLp) {
        this.addAnimViewLp = addAnimViewLp;
    }

    /**
     * Only changes the total time; the wait is worked out from it when the first phase ends.
     */
    public void setLong_time(boolean long_time) {
        this.long_time = long_time;
        if (long_time) {
            anim_time = 7000;
        } else {
            anim_time = 4000;
        }
    }
}
