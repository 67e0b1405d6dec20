/*
 * Binds one talk post (a TalkInfo) into the header views of a talk detail list and wires that
 * header's actions: praise, share, reply, answer, peek, delete, report and rebroadcast to a
 * channel. The constructor looks up every child view through initView, and setListViewHeader then
 * stores the post, fills texts and visibility, and re-attaches listeners through index,
 * talkShareToChannal and showChannals. The notify methods and setPeek_over change fields on the
 * stored post and call setListViewHeader again, so every refresh is a full rebind. The
 * peek-or-answer type given at construction can open the peek dialog or the reply box once on its
 * own, guarded by isShow. Server calls go through HttpGetFromServer, whose listener gets state 1
 * with a JSON body or state 2 on failure.
 */
package com.dj.zigonglanternfestival.talk.list.presentor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.flowlayout.BGAFlowLayout;

import com.dj.zigonglanternfestival.OnOperationEventListener;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.VideoViewActivity;
import com.dj.zigonglanternfestival.common.ClickPraise;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.face.FaceTextView;
import com.dj.zigonglanternfestival.helper.GoldHelper;
import com.dj.zigonglanternfestival.helper.TalkShowImagsHelper;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.DeleteTopic;
import com.dj.zigonglanternfestival.info.EventBusEntity;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.JumpChannels;
import com.dj.zigonglanternfestival.info.ShowPicInfo;
import com.dj.zigonglanternfestival.info.TalkInfo;
import com.dj.zigonglanternfestival.info.TalkPic;
import com.dj.zigonglanternfestival.info.TalkReply;
import com.dj.zigonglanternfestival.info.TalkUser;
import com.dj.zigonglanternfestival.info.TalkVideo;
import com.dj.zigonglanternfestival.info.TalkVoice;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.ImageViewPriviewUtils;
import com.dj.zigonglanternfestival.utils.KeyBoardUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.PersonInfoViewSetUtils;
import com.dj.zigonglanternfestival.utils.RewardTitleImageUtil;
import com.dj.zigonglanternfestival.utils.RewardViewUtil;
import com.dj.zigonglanternfestival.utils.ShardSDKUtil;
import com.dj.zigonglanternfestival.utils.TalkActivityShowDialogUtil;
import com.dj.zigonglanternfestival.utils.TimeUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dj.zigonglanternfestival.utils.VipViewUtils;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;
import com.tandong.sa.view.AutoReFreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that answerLayout and id_add_answer_layout share the onClick
 * below, which sends both to answer().
 */
public class TalkContentHeaderView implements OnClickListener {

	/**
	 * View references filled by initView from the header layout passed to the constructor, so they
	 * are set before setListViewHeader runs.
	 */
	public FaceTextView content;
	public TextView writeTime;
	public TextView address;
	public TextView replyNum;
	public TextView userName;
	public ImageView user_head_pic;
	public FaceTextView channelTitle;
	public ImageView image_title;
	public BGAFlowLayout showPic;
	public LinearLayout praiseLayout;
	public LinearLayout shareLayout;
	public LinearLayout replyLayout;
	public LinearLayout answerLayout;
	public TextView answer_text;
	public LinearLayout id_add_answer_layout;
	public TextView add_answer_text;
	public View peek;
	public TextView peek_text;
	public View peek_free;
	public TextView peek_free_text;
	public View delete_topic;
	/**
	 * Holds the peek confirmation dialog most recently built by showPeekDailog; each call replaces
	 * it.
	 */
	private AbsCommonDialog dialog;
	public LinearLayout addressLayout;
	public RelativeLayout reportLayout;
	public ImageView vip_type_view; 
	public ImageView user_type_view;
	public TextView tv_channel_service;
	public TextView tv_topic_question_type;
	public TextView tv_reward_state_content;
	public TextView id_channals_tv;
	public LinearLayout ll_channel_hot_broadcast;
	public ImageView ll_channel_hot_broadcast_iv;
	public TextView ll_id_channals_tv;
	public TextView id_transpond_channal_tv;
	public AutoReFreshListView id_channals_lv;
	public ImageView voice_play_iv;
	public TextView tv_praise;
	private View id_talk_content_listview_header_line;
	/**
	 * The post from the last setListViewHeader call; listeners, notify methods and setPeek_over
	 * read and change this same object, and it is null until the first bind.
	 */
	private TalkInfo info;
	/**
	 * 用户ID
	 */
	private String userId;
	private static final String TAG=TalkContentHeaderView.class.getSimpleName();
	/**
	 * 消息昵称
	 */
	private String msgName;
	/** 点击回复 */
	private boolean isClickResponder;
	/**
	 * Called after a successful peek so the owner can load the answers and replies that have just
	 * been unlocked.
	 */
	private OnGetAnswerAndReplyData onGetAnswerAndReplyData;
	private Context context;
	private Handler handler=new Handler();
	/** 偷看或抢答类型 */
	private int peekOrAnswerType;
	/**
	 * When true, sendEventBus posts HEAD_VIEW_PEEK_DELETE after a peek result; when false, peek
	 * results post no event.
	 */
	private boolean peekState=false;
	/**
	 * Reply input panel that repleyListener and answer() toggle between GONE and VISIBLE.
	 */
	private RelativeLayout reply_fragment;
	/**
	 * One-shot guard: the first automatic trigger (the peek dialog for type 3, the reply box for
	 * types 2 or 5) sets it false, so later rebinds through setListViewHeader do not trigger
	 * again.
	 */
	private boolean isShow=true;
	private OnOperationEventListener mOnoperationEventListener;
	
