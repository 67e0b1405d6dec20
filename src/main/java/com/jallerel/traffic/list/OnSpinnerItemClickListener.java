/*
 * Callback receiving the chosen item's text and its index in the spinner's full list.
 */
package com.jallerel.traffic.list;

public interface OnSpinnerItemClickListener {
	void onItemClick(String key, int position);
}
