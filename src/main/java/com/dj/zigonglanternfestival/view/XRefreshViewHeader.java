package com.dj.zigonglanternfestival.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 刷新时列表顶上的提示 of the pull-to-refresh list (XRefreshView): a small spinner and "正在刷新...".
 */
public class XRefreshViewHeader extends LinearLayout {
    private final TextView textView;

    public XRefreshViewHeader(Context context) {
        this(context, null);
    }

    public XRefreshViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        textView = new TextView(context);
        textView.setText("正在刷新...");
        textView.setTextColor(0xff666666);
        textView.setPadding(pad, 0, 0, 0);
        addView(textView);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
