/*
 * Shows the stored push messages for this screen as a list, and reloads the list whenever a
 * matching broadcast arrives. Each load shows a progress dialog and starts a worker thread that
 * queries DBHelperMethod and posts the loaded list to a handler on the UI thread. The handler
 * closes the dialog, stores the list in al and attaches a new ZiGongRoadTrafficPromptAdapter. That
 * adapter reads al for its rows, formats each timestamp relative to now, picks an icon by type and
 * loads an optional image that opens LoadingSysImgActivity when tapped. The receiver registered in
 * onCreate is unregistered in onDestroy.
 */
package com.dalvebex.panda;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dj.zigonglanternfestival.custom.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dalvebex.panda.database.DBHelperMethod;
import com.dalvebex.panda.entity.MyPushMsg;
import com.dalvebex.panda.views.NotificationManagerUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONObject;

public class TrafficPoliceNotifyActivity extends BaseActivity {
	/**
	 * Fully qualified class name, used as the tag for every log line here.
	 */
	private final String  TAG = getClass().getName();
	private SharedPreferences mPrefs;
	private Context context;
	private JSONObject jsonString;
	private ArrayList<MyPushMsg> myMsgs;
	private ArrayList<MyPushMsg> al;
	private ZiGongRoadTrafficPromptAdapter adapter;
	private ProgressDialog pd ;	
	private DisplayImageOptions options;

