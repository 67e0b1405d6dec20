/*
 * Opens the share dialog for content the web page describes in share_info. With no share_info it
 * returns false and shows nothing, and the callback is never answered.
 */
package com.draritix.addition;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.draritix.addition.bean.BridgeBean;
import com.draritix.addition.bean.ShareBean;
import com.draritix.addition.bean.ShareInfo;
import com.draritix.share.ShareDialog;

/**
 *@description  微信分享
 */
public class WxShareAddition extends BaseAddition {

  public static final String TAG = WxShareAddition.class.getSimpleName();


  @Override
  public boolean execute(Context context, String oringinUrl, CallBackFunction function) {
    super.execute(context, oringinUrl, function);
    BridgeBean bridgeBean = JSON.parseObject(oringinUrl, BridgeBean.class);
    ShareInfo shareInfo = bridgeBean.getShare_info();
    if (shareInfo == null) {
      return false;
    }
    // The dialog title is fixed; the other fields come straight from share_info.
    ShareBean shareBean = new ShareBean(shareInfo.getShare_title(), shareInfo.getShare_content(), "分享至", shareInfo.getDialog_content(), shareInfo.getShare_img_url(), shareInfo.getShare_wap_link());
    if (shareInfo.getShare_types() != null) {
      // When present, share_types must be a numeric string; anything else throws
      // NumberFormatException from Integer.parseInt.
      shareBean.setShareDialogType(Integer.parseInt(shareInfo.getShare_types()));
    }
    ShareDialog.newInstance(context).builder(shareBean).show();
    return true;
  }


}