	/**
	 * Only stores collaborators and finds views; nothing is shown until setListViewHeader is given
	 * a post.
	 */
	public TalkContentHeaderView(View view,Context context,RelativeLayout reply_fragment,
			OnGetAnswerAndReplyData onGetAnswerAndReplyData,int peekOrAnswerType,boolean peekState){
		this.reply_fragment=reply_fragment;
		this.context=context;
		this.onGetAnswerAndReplyData=onGetAnswerAndReplyData;
		this.peekOrAnswerType=peekOrAnswerType;
		this.peekState=peekState;
		initView(view);
	}
	
	
	/**
	 * Each lookup is by id inside the given header view, and setListViewHeader dereferences these
	 * results. The report listener is attached here because it needs no post data.
	 */
	private void initView(View view){
		user_head_pic = (ImageView) view.findViewById(R.id.userImageView);
		userName=(TextView)view.findViewById(R.id.userName);
		writeTime=(TextView)view.findViewById(R.id.writeTime);
		address = (TextView)view.findViewById(R.id.address);
		content=(FaceTextView)view.findViewById(R.id.content);
		replyNum=(TextView)view.findViewById(R.id.replyNum);
		channelTitle=(FaceTextView)view.findViewById(R.id.channelTitle);
		image_title=(ImageView)view.findViewById(R.id.image_title);
		showPic=(BGAFlowLayout)view.findViewById(R.id.showPic);
		praiseLayout=(LinearLayout)view.findViewById(R.id.praiseLayout);
		tv_praise=(TextView)view.findViewById(R.id.praise_num_tv);
		shareLayout=(LinearLayout)view.findViewById(R.id.shareLayout);
		replyLayout=(LinearLayout)view.findViewById(R.id.replyLayout);
		answerLayout=(LinearLayout)view.findViewById(R.id.answerLayout);
		answer_text=(TextView) view.findViewById(R.id.answer_text);
		id_add_answer_layout=(LinearLayout) view.findViewById(R.id.id_add_answer_layout);
		add_answer_text=(TextView) view.findViewById(R.id.add_answer_text);
		peek=view.findViewById(R.id.peek);
		peek_text=(TextView) view.findViewById(R.id.peek_text);
		delete_topic=view.findViewById(R.id.delete_topic);
		peek_free=view.findViewById(R.id.peek_free);
		peek_free_text=(TextView) view.findViewById(R.id.peek_free_text);
		addressLayout=(LinearLayout) view.findViewById(R.id.addressLayout);
		reportLayout=(RelativeLayout) view.findViewById(R.id.report_layout);
		vip_type_view=(ImageView) view.findViewById(R.id.id_vip_view);
		user_type_view=(ImageView) view.findViewById(R.id.id_user_type_view);
		tv_channel_service=(TextView) view.findViewById(R.id.tv_channel_service);
		tv_topic_question_type=(TextView) view.findViewById(R.id.tv_topic_question_type);
		tv_reward_state_content=(TextView) view.findViewById(R.id.tv_reward_state_content);
		id_transpond_channal_tv=(TextView) view.findViewById(R.id.id_transpond_channal_tv);
		id_channals_lv=(AutoReFreshListView) view.findViewById(R.id.id_channals_lv);
		ll_id_channals_tv=(TextView) view.findViewById(R.id.ll_id_channals_tv);
		ll_channel_hot_broadcast=(LinearLayout) view.findViewById(R.id.ll_channel_hot_broadcast);
		ll_channel_hot_broadcast_iv=(ImageView)view.findViewById(R.id.ll_channel_hot_broadcast_iv);
		id_talk_content_listview_header_line=view.findViewById(R.id.id_talk_content_listview_header_line);
		clickReport();
	}
	
