/*
 * Builds a bottom PopupWindow that shows a list of TalkMorePopViewEntity items eight per page in a
 * ViewPager, with each page a grid and a row of dot indicators below. The constructor inflates and
 * wires everything at once, so showPopwindow only has to display the ready window at the bottom of
 * parent. Tapping an item dismisses the popup and reports three things to the registered listener:
 * the item, its position inside its page, and the page index tracked in pageItem.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.info.TalkMorePopViewEntity;
import com.dj.zigonglanternfestival.ui.MyViewPager;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class BottomViewToNearByFragmentUtil {
	private Context mContext;
	private View parent;
	private PopupWindow popupWindow;

	private MyViewPager mViewPager;

	private LayoutInflater inflater;

	/**
	 * Holds one inflated indicator layout per page, indexed by page number; the page-change
	 * listener recolours the entries here.
	 */
	private ArrayList<LinearLayout> image_list = new ArrayList<>();
	private LinearLayout ll_flag;
	private static final int MARGIN_SPACE = 8;
	private static final int POINT_WIDTH = 7;
	/**当前页*/
	private int pageItem = 0;

	private View view;
	private GridView mGridView;
	/**
	 * views holds the prebuilt page views that are handed to MyPagerAdapter; adapters keeps each
	 * page's grid adapter.
	 */
	private List<View> views = new ArrayList<>();
	private List<Adapter> adapters = new ArrayList<>();
	private List<TalkMorePopViewEntity> list ;

	public BottomViewToNearByFragmentUtil(Context context, View parent, List<TalkMorePopViewEntity> list) {
		this.mContext = context;
		this.parent = parent;
		this.list = list;
		initView();
	}

	private void initView() {
		view = View.inflate(mContext, R.layout.layout_more_popwindow, null);
		initViews(view);
		initPopwindow(view);
	}

	private void initViews(View view) {
		mGridView = view.findViewById(R.id.gridView);
		mViewPager = view.findViewById(R.id.viewpager);
		mViewPager.setLineNum(2);
		ll_flag = view.findViewById(R.id.ll_flag);

		inflater = LayoutInflater.from(mContext);
		setViewPagerPageClick(mViewPager);

		if (list != null && list.size() > 0) {
			// The page count is (size - 1) / 8 + 1. For example, 19 items give 3 pages holding
			// indexes 0-7, 8-15 and 16-18. Without the guard above, an empty list would still
			// produce one page, because (0 - 1) / 8 is 0.
			for (int i = 0; i < ((list.size() - 1) / 8 + 1); i++) {
				LinearLayout point = (LinearLayout) inflater.inflate(R.layout.layout_point_new, null);
				ImageView iv = point.findViewById(R.id.iv);
				// Dots are shown only when there is more than one page. The first dot starts
				// highlighted (icon_print_110) and the rest start plain.
				if (list.size() > 8) {
					iv.setVisibility(View.VISIBLE);
					int widthAndHeight = AndroidUtil.dip2px(mContext, POINT_WIDTH);
					LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(widthAndHeight, widthAndHeight);
					p.setMargins(MARGIN_SPACE, MARGIN_SPACE, MARGIN_SPACE, MARGIN_SPACE);
					iv.setLayoutParams(p);
					if (i == 0) {
						iv.setBackgroundResource(R.drawable.icon_print_110);
					} else {
						iv.setBackgroundResource(R.drawable.icon_print_100);
					}
				} else {
					iv.setVisibility(View.GONE);
				}
				ll_flag.addView(point);
				image_list.add(point);

				View page = inflater.inflate(R.layout.gridview_gift_view_new, null);
				// The end index is capped at list.size(), so the last page may hold fewer than
				// eight items. subList returns a view of the list rather than a copy.
				initViewGridAdapter(mContext, page, list.subList(i * 8, (i * 8 + 8) > list.size() ? list.size() : (i * 8 + 8)));
				views.add(page);
			}
			// The adapter is set only when there are items, so a null or empty list leaves the
			// pager empty.
			mViewPager.setAdapter(new MyPagerAdapter(views));
		}

	}

	/**
	 * 查看更多是gridview
	 *
	 * @param gridView
	 * @param list
	 */
	private void initViewGridAdapter(Context context, View gridView, List<TalkMorePopViewEntity> list) {
		Log.i("infos", "url   -- > 22  showPopMyMessage()   " + list.size());

		GridView nearbyGrideView = gridView.findViewById(R.id.gridview);
		nearbyGrideView.setBackgroundColor(Color.WHITE);

		NearByBottomAdapter adapterNearby = new NearByBottomAdapter(context, R.layout.item_more_popwidow, list);
		adapters.add(adapterNearby);
		nearbyGrideView.setAdapter(adapterNearby);
	}

	private void setViewPagerPageClick(ViewPager viewPager) {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (image_list != null && image_list.size() > 0) {
					// Each scroll callback moves the highlight from the stored page to the
					// reported position and saves that position in pageItem, which item clicks
					// later report.
					image_list.get(pageItem).findViewById(R.id.iv).setBackgroundResource(R.drawable.icon_print_100);
					image_list.get(position).findViewById(R.id.iv).setBackgroundResource(R.drawable.icon_print_110);
					pageItem = position;
				}

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageSelected(int position) {

			}
		});
	}

	private void initPopwindow(View view) {
		// The window is full width and content height. Making it focusable, giving it a background
		// and allowing outside touches lets a tap outside the window dismiss it.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
	}

	public void showPopwindow() {
		if (popupWindow != null) {
			// The popup is anchored to the bottom centre of parent's window with no offset.
			popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	public void closePopWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public boolean isShow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			return true;
		} else {
			return false;
		}
	}

	private ComtomsBottomViewListener mListener;

	public void setComtomsBottomViewListener(ComtomsBottomViewListener mListener) {
		this.mListener = mListener;
	}

	public interface ComtomsBottomViewListener {
		void onClickItemFromPop(int position, TalkMorePopViewEntity item, int pageItem);
	}

	/**
	 * 首页附近栏目
	 */
	class NearByBottomAdapter extends QuickAdapter<TalkMorePopViewEntity> {
		public NearByBottomAdapter(Context context, int itemLayoutId, List<TalkMorePopViewEntity> data) {
			super(context, itemLayoutId, data);
		}

		@Override
		protected void convert(final BaseAdapterHelper helper, TalkMorePopViewEntity items) {
			// This is the index within this page's sublist, not the whole list. With eight items
			// per page, the overall index is pageItem * 8 + position, provided pageItem is the
			// page the item sits on.
			final int position = helper.getPosition();
			ImageView imageView = (ImageView) helper.getView(R.id.item_image);
			TextView colummTitle = helper.getView(R.id.item_text);
			final LinearLayout layout = (LinearLayout) helper.getView(R.id.ll_item);


			// A local image URL, when set, takes priority over the remote img_url.
			if (!TextUtils.isEmpty(items.getLocal_ima_url())) {
				GlideImageLoaderUtils.squarePandaImageLoader(context, items.getLocal_ima_url(), imageView);
			} else {
				GlideImageLoaderUtils.squarePandaImageLoader(context, items.getImg_url(), imageView);
			}
			// An empty title leaves the text view unchanged.
			if(!TextUtils.isEmpty(items.getTitle())){
				colummTitle.setText(items.getTitle());
			}
			//设置item点击效果
			final TalkMorePopViewEntity item = items;
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup is dismissed before the listener runs. With no listener set, a tap
					// only dismisses the popup.
					closePopWindow();
					if (mListener != null) {
						Log.i("infos", "isFragment --->    position: " + position + "  pageItem : " + pageItem);
						mListener.onClickItemFromPop(position, item, pageItem);
					}
				}
			});
		}
	}

	class MyPagerAdapter extends PagerAdapter {
		private List<View> views = new ArrayList<>();

		private MyPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are built once and kept in views, so removing and re-adding the same View
			// objects is enough.
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so an identity comparison matches each
			// page to its key.
			return arg0 == arg1;
		}
	}

}
