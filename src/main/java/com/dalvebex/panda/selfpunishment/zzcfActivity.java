/*
 * Shows a completion message for a self-service penalty, with the decision number highlighted.
 * initView takes the number from the "code" extra and builds the styled text. The two buttons
 * either return to the activity stored under LINK_ACTIVITY or open the sliding menu screen on the
 * traffic operation fragment. Neither button finishes this activity.
 */
package com.dalvebex.panda.selfpunishment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvebex.panda.BaseActivity;
import com.dalvebex.panda.DriverIllegalQuery;
import com.dalvebex.panda.R;
import com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity;
import com.dalvebex.panda.slidingmean.fragment.TrafficOperationFragment;
import com.dalvebex.panda.utils.Config;

public class zzcfActivity extends BaseActivity implements View.OnClickListener {

	private static String TAG = zzcfActivity.class.getCanonicalName();
	private Context mContext;
	private Intent intent;
	private SharedPreferences mPrefs;
	private Button btn_jxcf,btn_back;
	private String prefixText="您已完成决定书号";
	private String suffixText="银行交款！交警部门系统处理时间需48小时，请于规定时间后查看处理结果。有任何疑问请拨打客服电话000-00000000！（客服工作时间：工作日8:00-20:00）";
	/**
	 * Used when the intent has no extras; otherwise replaced by the "code" extra.
	 */
	private String penaltyNumber="5102568989556";
	private String linkActivity="zzcfActivity";
	private TextView txtinfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzcf);
		mContext=this;
		// One Intent is reused for both buttons, so extras put by an earlier click remain on later
		// ones.
		intent = new Intent();
		mPrefs=getSharedPreferences("Panda_DATA",Context.MODE_PRIVATE);
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("自助处罚");
		txtinfo=(TextView) findViewById(R.id.txtinfo);
		btn_jxcf=(Button) findViewById(R.id.btn_jxcf);
		btn_back=(Button) findViewById(R.id.btn_back);
		btn_jxcf.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		Bundle b = getIntent().getExtras();
		if( b != null ) {
			// If extras exist but lack "code", getString returns null and the text shows "(null)".
			penaltyNumber = b.getString("code");
		}
		StringBuffer sb=new StringBuffer();
		sb.append(prefixText);
		sb.append("("+penaltyNumber+")");
		sb.append(suffixText);
		// fromHtml keeps these plain strings the same length, so the offsets below still line up.
		SpannableString spannableString=new SpannableString(Html.fromHtml(sb.toString()));
		// 决定书号部分高亮显示
		spannableString.setSpan(new ForegroundColorSpan(0xFFF7743C), prefixText.length(), sb.toString().length()-suffixText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtinfo.setText(spannableString);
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
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_jxcf:

			// Falls back to DriverIllegalQuery when LINK_ACTIVITY is not stored, and tags the
			// intent with this class as its origin.
			intent.setClassName(mContext, mPrefs.getString("LINK_ACTIVITY", DriverIllegalQuery.class.getCanonicalName()));
			intent.putExtra("refresh", true);
			intent.putExtra(Config.IS_PANDA_CLASS, zzcfActivity.class.getCanonicalName());
			startActivity(intent);
			break;

		case R.id.btn_back:

			// setClass replaces the component, but extras from a previous jxcf click stay on the
			// reused intent.
			intent.setClass(mContext, SlidingMeanActivity.class);
			intent.putExtra("jump_fragment_key", TrafficOperationFragment.class.getCanonicalName());
			startActivity(intent);
			break;
		}
	}
	
}
