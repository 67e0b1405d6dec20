/*
 * Opens the traffic operation screen through Utils.startTrafficOperation and ignores everything
 * else in the URL.
 */
package com.dj.zigonglanternfestival.urlintercept;

import android.content.Context;

import com.dj.zigonglanternfestival.utils.Utils;

public class TrafficOprationStrategy extends ConcreteUrlInterceptStrategy {

    @Override
    public void urlIntercept(String url, Context context) {
        Utils.startTrafficOperation(context);
    }
}