	/**
	 * Acts only for type 3 while the guard is unused, and clears the guard before showing the
	 * dialog so a rebind within the delay cannot open a second one.
	 */
	private void clickPeek(View view) {
		if(peekOrAnswerType==3&&isShow) {
			isShow=false;
			showPeekDailog(view, info);
		}
	}
	
	public void setOnOperationEventListener(OnOperationEventListener OnOperationEventListener) {
		this.mOnoperationEventListener=OnOperationEventListener;
	}
	
	/**
	 * userId is read at click time, so the report uses the user from the latest bind and reports
	 * type code 1 to the operation listener if one is set.
	 */
	private void clickReport() {
		reportLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(mOnoperationEventListener!=null) {
					mOnoperationEventListener.OnClickOperation(arg0, null
							,1, userId);
				}
			}
		});
	}
	
	/**
	 * Hides the divider under the header when there is at least one reply; a null or empty list
	 * shows it.
	 */
	public void notifyHeaderLineViewVisibie(ArrayList<TalkReply> data) {
		if(data!=null&&data.size()>0) {
			id_talk_content_listview_header_line.setVisibility(View.GONE);
		}else {
			id_talk_content_listview_header_line.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Sets type_right to "5" and rebinds, so RewardViewUtil recomputes which action buttons show;
	 * does nothing before the first bind.
	 */
	public void notifyListViewHeaderIsAlreadyAnswer() {
		L.i(TAG, "--->>>notifyListViewHeaderIsAlreadyAnswer");
		if(info!=null) {
			info.setType_right("5");
			setListViewHeader(info);
		}
	}
	
	/**
	 * For example, count 12 stores comments_count "12" and then rebinds the whole header; does
	 * nothing before the first bind.
	 */
	public void notifyListViewHeaderCommentsCount(int count) {
		L.i(TAG, "--->>>notifyListViewHeaderCommentsCount");
		if(info!=null) {
			info.setComments_count(""+count);
			setListViewHeader(info);
		}
	}
	
	/**
	 * 加载主帖信息
	 * @param info
	 */
	public void setListViewHeader(TalkInfo info) {
		// Stored first so the listeners created further down and later notify calls all work on
		// this object.
		this.info=info;
		TalkUser i=info.getUser();
		// The user fields change only when the post has a user; if not, userId and msgName keep
		// the values from the previous bind.
		if(i!=null){
			VipViewUtils.setVipViewType(vip_type_view, i.getVip_type());
			PersonInfoViewSetUtils.setPersonInfoViewIconByUserType(user_type_view, context, i.getUser_type());
			PersonInfoViewSetUtils.setPandaServiceOrMasterTextViewVisible(tv_channel_service, context, 
					i.getIs_custom_service(), i.getUser_type());
			GlideImageLoaderUtils.circlePandaImageLoader(context, i.getTouxiang(),  user_head_pic);
			userName.setText(info.getUser().getName());
			 userId=i.getUserid();
			 msgName=info.getUser().getName();
		}
	   //设置问答与未回复类型
	   RewardViewUtil.setQuestionView(info.getQuestion_type(),tv_topic_question_type);
	   // Reads the user when tapped, so a later rebind with another post opens that post's author.
	   user_head_pic.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			TalkUser user = info.getUser();
			if (user != null) {
				Utils.startPersonInformationActivity(context,
						user.getUserid());
			}
		}
	});
	  
	   //处理打赏中如果有的情况
	   if(!TextUtils.isEmpty(info.getText_left())) {
		   tv_reward_state_content.setText(info.getText_left());
	   }
	   // Whatever text_left set, the label starts INVISIBLE; only show_detail "1" makes it
	   // visible, and then its text is replaced by link_con.
	   tv_reward_state_content.setVisibility(View.INVISIBLE);
	   if(!TextUtils.isEmpty(info.getShow_detail())&&info.getShow_detail().equals("1")) {
		   tv_reward_state_content.setVisibility(View.VISIBLE);
		   tv_reward_state_content.setText(info.getLink_con());
		   // On tap, builds a GGList from the post's ht_type, wap_link, img_url and ht_id and
		   // passes it to Utils.jumpActivity.
		   tv_reward_state_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				GGList l=new GGList();
				l.setHt_type(info.getHt_type());
				l.setWap_link(info.getWap_link());
				l.setImg_url(info.getImg_url());
				l.setHt_id(info.getHt_id());
				Utils.jumpActivity(context, "", l);
			}
		});
	  }else {
		  tv_reward_state_content.setVisibility(View.INVISIBLE);
	  }
	   
	   
		// For type_right "6" the raw peek_end_time string is shown instead of the formatted
		// create_ts.
		if("6".equals(info.getType_right())){
			writeTime.setText(info.getPeek_end_time());
			//普通回复的时间处理
		}else{
			writeTime.setText(TimeUtils.convertDateStrToStr(info.getCreate_ts()));
		}
		address.setText(info.getAddress());
		String channelTitleStr=info.getTitle();
		// A title of "提问" hides the title view; an empty title leaves its visibility and text as
		// the previous bind set them.
		if (!TextUtils.isEmpty(channelTitleStr)) {
			if(channelTitleStr.equals("提问")){
				channelTitle.setVisibility(View.GONE);
			}else{
				channelTitle.setVisibility(View.VISIBLE);
				channelTitle.setText(channelTitleStr,"2");
				channelTitle.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
		
		String contentStr=info.getContent();
		// The returned prefix comes before the body; for example prefix "P" and content "abc" give
		// "Pabc". When content is empty the text view keeps its previous text.
		String rewardPrefixStr=RewardTitleImageUtil.setImageTitleState(info.getGold_count(),image_title,content);
		if(!TextUtils.isEmpty(contentStr)){
			content.setText(rewardPrefixStr+contentStr,"1");
			content.setMovementMethod(LinkMovementMethod.getInstance());
		}
		
		// replytotal, answer_count and peek_count are compared with "0" by calling equals on them,
		// so the post must carry all three. For example replytotal "3" shows "回复 3".
		if(info.getReplytotal().equals("0")){
			replyNum.setVisibility(View.GONE);
		}else{
			replyNum.setVisibility(View.VISIBLE);
			replyNum.setText("回复 "+info.getReplytotal());
		}
		
		// A count of "0" leaves only the label and a trailing space; "4" gives "抢答 4". The peek
		// labels below follow the same rule.
		if(info.getAnswer_count().equals("0")){
			answer_text.setText("抢答 ");
		}else{
			answer_text.setText("抢答 "+info.getAnswer_count());
		}
		
		if(info.getPeek_count().equals("0")){
			peek_text.setText("偷看 ");
			peek_free_text.setText("限时免费偷看 ");
		}else{
			peek_text.setText("偷看 "+info.getPeek_count());
			peek_free_text.setText("限时免费偷看 "+info.getPeek_count());
		}
		
		// The follow-up answer label always appends the count, including "补答 0".
		add_answer_text.setText("补答 "+info.getAnswer_count());
		String type_right = info.getType_right();
		// RewardViewUtil picks which of the reply, answer, peek, delete and follow-up answer
		// buttons show from type_right; replyLayout is passed in two positions.
		RewardViewUtil.setAnswerView(type_right, replyLayout, answerLayout, peek, delete_topic,id_add_answer_layout,replyLayout);
		
		reportLayout.setTag(info.getContentid());
		String tv_praiser=info.getLikes_count();
		// The like count is shown only when it is non-empty and not "0".
		tv_praise.setVisibility(View.INVISIBLE);
		if(!TextUtils.isEmpty(tv_praiser)&&!tv_praiser.equals("0")){
			tv_praise.setText(tv_praiser);
			tv_praise.setVisibility(View.VISIBLE);
		}
		//判断点赞状态
		if("1".equals(info.getLiked()))
		{
			// 已点赞
			praiseLayout.findViewById(R.id.praiseImageView).setBackgroundResource(
					R.drawable.menu_bookmark_ok);
		}
		else{
			// 未点赞
			praiseLayout.findViewById(R.id.praiseImageView).setBackgroundResource(R.drawable.menu_bookmark);
		}
		// 加载图片
		showTalkPic(showPic, info);
		
		// An empty or null address hides its row. For pageid "16" the address text replaces the
		// content body and the row is hidden; in other cases the row keeps its current visibility.
		if (info.getAddress() == null||info.getAddress().equals("")) {
			addressLayout.setVisibility(View.GONE);
		}else{
			if("16".equals(info.getPageid())){
				addressLayout.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
				content.setText(info.getAddress());
			}
		}

		// Run on every bind, so each refresh replaces the listeners with ones that capture the
		// newest post.
		index(info);
		talkShareToChannal(info);
		showChannals(info);
	}
	
	/**
	 * Attaches the click handlers for the bound post; the final parameter is captured by every
	 * listener created here.
	 */
	private void index(final TalkInfo info) {
		
		//点赞
		praiseLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ClickPraise praise=new ClickPraise(context);
				praise.setListener(new ClickPraise.ClickPraiseListener() {
					
					@Override
					public void clickSuccesss(String msg) {
						ToastUtil.makeText(context,msg, Toast.LENGTH_SHORT).show();
						String likes_count=info.getLikes_count();
						// For example likes_count "7" becomes "8" and an empty count becomes "1";
						// the post and the label are updated locally, without a refetch.
						int praiseNum=(TextUtils.isEmpty(likes_count)?0:Integer.parseInt(likes_count))+1;
						String dz=String.valueOf(praiseNum);
						L.i(TAG, "--->>>dz1:"+dz);
						info.setLikes_count(dz);
						tv_praise.setText(dz);
						tv_praise.setVisibility(View.VISIBLE);
						info.setLiked("1");
						praiseLayout.findViewById(R.id.praiseImageView).setBackgroundResource(R.drawable.menu_bookmark_ok);
					}

					@Override
					public void clickFail(String msg) {
						ToastUtil.makeText(context,msg, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void clickNewError(String strErrorTip) {
						ToastUtil.makeText(context,strErrorTip, Toast.LENGTH_SHORT).show();
					}
					
				});
				// page_widgetid is parsed as an int and used as the topic id for the praise
				// request.
				praise.clickPraiseToTalk(Integer.parseInt(info.getPage_widgetid()));
			}
		});

		/**
		 * 分享
		 */
		shareLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String imageUrl=null;
				// The icon of the first picture is shared as the image; with no pictures the image
				// URL stays null.
				if(info.getPic()!=null&&info.getPic().size()>=1){
					TalkPic talkPic=info.getPic().get(0);
					imageUrl=talkPic.getIcon();
				}
				ShardSDKUtil.showShare(context, info.getTitle(), info.getContent(), imageUrl, info.getPage_widgetid());
			}
		});
		
		answerLayout.setOnClickListener(this);
		id_add_answer_layout.setOnClickListener(this);
		
		replyLayout.setOnClickListener(repleyListener);
		// Checks for auto-peek half a second after binding; clickPeek's guard limits this to one
		// dialog even though every rebind posts it again.
		peek.postDelayed(new Runnable() {
			@Override
			public void run() {
				clickPeek(peek);
			}
		}, 500);
		clickResponder();
		peek.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				// The dialog is posted to the view's queue rather than shown inside the click
				// callback.
				arg0.post(new Runnable() {
					@Override
					public void run() {
						showPeekDailog(arg0, info);
					}
				});
			}
		});
		
		peek_free.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		
		delete_topic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(final View arg0) {
				arg0.post(new Runnable() {
					
					@Override
					public void run() {
						// Confirmation text says deleting returns the gold coins; confirming sends
						// delete_question with the post's page_widgetid as topicid.
						CommonDialogEntity entity=new CommonDialogEntity();
						entity.setContext(context);
						entity.setContentStr("删除后系统自动退回金币，是否删除？");
						entity.setNoStr("取消");
						entity.setYesStr("确定");
						entity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
							@Override
							public void confirmClick() {
								List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
					   			params.add(new BasicNameValuePair("topicid", info.getPage_widgetid()));
					   			final HttpGetFromServer getFromServer = new HttpGetFromServer(context, 
					   					ZiGongConfig.BASEURL+"/api40/faq/delete_question.php", true, params);
					   			getFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener(){
					   				@Override
					   				public void state(int state, String msg) {
					   					switch(state){
					   					case 1:
					   						try {
					   							JSONObject jsonObject = new JSONObject(msg);
					   							// On success the host is finished and a DeleteTopic
					   							// event carrying the post is posted; the cast needs
					   							// context to be an Activity.
					   							if(jsonObject.getString("state").equals("true")){
					   								try {
					   									ToastUtil.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					   									((Activity) context).finish();
					   									DeleteTopic deleteTopic=new DeleteTopic();
					   									deleteTopic.setTopic(info);
					   									EventBus.getDefault().post(deleteTopic);
					   								} catch (Exception e) {
					   									e.printStackTrace();
					   								}
					   							}else{
					   								ToastUtil.makeText(context, jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
					   							}
					   						} catch (Exception e) {
					   							e.printStackTrace();
					   							ToastUtil.makeText(context,context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
					   						}
					   						break;
					   					case 2:
					   						ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
					   						break;
					   					}
					   				}
					   			});
					   			// The request runs from the view's message queue, after the dialog
					   			// callback returns.
					   			arg0.post(new Runnable() {
									@Override
									public void run() {
										getFromServer.execute();
									}
								});
							}

							@Override
							public void cancelClick() {
							}
						});
						 new CommonDialogFactory(entity).createDialog().show();
					}
				});
			}
		});
	}

	
	/**按偷看或抢答类型自动打开回复框*/
	private void clickResponder() {
		// Types 2 and 5 open the reply box once, 200 ms after binding, with isClickResponder set
		// so answer() focuses the field and opens the keyboard.
		if(isShow) {
			if(peekOrAnswerType==2
					||peekOrAnswerType==5) {
				isClickResponder=true;
				isShow=false;
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						answer();
					}
				}, 200);
			}
		}
	}
	
	/**
	 * Builds a fresh confirmation for the 10-coin peek; confirming calls peekTopic with the same
	 * view and post.
	 */
	private void showPeekDailog(final View arg0, final TalkInfo info) {
		 CommonDialogEntity entity=new CommonDialogEntity();
		 entity.setContext(context);
		 entity.setContentStr("确定花费10金币偷看?\n");
		 entity.setNoStr("取消");
		 entity.setYesStr("确定");
		 entity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
			@Override
			public void confirmClick() {
				peekTopic(arg0,info);
			}
			@Override
			public void cancelClick() {
			}
		 });
		 dialog=new CommonDialogFactory(entity).createDialog();
		 if(dialog!=null&&!dialog.isShowing()){
			 dialog.show();
		 }
	}

	/**
	 * 偷看
	 * @param arg0
	 * @param info
	 */
	private void peekTopic(View arg0, final TalkInfo info) {
		// Sends the peek request for the post's page_widgetid and runs it through a post on the
		// given view, so any attached view works, as setPeek_over shows with replyLayout.
		L.d(TAG, "---->>> showList  peekTopic");
		
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("topicid", info.getPage_widgetid()));
		final HttpGetFromServer getFromServer = new HttpGetFromServer(context, 
				ZiGongConfig.BASEURL+"/api40/faq/peek.php", true, params);
		getFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener(){
			@Override
			public void state(int state, String msg) {
				switch(state){
				case 1:
					try {
						JSONObject jsonObject = new JSONObject(msg);
						// On success TalkUtils.setTalkViewChange changes the post before the
						// rebind, and the owner callback is then asked to load answers and
						// replies.
						if(jsonObject.getString("state").equals("true")){
							sendEventBus();
							TalkUtils.setTalkViewChange(info);
							setListViewHeader(info);
							if(onGetAnswerAndReplyData!=null) {
								onGetAnswerAndReplyData.onGetAnswerAndReply();
							}
							ToastUtil.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
						} else{
							//判断是否显示支付弹框
							if(jsonObject.has("pay_gold")&&jsonObject.getString("pay_gold")!=null
									&&jsonObject.getString("pay_gold").equals("true")) {
								GoldHelper.showPayGoldDialog(context);
							}else {
								sendEventBus();
								ToastUtil.makeText(context, jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.makeText(context,context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
					}
					break;
				case 2:
					ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
		arg0.post(new Runnable() {
			@Override
			public void run() {
				getFromServer.execute();
			}
		});
	}
	
	/***
	 * 偷看后发送通知
	 */
	private void sendEventBus() {
		// The HEAD_VIEW_PEEK_DELETE event goes out only when this header was built with peekState
		// true.
		if(peekState) {
			EventBusEntity entity=new EventBusEntity();
			entity.setType(EventBusEntity.HEAD_VIEW_PEEK_DELETE);
			EventBus.getDefault().post(entity);
		}
	}
	
	/**
	 * 消息限时已到时，提示花费金币偷看
	 * @param type
	 */
	public void setPeek_over(String type) {
		// Only for type "1" while the post is in type_right "6": the post is switched to "3"
		// before prompting, so a repeated call does not prompt again. The header is rebound in
		// every case, which needs a bound post.
		if(type.equals("1")&&info.getType_right().equals("6")){
			info.setType_right("3");
			 CommonDialogEntity entity=new CommonDialogEntity();
			 entity.setContext(context);
			 entity.setTitleStr("系统提示");
			 entity.setContentStr("该条消息限时已到，是否花费10金币偷看？");
			 entity.setNoStr("取消");
			 entity.setYesStr("去偷看");
			 entity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
				@Override
				public void confirmClick() {
					peekTopic(replyLayout,info);
				}
				
				@Override
				public void cancelClick() {
					
				}
			 });
			 CommonDialogFactory factory=new CommonDialogFactory(entity);
			// The dialog is shown only while the host Activity is not finishing; context must be
			// an Activity for this cast.
			if(context!=null&&!((Activity)context).isFinishing()) {
				 AbsCommonDialog dialog=factory.createDialog();
				 dialog.show();
			}
		}
		 setListViewHeader(info);
	}
	
	/**
	 * Field listener for the reply button: it toggles the reply panel only when both a stored user
	 * name and a head icon exist, and clears the input hint when opening.
	 */
	OnClickListener repleyListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			//回复主贴
			SharedPreferences sp = context.getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
			if(!TextUtils.isEmpty(sp.getString("WEIBO_USERNAME", ""))&&!TextUtils.isEmpty(sp.getString("WEIBO_HEADICON", ""))){
				if(reply_fragment.getVisibility()==View.GONE){
			    	reply_fragment.setVisibility(View.VISIBLE);
			    	final EditText edittext = (EditText) reply_fragment.findViewById(R.id.message_text);
			    	edittext.setHint("");
				}else{
					reply_fragment.setVisibility(View.GONE);
				}
			}else{
				//如果没有用户名和头像 提醒用户去设置
				showHeadIconOrNickTipDialog(sp);
			}
		}
	};
	/**
	 * Handler used by clickResponder to delay opening the reply box.
	 */
	private Handler mHandler=new Handler();
	/**
	 * 显示频道
	 * @param info
	 */
	private void showChannals(TalkInfo info) {
		// is_official counts as true only when it is exactly "1"; an empty or other value is
		// false. The channel views are then filled by TalkActivityShowDialogUtil with the post's
		// jump channels and yypdid.
		ArrayList<JumpChannels> channalList = info.getJumpchannels();
		boolean isOfficial;
		if(TextUtils.isEmpty(info.getIs_official())) {
			isOfficial=false;
		}else {
			isOfficial=info.getIs_official().equals("1")?true:false;
		}
		TalkActivityShowDialogUtil chatUtil=new TalkActivityShowDialogUtil();
		chatUtil.showTalkDialog(ll_id_channals_tv,ll_channel_hot_broadcast,ll_channel_hot_broadcast_iv
				,context,channalList,isOfficial,info.getYypdid());
		if(!TextUtils.isEmpty(info.getGold_count())) {
			
		}
	}
	
	/**
	 * 转播到我管理的频道
	 * @param info
	 */
	private void talkShareToChannal(final TalkInfo info) {
		// The rebroadcast button shows only when the managed channel list is non-empty, and a
		// title of "提问" hides it even then.
		final ArrayList<JumpChannels> mySubscribeList=ImageViewPriviewUtils.getInstance().getMasterChannalList();
		if(mySubscribeList!=null&&mySubscribeList.size()>0) {
			id_transpond_channal_tv.setVisibility(View.VISIBLE);
			id_transpond_channal_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ImageViewPriviewUtils.talkShareToChannal(context, mySubscribeList,info.getPage_widgetid());
				}
			});
		}else {
			id_transpond_channal_tv.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(info.getTitle())) {
			if(info.getTitle().equals("提问")){
				id_transpond_channal_tv.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Replacing the panel through the setter changes what both the reply and answer actions
	 * toggle.
	 */
	public RelativeLayout getReply_fragment() {
		return reply_fragment;
	}
	public void setReply_fragment(RelativeLayout reply_fragment) {
		this.reply_fragment = reply_fragment;
	}
	
	/**
	 * 显示帖子封面图片
	 * 
	 * @param showPic
	 * @param data
	 */
	private void showTalkPic(BGAFlowLayout showPic,final TalkInfo data) {
		// Items are built in a fixed order: videos (type 1), pictures (type 0), then voices (type
		// 2). For example one video and two pictures give [video, pic, pic]. Voice items get no
		// big URL, and a null post or one with no media hides the layout.
		List<ShowPicInfo> showPicList=new ArrayList<ShowPicInfo>();  
	    if(data == null){
			showPic.setVisibility(View.GONE);   
			return;
		}
	    showPic.setVisibility(View.VISIBLE);   
		boolean videoView=data.getVideo()!=null&&data.getVideo().size()>=1;
		boolean picView=data.getPic()!=null&&data.getPic().size()>=1;
		boolean voice=data.getVoice()!=null&&data.getVoice().size()>=1;
		if(!picView&&!videoView&&!voice){
			showPic.setVisibility(View.GONE); 
			return;
		}
		showPic.setVisibility(View.VISIBLE); 
		if(videoView){
			ArrayList<TalkVideo> videoList=data.getVideo();
			for(TalkVideo video:videoList){
				ShowPicInfo picInfo=new ShowPicInfo();
				picInfo.setShowType(1);
				picInfo.setUrl(video.getIcon());
				picInfo.setBigUrl(video.getUrl());
				showPicList.add(picInfo);
			}
		}
		if(picView){
			ArrayList<TalkPic> piclist=data.getPic();
			for(TalkPic talkPic:piclist){
				ShowPicInfo picInfo=new ShowPicInfo();
				picInfo.setShowType(0);
				picInfo.setUrl(talkPic.getIcon());
				picInfo.setBigUrl(talkPic.getUrl());
				showPicList.add(picInfo);
			}
		}
		if(voice){
			ArrayList<TalkVoice> voiceList=data.getVoice();
			for(TalkVoice talkVoice:voiceList){
				ShowPicInfo picInfo=new ShowPicInfo();
				picInfo.setShowType(2);
				picInfo.setUrl(talkVoice.getIcon());
				showPicList.add(picInfo);
			}
		}
		TalkShowImagsHelper.talkContentShowImags(context, showPic, showPicList, data,null);
	}
	
	/**视频预览*/
	public static void previewVedio(Context context,ShowPicInfo info,ArrayList<TalkVideo> videoList){
		Intent intent=new Intent(context, VideoViewActivity.class);
		intent.putExtra("address",info.getBigUrl());
		context.startActivity(intent);
	}
	
	/**看大图预览*/
	public static void priview(Context context,ShowPicInfo info,List<TalkPic> piclist){
		// Only picture items (type 0) open the preview.
		if(info.getShowType()!=0){
			return;
		}
		Bundle bundle = new Bundle();
		ArrayList<PhotoModel> photoList=new ArrayList<PhotoModel>();
		int index=0;
		for(int i=0;i<piclist.size();i++){
			TalkPic pic=piclist.get(i);
			PhotoModel model=new PhotoModel(pic.getUrl(),true);
			model.setSmalllPath(pic.getUrl());
			photoList.add(model);
			// The start page is the index whose URL equals the tapped item's big URL. For example
			// URLs [a, b, c] with b tapped give 1; with no match it stays 0, and with duplicates
			// the last match wins.
			if(info.getBigUrl().equals(pic.getUrl())){
				index=i;
			}
		}
		bundle.putSerializable("PHOTORESULT", photoList);
		Intent intent = new Intent(context,PhotoPreviewActivity.class);
		intent.putExtras(bundle);
		intent.putExtra("CURRENTPAGE",index);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		context.startActivity(intent);
	}
	/**
	 * 如果用户没有设置头像和昵称，弹出提示框
	 */
	private void showHeadIconOrNickTipDialog(SharedPreferences sp) {
		// Picks the message by which of the two stored values is empty; when both are set, no
		// dialog appears.
		boolean headView=TextUtils.isEmpty(sp.getString("WEIBO_HEADICON", ""));
		boolean userName=TextUtils.isEmpty(sp.getString("WEIBO_USERNAME", ""));
				
		if(headView&&userName){
			showNoHeadOrUserName("您尚未完善头像和昵称");
		} else if(headView){
			showNoHeadOrUserName("您尚未完善头像");
		} else if(userName){
			showNoHeadOrUserName("您尚未完善昵称");
		} 
	}

	/**
	 * 提示用户完善头像或昵称
	 * @param errMsg
	 */
	private void showNoHeadOrUserName(String errMsg) {
		CommonDialogEntity entity = new CommonDialogEntity();
		entity.setTitleStr("提示");
		entity.setContext(context);
		entity.setContentStr(errMsg);
		entity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
			@Override
			public void confirmClick() {
				// Confirming opens the profile settings screen, which needs context to be an
				// Activity.
				Utils.startPersonInfoFragment((Activity) context);
			}

			@Override
			public void cancelClick() {
			}
		});
		new CommonDialogFactory(entity).createDialog(
				"取消",
				"设置").show();
	}

	@Override
	public void onClick(View v) {
		// Only the two answer buttons reach this handler; other ids are ignored.
		switch (v.getId()) {
		case R.id.answerLayout:
		case R.id.id_add_answer_layout:
			answer();
			break;
		}
	}
	
	/**
	 * Requires both a stored user name and head icon, otherwise it shows the tip dialog and leaves
	 * isClickResponder unchanged. Otherwise it toggles the reply panel and focuses the field with
	 * the keyboard only when the automatic trigger set isClickResponder.
	 */
	private void answer() {
		SharedPreferences sp = context.getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
		if (TextUtils.isEmpty(sp.getString("WEIBO_USERNAME", "")) ||TextUtils.isEmpty(sp.getString("WEIBO_HEADICON", ""))) {
			// 如果没有用户名和头像 提醒用户去设置
			showHeadIconOrNickTipDialog(sp);
		} else {
			if (reply_fragment.getVisibility() == View.GONE) {
				reply_fragment.setVisibility(View.VISIBLE);
				final EditText edittext = (EditText) reply_fragment.findViewById(R.id.message_text);
				L.i(TAG, "---->> isClickResponder : "+isClickResponder);
				if(isClickResponder){
					edittext.requestFocus();
					KeyBoardUtils.openKeybord(edittext,context);
				}
			} else {
				reply_fragment.setVisibility(View.GONE);
			}
			// Reset after every toggle, so later manual taps open the panel without forcing focus
			// or the keyboard.
			isClickResponder=false;
		}
	}
	
	
	/**
	 * Implemented by the owner so a successful peek can ask it to reload the answer and reply
	 * list.
	 */
	public interface OnGetAnswerAndReplyData{
		/**获取抢答和回复数据*/
		public void onGetAnswerAndReply();
	}
}
