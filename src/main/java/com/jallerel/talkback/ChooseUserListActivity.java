/*
 * Shows the members of the current talk room so that a room owner or service user can kick
 * someone, tagging each row with role, mute and mic state. onCreate reads the muted uids, mic uids
 * and local uid from the launching Intent, takes the owner and service lists from TalkOP's room
 * data, and registers a receiver for four room broadcasts. initData then starts an empty list and
 * asks TalkOP for the members. The member-list broadcast is forwarded to the handler, which
 * replaces the whole list, while join, exit and kick broadcasts patch the same list in place.
 * userList, the adapter and the role lists are shared by all these paths.
 */
package com.jallerel.talkback;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallerel.talkback.data.UserData;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.utils.Util;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseUserListActivity extends BaseActivity {
    private ListView lv_user_list;
    private ImageView iv_back,iv_map;
    private UserAdapter adapter;
    private List<UserData> userList;
    private String TAG = "ChooseUserListActivity";
    private List<Integer> masters,serviceUsers;
    private BroadcastReceiver broadcastReceiver;
    private int localUserData_uid;
    private ArrayList<Integer> ban_spacks;
    private ArrayList<Integer> mais;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_user_list);
        // These uid lists are read once here and only drive the mute and mic tags in getView;
        // later broadcasts do not update them.
        ban_spacks = getIntent().getIntegerArrayListExtra("mRoomBan_Spack_uid");
        mais = getIntent().getIntegerArrayListExtra("mRoomMais_uid");
        // Defaults to -1 when the extra is absent; the kick-button check in getView compares this
        // uid against the owner and service lists.
        localUserData_uid = getIntent().getIntExtra("localUserData_uid",-1);
        lv_user_list = (ListView) findViewById(R.id.lv_user_list);
        // The owner and service lists are fetched once and kept by reference; getView checks both
        // for the local user and for each row.
        masters = TalkOP.getInstance(getApplicationContext()).getRoomData().getMaster();
        serviceUsers = TalkOP.getInstance(getApplicationContext()).getRoomData().getServiceUsers();
        ((TextView)findViewById(R.id.tv_room_name)).setText(R.string.request_other_talk);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                ChooseUserListActivity.this.finish();
            }
        });
        iv_map = findViewById(R.id.iv_map);
        iv_map.setVisibility(View.GONE);
        iv_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChooseUserListActivity.this, UserMapActivity.class);
                //把当前Activity的Intent传过去
                intent.putExtras(((Activity)context).getIntent());
                startActivity(intent);
            }
        });
        broadcastReceiver = new BroadcastReceiver() {
            public void onReceive( Context context, Intent intent ) {
                // The member list is handed to the handler as what=1 instead of being applied
                // here, so parsing and the full list replacement happen in handleMessage.
                if (intent.getAction().equals("com.jallerel.talkback.room_list_data")){//房间列表
                    String json = intent.getStringExtra("json");
                    Message message = new Message();
                    message.what = 1;
                    message.obj = json;
                    handler.sendMessage(message);
                }else if (intent.getAction().equals("com.jallerel.talkback.kick_out_user_suc")){
                    //将被踢出的用户移除
                    UserData userData = JSON.parseObject(intent.getStringExtra("json"), UserData.class);
                    // Only the first row with the kicked uid is removed; breaking right after
                    // remove avoids using the stale index on the shifted next element.
                    for (int i=0;i<userList.size(); i++){
                        if (userList.get(i).getUid() == userData.getUid()){
                            userList.remove(i);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } else if (intent.getAction().equals("com.jallerel.talkback.notify_sb_exit_room")){   //有人退出了房间
                    //将退出的用户移除
                    UserData userData = JSON.parseObject(intent.getStringExtra("json"), UserData.class);
                    for (int i=0;i<userList.size(); i++){
                        if (userList.get(i).getUid() == userData.getUid()){
                            userList.remove(i);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } else if (intent.getAction().equals("com.jallerel.talkback.notify_sb_join_room")){   //有人加入了房间
                    UserData userData = JSON.parseObject(intent.getStringExtra("json"), UserData.class);
                    //判断房间是否有
                    if (!userList.contains(userData)){
                        addUser(userData);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        };
        // The four actions listed here must match the strings tested in onReceive; an action left
        // out of the filter never arrives.
        IntentFilter filter=new IntentFilter();
        filter.addAction("com.jallerel.talkback.room_list_data");
        filter.addAction("com.jallerel.talkback.kick_out_user_suc");
        filter.addAction("com.jallerel.talkback.notify_sb_join_room");
        filter.addAction("com.jallerel.talkback.notify_sb_exit_room");
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps do
        // not reach it; older versions lack the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver,filter);
        }
        initData();

    }

    /**
     * 按房主,后街,聊天 排序,升序
     */

    private void addUser(UserData userData) {
        // Both role lists are handed to Util.addUser along with userList, so where the new user
        // lands can depend on their role.
        Util.addUser(userData,userList,serviceUsers,masters);
    }


    @Override
    protected void onDestroy() {
        // Unregistering pairs with the registration in onCreate; leaving the receiver registered
        // would leak the activity after it closes.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    private void initData() {
        // userList is created once and handed to the adapter by reference, so every later clear,
        // add or remove on it shows up after notifyDataSetChanged.
        userList = new ArrayList<>();
        adapter = new UserAdapter(userList);
        lv_user_list.setAdapter(adapter);
        showDialog("正在获取人员列表");
        // The member list arrives asynchronously through the room_list_data broadcast; the
        // progress dialog stays up until the handler dismisses it.
        TalkOP.getInstance(this).getRoomUsers(0);
    }

    public void showDialog(String msg) {
        showProgressDialog(msg);
        Log.i(TAG, "progressDialog show = " + msg);
    }


    public class UserAdapter extends BaseAdapter{
        // 数据源
        private List<UserData> list;
        public UserAdapter(List<UserData> list){
            super();
            this.list = list;
        }
        @Override
        public int getCount() {
            return list.size();
        }
        @Override
        public Object getItem( int pos ) {
            return list.get(pos);
        }
        @Override
        public long getItemId( int id ) {
            return 0;
        }
        @Override
        public View getView( int position, View convertView, ViewGroup parent ) {
            // Views are inflated once per recycled row and their children cached in a Hoder tag,
            // so every branch below must set each view's state explicitly.
            Hoder hoder;
            final UserData userData = list.get(position);
            if (convertView == null){
                convertView = LayoutInflater.from(ChooseUserListActivity.this).inflate(R.layout.item_user_list,null);
                hoder = new Hoder();
                hoder.iv_header = convertView.findViewById(R.id.iv_header);
                hoder.iv_user_list_go_out = convertView.findViewById(R.id.iv_user_list_go_out);
                hoder.ll_sex = (LinearLayout) convertView.findViewById(R.id.ll_sex);
                hoder.iv_sex_tag = (ImageView) convertView.findViewById(R.id.iv_sex_tag);
                hoder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
                hoder.tv_user_nick = (TextView) convertView.findViewById(R.id.tv_user_nick);
                hoder.tv_user_list_compere = (TextView) convertView.findViewById(R.id.tv_user_list_compere);
                hoder.tv_user_list_no_speak = (TextView)convertView.findViewById(R.id.tv_user_list_no_speak);
                hoder.tv_user_list_talk = (TextView) convertView.findViewById(R.id.tv_user_list_talk) ;
                convertView.setTag(hoder);
            } else {
                hoder = (Hoder) convertView.getTag();
            }
            //加载头像
            GlideImageLoaderUtils.circlePersonImageLoader(context,userData.getAvatar(),hoder.iv_header);
            hoder.tv_user_nick.setText(userData.getNick());
            //踢出
            hoder.iv_user_list_go_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TalkOP.getInstance(ChooseUserListActivity.this).kickOutByUserId(userData.getUid());
                }
            });
            //判断性别
            if (userData.getSex() == 0){
                //女
                hoder.ll_sex.setBackgroundResource(R.drawable.ic_sex_nv_bg);
                hoder.iv_sex_tag.setImageResource(R.drawable.ic_sex_nv);
            } else if (userData.getSex() == 1){
                //男
                hoder.iv_sex_tag.setImageResource(R.drawable.ic_sex_nan);
                hoder.ll_sex.setBackgroundResource(R.drawable.ic_sex_nan_bg);
            } else {
                //中性
                hoder.iv_sex_tag.setImageResource(R.drawable.ic_sex_zx);
                hoder.ll_sex.setBackgroundResource(R.drawable.ic_sex_zx_bg);
            }
            //年龄
            hoder.tv_age.setText("" + userData.getAge());
            /**
             * 如果当前用户不是房主或后街
             */
            if (!(masters.contains(localUserData_uid) || serviceUsers.contains(localUserData_uid))){
                hoder.iv_user_list_go_out.setVisibility(View.INVISIBLE);
            }else {
                hoder.iv_user_list_go_out.setVisibility(View.VISIBLE);
            }
            hoder.tv_user_list_compere.setVisibility(View.GONE);
            hoder.tv_user_list_no_speak.setVisibility(View.GONE);
            hoder.tv_user_list_talk.setVisibility(View.GONE);
            //如果是房主,后街
            if ((masters.contains(userData.getUid()) || serviceUsers.contains(userData.getUid()))){
                hoder.iv_user_list_go_out.setVisibility(View.INVISIBLE);
                // These tags are reset to hidden above, so a reused view does not keep a
                // badge from an earlier user.
                hoder.tv_user_list_compere.setVisibility(View.VISIBLE);
            }
            // For example, with uid 7 in both the muted list and the mic list, row 7 shows both
            // the no-speak and the talk tags.
            for (Integer uid: ban_spacks) {
                if (uid == userData.getUid()){
                    hoder.tv_user_list_no_speak.setVisibility(View.VISIBLE);
                }
            }
            for (Integer uid: mais) {
                if (uid == userData.getUid()){
                    hoder.tv_user_list_talk.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }
        public class Hoder{
            ImageView iv_header,iv_sex_tag,iv_user_list_go_out;
            LinearLayout ll_sex;
            TextView tv_age,tv_user_nick,tv_user_list_compere,tv_user_list_no_speak,tv_user_list_talk;
        }
    }
    private Handler handler = new Handler(){
        @Override
        public void handleMessage( Message msg ) {
            if (msg.what == 1) {
                dismissProgressDialog();
                String json = msg.obj.toString();
                List<UserData> list = null;
                // An empty json string leaves list null, so the clear below empties the view; a
                // body of "[]" gives the same result.
                if (json != null && !json.equals("")) {
                    list = JSON.parseArray(json,UserData.class);
                }
                // The list is cleared and refilled in place rather than replaced, because the
                // adapter holds this same List object.
                userList.clear();
                if (list != null) {
                    userList.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }
        }
    };
}
