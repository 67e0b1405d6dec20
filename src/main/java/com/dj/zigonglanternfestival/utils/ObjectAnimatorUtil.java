/*
 * Animates the view's alpha from 1 down to 0.3 and back to 1 over the given duration. At the end
 * it sends the caller's handler the empty message what. The caller's handling of that message
 * switches the picture and starts the next blink, so the loop lives in the handler, not here.
 */
package com.dj.zigonglanternfestival.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;

/**
 * The blinking of a room's name mark: the view fades out and in once over duration ms, and then
 * the handler gets the message "what", whose handling switches the picture and starts the next
 * blink.
 */
public class ObjectAnimatorUtil {

    public static void startRoomNameAnimator(final View view, final Handler handler, final int what, long duration) {
        if (view == null) return;
        // With three values, the fade-out and fade-in each take half the time. For example, 1000
        // ms gives 500 ms each way.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.3f, 1f);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The message goes out only while the view is still attached to a window, so a
                // closed screen ends the loop.
                if (handler != null && view.getWindowToken() != null) {
                    handler.sendEmptyMessage(what);
                }
            }
        });
        animator.start();
    }
}
