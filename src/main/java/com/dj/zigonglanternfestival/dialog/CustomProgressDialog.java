/*
 * Progress dialog with a bar and a rate label that reads "40/100" for progress 40.
 */
package com.dj.zigonglanternfestival.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;

public class CustomProgressDialog extends Dialog {
    //进度条控件
    private ProgressBar bar;
    //显示文件的大小
    private TextView size;
    //显示现在的进度值
    private TextView rate;
    //通过Handler投递进度文本的更新
    private Handler myHandler = new Handler();

    public CustomProgressDialog(Context context) {
        this(context, R.style.CustomProgressDialog);
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.my_progress_dialog);
        bar = (ProgressBar) this.findViewById(R.id.progress_dialog);
        size = (TextView) this.findViewById(R.id.size);
        rate = (TextView) this.findViewById(R.id.rate);
    }

    /**
     * Sets the bar at once but posts the label text through myHandler. That Handler is bound to
     * the looper of the thread that built the dialog, so the text update runs there. The label's
     * denominator is fixed at 100, so progress is expected to lie between 0 and 100.
     */
    public void setProgress(int progress) {
        bar.setProgress(progress);
        final String s = String.valueOf(progress) + "/100";
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                rate.setText(s);
            }
        };
        myHandler.post(runnable);
    }

}
