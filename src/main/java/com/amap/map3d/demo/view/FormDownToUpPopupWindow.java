/*
 * Builds a full-width popup at the bottom of the screen offering update, delete and cancel
 * actions, and forwards update and delete to the given listener. The constructor inflates the
 * menu, wires each button, and uses the flag to pick whether the update button or the alternate
 * view is shown. It then sets size, focus, animation and a translucent background. A touch
 * listener on the root dismisses the popup when a finger lifts above the inner panel's top.
 */
package com.amap.map3d.demo.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.amap.map3d.demo.R;
import com.amap.map3d.demo.offlinemap.OfflineOnClickListener;

public class FormDownToUpPopupWindow extends PopupWindow {

    /**
     * Root of the inflated menu; it is also the popup's content view and the view used for the
     * outside-touch check.
     */
    private View mMenuView;
    private Button off_line_update_btn,off_line_delete_btn,off_line_cancle_btn;
    private View off_line_view;


    public FormDownToUpPopupWindow(Activity context,final OfflineOnClickListener offlineOnClickListener,boolean ifUpdate) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.form_down_to_up_pop_window, null);

        off_line_update_btn = (Button) mMenuView.findViewById(R.id.off_line_update_btn);
        off_line_delete_btn = (Button) mMenuView.findViewById(R.id.off_line_delete_btn);
        off_line_cancle_btn = (Button) mMenuView.findViewById(R.id.off_line_cancle_btn);
        off_line_view = mMenuView.findViewById(R.id.off_line_view);
        //取消按钮
        off_line_cancle_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //销毁弹出框
                dismiss();
            }
        });

        // With ifUpdate true the update button shows and the alternate view is hidden; with false
        // it is the reverse, so after construction only one of the two is visible.
        if(ifUpdate){
            off_line_view.setVisibility(View.GONE);
            off_line_update_btn.setVisibility(View.VISIBLE);
        }else{
            off_line_view.setVisibility(View.VISIBLE);
            off_line_update_btn.setVisibility(View.GONE);
        }

        off_line_update_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes the button do nothing, not even dismiss; otherwise the
                // popup closes before the callback runs.
                if(offlineOnClickListener!=null){
                    dismiss();
                    offlineOnClickListener.update();
                }
            }
        });

        off_line_delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(offlineOnClickListener!=null){
                    dismiss();
                    offlineOnClickListener.delete();
                }
            }
        });

        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体不获取焦点
        this.setFocusable(false);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // This is the panel's top edge in the root's coordinates, and event.getY() uses
                // the same coordinates because the listener sits on the root. For example, with
                // the panel top at 600, lifting at y 450 dismisses while lifting at y 700 does
                // not.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }
                // Consumes every touch that reaches the root, including down and move events that
                // never dismiss.
                return true;
            }
        });

    }

}
