/*
 * Fills a ranking list where a fixed divider row sits at list position 5, between the first five
 * entries and the rest. Each getView call inflates a new row, stores its views in fields, maps the
 * list position to a data index and colors the row. The current user's row is matched against a
 * stored "WEIBO_PHONE" value and is all orange. Other rows get a red or normal rank color plus
 * default text colors. The two color helpers act on the fields set by the latest getView, so they
 * only work when called inside that call.
 */
package com.dalvebex.panda.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvebex.panda.PandaApplication;
import com.dalvebex.panda.R;
import com.dalvebex.panda.entity.PHBEntity;
import com.dalvebex.panda.entity.PHEntity;

import java.util.ArrayList;

public class PHBAdapter extends BaseAdapter {
	private static final String MC = "6";
	private static final int JIANGE_POSITION = 5;
	private Context context;
	private ArrayList<PHBEntity> data;
	private int pos;
	private String itemName;
	private ImageView lv_ic_iv;
	private TextView lv_lws_tv;
	private TextView lv_mc_tv;
	private TextView lv_sm_tv;
	private TextView lv_zsznc_tv;
	private PHEntity phEntity;

	public PHBAdapter(Context context, ArrayList<PHBEntity> data, String itemName) {
		this.context = context;
		this.data = data;
		this.itemName = itemName;
	}

	@Override
	public int getCount() {
		// The extra row is the divider at position 5; with 5 entries or fewer there is no divider row.
		return data.size() > JIANGE_POSITION ? data.size() + 1 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Position 5 gets the divider layout instead of an entry. No row is recycled, so every
		// call inflates a fresh view.
		if (position == JIANGE_POSITION) {
			return View.inflate(context, R.layout.item_lw_sd_or_sc_center, null);
		}
		View contentView = View.inflate(context, R.layout.item_lw_sd_or_sc, null);
		lv_mc_tv = (TextView) contentView.findViewById(R.id.lv_mc_tv);
		lv_ic_iv = (ImageView) contentView.findViewById(R.id.lv_ic_iv);
		lv_sm_tv = (TextView) contentView.findViewById(R.id.lv_sm_tv);
		lv_lws_tv = (TextView) contentView.findViewById(R.id.lv_lws_tv);
		lv_zsznc_tv = (TextView) contentView.findViewById(R.id.lv_zsznc_tv);
		lv_zsznc_tv.setText(itemName);
		// Positions after the divider shift down by one. Example: with 7 entries getCount is 8,
		// and position 6 reads data index 5.
		if (position < 5) {
			pos = position;
		} else {
			pos = position - 1;
		}
		PHBEntity phbEntity = data.get(pos);
		lv_mc_tv.setText(phbEntity.getPx());
		ImageLoader.getInstance().displayImage(
				phbEntity.getTx(), lv_ic_iv, PandaApplication.optionsHead);
		lv_sm_tv.setText(phbEntity.getNc());
		lv_lws_tv.setText(phbEntity.getSl());
		String userid = phbEntity.getUserid();
		// The user's row is found by comparing its userid to the stored value; an empty userid
		// never matches.
		String weiboPhone = SharedPreferencesUtil.getString("WEIBO_PHONE");
		if(pos< 3){//前三名名次颜色为红色
			if(!TextUtils.isEmpty(userid)&&userid.equals(weiboPhone)){//给自己颜色渲染成橘黄色
				setOrangeColor();
			}else{//其他前三名的人都是红色
				lv_mc_tv.setTextColor(context.getResources().getColor(R.color.red));
				setDefaultColor();
			}
		}else{//其他名次的颜色都没有渲染
			if(!TextUtils.isEmpty(userid)&&userid.equals(weiboPhone)){//给自己颜色渲染成橘黄色
				setOrangeColor();
			}else{
				lv_mc_tv.setTextColor(context.getResources().getColor(R.color.text_color));
				setDefaultColor();
			}
		}
		return contentView;
	}

	//设置默认颜色
	private void setDefaultColor() {
		lv_sm_tv.setTextColor(context.getResources().getColor(R.color.color_333));
		lv_zsznc_tv.setTextColor(context.getResources().getColor(R.color.color_666));
		lv_lws_tv.setTextColor(context.getResources().getColor(R.color.color_999));
	}

	//设置橙色
	private void setOrangeColor() {
		lv_mc_tv.setTextColor(context.getResources().getColor(R.color.orange));
		lv_sm_tv.setTextColor(context.getResources().getColor(R.color.orange));
		lv_zsznc_tv.setTextColor(context.getResources().getColor(R.color.orange));
		lv_lws_tv.setTextColor(context.getResources().getColor(R.color.orange));
	}
}
