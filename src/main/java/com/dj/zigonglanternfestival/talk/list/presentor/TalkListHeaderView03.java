/*
 * Binds a three-tab header for discussion topics, group dynamics and Q&A topics, and reports the
 * choice through onSelectReward as TalkListConst.TYPE_TK, TYPE_QD or TYPE_WD. Each tab is a
 * clickable RelativeLayout with a label and an indicator image. The constructor decides whether
 * views are found through the activity or inside a supplied view. A tap resets every tab to gray
 * with its indicator hidden, then highlights the tapped tab. A reward row is hidden when
 * showMyReward is true.
 */
package com.dj.zigonglanternfestival.talk.list.presentor;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView头部
 * 
 */
public class TalkListHeaderView03 implements View.OnClickListener {
	private static final String TAG = TalkListHeaderView03.class.getSimpleName();
	
	private TalkListHeaderPensentor pensentor;
	private Activity activity;
	
	private TextView tv_topic_header_a2l;
	private TextView tv_topic_header_a22;
	private TextView tv_topic_header_a23;
	private ImageView iv_topic_header_a21;
	private ImageView iv_topic_header_a22;
	private ImageView iv_topic_header_a23;
	private RelativeLayout rl_topic_header_a2l;
	private RelativeLayout rl_topic_header_a22;
	private RelativeLayout rl_topic_header_a23;
	
	private List<TextView> mTextViews = new ArrayList<TextView>();
	private List<ImageView> mImageViews = new ArrayList<ImageView>();
	
	private boolean showMyReward;
	private View mView;
	
	private LinearLayout id_reward_father_2l;
	
	public TalkListHeaderView03(Activity activity, TalkListHeaderPensentor p, boolean showMyReward){
		this.activity = activity;
		pensentor = p;
		this.showMyReward = showMyReward;
		// Passing the Activity selects the initView(Activity) overload, which looks up every view
		// through the activity.
		initView(activity);
		setLinearLayoutOnClick();
	}
	
	public TalkListHeaderView03(Activity activity, View view, TalkListHeaderPensentor p, boolean showMyReward){
		this.activity = activity;
		mView = view;
		pensentor = p;
		this.showMyReward = showMyReward;
		// Passing a View selects the initView(View) overload, so every lookup, the reward row
		// included, searches only this view.
		initView(view);
		setLinearLayoutOnClick();
	}
	
	private void initView(View view){
		rl_topic_header_a2l = (RelativeLayout) view.findViewById(R.id.rl_topic_header_a2l);
		rl_topic_header_a22 = (RelativeLayout) view.findViewById(R.id.rl_topic_header_a22);
		rl_topic_header_a23 = (RelativeLayout) view.findViewById(R.id.rl_topic_header_a23);
		
		tv_topic_header_a2l = (TextView)view.findViewById(R.id.tv_topic_header_a2l);
		tv_topic_header_a22 = (TextView)view.findViewById(R.id.tv_topic_header_a22);
		tv_topic_header_a23 = (TextView)view.findViewById(R.id.tv_topic_header_a23);
		
		iv_topic_header_a21 = (ImageView)view.findViewById(R.id.iv_topic_header_a21);
		iv_topic_header_a22 = (ImageView)view.findViewById(R.id.iv_topic_header_a22);
		iv_topic_header_a23 = (ImageView)view.findViewById(R.id.iv_topic_header_a23);
		
		// Labels and indicator images are added in the same tab order because setfor pairs them by
		// index.
		mTextViews.add(tv_topic_header_a2l);
		mTextViews.add(tv_topic_header_a22);
		mTextViews.add(tv_topic_header_a23);
		
		mImageViews.add(iv_topic_header_a21);
		mImageViews.add(iv_topic_header_a22);
		mImageViews.add(iv_topic_header_a23);
		
		setHeaderViewVisible(showMyReward, view);
	}
	
