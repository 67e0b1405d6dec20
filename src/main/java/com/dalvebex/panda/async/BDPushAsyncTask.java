/*
 * Counts stored push messages of one category on a background thread and hands the count, as a
 * string, to a Result callback. The type string picks the query arguments, and onPostExecute
 * delivers the result on the UI thread.
 */
package com.dalvebex.panda.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.jallerel.traffic.punish.utils.Log;
import com.dalvebex.panda.database.DBHelperMethod;
import com.dalvebex.panda.entity.MyPushMsg;

import java.util.ArrayList;

public class BDPushAsyncTask extends AsyncTask<String, Void, String> {

	private static final String TAG = "BDPushAsyncTask";
	public static final String ALL_BAIDU_PUSH = "show_all_baidu_push";
	public static final String TRAFFIC_POLICE_NOTIFY = "show_traffic_police_notify";
	public static final String BAIDU_PUSH = "show_baidu_push";

	public interface Result {
		public void result(String result);
	}

	private String type;
	private Context context;
	private Result rs;
	private ProgressDialog pd;
	private ArrayList<MyPushMsg> myPushMsgs = null;

	/**
	 * type must be non-null, because doInBackground calls type.equals on it.
	 */
	public BDPushAsyncTask(Context context, String type) {
		this.context = context;
		this.type = type;
	}

	/**
	 * This must be called before the task finishes, because onPostExecute calls rs without a null
	 * check.
	 */
	public void setResult(Result rs) {
		this.rs = rs;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		showBDDialog();
	}

	@Override
	protected String doInBackground(String... arg0) {
		// TRAFFIC_POLICE_NOTIFY queries with (0,2) and BAIDU_PUSH with (0,1); ALL_BAIDU_PUSH and
		// any other string fall to (0,3).
		if (type.equals(TRAFFIC_POLICE_NOTIFY)){   
			myPushMsgs = DBHelperMethod
					.queryAllPushMessage(0,2);
		} else if (type.equals(BAIDU_PUSH)) {
			myPushMsgs = DBHelperMethod
					.queryAllPushMessage(0,1);
		} else {
			myPushMsgs = DBHelperMethod
					.queryAllPushMessage(0,3);
		}
		// Logs the size, or "null" when the query returned no list.
		Log.d(TAG, "myPushMsgs size:" + (myPushMsgs != null ? myPushMsgs.size() : "null"));
		// A list of five messages gives "5"; a null list gives "", which callers must tell apart
		// from "0".
		if (myPushMsgs != null) {
			return "" + myPushMsgs.size();
		} else {
			return "";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		Log.d(TAG, "-->rs:" + rs + "-->result:" + result);
		rs.result(result);		
	}

	private void showBDDialog() {

	}

}
