/*
 * Mostly static delegates and formatters. The two with real logic restore video click flags from
 * stored open times and turn part of a TextView's text into a link. backTime reads a millisecond
 * timestamp from AccessDatabase for each video id and compares its age against
 * VIDEO_CLICK_INTERVAL.
 */
package com.dalvebex.panda.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dalvebex.panda.entity.Video;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Small shared helpers: MD5, phone check, plate upper-casing, times, and the video click timer.
 */
public class Tools {

	/** A video may be opened again this long after it was last opened. */
	public static final long VIDEO_CLICK_INTERVAL = 120000L;

	/** Called at the app's start. */
	public static void initialize(Context ctx) {
	}

	public static String getMD5(String string) {
		return com.dj.zigonglanternfestival.utils.Utils.getMD5(string);
	}

	public static boolean checkPhone(String phone) {
		// A null phone is rejected here before the check is delegated.
		return phone != null && Utils.checkPhone(phone);
	}

	public static String lowToUpperCase(String str) {
		// Locale.ROOT keeps plate letters such as "i" mapping to "I" whatever the device locale.
		return str == null ? null : str.toUpperCase(Locale.ROOT);
	}

	/** Current time in milliseconds. */
	public static long getcurrentTimeto() {
		return System.currentTimeMillis();
	}

	/** Hour of day (0-23) now. */
	public static int getCurrentTime() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	/** Current time as HH:mm for notifications. */
	public static String getCurrentTimes() {
		// The 24-hour pattern gives 14:05 rather than an AM/PM time.
		return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
	}

	public static <T> LinkedList<T> parseUserFromJsons(String data, Type type) {
		return JsonUtils.parseUserFromJsons(data, type);
	}

	/**
	 * Restores the click flag of every video from the open times kept in the database: a video
	 * opened less than two minutes ago stays blocked, the others become clickable.
	 */
	public static void backTime(List<Video> list, AccessDatabase ad) {
		if (list == null || ad == null) {
			return;
		}
		long now = System.currentTimeMillis();
		for (Video v : list) {
			// A null time means the video was never opened, so it stays clickable.
			String time = ad.findById(v.getId());
			boolean click = true;
			if (time != null) {
				try {
					// For example, a video opened 60000 ms ago gives 60000 < 120000 and stays
					// blocked, while at 120000 ms or more it becomes clickable again. A stored
					// time that is not a number also unblocks it.
					click = now - Long.parseLong(time) >= VIDEO_CLICK_INTERVAL;
				} catch (NumberFormatException e) {
					click = true;
				}
			}
			v.setClick(click);
		}
	}

	/** Makes the first occurrence of linkText inside the view's text clickable. */
	public static void setAutoLinkOnClick(TextView view, String linkText, final OnClickListener listener) {
		CharSequence text = view.getText();
		String s = text == null ? "" : text.toString();
		// Only the first occurrence is linked. If linkText is absent, the view is left unchanged.
		int start = s.indexOf(linkText);
		if (start < 0) {
			return;
		}
		// The span is set on a copy of the text, so spans already in the text are kept.
		SpannableString sp = new SpannableString(text);
		sp.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (listener != null) {
					listener.onClick(widget);
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// The parent call applies the link color and underline, and only the underline is
				// then removed.
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
			}
		}, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(sp);
		// Without LinkMovementMethod, the TextView would not route taps to the ClickableSpan.
		view.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
