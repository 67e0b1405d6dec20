/*
 * A clickable text span drawn in the paint's link colour without an underline; its onClick does
 * nothing, so a click has an effect only in a subclass that overrides it.
 */
package com.dalvebex.panda.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dj.zigonglanternfestival.utils.L;

public class MyClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        L.i("infos","---> yb  judgeClickText  9999 ");
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View view) {

    }
}
