package com.jallerel.talkback.barrage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jallerel.talkback.data.ChannelMessageInfo;

import java.util.ArrayDeque;
import java.util.Random;

/**
 * Barrage (弹幕) of channel messages: queued messages fly across the view from right to left, one
 * every SHOW_INTERVAL ms while the view is shown, each on a random line.
 */
public class DanmakuView extends FrameLayout {

    private static final long SHOW_INTERVAL = 800;
    private static final long FLY_DURATION = 6000;
    private static final int MAX_QUEUE = 100;

    private final ArrayDeque<ChannelMessageInfo> deque = new ArrayDeque<ChannelMessageInfo>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private boolean showing;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (!showing) {
                return;
            }
            ChannelMessageInfo info = null;
            // Nothing is taken from the queue before the view has been laid out.
            if (getWidth() > 0) {
                synchronized (deque) {
                    info = deque.poll();
                }
            }
            if (info != null) {
                fly(info);
            }
            handler.postDelayed(this, SHOW_INTERVAL);
        }
    };

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Queues a message behind the others; the oldest is dropped when the queue is full. */
    public void addChannelMessageInfoToEnd(ChannelMessageInfo channelMessageInfo) {
        if (channelMessageInfo == null) {
            return;
        }
        synchronized (deque) {
            if (deque.size() >= MAX_QUEUE) {
                deque.pollFirst();
            }
            deque.addLast(channelMessageInfo);
        }
    }

    /** Queues a message to fly next (the local user's own messages). */
    public void addChannelMessageInfoToHead(ChannelMessageInfo channelMessageInfo) {
        if (channelMessageInfo == null) {
            return;
        }
        synchronized (deque) {
            deque.addFirst(channelMessageInfo);
        }
    }

    /** Drops the messages still waiting. */
    public void cleanDeque() {
        synchronized (deque) {
            deque.clear();
        }
    }

    /** Starts (or resumes) flying the queued messages. */
    public void show() {
        if (showing) {
            return;
        }
        showing = true;
        handler.post(poll);
    }

    /** Stops, drops the queue and removes the messages on screen. */
    public void clear() {
        showing = false;
        handler.removeCallbacks(poll);
        cleanDeque();
        removeAllViews();
    }

    private void fly(ChannelMessageInfo info) {
        final TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(Color.WHITE);
        tv.setShadowLayer(2, 1, 1, Color.BLACK);
        tv.setSingleLine(true);
        String nick = info.getUserData() != null && info.getUserData().getNick() != null
                ? info.getUserData().getNick() + "：" : "";
        // type 0 is a text message, 7 a system notice (no user); a picture (type 4) shows a mark.
        String body = info.getType() == 4 ? "[图片]" : info.getMessage();
        if (info.getType() == 7) {
            tv.setTextColor(Color.YELLOW);
        }
        tv.setText(nick + (body == null ? "" : body));
        tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int lineHeight = Math.max(tv.getMeasuredHeight(), 1);
        int lines = Math.max(getHeight() / lineHeight, 1);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = random.nextInt(lines) * lineHeight;
        addView(tv, lp);
        ObjectAnimator animator = ObjectAnimator.ofFloat(tv, View.TRANSLATION_X, getWidth(), -tv.getMeasuredWidth());
        animator.setDuration(FLY_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(tv);
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(poll);
        showing = false;
    }
}
