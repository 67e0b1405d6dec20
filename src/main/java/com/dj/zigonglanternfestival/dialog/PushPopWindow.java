/*
 * Full-screen popup that shows a pushed message's text and closes when its button is pressed. It
 * is built entirely in the constructor, and show() centers it over the hosting activity's window.
 */
package com.dj.zigonglanternfestival.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;

public class PushPopWindow extends PopupWindow {

    /**
     * Kept for show(), which casts it to Activity, so it must be an Activity context.
     */
    private Context mContext;

    public PushPopWindow(Context context, String content) {
        mContext = context;
        init(context, content);
    }

    private void init(Context context, String content) {
        // Match-parent in both directions so the layout's own background covers the whole window.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(android.R.style.Animation_Dialog);
        // An empty ColorDrawable background is what lets outside touches and the back key dismiss
        // the popup.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);

        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_push_message, null);
        // The known button is the only in-layout way to close it.
        contentView.findViewById(R.id.btnKnown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setContentView(contentView);

        TextView tvContent = (TextView) contentView.findViewById(R.id.tvContent);
        tvContent.setText(content);
    }

    //显示PopupWindow
    public void show() {

        // The hosting activity's decor view is used as the anchor token; with Gravity.CENTER and 0,0 offsets
        // the popup is centered.
        View rootView = ((Activity) mContext).getWindow().getDecorView();
        //设置好参数之后再show
        showAtLocation(rootView, Gravity.CENTER,0,0);

    }
}
