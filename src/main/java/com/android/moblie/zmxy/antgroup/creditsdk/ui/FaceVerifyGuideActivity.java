/*
 * Guide screen shown before face verification, built in code as a vertical layout with a title bar
 * above content loaded through ResourceUtil. The content's start button gets a
 * VerifyStartClickListener. When a started activity returns RESULT_OK (-1), its extras are passed
 * back to this activity's caller, and in every case the screen then finishes. The other lifecycle
 * methods only log.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.moblie.zmxy.antgroup.creditsdk.statistic.LogManager;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;
import com.android.moblie.zmxy.antgroup.creditsdk.util.ResourceUtil;
import com.antgroup.zmxy.mobile.android.container.ui.TitleBar;

public class FaceVerifyGuideActivity extends Activity
{

    Button verifyButton;
    TitleBar titleBar;
    
    private View buildContentView()
    {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        titleBar = new TitleBar(this, null);
        titleBar.setTitle("人脸识别");
        linearLayout.addView(titleBar);
        
        // The loaded content must contain views tagged verify_start and image; otherwise
        // findViewWithTag returns null, and the drawable call here or the listener binding in
        // onCreate would throw.
        View contentView = ResourceUtil.loadView(this, "layout/activity_face_verify_guide.mp3", linearLayout);
        verifyButton = (Button)contentView.findViewWithTag("verify_start");
        ImageView picView = (ImageView)contentView.findViewWithTag("image");
        picView.setImageDrawable(ResourceUtil.loadDrawable(this, "image/nav_people.png"));
        
        return linearLayout;
    }

    private void bindListeners() {
        verifyButton.setOnClickListener(new VerifyStartClickListener(this));
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Logger.get().i("FaceVerifyGuideActivity", "on face verify guide activity result2 " + requestCode + ", " + resultCode);
        // Any other result code leaves this activity's result unset, so its caller sees the
        // default RESULT_CANCELED.
        if (resultCode == -1) {
            Intent intent = new Intent();
            // Extras are copied into a new Intent instead of returning data itself, and they are
            // skipped when data is null.
            if (data != null) {
                intent.putExtras(data);
            }
            setResult(-1, intent);
        }
        finish();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        LogManager.get().i("FaceDectect", "CD-N-FDFD");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildContentView());
        // This must follow buildContentView, which assigns verifyButton.
        bindListeners();
        Logger.get().i("FaceVerifyGuideActivity", "onCreate");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Logger.get().i("FaceVerifyGuideActivity", "onDestroy");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Logger.get().i("FaceVerifyGuideActivity", "onPause");
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        Logger.get().i("FaceVerifyGuideActivity", "onRestart");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Logger.get().i("FaceVerifyGuideActivity", "onResume");
    }


}
