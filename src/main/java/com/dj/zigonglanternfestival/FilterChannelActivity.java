/*
 * Shows the channels whose short title, or tag name when the title type is "lablew", equals the
 * text of the navigation title, and lets a logged-in user follow one. Launch extras supply
 * credentials, coordinates, title and the starting lists; each onResume sends them through
 * getChannlInfo, whose response rebuilds the group, followed and filtered lists before setAdapter
 * refreshes the list view. A row tap opens a screen chosen by the channel's template number. The
 * follow button posts through GZChannal, which on success marks the channel followed and fetches
 * again. The header buttons pass the current lists to the followed-channel and map screens.
 */
package com.dj.zigonglanternfestival;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.custom.AnimateFirstDisplayListener;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.info.ChannelInfo;
import com.dj.zigonglanternfestival.info.ChannelItemInfo;
import com.dj.zigonglanternfestival.info.Constant;
import com.dj.zigonglanternfestival.info.GroupChannelInfo;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.Config;
import com.dj.zigonglanternfestival.utils.DensityUtils;
import com.dj.zigonglanternfestival.utils.ImageLoaderOptions;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Util;
import com.dj.zigonglanternfestival.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按当前标题（简称或标签）筛选出的频道列表
 */
public class FilterChannelActivity extends BaseActivity{

    /**
     * Channels from the latest response that match the navigation title; NewChannelAdapter reads
     * this field directly, and it is also handed to the map screen.
     */
    private ArrayList<ChannelInfo> chnnels;
    /**
     * Channels whose sfgz is exactly "1"; taken first from the launch extras, then rebuilt from
     * each response and passed on to MyGZChannelListActivity.
     */
    private ArrayList<ChannelInfo> chnnels_gz;

    /**
     * Taken from the extras, then replaced by each parsed response; its first entry supplies the
     * city id for the map, radio and channel list screens, so those actions need at least one
     * group.
     */
    private ArrayList<GroupChannelInfo> groupChannelInfoList;
    private ListView new_server_channel_lv;
    private NewChannelAdapter newAdapter;

    /**
     * Credentials from the extras, sent with both the list request and the follow request.
     */
    private String phone;
    private String pass;
    /**
     * Sent unchanged as the jd and wd parameters of the list request.
     */
    private String jd;
    private String wd;
    /**
     * From the "login" extra; when false every row shows "+关注" and tapping it opens the login
     * screen instead of posting.
     */
    private boolean islogin;
    private String title;
    /**
     * "lablew" switches the filter from short title to tag name; the response callback calls
     * equals on this, so it must be set before a response arrives.
     */
    private String title_type;
    private ImageButton gzlb_ib;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_channel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so each fetch filters with the current value.
        title_type = Constant.TITLE_TYPE;
        // Refetches on every resume without the loading dialog, so coming back from another screen
        // shows current follow states.
        getChannlInfo(Config.url, false);
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        setMapHeaderVisible();
        //去除头部栏
        findViewById(R.id.title_ll).setVisibility(View.GONE);

        // Extras must be read before the title check below, which uses title.
        getData();

        //标题
        if(title != null && !title.equals("")){
            setTitle(title);
        }

