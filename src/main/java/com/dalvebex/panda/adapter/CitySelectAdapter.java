/*
 * Adds nothing to CitySelectsAdapter; the constructor hands the context and city list straight to
 * it, so every list behavior comes from that class.
 */
package com.dalvebex.panda.adapter;

import android.content.Context;

import com.dj.zigonglanternfestival.report.adapter.CitySelectsAdapter;

import java.util.List;

/**
 * 号牌省份选择列表。It is the report module's CitySelectsAdapter under the name the move-car
 * screen uses; CitySelectAdapter.CityInfo is that adapter's CityInfo.
 */
public class CitySelectAdapter extends CitySelectsAdapter {

    public CitySelectAdapter(Context context, List<CityInfo> cityInfos) {
        super(context, cityInfos);
    }
}
