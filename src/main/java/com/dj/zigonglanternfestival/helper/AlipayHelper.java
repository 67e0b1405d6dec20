/*
 * Runs an Alipay payment for one order and reports the outcome to whichever JavaScript callback
 * the PayBean carries. The order fields come either from a Weex JSON object or from a bridge bean.
 * pay() builds a quoted key=value order string and calls the SDK's blocking payV2 on a new worker
 * thread, then posts the result map to a Handler. The Handler turns the result status into a state
 * code of "1", "2" or "3" and shows a toast for the two non-success codes. It then stores the code
 * in the static payState and hands it to requestJsMethed, which sends a JSON object holding the
 * state, the platform and the order number.
 */
package com.dj.zigonglanternfestival.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayBean;
import com.alipay.sdk.pay.demo.PayJsBean;
import com.alipay.sdk.pay.demo.PayResult;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.taobao.weex.bridge.JSCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayHelper {
	private static final String TAG = AlipayHelper.class.getSimpleName();

	/**
	 * Message code the worker thread puts on its result so the Handler can recognise it; any other
	 * what value falls to the empty default branch.
	 */
	private static final int SDK_PAY_FLAG = 1;
	
	private Activity activity;
	private PayBean payBean;
	
	/**
	 * Static, so it is shared by every instance and keeps the latest outcome after a helper is
	 * gone; it stays null until a first result has been handled.
	 */
	public static String payState;
	
	public AlipayHelper(Activity activity,PayBean payBean) {
		this.activity = activity;
		this.payBean = payBean;
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// resultStatus 为"9000"时记为支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					payState = "1";
				} else {
					// "8000"表示支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						ToastUtil.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
						payState = "2";
					} else {
						// 其他值都按支付失败处理
						ToastUtil.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
						payState = "3";
					}
				}
				
				// Reached for all three outcomes, so the page hears of success, pending and
				// failure alike.
				requestJsMethed(payState);
			}
				break;
			default:
				break;
			}
		};
	};
	
	private void requestJsMethed(String payState2) {
		try {
			// getOut_trade_no tries the bridge bean first and reads the Weex JSON only if that
			// throws.
			String outTradeNo = getOut_trade_no(payBean.getLdjsParams(), payBean.getWeexJsonObject());
			
			if(ZiGongConfig.IS_TEST){
				L.i(TAG, "--->>>outTradeNo:"+outTradeNo);
			}
			
			// Example payload for a pending result:
			// {"state":"2","id_type":"Android","outTradeNo":"<order number>"}.
			JSONObject callBackJsonObject = new JSONObject();
			callBackJsonObject.put("state", payState2);
			callBackJsonObject.put("id_type", "Android");
			callBackJsonObject.put("outTradeNo", outTradeNo);
			
			CallBackFunction callbackContext = payBean.getLdjsCallbackContext();
			JSCallback weexCallback = payBean.getWeexCallback();
			
			// The bridge callback wins when both are set; with neither set, the outcome is only
			// kept in payState.
			if(callbackContext != null){
				callbackContext.onCallBack(callBackJsonObject.toString());
			}else if(weexCallback != null){
				weexCallback.invoke(callBackJsonObject.toString());
			}
		} catch (JSONException e) {
			// If building the JSON fails, no callback is sent at all.
			e.printStackTrace();
		}
	}

	/**
	 * 调用支付接口，获取支付结果
	 * 
	 */
	public void pay() {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				// payV2 blocks until the user finishes paying, which is why this runs off the main
				// thread; true asks the SDK to show its own loading UI.
				Map<String, String> result = alipay.payV2(getPayInfoStr2(payBean.getLdjsParams(),payBean.getWeexJsonObject()), true);
				
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// Sending through mHandler moves the result back onto the Handler's thread before
				// any toast or callback happens.
				mHandler.sendMessage(msg);
			}
		};

		// Each call starts its own thread, so calling pay() twice starts two independent payments.
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/**
	 * A null bean makes the getter throw NullPointerException, which is caught and triggers the
	 * Weex lookup. A non-null bean's value is returned as is, even when that value is null. If
	 * both lookups fail, the result is null.
	 */
	private String getOut_trade_no(PayJsBean payJsBean,JSONObject weexJsonObject){
		String out_trade_no = null;
		
		try {
			out_trade_no = payJsBean.getOut_trade_no();
		} catch (Exception e) {
			e.printStackTrace();
			
			try {
				out_trade_no = weexJsonObject.getString("out_trade_no");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		
		return out_trade_no;
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	private String getPayInfoStr2(PayJsBean payJsBean,JSONObject weexJsonObject) {
		// If any lookup throws, the catch below leaves this null, and that null is what pay()
		// hands to payV2. JSONObject.getString throws on an absent key, so one missing key is
		// enough.
		String orderInfo = null;
		
		try {
			String partner = null;
			String seller_id = null;
			String out_trade_no = null;
			String subject = null;
			String body = null;
			String total_fee = null;
			String notify_url = null;
			String service = null;
			String payment_type = null;
			String _input_charset = null;
			String it_b_pay = null;
			String show_url = null;
			String sign = null;
			String sign_type = null;
			
			// Weex input takes precedence and the bean is read only when the Weex object is null;
			// if both are null, the bean getter throws and the result stays null.
			if(weexJsonObject != null){
				if(ZiGongConfig.IS_TEST){
					L.i(TAG, "--->>>weexJsonObject:"+weexJsonObject.toString());
				}
				
				partner = weexJsonObject.getString("partner");
				seller_id = weexJsonObject.getString("seller_id");
				out_trade_no = weexJsonObject.getString("out_trade_no");
				subject = weexJsonObject.getString("subject");
				body = weexJsonObject.getString("body");
				total_fee = weexJsonObject.getString("total_fee");
				notify_url = weexJsonObject.getString("notify_url");
				service = weexJsonObject.getString("service");
				payment_type = weexJsonObject.getString("payment_type");
				_input_charset = weexJsonObject.getString("_input_charset");
				it_b_pay = weexJsonObject.getString("it_b_pay");
				show_url = weexJsonObject.getString("show_url");
				sign = weexJsonObject.getString("sign");
				sign_type = weexJsonObject.getString("sign_type");
			}else{
				partner = payJsBean.getPartner();
				seller_id = payJsBean.getSeller_id();
				out_trade_no = payJsBean.getOut_trade_no();
				subject = payJsBean.getSubject();
				body = payJsBean.getBody();
				total_fee = payJsBean.getTotal_fee();
				notify_url = payJsBean.getNotify_url();
				service = payJsBean.getService();
				payment_type = payJsBean.getPayment_type();
				_input_charset = payJsBean.get_input_charset();
				it_b_pay = payJsBean.getIt_b_pay();
				show_url = payJsBean.getShow_url();
				sign = payJsBean.getSign();
				sign_type = payJsBean.getSign_type();
			}
			
	        
	        // 合作者身份ID
			orderInfo = "partner=" + "\"" + partner
					+ "\"";

			// 卖家支付宝账号
			orderInfo += "&seller_id=" + "\"" + seller_id
					+ "\"";

			// 商户订单号
			orderInfo += "&out_trade_no=" + "\"" + out_trade_no
					+ "\"";

			// 商品标题
			orderInfo += "&subject=" + "\"" + subject
					+ "\"";

			// 商品描述
			orderInfo += "&body=" + "\"" + body
					+ "\"";

			// 商品价格
			orderInfo += "&total_fee=" + "\"" + total_fee
					+ "\"";

			// 服务器异步通知页面路径
			orderInfo += "&notify_url=" + "\"" + notify_url
					+ "\"";

			// 服务接口名称
			orderInfo += "&service=" + "\"" + service
					+ "\"";
			

			// 支付类型
			orderInfo += "&payment_type=" + "\"" + payment_type
					+ "\"";

			// 参数编码，缺省为utf-8
			String _input_charset2 = _input_charset == null ? "utf-8" : _input_charset;
			
			// Only the charset gets a default. Every other null field is written as the text null
			// inside quotes, for example it_b_pay="null".
			orderInfo += "&_input_charset=\"" + _input_charset2
					+ "\"";

			// 未付款交易的超时时间
			orderInfo += "&it_b_pay=\"" + it_b_pay
					+ "\"";

			// 支付完成后跳转的页面路径
			orderInfo += "&show_url=" + "\"" + show_url
					+ "\"";
			
			// 签名
			orderInfo += "&sign=" + "\"" + sign
					+ "\"";

			// 签名类型
			orderInfo += "&sign_type=" + "\"" + sign_type
					+ "\"";
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Shape of the result: partner="…"&seller_id="…"&…&sign_type="…". Each value is wrapped in
		// double quotes and the pairs are joined by & in the fixed order built above.
		return orderInfo;
	}
}
