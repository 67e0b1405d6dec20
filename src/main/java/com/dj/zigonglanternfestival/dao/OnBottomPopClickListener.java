/*
 * Callback receiving a chosen item's text and its position.
 */
package com.dj.zigonglanternfestival.dao;

public interface OnBottomPopClickListener {

    public void onClick(String text, int Position);
}
