/*
 * Draws a battery icon: an outlined body, a filled bar whose width follows mPower as a percentage,
 * a small nub on the right side, and the percentage as text beside it. The bar and text turn red
 * at 30% or less. setPower stores a new level and triggers a redraw.
 */
package com.vise.bledemo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.L;

public class BatteryView extends View {
    /**
     * Level shown as a percentage; starts at 100, and setPower raises negative values to 0.
     */
    private int mPower = 100;

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int b1Width = AndroidUtil.dip2px(getContext(),25); // 整个框子宽度
        int b1Height = AndroidUtil.dip2px(getContext(),13); // 整个框子高度
        int b2Width = AndroidUtil.dip2px(getContext(),3); // 小尖尖宽度
        int b2Height = AndroidUtil.dip2px(getContext(),3); // 小尖尖高度
        int borderWidth = AndroidUtil.dip2px(getContext(),3); // 边框厚度

        // 画外框
        canvas.translate(0,5);
        // The stroke paint outlines the body; paint2 and paint3 copy its colour and anti-aliasing
        // but fill.
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        int left = 0;
        int top = 0;
        int right = left + b1Width;
        int bottom = top + b1Height;

        canvas.drawRect(new Rect(left, top, right, bottom), paint);

        // Level as a fraction, e.g. 45 gives 0.45.
        float per = mPower / 100.0f;

        // 画外框小尖尖
        Paint paint2 = new Paint(paint);
        paint2.setStyle(Paint.Style.FILL);

        // 画能量框
        Paint paint3 = new Paint(paint);
        paint3.setStyle(Paint.Style.FILL);

        // The test is strict, so exactly 30% already draws red.
        if (per>0.3){
            paint3.setColor(Color.BLACK);
        }else {
            paint3.setColor(Color.RED);
        }

        int left3 = left + borderWidth;
        int top3 = top + borderWidth;
        // Bar width scales with the inner width; e.g. with a body 25 px wide, a 3 px border and
        // per 0.5, right3 = 22 * 0.5 + 3 = 14.
        int right3 = (int) ((b1Width - borderWidth) * per) + borderWidth;
        // Bar height leaves a border-sized gap above and below.
        int bottom3 = top3 + (b1Height - 2 * borderWidth);

        // At 0% no bar is drawn, which avoids a zero-width rectangle.
        if(per!=0){
            canvas.drawRect(new Rect(left3, top3, right3, bottom3), paint3);
        }
        int left2 = right;
        // Centres the nub vertically on the body's right edge.
        int top2 = top + b1Height / 2 - b2Height / 2;
        int right2 = left2 + b2Width;
        int bottom2 = top2 + b2Height;
        canvas.drawRect(new Rect(left2, top2, right2, bottom2), paint2);

        // 画字体
        Paint paint4 = new Paint();
        
        if(per>0.3){
            paint4.setColor(Color.BLACK);
        }else {
            paint4.setColor(Color.RED);
        }
        paint4.setAntiAlias(true);
        paint4.setStyle(Paint.Style.STROKE);
        paint4.setTextAlign(Paint.Align.LEFT);
        paint4.setTextSize(AndroidUtil.sp2px(getContext(),14));
        L.i("infos","---> HelpConvert  onEventMainThread paint3:"+per);
        // Text starts one border width past the body, behind two leading spaces; its baseline sits
        // at half the body height plus two nub heights.
        canvas.drawText("  " + mPower + "%", b1Width + borderWidth, top + b1Height / 2 + b2Height + b2Height, paint4);


    }

    public void setPower(int power) {
        this.mPower = power;
        if (mPower <0){
            mPower = 0 ;
        }
        // invalidate schedules onDraw, so the new level appears on the next frame.
        invalidate();
    }
}
