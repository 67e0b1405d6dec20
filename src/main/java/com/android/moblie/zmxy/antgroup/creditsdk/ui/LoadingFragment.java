/*
 * Placeholder page that shows a title bar, a centred logo and a tip text while the target URL is
 * worked out. On resume it resolves the URL from its arguments once the device token in
 * BaseApi.baseExtModel is set; otherwise it posts a RetryLoadRunnable to run after 3000 ms. With a
 * URL, it hands the same argument Bundle to the navigator to open a WebFragment and then removes
 * itself. Without one, it ends the activity with an error code.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.moblie.zmxy.antgroup.creditsdk.api.BaseApi;
import com.android.moblie.zmxy.antgroup.creditsdk.api.BaseCoder;
import com.android.moblie.zmxy.antgroup.creditsdk.api.FaceDetectCoder;
import com.android.moblie.zmxy.antgroup.creditsdk.app.SDKActivity;
import com.android.moblie.zmxy.antgroup.creditsdk.util.ResourceUtil;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;
import com.antgroup.zmxy.mobile.android.container.ui.TitleBar;

public class LoadingFragment extends Fragment
{

    TextView tipsView;
    
    final void loadContent() {
        // Arguments are required; a fragment created without them throws here.
        Bundle args = getArguments();
        boolean foundUrl = false;
        if (args.containsKey("coder_name")) {
            String coderName = args.getString("coder_name");
            // Three sources give a URL: the face-detect coder maps to a fixed page, any other
            // coder_name is built by reflection and encodes coder_params into URL parameters, and
            // url_params is used directly.
            if (FaceDetectCoder.class.getName().equals(coderName)) {
                args.putString("url", "https://sdk-demo.example/tools/sdkjsbrige.html");
                foundUrl = true;
            }else {
                try {
                    // This needs a public no-argument constructor; a missing class, a class that
                    // is not a BaseCoder or a failing encode all land in the catch and leave
                    // foundUrl false.
                    BaseCoder coder = (BaseCoder)Class.forName(coderName).newInstance();
                    Bundle params = args.getBundle("coder_params");
                    Bundle urlParams = coder.encode(params);
                    args.putString("url", BaseApi.buildUrl(urlParams));
                    foundUrl = true;
                } catch (Exception e) {
                    Logger.get().e("LoadingFragment", e.getMessage());
                }
            }
        }
        else if (args.containsKey("url_params")) {
            Bundle urlParams = args.getBundle("url_params");
            args.putString("url", BaseApi.buildUrl(urlParams));
            foundUrl = true;
        }

        // isAdded guards against running after the fragment has left its activity, when
        // getActivity would return null.
        if (isAdded()) {
            if(foundUrl){
                Logger.get().d("CREDIT_loading", "url is " + args.getString("url"));
                // coder_name is dropped so that openFragment takes its WebFragment branch with
                // this same Bundle, which now carries url.
                args.remove("coder_name");
                ((SDKActivity)getActivity()).getManager().openFragment(args);
                ((SDKActivity)getActivity()).getManager().removeFragment(this);
            }else{
                Logger.get().i("devtrace", "loading error");
                Intent intent = new Intent();
                Bundle errorCodeBundle = new Bundle();
                errorCodeBundle.putString("errorCode", "ZMCSP.unknown_error");
                intent.putExtras(errorCodeBundle);
                // Failure is reported with RESULT_OK (-1) plus the errorCode extra
                // ZMCSP.unknown_error, so the result code alone does not tell success from
                // failure.
                getActivity().setResult(-1, intent);
                getActivity().finish();
            }
        }
    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        RelativeLayout contentView = new RelativeLayout(getActivity());
        contentView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        
        contentView.setBackgroundColor(0xffffffff);
        
        contentView.addView(new TitleBar(getActivity(), null));

        ImageView logoView = new ImageView(getActivity());
        // Converts dp to pixels for the screen density; at density 2.0 the logo is 66.3 * 2 =
        // 132.6, truncated to 132 px, wide and 79 * 2 = 158 px tall.
        int logoHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 79F, getResources().getDisplayMetrics());
        int logoWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66.3F, getResources().getDisplayMetrics());
        LayoutParams logoLayoutParams = new LayoutParams(logoWidth, logoHeight);
        logoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        logoView.setLayoutParams(logoLayoutParams);
        // The id lets the tips view be placed under the logo with RelativeLayout.BELOW.
        logoView.setId(2015);
        logoView.setImageDrawable(ResourceUtil.loadDrawable(getActivity(), "image/logo.png"));

        contentView.addView(logoView);
        
        tipsView = new TextView(getActivity());
        int tipsMarginTop = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18F, getResources().getDisplayMetrics());
        LayoutParams tipsLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipsLayoutParams.addRule(RelativeLayout.BELOW, 2015);
        tipsLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tipsLayoutParams.topMargin = tipsMarginTop;
        tipsView.setLayoutParams(tipsLayoutParams);
        tipsView.setTextColor(Color.parseColor("#cccccc"));
        
        Bundle args = getArguments();
        String tips;
        tips = args.containsKey("loading_tips") ? args.getString("loading_tips") : "正在加载...";
        // A missing or empty loading_tips value falls back to the default loading text.
        if(TextUtils.isEmpty(tips)) {
            tips = "正在加载...";
        }
        tipsView.setText(tips);
        contentView.addView(tipsView);
        
        return contentView;
    }



    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Logger.get().i("devtrace", "loading destroy");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        Logger.get().i("devtrace", "loading pause");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Logger.get().i("devtrace", "loading resume");

        // Each resume without a token schedules another delayed post; Handler() binds to the main
        // looper because onResume runs on the main thread.
        if (BaseApi.baseExtModel.device_token != null) {
            loadContent();
        }
        else {
            new Handler().postDelayed(new RetryLoadRunnable(this),
                3000);
        }
    }

}
