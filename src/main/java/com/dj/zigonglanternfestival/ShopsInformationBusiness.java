/*
 * Loads shop data for the visible map area, shows each shop as an AMap marker whose icon is
 * downloaded first, and fills an info-window view with shop details fetched on demand. A single
 * shared instance is used. The last list response is kept in shopsList, and each marker's snippet
 * carries the shop id. showShopsMarker uses that id to find the shop and request its details. The
 * info window therefore only works after getShopsInfo has delivered a successful list. Detail
 * callbacks and click handlers share the view fields, thisShop and sInformation, so only the most
 * recently built info window is updated.
 */
package com.dj.zigonglanternfestival;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dao.ShopsLoadingFinishListener;
import com.dj.zigonglanternfestival.info.ShopsInformation;
import com.dj.zigonglanternfestival.info.ShopsListEntity;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.AMapUtil;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.ImageLoaderOptions;
import com.dj.zigonglanternfestival.utils.NavigationUtils;
import com.dj.zigonglanternfestival.utils.PhoneUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ShopsInformationBusiness {

	private static final String TAG = ShopsInformationBusiness.class.getSimpleName();
	/** 地图上所有商家的Marker */
	public static List<Marker> shopsMakerList = new ArrayList<Marker>();
	private String shopsListUrl = ZiGongConfig.BASEURL + "/api40/sj/hqzw20.php";
	/**
	 * Detail endpoint; getShopsInformation posts the shop id together with the stored phone and
	 * password to it.
	 */
	private String shopsDetailedInformationUrl = ZiGongConfig.BASEURL
			+ "/api40/sj/hqzw20xx.php";
	/**
	 * Most recent list request; destoryDialog acts only on this one.
	 */
	private HttpPostFromServer shopsFromServer;
	/**
	 * List requests that the next getShopsInfo call cancels; after each call it holds just the
	 * request started by that call.
	 */
	private ArrayList<HttpPostFromServer> shopsAsynTasks = new ArrayList<HttpPostFromServer>();
	/**
	 * Last successfully parsed shop list, searched by loadData; null until the first list response
	 * whose state is "true".
	 */
	private ArrayList<ShopsListEntity.ShopsList> shopsList;
	/**
	 * Details of the shop shown last; the call and jump handlers read it, so it is null until a
	 * detail response has arrived.
	 */
	private ShopsInformation.ShopsDetailedInformation sInformation;
	private Context context;
	/**
	 * Shop matched in loadData for the open info window; the navigation handler takes its
	 * coordinates.
	 */
	private ShopsListEntity.ShopsList thisShop;

	// --以下是提示框的布局
	private TextView id_shops_title_tv, id_shops_address_tv,
			id_shops_phone_tv, id_loadingortimeout_tv, id_detailed_tv;
	private ImageView id_shops_cancle_iv, id_shops_image_iv, id_loading_iv,
			id_loading_iv_timeout;
	private View id_shops_navigation_ll, id_shops_call_ll, id_loading_finish_ll,
			id_loading_start_rl, id_jump_ll;

	/**
	 * Lazy-holder singleton: the instance is created when ShopsInformationInner is first loaded,
	 * and JVM class initialisation makes it happen once.
	 */
	public static ShopsInformationBusiness getInstance() {
		return ShopsInformationInner.shopsInformation;
	}

	public static class ShopsInformationInner {
		static final ShopsInformationBusiness shopsInformation = new ShopsInformationBusiness();
	}

	/**
	 * 加载商店信息
	 */
	public void getShopsInfo(final Context context, final AMap aMap, String msg) {
		// Kept for toasts, detail requests and click handlers, so the context of the latest caller
		// is used everywhere afterwards.
		this.context = context;
		// Cancels every list request started earlier so a slow older response cannot redraw
		// markers after a newer query; the list is then cleared so only the newest request is
		// kept.
		for (HttpPostFromServer asyncTask : shopsAsynTasks) {
			asyncTask.cancleHttp();
		}
		shopsAsynTasks.clear();
		shopsFromServer = new HttpPostFromServer(context, shopsListUrl, false,
				AMapUtil.getBasicNameValuePairs(aMap, msg));
		shopsFromServer
				.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
					@Override
					public void state(int state, String json) {
						switch (state) {
						// State 1 is the only state handled here; any other state leaves the
						// current markers untouched.
						case 1:
							try {
								parseShopsList(
										aMap,
										json);
							} catch (Exception e) {
								e.printStackTrace();
								ToastUtil.makeText(
										context,
										context.getResources().getString(
												R.string.app_load_data_fail),
										Toast.LENGTH_SHORT).show();
							}
							break;
						default:
							break;
						}
					}
				});
		AsyncTaskUtils.executeOnExecutor(shopsFromServer);
		// Registered after it starts so that the next getShopsInfo call can cancel it.
		shopsAsynTasks.add(shopsFromServer);
	}

	/**
	 * 解析数据添加商家Marker
	 */
	private void parseShopsList(AMap aMap, String json) {
		try {
			ShopsListEntity listEntity = JSON.parseObject(json,
					ShopsListEntity.class);
			// Only a "true" state replaces shopsList and redraws markers; anything else keeps the
			// previous list and markers, and a null state throws inside the try and shows the
			// toast.
			if (listEntity.getState().equals("true")) {
				shopsList = listEntity.getData();
				addShops(aMap, shopsList);
			}
		} catch (Exception e) {
			ToastUtil.makeText(context, "数据错误！", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * Removes every old marker first, then starts one icon download per shop. Markers appear
	 * asynchronously, in completion order, and a shop whose icon fails or is cancelled gets no
	 * marker.
	 */
	private void addShops(AMap aMap, ArrayList<ShopsListEntity.ShopsList> shopsList) {
		if (shopsMakerList != null && shopsMakerList.size() > 0) {
			for (Marker maker : shopsMakerList) {
				maker.remove();
			}
			shopsMakerList.clear();
		}
		for (ShopsListEntity.ShopsList shops : shopsList) {
			loadImage(aMap, shopsMakerList, shops);
		}
	}

	/**
	 * 加载商家在地图上显示的图片
	 */
	public void loadImage(final AMap aMap, final List<Marker> shopsMakerList,
			final ShopsListEntity.ShopsList shops) {
		ImageLoader.getInstance().loadImage(shops.getTb(),
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						// 开始加载
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						// 请求失败
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// The marker is created only once the icon bitmap is available.
						addShopsMarkerToMaps(shopsMakerList, aMap, shops,
								loadedImage);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						// 取消加载
					}
				});
	}

	/**
	 * 添加商家Marker显示在地图上
	 */
	public void addShopsMarkerToMaps(List<Marker> shopsMakerList, AMap aMap,
			ShopsListEntity.ShopsList shops, Bitmap bitmap) {
		// Jd is used as longitude and wd as latitude; an empty value becomes 0, so jd "104.78"
		// with an empty wd yields LatLng(0, 104.78).
		String mLongitude = shops.getJd();
		String mLatitude = shops.getWd();
		double longitude = 0;
		double latitude = 0;
		if (!TextUtils.isEmpty(mLatitude))
			latitude = Double.parseDouble(mLatitude);
		if (!TextUtils.isEmpty(mLongitude))
			longitude = Double.parseDouble(mLongitude);
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(new LatLng(latitude, longitude));
		// The shop id travels in the snippet, and loadData compares it with list ids to find the
		// shop.
		markerOptions.snippet(shops.getId());
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
		// Centred horizontally, with the point 96.25% down the icon placed on the coordinate, so
		// the icon's lower tip marks the spot.
		markerOptions.anchor(0.5f, (float) 0.9625);
		// Stored so that the next successful list response can remove it.
		shopsMakerList.add(aMap.addMarker(markerOptions));
	}

	/**
	 * 销毁网络dialog
	 */
	public void destoryDialog() {
		if (shopsFromServer != null) {
			shopsFromServer.destoryDialog();
			shopsFromServer.cancleHttp();
		}
	}

	/**
	 * 显示商店基本信息showShopsMarker
	 */
	public View showShopsMarker(Activity context, Marker marker) {
		View info = context.getLayoutInflater().inflate(
				R.layout.dialog_shops_information, null);
		// The order matters: initView must fill the view fields before setListener and loadData
		// use them.
		initView(info);
		setListener(marker);
		loadData(marker);
		return info;
	}

	/**
	 * Overwrites the shared fields on each call, so earlier inflated windows no longer receive
	 * updates.
	 */
	private void initView(View info) {
		id_shops_title_tv = (TextView) info
				.findViewById(R.id.id_shops_title_tv);
		id_shops_cancle_iv = (ImageView) info
				.findViewById(R.id.id_shops_cancle_iv);
		id_shops_image_iv = (ImageView) info
				.findViewById(R.id.id_shops_image_iv);
		id_shops_address_tv = (TextView) info
				.findViewById(R.id.id_shops_address_tv);
		id_shops_phone_tv = (TextView) info
				.findViewById(R.id.id_shops_phone_tv);
		id_shops_navigation_ll = info.findViewById(R.id.id_shops_navigation_ll);
		id_shops_call_ll = info.findViewById(R.id.id_shops_call_ll);
		id_loading_finish_ll = info.findViewById(R.id.id_loading_finish_ll);
		id_loading_start_rl = info.findViewById(R.id.id_loading_start_rl);
		id_loading_iv = (ImageView) info.findViewById(R.id.id_loading_iv);
		id_loading_iv_timeout = (ImageView) info
				.findViewById(R.id.id_loading_iv_timeout);
		id_loadingortimeout_tv = (TextView) info
				.findViewById(R.id.id_loadingortimeout_tv);
		id_jump_ll = info.findViewById(R.id.id_jump_ll);
		id_detailed_tv = (TextView) info.findViewById(R.id.id_detailed_tv);
	}

	private void setListener(final Marker marker) {
		id_shops_cancle_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏marker
				hideMarker(marker);
			}
		});
		id_jump_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the stored phone and the detail data of the shop shown last.
				Utils.jumpActivity(context, SharedPreferencesUtil
						.getString("WEIBO_PHONE"),
						sInformation);

			}
		});
		id_shops_navigation_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Navigates to the jd/wd strings of the matched shop as they came from the server.
				NavigationUtils.startNavigation(context, thisShop.getJd(),
						thisShop.getWd());
			}
		});
		id_shops_call_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 调用拨号界面
				PhoneUtils.call(context, sInformation.getDh());
			}
		});
	}

	private void loadData(final Marker marker) {
		// Linear scan over shopsList. A snippet that matches no id starts no request and leaves
		// the view as inflated. Each duplicate id starts its own request.
		for (final ShopsListEntity.ShopsList list : shopsList) {
			if (marker.getSnippet().equals(list.getId())) {
				thisShop = list;
				getShopsInformation(list.getId(),
						new ShopsLoadingFinishListener() {

							@Override
							public void loadTimeout() {
								// A timeout keeps the loading area visible but swaps the spinner
								// for the timeout icon.
								startLoadingAnimator();
								id_loadingortimeout_tv.setText("加载超时");
								id_loading_start_rl.setVisibility(View.VISIBLE);
								id_loading_finish_ll.setVisibility(View.GONE);
								id_loading_iv.setVisibility(View.GONE);
								id_loading_iv_timeout
										.setVisibility(View.VISIBLE);
							}

							@Override
							public void loadStart() {
								id_loadingortimeout_tv.setText("正在加载");
								id_loading_start_rl.setVisibility(View.VISIBLE);
								id_loading_finish_ll.setVisibility(View.GONE);
								startLoadingAnimator();
							}

							@Override
							public void loadFinish(ShopsInformation information) {
								// Hides the loading area and shows the details area before
								// populating it.
								stopLoadingAnimator();
								id_loading_finish_ll.setVisibility(View.VISIBLE);
								id_loading_start_rl.setVisibility(View.GONE);
								setData(information);
							}
						});
			}
		}
	}

	private void hideMarker(Marker marker) {
		marker.hideInfoWindow();
	}

	private void startLoadingAnimator() {
		// The cast needs the layout to give id_loading_iv an AnimationDrawable background; any
		// other background throws ClassCastException.
		AnimationDrawable animation = (AnimationDrawable) id_loading_iv
				.getBackground();
		animation.start();
	}

	private void stopLoadingAnimator() {
		id_loading_iv.clearAnimation();
	}

	private void setData(ShopsInformation information) {
		// Cached here because the call and jump handlers read it later.
		sInformation = information.getData();
		id_shops_title_tv.setText(sInformation.getMc());
		ImageLoader.getInstance().displayImage(sInformation.getZstp(),
				id_shops_image_iv, ImageLoaderOptions.getGGOptions(context));
		id_shops_address_tv.setText(sInformation.getDz());
		id_shops_phone_tv.setText(sInformation.getDh());
		setDetailedViewVisible(information);
	}

	/**
	 * 设置查看详情是否显示
	 */
	private void setDetailedViewVisible(ShopsInformation information) {
		// An ht_type of "-1" hides the details link; every other value shows it.
		if (information.getData().getHt_type().equals("-1"))
			id_detailed_tv.setVisibility(View.GONE);
		else
			id_detailed_tv.setVisibility(View.VISIBLE);
	}

	/**
	 * 此为 加载Marker的详细信息
	 */
	private void getShopsInformation(String id,
			final ShopsLoadingFinishListener shopsLoadingFinishListener) {
		// Called synchronously before the request is built, so the view is in the loading state
		// before any response.
		if (shopsLoadingFinishListener != null) {
			shopsLoadingFinishListener.loadStart();
		}
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("id", id));
		pairs.add(new BasicNameValuePair("phone", SharedPreferencesUtil
				.getString("WEIBO_PHONE")));
		pairs.add(new BasicNameValuePair("pass", SharedPreferencesUtil
				.getString("WEIBO_PASSWORD")));
		HttpPostFromServer mostFromServer = new HttpPostFromServer(context,
				shopsDetailedInformationUrl, false, pairs);
		mostFromServer
				.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

					@Override
					public void state(int state, String json) {
						switch (state) {
						// An empty body does nothing, leaving the view in the loading state. A
						// parse error shows its own toast, and loadFinish runs only when the state
						// is "true".
						case 1:
							try {
								if (!TextUtils.isEmpty(json)) {
									try {
										ShopsInformation information = JSON
												.parseObject(
														json,
														ShopsInformation.class);
										if (information.getState().equals(
												"true")) {
											if (shopsLoadingFinishListener != null) {
												shopsLoadingFinishListener
														.loadFinish(information);
											}
										}
									} catch (Exception e) {
										ToastUtil.makeText(context, "数据解析错误！",
												Toast.LENGTH_SHORT).show();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								ToastUtil.makeText(
										context,
										context.getResources().getString(
												R.string.app_load_data_fail),
										Toast.LENGTH_SHORT).show();
							}
							break;
						// State 2 is reported as a timeout, but only when a non-empty body came
						// with it.
						case 2:
							try {
								if (!TextUtils.isEmpty(json)) {
									if (shopsLoadingFinishListener != null) {
										shopsLoadingFinishListener
												.loadTimeout();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								ToastUtil.makeText(
										context,
										context.getResources().getString(
												R.string.app_load_data_fail),
										Toast.LENGTH_SHORT).show();
							}
							break;
						default:
							break;
						}
					}
				});
		// Started with plain execute() and not added to shopsAsynTasks, so later getShopsInfo
		// calls never cancel it.
		mostFromServer.execute();
	}

}