	//查询数据库成功
	private final static int QUERYPUSHMESSAGESUCCESS = 0;
	/**
	 * Set in initView; the handler sets a new adapter on it after every load, so it must be
	 * assigned before the first load finishes.
	 */
	private ListView zigong_road_traffic_prompt_lv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.zigong_road_traffic_prompt);
		mPrefs = getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
		// Must be set before initData, because ShowDialog builds the dialog from context and the
		// adapter inflates rows from it.
		context = this;	
		// The first load starts here, and the receiver registered next triggers any later reloads.
		initData();
		registerBDReceiver();
		cancleBDPushNotify();
	}

	@Override
	public void initView() {
		super.initView();
		hideToolButton();
		hideToolImageButton();
		showBackButton();
		setTitle("交警告知");
		zigong_road_traffic_prompt_lv=(ListView)findViewById(R.id.zigong_road_traffic_prompt_lv);
	}	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		
	}
	//取消推送消息的 Notify
	private void cancleBDPushNotify() {
		NotificationManagerUtil nm = new NotificationManagerUtil(context);
		nm.cancleNotify();
	}
	
	
	//注册百度推送消息的广播接受者
	private void registerBDReceiver() {
		IntentFilter filter = new IntentFilter();
		// onReceive checks this same action string, so the two must stay identical for broadcasts
		// to cause a reload.
		filter.addAction("com.dalvebex.panda.baidu.service.msg_change.traffic.pilice.nofity");
		registerReceiver(receiver, filter);
	}
	//广播接受者
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			//有新的消息
			if (intent.getAction().equals("com.dalvebex.panda.baidu.service.msg_change.traffic.pilice.nofity")) {
				// Each matching broadcast runs a full reload, with a new dialog, a new thread and,
				// when it finishes, a new adapter.
				initData();
				
			}
		}
	};	
	/**
	 * 获取界面表格数据
	 */
	private void initData(){
					// The dialog is shown before the thread starts so that the handler can cancel
					// it when the result arrives; each call replaces pd with a new dialog.
					ShowDialog();		
					getBDPushMsgThread getBdPushMsgThread = new getBDPushMsgThread();
					getBdPushMsgThread.start();
	}
	
	/**
	 * 获取百度消息类
	 *
	 */
	private class getBDPushMsgThread extends Thread{
		@Override
		public void run() {
			super.run();
			// Runs on a worker thread and loads into a local list; the handler assigns al on the
			// UI thread when it swaps in a new adapter, so an adapter on screen keeps its data
			// until then.
			ArrayList<MyPushMsg> loaded = DBHelperMethod.queryAllPushMessage(1, 2);
			Log.d(TAG,"al size:"+loaded.size());
			// This second query's list is only passed to updataPushMessageToDB and printed; only
			// the first query's list reaches the screen.
			ArrayList<MyPushMsg> arrList = DBHelperMethod
					.queryAllPushMessage(0, 2);
			DBHelperMethod.updataPushMessageToDB(arrList);
			System.out.println(Arrays.toString(arrList.toArray()));
			// The list travels in obj with what set to QUERYPUSHMESSAGESUCCESS, so handleMessage
			// can match the case and cast it back.
			Message msg = new Message();
			msg.what = QUERYPUSHMESSAGESUCCESS;
			msg.obj = loaded;
			handler.sendMessage(msg);
			
		}
	}
	
	/**
	 * Built as a field while the activity is constructed, so the no-argument Handler binds to that
	 * thread's looper, the UI thread, and handleMessage runs there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case QUERYPUSHMESSAGESUCCESS:
				if(pd.isShowing()){
					pd.cancel();
				}
				// getCount and getView read this field, so it is replaced before the new adapter
				// is attached.
				al = (ArrayList<MyPushMsg>) msg.obj;
				// Every load builds a fresh adapter, and its constructor also re-runs
				// initImageLoader.
				adapter=new ZiGongRoadTrafficPromptAdapter();
				zigong_road_traffic_prompt_lv.setAdapter(adapter);
				break;
			}
		};
	};
	private void ShowDialog() {
		pd = new ProgressDialog(context,5);

		pd.setMessage("数据获取中....");
		// The dialog cannot be dismissed by touching outside it, so it stays until the handler
		// cancels it.
		pd.setCanceledOnTouchOutside(false);

		pd.show();
	}
	public void initImageLoader() {
		// The disc cache names files by the MD5 of the URL and keeps at most 60 of them; loader
		// threads run two below normal priority.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheFileCount(60)
				.build();

		// refreshCurrentPicture passes options to every displayImage call, so this must run before
		// any row loads an image.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.yd_default_img) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.yd_default_img) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.yd_default_img) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(0)) // 设置成圆角图片
				.build(); // 创建配置过的DisplayImageOption对象
		// ImageLoader.getInstance() is a process-wide singleton, and init applies this
		// configuration to all later loads.
		ImageLoader.getInstance().init(config);

	}
	
	/**
	 * 刷新当前图像
	 */
	private void refreshCurrentPicture(ImageView iv, String head_url) {
		Log.d(TAG,"-->head_url:" + head_url);
		// A null or empty URL clears the image view instead of calling the loader.
		if (head_url != null && !head_url.equals("")) {
			ImageLoader.getInstance().displayImage(head_url, iv, options,new AnimateFirstDisplayListener());
		} else {
			iv.setImageDrawable(null);
		}
	}	
	
	private class ZiGongRoadTrafficPromptAdapter extends BaseAdapter {
		public ZiGongRoadTrafficPromptAdapter() {
			super();		
			// Runs initImageLoader so that options exists before the first getView call.
			initImageLoader();
		
		}

		@Override
		public int getCount() {

			// Reads al directly, so al must be assigned before this adapter is attached.
			return al.size();
		}

		@Override
		public Object getItem(int position) {

			return al.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call and the incoming convertView is not reused; the
			// holder is tagged and then read straight back.
			convertView=LayoutInflater.from(context).inflate(R.layout.item_zigong_road_traffic_prompt, null);
			ViewHolder holder=new ViewHolder();
			holder.zigong_road_traffic_prompt_tv_time=(TextView)convertView.findViewById(R.id.zigong_road_traffic_prompt_tv_time);
			holder.zigong_road_traffic_prompt_tv_content=(TextView)convertView.findViewById(R.id.zigong_road_traffic_prompt_tv_content);
			holder.item_zigong_road_traffic_prompt_iv=(ImageView)convertView.findViewById(R.id.item_zigong_road_traffic_prompt_iv);
			holder.item_zigong_road_traffic_prompt_content_iv=(ImageView)convertView.findViewById(R.id.item_zigong_road_traffic_prompt_content_iv);
			convertView.setTag(holder);
	
			
			
			ViewHolder holder2=(ViewHolder) convertView.getTag();
			String create_ts=al.get(position).getCreate_ts();
			String showTime = "";
			//设置time
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date = new Date(System.currentTimeMillis());
			if(create_ts!=null &&(!create_ts.equals(""))){
				try {
					Date d = df.parse(create_ts);
					// For example, a timestamp parsed as 09:05 on the current day shows the today
					// prefix plus "09:05". Same year and month with a day-of-month one lower gets
					// the yesterday prefix, other days this year show "MM-dd HH:mm", and earlier
					// years show the full date.
					if (d.getYear() == date.getYear()&& d.getMonth() == date.getMonth()&& date.getDate() == d.getDate()) {
						SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
						showTime = "今天" + dateFormat.format(d);
					} else if (d.getYear() == date.getYear()&& d.getMonth() == date.getMonth()&& date.getDate()
							- d.getDate() == 1) {
						SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
						showTime = "昨天" + dateFormat.format(d);
					} else if (d.getYear() == date.getYear()) {
						SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
						showTime = dateFormat.format(d);
					} else {
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						showTime = dateFormat.format(d);
					
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}else{
				showTime="";
			}
			holder2.zigong_road_traffic_prompt_tv_time.setText(showTime);
			
			String content=al.get(position).getContent();
			holder2.zigong_road_traffic_prompt_tv_content.setText(content);
			int type=al.get(position).getType();			
			// Types 0 and 4 share the logo, while 1 and 3 get their own icons; any other type sets
			// no icon here, so the freshly inflated view keeps whatever its layout gives.
			if(type==0){
				holder2.item_zigong_road_traffic_prompt_iv.setImageResource(R.drawable.logo);
			}else if(type==1){
				holder2.item_zigong_road_traffic_prompt_iv.setImageResource(R.drawable.traffic_prop);
			}else if(type==3){
				holder2.item_zigong_road_traffic_prompt_iv.setImageResource(R.drawable.logo_traffic);
			}else if(type==4){
				holder2.item_zigong_road_traffic_prompt_iv.setImageResource(R.drawable.logo);
			}
			// Declared final so the click listener below can capture it.
			final String imageUrl = al.get(position).getImg_url();
			Log.d(TAG,"-->imageUrl:" + imageUrl);
			// The content image is shown only when a non-empty URL exists; otherwise it is set to
			// GONE.
			if (imageUrl != null && (!imageUrl.equals(""))) {
				refreshCurrentPicture(holder2.item_zigong_road_traffic_prompt_content_iv, imageUrl);
				holder2.item_zigong_road_traffic_prompt_content_iv.setVisibility(View.VISIBLE);
			} else {
				holder2.item_zigong_road_traffic_prompt_content_iv.setVisibility(View.GONE);
			}
			// The listener is attached whether or not the image is visible; a tap passes the URL
			// to LoadingSysImgActivity under the "imageUrl" extra.
			holder2.item_zigong_road_traffic_prompt_content_iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent i = new Intent(context,LoadingSysImgActivity.class);
					i.putExtra("imageUrl", imageUrl);
					Log.d(TAG,"imageUrl:" + imageUrl);
					context.startActivity(i);
				}
			});
			return convertView;
		}
	
	}
	
	/**
	 * Holds the four views of one row, found by id once in getView and set from the message at
	 * that position.
	 */
	private class ViewHolder {
		private TextView zigong_road_traffic_prompt_tv_time;
		private TextView zigong_road_traffic_prompt_tv_content;
		private ImageView item_zigong_road_traffic_prompt_iv;
		private ImageView item_zigong_road_traffic_prompt_content_iv;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerBDReceiver in onCreate, so the receiver does not outlive the
		// activity.
		unregisterReceiver(receiver);
	}
	
	
}
