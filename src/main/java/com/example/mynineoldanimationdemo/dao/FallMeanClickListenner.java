/*
 * Reports the index of the menu item that was tapped.
 */
package com.example.mynineoldanimationdemo.dao;

public interface FallMeanClickListenner {
		
	public void onFallMeanClickListenner(int position);
	
}
