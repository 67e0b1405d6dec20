/*
 * Lists the user's handling records fetched from the server, filtered by a type code that the
 * buttons and popup choose. getData posts the credentials and the code: "0" for all, or "1" or "2"
 * for the two sort choices. On success it builds a fresh adapter, or it shows the empty layout
 * when no records come back. setListern relies on the view fields set in initView, so initView
 * must have run before onCreate reaches it.
 */
package com.dalvebex.panda.transaction.record;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.network.HttpPostFromServer.VerCodeStateListener;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.BaseActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.dialog.CommunicationPopWindow;
import com.dalvebex.panda.dialog.CommunicationPopWindow.ClickHandle;
import com.dalvebex.panda.entity.IllegalTransactionRecord;
import com.dalvebex.panda.entity.TransactionRecord;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import android.widget.Toast;

public class TransactionRecordActivity extends BaseActivity implements
		OnClickListener {

	private ImageView popwindow_traffic_illegal_img_halftrans;
	private View transation_record_sort;
	private View transation_record_all;
	private ListView transation_recoed_lv;
	private View transation_recoed_ll;
	private TextView transation_record_tv;

	private String TAG = getClass().getName();
	private Context context;
	private TransactionRecordAdapter adapter;
	/**
	 * The same endpoint serves every filter; only the type parameter changes between requests.
	 */
	private String url = Config.BASEURL + "/user_api/api1/get_operate_history.php";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_transation_recoed);
		setListern();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return to this screen, so the list is reloaded
		// unfiltered each time.
		getData("0");
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("办理记录");
		hideToolButton();
		popwindow_traffic_illegal_img_halftrans = (ImageView) findViewById(R.id.popwindow_traffic_illegal_img_halftrans);
		transation_record_sort = findViewById(R.id.transation_record_sort);
		transation_record_all = findViewById(R.id.transation_record_all);
		transation_recoed_lv = (ListView) findViewById(R.id.transation_recoed_lv);
		transation_recoed_ll = findViewById(R.id.transation_recoed_ll);
		transation_record_tv = (TextView) findViewById(R.id.transation_record_tv);
	}

	/**
	 * A new adapter, also given the credentials, is made for every result, and the empty-state
	 * layout is hidden so only the list shows.
	 */
	private void setAdapter(ArrayList<TransactionRecord> data) {
		adapter = new TransactionRecordAdapter(context, data, userName, passWord);
		transation_recoed_ll.setVisibility(View.GONE);
		transation_recoed_lv.setVisibility(View.VISIBLE);
		transation_recoed_lv.setAdapter(adapter);
		transation_recoed_lv.setDivider(null);
	}

	private void getData(final String string) {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("phone", userName));
		list.add(new BasicNameValuePair("pass", passWord));
		list.add(new BasicNameValuePair("type", string));
		HttpPostFromServer server = new HttpPostFromServer(TransactionRecordActivity.this, url, true, getResources()
				.getString(R.string.loading), list);
		server.setStateListener(new VerCodeStateListener() {
			@Override
			public void state(int status, String data) {
				// Statuses other than 1 are ignored, so the previous list or empty view stays on
				// screen.
				if (status == 1) {
					try {
						IllegalTransactionRecord object = JSON.parseObject(data, IllegalTransactionRecord.class);
						ArrayList<TransactionRecord> record = object.getData();
						// A reply whose data is null switches to the empty-state layout. A parse
						// failure or a null parsed object falls to the catch and shows a load-fail
						// toast instead.
						if (record != null && !record.equals("")) {
							setAdapter(record);
						}else {
							transation_recoed_lv.setVisibility(View.GONE);
							transation_recoed_ll.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						ToastUtil.makeText(context, context.getResources()
								.getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}

			}
		});
		server.execute();
	}

	private void setListern() {
		transation_record_sort.setOnClickListener(this);
		transation_record_all.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The all button reloads the unfiltered list with type "0".
		case R.id.transation_record_all:
			getData("0");
			break;
		case R.id.transation_record_sort:
			// The half-transparent overlay stays shown while the popup is open; both choice
			// callbacks and the dismiss listener hide it again.
			popwindow_traffic_illegal_img_halftrans.setVisibility(View.VISIBLE);
			ClickHandle click = new ClickHandle() {
				@Override
				public void illegalProcess(String string) {
					popwindow_traffic_illegal_img_halftrans
							.setVisibility(View.GONE);
					transation_record_tv.setText(string);
					getData("1");
				}
				@Override
				public void illegalPay(String string) {
					popwindow_traffic_illegal_img_halftrans
							.setVisibility(View.GONE);
					transation_record_tv.setText(string);
					getData("2");
				}
			};
			int[] location = new int[2];
			LinearLayout llReport = (LinearLayout) findViewById(R.id.transation_record_sort);
			llReport.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
			View view = View.inflate(this,
					R.layout.communication_pop_layout, null);
			LinearLayout communication_ll = (LinearLayout) view
					.findViewById(R.id.communication_pop_layout_ll);
			Utils.getDisplayMetrics(TransactionRecordActivity.this);
			LayoutParams params = (LayoutParams) communication_ll
					.getLayoutParams();
			// The popup panel is sized to half of Config.WIN_WIDTH, read just after
			// Utils.getDisplayMetrics runs; a width of 1080 gives 540.
			params.width = Config.WIN_WIDTH / 2;
			communication_ll.setLayoutParams(params);
			CommunicationPopWindow window;
			window = new CommunicationPopWindow(this, view, click);
			// This is the vertical offset: the popup opens just under the sort
			// bar, e.g. a top of 200 plus a height of 48 gives 248.
			int yPos = location[1] + llReport.getMeasuredHeight();
			Log.d(TAG, "location[1]:" + location[1]);
			Log.d(TAG, "llReport.getMeasuredHeight():"
					+ llReport.getMeasuredHeight());
			window.showAtLocation(llReport, Gravity.NO_GRAVITY, 0, yPos);
			// Dismissing the popup without a choice still hides the overlay, since neither
			// callback ran.
			window.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					popwindow_traffic_illegal_img_halftrans
							.setVisibility(View.GONE);
				}
			});
			break;
		}
	}

}
