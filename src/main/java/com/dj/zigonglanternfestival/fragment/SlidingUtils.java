/*
 * Activity base for NewsFragment's host; its getActivityInternet hook has an empty body.
 */
package com.dj.zigonglanternfestival.fragment;

import androidx.fragment.app.FragmentActivity;

public class SlidingUtils extends FragmentActivity{

    protected void getActivityInternet(boolean isInternet){
    }

}
