/*
 * Wraps one HTTP call for a Refresh listener: the caller supplies a task id, URL and parameters,
 * and a request method turns the parameters into name/value pairs and runs an HttpPostFromServer
 * on AsyncTaskUtils' executor. The server object reports back through a state listener into
 * setState, which routes state 1 to onSuccess and state 2 to onFailure. onSuccess parses the body
 * as a ResponseBase and calls onFaild or onRefresh depending on its state field, always tagged
 * with the same task id. Each request replaces pServer, so cancle only reaches the most recent
 * call made through this instance.
 */
package com.dalvebex.panda.logic;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.model.ResponseBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

import org.apache.http.message.BasicNameValuePair;
import android.widget.Toast;

public class FHttpRequest {

	private HttpPostFromServer pServer;
	private boolean isShowDiaLoading = true;
	private boolean isFialReturn = false;
	private Refresh refresh;
	/**
	 * Echoed to every Refresh callback so one listener can tell its requests apart.
	 */
	private int taskId;
	private String url;
	/**
	 * Also handed back unchanged as the third result of onRefresh, so it is null for the report
	 * calls in Requests, which pass a null map.
	 */
	private HashMap<String, Object> params ;//参数
	private Context context;
	private HashMap<String, Object> attachParams;//外部参数，内部不进行该值的任何处理
	public FHttpRequest(Refresh refresh, int taskId, String url,
			HashMap<String, Object> params, Context context) {
		super();
		this.refresh = refresh;
		this.taskId = taskId;
		this.url = url;
		this.params = params;
		this.context = context;
	}
	

	public HashMap<String, Object> getAttachParams() {
		return attachParams;
	}


	public void setAttachParams(HashMap<String, Object> attachParams) {
		this.attachParams = attachParams;
	}


	public boolean isShowDiaLoading() {
		return isShowDiaLoading;
	}


	public void setShowDiaLoading(boolean isShowDiaLoading) {
		this.isShowDiaLoading = isShowDiaLoading;
	}


	public boolean isFialReturn() {
		return isFialReturn;
	}


	public void setFialReturn(boolean isFialReturn) {
		this.isFialReturn = isFialReturn;
	}


	/**
	 * Fires onPrepare synchronously on the calling thread before any network work starts; the
	 * result then arrives later through setState.
	 */
	public void request(boolean isGet){
		
		onStart();
		
		
				// 使用FinalHttp
				AjaxParams aParams = new AjaxParams();
				if(params != null){
					for(Map.Entry<String, Object> e : params.entrySet()){
						// Every value is stringified with "" +, so an Integer 5 becomes "5" and a
						// null value becomes the text "null".
						aParams.put(e.getKey(), "" + e.getValue());
					}
				}
				
				
		
		// Overwrites any earlier pServer, which is why cancle can only stop the latest request.
		pServer = new HttpPostFromServer(context, url, false, getBasicNameValuePairs(aParams));
			pServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
				
				@Override
				public void state(int arg0, String arg1) {
					setState(arg0, arg1);
				}
			});
			AsyncTaskUtils.executeOnExecutor(pServer);
		
	}
	
	/**
	 * Copies the AjaxParams pairs into a fresh list; a null AjaxParams yields null rather than an
	 * empty list.
	 */
	private ArrayList<BasicNameValuePair> getBasicNameValuePairs(
			AjaxParams aParams) {
		if (aParams != null) {
			ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
			for (BasicNameValuePair lparameter : (aParams.getParamsList())) {
				parameters.add(lparameter);
			}
			return parameters;
		} else {
			return null;
		}
	}
	/**
	 * Sends caller-built AjaxParams as they are and ignores the params map; Requests uses this for
	 * report uploads.
	 */
	public void requestPost(AjaxParams aParams){
		
		onStart();
		pServer = new HttpPostFromServer(context, url, false, getBasicNameValuePairs(aParams));
		
			pServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
				
				@Override
				public void state(int arg0, String arg1) {
					setState(arg0, arg1);
				}
			});
			AsyncTaskUtils.executeOnExecutor(pServer);
		
	}
	
	/**
	 * State 1 means success and 2 failure; any other state is ignored. An exception raised while
	 * dispatching, including one thrown by a Refresh callback reached through onFailure, is caught
	 * here and shown as the load-failure toast.
	 */
	private void setState(int state, String response) {
		try {
			
			switch (state) {
			case 2:
					// The listener gives no throwable or error number, so a failure carries only
					// the raw response text.
					onFailure(null, 0, response);
				break;
			case 1:
					onSuccess(response);
				break;
				
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * Cancels only the request currently held in pServer; does nothing before the first request.
	 */
	public void cancle(){
		if(pServer != null){
			pServer.cancleHttp();
		}
	}

	/**
	 * post
	 */
	public void requestPost() {
		request(false);
	}

	/**
	 * get
	 */
	public void requestGet() {
		request(true);
	}

	/**
	 * task start
	 */
	public void onStart() {
		if (refresh != null) {
			refresh.onPrepare(taskId);
		}
	}

	/**
	 * task error return
	 * 
	 * @param error
	 * @param errorNo
	 * @param msg
	 */
	public void onFailure(Throwable error, int errorNo, String msg) {
		// Wraps the message in a ResponseBase with state "false", the same shape a server-reported
		// failure has in onSuccess, so listeners handle both alike.
		if (refresh != null) {
			refresh.onFaild(taskId, new ResponseBase("false", msg));
		}
	}

	/**
	 * task success return
	 * 
	 * @param response
	 */
	public void onSuccess(String response) {
		// A body whose state field is "false" goes to onFaild; any other state goes to onRefresh
		// with the raw text, the parsed ResponseBase and the params map. A parse error or a
		// missing state field ends in the catch and shows a toast instead of any callback.
		try {
			ResponseBase responseBase = JSON.parseObject(response, ResponseBase.class);
			if(responseBase.getState().equals("false")){
				if(refresh != null){
					refresh.onFaild(taskId, responseBase);
				}
				return;
			}else{
			if (refresh != null) {
				refresh.onRefresh(taskId, response, responseBase, params);
			}
			}
		} catch (Exception e) {
			ToastUtil.makeText(context, "路况数据解析异常！", Toast.LENGTH_SHORT).show();
		}

	}

}
