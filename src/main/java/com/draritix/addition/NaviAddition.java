/*
 * Starts navigation to the point given by the web page and tells it the outcome. A missing
 * nav_info or an empty epointx or epointy is answered with state "2" and a message; otherwise
 * NavigationUtil is called and state "1" is sent.
 */
package com.draritix.addition;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dj.zigonglanternfestival.utils.NavigationUtil;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.draritix.addition.bean.BridgeBean;

/**
 * @description 导航model
 */
public class NaviAddition extends BaseAddition {

  private static final String TAG = NaviAddition.class.getSimpleName();

  @Override
  public boolean execute(Context context, String oringinUrl, CallBackFunction function) {
    super.execute(context, oringinUrl, function);
    final BridgeBean bridgeBean = JSON.parseObject(oringinUrl, BridgeBean.class);
    // Both coordinates must be non-empty strings; their numeric validity is not checked here.
    if (bridgeBean.getNav_info() == null || TextUtils.isEmpty(bridgeBean.getNav_info().getEpointx()) || TextUtils.isEmpty(bridgeBean.getNav_info().getEpointy())) {
      if (function != null) {
        JSONObject json = new JSONObject();
        json.put("state", "2");
        json.put("msg", "经纬度不正确");
        String callStr = json.toJSONString();
        function.onCallBack(callStr);
      }
      return true;
    }
    NavigationUtil.navigation(context, bridgeBean.getNav_info().getEpointx(), bridgeBean.getNav_info().getEpointy());
    // State "1" is sent right after the navigation call returns; the states are strings, not
    // numbers.
    if (function != null) {
      JSONObject json = new JSONObject();
      json.put("state", "1");
      String callStr = json.toJSONString();
      function.onCallBack(callStr);
    }
    return true;
  }
}
