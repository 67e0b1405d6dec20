/*
 * Callbacks for dropping, raising, dragging and tapping the menu; FallAnimatorImpl turns each one
 * into animations.
 */
package com.example.mynineoldanimationdemo.dao;

public interface FallAnimatorListenner {

	public void onMeanDownAnimator();
	public void onMeanClick(int current, int movei, boolean moveLeft);
	public void onMeanUpAnimator();
	public void onMeanLocationChange(float screenwidth, float distance);
	
	
}
