/*
 * Shows a full-screen PopupWindow holding a message and a positive button, used like a dialog. The
 * constructor inflates the layout, sets the message and wires the clicks. show or updatePopshow
 * then creates the window, and the positive button dismisses it before passing the click to the
 * listener set through setOnClickListener. Tapping the background also dismisses it unless
 * setOutSiteClickFalse is called.
 */
package com.dalvebex.panda.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvebex.panda.R;

public class MyDialog implements View.OnClickListener{
    private View contentView;
    private Context mContext;
    private PopupWindow popupWindow;

    private View.OnClickListener mOnclickClickListener;

    public void setOnClickListener(View.OnClickListener listener){
        this.mOnclickClickListener = listener;
    }

    private Button positive;

    public MyDialog(Context context, CharSequence message){
        mContext = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.register_is_error_layout,null);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // popupWindow stays null until show() or updatePopshow() runs; calling this
                // or dissmiss() earlier throws a NullPointerException.
                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }
        });

        // Consuming every touch on pop_view keeps taps inside the panel from reaching the
        // background's dismiss handler.
        contentView.findViewById(R.id.pop_view).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        TextView title  = (TextView) contentView.findViewById(R.id.title);
        title.setText(message);

        positive = (Button) contentView.findViewById(R.id.positive);
        positive.setOnClickListener(this);
    }

    private void setLongClick(){
        positive.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                positive.setTextColor(mContext.getResources().getColor(R.color.black));
                return false;
            }
        });
    }


    public void show(){
        // Each call creates a new window and replaces the field without dismissing an earlier one,
        // so dissmiss and isPopShowing then see only the latest window.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        // The window is focusable here so it can take key input; updatePopshow does the same steps
        // but leaves the window unfocusable.
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(contentView,Gravity.CENTER,0,0);

    }
    public void updatePopshow(){
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.showAtLocation(contentView,Gravity.CENTER,0,0);

    }

    public void dissmiss(){
        if(popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    public void setOutSiteClickFalse(){
        // The constructor's setOnClickListener made the background clickable; clearing that
        // afterwards stops background taps from dismissing the window.
        contentView.setClickable(false);
    }

    public boolean isPopShowing(){
        // Returns false before either show method has run.
        return popupWindow != null && popupWindow.isShowing();
    }
    @Override
    public void onClick(View view) {
        if(view.getId()== R.id.positive){
            // The window is dismissed before the click is forwarded, so the listener sees it
            // already closed.
            if(popupWindow.isShowing()){
                popupWindow.dismiss();
            }
            if(mOnclickClickListener != null){
                mOnclickClickListener.onClick(view);
            }
        }
    }

    public void setNegetiveText(String negetiveTitle){
        // The negative button is only relabelled here; the constructor gives it no click handler.
        Button btn_cancel = (Button) contentView.findViewById(R.id.negetive);
        btn_cancel.setText(negetiveTitle);
    }

    public void setPositiveText(String positiveTitle){
        Button btn_cancel = (Button) contentView.findViewById(R.id.positive);
        btn_cancel.setText(positiveTitle);
    }

    /**
     * Returns null until show or updatePopshow has run.
     */
    public PopupWindow getPopupWindow(){
        return popupWindow;
    }

}
