/*
 * Pans an image with one finger and pinch-zooms it with two by editing the ImageView's matrix.
 * setImageBitmap fits the bitmap to the screen, centers it and computes zoom limits; onTouchEvent
 * switches among NONE, DRAG and ZOOM and, on each move, rebuilds the matrix from the snapshot
 * taken when the gesture began. While dragging inside the bounds an optional MyViewPager parent is
 * told not to intercept touches, and is allowed again when an image edge is reached or a finger
 * lifts, so the pager can take the swipe. Limits are measured against the screen size from
 * DisplayMetrics.
 */
package com.dj.zigonglanternfestival.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ImageScanView extends ImageView {

	// 这两个变量为了缩放设置的
	Matrix matrix = new Matrix();
	/**
	 * matrix is the live transform; savedMatrix is its copy at gesture start, which each move
	 * restarts from so deltas never accumulate.
	 */
	Matrix savedMatrix = new Matrix();

	private int length;

	MyViewPager parentView;

	public MyViewPager getParentView() {
		return parentView;
	}

	public void setParentView(MyViewPager parentView) {
		this.parentView = parentView;
	}

	/**
	 * 无操作模式
	 */
	static final int NONE = 0;
	/**
	 * 拖拉照片模式
	 */
	static final int DRAG = 1;
	/**
	 * 放大缩小照片模式
	 */
	static final int ZOOM = 2;
	/**
	 * 当前模式
	 */
	int mode = NONE;

	/**
	 * 第一个按下的手指的点
	 */
	PointF prev = new PointF();
	/**
	 * 两个按下的手指的触摸点的中点
	 */
	PointF mid = new PointF();
	/**
	 * 初始的两个手指按下的触摸点的距离
	 */
	float dist = 1f;
	/**
	 * Last accepted drag offset; dx and dy are measured from the touch-down point, so reusing it
	 * when an edge is hit keeps the image where it last was instead of snapping back.
	 */
	float xMoved = 0.0f;
	float yMoved = 0.0f;

	/**
	 * 最小缩放比例
	 */
	float minScaleR;
	/**
	 * Set by maxZoom to twice the screen fit, capped at MAX_SCALE.
	 */
	float maxScaleR;
	static final float MAX_SCALE = 4.0f;

	Bitmap bitmap;
	ImageView imgView;

	DisplayMetrics displayMetrics;

	public ImageScanView(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
		init();
	}

	public ImageScanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ImageScanView(Context context) {
		super(context);
		init();
	}

	/**
	 * 这方法很重要
	 * */
	private void init() {
		imgView = this;
		// 这一条是必须的，因为构造matrix的9个float值
		// 查了源代码知道：
		// MTRIX_START = 0;
		// MSCALE_X = 0;
		// MSKEW_X = 1;
		// MTRANS_X = 2;
		// MSKEW_Y =3;
		// MSCALE_Y =4
		// MTRANS_Y =5;
		// MPERSP_0 =6;
		// MPERSP_1 =7;
		// MPERSP_2 =8;
		// MTRIX_END= MPERSP_2
		setScaleType(ScaleType.MATRIX); // //important!!

		// All bounds and centering use the screen's pixel size, not the view's.
		displayMetrics = getContext().getResources().getDisplayMetrics();
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		// Stored before reSet and center, which read this field.
		this.bitmap = bitmap;
		// 这里调用一下reSet()我觉得是非常有必要的，刚开始的时候得把图片重新放缩到全部显示为适合的比例
		reSet();
		// 显示图片并居中
		center();
		imgView.setImageMatrix(matrix);
		// minZoom and maxZoom divide by the bitmap's size, so they need a bitmap.
		if (bitmap != null) {
			minZoom();
			maxZoom();
		}
		invalidate();
	}

	// 控件touch事件处理，实现点拖拉和双点缩小
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking drops the pointer index so a second finger's down and up match
		// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN : {
				xMoved = 0.0f;
				yMoved = 0.0f;
				savedMatrix.set(matrix);
				prev.set(event.getX(), event.getY());
				mode = DRAG;
			}
				break;

			// 这一段有几个特殊点必须得说明一下，首先这个平移的地方要判断是否已经平移超过边界了，
			// 然后和缩放的结合处也要有判断
			// 手指离开屏幕
			case MotionEvent.ACTION_UP :
				setParentIntercept(true);
				mode = NONE;
				break;
			// 当屏幕上已经有触点(手指)，再有一个手指压下屏幕
			case MotionEvent.ACTION_POINTER_DOWN : {
				setParentIntercept(false);
				// Fingers closer than 10 px do not start a zoom, keeping dist away from tiny
				// values that would make the ratio jump.
				dist = spacing(event);
				// 如果连续两点距离大于10，则判定为多点模式
				if (spacing(event) > 10f) {
					savedMatrix.set(matrix);
					midPoint(mid, event);
					mode = ZOOM;
				}
			}
				break;
			case MotionEvent.ACTION_POINTER_UP :
				setParentIntercept(true);
				mode = NONE;
				break;
			case MotionEvent.ACTION_MOVE : {

				if (mode == DRAG) {
					setParentIntercept(false);
					matrix.set(savedMatrix);
					float dx = event.getX() - prev.x; // 得到x轴的移动距离
					float dy = event.getY() - prev.y; // 得到y轴的移动距离
					float values[] = new float[9];
					this.matrix.getValues(values);
					// 避免超出View移动
					if (dx > 0) {
						// New left edge = start left + dx; e.g. left -50 and dx 60 gives 10, which
						// would open a gap, so the drag is held and the parent may take the swipe.
						if (dx + getImageLeft() > 1) {
							dx = xMoved;
							setParentIntercept(true);
						}
					} else {
						// Same test for the right edge against the screen width.
						if (dx + getImageRight() < displayMetrics.widthPixels - 1) {
							dx = xMoved;
							setParentIntercept(true);
						}
					}

					// Vertical limits hold the image but never hand the gesture to the parent.
					if (dy > 0) {
						if (dy + getImageTop() > 1) {
							dy = yMoved;
						}
					} else {
						if (dy + getImageBottom() < displayMetrics.heightPixels - 1) {
							dy = yMoved;
						}
					}
					// 实现平移
					matrix.postTranslate(dx, dy);
					xMoved = dx;
					yMoved = dy;
				} else if (mode == ZOOM) {
					setParentIntercept(true);
					float newDist = spacing(event);
					// 两点距离大于10
					if (newDist > 10f) {
						// The scale is the ratio to the spacing at second-finger down: 100 px
						// growing to 150 px gives 1.5, applied to savedMatrix.
						matrix.set(savedMatrix);
						// 算出缩放比例
						float tScale = (newDist / dist);
						float values2[] = new float[9];
						// 本来准备应该可以不需要下面两条语句的，后来发现没有好像也是可以的
						this.matrix.getValues(values2);
						// Scales about the origin, not the finger midpoint; center then re-centers
						// the image or pulls its edges back to the screen.
						matrix.postScale(tScale, tScale);
						center();
					}
				}
			}
				break;
			default :
				break;
		}
		this.imgView.setImageMatrix(matrix); // 进行缩放或移动
		return true;
	}

	private void setParentIntercept(Boolean bln) {
		if (parentView != null) {
			parentView.setTouchIntercept(bln);
		}
	}

	/**
	 * 限制最大最小缩放比例，自动居中
	 */
	private void CheckView() {
		if (bitmap == null) {
			return;
		}
		// 当ZOOOM时候让图片居中
		float p[] = new float[9];
		matrix.getValues(p);
		// Below minScaleR the matrix becomes a pure scale, dropping translation; above MAX_SCALE
		// it reverts to the gesture-start snapshot. The centering test below still uses the scale
		// read before these changes.
		if (mode == ZOOM) {
			// 最大最小缩放的极限
			if (p[0] < minScaleR) {
				matrix.setScale(minScaleR, minScaleR);
			}
			if (p[0] > MAX_SCALE) {
				matrix.set(savedMatrix);
			}
		}
		// 当放大图片比原城让图片居中
		if (p[0] * bitmap.getWidth() < displayMetrics.widthPixels
				|| p[0] * bitmap.getHeight() < displayMetrics.heightPixels) {
			center();
		}
	}

	/**
	 * 设置适合的的缩小的最小比例，可根据自己项目的需求写，大了就把1改成自己项目中适合的比例
	 */
	private void minZoom() {
		// Scale at which the longer side is 200 px, capped at 1: an 800x400 bitmap gives min(0.25,
		// 0.5) = 0.25, a 100x100 one gives 2, cut to 1.
		minScaleR = (float) (Math.min((float) 200 / (float) bitmap.getWidth(), (float) 200
				/ (float) bitmap.getHeight()));
		if (minScaleR > 1.0) {
			minScaleR = 1.0f;
		}
	}

	/**
	 * 这个其实有时候不需要的，如果图片本身就小，放大没有意义的，我这是瞎放大的
	 */
	private void maxZoom() {
		// Twice the screen fit, capped at MAX_SCALE: a 540x960 bitmap on a 1080x1920 screen gives
		// min(4, 4) = 4.
		maxScaleR = (float) (Math.min(
				(float) (displayMetrics.widthPixels * 2) / (float) bitmap.getWidth(),
				(float) (displayMetrics.heightPixels * 2) / (float) bitmap.getHeight()));

		if (maxScaleR > MAX_SCALE) {
			maxScaleR = MAX_SCALE;
		}
	}

	// 放大缩小很关键一个函数，讲图片按照一个比列放到控件的正中间
	private void center() {
		center(true, true);
	}

	/**
	 * Center the image in the view when it is smaller than the view, otherwise
	 * move its edges back to the view's borders.
	 * 
	 * @param horizontal
	 *            True to center horizontally, false to ignore this dimension.
	 * @param vertical
	 *            True to center vertically, false to ignore this dimension.
	 */
	protected void center(boolean horizontal, boolean vertical) {
		if (bitmap == null) {
			return;
		}

		Matrix m = new Matrix();
		m.set(matrix);
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

		// Maps the bitmap's bounds through the current matrix to get its on-screen rectangle.
		m.mapRect(rect);

		float height = rect.height();
		float width = rect.width();

		float deltaX = 0, deltaY = 0;

		if (vertical) {
			// Page height
			float screenHeight = displayMetrics.heightPixels;
			// A short image is centered and a tall one only has a gap at the top removed; height
			// 1000 on a 1920 screen with top 0 moves down 460.
			if (height < screenHeight) {
				deltaY = (screenHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			}
		}

		if (horizontal) {
			float screenWidth = displayMetrics.widthPixels;
			// Horizontally both edges are checked: width 500 on a 1080 screen with left 100 gives
			// 290 - 100 = 190.
			if (width < screenWidth) {
				deltaX = (screenWidth - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < screenWidth) {
				deltaX = screenWidth - rect.right;
			}
		}
		matrix.postTranslate(deltaX, deltaY);
	}

	/**
	 * Matrix values 0, 2 and 5 are x scale, x translation and y translation; the bottom also uses
	 * the x scale, since every scale applied here is uniform.
	 */
	public float getImageRight() {
		if (bitmap == null) {
			return 0.0f;
		}
		float values[] = new float[9];
		this.matrix.getValues(values);
		return bitmap.getWidth() * values[0] + values[2];
	}

	public float getImageLeft() {
		float values[] = new float[9];
		this.matrix.getValues(values);
		return values[2];
	}

	public float getImageTop() {
		if (bitmap == null) {
			return 0.0f;
		}
		float values[] = new float[9];
		this.matrix.getValues(values);
		return values[5];
	}

	public float getImageBottom() {
		if (bitmap == null) {
			return 0.0f;
		}
		float values[] = new float[9];
		this.matrix.getValues(values);
		return values[5] + bitmap.getHeight() * values[0];
	}

	// 两个手指的开始距离
	private float spacing(MotionEvent event) {
		// Needs at least two pointers; it is reached only after a second finger is down or in ZOOM
		// mode.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	// 两个手指的中间点
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	// 把原始的图片全部显示到最适合手机显示的大小
	private void reSet() {
		if (bitmap == null) {
			return;
		}

		// Fits the whole bitmap: a 2160x1920 bitmap on a 1080x1920 screen gives min(0.5, 1) = 0.5.
		float originalScale = Math.min((float) displayMetrics.widthPixels / (float) bitmap.getWidth(),
				(float) displayMetrics.heightPixels / (float) bitmap.getHeight());
		// Uses setScale, so it replaces any matrix left from a previous bitmap rather than
		// multiplying it.
		matrix.setScale(originalScale, originalScale);
	}
}
