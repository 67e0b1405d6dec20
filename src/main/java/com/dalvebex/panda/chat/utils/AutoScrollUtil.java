/*
 * Adds a horizontally sliding advertisement strip to a container, at most once per container.
 */
package com.dalvebex.panda.chat.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dj.zigonglanternfestival.info.GGList;
import com.dalvebex.panda.R;
import com.dalvebex.panda.home.HeaderAdvertisementHorizontalSlip;

import java.util.ArrayList;

public class AutoScrollUtil {
    public static void setAdapter(Context context, ArrayList<GGList> advertisementList, LinearLayout viewById) {
        // A null or empty list adds nothing. The context must be an Activity, because its layout
        // inflater is taken by a cast.
        if (advertisementList!=null&&advertisementList.size()>0){
            LayoutInflater mInflater = ((Activity) context).getLayoutInflater();
            View view = mInflater.inflate(R.layout.autoviewpager_item, null);
            int childCount = viewById.getChildCount();
            // A container that already has a child is left unchanged, so repeated calls never
            // stack a second strip. In that case the view inflated above is dropped.
            if(childCount>0){
                return;
            }
            HeaderAdvertisementHorizontalSlip sideslip = new HeaderAdvertisementHorizontalSlip
                    ((ViewGroup) view, context, advertisementList);
            sideslip.setAdapter();
            viewById.addView(view);
        }
    }
}
