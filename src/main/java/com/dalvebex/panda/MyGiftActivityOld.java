/*
 * Loads the user's gift summary with a POST of the stored phone and password. Received gifts are
 * shown as a list, and per-gift counts appear in a horizontal strip together with their sum. The
 * network callback only parses the response and stores the two lists in fields; the handler, on
 * message 1, builds the list adapter and the strip from those fields. Tapping a strip item or one
 * of the three section rows opens SDOrSCLWActivity or LWPHBActivity, and an extra tells
 * SDOrSCLWActivity whether received or sent gifts were chosen.
 */
package com.dalvebex.panda;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvebex.panda.adapter.HorizontalScrollViewAdapter;
import com.dalvebex.panda.entity.MyLWEntity;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.views.MyHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import android.widget.Toast;

/**
 * 我的礼物
 */
public class MyGiftActivityOld extends BaseActivity implements View.OnClickListener {
    private View sdlw_ll, sclw_ll, lwphb_ll;

    private ListView sdlw_lv;

    private HttpPostFromServer server;
    /**
     * Running sum filled by getLWTotal. It starts at 0 and that method adds to it without
     * resetting it.
     */
    private int totalls = 0;

    private MyHorizontalScrollView mHorizontalScrollView;
    private HorizontalScrollViewAdapter mAdapter;
    private TextView lw_zj_tv;

    /**
     * Both lists are filled only by the network callback and stay null until a successful response
     * arrives, which the handler checks before using them.
     */
    private ArrayList<MyLWEntity.MyZJLW> zjlws;
    private ArrayList<MyLWEntity.MyLW> myZJLWs;

