/*
 * Applies SofiaThemeUtil.setBaseTheme right after each of the three setContentView overloads, so
 * any activity extending this class gets the base theme once its content is set, whichever
 * overload it uses.
 */
package com.dj.zigonglanternfestival;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.dj.zigonglanternfestival.utils.SofiaThemeUtil;

public class BaseThemeActivity extends FragmentActivity{
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        SofiaThemeUtil.setBaseTheme(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        SofiaThemeUtil.setBaseTheme(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        SofiaThemeUtil.setBaseTheme(this);
    }
}
