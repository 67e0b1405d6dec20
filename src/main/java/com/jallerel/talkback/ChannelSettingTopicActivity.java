/*
 * Lets the user edit the current channel's topic and send it to the voice server. initView fills
 * the text box with the topic kept in the TalkOP singleton, caps input at LENGTH_MAX characters
 * with a live counter, and wires the back and commit buttons. upData builds a GET request from the
 * token, the channel id and the encoded topic, and runs it through AsyncTaskUtils. Its listener
 * writes the new topic back to TalkOP and closes the screen only when the reply carries state
 * "true". Every outcome posts to the UI thread before touching the dialog or showing a message.
 */
package com.jallerel.talkback;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallerel.talkback.command.ConfigInfo;
import com.jallerel.talkback.function.TalkOP;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.dialog.ToastDialog;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.urlintercept.ConcreteUrlInterceptStrategy;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;

import java.net.URLEncoder;

public class ChannelSettingTopicActivity extends  BaseActivity {
    Context context;
    ImageView iv_back;
    RelativeLayout rl_commit;
    EditText et_context;
    TextView tv_length;
    /**
     * The limit is enforced in afterTextChanged and counts Java chars, so pasting 25 characters
     * keeps the first 20 and the counter reads 20.
     */
    int LENGTH_MAX = 20;
    int length = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_channel_setting_topic);
        initView();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_commit = findViewById(R.id.rl_commit);
        rl_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upData();
            }
        });
        tv_length = findViewById(R.id.tv_length);
        et_context = findViewById(R.id.et_context);
        // The saved topic is set before the watcher is attached, so the watcher does not run for
        // it and the counter has to be filled here by hand.
        if (!TextUtils.isEmpty(TalkOP.getInstance(context).voice_title)){
            et_context.setText(TalkOP.getInstance(context).voice_title);
            tv_length.setText("" + et_context.getText().length());
        }
        et_context.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after the edit lands, so s holds the new text and typed or pasted
                // input beyond the limit is trimmed at once.
                if(s.length() > LENGTH_MAX)
                {
                    // Deleting from the Editable inside afterTextChanged triggers the watcher
                    // again; on that pass the length equals LENGTH_MAX, so this branch is skipped
                    // and only the counter updates.
                    s.delete(LENGTH_MAX, s.length());
                    Toast.makeText(context,"输入长度超过最大限制",Toast.LENGTH_SHORT).show();
                }
                tv_length.setText("" + s.length());
            }
        });
    }

    /**
     * 修改频道话题
     */
    private void upData(){
        //创建进度框
        final Dialog dialog= PublicLoadingDialog.createLoadingDialog(context,"设置频道话题中...");
        dialog.show();
        // The topic goes through URLEncoder so spaces, ampersands and Chinese characters do not
        // break the query string; the token and channel id are appended as they are.
        String url = ConfigInfo.BASEURL_VOICE + "/api/pd/updatepd.php?"
                +"token=" + ConcreteUrlInterceptStrategy.getToken()
                +"&pdid=" + TalkOP.getInstance(getApplicationContext()).getChannelId()
                +"&ht=" + URLEncoder.encode(et_context.getText().toString());
        HttpGetFromServer hgfs = new HttpGetFromServer(this, url,null);
        // Every branch posts its dialog and toast work through runOnUiThread, so view access stays
        // on the UI thread whichever thread delivers this callback.
        hgfs.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String json) {
                // State 1 is handled as a response with a body and state 2 as a failed request;
                // any other value falls through with no action.
                if (state == 1){
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject jsonObject = JSON.parseObject(json);
                            // A reply without a "state" key makes getString return null and equals
                            // throw, which lands in the catch branch and shows the generic failure
                            // message, as malformed JSON does.
                            if (jsonObject.getString("state").equals("true")){
                                // The stored topic is updated only after the server confirms, so
                                // the next opening of this screen shows the accepted value.
                                TalkOP.getInstance(getApplicationContext()).voice_title = et_context.getText().toString();
                                ChannelSettingTopicActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dialog != null && dialog.isShowing()){
                                            dialog.dismiss();
                                            finish();
                                        }
                                    }
                                });
                            } else {
                                ChannelSettingTopicActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dialog != null && dialog.isShowing()){
                                            dialog.dismiss();
                                        }
                                        // jsonObject is effectively final, which is what lets this
                                        // Runnable read the server's "msg" text for the toast.
                                        ToastDialog.Toast(context,jsonObject.getString("msg"));
                                    }
                                });
                            }
                        } catch (Exception e){
                            ChannelSettingTopicActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (dialog != null && dialog.isShowing()){
                                        dialog.dismiss();
                                    }
                                    ToastDialog.Toast(context,"频道话题更改未成功!");
                                }
                            });
                        }
                    }
                } else if (state == 2){
                    ChannelSettingTopicActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog != null && dialog.isShowing()){
                                dialog.dismiss();
                            }
                            ToastDialog.Toast(context,"频道话题更改未成功!");
                        }
                    });
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(hgfs);
    }
}
