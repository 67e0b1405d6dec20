/*
 * Rebuilds a paged icon grid inside a host view. operation clears the root, adds a new ViewPager
 * sized for two rows, splits the list into GridLayout pages of eight cells and selects the page
 * that holds chooseIndex. Every cell is built up front and held by GridPagerAdapter, which only
 * adds and removes those fixed views. notifDataChange replaces all four inputs and reruns
 * operation, so each refresh throws away the old pager and its pages.
 */
package com.dalvebex.panda.pagergrid;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.utils.AndroidUtil;
import com.dj.zigonglanternfestival.info.GGList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the icon entries (GGList) out as pages of a grid (two rows of four) in a ViewPager placed
 * into the given root; tapping an entry opens it through the advertisement router.
 */
public class PagerGridUtil {
	public static final int COLUMNS = 4;
	public static final int ROWS = 2;
	/**
	 * Eight entries per page: entry 10 lands on page 10 / 8 = 1, the second page.
	 */
	public static final int PAGE_SIZE = COLUMNS * ROWS;

	private Context context;
	private View root;
	private ArrayList<GGList> list;
	private int chooseIndex;
	private ViewPager viewPager;

	public PagerGridUtil(Context context, View root, ArrayList<GGList> list, int chooseIndex) {
		this.context = context;
		this.root = root;
		this.list = list;
		this.chooseIndex = chooseIndex;
	}

	/** Builds the pager in the root and shows the page holding chooseIndex. */
	public void operation() {
		// Nothing is built unless the root can hold children.
		if (!(root instanceof ViewGroup)) {
			return;
		}
		ViewGroup group = (ViewGroup) root;
		viewPager = new ViewPager(context);
		viewPager.setId(View.generateViewId());
		group.removeAllViews();
		// The height is two cell heights of 80dp each, matching the cell height used in
		// buildPages.
		group.addView(viewPager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				AndroidUtil.dip2px(context, 80) * ROWS));
		viewPager.setAdapter(new GridPagerAdapter(buildPages()));
		// A negative chooseIndex is clamped to 0, so the first page shows.
		viewPager.setCurrentItem(Math.max(0, chooseIndex) / PAGE_SIZE);
	}

	public void notifDataChange(Context context, View root, ArrayList<GGList> list, int chooseIndex) {
		this.context = context;
		this.root = root;
		this.list = list;
		this.chooseIndex = chooseIndex;
		operation();
	}

	private List<View> buildPages() {
		List<View> pages = new ArrayList<View>();
		if (list == null) {
			return pages;
		}
		// Example: 11 entries give pages starting at 0 and at 8, the second holding three cells;
		// an empty list gives no pages.
		for (int start = 0; start < list.size(); start += PAGE_SIZE) {
			GridLayout grid = new GridLayout(context);
			grid.setColumnCount(COLUMNS);
			// Each cell takes a quarter of the screen width, so four columns fill the screen
			// whatever the pager's own width.
			int cellWidth = AndroidUtil.getScreenWidth(context) / COLUMNS;
			for (int i = start; i < Math.min(start + PAGE_SIZE, list.size()); i++) {
				grid.addView(buildCell(list.get(i)), new ViewGroup.LayoutParams(cellWidth,
						AndroidUtil.dip2px(context, 80)));
			}
			pages.add(grid);
		}
		return pages;
	}

	private View buildCell(final GGList gg) {
		LinearLayout cell = new LinearLayout(context);
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setGravity(Gravity.CENTER);
		ImageView icon = new ImageView(context);
		int size = AndroidUtil.dip2px(context, 40);
		cell.addView(icon, new LinearLayout.LayoutParams(size, size));
		TextView title = new TextView(context);
		title.setText(gg.getTitle());
		title.setGravity(Gravity.CENTER);
		cell.addView(title);
		// A missing or empty image URL leaves the icon blank, and loader errors are caught so one
		// bad entry does not stop the grid.
		if (gg.getImg_url() != null && gg.getImg_url().length() > 0) {
			try {
				ImageLoader.getInstance().displayImage(gg.getImg_url(), icon);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tap hands the tapped entry to AdvertisementJump, with an empty string as the
				// second argument.
				AdvertisementJump.jumpActivity(context, "", gg);
			}
		});
		return cell;
	}

	private static class GridPagerAdapter extends PagerAdapter {
		private final List<View> pages;

		GridPagerAdapter(List<View> pages) {
			this.pages = pages;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages are shared views that are added when shown and removed when destroyed, never
			// recreated.
			container.addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
