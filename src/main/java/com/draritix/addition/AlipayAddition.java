/*
 * Turns a JSON payment request from the web page into an Alipay payment: the string is parsed into
 * a PayJsBean, wrapped together with the bridge callback in a PayBean, and handed to AlipayHelper,
 * which runs the payment and owns the callback from then on.
 */
package com.draritix.addition;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.pay.demo.PayBean;
import com.alipay.sdk.pay.demo.PayJsBean;
import com.dj.zigonglanternfestival.helper.AlipayHelper;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 *@description  支付宝
 */
public class AlipayAddition extends BaseAddition {

  private static final String TAG = AlipayAddition.class.getSimpleName();

  @Override
  public boolean execute(Context context, String url, CallBackFunction function) {
    super.execute(context, url, function);

    PayBean payBean = new PayBean();
    PayJsBean payJsBean = JSON.parseObject(url, PayJsBean.class);
    payBean.setLdjsParams(payJsBean);
    payBean.setLdjsCallbackContext(function);

    // The context must be an Activity; any other Context throws ClassCastException here.
    new AlipayHelper((Activity)context,payBean).pay();

    return true;
  }
}
