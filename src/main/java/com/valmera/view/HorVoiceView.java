/*
 * Draws a horizontal voice level meter: a bold time label centred in the view, with rectNum bars
 * mirrored on each side of it. Bar heights live in list, with the newest value at index 0.
 * addElement shifts a scaled sample in and drops the oldest, so the bars scroll outward from the
 * label. setVoiceTime changes the label, and reset restores "00" with every bar at height 1.
 * onDraw and every mutator are synchronized on the view and redraw through postInvalidate, so the
 * mutators can be called off the UI thread.
 */
package com.valmera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import com.valmera.myview.R;
import com.dj.zigonglanternfestival.utils.AndroidUtil;

import java.util.LinkedList;

public class HorVoiceView extends VoiceWaveView {
    private int color;
    private float lineWidth;
    private float lineHeight=8;
    private Paint paint;
    private float maxLineheight;
    private int textColor;
    private float textSize;

    private int rectNum = 15;
    private String text = "00";

    public HorVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fills every slot, because onDraw reads all rectNum entries and the list starts
        // empty.
        for (int i = 0; i < rectNum; i++) {
            list.add(1);// 初始化为1
        }
        paint = new Paint();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorVoiceView);
        color = typedArray.getColor(R.styleable.HorVoiceView_voiceLineColor, Color.BLACK);
        lineWidth = typedArray.getDimension(R.styleable.HorVoiceView_voiceLineWidth, AndroidUtil.dip2px(getContext(), 10));
        // lineHeight is both the width of each bar and the unit of its height; lineWidth only
        // feeds the paint's stroke width.
        lineHeight = typedArray.getDimension(R.styleable.HorVoiceView_voiceLineHeight, AndroidUtil.dip2px(getContext(), 3));
        maxLineheight = typedArray.getDimension(R.styleable.HorVoiceView_voiceLineHeight, AndroidUtil.dip2px(getContext(), 10));

        textSize = typedArray.getDimension(R.styleable.HorVoiceView_voiceTextSize, AndroidUtil.dip2px(getContext(), 18));
        textColor = typedArray.getColor(R.styleable.HorVoiceView_voiceTextColor, Color.BLACK);
        typedArray.recycle();
    }

    public HorVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorVoiceView(Context context) {
        this(context, null, 0);
    }

    /**
     * Initialized before the constructor body runs, so the fill loop there can use it. It holds
     * exactly rectNum entries at all times, each a bar height in multiples of lineHeight.
     */
    LinkedList<Integer> list = new LinkedList<>();

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;

        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        float textWidth = paint.measureText(text);
        // Subtracting the average of ascent and descent places the baseline so the text's vertical
        // extent is centred on centerY.
        canvas.drawText(text, centerX - textWidth / 2, centerY - (paint.ascent() + paint.descent()) / 2, paint);

        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(lineWidth);
        paint.setAntiAlias(true);
        for (int i = 0; i < rectNum; i++) {
            // Bar i is lineHeight wide, starts lineHeight beyond the label edge and repeats every
            // 2*lineHeight. With lineHeight 3 and i 2, the right bar spans label edge +15 to +18,
            // and a value of 3 makes it 9 tall, centred on centerY.
            RectF rectRight = new RectF(centerX + textWidth / 2 + (i * 2 * lineHeight) + lineHeight,
                    centerY - (lineHeight * list.get(i)) / 2,
                    centerX + textWidth / 2 + (i * 2 * lineHeight) + lineHeight * 2,
                    centerY + (lineHeight * list.get(i)) / 2);
            RectF rectLeft = new RectF(centerX - textWidth / 2 - (i * 2 * lineHeight) - lineHeight * 2,
                    centerY - (lineHeight * list.get(i)) / 2,
                    centerX - textWidth / 2 - (i * 2 * lineHeight) - lineHeight,
                    centerY + (lineHeight * list.get(i)) / 2);

            canvas.drawRect(rectRight, paint);
            canvas.drawRect(rectLeft, paint);
        }

    }

    /**
     * 动态添加
     */
    @Override
    public synchronized void addElement(Integer i) {
        // Samples are capped at 30 and divided by 5 with a floor of 1, so bars are 1 to 6 units
        // tall: 17 gives 3, 4 gives 1 and 100 gives 6.
        if (i > 30) {
            i = 30;
        }
        // Removing the last entry before inserting at index 0 keeps the list at rectNum entries,
        // which the loop in onDraw depends on.
        list.remove(rectNum - 1);
        list.add(0, i / 5 >= 1 ? i / 5 : 1);
        Log.e("波峰", "height" + i);
        postInvalidate();
    }

    /**
     * 设置 文本内容 即录音时间
     */
    @Override
    public synchronized void setVoiceTime(String text) {
        this.text = text;
        postInvalidate();
    }

    /**
     * 重置
     */
    @Override
    public synchronized void reset() {
        text = "00";
        list.clear();
        for (int i = 0; i < rectNum; i++) {
            list.add(1);// 初始化为1
        }
        postInvalidate();
    }

}
