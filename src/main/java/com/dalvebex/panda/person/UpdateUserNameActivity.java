/*
 * Edits the user's nickname. The caller passes the current one as the nicheng extra and getNicheng
 * prefills the field. As the user types, a text watcher updates the count label, font size, clear
 * icon and save button. Pressing btn_save or penalty_decision_ok runs UpdateUserName, which
 * rejects empty or over-long names locally, then posts phone, password and name to set.php via
 * HttpGetFromServer. Its listener parses the reply on state 0, and on state 1 either shows the
 * server message or stores the name under WEIBO_USERNAME and closes.
 */
package com.dalvebex.panda.person;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.BaseActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.utils.Config;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserNameActivity extends BaseActivity implements
        View.OnClickListener {

    private String TAG = getClass().getName();
    private TextView txt0, tv_commit;
    private ImageButton quit_car_acceptance_form;
    private Context mContext;
    private String url = Config.BASEURL + "/panda_api_new/set.php";
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;
    private EditText txt_username;
    private HttpGetFromServer hpGetFromServer;
    /**
     * Holds the reply parsed on callback state 0 for the state 1 branch; set to null when the
     * reply cannot be parsed.
     */
    private JSONObject jsonString;
    private Button btn_save;
    private ImageView img_delete_number;
    private RelativeLayout penalty_decision_ok;

    @Override
    public void initView() {
        super.initView();
        img_delete_number = (ImageView) findViewById(R.id.img_delete_number);
        txt_username = (EditText) findViewById(R.id.txt_username);
        btn_save = (Button) findViewById(R.id.btn_save);
        quit_car_acceptance_form = (ImageButton) findViewById(R.id.quit_car_acceptance_form);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        txt0 = (TextView) findViewById(R.id.txt0);
        setTitle("用户昵称");
        // The header commit text is hidden here; saving goes through btn_save or
        // penalty_decision_ok instead.
        right_commit_txt.setVisibility(View.GONE);
        penalty_decision_ok = (RelativeLayout) findViewById(R.id.penalty_decision_ok);
        // Save starts disabled and is enabled only by the text watcher once the field holds at
        // least one character.
        btn_save.setEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_username);
        // setListener dereferences fields assigned only in initView, so initView must have run by
        // this point; it also installs the watcher before getNicheng sets text, so the prefill
        // itself updates the count and enables save.
        setListener();
        mContext = this;
        mPrefs = getSharedPreferences("Panda_DATA",
                Context.MODE_PRIVATE);
        mEditor = mPrefs.edit();
        getNicheng();
    }

    private void getNicheng() {
        // May be null when the extra is absent; that case falls into the isEmpty branch and
        // becomes an empty string.
        String nicheng = getIntent().getStringExtra("nicheng");
        txt_username.requestFocus();
        // The 未设置 value is treated as no nickname: the field is left empty so the user starts from
        // a blank entry.
        if (!"未设置".equals(nicheng)) {
            if (!TextUtils.isEmpty(nicheng)) {
                if (nicheng.length() > 15) {
                    // Longer names are cut to 15 chars and then trimmed, e.g. a 20-char name keeps
                    // its first 15 minus any spaces at either end, so the result can be shorter
                    // than 15.
                    nicheng = nicheng.substring(0, 15).toString().trim();
                }

            } else {
                nicheng = "";
            }
            txt_username.setText(nicheng);
            //设置光标在文本末尾处
            txt_username.setSelection(nicheng.length());
        }

    }

    private void setListener() {
        findViewById(R.id.quit_penalty_decision_p).setOnClickListener(this);
        quit_car_acceptance_form.setOnClickListener(this);
        right_commit_txt.setOnClickListener(this);
        penalty_decision_ok.setOnClickListener(this);
        setTextChangeLister();
        btn_save.setOnClickListener(this);
        img_delete_number.setOnClickListener(this);
    }

    private void setTextChangeLister() {
        txt_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @SuppressWarnings("deprecation")
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Counts chars including spaces, while UpdateUserName trims before checking and
                // sending.
                int number = s.toString().length();
                txt0.setText(number + "");

                // Empty field: smaller 15sp font, no clear icon and save disabled; any text
                // switches to 18sp, shows the icon and enables save.
                if (s.length() == 0) {
                    txt_username.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    img_delete_number.setVisibility(View.GONE);
                    btn_save.setEnabled(false);
                } else {
                    txt_username.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    img_delete_number.setVisibility(View.VISIBLE);
                    btn_save.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.quit_car_acceptance_form:
            case R.id.quit_penalty_decision_p:
                finish();
                break;

            case R.id.btn_save:
            case R.id.penalty_decision_ok:
                UpdateUserName();
                break;
            case R.id.img_delete_number:
                // Clearing fires the watcher, which hides this icon and disables save.
                txt_username.setText("");
                break;
        }
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 修改用户昵称
     */
    private void UpdateUserName() {
        String phone = mPrefs.getString("WEIBO_PHONE", "");
        String pass = mPrefs.getString("WEIBO_PASSWORD", "");
        final String username = txt_username.getText().toString().trim();
        // Trimming first means an all-space name counts as empty and is rejected.
        if (!"".equals(username)) {
            Log.d(TAG, "username.getBytes().length:"+username.getBytes().length);
            // The limit is in bytes from getBytes(), which on Android is UTF-8. So 45 ASCII
            // letters pass, while 16 Chinese characters at 3 bytes each give 48 and are rejected;
            // 15 give exactly 45 and pass.
            if (username.getBytes().length > 45) {
                ToastUtil.makeText(mContext, "您的昵称太长啦...", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            ToastUtil.makeText(mContext, "昵称不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        List<BasicNameValuePair> paraNVP = new ArrayList<BasicNameValuePair>();
        paraNVP.add(new BasicNameValuePair("phone", phone));
        paraNVP.add(new BasicNameValuePair("pass", pass));
        paraNVP.add(new BasicNameValuePair("name", username));
        final String urlString = url;
        Log.e(TAG, "urlString====="+urlString);
        // A new HttpGetFromServer is created for every submit that passes validation; the field
        // keeps only the latest one, which onDestroy uses.
        hpGetFromServer = new HttpGetFromServer(mContext, urlString, "用户名修改中...",true, paraNVP);
        hpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int state,String result) {
                switch (state){
                    // State 0 only parses and keeps the reply; a parse error leaves jsonString
                    // null and state 1 then does nothing.
                    case 0:
                        try {
                            jsonString = new JSONObject(result);
                        } catch (JSONException e) {
                            jsonString = null;
                            e.printStackTrace();
                        }
                        Log.e(TAG,"jsonString====="+String.valueOf(jsonString));
                        break;
                    case 1:
                        if (jsonString == null) {
                            break;
                        }
                        try {
                            // Only the string "false" in state counts as failure and shows msg;
                            // any other value is taken as success. Missing keys throw
                            // JSONException, which is only logged and leaves the screen open.
                            if ("false".equals(jsonString.get("state"))) {
                                ToastUtil.makeText(mContext, jsonString.get("msg").toString(),Toast.LENGTH_SHORT).show();
                            } else {
                                // 修改成功以后，保存昵称到本地
                                mEditor.putString("WEIBO_USERNAME", username);
                                // Stores the trimmed name that was sent, synchronously, before
                                // finish().
                                mEditor.commit();

                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        hpGetFromServer.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destoryAnsycTask();
    }

    private void destoryAnsycTask() {
        // hpGetFromServer is assigned only when a request passes validation, so it can still be
        // null here.
        if(hpGetFromServer != null){
            hpGetFromServer.destoryDialog();
        }

    }

}
