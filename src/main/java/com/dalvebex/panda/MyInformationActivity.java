/*
 * Shows another user's profile page, loaded from the server by the user id passed in the launching
 * intent. getData posts the request, and its success callback parses the JSON into a
 * PersonInformationEntify. It then fills the two followed-item grids and the profile views, and
 * finally sends message 1 to the handler, which decides which action buttons this viewer may see.
 * The click listeners and the more-menu read the fields saved by that callback (userId, pie,
 * yypd_id, ischannel) to open chats, join a channel, blacklist the user or remove the friend. The
 * callback touches views bound in initView, so those fields must be assigned before a response
 * arrives.
 */
package com.dalvebex.panda;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallerel.chat.SingleChat;
import com.jallerel.talkback.view.CircleImageView;
import com.jallerel.traffic.punish.utils.Log;
import com.dj.zigonglanternfestival.custom.MyGridView;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.ChannelInfo;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.CircleVipUtil;
import com.dj.zigonglanternfestival.utils.ConfigInfo;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.ImageViewPriviewUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.PersonInfoViewSetUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tandong.sa.view.ReScrollView;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.chat.activity.SingleChatOneActivity;
import com.dalvebex.panda.database.FriendsDBMethod;
import com.dalvebex.panda.database.SingerChatDBMethod;
import com.dalvebex.panda.entity.MyMoreVoiceChannel;
import com.dalvebex.panda.entity.PersonInformationEntify;
import com.dalvebex.panda.iface.AsyncCallback;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.JumpActivityMethod;
import com.dalvebex.panda.utils.PersonInformationUtils;
import com.dalvebex.panda.utils.Utils;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;
import android.widget.Toast;

/**
 * 个人信息界面
 */
public class MyInformationActivity extends AjaxBaseActivity {
	private ReScrollView father_ll;// 下拉滚动的布局
	private View id_ll;// scrollview的中布局的子view
	private MyGridView id_my_gz_pd, id_my_gz_ht;// 关注的电台和频道
	private CircleImageView id_my_zl_head_iv;// 头像
	private TextView id_user_name_tv, id_my_zl_yjh_iv, id_my_zl_qm_iv, tv_talk,
			id_jy_pm_tv, id_nl_tv, tv_join_channle;// 昵称、互动号、签名、对讲排名、年龄
	private ImageView id_sex_iv ,iv_car_bmw,iv_vips,iv_vip;// 性别图标、车辆品牌、VIP标识
	private View id_no_gz_pd, id_no_gz_ht;// 关注的电台和频道的无结果提示框
	private RelativeLayout id_sex_rl;// 性别背景
	LinearLayout friend_info;// 点击人员布局
	/**
	 * Parsed profile of the user being viewed; null until a successful response, and read by the
	 * later click handlers such as the nickname in dialogs and friend requests.
	 */
	private PersonInformationEntify pie;
	private boolean isShow;

	/**
	 * Id of the profile being shown, as a string from the intent; many handlers run it through
	 * Integer.parseInt, so they rely on it being numeric.
	 */
	private String userId;
	private ArrayList<ChannelInfo> channelInfos;
	private ArrayList<MyMoreVoiceChannel> MyMoreVoiceChannels;

	/**
	 * Starts empty so the join-channel button does nothing until a response supplies the channel
	 * id.
	 */
	private String yypd_id = "";// 声音频道id

	/**
	 * Taken from the intent's "isChannel" extra; when it is 1, the talk button on a friend's
	 * profile finishes this screen instead of opening a new chat.
	 */
	private int ischannel = 0;

	private boolean isSuccess = false;
	/**
	 * Stored login phone of the current viewer, compared with userId in the handler to spot the
	 * viewer's own profile.
	 */
	private String uid;
	TextView id_friend_info;

