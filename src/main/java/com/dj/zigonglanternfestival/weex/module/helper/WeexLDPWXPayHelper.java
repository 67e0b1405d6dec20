/*
 * Bridges a Weex page's payment request to the WeChat open SDK and reports the result back to
 * JavaScript. The constructor creates and registers the IWXAPI, then hands the activity's intent
 * to handleIntent with this object as the event handler, so onResp can receive a result. action
 * checks the installed WeChat API level, and getParms reads the server-signed order fields from
 * the JSON, builds a PayReq and sends it. onResp turns the SDK error code into a state string and
 * invokes the static callback, which each new instance overwrites.
 */
package com.dj.zigonglanternfestival.weex.module.helper;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WeexLDPWXPayHelper implements IWXAPIEventHandler {
    public static final String TAG = WeexLDPWXPayHelper.class.getSimpleName();
    private Context context;
    /**
     * Static, so every instance shares one callback: the most recently constructed helper's
     * callback is the one onResp invokes.
     */
    public static JSCallback callback;
    /**
     * Lower bound compared against getWXAppSupportAPI(); a lower or absent level means payment is
     * not attempted.
     */
    public static final int PAY_SUPPORTED_SDK_INT = 0x22000001;
    private IWXAPI api;

    public WeexLDPWXPayHelper(Context context, JSCallback callback){
        this.context = context;
        this.callback = callback;
        api= WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException from the constructor.
        api.handleIntent(((Activity) context).getIntent(), this);//必须调用此句话
    }

    /**
     * When payment is unsupported only a toast is shown and the JS callback is never invoked; any
     * exception is printed and swallowed.
     */
    public void action(JSONObject jsonObject) {
        try {
            //判断是否安装微信和支持支付
            boolean isPaySupported = api.getWXAppSupportAPI() >= PAY_SUPPORTED_SDK_INT;//判断版本是否支持微信支付
            if(isPaySupported){//开始微信支付
                getParms(jsonObject);
            }else{
                Toast.makeText(context, "未安装微信或微信版本太低!",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**** 得到参数进行调微信支付 */
    private void getParms(JSONObject data) {
        // Stays -1 if the context is not an Activity, which leads to an empty extData below.
        int weexTaskId=-1;
        try {//获取实例
            weexTaskId= ((Activity)context).getTaskId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            // getString throws JSONException if any of the six keys is missing, which skips the
            // request, shows the "参数错误" toast and leaves the callback uninvoked.
            String timestamp = String.valueOf(data.getString("timestamp"));
            String partnerId = String.valueOf(data.getString("partnerid"));
            String prepayId = String.valueOf(data.getString("prepayid"));
            String noncestr = String.valueOf(data.getString("noncestr"));
            String packageValue = String.valueOf(data.getString("package"));
            String sign = String.valueOf(data.getString("sign"));

            PayReq req = new PayReq();
            req.appId = "YOUR_WX_APP_ID";//微信appId
            req.partnerId = partnerId; //商户号(微信支付分配的商户号)
            req.prepayId = prepayId;//预支付交易会话ID
            req.nonceStr = noncestr;//随机字符串
            req.timeStamp = timestamp;//时间戳
            req.packageValue = packageValue;//扩展字段
            req.sign = sign;//签名(后台返回的签名串)
            // Only a positive task id is sent, as a decimal string (task 57 becomes "57");
            // otherwise extData is "".
            req.extData  = weexTaskId>0?String.valueOf(weexTaskId):"";
            L.i(TAG, " ---> req hhh   " + req.appId + " ," + req.prepayId + "," + req.prepayId + "," + req.nonceStr + "," + req.timeStamp + "," + req.packageValue + "," + req.sign + ""+",weexTaskId："+weexTaskId);

            // The boolean only says whether the request was handed to the SDK and is just logged;
            // the payment outcome arrives later through onResp.
            boolean ishow = api.sendReq(req);
            L.i(TAG, " ---> req hhh  ishow  " + ishow);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Maps errCode 0 to state "1" and every other code (-1, -2, -3) to "3", then sends
     * {"id_type":"Android","state":...} to the shared callback.
     */
    private void requestJsMethedByLocation(int erroCode) throws JSONException {
        String state = "";
        //0成功、-1错误、-2取消、-3发送失败
        if (erroCode==0) {
            state = "1";//成功
        }else {
            state = "3";//失败
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id_type", "Android");
        jsonObject.put("state", state);
        callback.invoke(jsonObject.toString());
    }


    @Override
    public void onReq(BaseReq baseReq) {
        L.i(TAG, " ---> onReq  "+baseReq.getType());
    }

    @Override
    public void onResp(BaseResp baseResp) {
        L.i(TAG, " ---> onResp  第二个  " + baseResp.openId+",baseResp.getType():"+baseResp.getType());
        try {
            // A JSONException while building the reply is only printed, so JS gets no result in
            // that case.
            requestJsMethedByLocation(baseResp.errCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



}
