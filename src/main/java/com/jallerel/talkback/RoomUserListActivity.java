/*
 * Shows the members of the current talk room in a list and keeps it in step with room events. On
 * creation it reads the room's master, service-user and speaker-seat uids, binds a UserAdapter to
 * userList, and asks for the user list behind a progress dialog with a 10-second timeout.
 * Broadcasts carry the full list, joins, exits and kicks; full lists go through the handler, the
 * others edit userList directly. With the "isChoose" extra it becomes a picker: users on a seat
 * and the local user are hidden, and tapping a row returns the chosen uid as the activity result.
 */
package com.jallerel.talkback;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.data.RoomData;
import com.jallerel.talkback.data.SpeakSeat;
import com.jallerel.talkback.data.UserData;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.utils.ChannalViewSetUtils;
import com.jallerel.talkback.utils.Util;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ObjectAnimatorUtil;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.TalkShowBottomPopUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.VipViewUtils;
import com.nineoldandroids.animation.ObjectAnimator;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RoomUserListActivity extends BaseActivity {
    private String TAG = getClass().getName();
    private ListView lv_user_list;
    private ImageView iv_back;
    private List<UserData> userList = new ArrayList<>();
    private BroadcastReceiver broadcastReceiver;
    private UserAdapter adapter;
    private ImageView iv_map;

    private boolean isChoose = false;// 接麦列表还是人员列表
    /**
     * Seat index received from the caller's "peakerId" extra in picker mode and returned as
     * "speakerId"; stays -1 otherwise.
     */
    private int choosePeakerId = -1;

    private boolean isDan = true;//是实心面具
    ImageView iv_room_name_pic;
    ObjectAnimator oa;// 呼吸效果


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_user_list);

        // Read into a field here; only the log line below uses it in this class.
        isShowOnlinePerson = SharedPreferencesUtil.getBoolean("show_online_person");
        Log.w("infos","isShowOnlinePerson ---> 执行。"+isShowOnlinePerson); 
        mais = new ArrayList<>();
        ban_spacks = new ArrayList<>();
        // Without room data none of the seat or permission lists can be built, so the screen
        // closes before any listener or receiver is set up.
        RoomData rd = TalkOP.getInstance(this).getRoomData();
        if (rd == null) {
            ToastUtil.makeText(this, "频道信息为空", Toast.LENGTH_SHORT).show();
            finish();
            return ;
        }
        // Only occupied seats are counted, e.g. seats [A, empty, B(banned)] give mais = [A, B] and
        // ban_spacks = [B].
        SpeakSeat[] speakers = rd.getSpeakers();
        for (int i = 0; i < speakers.length; i++) {
            if (speakers[i] != null && speakers[i].getUserData() != null) {
                mais.add(speakers[i].getUserData().getUid());
                if (speakers[i].isBanSpeak()) {
                    ban_spacks.add(speakers[i].getUserData().getUid());
                }
            }
        }
        mRoomMaster_uid = rd.getMaster();
        serviceUsers = rd.getServiceUsers();
        // Cached so the adapter can decide per row whether the local user may kick others.
        localUserData_uid = Command.localUserData.getUid();

        // Picker mode changes both the row click behaviour below and how the adapter draws each
        // row.
        isChoose = getIntent().getBooleanExtra("isChoose", false);

        lv_user_list = findViewById(R.id.lv_user_list);
        LinearLayout layout_title = findViewById(R.id.id_room_name_new);
        TextView tv_room_name = findViewById(R.id.tv_room_name);
        iv_room_name_pic = findViewById(R.id.tv_room_name_pic);
        tv_room_name.setText(TalkOP.getInstance(this).getRoomData().getName());
        roomName = TalkOP.getInstance(this).getRoomData().getName();
        layout_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        iv_map = findViewById(R.id.iv_map);
        iv_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RoomUserListActivity.this, UserMapActivity.class);
                startActivity(intent);
                intent.putExtras(getIntent());
                finish();
            }
        });
        // In picker mode the map button is hidden and a row tap ends the screen with RESULT_OK,
        // the seat index and the chosen uid for the caller's onActivityResult.
        if (isChoose) {
            choosePeakerId = getIntent().getIntExtra("peakerId", -1);
            iv_map.setVisibility(View.GONE);
            lv_user_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    intent.putExtra("speakerId", choosePeakerId);
                    intent.putExtra("choose_uid", userList.get(position).getUid());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } else
            lv_user_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (userList.get(position).isShareGPS()) {
                        Intent intent = new Intent(RoomUserListActivity.this, UserMapActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("uid", userList.get(position).getUid());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }
                }
            });
		
		findViewById(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalkShowBottomPopUtil.showBottomPop(0, context, null);
            }
        });

        // A full list is routed through the handler so it shares the timeout bookkeeping of
        // message 1; single join, exit and kick events update userList in place and refresh the
        // adapter.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.jallerel.talkback.room_list_data")) {
                    String json = intent.getStringExtra("json");
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = json;
                    handler.sendMessage(msg);
                } else if (intent.getAction().equals("com.jallerel.talkback.kick_out_user_suc")) {
                    String json = intent.getStringExtra("json");
                    UserData userData = JSON.parseObject(json, UserData.class);
                    for (int i = 0; i < userList.size(); i++) {
                        if (userList.get(i).getUid() == userData.getUid()) {
                            userList.remove(i);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }

                } else if (intent.getAction().equals("com.jallerel.talkback.notify_sb_exit_room")) {
                    String json = intent.getStringExtra("json");
                    UserData userData = JSON.parseObject(json, UserData.class);
                    for (int i = 0; i < userList.size(); i++) {
                        if (userList.get(i).getUid() == userData.getUid()) {
                            userList.remove(i);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }

                } else if (intent.getAction().equals("com.jallerel.talkback.notify_sb_join_room")) {
                    String json = intent.getStringExtra("json");
                    UserData userData = JSON.parseObject(json, UserData.class);
                    // The contains check relies on UserData equality so a repeated join event does
                    // not add the user twice.
                    if (!userList.contains(userData)) {
                        addUser(userData);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        };

        // Registered as not exported, so only broadcasts from this app's own package reach the
        // receiver.
        IntentFilter intentFilter = new IntentFilter("com.jallerel.talkback.room_list_data");
        intentFilter.addAction("com.jallerel.talkback.kick_out_user_suc");
        intentFilter.addAction("com.jallerel.talkback.notify_sb_join_room");
        intentFilter.addAction("com.jallerel.talkback.notify_sb_exit_room");
        ContextCompat.registerReceiver(this, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        initData();

    }

    private List<Integer> mRoomMaster_uid;
    private ArrayList<Integer> mais;//线上主播;
    private ArrayList<Integer> ban_spacks;
    private List<Integer> serviceUsers;
    private int localUserData_uid;

    /**
     * Insertion goes through Util.addUser with the service-user and master uid lists, so a joining
     * user is placed by that helper rather than simply appended.
     */
    private void addUser(UserData userData) {
        Util.addUser(userData, userList, serviceUsers, mRoomMaster_uid);
    }


    private boolean isShowOnlinePerson;
    private String roomName;

    @Override
    protected void onResume() {
        super.onResume();
        // Both can still be null when onCreate finished early for missing room data.
        if (lv_user_list != null && adapter != null) {
            lv_user_list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the breathing animation while the screen is not visible.
        if (oa != null && oa.isRunning()) {
            oa.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate returned early before registering, in which case there is nothing to
        // unregister.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread: message 1 carries a user-list JSON string, message 2 is the load
     * timeout, and message 7 toggles the room-name icon.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 接收到用户列表
                    // Removing the pending timeout means the "获取超时" toast only appears if no list
                    // arrived within the 10 seconds set in initData.
                    if (handler.hasMessages(2)) {
                        handler.removeMessages(2);
                    }
                    dismissProgressDialog();
                    String json = msg.obj.toString();
                    List<UserData> temp_user_list = null;
                    // An empty or unparsable string leaves temp_user_list null, so the list is
                    // cleared and the screen shows no rows.
                    if (json != null && !json.equals("")) {
                        try {
                            temp_user_list = JSON.parseArray(json, UserData.class);
                        } catch (Exception e) {
                        }
                    }
                    userList.clear();
                    if (temp_user_list != null) {
                        userList.addAll(temp_user_list);
                        // Stepping i back after a removal re-checks the element that slid into
                        // slot i; e.g. [A on a seat, B] removes A at 0, i returns to 0 and B is
                        // then checked.
                        for (int i = 0; i < userList.size(); i++) {
                            if (isChoose) {
                                if (mais.contains(userList.get(i).getUid()) || (Command.localUserData.getUid() == userList.get(i).getUid())) {
                                    userList.remove(i);
                                    i--;
                                }
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    dismissProgressDialog();
                    ToastUtil.makeText(RoomUserListActivity.this, "获取超时", Toast.LENGTH_SHORT).show();
                    break;


                case 7: // 到时间变化状态
                    // Each message swaps between the empty and solid icon and flips isDan, then
                    // hands message code 7 and a 1000 ms interval to ObjectAnimatorUtil with this
                    // handler so the swap keeps repeating.
                    if (isDan) {
                        iv_room_name_pic.setImageResource(R.drawable.bellow_tv_empty_white);
                        isDan = false;
                        // 再次设定下次改变的间隔
                        ObjectAnimatorUtil.startRoomNameAnimator(iv_room_name_pic, handler, 7, 1000);
                    } else {
                        iv_room_name_pic.setImageResource(R.drawable.bellow_tv_soild_white);
                        isDan = true;
                        // 再次设定下次改变的间隔
                        ObjectAnimatorUtil.startRoomNameAnimator(iv_room_name_pic, handler, 7, 1000);
                    }
                    break;

            }
        }
    };

    /**
     * The adapter wraps userList itself, so every later change to that list only needs
     * notifyDataSetChanged to show up.
     */
    private void initData() {
        adapter = new UserAdapter(userList, isChoose);
        lv_user_list.setAdapter(adapter);

        showDialog("正在获取人员列表");
        // Posts the timeout before the request so a reply handled as message 1 can cancel it.
        handler.sendEmptyMessageDelayed(2, 10000);
        TalkOP.getInstance(this).getRoomUsers(0);
    }

    public void showDialog(String title) {
        showProgressDialog(title);
    }

    public class UserAdapter extends BaseAdapter {
        private List<UserData> list;
        private boolean isChoosed;

        /**
         * Keeps a reference to the activity's list rather than a copy, and isChoosed mirrors
         * isChoose to pick the row layout rules.
         */
        public UserAdapter(List<UserData> list, boolean isChoosed) {
            this.list = list;
            this.isChoosed = isChoosed;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Row views are recycled: the Hoder is built once per inflated view and stored in its
            // tag, so every visibility set below must be set on each bind.
            Hoder hoder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(RoomUserListActivity.this).inflate(R.layout.item_user_list, null);
                hoder = new Hoder();
                hoder.iv_header = convertView.findViewById(R.id.iv_header);
                hoder.iv_user_list_go_out = convertView.findViewById(R.id.iv_user_list_go_out);
                hoder.iv_user_list_dingwei = convertView.findViewById(R.id.iv_user_list_dingwei);
                hoder.ll_sex = convertView.findViewById(R.id.ll_sex);
                hoder.tv_user_nick = convertView.findViewById(R.id.tv_user_nick);
                hoder.tv_user_list_compere = convertView.findViewById(R.id.tv_user_list_compere);
                hoder.tv_user_list_no_speak = convertView.findViewById(R.id.tv_user_list_no_speak);
                hoder.tv_user_list_talk = convertView.findViewById(R.id.tv_user_list_talk);
                hoder.iv_sex_tag = convertView.findViewById(R.id.iv_sex_tag);
                hoder.tv_age = convertView.findViewById(R.id.tv_age);
                hoder.tv_nick_left_tv = convertView.findViewById(R.id.tv_nick_left_tv);
                hoder.id_vip_view = (ImageView) convertView.findViewById(R.id.id_vip_view);
                convertView.setTag(hoder);
            } else {
                hoder = (Hoder) convertView.getTag();
            }
            GlideImageLoaderUtils.circlePersonImageLoader(context, list.get(position).getAvatar(), hoder.iv_header);

            hoder.tv_user_nick.setText(list.get(position).getNick());
            // Sex 0 and 1 get their own badge and background; any other value falls back to the
            // third style.
            if (list.get(position).getSex() == 0) {
                hoder.ll_sex.setBackgroundResource(R.drawable.ic_sex_nv_bg);
                hoder.iv_sex_tag.setImageResource(R.drawable.ic_sex_nv);
            } else if (list.get(position).getSex() == 1) {
                hoder.ll_sex.setBackgroundResource(R.drawable.ic_sex_nan_bg);
                hoder.iv_sex_tag.setImageResource(R.drawable.ic_sex_nan);
            } else {
                hoder.iv_sex_tag.setImageResource(R.drawable.ic_sex_zx);
                hoder.ll_sex.setBackgroundResource(R.drawable.ic_sex_zx_bg);
            }
            hoder.tv_age.setText(list.get(position).getAge() + "");

            // The avatar tap looks up PersonInformationUtils.getPersonInformationList(Context,
            // String) by reflection and calls it statically with the uid as text; if the class or
            // method is absent the exception is caught and only logged.
            hoder.iv_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Class cls;
                    try {
                        cls = Class.forName("com.dalvebex.panda.utils.PersonInformationUtils");
                        Method method = cls.getDeclaredMethod("getPersonInformationList", Context.class, String.class);
                        method.invoke(cls, context, list.get(position).getUid() + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        L.e("getPersonInformationList方法没找到！");
                    }
                }
            });
            // Kick, locate and talk markers are set up only in list mode; picker rows hide both
            // buttons.
            if (!isChoosed) {
                hoder.iv_user_list_dingwei.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RoomUserListActivity.this, UserMapActivity.class);
                        intent.putExtras(getIntent());
                        intent.putExtra("uid", list.get(position).getUid());
                        startActivity(intent);
                        finish();
                    }
                });
                hoder.iv_user_list_go_out.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TalkOP.getInstance(RoomUserListActivity.this).kickOutByUserId(list.get(position).getUid());
                    }
                });
                // The kick button is hidden when the local user is neither a master nor a service
                // user, or when the row is a master or service user; e.g. a master viewing an
                // ordinary member sees it, the same master viewing another master does not.
                if ((!mRoomMaster_uid.contains(localUserData_uid) && (!serviceUsers.contains(localUserData_uid)))
                        || mRoomMaster_uid.contains(list.get(position).getUid())
                        || serviceUsers.contains(list.get(position).getUid())) {
                    hoder.iv_user_list_go_out.setVisibility(View.INVISIBLE);
                } else {
                    hoder.iv_user_list_go_out.setVisibility(View.VISIBLE);
                }


                // GONE rather than INVISIBLE lets the row collapse the locate icon's space.
                if (list.get(position).isShareGPS()) {
                    hoder.iv_user_list_dingwei.setVisibility(View.VISIBLE);
                } else {
                    hoder.iv_user_list_dingwei.setVisibility(View.GONE);
                }
                // The talk marker becomes visible when the row's uid matches a seated uid and the
                // loop stops; each non-matching uid checked before that sets it GONE.
                for (Integer integer : mais) {
                    if (integer == list.get(position).getUid()) {
                        hoder.tv_user_list_talk.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        hoder.tv_user_list_talk.setVisibility(View.GONE);
                    }
                }

            } else {
                // INVISIBLE keeps the kick button's space so picker rows line up with list rows.
                hoder.iv_user_list_go_out.setVisibility(View.INVISIBLE);
                hoder.iv_user_list_dingwei.setVisibility(View.GONE);
            }

            // The master/service badge and the user-type icon beside the nick are decided by
            // ChannalViewSetUtils from the row's UserData.
            ChannalViewSetUtils.setPandaServiceOrMasterTextViewVisible(context, list.get(position), hoder.tv_user_list_compere, "TYPE_SHOW_BG_HOLLOW");

            ChannalViewSetUtils.setTrafficIconAndBindDriverIconByUserType(hoder.tv_nick_left_tv, list.get(position));
            if(list.get(position) != null){
                VipViewUtils.setVipViewType(hoder.id_vip_view,list.get(position).getVip_type());
            }

            return convertView;
        }

        /**
         * Caches the row's child views so findViewById runs only when a row view is first
         * inflated.
         */
        public class Hoder {
            ImageView iv_header, iv_user_list_go_out, iv_sex_tag;
            ImageView iv_user_list_dingwei;
            LinearLayout ll_sex;
            TextView tv_user_nick, tv_user_list_compere, tv_user_list_no_speak, tv_user_list_talk, tv_age;
            TextView tv_nick_left_tv;

            ImageView id_vip_view;
        }
    }

}
