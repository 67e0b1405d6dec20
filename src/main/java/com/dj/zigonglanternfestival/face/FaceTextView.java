/*
 * TextView that runs its text through the shared FaceConversionUtil singleton before showing it.
 * Faces therefore appear only once that singleton's table has been loaded.
 */
package com.dj.zigonglanternfestival.face;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 能显示表情的 TextView：setText(文字, 类型) 会把 [表情名] 换成表情图片
 */
public class FaceTextView extends TextView {

    public FaceTextView(Context context) {
        super(context);
    }

    public FaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param type 见 FaceConversionUtil.getExpressionString
     */
    public void setText(CharSequence text, String type) {
        // Uses the base singleton, not the chat one, so names found only in the chat table stay as
        // plain text.
        setText(FaceConversionUtil.getInstace().getExpressionString(getContext(), text, type));
    }
}
