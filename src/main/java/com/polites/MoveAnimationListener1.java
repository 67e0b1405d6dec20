/*
 * Callback interface that receives a float left and top position through onMove.
 */
package com.polites;

public interface MoveAnimationListener1 {

	public void onMove(float left, float top);
}
