/*
 * Checks the incoming payload, then hands the raw GGList JSON to AdvertisementJump, which does the
 * routing. A null context or empty JSON does nothing.
 */
package com.dalvebex.panda.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dalvebex.panda.advertisement.jump.AdvertisementJump;

/**
 * Opens the target of a GGList that came from outside the app (browser deep link or a
 * mini-program shortcut) through the advertisement router.
 */
public class FromBrowsableJump {

	public void parseBrowsableGGList(Context context, String ggListJson) {
		if (context == null || TextUtils.isEmpty(ggListJson)) {
			return;
		}
		AdvertisementJump.jumpActivity(context, ggListJson);
	}
}
