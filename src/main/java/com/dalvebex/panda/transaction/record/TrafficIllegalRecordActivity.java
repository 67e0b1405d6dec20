/*
 * Shows the progress of one handling record passed in the launching Intent under "info", choosing
 * the layout from the record's type. Type "1" shows a single penalty step marked success or fail.
 * Type "2" shows the order and payment steps and may ask the server about the payment first. That
 * server reply becomes a Message on a Handler whose cases call waitReally or processSuccess, which
 * set the step icons. setView reads the view fields that initView fills in, so initView must have
 * run before initData.
 */
package com.dalvebex.panda.transaction.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.network.HttpPostFromServer.VerCodeStateListener;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.BaseActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.entity.TransactionRecord;
import com.dalvebex.panda.utils.Config;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;

public class TrafficIllegalRecordActivity extends BaseActivity {
	private ImageView traffic_illegal_record_process_iv;
	private TextView traffic_illegal_record_process_content_tv;
	private TextView traffic_illegal_record_process_time_tv;

	private LinearLayout traffic_illegal_record_pay_ll;
	private ImageView traffic_illegal_record_pay_ok_iv;
	private ImageView traffic_illegal_record_pay_success_iv;
	private TextView traffic_illegal_record_pay_ok_tv;
	private TextView traffic_illegal_record_pay_ok_time_tv;
	private TextView traffic_illegal_record_pay_success_time_tv;
	
	private TextView traffic_illegal_record_watercourse_number_tv;
	private RelativeLayout traffic_illegal_record_watercourse_number_rl;

	private Context context;