    private String lw_url = Config.BASEURL + "/api30/lw/mylw.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gift_old);
        initData();
    }

    /**
     * Called from the handler only when zjlws has at least one entry, so the adapter never reads a
     * null list.
     */
    private void setAdapter() {
        sdlw_lv.setAdapter(new SDDLWAdapter());
    }

    /**
     * 让自己收到的礼物
     */
    private class SDDLWAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return zjlws.size();
        }

        @Override
        public Object getItem(int position) {
            return zjlws.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row's entry is read first, then the view is recycled or inflated. Its icon, gift
            // name, user name and datetime are then written into the holder's views.
            MyLWEntity.MyZJLW myZJLW = zjlws.get(position);
            ViewHoler holer = null;
            if (convertView == null) {
                holer = new ViewHoler();
                convertView = ViewGroup.inflate(MyGiftActivityOld.this, R.layout.item_lw_sd, null);
                holer.lv_ic_iv = (ImageView) convertView.findViewById(R.id.lv_ic_iv);
                holer.lv_name_tv = (TextView) convertView.findViewById(R.id.lv_name_tv);
                holer.lv_zsznc_tv = (TextView) convertView.findViewById(R.id.lv_zsznc_tv);
                holer.lv_zszn_time_tv = (TextView) convertView.findViewById(R.id.lv_zszn_time_tv);

                convertView.setTag(holer);
            } else {
                holer = (ViewHoler) convertView.getTag();
            }

            // The image is loaded through the shared ImageLoader instance with the
            // application-wide display options.
            ImageLoader.getInstance().displayImage(myZJLW.getLw_url(), holer.lv_ic_iv,
                    PandaApplication.options);
            holer.lv_name_tv.setText(myZJLW.getLw_mc());
            holer.lv_zsznc_tv.setText(myZJLW.getUsername());
            holer.lv_zszn_time_tv.setText(myZJLW.getDatetime());
            return convertView;
        }

    }

    class ViewHoler {
        private ImageView lv_ic_iv;
        private TextView lv_name_tv;
        private TextView lv_zsznc_tv;
        private TextView lv_zszn_time_tv;

    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtil.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
                    break;

                case 1:
                    // Each part is rendered only when its list arrived non-empty. A response with
                    // an empty zjlw list therefore leaves the list view without an adapter.
                    if (zjlws != null && zjlws.size() > 0) {
                        setAdapter();
                    }

                    if (myZJLWs != null && myZJLWs.size() > 0) {
                        setListenner();

                        // Summed count shown as the total received. For example, nums "2", empty
                        // and "3" give 5.
                        int total = getLWTotal(myZJLWs);
                        lw_zj_tv.setText("共计收到礼物" + total + "个");
                    }

                    break;
            }
        };
    };

    private int getLWTotal(ArrayList<MyLWEntity.MyLW> myZJLWs) {
        // Empty num strings are skipped, and any other value is passed to Integer.parseInt.
        for (MyLWEntity.MyLW l : myZJLWs) {
            String num = l.getNum();
            if (!TextUtils.isEmpty(num)) {
                totalls += Integer.parseInt(num);
            }
        }
        return totalls;
    }

    private void setListenner() {
        mAdapter = new HorizontalScrollViewAdapter(this, myZJLWs);
        // 添加滚动回调
        mHorizontalScrollView
                .setCurrentImageChangeListener(new MyHorizontalScrollView.CurrentImageChangeListener() {
                    @Override
                    public void onCurrentImgChanged(int position, View viewIndex) {
                    }
                });

        mHorizontalScrollView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {

            @Override
            public void onClick(View view, int position) {
                // The position from the strip indexes myZJLWs, the same list given to the adapter,
                // to pass the lwid of that gift.
                Intent lwphbIntent = new Intent(context, SDOrSCLWActivity.class);
                lwphbIntent.putExtra("lw_name_sd_or_sc", "收到的礼物");
                lwphbIntent.putExtra("lw_id", myZJLWs.get(position).getLwid());

                startActivity(lwphbIntent);
            }
        });
        // Both listeners are set before initDatas hands the adapter to the scroll view.
        mHorizontalScrollView.initDatas(mAdapter);
    }

    private void initData() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // userName and passWord are sent as the phone and pass form parameters.
        params.add(new BasicNameValuePair("phone", userName));
        params.add(new BasicNameValuePair("pass", passWord));

        server = new HttpPostFromServer(context, lw_url, true, params);

        server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            // One Message is created together with the listener and is filled in inside the
            // callback.
            Message msg = new Message();

            @Override
            public void state(int stateCode, String response) {
                // Success here is state code 0. Other codes are ignored without any feedback.
                if (stateCode == 0) {
                    try {

                        MyLWEntity lwentity = JSON.parseObject(response, MyLWEntity.class);

                        // A state other than "true" sends message 0, and no lists are stored.
                        if (lwentity.getState().equals("true")) {
                            myZJLWs = lwentity.getLwcount();
                            zjlws = lwentity.getZjlw();

                            msg.what = 1;
                            msg.obj = lwentity.getMsg();
                            // The lists are assigned before the message is sent, so the handler
                            // sees them when it runs.
                            MyGiftActivityOld.this.handler.sendMessage(msg);
                        } else {

                            msg.what = 0;
                            MyGiftActivityOld.this.handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        // Parse failures, including a null entity or a null state, show a short
                        // failure toast and leave both lists as they were.
                        ToastUtil.makeText(context,
                                context.getResources().getString(R.string.app_load_data_fail),
                                Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        });
        server.execute();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("我的礼物");
        mHorizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.id_horizontalScrollView);
        sdlw_lv = (ListView) findViewById(R.id.sdlw_lv);

        lw_zj_tv = (TextView) findViewById(R.id.lw_zj_tv);

        sdlw_ll = findViewById(R.id.sdlw_ll);
        sclw_ll = findViewById(R.id.sclw_ll);
        lwphb_ll = findViewById(R.id.lwphb_ll);
        sdlw_ll.setOnClickListener(this);
        sclw_ll.setOnClickListener(this);
        lwphb_ll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // A single Intent is used, with its target class and extra set by the clicked row. A click
        // on any other view starts nothing.
        Intent lwphbIntent = new Intent();
        switch (v.getId()) {
            case R.id.sdlw_ll:// 收到的礼物
                lwphbIntent.setClass(this, SDOrSCLWActivity.class);
                // This label is what tells received apart from sent when SDOrSCLWActivity is
                // opened. sclw_ll passes the sent label instead.
                lwphbIntent.putExtra("lw_name_sd_or_sc", "收到的礼物");
                startActivity(lwphbIntent);

                break;

            case R.id.sclw_ll:// 送出的礼物
                lwphbIntent.setClass(this, SDOrSCLWActivity.class);
                lwphbIntent.putExtra("lw_name_sd_or_sc", "送出的礼物");
                startActivity(lwphbIntent);

                break;

            case R.id.lwphb_ll:
                lwphbIntent.setClass(this, LWPHBActivity.class);
                startActivity(lwphbIntent);
                break;
        }

    }

    @Override
    public void destoryAsyncTask() {
        super.destoryAsyncTask();
        if (server != null) {
            server.destoryDialog();
        }

    }
}
