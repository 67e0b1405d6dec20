/*
 * Single-line ticker: init sets up the marquee, and setTextArraysAndClickListener joins the
 * strings into one text, installs a click forwarder and selects the view so it starts scrolling.
 * releaseResources unselects the view and drops both listeners. The forwarder reads the
 * clickListener field on each click, so clearing that field stops callbacks.
 */
package com.dalvebex.panda.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * 单行跑马灯：把几条文字连成一行循环滚动，点击回调 MarqueeTextViewClickListener；
 * releaseResources 停止滚动并去掉回调。
 */
public class MarqueeTextView extends TextView {
    /**
     * Spaces placed between two joined texts.
     */
    private static final String SEPARATOR = "        ";

    private MarqueeTextViewClickListener clickListener;

    public MarqueeTextView(Context context) {
        super(context);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without limit.
        setMarqueeRepeatLimit(-1);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setTextArraysAndClickListener(List<String> texts, MarqueeTextViewClickListener listener) {
        StringBuilder builder = new StringBuilder();
        // Null or empty entries are skipped, and separators go only between kept texts: ["a", "",
        // "b"] becomes "a", the separator, then "b". A null list gives an empty text.
        if (texts != null) {
            for (String text : texts) {
                if (TextUtils.isEmpty(text)) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append(SEPARATOR);
                }
                builder.append(text);
            }
        }
        setText(builder.toString());
        this.clickListener = listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        // Selection is what starts the marquee scrolling here.
        setSelected(true);
    }

    public void releaseResources() {
        setSelected(false);
        clickListener = null;
        setOnClickListener(null);
    }

    @Override
    public boolean isFocused() {
        // 不抢焦点也能一直滚动
        return true;
    }
}
