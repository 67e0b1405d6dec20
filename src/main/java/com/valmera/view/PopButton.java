/*
 * Custom button view that paints a background bitmap, an optional icon and a text label. It
 * switches between normal and pressed bitmaps and text colours while a touch is down. Attributes
 * from the MyView styleable set the initial bitmaps, colours, text and icon size; drawable2Bitmap
 * converts the given drawables, and onDraw scales the icon with zoomImg when a target size is set.
 * setTime starts a Handler chain that counts down once per second and redraws, and the remaining
 * seconds are drawn beside the label. setRedPointState toggles a small red dot near the label,
 * drawn only when an icon is present.
 */
package com.valmera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.valmera.myview.R;
import com.dj.zigonglanternfestival.utils.AndroidUtil;

/**
 * 自定义带图片和文字的按钮 可设置 背景 图片 文字按压和正常时候的颜色
 */
public class PopButton extends View {

	private String TAG = "PopButton";
	private Bitmap normalBgDrawable;// 按钮正常显示状态下的背景
	private Bitmap pressBgDrawable;// 按钮按下时候的背景
	private Bitmap normalSrcDrawable;// 按钮其正常显示状态下的图标
	private Bitmap pressSrcDrawable;// 按钮按下时候的图标
	private int normalTextColor;// 正常模式下文字的颜色
	private int pressTextColor;// 文字按下颜色

	private String text;// 文字
	private float textSize;// 文字大小
	private int srcWidth;// 按钮显示图标的宽度
	private int srcHeight;// 按钮显示图标的高

	private Paint mPaint;
	private Rect mBounds;
	/**
	 * Set by onTouchEvent; onDraw uses it to choose the pressed or normal bitmaps and text colour.
	 */
	private boolean isDown;
	private boolean isShow = false;//是否显示该按钮上面的红圈
	private float radius;// 小圆点半径
	private Paint readPointPaint;

	/**
	 * Pixel gap used to place the icon left of centre and to offset the label and the countdown.
	 */
	private int maginLeftPop = 10;

