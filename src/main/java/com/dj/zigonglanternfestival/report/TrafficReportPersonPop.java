/*
 * Shows a full-screen popup form for a reporter's name, ID number and phone number plus two
 * payment accounts, and passes the entries to a listener once they are confirmed. The constructor
 * runs initView, which inflates the layout and shows or hides the payment rows by pay_type. It
 * then either prefills the form from the entity, with masked values and locked fields, or leaves
 * the form editable, and finally builds the popup and wires every listener. The caller opens the
 * form with showPopView. The sure button checks the input, swaps masked fields back to their raw
 * values, closes the popup, writes the values to SharedPreferences and calls the listener.
 */
package com.dj.zigonglanternfestival.report;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.utils.KeyBoardUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.LimitChineseUtil;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;

public class TrafficReportPersonPop {
    private Context mContext;
    private View mPopVIew;
    private onClickPopSureButtonLinstener mLinstener;
    /**
     * SharedPreferences keys. saveViewDataToCache writes under these keys and cacheIsHaveData
     * reads them back.
     */
    public static final String TRAFFIC_NAME = "traffic_name";
    public static final String TRAFFIC_ID = "traffic_id";
    public static final String TRAFFIC_TELEPHONE = "traffic_telephone";// 申请人电话
    public static final String TRAFFIC_PAY_ZHIFUBAO = "TRAFFIC_PAY_ZHIFUBAO";
    public static final String TRAFFIC_PAY_WEIXIN = "TRAFFIC_PAY_WEIXIN";
    /**
     * Working values. After getData they hold the raw, unmasked entity data, and that raw data is
     * what the listener receives for fields that still show a mask.
     */
    private String et_names, et_ids, et_telephones, pay_zhifubao_count, pay_weixin_count;
    /**
     * Masked copies of the entity values, used only for display. AddKeyFormInternet derives them
     * from the et_* strings.
     */
    private String addKeyName, addKeyId, addKeytelephone,addKeyZfb,addKeyWx;
    private EditText et_name, et_id, et_telephone, id_et_zhifubao_name, id_et_wexin_name;
    /**
     * True when the entity carries a non-empty type. On submit, a masked field then keeps its raw
     * et_* value instead of the text shown on screen.
     */
    private boolean isBind = false;
    private TrafficCommonReportEntity commonReportEntity;
    private ImageView name_right_cancle1, name_right_cancle2, name_right_cancle3,
            id_et_zhifubao_name_cancle, id_et_wexin_name_cancle;
    private TextView text_change;
    private PopupWindow mPopupWindow;
    /**
     * Set by the clear icons. Once set, submit takes that field's screen text even if it contains
     * '*'.
     */
    private boolean isClickName = false;// 是否本页面有点击清空图片
    private boolean isClickId = false;
    private boolean isClickTelephone = false;
    /**
     * Compared with "1", "2" and "3" in initView. Any other value, null included, leaves the
     * payment rows as the layout defines them.
     */
    private String pay_type;// 支付方式
    private View id_zhifubao_ll, id_weixin_ll;

    /**
     * Filled by saveViewDataToCache from the cache when a field is masked and no driving licence
     * is bound.
     */
    private String new_name, new_id, new_telephone;// 新修改的信息

    /**
     * The fields are assigned before initView because initView reads pay_type and
     * commonReportEntity.
     */
    public TrafficReportPersonPop(Context context,
            onClickPopSureButtonLinstener mLinstener, String pay_type,
            TrafficCommonReportEntity commonReportEntity) {
        this.commonReportEntity = commonReportEntity;
        this.pay_type = pay_type;
        this.mContext = context;
        this.mLinstener = mLinstener;
        initView();
    }

    /**
     * With no entity and no pay_type, initView takes the null branch of judgeIsBindDriving, so the
     * form opens empty and editable.
     */
    public TrafficReportPersonPop(Context context,
            onClickPopSureButtonLinstener mLinstener) {
        this.mContext = context;
        this.mLinstener = mLinstener;
        initView();
    }

