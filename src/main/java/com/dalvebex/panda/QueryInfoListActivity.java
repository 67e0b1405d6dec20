/*
 * Shows the traffic violations for one plate. onCreate reads the plate number, plate type,
 * skip_captcha and skip_key from the launching intent, and the stored phone and password.
 * getIllegalInfo then requests the list from the server, and initData parses the JSON reply into
 * Outcome objects that OutcomeAdapter binds to the list. After a successful load, a share dialog
 * built from one randomly chosen violation appears, unless onActivityResult set isShowDialog,
 * which skips that one showing. Rows whose sfkcl is "1" offer a "处理" action that either asks the
 * user to bind a car or opens CommisionAgreement. Back shows a share dialog whose confirm finishes
 * the activity.
 */
package com.dalvebex.panda;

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

import com.alibaba.fastjson.JSON;
import com.jallerel.traffic.punish.MainActivity;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.dialog.factory.ShareNoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.helper.PlateMap;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.IllegalInfoEntity;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.utils.JumpPublishTalkActivityUtil;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.entity.Outcome;
import com.dalvebex.panda.iface.AsyncCallback;
import com.dalvebex.panda.selfpunishment.CommisionAgreement;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.ShowConstomShareDialogToIllegal;
import com.dalvebex.panda.utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;

/**
 * 违法一览
 *
 */

public class QueryInfoListActivity extends AjaxBaseActivity {


