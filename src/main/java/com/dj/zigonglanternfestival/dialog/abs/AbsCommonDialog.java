/*
 * Base for the app's common confirm dialogs: a title, content text, optional extra text, a
 * checkbox row and yes/no buttons, all filled from a content entity. The constructor must run
 * initView, initData and setListener in that order, because data and listeners need the inflated
 * views. Yes and no dismiss the dialog, then report to the business callback. The close icon only
 * dismisses. setShareStyle can turn the dialog into a full-width, bottom-anchored sheet after
 * construction.
 */
package com.dj.zigonglanternfestival.dialog.abs;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;
import com.dj.zigonglanternfestival.utils.L;

public abstract class AbsCommonDialog extends Dialog implements OnClickListener {

    /**
     * May be null. onClick then dismisses without any callback.
     */
    protected AbsCommonDialogClick aClick;// 业务点击事件

    protected View dialogView;
    protected TextView  id_common_title_tv, id_common_content_tv,id_common_more_content_tv, id_common_no_btn, id_common_yes_btn,id_common_content_cb_tv;
    protected CheckBox id_common_cb;
    
    protected View id_slip_v, id_title_bottom_line_view, id_cb_father_ll;
    protected TextView id_cancle_ic_tv;

    protected Context context;
    
    //弹窗内部需要添加的view
    protected LinearLayout id_common_need_add_view_ll;

    /**
     * Subclasses that override initView must still set the fields that initData and setListener
     * use.
     */
    public AbsCommonDialog(Context context, CommonDialogShowContentEntity content, AbsCommonDialogClick cClick) {
        super(context, R.style.custom_dialog);
        aClick = cClick;
        initView(context);
        initData(content);
        setListener();
    }

    protected void initView(Context context) {
        this.context = context;

        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_common_final, null);
        id_common_title_tv = (TextView) dialogView.findViewById(R.id.id_common_title_tv);
        id_common_content_tv = (TextView) dialogView.findViewById(R.id.id_common_content_tv);
        // Makes links or clickable spans in the content text respond to taps.
        id_common_content_tv.setMovementMethod(LinkMovementMethod.getInstance());
        
        id_cancle_ic_tv = (TextView) dialogView.findViewById(R.id.id_cancle_ic_tv);
        id_cb_father_ll = dialogView.findViewById(R.id.id_cb_father_ll);
        id_common_cb = (CheckBox) dialogView.findViewById(R.id.id_common_cb);
        id_common_content_cb_tv = (TextView) dialogView.findViewById(R.id.id_common_content_cb_tv);
        id_common_no_btn = (TextView) dialogView.findViewById(R.id.id_common_no_btn);
        id_common_yes_btn = (TextView) dialogView.findViewById(R.id.id_common_yes_btn);
        id_slip_v = (View) dialogView.findViewById(R.id.id_slip_v);
        id_common_need_add_view_ll = (LinearLayout) dialogView.findViewById(R.id.id_common_need_add_view_ll);
        id_title_bottom_line_view = (View)dialogView.findViewById(R.id.id_title_bottom_line_view);
        // The dialog starts not cancelable by the back key. setShareStyle is the only place here
        // that turns this back on.
        setCancelable(false);
        setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
    
    /**
     * Uses Dialog.findViewById, which only finds the view after setContentView in initView. Both
     * initData branches call it, so the field is assigned whether the extra text is shown or
     * hidden.
     */
    private void setMoreContentViewState(int viewState){
    	id_common_more_content_tv = (TextView) findViewById(R.id.id_common_more_content_tv);
    	id_common_more_content_tv.setVisibility(viewState);
    	// Lets long extra text scroll inside its own view.
    	id_common_more_content_tv.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    private void initData(CommonDialogShowContentEntity content) {
        // 初始化界面控件的显示数据
    	id_common_title_tv.setText(content.getTitleStr());
    	
    	id_common_cb.setChecked(content.isChecked());
    	id_common_content_cb_tv.setText(content.getCheckBoxContentStr());
    	
    	id_common_no_btn.setText(content.getNoStr());
    	id_common_yes_btn.setText(content.getYesStr());
    	
    	Spanned spanned = content.getCommonMoreContentStr();
    	// A null or zero-length span hides the extra text view entirely.
    	if(!TextUtils.isEmpty(spanned)){
    		setMoreContentViewState(View.VISIBLE);
    		id_common_more_content_tv.setText(spanned);
    	}else{
    		setMoreContentViewState(View.GONE);
    	}
    	
        if (!TextUtils.isEmpty(content.getContentStr())) {
            id_common_content_tv.setVisibility(View.VISIBLE);
            id_common_content_tv.setText(content.getContentStr());
            // Measures with unspecified size only to log the resulting height.
            id_common_content_tv.measure(0, 0);
            L.i("sssbbb", "--->>>dialogWindow h text :"+id_common_content_tv.getMeasuredHeight());
        } else {
            id_common_content_tv.setVisibility(View.GONE);
        }
        
    }

    // 第一方弹窗底部的时候
    public void setShareStyle() {
    	// Anchors the window to the bottom at full screen width and hides the title and its
    	// divider. It also lets the back key and outside touches cancel the dialog.
    	id_common_content_tv.setGravity(Gravity.CENTER_VERTICAL);
        id_common_title_tv.setVisibility(View.GONE);
        id_title_bottom_line_view.setVisibility(View.INVISIBLE);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 这里直接将dialog的布局位置移到0,0这个点
        layoutParams.x = 0;
        layoutParams.y = 0;
        // Width is the display width in pixels, so the sheet spans the screen.
        layoutParams.width = this.context.getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogView.measure(0, 0);
        layoutParams.alpha = 9.0f;
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    private void setListener() {
    	id_common_no_btn.setOnClickListener(this);
    	id_common_yes_btn.setOnClickListener(this);
    	id_cb_father_ll.setOnClickListener(this);
    	id_cancle_ic_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    	// Yes and no dismiss first and then call the callback. The close icon dismisses without
    	// calling either.
    	int id = v.getId();
		if (id == R.id.id_common_no_btn) {
			dismiss();
			if (aClick != null)
				aClick.cancelClick();
		} else if (id == R.id.id_common_yes_btn) {
			dismiss();
			if (aClick != null)
				aClick.confirmClick();
		} else if (id == R.id.id_cb_father_ll) {
			// Tapping anywhere on the checkbox row toggles the box as if it were clicked directly.
			id_common_cb.performClick();
		} else if (id == R.id.id_cancle_ic_tv) {
			dismiss();
		}
    }
    
    /**
     * 业务点击回调监听
     */
    public interface AbsCommonDialogClick {

        /**
         * 确认被点击
         */
        public void confirmClick();

        /**
         * 取消被点击
         */
        public void cancelClick();
    }

}