    private void initView() {
        mPopVIew = LayoutInflater.from(mContext).inflate(
                R.layout.include_report_style, null);
        text_change = (TextView) mPopVIew.findViewById(R.id.id_change);
        et_name = (EditText) mPopVIew.findViewById(R.id.et_name);
        et_id = (EditText) mPopVIew.findViewById(R.id.et_id);
        et_telephone = (EditText) mPopVIew.findViewById(R.id.et_telephone);
        id_et_zhifubao_name = (EditText) mPopVIew.findViewById(R.id.id_et_zhifubao_name);
        id_et_wexin_name = (EditText) mPopVIew.findViewById(R.id.id_et_wexin_name);
        Button sure_button = (Button) mPopVIew.findViewById(R.id.id_common_sure);
        Button btn_one = (Button) mPopVIew.findViewById(R.id.id_common_cancle);
        name_right_cancle1 = (ImageView) mPopVIew
                .findViewById(R.id.name_right_cancle_one);
        name_right_cancle2 = (ImageView) mPopVIew
                .findViewById(R.id.name_right_cancle_two);
        name_right_cancle3 = (ImageView) mPopVIew
                .findViewById(R.id.name_right_cancle_three);
        id_et_zhifubao_name_cancle = (ImageView) mPopVIew
                .findViewById(R.id.id_et_zhifubao_name_cancle);
        id_et_wexin_name_cancle = (ImageView) mPopVIew
                .findViewById(R.id.id_et_wexin_name_cancle);
        id_zhifubao_ll = mPopVIew.findViewById(R.id.id_zhifubao_ll);
        id_weixin_ll = mPopVIew.findViewById(R.id.id_weixin_ll);
        // Each payment row is shown only for a matching pay_type. "3" shows both rows.
        if ("1".equals(pay_type)) {//仅支付宝支付
            id_zhifubao_ll.setVisibility(View.VISIBLE);
            id_weixin_ll.setVisibility(View.GONE);
        } else if ("2".equals(pay_type)) {//仅微信支付
            id_zhifubao_ll.setVisibility(View.GONE);
            id_weixin_ll.setVisibility(View.VISIBLE);
        } else if ("3".equals(pay_type)) {//双通道可自行选择
            id_zhifubao_ll.setVisibility(View.VISIBLE);
            id_weixin_ll.setVisibility(View.VISIBLE);
        }
        // Must run after every view lookup above, because the prefill and the enabled state touch
        // those views.
        judgeIsBindDriving();
        initPop(mPopVIew);
        register(sure_button, text_change, btn_one);
    }

    /**
     * Copies the entity's raw values into the working fields, then masks copies of them for
     * display. Callers must not pass a null entity.
     */
    private void getData() {
        et_names = commonReportEntity.getJsrxm();
        et_ids = commonReportEntity.getJszh();
        et_telephones = commonReportEntity.getSjhm();
        pay_zhifubao_count = commonReportEntity.getZfbzh();
        pay_weixin_count = commonReportEntity.getWxzh();
        L.d("infos", "getData--> et_names: " + et_names
                + " ,et_ids: " + et_ids
                + " ,et_telephones: " + et_telephones
                + " ,pay_zhifubao_count: " + pay_zhifubao_count
                + " ,pay_weixin_count: " + pay_weixin_count
        );
        // Kept separate so the masking below changes only the display copies, and the raw et_*
        // values survive for submit.
        addKeyName = et_names;
        addKeyId = et_ids;
        addKeytelephone = et_telephones;
        addKeyZfb = pay_zhifubao_count;
        addKeyWx = pay_weixin_count;
        AddKeyFormInternet();
    }

