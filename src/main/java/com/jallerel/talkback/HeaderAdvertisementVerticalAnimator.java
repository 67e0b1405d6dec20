package com.jallerel.talkback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.dj.zigonglanternfestival.info.GGList;

import java.util.ArrayList;

/**
 * Shows the channel notices one after another in a layout, each sliding up out of view while the
 * next slides in, every INTERVAL ms. A click on the notice reports the index of the notice shown.
 * The home header's animator (com.dalvebex.panda.home) is this one with its own row around the notice.
 */
public class HeaderAdvertisementVerticalAnimator {

    private static final long INTERVAL = 3000;
    private static final long DURATION = 500;

    private final Context context;
    private final ViewGroup layout;
    protected final TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ArrayList<GGList> lists;
    private int index;
    private boolean loop;
    private onLayoutClickListener onLayoutClickListener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (lists == null || lists.isEmpty()) {
                return;
            }
            int nextIndex = index + 1;
            if (nextIndex >= lists.size()) {
                if (!loop) {
                    return;
                }
                nextIndex = 0;
            }
            showAnimated(nextIndex);
            handler.postDelayed(this, INTERVAL);
        }
    };

    public HeaderAdvertisementVerticalAnimator(Context context, ArrayList<GGList> lists, ViewGroup layout) {
        this.context = context;
        this.lists = lists;
        this.layout = layout;
        this.textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        layout.removeAllViews();
        layout.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLayoutClickListener != null && HeaderAdvertisementVerticalAnimator.this.lists != null
                        && index < HeaderAdvertisementVerticalAnimator.this.lists.size()) {
                    onLayoutClickListener.onLayoutClick(index);
                }
            }
        });
    }

    /** Shows the notice at start and, with more than one notice, moves on every INTERVAL ms. */
    public void startVerticalAnimator(int start, boolean loop) {
        this.loop = loop;
        handler.removeCallbacks(next);
        if (lists == null || lists.isEmpty()) {
            textView.setText("");
            return;
        }
        index = start < 0 || start >= lists.size() ? 0 : start;
        textView.setText(textOf(lists.get(index)));
        if (lists.size() > 1) {
            handler.postDelayed(next, INTERVAL);
        }
    }

    /** Replaces the notices and starts again from start. */
    public void restartVerticalAnimator(int start, ArrayList<GGList> lists) {
        this.lists = lists;
        startVerticalAnimator(start, loop);
    }

    /** Stops moving on; the notice shown stays. */
    public void clearAnimator() {
        handler.removeCallbacks(next);
        textView.clearAnimation();
    }

    public void setOnLayoutClickListener(onLayoutClickListener onLayoutClickListener) {
        this.onLayoutClickListener = onLayoutClickListener;
    }

    private void showAnimated(final int nextIndex) {
        int h = layout.getHeight() > 0 ? layout.getHeight() : 60;
        TranslateAnimation out = new TranslateAnimation(0, 0, 0, -h);
        out.setDuration(DURATION);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (lists == null || nextIndex >= lists.size()) {
                    return;
                }
                index = nextIndex;
                textView.setText(textOf(lists.get(index)));
                TranslateAnimation in = new TranslateAnimation(0, 0, layout.getHeight() > 0 ? layout.getHeight() : 60, 0);
                in.setDuration(DURATION);
                textView.startAnimation(in);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        textView.startAnimation(out);
    }

    private static String textOf(GGList gg) {
        if (gg == null) {
            return "";
        }
        if (!TextUtils.isEmpty(gg.getTitle())) {
            return gg.getTitle();
        }
        if (!TextUtils.isEmpty(gg.getContent())) {
            return gg.getContent();
        }
        return gg.getMsg() == null ? "" : gg.getMsg();
    }

    public interface onLayoutClickListener {
        void onLayoutClick(int index);
    }
}
