/*
 * Activity where the user enters a traffic penalty decision number and is sent on to payment,
 * either through a configured web page or through two chained server lookups. The text watcher
 * enables the submit button and toggles the status icon and text; search() then checks the number
 * and picks the route. On the server route, searchAccessNet() calls get_illegal_info, and only
 * when its state is "true" does GetFaDangInfo() call punish_decision, build a DriverOutcome and
 * start PublishPayActivity. Every path that ends the lookup stops the loading button. Cached ad
 * items fill an optional "all city" entry and a bottom banner, which hides while the layout's
 * bottom shrinks.
 */
package com.dalvebex.panda.selfpunishment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.dj.zigonglanternfestival.adapter.MyBannerAdapter;
import com.dj.zigonglanternfestival.helper.ArtificialIntelligenceCommonJump;
import com.dj.zigonglanternfestival.helper.ArtificialIntelligenceHelper;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.JumpPublishTalkActivityUtil;
import com.dj.zigonglanternfestival.utils.KeyBoardUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.MobclickAgentUtil;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.AjaxBaseActivity;
import com.dalvebex.panda.DriverQueryListActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.entity.DriverOutcome;
import com.dalvebex.panda.home.HeaderAdvertisementHorizontalSlip;
import com.dalvebex.panda.utils.CancheGG;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.InputLowerToUpper;
import com.dalvebex.panda.utils.LoadingButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有法单页面，填写交通处罚决定书编号
 * 
 * @ClassName: HaveFadang
 *
 */
