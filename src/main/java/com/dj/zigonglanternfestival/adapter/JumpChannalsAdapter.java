/*
 * QuickAdapter that lists jump channels as text rows. When type is 2 and there is more than one
 * channel, the list collapses to a single fixed caption in row 0 that opens
 * SelectOtherChannalDialogToTalk with all channels; otherwise every row shows its channel name and
 * jumps straight to it. Both jumps build a GGList with ht_type "2" and the channel id for
 * Utils.jumpActivity.
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.abs.impl.SelectOtherChannalDialogToTalk;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.JumpChannels;
import com.dj.zigonglanternfestival.utils.Utils;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

public class JumpChannalsAdapter extends QuickAdapter<JumpChannels> {

    /**
     * The same list reference given to the QuickAdapter constructor, used here for its size and
     * passed whole to the dialog.
     */
    private List<JumpChannels> data;
    private int type;
    private Context context;


    public JumpChannalsAdapter(Context context, int layoutResId, List<JumpChannels> data, int type) {
        super(context, layoutResId, data);
        this.data = data;
        this.type = type;
        this.context = context;
    }


    @Override
    protected void convert(BaseAdapterHelper helper, JumpChannels item) {
        int position = helper.getPosition();
        TextView view = helper.getView(R.id.id_jump_channals_tv);
        view.setVisibility(View.VISIBLE);
        // Example: type 2 with three channels shows only row 0; type 2 with one channel, or any
        // other type, shows each channel's name.
        if (data.size() > 1 && type == 2) {
            setTextAndClick(view, position);
        } else {
            view.setText(item.getMc());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GGList ggList = new GGList();
                    ggList.setHt_type("2");
                    ggList.setHt_id(item.getId());
                    Utils.jumpActivity(context, null, ggList);
                }
            });
        }
    }

    /**
     * Row 0 gets the fixed caption and the dialog; every other row is hidden.
     */
    private void setTextAndClick(TextView view, int position) {
        if (position == 0) {
            view.setText("熊猫驾信正在直播中...");

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog gets an empty content entity; on confirm the jump reads the
                    // static SelectOtherChannalDialogToTalk.NORMAL_CHANNEL at that moment, so it
                    // uses whatever channel that field holds then, and cancel does nothing.
                    CommonDialogShowContentEntity mCommonDialogShowContentEntity = new CommonDialogShowContentEntity();
                    new SelectOtherChannalDialogToTalk(context,
                            mCommonDialogShowContentEntity,
                            new AbsCommonDialog.AbsCommonDialogClick() {

                                @Override
                                public void confirmClick() {
                                    JumpChannels channel = SelectOtherChannalDialogToTalk.NORMAL_CHANNEL;
                                    GGList ggList = new GGList();
                                    ggList.setHt_type("2");
                                    ggList.setHt_id(channel.getId());
                                    Utils.jumpActivity(context, null, ggList);
                                }

                                @Override
                                public void cancelClick() {
                                }
                            }, data).show();

                }
            });
        } else {
            // A row hidden here is made visible again in convert when the view is rebound.
            view.setVisibility(View.GONE);
        }
    }
}
