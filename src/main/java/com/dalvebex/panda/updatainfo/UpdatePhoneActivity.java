/*
 * Menu screen that leads to one of two contact-phone change forms: one row opens the driver form
 * and the other opens the vehicle form. onCreate inflates the layout before registerListener, so
 * the findViewById calls there can find the rows.
 */
package com.dalvebex.panda.updatainfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalvebex.panda.BaseActivity;
import com.dalvebex.panda.R;

public class UpdatePhoneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_phone);
        initData();
        initView();
        registerListener();
    }

    @Override
    public void initView(){
        super.initView();
        setTitle("联系电话变更");
    }

    private void initData(){
    }

    private void registerListener(){
        findViewById(R.id.driver_phone_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are passed, so each form starts from its own defaults.
                Intent intent = new Intent(UpdatePhoneActivity.this, DriverPhoneUpdateActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.car_phone_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UpdatePhoneActivity.this, CarPhoneUpdateActivity.class);
                startActivity(intent);
            }
        });
    }
}
