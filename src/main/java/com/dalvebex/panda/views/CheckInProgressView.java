/*
 * Draws a seven-step check-in progress bar. It has a grey base line, seven default dots, and up to
 * seven check-in icons laid over the dots, plus a coloured line that grows toward the latest
 * checked-in day. The constructor inflates fourteen children and fixes the view's size from the
 * screen width. setCheckIn stores the day count in QD_DAY and animates lineProgressValue. Each
 * animation update invalidates the view, so onDraw lays out the children again and redraws both
 * lines. When the line animation ends, the icon for the latest day is scaled and the icon
 * backgrounds are set.
 */
package com.dalvebex.panda.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jallerel.traffic.punish.utils.AndroidUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.dalvebex.panda.R;

public class CheckInProgressView extends LinearLayout {

	/**
	 * Number of checked-in days shown, from 0 to 7. It decides how many check-in icons are visible
	 * and whether the coloured line is drawn.
	 */
	private int QD_DAY = 0;
	// 底部线条的画笔
	private Paint paint;
	// 线条开始位置x坐标偏差
	private int startDx;
	// 线条结束位置x坐标偏差
	private int endDx;
	// 底部背景线条画笔宽度
	private float paintWidth;
	// 单个圆点元素x坐标偏差
	private float dx;
	// 背景实现高度
	private int bgHeight;
	// 背景实现宽度
	private int bgWidth;
	// 单个圆形的高度
	private int circleHeight;
	/**
	 * Horizontal gap in pixels between the centres of neighbouring dots.
	 */
	private float averageDistance;
	// 线条开始位置x坐标偏差
	private static final int LINE_START_DX = 7;
	// 线条结束位置x坐标偏差
	private static final int LINE_END_DX = 7;
	// 最大点数
	private static final int MaxPointCount = 7;

	private static final int DERATION = 1000;

	/**
	 * Right end x of the coloured progress line in pixels, driven by the animator in setCheckIn.
	 */
	private int lineProgressValue;

	public CheckInProgressView(Context context) {
		this(context, null);
	}

