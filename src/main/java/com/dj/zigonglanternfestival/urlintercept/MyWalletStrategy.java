/*
 * Opens the wallet fragment inside an activity that is looked up by class name at run time, so
 * this package needs no compile-time reference to it.
 */
package com.dj.zigonglanternfestival.urlintercept;

import android.content.Context;
import android.content.Intent;

/**
 * 按类名查找SlidingMeanActivity，找到后跳转到指定的Fragment
 */

public class MyWalletStrategy extends UrlInterceptStrategy {
    @Override
    public void urlIntercept(String url, Context context) {
        try {
            Intent mIntent = new Intent(context,
                    Class.forName("com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity"));
            mIntent.putExtra("jump_fragment_key", "com.dalvebex.panda.slidingmean.fragment.MyMoneyPlayFragment");
            context.startActivity(mIntent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
