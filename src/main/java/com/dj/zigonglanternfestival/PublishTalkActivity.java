/*
 * onCreate copies the extras into fields. In reward mode it also creates a PublishRewardHolder,
 * which reports back through the PublishRewardPensentor callbacks and may change mustPosition,
 * title and canQuestionReward before sending. The publish button runs publish, which builds a form
 * from those fields and the text, posts it with HttpsPostFromServer and passes a successful reply
 * to onPublished. onPublished sets RESULT_PUBLISHED with the new-talk data, posts a string event
 * on EventBus and closes the screen. Every failure only shows a toast and leaves the screen open
 * for another try.
 */
package com.dj.zigonglanternfestival;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.question.reward.holder.PublishRewardHolder;
import com.dj.zigonglanternfestival.question.reward.holder.PublishRewardPensentor;
import com.dj.zigonglanternfestival.utils.KeyBoardUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import android.widget.Toast;

/**
 * Publishes a talk (or a question with a gold reward) to the topic page "pageid".
 * Extras: pageid, must_position ("1": the talk carries the saved location), can_question_reward
 * ("0": plain talk, else the reward part is shown), and for reports content, tag_type, wztpdz,
 * is_publish_illegal_img_switch, is_illegal. On success it ends with result code 2 and the extra "new_talk"
 * ([title, declaration, share icon, url], led by "1" for a voice-channel talk), which the
 * callers hand to JumpPublishTalkActivityUtil.
 */
public class PublishTalkActivity extends Activity implements View.OnClickListener, PublishRewardPensentor {
    private static final String TAG = PublishTalkActivity.class.getSimpleName();
    /**
     * Set only in onPublished; leaving through the back button ends without a result.
     */
    public static final int RESULT_PUBLISHED = 2;

    protected String pageid;
    /**
     * These defaults stay "0" when the matching extra is missing or empty.
     */
    protected String mustPosition = "0";
    protected String canQuestionReward = "0";
    private String tagType;
    private String wztpdz;
    private String yypdid;
    /**
     * Set only through onSetTitle from the reward holder, so a plain talk never sends a title.
     */
    private String title;

