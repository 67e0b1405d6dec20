/*
 * Shows a row of notice titles that scrolls across the map screen from right to left without end,
 * and tapping a title opens it through Utils.jumpActivity. All state is static, so only one
 * marquee exists at a time. setMapMarqueeView clears the old views and cancels the old animator
 * before building a new row, and stopMapMarquee releases the animator and the layout.
 */
package com.dalvebex.panda.helper;

import android.app.Activity;
import android.view.Display;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.Utils;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.dalvebex.panda.R;

import java.util.ArrayList;

/**
 * 地图滚动公告
 */
public class MapMarqueeHelper {
	private static final String TAG = MapMarqueeHelper.class.getSimpleName();
	private static int width;// 滚动跑马灯宽度总长
	private static int displayW;// 屏幕宽度
	private static LinearLayout gg_layout;
	private static int durationTime;
	private static ObjectAnimator marqueeAnimator;

	public static void setMapMarqueeView(final Activity activity, final ArrayList<GGList> zyggList) {
		gg_layout = (LinearLayout) activity.findViewById(R.id.id_map_gg_layout);
		Display display = activity.getWindowManager().getDefaultDisplay();
		displayW = display.getWidth();
		// Reset because width is static and is summed again for each item below.
		width = 0;
		gg_layout.removeAllViews();
		gg_layout.clearAnimation();
		if (marqueeAnimator != null) {
			marqueeAnimator.cancel();
			marqueeAnimator = null;
		}
		if (zyggList != null && zyggList.size() > 0) {
			for (int i = 0; i < zyggList.size(); i++) {
				String title = zyggList.get(i).getTitle();

				View layout = LinearLayout.inflate(activity, R.layout.item_text_marquee, null);
				TextView tv = ((TextView) layout.findViewById(R.id.id_marquee_tv));
				tv.setText(title);

				float v = activity.getResources().getDimension(R.dimen.hot_illegal_marquee_head_title_height);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) v);
				// The 150 pixel right margin is added to width too: two items measuring 300 and
				// 400 give 450 + 550 = 1000.
				params.setMargins(0, 0, 150, 0);

				layout.setLayoutParams(params);

				// An UNSPECIFIED spec lets the item report its natural width before it is laid
				// out.
				int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				layout.measure(w, h);
				width += layout.getMeasuredWidth() + 150;
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gg_layout.getLayoutParams();
				layoutParams.width = width;
				gg_layout.setLayoutParams(layoutParams);
				L.i(TAG, "--->>>itemH:" + v + ",title:" + title + ",width:" + width);

				gg_layout.addView(layout);
				final int index = i;
				layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Utils.jumpActivity(activity, "", zyggList.get(index));
					}
				});

			}
			// Rows narrower than the screen take 10 s per pass; wider rows scale with width, so a
			// 2160 wide row on a 1080 wide screen takes 2160 * 10000 / 1080 = 20000 ms.
			if (width < displayW) {
				durationTime = 10000;
			} else {
				durationTime = width * 10000 / displayW;
			}

			layoutAnimator();
		} else {
			L.i(TAG, "--->>>data NULL!:");
		}
	}

	private static void layoutAnimator() {
		// Starts just off the right edge at displayW, ends once the whole row has left at -width,
		// then repeats at constant speed.
		ObjectAnimator trans_x = ObjectAnimator.ofFloat(gg_layout, "TranslationX", displayW, -width);
		trans_x.setRepeatCount(ValueAnimator.INFINITE);
		trans_x.setInterpolator(new LinearInterpolator());
		trans_x.setDuration(durationTime);
		trans_x.start();
		marqueeAnimator = trans_x;
	}

	/** Ends the marquee when its screen is destroyed, so the animator no longer holds the layout. */
	public static void stopMapMarquee() {
		if (marqueeAnimator != null) {
			marqueeAnimator.cancel();
			marqueeAnimator = null;
		}
		// A later setMapMarqueeView call finds the layout again from its activity.
		gg_layout = null;
	}
}
