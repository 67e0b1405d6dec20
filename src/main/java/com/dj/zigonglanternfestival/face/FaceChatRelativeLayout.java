/*
 * Emoji panel for chat screens. Overriding getConversionUtil is enough, because the base layout
 * fetches names, icons and inserted spans only through that method.
 */
package com.dj.zigonglanternfestival.face;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 聊天用的表情面板布局：表情取自 FaceChatConversionUtil，其余同 FaceRelativeLayout
 */
public class FaceChatRelativeLayout extends FaceRelativeLayout {

    public FaceChatRelativeLayout(Context context) {
        super(context);
    }

    public FaceChatRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceChatRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected FaceConversionUtil getConversionUtil() {
        return FaceChatConversionUtil.getInstace();
    }
}
