/*
 * Screen for changing the contact phone of a motor vehicle. onCreate inflates the layout, then
 * initData binds the input views and loads the plate-type names from PlateMap, initThisView sets
 * the title and shows the default plate type, and registerListener wires the taps. Tapping the
 * plate-type row opens a searchable list in a dialog, and picking an entry updates plateType, the
 * label and plateTypeId together. The order in onCreate matters: setContentView must run before
 * any findViewById, and views must be bound before setInitialControlData writes to CarType.
 */
package com.dalvebex.panda.updatainfo;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dj.zigonglanternfestival.helper.PlateMap;
import com.dalvebex.panda.BaseActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.utils.OnSpinnerItemClickListener;
import com.dalvebex.panda.utils.SpinnerWithSearch;

import java.util.ArrayList;

public class CarPhoneUpdateActivity extends BaseActivity{

    private EditText CarNum;
    private EditText CheJiaNum;
    private TextView CarType;
    private EditText Name;
    private EditText IdentityCard;
    private EditText PhoneNum;
    private EditText FixedPhoneNum;
    private EditText eMail;
    private EditText code;

    private AlertDialog dialog;
    private ArrayList<String> listData;
    /**
     * plateType holds the name shown in CarType and plateTypeId the matching PlateMap key; both
     * are set together at start-up and on each pick, so they stay in step.
     */
    private String plateType = "";
    private String plateTypeId = "";
    private PlateMap pMap = new PlateMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_phone_update);
        initData();
        initThisView();
        registerListener();
    }

    private void initData(){
        initControl();
        listData = pMap.getValues();
        // An empty list from PlateMap makes get(0) throw; otherwise the first entry becomes the
        // default selection shown before the user picks anything.
        plateType = listData.get(0);
        plateTypeId = pMap.getKey(plateType);
    }

    public void initThisView(){
        setTitle("机动车联系电话变更");
        setInitialControlData();
    }

    private void registerListener(){
        findViewById(R.id.car_type_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPlateTypes();
            }
        });

        findViewById(R.id.commit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    //初始化控制对象方法
    private void initControl() {
        CarType = (TextView) findViewById(R.id.car_type);
        CarNum = (EditText) findViewById(R.id.car_num);
        CheJiaNum = (EditText) findViewById(R.id.carjia_number);
        Name = (EditText) findViewById(R.id.name);
        IdentityCard = (EditText) findViewById(R.id.identity_card);
        PhoneNum = (EditText) findViewById(R.id.phone_num);
        FixedPhoneNum = (EditText) findViewById(R.id.fixed_phone_num);
        eMail = (EditText) findViewById(R.id.email);
        code = (EditText) findViewById(R.id.verification_code);
    }

    //初始化控件数据
    private void setInitialControlData() {
        // Needs both initControl (which binds CarType) and initData (which sets plateType) to have
        // run first, which onCreate ensures.
        CarType.setText(plateType);
    }

    //展示车牌类型选择框
    private void showPlateTypes() {
        // A dialog left open from an earlier tap is closed before the field is replaced, so at
        // most one picker is on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(this).create();
        SpinnerWithSearch view = new SpinnerWithSearch(this, listData);
        view.setOnSpinnerItemClickListener(new OnSpinnerItemClickListener() {

            @Override
            public void onItemClick(String obj, int pos) {
                // dialog is read when the item fires, which is the dialog built just below, so the
                // pick closes the picker it came from.
                plateType = obj;
                dialog.dismiss();
                CarType.setText(plateType);
                plateTypeId = pMap.getKey(plateType);
            }
        });
        // Zero spacing on every side lets the search list fill the dialog to its edges.
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
    }
}
