/*
 * Wires a GridView found inside a supplied view to a FunctionAdapter over the given entries and
 * handles taps on them. Callers construct it and then call operation, which finds the grid and
 * sets the adapter before attaching the click listener. A tap on an entry of Ht_type "9" while the
 * count is positive posts a String event on the default EventBus and zeroes the local count. A
 * non-null tapped entry is then handed to AdvertisementJump.jumpActivity.
 */
package com.dalvebex.panda.home;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dj.zigonglanternfestival.info.GGList;
import com.dalvebex.panda.R;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class HeaderAdvertisementHorizontalScrollView {
    private GridView gv_function_list;
    private ArrayList<GGList> data;
    private Context context;
    private View view;
    private FunctionAdapter adapter;
    private int size = 0;

    public HeaderAdvertisementHorizontalScrollView(Context context, View view, ArrayList<GGList> data) {
        this.context = context;
        this.view = view;
        this.data = data;
    }

    public HeaderAdvertisementHorizontalScrollView(Context context, View view, ArrayList<GGList> data, int size) {
        this.context = context;
        this.view = view;
        this.data = data;
        this.size = size;
    }

    public void operation() {
        initView();
        setListener();
    }

    private void initView() {
        gv_function_list = view.findViewById(R.id.gv_function_list);
        // A zero or negative count picks the constructor without a count, so the adapter shows no
        // badge.
        if (size > 0) {
            adapter = new FunctionAdapter(context, data, size);
        } else {
            adapter = new FunctionAdapter(context, data);
        }
        gv_function_list.setAdapter(adapter);
    }


    private void setListener() {
        gv_function_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception while handling the tap, such as a null Ht_type, is caught and
                // printed so the click does not crash the app.
                try {
                    GGList ggList = (GGList) parent.getItemAtPosition(position);
                    if (ggList.getHt_type().equals("9") && size > 0) {
                        sendEventBus();
                        // Zeroing here stops later taps on the same entry from posting the event
                        // again.
                        size = 0;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    if (ggList != null) {
                        AdvertisementJump.jumpActivity(context, null, ggList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void sendEventBus() {
        // Subscribers receive this class name as a plain String event.
        EventBus.getDefault().post("HeaderAdvertisementHorizontalScrollView");
    }

}