	private void initView(Activity activity){
		rl_topic_header_a2l = (RelativeLayout) activity.findViewById(R.id.rl_topic_header_a2l);
		rl_topic_header_a22 = (RelativeLayout) activity.findViewById(R.id.rl_topic_header_a22);
		rl_topic_header_a23 = (RelativeLayout) activity.findViewById(R.id.rl_topic_header_a23);
		
		tv_topic_header_a2l = (TextView)activity.findViewById(R.id.tv_topic_header_a2l);
		tv_topic_header_a22 = (TextView)activity.findViewById(R.id.tv_topic_header_a22);
		tv_topic_header_a23 = (TextView)activity.findViewById(R.id.tv_topic_header_a23);
		
		iv_topic_header_a21 = (ImageView)activity.findViewById(R.id.iv_topic_header_a21);
		iv_topic_header_a22 = (ImageView)activity.findViewById(R.id.iv_topic_header_a22);
		iv_topic_header_a23 = (ImageView)activity.findViewById(R.id.iv_topic_header_a23);
		
		mTextViews.add(tv_topic_header_a2l);
		mTextViews.add(tv_topic_header_a22);
		mTextViews.add(tv_topic_header_a23);
		
		mImageViews.add(iv_topic_header_a21);
		mImageViews.add(iv_topic_header_a22);
		mImageViews.add(iv_topic_header_a23);
		
		// This overload searches through the activity field, which the constructor sets before
		// calling initView.
		setHeaderViewVisible(showMyReward);
	}
	
	private void setfor(){
		int color_gary = activity.getResources().getColor(R.color.gary);
		
		// The loop is bounded by mTextViews but also indexes mImageViews, so both lists must have
		// the same length, three here.
		for(int i = 0 ; i < mTextViews.size() ; i ++){
			mTextViews.get(i).setTextColor(color_gary);
			mImageViews.get(i).setVisibility(View.INVISIBLE);
		}
	}
	
	private void setHeaderViewVisible(boolean type, View view){
		// There is no try/catch here, so the row with this id must exist in the searched view, or
		// setVisibility is called on null.
		id_reward_father_2l = (LinearLayout)view.findViewById(R.id.id_reward_father_2l);
		if(type)
			id_reward_father_2l.setVisibility(View.GONE);
		else
			id_reward_father_2l.setVisibility(View.VISIBLE);
	}
	
	private void setHeaderViewVisible(boolean type){
		id_reward_father_2l = (LinearLayout)activity.findViewById(R.id.id_reward_father_2l);
		if(type)
			id_reward_father_2l.setVisibility(View.GONE);
		else
			id_reward_father_2l.setVisibility(View.VISIBLE);
	}
	
	private void setLinearLayoutOnClick(){
		rl_topic_header_a2l.setOnClickListener(this);
		rl_topic_header_a22.setOnClickListener(this);
		rl_topic_header_a23.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int color_orange_boder = activity.getResources().getColor(R.color.orange_boder);
		
		setfor();
		
		switch(v.getId()){
		case R.id.rl_topic_header_a2l:
			tv_topic_header_a2l.setTextColor(color_orange_boder);
			// Only the tapped tab's indicator becomes visible again, since setfor hid all three.
			iv_topic_header_a21.setVisibility(View.VISIBLE);
			if(pensentor != null)
				pensentor.onSelectReward(TalkListConst.TYPE_TK);
			break;
		case R.id.rl_topic_header_a22:
			tv_topic_header_a22.setTextColor(color_orange_boder);
			iv_topic_header_a22.setVisibility(View.VISIBLE);
			if(pensentor != null)
				pensentor.onSelectReward(TalkListConst.TYPE_QD);
			break;
		case R.id.rl_topic_header_a23:
			tv_topic_header_a23.setTextColor(color_orange_boder);
			iv_topic_header_a23.setVisibility(View.VISIBLE);
			if(pensentor != null)
				pensentor.onSelectReward(TalkListConst.TYPE_WD);
			break;
		}
	}
}