	public CheckInProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CheckInProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		initData();
	}

	private void init() {
		int screenWidth = AndroidUtil.getScreenWidth(getContext());
		dx = AndroidUtil.dip2px(getContext(), 14.5f);
		paintWidth = AndroidUtil.dip2px(getContext(), 2);
		bgWidth = screenWidth - AndroidUtil.dip2px(getContext(), 20);
		bgHeight = AndroidUtil.dip2px(getContext(), 18);
		circleHeight = AndroidUtil.dip2px(getContext(), 15);
		// 计算间距
		averageDistance = (bgWidth - dx) / 6;
		initPaint();
		startDx = AndroidUtil.dip2px(getContext(), LINE_START_DX);
		endDx = AndroidUtil.dip2px(getContext(), LINE_END_DX);
	}

	private void initPaint() {
		paint = new Paint();
		// 抗锯齿
		paint.setAntiAlias(true);
		paint.setColor(getResources().getColor(R.color.line_black_color));
		// 画笔宽度
		paint.setStrokeWidth(paintWidth);
		paint.setStyle(Paint.Style.FILL);
	}

	private void initData() {
		// 添加默认
		for (int i = 0; i < MaxPointCount; i++) {
			View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_point_default, null);
			itemView.setId(i);
			addView(itemView);
		}
		// 添加签到
		for (int i = 0; i < 7; i++) {
			View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_point_check_in, null);
			itemView.setId(i + 7);
			addView(itemView);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 设置背景宽高
		setMeasuredDimension(bgWidth, bgHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 画灰色底线
		paint.setColor(getResources().getColor(R.color.gray_color));
		canvas.drawLine(startDx, bgHeight / 2, bgWidth - endDx, bgHeight / 2,
				paint);

		// 返回布局签到初始layout高度
		int initLayoutHeight = layoutDefaultPoint();
		// 布局签到图标
		layoutCheckInPoint(initLayoutHeight);
		// 画线
		if (QD_DAY > 0) {// 签到天数大于0
			paint.setColor(getResources().getColor(R.color.qd_line_color));
			canvas.drawLine(startDx, bgHeight / 2, lineProgressValue,
					bgHeight / 2, paint);
		}

	}

	// 布局签到图标
	private void layoutCheckInPoint(int top) {

		for (int i = 0; i < 7; i++) {
			int id = i + 7;
			View itemView = getChildAt(id);
			// Shows the first QD_DAY icons and hides the rest. With QD_DAY 3, ids 7, 8 and 9 are
			// shown.
			if (id < QD_DAY + 7) {
				itemView.setVisibility(View.VISIBLE);
				// Centres the icon on dot i, whose centre is at averageDistance * i + dx / 2.
				// Example: averageDistance 159, dx 44 and an icon 40 px wide at i = 2 give left
				// 318 - 20 + 22 = 320.
				float left = (averageDistance) * i - itemView.getMeasuredWidth()
						/ 2 + dx / 2;
				itemView.layout((int) left, top,
						(int) (left + itemView.getMeasuredWidth()), top
								+ itemView.getMeasuredHeight());
			} else {
				itemView.setVisibility(View.GONE);
			}
		}
	}

	private int layoutDefaultPoint() {
		// Centres a circle of circleHeight vertically on the line. The same top is reused for the
		// check-in icons.
		int top = bgHeight / 2 - circleHeight / 2;
		for (int i = 0; i < 7; i++) {
			View itemView = getChildAt(i);
			if (itemView.getId() < MaxPointCount) {
				float left = (averageDistance) * i - itemView.getMeasuredWidth()
						/ 2 + dx / 2;
				itemView.layout((int) left, top,
						(int) (left + itemView.getMeasuredWidth()), top
								+ itemView.getMeasuredHeight());
			}

		}
		return top;
	}

	public void setCheckIn(int num) {
		// Any value from 8 up is clamped to seven days in the else branch below.
		if (num < 8) {
			
			final int num1 = num;
			QD_DAY = num1;
			ValueAnimator animator = null;
			// The line grows by one step, from the previous day's dot to the current one. Example:
			// num 3 animates from averageDistance * 1 to averageDistance * 2.
			if(num1 > 1) {
				 animator=ValueAnimator.ofInt((int)(averageDistance * (num1 -2)), (int)(averageDistance * (num1 - 1)));
			}else {
				 animator=ValueAnimator.ofInt(0, (int)(averageDistance * (num1 - 1)));
			}
			
			animator.setDuration(DERATION);
			animator.start();
			animator.setInterpolator(new AccelerateInterpolator());
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int animatedValue = (Integer) animation.getAnimatedValue();

					// Each frame stores the new end x and invalidates the view, which makes onDraw
					// run again.
					lineProgressValue = animatedValue;
					invalidate();
				}
			});

			animator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// 设置背景
					for (int i = 0; i < 7; i++) {
						View itemView = getChildAt(i + 7);
						// Matches the icon of the latest day, at index QD_DAY - 1. That icon gets
						// the qd_gqd background, and every other check-in icon gets qd_yqd.
						if (QD_DAY + 7 - 1 == i + 7) {
							View itemView1 = getChildAt(i + 7);
							// Both scale sets are started here on the same view, each lasting
							// DERATION. One scales from 0.3 to 1.3 and the other from 1.3 to 1.
							AnimatorSet animSet1 = new AnimatorSet();
							ObjectAnimator moveIn1 = null;
							ObjectAnimator moveIn2 = null;
							moveIn1 = ObjectAnimator.ofFloat(itemView1,
									"scaleX",0.3f ,1.3f);
							moveIn2 = ObjectAnimator.ofFloat(itemView1,
									"scaleY",0.3f, 1.3f);
							animSet1.playTogether(moveIn1, moveIn2);
							animSet1.setDuration(DERATION);
							animSet1.start();
							
							AnimatorSet animSet = new AnimatorSet();
							ObjectAnimator moveIn3 = null;
							ObjectAnimator moveIn4 = null;
							moveIn3 = ObjectAnimator.ofFloat(itemView1,
									"scaleX",1.3f  ,1f);
							moveIn4 = ObjectAnimator.ofFloat(itemView1,
									"scaleY",1.3f  ,1f);
							animSet.playTogether(moveIn3, moveIn4);
							animSet.setDuration(DERATION);
							animSet.start();
							
							
							((ImageView) itemView.findViewById(R.id.iv))
									.setBackgroundResource(R.drawable.qd_gqd);
						} else {
							((ImageView) itemView.findViewById(R.id.iv))
									.setBackgroundResource(R.drawable.qd_yqd);
						}

					}

				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

			});
		} else {
			// Any count from 8 up shows all seven icons and animates the whole line from 0 to
			// averageDistance * 6. In this branch the icon backgrounds are left unchanged when the
			// animation ends.
			QD_DAY = 7;
			ValueAnimator animator = ValueAnimator.ofInt(0, (int) (averageDistance * (7 - 1)));
			animator.setDuration(DERATION);
			animator.start();
			animator.setInterpolator(new AccelerateInterpolator());
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int animatedValue = (Integer) animation.getAnimatedValue();

					lineProgressValue = animatedValue;
					invalidate();
				}
			});

			animator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// 设置背景
					for (int i = 0; i < 7; i++) {

						// Only the seventh icon, at index 6, gets the scale animation.
						if (QD_DAY + 7 - 1 == i + 7) {
							View itemView1 = getChildAt(i + 7);
							AnimatorSet animSet1 = new AnimatorSet();
							ObjectAnimator moveIn1 = null;
							ObjectAnimator moveIn2 = null;
							moveIn1 = ObjectAnimator.ofFloat(itemView1,
									"scaleX",0.3f ,1.3f);
							moveIn2 = ObjectAnimator.ofFloat(itemView1,
									"scaleY",0.3f, 1.3f);
							animSet1.playTogether(moveIn1, moveIn2);
							animSet1.setDuration(DERATION);
							animSet1.start();
							
							AnimatorSet animSet = new AnimatorSet();
							ObjectAnimator moveIn3 = null;
							ObjectAnimator moveIn4 = null;
							moveIn3 = ObjectAnimator.ofFloat(itemView1,
									"scaleX",1.3f  ,1f);
							moveIn4 = ObjectAnimator.ofFloat(itemView1,
									"scaleY",1.3f  ,1f);
							animSet.playTogether(moveIn3, moveIn4);
							animSet.setDuration(DERATION);
							animSet.start();

						}
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
		}

	}

}
