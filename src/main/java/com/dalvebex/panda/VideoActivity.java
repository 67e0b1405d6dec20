/*
 * Lists the videos for the city stored under "city" in preferences and lets the user open one or
 * switch to a map of them. onCreate requests the list with accessNetworkGet; initData parses the
 * reply into mListData, calls Tools.backTime with the AccessDatabase and binds a new
 * VideoItemAdapter. Opening a video stores the time in the database and blocks every item of this
 * list for two minutes. The map screen gets the raw reply in mJson; when it returns with code 200
 * and result 1, onResume reruns Tools.backTime on the list.
 */
package com.dalvebex.panda;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.database.PandaDatabase;
import com.dalvebex.panda.entity.Video;
import com.dalvebex.panda.iface.AsyncCallback;
import com.dalvebex.panda.utils.AccessDatabase;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoActivity extends AjaxBaseActivity {
	private static String TAG = VideoActivity.class.getCanonicalName();

	/**
	 * Set from the map screen's result and consumed once in onResume, which resets it to -1.
	 * Tools.backTime therefore reruns only after a return from that screen.
	 */
	private int mResultCode;
	private List<Video> mListData = new ArrayList<Video>();
	private VideoItemAdapter mAdapter;
	private ListView mListView;
	private Context mContext;
	private String url;
	/**
	 * Raw reply of the last request whose state was "true". It stays null until then, and that
	 * null is what the map screen receives.
	 */
	private String mJson;
	private String area;
	private AccessDatabase ad;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.video);
		area = SharedPreferencesUtil.getString("city");
		ad = new AccessDatabase(PandaDatabase.getInstance(mContext));
		url = Config.BASEURL + "/api/get_video_list.php?areaid="+ area;
		Log.i(TAG, "url:" + url);
		
		accessNetworkGet(url, true, new AsyncCallback() {
			@Override
			public void onSuccess(Object returnMsg) {
				Log.i(TAG, "onSuccess--return:" + returnMsg);
				initData(returnMsg);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mResultCode == 1) {
			mResultCode = -1;
			Tools.backTime(mListData, ad);
		}
	}

	@Override
	public void initView() {
		super.initView();
		hideToolButton();
		hideToolImageButton();
		showBackButton();
		setTitle(getResources().getString(R.string.instant_video));
		View clickView = this.findViewById(R.id.vedio_click);
		clickView.setOnClickListener(this);
		mListView= (ListView) this.findViewById(R.id.list_view);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				final Video video = mListData.get(position);
				// One tapped video is enough to block them all: if any item still has its click
				// flag cleared, the whole list refuses taps and shows the wait message.
				boolean canClick = true;
				for(Video v:mListData) {
					if(!v.isClick()) {
						canClick = false;
						break;
					}
				}
				if(!canClick) {
					ToastUtil.makeText(mContext, getString(R.string.video_click), Toast.LENGTH_LONG).show();
					return;
				}

				Intent intent = new Intent(mContext, VideoViewActivity.class);
				intent.putExtra("adress", video.getAdress());
				startActivity(intent);

				int vid = video.getId();
				String isExist = ad.findById(vid);
				// findById returning null means there is no record for this id yet, so a row is
				// added. Otherwise the stored time, milliseconds as a string, is replaced.
				if (isExist == null) {
					ad.addVideo(vid, System.currentTimeMillis() + "");

				} else {
					ad.updateVideo(vid, System.currentTimeMillis() + "");
				}
				video.setClick(false);
				// Each tap gets its own Timer. The task restores the flag after 1000 * 60 * 2 =
				// 120000 ms (two minutes), then cancels its Timer so its thread ends.
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						video.setClick(true);
						timer.cancel();
					}
				} , 1000 * 60 * 2);
			}
		});
	}
	
	/**
	 * 读取网络数据
	 * @param returnMsg
	 */
	public void initData(Object returnMsg) {
		try {
			JSONObject jsonObject = new JSONObject((String) returnMsg);
			String state = jsonObject.getString("state").toString();
			// msg is read before state is tested. A reply without "msg" therefore throws
			// JSONException even when state is "true", and the list stays as it was.
			String msg = jsonObject.get("msg").toString();
			Log.i(TAG, "state:" + state);
			if ("true".equals(state)) {
				String data = jsonObject.getString("data").toString();
				Log.i(TAG, "data:" + data);
				mListData = JSON.parseArray(data, Video.class);
				Tools.backTime(mListData, ad);
				mJson = (String) returnMsg;
			} else {
				ToastUtil.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
			Log.i(TAG, "size:" + mListData.size());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The adapter is rebuilt after every reply, failed or not. It always wraps the current
		// mListData, which parseArray replaces with a new list on success.
		mAdapter = new VideoItemAdapter(mContext, mListView, mListData);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 200 is read, whatever the request code. A missing "result" extra gives
		// -1, which onResume ignores.
		if (resultCode == 200) {
			if (data != null) {
				mResultCode = data.getIntExtra("result", -1);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vedio_click:
			Intent intent = new Intent();
			intent.setClass(mContext, VideoMapActivity.class);
			intent.putExtra("json", mJson);
			startActivityForResult(intent, 100);
			break;
		}
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	};

	public class VideoItemAdapter extends BaseAdapter {
		Context context;
		ListView listview;
		List<Video> listData;

		public VideoItemAdapter(Context context, ListView listview, List<Video> listData) {
			this.listData = listData;
			this.context = context;
			this.listview = listview;
		}

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.video_item, null);
			Video video = listData.get(position);

			TextView textView = (TextView) convertView.findViewById(R.id.video_item_name);
			Log.i(TAG, "title:" + video.getTitle());
			textView.setText(video.getTitle());

			return convertView;
		}
	}

	@Override
	public void onReload(View view) {
		accessNetworkGet(url, true, new AsyncCallback() {
			@Override
			public void onSuccess(Object returnMsg) {
				Log.i(TAG, "onSuccess--return:" + returnMsg);
				initData(returnMsg);
			}
		});
	}

}
