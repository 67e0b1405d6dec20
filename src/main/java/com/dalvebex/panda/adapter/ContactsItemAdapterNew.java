/*
 * Builds a flat, letter-grouped list of phone contacts and renders each contact row with a status
 * button that leads to the next social action. The constructor turns the contacts into sort-key
 * strings, sorts them with a Chinese-locale collator, and places a letter header row before each
 * new key, recording header positions in alphaIndexer. getView finds each row's extra details by
 * matching a bean's phone to the row's friendUid. isOurUser then picks the button label and click
 * handler from the bean's state, and hands registered users to the friend-database checks in
 * judgeTelePhoneNumberChangeTextState. Several click handlers cast the context to Activity, so the
 * adapter expects an Activity context.
 */
package com.dalvebex.panda.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallerel.chat.data.FriendInfo;
import com.jallerel.talkback.view.CircleImageView;
import com.dj.zigonglanternfestival.info.TelePhoneContactBean;
import com.dj.zigonglanternfestival.info.TelePhoneContacts;
import com.dj.zigonglanternfestival.utils.ContactsUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dalvebex.panda.R;
import com.dalvebex.panda.chat.activity.SingleChatOneActivity;
import com.dalvebex.panda.city.CityModelThelephone;
import com.dalvebex.panda.database.FriendsDBMethod;
import com.dalvebex.panda.utils.JumpActivityMethod;
import com.dalvebex.panda.utils.PinYinConvert;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ContactsItemAdapterNew extends BaseAdapter {
	/**
	 * Row kinds stored in each model's ctype and returned by getItemViewType: 0 is a contact row
	 * and 1 is a letter header row.
	 */
	private final int type_name = 0;
	private final int type_zm = 1;
	private static final String TAG = "ContactsItemAdapter";
	/**
	 * The SMS invitation is bodyBefore, then the current user id read from preferences, then
	 * bodyAfter; see the state 0 branch of isOurUser.
	 */
	public static final String bodyBefore = "给你介绍一款可免费违章查询、处理、缴纳罚款的熊猫驾信APP，还能订阅违章消息与违法图片查看、交通互聊，下载地址http://share.example/run/invite/index.php?u=";
	public static final String bodyAfter = "，你进入平台后记得回复我信息哦！";
	private FriendInfo info;
	/**
	 * 用来保存字母 与 其在列表中的位置信息
	 */
	public static HashMap<String, Integer> alphaIndexer;
	/**
	 * Holds each header key and each contact name in list order, filled at the end of the
	 * constructor.
	 */
	private String[] sections;
	private List<TelePhoneContacts> friendinfolist;
	private List<CityModelThelephone> list ;
	private Context mctx;
	private DisplayImageOptions options;
	private ArrayList<HashMap<String, String>> friendRows;
	private int HEAD_IMAGE_ITEM = 0;
	/**
	 * Per-phone details from the caller, scanned by getTypeByPhone for every row that is bound.
	 */
	private List<TelePhoneContactBean> data;
	
	public ContactsItemAdapterNew(List<TelePhoneContacts> friendinfolist,Context context,List<TelePhoneContactBean> data) {
		list = new ArrayList<CityModelThelephone>();
		this.mctx = context;
		this.data = data;
		this.friendinfolist = friendinfolist;
		// alphaIndexer is static, so building another adapter replaces the map that every other
		// reader sees.
		alphaIndexer = new HashMap<String, Integer>();
		List<String> namesList = new ArrayList<String>();
		ArrayList<CityModelThelephone> tempList = getFriendsNames(friendinfolist);
		L.i("sss", "--->>>tempList size:"+tempList.size());
		// 在 list 中的位置（字母行和名字行都计入）
		int position = 0;
		// Example: sorted contacts Alice and Amy with key A and Bob with key B give rows header A
		// (0), Alice (1), Amy (2), header B (3), Bob (4), and alphaIndexer maps A to 0 and B to 3.
		for (int i = 0; i < tempList.size(); i++) {
			// 当前汉语拼音首字母
			// 上一个汉语拼音首字母
			// 如果不存在说明position为第一个，则拼音首字母为" "
			String currentStr = tempList.get(i).getNameSort();
			String previewStr = (i - 1) >= 0 ? tempList.get(i - 1).getNameSort(): " ";
			// A header is added only when the key differs from the previous contact's key; the
			// first contact is compared with a single space, so it gets a header unless its key is
			// a space.
			if (!previewStr.equals(currentStr)) {
				String name = tempList.get(i).getNameSort();
				alphaIndexer.put(name, position);
				namesList.add(name);
				CityModelThelephone city = new CityModelThelephone();
				city.setCityName(name);
				city.setNameSort(name);	
				city.setCtype(this.type_zm);
				city.setHead_url(tempList.get(i).getHead_url());
				city.setFriendUid(tempList.get(i).getFriendUid());
				this.list.add(city);
				position++;
			}
			CityModelThelephone city2 = new CityModelThelephone();
			city2.setCityName(tempList.get(i).getCityName());
			city2.setNameSort(currentStr);	
			city2.setCtype(this.type_name);
			city2.setFriendUid(tempList.get(i).getFriendUid());
			city2.setHead_url(tempList.get(i).getHead_url());
			this.list.add(city2);
			L.i("sss", "--->>>list size:"+this.list.size());
			namesList.add(tempList.get(i).getCityName());
			position++;
		}
		
		// toArray with a length-1 array returns that same array when namesList is empty, so
		// sections then holds one null entry.
		this.sections = namesList.toArray(new String[1]);
		// Runs on every construction and initialises the process-wide ImageLoader singleton again.
		initImageLoader();
	}


	/**
	 * Configures the shared ImageLoader to name disk files by an MD5 hash of the image URI, keep
	 * at most 60 of them, run below normal thread priority and keep one decoded size per image in
	 * memory. The options show the same default head while loading, for empty URIs and on failure,
	 * skip memory caching and use a corner radius of 0.
	 */
	public void initImageLoader() {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mctx).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheFileCount(60)
				.build();

		options = new DisplayImageOptions.Builder()
		        .showStubImage(R.drawable.friend_default_b)		//设置图片在下载期间显示的图片
		        .showImageForEmptyUri(R.drawable.friend_default_b)	//设置图片Uri为空或是错误的时候显示的图片
		        .showImageOnFail(R.drawable.friend_default_b)		//设置图片加载/解码过程中错误时候显示的图片
		        .cacheInMemory(false)						//设置下载的图片是否缓存在内存中
		        .cacheOnDisc(true)							//设置下载的图片是否缓存在SD卡中
		        .displayer(new RoundedBitmapDisplayer(0))
		        .build(); 
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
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
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		L.i("sss", "--->>>list2 size:"+list.size());
		CityModelThelephone friendItem = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(mctx, R.layout.contacts_item_new, null);
			holder = new ViewHolder();
			holder.alpha = (TextView) convertView
					.findViewById(R.id.friend_alpha);
			holder.name = (TextView) convertView
					.findViewById(R.id.friend_name);
			holder.item_friend =(LinearLayout) convertView.findViewById(R.id.item_friend);
			holder.contacts_line =  convertView.findViewById(R.id.contacts_line);
			holder.new_friend_iv = (CircleImageView) convertView.findViewById(R.id.new_friend_iv);
			holder.friend_name_remark = (TextView) convertView.findViewById(R.id.friend_name_remark);
			
			holder.contacts_type = (TextView) convertView.findViewById(R.id.contacts_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(friendItem.getCityName());
		
		String currentStr = friendItem.getNameSort();
		// Header rows hide the contact body and the divider and show only the letter; contact rows
		// hide the letter.
		int type = getItemViewType(position);
		if (type == this.type_zm) {
			holder.alpha.setVisibility(View.VISIBLE);
			holder.alpha.setText(currentStr);
			holder.item_friend.setVisibility(View.GONE);
			holder.contacts_line.setVisibility(View.GONE);
		} else if (type == this.type_name) {
			Log.d(TAG, "Head Image URL:"+friendItem.getHead_url());
			
			Log.i(TAG, "head_url == "+friendItem.getHead_url());
			holder.alpha.setVisibility(View.GONE);
			holder.contacts_line.setVisibility(View.VISIBLE);
		}
		
		// Extra details come from the bean whose phone equals this row's friendUid, which
		// getFriendsNames took from the text after the last comma of the sort string.
		final TelePhoneContactBean telePhoneContactBean = getTypeByPhone(friendItem.getFriendUid());
		if(telePhoneContactBean != null){
			// The remark line prefers the nickname, then the user id, and is otherwise blanked so
			// that a recycled row loses its old text.
			if(!TextUtils.isEmpty(telePhoneContactBean.getNick())){
				holder.friend_name_remark.setText("熊猫驾信:"+telePhoneContactBean.getNick());
			}
			else if(!TextUtils.isEmpty(telePhoneContactBean.getUserid())){
				holder.friend_name_remark.setText("云驾号:"+telePhoneContactBean.getUserid());
			}
			else{
				holder.friend_name_remark.setText(""); 
			}
			// With no avatar URL the picture falls back to the device contact photo looked up by
			// phone, then to the default head if that lookup throws or returns null.
			if(!TextUtils.isEmpty(telePhoneContactBean.getAvatar())){
				GlideImageLoaderUtils.circleTelephoneImageLoader(mctx, telePhoneContactBean.getAvatar(), holder.new_friend_iv);
			}
			else{
				
				//图片 显示通讯录的头像
				Bitmap bitmap = null;
				try {
					bitmap = new ContactsUtils(mctx).get_people_image(telePhoneContactBean.getPhone());
				} catch (Exception e) {
					bitmap = null;
					e.printStackTrace();
				}
				if(bitmap == null){
					holder.new_friend_iv.setImageResource(R.drawable.tele_phone_contacts_default_head);
				}
				else{
					holder.new_friend_iv.setImageBitmap(bitmap);
				}
			}
			
			// Only contacts with a user id get a clickable avatar, which opens their profile; the
			// cast needs mctx to be an Activity.
			if(!TextUtils.isEmpty(telePhoneContactBean.getUserid())){
				//如果已注册熊猫系列，则显示人的详细信息
				Log.i("infos", "headIv--->11  "+telePhoneContactBean.getUserid());
				holder.new_friend_iv.setOnClickListener(new View.OnClickListener() {
					  
					@Override
				    public void onClick(View v) {
						
				    	//显示对方用户信息			
				    	Utils.startPersonInformationActivity((Activity)mctx, telePhoneContactBean.getUserid());
					    		 
				    }
	
				});
			}
			else{
				Log.i("infos", "headIv--->22  ");
				holder.new_friend_iv.setOnClickListener(null);
			}
		}
		else{
			// With no matching bean the row shows a blank remark, the default head and an avatar
			// that does nothing on click.
			holder.friend_name_remark.setText("");
			holder.new_friend_iv.setImageResource(R.drawable.tele_phone_contacts_default_head);
			holder.new_friend_iv.setOnClickListener(null);
		}

		// A recycled view keeps the listeners of the row it showed before, so both are cleared
		// here and isOurUser sets new ones only for the states that need them.
		holder.item_friend.setOnClickListener(null);
		holder.contacts_type.setOnClickListener(null);

		isOurUser(holder.item_friend, holder.contacts_type, telePhoneContactBean,friendItem);
		
		return convertView;
	}


	/**
	 * 通过电话知道相亲人信息
	 * @param friendUid
	 * @return
	 */
	private TelePhoneContactBean getTypeByPhone(String friendUid) {
		for(TelePhoneContactBean bean:data){
			if(bean.getPhone().equals(friendUid))
				return bean;
		}
		return null;
	}

	/** 
	 * 设置 type的属性，是否通用
	 * @param contacts_type 
	 * @param str
	 * @param color 字体颜色
	 * @param drawable 背景
	 * @param textSize 
	 * @return 
	 */
	private void setTextTypeProperty(TextView contacts_type,String str,int color,Drawable drawable,float textSize){
		contacts_type.setText(str);
		contacts_type.setTextColor(color);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { //16
			contacts_type.setBackground(drawable);
		}else {
			
			contacts_type.setBackgroundDrawable(drawable);
		}
		contacts_type.setTextSize(textSize);
	}
	
	/**
	 * @category 是否是熊猫系列的用户
	 * @param lay_root 父布局
	 * @param contacts_type TextView 
	 * @param telePhoneContactBean 
	 * @param cityModelThelephon 
	 * @return void
	 */
	private void isOurUser(ViewGroup lay_root,TextView contacts_type, final TelePhoneContactBean telePhoneContactBean, final CityModelThelephone cityModelThelephon) {
		if(telePhoneContactBean != null && telePhoneContactBean.getState() != null && !telePhoneContactBean.getState().equals("")){
			int state = Integer.parseInt(telePhoneContactBean.getState());
			switch (state) {
			case 1://是熊猫系列用户
				//开始判断对方是否是你的朋友 （？你是否向对方请求过好友，对方是否同意过）
				judgeTelePhoneNumberChangeTextState(lay_root,contacts_type,telePhoneContactBean,cityModelThelephon);
			
				break;
			case 0://非熊猫系列用户
				// The body is built at bind time, so it carries the user id stored in preferences
				// at that moment.
				final String body = bodyBefore+SharedPreferencesUtil.getString("PREF_USER_ID")+bodyAfter;
				setTextTypeProperty(contacts_type,"推荐",mctx.getResources().getColor(R.color.line_black_color), mctx.getResources().getDrawable(R.drawable.shape_telephone_contacts),14);
				//跳到短信app，推荐熊猫系列
				contacts_type.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//短信
						if(telePhoneContactBean.getPhone().length() == 11 && telePhoneContactBean.getPhone().startsWith("1")){//手机
							Uri uri = Uri.parse("smsto:"+telePhoneContactBean.getPhone());
							Intent sendIntent = new Intent(Intent.ACTION_SENDTO,uri);
							sendIntent.putExtra("sms_body", body);
							mctx.startActivity(sendIntent);
						}
						else{//电话
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+telePhoneContactBean.getPhone()));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	 
							mctx.startActivity(intent);
						}
					}
				});
				break;
				
			case 2://已经推荐过熊猫系列
				setTextTypeProperty(contacts_type,"已推荐",mctx.getResources().getColor(R.color.gary),null,16);
				break;
			}
		}
		else{
			// A missing bean or a null or empty state clears the button text and background.
			contacts_type.setText("");
			contacts_type.setBackgroundResource(0);
		}

	}


	/**
	 * @category 判断对方是否是你的朋友 （？你是否向对方请求过好友，对方是否同意过）
	 * @param contacts_type 
	 * @param telePhoneContactBean
	 * @param cmt_Current
	 * @return void  deal the text : 发消息，回复
	 */
	private void judgeTelePhoneNumberChangeTextState(ViewGroup lay_root,TextView contacts_type,
			final TelePhoneContactBean telePhoneContactBean,
			final CityModelThelephone cmt_Current) {
		
		if(!TextUtils.isEmpty(telePhoneContactBean.getUserid())){
			final int userId = Integer.parseInt(telePhoneContactBean.getUserid());
			// Friends get a chat shortcut on both the whole row and the button; the chat title is
			// the nickname, or the contact's display name when the nickname is empty.
			if(FriendsDBMethod.isMyFriend(userId)){//判断你添加过这个好友，应该直接发消息
				setTextTypeProperty(contacts_type,"发消息",mctx.getResources().getColor(R.color.gary),null,14);
				View.OnClickListener onClickListener= new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//打开聊天界面
						Intent it = new Intent(mctx,
								SingleChatOneActivity.class);
				       
						  it.putExtra("friend_id", userId);
						  //如果是昵称不为空则显示昵称，如果为空则显示电话本上的姓名
						  String title = !TextUtils.isEmpty(telePhoneContactBean.getNick())?telePhoneContactBean.getNick():cmt_Current.getCityName();
				          it.putExtra("title",title);
				          it.putExtra("request_type", 0);
				          mctx.startActivity(it);
							
					}
				};
				lay_root.setOnClickListener(onClickListener);
				contacts_type.setOnClickListener(onClickListener);
				
			}
			else if(FriendsDBMethod.hasRequestMe(userId)){//请求过你
				//跳到好友请求界面，去回复
				//去同意对方，或拒绝他
				setTextTypeProperty(contacts_type,"回复",mctx.getResources().getColor(R.color.line_black_color), mctx.getResources().getDrawable(R.drawable.shape_telephone_contacts),14);
				contacts_type.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						//弹出  同意，拒绝框
						String title = !TextUtils.isEmpty(telePhoneContactBean.getNick())?telePhoneContactBean.getNick():cmt_Current.getCityName();
						JumpActivityMethod.startReplyActivity(mctx,userId,title);
							
					}
				});
				
			}
			else{//显示 添加框 ,向他请求好友
				// For a contact who is neither a friend nor a requester, the row and the button
				// open the friend-request screen, and the transition override casts mctx to
				// Activity.
				setTextTypeProperty(contacts_type,"发消息",mctx.getResources().getColor(R.color.gary),null,14);
				View.OnClickListener onClickListener= new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//弹出界面
						Log.i("infos","userid----->  "+ telePhoneContactBean.getUserid());
						String title = !TextUtils.isEmpty(telePhoneContactBean.getNick())?telePhoneContactBean.getNick():cmt_Current.getCityName();
						JumpActivityMethod.startRequsetActivity(mctx, Integer.valueOf(telePhoneContactBean.getUserid()),title);
						((Activity)mctx).overridePendingTransition(R.anim.in_from_right, R.anim.remain);
						
						
					}
				};
				lay_root.setOnClickListener(onClickListener);
				contacts_type.setOnClickListener(onClickListener);
				
			}
		}

		
	}


	@Override
	public int getItemViewType(int position) {
		// Returns the ctype stored when list was built, 0 or 1.
		return list.get(position).getCtype();
	}

	private class ViewHolder {
		TextView alpha;
		TextView name;
		LinearLayout item_friend;
		CircleImageView new_friend_iv;
		TextView friend_name_remark;

		TextView contacts_type;
		View contacts_line;
	}
	
	/**
	 * 
	 * @return ArrayList<CityModelThelephone>
	 * @category 按汉语拼音首字母排序后的联系人列表
	 */
	private ArrayList<CityModelThelephone> getFriendsNames(List<TelePhoneContacts> friendinfolist) {
		String[] nicks = new String[friendinfolist.size()];
		// 当前联系人的备注，为空时为 null
		String remarkTemp = null;
		for (int i = 0; i < friendinfolist.size(); i++) {
			String nick = friendinfolist.get(i).getUser_name();
			String remark = friendinfolist.get(i).getRemark();
			String showName = "";
			if (!(nick == null || nick.equals(""))) {
				showName = nick;
			} else {
				showName = remark;
			}

			remarkTemp = TextUtils.isEmpty(remark) ? null : remark;
			
			String headUrl =  friendinfolist.get(i).getHead_url();
			Log.d(TAG,"getHead_url:"+friendinfolist.get(i).getHead_url());
			// 选择汉语拼音
			String sort = "";
			if(PinYinConvert.isChinese(showName))
			{
				sort = PinYinConvert.getChineseJianPin(showName);
			}
			
			//选择英文首字母
			else if(PinYinConvert.isEnglish(showName))
			{
				sort = PinYinConvert.getEnglishJianPin(showName);
			}
			else
			{
				sort = "#";//当汉语拼音或英文不是文字而是数字时，按“#”处理
			}

			headUrl = headUrl != null ? headUrl : "" ;
			final String str = sort+","+showName+","+remarkTemp;
			Log.i("infos", "nicks -----  >   "+str);
			nicks[i] = str;
		}

		ArrayList<CityModelThelephone> friends = new ArrayList<CityModelThelephone>();
		Arrays.sort(nicks, Collator.getInstance(Locale.CHINA));
		int len = nicks.length;
		for(int i = 0;i < len;i++){
			String sp = nicks[i];
			Log.i("city", sp);
			String [] sps=sp.split(",");
			
			CityModelThelephone city = new CityModelThelephone();
			// A name may contain commas, so it is read between the first and the last comma.
			if(sps.length>=3){
					city.setCityName(sp.substring(sp.indexOf(',') + 1, sp.lastIndexOf(',')));
					city.setNameSort(sps[0]);
					city.setFriendUid(sps[sps.length - 1]);
					friends.add(city);
			}
		}
		return friends;

	}
	

}