	private String TAG = getClass().getName();
	/**
	 * Endpoint posted to by isReally; its JSON reply carries the state, ok and msg fields read
	 * there.
	 */
	private String url = Config.BASEURL + "/user_api/api1/check_really_success.php";
	/**
	 * Record taken from the launching Intent; it is null when no "info" extra exists, and setView
	 * then draws nothing.
	 */
	private TransactionRecord info;
	private LinearLayout traffic_illegal_record_ll;
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traffic_illegal_record);
		initData();
	}
	
	private void initData() {
		Intent intent = getIntent();
		info = (TransactionRecord) intent.getSerializableExtra("info");
		setView();
	}
	
	private void setView() {
		// Returns before touching any view when no record came in, leaving the layout as initView
		// left it, with the main step area hidden.
		if (info==null||info.equals("")) {
			return;
		}
		String type = info.getType();
		String creat_time = info.getCreat_time();
		String pay_time = info.getPay_time();
		Log.d(TAG, "type:"+type);
		// Type "1" is a penalty-only record: the serial number row and payment section are hidden,
		// and only the processing step with its creation time is shown.
		if (type.equals("1")) {
			traffic_illegal_record_watercourse_number_rl.setVisibility(View.GONE);
			traffic_illegal_record_ll.setVisibility(View.VISIBLE);
			traffic_illegal_record_pay_ll.setVisibility(View.GONE);
			traffic_illegal_record_process_time_tv.setText(creat_time);
			String jdsbh = info.getJdsbh();
			// A null or empty jdsbh shows the fail icon with penalty_fail; any other value shows
			// the success icon with penalty_success.
			if (jdsbh==null||jdsbh.equals("")) {
				traffic_illegal_record_process_iv.setBackgroundResource(R.drawable.transaction_fail);
				traffic_illegal_record_process_content_tv.setText(getResources().getString(R.string.penalty_fail));
			}else {
				traffic_illegal_record_process_iv.setBackgroundResource(R.drawable.transaction_success);
				traffic_illegal_record_process_content_tv.setText(getResources().getString(R.string.penalty_success));
			}
		}else if (type.equals("2")) {
			traffic_illegal_record_pay_ll.setVisibility(View.VISIBLE);
			traffic_illegal_record_process_time_tv.setText(creat_time);
			traffic_illegal_record_pay_ok_time_tv.setText(pay_time);
			traffic_illegal_record_pay_success_time_tv.setText(info.getReally_success_ts());
			String really_success = info.getReally_success();
			String pay_success = info.getPay_success();
			// "1"/"1" draws every step as done at once; "1"/"0" asks the server through isReally
			// before drawing; a pay_success of "0" shows the order as closed and hides the payment
			// section. Other combinations set no step icons here.
			if (pay_success.equals("1")&&really_success.equals("1")) {
				processSuccess();
			}else if (pay_success.equals("1")&&really_success.equals("0")) {
				isReally(info.getId());
			}else if (pay_success.equals("0")) {
				traffic_illegal_record_ll.setVisibility(View.VISIBLE);
				traffic_illegal_record_process_iv.setBackgroundResource(R.drawable.transaction_fail);
				traffic_illegal_record_process_content_tv.setText(getResources().getString(R.string.order_close));
				traffic_illegal_record_pay_ll.setVisibility(View.GONE);
			}
			// The serial number row is shown for every type "2" record, whichever payment branch
			// ran above.
			traffic_illegal_record_watercourse_number_rl.setVisibility(View.VISIBLE);
			traffic_illegal_record_watercourse_number_tv.setText(info.getTn());
		}
	}
	/**
	 * Receives the isReally result on the looper of the thread that created the activity. what 1
	 * calls processSuccess, what 0 calls waitReally, and other values are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handle = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				waitReally();
				break;
			case 1:
				processSuccess();
				break;
			}
		};
	};
	/**
	 * Marks the order step done but leaves both payment steps on the wait icon; it runs when the
	 * server's ok is anything other than "1".
	 */
	private void waitReally() {
		traffic_illegal_record_ll.setVisibility(View.VISIBLE);
		traffic_illegal_record_process_iv.setBackgroundResource(R.drawable.transaction_success);
		traffic_illegal_record_process_content_tv.setText(getResources().getString(R.string.order_commit));
		traffic_illegal_record_pay_ok_iv.setBackgroundResource(R.drawable.transaction_wait);
		traffic_illegal_record_pay_success_iv.setBackgroundResource(R.drawable.transaction_wait);
	}
	/**
	 * Posts the phone and password held by the base activity together with the record id. The
	 * outcome goes through the handler rather than touching views inside the callback.
	 */
	private void isReally(String id) {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("phone", userName));
		list.add(new BasicNameValuePair("pass", passWord));
		list.add(new BasicNameValuePair("id", id));
		HttpPostFromServer server = new HttpPostFromServer(context, url, true, getResources().getString(R.string.loading), list);
		server.setStateListener(new VerCodeStateListener() {
			@Override
			public void state(int status, String data) {
				// Any status other than 1 is dropped without a message, so the main step area
				// stays hidden.
				if (status == 1) {
					try {
						try {
							JSONObject object = new JSONObject(data);
							String state = object.getString("state");
							// For example, {"state":"true","ok":"1"} sends what 1 and draws every
							// step as success, while {"state":"true","ok":"0"} sends what 0 and
							// leaves the payment steps waiting. A state other than "true" shows
							// the server's msg as a toast.
							if (state.equals("true")) {
								String ok = object.getString("ok");
								Log.d(TAG, "ok:"+ok);
								Message msg = new Message();
								if (ok.equals("1")) {
									msg.what = 1;
								}else{
									msg.what = 0;
								}
								handle.sendMessage(msg);
							}else {
								ToastUtil.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							ToastUtil.makeText(context, "解析出错!", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					} catch (Exception e) {
						ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}

			}
		});
		server.execute();
	}
	/**
	 * End state reached from setView or through the handler; it differs from waitReally only in
	 * the two payment icons.
	 */
	private void processSuccess() {
		traffic_illegal_record_ll.setVisibility(View.VISIBLE);
		traffic_illegal_record_process_iv.setBackgroundResource(R.drawable.transaction_success);
		traffic_illegal_record_process_content_tv.setText(getResources().getString(R.string.order_commit));
		traffic_illegal_record_pay_success_iv.setBackgroundResource(R.drawable.transaction_success);
		traffic_illegal_record_pay_ok_iv.setBackgroundResource(R.drawable.transaction_success);
	}

	/**
	 * Looks up every view that setView and the handler use, then hides the main step area so it
	 * appears only when a branch shows it.
	 */
	@Override
	public void initView() {
		super.initView();
		setTitle("办理记录");
		traffic_illegal_record_process_iv = (ImageView) findViewById(R.id.traffic_illegal_record_process_iv);
		traffic_illegal_record_process_content_tv = (TextView) findViewById(R.id.traffic_illegal_record_process_content_tv);
		traffic_illegal_record_process_time_tv = (TextView) findViewById(R.id.traffic_illegal_record_process_time_tv);
		traffic_illegal_record_pay_ll = (LinearLayout) findViewById(R.id.traffic_illegal_record_pay_ll);
		traffic_illegal_record_pay_ok_iv = (ImageView) findViewById(R.id.traffic_illegal_record_pay_ok_iv);
		traffic_illegal_record_pay_success_iv = (ImageView) findViewById(R.id.traffic_illegal_record_pay_success_iv);
		traffic_illegal_record_pay_ok_tv = (TextView) findViewById(R.id.traffic_illegal_record_pay_ok_tv);
		traffic_illegal_record_pay_ok_time_tv = (TextView) findViewById(R.id.traffic_illegal_record_pay_ok_time_tv);
		traffic_illegal_record_pay_success_time_tv = (TextView) findViewById(R.id.traffic_illegal_record_pay_success_time_tv);
		traffic_illegal_record_watercourse_number_tv = (TextView) findViewById(R.id.traffic_illegal_record_watercourse_number_tv);
		traffic_illegal_record_watercourse_number_rl = (RelativeLayout) findViewById(R.id.traffic_illegal_record_watercourse_number_rl);
		traffic_illegal_record_ll = (LinearLayout) findViewById(R.id.traffic_illegal_record_ll);
		traffic_illegal_record_ll.setVisibility(View.GONE);
	}


}
