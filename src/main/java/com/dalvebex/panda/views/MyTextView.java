/*
 * TextView that also carries an integer type, which stays 0 until setType is called; nothing in
 * this class reads the value for drawing or layout.
 */
package com.dalvebex.panda.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 聊天消息文字：带一个类型值（setType/getType，默认 0），供自动链接处理区分显示方式。
 */
public class MyTextView extends TextView {
    private int type;

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
