/*
 * Binds connected-device rows of layout_blue_item, where every row is drawn from two adapter-wide
 * values rather than per-device data: the connection flag and the last battery level.
 * setConnetState and setBattery each store their value and redraw the whole list, so callers
 * change what rows show through them rather than by editing views.
 */
package com.vise.bledemo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dj.zigonglanternfestival.utils.L;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.bledemo.R;
import com.vise.bledemo.view.BatteryView;
import com.vise.xsnow.ui.adapter.helper.HelperAdapter;
import com.vise.xsnow.ui.adapter.helper.HelperViewHolder;

import java.util.List;

public class DeviceMainAdapter extends HelperAdapter<BluetoothLeDevice> {
    private BluetoothLeDevice mBluetoothLeDevice;
    private byte[] mNotifyData;
    /**
     * One flag for all rows: true shows the connected text and icon, false shows the connecting
     * state with the battery view hidden.
     */
    private boolean isConnet;

    private BatteryView my_battery_view;

    private Context context;
    /**
     * -1 means no reading yet and keeps the battery view hidden; any value from 0 up is displayed.
     */
    private int battery =-1;

    public DeviceMainAdapter(Context context) {
        super(context, R.layout.layout_blue_item);
        this.context = context;
    }

    public DeviceMainAdapter setNotifyData(BluetoothLeDevice device, byte[] notifyData) {
        this.mBluetoothLeDevice = device;
        this.mNotifyData = notifyData;
        notifyDataSetChanged();
        return this;
    }

    public void setConnetState(boolean isConnet) {
        this.isConnet = isConnet;
        notifyDataSetChanged();
    }

    /**
     * Returns null, not an empty list, when there are no rows, so callers must check for null.
     */
    public List<BluetoothLeDevice> getDeviceList() {
        if (mList != null && mList.size() > 0) {
            return mList;
        }
        return null;
    }

    public void setBattery(int battery, String str) {
        this.battery = battery;
        notifyDataSetChanged();
    }

    @Override
    public void HelpConvert(HelperViewHolder holder, int position, BluetoothLeDevice item) {
        ImageView blue_img = holder.getView(R.id.blue_img);
        TextView device_name = holder.getView(R.id.device_name);
        TextView connect_state = holder.getView(R.id.connect_state);
        my_battery_view = holder.getView(R.id.my_battery_view);
        if (isConnet) {
            connect_state.setText("已连接");
            blue_img.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_blue_connet));
            L.i("","---> updateConnectedDevice HelpConvert battery:"+((item.getRssi()+100) % 100));
            // For example, after setBattery(57, ...) a connected row shows the battery view with
            // power 57, while the initial -1 hides it.
            if (battery>=0) {
                my_battery_view.setVisibility(View.VISIBLE);
                my_battery_view.setPower(battery);
            } else {
                my_battery_view.setVisibility(View.GONE);
            }
        } else {
            my_battery_view.setVisibility(View.GONE);
            connect_state.setText("正在连接");
            blue_img.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_blue_normal));
        }
        // Rows with no item or device keep the name and text colour left by the reused view; only
        // the state text, icon and battery view above were refreshed.
        if (item == null || item.getDevice() == null) {
            return;
        }
        String name = item.getDevice().getName();
        if(name!=null && !name.isEmpty()){
            device_name.setText(name + "(矿机)");
        }else{
            device_name.setText(mContext.getString(R.string.unknown_device) + "   ");
        }
        connect_state.setTextColor(ContextCompat.getColor(context, R.color.public_333));
    }

}