    private EditText contentEt;
    private TextView titleTv;
    private Button publishBtn;
    private PublishRewardHolder rewardHolder;
    /**
     * True from sending until a non-zero state comes back, so repeated taps cannot send twice.
     */
    private boolean publishing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_talk);
        Intent intent = getIntent();
        pageid = intent.getStringExtra("pageid");
        if (!TextUtils.isEmpty(intent.getStringExtra("must_position"))) mustPosition = intent.getStringExtra("must_position");
        if (!TextUtils.isEmpty(intent.getStringExtra("can_question_reward"))) canQuestionReward = intent.getStringExtra("can_question_reward");
        tagType = intent.getStringExtra("tag_type");
        wztpdz = intent.getStringExtra("wztpdz");
        // The extra is named channalId but is sent to the server as yypdid.
        yypdid = intent.getStringExtra("channalId");

        ImageButton back = (ImageButton) findViewById(R.id.navigation_back);
        back.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.navigation_title);
        contentEt = (EditText) findViewById(R.id.id_publish_content_et);
        publishBtn = (Button) findViewById(R.id.id_publish_btn);
        publishBtn.setOnClickListener(this);
        String content = intent.getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            contentEt.setText(content);
            // Prefilled text places the cursor at its end.
            contentEt.setSelection(content.length());
        }
        LinearLayout explain = (LinearLayout) findViewById(R.id.ll_public_explain);
        View rewardPart = findViewById(R.id.id_reward_part_ll);
        // The mode is decided once, here. Later onChangeCanRuestionReward calls change only the
        // parameter that is sent, not the screen. Subclasses switch the mode by overriding
        // isRewardMode, which runs during onCreate.
        if (isRewardMode()) {
            titleTv.setText(getString(R.string.publish_question));
            rewardPart.setVisibility(View.VISIBLE);
            rewardHolder = new PublishRewardHolder(this, pageid, this, explain, intent.getBooleanExtra("is_illegal", false));
            rewardHolder.getShowInfo(false);
        } else {
            titleTv.setText(getString(R.string.publish_talk));
            rewardPart.setVisibility(View.GONE);
        }
    }

    /** A question with a reward unless the caller asked for a plain talk ("0"). */
    protected boolean isRewardMode() {
        // With no extra, canQuestionReward keeps "0" and the screen is a plain talk; "1" or any
        // other value shows the reward part.
        return !"0".equals(canQuestionReward);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.navigation_back) {
            finish();
        } else if (id == R.id.id_publish_btn) {
            publish();
        }
    }

    private void publish() {
        if (publishing) return;
        String content = contentEt.getText().toString().trim();
        // Whitespace-only text trims to empty, so nothing is sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        KeyBoardUtils.closeKeybord(contentEt, this);
        Map<String, String> params = new HashMap<String, String>();
        // A missing pageid is sent as an empty string rather than left out.
        params.put("pageid", pageid == null ? "" : pageid);
        params.put("content", content);
        params.put("can_question_reward", canQuestionReward);
        params.put("must_position", mustPosition);
        // Optional fields are left out of the form when they are empty.
        if (!TextUtils.isEmpty(title)) params.put("title", title);
        if (!TextUtils.isEmpty(tagType)) params.put("tag_type", tagType);
        if (!TextUtils.isEmpty(wztpdz)) params.put("wztpdz", wztpdz);
        if (!TextUtils.isEmpty(yypdid)) params.put("yypdid", yypdid);
        // The location is attached only when mustPosition is "1"; it is read from saved
        // preferences with empty defaults.
        if ("1".equals(mustPosition)) {
            params.put("jd", SharedPreferencesUtil.getString("longitude", ""));
            params.put("wd", SharedPreferencesUtil.getString("latitude", ""));
            params.put("address", SharedPreferencesUtil.getString("address", ""));
        }
        // The holder exists only in reward mode, so plain talks never carry reward_gold or
        // reward_time.
        if (rewardHolder != null) {
            params.put("reward_gold", rewardHolder.getRewardMoney());
            params.put("reward_time", rewardHolder.getRewardTime());
        }
        String url = ZiGongConfig.BASEURL + "/api40/ht/publish_topic.php";
        // The flag and the disabled button are set before the request, and both are cleared on the
        // next non-zero state, whether it succeeds or not.
        publishing = true;
        publishBtn.setEnabled(false);
        HttpsPostFromServer post = new HttpsPostFromServer(this, url, params, true, "发布中...");
        post.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String result) {
                // State 0 is skipped, so the button stays disabled until a final state arrives.
                if (state == 0) return;
                publishing = false;
                publishBtn.setEnabled(true);
                // Any final state other than 1 counts as a failure and shows a toast.
                if (state != 1) {
                    ToastUtil.makeText(PublishTalkActivity.this, "发布失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    return;
                }
                onPublished(result);
            }
        });
        post.execute();
    }

    private void onPublished(String result) {
        L.i(TAG, "--->>>publish result:" + result);
        try {
            JSONObject json = new JSONObject(result);
            // The server's state must be the text "true"; optString gives "" when it is missing,
            // which also counts as failure.
            if (!"true".equals(json.optString("state"))) {
                String msg = json.optString("msg");
                ToastUtil.makeText(this, TextUtils.isEmpty(msg) ? "发布失败" : msg, Toast.LENGTH_SHORT).show();
                return;
            }
            ToastUtil.makeText(this, TextUtils.isEmpty(json.optString("msg")) ? "发布成功" : json.optString("msg"), Toast.LENGTH_SHORT).show();
            ArrayList<String> newTalk = new ArrayList<String>();
            // For example, tag_type "1" with a share_url gives the list ["1", title, content,
            // image, url]. Without share_url the list is just ["1"], and it can also be empty.
            if ("1".equals(json.optString("tag_type"))) {
                newTalk.add("1");
            }
            if (!TextUtils.isEmpty(json.optString("share_url"))) { // the share offered after a post needs its link
                newTalk.add(json.optString("share_title"));
                newTalk.add(json.optString("share_content"));
                newTalk.add(json.optString("share_img"));
                newTalk.add(json.optString("share_url"));
            }
            Intent data = new Intent();
            data.putStringArrayListExtra("new_talk", newTalk);
            // The channel id and title from the reply go back alongside the list.
            data.putExtra("yypdid", json.optString("yypdid"));
            data.putExtra("yypd_title", json.optString("yypd_title"));
            setResult(RESULT_PUBLISHED, data);
            EventBus.getDefault().post("send_type_success");
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.makeText(this, "发布失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSetMustPosition(String isMust) {
        // Empty values are ignored, so the current setting is kept.
        if (!TextUtils.isEmpty(isMust)) mustPosition = isMust;
    }

    @Override
    public void onSetTitle(String title) {
        this.title = title;
    }

    @Override
    public void onChangeCanRuestionReward(String type) {
        if (!TextUtils.isEmpty(type)) canQuestionReward = type;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only reward mode has a holder to tear down.
        if (rewardHolder != null) rewardHolder.onDestory();
    }
}
