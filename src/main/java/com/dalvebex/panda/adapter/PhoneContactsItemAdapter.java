/*
 * Lists phone contacts with a nickname, a phone number line, an avatar and an add button, grouped
 * under letter headers. Each row's header and the divider under it come from comparing the
 * uppercased first letter of its nick mark with the neighboring entries. A header shows on the
 * first row and wherever the letter differs from the previous row. The divider shows only when the
 * next row has the same letter. Building the adapter also passes a new configuration to the shared
 * ImageLoader instance.
 */
package com.dalvebex.panda.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerel.chat.data.FriendInfo;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dalvebex.panda.R;
import com.dalvebex.panda.entity.PhoneContactsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhoneContactsItemAdapter extends BaseAdapter {
    private static final String TAG = "ContactsItemAdapter";
    public static HashMap<String, Integer> alphaIndexer;
    private List<PhoneContactsInfo> friendinfolist;
    private Context mctx;
    private FriendInfo info;
    private String phoneNumber;
    private final int type_name = 0; // 0 名字的bnum
    private final int type_zm = 1; // 1字母的bnum
    private int HEAD_IMAGE_ITEM = 0;
    private DisplayImageOptions options; // DisplayImageOption是用于设置图片显示的类
    private ArrayList<HashMap<String, String>> friendMaps;
    private String[] sections;


    public PhoneContactsItemAdapter(List<PhoneContactsInfo> friendinfolist, Context
        mctx) {
        this.mctx = mctx;
        this.friendinfolist = friendinfolist;
        initImageLoader();
    }

    public void initImageLoader() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
            mctx).threadPriority(Thread.NORM_PRIORITY - 2) // 加载图片线程的优先级
            .denyCacheImageMultipleSizesInMemory()
            .discCacheFileNameGenerator(new Md5FileNameGenerator()) // 将保存的时候的URI名称用MD5
            // 加密
            .discCacheFileCount(60) // 缓存的文件数量
            .build(); // 开始构建
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable
            .friend_default_b) // 加载图片时会显示这张图片
            .showImageForEmptyUri(R.drawable.friend_default_b)// 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.friend_default_b)// 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(false)// 设置下载的图片是否缓存在内存中
            .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
            .displayer(new RoundedBitmapDisplayer(0))
            .build(); // 构建完成
        ImageLoader.getInstance().init(config); // 全局初始化此配置
    }

    @Override
    public int getCount() {
        return friendinfolist.size();
    }

    @Override
    public Object getItem(int position) {
        return friendinfolist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views are looked up once; recycled rows take the
        // holder from their tag.
        if (convertView == null) {
            convertView = View.inflate(mctx, R.layout.phone_contacts_item, null);
            holder = new ViewHolder();
            holder.alpha = (TextView) convertView
                .findViewById(R.id.friend_alpha_phone_contacts);
            holder.name = (TextView) convertView
                .findViewById(R.id.friend_name_phone_contacts);
            holder.item_friend = (LinearLayout) convertView
                .findViewById(R.id.item_friend_phone_contacts);
            holder.contacts_line = convertView
                .findViewById(R.id.contacts_line_phone_contacts);
            holder.new_friend_iv = (ImageView) convertView
                .findViewById(R.id.new_friend_iv_phone_contacts);
            holder.phone_contacts_number = (TextView) convertView.findViewById(R.id.phone_contacts_number);
            holder.tv_phone_contacts_add = (TextView) convertView.findViewById(R.id.tv_phone_contacts_add);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(friendinfolist.get(position).getNick());
        holder.phone_contacts_number.setText("手机号:" + friendinfolist.get(position).getPhoneNumber());
        // substring(0, 1) needs a non-empty nick mark on every entry, and uppercasing keeps case
        // from splitting a group. Example: marks "an", "Bo", "bi" give header A on row 0 and
        // header B on row 1, with no header on row 2.
        String currentStr = friendinfolist.get(position).getNick_mark()
            .substring(0, 1).toUpperCase();
        if (position == 0) {
            holder.alpha.setText(currentStr);
            holder.alpha.setVisibility(View.VISIBLE);//首项字母不为空的,显示
        } else {
            String previewStr = (friendinfolist.get(position - 1).getNick_mark())
                .substring(0, 1).toUpperCase();
            // A header appears at each change of letter, so a letter shows twice if its entries
            // are not next to each other.
            if (!previewStr.equals(currentStr)) {
                holder.alpha.setText(currentStr);
                holder.alpha.setVisibility(View.VISIBLE);
            } else {
                holder.alpha.setVisibility(View.GONE);
            }
        }
        // The avatar is set straight from the head URL with setImageURI, not through the
        // ImageLoader configured above.
        holder.new_friend_iv.setImageURI(Uri.parse(friendinfolist.get(position).getHead_url()));
        // The listener is replaced on each bind and shows a toast with the position it was bound
        // for.
        holder.tv_phone_contacts_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.makeText(mctx,"点击了添加"+position, Toast.LENGTH_SHORT).show();
            }
        });

        // The last row never shows a divider, and other rows show one only when the next entry
        // shares the letter, so a divider never sits right above a new header. Example: "an",
        // "ax", "bo" shows it only under "an".
        if (position == friendinfolist.size() - 1) {
            holder.contacts_line.setVisibility(View.GONE);
        } else {
            String next = (friendinfolist.get(position + 1).getNick_mark())
                .substring(0, 1).toUpperCase();
            if (!next.equals(currentStr)) {
                holder.contacts_line.setVisibility(View.GONE);
            } else {
                holder.contacts_line.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView name, alpha, phone_contacts_number,tv_phone_contacts_add;
        View contacts_line;
        LinearLayout item_friend;
        ImageView new_friend_iv;
    }
}
