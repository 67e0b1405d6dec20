/*
 * Screen where a signed-in user sets a new password, either replacing the current one or, when the
 * stored IS_FIRST value is "1", setting one without entering the old password. initView looks up
 * the views, and IS_FIRST decides which fields are shown and which fields go to
 * SomeMonitorEditText. Text watchers on the new and confirm fields start short worker threads that
 * post codes to a main-thread Handler, which shows or hides the hint label. Pressing the confirm
 * button runs UpdatePWD, which checks the fields in a fixed order and then posts old_pass and
 * new_pass through HttpsPostFromServer. A successful reply goes through updateSuccess, which
 * writes local preferences, broadcasts an update action and closes the screen.
 */
package com.dalvebex.panda.person;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.LoginOrRegisterCommonActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.SHA256;
import com.dalvebex.panda.utils.SharedPreferencesUtil;
import com.dalvebex.panda.utils.SomeMonitorEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePwdActivity extends LoginOrRegisterCommonActivity implements
        android.view.View.OnClickListener {
    /**
     * Holds the full runtime class name and is used as the log tag.
     */
    private String TAG = getClass().getName();
    private TextView tv_txt4;
    /**
     * Set only by the position 0 branch of the request callback and read later by updateSuccess,
     * so the parsed reply must already be stored here before the success callback fires.
     */
    private JSONObject jsonString;
    /**
     * Holds the most recent request so onDestroy can reach it. It stays null until the first
     * submission passes validation.
     */
    private HttpsPostFromServer httpsPostFromServer;
    private Context mContext;
    /**
     * Private "Panda_DATA" preferences. UpdatePWD reads WEIBO_PHONE from them and updateSuccess
     * writes WEIBO_PASSWORD through mEditor.
     */
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;
    private EditText txt_oldpwd; // 原密码
    private EditText txt_confirmpwd; // 确认密码
    private EditText txt_newpwd; // 新密码
    private ImageButton quit_car_acceptance_form; // 返回
    private Button btn_sure; // 确认
    private View view_v;
    private LinearLayout linear1;
    private View view_old_line, view_new_line, view_again_line;

    private ImageView img_delete_old, img_delete_new, img_delete_again;

    private LinearLayout ll_mm_look, ll_new_pwd, ll_again_pwd;
    private ImageView img_mm_look, img_new_pwd, img_again_pwd;

    private TextView tv_commit_update;
    /**
     * config
     */
    private String url = Config.BASEURL_HTTPS + "login/panda_api_new1/change_password.php";
    /**
     * Matches six or more characters, each a digit, a lowercase or uppercase ASCII letter, or a
     * space (the spaces inside the brackets are part of the class). String.matches requires the
     * whole text to match.
     */
    private String regular_pwd = "[0-9 a-z A-Z]{6,}";
    /**
     * Every branch in this class tests for exactly "1" and treats any other value, including
     * empty, as the normal change-password mode.
     */
    private String is_firest = "";
    /**
     * These three values are written by the text watchers on the UI thread and read by their
     * worker threads. newPwdChar stays null until the new-password field first changes.
     */
    private CharSequence newPwdChar;
    private String newPwd;
    private String confirmPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updatepassword);
    }

    @Override
    public void initView() {
        super.initView();
        // Must be read before setLisntener and setIsFirst run, since both branch on it.
        is_firest = SharedPreferencesUtil.getString("IS_FIRST");
        img_delete_old = (ImageView) findViewById(R.id.img_delete_old);
        img_delete_new = (ImageView) findViewById(R.id.img_delete_new);
        img_delete_again = (ImageView) findViewById(R.id.img_delete_again);

        ll_mm_look = (LinearLayout) findViewById(R.id.ll_mm_look);
        img_mm_look = (ImageView) findViewById(R.id.img_mm_look);
        ll_new_pwd = (LinearLayout) findViewById(R.id.ll_new_pwd);
        img_new_pwd = (ImageView) findViewById(R.id.img_new_pwd);
        view_old_line = findViewById(R.id.view_old_line);
        view_new_line = findViewById(R.id.view_new_line);
        ll_again_pwd = (LinearLayout) findViewById(R.id.ll_again_pwd);
        img_again_pwd = (ImageView) findViewById(R.id.img_again_pwd);
        view_again_line = findViewById(R.id.view_again_line);
        txt_oldpwd = (EditText) findViewById(R.id.txt_oldpwd);
        txt_confirmpwd = (EditText) findViewById(R.id.txt_confirmpwd);
        txt_newpwd = (EditText) findViewById(R.id.txt_newpwd);
        quit_car_acceptance_form = (ImageButton) findViewById(R.id.quit_car_acceptance_form);
        findViewById(R.id.quit_penalty_decision_p).setOnClickListener(this);
        tv_commit_update = (TextView) findViewById(R.id.tv_commit_update);
        tv_txt4 = (TextView) findViewById(R.id.tv_txt4);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        view_v = findViewById(R.id.view_v);
        linear1 = (LinearLayout) findViewById(R.id.linear1);

        setTitle("");
        hideNavigation(); // the layout's own 返回/修改密码 row is the screen's bar

        // right_commit_txt is inherited from the base activity; this screen submits only through
        // btn_sure.
        right_commit_txt.setVisibility(View.GONE);
        quit_car_acceptance_form.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        mContext = this;
        // getSharedPreferences with MODE_PRIVATE limits the file to this app. A single editor is
        // created here and reused by updateSuccess.
        mPrefs = getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
        mEditor = mPrefs.edit();

        // Order matters: setLisntener and setIsFirst both read is_firest, and the delete icons
        // wired in setTextChangeListener depend on views found above.
        setTextChangeListener();
        setLisntener();
        setIsFirst();

    }

    /**
     * 根据是否第一次登录页面布局
     */
    private void setIsFirst() {
        // In first-login mode the extra view_v is shown, and linear1 and the old-password
        // underline are hidden. Otherwise the reverse applies.
        if (!TextUtils.isEmpty(is_firest) && is_firest.equals("1")) {
            view_v.setVisibility(View.VISIBLE);
            view_old_line.setVisibility(View.GONE);
            linear1.setVisibility(View.GONE);
        } else {
            view_v.setVisibility(View.GONE);
            view_old_line.setVisibility(View.VISIBLE);
            linear1.setVisibility(View.VISIBLE);
        }
    }

    private void setLisntener() {
        ll_mm_look.setOnClickListener(this);
        ll_new_pwd.setOnClickListener(this);
        ll_again_pwd.setOnClickListener(this);
        // The three focus listeners work the same way: a focused field turns its underline to
        // public_ff8800, and losing focus turns it back to public_ddd.
        txt_oldpwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    view_old_line.setBackgroundColor(getResources().getColor(
                            R.color.public_ff8800));
                } else {
                    view_old_line.setBackgroundColor(getResources().getColor(
                            R.color.public_ddd));
                }
            }
        });
        txt_newpwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    view_new_line.setBackgroundColor(getResources().getColor(
                            R.color.public_ff8800));
                } else {
                    view_new_line.setBackgroundColor(getResources().getColor(
                            R.color.public_ddd));
                }
            }
        });
        txt_confirmpwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    view_again_line.setBackgroundColor(getResources().getColor(
                            R.color.public_ff8800));
                } else {
                    view_again_line.setBackgroundColor(getResources().getColor(
                            R.color.public_ddd));
                }
            }
        });

        // In first-login mode only the new and confirm fields go to SomeMonitorEditText together
        // with btn_sure. Otherwise the old-password field is included as well.
        if (!TextUtils.isEmpty(is_firest) && is_firest.equals("1")) {
            SomeMonitorEditText someMonitorEditText = new SomeMonitorEditText();
            someMonitorEditText.SetMonitorEditText(btn_sure, txt_newpwd, txt_confirmpwd);
        } else {
            SomeMonitorEditText someMonitorEditText = new SomeMonitorEditText();
            someMonitorEditText.SetMonitorEditText(btn_sure, txt_oldpwd, txt_newpwd, txt_confirmpwd);
        }
    }

    private void setDeleteImgState() {
        L.i(TAG, "--->>>setDeleteImgState");
        // The clear icon is shown only while the field holds text, so an empty field has no icon
        // to tap.
        if (!TextUtils.isEmpty(txt_oldpwd.getText().toString())) {
            img_delete_old.setVisibility(View.VISIBLE);
        } else {
            img_delete_old.setVisibility(View.GONE);
        }
    }

    private void setDeleteNewImgState() {
        L.i(TAG, "--->>>setDeleteImgState");
        if (!TextUtils.isEmpty(txt_newpwd.getText().toString())) {
            img_delete_new.setVisibility(View.VISIBLE);
        } else {
            img_delete_new.setVisibility(View.GONE);
        }
    }

    private void setDeleteAgainImgState() {
        L.i(TAG, "--->>>setDeleteImgState");
        if (!TextUtils.isEmpty(txt_confirmpwd.getText().toString())) {
            img_delete_again.setVisibility(View.VISIBLE);
        } else {
            img_delete_again.setVisibility(View.GONE);
        }
    }

    /**
     * Created during construction on the main thread, so handleMessage runs on the UI thread and
     * can touch tv_txt4 while the worker threads only post codes. Code 1 shows the too-short hint,
     * 4 shows the mismatch hint, and 2 hides the label with INVISIBLE so it keeps its space. Any
     * other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    tv_txt4.setVisibility(View.VISIBLE);
                    tv_txt4.setText("您的密码长度不够");
                    break;
                case 2:
                    tv_txt4.setVisibility(View.INVISIBLE);
                    break;
                case 4:
                    tv_txt4.setVisibility(View.VISIBLE);
                    tv_txt4.setText("两次输入的密码不一致");
                    break;
            }
        }
    };

    private void setTextChangeListener() {
        // Each clear icon empties its own field. That fires the field's watcher, which then hides
        // the icon again.
        img_delete_old.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_oldpwd.setText("");
            }
        });
        img_delete_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_newpwd.setText("");
            }
        });
        img_delete_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_confirmpwd.setText("");
            }
        });

        txt_oldpwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                setDeleteImgState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        txt_newpwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {

                // Stored before the thread starts so the confirm watcher's threads can compare
                // against the latest new-password text.
                newPwd = s.toString();
                newPwdChar = s;
                setDeleteNewImgState();
                // Each change starts its own thread that waits 500 ms and then decides which hint
                // to show. When several keystrokes come close together, the label ends up showing
                // the result of whichever thread posts last.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            sleep(500);
                            // For example, with new "abc" and confirm empty, the length is 3 and
                            // confirmPwd is empty, so code 1 (too short) is sent. With new "abc"
                            // and confirm "abcdef", the texts differ and the length is nonzero, so
                            // code 4 is sent. Clearing the new field always sends code 2.
                            if (s.length() < 6) { // 如果少于6位
                                if (!TextUtils.isEmpty(confirmPwd)) {
                                    if (!newPwd.equals(confirmPwd)) {
                                        // A zero-length new password can differ from a non-empty
                                        // confirm value, but this branch still hides the label
                                        // instead of reporting a mismatch.
                                        if (s.length() == 0) {
                                            Message msg = Message.obtain();
                                            msg.what = 2;
                                            handler.sendMessage(msg);
                                        } else {
                                            Message msg = Message.obtain();
                                            msg.what = 4;
                                            handler.sendMessage(msg);
                                        }
                                    } else {
                                        Message msg = Message.obtain();
                                        msg.what = 2;
                                        handler.sendMessage(msg);
                                    }
                                } else {
                                    if (s.length() == 0) {
                                        Message msg = Message.obtain();
                                        msg.what = 2;
                                        handler.sendMessage(msg);
                                    } else {
                                        Message msg = Message.obtain();
                                        msg.what = 1;
                                        handler.sendMessage(msg);
                                    }
                                }
                            } else {
                                // With six or more characters, an empty confirm field hides the
                                // hint. Otherwise the hint depends only on whether the two strings
                                // are equal, for example "abcdef" against "abcdeg" gives code 4.
                                if (TextUtils.isEmpty(confirmPwd)) {// 如果为空
                                    Message msg = Message.obtain();
                                    msg.what = 2;
                                    handler.sendMessage(msg);
                                } else {
                                    if (!newPwd.equals(confirmPwd)) {
                                        Message msg = Message.obtain();
                                        msg.what = 4;
                                        handler.sendMessage(msg);
                                    } else {
                                        Message msg = Message.obtain();
                                        msg.what = 2;
                                        handler.sendMessage(msg);
                                    }
                                }
                            }

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }

                }.start();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        txt_confirmpwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, int start,
                                      int before, int count) {
                // Saved so the new-password watcher's threads can see the current confirm text.
                confirmPwd = s.toString();
                setDeleteAgainImgState();
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            sleep(500);
                            // newPwdChar is null when the new-password field has never been
                            // edited. In that case, like with an empty value, the label is hidden
                            // whatever the confirm field holds.
                            if (newPwdChar == null || newPwdChar.length() == 0) {
                                Message msg = Message.obtain();
                                msg.what = 2;
                                handler.sendMessage(msg);
                            } else if (newPwdChar.length() > 0 && newPwdChar.length() < 6) { // 如果少于6位
                                Message msg = Message.obtain();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            } else if (newPwdChar.length() >= 6) {
                                if (s.length() == 0) {// 如果为空
                                    Message msg = Message.obtain();
                                    msg.what = 2;
                                    handler.sendMessage(msg);
                                } else {
                                    if (!newPwdChar.toString().equals(s.toString())) {
                                        Message msg = Message.obtain();
                                        msg.what = 4;
                                        handler.sendMessage(msg);
                                    } else {
                                        Message msg = Message.obtain();
                                        msg.what = 2;
                                        handler.sendMessage(msg);
                                    }
                                }
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }

                }.start();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Both back controls close the screen without saving anything.
        switch (v.getId()) {
            case R.id.btn_sure:
                UpdatePWD();
                break;
            case R.id.quit_car_acceptance_form:
            case R.id.quit_penalty_decision_p:
                finish();
                break;
            case R.id.ll_mm_look:
                // The flag records whether the field is currently shown in plain text. A tap swaps
                // the icon and switches between PasswordTransformationMethod and
                // HideReturnsTransformationMethod, then moves the cursor back to the end of the
                // text so typing continues after the last character.
                if (oldIsShow) {
                    img_mm_look.setImageResource(R.drawable.ic_mi_kbj);
                    txt_oldpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    txt_oldpwd.setSelection(txt_oldpwd.getText().toString().length());
                } else {
                    img_mm_look.setImageResource(R.drawable.ic_mi_kj);
                    txt_oldpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    txt_oldpwd.setSelection(txt_oldpwd.getText().toString().length());
                }
                oldIsShow = !oldIsShow;
                break;
            case R.id.ll_new_pwd:
                if (miIsShow) {
                    img_new_pwd.setImageResource(R.drawable.ic_mi_kbj);
                    txt_newpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    txt_newpwd.setSelection(txt_newpwd.getText().toString().length());
                } else {
                    img_new_pwd.setImageResource(R.drawable.ic_mi_kj);
                    txt_newpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    txt_newpwd.setSelection(txt_newpwd.getText().toString().length());
                }
                miIsShow = !miIsShow;
                break;
            case R.id.ll_again_pwd:
                if (againIsShow) {
                    img_again_pwd.setImageResource(R.drawable.ic_mi_kbj);
                    txt_confirmpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

                    txt_confirmpwd.setSelection(txt_confirmpwd.getText().toString().length());
                } else {
                    img_again_pwd.setImageResource(R.drawable.ic_mi_kj);
                    txt_confirmpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                    txt_confirmpwd.setSelection(txt_confirmpwd.getText().toString().length());
                }
                againIsShow = !againIsShow;
                break;
            default:
                break;
        }
    }

    /**
     * All three start false, matching fields that begin masked, so the first tap on each reveals
     * its field.
     */
    private boolean oldIsShow = false;
    private boolean miIsShow = false;
    private boolean againIsShow = false;

    @Override
    protected void onResume() {
        super.onResume();
        // This call is paired with MobclickAgent.onPause below, marking the period the screen is
        // visible for the Umeng analytics SDK.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * 修改密码
     */
    private void UpdatePWD() {
        final String pwd, confirmpwd, weibophone;
        String oldpwd;
        weibophone = mPrefs.getString("WEIBO_PHONE", "");
        // All three fields are trimmed and passed through SHA256.Encrypt before any check runs.
        // The old value is computed even in first-login mode, but it is sent only in the other
        // mode.
        oldpwd = SHA256.Encrypt(txt_oldpwd.getText().toString().trim(), null);
        pwd = SHA256.Encrypt(txt_newpwd.getText().toString().trim(), null);
        confirmpwd = SHA256.Encrypt(txt_confirmpwd.getText().toString().trim(), null);
        // The local variable shadows the field with the same endpoint value.
        String url = this.url;
        // Because && binds tighter than ||, this reads as (first-login mode) OR (old field not
        // empty). A normal change with an empty old field falls through to the "current password
        // cannot be empty" toast.
        if (!TextUtils.isEmpty(is_firest) && is_firest.equals("1") || /*是第一次登录*/
                !TextUtils.isEmpty(txt_oldpwd.getText().toString())) {/*不是第一次登录*/
            // The checks run in order: new not empty, confirm not empty, raw new length at least
            // 6, encrypted new equals encrypted confirm, then both raw texts match regular_pwd.
            // Only the first failing check produces its toast, and no request is made.
            if (!TextUtils.isEmpty(txt_newpwd.getText().toString())) {
                if (!TextUtils.isEmpty(txt_confirmpwd.getText().toString())) {
                    if (txt_newpwd.getText().toString().length() >= 6) {
                        // The comparison is made on the SHA256.Encrypt outputs, which were
                        // computed from the trimmed texts. The length and regex checks use the
                        // untrimmed texts.
                        if (pwd.equals(confirmpwd)) {
                            if (txt_newpwd.getText().toString().matches(regular_pwd)
                                    && txt_confirmpwd.getText().toString().matches(regular_pwd)) {

                                HashMap<String, String> map = new HashMap<String, String>();
                                // First-login mode sends an empty old_pass. Otherwise the
                                // encrypted old password is sent. new_pass is always the encrypted
                                // new password.
                                if (!TextUtils.isEmpty(is_firest) && is_firest.equals("1")) {/*是第一次登录*/
                                    map.put("old_pass", "");
                                } else {
                                    map.put("old_pass", oldpwd);
                                }
                                map.put("new_pass", pwd);

                                // Each valid submission replaces httpsPostFromServer with a new
                                // request object built from the context, endpoint, parameter map,
                                // a true flag and a progress label.
                                httpsPostFromServer = new HttpsPostFromServer(mContext,
                                        url, map, true, "密码修改中...");

                                httpsPostFromServer.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {
                                    @Override
                                    public void state(int position, String json) {
                                        try {

                                            // Position 0 delivers the raw reply, which is parsed
                                            // into jsonString. A parse failure only prints the
                                            // stack trace, leaving jsonString at its earlier
                                            // value. Position 1 runs updateSuccess with the
                                            // encrypted new password. Other positions are ignored.
                                            switch (position) {
                                                case 0:
                                                    try {
                                                        jsonString = new JSONObject(json);
                                                    }
                                                    catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    Log.e(TAG, "jsonString=====" + jsonString);

                                                    break;
                                                case 1:// 成功

                                                    updateSuccess(pwd);
                                                    break;
                                                default:
                                                    break;
                                            }

                                        }
                                        catch (Exception e) {
                                            ToastUtil.makeText(mContext,
                                                    mContext.getResources().getString(R.string.app_load_data_fail),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                // The request begins only after the listener is attached, so no
                                // callback is missed.
                                httpsPostFromServer.execute();
                            } else {
                                ToastUtil.makeText(mContext, "新密码必须是6位以上的数字或字母",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            ToastUtil.makeText(mContext, "两次输入的密码不一样，请重新输入！",
                                    Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        ToastUtil.makeText(mContext, "新密码的长度不够！",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastUtil.makeText(mContext, "确认密码不能为空！",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                ToastUtil.makeText(mContext, "新密码不能为空！",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            ToastUtil.makeText(mContext, "当前密码不能为空！", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * @param pwd:修改成功后更新本地数据
     */
    private void updateSuccess(String pwd) {
        try {
            // A "state" value equal to the string "false" shows the server's "msg" text and leaves
            // the screen open. Any other value counts as success. A missing "state" or "msg" key
            // throws JSONException, which is only printed, so the user sees nothing.
            if ("false".equals(jsonString.get("state"))) {
                ToastUtil.makeText(mContext,
                        jsonString.getString("msg"), Toast.LENGTH_SHORT).show();
            } else {
                /** 不是第一次登录 **/
                SharedPreferencesUtil.saveString("IS_FIRST", "0");
                // Stores the encrypted form that was sent as new_pass, not the typed text. commit
                // writes it synchronously before the broadcast and finish.
                mEditor.putString("WEIBO_PASSWORD", pwd);
                mEditor.commit();
                ToastUtil.makeText(UpdatePwdActivity.this, "密码修改成功",
                        Toast.LENGTH_LONG).show();
                Intent intent = new Intent();
                // Any receiver registered for this action string is told the password changed
                // before the screen closes.
                intent.setAction("com.dalvebex.panda.action.updatePwd");
                sendBroadcast(intent);
                finish();
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The request object may outlive the activity, so its dialog is dealt with here.
        destoryAnsycTask();
    }

    private void destoryAnsycTask() {
        // Guards against a screen closed before any valid submission, when no request object was
        // ever created.
        if (httpsPostFromServer != null) {
            httpsPostFromServer.destoryDialog();
        }
    }

}
