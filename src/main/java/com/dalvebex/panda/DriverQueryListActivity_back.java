/*
 * Shows a driver's unpaid traffic-violation records in a list and lets each unpaid record start a
 * payment. On create it reads the licence number, file number and driver id from the intent
 * extras. requestServer then either fetches violations directly or first verifies the driver
 * through search, whose reply in initSearchData may chain into getIllegalInfo. getIllegalInfo
 * picks one of two endpoints by skip_key and hands the reply to initData, which parses the
 * records, sums points and fines once, and rebuilds the adapter. skip_key, myDriverId and jszh are
 * shared state written by replies and read by later requests, so a refresh or reload repeats the
 * same routing with what was learned.
 */
package com.dalvebex.panda;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jallerel.traffic.punish.MainActivity;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.entity.DriverOutcome;
import com.dalvebex.panda.iface.AsyncCallback;
import com.dalvebex.panda.selfpunishment.OpenMember;
import com.dalvebex.panda.selfpunishment.PublishPayActivity;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.ListViewUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverQueryListActivity_back extends IllegalTitleAjaxBaseActivity {
    private static String TAG = DriverQueryListActivity_back.class.getCanonicalName();
    private Context mContext;
    private ListView mListView;
    private OutcomeAdapter mAdapter;
    private SharedPreferences mPrefs;
    /**
     * Rows shown by the adapter; initData replaces this list on each load and sets it to null when
     * the server reports a false state, which the adapter counts as zero rows.
     */
    private List<DriverOutcome> mListData = new ArrayList<DriverOutcome>();
    private ProgressDialog pd;
    /**
     * Running totals summed by setCarData; nothing shown here resets them, so isFirstSetCarData
     * limits the summing to the first successful load.
     */
    private int totalPonits;
    private int totalFined;

    private String file = "";
    private String driver = "";
    private String myDriverId = "";
    private String jszh = "";
    /**
     * The step_key returned by the driver check; when non-empty, getIllegalInfo queries the
     * step_key list endpoint instead of the caller's own list.
     */
    private String skip_key;
    private String urlHost;
    private View query_outcome_car_unbind, query_outcome_car_bind;
    private TextView bind;
    /**
     * True from onCreate until the first successful initData, so a reload does not add the same
     * records to the totals a second time.
     */
    private boolean isFirstSetCarData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_outcome);
        mContext = this;
        isFirstSetCarData = true;

        // initSearchData reads WEIBO_JSZH from this preferences file to decide which bind panel to
        // show.
        mPrefs = this.getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
        String line = "未缴款违法信息";
        setTitle(line);
        // Extras must be read before requestServer, because its routing depends on driver, file
        // and myDriverId.
        getData();
        requestServer();
    }

    private void requestServer(){
        // Goes straight to the violation list only when both licence and file number arrived and
        // no driver id did. For example, driver "A", file "B" and myDriverId null lead to
        // getIllegalInfo, while any missing value leads to search, which verifies first. Since
        // skip_key is still null on the direct path, that call uses the own-list endpoint.
        if(!isInputDataIsNull() && TextUtils.isEmpty(myDriverId)){
            getIllegalInfo();
        }else{
            search();
        }
    }

    private boolean isInputDataIsNull(){
        // Returns true only when both driver and file are non-empty; a null or empty string in
        // either gives false.
        boolean haveData = true;
        if(TextUtils.isEmpty(driver) || TextUtils.isEmpty(file)){
            haveData = false;
        }
        return haveData;
    }

    private void getData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            file = bundle.getString("driver_file");// 档案编号
            driver = bundle.getString("driver_illegal");// 驾驶证号
            // Read under the key spelled "mydriverid=" exactly as written; it is null when absent,
            // which TextUtils.isEmpty treats as empty.
            myDriverId = bundle.getString("mydriverid=");
        }
    }

    /**
     * 处理驾驶证信息校验的返回结果
     *
     * @param response
     */
    public void initSearchData(Object response) {
        String msg = "";
        String result = (String) response;
        try {
            JSONObject json = new JSONObject(result);
            // getString throws JSONException when state, msg or step_key is missing, so all of the
            // handling below is skipped and only a stack trace is printed.
            String state = json.getString("state").toString();
            msg = json.getString("msg").toString();
            skip_key = json.getString("step_key").toString();
            if ("true".equals(state)) {
                // A non-empty step_key means the check returned a list key, so violations are
                // fetched at once with that key.
                if (skip_key != null && !skip_key.equals("")) {
                    getIllegalInfo();
                } else {
                    // Without a key, the stored WEIBO_JSZH decides. If it is empty, the unbind
                    // panel is shown and nothing is fetched; otherwise the bind panel is shown and
                    // the own-list endpoint is queried. The panel views are looked up in initView,
                    // so they must be set before this runs.
                    if (mPrefs.getString("WEIBO_JSZH", "").equals("")) {
                        query_outcome_car_unbind.setVisibility(View.VISIBLE);
                        query_outcome_car_bind.setVisibility(View.GONE);
                    } else {
                        query_outcome_car_unbind.setVisibility(View.GONE);
                        query_outcome_car_bind.setVisibility(View.VISIBLE);
                        getIllegalInfo();
                    }
                }
            } else {
                // A false state only shows the server's msg and leaves the list as it was.
                ToastUtil.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void search() {

        String url = Config.BASEURL;
        StringBuffer sb = new StringBuffer(url);
        sb.append("/panda_api_new/check_driver_info.php");
        // A known driver id alone identifies the driver; otherwise licence, file number and sjhm
        // (taken from phone) are sent. Both branches open the query string with '?', so the shared
        // suffix below can begin with '&'.
        if (!TextUtils.isEmpty(myDriverId)) {
            sb.append("?");
            sb.append("mydriverid" + "=" + myDriverId);
        } else {
            sb.append("?");
            sb.append("driver_license");
            sb.append("=");
            sb.append(driver);
            sb.append("&");
            sb.append("file_num");
            sb.append("=");
            sb.append(file);
            sb.append("&");
            sb.append("sjhm");
            sb.append("=");
            sb.append(phone);
        }

        // Appended in both cases: userName goes out as phone and password as pass.
        sb.append("&phone=").append(userName).append("&pass=").append(password);
        url = sb.toString();
        // The reply goes to initSearchData, which may chain into getIllegalInfo.
        accessNetworkGet(url, phone, password, true, new AsyncCallback() {
            @Override
            public void onSuccess(Object response) {
                initSearchData(response);
            }
        });
    }

    private void getIllegalInfo() {

        StringBuffer sb;
        String url;
        // skip_key is null before any check reply, or empty when the check returned none; in those
        // cases the caller's own record list is requested. Otherwise the step_key endpoint is used
        // and its base URL is kept in urlHost.
        if (TextUtils.isEmpty(skip_key)) {
            url = Config.BASEURL;
            sb = new StringBuffer(url);
            sb.append("/panda_api_new/get_jsrwfcx_mine.php");
            sb.append("?phone=").append(phone).append("&pass=").append(password);
            url = sb.toString();
        } else {
            url = Config.BASEURL + "/panda_api_new/get_user_list_jsrwfcx.php";
            urlHost = url;
            sb = new StringBuffer(url);
            sb.append("?step_key=").append(skip_key).append("&phone=").append(phone).append("&pass=").append(password);
            url = sb.toString();
        }

        accessNetworkGet(url, phone, password, true, new AsyncCallback() {
            @Override
            public void onSuccess(Object response) {
                DriverQueryListActivity_back.this.initData(response);
            }

            @Override
            public void onStateFalse(String result) {
                String msg = "";
                JSONObject json;
                try {
                    if (result != null && !result.equals("")) {
                        json = new JSONObject(result);
                        // jszh is cleared first, so a reply without jszh hides the title instead
                        // of keeping an older number.
                        jszh = "";
                        if (!json.isNull("msg")) {
                            msg = json.getString("msg");
                        }
                        // Only this exact server message turns the empty-view text into an
                        // underlined link to the bind flow; any other message hides that text.
                        if (msg.equals("未绑定驾驶证号")) {
                            TextView empty_text_bind = getEmpty_text_bind();
                            empty_text_bind.setText("前往绑定");
                            empty_text_bind.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            empty_text_bind.setVisibility(View.VISIBLE);
                            NoBindDriverAndJumpActivity(empty_text_bind);
                        } else {
                            getEmpty_text_bind().setVisibility(View.GONE);
                        }
                        if (!json.isNull("jszh")) {
                            jszh = json.getString("jszh");
                        }
                        // A returned mydriverid is kept, so the next requestServer, on refresh or
                        // reload, verifies through search by that id.
                        if (!json.isNull("mydriverid")) {
                            myDriverId = json.getString("mydriverid");
                        }

                        // A known licence number shows the title and passes the number to
                        // setCarDataNoHphm; without one, the title is hidden.
                        if (!TextUtils.isEmpty(jszh)) {
                            setTitleShow();
                            setCarDataNoHphm(jszh);
                        } else {
                            setTitleGone();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Has no body here; the onStateFalse handler in getIllegalInfo calls it with the licence
     * number.
     */
    protected void setCarDataNoHphm(String jszh) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        L.d(TAG, "--->>>refresh:" + intent.getBooleanExtra("refresh", false));
        // Only an intent carrying refresh=true re-runs the request; other new intents leave the
        // list as it is.
        if (intent != null && intent.getBooleanExtra("refresh", false)) {
            requestServer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        setTitle(getString(R.string.illegal_query_title));

        mListView = (ListView) findViewById(R.id.list_view);
        // This empty view appears whenever the adapter has zero rows, including after a false
        // state clears the list.
        ListViewUtils.setListViewEmptyView(this, mListView, "暂无未交款的违法信息");
        query_outcome_car_unbind = findViewById(R.id.query_outcome_car_unbind);
        query_outcome_car_bind = findViewById(R.id.query_outcome_car_bind);
        bind = (TextView) findViewById(R.id.bind);
        // The static bind link uses the same jump that onStateFalse attaches to the empty-view
        // link.
        NoBindDriverAndJumpActivity(bind);

    }

    private void NoBindDriverAndJumpActivity(TextView tv) {
        tv.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Opens MainActivity with IS_WHO=IS_BIND_DRIVING and finishes this screen, so back
                // navigation does not return here.
                Intent it = new Intent(DriverQueryListActivity_back.this, MainActivity.class);
                it.putExtra("IS_WHO", "IS_BIND_DRIVING");
                startActivity(it);
                finish();
            }
        });
    }

    private void setCarData(List<DriverOutcome> list) {
        String jkje = "", wfjfs = "", wfsl = "";
        for (int i = 0; i < list.size(); i++) {
            DriverOutcome info = list.get(i);

            //扣分
            if (!TextUtils.isEmpty(info.getWfjfs())) {
                // An empty wfjfs adds nothing; a non-numeric value makes parseInt throw
                // NumberFormatException, which nothing here catches.
                int point = Integer.parseInt(info.getWfjfs());
                totalPonits += point;
            }
            //交款金额
            int fineAmount = 0;
            if (!TextUtils.isEmpty(info.getFkje())) {
                fineAmount = Integer.parseInt(info.getFkje());
            }
            // For example, two records with wfjfs "3" and "" and fkje "200" and "50" leave
            // totalPonits 3 and totalFined 250 after one call; a second call would add them again.
            totalFined += fineAmount;
        }

        wfsl = String.valueOf(list.size());
        jkje = String.valueOf(totalFined);
        wfjfs = String.valueOf(totalPonits);
    }

    /**
     * 根据从网络获取的数据，设置Views
     */
    public void initData(Object response) {
        String msg = "";

        String result = (String) response;
        JSONObject json;
        try {
            json = new JSONObject(result);
            // state, msg and jszh are all required. A missing one throws before mListData is
            // replaced, so the previous list is shown again.
            String state = json.getString("state").toString();
            msg = json.getString("msg").toString();
            jszh = json.getString("jszh").toString();
            if ("true".equals(state)) {
                setTitleShow();
                String data = json.getString("data");
                // fastjson maps each element of the data array to a DriverOutcome.
                mListData = JSON.parseArray(data, DriverOutcome.class);
                // Totals are summed only on the first successful load; later loads replace the
                // rows but keep the first totals.
                if (isFirstSetCarData) {
                    setCarData(mListData);
                    isFirstSetCarData = false;
                }
            } else {
                // A false state clears the rows, so the adapter counts zero and the list's empty
                // view appears.
                mListData = null;
                setTitleGone();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 根据解析的数据，刷新界面
        mAdapter = new OutcomeAdapter(mContext, mListView, mListData);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Binds DriverOutcome rows to driver_query_outcome_item views, reusing recycled rows through
     * the OutcomeHolder stored as each view's tag.
     */
    public class OutcomeAdapter extends BaseAdapter {
        Context context;
        ListView listview;
        List<DriverOutcome> listData;

        public OutcomeAdapter(Context context, ListView listview, List<DriverOutcome> listData) {
            super();
            this.listData = listData;
            this.context = context;
            this.listview = listview;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the ListView never asks getItem or getView for
            // any position.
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
            OutcomeHolder holder;
            // Inflates and looks up child views only for a fresh row; a recycled row reuses the
            // holder from its tag.
            if (convertView == null) {
                holder = new OutcomeHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.driver_query_outcome_item, null);
                //违法时间
                holder.illegalTime = (TextView) convertView.findViewById(R.id.illegal_time);
                //状态
                holder.process = (TextView) convertView.findViewById(R.id.process);
                //决定编号
                holder.decideBookNumber = (TextView) convertView.findViewById(R.id.decide_book_number);
                //滞纳金
                holder.dueMoney = (TextView) convertView.findViewById(R.id.due_money);
                //违法地点
                holder.illegalSites = (TextView) convertView.findViewById(R.id.illegal_sites);
                //违法行为
                holder.violations = (TextView) convertView.findViewById(R.id.violations);
                //处理机构
                holder.treatmentAgencies = (TextView) convertView.findViewById(R.id.treatment_agencies);

                holder.fined = (TextView) convertView.findViewById(R.id.fined);

                holder.deduction = (TextView) convertView.findViewById(R.id.deduction);

                holder.id_clhp_tv = (TextView) convertView.findViewById(R.id.id_clhp_tv);

                convertView.setTag(holder);
            } else {
                holder = (OutcomeHolder) convertView.getTag();
            }
            final DriverOutcome item = listData.get(position);

            holder.illegalTime.setText(item.getClsj());

            // A jkbj of "0" marks an unpaid record and turns the status into an active pay button.
            // A jkbj of "1" marks it paid and installs an empty listener, replacing any pay
            // listener left on a recycled row.
            if (item.getJkbj().equals("0")) {
                holder.process.setText("缴费");
                holder.process.setEnabled(true);
                holder.process.setTextColor(getResources().getColor(R.color.head_color));
                // Kept final so the async callbacks below can re-enable this same button.
                final TextView temp_process = holder.process;
                holder.process.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The button stays disabled until the membership check answers, so
                        // repeated taps cannot send overlapping requests; both onSuccess and
                        // onFailure enable it again.
                        temp_process.setEnabled(false);
                        String url = Config.BASEURL + "/panda_api_new/check_vip.php?phone=" + phone + "&pass=" + password;
                        accessNetworkGet(url, phone, password, new AjaxCallBack<Object>() {

                            @Override
                            public void onSuccess(Object t) {
                                try {
                                    JSONObject json = new JSONObject(t.toString());
                                    String state = json.getString("state");
                                    String msg = json.getString("msg");
                                    // A true state opens PublishPayActivity with the record as the
                                    // pay extra and stores this class name under LINK_ACTIVITY.
                                    // Any other state shows msg and opens OpenMember instead.
                                    if ("true".equals(state)) {
                                        Intent it = new Intent(mContext, PublishPayActivity.class);
                                        //传给缴费页面的违法信息
                                        it.putExtra("pay", item);
                                        //记录从哪个页面跳转过去

                                        SharedPreferencesUtil.saveString("LINK_ACTIVITY", DriverQueryListActivity_back.class.getCanonicalName());
                                        startActivity(it);
                                        startCoverToRight();
                                    } else {
                                        ToastUtil.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                        Intent it = new Intent();
                                        it.setClass(mContext, OpenMember.class);
                                        startActivity(it);
                                        startCoverToRight();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Also reached after a JSONException, so the button never stays
                                // disabled once a reply arrives.
                                temp_process.setEnabled(true);
                                super.onSuccess(t);
                            }

                            @Override
                            public void onFailure(Throwable t, int errorNo, String strMsg) {
                                temp_process.setEnabled(true);
                                ToastUtil.makeText(mContext, getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
                                super.onFailure(t, errorNo, strMsg);
                            }
                        });
                        // Saved as soon as the request is sent, before any reply, so jdsbh holds
                        // the last tapped record even when the check fails.
                        SharedPreferencesUtil.saveString("jdsbh", item.getJdsbh());
                    }
                });
            } else if (item.getJkbj().equals("1")) {
                holder.process.setText("已缴费");
                holder.process.setTextColor(getResources().getColor(R.color.color_gray_8));
                holder.process.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
            }

            //决定编号
            holder.decideBookNumber.setText(item.getJdsbh());


            //滞纳金
            holder.dueMoney.setText(item.getZnj());

            //违法地点
            holder.illegalSites.setText(item.getWfdd());

            //违法行为
            holder.violations.setText(item.getWfxw());

            //处理机构
            holder.treatmentAgencies.setText(item.getCljgmc());

            //车牌号
            holder.id_clhp_tv.setText(item.getHphm());

            String fkje = item.getFkje();
            // An empty amount is shown as "0"; any other value is shown as received.
            if ("".equals(fkje)) {
                holder.fined.setText("0");
            } else {
                holder.fined.setText(fkje);
            }

            String wfjfs = item.getWfjfs();
            if ("".equals(wfjfs)) {
                holder.deduction.setText("0");
            } else {
                holder.deduction.setText(wfjfs);
            }
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    class OutcomeHolder {
        //左边的违法时间
        TextView illegalTime;
        TextView id_clhp_tv;
        //状态
        TextView process;
        //滞纳金
        TextView dueMoney;
        //决定编号
        TextView decideBookNumber;
        //违法地点
        TextView illegalSites;
        //违法行为
        TextView violations;
        //处理机构
        TextView treatmentAgencies;
        //罚款
        TextView fined;
        //扣分
        TextView deduction;

    }

    @Override
    public void onReload(View v) {
        // Reload repeats the same routing, now using any myDriverId or skip_key learned from
        // earlier replies.
        requestServer();
    }
}
