/*
 * Shows the pending traffic violations for the user's bound car and driving licence, with a
 * summary of count, total fine and total points. On each resume it resets the running totals and
 * loads cached ads of type "41" into a header banner. It also asks the base class to check the
 * bindings, and initData requests the violation list when that check reports an existing binding.
 * requestSuccess then chooses between the list, an empty view and a prompt to bind a car, while
 * setCarData sums the fines and points for the title summary.
 */
package com.dalvebex.panda;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.JumpPublishTalkActivityUtil;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.adapter.CarAndDriverLicenseIllegalAdapter;
import com.dalvebex.panda.entity.CarAndDriverLicenseIllegal;
import com.dalvebex.panda.entity.CarAndDriverLicenseIllegals;
import com.dalvebex.panda.home.HeaderAdvertisementHorizontalSlip;
import com.dalvebex.panda.iface.AsyncCallback;
import com.dalvebex.panda.load.LoadingView;
import com.dalvebex.panda.utils.CancheGG;
import com.dalvebex.panda.utils.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆和驾照违章记录
 */
public class CarAndDriverLicenseIllegalActivity extends IllegalTitleAjaxBaseActivity {

    private ListView lv;
    private View empty;
    private CarAndDriverLicenseIllegalAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_selfpunish_illegal_child_list);
        setVisbleOrGone();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 with data is handed to JumpPublishTalkActivityUtil together with this
        // context; other results are ignored here.
        if ((resultCode == 2) && data != null) {
            JumpPublishTalkActivityUtil.jumpPublishTalkActivityToIllegal(data, context);
        }
    }

    /**
     * getIntent().getExtras() must not be null, since every check reads from it directly. The
     * button ends up visible if jump_fragment_key names AllChanelFragment_New, or if classname
     * contains com.dornedex.traffic, and hidden otherwise. For example, classname "com.other.X"
     * with the matching jump key is first hidden and then shown again.
     */
    private void setVisbleOrGone() {
        //有 classname 时按包名判断
        if ((!TextUtils.isEmpty(getIntent().getExtras().getString("classname")))) {
            //包名包含 com.dornedex.traffic 时显示右上角驾信按钮
            if ((getIntent().getExtras().getString("classname")).contains("com.dornedex.traffic")) {
                setToJiaxinButtonVisible();
            } else {
                setToJiaxinButtonGone();
            }
        } else {//否则隐藏该按钮
            setToJiaxinButtonGone();
        }

        //从 AllChanelFragment_New 跳转过来时显示该按钮
        if ((!TextUtils.isEmpty(getIntent().getExtras().getString("jump_fragment_key"))) && getIntent().getExtras().getString("jump_fragment_key").equals("com.dalvebex.panda.slidingmean.fragment.AllChanelFragment_New")) {
            setToJiaxinButtonVisible();
        } else if (TextUtils.isEmpty(getIntent().getExtras().getString("classname"))) {//否则隐藏该按钮
            setToJiaxinButtonGone();
        }
    }

    @Override
    public void initView() {
        super.initView();
        hideToolButton();
        setTitle("待处理");
        setBindCarViewVisible(0);

        lv = (ListView) findViewById(R.id.dl_selfpunish_illegal_child_list_lv);
        empty = findViewById(R.id.empty);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkBindCarAndDriverOperation(new OnBindSuccessListener() {
            @Override
            public void onAlreadyBind() {
                initData();
            }
        });
        // The totals go back to zero on every resume because setCarData adds into them rather than
        // assigning them.
        resetData();
        setTitleGone();
        ArrayList<GGList> ggArrayList = CancheGG.getCancheGGByType("41");
        setGgAdapter(ggArrayList);
    }

    private void setGgAdapter(ArrayList<GGList> ggArrayList) {
        if (ggArrayList != null && ggArrayList.size() > 0) {
            View headerView_car_start_main = this.getLayoutInflater().inflate(R.layout.autoviewpager_item_by_height, null);

            // The header view is inflated first, but nothing is added if the container already
            // holds a banner from an earlier resume, so the banner appears only once.
            if (new_server_channel_lv.getChildCount() > 0) {
                return;
            }

            HeaderAdvertisementHorizontalSlip headerAdvertisementhorizontalSlip = new HeaderAdvertisementHorizontalSlip((ViewGroup) headerView_car_start_main, context, ggArrayList);
            headerAdvertisementhorizontalSlip.setAdapter();
            new_server_channel_lv.addView(headerView_car_start_main);
            new_server_channel_lv.setVisibility(View.VISIBLE);
        } else {
            // A null or empty ad list hides the banner container.
            new_server_channel_lv.setVisibility(View.GONE);
        }
    }

    private int totalFined;
    private int totalPonits;

    private void resetData() {
        totalFined = 0;
        totalPonits = 0;
    }

    private void setCarData(List<CarAndDriverLicenseIllegal> list) {
        // Example: two records with fkje "200" and "100" and jf "3" and "" give the count "2",
        // totalFined 300 and totalPonits 3. A non-numeric value throws NumberFormatException,
        // which requestSuccess catches and shows as a load failure.
        for (int i = 0; i < list.size(); i++) {
            CarAndDriverLicenseIllegal carAndDriverLicenseIllegal = list.get(i);
            totalPonits += getJF(carAndDriverLicenseIllegal);
            totalFined += getFKJE(carAndDriverLicenseIllegal);
        }

        setTileCarData(String.valueOf(list.size()), String.valueOf(totalFined), String.valueOf(totalPonits));
    }

    private int getFKJE(CarAndDriverLicenseIllegal carAndDriverLicenseIllegal) {
        int fkje = 0;
        // A null or empty fine counts as 0.
        if (!TextUtils.isEmpty(carAndDriverLicenseIllegal.getFkje())) {
            fkje += Integer.parseInt(carAndDriverLicenseIllegal.getFkje());
        }
        return fkje;
    }

    private int getJF(CarAndDriverLicenseIllegal carAndDriverLicenseIllegal) {
        int jf = 0;
        if (!TextUtils.isEmpty(carAndDriverLicenseIllegal.getJf())) {
            jf = Integer.parseInt(carAndDriverLicenseIllegal.getJf());
        }
        return jf;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        String url = Config.BASEURL_HTTPS + "/login/panda_api_new1/get_illegal_car_and_driver.php";
        requestHttpsPost(url, null, true, new AsyncCallback() {
            @Override
            public void onSuccess(Object t) {
                L.i(TAG, "---> initData requestSuccess:" + t);
                requestSuccess(t);
            }

            @Override
            public void onStateFalse(String msg) {
                super.onStateFalse(msg);
                // After the base class handling, a false state also hides the title summary.
                setTitleGone();
            }
        }, "STATE_TURE_ON_SUCCESS");
    }

    private void requestSuccess(Object t) {
        try {
            final CarAndDriverLicenseIllegals carAndDriverLicenseIllegals = JSON.parseObject(String.valueOf(t), CarAndDriverLicenseIllegals.class);
            // A null state throws here and falls into the catch, which shows the data-error load
            // state.
            if (carAndDriverLicenseIllegals.getState().equals("true")) {
                final ArrayList<CarAndDriverLicenseIllegal> data = carAndDriverLicenseIllegals.getData();
                if (data != null && data.size() > 0) {
                    setTitleNoInfo();
                    empty.setVisibility(View.GONE);
                    lv.setVisibility(View.VISIBLE);
                    // The adapter is created before setCarData runs but attached to the list only
                    // after it. A failure while summing the totals therefore leaves the list
                    // without the new adapter.
                    adapter = new CarAndDriverLicenseIllegalAdapter(this, CarAndDriverLicenseIllegalActivity.class, carAndDriverLicenseIllegals, userName, passWord);
                    setCarData(data);
                    lv.setAdapter(adapter);
                } else {
                    setTitleNoInfo();
                    setCarDataNoJszh();
                    // With a driving licence bound but no car, the bind-car prompt is shown
                    // instead of the empty view. Every other empty result shows the empty view and
                    // sets all three summary values to "0".
                    if (isBindDrivingLicence && !isBindCar) {
                        empty.setVisibility(View.GONE);
                        setBindView("您尚未绑定车辆");
                        lv.setVisibility(View.GONE);
                    } else {
                        empty.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                    }
                }
            } else {
                // The server's message is posted to the UI thread as a long toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.makeText(context, carAndDriverLicenseIllegals.getMsg(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoadingView.cortrolLoad(null,
                            LoadingView.LoadingType.FAILURE, "数据错误！");
                }
            });
        }
    }

    protected void setCarDataNoJszh() {
        setTileCarData("0", "0", "0");
    }

    @Override
    public void destoryAsyncTask() {
        super.destoryAsyncTask();
    }

    @Override
    public void onReload(View v) {
        // Reloading repeats the same request through initData.
        initData();

    }
}
