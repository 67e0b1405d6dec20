/*
 * Shows a form for querying a driving licence's violation points. Two text fields decide whether
 * the query button is enabled, and pressing it opens DriverQueryListActivity with the typed
 * licence and file numbers. Each field's ETextWatcher copies its trimmed text into the shared
 * driver and file fields, then re-evaluates the button. When the launch extra names the message
 * center, onStart prefills the fields from SharedPreferences; onResume fills an advertisement
 * strip from the type "8" cache, and a layout listener shrinks that strip while the root layout
 * gets shorter. initData turns a JSON reply into navigation or a toast.
 */
package com.dalvebex.panda;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.urlintercept.ConcreteUrlInterceptStrategy;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.home.HeaderAdvertisementHorizontalSlip;
import com.dalvebex.panda.utils.CancheGG;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.InputLowerToUpper;
import com.dalvebex.panda.utils.LoadingButton;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;

/**
 * 驾驶证违章扣分查询
 */
public class DriverIllegalQuery extends AjaxBaseActivity
{
    // activity tag
    private static String TAG = DriverIllegalQuery.class.getCanonicalName();

    /** 驾驶证号EditText */
    private EditText mEdtDriverLicense;
    /** 档案编号EditText */
    private EditText mEdtFileNumber;

    /**
     * Shown prefilled with the stored phone number when the screen is opened from the message
     * center.
     */
    private EditText mEdtNameText;

    /** 提交按钮 */
    private LoadingButton mLbtnConfirm;

    /**
     * Root layout whose height changes drive the ad-strip resize set up in initView.
     */
    private RelativeLayout my_rl;

    private Context mContext;

    /** 查询的驾驶证 */
    private String driver;

    /** 查询的档案 */
    private String file;

    /**
     * Phone number handed to ObtainCodeActivity by initData; loaded from WEIBO_PHONE in onCreate
     * and replaced by WEIBO_USER_PHONE in onStart when launched from the message center.
     */
    private String phone;

    /**
     * Tags telling an ETextWatcher which field it watches and therefore which of driver, file or
     * phone to update.
     */
    private static final int DRIVER = 1;

    private static final int FILE = 2;

    private static final int NAME = 3;

    /**
     * 我的驾驶证
     * */
    private View id_my_driver_wap_ll;

    /**
     * Container for the advertisement strip; it holds at most one inflated strip because
     * setAdapter returns early once it has a child.
     */
    private LinearLayout new_server_channel_lv;

    private String userName;

    private String password;

