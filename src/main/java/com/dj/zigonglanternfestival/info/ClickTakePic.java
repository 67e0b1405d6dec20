/*
 * A callback pair; each method receives the int position it concerns.
 */
package com.dj.zigonglanternfestival.info;

/***
 * 点击拍照
 */
public interface ClickTakePic {
    void onClickTakePic(int position);
    void onClickTakeNoPic(int position);
}