	public PopButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		initReadPointPaint();
		mBounds = new Rect();
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.MyView);
		// A drawable that is neither a bitmap nor a nine-patch, or an unset attribute, yields
		// null, which onMeasure and onDraw treat as absent.
		normalBgDrawable = drawable2Bitmap(typedArray
				.getDrawable(R.styleable.MyView_normalBgDrawable));
		pressBgDrawable = drawable2Bitmap(typedArray
				.getDrawable(R.styleable.MyView_pressBgDrawable));

		normalSrcDrawable = drawable2Bitmap(typedArray
				.getDrawable(R.styleable.MyView_normalSrcDrawable));
		pressSrcDrawable = drawable2Bitmap(typedArray
				.getDrawable(R.styleable.MyView_pressSrcDrawable));

		normalTextColor = typedArray.getColor(
				R.styleable.MyView_normalTextColor, Color.BLACK);
		pressTextColor = typedArray.getColor(R.styleable.MyView_pressTextColor,
				Color.WHITE);

		text = typedArray.getString(R.styleable.MyView_ktext);
		// The defaults, 40 for text size and 0 for icon size, are raw pixels. An icon size of 0 on
		// either side leaves icons unscaled.
		textSize = typedArray.getDimension(R.styleable.MyView_ktextSize, 40);

		srcWidth = (int) typedArray.getDimension(R.styleable.MyView_srcWidth,
				0);
		srcHeight = (int) typedArray.getDimension(
				R.styleable.MyView_srcHeight, 0);
		typedArray.recycle();
	}

	private void initReadPointPaint() {
		readPointPaint = new Paint();
		readPointPaint.setAntiAlias(true);
		readPointPaint.setColor(Color.RED);// 设置红色
		readPointPaint.setStrokeWidth(AndroidUtil.dip2px(getContext(), 1));
		readPointPaint.setStyle(Paint.Style.FILL);
		radius = AndroidUtil.dip2px(getContext(), 3);// 初始化3dp半径
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Only when neither side is EXACTLY and width is AT_MOST does the view take the normal
		// background's size; if no such bitmap was set, the default measurement is kept.
		if (widthMode != MeasureSpec.EXACTLY
				&& heightMode != MeasureSpec.EXACTLY
				&& widthMode == MeasureSpec.AT_MOST
				&& normalBgDrawable != null) {
			setMeasuredDimension(normalBgDrawable.getWidth(),
					normalBgDrawable.getHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isDown) {
			if (pressBgDrawable != null) {
				canvas.drawBitmap(pressBgDrawable, null, new Rect(0, 0,
						getWidth(), getHeight()), mPaint);
			}
			if (pressSrcDrawable != null) {
				// The icon is rescaled only when both target sizes are set and one of them differs
				// from the bitmap. The result replaces the field, so later draws compare against
				// the scaled bitmap.
				if (srcWidth != 0
						&& srcHeight != 0
						&& (srcWidth != pressSrcDrawable.getWidth() || srcHeight != pressSrcDrawable
								.getHeight())) {
					pressSrcDrawable = zoomImg(pressSrcDrawable, srcWidth,
							srcHeight);
				}
				// The icon's right edge sits maginLeftPop left of centre and the icon is centred
				// vertically: width 200, icon 40 and margin 10 give left 50 and right 90.
				canvas.drawBitmap(pressSrcDrawable, null, new Rect(getWidth()
						/ 2 - pressSrcDrawable.getWidth()-maginLeftPop, (getHeight()
						- pressSrcDrawable.getHeight()) / 2, getWidth() / 2-maginLeftPop,
						(getHeight() + pressSrcDrawable.getHeight()) / 2),
						mPaint);
			}

		} else {
			if (normalBgDrawable != null)
				canvas.drawBitmap(normalBgDrawable, null, new Rect(0, 0,
						getWidth(), getHeight()), mPaint);
			if (normalSrcDrawable != null) {

				if (srcWidth != 0 && srcHeight != 0
						&& (srcWidth != normalSrcDrawable.getWidth() || srcHeight != normalSrcDrawable.getHeight())) {
					normalSrcDrawable = zoomImg(normalSrcDrawable, srcWidth,
							srcHeight);
				}
				canvas.drawBitmap(
						normalSrcDrawable,
						null,
						new Rect(getWidth() / 2 - normalSrcDrawable.getWidth()-maginLeftPop,
								(getHeight() - normalSrcDrawable.getHeight()) / 2,
								getWidth() / 2-maginLeftPop, (getHeight() + normalSrcDrawable
										.getHeight()) / 2), mPaint);
			}
		}

		// A null label becomes empty and stays that way, since getTextBounds needs a string.
		if (text == null) {
			text = "";
		}
		mPaint.setTextSize(textSize);
		mPaint.getTextBounds(text, 0, text.length(), mBounds);
		// These bounds are the tight ink box of the text, so a baseline at (height + textHeight) /
		// 2 centres it: height 100 and textHeight 30 give baseline 65.
		float textHeight = mBounds.height();
		float x = mBounds.width();

		if (isDown) {
			mPaint.setColor(pressTextColor);

		} else {
			mPaint.setColor(normalTextColor);

		}
		// With no icon the label is centred; otherwise it starts at centre minus maginLeftPop,
		// right where the icon's right edge ends.
		if (pressSrcDrawable == null && normalSrcDrawable == null) {
			canvas.drawText(text, (getWidth() - x) / 2, (getHeight() + textHeight) / 2, mPaint);
			mPaint.setTextSize(textSize-8);
			if (time > 0)// 若有倒计时 则在文字右方绘制倒计时
				canvas.drawText(time + "s", (getWidth() + x) / 2+maginLeftPop , (getHeight() + textHeight) / 2, mPaint);
		} else {

			canvas.drawText(text, getWidth() / 2-maginLeftPop, (getHeight() + textHeight) / 2,
					mPaint);
			mPaint.setTextSize(textSize-8);
			if (time > 0)// 若有倒计时 则在文字右方绘制倒计时
				canvas.drawText(time + "s", getWidth() / 2 + x+maginLeftPop,
						(getHeight() + textHeight) / 2, mPaint);
			
			// The red dot is drawn only in the icon layout.
			if(isShow){
				drawRedPoint(canvas, textHeight, x);
			}

		}

	}

	public void setMaginLeftPop(int maginLeft) {
		maginLeftPop = maginLeft;
		 
	}

	// 画出小红点
	private void drawRedPoint(Canvas canvas, float textHeight, float x) {
		// The dot's centre sits half a radius right of and above the label's ink box, measured
		// from the view centre plus the label width.
		int cx = (int) (getWidth() / 2 + x + radius / 2);
		int cy = (int) (getHeight() / 2 - textHeight / 2 - radius / 2);

		canvas.drawCircle(cx, cy, radius, readPointPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i(TAG, "kxl event.getAction() == " + event.getAction());
		// DOWN and CANCEL only change the pressed state; UP also fires the click listener through
		// performClick before clearing it.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			isDown = true;
			invalidate();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {

			performClick();

			isDown = false;
			invalidate();
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			isDown = false;
			invalidate();
		}
		Log.i(TAG, "kxl onTouchEvent re == " + true);
		// Returning true for every event keeps this view receiving the rest of the gesture,
		// including the UP that triggers the click.
		return true;
	}

	private int time = 0;
	/**
	 * Bound to the looper of the thread that constructs the view. Each message 1 that arrives
	 * while time is positive requests a redraw, decrements time and re-posts itself a second
	 * later, so the chain stops once time reaches 0.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (time > 0) {
					invalidate();
					time--;
					handler.sendEmptyMessageDelayed(1, 1000);
				}
			}

		};
	};

	public void setTime(int sec) {
		time = sec;
		// Dropping any pending tick first keeps a single countdown chain running. A value of 0 or
		// less sends one tick that does nothing.
		if (handler.hasMessages(1))
			handler.removeMessages(1);
		handler.sendEmptyMessage(1);
	}

	public Bitmap getNormalBgDrawable() {
		return normalBgDrawable;
	}

	/**
	 * Like the other property setters here except setRedPointState, this only stores the value and
	 * does not request a redraw, so the change shows on the next draw.
	 */
	public void setNormalBgDrawable(Bitmap normalBgDrawable) {
		this.normalBgDrawable = normalBgDrawable;
	}

	public void setNormalBgDrawable(int normalBgDrawableId) {
		this.normalBgDrawable = BitmapFactory.decodeResource(getResources(),
				normalBgDrawableId);
	}

	public Bitmap getPressBgDrawable() {
		return pressBgDrawable;
	}

	public void setPressBgDrawable(Bitmap pressBgDrawable) {
		this.pressBgDrawable = pressBgDrawable;
	}

	public void setPressBgDrawable(int pressBgDrawableId) {
		this.pressBgDrawable = BitmapFactory.decodeResource(getResources(),
				pressBgDrawableId);
	}

	public Bitmap getNormalSrcDrawable() {
		return normalSrcDrawable;
	}

	public void setNormalSrcDrawable(Bitmap normalSrcDrawable) {
		this.normalSrcDrawable = normalSrcDrawable;
	}

	public void setNormalSrcDrawable(int normalSrcDrawableId) {
		this.normalSrcDrawable = BitmapFactory.decodeResource(getResources(),
				normalSrcDrawableId);
	}

	public Bitmap getPressSrcDrawable() {
		return pressSrcDrawable;
	}

	public void setPressSrcDrawable(Bitmap pressSrcDrawable) {
		this.pressSrcDrawable = pressSrcDrawable;
	}

	public void setPressSrcDrawable(int pressSrcDrawableId) {
		this.pressSrcDrawable = BitmapFactory.decodeResource(getResources(),
				pressSrcDrawableId);
	}

	public int getNormalTextColor() {
		return normalTextColor;
	}

	public void setNormalTextColor(int normalTextColor) {
		this.normalTextColor = normalTextColor;
	}

	public int getPressTextColor() {
		return pressTextColor;
	}

	public void setPressTextColor(int pressTextColor) {
		this.pressTextColor = pressTextColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public void setTextSizeResouseId(int textSizeId) {
		this.textSize = getResources().getDimension(textSizeId);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	private Bitmap drawable2Bitmap(Drawable drawable) {
		// A BitmapDrawable's own bitmap is returned directly, so the view draws that same
		// instance.
		if (drawable instanceof BitmapDrawable) {

			return ((BitmapDrawable) drawable).getBitmap();
		} else if (drawable instanceof NinePatchDrawable) {
			// A nine-patch is rendered once at its intrinsic size. Alpha is kept unless the
			// drawable reports itself opaque, in which case RGB_565 is used.
			Bitmap bitmap = Bitmap
					.createBitmap(
							drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight(),
							drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
									: Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			drawable.draw(canvas);
			return bitmap;
		} else {
			return null;
		}

	}

	public void setRedPointState(boolean isShow) {  
		this.isShow = isShow;
		invalidate();

	}

	/**
	 * 按原比例缩放图
	 */
	public Bitmap zoomImg(Bitmap bgimg, int newWidth, int newHeight) {
		// 获取这个图片的宽和高
		int width = bgimg.getWidth();
		int height = bgimg.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算宽高缩放率
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		// Both axes take the smaller ratio, so the image fits inside the target box and keeps its
		// aspect: 100x50 into 40x40 gives 0.4 and a 40x20 result.
		if (scaleWidth < scaleHeight) {
			scaleHeight = scaleWidth;
		} else {
			scaleWidth = scaleHeight;
		}
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		// Applies the matrix to the whole source with filtering and returns the result as a new
		// bitmap.
		Bitmap bitmap = Bitmap.createBitmap(bgimg, 0, 0, width, height, matrix,
				true);
		return bitmap;
	}

}
