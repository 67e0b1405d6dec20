/*
 * Shows the signed-in user's followed topic channels in a pull-to-refresh list and lets the user
 * open or unfollow each one. At startup, initData first shows the cached response stored under key
 * "10" and then calls getData to fetch from the server. The network callbacks post numbered
 * messages to mHandler, which is the only place the adapter's list, the loading view and the
 * refresh or load-more footer are updated. Taps on a row go to the topic list directly, or through
 * a server check first, depending on the channel's sfmm value. Unfollow results come back through
 * the second handler, which then reloads page 1.
 */
package com.dalvebex.panda.slidingmean.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.database.DBHelperMethod;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.ChannelInfo;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.GroupChannelInfo;
import com.dj.zigonglanternfestival.info.VideoTalkInfo;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tandong.sa.view.AutoReFreshListView;
import com.dalvebex.panda.PandaApplication;
import com.dalvebex.panda.R;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.entity.MyGZTalkChannelEntity;
import com.dalvebex.panda.utils.Config;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGZTalkChannelFragment extends Fragment implements
        AdapterView.OnItemClickListener, View.OnClickListener {

    private HttpPostFromServer fromServer;
    private Context mCtx;
    /**
     * Page number sent to the server. It is reset to 1 by refresh and by unfollow, increased by
     * load-more, and decreased again when a load-more request fails, so the next attempt asks for
     * the same page.
     */
    private int pageId = 1;
    private MyChannelAdapter mAdapter;
    private AutoReFreshListView lv;
    /**
     * Raw text of the last successful server response in this session. The cached text read in
     * initData is not stored here, so a non-empty value means the network has answered at least
     * once.
     */
    private String jsonStr;
    private String talkChannelListStr;
    /**
     * Result of the latest parse, from either the cache or the network. Its grouped data is also
     * handed to the channel screen in enterJiamiChannel.
     */
    private MyGZTalkChannelEntity myGZTalkChannelEntity;
    private String jd;
    /**
     * Flat list of followed channels built by getGZList. It is replaced with a new list on every
     * parse.
     */
    private ArrayList<ChannelInfo> myChannels;
    /**
     * Set only when the cache produced at least one channel. It decides whether a failed first
     * load shows the retry screen or just a toast.
     */
    private boolean ishaveata = false;
    private int typeId;
    private String wd;
    private String url = Config.BASEURL + "/api30/pd/mygzht.php";
    private View loadingView;
    private RelativeLayout reloadLayout;
    private ImageView dl_loading_iv;
    private TextView dl_loading_tv;
    private ImageView dl_loading_btn;
    /**
     * Server flag copied from each successful response. Load-more is enabled only while it equals
     * "1".
     */
    private String more;
    private String userName;
    private String passWord;
    private Boolean first = true;
    private JSONObject jsonString;

    private static String jiamichannel_url = Config.BASEURL_VOICE
            + "/api/pd/pdsfmm.php";

    private HttpGetFromServer hpgetFromServer;
    private JSONObject jsonString1;
    /**
     * Delete icon of the row whose unfollow dialog was opened last. Both the cancel path and the
     * success message reset its image.
     */
    private ImageView deletgzImage;

    // 自定义动画
    private AnimationDrawable animationDrawable;

    /**
     * Drives all list UI changes on the main thread. Message 11 ends a pull-to-refresh, 10 ends a
     * load-more, 12 shows myChannels after a first or retried load, and 13 handles a successful
     * load with no followed channels.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 11:
                    // 显示listview -> 通知数据变化 -> 下拉刷新完成
                    lv.setVisibility(View.VISIBLE);
                    // A null obj comes from doWhenGetDataError, so the refresh header is closed
                    // while the current rows are kept. The adapter is created from myChannels only
                    // when none exists yet.
                    if (mAdapter != null && msg.obj != null) {
                        // 数据变化，通知数据变化
                        mAdapter.mc.clear();
                        mAdapter.mc.addAll((ArrayList<ChannelInfo>) msg.obj);
                        mAdapter.notifyDataSetChanged();
                    } else if (mAdapter == null) {
                        mAdapter = new MyChannelAdapter(mCtx, myChannels);
                        lv.setAdapter(mAdapter);
                    }
                    // 完成下拉刷新
                    lv.onRefreshComplete();
                    showList(true);
                    break;
                // Appends the new page to the rows already shown instead of replacing them.
                case 10: // 通知数据变化 -》通知FootView完成加载更多
                    if (mAdapter != null && msg.obj != null) {
                        // 如果mAdapter不为空&& 数据ArrayList不为空
                        mAdapter.mc.addAll((ArrayList<ChannelInfo>) msg.obj);
                        mAdapter.notifyDataSetChanged();
                    }
                    lv.onLoadMoreComplete();
                    showList(true);
                    break;
                // Creates the adapter the first time and re-registers the item listener. Later
                // messages copy myChannels into the existing adapter, so cached rows are swapped
                // for fresh ones in place.
                case 12:
                    if (myChannels != null && myChannels.size() > 0) {
                        if (mAdapter == null) {
                            mAdapter = new MyChannelAdapter(mCtx, myChannels);
                            lv.setAdapter(mAdapter);
                            lv.setOnItemClickListener(MyGZTalkChannelFragment.this);
                        } else {
                            mAdapter.mc.clear();
                            mAdapter.mc.addAll(myChannels);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    showList(true);
                    break;
                // An empty result hides both the list and the loading view.
                case 13:
                    lv.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    if (animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }
                    showList(false);
                    break;

                default:
                    break;
            }
            // Runs after every message, so the footer state always follows the latest more flag.
            setFootViewShow();
        }

        ;
    };
    /**
     * Receives results from the server check for sfmm "1" channels (message 2) and from
     * Utils.DeleteGZChannal (1001 for success, 1002 for a message string to show).
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:

                    ChannelInfo videoTalkInfooo = (ChannelInfo) msg.obj;
                    enterJiamiChannel(videoTalkInfooo);

                    break;
                // The row is removed at once for quick feedback, and then page 1 is fetched again
                // with type 2, so the list and the cache match the server.
                case 1001:
                    ChannelInfo videoTalkInfo = (ChannelInfo) msg.obj;
                    if (mAdapter != null && mAdapter.mc != null) {
                        mAdapter.mc.remove(videoTalkInfo);
                        mAdapter.notifyDataSetChanged();
                    }
                    ToastUtil.makeText(mCtx, "取消关注成功！", Toast.LENGTH_SHORT).show();
                    deletgzImage.setImageResource(R.drawable.ic_channel_deletenomal);
                    pageId = 1;
                    getData(pageId, 2, ishaveata);

                    break;
                case 1002:
                    String msg1 = (String) msg.obj;
                    ToastUtil.makeText(mCtx, msg1, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the VideoTalkInfo for a channel that passed the server check and opens the talk
     * channel screen. The icon URL here is prefixed with ZiGongConfig.BASEURL, while the list rows
     * use Config.BASEURL. The stored position strings are parsed into doubles.
     */
    private void enterJiamiChannel(ChannelInfo videoTalkInfooo) {
        VideoTalkInfo videoTalkInfo = new VideoTalkInfo();
        videoTalkInfo.setMc(videoTalkInfooo.getTitle());
        videoTalkInfo.setId(videoTalkInfooo.getYypdid());
        videoTalkInfo.setSfmm(videoTalkInfooo.getSfmm());
        videoTalkInfo.setSfsqjr(videoTalkInfooo.getSfsqjr());
        videoTalkInfo.setTb(ZiGongConfig.BASEURL + videoTalkInfooo.getIcon_url());
        videoTalkInfo.setIshuatichannel("ishtlb");
        videoTalkInfo.setVoiceurl(Config.BASEURL_VOICE);
        videoTalkInfo.setInfo(videoTalkInfooo);
        videoTalkInfo.setFirst(first);
        videoTalkInfo.setLatitude(Double.parseDouble(wd));
        videoTalkInfo.setLongitude(Double.parseDouble(jd));
        videoTalkInfo.setMyChannels(myGZTalkChannelEntity.getData());
        AdvertisementJump.jumpToTalkChannelActivity(getActivity(), videoTalkInfo,
                null);
    }

    /**
     * The order matters. initView needs mCtx from onAttach and finds lv. initListView wires lv.
     * startAnimation must set animationDrawable before any message reaches showList, which reads
     * it. initData can post messages and start the request.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_talk_channel, null);
        initView(view);
        initListView();
        startAnimation();
        initData();
        setListenner();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        // Keeps the activity as the context used by the adapter, the toasts, the dialogs and the
        // HTTP helpers.
        mCtx = activity;
        super.onAttach(activity);
    }

    private void setListenner() {
        lv.setOnItemClickListener(this);
    }

    /**
     * Does nothing while the list is empty, so the footer keeps whatever state it had. With rows
     * shown, load-more is on only when more is "1".
     */
    private void setFootViewShow() {
        if (mAdapter != null && mAdapter.mc != null && mAdapter.mc.size() > 0) {
            // 判断加载更多使能与否
            if (more != null && !more.equals("") && more.equals("1")) {
                lv.setCanLoadMore(true);
            } else {
                lv.setCanLoadMore(false);
            }
        }
    }

    /**
     * Every path that finishes a load ends here, which hides the loading view and stops its
     * animation.
     */
    private void showList(boolean isShow) {
        if (isShow) {
            lv.setVisibility(View.VISIBLE);
        } else {
            lv.setVisibility(View.GONE);
        }
        loadingView.setVisibility(View.GONE);
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    /**
     * With no cached rows, the loading view becomes a failure screen whose retry button calls
     * onClick. With cached rows, the user only sees a toast and keeps the old list.
     */
    private void LoadingDataFail(boolean ishavedata, String info) {
        if (ishavedata == false) {
            loadingView.setVisibility(View.VISIBLE);
            reloadLayout.setVisibility(View.VISIBLE);
            dl_loading_iv
                    .setImageResource(R.drawable.trafficmeasures_loading_fail);
            dl_loading_tv.setVisibility(View.GONE);
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            dl_loading_btn.setOnClickListener(this);
        } else {
            // 给吐丝
            ToastUtil.makeText(mCtx, info, Toast.LENGTH_SHORT).show();

        }
    }

    // 出现异常时如何处理
    private void doWhenGetDataError(int type, String info, boolean ishavedata) {
        if (type == 0) {
            Message msg = mHandler.obtainMessage(11, null);
            mHandler.sendMessage(msg);
            ToastUtil.makeText(mCtx, info, Toast.LENGTH_SHORT).show();

        } else if (type == 1) {
            pageId--;
            Message msg = mHandler.obtainMessage(10, null);
            mHandler.sendMessage(msg);
            ToastUtil.makeText(mCtx, info, Toast.LENGTH_SHORT).show();
        } else if (type == 2) {
            if (!TextUtils.isEmpty(jsonStr)) {// 网络错误，有数据
                showList(true);
            } else {
                LoadingDataFail(ishavedata, info);
            }

        }

    }

    /**
     * 向服务器请求已关注的话题列表
     */
    private void getData(final int pageId, final int type, final boolean ishavedata) {
        // The request carries the stored position, the stored login phone and password, the app
        // version name and the page number.
        List params = new ArrayList<>();
        params.add(new BasicNameValuePair("jd", jd));
        params.add(new BasicNameValuePair("wd", wd));
        params.add(new BasicNameValuePair("device", "1"));
        params.add(new BasicNameValuePair("version", Utils.getVerName(mCtx)));
        params.add(new BasicNameValuePair("phone", userName));
        params.add(new BasicNameValuePair("pass", passWord));
        params.add(new BasicNameValuePair("page", pageId + ""));//第几页
        fromServer = new HttpPostFromServer(mCtx, url, false, params);
        fromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String content) {
                // State 1 carries a response body and state 2 is a request failure. Any parse
                // exception, null body, null entity or state other than "true" goes through
                // doWhenGetDataError with the same type.
                switch (state) {
                    case 1:
                        if (content != null) {
                            try {
                                parseData(content);
                            } catch (Exception e) {
                                doWhenGetDataError(type, "数据错误！", ishavedata);
                                break;
                            }

                            if (myGZTalkChannelEntity != null && "true".equals(myGZTalkChannelEntity.getState())) {
                                jsonStr = content;
                                more = myGZTalkChannelEntity.getMore();
                                //下拉刷新
                                if (type == 0) {
                                    Message msg = mHandler.obtainMessage(11, myChannels);
                                    mHandler.sendMessage(msg);
                                    DBHelperMethod.insertNews("10", jsonStr);
                                } else if (type == 1) {
                                    Message msg = mHandler.obtainMessage(10, myChannels);
                                    mHandler.sendMessage(msg);
                                } else if (type == 2) {
                                    if (myChannels != null
                                            && myChannels.size() > 0) {
                                        Message msg = new Message();
                                        msg.what = 12;
                                        mHandler.sendMessage(msg);
                                        // 添加到数据库
                                        DBHelperMethod.insertNews("10",
                                                jsonStr);
                                    } else {
                                        Message msg = new Message();
                                        msg.what = 13;
                                        mHandler.sendMessage(msg);
                                        DBHelperMethod.insertNews("10",
                                                jsonStr);
                                    }
                                }
                            } else {
                                // 获取的数据出现异常
                                doWhenGetDataError(type, myGZTalkChannelEntity != null ? myGZTalkChannelEntity.getMsg() : "数据错误！", ishavedata);
                            }
                        } else {
                            // 返回的数据为null
                            doWhenGetDataError(type, "数据错误！", ishavedata);
                        }
                        break;
                    case 2:
                        doWhenGetDataError(type, "数据错误！", ishavedata);
                        break;
                    default:
                        break;
                }
            }
        });
        // The response arrives later through the listener above, so callers must not expect
        // myChannels to be updated when this returns.
        fromServer.execute();
    }

    // 解析json字符串
    private void parseData(String jsonStr) {
        // The JSON is mapped onto MyGZTalkChannelEntity, and getGZList then rebuilds myChannels
        // from it.
        myGZTalkChannelEntity = (MyGZTalkChannelEntity) JSON.parseObject(
                jsonStr, MyGZTalkChannelEntity.class);
        // 获取channelList
        getGZList(myGZTalkChannelEntity);

    }

    /**
     * Flattens every group's project_info into one list, keeping only channels whose sfgz is "1".
     * For example, groups holding 3 and 2 channels, of which 4 have sfgz "1", give a four-item
     * list. A null entity leaves myChannels unchanged, and null data gives an empty list.
     */
    private void getGZList(MyGZTalkChannelEntity myGZTalkChannelEntity) {
        if (myGZTalkChannelEntity != null) {
            myChannels = new ArrayList<ChannelInfo>();
            if (myGZTalkChannelEntity.getData() != null) {
                for (GroupChannelInfo groupChannelInfo : myGZTalkChannelEntity
                        .getData()) {
                    for (ChannelInfo channelInfo : groupChannelInfo
                            .getProject_info()) {
                        if (channelInfo.getSfgz() != null
                                && !channelInfo.getSfgz().equals("")
                                && channelInfo.getSfgz().equals("1")) {
                            myChannels.add(channelInfo);
                        }

                    }
                }
            }
        }
    }

    private void initData() {
        // Position strings fall back to the shown defaults when nothing is stored. They are sent
        // as-is and parsed to doubles only when a channel is entered.
        jd = SharedPreferencesUtil.getString("longitude", "104.06");
        wd = SharedPreferencesUtil.getString("latitude", "30.67");
        userName = SharedPreferencesUtil.getString("WEIBO_PHONE");
        passWord = SharedPreferencesUtil.getString("WEIBO_PASSWORD");
        // 1.从数据库等本地化缓存获取数据

        talkChannelListStr = DBHelperMethod.queryNews("10");
        // The cached rows are posted through message 12 before the network call, and ishaveata
        // records that they exist, so a failed fetch then shows a toast instead of the retry
        // screen.
        if (!TextUtils.isEmpty(talkChannelListStr)) // 判断数据是否从数据库中存在
        {
            parseData(talkChannelListStr);
            if (myChannels != null && myChannels.size() > 0) {
                Message msg = new Message();
                msg.what = 12;
                mHandler.sendMessage(msg);
                ishaveata = true;
            }
        }
        // 从服务器拉取数据
        getData(pageId, 2, ishaveata);
    }

    /**
     * Shows the loading view in its animated state. The drawable is started in a post so that it
     * runs once the ImageView is attached, and it is set to loop.
     */
    private void startAnimation() {
        loadingView.setVisibility(View.VISIBLE);
        reloadLayout.setVisibility(View.GONE);
        dl_loading_tv.setVisibility(View.VISIBLE);
        dl_loading_iv.setImageResource(R.drawable.trafficmeasures_loading);
        animationDrawable = (AnimationDrawable) dl_loading_iv.getDrawable();
        dl_loading_iv.post(new Runnable() {
            public void run() {
                animationDrawable.start();
            }
        });
        animationDrawable.setOneShot(false);
    }

    private void initListView() {
        lv.setDivider(null);
        // A refresh always asks for page 1, whatever page load-more had reached. For example,
        // after two load-mores pageId is 3, and a refresh sends page 1.
        lv.setOnRefreshListener(new AutoReFreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageId = 0;
                pageId++;
                getData(pageId, 0, ishaveata);
            }
        });
        lv.setOnLoadListener(new AutoReFreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageId is increased before the request, and doWhenGetDataError decreases it if
                // the request fails.
                pageId++;
                getData(pageId, 1, ishaveata);
            }
        });
        lv.setOnItemClickListener(this);
    }

    private void itemClick(ChannelInfo lb) {
        AdvertisementJump.jumpTalkList(mCtx, lb);

    }

    /**
     * Finds the list and the loading-view parts. setEmptyView needs lv already found because it
     * adds its view to lv's parent.
     */
    public void initView(View view) {

        lv = (AutoReFreshListView) view.findViewById(R.id.lv_mychannellist);
        setEmptyView();
        loadingView = view.findViewById(R.id.trafficmeasures_view);
        reloadLayout = (RelativeLayout) view.findViewById(R.id.relative_reload);
        dl_loading_iv = (ImageView) view.findViewById(R.id.dl_loading_iv);
        dl_loading_tv = (TextView) view.findViewById(R.id.dl_loading_tv);
        dl_loading_btn = (ImageView) view.findViewById(R.id.dl_reset_loading_iv);
    }

    /**
     * Adds the no-topics layout beside the list and registers it as the list's empty view, so the
     * AdapterView shows it whenever the adapter is missing or has no rows.
     */
    private void setEmptyView() {
        View emptyView = LayoutInflater.from(mCtx).inflate(
                R.layout.layout_no_talk_channel_data, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) lv.getParent()).addView(emptyView);
        TextView tv = (TextView) emptyView.findViewById(R.id.gz_tv);
        tv.setText("您还没有关注的话题啦！");
        lv.setEmptyView(emptyView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The retry button repeats the current page as a type 2 load, so success or failure is
            // handled like the first load.
            case R.id.dl_reset_loading_iv:
                getData(pageId, 2, ishaveata);
                break;

            default:
                break;
        }
    }

    /**
     * Binds ChannelInfo rows to item_my_gz_talk_channel views. The fragment's handler edits mc
     * directly and then calls notifyDataSetChanged.
     */
    public class MyChannelAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        protected ArrayList<ChannelInfo> mc;

        public MyChannelAdapter(Context context, ArrayList<ChannelInfo> mc) {
            this.mc = mc;

            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reports zero rows when mc is null, so the empty view can show before any data
            // arrives.
            return mc == null ? 0 : mc.size();
        }

        @Override
        public Object getItem(int position) {
            return mc.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Reuses row views through MyChannelHolder stored as the tag, so findViewById runs only
         * when a new row is inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyChannelHolder holder;
            if (convertView == null) {
                holder = new MyChannelHolder();
                convertView = mInflater.inflate(R.layout.item_my_gz_talk_channel, parent, false);
                holder.imageView = (ImageView) convertView.findViewById(R.id.item_iv_head_huati);
                holder.bigChannelName = (TextView) convertView.findViewById(R.id.tv_channel_big_name);
                holder.chanelIntroduce = (TextView) convertView.findViewById(R.id.tv_channel_introduce);
                holder.my_gz_delete_iv = (ImageView) convertView.findViewById(R.id.my_gz_delete_iv);
                holder.distance_tv = (TextView) convertView.findViewById(R.id.distance_tv);
                holder.ms_tv = (TextView) convertView.findViewById(R.id.ms_tv);
                holder.iv_channel_recommend = (ImageView) convertView.findViewById(R.id.iv_huati_channel_recommend);
                convertView.setTag(holder);
            } else {
                holder = (MyChannelHolder) convertView.getTag();
            }
            final ChannelInfo lb = mc.get(position);
            // 加载频道图标
            ImageLoader.getInstance().displayImage(Config.BASEURL + lb.getIcon_url(),
                    holder.imageView, PandaApplication.options);
            holder.bigChannelName.setText(lb.getTitle());
            holder.ms_tv.setText(lb.getJianjie());
            holder.distance_tv.setText(com.dalvebex.panda.utils.Utils.getCalculateDistance(lb.getDistance()));
            // The badge is chosen from the numeric type. 1 to 99 shows mark_new, 100 to 199 shows
            // mark_hot, 200 or more shows mark_recommend, and values of 0 or below hide it. For
            // example, "150" gives mark_hot. A non-numeric type makes parseInt throw.
            String type = lb.getType();
            if (null != type && !"".equals(type)) {
                typeId = Integer.parseInt(type);
                if (typeId >= 1 && typeId <= 99) {
                    holder.iv_channel_recommend.setVisibility(View.VISIBLE);
                    holder.iv_channel_recommend.setBackgroundResource(R.drawable.mark_new);
                } else if (typeId >= 100 && typeId <= 199) {
                    holder.iv_channel_recommend.setVisibility(View.VISIBLE);
                    holder.iv_channel_recommend.setBackgroundResource(R.drawable.mark_hot);
                } else if (typeId >= 200) {
                    holder.iv_channel_recommend.setVisibility(View.VISIBLE);
                    holder.iv_channel_recommend.setBackgroundResource(R.drawable.mark_recommend);
                } else {
                    holder.iv_channel_recommend.setVisibility(View.GONE);
                    holder.iv_channel_recommend.setImageDrawable(null);
                }
            }

            // A new listener is set on every bind, so a recycled row always acts on the channel
            // now shown in it.
            holder.my_gz_delete_iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final ChannelInfo channelInfo = lb;
                    // The tapped icon is kept in a shared field, so the dialog buttons and the
                    // 1001 message can restore its normal image.
                    deletgzImage = (ImageView) v;
                    CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
                    commonDialogEntity.setContext(mCtx);
                    commonDialogEntity.setTitleStr("提示");
                    commonDialogEntity.setContentStr("您确定要取消对" + lb.getTitle() + "话题的关注吗？");

                    commonDialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

                        @Override
                        public void confirmClick() {
                            // Sends the unfollow request with the stored login, the channel id and
                            // the handler, which later receives 1001 or 1002.
                            com.dalvebex.panda.utils.Utils.DeleteGZChannal(mCtx, userName, passWord, lb.getChannelid(), channelInfo,
                                    com.dj.zigonglanternfestival.utils.Config.qxgz_url, handler);
                        }

                        @Override
                        public void cancelClick() {
                            deletgzImage.setImageResource(R.drawable.ic_channel_deletenomal);
                        }
                    });
                    CommonDialogFactory commonDialogFactory = new CommonDialogFactory(commonDialogEntity);
                    commonDialogFactory.createDialog().show();
                    // Switches the icon to its selected image while the dialog is open. Cancel or
                    // a successful unfollow switches it back.
                    deletgzImage.setImageResource(R.drawable.ic_channel_delete_select);

                }

            });

            return convertView;
        }
    }

    /**
     * Holds one row's child views so they are looked up only once per inflated row.
     */
    class MyChannelHolder {
        ImageView imageView;
        TextView bigChannelName;
        TextView chanelIntroduce;
        TextView distance_tv;
        TextView ms_tv;
        ImageView iv_channel_recommend;
        ImageView my_gz_delete_iv;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is taken from the list's own adapter, which handles any position shift caused by
        // the list's header.
        ChannelInfo channelInfo = (ChannelInfo) parent.getAdapter().getItem(position);
        // sfmm "0" opens the topic list at once, "1" asks the server first, and any other value
        // does nothing.
        if (channelInfo.getSfmm().equals("0")) {
            itemClick(channelInfo);
        } else if (channelInfo.getSfmm().equals("1")) {
            jiamiTopicChannel(channelInfo);
        }
    }

    /**
     * Sends a GET with the channel's yypdid and the stored phone. Message 2 is posted only when
     * the reply's state field is "true", and enterJiamiChannel then opens the channel.
     */
    private void jiamiTopicChannel(ChannelInfo channelInfo) {

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("pdid", channelInfo.getYypdid()));
        params.add(new BasicNameValuePair("userid", SharedPreferencesUtil.getString("WEIBO_PHONE")));
        String url = jiamichannel_url;
        hpgetFromServer = new HttpGetFromServer(mCtx, url, true, params);
        hpgetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

            @Override
            public void state(int state, final String content) {
                // State 0 parses the body into jsonString1 and state 1 reads it, so the check
                // depends on state 0 being delivered first. A body that fails to parse leaves
                // jsonString1 null, and no message is posted.
                switch (state) {
                    case 0:
                        jsonString1 = null;
                        try {
                            jsonString1 = new JSONObject(content);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        break;

                    case 1:
                        try {
                            if (jsonString1 != null && "true".equals(jsonString1.get("state").toString())) {
                                Message msg = Message.obtain();
                                msg.what = 2;
                                msg.obj = channelInfo;
                                handler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }

            }
        });
        hpgetFromServer.execute();
    }

    @Override
    public void onDestroy() {
        // Drops the adapter so that later handler messages skip the adapter branches, and closes
        // any dialogs the HTTP helpers may still show.
        super.onDestroy();
        mAdapter = null;
        destroyAsyncTask();
    }

    /**
     * Each helper is checked for null because a request may never have been started before the
     * fragment is destroyed.
     */
    private void destroyAsyncTask() {
        if (hpgetFromServer != null) {
            hpgetFromServer.destoryDialog();
        }
        if (fromServer != null) {
            fromServer.destoryDialog();
        }
    }
}
