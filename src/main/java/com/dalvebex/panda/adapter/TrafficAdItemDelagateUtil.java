/*
 * Fills a banner row in a list with ad images from TrafficMainBottomInfo and sends banner taps to
 * AdvertisementJump. convert collects each entry's icon URL in list order and hides the banner
 * when there is no data. The click handler uses the banner position as an index back into the same
 * data list; this works because the URLs were added in that order.
 */
package com.dalvebex.panda.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.joanzapata.android.BaseAdapterHelper;
import com.dalvebex.panda.R;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.entity.TrafficMainBottomInfo;
import com.dalvebex.panda.entity.TrafficMainBottonData;

import java.util.ArrayList;
import java.util.List;

public class TrafficAdItemDelagateUtil {
    private static final String TAG = "TrafficLiveItemDelagate";
    private Context context;

    public TrafficAdItemDelagateUtil(Context context) {
        this.context = context;
    }

    public void convert(BaseAdapterHelper helper, final TrafficMainBottomInfo bottomInfo) {
        BGABanner bga_traffic_ad_banner = ((BGABanner) helper.getView(R.id.traffic_ad_banner));
        List<String> views = new ArrayList<>();



        // A null info, a null list or an empty list all hide the banner; the adapter and an empty
        // data list are still set.
        if (bottomInfo != null && bottomInfo.getData() != null && bottomInfo.getData().size() > 0) {
            bga_traffic_ad_banner.setVisibility(View.VISIBLE);

            for (TrafficMainBottonData data :
                    bottomInfo.getData()) {
                views.add(data.getIconUrl());
            }

        } else {
            bga_traffic_ad_banner.setVisibility(View.GONE);
        }

        bga_traffic_ad_banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {

            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                // Loads each URL with rounded corners of radius 5.
                GlideImageLoaderUtils.squareNoPandaImageLoaderRound(context,model,itemView, 5);
            }
        });
        // Auto-play runs only with two or more images; a single image stays still.
        bga_traffic_ad_banner.setAutoPlayAble(views.size() > 1 ? true : false);

        // Interval in milliseconds, so about 4.8 seconds per slide.
        bga_traffic_ad_banner.setAutoPlayInterval(4800);
        bga_traffic_ad_banner.setData(views, null);
        bga_traffic_ad_banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                try {

                    // If the data cannot be read at this position, the exception is caught and
                    // only printed, so the tap does nothing.
                    GGList ggList = bottomInfo.getData().get(position).getHtInfo();
                    AdvertisementJump.jumpActivity(context, null, ggList);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

}
