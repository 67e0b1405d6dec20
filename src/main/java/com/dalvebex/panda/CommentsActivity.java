/*
 * Shows one Condition taken from the launching intent and lists its comments. The Condition's type
 * text and icon, address, uploader, comment count, time and picture fill the header. All network
 * calls go through Requests with this activity as the Refresh callback. onRefresh dispatches on
 * the request number: 204 follows a posted comment, and 205 delivers the comment list. listComs is
 * the same list object the adapter holds, so it is changed in place and then notifyDataSetChanged
 * is called. onCreate needs initData first, because initView binds the adapter and showViewContent
 * reads condition.
 */
package com.dalvebex.panda;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.BaseThemeActivity;
import com.dj.zigonglanternfestival.ShowImgsActivity;
import com.dj.zigonglanternfestival.utils.ImageLoaderOptions;
import com.dj.zigonglanternfestival.utils.TimeUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvebex.panda.e.EnumConditionType;
import com.dalvebex.panda.logic.Refresh;
import com.dalvebex.panda.logic.Requests;
import com.dalvebex.panda.model.Condition;
import com.dalvebex.panda.model.ResponseBase;
import com.dalvebex.panda.utils.AndroidUtil;
import com.dalvebex.panda.utils.ConditionComment;
import com.dalvebex.panda.utils.InputUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 实况详情、评论列表、提交评论
 */

public class CommentsActivity extends BaseThemeActivity implements View.OnClickListener, Refresh {
    public final String TAG = this.getClass().getName();
    /**
     * The launching intent must carry a Condition under this key, because onCreate reads it
     * without a null check.
     */
    public static final String INTENTKEY_CONDITION = "intentkey_condition"; // 上个activity传过来的Condition对象的key

    /**
     * This list is created once and never reassigned, so changes to it reach comAdapter.
     */
    private List<ConditionComment> listComs;
    private ListConditionCommentAdapter comAdapter;
    private Context context;

    private TextView txtType, txtAddrss, txtUploaderName, txtComCount, txtTime;
    private ImageView imgBack, imgConditionType, imgCondition;
    private EditText edtComContent;
    private Button btnCommit;
    private ListView listViewCom;

    private Condition condition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_comments);
        initData();
        initView();
        initListener();
        showViewContent(condition);

        // Starts the first comment load; the reply arrives in onRefresh as number 205.
        Requests.requestListComment(this, condition.getLkid(), context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);  // 统计页面
        MobclickAgent.onResume(this);    // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);    // 保证 onPageEnd 在onPause 之前调
        MobclickAgent.onPause(this);
    }

    private void initData() {
        condition = (Condition) getIntent().getSerializableExtra(INTENTKEY_CONDITION);
        listComs = new ArrayList<ConditionComment>();
        comAdapter = new ListConditionCommentAdapter(this, listComs);
    }

    private void initView() {
        // edittext
        edtComContent = (EditText) findViewById(R.id.comments_edt_comcontent);
        // button
        btnCommit = (Button) findViewById(R.id.comments_btn_commit);
        // text
        txtType = (TextView) findViewById(R.id.comments_txt_type);
        txtAddrss = (TextView) findViewById(R.id.comments_txt_address);
        txtUploaderName = (TextView) findViewById(R.id.comments_txt_uploadername);
        txtComCount = (TextView) findViewById(R.id.comments_txt_comcount);
        txtTime = (TextView) findViewById(R.id.comments_txt_time);
        // imageview
        imgBack = (ImageView) findViewById(R.id.comments_img_back);
        imgConditionType = (ImageView) findViewById(R.id.comments_img_type);
        imgCondition = (ImageView) findViewById(R.id.comments_img_condition);
        listViewCom = (ListView) findViewById(R.id.comments_list_com);

        // list绑定数据源
        listViewCom.setAdapter(comAdapter);
    }

    // 绑定监听器
    private void initListener() {
        btnCommit.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgCondition.setOnClickListener(this);
    }

    /**
     * 控件的控制事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comments_btn_commit: // 提交评论申请
                // The text is trimmed, so a comment made only of whitespace is rejected with a
                // toast.
                String content = edtComContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.makeText(this, "请填写评论内容", Toast.LENGTH_SHORT).show();
                } else {
                    // The comment is tied to the device id and the condition's lkid; on success
                    // onRefresh receives number 204.
                    Requests.requestCommitComment(this, AndroidUtil.getDeviceId(this), condition.getLkid(), content, context);
                }
                break;
            case R.id.comments_img_back: // 返回
                finish();
                break;

            case R.id.comments_img_condition: // 查看大图
                // The picture opens only when the condition has a URL, and it is passed as a
                // one-element array.
                if (!TextUtils.isEmpty(condition.getPicurl())) {
                    Intent intent = new Intent(this, ShowImgsActivity.class);
                    intent.putExtra(ShowImgsActivity.INTENT_KEY_SHOWIMGS_IMGURLS, new String[]{condition.getPicurl()});
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onRefresh(int number, Object... params) {
        // Both handled numbers expect a ResponseBase at params[1]; params[0] is not read here.
        ResponseBase result = (ResponseBase) params[1];
        switch (number) {
            case 204:
                ToastUtil.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
                edtComContent.setText("");
                InputUtil.setInput(this, false, edtComContent);
                // Reloads the list so the new comment and the updated count appear through the 205
                // branch.
                Requests.requestListComment(this, condition.getLkid(), context); // 重新加载评论
                break;
            case 205:
                listComs.clear();
                // The response data is turned into a string and parsed by fastjson as an array of
                // ConditionComment, replacing the old entries.
                listComs.addAll((JSON.parseArray(result.getData().toString(),
                        ConditionComment.class)));
                comAdapter.notifyDataSetChanged();
                // The count now comes from the loaded list, replacing the getPls value set in
                // showViewContent.
                txtComCount.setText(String.valueOf(listComs.size()));

                // Any receiver registered for "action_comscount" gets this condition's lkid and
                // its new comment count.
                Intent intentBroadcastComsCounts = new Intent("action_comscount");
                intentBroadcastComsCounts.putExtra("intentkey_int_conditionid", condition.getLkid());
                intentBroadcastComsCounts.putExtra("intentkey_int_comscount", listComs.size());
                sendBroadcast(intentBroadcastComsCounts); // 发广播，通知评论数目

                break;

            default:
                break;
        }
    }

    /**
     * 向页面填数据
     */
    private void showViewContent(Condition condition) {
        // One enum lookup from getLklx supplies both the type label and the icon used below.
        EnumConditionType type = EnumConditionType.getEnumById(condition.getLklx());
        txtType.setText(type.toString());
        txtAddrss.setText(condition.getAddress());
        txtComCount.setText(String.valueOf(condition.getPls()));
        // sbsj is parsed to milliseconds and then shown as a time relative to now.
        txtTime.setText(TimeUtil.getSpokenTimeToNow(TimeUtil.getMillByString(condition
                .getSbsj())));
        txtUploaderName.setText("车友" + condition.getCyh());
        imgConditionType.setImageResource(type.getInfoIcon());
        // Without a picture URL, the type icon stands in for the photo as well.
        if (TextUtils.isEmpty(condition.getPicurl())) {
            imgCondition.setImageResource(type.getInfoIcon());
        } else {
            ImageLoader.getInstance().displayImage(condition.getPicurl(), imgCondition, ImageLoaderOptions.getGGOptions(context));
        }
    }

    /**
     * A failed request changes nothing on screen and shows no message.
     */
    @Override
    public void onFaild(int number, ResponseBase params) {

    }

    @Override
    public void onPrepare(int number) {

    }
}
