/*
 * Shows a help-and-feedback screen with four tappable rows and a linked FAQ phrase. Two rows open
 * feedback web pages built on Config.BASEURL, one opens a web page whose address is read from
 * shared preferences, and one opens a one-to-one chat. onCreate sets the layout, then initData
 * adjusts the title bar and initThisView finds the rows and sends every click back to onClick. A
 * separate consult-info path reads cached text and an id from shared preferences, fetching them
 * through ConsultInfoHelper when either is blank, then offers a dialog whose confirm button jumps
 * to another screen.
 */
package com.dalvebex.panda;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.TextViewUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.chat.activity.SingleChatOneActivity;
import com.dalvebex.panda.database.FriendsDBMethod;
import com.dalvebex.panda.helper.ConsultInfoHelper;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.Tools;
import com.dalvebex.panda.utils.Utils;

public class HelpAndFeedbackActivity extends AjaxBaseActivity implements OnClickListener {
    RelativeLayout complain_rl; //投诉
    RelativeLayout consult_rl; //咨询
    RelativeLayout suggest_rl; //建议
    RelativeLayout send_message_to_manager; //给总管理员发送消息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_feedback);
        // context is an inherited field and must be set before initData and initThisView, which
        // hand it to the link, web-view and dialog helpers.
        context = this;
        initData();
        initThisView();
    }

    private void initThisView() {
        TextViewUtils.setAutoLinkActivity(context, (TextView) findViewById(R.id.tv_web));
        complain_rl = (RelativeLayout) findViewById(R.id.relative_complain);
        consult_rl = (RelativeLayout) findViewById(R.id.relative_consult);
        suggest_rl = (RelativeLayout) findViewById(R.id.relative_suggest);
        send_message_to_manager = (RelativeLayout) findViewById(R.id.send_message_to_manager);
        complain_rl.setOnClickListener(this);
        consult_rl.setOnClickListener(this);
        suggest_rl.setOnClickListener(this);
        send_message_to_manager.setOnClickListener(this);

        TextView tvFeedback = (TextView) findViewById(R.id.tv_feedback_1);
        // The text is set before setAutoLinkOnClick runs so that the helper can find the phrase
        // 常见问题 inside it and make only that span open the FAQ page.
        tvFeedback.setText(context.getResources().getString(R.string.feedback_string_1));
        Tools.setAutoLinkOnClick(tvFeedback, "常见问题", new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseWebViewUtils.startBaseWebViewActivity(context, "http://www.app-service.example/faq_wap.php", "常见问题", false, null);
            }
        });
    }

    private void initData() {
        setTitle(getResources().getString(R.string.help_feedback));
        findViewById(R.id.line_layout).setVisibility(View.GONE);
        hideToolButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_complain: //投诉
            {
                // The complaint row opens whatever URL is stored under INTELLIGENT_HELPER_URL;
                // when nothing is stored the tap does nothing and shows no message.
                String url = SharedPreferencesUtil.getString("INTELLIGENT_HELPER_URL");
                if (!TextUtils.isEmpty(url)) {
                    BaseWebViewUtils.startBaseWebViewActivity(context, url);
                }
            }
            break;
            case R.id.relative_consult: //咨询
            {
                // The consult row and the manager row open the same feedback page; only the
                // consult row adds position=3 to the query.
                String url_zx = Config.BASEURL + "/wap/feedback/feedback.php?position=3";
                BaseWebViewUtils.startBaseWebViewActivity(context, url_zx, "", false, null);
            }

            break;
            case R.id.relative_suggest: //建议
            // The suggestion row opens a chat with the fixed account Config.UID_TRAFFIC instead of
            // a web page.
            startChatActivity(Config.UID_TRAFFIC);
            break;
            case R.id.send_message_to_manager: //给总管理员发送消息
            {
                String url_jy = Config.BASEURL + "/wap/feedback/feedback.php";
                BaseWebViewUtils.startBaseWebViewActivity(context, url_jy, "", false, null);
            }

            break;
        }
    }

    /**
     * 检测是否有数据
     */
    private void checkGetConsuleInfoData() {
        // When either stored value is blank, the helper fetches them and its callback calls this
        // method again, so a second pass finds both values and shows the dialog; if they are still
        // blank, that pass starts another fetch. Any exception is only printed.
        try {
            String consuleInfo = SharedPreferencesUtil.getString("consult_msg");
            String pid = SharedPreferencesUtil.getString("consult_pid");
            if (TextUtils.isEmpty(consuleInfo) || TextUtils.isEmpty(pid)) {
                new ConsultInfoHelper(context, true).getConsultInfo(new ConsultInfoHelper.OnGetConsultInfoListener() {

                    @Override
                    public void onGetConsultInfo() {
                        checkGetConsuleInfoData();
                    }
                });
            } else {
                showConsultInfoDialog(consuleInfo, pid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示对话框
     */
    private void showConsultInfoDialog(String msg, final String pdid) {
        // Only the confirm button acts: it wraps the stored id in a GGList with type "2" and
        // passes it, together with the number stored under WEIBO_PHONE, to Utils.jumpActivity. The
        // cancel handler does nothing.
        CommonDialogEntity entity = new CommonDialogEntity();
        entity.setTitleStr("提示");
        entity.setContentStr(msg);
        entity.setContext(context);
        entity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

            @Override
            public void confirmClick() {
                GGList ggl = new GGList();
                ggl.setHt_id(pdid);
                ggl.setHt_type("2");
                Utils.jumpActivity(context, SharedPreferencesUtil.getString("WEIBO_PHONE"), ggl);
            }

            @Override
            public void cancelClick() {

            }
        });
        new CommonDialogFactory(entity).createDialog().show();
    }

    /**
     * 打开聊天页
     */
    private void startChatActivity(int listPosition) {
        // The chat opens only when the id is in the local friends table; otherwise a network-error
        // toast is shown and the method returns.
        if (!FriendsDBMethod.isMyFriend(listPosition)) {
            ToastUtil.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, SingleChatOneActivity.class);
        intent.putExtra("isFixed", false);
        intent.putExtra("group_id", 0);
        intent.putExtra("friend_id", listPosition);
        intent.putExtra("isGroup", false);
        // The title comes from the stored nickname. When that is blank, only UID_TEAM and
        // UID_XIAOMI get a fixed fallback title, and any other id is sent without a title extra.
        if (!TextUtils.isEmpty(FriendsDBMethod.getFriendNick(listPosition))) {
            intent.putExtra("title", FriendsDBMethod.getFriendNick(listPosition));
        } else {
            if (listPosition == Config.UID_TEAM) {
                intent.putExtra("title", "驾信团队");
            } else if (listPosition == Config.UID_XIAOMI) {
                intent.putExtra("title", "驾信小秘");
            }
        }
        // These extras, together with group_id 0 and isGroup false, describe a non-group chat with
        // empty channelName and radioUrl.
        intent.putExtra("channelName", "");
        intent.putExtra("radioUrl", "");
        startActivity(intent);
    }

    @Override
    public void onReload(View reloadView) {

    }
}
