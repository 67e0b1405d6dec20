/*
 * Lets the signed-in user edit a free-text signature. onCreate loads the stored signature from the
 * Panda_DATA preferences into a multi-line field, and a text watcher keeps the character count
 * label current. The header's commit text triggers UpdateSignature, which posts phone, password
 * and the trimmed signature to set.php through HttpGetFromServer. That request's listener parses
 * the reply on state 0 and acts on it on state 1. The local copy of the signature changes only
 * after the reply is not a failure, and the screen then closes.
 */
package com.dalvebex.panda.person;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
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

public class UpdateSignatureActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = getClass().getName();
    private TextView txt0, tv_signature_commit;
    private ImageButton quit_car_acceptance_form;
    private Context mContext;
    private String url = Config.BASEURL + "/panda_api_new/set.php";
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;
    private EditText txt_signature;
    private HttpGetFromServer hpGetFromServer;
    /**
     * Holds the reply parsed on callback state 0 so that the state 1 branch can read it; it is
     * reset to null when parsing fails.
     */
    private JSONObject jsonString;
    private Boolean emailformat = false;

    @Override
    public void initView() {
        super.initView();
        setTitle("个性签名");
        // right_commit_txt, inherited from BaseActivity, is the submit control on this screen;
        // onClick routes its id to UpdateSignature.
        right_commit_txt.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_signature);
        txt0 = (TextView) findViewById(R.id.txt0);
        txt_signature = (EditText) findViewById(R.id.txt_signature);
        quit_car_acceptance_form = (ImageButton) findViewById(R.id.quit_car_acceptance_form);
        findViewById(R.id.quit_penalty_decision_p).setOnClickListener(this);
        tv_signature_commit = (TextView) findViewById(R.id.tv_signature_commit);
        quit_car_acceptance_form.setOnClickListener(this);
        right_commit_txt.setOnClickListener(this);
        mContext = this;
        // Same preference file and keys as the nickname screen; WEIBO_SIGNATURE is read here and
        // written back only after a successful update.
        mPrefs = getSharedPreferences("Panda_DATA",
                Context.MODE_PRIVATE);
        mEditor = mPrefs.edit();
        // initTextSignature must run after mPrefs is assigned above, since it reads from it.
        initTextSignature();
        setEditTextStyle();
    }

    private void setEditTextStyle() {
        //设置为多行
        txt_signature.setSingleLine(false);
        // Turning off horizontal scrolling lets long signatures wrap onto new lines instead of
        // scrolling sideways.
        txt_signature.setHorizontallyScrolling(false);
        txt_signature.requestFocus();
    }

    private void initTextSignature() {
        // Defaults to an empty string when no signature is stored, so length() below never sees
        // null and the cursor lands at 0.
        String txtSign = mPrefs.getString("WEIBO_SIGNATURE", "");
        txt_signature.setText(txtSign);
        // Places the cursor after the last character, e.g. a 12-character signature gives
        // selection 12.
        txt_signature.setSelection(txtSign.length());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quit_car_acceptance_form:
            case R.id.quit_penalty_decision_p:
                finish();
                break;
            case R.id.right_commit_txt:
                String signature = txt_signature.getText().toString();
                // Sends the field's current trimmed text; nothing here checks for empty input, so
                // an empty signature is sent as well.
                UpdateSignature();
                break;
            default:
                break;
        }
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        txt_signature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setInputNumber();
            }
        });

        // Called once directly so the count label matches the text loaded in onCreate before any
        // edit fires the watcher.
        setInputNumber();

    }

    /**
     * 输入文本数量
     */
    private void setInputNumber() {
        // Counts the raw, untrimmed text, so leading and trailing spaces are included, unlike the
        // trimmed value that is submitted.
        int stringLength = txt_signature.getText().length();
        txt0.setText(stringLength + "");

    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 修改个性签名请求服务器
     */
    private void UpdateSignature() {
        String phone = mPrefs.getString("WEIBO_PHONE", "");
        String pass = mPrefs.getString("WEIBO_PASSWORD", "");
        // Final so the listener below can store exactly the submitted, trimmed text.
        final String signature = txt_signature.getText().toString().trim();
        List<BasicNameValuePair> paraNVP = new ArrayList<BasicNameValuePair>();
        paraNVP.add(new BasicNameValuePair("phone", phone));
        paraNVP.add(new BasicNameValuePair("pass", pass));
        paraNVP.add(new BasicNameValuePair("signature", signature));
        final String urlString = url;
        Log.e(TAG, "urlString====="+urlString);
        hpGetFromServer = new HttpGetFromServer(mContext, urlString,
                "个性签名修改中...",true,paraNVP);
        hpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int state,String result) {
                switch (state){
                    // State 0 only parses and remembers the reply; a parse error leaves jsonString
                    // null so the state 1 branch ignores it.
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
                        // Without a parsed reply there is nothing to report, so the screen stays
                        // open with no message.
                        if (jsonString == null) {
                            break;
                        }
                        try {
                            // Only a state value equal to the string "false" is treated as failure
                            // and shows the server's msg; any other value counts as success. A
                            // reply missing state or msg throws JSONException, which is only
                            // logged.
                            if ("false".equals(jsonString.get("state"))) {
                                ToastUtil.makeText(mContext, jsonString.get("msg").toString(),Toast.LENGTH_SHORT).show();
                            } else {
                                /**修改成功以后，保存签名到本地 */
                                mEditor.putString("WEIBO_SIGNATURE", signature);
                                // commit() writes synchronously, so the value is stored before
                                // finish() closes the screen.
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
        //执行个性签名修改操作
        hpGetFromServer.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destoryAnsycTask();
    }

    private void destoryAnsycTask() {
        // hpGetFromServer stays null until the first submit, hence the check before destoryDialog.
        if(hpGetFromServer != null){
            hpGetFromServer.destoryDialog();
        }
    }


}
