/*
 * Backs a contacts ListView whose rows are two fixed entries (new friends, then phone contacts)
 * followed by friends sorted by pinyin initials under letter headers. The constructor sends the
 * friend list through getFriendsNames, which sorts it with a Chinese collator. It then inserts a
 * header row wherever the initials change and records each header's position in the static
 * alphaIndexer. getCount, getItem, getItemViewType and getView all offset positions by two to skip
 * the fixed rows, and tapping a row's avatar opens MyInformationActivity for that row's friend
 * uid.
 */
package com.dalvebex.panda.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallerel.chat.data.FriendInfo;
import com.jallerel.talkback.view.CircleImageView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dalvebex.panda.MyInformationActivity;
import com.dalvebex.panda.PandaApplication;
import com.dalvebex.panda.R;
import com.dalvebex.panda.city.CityModel;
import com.dalvebex.panda.utils.AnimateFirstDisplayListener;
import com.dalvebex.panda.utils.PinYinConvert;
import com.dalvebex.panda.utils.ReflectMappingUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ContactsItemAdapter extends BaseAdapter {
	// ListView 适配器
	private List<CityModel> list = new ArrayList<CityModel>();
	/**
	 * Static, so each newly built adapter replaces it; maps a nameSort value to its header's index
	 * in list, which is the adapter position minus two.
	 */
	public static HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
	/**
	 * Filled in list order with each header's initials and each friend's name, so entry k matches
	 * list row k.
	 */
	private String sections[];// 存放图例显示的首字母大写

	private Context mctx;
	private List<FriendInfo> friendinfolist;
	private ArrayList<HashMap<String, String>> al;
	private FriendInfo info;

	private static final String TAG = "ContactsItemAdapter";
	/**
	 * Set by getView to the row being bound and shared across calls, so it holds only the most
	 * recently bound row.
	 */
	CityModel mode;
	/**
	 * Badge count for the first fixed row; zero hides the badge.
	 */
	int list_new_count;
	private DisplayImageOptions options;

	public ContactsItemAdapter(List<FriendInfo> friendinfolist, int list_new_count, Context mctx) {
		this.mctx = mctx;
		this.friendinfolist = friendinfolist;
		this.list_new_count = list_new_count;
		// 存放存在的汉语拼音首字母和与之对应的列表位置
		alphaIndexer = new HashMap<String, Integer>();
		// 存放图例显示的首字母大写
		List<String> al = new ArrayList<String>();
		ArrayList<CityModel> cityInfos = this.getFriendsNames(friendinfolist);
		// pos counts header and name rows alike, so at the top of each pass it equals list.size().
		int pos = 0;
		for (int i = 0; i < cityInfos.size(); i++) {
			// 当前汉语拼音首字母
			String currentStr = cityInfos.get(i).getNameSort();
			// 上一个汉语拼音首字母
			String previewStr = (i - 1) >= 0 ? cityInfos.get(i - 1).getNameSort() : " ";
			// The first entry compares against a single space, so it always gets a header, and
			// sorting keeps equal nameSort values adjacent. Example: sort keys A, A, B give the
			// rows header A, name, name, header B, name, and alphaIndexer gets A→0 and B→3.
			if (!previewStr.equals(currentStr)) {
				String name = cityInfos.get(i).getNameSort();
				alphaIndexer.put(name, pos);
				al.add(name);

				// Header row: ctype 1, with the initials as both display name and sort key; its
				// uid and head URL come from the first friend of its group.
				CityModel mode = new CityModel();
				mode.setCityName(name);
				mode.setNameSort(name);
				mode.setCtype(1);
				mode.setHead_url(cityInfos.get(i).getHead_url());
				mode.setFriendUid(cityInfos.get(i).getFriendUid());
				list.add(mode);
				pos++;
			}

			CityModel mode2 = new CityModel();
			mode2.setCityName(cityInfos.get(i).getCityName());
			mode2.setNameSort(currentStr);
			mode2.setCtype(0);
			mode2.setFriendUid(cityInfos.get(i).getFriendUid());
			mode2.setHead_url(cityInfos.get(i).getHead_url());
			list.add(mode2);

			al.add(cityInfos.get(i).getCityName());
			pos++;
		}
		// 将存放图例显示的首字母集合转换为数组
		sections = al.toArray(new String[1]);
		
		// Each construction calls init on the shared ImageLoader singleton with this
		// configuration.
		initImageLoader();
	}

	@SuppressWarnings("deprecation")
	public void initImageLoader() {

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this.mctx)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheFileCount(60) // 缓存的文件数量
				.build();

		// Every loading, empty and failure state shows the same default avatar, and images are
		// cached on disk only.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.friend_default_b)// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.friend_default_b)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.friend_default_b)// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(false)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(0))// 设置成圆角图片
				.build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	public int getCount() {
		// 额外的两行：新的朋友、通信录朋友
		return this.list.size() + 2;
	}

	@Override
	public Object getItem(int location) {
		if (location == 0) {
			return "NEW_FREIEND";
		}
		if (location == 1) {
			return "TELEPHONE_CONTACTS";
		}
		// Skips the two fixed rows; location must be below getCount().
		return this.list.get(location - 2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private final int type_name = 0;
	private final int type_zm = 1;
	private int HEAD_IMAGE_ITEM = 0;

	@Override
	public int getItemViewType(int position) {
		// 顶部两行（新的朋友、通信录朋友）使用单独的类型
		if (position == 0) {
			// Type 4 lies outside the ctype values 0 and 1 used by list rows, so the fixed rows
			// form their own view type.
			return 4;
		}
		if (position == 1) {
			return 4;
		}
		return this.list.get(position - 2).getCtype();
	}

	@Override
	public int getViewTypeCount() {
		// The types returned are 0, 1 and 4, and ListView needs each type to be below this count,
		// so it must stay at least 5.
		return 5;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		if (position == 0) {
			// Both fixed rows are inflated anew on every call and ignore the recycled view.
			View layout = View.inflate(mctx, R.layout.new_friend, null);

			TextView txt = (TextView) layout
					.findViewById(R.id.my_violation_txt_msg_num);
			txt.setText(list_new_count + "");
			ImageView img = (ImageView) layout.findViewById(R.id.iv_add);

			if (0 == list_new_count) {
				// INVISIBLE rather than GONE keeps the badge's space in the layout.
				txt.setVisibility(View.INVISIBLE);
			}

			return layout;
		}
		if (position == 1) {
			View layout = View.inflate(mctx, R.layout.telephone_contacts_item,
					null);
			TextView alpha = (TextView) layout.findViewById(R.id.friend_name_remark);

			return layout;
		}

		mode = this.list.get(position - 2);

		ViewHolder vh;
		if (view == null) {
			view = View.inflate(mctx, R.layout.contacts_item, null);
			vh = new ViewHolder();
			vh.alpha = (TextView) view.findViewById(R.id.friend_alpha);
			vh.name = (TextView) view.findViewById(R.id.friend_name);
			vh.item_friend = (LinearLayout) view.findViewById(R.id.item_friend);
			vh.contacts_line = (View) view.findViewById(R.id.contacts_line);
			vh.new_friend_iv = (CircleImageView) view
					.findViewById(R.id.new_friend_iv);

			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}

		vh.name.setText(mode.getCityName());

		// 取得当前联系人的汉语拼音首字母

		String currentStr = mode.getNameSort();
		int type = getItemViewType(position);
		// ListView recycles a view only for rows of the same type, so a header view with
		// item_friend gone is never rebound as a name row, which does not restore that visibility.
		if (type == type_zm) {// 当前是字母

			vh.alpha.setVisibility(View.VISIBLE);
			vh.alpha.setText(currentStr);
			vh.item_friend.setVisibility(View.GONE);
			vh.contacts_line.setVisibility(View.GONE);
		} else if (type == type_name) {// 当前是联系人名字的列表

			Log.d(TAG, "Head Image URL:"+mode.getHead_url());
			
			String head_url = mode.getHead_url();
			Log.i(TAG, "head_url == "+head_url);
			ImageLoader.getInstance().displayImage(head_url, vh.new_friend_iv,
					PandaApplication.optionfriend_circle, new AnimateFirstDisplayListener());

			vh.alpha.setVisibility(View.GONE);
			vh.contacts_line.setVisibility(View.VISIBLE);
		}

		// The listener is replaced on each bind and reads list at click time; header rows carry a
		// uid too, copied from their group's first friend.
		vh.new_friend_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i_my = new Intent(mctx, MyInformationActivity.class);
				i_my.putExtra("user_id",
						""
								+ ContactsItemAdapter.this.list.get(position - 2)
										.getFriendUid());
				i_my.putExtra("isChannel", 0);
				mctx.startActivity(i_my);
			}
		});

		return view;
	}

	/**
	 * 存放控件
	 */

	private class ViewHolder {
		TextView alpha;
		TextView name;
		LinearLayout item_friend;
		CircleImageView new_friend_iv;
		View contacts_line;
	}

	// 获取按拼音排序的联系人列表
	private ArrayList<CityModel> getFriendsNames(List<FriendInfo> strKvs) {
		String[] cityNames = new String[strKvs.size()];
		String[] fullNames = new String[strKvs.size()];
		String[] imageUrls = new String[strKvs.size()];
		for (int i = 0; i < strKvs.size(); i++) {

			String city_mmc = ReflectMappingUtils.getNameByFriendInfo(strKvs
					.get(i));
			Log.d(TAG, "getHead_url:" + strKvs.get(i).getHead_url());

			String mmcChar = city_mmc;// 完整的联系人名字
			String conchar = "";// 联系人名字的拼音首字母
			// Chinese names take their pinyin initials and English names their English initials;
			// anything else sorts under "#".
			if (PinYinConvert.isChinese(mmcChar)) {
				conchar = PinYinConvert.getChineseJianPin(mmcChar);
			} else if (PinYinConvert.isEnglish(mmcChar)) {
				conchar = PinYinConvert.getEnglishJianPin(mmcChar);
			} else {
				conchar = "#";
			}
			String image_url = strKvs.get(i).getHead_url();
			if(null==image_url || image_url.equals("")){
				image_url = "No Image Url";
			}
			// Fields are packed into one comma-joined string so a single sort orders them by
			// initial first; an empty or null head URL becomes "No Image Url". The source index
			// is appended last so name and head URL are read back from the arrays unsplit.
			fullNames[i] = mmcChar;
			imageUrls[i] = image_url;
			// The uid is written as text here and read back with Integer.parseInt, so it must be a
			// decimal int or the loop below throws NumberFormatException.
			cityNames[i] = conchar + "," + mmcChar + "," + image_url + ","
					+ strKvs.get(i).getFriend_uid() + "," + i;// 将首字母、完整的联系人名字、头像地址和用户id进行存放
		}

		ArrayList<CityModel> cityNamesList = new ArrayList<CityModel>();
		// sort the array
		Arrays.sort(cityNames, Collator.getInstance(Locale.CHINA));
		for (int i = 0; i < cityNames.length; i++) {
			String city = cityNames[i];
			Log.i("city", city);
			String[] ctys = city.split(",");
			CityModel cm = new CityModel();
			// A name or head URL may contain commas, so only the first and the last two parts
			// are read from the split; name and head URL come from the arrays by index.
			if (ctys.length >= 5) {
				int idx = Integer.parseInt(ctys[ctys.length - 1]);
				cm.setCityName(fullNames[idx]);
				cm.setNameSort(ctys[0]);
				cm.setHead_url(imageUrls[idx]);
				cm.setFriendUid(Integer.parseInt(ctys[ctys.length - 2]));
				cityNamesList.add(cm);
			}
		}

		return cityNamesList;

	}
}
