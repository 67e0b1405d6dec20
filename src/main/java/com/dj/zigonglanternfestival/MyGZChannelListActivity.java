/*
 * Shows the channels passed in through the launching Intent and lets the user open one or, in edit
 * mode, tick several and ask the server to drop them. initData reads the extras, picks between the
 * list and the empty placeholder, and attaches NewChannelAdapter, which reads the shared chnnels
 * list directly. The header button's text is the only record of edit mode: clicking it flips
 * between "编辑" and "取消", shows or hides the delete bar and refreshes the adapter, whose rows then
 * show or hide their checkboxes. Each ChannelInfo's check flag holds the selection; getChannelids,
 * getCheckedCount and the reply handler in GZChannal all read it, and a successful reply removes
 * the ticked channels before redrawing.
 */
package com.dj.zigonglanternfestival;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.custom.AnimateFirstDisplayListener;
import com.dj.zigonglanternfestival.info.ChannelInfo;
import com.dj.zigonglanternfestival.info.GroupChannelInfo;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.Config;
import com.dj.zigonglanternfestival.utils.ImageLoaderOptions;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我关注的频道列表界面
 * 
 */
public class MyGZChannelListActivity extends BaseActivity {

	private ListView my_gz_lv;
	private LinearLayout gz_empty_ll;
	/**
	 * Read by the adapter and by every selection helper; each entry's check flag is the selection
	 * state.
	 */
	private ArrayList<ChannelInfo> chnnels;
	private NewChannelAdapter adapter;
	/**
	 * Sent as the phone and pass form fields with each unfollow request.
	 */
	private String phone;
	private String pass;
	/**
	 * Only its first entry's cityid is read, when opening template 6 or fallback channels.
	 */
	private ArrayList<GroupChannelInfo> groupChannelInfoList;
	private final String TAG = getClass().getName();
	private RelativeLayout delete_rl;
	private Button delete_btn;
	private View list_rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_gz_channel_list);
		// initData uses my_gz_lv, list_rl and gz_empty_ll, which initView assigns, and creates the
		// adapter that the listeners below refresh.
		initData();
		setListenner();
	}

	private void setListenner() {
		bj_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header text doubles as the edit-mode flag; getView tests the same string, so
				// the refresh at the end is what shows or hides every row checkbox.
				if (bj_tv.getText().toString().equals("编辑")) {
					bj_tv.setText("取消");
					delete_rl.setVisibility(View.VISIBLE);
				} else {
					delete_rl.setVisibility(View.GONE);
					bj_tv.setText("编辑");
				}
				adapter.notifyDataSetChanged();
			}
		});
		delete_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String ids = getChannelids();
				// An empty string means nothing is ticked, so no request is sent.
				if (ids != null && !ids.equals("")) {
					GZChannal(ids, Config.qxgz_url);
				} else {
					ToastUtil.makeText(context, "请选择要删除的频道！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 拼接频道Id
	 * 
	 * @return
	 */
	private String getChannelids() {
		// With ids 3 and 7 ticked the buffer becomes "3,7," and the method returns "3,7".
		StringBuffer sb = new StringBuffer();
		for (ChannelInfo channelInfo : chnnels) {
			if (channelInfo.isCheck()) {
				sb.append(channelInfo.getChannelid());
				sb.append(",");
			}
		}
		// Drops the trailing comma; a single id such as "5," still has two characters, so it
		// yields "5", and no ticks yield "".
		return sb.length() >= 2 ? sb.toString()
				.substring(0, sb.length() - 1) : "";
	}

	private void initData() {
		// getExtras() is dereferenced unchecked, so the launching Intent must carry extras with
		// these keys.
		phone = getIntent().getExtras().getString("userName");
		pass = getIntent().getExtras().getString("passWord");
		// 获取关注的频道集合
		chnnels = (ArrayList<ChannelInfo>) getIntent().getExtras()
				.getSerializable("chnnels_gz");
		// 获取groupChannelInfo集合
		groupChannelInfoList = (ArrayList<GroupChannelInfo>) getIntent()
				.getExtras().getSerializable("group_channel_info_list");
		// 设置缺省View的显示
		setViewShow();
		adapter = new NewChannelAdapter();
		my_gz_lv.setAdapter(adapter);
		Log.d("", "--->>>setAdapter");
	}

	/**
	 * ListView的Item点击事件
	 * 
	 * @param ii
	 */
	private void itemClick(ChannelInfo ii) {
		// The template must be a numeric string; 5, 6, 7, 10, 98 and 99 get their own screens and
		// any other number falls through to ChannelListActivity.
		int template = Integer.parseInt(ii.getTemplate());
		if (template == 5) {// 视频直播
			// Live video plays only the first list entry's address; a blank address shows a toast
			// instead.
			if (ii.getList().get(0).getAddress() != null
					&& !ii.getList().get(0).getAddress().equals("")) {
				Intent intent = new Intent();
				intent.setClass(context, VideoViewActivity.class);
				intent.putExtra("address", ii.getList().get(0).getAddress());
				startActivity(intent);
			} else {
				ToastUtil.makeText(context, "暂无相关内容", Toast.LENGTH_SHORT).show();
			}
		} else if (template == 6) {// 广播收听
			Intent intent = new Intent();
			intent.setClass(context, RadioActivity.class);
			intent.putExtra("title", ii.getTitle());
			intent.putExtra("data", ii.getList());
			intent.putExtra("cityid", groupChannelInfoList.get(0).getCityid());
			intent.putExtra("template", ii.getTemplate());
			startActivity(intent);
		} else if (template == 7) {
			Intent intent = new Intent();
			intent.setClass(context, RongchengTransportationManagerEActivity.class);
			intent.putExtra("channelInfo", ii);
			startActivity(intent);
		} else if (template == 10) {// 互动提问
			Intent intent = new Intent();
			intent.setClass(context, TalkActivity.class);
			intent.putExtra("pageId", ii.getPageid());
			intent.putExtra("title", ii.getTitle());
			startActivity(intent);
		} else if (template == 98) {
			// 98 and 99 both open the page at getWap_url(), differing only in the actionBarShow
			// flag.
			startBaseWebView(ii, false);
		} else if (template == 99) {
			startBaseWebView(ii, true);
		} else {
			Intent intent = new Intent();
			intent.setClass(context, ChannelListActivity.class);
			intent.putExtra("title", ii.getTitle());
			intent.putExtra("data", ii.getList());
			intent.putExtra("cityid", groupChannelInfoList.get(0).getCityid());
			intent.putExtra("template", ii.getTemplate());
			intent.putExtra("channelInfo", ii);
			startActivity(intent);
		}
	}

	/**
	 * 打开 BaseWebviewActivity 类
	 * 
	 * @param ii
	 * @param actionBarShow
	 *            返回键
	 */
	private void startBaseWebView(ChannelInfo ii, boolean actionBarShow) {
		BaseWebViewUtils.startBaseWebViewActivity(context, ii.getWap_url(),
				ii.getShort_title(), actionBarShow,
				BaseWebViewActivity.class.getCanonicalName());
	}

	private void setViewShow() {
		// A null or empty list shows the placeholder and hides the edit header; this also runs
		// after a successful delete, so removing the last channel switches to the placeholder.
		if (chnnels != null && chnnels.size() > 0) {
			list_rl.setVisibility(View.VISIBLE);
			gz_empty_ll.setVisibility(View.GONE);
			setBJHeaderVisible();
		} else {
			gz_empty_ll.setVisibility(View.VISIBLE);
			list_rl.setVisibility(View.GONE);
			showBJHeaderGone();
		}
	}

	public class NewChannelAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return chnnels.size();
		}

		@Override
		public Object getItem(int position) {
			return chnnels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A new row is inflated on every call, so each holder is bound fresh to the current
			// position.
			final ChannelInfo info = chnnels.get(position);
			final ViewHolder holder = new ViewHolder();
			View convertView = View.inflate(MyGZChannelListActivity.this,
					R.layout.item_my_gz_channel, null);
			holder.qxsc_cb = (CheckBox) convertView.findViewById(R.id.qxsc_cb);
			holder.channel_iv = (ImageView) convertView
					.findViewById(R.id.channel_iv);
			holder.title_tv = (TextView) convertView
					.findViewById(R.id.title_tv);
			holder.abstract_tv = (TextView) convertView
					.findViewById(R.id.abstract_tv);
			holder.father_ll = (LinearLayout) convertView
					.findViewById(R.id.father_ll);
			convertView.setTag(holder);
			// Checkbox visibility follows the header text, which is how edit mode reaches each
			// row.
			if (bj_tv.getText().toString().equals("编辑")) {
				holder.qxsc_cb.setVisibility(View.GONE);
			} else {
				holder.qxsc_cb.setVisibility(View.VISIBLE);
			}
			// 图标url
			String icon_url = info.getIcon_url();
			refreshCurrentPicture(holder.channel_iv, icon_url);
			if (info.getTitle() != null && !info.getTitle().equals("")) {
				holder.title_tv.setText(info.getTitle());
			}
			// The abstract line is filled from the title as well.
			if (info.getTitle() != null && !info.getTitle().equals("")) {
				holder.abstract_tv.setText(info.getTitle());
			}
			// The checkbox mirrors the ChannelInfo flag, so ticks survive a redraw.
			if (info.isCheck()) {
				holder.qxsc_cb.setChecked(true);
			} else {
				holder.qxsc_cb.setChecked(false);
			}
			// Recomputes the delete button label over the whole list on each row bind.
			setBtnText();
			holder.father_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// In edit mode a row tap toggles selection; otherwise it opens the channel.
					if (holder.qxsc_cb.getVisibility() == View.VISIBLE) {
						// 编辑状态下切换选中
						showDeleteBtnView(info,holder);
					} else {
						itemClick(info);
					}
				}
			});

			return convertView;
		}

	}

	public class ViewHolder {
		private ImageView channel_iv;
		private TextView title_tv;
		private TextView abstract_tv;
		private CheckBox qxsc_cb;
		private LinearLayout father_ll;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		setTitle("我关注的频道");
		my_gz_lv = (ListView) findViewById(R.id.my_gz_lv);
		gz_empty_ll = (LinearLayout) findViewById(R.id.gz_empty_ll);
		list_rl = (View) findViewById(R.id.list_rl);
		delete_rl = (RelativeLayout) findViewById(R.id.delete_rl);
		delete_btn = (Button) findViewById(R.id.delete_btn);
	}

	/**
	 * 设置图片
	 * 
	 * @param channel_iv
	 *            要设置的控件
	 * @param url
	 *            图片URl地址
	 */
	private void refreshCurrentPicture(ImageView channel_iv, String url) {
		// Blank urls skip loading and leave the image view as inflated; relative paths are
		// prefixed with ZiGongConfig.BASEURL.
		if (url != null && !url.equals("")) {
			String head_url = ZiGongConfig.BASEURL + url;
			Log.i(TAG, "head_url == " + head_url);
			ImageLoader.getInstance().displayImage(head_url, channel_iv,
					ImageLoaderOptions.getGGOptions(context),
					new AnimateFirstDisplayListener());
		}
	}

	/**
	 * 切换条目的选中状态并刷新删除按钮文字
	 */
	private void showDeleteBtnView(ChannelInfo info, ViewHolder holder) {
		if(holder.qxsc_cb.getVisibility() == View.GONE){
			return;
		}
		// The checkbox and the flag flip together, so the count and id list, which read only the
		// flag, match what is shown.
		if (holder.qxsc_cb.isChecked()) {
			holder.qxsc_cb.setChecked(false);
			info.setCheck(false);
		} else {
			holder.qxsc_cb.setChecked(true);
			info.setCheck(true);
		}

		setBtnText();
	}

	private void setBtnText() {
		int count = getCheckedCount();
		// For example, two ticked channels give "删除(2)"; none gives plain "删除".
		if (count == 0) {
			delete_btn.setText("删除");
		} else {
			delete_btn.setText("删除" + "(" + count + ")");
		}
	}

	/**
	 * 选择删除多少
	 * 
	 * @return
	 */
	private int getCheckedCount() {
		int count = 0;
		for (ChannelInfo channelInfo : chnnels) {
			if (channelInfo.isCheck()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 功能描述：请求网络取消关注所选频道
	 * 
	 * @param channelid 频道Id，逗号分隔
	 * @param url 请求地址
	 */
	private void GZChannal(final String channelid, final String url) {
		// Form fields are phone, pass and the comma-joined ids from getChannelids.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("pass", pass));
		params.add(new BasicNameValuePair("channelid", channelid));
	
		HttpPostFromServer request = new HttpPostFromServer(context, url,
				true, params);
		request.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			@Override
			public void state(int requestCode, String responseInfo) {
				// Only requestCode 1 is handled; other codes do nothing here.
				if (requestCode == 1) {
					try {
						try {
							JSONObject jo = new JSONObject(responseInfo);
							String reslt = "";
							// A missing state or msg stays "", so only an explicit "true" counts
							// as success.
							if (!jo.isNull("state"))
								reslt = jo.getString("state");
							String msg = "";
							if (!jo.isNull("msg"))
								msg = jo.getString("msg");
							if (reslt.equals("true")) {
								// Ticked items are collected first and removed with removeAll,
								// because removing inside the for-each would throw
								// ConcurrentModificationException.
								ArrayList<ChannelInfo> list = new ArrayList<ChannelInfo>();
								for (ChannelInfo channelInfo : chnnels) {
									if(channelInfo.isCheck()){
										list.add(channelInfo);
									}
								}
								chnnels.removeAll(list);
								// 界面刷新
								setViewShow();
								adapter.notifyDataSetChanged();
							} else {
								ToastUtil.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.makeText(context, context.getResources()
								.getString(R.string.app_load_data_fail),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		request.execute();
	}
}
