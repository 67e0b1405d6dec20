/*
 * Builds its view in code and runs one combined scale and fade on a centred text. It schedules its
 * own finish after the same 800 ms, so the screen closes as the animation ends. No result is
 * returned to the caller.
 */
package com.dj.zigonglanternfestival;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shown after a successful praise (ClickPraise.setScaleAnimation): a "+1" grows and fades out in
 * the middle of a transparent screen, then the screen closes by itself.
 */
public class AnimationActivity extends Activity {
    private static final long DURATION = 800;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        TextView plusOne = new TextView(this);
        plusOne.setText("+1");
        plusOne.setTextSize(40);
        plusOne.setTextColor(Color.parseColor("#FF5722"));
        root.addView(plusOne, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        AnimationSet set = new AnimationSet(true);
        // Grows from half to double size around the text's own centre, with both pivots at 0.5 of
        // its width and height.
        ScaleAnimation scale = new ScaleAnimation(0.5f, 2.0f, 0.5f, 2.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        set.addAnimation(scale);
        set.addAnimation(alpha);
        set.setDuration(DURATION);
        // fillAfter holds the last, fully transparent frame, so the text does not reappear during
        // the short gap before finish.
        set.setFillAfter(true);
        plusOne.startAnimation(set);

        // The Handler binds to the looper of the main thread, because onCreate runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                // Passing zero for both animations removes the closing transition, so the screen
                // vanishes at once.
                overridePendingTransition(0, 0);
            }
        }, DURATION);
    }
}
