/*
 * Fills each scan-list row from a BluetoothLeDevice, showing the device name with a fixed suffix
 * (or the unknown-device string) and always the not-connected state text.
 */
package com.vise.bledemo.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.bledemo.R;
import com.vise.xsnow.ui.adapter.helper.HelperAdapter;
import com.vise.xsnow.ui.adapter.helper.HelperViewHolder;

public class DeviceAdapter extends HelperAdapter<BluetoothLeDevice> {

    private Context context;
    public DeviceAdapter(Context context) {
        super(context, R.layout.layout_blue_item);
        this.context = context;
    }

    @Override
    public void HelpConvert(HelperViewHolder holder, int position, BluetoothLeDevice item) {
        TextView device_name = holder.getView(R.id.device_name);
        TextView connect_state = holder.getView(R.id.connect_state);
        ImageView blue_img = holder.getView(R.id.blue_img);
        // The icon is reset before the null check, so a reused row never keeps the connected icon,
        // even when the item has no device.
        blue_img.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_blue_normal));

        if (item == null || item.getDevice() == null){
            return;
        }

        String name = item.getDevice().getName();
        if(name!=null && !name.isEmpty()){
            device_name.setText(name + "(矿机)");
        }else{
            device_name.setText(mContext.getString(R.string.unknown_device) + "   ");
        }
        connect_state.setText("未连接");
    }

}
