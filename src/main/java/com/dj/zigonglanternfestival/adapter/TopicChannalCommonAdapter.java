/*
 * Feeds a ListView of topic channels in which each ChannelInfo is drawn either as a voice-channel
 * row or as an advertisement image, chosen by its sjtype. getView inflates one of two layouts,
 * keeps their views in a holder stored as the view tag, and fills the channel row's lock mark,
 * badge, icon, title and summary from the item. The login phone and password are read from shared
 * preferences once, at construction, and sent with the follow request and the channel check
 * request. Both requests answer through listeners, and success goes to the caller's Handler as
 * message 1 (followed) or 2 (check passed, with the ChannelInfo as obj).
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.ChannelInfo;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicChannalCommonAdapter extends BaseAdapter {

    private static final String TAG = TopicChannalCommonAdapter.class.getSimpleName();

    /**
     * Built from ZiGongConfig.BASEURL once, when the class loads; GZChannal takes the URL as a
     * parameter, so either endpoint can be passed to it.
     */
    public static String gz_url = ZiGongConfig.BASEURL + "/user_api/zigong/follow_channel.php";
    public static String qxgz_url = ZiGongConfig.BASEURL + "/user_api/zigong/unfollow_channel.php";

    private static String jiamichannel_url = ZiGongConfig.BASEURL_VOICE + "/api/pd/pdsfmm.php";
    /**
     * Keys under which SharedPreferencesUtil holds the login phone and password that the
     * constructor reads.
     */
    public static final String PREF_PHONE = "WEIBO_PHONE";
    public static final String PREF_PASSWORD = "WEIBO_PASSWORD";

    /**
     * The caller owns this list and getView reads it by position, so after changing it the caller
     * must call notifyDataSetChanged.
     */
    public ArrayList<ChannelInfo> chnnels;

    /**
     * These holders are overwritten on every getView call and are only valid for the row being
     * bound in that call.
     */
    VoiceChannalItemViewHolder VoiceChannalItemHolder = null;
    AdvertisementHolderViewHolder AdvertisementHolder = null;

    private Context context;

    protected String userName, passWord;

    /**
     * Holds the type parsed for the last channel row bound; a row whose type is null or empty
     * keeps the previous row's value.
     */
    private int typeId;

    private Handler handler;

    private HttpGetFromServer hpgetFromServer;

    /**
     * The state-0 callback of jiamiTopicChannel sets this field and the state-1 callback reads it.
     */
    private JSONObject resultJson;

    /**
     * userName and passWord are read only here, so a login made after construction is not sent by
     * this adapter.
     */
    public TopicChannalCommonAdapter(ArrayList<ChannelInfo> chnnels, Context context, Handler handler) {
        this.chnnels = chnnels;
        this.context = context;
        this.userName = SharedPreferencesUtil.getString(PREF_PHONE);
        this.passWord = SharedPreferencesUtil.getString(PREF_PASSWORD);
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return (chnnels == null) ? 0 : chnnels.size();
    }

    @Override
    public Object getItem(int position) {
        return chnnels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * ListView keeps one recycle pool for each type, so this count must exceed the highest value
     * getItemViewType returns.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * sjtype "0" maps to the channel row and "1" to the advertisement row; null, empty or any
     * other value gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        if (!TextUtils.isEmpty(chnnels.get(position).getSjtype())) {
            if (chnnels.get(position).getSjtype().equals("0")) {
                return 0;
            } else if (chnnels.get(position).getSjtype().equals("1")) {
                return 1;
            }
        }
        return -1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        int viewType = getItemViewType(position);
        final ChannelInfo info = chnnels.get(position);

        // With no recycled view, type 0 inflates the channel layout and every other type, -1
        // included, inflates the advertisement layout.
        if (convertView == null) {

            if (viewType == 0) {
                VoiceChannalItemHolder = new VoiceChannalItemViewHolder();
                // 畅听栏目的View
                convertView = ViewGroup.inflate(context, R.layout.item_my_huati_channel, null);
                VoiceChannalItemHolder.channel_iv = (ImageView) convertView.findViewById(R.id.item_iv_head_huati);
                VoiceChannalItemHolder.title_tv = (TextView) convertView.findViewById(R.id.tv_huati_channel_big_name);
                VoiceChannalItemHolder.abstract_tv = (TextView) convertView.findViewById(R.id.huati_jieshao_tv);
                VoiceChannalItemHolder.channel_recommend_iv = (ImageView) convertView.findViewById(R.id.iv_huati_channel_recommend);
                VoiceChannalItemHolder.channel_sfmm = (ImageView) convertView.findViewById(R.id.iv_channel_jiami1);

                convertView.setTag(VoiceChannalItemHolder);
            } else {
                L.i(TAG, "--->>>getItemViewType viewType:" + viewType);
                AdvertisementHolder = new AdvertisementHolderViewHolder();
                convertView = ViewGroup.inflate(context, R.layout.item_huati_advertise, null);
                AdvertisementHolder.ggimageView = (ImageView) convertView.findViewById(R.id.iv_advertise_huati);
                AdvertisementHolder.ggimageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                convertView.setTag(AdvertisementHolder);
            }

        } else {

            // A recycled view comes from the pool of the same type, so its tag holds the holder
            // class that matches viewType.
            if (viewType == 0) {
                VoiceChannalItemHolder = (TopicChannalCommonAdapter.VoiceChannalItemViewHolder) convertView.getTag();
            } else if (viewType == 1) {
                AdvertisementHolder = (TopicChannalCommonAdapter.AdvertisementHolderViewHolder) convertView.getTag();
            }
        }

        if (viewType == 0) {

            // sfjs "1" shows the lock mark and "0" hides it; any other value leaves the visibility
            // the recycled view already had.
            String sfjs = info.getSfjs();
            if (!TextUtils.isEmpty(sfjs) && sfjs.equals("1")) {
                VoiceChannalItemHolder.channel_sfmm.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(sfjs) && sfjs.equals("0")) {
                VoiceChannalItemHolder.channel_sfmm.setVisibility(View.GONE);
            }

            // 是否推荐字段
            String type = info.getType();
            // A type that is not a number makes parseInt throw NumberFormatException out of
            // getView.
            if (type != null && !"".equals(type)) {
                typeId = Integer.parseInt(type);
            }

            // Icon paths are relative and get BASEURL put in front of them; an empty path stays an
            // empty string and does not become a bare base URL.
            String imageUrlA = "";
            if (!TextUtils.isEmpty(info.getIcon_url())) {
                imageUrlA = ZiGongConfig.BASEURL + info.getIcon_url();
            }
            GlideImageLoaderUtils.squarePandaImageLoader(context, imageUrlA, VoiceChannalItemHolder.channel_iv);
            VoiceChannalItemHolder.title_tv.setText(info.getTitle());
            VoiceChannalItemHolder.abstract_tv.setText(info.getJianjie());

            // Badge by typeId range: 1–99 new, 100–199 hot, 200 and above recommend, 0 or negative
            // hidden; for example, type "150" parses to 150 and shows the hot badge.
            if (typeId >=1 && typeId <= 99) {
                VoiceChannalItemHolder.channel_recommend_iv.setVisibility(View.VISIBLE);
                VoiceChannalItemHolder.channel_recommend_iv.setBackgroundResource(R.drawable.mark_new);
            } else if (typeId >=100 && typeId <= 199) {
                VoiceChannalItemHolder.channel_recommend_iv.setVisibility(View.VISIBLE);
                VoiceChannalItemHolder.channel_recommend_iv.setBackgroundResource(R.drawable.mark_hot);
            } else if (typeId >= 200) {
                VoiceChannalItemHolder.channel_recommend_iv.setVisibility(View.VISIBLE);
                VoiceChannalItemHolder.channel_recommend_iv.setBackgroundResource(R.drawable.mark_recommend);
            } else {
                VoiceChannalItemHolder.channel_recommend_iv.setVisibility(View.GONE);
            }

            String sfgz = info.getSfgz();


        } else {
            // Advertisement images load from img_url exactly as given, with no base URL added.
            GlideImageLoaderUtils.squarePandaImageLoader(context, info.getImg_url(), AdvertisementHolder.ggimageView);
        }

        return convertView;
    }

    /**
     * Its fields are private, but the adapter can still use them because this is an inner class of
     * it.
     */
    public class VoiceChannalItemViewHolder {
        private ImageView channel_iv;
        private TextView title_tv, abstract_tv;
        private ImageView channel_recommend_iv;
        private ImageView channel_sfmm;
    }

    public class AdvertisementHolderViewHolder {
        private ImageView ggimageView;
    }

    /**
     * Posts phone, password and channelid to the given URL; when the reply's state is "true", the
     * item is marked followed locally (sfgz "1") and message 1 goes to the Handler, otherwise the
     * server's msg is shown as a toast.
     */
    private void GZChannal(final ChannelInfo info, final VoiceChannalItemViewHolder holder, String url) {

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("phone", userName));
        params.add(new BasicNameValuePair("pass", passWord));
        params.add(new BasicNameValuePair("channelid", info.getChannelid()));
        HttpPostFromServer httpPostFromServer = new HttpPostFromServer(context, url,
                true, params);
        httpPostFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String msg) {

                // Only listener state 1 is acted on, and msg is then parsed as the JSON reply.
                if (state == 1) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(msg);
                        // A missing or null key leaves an empty string, so a reply without state
                        // counts as failure and the toast shows an empty text when msg is missing
                        // too.
                        String resultState = "", resultMsg = "";
                        if (!json.isNull("state"))
                            resultState = json.getString("state");
                        if (!json.isNull("msg"))
                            resultMsg = json.getString("msg");

                        if (resultState.equals("true")) {
                            info.setSfgz("1");

                            Message message = Message.obtain();
                            message.what = 1;
                            handler.sendMessage(message);
                        } else {
                            ToastUtil.makeText(context, resultMsg, Toast.LENGTH_SHORT)
                                    .show();
                        }

                    } catch (JSONException e) {
                        // A reply that fails to parse is only logged; the Handler and the user are
                        // not told.
                        e.printStackTrace();
                    }
                }
            }
        });
        httpPostFromServer.execute();
    }

    /**
     * Sends the channel's yypdid as pdid and the stored phone as userid to jiamichannel_url; when
     * the reply's state is "true", message 2 carrying the ChannelInfo goes to the Handler.
     */
    public void jiamiTopicChannel(final ChannelInfo info) {

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("pdid", info.getYypdid()));
        params.add(new BasicNameValuePair("userid", userName));
        // The request is kept in a field, so a second call replaces the reference to the first
        // one.
        hpgetFromServer = new HttpGetFromServer(context, jiamichannel_url,
                true, params);
        hpgetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String msg) {

                try {
                    // The listener must report state 0 with the body before state 1: state 0
                    // parses msg into resultJson and state 1 reads from it.
                    if (state == 0) {
                        resultJson = null;
                        try {
                            resultJson = new JSONObject(msg);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (state == 1) {
                        try {
                            // If state 0 gave no valid JSON, resultJson is null here and the
                            // exception falls to the outer catch, which shows the network-error
                            // toast; a reply without a state key throws JSONException, which is
                            // only logged.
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

}
