/*
 * Builds a fixed-height bar in code: a back label on the left that forwards clicks to the hosting
 * activity's back handling, and a centered title that setTitle can replace.
 */
package com.antgroup.zmxy.mobile.android.container.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The container's title bar: a back button (acts as the system back key) and the title.
 */
public class TitleBar extends RelativeLayout {
    /**
     * Kept so setTitle can change the text after construction.
     */
    private final TextView title;

    public TitleBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48dp in pixels for this screen, e.g. 96 px at density 2. It sets the bar height and,
        // through height / 4, the back label's side padding (24 px there).
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48F,
                getResources().getDisplayMetrics());
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        setBackgroundColor(Color.parseColor("#1AA1E6"));

        TextView back = new TextView(context);
        // The label and title texts are fixed; only the title can be changed later.
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        back.setGravity(Gravity.CENTER);
        back.setPadding(height / 4, 0, height / 4, 0);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        back.setLayoutParams(backParams);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context gets the back press; with any other context the label
                // does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });
        addView(back);

        title = new TextView(context);
        title.setText("芝麻信用");
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centered in the whole bar, not in the space beside the back label.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        title.setLayoutParams(titleParams);
        addView(title);
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
