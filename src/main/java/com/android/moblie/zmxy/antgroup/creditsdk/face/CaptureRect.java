/*
 * Draws the outline of a rectangle as four lines, 2 px wide and green, inside its own view area.
 * Position and size come from code through setProperty, which stores them and asks for a redraw.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CaptureRect extends View {
    Paint paint = new Paint();
    private int left;
    private int top;
    private int width;
    private int height;
    private int strokeColor;

    public CaptureRect(Context context) {
        super(context);
        initDefaults();
    }

    public CaptureRect(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    /**
     * Origin and size start at zero, so until setProperty is called each draw strokes four
     * zero-length lines at the top-left corner.
     */
    private void initDefaults() {
        strokeColor = Color.GREEN;
        left = 0;
        top = 0;
        width = 0;
        height = 0;
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2.0F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The right and bottom edges sit at left+width and top+height: setProperty(10, 20, 100,
        // 50) outlines the box from (10,20) to (110,70).
        canvas.drawLine(this.left, this.top, this.left + this.width, this.top, this.paint);
        canvas.drawLine(this.left + this.width, this.top, this.left + this.width, this.top + this.height, this.paint);
        canvas.drawLine(this.left, this.top, this.left, this.top + this.height, this.paint);
        canvas.drawLine(this.left, this.top + this.height, this.left + this.width, this.top + this.height, this.paint);
        super.onDraw(canvas);
    }

    public void setProperty(int left, int top, int width, int height, int color) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.strokeColor = color;
        // postInvalidate queues the redraw on the UI thread, so the setters may also be called
        // from a thread other than the UI thread.
        postInvalidate();
    }

    public void setProperty(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.strokeColor = Color.GREEN;
        postInvalidate();
    }
}