    /**
     * Masks the three identity values for display and shows each field's clear icon only when its
     * value is non-empty. The payment accounts are left unmasked.
     */
    private void AddKeyFormInternet() {
            if (!TextUtils.isEmpty(addKeyName)) {// 只显示加密数据
                // Names: "AB" becomes "*B", "ABC" becomes "*B*" and "ABCD" becomes "**CD". A
                // one-character name stays unchanged.
                if (addKeyName.length() == 2) {
                    addKeyName = "*"
                            + addKeyName.substring(1);
                } else if (addKeyName.length() == 3) {
                    addKeyName = "*" + addKeyName.substring(1, 2)
                            + "*";
                } else if (addKeyName.length() >= 4) {
                    addKeyName = "**"
                            + addKeyName.substring(2);
                }
                name_right_cancle1.setVisibility(View.VISIBLE);
            } else {
                name_right_cancle1.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(addKeyId)) {// 只显示加密数据
                // Only an 18-character ID is masked: the first 6 characters, 8 stars, then the
                // characters from index 14 on, so the length stays 18 and the value still passes
                // judgeSubmit.
                if (addKeyId.length() == 18) {
                    addKeyId = addKeyId.substring(0, 6) + "********"
                            + addKeyId.substring(14);
                }
                name_right_cancle2.setVisibility(View.VISIBLE);
            } else {
                name_right_cancle2.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(addKeytelephone)) {// 只显示加密数据
                // Only an 11-digit phone is masked: "12345678901" becomes "123*****901", still 11
                // characters long.
                if (addKeytelephone.length() == 11) {
                    addKeytelephone = addKeytelephone.substring(0, 3) + "*****"
                            + addKeytelephone.substring(8);
                }
                name_right_cancle3.setVisibility(View.VISIBLE);
            } else {
                name_right_cancle3.setVisibility(View.GONE);
            }
    }

    /**
     * 设置页面加密内容
     */
    private void setViewContent() {
        et_name.setText(addKeyName);
        et_id.setText(addKeyId);
        et_telephone.setText(addKeytelephone);
        // An empty account shows an entry hint instead of text, so the field reads as blank when
        // submitted.
        if (!TextUtils.isEmpty(pay_zhifubao_count)){
            id_et_zhifubao_name.setText(pay_zhifubao_count);
        }else {
            id_et_zhifubao_name.setHint("请录入支付宝帐号");
        }
        if (!TextUtils.isEmpty(pay_weixin_count)){
            id_et_wexin_name.setText(pay_weixin_count);
        }else {
            id_et_wexin_name.setHint("请录入微信帐号");
        }
        setViewState(false);
    }

    /**
     * 获取页面编辑完成的内容
     */
    private void setViewContentFromEdit() {
        // Used when nothing is bound, so every submitted value comes straight from the screen,
        // trimmed.
        et_names = et_name.getText().toString().trim();
        et_ids = et_id.getText().toString().trim();
        et_telephones = et_telephone.getText().toString().trim();
        pay_zhifubao_count = id_et_zhifubao_name.getText().toString()
                .trim();
        pay_weixin_count = id_et_wexin_name.getText().toString().trim();
    }

    private void judgeIsBindDriving() {
        if (commonReportEntity != null) {
            // An entity with an empty type counts as unbound, the same as a null entity.
            if (!TextUtils.isEmpty(commonReportEntity.getType())) {
                isBind = true;
                getData();
                setViewContent();
                text_change.setVisibility(View.INVISIBLE);
            } else {
                isBind = false;
                text_change.setVisibility(View.INVISIBLE);
                setViewState(true);
            }
        } else {
            isBind = false;
            text_change.setVisibility(View.INVISIBLE);
            setViewState(true);
        }
    }

    /**
     * Reads the three identity values from preference keys other than the TRAFFIC_* keys, and
     * calls toString on each result.
     */
    private void getBindDriverData() {
        et_names = SharedPreferencesUtil.getString(
                "WEIBO_REAL_NAME").toString();
        et_ids = SharedPreferencesUtil.getString(
                "WEIBO_JSZH").toString();
        et_telephones = SharedPreferencesUtil.getString(
                "WEIBO_JSRSJHM").toString();
    }

