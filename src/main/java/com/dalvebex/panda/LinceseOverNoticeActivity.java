/*
 * Shows the signed-in user's driving licence details and reminder notices. onCreate loads the
 * state-code table and calls getData only when a licence is bound; otherwise it shows the unbound
 * panel, whose button sends the user to MainActivity. getData fetches the record, parses it into a
 * LinceseOver and hands it to refreshUI. refreshUI fills the text views, masks the two
 * identifiers, maps the status code to a label and builds a numbered reminder list. All views are
 * looked up in initView and must be assigned before onCreate or refreshUI use them.
 */
package com.dalvebex.panda;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jallerel.traffic.punish.MainActivity;
import com.jallerel.traffic.punish.utils.Util;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.entity.LinceseOver;
import com.dalvebex.panda.iface.AsyncCallback;
import com.dalvebex.panda.utils.Config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LinceseOverNoticeActivity extends AjaxBaseActivity {
	private static final String TAG = "LinceseOverNoticeActivity";
	private Context context;
	private  LinearLayout lincese_over_ll;
	private LinearLayout notice_layout;
	private RelativeLayout query_outcome_car_unbind;
	private TextView bind_driving_license;
	private TextView name;
	private TextView lincese_number;
	private TextView document;
	private TextView permit_drive_cartype;
	private TextView total_score;
	private TextView first_get_date;
	private TextView available_date;
	private TextView clear_score_date;
	private TextView next_check_date;
	private TextView lincese_state;
	private TextView lincese_issue;
	private TextView notice_info;
	/**
	 * Entries of the form code:label from the driveLienceState array, loaded in onCreate before
	 * any response can reach refreshUI.
	 */
	private String[] linceseState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.lincese_over_layout);
		linceseState = getResources().getStringArray(R.array.driveLienceState);
		// With no licence bound nothing is fetched, and the panel holding the bind button is shown
		// instead of the details.
		if (!Util.isBindDrivingLicence(context)) {
			query_outcome_car_unbind.setVisibility(View.VISIBLE);
		} else {
			query_outcome_car_unbind.setVisibility(View.GONE);
			getData();
		}
	}
	@Override
	public void initView() {
		super.initView();
		setTitle("驾驶证信息");
		showBackButton();
		ImageButton back = (ImageButton) findViewById(R.id.navigation_back);
		lincese_over_ll = (LinearLayout) findViewById(R.id.lincese_over_ll);
		notice_layout = (LinearLayout) findViewById(R.id.notice_layout);
		query_outcome_car_unbind = (RelativeLayout) findViewById(R.id.query_outcome_car_unbind);
		bind_driving_license = (TextView) findViewById(R.id.bind);
		bind_driving_license.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LinceseOverNoticeActivity.this, MainActivity.class);
				// MainActivity is started with IS_WHO set to IS_BIND_DRIVING, and this screen
				// closes so it is not left behind on the back stack.
				intent.putExtra("IS_WHO", "IS_BIND_DRIVING");
				startActivity(intent);
				finish();
			}
		});
		back.setBackgroundResource(R.drawable.ic_title_icon_back_new);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		name = (TextView) findViewById(R.id.over_name);
		lincese_number = (TextView) findViewById(R.id.over_lincese_number);
		document = (TextView) findViewById(R.id.over_document);
		permit_drive_cartype = (TextView) findViewById(R.id.over_zjcx);
		total_score = (TextView) findViewById(R.id.over_lejjf);
		first_get_date = (TextView) findViewById(R.id.over_first_get);
		available_date = (TextView) findViewById(R.id.over_yxqz);
		clear_score_date = (TextView) findViewById(R.id.over_qfrq);
		next_check_date = (TextView) findViewById(R.id.over_next_check_data);
		lincese_state = (TextView) findViewById(R.id.over_lincese_state);
		lincese_issue = (TextView) findViewById(R.id.over_lincese_issue);
		notice_info = (TextView) findViewById(R.id.notice_information_textview);
		
	}	
	
	private void getData() {
		// phone and password are inherited fields; only the password is URL-encoded, so the phone
		// value is sent as it stands.
		String urlString = Config.BASEURL + "/user_api/push_message.php?"
			+ "phone=" + phone
			+ "&pass=" + Uri.encode(password);
		accessNetworkGet(urlString, true, new AsyncCallback() {
			@Override
			public void onSuccess(Object result) {
				// A null result is ignored and the screen keeps its current state.
				if(result == null){
					return;
				}
				try {
					JSONObject jo = new JSONObject(result.toString());
					String flag = jo.getString("state");
					// The reply's state must be the exact string true. Any other value shows the
					// server's msg as a toast, and a missing key throws a JSONException that the
					// catch below only prints.
					if("true".equals(flag)){
						// The licence record arrives as a JSON string nested inside the reply, so
						// it is parsed a second time with fastjson.
						LinceseOver linceseOver = JSON.parseObject(jo.getString("xxxx"), LinceseOver.class);
						// refreshUI runs inside this try, so any exception it throws, such as from
						// masking a short number, is only printed and leaves the views partly
						// filled.
						refreshUI(linceseOver);
					} else {
						ToastUtil.makeText(getApplicationContext(), jo.getString("msg"), Toast.LENGTH_SHORT).show();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void refreshUI(LinceseOver linceseOver) {
		// A null record leaves the details layout hidden.
		if(linceseOver == null){
			return;
		}
		lincese_over_ll.setVisibility(View.VISIBLE);
		// 姓名
		name.setText(linceseOver.getXm());
		// 驾驶证号码xxxxx前5后3位****
		String linceseNumber = linceseOver.getJszh();
		// Keeps the first 5 and last 3 characters and stars out the middle. For example, an
		// 18-character number gives 5 characters, 10 stars and 3 characters. Values shorter than 8
		// characters make substring throw.
		String subLinceseNumber = linceseNumber.substring(5, linceseNumber.length() - 3);
		StringBuffer linceseSb = new StringBuffer();
		linceseSb.append(linceseNumber.substring(0, 5));
		for(int i = 0; i < subLinceseNumber.length(); i++){
			linceseSb.append("*");
		}
		linceseSb.append(linceseNumber.substring(linceseNumber.length() - 3,linceseNumber.length()));
		lincese_number.setText(linceseSb.toString());
		// 档案编号xxxxx前5后3位****
		String documentNumber = linceseOver.getDabh();
		// Masks the archive number the same way as the licence number, with the same 8-character
		// minimum.
		String subDocumentNumber = documentNumber.substring(5, documentNumber.length() - 3);
		StringBuffer documentSb = new StringBuffer();
		documentSb.append(documentNumber.substring(0, 5));
		for(int i = 0; i < subDocumentNumber.length(); i++){
			documentSb.append("*");
		}
		documentSb.append(documentNumber.substring(documentNumber.length() - 3,documentNumber.length()));
		document.setText(documentSb.toString());
		// 准驾车型
		permit_drive_cartype.setText(linceseOver.getZjcx());
		// 累计记分
		total_score.setText(linceseOver.getLjjf());
		// 初次领证日期
		first_get_date.setText(linceseOver.getCclzrq());
		// 有效期限
		available_date.setText(linceseOver.getYxqz());
		// 清分日期
		clear_score_date.setText(linceseOver.getQfrq());
		// 下次审验日期
		next_check_date.setText(linceseOver.getSyrq());
		// 发证机关
		lincese_issue.setText(linceseOver.getFzjg());
		
		String linceseNumberState = "";
		// Takes the label of the first entry whose code before the colon equals getZt(). For
		// example, an entry A:Valid shows Valid when the status is A, and with no match the label
		// stays empty.
		for(String s : linceseState) {
			String[] states = s.split(":");
			if(states[0].equals(linceseOver.getZt())){
				linceseNumberState = states[1];
				break;
			}
		}
		lincese_state.setText(linceseNumberState);
		// 提醒信息
		List<String> notice_infos = new ArrayList<String>();
		String syrq_mes = linceseOver.getSyrq_mes();
		String ljjf_mes = linceseOver.getLjjf_mes();
		String yxqz_mes1 = linceseOver.getYxqz_mes1();
		String yxqz_mes2 = linceseOver.getYxqz_mes2();
		String zt_mes = linceseOver.getZt_mes();
		// Reminders are collected in a fixed order: inspection, points, status, then the two
		// validity messages, second before first. Null or empty ones are skipped.
		if(!TextUtils.isEmpty(syrq_mes)){
			notice_infos.add(syrq_mes);
		}
		if(!TextUtils.isEmpty(ljjf_mes)){
			notice_infos.add(ljjf_mes);
		}
		if(!TextUtils.isEmpty(zt_mes)){
			notice_infos.add(zt_mes);
		}
		if(!TextUtils.isEmpty(yxqz_mes2)){
			notice_infos.add(yxqz_mes2);
		}
		if(!TextUtils.isEmpty(yxqz_mes1)){
			notice_infos.add(yxqz_mes1);
		}
		// 根据提醒信息的条数拼接成一个字符串
		String notice = "";
		// Numbers each reminder on its own line, so two messages m1 and m2 give 1、m1\n2、m2\n.
		for(int i = 0; i < notice_infos.size(); i++){
			notice += (i + 1)  + "、" + notice_infos.get(i) + "\n";				
		}
		Log.d(TAG, "温馨提示：" + notice);
		// An empty string here means there are no reminders, so the notice box is hidden rather
		// than shown blank.
		if(TextUtils.isEmpty(notice)){
			notice_layout.setVisibility(View.GONE);
		} else {
			notice_layout.setVisibility(View.VISIBLE);
			notice_info.setText(notice);
		}
		
		
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onReload(View v) {
		
	}

}
