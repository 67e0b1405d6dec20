/*
 * Popup window with copy and delete actions for a message list entry; taps on the two text views
 * are routed through onClick to the registered IDialogOnclickInterface.
 */
package com.jallerel.talkback.utils;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallerel.talkback.R;

/**
 * 对用户信息列表操作弹窗控制类
 */
public class MyMsgLCDialog extends PopupWindow implements View.OnClickListener {

    private TextView copy;
    private View divisionline;
    private TextView delete;
    private View contentView;
    private Context context;
    private IDialogOnclickInterface dialogOnclickInterface;

    /**
     * Callbacks for the two popup actions; neither receives the clicked view.
     */
    public interface IDialogOnclickInterface {
        public void copy();

        public void delete();
    }

    /**
     * contentView must contain tv_copy and tv_delete, since initView sets click listeners on them
     * without null checks.
     */
    @SuppressWarnings("deprecation")
    public MyMsgLCDialog(View contentView, int width, int heigth, boolean isFocus) {
        super(contentView, width, heigth, isFocus);
        this.setContentView(contentView);
        initView(contentView);
    }

    private void initView(View contentView) {
        copy = (TextView) contentView.findViewById(R.id.tv_copy);
        divisionline = contentView.findViewById(R.id.division_line);
        delete = (TextView) contentView.findViewById(R.id.tv_delete);

        copy.setOnClickListener(this);
        delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored.
        if (v.getId() == R.id.tv_copy) {
            if (dialogOnclickInterface != null) {
                dialogOnclickInterface.copy();
            }
        } else if (v.getId() == R.id.tv_delete) {
            if (dialogOnclickInterface != null) {
                dialogOnclickInterface.delete();
            }
        }
    }

    /**
     * State 1 shows both actions, 2 shows only delete, and any other value shows only copy; for
     * example 0 hides delete.
     */
    public void setDeleteVisibleOrGone(int state) {
        if (state == 1) {
            copy.setVisibility(View.VISIBLE);
            delete.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            delete.setVisibility(View.VISIBLE);
            copy.setVisibility(View.GONE);
        } else {
            copy.setVisibility(View.VISIBLE);
            delete.setVisibility(View.GONE);
        }

    }

    /**
     * Replaces any earlier listener; passing null turns the actions off.
     */
    public void setOnIDialogOnclickInterfaceListener(IDialogOnclickInterface iDialogOnclickInterface) {
        dialogOnclickInterface = iDialogOnclickInterface;
    }
}
