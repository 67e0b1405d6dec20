/*
 * Loads a penalty notice page from the server and shows it in a WebView, then runs the penalty
 * request once the user agrees. The notice request's callback dismisses the loading dialog from
 * onCreate and sets isAgree when the response state is "true". The sure button only opens the
 * confirmation dialog while isAgree is set. A ticked checkbox there leads to showDialog,
 * getDecideCode and decideCodeSuccess or decideCodeFail. Network failures go through the handler
 * to closeActivity, which returns to the activity class named under LINK_ACTIVITY in shared
 * preferences.
 */
package com.dalvebex.panda.selfpunishment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.dialog.factory.RadioButtonDialogFactory;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.info.RadioButtonDialogEntity;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.AjaxBaseActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.service.PushMesssageService;
import com.dalvebex.panda.utils.Config;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdStep extends BaseSelfPunishmentActvity {
  private Context mContext;
  private StringBuffer sb;
  private Button sure_button;
  private WebView mWebView;
  private Button cancel_button;
  private Dialog dialog;
  /**
   * Set only when the notice response has state "true"; until then the sure button does nothing.
   */
  private boolean isAgree;
  /**
   * Holds the "key" intent extra, later posted as step_key; it stays empty if the extra is absent.
   */
  private String mKey = "";
  /**
   * Receives Config.WEBNET from the notice request failure and is also passed to the web view
   * client. On that message it shows a network error toast and leaves the page.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == Config.WEBNET) {
        ToastUtil.makeText(mContext, "" + getString(R.string.app_network_error),
            Toast.LENGTH_SHORT).show();
        closeActivity();
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.punish_thirdstep);
    
    mContext = this;
    setTextColor(2);
    
    dialog=PublicLoadingDialog.createLoadingDialog(context, null, false,null);
    dialog.show();
    
  }

  @Override
  public void initView() {
    mWebView = (WebView) findViewById(R.id.publish_notice);
    mWebView.setBackgroundColor(getResources().getColor(R.color.beijingf7));
    sure_button = (Button) findViewById(R.id.sure_button);
    cancel_button = (Button) findViewById(R.id.cancel_button);

    sure_button.setOnClickListener(this);
    cancel_button.setOnClickListener(this);
    sb = new StringBuffer();
    // The client gets the handler and the sure button.
    mWebView.setWebViewClient(new AjaxBaseActivity.MyWebViewClientListener(handler,sure_button,true));
    loadWebContent();
    // Read after the load starts, which is fine because mKey is only used later in getDecideCode.
    mKey = getIntent().getStringExtra("key");
    super.initView();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
    case R.id.cancel_button:
      closeActivity();
      break;
    case R.id.sure_button:
      // Taps before a successful notice response are ignored without feedback.
      if(isAgree){
        popuwindow();
      }
      break;
    default:
      break;
    }
    // The base handler runs for every click, including after closeActivity has called finish.
    super.onClick(view);
  }

  private void loadWebContent() {
    String xh = SharedPreferencesUtil.getString("xh");
    // sb is a reused field, so it is cleared first; otherwise a second call would append onto the
    // previous URL.
    sb.delete(0, sb.length());
    // The query carries phone and pass from the inherited userName and password, plus the stored
    // xh value.
    sb.append(Config.BASEURL).append("/panda_api_new/punish_notice.php").append("?")
        .append("phone").append("=").append(userName).append("&").append("pass").append("=")
        .append(password).append("&").append("xh").append("=").append(xh);
    accessNetworkGet(sb.toString(), new AjaxCallBack<Object>() {
      @Override
      public void onSuccess(Object t) {
        // Dismissed before parsing, so the spinner closes even when the body is not valid JSON.
        dialog.dismiss();
        String result = t.toString();
        JSONObject object = null;
        try {
          object = new JSONObject(result);
          String state = object.getString("state");
          String html = object.getString("html");
          // Any other state still renders the returned html but leaves the sure button inert.
          if ("true".equals(state)) {
            isAgree=true;
          }
          mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        super.onSuccess(t);
      }

      @Override
      public void onFailure(Throwable t, int errorNo, String strMsg) {
        Log.i("", "msg----->>>" + strMsg);
        // The loading dialog is not dismissed here; the handler closes the whole activity instead.
        handler.sendEmptyMessage(Config.WEBNET);
        super.onFailure(t, errorNo, strMsg);
      }
    });
  }

  /**
   * 显示弹出窗口
   */
  private void popuwindow() {
    showDrivingLicencePointPenaltyDialog();
  }
  
  /**
   * Kept as a field so confirmClick can ask the factory whether the checkbox is ticked. It is
   * assigned before the dialog is shown, so it is non-null by the time a button is pressed.
   */
  RadioButtonDialogFactory drivingLicencePointPenaltyDialogFactory;
  private void showDrivingLicencePointPenaltyDialog() {
    Spanned s=Html.fromHtml("<font color=red>处罚成功后请于15日内缴纳罚款，逾期不缴纳将每日按罚金3%增收滞纳金。</font>");
    RadioButtonDialogEntity ent = new RadioButtonDialogEntity();
    ent.setTitleStr("温馨提示");
    ent.setContext(mContext);
    ent.setChecked(false);
    ent.setCheckBoxContentStr("我知道了，确认处罚。");
    ent.setMoreContentSpanned(s);
    ent.setContentStr("点击【确定】后，将按交通法规对驾证进行扣分，是否继续？");
    ent.setYesStr("确定");
    ent.setNoStr("取消");
    ent.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
      
      @Override
      public void confirmClick() {
        if(drivingLicencePointPenaltyDialogFactory!=null&&drivingLicencePointPenaltyDialogFactory.isChecked()){
          // 显示处罚
          showDialog();
        }else{
          ToastUtil.makeText(context, "请选中'我知道了'", Toast.LENGTH_SHORT).show();
        }
      }
      
      @Override
      public void cancelClick() {
        
      }
    });
    drivingLicencePointPenaltyDialogFactory=new RadioButtonDialogFactory(ent);
    Dialog d=drivingLicencePointPenaltyDialogFactory.createMoreContentDialog();
    d.show();
  }
  
  private void test() {
    ToastUtil.makeText(context, "Test", Toast.LENGTH_SHORT).show();
    Intent intent = new Intent();
    intent.setClassName(mContext, SharedPreferencesUtil.getString("LINK_ACTIVITY"));
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("refresh", true);
    startActivity(intent);
    finish();
  }

  /**
   * 处罚处理
   * 
   * @param pd
   */
  private void getDecideCode(final Dialog pd) {
    // Posts step_key and xh over HTTPS. Listener state 1 goes to decideCodeSuccess and state 2 to
    // decideCodeFail. Any other value matches no case and leaves pd open. An exception inside
    // either handler only shows a load failure toast.
    String xh = SharedPreferencesUtil.getString("xh");
    String urlString = Config.BASEURL_HTTPS + "/login/panda_api_new1/process_punish.php";
    Map<String, String> params = new HashMap<String, String>();
    params.put("step_key", mKey);
    params.put("xh", xh);
    HttpsPostFromServer httpsPostFromServer =
        new HttpsPostFromServer(context, urlString, params);
    httpsPostFromServer.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {

      @Override
      public void state(int b, String result) {
        try {
          switch (b) {
          case 1:
            decideCodeSuccess(pd, result);
            break;
          case 2:
            decideCodeFail(pd);
            break;
          }
        } catch (Exception e) {
          ToastUtil.makeText(mContext, mContext.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
        }
      }
    });
    httpsPostFromServer.execute();
  }

  private void decideCodeFail(Dialog pd) {
    pd.cancel();
    ToastUtil.makeText(mContext,
          getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();

  }

  private void decideCodeSuccess(Dialog pd, String result) {
    Log.i("", "args jueding: " + result);
    try {
      // pd is cancelled before parsing; the catch cancels it again in case the exception came from
      // before this line.
      pd.cancel();

      JSONObject obj = new JSONObject(result);
      String state = obj.getString("state");
      // msg is read before the state check, so a success response without msg also lands in the
      // catch.
      String msg = obj.getString("msg");
      if ("true".equals(state)) {
        Log.i("", "args jueding 111 ");
        // A success response without jdsbh throws and ends in the failure toast, so nothing is
        // started.
        String code = obj.getString("jdsbh");
        Intent lastIntent = new Intent(mContext, ThirdDealPunishment.class);
        lastIntent.putExtra("code", code);
        startActivity(lastIntent);
        startCoverToRight();
        // The push service is started before finish() so mContext is still a live activity.
        startLocalService();
        finish();
        Log.i("", "args jueding 222 ");
      } else {
        Log.i("", "args jueding 333 ");
        // The server's msg is shown in a single-button dialog, and the page stays open for another
        // attempt.
        NoCancleButtonDialogEntify e=new NoCancleButtonDialogEntify();
        e.setContext(this);
        e.setTitleStr("提示");
        e.setContentStr(msg);
        e.setClickButtonStr("确认");
        new NoCancleButtonDialogFactory(e).createDialog().show();
      }
    } catch (JSONException e1) {
      pd.cancel();
      Log.i("", "args jueding 444 ");
      ToastUtil.makeText(mContext, "处罚处理失败,请重试", Toast.LENGTH_SHORT).show();
      e1.printStackTrace();
    }
  }

  /**
   * <功能描述> 开启推送服务
   *
   */
  private void startLocalService() {
    // 开启本地服务
    Intent intent = new Intent(mContext, PushMesssageService.class);
    intent.putExtra("getInfo", true);
    intent.putExtra("fresh", "1");
    // From API 26 a service started from the background must go through startForegroundService,
    // and the service then has to call startForeground.
    if (Build.VERSION.SDK_INT>=26) {
      context.startForegroundService(intent);
    }else {
      context.startService(intent);
    }
   
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The page is closed on the back key, and super.onKeyDown still runs its default back handling
    // afterwards.
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        closeActivity();
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  private void closeActivity() {
    Intent intent = new Intent();
    // CLEAR_TOP plus SINGLE_TOP reuses an existing instance of the stored activity and hands it
    // this intent with refresh=true.
    intent.setClassName(mContext, SharedPreferencesUtil.getString("LINK_ACTIVITY"));
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra("refresh", true);
    startActivity(intent);
    finish();
  }

  /**
   * <功能描述> 显示处理提示框
   *
   */
  private void showDialog() {
    // The request is started from onShow, so it only begins once the progress dialog is visible.
    // pd is passed along so both result paths can cancel it.
    final Dialog pd = PublicLoadingDialog.createLoadingDialog(this, "处罚正在处理中....", false,null);
    pd.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public void onShow(DialogInterface dialog) {
        getDecideCode(pd);
      }
    });
    pd.show();
  }

  @Override
  public void onReload(View v) {

  }
}
