/*
 * A non-cancelable loading dialog built from one layout, with a 40 percent background dim and a
 * spinning image. The first constructor keeps the default window size and also keeps the message
 * text view, while the second makes the window full width with a fixed height, placed near the
 * middle of the screen. showDialog starts the spin only when it actually shows the dialog, and
 * closeDialog cancels only a dialog that is showing, so both can be called repeatedly.
 */
package com.dj.zigonglanternfestival;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class MyDialog extends Dialog{
	
	private Button close;
	private TextView txt;
	private TextView load;
	private boolean bClosePass;
	private ImageView img;
	private  RotateAnimation anim;

	public MyDialog(Context context) {
		super(context, R.style.Theme_dialog);
		LayoutInflater factory =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view =  factory.inflate(R.layout.my_dialog, null);
		setClose((Button)view.findViewById(R.id.close_dialog));
		setLoad((TextView)view.findViewById(R.id.dialog_msg));
		
		setContentView(view);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.dimAmount=0.4f;
		dialogWindow.setAttributes(lp);
		// The back key and outside taps do not close the dialog; closeDialog cancels it.
		this.setCancelable(false);
		
		img = (ImageView) view.findViewById(R.id.load_api_progressBar2);
        
        // Turns about the image's own center once every 600 ms, repeating forever at constant
        // speed; it starts only from showDialog.
        anim = new RotateAnimation(0f, 360f,Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);      //创建一个RotateAnimation对象
        anim.setDuration(600);      //设置动画持续时间
        anim.setRepeatCount(Animation.INFINITE); //设置动画重复次数为无限次
        anim.setRepeatMode(Animation.RESTART);     //设置动画重复模式为重新开始
        anim.setInterpolator(new LinearInterpolator());
		
	}
	
	public MyDialog(Context context,boolean isDW) {
		super(context, R.style.Theme_dialog);
		LayoutInflater factory =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view =  factory.inflate(R.layout.my_dialog, null);
		// This constructor never sets load, so getLoad returns null for dialogs built here.
		setClose((Button)view.findViewById(R.id.close_dialog));
		setContentView(view);
		// Worked example: a 1920-pixel screen at density 3 gives dialogheight 1870, image_h = 690
		// / 3 + 0.5, truncated to 230, and image_top = 935 - 115 + 100 = 920, so the window is 230
		// px tall, full width, with its top 920 px down.
		int display_height = context.getResources().getDisplayMetrics().heightPixels;
		int dialogheight = display_height-50;
		int image_h = px2dip(context, 690f);
		int image_top = dialogheight/2-image_h/2+100;
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.dimAmount=0.4f;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度
		lp.height =image_h;//高度
		lp.gravity = Gravity.TOP;
		lp.y = image_top;
		dialogWindow.setAttributes(lp);
		this.setCancelable(false);
		img = (ImageView) view.findViewById(R.id.load_api_progressBar2);
		anim = new RotateAnimation(0f, 360f,Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);      //创建一个RotateAnimation对象
        anim.setDuration(600);      //设置动画持续时间
        anim.setRepeatCount(Animation.INFINITE); //设置动画重复次数为无限次
        anim.setRepeatMode(Animation.RESTART);     //设置动画重复模式为重新开始
        anim.setInterpolator(new LinearInterpolator());
	}
	
	/**
	 * Divides the value by the display density and rounds to the nearest integer by adding 0.5
	 * before truncating; for example, 690 at density 2 gives 345.
	 */
	public  int px2dip(Context context, float pxValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;   
        return (int) (pxValue / scale + 0.5f);    
    }  
	
	
	/** 
	 * 根据手机的分辨率从 dip 的单位 转成为 px(像素) 
	 */  
	public  int dip2px(Context context, float dipValue) {  
	      // Multiplies by the display density and rounds the same way; for example, 100 at density
	      // 1.5 gives 150.5, truncated to 150.
	      final float scale = context.getResources().getDisplayMetrics().density;   
	      return (int) (dipValue * scale + 0.5f);   
	 } 
	
	public Button getClose() {
		return close;
	}

	public void setClose(Button close) {
		this.close = close;
	}

	public TextView getTxt() {
		return txt;
	}

	public void setTxt(TextView txt) {
		this.txt = txt;
	}
	
	public void  closeDialog(){
		if(isShowing()){
			cancel();
		}
	}
	public void showDialog(){
		if(!isShowing()){
			show();
			img.startAnimation(anim);
		}
	}

	public boolean isbClosePass() {
		return bClosePass;
	}

	public void setbClosePass(boolean bClosePass) {
		this.bClosePass = bClosePass;
	}

	public TextView getLoad() {
		return load;
	}

	public void setLoad(TextView load) {
		this.load = load;
	}
	
}
