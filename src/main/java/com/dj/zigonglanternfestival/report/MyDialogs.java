/*
 * Shows a full-screen PopupWindow with a message and a positive button. The constructor inflates
 * the layout once and wires the handlers. show and updatePopshow each create a fresh PopupWindow
 * around that view. dissmiss, isPopShowing, and the backdrop and button handlers all dereference
 * popupWindow, so they need show or updatePopshow to have run first. A tap on the backdrop or on
 * the positive button dismisses the window, and the button also forwards the click to the listener
 * given to setOnClickListener.
 */
package com.dj.zigonglanternfestival.report;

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

import com.dj.zigonglanternfestival.R;

public class MyDialogs   implements View.OnClickListener{


    private View contentView;
    private Button positive;
    private PopupWindow popupWindow;

    private View.OnClickListener mOnclickClickListener;
    public void setOnClickListener(View.OnClickListener listener){
        mOnclickClickListener = listener;
    }

    private Context mContext;

    public MyDialogs(Context context, CharSequence message) {
        mContext = context;
        //初始化弹窗View
        contentView = LayoutInflater.from(context).inflate(R.layout.register_is_error_layouts, null);
        // contentView is the full-screen backdrop; a tap anywhere outside the inner panel lands
        // here and closes the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }
        });

        // Returning true consumes every touch on the inner panel, so taps inside it never reach
        // the backdrop's dismiss handler.
        contentView.findViewById(R.id.pop_view).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        ((TextView) contentView.findViewById(R.id.title)).setText(message);
        positive = (Button)contentView.findViewById(R.id.positive);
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
        // Each call replaces popupWindow with a new instance, so dissmiss and isPopShowing act
        // only on the most recently created window.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-null background lets the PopupWindow handle the back key and outside touches on
        // older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        // Focusable means the popup takes key focus, so the back key reaches it rather than the
        // window underneath.
        popupWindow.setFocusable(true);

        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    public void updatePopshow(){
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        // Same as show except the popup is not focusable, so key input, including the back key,
        // stays with the window underneath.
        popupWindow.setFocusable(false);

        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    public void dissmiss(){
        if (popupWindow.isShowing())
        {
            popupWindow.dismiss();
        }
    }

    public void setOutSiteClickFalse()
    {
        // Clearing clickable after a click listener was set stops backdrop taps from dismissing
        // the popup; only the positive button can close it then.
        contentView.setClickable(false);
    }

        public boolean isPopShowing(){
        if(popupWindow.isShowing()){
            return true;
        }
        return false;
    }
    @Override
    public void onClick(View view) {
        // Only the positive button is handled. The popup closes before the external listener runs,
        // so that listener sees it already dismissed.
        if(view.getId() == R.id.positive){
            if(popupWindow.isShowing()){
                popupWindow.dismiss();
            }
            if(mOnclickClickListener!=null){
                mOnclickClickListener.onClick(view);
            }
        }
    }


    public void setNegetiveText(String text){
        // The negetive button gets text here but no click listener anywhere in this class.
        Button negetive = (Button)contentView.findViewById(R.id.negetive);
        negetive.setText(text);
    }
    public void setPositiveText(String text){
        Button button =(Button)contentView.findViewById(R.id.positive);
        button.setText(text);
    }

    public PopupWindow getPopupWindow(){
        return popupWindow;
    }
}
