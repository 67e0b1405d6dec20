/*
 * Shows the user's pending friend requests from a local database and lets them reply to new
 * requests, open a requester's profile, open a chat, or delete a request from a long-press popup.
 * Each onStart runs AsyncDataContacts, which reads the list on a worker thread, puts it into
 * list_new on the main thread, switches the empty view and calls setAdapter. The receiver
 * registered in onCreate reacts to agree, delete and timeout results: it reloads the list where
 * needed and passes a Message to the handler, which closes loading dialogs and shows a toast or
 * the timeout dialog. The adapter reads list_new directly, so any change to that field shows after
 * the adapter is notified.
 */
package com.dalvebex.panda.chat.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jallerel.chat.SingleChat;
import com.jallerel.chat.data.FriendInfo;
import com.jallerel.talkback.view.CircleImageView;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dalvebex.panda.AjaxBaseActivity;
import com.dalvebex.panda.MyInformationActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.chat.Value;
import com.dalvebex.panda.chat.utils.ChatUtil;
import com.dalvebex.panda.chat.utils.RequestFriendInfo;
import com.dalvebex.panda.database.FriendsDBMethod;
import com.dalvebex.panda.utils.FriendsDialog;
import com.dalvebex.panda.utils.JumpActivityMethod;
import com.dalvebex.panda.utils.MyMsgLCDialog;

import java.util.ArrayList;
import android.widget.Toast;

public class NewFriendRequestActivity extends AjaxBaseActivity implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener{
	/**
	 * Loading dialog shown while a delete is pending; the handler cancels it when a result
	 * broadcast arrives.
	 */
	Dialog mdialog;
	private TextView empty_text;
	private ListView new_friends_listview;
	private NewFriendAdapter adapter;
	/**
	 * Null until the first load finishes; each load replaces the whole list, while refersh removes
	 * rows from it in place.
	 */
	private ArrayList<RequestFriendInfo> list_new;
	private TextView new_friend_iv_receiver_temp;
	//添加好友时的请求消息
	protected static final int REQUEST_FRIEND_TIMEOUT = 1;
	protected static final int AGREE_FRIEND_SUC = 0;
	protected static final int DELETE_NEW_FRIEND_REQUEST = 2;
	protected static final int FRIEND_AGREE = 3;
	private Context context;//上下文
	Dialog progressDialog;
	private Dialog dialog;
	//导航
	private ImageButton navigation_back;
	private DisplayImageOptions options;
	private View new_friend_empty;
	private String Tag = "NewFriendActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_friend);
		// Kept so the adapter, dialogs and AsyncDataContacts can use this activity; the async task
		// casts it back to Activity to check isFinishing.
		context=this;
		findView();
		registerListener();//添加监听事件

		IntentFilter filter = new IntentFilter(
				"com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever");
		// This registration is paired with unregisterReceiver in onDestroy, so both must stay in
		// those lifecycle methods.
		registerReceiver(comsCountReceiver, filter);

