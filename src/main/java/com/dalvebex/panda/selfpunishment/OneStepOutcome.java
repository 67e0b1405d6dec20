/*
 * Shows the violation list for the plate, plate type and step key passed in the intent. Every
 * onResume, and any onNewIntent that carries refresh=true, calls getIllegalInfo. That method
 * clears mListData and rebuilds it from the server's "data" array through initData. The response's
 * is_my flag is kept for all rows. OutcomeAdapter renders each Outcome; where sfkcl is "1", its
 * process button checks the bound-licence preference and is_my, then either shows the bind dialog,
 * shows a toast, or opens CommisionAgreement after saving the row's xh.
 */
package com.dalvebex.panda.selfpunishment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerel.traffic.punish.MainActivity;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.helper.PlateMap;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.BaseActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.entity.Outcome;
import com.dalvebex.panda.iface.AsyncCallback;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneStepOutcome extends BaseSelfPunishmentActvity {

    private Context mContext;
    private ListView mListView;
    private List<Outcome> mListData = new ArrayList<Outcome>();
    private OutcomeAdapter mAdapter;
    private String mLicensePlateNumber;
    private String mPlateTypes;
    private SharedPreferences mPrefs;
    private String mKey = "";
    /**
     * Comes from the launching intent and is only passed on unchanged to CommisionAgreement from
     * the process button.
     */
    private String skip_captcha;
    /**
     * Null until the first successful response; it comes from the response rather than any row, so
     * every row's process button shares it.
     */
    private String is_my;
    private String urlHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.query_outcome);
        setTextColor(1);
        // The same "Panda_DATA" file OneStepNext writes; here it is read for the "WEIBO_JSZH"
        // entry.
        mPrefs = getSharedPreferences("Panda_DATA", MODE_PRIVATE);
        mLicensePlateNumber = getIntent().getStringExtra("number");
        mPlateTypes = getIntent().getStringExtra("type");
        mKey = getIntent().getStringExtra("key");
        skip_captcha = getIntent().getStringExtra("skip_captcha");
        Log.d(TAG, "skip_captcha:" + skip_captcha);
        Log.i("onCreate", "oncreate");
    }

    /**
     * Confirming the dialog opens MainActivity through BaseActivity.startActivity; cancelling just
     * closes it.
     */
    private void BundCarPopWindow() {
        CommonDialogEntity entity = new CommonDialogEntity();
        entity.setTitleStr("温馨提示");
        entity.setContext(mContext);
        entity.setContentStr(getResources().getString(R.string.bind_car_number));
        entity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
                BaseActivity.startActivity(OneStepOutcome.this, true, MainActivity.class);
            }

            @Override
            public void cancelClick() {
            }
        });
        new CommonDialogFactory(entity).createDialog().show();
    }

    /**
     * 获取违法信息
     */
    private void getIllegalInfo() {
        String baseUrl = Config.BASEURL;
        StringBuffer strURL = new StringBuffer(baseUrl + "/panda_api_new/car_illegal_list_zzcf.php");
        urlHost = baseUrl + "/panda_api_new/car_illegal_list_zzcf.php";
        // Query parameters are built by hand onto the list endpoint; urlHost keeps the bare
        // endpoint without them.
        String msg = strURL.append("?").append("step_key").append("=").
                append(mKey).append("&phone=").append(userName).append("&pass=").
                append(password).toString();
        Log.i("", "msg url = " + urlHost);
        // Uses the base class GET overload that also takes a boolean and an AsyncCallback; unlike
        // OneStepNext, no failure handler is supplied here.
        accessNetworkGet(msg, userName, password, true, new AsyncCallback() {

            @Override
            public void onSuccess(Object params) {
                Log.i("", "msg======" + params.toString());
                try {
                    JSONObject object = new JSONObject(params.toString());
                    String msg = object.getString("msg");
                    String state = object.getString("state");
                    if ("true".equals(state)) {
                        // Cleared only when state is "true", so a refused request leaves the
                        // previous rows in the list.
                        mListData.clear();
                        JSONArray JA = new JSONArray(object.getString("data"));
                        // Read after the "data" array is parsed, so a response without "is_my"
                        // throws and skips every row and the old is_my value stays.
                        is_my = object.getString("is_my");
                        Log.d(TAG, "is_my:" + is_my);
                        for (int i = 0; i < JA.length(); i++) {
                            JSONObject objItem = (JSONObject) JA.get(i);
                            initData(objItem);
                        }
                    } else {
                        ToastUtil.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void initView() {
        super.initView();
        mListView = (ListView) findViewById(R.id.list_view);
    }

    @Override
    public void onReload(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back opens OneStep with FLAG_ACTIVITY_CLEAR_TOP, which removes the activities above
            // an existing OneStep; super.onKeyDown still handles the key afterwards.
            case KeyEvent.KEYCODE_BACK: {
                Intent intent = new Intent(mContext, OneStep.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any field missing from the item throws partway, and the Outcome is still added with the
     * fields set before the failure.
     */
    public void initData(Object object) {
        JSONObject obj = (JSONObject) object;
        Outcome outcome = new Outcome();
        try {
            outcome.setFkje(obj.getString("fkje"));
            outcome.setJf(obj.getString("jf"));
            outcome.setSfkcl(obj.getString("sfkcl"));
            outcome.setWfdz(obj.getString("wfdz"));
            outcome.setWfsj(obj.getString("wfsj"));
            outcome.setWfxw(obj.getString("wfxw"));
            outcome.setXh(obj.getString("xh"));
            outcome.setCjjgmc(obj.getString("cjjgmc"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mListData.add(outcome);
        // A new adapter is built and attached for every item, so a response with n rows creates n
        // adapters, and the last one shows the complete list.
        mAdapter = new OutcomeAdapter(mContext, mListView, mListData);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs whenever the screen returns to the front, so coming back from CommisionAgreement
        // fetches the list again.
        getIllegalInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // Only an intent carrying refresh=true triggers a new fetch; without it the current list
        // stays.
        boolean refresh = intent.getBooleanExtra("refresh", false);
        if (refresh) {
            getIllegalInfo();
        }
    }

    /**
     * Holds a reference to the activity's mListData, not a copy, so clearing and refilling that
     * list changes what the adapter reports.
     */
    public class OutcomeAdapter extends BaseAdapter {
        List<Outcome> listData;
        ListView listview;
        Context context;

        public OutcomeAdapter(Context context, ListView listview, List<Outcome> listData) {
            this.listData = listData;
            this.context = context;
            this.listview = listview;
        }

        @Override
        public int getCount() {
            return listData != null ? listData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OutcomeHolder olderHolder = null;
            // Only a new row inflates the views and stores the holder as its tag; recycled rows
            // reuse that holder.
            if (convertView == null) {
                olderHolder = new OutcomeHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.query_outcome_item, null);
                olderHolder.illegalTime = (TextView) convertView.findViewById(R.id.illegal_time);
                olderHolder.process = (TextView) convertView.findViewById(R.id.process);
                olderHolder.licensePlateNumber = (TextView) convertView.findViewById(R.id.license_plate_number);
                olderHolder.plateTypes = (TextView) convertView.findViewById(R.id.plate_types);
                olderHolder.illegalSites = (TextView) convertView.findViewById(R.id.illegal_sites);
                olderHolder.violations = (TextView) convertView.findViewById(R.id.violations);
                olderHolder.treatmentAgencies = (TextView) convertView.findViewById(R.id.onestep_treatment_agencies);
                olderHolder.fined = (TextView) convertView.findViewById(R.id.fined);
                olderHolder.deduction = (TextView) convertView.findViewById(R.id.deduction);
                convertView.setTag(olderHolder);
            }
            olderHolder = (OutcomeHolder) convertView.getTag();
            final Outcome outcome = listData.get(position);
            olderHolder.illegalTime.setText(outcome.getWfsj());
            // The plate number and plate type come from the activity, so every row shows the same
            // vehicle.
            olderHolder.licensePlateNumber.setText(Tools.lowToUpperCase(mLicensePlateNumber));
            PlateMap plateMap = new PlateMap();
            olderHolder.plateTypes.setText(plateMap.getValue(mPlateTypes));
            olderHolder.illegalSites.setText(outcome.getWfdz());
            olderHolder.violations.setText(outcome.getWfxw());
            olderHolder.treatmentAgencies.setText(outcome.getCjjgmc());
            String sfkcl = outcome.getSfkcl();
            // Where sfkcl is "1", the row can be processed and gets a click handler; where it is
            // "0", the handler is removed and the muted "cannot process" text is shown.
            if ("1".equals(sfkcl)) {
                olderHolder.process.setText(getString(R.string.process));
                olderHolder.process.setTextColor(getResources().getColor(R.color.number_color));
                olderHolder.process.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // A missing or empty "WEIBO_JSZH" entry counts as no bound car and leads
                        // to the bind dialog.
                        String userName = mPrefs.getString("WEIBO_JSZH", "");
                        // 如果没有绑定车
                        if (userName.equals("")) {
                            BundCarPopWindow();

                        } else {     //绑定的有车
                            // Where is_my is "0", only a toast appears; where it is "1", the
                            // agreement screen opens; any other value does nothing.
                            if (is_my.equals("0")) {
                                ToastUtil.makeText(OneStepOutcome.this, "目前仅可处理驾驶证本人名下车辆", Toast.LENGTH_LONG).show();
                            } else if (is_my.equals("1")) {
                                Intent intent = new Intent(mContext, CommisionAgreement.class);
                                intent.putExtra("skip_captcha", skip_captcha);
                                startActivity(intent);
                                startCoverToRight();
                                // The row's xh and this class's canonical name are saved through
                                // SharedPreferencesUtil after the agreement screen has been
                                // started.
                                SharedPreferencesUtil.saveString("xh", outcome.getXh());
                                SharedPreferencesUtil.saveString("LINK_ACTIVITY", OneStepOutcome.class.getCanonicalName());
                            }
                        }
                    }
                });
            } else if ("0".equals(sfkcl)) {
                olderHolder.process.setTextColor(getResources().getColor(R.color.light_gray_color));
                olderHolder.process.setText(getString(R.string.can_not_process));
                olderHolder.process.setOnClickListener(null);
            }
            String fkje = outcome.getFkje();
            // An empty amount shows as "0", e.g. fkje "" shows 0 and fkje "200" shows 200; the
            // points value jf below follows the same rule.
            if ("".equals(fkje)) {
                olderHolder.fined.setText("0");
            } else {
                olderHolder.fined.setText(fkje);
            }
            String jf = outcome.getJf();
            if ("".equals(jf)) {
                olderHolder.deduction.setText("0");
            } else {
                olderHolder.deduction.setText(jf);
            }
            return convertView;
        }
    }

    class OutcomeHolder {
        TextView illegalTime;
        TextView licensePlateNumber;
        TextView plateTypes;
        TextView illegalSites;
        TextView violations;
        TextView process;
        TextView treatmentAgencies;
        TextView fined;
        TextView deduction;
    }

}
