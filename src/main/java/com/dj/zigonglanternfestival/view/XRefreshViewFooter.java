/*
 * Builds its content in code with no layout file: a centred horizontal row of a small ProgressBar
 * and a grey TextView, whose message setText can change.
 */
package com.dj.zigonglanternfestival.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载更多时列表底下的提示 of the pull-to-refresh list (XRefreshView): a small spinner and "正在加载...".
 */
public class XRefreshViewFooter extends LinearLayout {
    private final TextView textView;

    public XRefreshViewFooter(Context context) {
        this(context, null);
    }

    public XRefreshViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 10 dp in pixels, truncated; for example, density 3 gives 30 px of padding around the
        // row.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        textView = new TextView(context);
        textView.setText("正在加载...");
        // Opaque grey in ARGB.
        textView.setTextColor(0xff666666);
        // Left padding only, to make the gap between spinner and text.
        textView.setPadding(pad, 0, 0, 0);
        addView(textView);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
