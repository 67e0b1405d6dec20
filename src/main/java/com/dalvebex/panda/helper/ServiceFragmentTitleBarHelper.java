package com.dalvebex.panda.helper;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The service tab's channel editor panel: CircleFragmentTitleBarHelper's panel, with both lists
 * restored from and saved to SharedPreferences under "service_fragment_json" and
 * "service_fragment_other_json".
 */
public class ServiceFragmentTitleBarHelper extends CircleFragmentTitleBarHelper {

    public ServiceFragmentTitleBarHelper(Context context, ViewGroup container) {
        super(context, container, "service_fragment_json", "service_fragment_other_json");
    }
}
