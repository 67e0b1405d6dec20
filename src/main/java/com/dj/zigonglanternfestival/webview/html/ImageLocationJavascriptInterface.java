/*
 * Receives a comma-separated list of numbers from page script, truncates each to an int and posts
 * them on the default EventBus as one EventImageLocation. A null string, or any piece that fails
 * to parse, drops the whole report.
 */
package com.dj.zigonglanternfestival.webview.html;

import android.content.Context;

import de.greenrobot.event.EventBus;

/**
 * 网页通过 imagelocationlistner 报告图片元素在页面中的位置（"left,top,width,height"），
 * 转成 EventImageLocation 经 EventBus 发给页面。
 */
public class ImageLocationJavascriptInterface {

    private Context context;

    public ImageLocationJavascriptInterface(Context context) {
        this.context = context;
    }

    @android.webkit.JavascriptInterface
    public void imageLocation(String position) {
        if (position == null) {
            return;
        }
        String[] values = position.split(",");
        int[] elePosition = new int[values.length];
        try {
            for (int i = 0; i < values.length; i++) {
                // The cast truncates toward zero, so "12.7" becomes 12 and "-3.9" becomes -3. The
                // count is not checked, so any number of values is passed on.
                elePosition[i] = (int) Float.parseFloat(values[i].trim());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        EventImageLocation eventImageLocation = new EventImageLocation();
        eventImageLocation.setElePosition(elePosition);
        EventBus.getDefault().post(eventImageLocation);
    }
}
