/*
 * Starts a WeChat payment from parameters the web page sends as JSON. execute keeps the callback
 * in the static JS_callBackFunction, then getParms parses the fields, prepares the IWXAPI through
 * initAPI and sends a PayReq. The outcome of sendReq is only logged, and onReq and onResp here
 * only log as well.
 */
package com.draritix.addition;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dj.zigonglanternfestival.utils.Log;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 *@description  微信支付
 */
public class WxPayAddition extends BaseAddition implements IWXAPIEventHandler {

  private static final String TAG = WxPayAddition.class.getSimpleName();

  /**
   * Static, so it can be reached without this instance; each execute overwrites it.
   */
  public static CallBackFunction JS_callBackFunction;

  @Override
  public boolean execute(Context context, String oringinUrl, CallBackFunction function) {
    super.execute(context, oringinUrl, function);
    JS_callBackFunction = function;
    getParms(oringinUrl);

    return true;
  }

  private IWXAPI initAPI(Context context, String appid) {

    // A null or empty appid falls back to the constant below.
    if (appid == null || appid.equals("")) {
      appid = "YOUR_WECHAT_APP_ID";
    }
    api = WXAPIFactory.createWXAPI(context, appid);
    api.registerApp(appid);
    // The context must be an Activity; its intent is passed with this object as the event handler.
    api.handleIntent(((Activity) context).getIntent(), this);
    return api;
  }


  /**
   * Set by initAPI; getParms must call initAPI before sendReq, or this is null.
   */
  private IWXAPI api;

  @Override
  public void onReq(BaseReq baseReq) {

    Log.d("infos", " ---> onReq  " + baseReq.getType());
  }

  @Override
  public void onResp(BaseResp baseResp) {
    Log.d("infos", " ---> onResp  第二个  " + baseResp.openId);
  }


  /**
   * 从js端获取的值
   *
   * @param oringinUrl
   */
  private void getParms(String oringinUrl) {

    JSONObject jsonObject = JSON.parseObject(oringinUrl);
    String appid = jsonObject.getString("appid");
    // Must run after super.execute has stored the context, and before sendReq, which uses the api
    // created here.
    initAPI(context, appid);
    String timestamp = jsonObject.getString("timestamp");
    String partnerid = jsonObject.getString("partnerid");
    String prepayId = jsonObject.getString("prepayid");
    String noncestr = jsonObject.getString("noncestr");
    String packages = jsonObject.getString("packages");
    String sign = jsonObject.getString("sign");

    PayReq request = new PayReq();
    request.appId = "YOUR_WECHAT_APP_ID";
    request.partnerId = partnerid;
    request.prepayId = prepayId;
    request.nonceStr = noncestr;
    request.timeStamp = timestamp;
    request.packageValue = packages;
    request.sign = sign;
    request.extData = "app data";

    Log.d("infos", " ---> req hhh   " + request.appId + " ," + request.prepayId + "," +
        request.prepayId + "," + request.nonceStr + "," + request.timeStamp + "," + request.packageValue + "," + request.sign);

    // The boolean result is only logged; this method sends no answer to the page.
    boolean ishow = api.sendReq(request);
    Log.d("infos", " ---> req hhh  ishow  " + ishow);
  }
}
