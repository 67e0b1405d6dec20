/*
 * A press arms startRecord for 500 ms; lifting before then reports a photo, while holding past it
 * starts recording. While recording, the tick runnable redraws the ring every 50 ms on the main
 * looper. It stops recording itself once maxTime seconds have passed, and lifting the finger stops
 * it earlier. The recording flag and startTime are shared between the touch handler, both
 * runnables and onDraw.
 */
package com.beltetra.recordlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The round record button: a tap takes a photo, a long press records until the finger is lifted
 * or the maximum time is reached; a ring shows the recorded share of the maximum time.
 */
public class RecordStartView extends View {

    public interface OnRecordButtonListener {
        void onStartRecord();

        void onStopRecord();

        void onTakePhoto();
    }

    private static final long LONG_PRESS_MS = 500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRecordButtonListener listener;
    /**
     * Seconds; a value of 0 or less removes both the time limit and the progress ring.
     */
    private int maxTime = 10;
    private boolean recording;
    /**
     * Uptime at recording start. It is reset to 0 on every press, so a nonzero value at release
     * means recording began during this press.
     */
    private long startTime;

    private final Runnable startRecord = new Runnable() {
        @Override
        public void run() {
            recording = true;
            startTime = SystemClock.uptimeMillis();
            if (listener != null) {
                listener.onStartRecord();
            }
            handler.post(tick);
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            invalidate();
            // Example: with maxTime 10, recording stops once 10000 ms of uptime have passed; the
            // long literal keeps the product in long arithmetic.
            if (maxTime > 0 && SystemClock.uptimeMillis() - startTime >= maxTime * 1000L) {
                stop();
            } else {
                handler.postDelayed(this, 50);
            }
        }
    };

    public RecordStartView(Context context) {
        super(context);
    }

    public RecordStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordStartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRecordButtonListener(OnRecordButtonListener listener) {
        this.listener = listener;
    }

    /** Longest recording in seconds. */
    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    /**
     * Guarded by the recording flag, so the timer and the finger lifting cannot both report
     * onStopRecord.
     */
    private void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        handler.removeCallbacks(tick);
        invalidate();
        if (listener != null) {
            listener.onStopRecord();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTime = 0;
                handler.postDelayed(startRecord, LONG_PRESS_MS);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(startRecord);
                if (recording) {
                    stop();
                } else if (event.getAction() == MotionEvent.ACTION_UP && startTime == 0 && listener != null) {
                    listener.onTakePhoto();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(recording ? Color.RED : Color.WHITE);
        canvas.drawCircle(cx, cy, radius * 0.7f, paint);
        if (recording && maxTime > 0) {
            // This is the elapsed share of maxTime, capped at a full turn. Example: 2.5 s into a
            // 10 s limit gives 0.25 * 360 = 90 degrees, drawn clockwise from the top at -90.
            float sweep = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (maxTime * 1000f)) * 360f;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius * 0.12f);
            paint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
            float inset = radius * 0.06f;
            canvas.drawArc(new RectF(cx - radius + inset, cy - radius + inset, cx + radius - inset, cy + radius - inset),
                    -90, sweep, false, paint);
        }
    }
}
