/*
 * Base activity that keeps the screen on, applies the base theme whenever content is set, and
 * listens for in-app broadcasts that close the screen or report a failed gift. Loading dialogs and
 * toasts go through a Handler, so the public show and dismiss helpers can be called from worker
 * threads and all share the single progressDialog field. showBelowView builds a popup navigation
 * menu the first time it is called: four fixed entries plus plugin entries from TalkOP's channel
 * menu. Later calls reuse that menu. onCreate registers the receiver and onDestroy unregisters it,
 * so the two steps must stay paired.
 */
package com.jallerel.talkback;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.jallerel.talkback.data.ChannelButtonBean;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.utils.Util;
import com.jallerel.talkback.view.BelowView;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.KeyBoardUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.photoselector.util.SofiaThemeUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BaseActivity extends FragmentActivity {
	
	/**
	 * Uses the runtime class name, so each subclass is reported to page analytics under its own
	 * name.
	 */
	private final String TAG = this.getClass().getName();
	
	protected Context context;
	/**
	 * Only one loading dialog is tracked at a time; the handler dismisses the old one before
	 * creating a replacement.
	 */
	private Dialog progressDialog;
	
	
	/**
	 * Created on the first showBelowView call and reused by every later call.
	 */
	private BelowView belowView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen stays on for as long as this activity's window is visible.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		this.context=this;
		
		// Every subclass inherits this receiver, and it stays registered until onDestroy.
		initReceiver();

	}
	
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		// Both setContentView overloads apply the base theme after installing the content, so
		// subclasses get it whichever overload they use.
		SofiaThemeUtil.setBaseTheme(this);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		SofiaThemeUtil.setBaseTheme(this);
	}
	
	BroadcastReceiver kickOutReceiver;
	private void initReceiver() {
		kickOutReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				// On a kick-out notice, the text from the data extra is shown and the screen
				// closes; a failing toast is caught so finish still runs.
				if(intent.getAction().equals("com.jallerel.talkback.notify_user_out_room")){
					try {
						ToastUtil.makeText(context, intent.getStringExtra("data"),
								Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					finish();
				}else if (intent.getAction().equals("com.jallerel.talkback.notify_give_gift_failed")) {
					int uid = intent.getIntExtra("uid", 0);
					// failed_type defaults to 0 when the extra is absent, which leads to the
					// recharge dialog; 1 shows a retry toast, and any other value does nothing.
					int failedType = intent.getIntExtra("failed_type", 0);
					if(failedType==0){//提示用户需要充值
						CommonDialogEntity commonDialogEntity=new CommonDialogEntity();
						commonDialogEntity.setContext(context);
						commonDialogEntity.setContentStr("您的积分不足,是否前往充值!");
						commonDialogEntity.setNoStr("取消");
						commonDialogEntity.setYesStr("前往");
						commonDialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
							
							@Override
							public void confirmClick() {
							}
							
							@Override
							public void cancelClick() {
							}
						});
					
						new CommonDialogFactory(commonDialogEntity).createDialog().show();
					}else if (failedType==1) {
						ToastUtil.makeText(context, "数据异常,请重试!", Toast.LENGTH_SHORT).show();
					}
				}else if(intent.getAction().equals("com.jallerel.talkback.notify_give_gift_suc")){
					
				}else if(intent.getAction().equals("com.jallerel.talkback.notify_give_gift")){
					
				}
				
			}
		};
		IntentFilter filter=new IntentFilter("com.jallerel.talkback.notify_user_out_room");
		filter.addAction("com.jallerel.talkback.notify_give_gift_failed");
		filter.addAction("com.jallerel.talkback.notify_give_gift_suc");
		filter.addAction("com.jallerel.talkback.notify_give_gift");
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
		ContextCompat.registerReceiver(this, kickOutReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//友盟
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		// Hides the soft keyboard whenever the screen loses focus, after page tracking is stopped.
		KeyBoardUtils.hintKeyBoard(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//友盟
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

	/**
	 * Turns any view, usually a back button, into one that closes this activity; v must be
	 * non-null.
	 */
	protected void setFinishView(View v) {

		v.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Created during construction with the no-argument constructor, so it is bound to that
	 * thread's looper, normally the main thread; messages from other threads therefore run on the
	 * UI thread.
	 */
	private Handler baseHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				// Code 1 replaces any visible loading dialog with a new one showing msg.obj, which
				// must be non-null because toString is called on it.
				case 1:
					if(progressDialog!=null&&progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					progressDialog = PublicLoadingDialog.createLoadingDialog(context, msg.obj.toString());
					try{
						// The dialog is shown only while the activity is not finishing, and any
						// exception from show is caught and printed.
						if(BaseActivity.this!=null&&!BaseActivity.this.isFinishing()){
							progressDialog.show();
		                }
		            }
		            catch(Exception e)
		            {
		            	e.printStackTrace();
		            }
					break;
				case 2:
					// Code 2 dismisses the dialog only while the activity is still alive;
					// onDestroy dismisses it otherwise.
					if(BaseActivity.this!=null&&!BaseActivity.this.isFinishing()){
						if(progressDialog!=null){
							if(progressDialog.isShowing()){
								progressDialog.dismiss();
							}
						}
	                 }
				  	break;
				case 3:
					// Code 3 shows msg.obj as a short toast.
					ToastUtil.makeText(context, msg.obj.toString(),Toast.LENGTH_SHORT).show();
					break;
				// Code 4 does exactly what code 1 does.
				case 4:
					if(progressDialog!=null&&progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					progressDialog = PublicLoadingDialog.createLoadingDialog(context, msg.obj.toString());
					try{
						if(BaseActivity.this!=null&&!BaseActivity.this.isFinishing()){
							progressDialog.show();
		                }
		            }
		            catch(Exception e)
		            {
		            	e.printStackTrace();
		            }
					
				default:
					break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy so its window closes together with the
		// activity.
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		unregisterReceiver(kickOutReceiver);
		super.onDestroy();
	}

	public void showProgressDialog(String msg) {
		Message msgs = new Message();
		msgs.what = 1;
		msgs.obj = msg;
		// Posts code 1 to the handler.
		baseHandler.sendMessage(msgs);
	}
	public void showProgressDialog(String msg,boolean isView) {
		Message msgs = new Message();
		// isView picks code 4 over code 1, and the handler treats both codes the same way.
		if(isView){
			msgs.what = 4;
		}else{
			msgs.what = 1;
		}
		msgs.obj = msg;
		baseHandler.sendMessage(msgs);
	}

	public void dismissProgressDialog() {
		// Code 2 needs no payload.
		baseHandler.sendEmptyMessage(2);
	}

	public void showToast(String msg) {
		Message msgs = new Message();
		msgs.what = 3;
		msgs.obj = msg;
		baseHandler.sendMessage(msgs);
	}
	
	/**
	 * 显示悬浮导航
	 * 
	 * @param v
	 *            依赖的View
	 * @param flag
	 *            当前所在的选项(0~3)
	 * @param isRobot
	 *            为true时隐藏用户列表
	 */
	public void showBelowView(View v, int flag, boolean isRobot) {

		// On later calls, flag and isRobot are ignored; only the popup's position is computed
		// again.
		if (belowView != null) {
			View belowLayout = belowView.getBelowView();
			// measure(0, 0) passes UNSPECIFIED specs, so the layout reports its natural width
			// before it is shown.
			belowLayout.measure(0, 0);
			int width = belowLayout.getMeasuredWidth();
			// 10 dp converted to pixels, multiplied before dividing to keep precision: with v 1080
			// px wide, popup 400 px, densityDpi 480, the offset is 1080 - 400 + 30 = 710.
			int xOff = v.getWidth() - width
					+ 10 * context.getResources().getDisplayMetrics().densityDpi / 160;
			belowView.showBelowView(v, true, xOff, 0);
			return;
		}

		belowView = new BelowView(context, R.layout.belowview_layout);
		// isRobot hides only the user-list entry; its click listener is still set below.
		if (isRobot) {
			belowView.getBelowView().findViewById(R.id.layout_user_list)
					.setVisibility(View.GONE);
		} else {
			belowView.getBelowView().findViewById(R.id.layout_user_list)
					.setVisibility(View.VISIBLE);
		}
		LinearLayout layout_talk = ((LinearLayout) belowView.getBelowView()
				.findViewById(R.id.layout_talk));
		// The entry whose index matches flag (0 talk, 1 map, 2 user list, 3 messages) is
		// highlighted and only closes the popup. Every other entry opens its screen and finishes
		// this one; the talk entry, when not current, just finishes.
		if (flag == 0) {
			layout_talk
					.setBackgroundResource(R.drawable.belowview_button_selector_at);
			layout_talk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					belowView.dismissBelowView();
				}
			});
		} else {
			layout_talk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		LinearLayout layout_user_map = ((LinearLayout) belowView
				.getBelowView().findViewById(R.id.layout_user_map));
		if (flag == 1) {
			layout_user_map
					.setBackgroundResource(R.drawable.belowview_button_selector_at);
			
			layout_user_map.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					belowView.dismissBelowView();
				}
			});
		} else {
			layout_user_map.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							UserMapActivity.class);
					// Forwards all of this activity's intent extras to the map screen; the cast
					// holds because context is this.
					intent.putExtras(((Activity)context).getIntent());
					startActivity(intent);
					belowView.dismissBelowView();
					finish();
				}
			});
		}
		LinearLayout layout_user_list = ((LinearLayout) belowView
				.getBelowView().findViewById(R.id.layout_user_list));
		if (flag == 2) {
			layout_user_list
					.setBackgroundResource(R.drawable.belowview_button_selector_at);
			
			layout_user_list.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					belowView.dismissBelowView();
				}
			});
		}else {
			layout_user_list.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							RoomUserListActivity.class);
					startActivity(intent);
					belowView.dismissBelowView();
					finish();
				}
			});
		}
		
		LinearLayout layout_message_list = ((LinearLayout) belowView
				.getBelowView().findViewById(R.id.layout_message_list));
		if (flag == 3) {
			layout_message_list
					.setBackgroundResource(R.drawable.belowview_button_selector_at);

			layout_message_list
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							belowView.dismissBelowView();
						}
					});
		} else {
			layout_message_list.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ChannelChatListActivity.class);
					startActivity(intent);
					belowView.dismissBelowView();
					finish();
				}
			});
		}
		
		/**
		 * 生成插件
		 */
		final TalkOP talkOP =TalkOP.getInstance(this.getApplicationContext());
		// Plugin entries are added only when TalkOP has a button control with a non-empty channel
		// menu.
		if(talkOP.getButtonControl()!=null){
			if(talkOP.getButtonControl().getChannelmenu()!=null){
				List<ChannelButtonBean> plugsList=talkOP.getButtonControl().getChannelmenu();
				if(plugsList.size()>0){
					for(final ChannelButtonBean bean:plugsList){
						View itemView = LayoutInflater.from(context).inflate(R.layout.item_below_layout, null);
						LinearLayout vView = ((LinearLayout) belowView.getBelowView());
						View layout_below_item = itemView.findViewById(R.id.layout_below_item);
						layout_below_item.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Opens the entry's url in a web view, titled with the entry's
								// name, then closes the popup.
								BaseWebViewUtils.startBaseWebViewActivity(context, bean.getUrl(), bean.getName(), false, null);
								belowView.dismissBelowView();
							}
						});
						 
						   TextView tv_below_item_title = (TextView) itemView.findViewById(R.id.tv_below_item_title);
						   tv_below_item_title.setText(bean.getName());	
						 
						ImageView iv_below_item_img = (ImageView) itemView.findViewById(R.id.iv_below_item_img);
						

						 Util.setImage(iv_below_item_img, bean.getImg_up(), bean.getImg_down());
					    // Appended after the fixed entries in the popup's root LinearLayout; since
					    // the popup is built once, entries are never added twice.
					    vView.addView(itemView);
					}
				}
			}
		}

		View belowLayout = belowView.getBelowView();
		belowLayout.measure(0, 0);
		int width = belowLayout.getMeasuredWidth();
		// Same offset formula as the cached path, so the first showing and later showings line up.
		int xOff = v.getWidth() - width
				+ 10 * context.getResources().getDisplayMetrics().densityDpi / 160;
		belowView.showBelowView(v, true, xOff, 0);
	}

}