    /**
     * Only the three identity fields follow isEnable. The payment fields are always enabled so the
     * accounts can be edited even when the entry is bound.
     */
    private void setViewState(boolean isEnable) {
        et_name.setEnabled(isEnable);
        et_id.setEnabled(isEnable);
        et_telephone.setEnabled(isEnable);
        id_et_zhifubao_name.setEnabled(true);//支付宝微信默认可修改
        id_et_wexin_name.setEnabled(true);
    }

    private void register(Button sure_button, final TextView text_change,
            Button btn_one) {
        sure_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locks the fields while the input is checked, so nothing can change between
                // validation and the reads below.
                setViewState(false);
                setImageViewState(false);
                // Validation reads the visible text, so masked values pass as well, since masking
                // keeps the lengths at 18 and 11.
                if (judgeSubmit()) {
                    // When not bound, every value is read from the screen. When bound, et_* keep
                    // the unmasked entity values, except for fields the user cleared or that show
                    // no mask, which are replaced below.
                    if (!isBind) {
                        setViewContentFromEdit();
                    }
                    // Unmasked text counts as edited by the user. Masked text that was never
                    // cleared keeps the raw value held in et_*.
                    if (isClickName || !et_name.getText().toString().contains("*")) {
                        et_names = et_name.getText().toString().trim();
                    }
                    if (isClickId || !et_id.getText().toString().contains("*")) {
                        et_ids = et_id.getText().toString().trim();
                    }
                    if (isClickTelephone || !et_telephone.getText().toString().contains("*")) {
                        et_telephones = et_telephone.getText().toString().trim();
                    }
                    // The popup is dismissed before the cache write and the callback, so the
                    // listener can open another screen without this window on top.
                    closePopView();
                    // Runs before the callback and rewrites pay_zhifubao_count and
                    // pay_weixin_count from the untrimmed field text, so the listener gets those
                    // untrimmed values.
                    saveViewDataToCache();
                    if (mLinstener != null) {
                        mLinstener.onClickPopButton(et_names, et_ids,
                                et_telephones, pay_zhifubao_count,
                                pay_weixin_count);
                        // The keyboard is closed only when a listener is set.
                        closeKeyBoard();
                    }
                } else {
                    // Unlocks all three identity fields, even for a bound entry, so the user can
                    // correct the input that failed.
                    setViewState(true);
                }
            }
        });

        text_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the bound state and empties every field, so the next submit reads all
                // values from the screen through setViewContentFromEdit.
                isBind = false;
                setImageViewState(false);
                et_name.setText("");
                et_id.setText("");
                et_telephone.setText("");
                id_et_zhifubao_name.setText("");
                id_et_wexin_name.setText("");
                id_et_zhifubao_name.setHint("请录入支付宝帐号");
                id_et_wexin_name.setHint("请录入微信帐号");
                setViewState(true);
                text_change.setVisibility(View.INVISIBLE);
            }
        });

        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopView();
                closeKeyBoard();
            }
        });
        // 清空按钮
        name_right_cancle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing removes the mask, and enabling the field lets a locked, bound field be
                // retyped.
                et_name.setText("");
                et_name.setEnabled(true);
                et_name.requestFocus();
                name_right_cancle1.setVisibility(View.GONE);
                // Makes submit use the typed text for this field even when the new text contains
                // '*'.
                isClickName = true;
                KeyBoardUtils.openKeybord(et_name, mContext);
            }
        });

        name_right_cancle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_id.setText("");
                et_id.setEnabled(true);
                et_id.requestFocus();
                name_right_cancle2.setVisibility(View.GONE);
                isClickId = true;
                KeyBoardUtils.openKeybord(et_id, mContext);
            }
        });

        name_right_cancle3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_telephone.setText("");
                et_telephone.setEnabled(true);
                et_telephone.requestFocus();
                name_right_cancle3.setVisibility(View.GONE);
                isClickTelephone = true;
                KeyBoardUtils.openKeybord(et_telephone, mContext);
            }
        });

        // 输入框监听，过滤不允许输入的字符
        et_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // setText below re-enters this watcher. The equality check lets that nested pass
                // end without another setText once filtering no longer changes the text.
                String old = et_name.getText().toString();
                String text = LimitChineseUtil.stringFilter(old.toString());
                if (!old.equals(text)) {
                    // The cursor goes to the end, because setText would otherwise leave it at the
                    // start.
                    et_name.setText(text);
                    et_name.setSelection(text.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_id.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                String old = et_id.getText().toString();
                // The ID field uses its own filter, stringFilterID, instead of the name filter.
                String text = LimitChineseUtil.stringFilterID(old.toString());
                if (!old.equals(text)) {
                    et_id.setText(text);
                    et_id.setSelection(text.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_telephone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                String old = et_telephone.getText().toString();
                // The phone field goes through the number filter, with the same cursor handling as
                // the name field.
                String text = LimitChineseUtil
                        .stringFilterNumber(old.toString());
                if (!old.equals(text)) {
                    et_telephone.setText(text);
                    et_telephone.setSelection(text.length());
                }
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

    /**
     * Closes the keyboard for each identity field in turn, whichever one has focus.
     */
    private void closeKeyBoard() {
        KeyBoardUtils.closeKeybord(et_telephone, mContext);
        KeyBoardUtils.closeKeybord(et_name, mContext);
        KeyBoardUtils.closeKeybord(et_id, mContext);
    }

    /**
     * 判断是否可以提交
     * 
     * @return
     */
    private boolean judgeSubmit() {
        // Checks in order: the name, the ID and then the phone. Only the first failing field shows
        // a toast. The phone length of 11 is measured before trimming, while the ID length of 18
        // is measured after.
        boolean isSubmit = true;
        if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            isSubmit = false;
            ToastUtil.makeText(mContext, "请输入正确的姓名!", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(et_id.getText().toString().trim())
                || et_id.getText().toString().trim().length() != 18) {
            isSubmit = false;
            ToastUtil.makeText(mContext, "请输入正确的身份证号码!", Toast.LENGTH_LONG)
                    .show();
        } else if (TextUtils.isEmpty(et_telephone.getText().toString().trim())
                || et_telephone.getText().toString().length() != 11) {
            isSubmit = false;
            ToastUtil.makeText(mContext, "请输入正确的电话号码!", Toast.LENGTH_LONG)
                    .show();
        }
        return isSubmit;
    }

    // 保存页面数据到缓存
    private void saveViewDataToCache() {
        // Masked text is never written to the cache, because it would replace the real value.
        // Unmasked text is saved as shown.
        if (et_name.getText().toString().contains("*")) {
            // 页面上为掩码内容时，未绑定驾驶证则取缓存中的数据
            if (!ReportUtils.getIsBindDrivingLicence(mContext)) {
                new_name = SharedPreferencesUtil.getString(TRAFFIC_NAME);
            }
        } else {
            SharedPreferencesUtil.saveString(TRAFFIC_NAME, et_name.getText()
                    .toString());
        }
        if (et_id.getText().toString().contains("*")) {
            if (!ReportUtils.getIsBindDrivingLicence(mContext)) {
                new_id = SharedPreferencesUtil.getString(TRAFFIC_ID);
            }
        } else {
            SharedPreferencesUtil.saveString(TRAFFIC_ID, et_id.getText()
                    .toString());
        }
        if (et_telephone.getText().toString().contains("*")) {
            if (!ReportUtils.getIsBindDrivingLicence(mContext)) {
                new_telephone = SharedPreferencesUtil
                        .getString(TRAFFIC_TELEPHONE);
            }
        } else {
            SharedPreferencesUtil.saveString(TRAFFIC_TELEPHONE, et_telephone
                    .getText().toString());
        }
        // The payment accounts are always saved, empty or not, without trimming.
        pay_zhifubao_count = id_et_zhifubao_name.getText().toString();
        pay_weixin_count = id_et_wexin_name.getText().toString();
        SharedPreferencesUtil.saveString(TRAFFIC_PAY_ZHIFUBAO,
                pay_zhifubao_count);
        SharedPreferencesUtil.saveString(TRAFFIC_PAY_WEIXIN,
                pay_weixin_count);
    }

        // 设置页面数据
    private void setViewData(boolean isEncry) {
        // With isEncry false, the working values are shown unchanged. Either way, et_names, et_ids
        // and et_telephones must be non-null, and the three identity fields end up locked.
        if (isEncry) {
            if (!et_names.contains("*")) {
                // This masking differs from AddKeyFormInternet: the first character is kept, so
                // "AB" becomes "A*", "ABC" becomes "A*C", "ABCD" becomes "A**D" and "ABCDE"
                // becomes "A***E". Longer names are left unmasked.
                if (et_names.length() == 2) {
                    et_names = et_names.substring(0, et_names.length() - 1)
                            + "*";
                } else if (et_names.length() == 3) {
                    et_names = et_names.substring(0, 1) + "*"
                            + et_names.substring(2);
                } else if (et_names.length() == 4) {
                    et_names = et_names.substring(0, 1) + "**"
                            + et_names.substring(3);
                } else if (et_names.length() == 5) {
                    et_names = et_names.substring(0, 1) + "***"
                            + et_names.substring(4);
                }
            }
            if (!et_ids.contains("*")) {
                if (et_ids.length() == 18) {
                    // The first 6 characters, 8 stars and the last 4 keep the 18-character length.
                    et_ids = et_ids.substring(0, 6) + "********"
                            + et_ids.substring(et_ids.length() - 4);
                }
            }
            if (!et_telephones.contains("*")) {
                if (et_telephones.length() == 11) {
                    // The first 3 digits, 4 stars and the last 4: "12345678901" becomes
                    // "123****8901".
                    et_telephones = et_telephones.substring(0, 3) + "****"
                            + et_telephones
                                    .substring(et_telephones.length() - 4);
                }
            }
        }
        et_name.setText(et_names);
        et_id.setText(et_ids);
        et_telephone.setText(et_telephones);
        id_et_zhifubao_name.setText(pay_zhifubao_count);
        id_et_wexin_name.setText(pay_weixin_count);
        setViewState(false);
    }

    private boolean cacheIsHaveData() {
        et_names = SharedPreferencesUtil.getString(TRAFFIC_NAME);
        et_ids = SharedPreferencesUtil.getString(TRAFFIC_ID);
        et_telephones = SharedPreferencesUtil.getString(TRAFFIC_TELEPHONE);
        pay_zhifubao_count = SharedPreferencesUtil
                .getString(TRAFFIC_PAY_ZHIFUBAO);
        pay_weixin_count = SharedPreferencesUtil.getString(TRAFFIC_PAY_WEIXIN);
        // Returns true only when the name, ID and phone are all non-empty. Empty payment accounts
        // do not matter, and the working fields are overwritten even when it returns false.
        if (TextUtils.isEmpty(et_names) || TextUtils.isEmpty(et_ids)
                || TextUtils.isEmpty(et_telephones)) {
            return false;
        } else {
            return true;
        }
    }

    private void initPop(View popView) {
        // The popup fills the parent in both directions, so the form covers the whole screen.
        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 外部点击不可触摸
        mPopupWindow.setOutsideTouchable(false);
        // 设置是否需要获取点击框的焦点
        mPopupWindow.setFocusable(true);
        // The window resizes when the keyboard opens, so the lower fields and the buttons stay
        // reachable.
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void showPopView(View parent) {
        // Because initView builds the popup, this check passes for any constructed instance.
        if (mPopupWindow != null) {
            // 设置在中间显示
            mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    public void closePopView() {
        // Dismisses only a showing popup, so the sure and cancel paths can call this method again
        // without harm.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Called once after a successful submit. For a bound entry, the identity arguments may be the
     * raw entity values rather than the masked text on screen.
     */
    public interface onClickPopSureButtonLinstener {
        void onClickPopButton(String personName, String personId,
                String personTelp, String zfbAccount, String wxAccount);
    }

    private void setImageViewState(boolean isVisible) {
    }

}
