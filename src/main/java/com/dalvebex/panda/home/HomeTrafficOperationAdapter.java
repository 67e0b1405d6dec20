/*
 * List adapter for header traffic items. Each row gets a circular image loaded from the item's URL
 * plus its title, and rows whose ht_type is "10004" show a badge using the count set through
 * setTraffic_num.
 */
package com.dalvebex.panda.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerel.traffic.punish.utils.Log;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.dalvebex.panda.R;

import java.util.List;

public class HomeTrafficOperationAdapter extends QuickAdapter<GGList> {
    private int traffic_num;
    private String icon_bg;

    public HomeTrafficOperationAdapter(Context context, List<GGList> items, String icon_bg) {
        super(context, R.layout.item_listview_header_traffic, items);
        this.icon_bg = icon_bg;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, GGList itemInfoBase) {
        ImageView id_list_header_other_iv = (ImageView) helper.getView(R.id.id_list_header_other_iv);
        TextView id_list_header_other_tv = (TextView) helper.getView(R.id.id_list_header_other_tv);
        TextView id_list_header_other_num = (TextView) helper.getView(R.id.id_list_header_other_num);

        GlideImageLoaderUtils.circlePandaImageLoader(context, itemInfoBase.getImg_url(),id_list_header_other_iv);

        id_list_header_other_tv.setText(itemInfoBase.getTitle());
        Log.d(TAG, "item.getTitle() " + itemInfoBase.getTitle());


        // The badge needs a positive count: up to 9 it shows the digits, above 9 an ellipsis.
        // Example: 3 shows "3", 12 shows "···", and 0 hides the badge.
        if (itemInfoBase.getHt_type() != null && itemInfoBase.getHt_type().equals("10004") && traffic_num > 0) {
            id_list_header_other_num.setVisibility(View.VISIBLE);
            if (traffic_num > 9) {
                id_list_header_other_num.setText("···");
            } else {
                id_list_header_other_num.setText(traffic_num + "");
            }
        } else {
            id_list_header_other_num.setVisibility(View.GONE);
        }

    }

    /**
     * Takes effect only when rows are bound again, such as after notifyDataSetChanged, since
     * convert reads the field at bind time.
     */
    public void setTraffic_num(int traffic_num) {
        this.traffic_num = traffic_num;
    }
}