    /**
     * Value of the fromActivity extra, or null when the intent carries no extras; onStart checks
     * it.
     */
    private String mFromActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_illegal_query);
        mContext = this;
        userName = SharedPreferencesUtil.getString("WEIBO_PHONE");
        password = SharedPreferencesUtil.getString("WEIBO_PASSWORD");
        phone = SharedPreferencesUtil.getString("WEIBO_PHONE");

        // getExtras returns null when nothing was put on the intent, hence the check before
        // reading fromActivity.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            mFromActivity = bundle.getString("fromActivity");
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so returning to this screen after a message-center launch
        // overwrites whatever the user typed with the stored values; the EditTexts must already be
        // bound by initView here.
        if ("MessageCenterActivity".equals(mFromActivity)) {

            driver = SharedPreferencesUtil.getString("WEIBO_JSZH");
            file = SharedPreferencesUtil.getString("filenumber");
            phone = SharedPreferencesUtil.getString("WEIBO_USER_PHONE");

            // setText fires the attached ETextWatchers, so the button enables itself when both
            // stored values are non-empty.
            mEdtDriverLicense.setText(driver);
            mEdtFileNumber.setText(file);
            mEdtNameText.setText(phone);

        }
    }

    /**
     * 设置广告栏
     */
    private void setAdapter(ArrayList<GGList> cacheGG) {
        // A null or empty list hides the container, including any strip added on an earlier
        // resume.
        if (cacheGG != null && cacheGG.size() > 0) {
            View mediaView_temp = getLayoutInflater()
                    .inflate(R.layout.autoviewpager_item, null);
            // Leaves an existing strip in place so repeated onResume calls do not stack
            // duplicates.
            if (new_server_channel_lv.getChildCount() > 0)
                return;

            new HeaderAdvertisementHorizontalSlip(
                    (ViewGroup) mediaView_temp, context, cacheGG).setAdapter();

            new_server_channel_lv.addView(mediaView_temp);
            new_server_channel_lv.setVisibility(View.VISIBLE);
        } else {
            new_server_channel_lv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on each resume so the strip can follow the current cache contents.
        ArrayList<GGList> cacheGG = CancheGG.getCancheGGByType("8");
        setAdapter(cacheGG);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initView() {
        super.initView();
        hideToolButton();
        hideToolImageButton();
        showBackButton();
        setTitle(getResources().getString(R.string.driver_query));
        mLbtnConfirm = (LoadingButton) findViewById(R.id.query_lay);
        mLbtnConfirm.setText(getString(R.string.quiry),
                getString(R.string.query_loding));
        mLbtnConfirm.setBackgroundResource(R.drawable.button_default);
        // Starts disabled; ETextWatcher enables it once both licence and file numbers are
        // non-empty.
        mLbtnConfirm.setEnabled(false);
        mLbtnConfirm.setTextColor(Color.BLACK);
        mLbtnConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // 跳转到驾驶证违章扣分查询结果页
                Intent intentNew = new Intent(DriverIllegalQuery.this,
                        DriverQueryListActivity.class);
                // Extras are read straight from the EditTexts, not from the trimmed driver and
                // file fields, so leading or trailing spaces pass through.
                intentNew.putExtra("type", "1");
                intentNew.putExtra("driver_file", mEdtFileNumber.getText()
                        .toString());
                intentNew.putExtra("driver_illegal", mEdtDriverLicense
                        .getText().toString());
                intentNew.putExtra("showCommendDialog", true);
                startActivity(intentNew);
            }
        });

        mEdtDriverLicense = (EditText) findViewById(R.id.driver_license);
        mEdtFileNumber = (EditText) findViewById(R.id.file_number);
        mEdtNameText = (EditText) findViewById(R.id.name_text);

        // No watcher is attached to the name field, so typing there does not change phone.
        mEdtDriverLicense.addTextChangedListener(new ETextWatcher(DRIVER));
        mEdtFileNumber.addTextChangedListener(new ETextWatcher(FILE));

        // Applies InputLowerToUpper as the field's transformation method; the watcher separately
        // upper-cases the stored driver value.
        mEdtDriverLicense.setTransformationMethod(new InputLowerToUpper());

        id_my_driver_wap_ll = findViewById(R.id.id_my_driver_wap_ll);
        // Clicks on the my-driver entry land in this activity's onClick override.
        id_my_driver_wap_ll.setOnClickListener(this);
        new_server_channel_lv = (LinearLayout) findViewById(R.id.viewpager_linner);
        my_rl = (RelativeLayout) findViewById(R.id.my_rl);

        // 软键盘弹出/收起时调整广告栏高度
        my_rl.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
        {

            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                    int bottom, int oldLeft, int oldTop, int oldRight,
                    int oldBottom) {
                // A drop of more than 1 px in the root's bottom collapses the strip to zero
                // height, as when the soft keyboard opens and bottom goes from 1800 to 1000
                // (difference -800). A rise of more than 1 px restores 110 dp, and changes from -1
                // to 1 px leave the strip untouched.
                if (bottom - oldBottom < -1) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, 0);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // Both branches keep 15 dp margins on the left, right and bottom and anchor
                    // the strip to the parent's bottom.
                    int margins = AndroidUtil.dip2px(context, 15);
                    layoutParams.setMargins(margins, 0, margins, margins);
                    new_server_channel_lv.setLayoutParams(layoutParams);
                } else if (bottom - oldBottom > 1) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            AndroidUtil.dip2px(context, 110));
                    int margins = AndroidUtil.dip2px(context, 15);
                    layoutParams.setMargins(margins, 0, margins, margins);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    new_server_channel_lv.setLayoutParams(layoutParams);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; only the my-driver entry is handled here.
        super.onClick(v);
        if (v.getId() == R.id.id_my_driver_wap_ll) {
            // The token from ConcreteUrlInterceptStrategy is appended as a query parameter so the
            // web page receives it.
            String url = Config.BASEURL + "/wap/jgyw/wdjsz.php?token="
                    + ConcreteUrlInterceptStrategy.getToken();
            BaseWebViewUtils.startBaseWebViewActivity(mContext, url, "", false,
                    null);
        }
    }

    /**
     * 根据服务器返回的数据来更新下一步操作
     * 
     * @param response
     *            (String)ret
     */
    public void initData(Object response) {
        // Expects the raw response string. A missing state, msg, step_key or skip_captcha key
        // throws JSONException, which is only logged, leaving the screen unchanged.
        String ret = (String) response;
        try {
            JSONObject obj = new JSONObject(ret);
            String state = obj.getString("state").toString();
            String msg = obj.getString("msg").toString();
            if ("true".equals(state)) {
                String step_key = obj.getString("step_key").toString();
                String skip_captcha = obj.getString("skip_captcha").toString();
                Intent intent = new Intent();
                // The step_key value travels under the extra name skip_key.
                intent.putExtra("skip_key", step_key);
                // A skip_captcha of 1 goes straight to the result list; 0 first goes to
                // ObtainCodeActivity, carrying the phone number for a verification code.
                if ("1".equals(skip_captcha)) {
                    intent.setClass(mContext, DriverQueryListActivity.class);
                } else if ("0".equals(skip_captcha)) {
                    intent.putExtra("phone", phone);
                    intent.setClass(mContext, ObtainCodeActivity.class);
                }
                startActivity(intent);
                startCoverToRight();
            } else {
                // Any state other than the string true shows the server's msg.
                ToastUtil.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReload(View v) {
    }

    /**
     * Edit输入监听类
     */
    class ETextWatcher implements TextWatcher
    {
        /** 编辑框标志 */
        private int editTag;

        public ETextWatcher(int editTag) {
            this.editTag = editTag;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // 判断是哪个edittext改变了
            switch (editTag) {
            // The licence number is trimmed and upper-cased, so " ab12 " becomes "AB12".
            case DRIVER:
                driver = mEdtDriverLicense.getText().toString().trim()
                        .toUpperCase();
                break;
            case FILE:
                file = mEdtFileNumber.getText().toString().trim();
                break;
            case NAME:
                phone = mEdtNameText.getText().toString().trim();
                break;
            }

            // Null or empty text in either field disables the button, restyling it only if it was
            // enabled; otherwise the button is enabled and restyled on every edit.
            if (driver == null || driver.equals("") || file == null
                    || file.equals("")) {
                if (mLbtnConfirm.isEnabled()) {
                    mLbtnConfirm.setBackgroundResource(R.drawable.button_default);
                    mLbtnConfirm.setEnabled(false);
                    mLbtnConfirm.setTextColor(Color.BLACK);
                }
            } else {
                mLbtnConfirm.setBackgroundResource(R.drawable.button_selector);
                mLbtnConfirm.setEnabled(true);
                mLbtnConfirm.setTextColor(Color.WHITE);
            }
        }
    }
}
