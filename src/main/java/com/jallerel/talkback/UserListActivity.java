/*
 * Shows the other users of the current talk room in a list and returns the tapped user to the
 * calling activity. onCreate registers a broadcast receiver, fills the list from TalkOP's user
 * list and takes a snapshot of the speaker seats. Each "com.jallerel.talkback.room_list_data"
 * broadcast rebuilds the list. The local user is removed from the list. Each row shows avatar,
 * nick, sex, age, host and VIP badges, and an on-seat tag taken from the seat snapshot.
 */
package com.jallerel.talkback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.data.RoomData;
import com.jallerel.talkback.data.SpeakSeat;
import com.jallerel.talkback.data.UserData;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.utils.ChannalViewSetUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SofiaThemeUtil;
import com.dj.zigonglanternfestival.utils.VipViewUtils;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class UserListActivity extends BaseActivity {
	ListView listview;
	ImageView iv_back;
	/**
	 * A copy of TalkOP's user list with the local user removed; the adapter and the item-click
	 * handler both index into this same list.
	 */
	private ArrayList<UserData> list_user = new ArrayList<UserData>();
	Context context;
	BroadcastReceiver br;
	private boolean showInfoView;
	/**
	 * Uids of users occupying speaker seats, filled once in onCreate by getMais; getView compares
	 * each row's uid against it.
	 */
	private ArrayList<Integer> mais;
	/**
	 * Extra key and result code under which the chosen user is handed back to the caller.
	 */
	public static final String USER_DATA_CLICK_OK = "USER_DATA_CLICK_OK";
	public static final int USER_CLICK_OK = 1005;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_list);
		initmReceiver();
		context = this;
		iv_back = findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview = findViewById(R.id.listview);
		initdata();
		// initdata has already shown whatever list TalkOP held; any later room_list_data broadcast
		// re-runs initdata.
		TalkOP.getInstance(context).getRoomUsers(0);
		getMais();
	}

	/**
	 * Both setContentView overloads apply the base theme right after the content view is set.
	 */
	@Override
	public void setContentView(View contentView) {
		super.setContentView(contentView);
		SofiaThemeUtil.setBaseTheme(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		SofiaThemeUtil.setBaseTheme(this);
	}

	/**
	 * Empty seats and seats without a user are skipped, and a null room leaves mais empty. For
	 * example, seats [A, null, seat with no user] give mais = [A's uid].
	 */
	private void getMais() {
		mais = new ArrayList<Integer>();
		RoomData data = TalkOP.getInstance(context).getRoomData();
		if (data != null) {
			SpeakSeat[] speakers = data.getSpeakers();
			if(speakers!=null) {
				for (int i = 0; i < speakers.length; i++) {
					if (speakers[i] != null && speakers[i].getUserData() != null) {
						mais.add(speakers[i].getUserData().getUid());
					}
				}
			}
			
		}
	}

	private void initdata() {
		ArrayList<UserData> temp_list_user = (ArrayList<UserData>) TalkOP.getInstance(context).getUserList();
		// Cloning means removing the local user does not change TalkOP's own list; the UserData
		// objects themselves are shared.
		list_user = (ArrayList<UserData>) temp_list_user.clone();
		// On an empty list nothing is set, so any adapter from an earlier call stays; otherwise
		// each call installs a new adapter.
		if (list_user != null && list_user.size() > 0) {
			dismissSelf();
			listview.setAdapter(new UserAdapter(list_user));
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					Intent intent = new Intent();
					// The tapped UserData is passed back as Serializable with result code 1005,
					// and the activity then closes.
					intent.putExtra(USER_DATA_CLICK_OK, (Serializable) list_user.get(position));
					setResult(USER_CLICK_OK, intent);
					finish();
				}
			});
		}
	}

	private void dismissSelf() {
		for (int i = 0; i < list_user.size(); i++) {
			// Entries are matched by uid against Command.localUserData, which must be non-null
			// here.
			if (list_user.get(i).getUid() == Command.localUserData.getUid()) {
				list_user.remove(i);
			}
		}

	}

	public class UserAdapter extends BaseAdapter {
		private ArrayList<UserData> list;

		public UserAdapter(ArrayList<UserData> list) {
			this.list = list;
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
			Hoder hoder;
			// Rows are inflated once and their views cached in a Hoder stored as the tag, so
			// recycled rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_user_list, null);
				hoder = new Hoder();
				hoder.iv_header = convertView.findViewById(R.id.iv_header);// 头像
				hoder.iv_user_list_go_out = convertView.findViewById(R.id.iv_user_list_go_out);// 去上麦
				hoder.iv_user_list_dingwei = convertView.findViewById(R.id.iv_user_list_dingwei);// 定位
				hoder.ll_sex = convertView.findViewById(R.id.ll_sex);// 性别
				hoder.tv_user_nick = convertView.findViewById(R.id.tv_user_nick);// 昵称
				hoder.tv_user_list_compere = convertView.findViewById(R.id.tv_user_list_compere);// 主持人
				hoder.tv_nick_left_tv = convertView.findViewById(R.id.tv_nick_left_tv);// 房管
				hoder.tv_user_list_no_speak = convertView.findViewById(R.id.tv_user_list_no_speak);// 禁麦
				hoder.tv_user_list_talk = convertView.findViewById(R.id.tv_user_list_talk);// 在麦
				hoder.iv_sex_tag = convertView.findViewById(R.id.iv_sex_tag);// 性别
																				// 1
																				// 男
																				// 0女
				hoder.tv_age = convertView.findViewById(R.id.tv_age);// 年龄
				hoder.id_vip_view = convertView.findViewById(R.id.id_vip_view);
				convertView.setTag(hoder);
			} else {
				hoder = (Hoder) convertView.getTag();
			}
			GlideImageLoaderUtils.circlePersonImageLoader(context, list.get(position).getAvatar(), hoder.iv_header);
			hoder.tv_user_nick.setText(list.get(position).getNick());// 昵称
			// Sex 0 uses the nv drawables, 1 the nan drawables, and any other value the zx
			// drawables.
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
			// Building a String keeps TextView from reading the age int as a resource id.
			hoder.tv_age.setText("" + list.get(position).getAge());
			hoder.iv_user_list_dingwei.setVisibility(View.GONE);
			hoder.iv_user_list_go_out.setVisibility(View.GONE);

			// The host badge shows when the room's master collection holds this uid. The same view
			// is then passed to ChannalViewSetUtils, which runs after this check.
			if (TalkOP.getInstance(context).getRoomData().getMaster().contains(list.get(position).getUid())) {
				hoder.tv_user_list_compere.setVisibility(View.VISIBLE);
			} else {
				hoder.tv_user_list_compere.setVisibility(View.INVISIBLE);
			}

			ChannalViewSetUtils.setPandaServiceOrMasterTextViewVisible(context, list.get(position),
					hoder.tv_user_list_compere, "TYPE_SHOW_BG_HOLLOW");

			ChannalViewSetUtils.setTrafficIconAndBindDriverIconByUserType(hoder.tv_nick_left_tv, list.get(position));


			if (list.get(position) != null) {
				/** 设置VIP图标显示 */
				VipViewUtils.setVipViewType(hoder.id_vip_view,list.get(position).getVip_type());
			}

			// The listener is set again on every bind, so a recycled row opens the profile for its
			// current position.
			hoder.iv_header.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The class is loaded by name at runtime and its method is called with the
						// context and the uid as a string. Any failure, including a missing class,
						// is caught and logged, and the tap does nothing more.
						Class personInfoNavigatorClass = Class.forName("com.dalvebex.panda.utils.PersonInformationUtils");
						Method getPersonInformationListMethod = personInfoNavigatorClass.getDeclaredMethod("getPersonInformationList", Context.class, String.class);
						getPersonInformationListMethod.invoke(personInfoNavigatorClass, context, "" + list.get(position).getUid());
					} catch (Exception e){
						e.printStackTrace();
						L.e("getPersonInformationList方法没找到！");
					}
				}
			});



			// 遍历麦上的用户id，判断当前用户是否在麦
			if (mais != null) {
				// The loop returns as soon as a match is found. With mais = [5, 9] and uid 9, the
				// first pass hides the tag and the second shows it and returns.
				for (Integer id : mais) {
					int userID = id.intValue();
					if (userID == list.get(position).getUid()) {
						hoder.tv_user_list_talk.setVisibility(View.VISIBLE);
						return convertView;

					}
					hoder.tv_user_list_talk.setVisibility(View.GONE);
				}
			}

			return convertView;
		}

		/**
		 * Caches one row's views; the tag comments name what each view shows.
		 */
		public class Hoder {
			ImageView iv_header;// 头像
			ImageView id_vip_view;
			ImageView iv_user_list_go_out;// 去上麦
			ImageView iv_user_list_dingwei;// 定位
			LinearLayout ll_sex;// 性别
			TextView tv_user_nick;// 昵称
			TextView tv_user_list_compere;// 主持人
			TextView tv_nick_left_tv;// 房管
			TextView tv_user_list_no_speak;// 禁麦
			TextView tv_user_list_talk;// 在麦
			TextView tv_age;// 年龄
			ImageView iv_sex_tag;// 性别 1 男 0女
		}
	}

	private void initmReceiver() {
		// Every matching broadcast rebuilds the list through initdata, reusing the list and
		// adapter setup.
		br = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				initdata();
			}
		};
		IntentFilter filter = new IntentFilter("com.jallerel.talkback.room_list_data");
		registerReceiver(br, filter);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in initmReceiver, so the receiver does not outlive the
		// activity.
		unregisterReceiver(br);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
