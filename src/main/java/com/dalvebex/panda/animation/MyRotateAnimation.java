/*
 * Plays a card-flip effect on a view by squeezing its width to zero about its centre and then
 * growing it back, repeated a set number of times. The two ScaleAnimation halves are chained
 * through their listeners: the end of the shrink starts the grow, and the end of the grow either
 * starts the next shrink or ends the run. initAnim, called from both constructors, splits
 * durationMillis evenly across times cycles of two halves each.
 */
package com.dalvebex.panda.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class MyRotateAnimation {

	/**
	 * Only the X scale changes (1 to 0 for shrinkAnim, 0 to 1 for growAnim); Y stays at 1, and the
	 * pivot is the centre of the view.
	 */
	private ScaleAnimation shrinkAnim;
	private ScaleAnimation growAnim;
	private View view;
	private int times;
	private long durationMillis;
	/**
	 * Counts finished grow halves in the current run; it goes back to 0 when the run ends, so
	 * startAnim can replay the full count.
	 */
	private int playedtimes;

	/**
	 * times must be non-zero, because initAnim divides by it and long division by zero throws
	 * ArithmeticException.
	 */
	public MyRotateAnimation(View view, int times, long durationMillis) {
		shrinkAnim = new ScaleAnimation(1f, 0f, 1f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		growAnim = new ScaleAnimation(0f, 1f, 1f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		this.view = view;
		this.times = times;
		this.durationMillis = durationMillis;
		initAnim();
	}
	
	/**
	 * Defaults to one cycle over 1000 ms, so each half lasts 500 ms.
	 */
	public MyRotateAnimation(View view) {
		shrinkAnim = new ScaleAnimation(1f, 0f, 1f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		growAnim = new ScaleAnimation(0f, 1f, 1f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		this.view = view;
		this.times = 1;
		this.durationMillis = 1000;
		initAnim();
	}

	public void startAnim() {
		view.startAnimation(shrinkAnim);
	}

	/**
	 * Both halves are cancelled and the view's animation is cleared, so neither half stays
	 * attached to the view.
	 */
	public void stopAnim() {
		shrinkAnim.cancel();
		growAnim.cancel();
		view.clearAnimation();
	}

	private void initAnim() {
		playedtimes = 0;
		// Each half gets durationMillis / times / 2 with integer division; for example 1200 ms
		// over 3 cycles gives 200 ms per half, and 1000 ms over 3 cycles gives 166 ms.
		shrinkAnim.setDuration(durationMillis / times / 2);
		growAnim.setDuration(durationMillis / times / 2);
		shrinkAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The grow half starts only after the shrink half ends, so the view appears to
				// turn over at zero width.
				view.startAnimation(growAnim);
			}
		});
		growAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				playedtimes++;
				// With times = 2, the first grow end leaves playedtimes at 1 and restarts the
				// shrink; the second leaves it at 2 and resets it to 0.
				if (playedtimes < times) {
					view.startAnimation(shrinkAnim);
				} else {
					playedtimes = 0;
				}
			}
		});
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public long getDurationMillis() {
		return durationMillis;
	}

	public void setDurationMillis(long durationMillis) {
		this.durationMillis = durationMillis;
	}

}
