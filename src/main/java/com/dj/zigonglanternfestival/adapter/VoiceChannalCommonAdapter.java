/*
 * Feeds a list of voice channel entries in which each entry's type string picks a row kind: "0" is
 * a channel row, "1" an advertise image, "2" a divider line, and any other value a blank View.
 * getView reuses a recycled view of the same kind, creating and tagging a holder only for fresh
 * views. For channel rows it then sets the name, intro, counts, distance, lock icon, mark, live
 * icon and hot badge. The row whose id matches VoiceChannalUtils.getCurrentYyid shows an exit
 * button, which leaves the room and swaps the hot badge back in.
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.info.MyVioceChannelListEntity.LBEntity;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dj.zigonglanternfestival.utils.VoiceChannalUtils;

import java.util.ArrayList;

public class VoiceChannalCommonAdapter extends BaseAdapter {
    private static final String TAG = VoiceChannalCommonAdapter.class.getSimpleName();
    private Context context;
    public ArrayList<LBEntity> lbs;
    private LayoutInflater mInflater;
    private ArrayList<LBEntity> mychanneldata;
    public VoiceChannalCommonAdapter(Context context, ArrayList<LBEntity> lbs, ArrayList<LBEntity> mychanneldata) {
        this.context = context;
        this.lbs = lbs;
        this.mychanneldata = mychanneldata;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        if (null == lbs) {
            return 0;
        } else {
            return lbs.size();
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must be greater than every recyclable type that getItemViewType returns (0 to 2).
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        LBEntity lBEntity = (LBEntity) getItem(position);
        if (lBEntity.getType().equals("0")) {
            return 0;
        } else if (lBEntity.getType().equals("1")) {
            return 1;
        } else if (lBEntity.getType().equals("2")) {
            return 2;
        } else {
            // -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so rows of unknown type are never
            // recycled and always reach the default branch with a null convertView.
            return -1;
        }
    }

    @Override
    public Object getItem(int position) {
        return lbs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        L.i(TAG, "--->>>lbs size:" + lbs.size());
        final LBEntity lb = lbs.get(position);
        int type = getItemViewType(position);
        AdvertiseHolder advertiseHolder = null;
        VoiceChannelHolder holder = null;
        if (convertView == null) {
            switch (type) {
            case 0:
                holder = new VoiceChannelHolder();
                convertView = initVoiceChannelConvertView(holder);
                convertView.setTag(holder);
                break;
            case 1:
                // Advertise rows keep only their image view in the holder.
                convertView = mInflater.inflate(R.layout.item_advertise, null);
                advertiseHolder = initAdvertiseView(convertView);
                convertView.setTag(advertiseHolder);
                break;
            case 2:
                // Divider rows carry no holder and need no binding afterwards.
                convertView = mInflater.inflate(R.layout.item_voice_line, parent, false);
                break;
            default:
                // An empty placeholder is used so that rows of unknown type still return a
                // non-null view.
                convertView = new View(context);
                break;
            }
        } else {
            switch (type) {
            case 0:
                holder = (VoiceChannelHolder) convertView.getTag();
                break;
            case 1:
                advertiseHolder = (AdvertiseHolder) convertView.getTag();
                break;
            case 2:
                break;
            default:
                break;
            }
        }
        switch (type) {

        case 0:
            setVoiceChannelViewData(lb, holder);
            break;
        case 1:
            // Only the image changes per advertise row and is loaded from the entry's img_url.
            GlideImageLoaderUtils.squarePandaImageLoader(context, lb.getImg_url(), advertiseHolder.imageView);
            break;
        }
        return convertView;
    }

    private void setVoiceChannelViewData(final LBEntity lb, final VoiceChannelHolder holder) {
        GlideImageLoaderUtils.squarePandaImageLoader(context, lb.getTb(), holder.imageView);
        // Names longer than 10 characters are cut: a 12-character name shows its first 10
        // characters plus "...", while a 10-character name is shown whole.
        if (lb.getMc() != null && lb.getMc().length() > 10) {
            holder.bigChannelName.setText(lb.getMc().substring(0, 10) + "...");
        } else {
            holder.bigChannelName.setText(lb.getMc());
        }
        // A null or empty description hides the intro line rather than leaving a blank gap, and
        // VISIBLE is set again because a recycled row may have hidden it.
        if (TextUtils.isEmpty(lb.getSm())) {
            holder.chanelIntroduce.setVisibility(View.GONE);
        } else {
            holder.chanelIntroduce.setText(lb.getSm());
            holder.chanelIntroduce.setVisibility(View.VISIBLE);
        }
        holder.attentionCount.setText(lb.getGzzs());
        holder.onlineCount.setText(lb.getZxzs());
        holder.vioceChannelDistance.setText(Utils.getCalculateDistance(lb.getJl()));
        // 查看能否加密
        if (null != lb.getSfmm() && !lb.getSfmm().equals("")) {
            if (lb.getSfmm().equals("0")) {
                holder.channelJiami.setVisibility(View.GONE);
            } else if (lb.getSfmm().equals("1")) {
                holder.channelJiami.setVisibility(View.VISIBLE);
            } else {
            }
        } else {
            holder.channelJiami.setVisibility(View.GONE);
        }
        // The hot badge is set first because the current-channel branch below may hide it again.
        showHotBroadCastView(holder, lb);

        // A fresh listener is attached on each bind, replacing the one from the row's earlier
        // entry. On click it exits the room, hides the button and sets the hot badge again for
        // this entry.
        if (lb.getId().equals(VoiceChannalUtils.getCurrentYyid(context))) {
            holder.tv_exit_channel.setVisibility(View.VISIBLE);
            holder.hot_broadcast.setVisibility(View.GONE);
            holder.tv_exit_channel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    VoiceChannalUtils.exitRoom(context);
                    v.setVisibility(View.GONE);
                    showHotBroadCastView(holder, lb);
                }
            });

        } else {
            // Hidden here because a recycled row may have been the current channel's row.
            holder.tv_exit_channel.setVisibility(View.GONE);
        }

        // 标记频道
        if (lb.getBq().equals("1")) { // 新建
            holder.channelMark.setImageResource(R.drawable.mark_new);
        } else if (lb.getBq().equals("2")) { // 热门
            holder.channelMark.setImageResource(R.drawable.mark_hot);
        } else if (lb.getBq().equals("3")) { // 活动
            holder.channelMark.setImageResource(R.drawable.mark_activity);
        } else if (lb.getBq().equals("4")) { // 推荐
            holder.channelMark.setImageResource(R.drawable.mark_recommend);
        } else {
            // Clears any mark left from the recycled row's earlier entry.
            holder.channelMark.setImageDrawable(null);
        }
        // 是否直播
        try {
            if (lb.getIs_live().equals("1")) {
                holder.id_live_iv.setVisibility(View.VISIBLE);
            } else {
                holder.id_live_iv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private AdvertiseHolder initAdvertiseView(View convertView) {
        AdvertiseHolder advertiseHolder = new AdvertiseHolder();
        advertiseHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_advertise);
        // CENTER_CROP fills the advertise view, cropping the image rather than letting it appear
        // letterboxed.
        advertiseHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return advertiseHolder;
    }

    private View initVoiceChannelConvertView(VoiceChannelHolder holder) {
        // Every holder field is looked up once here, so later binds of a recycled row only set
        // values.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_together_channel_chat, null);
        holder.imageView = (ImageView) convertView.findViewById(R.id.item_iv_head_huati);
        holder.bigChannelName = (TextView) convertView.findViewById(R.id.tv_channel_big_name1);
        holder.bigChannelNameBelow = (TextView) convertView.findViewById(R.id.tv_channel_big_name1_below);
        holder.chanelIntroduce = (TextView) convertView.findViewById(R.id.tv_channel_introduce1);
        holder.onlineCount = (TextView) convertView.findViewById(R.id.tv_online_count1);
        holder.attentionCount = (TextView) convertView.findViewById(R.id.tv_attention_count1);
        holder.tv_exit_channel = (TextView) convertView.findViewById(R.id.tv_exit_channel);
        holder.authentication = (ImageView) convertView.findViewById(R.id.authentication);
        holder.hot_broadcast = (TextView) convertView.findViewById(R.id.hot_broadcast);
        holder.channelMark = (ImageView) convertView.findViewById(R.id.iv_huati_channel_recommend);
        holder.channelJiami = (ImageView) convertView.findViewById(R.id.iv_channel_jiami1);
        holder.vioceChannelDistance = (TextView) convertView.findViewById(R.id.tv_huliao_channel_juli);
        holder.iv_attention_head = (ImageView) convertView.findViewById(R.id.iv_attention_head);
        holder.iv_online_head = (ImageView) convertView.findViewById(R.id.iv_online_head);
        holder.id_live_iv = (ImageView) convertView.findViewById(R.id.id_live_iv);
        return convertView;
    }

    class AdvertiseHolder {
        ImageView imageView;
    }

    class VoiceChannelHolder {
        ImageView imageView;
        TextView bigChannelName;
        TextView bigChannelNameBelow;
        TextView onlineCount;
        TextView attentionCount;
        TextView chanelIntroduce;
        TextView tv_exit_channel;
        ImageView authentication;
        TextView hot_broadcast;
        ImageView channelMark;
        ImageView channelJiami;
        TextView vioceChannelDistance;
        ImageView iv_attention_head;
        ImageView iv_online_head;
        ImageView id_live_iv;
    }

    private void showHotBroadCastView(VoiceChannelHolder holder, LBEntity lb) {
        String isOfficial = lb.getIs_official();
        String isHot = lb.getIs_hot();
        String room_type = lb.getRoom_type();
        String is_live = lb.getIs_live();
        jugeOfficialentity(isOfficial, holder);
        // room_type "1" shows the hot badge by live state instead of is_hot
        if (!TextUtils.isEmpty(room_type) && room_type.equals("1")) {
            jugeHot(is_live, holder);
        } else {
            jugeHot(isHot, holder);
        }
    }

    /**
     * 根据is_hot判断是否显示FM标志
     */
    private void jugeHot(String isHot, VoiceChannelHolder holder) {
        // Only the exact string "1" shows the badge, and null, empty or any other value hides it.
        if (!TextUtils.isEmpty(isHot) && isHot.equals("1")) {
            holder.hot_broadcast.setVisibility(View.VISIBLE);
        } else {
            holder.hot_broadcast.setVisibility(View.GONE);
        }
    }

    private void jugeOfficialentity(String isOfficial, VoiceChannelHolder holder) {
    }

}
