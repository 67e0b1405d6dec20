/*
 * Draws a horizontal line under the text of a text view, styled by the MyTextView attributes for
 * thickness, color, gap above the line and side inset. The constructor reads those attributes into
 * fields, defaulting each size to 2dp, and builds one Paint from them. onMeasure makes the view
 * taller by the gap plus the thickness. onDraw then places the line below a baseline computed from
 * the font metrics and centres it on the text bounds. setBottomLineColor later changes only that
 * Paint's color.
 */
package com.dj.zigonglanternfestival.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dj.zigonglanternfestival.R;

/**
 自定义的Textview
 */

public class MyViewPagerTextView extends AppCompatTextView {
  private Paint mPaint;
  private String TAG = MyViewPagerTextView.class.getSimpleName();
  private Context mContext;
  private int bottlineHeight = 0;
  private int bottlineColor = 0;
  private int bottlineLeftRightReduce = 0;
  private int bottlineTop = 0;

  public MyViewPagerTextView(Context context) {
    this(context, null);
  }

  public MyViewPagerTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }


  public MyViewPagerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTextView);
    bottlineLeftRightReduce = typedArray.
        getDimensionPixelOffset(
            R.styleable.MyTextView_bottlineLeftRightReduce,
            dip2px(2));

    bottlineTop = typedArray.
        getDimensionPixelOffset(
            R.styleable.MyTextView_bottlineTop,
            dip2px(2));


    bottlineColor = typedArray.getColor(R.styleable.MyTextView_bottlineColor, getResources()
        .getColor(R.color.text_color_909090));

    bottlineHeight = typedArray.
        getDimensionPixelOffset(
            R.styleable.MyTextView_bottlineHeight,
            dip2px(2));


    typedArray.recycle();

    mPaint = new Paint();
    mPaint.setColor(bottlineColor);
    mPaint.setAntiAlias(true);
    mPaint.setStrokeWidth(bottlineHeight);
    mPaint.setStyle(Paint.Style.FILL);
  }


  public void setBottomLineColor(int color) {
    if (mPaint == null) {
      return;
    }
    mPaint.setColor(color);
  }

  /**
   * dp转数字
   *
   * @param dpValue
   * @return
   */
  public int dip2px(float dpValue) {
    final float scale = Resources.getSystem().getDisplayMetrics().density;
    // Rounds to the nearest pixel using system density, e.g. 2dp at density 3.0 gives 2*3+0.5 =
    // 6.5, truncated to 6.
    return (int) (dpValue * scale + 0.5f);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);
    int width = MeasureSpec.getSize(widthMeasureSpec);
    // Height comes from the spec size, not the text's measured height, plus room for the line: a
    // 100px spec with 6px gap and 6px thickness yields 112.
    setMeasuredDimension(width, height + bottlineTop + bottlineHeight);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int lineWidth = 0;
    float lineY = 0;

    Rect targetRect = new Rect();
    TextPaint paint = this.getPaint();
    paint.getTextBounds(getText().toString(), 0, getText().toString().length(), targetRect);

    // Simplifies to half the measured height plus half the font box height, i.e. the bottom edge
    // of a font box centred vertically, with the inner sum truncated to int.
    int baseline = (int) (paint.getFontMetrics().bottom + (int) (getMeasuredHeight() / 2 + (paint
        .getFontMetrics().bottom - paint.getFontMetrics().top) / 2.0f - paint.getFontMetrics().bottom)
    );


    // The start moves right by 2×inset and the end is cut by 4×inset, trimming 2×inset from each
    // side; view 200, text 80, inset 6 gives a line from 72 to 128.
    int left = (getMeasuredWidth() - targetRect.width()) / 2 + bottlineLeftRightReduce * 2;
    lineWidth = targetRect.width();
    lineY = baseline + bottlineTop;
    canvas.drawLine(left, lineY, left + lineWidth - bottlineLeftRightReduce * 4, lineY, mPaint);
  }
}
