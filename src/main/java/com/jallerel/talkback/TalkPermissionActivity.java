/*
 * Asks for the RECORD_AUDIO permission on start and, once granted, opens TalkActivity with this
 * activity's own extras and closes. If the user answers the explanation prompt without choosing
 * "no tip", the request runs again; otherwise the screen just closes.
 */
package com.jallerel.talkback;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yb.permissionlib.PermissionUtils;

public class TalkPermissionActivity extends FragmentActivity {
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestPermission();
	}
	
	
	private void requestPermission(){
		PermissionUtils.requestPermission(new RxPermissions(this), this, new PermissionUtils.OnPermissionListener() {
            @Override
            public void onCloseDialog() {

            }

            @Override
            public void onGranted() {
				Intent intent = new Intent(context, TalkActivity.class);
				intent.putExtras(getIntent());
				context.startActivity(intent);
				finish();
            }

            @Override
            public void onClickAsker(boolean isNoTip) {
                if (!isNoTip) {
                    requestPermission();
                } else {
                    finish();
                }
            }
        }, Manifest.permission.RECORD_AUDIO);
	}
}
