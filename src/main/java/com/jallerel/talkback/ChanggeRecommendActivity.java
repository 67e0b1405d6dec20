/*
 * Screen for editing a room's introduction. The text field is prefilled from the oldRecommend
 * extra, and a counter caps input at 50 characters. Save posts the room id and text to the server,
 * then shows the server's msg as a toast through the inherited handler. The activity stays open
 * after saving.
 */
package com.jallerel.talkback;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.jallerel.talkback.async.HttpPostAsync;
import com.jallerel.talkback.command.ConfigInfo;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.utils.Util;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ChanggeRecommendActivity extends BaseActivity {
	private String TAG = this.getClass().getName();
	
	private EditText et_recommend;
	
	private TextView navigation_save,tv_num;
	
	private String oldRecommend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changge_recommend);
		setFinishView(findViewById(R.id.navigation_back));
		initData();
		initView();
		initListener();
	}

	private void initData() {
		// Null when the extra is absent; the field and counter are then left at their layout
		// defaults.
		oldRecommend = this.getIntent().getStringExtra("oldRecommend");
		
	}

	private void initView() {
		et_recommend = (EditText) findViewById(R.id.et_recommend);
		navigation_save = (TextView) findViewById(R.id.navigation_save);
		tv_num = (TextView) findViewById(R.id.tv_num);
		
		if(oldRecommend!=null&&!oldRecommend.equals("")){
			et_recommend.setText(oldRecommend);
			// For example, a 12-character introduction shows 12/50.
			tv_num.setText(oldRecommend.length()+"/50");
		}
		
	}

	private void initListener() {
		et_recommend.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.i(TAG, "onTextChanged   s == " + s + "  start == " + start
						+ "  before == " + before + "   count == "+count);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				Log.i(TAG, "beforeTextChanged   s == " + s + "  start == " + start
						+ "  after == " + after + "   count == "+count);
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.i(TAG, "afterTextChanged   s == " + s);
				if(s.toString().length() > 50){
					// Input over 50 characters is cut to its first 50. For instance, 57 characters
					// become 50, and setText fires this watcher again; that pass takes the else
					// branch and updates the counter.
					String inputName = String.copyValueOf(s.toString().toCharArray(), 0, 50);
					et_recommend.setText(inputName);
					// Moves the cursor to the end of the truncated text.
					et_recommend.setSelection(inputName.length());
					ToastUtil.makeText(ChanggeRecommendActivity.this, "介绍不能超过50字", Toast.LENGTH_SHORT).show();
				}else{
					// The counter shows the trimmed length, so leading or trailing spaces do not
					// count here even though they count toward the 50 cap.
					tv_num.setText(s.toString().trim().length()+"/50");
				}
			}
		});
		
		navigation_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the text untrimmed, including surrounding spaces.
				String recommend = et_recommend.getText().toString();
				submitRecommend(recommend);
			}
		});
	}

	private void submitRecommend(String recommend) {
		// Only null or empty text is rejected; whitespace-only text passes and is posted.
		if(recommend!=null&&!recommend.equals("")){
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			String url = ConfigInfo.BASEURL_VOICE + "/api/pd/xgpdjs.php";
			BasicNameValuePair room_id = new BasicNameValuePair("pdid",
					TalkOP.getInstance(this).getRoomData().getRoomId() + "");
			BasicNameValuePair introduction = new BasicNameValuePair("js", recommend);
			params.add(room_id);
			params.add(introduction);
			HttpPostAsync updateAsync = new HttpPostAsync(
					ChanggeRecommendActivity.this, url, params);
			updateAsync.setDataStateListener(new HttpPostAsync.PostDataStateListener() {

				@Override
				public void state(int state, String info) {
					// State 0 shows info as-is; state 1 parses it as JSON and shows its msg field.
					// A parse failure or a missing msg shows the JSON error toast instead, and
					// other states are ignored.
					if (state == 0) {
						showToast(info);
					} else if (state == 1) {
						try {
							JSONObject jsonObject = JSONObject
									.parseObject(info);
							showToast(jsonObject.get("msg")
									.toString());
						} catch (Exception e) {
							Util.toastJsonError(context);
						}
					}
				}
			});
			updateAsync.execute();
		}else{
			ToastUtil.makeText(this, "介绍不能为空，请输入介绍或退出编辑", Toast.LENGTH_SHORT).show();
		}
	}
	
}
