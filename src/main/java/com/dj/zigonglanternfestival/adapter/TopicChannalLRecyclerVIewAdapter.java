/*
 * RecyclerView form of the topic channel list: each ChannelInfo is drawn as a voice-channel row or
 * as an advertisement image, chosen by its sjtype. onCreateViewHolder inflates the layout for the
 * view type, the holder constructors find its views once, and onBindViewHolder picks the fill
 * method by holder class. Taps on a channel row go to the listener set through
 * setOnClickTopicChannelViewLintener, and taps on an advertisement call Utils.jumpActivity with
 * the item. jiamiTopicChannel runs the same channel check as the ListView adapter and reports
 * success to the caller's Handler as message 2.
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.ChannelInfo;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicChannalLRecyclerVIewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = TopicChannalCommonAdapter.class.getSimpleName();

    public static String gz_url = ZiGongConfig.BASEURL + "/user_api/zigong/follow_channel.php";
    public static String qxgz_url = ZiGongConfig.BASEURL + "/user_api/zigong/unfollow_channel.php";

    private static String jiamichannel_url = ZiGongConfig.BASEURL_VOICE + "/api/pd/pdsfmm.php";
    public static final String PREF_PHONE = "WEIBO_PHONE";
    public static final String PREF_PASSWORD = "WEIBO_PASSWORD";

    /**
     * The caller owns this list and every bind reads it by position, so the adapter must be
     * notified after the list changes.
     */
    public ArrayList<ChannelInfo> chnnels;

    private Context context;

    protected String userName, passWord;

    /**
     * Holds the type parsed for the last channel row bound; a row whose type is empty reuses the
     * previous value.
     */
    private int typeId;

    private Handler handler;

    private HttpGetFromServer hpgetFromServer;

    private JSONObject resultJson;

    /**
     * Taken once from the system service and used for every row inflated.
     */
    private LayoutInflater sLayoutInflater;

    public TopicChannalLRecyclerVIewAdapter(ArrayList<ChannelInfo> chnnels, Context context, Handler handler) {
        this.chnnels = chnnels;
        this.context = context;
        this.userName = SharedPreferencesUtil.getString(PREF_PHONE);
        this.passWord = SharedPreferencesUtil.getString(PREF_PASSWORD);
        this.handler = handler;
        sLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only type 0 gets the channel layout; types 1 and -1 both get the advertisement layout,
        // so every holder that is not a channel holder is an advertisement holder.
        if (viewType == 0) {
            return new VoiceChannalItemViewHolder(sLayoutInflater.inflate(R.layout.item_my_huati_channel, parent, false));
        }
        return new AdvertisementHolderViewHolder(sLayoutInflater.inflate(R.layout.item_huati_advertise, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Choosing by holder class instead of asking for the type again means the cast always
        // matches the layout that was inflated.
        if (holder instanceof VoiceChannalItemViewHolder) {
            VoiceChannalItemView((VoiceChannalItemViewHolder) holder, position);
        } else {
            // 绑定广告数据
            AdvertisementHolderView((AdvertisementHolderViewHolder) holder, position);
        }
    }

    private void VoiceChannalItemView(VoiceChannalItemViewHolder holder, int position) {

        final ChannelInfo info = chnnels.get(position);

        // sfjs "1" shows the lock mark and "0" hides it; any other value leaves whatever state the
        // reused holder had.
        String sfjs = info.getSfjs();
        if (!TextUtils.isEmpty(sfjs) && sfjs.equals("1")) {
            holder.channel_sfmm.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(sfjs) && sfjs.equals("0")) {
            holder.channel_sfmm.setVisibility(View.GONE);
        }

        // 是否推荐字段
        String type = info.getType();
        // A type that is not a number makes parseInt throw NumberFormatException out of the bind.
        if (type != null && !"".equals(type)) {
            typeId = Integer.parseInt(type);
        }

        String imageUrlA = "";
        // A relative icon path gets BASEURL in front; an empty path stays an empty string.
        if (!TextUtils.isEmpty(info.getIcon_url())) {
            imageUrlA = ZiGongConfig.BASEURL + info.getIcon_url();
        }
        GlideImageLoaderUtils.squarePandaImageLoader(context, imageUrlA, holder.channel_iv);
        holder.title_tv.setText(info.getTitle());
        holder.abstract_tv.setText(info.getJianjie());

        // Badge by typeId range: 1–99 new, 100–199 hot, 200 and above recommend; for example, type
        // "0" gives 0, falls through to the last branch and hides the badge.
        if (typeId >=1 && typeId <= 99) {
            holder.channel_recommend_iv.setVisibility(View.VISIBLE);
            holder.channel_recommend_iv.setBackgroundResource(R.drawable.mark_new);
        } else if (typeId >=100 && typeId <= 199) {
            holder.channel_recommend_iv.setVisibility(View.VISIBLE);
            holder.channel_recommend_iv.setBackgroundResource(R.drawable.mark_hot);
        } else if (typeId >= 200) {
            holder.channel_recommend_iv.setVisibility(View.VISIBLE);
            holder.channel_recommend_iv.setBackgroundResource(R.drawable.mark_recommend);
        } else {
            holder.channel_recommend_iv.setVisibility(View.GONE);
        }

        // A new click listener is set on every bind, so a tap reports the ChannelInfo now shown;
        // sLintener is read at tap time, so a listener set later still takes effect.
        holder.father_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sLintener != null) {
                    sLintener.onItemClickLisntener(info);
                }
            }
        });

    }

    private void AdvertisementHolderView(AdvertisementHolderViewHolder holder, int position) {

        final ChannelInfo info = chnnels.get(position);

        GlideImageLoaderUtils.squarePandaImageLoader(context, info.getImg_url(), holder.ggimageView);

        // Advertisement taps do not go through sLintener and call Utils.jumpActivity directly with
        // an empty string and the item.
        holder.ggimageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.jumpActivity(context, "", info);
            }
        });
    }

    class VoiceChannalItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout father_ll;
        private ImageView channel_iv;
        private TextView title_tv, abstract_tv;
        private ImageView channel_recommend_iv;
        private ImageView channel_sfmm;

        /**
         * Views are found once here, so each bind only sets their content.
         */
        public VoiceChannalItemViewHolder(View itemView) {
            super(itemView);
            father_ll = itemView.findViewById(R.id.father_ll);
            channel_iv = itemView.findViewById(R.id.item_iv_head_huati);
            title_tv = itemView.findViewById(R.id.tv_huati_channel_big_name);
            abstract_tv = itemView.findViewById(R.id.huati_jieshao_tv);
            channel_recommend_iv = itemView.findViewById(R.id.iv_huati_channel_recommend);
            channel_sfmm = itemView.findViewById(R.id.iv_channel_jiami1);
        }
    }

    class AdvertisementHolderViewHolder extends RecyclerView.ViewHolder {
        private ImageView ggimageView;


        public AdvertisementHolderViewHolder(View itemView) {
            super(itemView);
            ggimageView = (ImageView) itemView.findViewById(R.id.iv_advertise_huati);
            // The scale type is set once when the holder is created and holds for every image
            // later bound to it.
            ggimageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    public int getItemCount() {
        return (chnnels == null) ? 0 : chnnels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // sjtype "0" maps to 0 and "1" to 1; null, empty or any other value gives -1, which
        // onCreateViewHolder treats as an advertisement.
        if (!TextUtils.isEmpty(chnnels.get(position).getSjtype())) {
            if (chnnels.get(position).getSjtype().equals("0")) {
                return 0;
            } else if (chnnels.get(position).getSjtype().equals("1")) {
                return 1;
            }
        }
        return -1;
    }

    /**
     * Sends yypdid as pdid and the stored phone as userid; when the reply's state is "true",
     * message 2 carrying the ChannelInfo goes to the Handler.
     */
    public void jiamiTopicChannel(final ChannelInfo info) {

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("pdid", info.getYypdid()));
        params.add(new BasicNameValuePair("userid", userName));
        hpgetFromServer = new HttpGetFromServer(context, jiamichannel_url,
                true, params);
        hpgetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String msg) {

                try {
                    // State 0 must come first and store the parsed body; state 1 then reads the
                    // state key from it.
                    if (state == 0) {
                        resultJson = null;
                        try {
                            resultJson = new JSONObject(msg);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (state == 1) {
                        try {
                            // With no valid JSON from state 0, resultJson is null and the outer
                            // catch shows the network-error toast; a missing state key is only
                            // logged.
                            if ("true".equals(resultJson.get("state").toString())) {

                                Message message = Message.obtain();
                                message.what = 2;
                                message.obj = info;
                                handler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.makeText(context,
                            context.getResources().getString(R.string.app_network_error),
                            Toast.LENGTH_SHORT).show();
                }

            }
        });
        hpgetFromServer.execute();

    }

    /**
     * Null until set, and taps on channel rows do nothing while it is null.
     */
    private OnClickTopicChannelViewLintener sLintener;

    public interface OnClickTopicChannelViewLintener {
        void onItemClickLisntener(ChannelInfo info);
    }

    public void setOnClickTopicChannelViewLintener(OnClickTopicChannelViewLintener sLintener) {

        this.sLintener = sLintener;
    }
}
