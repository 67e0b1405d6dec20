/*
 * Extends the map library's offline-map screen only to apply the app's base theme after the parent
 * screen is created.
 */
package com.dalvebex.panda;

import android.os.Bundle;

import com.amap.api.maps.offlinemap.OfflineMapActivity;
import com.dj.zigonglanternfestival.utils.SofiaThemeUtil;

public class OfflineMapActivity_New extends OfflineMapActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SofiaThemeUtil.setBaseTheme(this);
    }
}