		initImageLoader();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// 异步操作读取数据库 填充ListView
		AsyncDataContacts adc=new AsyncDataContacts();
		// onStart runs each time the screen becomes visible again, so the list is reread after
		// returning from the reply or chat screens.
		AsyncTaskUtils.executeOnExecutor(adc);
	}

	/**
	 * Configures the shared ImageLoader with an MD5-named disc cache capped at 60 files, and
	 * builds options that show friend_default_b for stub, empty-URI and failed loads, caching on
	 * disc only.
	 */
	public void initImageLoader(){
		@SuppressWarnings("deprecation")
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).discCacheFileCount(60)
				.build();


		 options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.friend_default_b)
				.showImageForEmptyUri(R.drawable.friend_default_b)
				.showImageOnFail(R.drawable.friend_default_b).cacheInMemory(false).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();

		ImageLoader.getInstance().init(config);
	}
	/**
	 * Position of the row last long-pressed, set in onItemLongClick.
	 */
	int INDEX=0;
	/**
	 * 初始化ListView适配器
	 */
	private void setAdapter() {
		// The first load creates the adapter; later loads only notify it, because the adapter
		// reads the list_new field, which by then points at the new list.
		if (adapter == null) {
			adapter = new NewFriendAdapter();
			new_friends_listview.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		//添加长按监听器
		new_friends_listview.setOnItemLongClickListener(this);
		new_friends_listview.setOnItemClickListener(this);
	}
	/**
	 * FindView
	 */

	private void findView() {
		new_friends_listview = (ListView)findViewById(R.id.new_friends_listview);
		new_friend_empty = findViewById(R.id.new_friend_empty);
		empty_text = (TextView)findViewById(R.id.empty_text);
		empty_text.setText("您暂时没有新的好友邀请");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void initView() {
		super.initView();
		hideToolButton();
		showBackButton();
		navigation_back=(ImageButton) findViewById(R.id.navigation_back);
		navigation_back.setBackgroundResource(R.drawable.ic_title_icon_back_new);
		setTitle("新的朋友");
	}
	/**
	 * 注册监听事件
	 */
	private void registerListener() {
		navigation_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * 好友名称的显示
	 */
	private String getShowName(FriendInfo info) {
		//如果备注名为空，显示昵称nick，否则显示用户名
		String nick_mark = info.getNick_mark();
		// Falls back from remark to nick to friend_name, returning "" when all are null or empty;
		// for example, remark "", nick null and friend_name "bob" yields "bob".
		if (nick_mark == null || nick_mark.equals("")) {
			nick_mark = info.getNick();
			if (nick_mark == null || nick_mark.equals("")) {
				nick_mark = info.getFriend_name();
				if (nick_mark == null || nick_mark.equals("")) {
					nick_mark = "";
				}

			}
		}
		return nick_mark;
	}
	/**
	 * ViewHolder
	 */
	private class ViewHolder {
		CircleImageView new_friend_iv_head;
		TextView new_friend_tv_name;
		TextView new_friend_iv_receiver;
		TextView tv_content;
	}
	/**
	 * 添加好友时的新朋友软件提示列表
	 */
	private class NewFriendAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list_new.size();
		}

		@Override
		public Object getItem(int position) {
			return list_new.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The friend uid serves as the row id; onItemClick receives it as l and passes it to
			// the chat screen.
			return list_new.get(position).getFriend_uid();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView==null){

				convertView = View.inflate(context, R.layout.chat_request_item, null);

				holder = new ViewHolder();
				holder.new_friend_iv_head = (CircleImageView) convertView.findViewById(R.id.new_friend_iv_head);
				holder.new_friend_tv_name = (TextView) convertView.findViewById(R.id.new_friend_tv_name);
				holder.new_friend_iv_receiver = (TextView) convertView.findViewById(R.id.new_friend_iv_receiver);
				holder.tv_content = (TextView)convertView.findViewById(R.id.tv_content);

				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}

			final RequestFriendInfo info  = list_new.get(position);
			// 1 头像
			String head_url = info.getHead_url();//head_url
			GlideImageLoaderUtils.circlePandaImageLoader(context, head_url, holder.new_friend_iv_head);
			holder.tv_content.setText(info.getRequest_message());

			// 2 昵称
			String name = getShowName(info);
			holder.new_friend_tv_name.setText(name);//昵称

			// 3 请求的状态
			//0暂未收到回复
			//1已接收
			//2新朋友请求
			holder.new_friend_iv_receiver.setVisibility(View.VISIBLE);

			//头像点击跳转到人物中心
			holder.new_friend_iv_head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(NewFriendRequestActivity.this,MyInformationActivity.class);
					intent.putExtra("user_id",String.valueOf(info.getFriend_uid()));
					intent.putExtra("isChannel",0);
					context.startActivity(intent);
				}
			});

			// Request states are 2 for a new incoming request (a reply button), 0 for waiting on
			// the other side and 1 for accepted; only state 2 leaves a click listener on the
			// button.
			if (info.getRequest() == 2) {//新的请求
				//布局监听器
				holder.new_friend_iv_receiver.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Opens the reply screen with the raw nick rather than the name picked by
						// getShowName.
						JumpActivityMethod.startReplyActivity(NewFriendRequestActivity.this,info.getFriend_uid(),info.getNick());
					}
				});
				holder.new_friend_iv_receiver.setText("回复");
				holder.new_friend_iv_receiver.setTextColor(getResources().getColor(R.color.chat_btn_gray_color));//回复的字体颜色
				holder.new_friend_iv_receiver.setBackgroundResource(R.drawable.greetandchat_bg);
			} else if(info.getRequest()==0){//暂未收到
				holder.new_friend_iv_receiver.setOnClickListener(null);
				holder.new_friend_iv_receiver.setText("等待回复");
				holder.new_friend_iv_receiver.setTextColor(Color.parseColor("#D1D1D1"));//等待回复的字体颜色

			}else if (info.getRequest()==1){//已接收
				holder.new_friend_iv_receiver.setOnClickListener(null);
				holder.new_friend_iv_receiver.setText("已接受");
				holder.new_friend_iv_receiver.setTextColor(Color.parseColor("#D1D1D1"));//已接受的字体颜色
				holder.new_friend_iv_receiver.setBackground(null);
			}


			return convertView;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(comsCountReceiver);
	}
	// ------------------------------------------------------------
	// 长按
	// ------------------------------------------------------------
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, final View view, int i, long l) {
		final String mFriendName= ((TextView) view.findViewById(R.id.new_friend_tv_name)).getText().toString();
		INDEX = i;
		// The popup is anchored to the row's name view and acts on the request at this position.
		setLongClickDialog(context, view.findViewById(R.id.new_friend_tv_name), list_new.get(i));
		return true;
	}
	public void setLongClickDialog( Context context ,View view 	 ,final RequestFriendInfo info) {
		final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_msg_longclick, null);
		final MyMsgLCDialog myMsgLCDialog = new MyMsgLCDialog(contentView, -2, -2, true);
		myMsgLCDialog.setBackgroundDrawable(new BitmapDrawable());
		myMsgLCDialog.setTouchable(true);
		myMsgLCDialog.setOutsideTouchable(true);
		myMsgLCDialog.setVisibleOrGone(false);
		int x = 0;
		int y = 0;
		// Measuring with two zero specs (UNSPECIFIED) gives the content's natural height before
		// the popup has been laid out.
		myMsgLCDialog.getContentView().measure(0, 0);
		int height = myMsgLCDialog.getContentView().getMeasuredHeight();
		x = 0;
		// Shifts the popup up by its own height plus the anchor's; for example, a popup 120 px
		// tall over a 40 px name view gives y = -160.
		y = -  height - view.getHeight() ;
		myMsgLCDialog.showAsDropDown(view, x, y);
		myMsgLCDialog.setOnIDialogOnclickInterfaceListener(new MyMsgLCDialog.IDialogOnclickInterface() {
			@Override
			public void copy() {
				if (myMsgLCDialog.isShowing()) {
					myMsgLCDialog.dismiss();
				}
			}
			@Override
			public void delete() {
				if (myMsgLCDialog.isShowing()) {
					myMsgLCDialog.dismiss();
				}
				//删除与该好友的请求记录
				SingleChat.getSingleChat().deleteFriendRequest(info.getFriend_uid());
				//开启删除请求，耗时操作，等待回调
				mdialog = FriendsDialog.createLoadingDialog(NewFriendRequestActivity.this.context,"正在删除邀请记录……");
				mdialog.show();
				adapter.notifyDataSetChanged();
			}
		});
	}


	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Same fallback order as getShowName, except that when nick and friend_name are both
		// empty, friendName keeps the remark value, which may be null.
		String friendName = list_new.get(i).getNick_mark();
		if (friendName == null || friendName.equals("")) {
			String nick = list_new.get(i).getNick();
			if (nick == null || nick.equals("")) {
				nick = list_new.get(i).getFriend_name();
				if (nick != null && !nick.equals("")) {
					friendName = nick;
				}
			} else {
				friendName = nick;
			}
		}

		//如果当前状态是等待回复或者已接收状态才跳转到聊天
		if (list_new.get(i).getRequest() == 1 || list_new.get(i).getRequest() == 0) {
			ChatUtil.jumpToSingleChatActivity(this, (int) l, friendName);
		}

	}
	/**
	 * 当网络不可用的时候点击进行重新连接的时候回调的方法
	 */
	@Override
	public void onReload(View v) {
	}

	BroadcastReceiver comsCountReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The event type arrives as a serializable extra named "type".
			final Value.RECIEVER_TYPE type = (Value.RECIEVER_TYPE) intent.getSerializableExtra("type");
			Log.i("infos", "  type       >>  "+type);

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// A fresh Message has what 0, equal to AGREE_FRIEND_SUC, so a type matching no branch
			// below is handled like a successful agree and only cancels mdialog.
			Message msg = new Message();
			//刷新列表
			AsyncDataContacts dc = new AsyncDataContacts();
			if (type == Value.RECIEVER_TYPE.AGREE_FRIEND_SUC) {//同意成功
				AsyncTaskUtils.executeOnExecutor(dc);
				msg.what=AGREE_FRIEND_SUC;

			}else if (type == Value.RECIEVER_TYPE.REQUEST_FRIEND_TIMEOUT) {//处理好友时发现已过期
				msg.what = REQUEST_FRIEND_TIMEOUT;
				// The expired friend's uid comes in the "data" extra, defaulting to 0 when absent.
				msg.arg1 = intent.getIntExtra("data", 0);

			}else if (type == Value.RECIEVER_TYPE.DELETE_NEW_FRIEND_REQUEST_SUC) {//删除成功
				AsyncTaskUtils.executeOnExecutor(dc);
				msg.what = DELETE_NEW_FRIEND_REQUEST;
			} else if (type== Value.RECIEVER_TYPE.FRIEND_AGREE) {//邀请被同意了，邀请状态更新为已接收
				msg.what = FRIEND_AGREE;
				AsyncTaskUtils.executeOnExecutor(dc);
			}
			// Hands the UI work to the handler, which was created with the activity on the main
			// thread, so it runs after onReceive returns.
			handler.sendMessage(msg);
		}
	};

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REQUEST_FRIEND_TIMEOUT://会话已过期的消息返回
					if (mdialog!=null) {
						mdialog.cancel();
					}
					//弹框提示，顺便刷新数据源
					showTimeOutDialog(msg.arg1);

					break;

				case DELETE_NEW_FRIEND_REQUEST:
					if (mdialog!=null) {
						mdialog.cancel();
					}
					ToastUtil.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();//移除成功

					break;

				// No break here: FRIEND_AGREE falls through into case 9, so it cancels both
				// mdialog and dialog.
				case FRIEND_AGREE://同意
					if (mdialog != null) {
						mdialog.cancel();
					}
				case 9:

					if (dialog!=null) {
						dialog.cancel();
					}
					break;

				case AGREE_FRIEND_SUC:
					if (mdialog!=null) {
						mdialog.cancel();
					}
					break;
			}
		}
	};
	/**
	 * 当好友邀请已经过期的时候
	 */
	private void showTimeOutDialog(final int friendUid){
		// Builds a prompt saying the request has expired; confirming it removes that friend's rows
		// from the list.
		final NoCancleButtonDialogEntify noCancleButtonDialogEntify = new NoCancleButtonDialogEntify();
		noCancleButtonDialogEntify.setTitleStr("提示");
		noCancleButtonDialogEntify.setContentStr("好友已过期");
		noCancleButtonDialogEntify.setContext(context);
		noCancleButtonDialogEntify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
			@Override
			public void confirmClick() {
				refersh(friendUid);
			}

			@Override
			public void cancelClick() {

			}
		});
		new NoCancleButtonDialogFactory(noCancleButtonDialogEntify).createDialog().show();
	}
	//移除过期的记录并刷新列表
	private void refersh(int friendUid){
		// The row taken out is the one of the friend uid that the timeout names.
		for (int i = list_new.size() - 1; i >= 0; i--) {
			if (list_new.get(i).getFriend_uid() == friendUid) {
				list_new.remove(i);
			}
		}
		//刷新数据源
		adapter.notifyDataSetChanged();
		//列表为空时显示空视图
		if (list_new!=null && list_new.size()==0) {
			new_friend_empty.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 异步加载Contact列表 从数据库查询并填充UI
	 */
	private class AsyncDataContacts extends AsyncTask<String, Void, String> {
		/**
		 * Filled on the worker thread and read in onPostExecute, which AsyncTask runs after
		 * doInBackground, so this hand-off needs no locking.
		 */
		private ArrayList<RequestFriendInfo> loaded;
		@Override
		protected String doInBackground(String... params) {
			// The new list is read on a worker thread and only swapped into list_new on the main
			// thread in onPostExecute, where the adapter is told of it.
			loaded = FriendsDBMethod.readFriendRequestList();
			// Runs after the read, on the same worker thread.
			FriendsDBMethod.writeFriendFlag();
			return "" + loaded.size() ;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading dialog is created once, reused across loads, and only shown while the
			// activity is not finishing.
			if (context != null && !((Activity) context).isFinishing()) {
				if(progressDialog == null){
					progressDialog = PublicLoadingDialog.createLoadingDialog(context, "正在加载中...");
				}
				progressDialog.show();
			}
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			list_new = loaded;
			if (context != null && !((Activity) context).isFinishing()) {
				// Uses the same guard as onPreExecute, so the dialog is dismissed only when it
				// could have been shown.
				progressDialog.dismiss();
			}
			//判断是否有数据，决定是否显示空视图
			if (list_new!=null && list_new.size()>0) {
				new_friend_empty.setVisibility(View.GONE);
			}else {
				new_friend_empty.setVisibility(View.VISIBLE);
			}
			  // The adapter is set up only after list_new holds loaded data, so getCount never
			  // runs against the initial null field.
			  setAdapter();

		}
	}
}
