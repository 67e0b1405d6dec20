package com.dalvebex.panda.utils;

/**
 * Item点击事件
 * 
 * @ClassName: OnSpinnerItemClickListener
 *
 */
public interface OnSpinnerItemClickListener {

	/**
	 * 
	 * @Title: onItemClick
	 * @Description: 获取Item position
	 * @param text
	 * @param position
	 */
	public void onItemClick(String text, int position);
}
