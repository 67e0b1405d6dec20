/*
 * Callback interface notified with a view when an animation finishes.
 */
package com.valmera.anim;

import android.view.View;

/**
 * 类描述：动画监听接口
 */
public interface AnimListener {

    void onAnimationEnd(View view);
}
