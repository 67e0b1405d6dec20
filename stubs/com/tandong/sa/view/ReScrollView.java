// Stand-in for SmartAndroid (com.tandong.sa.view): ReScrollView, a ScrollView (the bounce effect is left out).
package com.tandong.sa.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ReScrollView extends ScrollView {
    public ReScrollView(Context context) {
        super(context);
    }

    public ReScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
