/*
 * A PopupWindow offering copy and delete actions for a message, forwarding each tap to an
 * IDialogOnclickInterface. The constructor binds the tv_copy, division_line and tv_delete views
 * from the given content view, and setVisibleOrGone shows or hides the copy action with its
 * divider. Clicks do nothing until a listener is set.
 */
package com.dalvebex.panda.utils;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvebex.panda.R;

public class MyMsgLCDialog extends PopupWindow implements View.OnClickListener{
    private TextView copy,delete;
    private View contentView,divisionline;
    private IDialogOnclickInterface dialogOnclickInterface;
    private Context context;
    /**
     * The content view must contain tv_copy, division_line and tv_delete; if the copy or delete
     * view is missing, setting its click listener throws during construction.
     */
    public MyMsgLCDialog(View contentView, int width, int height, boolean focusable){
        super(contentView, width, height, focusable);
        setContentView(contentView);
        initView(contentView);
    }

    private void initView(View contentView){

        copy = (TextView)contentView.findViewById(R.id.tv_copy);
        divisionline = contentView.findViewById(R.id.division_line);
        delete = (TextView)contentView.findViewById(R.id.tv_delete);
        copy.setOnClickListener(this);
        delete.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_copy:
                if(dialogOnclickInterface != null){
                    dialogOnclickInterface.copy();
                }
                break;
            case  R.id.tv_delete:
                if(dialogOnclickInterface != null){
                    dialogOnclickInterface.delete();
                }
                break;
        }
    }

    public void setVisibleOrGone(boolean isSpannableMsg){
        // The copy action and its divider are shown or hidden together.
        if(isSpannableMsg){
            copy.setVisibility(View.VISIBLE);
            divisionline.setVisibility(View.VISIBLE);
        }else{
            copy.setVisibility(View.GONE);
            divisionline.setVisibility(View.GONE);
        }
    }

    public void setOnIDialogOnclickInterfaceListener(IDialogOnclickInterface dialogOnclickInterface){
        this.dialogOnclickInterface = dialogOnclickInterface;
    }

    public interface IDialogOnclickInterface{
        void copy();
        void delete();
    }
}
