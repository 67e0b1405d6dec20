/*
 * Binds each Reward row of a report picker list: QuickAdapter calls convert for every shown row
 * with a recycled helper, which loads the row icon through the shared ImageLoader, sets the name
 * and marks the row pressed when its position equals selectedPosition. setSelectedPosition only
 * stores the value and redraws nothing, so the new pressed state appears once the list binds its
 * rows again.
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.custom.AnimateFirstDisplayListener;
import com.dj.zigonglanternfestival.info.Reward;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 举报Adapter
 */
public class TalkReportAdapter extends QuickAdapter<Reward> {

    /**
     * -1 matches no row position, so no row is pressed until setSelectedPosition is called.
     */
    private int selectedPosition = -1;// 选中的位置



    public TalkReportAdapter(Context context, int layoutResId, List<Reward> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, Reward item) {

        ImageView image = helper.getView(R.id.id_item_report_img_iv);

        int position = helper.getPosition();

        // Rows with an empty icon URL or name skip that step, so a recycled view keeps the picture
        // or text it showed before.
        if (!TextUtils.isEmpty(item.getIcon_url())) {
            refreshCurrentPicture(image, item.getIcon_url());
        }

        TextView tv = helper.getView(R.id.id_item_report_tv);

        if (!TextUtils.isEmpty(item.getName())) {
            tv.setText(item.getName());
        }

        // Both branches set the pressed state because a recycled image view still carries the
        // state of the row it showed last.
        if (selectedPosition == helper.getPosition()) {// 判断是否是被点击(选中)的那一条条目
            image.setPressed(true);
        } else {
            image.setPressed(false);
        }
    }

    public void setSelectedPosition(int position){
        selectedPosition = position;
    }

    private void refreshCurrentPicture(ImageView mCurrentImg, String head_url) {

        if (head_url != null && !head_url.equals("")) {

            Log.i(TAG, "head_url == " + head_url);

            // The listener passed with each load receives the load events for this image view.
            ImageLoader.getInstance().displayImage(head_url, mCurrentImg, new AnimateFirstDisplayListener());

        } else {
            mCurrentImg.setImageDrawable(null);
        }
    }


}
