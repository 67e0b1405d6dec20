package com.dalvebex.panda;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.info.EventBusEntity;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalvebex.panda.database.TopicDynamicDBMethod;
import com.dalvebex.panda.entity.ChannelDynamicData;
import com.dalvebex.panda.entity.ChannelDynamicInfo;
import com.dalvebex.panda.entity.MyPushMsg;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ChannelStateActivity extends BaseNotifyActivity implements AdapterView.OnItemClickListener {

    private final String TAG = this.getClass().getName();
    private ChannelDynamicInfo dbinfos;
    private ChannelDynamicInfo serverinfos;
    private ListView channel_lv;
    private ChannelDynamicAdapter adapter;
    private DisplayImageOptions options;
    private Dialog dialog;
    private String url = Config.BASEURL + "/user_api/zigong/get_channel_info_by_channelid.php";

    private ArrayList<MyPushMsg> allTopicDynamicMegs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channal_dynamic);
        registerBDReceiver();
        setListener();
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(final EventBusEntity event) {
        Log.i(TAG, "--->>>unReadCount onEventMainThread  EventBusEntity --->  " + event.getType());
        switch (event.getType()) {
            case EventBusEntity.CHANNEL_STATE_MESSAGE:
                uphandler.postDelayed(new Runnable() {
                    public void run() {
                        initData();
                    }
                }, 1000);
                break;
        }
    }

    private void setListener() {
        channel_lv.setOnItemClickListener(this);
    }

    private static final int INITDATAWHAT = 4;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            dismissDialog();
            switch (msg.what) {
                case 1:
                    adapter = new ChannelDynamicAdapter(serverinfos);
                    channel_lv.setAdapter(adapter);
                    selectPosition();
                    break;

                default:
                    break;
            }
        }
    };

    private void selectPosition() {
        try {
            if (Config.CHANNEL_STATE_SELECT_OPSITION != 0) {
                channel_lv.setSelection(Config.CHANNEL_STATE_SELECT_OPSITION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Handler uphandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INITDATAWHAT:
                    initData();
                    break;
                default:
                    break;
            }
        }
    };


    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Config.NOTIFY_RECEIVER_CHANNEL_DYNAMIC_ACTIVITY)) {
                if (uphandler.hasMessages(INITDATAWHAT)) {
                    uphandler.removeMessages(INITDATAWHAT);
                }
                uphandler.sendEmptyMessageDelayed(INITDATAWHAT, 100);
            }
        }

    };

    private void registerBDReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(Config.NOTIFY_RECEIVER_CHANNEL_DYNAMIC_ACTIVITY);
        registerReceiver(receiver, mFilter);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("动态消息");
        channel_lv = (ListView) findViewById(R.id.channel_lv);
        View mEmpty = LayoutInflater.from(this).inflate(R.layout.cj_empty_view, null);
        ((TextView) mEmpty.findViewById(R.id.empty_text)).setText("暂无记录");
        mEmpty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mEmpty.setVisibility(View.GONE);
        ((ViewGroup) channel_lv.getParent()).addView(mEmpty);
        channel_lv.setEmptyView(mEmpty);
        hideToolButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        initData();
    }

    private void showDialog() {
        dialog = PublicLoadingDialog.createLoadingDialog(context, "加载中...",
                true, null);
        dialog.show();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void initData() {
        new Thread() {
            public void run() {
                super.run();
                queryData();
            }
        }.start();
    }

    private void queryData() {
        long startTime = System.currentTimeMillis();
        allTopicDynamicMegs = TopicDynamicDBMethod.queryTopicDynamicSecondaryMenuBodyPushMsg();
        long endTime = System.currentTimeMillis();
        L.i(TAG, "--->>>time:" + (endTime - startTime));
        L.i(TAG, "--->>>allTopicDynamicMegs size:" + allTopicDynamicMegs.size() + ",allTopicDynamicMegs tostring:" + allTopicDynamicMegs.toString());
        for (MyPushMsg myPushMsg : allTopicDynamicMegs) {

            if (myPushMsg.gettMenu() != null) {
                String friendUid = myPushMsg.gettMenu().getFriend_uid();
                L.d(TAG, "--->>>friendUid:" + friendUid);
                // 根据friendUid查询未读消息数
                String unReadCount = TopicDynamicDBMethod.queryTopicDynamicSecondaryMenuUnReadMessageCountByFriendUid(friendUid);
                L.i(TAG, "--->>>unReadCount:" + unReadCount);
                myPushMsg.gettMenu().setUnReadCount(unReadCount);
            }
        }
        setTestChannelDynamicInfo(allTopicDynamicMegs);
    }

    private void setTestChannelDynamicInfo(ArrayList<MyPushMsg> allTopicDynamicMegs) {
        serverinfos = new ChannelDynamicInfo();
        ArrayList<ChannelDynamicData> list = new ArrayList<ChannelDynamicData>();
        for (MyPushMsg msg : allTopicDynamicMegs) {
            ChannelDynamicData cd = new ChannelDynamicData();
            cd.setChannelid(msg.getChannelid());
            cd.setJianjie(msg.getTopic_title());
            if (msg.gettMenu() != null) {
                // 设置小Title
                cd.setTitle(msg.gettMenu().getNick());
                // 设置未读消息数
                cd.setUnReadMsgCount(msg.gettMenu().getUnReadCount());
                // 设置头像Url
                cd.setIcon_url(msg.gettMenu().getSecondaryMeanHeadUrl());
                cd.setFriendUid(msg.gettMenu().getFriend_uid());
            }
            // 设置创建时间
            cd.setCreate_ts(msg.getCreate_ts());

            list.add(cd);
        }

        ArrayList<ChannelDynamicData> newList = addXsTs(list);
        serverinfos.setData(newList);
        handler.sendEmptyMessage(1);
    }

    private ArrayList<ChannelDynamicData> addXsTs(ArrayList<ChannelDynamicData> list) {
        if (serverinfos != null && list != null) {
            ChannelDynamicData xsts = new ChannelDynamicData();
            xsts.setTitle("悬赏提示");
            xsts.setXsts(true);
            xsts.setResId(R.drawable.reward_logo);
            list.add(0, xsts);
        }
        return list;
    }


    private class ChannelDynamicAdapter extends BaseAdapter {

        private ChannelDynamicInfo cds;
        ArrayList<ChannelDynamicData> data;

        public ChannelDynamicAdapter(ChannelDynamicInfo cds) {
            this.cds = cds;
            data = cds.getData();
            ImageLoaderConfiguration config = ImageLoaderConfiguration
                    .createDefault(context);
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisc(true)
                    .showStubImage(R.drawable.yd_default_img)
                    .showImageOnFail(R.drawable.yd_default_img)
                    .showImageForEmptyUri(R.drawable.yd_default_img)
                    .build();
            ImageLoader.getInstance().init(config);
        }

        @Override
        public int getCount() {
            return data != null ? data.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return data != null ? data.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ChannelDynamicData cd = data.get(position);
            String unReadMsgCount = cd.getUnReadMsgCount();
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_channel_dynamic, null);
                holder.channel_iv = (ImageView) convertView.findViewById(R.id.channel_iv);
                holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
                holder.describe_tv = (TextView) convertView.findViewById(R.id.describe_tv);
                holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
                holder.new_msg_count_tv = (TextView) convertView.findViewById(R.id.new_msg_count_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (position == 0 && cd.isXsts()) { // 是悬赏模块
                holder.title_tv.setText(cd.getTitle());
                GlideImageLoaderUtils.squarePandaImageLoaderByResoure(context, cd.getResId(), holder.channel_iv);
                holder.describe_tv.setVisibility(View.GONE);
            } else {
                String icon_url = cd.getIcon_url();
                GlideImageLoaderUtils.squarePandaImageLoader(context, icon_url, holder.channel_iv);
                holder.title_tv.setText(cd.getTitle());
                holder.describe_tv.setText("");
                holder.describe_tv.setVisibility(View.VISIBLE);
                String create_ts = cd.getCreate_ts();
                holder.time_tv.setText(Utils.getCurrentData(create_ts));
            }

            if (unReadMsgCount != null && !unReadMsgCount.equals("") && Integer.parseInt(unReadMsgCount) > 0) {
                holder.new_msg_count_tv.setVisibility(View.VISIBLE);
                holder.new_msg_count_tv.setText(unReadMsgCount);
            } else {
                holder.new_msg_count_tv.setVisibility(View.GONE);
            }

            return convertView;
        }

        private void clickPicToPersonActivity(ImageView iv,final ArrayList<ChannelDynamicData> list,final int position){
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, MyInformationActivity.class);
                    intent.putExtra("user_id", "" + list.get(position).getFriendUid());
                    intent.putExtra("isChannel", 0);
                    startActivity(intent);
                }
            });
        }

    }

    private class ViewHolder {
        private ImageView channel_iv;
        private TextView title_tv;
        private TextView describe_tv;
        private TextView time_tv;
        private TextView new_msg_count_tv;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.i(TAG, "--->>>onDestroy");
        dismissDialog();
        context.unregisterReceiver(receiver);
        destoryAsyncTask1();
        EventBus.getDefault().unregister(this);
    }

    private void destoryAsyncTask1() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChannelDynamicData item = (ChannelDynamicData) parent.getAdapter().getItem(position);
        if (item.isXsts()) {
            startActivity(context, true, RewardMsgActiviaty.class);
        } else {
            Intent i = new Intent(context, ChannelDynamicContentActivity.class);
            i.putExtra("channelid", item.getChannelid());
            i.putExtra("title", item.getTitle());
            i.putExtra("friendUid", item.getFriendUid());
            i.putExtra("channel_state_activity", true);
            startActivity(i);
            Config.CHANNEL_STATE_SELECT_OPSITION = channel_lv.getSelectedItemPosition();
        }
    }

    @Override
    protected void onMessageDeleteClick() {
        super.onMessageDeleteClick();
        if (allTopicDynamicMegs == null || allTopicDynamicMegs.size() == 0) {
            String msg = getResources().getString(R.string.str_msg_empty);
            ToastUtil.makeText(context, msg, Toast.LENGTH_LONG).show();
        } else {
            TopicDynamicDBMethod.delteteAllDynamicMsg();
            adapter.data.clear();
            adapter.notifyDataSetChanged();
        }
    }

}
