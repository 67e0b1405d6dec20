/*
 * Pass-through screen that forwards its "jump_fragment_key" extra to
 * CarAndDriverLicenseIllegalActivity, then finishes in onResume so it does not stay on the back
 * stack.
 */
package com.dalvebex.panda;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class MsgCenterActivity extends AjaxBaseActivity {

    private String fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = getIntent().getStringExtra("jump_fragment_key");

        Intent intent = new Intent(this, CarAndDriverLicenseIllegalActivity.class);
        intent.putExtra("jump_fragment_key", fragment);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate, so the forward has already been started when this activity
        // closes.
        finish();
    }

    @Override
    public void onReload(View v) {

    }
}
