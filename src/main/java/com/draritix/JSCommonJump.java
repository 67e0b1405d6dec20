/*
 * Parses a JSON bridge request from a web page and dispatches it by its ad_type code to a native
 * action: opening a web page, finishing the activity, or handing the request to one of the
 * addition classes for location, taking or choosing images, sharing, payment or navigation. Each
 * addition receives the caller's activity and CallBackFunction, so results go back through that
 * callback. The latest callback is also kept in a static field. Any exception while parsing or
 * dispatching becomes a state 3 JSON reply plus a toast.
 */
package com.draritix;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.Log;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.draritix.addition.AlipayAddition;
import com.draritix.addition.ChooseUpLoadImgAddition;
import com.draritix.addition.LocationAddition;
import com.draritix.addition.NaviAddition;
import com.draritix.addition.TakePictureAddition;
import com.draritix.addition.WxPayAddition;
import com.draritix.addition.WxShareAddition;
import com.draritix.addition.bean.BridgeBean;

public class JSCommonJump {

    private static final String TAG = JSCommonJump.class.getSimpleName();

    /**
     * Listener of the most recent call whose JSON parsed. Each call to dealJSFunction overwrites
     * it, so it points only at the latest caller, shared across every activity that uses this
     * class.
     */
    public static CallBackFunction mJsCallBackFunction;

    /* -------------------- 统一处理跳转 -------------------- */

    /**
     * dataJson 按 ad_type(跳转类型) 分发：
     * 1001 跳转wap页面，使用字段 ad_link(跳转地址) ad_name(页面标题)；
     * 1006/1007 支付时，pay_str 为 Base64 编码的支付数据。
     * 解析失败时通过回调返回 state=3 的错误信息。
     */
    public static void dealJSFunction(final Activity mActivty, String dataJson,
            CallBackFunction mListener) {
        try {
            // A parse failure throws here, before the listener is stored, and goes to the catch
            // below.
            BridgeBean jumpDataBean = JSON.parseObject(dataJson, BridgeBean.class);
            mJsCallBackFunction = mListener;
            // The dataJson null test comes before the getter call, so a null input reaches the
            // data error toast without calling getAd_type.
            if (mActivty != null && dataJson != null && !TextUtils.isEmpty(jumpDataBean.getAd_type())) {
                String type = jumpDataBean.getAd_type();
                // Codes are compared as strings with equals, so only an exact match such as "1001"
                // opens the page. A value like "01001" falls through to the undefined-type toast.
                if (type.equals(JUMP_WAP)) {
                    BaseWebViewUtils.startBaseWebViewActivity(mActivty, jumpDataBean.getAd_link(), jumpDataBean.getAd_name(), false, null);
                }else if (type.equals(JUMP_LOCATION)) {// 定位
                    new LocationAddition().execute(mActivty, dataJson, mListener);
                }else if (type.equals(JUMP_JUMP_CARMAR_AND_PIC)) {//拍照+选择相关图片
                    new ChooseUpLoadImgAddition().execute(mActivty, dataJson, mListener);
                }else if (type.equals(JUMP_PHOTO)) {//视屏拍照
                    new TakePictureAddition().execute(mActivty, dataJson, mListener);
                }else if (type.equals(JUMP_CHOOSE_LOCAL_IMG)) {//选择照片
                    new ChooseUpLoadImgAddition().execute(mActivty, dataJson, mListener);
                }else if (type.equals(JUMP_SHARE)) {//分享
                    new WxShareAddition().execute(mActivty, dataJson, mListener);
                }else if (type.equals(JUMP_CHOOSE_WX_PAY)) {//微信支付
                    // Payment types pass the decoded pay_str to the addition instead of dataJson.
                    // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which
                    // the catch reports as state 3. The bytes are turned into text with the
                    // platform default charset.
                    String decodeJson = new String(Base64.decode(jumpDataBean.getPay_str().getBytes(), Base64.DEFAULT));
                    new WxPayAddition().execute(mActivty, decodeJson, mListener);
                }else if (type.equals(JUMP_CHOOSE_ALI_PAY)) {//支付宝支付
                    String decodeJson = new String(Base64.decode(jumpDataBean.getPay_str().getBytes(), Base64.DEFAULT));
                    new AlipayAddition().execute(mActivty, decodeJson, mListener);
                }else if (type.equals(JUMP_CLOSE_PAGE)) {//结束当前界面
                    // Closes the page without calling mListener.
                    mActivty.finish();
                }else if (type.equals(JUMP_WAP_NAVI)) {
                    new NaviAddition().execute(mActivty, dataJson, mListener);
                } else {
                    ToastUtil.makeText(mActivty, "跳转类型未定义，请在CommonJump.jumpActivity中定义", Toast.LENGTH_SHORT).show();
                }
            } else {
                ToastUtil.makeText(mActivty, "数据错误", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mListener != null) {
                // The reply holds state "3", a fixed message, and the exception's toString, which
                // gives its class name and message.
                JSONObject defaultJson = new JSONObject();
                defaultJson.put("state", "3");
                defaultJson.put("msg", "数据解析错误");
                defaultJson.put("error",e.toString());
                mListener.onCallBack(defaultJson.toJSONString());
            }
            ToastUtil.makeText(mActivty, "数据解析错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Codes matched against ad_type in dealJSFunction. An ad_type not listed here gets the
     * undefined-type toast.
     */
    public static final String JUMP_WAP 			    = "1001";// wap页面
    public static final String JUMP_LOCATION		    = "1002";// 定位
    public static final String JUMP_PHOTO 			    = "1003";// 视屏拍照
    public static final String JUMP_CHOOSE_LOCAL_IMG 	= "1004";// 选择本地相册
    public static final String JUMP_SHARE 			    = "1005";// 微信等分享
    public static final String JUMP_CHOOSE_WX_PAY 	    = "1006";// 微信支付
    public static final String JUMP_CHOOSE_ALI_PAY 	    = "1007";// 支付宝支付
    public static final String JUMP_JUMP_CARMAR_AND_PIC	= "1031";// 拍照+选择相关图片
    public static final String JUMP_CLOSE_PAGE		    = "1035";// 结束当前页面
    public static final String JUMP_WAP_NAVI            = "1045";// 导航

    /**
     * 跳转wap页面
     */
    public static void jumpWebActivity(Activity mActivty, String title, String url) {
        // Opens a web page outside the bridge. A null activity is only logged, and a null url
        // shows a toast instead of starting anything. An empty url passes the null check.
        if (mActivty != null) {
            if(url != null){
                BaseWebViewUtils.startBaseWebViewActivity(mActivty, url, title, false, null);
            }else{
                ToastUtil.makeText(mActivty, "跳转wap地址不能为空！", Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.e("调整activity为空了------");
        }
    }
}
