/*
 * Screen for changing a driver's contact phone. It follows the same flow as the vehicle form:
 * onCreate inflates the layout, initData binds the fields and loads identity-document names from
 * CardTypeMap, initThisView sets the title and shows the default type, and registerListener wires
 * the type row and the submit button. Picking from the searchable dialog keeps the shown name and
 * its code in step. setContentView must come before the findViewById calls, and binding must come
 * before the label is filled.
 */
package com.dalvebex.panda.updatainfo;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvebex.panda.BaseActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.utils.OnSpinnerItemClickListener;
import com.dalvebex.panda.utils.SpinnerWithSearch;

import java.util.ArrayList;

public class DriverPhoneUpdateActivity extends BaseActivity {
    private String TAG = "DriverPhoneUpdateActivity";

    private EditText CardNum;
    private EditText FileNum;
    private TextView CardType;
    private EditText Name;
    private EditText PhoneNum;
    private EditText FixedPhoneNum;
    private EditText eMail;
    private EditText code;

    private AlertDialog dialog;
    private ArrayList<String> listData;
    /**
     * plateType holds the chosen document name from CardTypeMap and plateTypeId its two-digit
     * code.
     */
    private String plateType = "";
    private String plateTypeId = "";
    private CardTypeMap pMap = new CardTypeMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_phone_update);
        initData();
        initThisView();
        registerListener();
    }

    private void initData(){
        initControl();
        listData = pMap.getValues();
        // getValues keeps insertion order, so the default is the 01 entry, and getKey on that name
        // gives plateTypeId "01".
        plateType = listData.get(0);
        plateTypeId = pMap.getKey(plateType);
    }

    public void initThisView(){
        setTitle("驾驶人联系电话变更");
        setInitialControlData();
    }

    private void registerListener(){
        findViewById(R.id.card_type_layout).setOnClickListener(new View.OnClickListener() {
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
        CardType = (TextView) findViewById(R.id.card_type);
        CardNum = (EditText) findViewById(R.id.card_num);
        FileNum = (EditText) findViewById(R.id.file_num);
        Name = (EditText) findViewById(R.id.name);
        PhoneNum = (EditText) findViewById(R.id.phone_num);
        FixedPhoneNum = (EditText) findViewById(R.id.fixed_phone_num);
        eMail = (EditText) findViewById(R.id.email);
        code = (EditText) findViewById(R.id.verification_code);
    }

    //初始化控件数据
    private void setInitialControlData() {
        // CardType is bound in initControl and plateType set in initData, both of which run
        // earlier in onCreate.
        CardType.setText(plateType);
    }

    private void showPlateTypes() {
        // Closes any picker still open from an earlier tap before a new one replaces the field.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(this).create();
        SpinnerWithSearch view = new SpinnerWithSearch(this, listData);
        view.setOnSpinnerItemClickListener(new OnSpinnerItemClickListener() {
            @Override
            public void onItemClick(String obj, int pos) {
                plateType = obj;
                dialog.dismiss();
                CardType.setText(plateType);
                // Looks the code up again from the picked name, so the name and code always refer
                // to the same CardTypeMap entry.
                plateTypeId = pMap.getKey(plateType);
            }
        });
        // Zero spacing lets the search list fill the dialog.
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
    }
}
