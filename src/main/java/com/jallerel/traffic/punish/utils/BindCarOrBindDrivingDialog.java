/*
 * Shows a dialog with one instruction line, one sample image and a submit button, asking the user
 * to photograph the front of a licence. The type given at construction selects the text and image
 * in initView, which runs from onCreate after the layout is inflated. Type 1 asks for the driving
 * licence and any other value asks for the vehicle licence. Pressing submit closes the dialog and
 * then calls back through OnClickButtonlistner.
 */
package com.jallerel.traffic.punish.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerel.traffic.punish.R;

public class BindCarOrBindDrivingDialog extends Dialog implements View.OnClickListener {
    private TextView tv_content;
    private ImageView img_pic;
    private Button btn_submit;

    private Context context;
    private int type;
    /**
     * Set only by the four-argument constructor. With no listener the submit button does nothing,
     * and the dialog closes only by a touch outside or by the back key.
     */
    private OnClickButtonlistner listener;

    /**
     * This constructor and the protected one leave type at 0 and listener null, which gives the
     * vehicle-licence prompt and a button that does nothing.
     */
    public BindCarOrBindDrivingDialog(Context context) {
        super(context);
        this.context = context;
    }

    public BindCarOrBindDrivingDialog(Context context, int themeResId, int type, OnClickButtonlistner listener) {
        super(context, themeResId);
        this.context = context;
        this.type = type;
        this.listener = listener;
    }

    protected BindCarOrBindDrivingDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bind_car_or_driving);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        img_pic = (ImageView) findViewById(R.id.img_pic);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(this);

        if (type == 1) {
            tv_content.setText("请对准驾驶证正面拍照上传，拍照时确保图像清晰。避免反光影响，以提高识别的准确率。");
            img_pic.setImageResource(R.drawable.ic_xsz_bind);
        } else {
            tv_content.setText("请对准行驶证正面拍照上传，拍照时确保图像清晰。避免反光影响，以提高识别的准确率。");
            img_pic.setImageResource(R.drawable.ic_jsz_bind);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            if (listener != null) {
                dismiss();
                listener.onClickButton();
            }
        }
    }

    public interface OnClickButtonlistner {
        void onClickButton();
    }
}
