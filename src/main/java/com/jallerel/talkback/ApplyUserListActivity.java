/*
 * Shows the pending requests to join the current room, using the room id from TalkOP, and lets the
 * user accept or reject them one at a time or all together. getApplyUser posts the room id and
 * passes the returned data array to the Handler, which refills the shared applyUsers list.
 * dealApply posts a status change, then either fetches the list again or asks the Handler to drop
 * one user. The adapter holds that same list, so every change appears after notifyDataSetChanged.
 */
package com.jallerel.talkback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallerel.talkback.async.HttpPostAsync;
import com.jallerel.talkback.command.ConfigInfo;
import com.jallerel.talkback.data.ApplyJoinUser;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.utils.Util;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ApplyUserListActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "ApplyUserListActivity";

    private ListView lv_list;
    private TextView tv_message;
    private ApplyAdapter applyAdapter;
    private Button bt_all_no;
    private Button bt_all_ok;
    /**
     * what 1 carries the JSON data array from getApplyUser and replaces the whole list. what 2
     * carries a userid and removes the first entry with that id, and leaves the list as is if none
     * matches. Both refresh the count text; for example, three entries show 共3条申请.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The null check leaves the list empty when parsing yields no list.
                    List<ApplyJoinUser> list = JSON.parseArray(msg.obj.toString(), ApplyJoinUser.class);
                    ApplyUserListActivity.this.applyUsers.clear();
                    if (list != null) {
                        applyUsers.addAll(list);
                    }
                    tv_message.setText("共" + applyUsers.size() + "条申请");
                    applyAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    String userid = msg.obj.toString();
                    for (int i = 0; i < applyUsers.size(); i++) {
                        if (applyUsers.get(i).getUserid().equals(userid)) {
                            applyUsers.remove(i);
                            break;
                        }
                    }
                    tv_message.setText("共" + applyUsers.size() + "条申请");
                    applyAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * Shared by reference with ApplyAdapter. It is cleared and refilled in place, never
     * reassigned, so the adapter keeps seeing the same list.
     */
    private List<ApplyJoinUser> applyUsers = new ArrayList<ApplyJoinUser>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_channel);
        setFinishView(findViewById(R.id.navigation_back));
        initView();
        initData();
    }

    private void initData() {
        getApplyUser();
    }

    private void initView() {
        lv_list = (ListView) findViewById(R.id.lv_list);
        tv_message = (TextView) findViewById(R.id.tv_message);
        bt_all_no = (Button)findViewById(R.id.bt_all_no);
        bt_all_ok = (Button)findViewById(R.id.bt_all_ok);
        // The adapter receives applyUsers itself, which is what lets the Handler's edits show in
        // the list.
        applyAdapter = new ApplyAdapter(applyUsers);
        lv_list.setAdapter(applyAdapter);
        bt_all_no.setOnClickListener(this);
        bt_all_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both bulk buttons pass an empty userid and isAll true, so the request covers every
        // pending applicant.
        if (v.getId() == R.id.bt_all_no){
            dealApply(true,"",false);
        }else if (v.getId() == R.id.bt_all_ok){
            dealApply(true,"",true);
        }
    }

    /**
     * The callback gets state 0 on a request error, and result is shown as a toast. It gets state
     * 1 on a reply: if the reply's state field is true, its data field goes to the Handler as
     * text; otherwise its msg field is shown. Any parse failure, including a missing state field,
     * ends in the generic JSON error toast.
     */
    private void getApplyUser() {
        showProgressDialog("正在获取数据");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String requestUrl = ConfigInfo.BASEURL_VOICE + "/api/pd/pdsqjryhlb.php";

        params.add(new BasicNameValuePair("pdid", TalkOP.getInstance(this).getRoomData().getRoomId() + ""));


        HttpPostAsync httpPostAsync = new HttpPostAsync(this, requestUrl, params);
        httpPostAsync.setDataStateListener(new HttpPostAsync.PostDataStateListener() {
            //0，异常，1，正常
            public void state(int state, String result) {
                dismissProgressDialog();
                if (state == 0) {
                    showToast(result);
                } else if (state == 1) {
                    try {
                        JSONObject joresult = JSONObject.parseObject(result);
                        Boolean res = joresult.getBoolean("state");
                        if (res) {//成功
                            String data = joresult.get("data").toString();
                            Message message = new Message();
                            message.what = 1;
                            message.obj = data;
                            handler.sendMessage(message);

                        } else {//失败，返回错误码，输出错误消息
                            showToast(joresult.get("msg").toString());
                        }
                    } catch (Exception e) {
                        Util.toastJsonError(context);
                    }
                }
            }
        });
        httpPostAsync.execute();
    }

    /**
     * zt is 1 to accept and 2 to reject. Example: accept-all sends the current room's pdid, an
     * empty userid and zt 1, and on success fetches the whole list again. A single accept sends
     * the applicant's userid and, on success, removes only that row through Handler message 2,
     * with no further request.
     */
    private void dealApply(boolean isAll, String userid,boolean agee) {
        showProgressDialog("正在提交数据");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String requestUrl = ConfigInfo.BASEURL_VOICE + "/api/pd/xgsqjrzt.php";

        params.add(new BasicNameValuePair("pdid", TalkOP.getInstance(this).getRoomData().getRoomId() + ""));

        // By operator precedence this is isAll ? "" : (userid + ""), so a bulk call always sends
        // an empty userid whatever is passed.
        params.add(new BasicNameValuePair("userid", isAll?"":userid + ""));
        int zt;
        if (agee){
            zt = 1;
        }else {
            zt = 2;
        }
        params.add(new BasicNameValuePair("zt", zt + ""));


        HttpPostAsync httpPostAsync = new HttpPostAsync(this, requestUrl, params);
        httpPostAsync.setDataStateListener(new HttpPostAsync.PostDataStateListener() {
            //0，异常，1，正常
            public void state(int state, String result) {
                dismissProgressDialog();
                if (state == 0) {
                    showToast(result);
                } else if (state == 1) {
                    JSONObject joresult = null;
                    try {
                        joresult = JSONObject.parseObject(result);
                        Boolean res = joresult.getBoolean("state");
                        if (res) {//成功
                            showToast(joresult.get("msg").toString());
                            // isAll and userid are read later inside this callback, after the
                            // request returns, so their values are the ones given when dealApply
                            // was called.
                            if (isAll) {
                                getApplyUser();
                            }else {
                                Message message = new Message();
                                message.what = 2;
                                message.obj = userid;
                                handler.sendMessage(message);
                            }
                        } else {//失败，返回错误码，输出错误消息
                            showToast(joresult.get("msg").toString());
                        }
                    } catch (Exception e) {
                        Util.toastJsonError(context);
                    }
                }
            }
        });
        httpPostAsync.execute();
    }


    class ApplyAdapter extends BaseAdapter {
        private List<ApplyJoinUser> applys;

        public ApplyAdapter(List<ApplyJoinUser> applys) {
            this.applys = applys;
        }

        @Override
        public int getCount() {
            return applys.size();
        }

        @Override
        public Object getItem(int position) {
            return applys.get(position);
        }

        /**
         * The position serves as the id, so an entry's id shifts whenever an earlier entry is
         * removed.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled. A new view caches its child views in a Hoder stored as its tag, and a
         * reused view gets that Hoder back. For a non-null entry, every text, both drawables and
         * both click listeners are set again on each call, so a reused row shows and acts on the
         * current applicant.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Hoder hoder = null;
            if (convertView == null) {
                hoder = new Hoder();
                convertView = LayoutInflater.from(ApplyUserListActivity.this).inflate(R.layout.item_request_channel, null);
                hoder.image = (ImageView) convertView.findViewById(R.id.image);
                hoder.name = (TextView) convertView.findViewById(R.id.name);
                hoder.time = (TextView) convertView.findViewById(R.id.time);
                hoder.age = (TextView) convertView.findViewById(R.id.age);
                hoder.iv_sex_tag = (ImageView) convertView.findViewById(R.id.iv_sex_tag);
                hoder.ll_sex = (LinearLayout) convertView.findViewById(R.id.ll_sex);
                hoder.no = (TextView) convertView.findViewById(R.id.no);
                hoder.ok = (TextView) convertView.findViewById(R.id.ok);
                convertView.setTag(hoder);
            } else {
                hoder = (Hoder) convertView.getTag();
            }
            final ApplyJoinUser applyJoinUser = applys.get(position);
            GlideImageLoaderUtils.circlePersonImageLoader(context, applyJoinUser.getTouxiang(), hoder.image);
            if (applyJoinUser != null) {
                hoder.name.setText(applyJoinUser.getNicheng());
                hoder.time.setText(applyJoinUser.getSqjrsj());
                hoder.age.setText(applyJoinUser.getNn());
                // getSex "0" selects the nv drawables, "1" the nan drawables, and null or any
                // other value the zx drawables.
                if (applyJoinUser.getSex() != null && applyJoinUser.getSex().equals("0")) {
                    hoder.iv_sex_tag.setImageResource(R.drawable.ic_sex_nv);
                    hoder.ll_sex.setBackgroundResource(R.drawable.ic_sex_nv_bg);
                } else if (applyJoinUser.getSex() != null && applyJoinUser.getSex().equals("1")) {
                    hoder.iv_sex_tag.setImageResource(R.drawable.ic_sex_nan);
                    hoder.ll_sex.setBackgroundResource(R.drawable.ic_sex_nan_bg);
                } else {
                    hoder.iv_sex_tag.setImageResource(R.drawable.ic_sex_zx);
                    hoder.ll_sex.setBackgroundResource(R.drawable.ic_sex_zx_bg);
                }

                // Each listener captures this row's applicant and calls dealApply with isAll
                // false, so only that userid is sent. ok passes true to accept, and no passes
                // false to reject.
                hoder.ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dealApply(false,applyJoinUser.getUserid(),true);
                    }
                });
                hoder.no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dealApply(false,applyJoinUser.getUserid(),false);
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Holds one row's child views and is stored as that row's tag, so getView skips findViewById
     * when a view is reused.
     */
    class Hoder {
        ImageView image;
        ImageView iv_sex_tag;
        LinearLayout ll_sex;
        TextView name;
        TextView time;
        TextView age;

        TextView no;
        TextView ok;
    }
}
