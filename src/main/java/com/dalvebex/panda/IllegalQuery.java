/*
 * Presents an entry screen with two buttons that open web pages and a grid of tiles. The car-list
 * and driver buttons open their pages with a token appended, and each grid tile hands its GGList
 * to AdvertisementJump. The grid starts with two fixed local tiles, followed by cached entries of
 * type "29". Each resume also offers a banner of cached type "2" entries, which is added to its
 * container only once. A "classname" extra decides, through setVisbleOrGone, whether one button is
 * shown.
 */
package com.dalvebex.panda;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.urlintercept.ConcreteUrlInterceptStrategy;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.MobclickAgentUtil;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.home.HeaderAdvertisementHorizontalSlip;
import com.dalvebex.panda.utils.CancheGG;
import com.dalvebex.panda.utils.Config;

import java.util.ArrayList;

public class IllegalQuery extends BaseActivity {
	private ImageButton my_driver_wap, my_car_wap;
	private final static String TAG = IllegalQuery.class.getSimpleName();
	private String myCarWapUrl = null;
	private GridView id_illegal_query_advertisement_gv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.illegal_query);
		setVisbleOrGone();
		initData();
		parseIllegalQueryShowAdvertisementDataEntity();
	}

	private void initData() {
		// The token is read only once, here, so the car-list URL carries the token as it was at
		// onCreate. The driver URL in onClick is rebuilt with the token at click time.
		myCarWapUrl = Config.BASEURL
				+ "/wap/jgyw/wdcl.php?token=" + ConcreteUrlInterceptStrategy.getToken();
	}

	private void setVisbleOrGone() {
		// getExtras() must be non-null here; this screen expects to be started with extras.
		// Callers whose class name contains com.dalvebex.panda hide the button, and all others show
		// it.
		if (!TextUtils.isEmpty(getIntent().getExtras().getString("classname"))) {
			if (getIntent().getExtras().getString("classname")
					.contains("com.dalvebex.panda")) {
				setToJiaxinButtonGone();
			} else {
				setToJiaxinButtonVisible();
			}
		} else {
			setToJiaxinButtonVisible();
		}
	}

	private void parseIllegalQueryShowAdvertisementDataEntity() {
		try {
			GGList ggList1 = new GGList();
			ggList1.setTitle("机动车违法查询");
			ggList1.setHt_type("10006");
			// 本地图片资源 id
			ggList1.setImg_url("2131230821");

			GGList ggList2 = new GGList();
			ggList2.setTitle("驾驶人违法查询");
			ggList2.setHt_type("10007");
			ggList2.setImg_url("2131230825");

			// If the cache returns null, the grid still gets the two fixed tiles.
			ArrayList<GGList> adList = CancheGG.getCancheGGByType("29");
			if (adList == null) {
				adList = new ArrayList<>();
			}
			// Each insert at index 0 pushes earlier items to the right, so adding ggList2 and then
			// ggList1 gives ggList1, ggList2, then the cached entries.
			adList.add(0, ggList2);
			adList.add(0, ggList1);
			if (adList != null) {
				id_illegal_query_advertisement_gv
						.setAdapter(new QuickAdapter<GGList>(context,
								R.layout.item_illegal_query_adv, adList) {

							@Override
							protected void convert(BaseAdapterHelper helper,
									GGList data) {
								helper.setText(R.id.id_item_illegal_query_adv_tv,
										data.getTitle());
								String img_url = data.getImg_url();
								ImageView iv = helper
										.getView(R.id.id_item_illegal_query_adv_iv);
								try {
									// A value containing "http" is loaded through the Glide
									// helper. Anything else is parsed as a drawable id. A value
									// that fails to parse, or is null, throws and is caught,
									// leaving whatever image the view already had.
									if (img_url.contains("http")) {
										GlideImageLoaderUtils.squarePandaImageLoader(
												context, img_url, iv);
									} else {
										iv.setImageResource(Integer.parseInt(img_url));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						});

				id_illegal_query_advertisement_gv
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The item comes from the adapter, so the fixed tiles at positions
								// 0 and 1 reach AdvertisementJump like any cached entry, with an
								// empty string as the second argument.
								GGList ggList = (GGList) parent
										.getAdapter().getItem(position);
								AdvertisementJump.jumpActivity(context, "", ggList);
							}
						});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void initView() {
		super.initView();
		hideToolButton();
		hideToolImageButton();
		showBackButton();
		setTitle(getResources().getString(R.string.illegal_query));
		my_car_wap = (ImageButton) findViewById(R.id.my_car_wap);
		// Both buttons use this activity as their listener. onClick calls the base class's handler
		// first, then switches on the id.
		my_car_wap.setOnClickListener(this);
		my_driver_wap = (ImageButton) findViewById(R.id.my_driver_wap);
		my_driver_wap.setOnClickListener(this);
		id_illegal_query_advertisement_gv = (GridView) findViewById(R.id.id_illegal_query_advertisement_gv);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.my_car_wap:
			// The analytics event is logged before the page opens.
			MobclickAgentUtil.onEvent(context, "2_3_1");
			BaseWebViewUtils.startBaseWebViewActivity(context, myCarWapUrl, "车辆列表", false, null);
			break;
		case R.id.my_driver_wap:
			MobclickAgentUtil.onEvent(context, "2_3_2");
			String driverWapUrl = Config.BASEURL
					+ "/wap/jgyw/wdjsz.php?token=" + ConcreteUrlInterceptStrategy.getToken();
			BaseWebViewUtils.startBaseWebViewActivity(context, driverWapUrl, "", false, null);
			break;
		default:
			break;
		}
	}

	/**
	 * Adds the banner only when the list has entries and the container is still empty, so repeated
	 * onResume calls keep a single banner.
	 */
	private void setAdapter(ArrayList<GGList> ggList) {
		if (ggList != null && ggList.size() > 0) {
			View view = getLayoutInflater().inflate(
					R.layout.autoviewpager_item, null);
			LinearLayout vp = (LinearLayout) findViewById(R.id.viewpager_linner);
			if (vp.getChildCount() > 0) {
				return;
			}
			HeaderAdvertisementHorizontalSlip hb = new HeaderAdvertisementHorizontalSlip(
					(ViewGroup) view, context, ggList);
			hb.setAdapter();
			vp.addView(view);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cache is read on every resume, but setAdapter ignores it once a banner exists.
		setAdapter(CancheGG.getCancheGGByType("2"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
