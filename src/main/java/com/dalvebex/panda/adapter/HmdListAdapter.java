/*
 * Binds each list entry to a row that shows an avatar, a nickname, an age and a sex badge, through
 * QuickAdapter's convert callback. convert stores the row's badge views in fields and then calls
 * setSexView, which reads those fields, so the two must run in that order.
 */
package com.dalvebex.panda.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.utils.L;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvebex.panda.PandaApplication;
import com.dalvebex.panda.R;
import com.dalvebex.panda.entity.HmdListEntity;

import java.util.ArrayList;

public class HmdListAdapter extends QuickAdapter<HmdListEntity.HmlList> {
	private ImageView id_sex_iv;
	private RelativeLayout id_sex_rl;
	private TextView id_nl_tv;

	public HmdListAdapter(Context context, int layoutResId,ArrayList<HmdListEntity.HmlList> data) {
		super(context, layoutResId, data);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, HmdListEntity.HmlList item) {
		L.d(TAG, "--->>>HmdListAdapter convert");
		ImageView iv = helper.getView(R.id.id_hmd_head_iv);
		// The avatar loads asynchronously with the app-wide head display options.
		ImageLoader.getInstance().displayImage(item.getTx(),  iv, PandaApplication.optionsHead);  
		TextView tv = helper.getView(R.id.id_hmd_name_tv);
		tv.setText(item.getNc());
		
		id_sex_rl = helper.getView(R.id.id_sex_rl);
        id_sex_iv = helper.getView(R.id.id_sex_iv);
        id_nl_tv = helper.getView(R.id.id_nl_tv);
        setSexView(item);
	}
	
	/**
	 * Sets the age text from nl. An xb of 1 picks the male badge, 0 the female badge, and any
	 * other value the neutral badge; xb must be non-null because equals is called on it.
	 */
	private void setSexView(HmdListEntity.HmlList item){
        id_nl_tv.setText(item.getNl());
        
        if(item.getXb().equals("1")){//男
        	id_sex_rl.setBackgroundResource(R.drawable.ic_sex_nan_bg);
        	id_sex_iv.setBackgroundResource(R.drawable.ic_sex_nan);
        }
        else if(item.getXb().equals("0")){//女生
        	id_sex_rl.setBackgroundResource(R.drawable.ic_sex_nv_bg);
        	id_sex_iv.setBackgroundResource(R.drawable.ic_sex_nv);
        }
        else{//未知
        	id_sex_rl.setBackgroundResource(R.drawable.ic_sex_zx_bg);
        	id_sex_iv.setBackgroundResource(R.drawable.ic_sex_zx);
        }
	}
}
