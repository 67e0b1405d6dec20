/*
 * Handles the bank top-up completion callback: it takes the order number from the URL, caps it at
 * sixteen characters, posts it on the default EventBus for a waiting subscriber and then closes
 * the payment page.
 */
package com.dj.zigonglanternfestival.urlintercept;

import android.app.Activity;
import android.content.Context;

import com.dj.zigonglanternfestival.info.BankePayFinishEntity;
import com.dj.zigonglanternfestival.utils.L;

import de.greenrobot.event.EventBus;

public class BankePayFinishStrategy extends ConcreteUrlInterceptStrategy {

    private static final String TAG  = BankePayFinishStrategy.class.getSimpleName();
    private static final int MAX_LENGTH = 16;

    @Override
    public void urlIntercept(String url, Context context) {
        String orderNumber = getOrderNumber(url);
        String finalOrderNumber = getFinalOrderNumber(orderNumber);
        L.i(TAG,"--->>>orderNumber:"+orderNumber+",finalOrderNumber:"+finalOrderNumber);
        BankePayFinishEntity bankePayFinishEntity = new BankePayFinishEntity();
        bankePayFinishEntity.setOrderNumber(finalOrderNumber);
        // The event is posted before the page is finished, and context must be an Activity or the
        // cast below throws ClassCastException.
        EventBus.getDefault().post(bankePayFinishEntity);
        //结束当前支付完成页面
        ((Activity)context).finish();
    }

    private static  String getOrderNumber(String url){
        if(url != null){
            // Takes everything after "jdsbh=", so "x?jdsbh=12345678901234567890" gives twenty
            // digits that become "1234567890123456"; with no marker, null is posted.
            String[] result = url.split("jdsbh=");
            if(result != null && result.length >1){
                return result[1];
            }
        }
        return null;
    }
    /**
     * 订单号超过16位时截取前16位
     * @param orderNumber 产品的订单号
     */
    private static  String getFinalOrderNumber(String orderNumber){
        if(orderNumber != null && orderNumber.length() > MAX_LENGTH){
           return orderNumber.substring(0,MAX_LENGTH);
        }
        return orderNumber;
    }
}
