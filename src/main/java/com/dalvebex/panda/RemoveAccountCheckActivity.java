/*
 * Shows a remove-account help screen whose single tappable area, ll_call, dials a fixed number
 * through PhoneUtils.call; onCreate sets the layout and title, and initView binds the view and its
 * click listener.
 */
package com.dalvebex.panda;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dj.zigonglanternfestival.utils.PhoneUtils;

public class RemoveAccountCheckActivity extends BaseActivity {

    private Context mContext;
    private View ll_call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_account_check);
        mContext = this;
        setTitle("注销账户");
    }

    @Override
    public void initView() {
        super.initView();
        ll_call = findViewById(R.id.ll_call);
        ll_call.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_call:
                PhoneUtils.call(mContext, "02800000000");
                break;

        }
    }
}
