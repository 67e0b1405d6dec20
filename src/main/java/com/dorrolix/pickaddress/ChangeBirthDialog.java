/*
 * Builds its whole layout in code: a title, a DatePicker capped at today, and cancel and confirm
 * buttons. The constructor starts the picker at the current date. Confirm reads the picker,
 * zero-pads month and day, stores all three in Config and then calls the listener, and both
 * buttons dismiss.
 */
package com.dorrolix.pickaddress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrolix.pickaddress.util.Config;

import java.util.Calendar;

/**
 * Birthday picker dialog. The listener gets the year as four digits and month
 * and day as two digits each ("1990", "05", "07"), so joined they make "19900507". The chosen
 * date is also kept in Config.SAVE_YAR / SAVE_MONTH / SAVE_DAY. ChangeDateDialog is the same
 * dialog under another title.
 */
public class ChangeBirthDialog extends Dialog implements View.OnClickListener {

    /**
     * The year comes from String.valueOf without padding, so only month and day are guaranteed two
     * digits.
     */
    public interface OnBirthListener {
        void onClick(String year, String month, String day);
    }

    private final DatePicker datePicker;
    private final Button btnSure;
    private final Button btnCancel;
    private OnBirthListener listener;

    public ChangeBirthDialog(Context context) {
        this(context, "选择生日");
    }

    /**
     * Protected so that a subclass can change only the title. Everything else is built here.
     */
    protected ChangeBirthDialog(Context context, String titleText) {
        super(context);
        // Must come before setContentView, which this constructor calls further down. Requesting a
        // window feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setText(titleText);
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        // Padding values are pixels, not dp, so the spacing shrinks on denser screens.
        title.setPadding(0, 30, 0, 10);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        datePicker = new DatePicker(context);
        // The picker cannot move past this moment, so a future date cannot be chosen.
        datePicker.setMaxDate(System.currentTimeMillis());
        // weighted: on a short window it gives up height, not the buttons below it
        root.addView(datePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout buttons = new LinearLayout(context);
        btnCancel = new Button(context);
        btnCancel.setText("取消");
        btnSure = new Button(context);
        btnSure.setText("确定");
        // Zero width with equal weights splits the row evenly between the two buttons.
        buttons.addView(btnCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(btnSure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        btnSure.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        Calendar now = Calendar.getInstance();
        // Calendar months count from 0, so one is added here and taken off again in setDate.
        setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    /** month and day count from 1. */
    public void setDate(int year, int month, int day) {
        // Example: setDate(1990, 5, 7) shows 7 May 1990.
        datePicker.updateDate(year, month - 1, day);
    }

    public void setBirthdayListener(OnBirthListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Cancel skips straight to dismiss without touching Config or the listener.
        if (v == btnSure) {
            String year = String.valueOf(datePicker.getYear());
            // getMonth is 0-based: May reads 4, becomes 5 and pads to "05".
            String month = String.format("%02d", datePicker.getMonth() + 1);
            String day = String.format("%02d", datePicker.getDayOfMonth());
            // Config is written before the listener runs and even when no listener is set, so the
            // listener already finds the new values there.
            Config.SAVE_YAR = year;
            Config.SAVE_MONTH = month;
            Config.SAVE_DAY = day;
            if (listener != null) {
                listener.onClick(year, month, day);
            }
        }
        // Runs after the listener, so the dialog is still showing while the listener executes.
        dismiss();
    }
}
