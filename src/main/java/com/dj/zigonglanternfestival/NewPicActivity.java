/*
 * Full-screen viewer that shows zoomable photos in a pager and saves the visible photo to the
 * device gallery. initView reads the intent's "type": for 1 it calls getChannlInfo, which fetches
 * a picture list into jsonString, and for 2 it posts message 1 straight away. Both paths meet in
 * the handler, where message 1 runs doAfterGetPicInfo to fill imageUrlList_arr and build one page
 * per URL. The save button runs mythread on a worker thread, which downloads the current page's
 * image, inserts it into MediaStore and reports back through handler messages 2, 3 and 0.
 */
package com.dj.zigonglanternfestival;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.custom.AnimateFirstDisplayListener;
import com.dj.zigonglanternfestival.custom.MyViewPager;
import com.dalvebex.panda.imageloader.ImageGetFromHttp;
import com.dj.zigonglanternfestival.info.PicUrlInfo;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

public class NewPicActivity extends BaseThemeActivity {
	private String TAG = this.getClass().getName();
	private TextView page;
	private MyViewPager viewPager;
	private ImageLoader mImageLoader; // 图片缓存_加载
	private DisplayImageOptions options; // 图片加载参数设置
	/**
	 * Start page index; nothing reassigns it, so the pager opens on the first image.
	 */
	private int mediaIndex = 0;// 第几张图片
	/**
	 * One-based number shown in the page label, e.g. pager item 2 of 5 gives "3/5".
	 */
	private int currentPage = 0;
	private String[] imageUrlList_arr;// 图片url数组
	private List<View> viewList;// 图片页面，加入上面viewpager里
	private LayoutInflater mInflater; // 用于填布局的布局对象
	private FrameLayout part;
	private ImageButton back, save;// 返回-保存
	private LinearLayout load_api_lout2;
	private ProgressDialog dialog; // 进度框
	private Context ctx;
	/**
	 * Any value other than 1 or 2, including the default -1, leaves the pager empty.
	 */
	private int type;// 图片来源，1,表示url是列表 ，2表示url是单个
	private String ccid;
	/**
	 * Filled by the state 0 network callback and read again on state 1 and in doAfterGetPicInfo.
	 */
	private JSONObject jsonString;
	private TextView load_api_text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "go==onCreate");
		super.onCreate(savedInstanceState);
		ctx = this;
		mInflater = LayoutInflater.from(this);
		part = (FrameLayout) mInflater.inflate(R.layout.viewnewspic1, null);
		setContentView(part);
		initImageLoader();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	/**
	 * Initialises the global ImageLoader singleton, with a disk cache named by MD5 and capped at
	 * 60 files; options is reused for every page, so this must run before doAfterGetPicInfo.
	 */
	public void initImageLoader() {
		// 设置图片的下载设置
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheFileCount(60)
				.build();

		// 创建配置过得DisplayImageOption对象
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(0)) // int型代表 图像的圆角
				.build();
		ImageLoader.getInstance().init(configuration);
	}

	/**
	 * Created on the main thread, so every case runs on the UI thread: 0 hides the saving overlay,
	 * 1 builds the pager, 2 reports a save result, 3 reports a failed download.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				load_api_lout2.setVisibility(View.GONE);
			} else if (msg.what == 1) {
				doAfterGetPicInfo();
			} else if (msg.what == 2) {
				// obj is the URI string returned by insertImage. It may be null, and the save
				// is then reported as failed.
				String SaveUrl = (String) msg.obj;
				Log.i(TAG, "SaveUrl" + SaveUrl);
				if (SaveUrl == null) {
					ToastUtil.makeText(NewPicActivity.this, "保存失败!",
							Toast.LENGTH_SHORT).show();
					return;
				}
				Uri sdfsdf = Uri.parse(SaveUrl);
				Log.i(TAG,
						"SaveUrl"
								+ getFilePathByContentResolver(NewPicActivity.this,
										sdfsdf));
				ToastUtil.makeText(
						NewPicActivity.this,
						"保存成功!路径为："
								+ getFilePathByContentResolver(NewPicActivity.this,
										sdfsdf), Toast.LENGTH_SHORT).show();
			} else if (msg.what == 3) {
				ToastUtil.makeText(NewPicActivity.this, "保存失败! 没有图片",
						Toast.LENGTH_SHORT).show();
			}

		};
	};

	/**
	 * 
	 * @param context
	 * @param uri
	 * @return 通过Uri返回File文件
	 */
	private String getFilePathByContentResolver(Context context, Uri uri) {
		// Returns the DATA column of the single row behind the content URI, or null for a null URI
		// or when there are zero or several rows; a null cursor throws instead.
		if (null == uri) {
			return null;
		}
		Cursor c = context.getContentResolver().query(uri, null, null, null,
				null);
		String filePath = null;
		if (null == c) {
			throw new IllegalArgumentException("Query on " + uri
					+ " returns null result.");
		}
		try {
			// The empty branch leaves filePath null when the query does not give exactly one row.
			if ((c.getCount() != 1) || !c.moveToFirst()) {
			} else {
				filePath = c.getString(c
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} finally {
			// The cursor is closed in finally, so even a missing DATA column
			// (getColumnIndexOrThrow) does not leak it.
			c.close();
		}
		return filePath;

	}

	/**
	 * Runs off the UI thread; it indexes imageUrlList_arr by the pager's current item, which stays
	 * in range because there is one page per array entry.
	 */
	private Runnable mythread = new Runnable() {
		@Override
		public void run() {
			Log.i(TAG, "go==mythread.run");
			Bitmap bitmap = ImageGetFromHttp
					.downloadBitmap(imageUrlList_arr[viewPager.getCurrentItem()]);
			if (bitmap != null) {
				try {
					// Returns the new content URI as a string, or null, which the handler's case 2
					// reports as a failed save.
					String url = MediaStore.Images.Media
							.insertImage(NewPicActivity.this.getContentResolver(),
									bitmap, "myPhoto", "");
					Message message = new Message();
					message.what = 2;
					message.obj = url;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				handler.sendEmptyMessage(3);
			}
			// Sent after the success or failure message, so the overlay hides once the result
			// toast is queued, and also when insertImage throws.
			handler.sendEmptyMessage(0);
		}
	};

	/**
	 * 获取频道信息
	 * 
	 * */
	public void getChannlInfo(String urlString, String ccid) {
		// Sends the channel id as the only parameter; the non-cancelable dialog blocks the screen
		// until state 1 or 2 dismisses it.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("ccid", ccid));
		Log.e(TAG, "urlString=====" + urlString);
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载...");
		dialog.setCancelable(false);
		dialog.show();
		HttpGetFromServer get = new HttpGetFromServer(this, urlString, params);
		get.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

			@Override
			public void state(int state, String result) {
				switch (state) {
				// State 0 delivers the response body; a parse failure leaves jsonString null.
				case 0:
					try {
						jsonString = new JSONObject(result);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Log.e(TAG, "jsonString=====" + jsonString);
					break;
				case 1:
					try {
						// 关闭进度框
						if (dialog != null) {
							dialog.dismiss();
						}
						// With no parsed response the request ends without a message to the user.
						if (jsonString == null) {
							return;
						}
						try {
							// Only the string value "false" is treated as a refusal and shows the
							// server's msg; any other value of state goes on to message 1.
							if ("false".equals((jsonString.get("state")))) {
								ToastUtil.makeText(
										NewPicActivity.this,
										jsonString.get("msg").toString(),
										Toast.LENGTH_SHORT).show();

								return;
							} else {

								handler.sendEmptyMessage(1);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
						ToastUtil.makeText(
								NewPicActivity.this,
								getResources().getString(
										R.string.app_network_error),
								Toast.LENGTH_SHORT).show();
					}
					break;
				// State 2 is a network failure and only shows the generic network error.
				case 2:
					try {
						// 关闭进度框
						if (dialog != null) {
							dialog.dismiss();
						}
						ToastUtil.makeText(
								NewPicActivity.this,
								getResources().getString(
										R.string.app_network_error),
								Toast.LENGTH_SHORT).show();
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
						ToastUtil.makeText(
								NewPicActivity.this,
								getResources().getString(
										R.string.app_network_error),
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		});
		get.execute();
	}

	/**
	 * The views must be found before any request starts, because doAfterGetPicInfo writes to page
	 * and viewPager.
	 */
	private void initView() {
		Log.i(TAG, "go==initView");
		viewPager = (MyViewPager) findViewById(R.id.viewpager);
		back = (ImageButton) findViewById(R.id.back_news);// 返回
		load_api_lout2 = (LinearLayout) findViewById(R.id.load_api_lout3);
		load_api_text = (TextView) findViewById(R.id.load_api_text);
		load_api_lout2.setVisibility(View.GONE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		save = (ImageButton) findViewById(R.id.save_image);// 保存
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// imageUrlList_arr stays null until doAfterGetPicInfo succeeds, so save does
				// nothing useful before the list arrives.
				if (imageUrlList_arr != null && imageUrlList_arr.length > 0) {
					load_api_lout2.setVisibility(View.VISIBLE);
					new Thread(mythread).start();
				} else {
					ToastUtil.makeText(NewPicActivity.this, "没有图片!",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		page = (TextView) findViewById(R.id.current_page);
		ccid = getIntent().getStringExtra("ccid");
		type = getIntent().getIntExtra("type", -1);
		if (type == 1) {// 从网络获取图片列表
			if (ccid == null || ccid.equals("")) {
				ToastUtil.makeText(NewPicActivity.this, "频道Id错误",
						Toast.LENGTH_SHORT).show();
				return;
			}
			getChannlInfo(ZiGongConfig.BASEURL + "/user_api/zigong/get_pic_list.php", ccid);
		} else if (type == 2) {// 单个图片
			// The message is queued, so doAfterGetPicInfo runs after onCreate has finished setting
			// up the views.
			handler.sendEmptyMessage(1);
		}
	}

	private void doAfterGetPicInfo() {
		ArrayList<PicUrlInfo> infoList = new ArrayList<PicUrlInfo>();
		if (type == 1) {
			// A null or missing data field ends here with a toast and no pager.
			if (jsonString.isNull("data")) {
				ToastUtil.makeText(NewPicActivity.this, "没有景区浏览图",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				try {
					infoList = (ArrayList<PicUrlInfo>) JSON.parseArray(
							jsonString.get("data").toString(), PicUrlInfo.class);
					String base = ZiGongConfig.BASEURL;
					List<String> urlList = new ArrayList<String>();
					for (PicUrlInfo picUrlInfo : infoList) {
						// Each relative path is made absolute, e.g. "/pic/1.jpg" becomes BASEURL +
						// "/pic/1.jpg", before being collected.
						picUrlInfo.setPic_url(base + picUrlInfo.getPic_url());
						urlList.add(picUrlInfo.getPic_url());
						Log.i(TAG, "PicUrlInfo==" + picUrlInfo.getPic_url());
					}
					// An empty list returns before imageUrlList_arr is set, so saving stays
					// disabled.
					if (infoList == null || (infoList != null && infoList.size() <= 0)) {
						ToastUtil.makeText(NewPicActivity.this, "没有景区浏览图",
								Toast.LENGTH_SHORT).show();
						return;
					}
					imageUrlList_arr = urlList.toArray(new String[urlList
							.size()]);
					Log.i(TAG, "imageUrlList_arr==" + imageUrlList_arr.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (type == 2) {
			// The single image comes from the "head_big" extra as a path relative to BASEURL.
			String head_big = getIntent().getStringExtra("head_big");
			Log.i(TAG, "head_big" + head_big);
			if (head_big != null && !head_big.equals("")) {
				imageUrlList_arr = new String[] { ZiGongConfig.BASEURL + head_big };
			} else {
				ToastUtil.makeText(NewPicActivity.this, "暂无相关内容",
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		mImageLoader = ImageLoader.getInstance();

		// 第二页布局
		LayoutInflater lay = LayoutInflater.from(this);
		viewList = new ArrayList<View>();
		// Every page is inflated in advance and every image is requested at once, not when its
		// page is shown.
		for (int i = 0; i < imageUrlList_arr.length; i++) {
			View view = lay.inflate(R.layout.viewnewspic2, null);
			view.findViewById(R.id.load_back);
			PhotoView imageView = (PhotoView) view
					.findViewById(R.id.imagepic2);
			Log.i("NewsPicActivity", "imageUrlList_arr="+imageUrlList_arr[i]);
			mImageLoader.displayImage(imageUrlList_arr[i], imageView, options,
					new AnimateFirstDisplayListener());
			
			viewList.add(view);
		}
		// The adapter hands out the prebuilt views as their own keys, so isViewFromObject compares
		// identity, and destroyItem only detaches a view while keeping it in viewList for reuse.
		PagerAdapter adapter = new PagerAdapter() {

			@Override
			public int getCount() {
				return viewList.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(viewList.get(position));
			}

			@Override
			public int getItemPosition(Object object) {
				return super.getItemPosition(object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(viewList.get(position));
				return viewList.get(position);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

		};

		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				currentPage = arg0 + 1;
				page.setText(currentPage + "/" + imageUrlList_arr.length);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Sets the label here because onPageSelected is not called for the initial item.
		viewPager.setCurrentItem(mediaIndex);
		currentPage = mediaIndex + 1;
		page.setText(currentPage + "/" + imageUrlList_arr.length);
		// Only prepares the overlay text; the overlay is shown when save is tapped.
		load_api_text.setText("正在为您保存图片,请耐心等待!");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 返回键
		// Both branches use the default handling, so back finishes the activity as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
