/*
 * Shows a static header layout through the cached-data base fragment: it inflates it with the base
 * class helper and at once sets the data-success state with an empty message, since it loads no
 * data.
 */
package com.dalvebex.panda.servicefragment.child;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dj.zigonglanternfestival.BaseCacheDataCommonViewFragment;
import com.dalvebex.panda.R;

public class ServiceFragmentLive extends BaseCacheDataCommonViewFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return initView(inflater, container);
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        View view = super.inflater(inflater, R.layout.each_chat_channel_header, container, false);
        setCortrolView(BaseCacheDataCommonViewFragment.CONTORL_TYPE.TYPE_DATA_SUCCESS, "");


        return view;
    }
}
