/*
 * Builds a full-screen, undimmed share dialog from the share_dialog layout, with a tappable
 * backdrop and a back button that both dismiss it. The constructor inflates and looks up the views
 * through initwidget and then sizes the window, so the listeners it sets can reach those views.
 * Two panels share the layout, and showShare and showshop switch between them. Callers take the
 * four share-target TextViews from the getters to attach their own handlers, then call one of the
 * *_shared methods to highlight the chosen target.
 */
package com.dalvebex.panda.slideswitch;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvebex.panda.R;
import com.dalvebex.panda.utils.LoadingButton;

public class ShareDialog extends Dialog {
	private static final String TAG = "ShareDialog";
	private GridView share_grid;
	/**
	 * Full-screen backdrop behind the content; a tap on it dismisses the dialog.
	 */
	private View fView;
	/**
	 * Share panel; only one of lay and shop_lay is visible after showShare or showshop.
	 */
	LinearLayout lay;
	LinearLayout shop_lay;
	private TextView dialog_title;
	private LoadingButton cancel_btn;

	private TextView share_msg;
	private TextView share_friends;
	private TextView share_wx;
	private TextView share_tecent;
	Context context;


	View view;

	public ShareDialog(Context context) {
		super(context, R.style.Theme_dialog_1);
		this.context = context;
		
		// Must run first: fView, lay and view are still null until initwidget assigns them.
		initwidget();
		fView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// Swallow clicks on the content so they don't reach the dismissing background
		lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		setContentView(view);
		// The window is sized to the whole display so the backdrop covers every point outside the
		// panel and catches those taps.
		Window dialogWindow = getWindow();
		Display d = dialogWindow.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// A dim of 0 keeps the screen behind the dialog undimmed.
		lp.dimAmount = 0.00f;
		lp.height = d.getHeight();
		lp.width = d.getWidth();
		dialogWindow.setAttributes(lp);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	private void initwidget() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the root's XML layout params are not applied; the
		// constructor sizes the window instead.
		view = inflater.inflate(R.layout.share_dialog, null);
		lay =  (LinearLayout) view.findViewById(R.id.share_linearlayout);
		shop_lay =  (LinearLayout) view.findViewById(R.id.show_shoplayout);
		// Cast to TextView but stored as a plain View, because only its click listener is used.
		fView =  (TextView) view.findViewById(R.id.share_main);
		dialog_title = (TextView) view.findViewById(R.id.dialog_title);
		cancel_btn = (LoadingButton) view.findViewById(R.id.cancel_close);
		cancel_btn.setText("返回","返回");
		share_msg = (TextView) view.findViewById(R.id.share_msg);
		share_friends = (TextView) view.findViewById(R.id.share_friends);
		share_wx= (TextView) view.findViewById(R.id.share_wx);
		share_tecent= (TextView) view.findViewById(R.id.share_tecent);
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setShareGridItemClick(
			AdapterView.OnItemClickListener listener) {
		share_grid.setOnItemClickListener(listener);
	}

	/**
	 * For a String argument Java picks this overload over Dialog's setTitle(CharSequence), so the
	 * title lands in the layout's own TextView and not in the window title.
	 */
	public void setTitle(String str){
		dialog_title.setText(str);
	}

	/**
	 * The share-target views are handed out as they are, so callers can set listeners or text on
	 * them directly.
	 */
	public TextView getShareToMsg(){
		return share_msg;
	}

	public TextView getShareToFriend(){
		return share_friends;
	}

	public TextView getShareToWX(){
		return share_wx;
	}

	public TextView getShareToTecent(){
		return share_tecent;
	}
	/**
	 * Shows the shop panel and removes the share panel from layout with GONE.
	 */
	public void showshop() {
		lay.setVisibility(View.GONE);
		shop_lay.setVisibility(View.VISIBLE);
	}

	public void showShare(){
		lay.setVisibility(View.VISIBLE);
		shop_lay.setVisibility(View.GONE);
	}

	/**
	 * Highlights the message target: orange text and its "2" icon, while the other three get grey
	 * 0xff7c7c7c text and their "1" icons. All four are reset on each call, so only the last
	 * call's target stays highlighted. Drawables are loaded again from resources every time.
	 */
	public void msg_shared(){

		share_msg.setTextColor(context.getResources().getColor(R.color.orange));
		share_friends.setTextColor(0xff7c7c7c);
		share_wx.setTextColor(0xff7c7c7c);
		share_tecent.setTextColor(0xff7c7c7c);

		share_msg.setCompoundDrawablesWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.share_msg2),null, null);
		share_friends.setCompoundDrawablesWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.share_friends1),null, null);
		share_wx.setCompoundDrawablesWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.share_wx1),null, null);
		share_tecent.setCompoundDrawablesWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.share_tecent1),null, null);
	}

	/**
	 * Same highlight scheme as msg_shared, with share_wx as the selected target.
	 */
	public void wx_shared(){
		share_msg.setTextColor(0xff7c7c7c);
		share_friends.setTextColor(0xff7c7c7c);
		share_wx.setTextColor(context.getResources().getColor(R.color.orange));
		share_tecent.setTextColor(0xff7c7c7c);

		share_msg.setCompoundDrawablesWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.share_msg1),null, null);
		share_friends.setCompoundDrawablesWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.share_friends1),null, null);
		share_wx.setCompoundDrawablesWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.share_wx2),null, null);
		share_tecent.setCompoundDrawablesWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.share_tecent1),null, null);
	}

	/**
	 * Same highlight scheme as msg_shared, with share_friends as the selected target.
	 */
	public void friend_shared(){
		share_msg.setTextColor(0xff7c7c7c);
		share_friends.setTextColor(context.getResources().getColor(R.color.orange));
		share_wx.setTextColor(0xff7c7c7c);
		share_tecent.setTextColor(0xff7c7c7c);

		share_msg.setCompoundDrawablesWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.share_msg1),null, null);
		share_friends.setCompoundDrawablesWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.share_friends2),null, null);
		share_wx.setCompoundDrawablesWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.share_wx1),null, null);
		share_tecent.setCompoundDrawablesWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.share_tecent1),null, null);
	}

	/**
	 * Same highlight scheme as msg_shared, with share_tecent as the selected target.
	 */
	public void tecent_shared(){
		share_msg.setTextColor(0xff7c7c7c);
		share_friends.setTextColor(0xff7c7c7c);
		share_wx.setTextColor(0xff7c7c7c);
		share_tecent.setTextColor(context.getResources().getColor(R.color.orange));

		share_msg.setCompoundDrawablesWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.share_msg1),null, null);
		share_friends.setCompoundDrawablesWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.share_friends1),null, null);
		share_wx.setCompoundDrawablesWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.share_wx1),null, null);
		share_tecent.setCompoundDrawablesWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.share_tecent2),null, null);
	}
	/**
	 * Holds a name, an img string and an imgSrc resource id. As a non-static inner class, it can
	 * only be created through a ShareDialog instance.
	 */
	public class ShareItem{
		String name;
		String img;
		int imgSrc;
		public ShareItem(String name, String img, int imgSrc) {
			super();
			this.name = name;
			this.img = img;
			this.imgSrc = imgSrc;
		}

	}
	public void windowDeploy(int x, int y) {

	}


}
