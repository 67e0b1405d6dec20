/*
 * Evaluation prompt dialog with a title, a message and three buttons for encourage, disclose and
 * pass. onCreate inflates the layout, sizes the window and wires the buttons to onClick. onClick
 * forwards each tap to the optional OnClickViewLisntener and then always dismisses. Title and
 * content are filled through setTitle and setContent once the views exist.
 */
package com.dj.zigonglanternfestival.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.utils.AndroidUtil;

/**
 * 评价提示对话框
 *
 */


public class EvaluateDialog extends Dialog implements View.OnClickListener {


    /**
     * Kept from the constructor because onCreate needs it to inflate the layout and to convert dp
     * to pixels.
     */
    private Context context;

    /**
     * 标题
     */
    private TextView dialog_title;
    /**
     * 内容
     */
    private TextView dialog_content;
    /**
     * 鼓励
     */
    private TextView dialog_encourage;
    /**
     * 公布
     */
    private TextView dialog_disclose;
    /**
     * 不公布
     */
    private TextView dialog_pass;


    /**
     * May stay null; onClick then only dismisses.
     */
    private OnClickViewLisntener lisntener;

    public EvaluateDialog(Context context) {
        super(context);
        this.context = context;
    }

    public EvaluateDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public EvaluateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.layout_dialog_evaluate, null);
        setContentView(view);
        // Taps outside do not close the dialog; only the buttons close it, or a back press while
        // the dialog is cancelable.
        setCanceledOnTouchOutside(false);
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // The width is fixed at 260 dp converted to pixels and the height follows the content; the
        // transparent background lets the layout draw its own frame.
        lp.width = AndroidUtil.dip2px(context, 260);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setBackgroundDrawableResource(android.R.color.transparent);
        mWindow.setAttributes(lp);

        // These views are looked up only here, so setTitle and setContent must wait until onCreate
        // has run, for instance after show.
        dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        dialog_content = (TextView) view.findViewById(R.id.dialog_content);

        dialog_encourage = (TextView) view.findViewById(R.id.dialog_encourage);
        dialog_disclose = (TextView) view.findViewById(R.id.dialog_disclose);
        dialog_pass = (TextView) view.findViewById(R.id.dialog_pass);

        registerLineater();
    }


    private void registerLineater() {
        dialog_encourage.setOnClickListener(this);
        dialog_disclose.setOnClickListener(this);
        dialog_pass.setOnClickListener(this);
    }

    /**
     * 设置提示的标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // Because it takes a String, this overloads rather than overrides
        // Dialog.setTitle(CharSequence), and it writes to the layout's own title view.
        dialog_title.setText(title);
    }

    /**
     * 设置提示的内容
     *
     * @param content
     */
    public void setContent(String content) {
        dialog_content.setText(content);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch notifies the listener first and dismisses afterwards, so the callback runs
        // while the dialog is still showing.
        if (id == R.id.dialog_encourage) {
            if (null != lisntener) {
                lisntener.onClickEncourage();
            }
            dismiss();
        } else if (id == R.id.dialog_disclose) {
            if (null != lisntener) {
                lisntener.onClickDisclose();
            }
            dismiss();
        } else if (id == R.id.dialog_pass) {
            if (null != lisntener) {
                lisntener.onClickPass();
            }
            dismiss();
        }
    }


    public void setLisntener(OnClickViewLisntener lisntener) {
        this.lisntener = lisntener;
    }

    public interface OnClickViewLisntener {
        /**
         * 点击鼓励
         *
         */
        void onClickEncourage();

        /**
         * 点击公布
         */
        void onClickDisclose();

        /**
         * 点击不公布
         */
        void onClickPass();
    }

}
