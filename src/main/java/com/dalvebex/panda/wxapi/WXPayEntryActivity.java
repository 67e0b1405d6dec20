/*
 * Receives WeChat payment results and passes them back to whichever script layer started the
 * payment. onCreate and onNewIntent hand each intent to the SDK, which calls onResp. For pay
 * responses, onResp maps the error code to a state string and sends it as JSON to one of two
 * static callbacks, then clears both. It then shows a toast, finishes the activity and tries to
 * bring the task named in extData back to the front.
 */
package com.dalvebex.panda.wxapi;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dj.zigonglanternfestival.BaseThemeActivity;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.weex.module.helper.WeexLDPWXPayHelper;
import com.draritix.addition.WxPayAddition;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import android.widget.Toast;

public class WXPayEntryActivity extends BaseThemeActivity implements IWXAPIEventHandler{
	
	public  final static int SUECC   = 0;
	public  final static int USERCANCLE  = -2;
	public  final static int FAIL  = -1;

	private final String TAG = getClass().getName();

    private IWXAPI api;
    private String payState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this newer intent rather
        // than the one that first launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {
        Log.d(TAG, "onPayFinish, errCode = " + "onReq"+ req.getType());

	}

	@Override
	public void onResp(BaseResp resp) {
		PayResp mResultObject = (PayResp)resp;

		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode + " ,str = " + resp.errStr);

		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			String tip = "";
			// 0 gives state "1", while -1 and -2 both give "2". Any other code leaves tip empty
			// and reuses payState from an earlier response, which is null if there was none.
			if(resp.errCode == SUECC) {
				tip = "支付成功";
				payState = "1";
			} else if(resp.errCode == FAIL) {
				tip = "支付失败";
				payState = "2";
			} else if(resp.errCode == USERCANCLE) {
				tip = "已取消支付";
				payState = "2";
			}
			requestJsMethed(payState);
			ToastUtil.makeText(this, tip, Toast.LENGTH_SHORT).show();
			this.finish();
			moveToWeexTask(mResultObject);
		}
	}

	// extData carries the id of the task that started the payment
	private void moveToWeexTask(PayResp mResultObject) {
		try {
			String weexTaskId = mResultObject.extData;
			Log.d(TAG, "--->>>weexTaskId1:" + weexTaskId);
			// An empty extData skips the task switch. A non-numeric value makes parseInt throw,
			// and the catch below absorbs it.
			if (!TextUtils.isEmpty(weexTaskId)) {
				ActivityManager activityMgr = (ActivityManager) this.getSystemService("activity");
				activityMgr.moveTaskToFront(Integer.parseInt(weexTaskId), ActivityManager.MOVE_TASK_NO_USER_ACTION);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void requestJsMethed(String state) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("state",state);
			jsonObject.put("id_type","Android");
			// The JS callback takes priority, so at most one of the two callbacks is invoked.
			if (WxPayAddition.JS_callBackFunction!=null){
				WxPayAddition.JS_callBackFunction.onCallBack(jsonObject.toString());
			} else if (WeexLDPWXPayHelper.callback != null) {
				WeexLDPWXPayHelper.callback.invoke(jsonObject.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both callbacks are cleared even after an exception, so each registered callback receives
		// at most one result.
		WxPayAddition.JS_callBackFunction=null;
		WeexLDPWXPayHelper.callback = null;
	}
}