    /**
     * Replaced as a whole by initData with the parsed server list; if the reply fails to parse, it
     * keeps whatever it held before and the rebuilt adapter shows that.
     */
    private List<Outcome> mListData = new ArrayList<Outcome>();
    private ListView mListView;
    private OutcomeAdapter mAdapter;
    // 车牌号
    private String mLicensePlateNumber;
    // 车牌类别
    private String mPlateTypes;
    /**
     * Read from SharedPreferencesUtil in onCreate; sent as the phone and pass query parameters and
     * also handed to accessNetworkGet.
     */
    public String userName, password;
    private Context mContext;
    private static String TAG = QueryInfoListActivity.class.getCanonicalName();
    private String urlHost;
    /**
     * Taken from the launching intent and forwarded unchanged to CommisionAgreement when the user
     * processes a violation.
     */
    private String skip_captcha;
    /**
     * The private "Panda_DATA" preferences; only read inside row click listeners, so they are
     * assigned by the time any click can happen even though onCreate sets them after the request
     * starts.
     */
    private SharedPreferences mPrefs;
    private String skip_key;
    /**
     * Set by onActivityResult after result code 2 with data; the next successful initData skips
     * the random share dialog and clears it, so it suppresses exactly one showing.
     */
    private boolean isShowDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_outcome);
        Log.d(TAG, "--->QueryInfoListActivity");
        mContext = this;
        // The launching intent must carry extras, because getExtras() returns null when there are
        // none and these chained calls would then throw.
        skip_captcha = this.getIntent().getExtras().getString("skip_captcha");
        mLicensePlateNumber = this.getIntent().getExtras().getString("number");
        mPlateTypes = this.getIntent().getExtras().getString("type");
        userName = SharedPreferencesUtil.getString("WEIBO_PHONE");
        password = SharedPreferencesUtil.getString("WEIBO_PASSWORD");
        skip_key = this.getIntent().getExtras().getString("skip_key");
        Log.i("skip_key", skip_key);
        getIllegalInfo();
        mPrefs = this.getSharedPreferences("Panda_DATA",
                Context.MODE_PRIVATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getIllegalInfo() {
        urlHost = Config.BASEURL + "/panda_api_new/car_illegal_list_zzcf.php";

        StringBuffer sb = new StringBuffer(urlHost);
        // Builds the query, e.g. with skip_key K, phone P and password W it gives
        // ".../car_illegal_list_zzcf.php?step_key=K&phone=P&pass=W"; the skip_key value travels
        // under the name step_key.
        sb.append("?step_key").append("=").append(skip_key).append("&phone=").append(userName)
                .append("&pass=").append(password);
        String msg_url = sb.toString();
        Log.i("", "msg url = " + urlHost);
        // The object delivered to onSuccess is passed straight to initData, which casts it to
        // String and parses it as JSON.
        accessNetworkGet(msg_url, userName,password, true, new AsyncCallback() {
            @Override
            public void onSuccess(Object result) {
                Log.i("", "msg" + result.toString());
                initData(result);
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent) {
            // Only a new intent carrying refresh=true re-runs the request; any other new intent
            // leaves the current list as it is.
            boolean isAgain = intent.getBooleanExtra("refresh", false);
            if (isAgain) {
                getIllegalInfo();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result code 2 with a non-null intent forwards that intent to JumpPublishTalkActivityUtil
        // and marks the next successful load to skip its share dialog.
        if (resultCode == 2) {
            if (intent != null) {
                JumpPublishTalkActivityUtil.jumpPublishTalkActivityToIllegal(intent, context);
                isShowDialog = true;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void initData(Object result) {
        JSONObject jsonObject = null;
        try {
            // The reply must be a JSON object with "state" and "msg"; a missing key throws
            // JSONException, which is caught below, so the adapter is still rebuilt.
            jsonObject = new JSONObject((String) result);
            String state = jsonObject.getString("state").toString();
            String msg = jsonObject.get("msg").toString();
            Log.i(TAG, "state:" + state);
            // The state is compared as the text "true"; any other value shows the server's msg as
            // a toast and leaves mListData unchanged.
            if ("true".equals(state)) {
                Log.i(TAG, "data:" + jsonObject.getString("data").toString());
                // fastjson turns the "data" array into a fresh Outcome list that the adapter below
                // will wrap.
                mListData = JSON.parseArray(
                        jsonObject.getString("data").toString(), Outcome.class);
                if(!isShowDialog){
                    ShowConstomShareDialogToIllegal sctd = new ShowConstomShareDialogToIllegal();
                    // For an empty list the random picker returns null, and that null is what the
                    // share helper receives.
                    sctd.showConstomShareDialogUtil(mContext,QueryInfoListActivity.class.getSimpleName(),getRandomIllegalInfoEntityByIllegalList(mListData));
                }else{
                    isShowDialog = false;
                }
            } else {
                ToastUtil.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
            Log.i(TAG, "size:" + mListData.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after success, failure and parse errors alike, so the list is always rebound;
        // mListView must already have been set by initView.
        this.mAdapter = new OutcomeAdapter(mContext, mListView, mListData);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }

    /*
    *@desc 从违法列表中 随机抽取某条违法信息
    *@param list
    * @return
    *@function  getRandomIllegalInfoEntityByIllegalList
    */
    private IllegalInfoEntity getRandomIllegalInfoEntityByIllegalList(List<Outcome> list){
        // A null or empty list yields null rather than an entity.
        if(null !=  list && list.size() >0){
            // nextInt(size) gives an index from 0 to size-1, e.g. for three violations it returns
            // 0, 1 or 2 with equal chance.
            int idx =  new Random().nextInt(list.size());
            Outcome outcome = list.get(idx);
            IllegalInfoEntity entity = new IllegalInfoEntity();
            // Copies the chosen violation into the share entity, renaming wfxw to wzxw, wfdz to
            // wzdd and wfsj to wzsj; points and fine keep their names.
            entity.setJf(outcome.getJf());
            entity.setFkje(outcome.getFkje());
            entity.setWzxw(outcome.getWfxw());
            entity.setWzdd(outcome.getWfdz());
            entity.setWzsj(outcome.getWfsj());
            return entity;
        }
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        hideToolButton();
        hideToolImageButton();
        showBackButton();
        setTitle(getString(R.string.illegal_query_title));
        // initData reads this field, so the list view has to be found before the first reply
        // arrives.
        mListView = (ListView) findViewById(R.id.list_view);
    }

    @Override
    public void onReload(View v) {

    }

    /**
     * The share dialog has no cancel button; confirming it is what closes this screen, because the
     * back key is redirected here.
     */
    private void showConstomShareDialog() {
        ShareNoCancleButtonDialogEntify entity = new ShareNoCancleButtonDialogEntify();
        entity.setTitleStr(context.getResources().getString(R.string.share_to));
        entity.setContext(context);
        entity.setContentStr(getResources().getString(R.string.illegal_share) + getResources().getString(R.string.share_success_contetn));
        entity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
                QueryInfoListActivity.this.finish();
            }

            @Override
            public void cancelClick() {

            }
        });
        AbsCommonDialog dialog = new ShareNoCancleButtonDialogFactory(entity).createDialog();
        dialog.show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and replaced by the share dialog; every other key also returns true, so
        // none reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showConstomShareDialog();
            return true;
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    /**
     * Prompts the user to bind a car; confirming opens MainActivity through
     * BaseActivity.startActivity, and cancelling does nothing.
     */
    private void BundCarPopWindow() {
        CommonDialogEntity entity = new CommonDialogEntity();
        entity.setTitleStr("温馨提示");
        entity.setContext(mContext);
        entity.setContentStr(getResources().getString(
                R.string.bind_car_number));
        entity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

            @Override
            public void confirmClick() {
                BaseActivity.startActivity(QueryInfoListActivity.this,true,
                        MainActivity.class);
            }

            @Override
            public void cancelClick() {

            }
        });
        AbsCommonDialog dialog = new CommonDialogFactory(entity).createDialog();
        dialog.show();
    }

    /**
     * Caches a row's text views in the row's tag, so recycled rows skip the findViewById lookups.
     */
    class OutcomeHolder {
        TextView illegalTime;
        TextView process;
        TextView licensePlateNumber;
        TextView plateTypes;
        TextView illegalSites;
        TextView violations;
        TextView treatmentAgencies;
        TextView fined;
        TextView deduction;
    }

    /**
     * Wraps the list reference it is given rather than a copy; initData builds a new adapter on
     * every load instead of updating this one.
     */
    public class OutcomeAdapter extends BaseAdapter {

        List<Outcome> listData;
        Context context;
        ListView listview;

        public OutcomeAdapter(Context context, ListView listview,
                              List<Outcome> listData) {
            this.listData = listData;
            this.context = context;
            this.listview = listview;
        }

        @Override
        public int getCount() {
            // A null list is shown as zero rows instead of throwing.
            return this.listData != null ? this.listData.size() : 0;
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
            OutcomeHolder viewHolder = null;
            // Inflates and fills a holder only when there is no recycled view; in both cases the
            // holder is then read back from the tag.
            if (convertView == null) {
                viewHolder = new OutcomeHolder();

                convertView = LayoutInflater.from(context).inflate(
                        R.layout.query_outcome_item, null);

                viewHolder.illegalTime = (TextView) convertView
                        .findViewById(R.id.illegal_time);
                viewHolder.process = (TextView) convertView
                        .findViewById(R.id.process);

                viewHolder.licensePlateNumber = (TextView) convertView
                        .findViewById(R.id.license_plate_number);
                viewHolder.plateTypes = (TextView) convertView
                        .findViewById(R.id.plate_types);

                viewHolder.illegalSites = (TextView) convertView
                        .findViewById(R.id.illegal_sites);
                viewHolder.violations = (TextView) convertView
                        .findViewById(R.id.violations);

                viewHolder.treatmentAgencies = (TextView) convertView
                        .findViewById(R.id.onestep_treatment_agencies);
                viewHolder.fined = (TextView) convertView
                        .findViewById(R.id.fined);
                viewHolder.deduction = (TextView) convertView
                        .findViewById(R.id.deduction);

                convertView.setTag(viewHolder);
            }
            viewHolder = (OutcomeHolder) convertView.getTag();

            final Outcome item = listData.get(position);

            viewHolder.illegalTime.setText(item.getWfsj());

            // sfkcl "1" makes the action orange and clickable, and "0" makes it gray with the
            // listener removed; only these two values are handled.
            if ("1".equals(item.getSfkcl())) {
                viewHolder.process.setText("处理");
                viewHolder.process.setEnabled(true);
                viewHolder.process.setTextColor(getResources().getColor(
                        R.color.light_orange));
                // The listener needs a final reference to this row's view so it can re-enable it.
                final TextView tempProcess = viewHolder.process;
                viewHolder.process.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Disabled and re-enabled within the same synchronous click, around the
                        // branch below.
                        tempProcess.setEnabled(false);

                        // An empty WEIBO_JSZH in "Panda_DATA" sends the user to the bind-car
                        // prompt instead of the agreement screen.
                        if (mPrefs.getString("WEIBO_JSZH", "")
                                .equals("")) {
                            BundCarPopWindow();
                        } else {
                            Intent dataUpdate = new Intent(mContext,
                                    CommisionAgreement.class);
                            dataUpdate.putExtra("skip_captcha", skip_captcha);
                            startActivity(dataUpdate);
                            startCoverToRight();
                            // After starting CommisionAgreement, stores this row's xh and this
                            // activity's class name under the keys "xh" and "LINK_ACTIVITY".
                            SharedPreferencesUtil.saveString("xh", item.getXh());
                            SharedPreferencesUtil.saveString("LINK_ACTIVITY", QueryInfoListActivity.class.getCanonicalName());
                        }
                        tempProcess.setEnabled(true);
                    }
                });
            } else if ("0".equals(item.getSfkcl())) {
                viewHolder.process.setTextColor(getResources().getColor(
                        R.color.light_gray_color));
                viewHolder.process.setText("不可处理");
                viewHolder.process.setOnClickListener(null);
            }

            // The plate number and type come from the launching intent, so every row shows the
            // same values; the number is passed through Tools.lowToUpperCase.
            viewHolder.licensePlateNumber.setText(Tools
                    .lowToUpperCase(mLicensePlateNumber));
            // PlateMap turns the plate type code from the intent into the text shown.
            PlateMap plateMap = new PlateMap();
            viewHolder.plateTypes.setText(plateMap.getValue(mPlateTypes));
            viewHolder.illegalSites.setText(item.getWfdz());
            viewHolder.violations.setText(item.getWfxw());
            Log.i(" treatmentAgencies ","msg  treatmentAgencies = " + viewHolder.treatmentAgencies);
            Log.i(" treatmentAgencies ","msg  item = " + item);
            Log.i(" treatmentAgencies ","msg  item.getCjjgmc() = " + item.getCjjgmc());
            viewHolder.treatmentAgencies.setText(item.getCjjgmc());
            String fkje = item.getFkje();
            // An empty fine is shown as "0", e.g. "" gives "0" and "200" stays "200"; the points
            // value below follows the same rule.
            if ("".equals(fkje)) {
                viewHolder.fined.setText("0");
            } else {
                viewHolder.fined.setText(fkje);
            }
            String jf = item.getJf();
            if ("".equals(jf)) {
                viewHolder.deduction.setText("0");
            } else {
                viewHolder.deduction.setText(jf);
            }

            return convertView;
        }
    }

}