	LinearLayout ll_certification;
	ImageView iamge_certification_info;
	TextView text_certification_info;
	private String otherUserType;
	private String is_robot;
	public static final String TRAFFIC_POLICE_COMPERE = "2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_information);
		uid = SharedPreferencesUtil.getString("WEIBO_PHONE");
		// Runs once here and again from onReload, so each call issues a fresh request.
		getData();
	}

	private void getData() {
		Bundle b = getIntent().getExtras();
		// With no extras there is no user id, so no request is made and the page is never filled.
		if (b != null) {
			userId = b.getString("user_id");
			Log.d(TAG, "userId :"+userId );
			L.i("infos","USER_ID==" + userId );
			isShow = b.getBoolean("showView");
			L.i("infos","isShow==" + isShow );
			// Request parameters: the target user id, the fixed type "1", and the viewer's stored
			// phone and password.
			final AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("userid", userId);
			ajaxParams.put("lx", "1");
			ajaxParams.put("phone",
					SharedPreferencesUtil.getString("WEIBO_PHONE"));
			ajaxParams.put("pass",
					SharedPreferencesUtil.getString("WEIBO_PASSWORD"));
			httpPostRequest(ConfigInfo.userAllInfoListUrl,
					true,
					ajaxParams, new AsyncCallback() {

				@Override
				public void onSuccess(Object t) {

					// The scroll area becomes visible as soon as any response arrives, even if the
					// parsing below yields null.
					father_ll.setVisibility(View.VISIBLE);
					pie = JSON.parseObject(t.toString(),
							PersonInformationEntify.class);
					if (pie != null) {

						// Saves the lists and ids first, because setAdapter, setZlView and the
						// handler all read these fields.
						channelInfos = pie.getGzht();
						MyMoreVoiceChannels = pie.getGzyypd();
						yypd_id = pie.getYypdid();
						android.util.Log.w("infos", "yypd_id   --->  " + yypd_id);
						otherUserType = pie.getUser_type();
						is_robot = pie.getIs_robot();
						android.util.Log.w("infos", "otherUserType   --->  " + otherUserType);

						// 设置adapter
						setAdapter();
						// Adapters go in first, then the profile views; setZlView ends by
						// measuring the content, so the grids must already hold their data.
						setZlView();

						// Button visibility is decided last, through the handler, once is_robot
						// and otherUserType have been saved.
						handler.sendEmptyMessage(1);
					}

				}

			});
			// Read after the request has been issued; the talk button's click handler reads it.
			ischannel = b.getInt("isChannel");
		}
	}

	/**
	 * Each grid's "no results" hint shows when its list is null or empty and hides otherwise.
	 */
	private void setEmptyView() {
		if (null != MyMoreVoiceChannels && MyMoreVoiceChannels.size() > 0) {
			id_no_gz_pd.setVisibility(View.GONE);
		} else {
			id_no_gz_pd.setVisibility(View.VISIBLE);
		}

		if (null != channelInfos && channelInfos.size() > 0) {
			id_no_gz_ht.setVisibility(View.GONE);
		} else {
			id_no_gz_ht.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 个人资料设置view
	 */
	private void setZlView() {
		ImageLoader.getInstance().displayImage(pie.getTouxiang(), id_my_zl_head_iv, PandaApplication.optionsHead);
		// The head view shows getTouxiang, but a tap previews the separate getTxdt address; an
		// empty address only logs an error.
		id_my_zl_head_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(pie.getTxdt())) {
					ImageViewPriviewUtils.priview((Activity) context,
							pie.getTxdt());
				} else {
					L.e(TAG, "--->>>图片地址为空！");
				}
			}
		});
		tv_join_channle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the user's voice channel as a GGList item of type "2", the same type the
				// channel grid uses.
				if (!TextUtils.isEmpty(yypd_id)) {
					GGList ggListItem = new GGList();
					ggListItem.setHt_id(yypd_id);
					ggListItem.setHt_type("2");
					AdvertisementJump.jumpActivity(context, null, ggListItem);
				}
			}
		});

		id_user_name_tv.setText(pie.getNc());// 昵称
		// The number line shows the requested userId itself, not a field from the response.
		id_my_zl_yjh_iv.setText(userId);// 一键号
		if (!TextUtils.isEmpty(pie.getQm())) {
			id_my_zl_qm_iv.setText("签名：" + pie.getQm());
		} else {
			id_my_zl_qm_iv.setText("这个家伙很懒，什么都没有留下");
		}

		
		// 车辆品牌logo
		if (!TextUtils.isEmpty(pie.getCar_brand_url())) {
			GlideImageLoaderUtils.circlePersonImageLoader(context,pie.getCar_brand_url(),iv_car_bmw);
			iv_car_bmw.setVisibility(View.VISIBLE);
		}else{
			iv_car_bmw.setVisibility(View.INVISIBLE);
		}

		// Both VIP views are driven by the same vip_type and differ only in the CircleVipUtil
		// method used.
		CircleVipUtil.setVipType(iv_vips, pie.getVip_type());
		CircleVipUtil.setVipTypeCircleNew(iv_vip, pie.getVip_type());
		id_jy_pm_tv.setText(pie.getJfpm());// 对讲

		// The empty hints and gender view are set before measuring, so the measured height
		// includes them.
		setEmptyView();
		setSexView();//性别
		setScrollViewHeight();
	}

	/**
	 * 设置scrollview的高度，防止其显示不全
	 */
	private void setScrollViewHeight() {
		// 获取指定宽高的测量规则
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// An UNSPECIFIED spec with size 0 lets the content report its natural size, free of any
		// parent limit.
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// 测量
		id_ll.measure(widthMeasureSpec, heightMeasureSpec);
		// 获取测量后的高宽
		int h = id_ll.getMeasuredHeight();
		int w = id_ll.getMeasuredWidth();
		// Usable height is the screen minus the status bar; for example a 1920 px screen with a 72
		// px bar gives 1848.
		int screenHeight = AndroidUtil.getScreenHeight(context)
				- AndroidUtil.getStatusBarHeight(context);
		// Only short content is stretched: with 1848 available and content 1200 high, father_ll
		// gets height 1848; taller content keeps its layout height and scrolls.
		if (h < screenHeight) {
			// The cast holds only while father_ll sits directly inside a LinearLayout.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) father_ll.getLayoutParams();
			lp.height = screenHeight;
			father_ll.setLayoutParams(lp);
		}
		L.d(TAG, "--->>>h:" + h + ",w:" + w + ",screenHeight:"
				+ screenHeight);
	}

	/**
	 * 性别view
	 */
	private void setSexView() {
		id_nl_tv.setText(pie.getNl());
		// Gender code "1" picks the male images, "0" the female ones, and any other value the
		// neutral ones; the code is compared with equals, so it has to be non-null.
		if (pie.getXb().equals("1")) {// 男
			id_sex_rl.setBackgroundResource(R.drawable.ic_sex_nan_bg);
			id_sex_iv.setBackgroundResource(R.drawable.ic_sex_nan);
		} else if (pie.getXb().equals("0")) { // 女
			id_sex_rl.setBackgroundResource(R.drawable.ic_sex_nv_bg);
			id_sex_iv.setBackgroundResource(R.drawable.ic_sex_nv);
		} else { // 中性
			id_sex_rl.setBackgroundResource(R.drawable.ic_sex_zx_bg);
			id_sex_iv.setBackgroundResource(R.drawable.ic_sex_zx);
		}
	}

	/**
	 * 设置adapter数据
	 */
	private void setAdapter() {
		// Both grids share item_gridview and show an icon plus a name; they differ in item type
		// and in how the icon address is built.
		id_my_gz_pd
				.setAdapter(new QuickAdapter<MyMoreVoiceChannel>(
						MyInformationActivity.this,
						R.layout.item_gridview, MyMoreVoiceChannels) {
					@Override
					protected void convert(BaseAdapterHelper helper,
							MyMoreVoiceChannel item) {
						L.d(TAG, "--->>>id_my_gz_pd convert");
						ImageView imageView = helper
								.getView(R.id.id_head_iv);
						// The channel icon address from getTb is used as given.
						GlideImageLoaderUtils.squarePandaImageLoader(context,
								item.getTb(), imageView);
						TextView votv = helper.getView(R.id.id_content_tv);
						votv.setText(item.getMc());
					}
				});
		id_my_gz_ht.setAdapter(new QuickAdapter<ChannelInfo>(
				MyInformationActivity.this, R.layout.item_gridview,
				channelInfos) {
			@Override
			protected void convert(BaseAdapterHelper helper,
					ChannelInfo item) {
				L.d(TAG, "--->>>id_my_gz_ht convert");
				ImageView imageView = helper.getView(R.id.id_head_iv);
				// The topic icon is a relative path, so Config.BASEURL is prefixed before loading.
				GlideImageLoaderUtils.squarePandaImageLoader(
						context,
						Config.BASEURL
								+ item.getIcon_url(),
						imageView);
				TextView votv = helper.getView(R.id.id_content_tv);
				votv.setText(item.getTitle());
			}
		});
	}

	@Override
	public void initView() {
		super.initView();
		// Sets the screen title and hides the toolbar's tool button.
		setTitle("驾友资料");
		hideToolButton();
		// Binds every view field that getData's callback, setZlView and the listeners later use.
		father_ll = (ReScrollView) findViewById(R.id.father_ll);
		id_ll = findViewById(R.id.id_ll);
		id_my_gz_pd = (MyGridView) findViewById(R.id.id_my_gz_pd);
		id_my_gz_ht = (MyGridView) findViewById(R.id.id_my_gz_ht);

		friend_info = (LinearLayout) findViewById(R.id.friend_info);
		id_friend_info = (TextView) findViewById(R.id.id_friend_info);
		// 管理员认证布局
		ll_certification = (LinearLayout) findViewById(R.id.ll_certification);
		iamge_certification_info = (ImageView) findViewById(R.id.iamge_certification_info);
		text_certification_info = (TextView) findViewById(R.id.text_certification_info);

		iv_vip = (ImageView) findViewById(R.id.iv_vip);
		iv_car_bmw = (ImageView) findViewById(R.id.iv_car_bmw);
		iv_vips = (ImageView) findViewById(R.id.iv_vips);
		id_my_zl_head_iv = (CircleImageView) findViewById(R.id.id_my_zl_head_iv);
		id_user_name_tv = (TextView) findViewById(R.id.id_user_name_tv);
		id_my_zl_yjh_iv = (TextView) findViewById(R.id.id_my_zl_yjh_iv);
		id_my_zl_qm_iv = (TextView) findViewById(R.id.id_my_zl_qm_iv);
		id_jy_pm_tv = (TextView) findViewById(R.id.id_jy_pm_tv);
		id_no_gz_pd = findViewById(R.id.id_no_gz_pd);
		id_no_gz_ht = findViewById(R.id.id_no_gz_ht);
		id_sex_rl = (RelativeLayout) findViewById(R.id.id_sex_rl);
		id_sex_iv = (ImageView) findViewById(R.id.id_sex_iv);
		id_nl_tv = (TextView) findViewById(R.id.id_nl_tv);
		tv_talk = (TextView) findViewById(R.id.tv_talk);
		tv_join_channle = (TextView) findViewById(R.id.tv_join_channle);

	}

	@Override
	protected void initListener() {
		super.initListener();
		/* 关注的电台和频道 */
		id_my_gz_pd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The item comes from the grid's adapter, so it is the same object convert drew at
				// that position.
				MyMoreVoiceChannel item = (MyMoreVoiceChannel) parent
						.getAdapter().getItem(position);
				String channelId = item.getId();
				GGList ggListItem = new GGList();
				ggListItem.setHt_id(channelId);
				ggListItem.setHt_type("2");
				// userName is an inherited field; the channel is opened as a GGList of type "2",
				// like the join-channel button.
				Utils.jumpActivity(context, userName, ggListItem);
			}
		});
		/* 关注的话题 */
		id_my_gz_ht.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				ChannelInfo item = (ChannelInfo) parent.getAdapter()
						.getItem(position);
				// A followed topic is opened straight from its ChannelInfo.
				AdvertisementJump.jumpTalkList(context, item);
			}
		});

		id_more_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup's handlers hold the user actions; the menu layout is trimmed below
				// before the popup is created.
				MorePopWindow.ClickHandle click = new MorePopWindow.ClickHandle() {


					@Override
					public void add_hmd() {
						showAddHmdDialog();
					}

					private void showAddHmdDialog() {
						CommonDialogEntity dialogEntity = new CommonDialogEntity();
						dialogEntity.setTitleStr("提示");
						dialogEntity.setContentStr(getResources().getString(
								R.string.hmd_jr_notify));
						dialogEntity.setContext(context);
						dialogEntity
								.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
									@Override
									public void confirmClick() {
										// Confirming sends the blacklist request with action "1"
										// for this userId, and the returned message is shown as a
										// long toast.
										PersonInformationUtils.AddOrDeleteHmdRequest(
												context,
												Config.URL_YSHMD,
												"1",
												userId,
												new PersonInformationUtils.OnAddOrDeleteHmdListener() {

													@Override
													public void onAddOrDeleteHmd(
															String msg) {
														ToastUtil.makeText(
																context, msg,
																Toast.LENGTH_LONG).show();
													}
												});
									}

									@Override
									public void cancelClick() {

									}
								});
						CommonDialogFactory commonDialogFactory = new CommonDialogFactory(
								dialogEntity);
						commonDialogFactory.createDialog().show();

					}

					@Override
					public void deal_friend() {
						showDealFriendDialog();
					}

					private void showDealFriendDialog() {
						CommonDialogEntity dialogEntity = new CommonDialogEntity();
						dialogEntity.setTitleStr("提示");
						// The nickname from pie fills the placeholder in the remove-friend prompt.
						dialogEntity.setContentStr(String.format(
								getResources().getString(
										R.string.deal_friend_notify),
								pie.getNc()));
						dialogEntity.setContext(context);
						dialogEntity
								.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
									@Override
									public void confirmClick() {
										// Removes the friendship through SingleChat, broadcasts
										// "android.deleteFriend" to any listeners, deletes this
										// user's stored messages from "messages_box" and the local
										// friend record, and then closes the page.
										SingleChat.getSingleChat()
												.deleteFriend(
														Integer.parseInt(userId));
										sendBroadcast(new Intent(
												"android.deleteFriend"));
										SingerChatDBMethod
												.deleteMsg(
														"messages_box",
														Integer.parseInt(userId));
										FriendsDBMethod
												.deleteFriendInfoByFirendUid(Integer
														.parseInt(userId));
										finish();
									}

									@Override
									public void cancelClick() {

									}
								});
						CommonDialogFactory commonDialogFactory = new CommonDialogFactory(
								dialogEntity);
						commonDialogFactory.createDialog().show();

					}

					// Has an empty body, so that menu action does nothing here.
					@Override
					public void set_nick() {

					}
				};

				MorePopWindow morePop = null;
				int[] location = new int[2];
				// The popup's vertical position comes from the button's position within the
				// window.
				id_more_rl.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
				View contentView = View.inflate(
						MyInformationActivity.this,
						R.layout.more_right_pop_layout, null);
				// 判断是否是好友，不是好友则不显示'解除好友'
				if (!FriendsDBMethod.isMyFriend(Integer.parseInt(userId))) {
					contentView.findViewById(R.id.deal_friend).setVisibility(
							View.GONE);
					contentView
							.findViewById(R.id.view_deal_friend)
							.setVisibility(View.INVISIBLE);
				}
				// 该账号隐藏'解除好友'和'加入黑名单'
				if(Integer.parseInt(userId)==Config.UID_XIAOMI){
					contentView.findViewById(R.id.deal_friend).setVisibility(View.GONE);
					contentView.findViewById(R.id.view_deal_friend).setVisibility(View.INVISIBLE);
					contentView.findViewById(R.id.add_hmd).setVisibility(View.GONE);
				}
				morePop = new MorePopWindow(
						MyInformationActivity.this, contentView, click);
				// Places the popup just under the button: a button at window y 60 that is 120 px
				// high gives y 180.
				int popupHeight = location[1] + id_more_rl.getMeasuredHeight(); // 弹窗显示在按钮下方的纵坐标
				morePop.showAtLocation(id_more_rl, Gravity.NO_GRAVITY, 0,
						popupHeight);

			}
		});

		/* 发消息或加他为好友 */
		tv_talk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 如果是他的好友，进入单聊界面
				if (FriendsDBMethod.isMyFriend(Integer
						.parseInt(userId))) {
					// When this page was opened with isChannel 1, finishing returns to the earlier
					// screen instead of opening a second chat.
					if (ischannel != 1) {
						Intent intent = new Intent(context,SingleChatOneActivity.class);
						intent.putExtra("isFixed", false);
						// Opens a one-to-one chat: no group (id 0), the target as friend_id, and
						// the locally stored nickname as the title.
						intent.putExtra("group_id", 0);
						intent.putExtra("friend_id",Integer.parseInt(userId));
						intent.putExtra("isGroup", false);
						intent.putExtra("title",FriendsDBMethod.getFriendNick(Integer.parseInt(userId)));
						intent.putExtra("channelName", "");
						intent.putExtra("radioUrl", "");
						startActivity(intent);
					} else {
						finish();
					}
				} else {
					// Someone who is not yet a friend gets a friend request screen, prefilled with
					// the nickname from pie.
					JumpActivityMethod.startRequsetActivity(context,Integer.parseInt(userId), pie.getNc());
				}
			}
		});
	}

	@Override
	public void onReload(View view) {
		// A reload repeats the whole request and rebinds all views and adapters from the new
		// response.
		getData();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {

				// The more button is shown except for the two configured ids Config.UID_XIAOMI and
				// Config.UID_TRAFFIC.
				if (Integer.parseInt(userId) != Config.UID_XIAOMI && Integer.parseInt(userId) != Config.UID_TRAFFIC) {
					showMoreView();
				}
				// This hide runs after the show above, so it wins: on the viewer's own profile the
				// more button is shown and then hidden.
				if (Integer.parseInt(userId) == Integer.parseInt(uid) || Integer.parseInt(userId) == Config.UID_MOVE_CAR) {
					hideMoreView();
				}

				String WEIBO_PHONE = SharedPreferencesUtil
						.getString("WEIBO_PHONE");
				// 自己或机器人的资料页隐藏发消息和加入频道按钮
				if (!TextUtils.isEmpty(WEIBO_PHONE) && (WEIBO_PHONE.equals(userId)||is_robot.equals("1"))) {
					tv_talk.setVisibility(View.GONE);
					tv_join_channle.setVisibility(View.GONE);
				}else{
					tv_talk.setVisibility(View.VISIBLE);
					tv_join_channle.setVisibility(View.VISIBLE);
				}


				// The certification area is updated last, from the user type saved by the response
				// callback.
				setOpenJSZAndCarInfoViewShow();
			}
		}
	};
	/**
	 * 根据对方用户类型设置个人资料页面认证相关view的显示或隐藏
	 */
	private void setOpenJSZAndCarInfoViewShow() {
		// Shows or hides the certification icon and text according to otherUserType and userId.
		PersonInfoViewSetUtils
				.setPersonInfoViewIconByUserTypeOther(ll_certification,
						text_certification_info,
						iamge_certification_info, otherUserType,
						context,userId);
	}
}
