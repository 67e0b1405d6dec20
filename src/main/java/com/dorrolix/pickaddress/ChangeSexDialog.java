/*
 * Stacks four rows built in code: a gray heading and three black tappable rows. Every tap goes to
 * onClick, which reads the tapped row's text, passes "男" or "女" to the listener and then
 * dismisses, so the cancel row only closes the dialog.
 */
package com.dorrolix.pickaddress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Sex picker dialog: "男" or "女"; the listener gets the chosen text.
 */
public class ChangeSexDialog extends Dialog implements View.OnClickListener {

    public interface OnSexListener {
        void onClick(String sex);
    }

    private OnSexListener listener;

    public ChangeSexDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // The heading gets no click listener, so tapping it does nothing.
        root.addView(createItem(context, "选择性别", false));
        root.addView(createItem(context, "男", true));
        root.addView(createItem(context, "女", true));
        root.addView(createItem(context, "取消", true));
        setContentView(root);
    }

    private TextView createItem(Context context, String text, boolean clickable) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextSize(17);
        item.setTextColor(clickable ? Color.BLACK : Color.GRAY);
        item.setGravity(Gravity.CENTER);
        // Padding values are pixels, not dp.
        item.setPadding(0, 35, 0, 35);
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (clickable) {
            item.setOnClickListener(this);
        }
        return item;
    }

    public void setSexListener(OnSexListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Rows are told apart by their text, so the row labels and the comparisons below must
        // change together.
        String text = ((TextView) v).getText().toString();
        if (("男".equals(text) || "女".equals(text)) && listener != null) {
            listener.onClick(text);
        }
        // Dismisses on every tap, including when no listener is set.
        dismiss();
    }
}
