/*
 * Plays a combo counter on a TextView as a loop of in and out animations, showing "X 1", "X 2" and
 * so on up to the count given to the constructor. centerAnimatorIn sets the text and fades and
 * shrinks the label into place, and its end callback starts centerAnimatorOut. The end callback of
 * centerAnimatorOut either calls centerAnimatorIn with the next number or reports completion. The
 * two AnimatorSet fields hold the latest in and out sets so clearCenterAnimator can stop the
 * chain.
 */
package com.valmera.anim;

import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class ContinuousAnimator {
    public static final int ANIMATOR_DURATION = 250;
    //居中播放的次数
    private int ANIMATOR_COUNT;
    private AnimatorSet animatorCenterInSet;
    private AnimatorSet animatorCenterOutSet;

    public ContinuousAnimator(int animator_count) {
        ANIMATOR_COUNT = animator_count;
    }

    private OnContinuousAnimatorFinishListener onContinuousAnimatorFinishListener;

    //连击动画监听
    public interface OnContinuousAnimatorFinishListener {
        void OnContinuousAnimatorPlayNumber(int number);

        void OnContinuousAnimatorFinish();
    }

    public void setOnContinuousAnimatorFinishListener(OnContinuousAnimatorFinishListener listener) {
        this.onContinuousAnimatorFinishListener = listener;
    }

    /**
     * 中间进入
     *
     * @param position
     * @param id_image_count_tv
     */
    public void centerAnimatorIn(final int position, final TextView id_image_count_tv) {
        // The number is reported before the text changes, so the listener sees every value the
        // label shows, including the first.
        if (onContinuousAnimatorFinishListener != null) {
            onContinuousAnimatorFinishListener.OnContinuousAnimatorPlayNumber(position);
        }
        id_image_count_tv.setText("X " + position);//连击倍数
        // A new set is created on each call and replaces the field, so clearCenterAnimator only
        // reaches the most recent in phase.
        animatorCenterInSet = new AnimatorSet();
        animatorCenterInSet.playTogether(//
                ObjectAnimator.ofFloat(id_image_count_tv, "alpha", 0.0F, 1.0F),
                ObjectAnimator.ofFloat(id_image_count_tv, "scaleX", 1.5f, 1.0f),
                ObjectAnimator.ofFloat(id_image_count_tv, "scaleY", 1.5f, 1.0f));
        animatorCenterInSet.setDuration(ANIMATOR_DURATION);
        animatorCenterInSet.start();
        animatorCenterInSet.setInterpolator(new OvershootInterpolator());
        animatorCenterInSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {

            }

            public void onAnimationEnd(Animator animator) {
                // Chaining happens only through this callback; once its listeners are removed, the
                // out phase never starts.
                centerAnimatorOut(position, id_image_count_tv);//动画出来
            }

            public void onAnimationRepeat(Animator animator) {

            }

            public void onAnimationStart(Animator animator) {

            }
        });
    }

    /**
     * 中间出去
     *
     * @param position
     * @param id_image_count_tv
     */
    public void centerAnimatorOut(final int position, final TextView id_image_count_tv) {
        animatorCenterOutSet = new AnimatorSet();
        animatorCenterOutSet.playTogether(//
                ObjectAnimator.ofFloat(id_image_count_tv, "alpha", 1.0F, 0.0F),
                ObjectAnimator.ofFloat(id_image_count_tv, "scaleX", 1.0F, 0.5f),
                ObjectAnimator.ofFloat(id_image_count_tv, "scaleY", 1, 0.5f));
        animatorCenterOutSet.setDuration(ANIMATOR_DURATION);
        animatorCenterOutSet.start();
        animatorCenterOutSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {

            }

            public void onAnimationEnd(Animator animator) {
                // The loop continues while the next number stays within the count; with a count of
                // 1, position 1 gives 2 > 1, so the first out phase ends the loop and the finish
                // callback runs.
                if (position + 1 <= ANIMATOR_COUNT) {
                    centerAnimatorIn(position + 1, id_image_count_tv);//动画进来
                } else {
                    if (onContinuousAnimatorFinishListener != null) {
                        onContinuousAnimatorFinishListener.OnContinuousAnimatorFinish();
                    }
                }
            }

            public void onAnimationRepeat(Animator animator) {

            }

            public void onAnimationStart(Animator animator) {

            }
        });
    }

    /**
     * 清除动画
     */
    public void clearCenterAnimator() {
        // Listeners are removed before cancel and end so neither callback restarts the in/out
        // chain or reports completion.
        if (animatorCenterInSet != null && animatorCenterInSet.isRunning()) {
            animatorCenterInSet.removeAllListeners();
            animatorCenterInSet.cancel();
            animatorCenterInSet.end();
        }
        if (animatorCenterOutSet != null && animatorCenterOutSet.isRunning()) {
            animatorCenterOutSet.removeAllListeners();
            animatorCenterOutSet.cancel();
            animatorCenterOutSet.end();
        }
    }
}
