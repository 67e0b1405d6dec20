/*
 * Binds a two-tab header, an "all" tab and a talk-reward tab, found either in an activity's decor
 * view or in a given view, and reports taps to a TalkListHeaderPensentor. On each tap every label
 * is reset to gray and the tapped one turns orange. onSelectReward then gets "" for the all tab or
 * "106" for the reward tab. A separate reward row is hidden when showMyReward is true and shown
 * otherwise.
 */
package com.dj.zigonglanternfestival.talk.list.presentor;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView头部
 * 
 */
public class TalkListHeaderView02 implements View.OnClickListener {
	private static final String TAG = TalkListHeaderView02.class.getSimpleName();
	
	private TalkListHeaderPensentor pensentor;
	private Activity activity;
	
	private LinearLayout ll_topic_header_all;
	private LinearLayout ll_topic_header_talk_reward;
	
	private TextView ll_topic_header_all_text;
	private TextView ll_topic_header_talk_reward_text;
	
	private List<TextView> mTextViews = new ArrayList<TextView>();
	
	private boolean showMyReward;
	
	private LinearLayout id_reward_father_ll;
	
	public TalkListHeaderView02(Activity activity, TalkListHeaderPensentor p, boolean showMyReward){
		// The decor view holds the whole window, so every lookup searches the activity's full
		// content.
		this(activity, activity.getWindow().getDecorView(), p, showMyReward);
	}
	
	/** As TalkListHeaderView03's: a header in a page's own view (a feed's board page), where activity.findViewById would not find it. */
	public TalkListHeaderView02(Activity activity, View view, TalkListHeaderPensentor p, boolean showMyReward){
		this.activity = activity;
		pensentor = p;
		this.showMyReward = showMyReward;
		// initView must run first, since setLinearLayoutOnClick uses the layouts it finds.
		initView(view);
		setLinearLayoutOnClick();
	}
	
	
	private void initView(View activity){
		ll_topic_header_all = (LinearLayout) activity.findViewById(R.id.ll_topic_header_all);
		ll_topic_header_talk_reward = (LinearLayout) activity.findViewById(R.id.ll_topic_header_talk_reward);
		
		ll_topic_header_all_text = (TextView) activity.findViewById(R.id.ll_topic_header_all_text);
		ll_topic_header_talk_reward_text = (TextView) activity.findViewById(R.id.ll_topic_header_talk_reward_text);

		mTextViews.add(ll_topic_header_all_text);
		mTextViews.add(ll_topic_header_talk_reward_text);
		
		setHeaderViewVisible(activity, showMyReward);
	}
	
	/**
	 * Clears the highlight from every label so that only the tapped one stays orange.
	 */
	private void setfor(){
		int color_gary = activity.getResources().getColor(R.color.gary);
		
		for(int i = 0 ; i < mTextViews.size() ; i ++){
			mTextViews.get(i).setTextColor(color_gary);
		}
	}
	
	private void setHeaderViewVisible(View activity, boolean type){
		// If the row is absent from the searched view, findViewById returns null and the resulting
		// exception is printed, so construction still goes on.
		try{
			id_reward_father_ll = (LinearLayout)activity.findViewById(R.id.id_reward_father_ll);
			if(type)
				id_reward_father_ll.setVisibility(View.GONE);
			else
				id_reward_father_ll.setVisibility(View.VISIBLE);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void setLinearLayoutOnClick(){
		ll_topic_header_all.setOnClickListener(this);
		ll_topic_header_talk_reward.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int color_orange_boder = activity.getResources().getColor(R.color.orange_boder);
		
		setfor();
		
		switch(v.getId()){
		case R.id.ll_topic_header_all:
			ll_topic_header_all_text.setTextColor(color_orange_boder);
			if(pensentor != null)
				pensentor.onSelectReward("");
			break;
		case R.id.ll_topic_header_talk_reward:
			ll_topic_header_talk_reward_text.setTextColor(color_orange_boder);
			if(pensentor != null)
				pensentor.onSelectReward("106");
			break;
		}
	}
}
