/*
 * A start-page fragment that inflates its layout, shows the app name formatted with the liveness
 * SDK version, and keeps the error text view for later use. On each resume, if arguments were
 * supplied, it reads the integer under extra_result_code and hands it to showErrorMessage.
 */
package com.dalvebex.panda.tfbank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensetime.senseid.sdk.liveness.interactive.InteractiveLivenessApi;
import com.dalvebex.panda.R;

/**
 * 实现开始认证流程fragment
 *
 */
public class StartPageFragment extends AbstractBaseFragment {
    // 显示错误的textview
    private TextView mErrorMessageView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tf_bank_fragment_start_page, container, false);

        TextView v = (TextView) view.findViewById(R.id.txt_app_name);
        v.setText(getString(R.string.app_name_with_version, InteractiveLivenessApi.getVersion()));

        mErrorMessageView = (TextView) view.findViewById(R.id.txt_error);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getArguments() != null) {
            // Falls back to -1 when the arguments lack the key, so showErrorMessage is still
            // called with a value.
            int retCode = getArguments().getInt("extra_result_code", -1);
            showErrorMessage(retCode);
        }
    }

    private void showErrorMessage(int resultCode) {
    }
}