        // setListener and setAdapter dereference these fields, so they rely on initView having run
        // first.
        new_server_channel_lv = (ListView) findViewById(R.id.new_server_channel_lv);
        gzlb_ib = (ImageButton) findViewById(R.id.gzlb_ib);


    }

    @Override
    public void setListener() {
        super.setListener();

        // Sends the latest lists and credentials, so the followed-channel screen reflects any
        // follow made here.
        gzlb_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,MyGZChannelListActivity.class);
                intent.putExtra("chnnels_gz",chnnels_gz);
                intent.putExtra("userName",phone);
                intent.putExtra("passWord",pass);
                intent.putExtra("group_channel_info_list",groupChannelInfoList);
                startActivity(intent);
            }
        });

        map_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //地图界面
                Intent intent = new Intent(context, MarkerActivity.class);
                intent.putExtra("chnnels",chnnels);
                // get(0) requires a non-empty group list.
                intent.putExtra("city_id",groupChannelInfoList.get(0).getCityid());
                startActivity(intent);
            }
        });
    }

    /**
     * The extras bundle must be present; getBoolean gives false when "login" is absent. Both lists
     * are cast from Serializable, so the caller must put ArrayLists of the matching element types.
     */
    private void getData() {
        chnnels_gz = (ArrayList<ChannelInfo>) getIntent().getExtras().getSerializable("chnnels_gz");
        groupChannelInfoList = (ArrayList<GroupChannelInfo>) getIntent().getExtras().getSerializable("group_channel_info_list");
        phone = getIntent().getExtras().getString("userName");
        pass = getIntent().getExtras().getString("passWord");
        islogin = getIntent().getExtras().getBoolean("login");
        jd = getIntent().getExtras().getString("jd");
        wd = getIntent().getExtras().getString("wd");
        title = getIntent().getExtras().getString("title");
    }

    /**
     * Creates the adapter and click listener once; later calls only notify, which is enough
     * because the adapter reads the chnnels field each time and so sees a replaced list.
     */
    private void setAdapter(){
        if(newAdapter != null){
            newAdapter.notifyDataSetChanged();
        }else{
            newAdapter = new NewChannelAdapter();
            new_server_channel_lv.setAdapter(newAdapter);
            new_server_channel_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // getItem returns the ChannelInfo at that position, so the cast holds.
                    ChannelInfo channelInfo = (ChannelInfo) parent.getAdapter().getItem(position); //点击跳转页面方法；
                    // The template string must be numeric or parseInt throws
                    // NumberFormatException. For example "6" opens the radio screen, while an
                    // unlisted value such as "3" falls through to the channel list branch.
                    int template = Integer.parseInt(channelInfo.getTemplate());
                    // Live video plays the first item's address, so the channel's list must hold
                    // at least one item.
                    if(template == 5){
                        //视频直播
                        if(channelInfo.getList().get(0).getAddress() != null && !channelInfo.getList().get(0).getAddress().equals("")){
                            Intent intent = new Intent();
                            intent.setClass(context, VideoViewActivity.class);
                            intent.putExtra("address", channelInfo.getList().get(0).getAddress());
                            startActivity(intent);
                        }else{
                            // A null or empty address shows a toast instead of starting playback.
                            ToastUtil.makeText(context,"暂无相关内容",Toast.LENGTH_SHORT).show();
                        }

                    }else if(template == 6){
                        //收音机
                        Intent intent = new Intent();
                        intent.setClass(context, RadioActivity.class);
                        intent.putExtra("title", channelInfo.getTitle());
                        // The radio screen gets the item list and template to build its own
                        // content.
                        intent.putExtra("data", channelInfo.getList());
                        intent.putExtra("cityid", groupChannelInfoList.get(0).getCityid());
                        intent.putExtra("template", channelInfo.getTemplate());
                        startActivity(intent);
                    }else if(template == 7){
                        Intent intent = new Intent();
                        intent.setClass(context, RongchengTransportationManagerEActivity.class);
                        // Template 7 receives the whole channel object.
                        intent.putExtra("channelInfo", channelInfo);
                        startActivity(intent);
                    }else if(template == 10){
                        Intent intent = new Intent();
                        intent.setClass(context, TalkActivity.class);
                        // Template 10 needs only the page id and the title.
                        intent.putExtra("pageId",channelInfo.getPageid());
                        intent.putExtra("title", channelInfo.getTitle());
                        startActivity(intent);
                    }
                    else if(template == 98){
                        //以 WebView 显示
                        startBaseWebView(channelInfo, false);
                    }else if(template == 99){
                        //以 WebView 显示
                        startBaseWebView(channelInfo, true);
                    }
                    else{
                        //其他模板进入频道列表
                        Intent intent = new Intent();
                        // Every other template, including values not named above, lands here with
                        // both the item list and the whole channel.
                        intent.setClass(context, ChannelListActivity.class);
                        intent.putExtra("title", channelInfo.getTitle());
                        intent.putExtra("data", channelInfo.getList());
                        intent.putExtra("cityid", groupChannelInfoList.get(0).getCityid());
                        intent.putExtra("template", channelInfo.getTemplate());
                        intent.putExtra("channelInfo",channelInfo);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * 跳转到 BaseWebViewActivity 显示频道的 wap_url
     * @param channelInfo
     * @param showTitle
     */
    private void startBaseWebView(ChannelInfo channelInfo,boolean showTitle) {
        // showTitle is true for template 99 and false for 98; the target activity is given by its
        // canonical class name.
        BaseWebViewUtils.startBaseWebViewActivity(context,channelInfo.getWap_url(),channelInfo.getShort_title(), showTitle,BaseWebViewActivity.class.getCanonicalName());
    }

    //刷新当前图片（网络获取）
    private void refreshCurrentPicture(ImageView imageView,String url){
        // A null or empty url leaves the image view as inflated; otherwise the relative path is
        // appended to ZiGongConfig.BASEURL, so "a.png" becomes BASEURL followed by "a.png".
        if(url != null && !url.equals("")){
            String str = ZiGongConfig.BASEURL + url;
            // Universal Image Loader loads it asynchronously with the options from
            // ImageLoaderOptions.
            ImageLoader.getInstance().displayImage(str, imageView ,
                    ImageLoaderOptions.getGGOptions(context),
                    new AnimateFirstDisplayListener());

        }
    }

    /**
     * 关注频道
     * @param holder
     * @param channel_url
     */
    private void GZChannal(final ChannelInfo channelInfo, final ViewHolder holder, final String channel_url){
        // The follow request carries the credentials and the channel id.
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("pass", pass));
        params.add(new BasicNameValuePair("channelid", channelInfo.getChannelid()));

        HttpPostFromServer httpTask = new HttpPostFromServer(this,
                channel_url, false,
                params);
        httpTask.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

            @Override
            public void state(int state, String result) {
                // Only state 1 carries a response body to read; every other state is ignored.
                switch (state) {
                    case 1:
                        try {
                            try {
                                JSONObject jsonString = new JSONObject(result);
                                String realState, errorMsg;
                                // Missing or null state and msg become empty strings, so the
                                // equals check below never sees null; any state other than "true",
                                // including "", shows msg as a toast.
                                if (jsonString.isNull("state")) {
                                    realState = "";
                                } else {
                                    realState = jsonString.getString("state");
                                }
                                if (jsonString.isNull("msg")) {
                                    errorMsg = "";
                                } else {
                                    errorMsg = jsonString.getString("msg");
                                }
                                if (realState.equals("true")) {
                                    // Refetches so chnnels_gz picks up the new follow; the flag
                                    // set below updates this row at once, without waiting for that
                                    // response.
                                    getChannlInfo(Config.url, false);

                                    // Compares the url this call was given with the follow url: a
                                    // match marks the channel followed ("1"), anything else marks
                                    // it not followed ("0").
                                    if(channel_url.equals(ZiGongConfig.BASEURL + Config.gz_url)){
                                        channelInfo.setSfgz("1");
                                    }else{
                                        channelInfo.setSfgz("0");
                                    }
                                    // getView reads sfgz on every bind, so notifying redraws the
                                    // button from the new flag.
                                    newAdapter.notifyDataSetChanged();

                                }else {
                                    ToastUtil.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException je) {
                                // Malformed JSON is only logged; no toast follows.
                                je.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any other exception, for example from the refetch or the toast,
                            // shows the generic load-failure text.
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                        }
                        break;

                    default:
                        break;
                }
            }
        });
        httpTask.execute();
    }

    /**
     * 获取频道列表
     * @param channel_url
     * @param isShow 是否显示加载框
     */
    public void getChannlInfo(String channel_url, boolean isShow){
        // The list request sends the coordinates, a fixed device value of "1", the app version
        // name and the credentials.
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("jd", jd));
        params.add(new BasicNameValuePair("wd", wd));
        params.add(new BasicNameValuePair("device", "1"));
        params.add(new BasicNameValuePair("version", Utils.getVerName(context)));
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("pass", pass));

        // Created on every call but shown only when isShow is true; the state 1 and 2 handlers
        // dismiss it either way.
        final Dialog dialog = PublicLoadingDialog.createLoadingDialog(this);
        if (isShow) {
            dialog.show();
        }
        HttpGetFromServer httpTask = new HttpGetFromServer(this,
                channel_url,
                params);
        httpTask.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            // Carries the parsed body between callbacks: state 0 parses it and state 1 reads it,
            // so state 1 depends on state 0 having come first with a parseable body.
            JSONObject jsonString = null;

            @Override
            public void state(int state, String result) {
                switch (state) {
                    case 0:
                        try {
                            try {
                                // A parse failure leaves jsonString null, which makes state 1
                                // return early.
                                jsonString = new JSONObject(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        try {
                            if (dialog != null) {
                                // Dismissed before any early return, so a shown dialog does not
                                // stay up.
                                dialog.dismiss();
                            }
                            if(jsonString == null){
                                return;
                            }

                            try {
                                // opt returns the raw value, so only the string "false" matches
                                // here; a JSON boolean false is a Boolean, is not equal to the
                                // string, and processing continues.
                                if ("false".equals(jsonString.opt("state"))) {
                                    // get throws JSONException when msg is missing, and the inner
                                    // catch only logs it.
                                    ToastUtil.makeText(context, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // A missing or null data field leaves every list as it was.
                                if (!jsonString.isNull("data")) {
                                    String dataStr = jsonString.get("data").toString();
                                    // The cast relies on fastjson's parseArray returning an
                                    // ArrayList.
                                    groupChannelInfoList = (ArrayList<GroupChannelInfo>) JSON.parseArray(dataStr,GroupChannelInfo.class);
                                    if (groupChannelInfoList != null) {
                                        //我的关注频道列表
                                        chnnels_gz = new ArrayList<>();
                                        // Both lists start empty on each response, so channels the
                                        // server drops disappear and repeated fetches do not pile
                                        // up duplicates.
                                        chnnels = new ArrayList<>();
                                        for(GroupChannelInfo gcfi:groupChannelInfoList){
                                            // Each group's project_info must be non-null for the
                                            // inner loop.
                                            List<ChannelInfo> project_info = gcfi.getProject_info();

                                            for(ChannelInfo info :project_info){
                                                String getSfgz = info.getSfgz();
                                                // Only sfgz exactly "1" counts as followed; null,
                                                // empty and "0" do not.
                                                if( getSfgz != null && !getSfgz.equals("") && info.getSfgz().equals("1")){
                                                    chnnels_gz.add(info);
                                                }
                                                // getTag_name or getShort_title may be null; such a
                                                // channel simply does not match.
                                                if(title_type.equals("lablew")){
                                                    // Matches against the title text currently shown,
                                                    // which initView sets from the "title" extra; e.g.
                                                    // with title "X" and type "lablew", a channel tagged
                                                    // "X" is kept and one whose short title is "X" is
                                                    // not.
                                                    if(navigation_title.getText().toString().equals(info.getTag_name())){
                                                        chnnels.add(info);
                                                    }
                                                }else{
                                                    if(navigation_title.getText().toString().equals(info.getShort_title())){
                                                        chnnels.add(info);
                                                        Log.d("","-->info getSfgz:"+getSfgz);
                                                    }
                                                }

                                                //刷新列表
                                                setAdapter();
                                            }

                                        }

                                    }

                                }
                            } catch (JSONException e) {
                                // Only logged; the list keeps whatever was built so far.
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            // Any other exception while building the lists, such as a null
                            // project_info, shows the network-error toast.
                            e.printStackTrace();
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // State 2 is the failure path: close the dialog and show the network-error
                    // text.
                    case 2:
                        try {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            ToastUtil.makeText(context, getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
                        }
                        break;

                }
            }
        });
        // Each call creates its own cached thread pool to run the task.
        httpTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Every method reads the outer chnnels field, so replacing that list and notifying shows the
     * new data; getCount requires chnnels to be non-null.
     */
    public class NewChannelAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return chnnels.size();
        }

        @Override
        public Object getItem(int i) {
            return chnnels.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id.
            return i;

        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each call inflates a fresh row and binds it from the channel at position i; the
            // holder keeps the row's views for the follow click below.
            final ChannelInfo channelInfo = chnnels.get(i);
            final ViewHolder holder = new ViewHolder();
            View layout2 = ViewGroup.inflate(context, R.layout.item_server_channel, null);
            holder.short_title_tv = (TextView) layout2.findViewById(R.id.short_title_tv);
            holder.lable_tv = (TextView) layout2.findViewById(R.id.lable_tv);
            holder.distance_tv = (TextView) layout2.findViewById(R.id.distance_tv);
            holder.channel_iv = (ImageView) layout2.findViewById(R.id.channel_iv);
            holder.title_tv = (TextView) layout2.findViewById(R.id.title_tv);
            holder.abstract_tv = (TextView) layout2.findViewById(R.id.abstract_tv);
            holder.attention_tv = (TextView) layout2.findViewById(R.id.attention_tv);
            layout2.setTag(holder);

            //频道简称
            holder.short_title_tv.setText(channelInfo.getShort_title());
            //频道标签
            String tag_name = channelInfo.getTag_name();
            // An empty or null tag hides the label with INVISIBLE, which keeps its space in the
            // layout.
            if(tag_name != null && !tag_name.equals("")){
                holder.lable_tv.setVisibility(View.VISIBLE);
                holder.lable_tv.setText(tag_name);
            }else{
                holder.lable_tv.setVisibility(View.INVISIBLE);
            }
            //频道标签颜色
            String tag_color = channelInfo.getTag_color();
            if(tag_color != null && !tag_color.equals("")){
                // Colors arrive with or without a leading '#'; without one it is prepended, so
                // "FF6600" becomes "#FF6600". Color.parseColor throws IllegalArgumentException on
                // text it cannot parse.
                if(!tag_color.contains("#")){
                    //补全 # 前缀
                    StringBuffer str = new StringBuffer(tag_color);//初始化一个字符串缓冲
                    str.insert(0, "#");
                    // The label background must be a GradientDrawable for this cast; stroke and
                    // fill take the same color, and the stroke width is 1dp converted to pixels.
                    GradientDrawable myGrad = (GradientDrawable)holder.lable_tv.getBackground();
                    //Boder_width要自己动态转化为dp值
                    myGrad.setStroke(DensityUtils.dp2px(context, 1), Color.parseColor(str.toString()));
                    myGrad.setColor(Color.parseColor(str.toString()));
                }else{
                    GradientDrawable myGrad = (GradientDrawable)holder.lable_tv.getBackground();
                    //Boder_width要自己动态转化为dp值
                    myGrad.setStroke(DensityUtils.dp2px(context, 1), Color.parseColor(tag_color));
                    myGrad.setColor(Color.parseColor(tag_color));
                }
            }
            //频道距离
            if(channelInfo.getDistance() != null && !channelInfo.getDistance().equals("")){
                // The raw distance is formatted by Util.distanceChange; with no distance the text
                // stays as inflated.
                holder.distance_tv.setText(Util.distanceChange(channelInfo.getDistance()));
            }
            //频道图标
            refreshCurrentPicture(holder.channel_iv, channelInfo.getIcon_url());

            //频道标题
            if(channelInfo.getTitle() != null && !channelInfo.getTitle().equals("")){
                holder.title_tv.setText(channelInfo.getTitle());
            }
            //频道摘要
            if(channelInfo.getTitle() != null && !channelInfo.getTitle().equals("")){
                holder.abstract_tv.setText(channelInfo.getTitle());
            }
            //频道是否关注
            String sfgz = channelInfo.getSfgz();
            Log.d("","-->info getSfgz1:"+sfgz);
            // "已关注" shows only when logged in and sfgz is "1"; logged out, null, empty or "0" show
            // "+关注", and any other value leaves the inflated style.
            if(islogin) {
                if ( sfgz != null && !sfgz.equals("")){
                    if ( sfgz.equals("0")){
                        //关注
                        Util.setTextStyle(holder.attention_tv,"+关注",R.drawable.boder_jgz,getResources().getColor(R.color.orange));
                    }else if(sfgz.equals("1")){
                        //已关注
                        Util.setTextStyle(holder.attention_tv,"已关注",R.drawable.boder_ygz,Color.GRAY);
                    }
                }else{
                    //关注
                    Util.setTextStyle(holder.attention_tv,"+关注",R.drawable.boder_jgz,getResources().getColor(R.color.orange));
                }
            }else{
                //关注
                Util.setTextStyle(holder.attention_tv,"+关注",R.drawable.boder_jgz,getResources().getColor(R.color.orange));
            }
            // 关注频道
            holder.attention_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out tap opens the login activity, looked up by class name at run
                    // time; if that class cannot be found, a toast is shown instead.
                    if(!islogin){
                        //未登陆
                        //登陆跳转
                        try {
                            Intent intent = new Intent(context,Class.forName("com.dalvebex.panda.LoginPanDaAccountActivity"));
                            startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                            ToastUtil.makeText(context,"登录类名错误！",Toast.LENGTH_SHORT).show();
                        }

                    }else{
                        // Only a channel marked "0" posts a follow; tapping an already followed
                        // "1" row does nothing, and a null or empty flag shows a toast.
                        if(channelInfo.getSfgz() != null && !channelInfo.getSfgz().equals("")){
                            if(channelInfo.getSfgz().equals("0")){
                                //关注频道
                                GZChannal(channelInfo,holder, ZiGongConfig.BASEURL + Config.gz_url);
                            }
                        }else {
                            ToastUtil.makeText(context,"服务器返回的是否关注字段为空!",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            return layout2;
        }
    }

    /**
     * Holds one row's views; getView fills it and hands it to GZChannal with the channel.
     */
    public class ViewHolder{
        private TextView short_title_tv;
        private TextView lable_tv;
        private TextView distance_tv;
        private ImageView channel_iv;
        private TextView title_tv;
        private TextView abstract_tv;
        private TextView attention_tv;
    }

}