@SuppressLint("ShowToast")
public class HaveFadang extends AjaxBaseActivity implements OnClickListener {
    private EditText mEdtLicensePlate;// 处罚决定书编号输入框
    /**
     * Status icon and text next to the input: every keystroke hides both, and they reappear on a
     * failed lookup or, for the icon, when the input reaches 16 characters.
     */
    private ImageView img1;// 输入框情况提示图片
    private TextView textView2;// 输入框情况提示文字
    private LoadingButton mBtnQuiry;// 查询按键
    private Context mContext;// 上下文
    private SharedPreferences mPrefs;// 配置
    /**
     * Editor on the "Panda_DATA" file; it is written only after a successful decision lookup, to
     * record this class under LINK_ACTIVITY.
     */
    private SharedPreferences.Editor mEditor;// 编辑器
    private static String TAG= "HaveFadang";
    private RelativeLayout problem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jtcfjf);
        hideToolButton();
        // Callers must start this activity with an extras Bundle, because setVisbleOrGone() reads
        // it without a null check.
        setVisbleOrGone();
        mContext = this;
        mPrefs = getSharedPreferences("Panda_DATA", MODE_PRIVATE);// 私有模式，存储私有数据
        mEditor = mPrefs.edit();// 编辑
    }
    /**
     * The button is hidden when "classname" is null, empty or contains "com.dalvebex.panda", and
     * shown only for a non-empty name outside that package; for example "com.other.Foo" shows it
     * and a missing extra hides it.
     */
    private void setVisbleOrGone() {
        L.d(TAG,"--->>>setVisbleOrGone");
        boolean fromKouFen;
        String className = getIntent().getExtras().getString("classname");
        if(!TextUtils.isEmpty(className) && !className.contains("com.dalvebex.panda")){
            fromKouFen = false;
        }else {
            fromKouFen = true;
        }
        if(fromKouFen){
            setToJiaxinButtonGone();
        }else{
            setToJiaxinButtonVisible();
        }
    }
    @Override
    public void initView() {
        super.initView();
        setTitle("交通违法缴费");
        showBackButton();

        mEdtLicensePlate = (EditText) findViewById(R.id.txt_fdbh);
        textView2 = (TextView) findViewById(R.id.textView2);
        img1 = (ImageView) findViewById(R.id.img1);
        problem = (RelativeLayout) findViewById(R.id.problem);
        all_city_money_root = (LinearLayout) findViewById(R.id.all_city_money_root);
        all_city_money_img = (ImageView) findViewById(R.id.all_city_money_img);
        all_city_money_text = (TextView) findViewById(R.id.all_city_money_text);
        mBtnQuiry = (LoadingButton) findViewById(R.id.first_step_query_layout);
        mBtnQuiry.setBackgroundResource(R.drawable.button_default);
        // The button starts grey and disabled, and plate() enables it once the trimmed input is
        // non-empty.
        mBtnQuiry.setEnabled(false);

        mBtnQuiry.setOnClickListener(this);
        findViewById(R.id.relative8).setOnClickListener(this);
        // Idle and loading labels; start() and stop() on the button switch between them during a
        // lookup.
        mBtnQuiry.setText("提交", "提交中....");

        mEdtLicensePlate.addTextChangedListener(new textWatcher());
        // A transformation method changes only the displayed text, so getText() still returns the
        // case the user typed, and that text is what gets sent.
        mEdtLicensePlate.setTransformationMethod(new InputLowerToUpper());

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        id_notify_tv2 = (TextView)findViewById(R.id.id_notify_tv2);
        has_quetion = (TextView)findViewById(R.id.has_quetion);
        iamge_edit = (ImageView) findViewById(R.id.iamge_edit);
        iamge_edit.setImageResource(R.drawable.ic_jump_talk);
        iamge_edit.setOnClickListener(this);
        has_quetion.setOnClickListener(this);
        problem.setOnClickListener(this);
        setNotifyText();

        getAllCityMoneyGg();

        new_server_channel_lv=(LinearLayout)findViewById(R.id.viewpager_linner);
        my_rl = (RelativeLayout)findViewById(R.id.my_rl);
        // When my_rl's bottom moves up by more than 1 px, as when the window shrinks, the banner
        // container drops to 0 height; when it moves down by more than 1 px it returns to 110 dp.
        // Moves of ±1 px are ignored. For example, a bottom going from 1800 to 1100 gives -700 and
        // hides the banner.
        my_rl.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                if (bottom - oldBottom < -1) {
                    //不可见
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    int margin  = AndroidUtil.dip2px(context,15.0f);
                    layoutParams.setMargins(margin, 0, margin, margin);
                    new_server_channel_lv.setLayoutParams(layoutParams);
                } else if (bottom - oldBottom > 1) {
                    //可见
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                            (ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.dip2px(context,110));
                    int margin  = AndroidUtil.dip2px(context,15.0f);
                    layoutParams.setMargins(margin, 0, margin, margin);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    new_server_channel_lv.setLayoutParams(layoutParams);
                }
            }
        });
    }
    LinearLayout new_server_channel_lv;
    private MyBannerAdapter mBannerAdapter;
    private ArrayList<GGList> viewList;
    private RelativeLayout my_rl;
    private ViewPager viewPager;
    private ImageView iamge_edit;

    private TextView id_notify_tv2;
    private TextView has_quetion;
    private LinearLayout all_city_money_root;
    private ImageView all_city_money_img;
    private TextView all_city_money_text;

    /**
     * Only the first cached item of type "32" is used: its image, title and tap target fill the
     * entry, and an empty or null list hides the entry entirely.
     */
    private void getAllCityMoneyGg(){
        ArrayList<GGList> list = CancheGG.getCancheGGByType("32");
        if(list != null && list.size() > 0){
            all_city_money_root.setVisibility(View.VISIBLE);
            final GGList ggList = list.get(0);
            GlideImageLoaderUtils.circlePandaImageLoader(context,ggList.getImg_url(),all_city_money_img);
            all_city_money_text.setText(ggList.getTitle());
            all_city_money_root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdvertisementJump.jumpActivity(context,"",ggList);
                }
            });
        }else{
            all_city_money_root.setVisibility(View.GONE);
        }
    }



    private void setNotifyText() {
        SpannableString spannableString = new SpannableString(context
                .getResources().getString(R.string.selfpunishment_inform_tv11));
        // Colours characters 0 to 4 red, so the string resource must be at least five characters
        // long or setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, 5,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        id_notify_tv2.setText(spannableString);

        SpannableString has_too = new SpannableString(context.getResources().getString(R.string.selfpunishment_inform_tv12));
        // The underline spans the whole second string, matching the length of the same resource
        // read a second time.
        has_too.setSpan(new UnderlineSpan(), 0, context.getResources().getString(R.string.selfpunishment_inform_tv12).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        has_quetion.setText(has_too);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.first_step_query_layout:
                search();
                break;
            case R.id.relative8:
                MobclickAgentUtil.onEvent(context,"2_5_1");
                startActivityNoBindDriver(this, true, true, DriverQueryListActivity.class);
                break;
            case R.id.problem:
                MobclickAgentUtil.onEvent(context,"2_5_2");
                boolean needReturn = false;
                // A thrown exception leaves needReturn false, just as a false return does, so any
                // failure of the AI jump falls back to the FAQ web page.
                try {
                    needReturn = ArtificialIntelligenceCommonJump.jumpSuccessTrafficArtificialIntelligence(context,null,ArtificialIntelligenceHelper.getInstance().getType_rgzn_wfjf_cjwt().getWap_link());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(!needReturn){
                    BaseWebViewUtils.startBaseWebViewActivity(context,"http://www.help-portal.example/faq_wap.php?id=11","常见问题",false,null);
                }
                break;
            case R.id.has_quetion:
            case R.id.iamge_edit:
                MobclickAgentUtil.onEvent(context, "2_5_3");
                boolean isSuccess = false;
                try {
                    // As with the FAQ entry, an exception or a false result falls back to the
                    // reward-talk publishing screen.
                    isSuccess = ArtificialIntelligenceCommonJump.jumpSuccessTrafficArtificialIntelligence(context,null,ArtificialIntelligenceHelper.getInstance().getType_rgzn_wfjf_tw().getWap_link());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(!isSuccess){
                    JumpPublishTalkActivityUtil.jumpPublishRewardTalk(context,null,0,"",null);
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onReload(View v) {

    }
    // 查询违法信息
    private void searchAccessNet(String url) {
        // The URL is logged with the pass value masked.
        Log.e("", "url = " + url.replaceAll("pass=[^&]*", "pass=***"));
        accessNetworkGet(url, phone, password, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                Log.i("TAG", "socket args t = " + t);
                String strMsg = t.toString();
                try {
                    JSONObject jsonO = new JSONObject(strMsg);
                    // getString throws when "state" or "msg" is absent, which sends control to the
                    // catch block; that shows the data-error toast and stops the button.
                    String state = jsonO.getString("state");
                    String msg = jsonO.getString("msg");
                    if(("true").equals(state)){
                        // The second URL rebuilds the number from the input at response time, so
                        // an edit made while the first request was running changes what is
                        // queried.
                        String fadangurl = new StringBuffer(Config.BASEURL).append("/panda_api_new/punish_decision.php")
                                .append("?jdsbh=")
                                .append(mEdtLicensePlate.getText().toString().trim())
                                .append("&phone=")
                                .append(phone)
                                .append("&pass=")
                                .append(password)
                                .toString();
                        GetFaDangInfo(fadangurl);
                    } else {
                        // The message is written only if the text is hidden; since only typing
                        // hides it, a repeated failure without edits keeps the earlier message.
                        if (!textView2.isShown()){
                            textView2.setVisibility(View.VISIBLE);
                            textView2.setText(msg == null ? "" : "*"+msg);
                        }
                        if (!img1.isShown()){
                            img1.setVisibility(View.VISIBLE);
                        }
                        img1.setImageResource(R.drawable.fadang_error);
                        ToastUtil.makeText(mContext, msg, Toast.LENGTH_SHORT)
                                .show();
                        // The button is stopped on the failure branch only; on success it keeps
                        // loading until GetFaDangInfo() finishes.
                        mBtnQuiry.stop();
                    }
                } catch (JSONException e) {
                    ToastUtil.makeText(mContext, "数据错误！",
                            Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    mBtnQuiry.stop();
                }
                super.onSuccess(t);
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Log.i(TAG, "strMsg = " + strMsg);
                ToastUtil.makeText(
                        mContext,
                        getString(R.string.app_network_error),
                        Toast.LENGTH_SHORT).show()
                ;
                mBtnQuiry.stop();
            }

        });
    }
    // 查询处罚决定书信息
    private void GetFaDangInfo(String fadangurl) {
        Log.e("", "fadangurl = " + fadangurl.replaceAll("pass=[^&]*", "pass=***"));
        accessNetworkGet(fadangurl, phone, password, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                Log.i("TAG", "socket args t = " + t);
                String strMsg = t.toString();
                try {
                    JSONObject jsonO = new JSONObject(strMsg);
                    String state = jsonO.getString("state");
                    String msg = jsonO.getString("msg");
                    if (("true").equals(state)){
                        mEditor.putString("LINK_ACTIVITY", HaveFadang.class.getCanonicalName());
                        // commit() writes synchronously, so the preference is stored before the
                        // next activity starts.
                        mEditor.commit();
                        Intent intent = new Intent();
                        // Each field comes from a required response key (cljg, clsj, wfdd, wfjfs,
                        // wfxw); a missing key throws, shows the parse-failure toast and skips
                        // navigation.
                        DriverOutcome pay = new DriverOutcome();
                        pay.setJdsbh(mEdtLicensePlate.getText().toString().trim());
                        pay.setCljgmc(jsonO.getString("cljg"));
                        pay.setClsj(jsonO.getString("clsj"));
                        pay.setWfdd(jsonO.getString("wfdd"));
                        pay.setWfjfs(jsonO.getString("wfjfs"));
                        pay.setWfxw(jsonO.getString("wfxw"));
                        intent.putExtra("pay",pay);
                        intent.putExtra("title","交通处罚缴款");
                        intent.setClass(mContext, PublishPayActivity.class);
                        startActivity(intent);
                       startCoverToRight();
                    } else {
                        if (!textView2.isShown()){
                            textView2.setVisibility(View.VISIBLE);
                            textView2.setText("*"+msg);
                        }
                        ToastUtil.makeText(mContext, msg, Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (JSONException e) {
                    ToastUtil.makeText(mContext, "解析失败",
                            Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                // One stop call covers the success, rejection and parse-error paths alike.
                mBtnQuiry.stop();
                super.onSuccess(t);
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Log.i(TAG, "strMsg = " + strMsg);
                ToastUtil.makeText(
                        mContext,
                        getString(R.string.app_network_error),
                        Toast.LENGTH_SHORT).show()
                ;
                mBtnQuiry.stop();
            }

        });
    }

    /**
     * Appends jdsbh and token only when the URL does not already contain them, using "&" if a "?"
     * is present and "?" otherwise. For example, "h/x" with number 123 becomes
     * "h/x?jdsbh=123&token=…". The token defaults to "" when WEIBO_TOKEN is not stored.
     */
    private String getNewWfdjUrl(String wfdjUrl,String jdsbh){
        StringBuilder url = new StringBuilder(wfdjUrl);
        if(!url.toString().contains("jdsbh=")){
            if(url.toString().contains("?")){
                url.append("&jdsbh="+jdsbh);
            }else {
                url.append("?jdsbh="+jdsbh);
            }
        }
        String token = SharedPreferencesUtil.getString("WEIBO_TOKEN","");
        if(!url.toString().contains("token=")){
            if(url.toString().contains("?")){
                url.append("&token="+token);
            }else {
                url.append("?token="+token);
            }
        }
        L.i(TAG, "--->>>getNewWfdjUrl wfdjUrl:"+url.toString().replaceAll("token=[^&]*", "token=***"));
        return url.toString();
    }
    private void search() {

        String num = "";

        String smsg = "交通处罚决定书号不能为空！";
        // Empty or whitespace-only input only shows a toast, and nothing is sent.
        if ("".equals(mEdtLicensePlate.getText().toString().trim())) {

            ToastUtil.makeText(mContext, smsg,
                    Toast.LENGTH_SHORT).show();

        } else {
            String jdsbh = mEdtLicensePlate.getText().toString().trim();
            // Numbers shorter than 15 characters are rejected; no upper bound is checked here.
            if (jdsbh.length() < 15) {
                smsg = "交通处罚决定书号不能少于" + (15) + "位！";
                ToastUtil.makeText(mContext, smsg,
                        Toast.LENGTH_SHORT).show();

            } else {
                String wfdjUrl = com.dalvebex.panda.utils.SharedPreferencesUtil.getString("PREF_WFDJ");
                L.i(TAG,"--->>>wfdjUrl:"+wfdjUrl);
                // Numbers not starting with "51" go to the configured web page when PREF_WFDJ is
                // non-empty. All others, and every number when that URL is empty, use the server
                // lookup.
                if(!jdsbh.startsWith("51") && !TextUtils.isEmpty(wfdjUrl)){
                    String url = getNewWfdjUrl(wfdjUrl,jdsbh);
                    BaseWebViewUtils.startBaseWebViewActivity(context,url);
                }else {
                    // The loading state starts here and is stopped only in the callbacks of the
                    // two requests.
                    mBtnQuiry.start();
                    num = mEdtLicensePlate.getText().toString().trim();
                    StringBuffer sb = new StringBuffer(Config.BASEURL)
                            .append("/payment/get_illegal_info.php")
                            .append("?jdsbh=").append(num)
                            .append("&phone=").append(phone)
                            .append("&pass=").append(password);
                    searchAccessNet(sb.toString());
                }
            }
        }

    }
    private void plate() {
        if (!"".equals(mEdtLicensePlate.getText().toString().trim())) {
            mBtnQuiry.setBackgroundResource(R.drawable.button_selector);
            mBtnQuiry.setEnabled(true);
            mBtnQuiry.setTextColor(Color.WHITE);
        } else {
            // Only reset when currently enabled, so repeated empty edits don't reapply the
            // disabled style.
            if (mBtnQuiry.isEnabled()) {
                mBtnQuiry.setBackgroundResource(R.drawable.button_default);
                mBtnQuiry.setEnabled(false);
                mBtnQuiry.setTextColor(Color.BLACK);
            }
        }
    }
    /**
     * onTextChanged hides both status markers on any change. afterTextChanged then shows the OK
     * icon when the untrimmed text is exactly 16 characters, and finally updates the button
     * through plate().
     */
    class textWatcher implements TextWatcher {

        public void afterTextChanged(Editable edt) {
            if (edt.toString().length() == 16) {
                if (!img1.isShown()){
                    img1.setVisibility(View.VISIBLE);
                }
                img1.setImageResource(R.drawable.fadang_ok);

            }

            plate();
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (textView2.isShown()){
                textView2.setVisibility(View.INVISIBLE);
            }
            if (img1.isShown()){
                img1.setVisibility(View.INVISIBLE);
            }
        }
    }

    // 监听键值事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the activity and is still passed on to the superclass handler.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setAdapter(){
        // Nothing to show without cached items; this also guards direct calls from anywhere
        // besides onResume.
        if(viewList == null || viewList.size() <= 0){
            return;
        }

        View autoViewPager = getLayoutInflater().inflate(R.layout.autoviewpager_item, null);
        // The container keeps a single banner: since onResume calls this on every resume, later
        // calls return once a child exists.
        if (new_server_channel_lv.getChildCount()>0){
            return;
        }
        HeaderAdvertisementHorizontalSlip mHeaderAdvertisementHorizontalSlip = new HeaderAdvertisementHorizontalSlip((ViewGroup) autoViewPager, context, viewList);
        // 设置广告适配器
        mHeaderAdvertisementHorizontalSlip.setAdapter();
        new_server_channel_lv.addView(autoViewPager);

    }

    private ArrayList<GGList>initData(){
       // Banner items are read from the cache by type "3" on every resume, and the result may be
       // null.
       return CancheGG.getCancheGGByType("3");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request whose result code is 2 and carries data is forwarded to the illegal-talk
        // publishing flow; the request code is not checked.
        if(resultCode == 2 && data != null){
            JumpPublishTalkActivityUtil.jumpPublishTalkActivityToIllegal(data,context);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cache is re-read each time, but setAdapter() adds a banner only the first time data
        // is present.
        viewList = initData();
        if(viewList != null && viewList.size() > 0){
            setAdapter();
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the Umeng analytics page session for this activity.
        MobclickAgent.onPause(this);
        if(mBannerAdapter!=null){
            mBannerAdapter.stopRoll();
        }
    }

    @Override
    protected void onDestroy() {
        // Hides the soft keyboard tied to the input before the activity is torn down.
        KeyBoardUtils.closeKeybord(mEdtLicensePlate, this);
        super.onDestroy();
    }
}
