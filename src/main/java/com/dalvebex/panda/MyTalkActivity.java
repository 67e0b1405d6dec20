/*
 * Shows the signed-in user's topics in three sections: created, replied and praised, each with
 * zero, one or two preview rows. On resume it renders the cached list response if one exists, then
 * posts the stored credentials to the list endpoint. A successful reply replaces the three lists
 * and their totals, posts message 0 to the handler, and is written back to the cache. The handler
 * shows or hides each section and fills its rows with text and pictures. Header clicks open a full
 * list screen, and row clicks fetch that topic's header data and then open its content screen.
 */
package com.dalvebex.panda;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.MyTalkContentActivity;
import com.dj.zigonglanternfestival.ReplyMyTalkActivity;
import com.dj.zigonglanternfestival.TalkContentActivity;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.custom.AnimateFirstDisplayListener;
import com.dj.zigonglanternfestival.database.DBHelperMethod;
import com.dj.zigonglanternfestival.face.FaceConversionUtil;
import com.dj.zigonglanternfestival.info.TalkInfo;
import com.dj.zigonglanternfestival.info.TalkInfos;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dalvebex.panda.entity.MyTalk;
import com.dalvebex.panda.utils.Config;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 我的话题界面
 */
public class MyTalkActivity extends BaseActivity {

	private static final String TAG = "MyTalkActivity";

	private RelativeLayout relative_create1;
	private RelativeLayout relative_create2;
	private RelativeLayout relative_reply1;
	private RelativeLayout relative_reply2;
	private RelativeLayout relative_praise;
	private RelativeLayout relative_praise2;

	private RelativeLayout ic_create_head1;
	private RelativeLayout ic_create_head2;
	private RelativeLayout ic_reply_head1;
	private RelativeLayout ic_reply_head2;
	private RelativeLayout ic_praise_head1;
	private RelativeLayout ic_praise_head2;

	private TextView create_title1;
	private TextView create_title2;
	private TextView create_content1;
	private TextView create_content2;

	private TextView reply_title1;
	private TextView reply_title2;
	private TextView reply_content1;
	private TextView reply_content2;
	private TextView replay_title1;
	private TextView replay_title2;

	private TextView praise_title1;
	private TextView praise_title2;
	private TextView praise_content1;
	private TextView praise_content2;

	private LinearLayout linear_replay1;
	private LinearLayout linear_replay2;
	private LinearLayout linear_replay;
	private LinearLayout linear_create1;
	private LinearLayout linear_create2;
	private LinearLayout linear_create;
	private LinearLayout linear_praise;
	private LinearLayout linear_praise1;
	private LinearLayout linear_praise2;

	private ImageView ic_head_create1;
	private ImageView ic_head_create2;
	private ImageView ic_head_reply1;
	private ImageView ic_head_replay2;
	private ImageView ic_head_praise1;
	private ImageView ic_head_praise2;
	private View line_relative_reply2;
	private LinearLayout linear_reply_title;
	private LinearLayout linear_praise_title;
	private LinearLayout linear_create_title;

	private TextView title_create;
	private TextView title_reply;
	private TextView title_praise;

	/**
	 * Page ids of the preview rows now shown, set by the handler from getPage_widgetid and read by
	 * onClick. They stay null until the first render, and a slot keeps its old value if a later
	 * response has fewer rows.
	 */
	private String id_reply1;
	private String id_reply2;
	private String id_create1;
	private String id_create2;
	private String id_praise1;
	private String id_praise2;

	/**
	 * Titles of the shown rows, kept as copied out of the list data; the handler only uses them to
	 * set the title views.
	 */
	private String title_reply1;
	private String title_reply2;
	private String title_create1;
	private String title_create2;
	private String title_praise1;
	private String title_praise2;
	/**
	 * Set to "我的话题" in initView; it is both the screen title and the "title" extra sent to the
	 * topic content screen.
	 */
	private String title;
	
	/**
	 * List endpoint, posted with phone and pass by initData; its reply is parsed into MyTalk.
	 */
	private String url = Config.BASEURL + "/user_api/zigong/get_my_topic_list_new.php";
	
	/**
	 * Null until a parse method has run. The handler calls size() on all three, so message 0 must
	 * only be sent after both parse methods have assigned them.
	 */
	ArrayList<MyTalk.MyData> creates = null;
	ArrayList<MyTalk.MyData> replys = null;
	ArrayList<MyTalk.MyData> praises = null;
	/**
	 * Server totals kept as strings. They can be larger than the two preview rows, and they are
	 * parsed to int only when shown in a header or passed as the "total" extra.
	 */
	private String praiseSize;
	private String createSize;
	private String replySize;
	
	/**
	 * Topic header endpoint used by getTopicInfos. It is built on ZiGongConfig.BASEURL, not on
	 * Config.BASEURL like the list endpoint.
	 */
	private String url_talk = ZiGongConfig.BASEURL
			+ "/api40/ht/get_topic_header.php";
	
	/**
	 * Renders the parsed lists when message 0 arrives; any other message is ignored. Each section
	 * is chosen by its list size, so a size other than 0, 1 or 2 matches no branch and leaves that
	 * section as it was.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The empty placeholder and the scroll view are shown as opposites. The
				// placeholder appears only when all three lists are empty, for example sizes 0, 0
				// and 0; sizes 0, 1 and 0 show the scroll view.
				if(creates.size()==0&&replys.size()==0&&praises.size()==0){
					scrollview_mytopic.setVisibility(View.GONE);
					relative_nocreate_topics.setVisibility(View.VISIBLE);
				}else{
					
					relative_nocreate_topics.setVisibility(View.GONE);
					scrollview_mytopic.setVisibility(View.VISIBLE);
				}	
				
				// Praise section. With no rows the whole block is hidden. With one row the second
				// row is hidden and only slot 1 is filled.
				if(praises.size()==0){
					
					linear_praise.setVisibility(View.GONE);
					
				}else if(praises.size()==1){
					linear_praise.setVisibility(View.VISIBLE);
					relative_praise2.setVisibility(View.GONE);
					MyTalk.MyData info = praises.get(0);
					id_praise1=info.getPage_widgetid();
					// The text block is hidden only when both title and content are null or empty.
					// The text views are still set below, so they hold empty text.
					if((info.getTitle()==null||"".equals(info.getTitle()))&&(info.getContent()==null||"".equals(info.getContent()))){
						linear_praise1.setVisibility(View.GONE);
					}
					title_praise1=info.getTitle();				
					praise_title1.setText(title_praise1);
					praise_content1.setText(changeContent(info.getContent()));
					// A row without a picture URL hides its whole picture container instead of
					// showing the placeholder drawable.
					if(info.getPic()!=null&&!"".equals(info.getPic())){
						refreshCurrentPicture(ic_head_praise1, info.getPic());
					}else{
						ic_praise_head1.setVisibility(View.GONE);
					}
					// The header shows the server total, not the row count. For example,
					// praiseSize "7" with two rows gives "赞过的话题(7)". Integer.parseInt throws if
					// the total is null or not numeric.
					title_praise.setText("赞过的话题("+Integer.parseInt(praiseSize)+")");

					
				}else if(praises.size()==2){
					linear_praise.setVisibility(View.VISIBLE);
					relative_praise2.setVisibility(View.VISIBLE);
					title_praise.setText("赞过的话题("+Integer.parseInt(praiseSize)+")");
					// A fixed two-step loop: i == 0 fills slot 1 and i == 1 fills slot 2, using
					// the same checks as the one-row case.
					for(int i=0;i<2;i++){
						MyTalk.MyData info = praises.get(i);
						System.out.println("praise===info"+info);
						if(i==0){
							id_praise1=info.getPage_widgetid();
							if((info.getTitle()==null||"".equals(info.getTitle()))&&(info.getContent()==null||"".equals(info.getContent()))){
								linear_praise1.setVisibility(View.GONE);
							}
							title_praise1=info.getTitle();				
							praise_title1.setText(title_praise1);
							praise_content1.setText(changeContent(info.getContent()));
							if(info.getPic()!=null&&!"".equals(info.getPic())){
								refreshCurrentPicture(ic_head_praise1, info.getPic());
							}else{
								ic_praise_head1.setVisibility(View.GONE);
							}
							
						}else if(i==1){
							id_praise2=info.getPage_widgetid();
							if((info.getTitle()==null||"".equals(info.getTitle()))&&(info.getContent()==null||"".equals(info.getContent()))){
								linear_praise2.setVisibility(View.GONE);
							}
							title_praise2=info.getTitle();
							praise_title2.setText(title_praise2);
							praise_content2.setText(changeContent(info.getContent()));
							if(info.getPic()!=null&&!"".equals(info.getPic())){
								refreshCurrentPicture(ic_head_praise2, info.getPic());
							}else{
								ic_praise_head2.setVisibility(View.GONE);
							}
							
						}
					}	
				}
				
				// Created section. The view1 divider is shown and hidden together with the
				// section. Unlike the other sections, created rows have no empty-text check.
				if(creates.size()==0){
					
					linear_create.setVisibility(View.GONE);
					findViewById(R.id.view1).setVisibility(View.GONE);
				}else if(creates.size()==1){
					linear_create.setVisibility(View.VISIBLE);
					findViewById(R.id.view1).setVisibility(View.VISIBLE);
					relative_create2.setVisibility(View.GONE);
					MyTalk.MyData info = creates.get(0);
					id_create1=info.getPage_widgetid();
					title_create1=info.getTitle();
					create_title1.setText(title_create1);
					create_content1.setText(changeContent(info.getContent()));
					if(info.getPic()!=null&&!"".equals(info.getPic())){
						refreshCurrentPicture(ic_head_create1, info.getPic());
					}else{
						ic_create_head1.setVisibility(View.GONE);
					}
					title_create.setText("发表的话题("+Integer.parseInt(createSize)+")");
				}else if(creates.size()==2){
					linear_create.setVisibility(View.VISIBLE);
					findViewById(R.id.view1).setVisibility(View.VISIBLE);
					relative_create2.setVisibility(View.VISIBLE);
					title_create.setText("发表的话题("+Integer.parseInt(createSize)+")");
					for(int i=0;i<2;i++){
						MyTalk.MyData info = creates.get(i);
						if(i==0){
							id_create1=info.getPage_widgetid();
							title_create1=info.getTitle();
							create_title1.setText(title_create1);
							create_content1.setText(changeContent(info.getContent()));
							if(info.getPic()!=null&&!"".equals(info.getPic())){
								refreshCurrentPicture(ic_head_create1, info.getPic());
							}else{
								ic_create_head1.setVisibility(View.GONE);
							}
						}else if(i==1){
							id_create2= info.getPage_widgetid();
							title_create2=info.getTitle();
							create_title2.setText(title_create2);
							create_content2.setText(changeContent(info.getContent()));
							if(info.getPic()!=null&&!"".equals(info.getPic())){
								refreshCurrentPicture(ic_head_create2, info.getPic());
							}else{
								ic_create_head2.setVisibility(View.GONE);
							}
							
						}
					}
				}
				// Reply section. The view2 divider follows the section's visibility in the same
				// way as view1 does for created topics.
				if(replys.size()==0){
					
					linear_replay.setVisibility(View.GONE);
					findViewById(R.id.view2).setVisibility(View.GONE);
					
				}else if(replys.size()==1){
					linear_replay.setVisibility(View.VISIBLE);
					findViewById(R.id.view2).setVisibility(View.VISIBLE);
					relative_reply2.setVisibility(View.GONE);
					MyTalk.MyData info = replys.get(0);
					id_reply1=info.getPage_widgetid();
					// The first reply row keeps its text block when the title or the content is
					// non-empty. Within that block, only the content line is hidden when the
					// content is empty.
					if((info.getTitle()!=null&&!"".equals(info.getTitle()))||(info.getContent()!=null&&!"".equals(info.getContent())))
					{
						if(info.getContent()==null||"".equals(info.getContent())){
							reply_content1.setVisibility(View.GONE);
						}else{
							reply_content1.setText(changeContent(info.getContent()));	
						}
						
					}else{
						
						linear_replay1.setVisibility(View.GONE);
					}
					// The user's own reply line is hidden when empty. It is still set through
					// changeContent on the next line, so the converter also receives null or empty
					// text.
					if(info.getReply()==null||"".equals(info.getReply())){
						replay_title1.setVisibility(View.GONE);
					}
					replay_title1.setText(changeContent(info.getReply()));				
					title_reply1=info.getTitle();
					reply_title1.setText(title_reply1);
					if(info.getPic()!=null&&!"".equals(info.getPic())){
						refreshCurrentPicture(ic_head_reply1, info.getPic());
					}else{
						ic_reply_head1.setVisibility(View.GONE);
					}
					title_reply.setText("回复的话题("+Integer.parseInt(replySize)+")");

				}else if(replys.size()==2){
					linear_replay.setVisibility(View.VISIBLE);
					findViewById(R.id.view2).setVisibility(View.VISIBLE);
					relative_reply2.setVisibility(View.VISIBLE);
					title_reply.setText("回复的话题("+Integer.parseInt(replySize)+")");
					for(int i=0;i<2;i++){
						// Slot 1 repeats the one-row reply logic; slot 2 fills the second set of
						// reply views and the ic_head_replay2 picture.
						MyTalk.MyData info = replys.get(i);
						if(i==0){
							id_reply1=info.getPage_widgetid();
							if((info.getTitle()!=null&&!"".equals(info.getTitle()))||(info.getContent()!=null&&!"".equals(info.getContent()))){
								
								if(info.getContent()==null||"".equals(info.getContent())){
									reply_content1.setVisibility(View.GONE);
								}else{
									reply_content1.setText(changeContent(info.getContent()));	
								}
								
							}else{
								
								linear_replay1.setVisibility(View.GONE);
							}
							if(info.getReply()==null||"".equals(info.getReply())){
								replay_title1.setVisibility(View.GONE);
							}
							title_reply1=info.getTitle();
							replay_title1.setText(changeContent(info.getReply()));
							reply_title1.setText(title_reply1);
							if(info.getPic()!=null&&!"".equals(info.getPic())){
								refreshCurrentPicture(ic_head_reply1, info.getPic());
							}else{
								ic_reply_head1.setVisibility(View.GONE);
							}
							
						}else if(i==1){
							id_reply2=info.getPage_widgetid();
							System.out.println("info.getTitle()"+info.getTitle()+",,===info.getContent()"+info.getContent());
							if(!(info.getTitle()==null&&"".equals(info.getTitle())&&info.getContent()==null&&"".equals(info.getContent()))){
								
								if(info.getContent()==null||"".equals(info.getContent())){
									reply_content2.setVisibility(View.GONE);
								}else{
									reply_content2.setText(changeContent(info.getContent()));	
								}
								
							}else{
								
								linear_replay2.setVisibility(View.GONE);
							}
							if(info.getReply()==null||"".equals(info.getReply())){
								replay_title2.setVisibility(View.GONE);
							}
							if(info.getReply()==null&&"".equals(info.getReply())&&info.getTitle()==null&&"".equals(info.getTitle())&&info.getContent()==null&&"".equals(info.getContent())){
								line_relative_reply2.setVisibility(View.GONE);
							}
							title_reply2=info.getTitle();
							reply_title2.setText(title_reply2);
							replay_title2.setText(changeContent(info.getReply()));
							if(info.getPic()!=null&&!"".equals(info.getPic())){
								refreshCurrentPicture(ic_head_replay2, info.getPic());
							}else{
								ic_reply_head2.setVisibility(View.GONE);
							}
							
						}
					}	
				}
				break;

			default:
				break;
			}
		};
	};

	private HttpPostFromServer server2;

	/**
	 * Placeholder shown instead of scrollview_mytopic when all three lists are empty.
	 */
	private View relative_nocreate_topics;

	private ScrollView scrollview_mytopic;
	
	/**
	 * Every content and reply text in the handler passes through FaceConversionUtil's
	 * getExpressionString with this activity's context and "2" and is shown as the returned
	 * spannable. Titles are set as plain strings.
	 */
	private SpannableStringBuilder changeContent(String content) {
		return FaceConversionUtil
				.getInstace().getExpressionString(context, content,"2");
	}
	
	/**
	 * Sets the layout, then configures the global ImageLoader, which has to be ready before the
	 * handler shows any picture.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_talk);
		initImageLoader();

	}
	private DisplayImageOptions options;
	/**
	 * Builds the ImageLoader configuration and the display options, then initialises the
	 * ImageLoader singleton. The options field is read by refreshCurrentPicture, so this must run
	 * before any picture is loaded.
	 */
	public void initImageLoader(){
		
		// 创建ImageLoader配置参数
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator()) // 将保存的时候的URI名称用MD5
																		// 加密
				.discCacheFileCount(60) // 缓存的文件数量
				.build();
		
		// The same drawable is shown while loading, for an empty URI and on failure, so a failed
		// load looks like a load still in progress.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.zigong_speak_pictur_click)			//设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.zigong_speak_pictur_click)	//设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.zigong_speak_pictur_click)		//设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)											//设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)											//设置下载的图片是否缓存在SD卡中
		.displayer(new RoundedBitmapDisplayer(0))		//设置成圆角图片
		.build();
		
		ImageLoader.getInstance().init(configuration);
	}

	/**
	 * Binds every view through mBaseView except the scroll view, which comes from the activity
	 * itself. It then registers this activity as the click listener for the three section headers
	 * and the six preview rows, and onClick routes each of them by view id.
	 */
	@Override
	public void initView() {
		super.initView();
		title = "我的话题";
		setTitle(title);
		scrollview_mytopic = (ScrollView) findViewById(R.id.scrollview_mytopic);
		linear_create = (LinearLayout) mBaseView.findViewById(R.id.linear_create);
		linear_replay = (LinearLayout) mBaseView.findViewById(R.id.linear_replay);
		linear_praise = (LinearLayout) mBaseView.findViewById(R.id.linear_praise);
		relative_create1 = (RelativeLayout) mBaseView.findViewById(R.id.relative_create1);
		relative_create2 = (RelativeLayout) mBaseView.findViewById(R.id.relative_create2);
		relative_reply1 = (RelativeLayout) mBaseView.findViewById(R.id.relative_reply1);
		relative_reply2 = (RelativeLayout) mBaseView.findViewById(R.id.relative_reply2);
		relative_praise = (RelativeLayout) mBaseView.findViewById(R.id.relative_praise);
		relative_praise2 = (RelativeLayout) mBaseView.findViewById(R.id.relative_praise2);

		create_title1 = (TextView) mBaseView.findViewById(R.id.create_title1);
		create_content1 = (TextView) mBaseView.findViewById(R.id.create_content1);
		create_title2 = (TextView) mBaseView.findViewById(R.id.create_title2);
		create_content2 = (TextView) mBaseView.findViewById(R.id.create_content2);

		ic_head_reply1 = (ImageView) mBaseView.findViewById(R.id.ic_head_reply1);
		ic_reply_head1 = (RelativeLayout) mBaseView.findViewById(R.id.ic_reply_head1);

		replay_title1 = (TextView) mBaseView.findViewById(R.id.replay_title1);
		reply_content1 = (TextView) mBaseView.findViewById(R.id.reply_content1);
		reply_title1 = (TextView) mBaseView.findViewById(R.id.reply_title1);

		ic_reply_head2 = (RelativeLayout) mBaseView.findViewById(R.id.ic_reply_head2);
		ic_head_replay2 = (ImageView) mBaseView.findViewById(R.id.ic_head_replay2);
		replay_title2 = (TextView) mBaseView.findViewById(R.id.replay_title2);
		reply_content2 = (TextView) mBaseView.findViewById(R.id.reply_content2);
		reply_title2 = (TextView) mBaseView.findViewById(R.id.reply_title2);
		
		ic_praise_head1 = (RelativeLayout) mBaseView.findViewById(R.id.ic_praise_head1);
		ic_head_praise1 = (ImageView) mBaseView.findViewById(R.id.ic_head_praise1);
		praise_title1 = (TextView) mBaseView.findViewById(R.id.praise_title1);
		praise_content1 = (TextView) mBaseView.findViewById(R.id.praise_content1);

		ic_praise_head2 = (RelativeLayout) mBaseView.findViewById(R.id.ic_praise_head2);
		ic_head_praise2 = (ImageView) mBaseView.findViewById(R.id.ic_head_praise2);
		praise_title2 = (TextView) mBaseView.findViewById(R.id.praise_title2);
		praise_content2 = (TextView) mBaseView.findViewById(R.id.praise_content2);
		relative_nocreate_topics = mBaseView.findViewById(R.id.relative_nocreate_topics);
		linear_replay1 = (LinearLayout) mBaseView.findViewById(R.id.linear_reply1);
		linear_replay2 = (LinearLayout) mBaseView.findViewById(R.id.linear_reply2);
		linear_create1 = (LinearLayout) mBaseView.findViewById(R.id.linear_create1);
		linear_create2 = (LinearLayout) mBaseView.findViewById(R.id.linear_create2);
		linear_praise1 = (LinearLayout) mBaseView.findViewById(R.id.linear_praise1);
		linear_praise2 = (LinearLayout) mBaseView.findViewById(R.id.linear_praise2);
		
		ic_create_head1 = (RelativeLayout) mBaseView.findViewById(R.id.ic_create_head1);
		ic_create_head2 = (RelativeLayout) mBaseView.findViewById(R.id.ic_create_head2);
		
		ic_head_create1 = (ImageView) mBaseView.findViewById(R.id.ic_head_create1);
		ic_head_create2 = (ImageView) mBaseView.findViewById(R.id.ic_head_create2);

		line_relative_reply2 = (View) mBaseView.findViewById(R.id.line_relative_reply2);
		
		title_create=(TextView)mBaseView.findViewById(R.id.title_create);
		title_reply=(TextView)mBaseView.findViewById(R.id.title_reply);
		title_praise=(TextView)mBaseView.findViewById(R.id.title_praise);
		
		linear_create_title=(LinearLayout)mBaseView.findViewById(R.id.linear_create_title);
		linear_reply_title=(LinearLayout)mBaseView.findViewById(R.id.linear_reply_title);
		linear_praise_title = (LinearLayout)mBaseView.findViewById(R.id.linear_praise_title);
		
		
		linear_create_title.setOnClickListener(this);
		linear_reply_title.setOnClickListener(this);
		linear_praise_title.setOnClickListener(this);	
		relative_create1.setOnClickListener(this);
		relative_create2.setOnClickListener(this);
		relative_reply1.setOnClickListener(this);
		relative_reply2.setOnClickListener(this);
		relative_praise.setOnClickListener(this);
		relative_praise2.setOnClickListener(this);
	}

	/**
	 * Cache-first load that runs on every resume, including after returning from a child screen.
	 * Cached data is rendered at once and then refreshed with the flag false; with no cache the
	 * refresh runs with the flag true.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// "4" is the same key that parshAndSaveJsonData writes, so this reads the last response
		// whose state was "true".
		String jsonStr = DBHelperMethod.queryNews("4");
		if (jsonStr != null && !jsonStr.equals("")) {
			parshJsonData(jsonStr);
			initData(false);
		}else{
			initData(true);
		}
	}
	/**
	 * Posts phone and pass, taken from the inherited userName and passWord, to the list endpoint.
	 * Only state 1 is handled. Any exception while parsing or storing shows the load-failure
	 * toast, so a broken reply leaves the current screen and cache as they were.
	 */
	private void initData(boolean isShow) {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("phone", userName));
		list.add(new BasicNameValuePair("pass", passWord));
		
		// The new request replaces the one in server2, so destoryAsyncTask can only reach the most
		// recent list request.
		server2 = new HttpPostFromServer(context, url, isShow,list);
		server2.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			@Override
			public void state(int state, String json) {
				switch (state) {
				case 1:
					try {
						parshAndSaveJsonData(json);
					} catch (Exception e) {
						ToastUtil.makeText(context,context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}  
					break;

				default:
					break;
				}
			}
		});
		server2.execute();
	}

	/**
	 * Parses the network reply. The lists and totals change only when state equals "true", and a
	 * reply without a state throws a NullPointerException, which initData catches. The JSON is
	 * cached after message 0 is queued, so a response that is not successful never overwrites the
	 * cache.
	 */
	private void parshAndSaveJsonData(String json) {
		
		MyTalk mt = JSON.parseObject(json,MyTalk.class);
		if(mt.getState().equals("true")){
			creates = mt.getCreate();
			replys =mt.getReply();
			praises=mt.getActivity();
			praiseSize=mt.getActivity_total();
			createSize=mt.getCreate_total();
			replySize =mt.getReply_total();
			// Rendering is left to the handler. All six fields are assigned first because
			// handleMessage reads them.
			handler.sendEmptyMessage(0);
			DBHelperMethod.insertNews("4", json);
		}else{
			// On a failed state the server's msg is shown and the previous lists remain on screen.
			ToastUtil.makeText(context, mt.getMsg(), Toast.LENGTH_LONG).show();
		}
		
	}
	/**
	 * Same parse as parshAndSaveJsonData, used for cached JSON from onResume, so it does not write
	 * the cache again.
	 */
	private void parshJsonData(String json){
		MyTalk mt = JSON.parseObject(json,MyTalk.class);
		if(mt.getState().equals("true")){
			creates = mt.getCreate();
			replys =mt.getReply();
			praises=mt.getActivity();
			praiseSize=mt.getActivity_total();
			createSize=mt.getCreate_total();
			replySize =mt.getReply_total();
			System.out.println("createSize"+createSize+",,,replySize"+replySize+",,,praiseSize" +praiseSize +"praise=="+praises.toString());
			handler.sendEmptyMessage(0);
		}else{
			ToastUtil.makeText(context, mt.getMsg(), Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Clears the image for an empty URL; otherwise ImageLoader loads it in the background with the
	 * shared options and an AnimateFirstDisplayListener.
	 */
	private void refreshCurrentPicture(ImageView currentPicture, String head_url) {
		if (head_url == null || head_url.equals("")) {
			currentPicture.setImageDrawable(null);
			return;
		}

		String url = head_url;
		ImageLoader.getInstance().displayImage(url, currentPicture, options,new AnimateFirstDisplayListener());
	}

	/**
	 * Header clicks open the full list for one section with a type extra: "1" for created, "2" for
	 * replied, "3" for praised. Created and praised open MyTalkContentActivity, and replied opens
	 * ReplyMyTalkActivity. Row clicks fetch the topic behind the id stored for that row.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.linear_create_title:
			//进入发表的话题列表

			Intent fIntent = new Intent(this, MyTalkContentActivity.class);
			fIntent.putExtra("title", "发表的话题");
			fIntent.putExtra("type", "1");
			// The "total" extra is added only when the total string is non-empty. Before the first
			// load createSize is null, so the list screen then receives no "total" key.
			if(createSize!=null&&!createSize.equals("")){
				fIntent.putExtra("total", Integer.parseInt(createSize));
			}
			startActivity(fIntent);
			
			break;
		case R.id.relative_create1:
			// If clicked before any data is rendered, id_create1 is still null and getTopicInfos
			// posts a null topicid.
			getTopicInfos(id_create1);
			break;
		case R.id.relative_create2:
			getTopicInfos(id_create2);
			break;
		case R.id.linear_reply_title:
			
			//进入回复的话题列表

			Intent rIntent = new Intent(context, ReplyMyTalkActivity.class);
	          rIntent.putExtra("title", "回复的话题");
	          rIntent.putExtra("type", "2");
	          if(replySize!=null&&!replySize.equals("")){
	        	  rIntent.putExtra("total", Integer.parseInt(replySize));
	          }
	          startActivity(rIntent);
			break;
		case R.id.relative_reply1:
			getTopicInfos(id_reply1);
			
			break;
		case R.id.relative_reply2:
			getTopicInfos(id_reply2);
			
			break;
		case R.id.linear_praise_title:

			Intent zItent = new Intent(this, MyTalkContentActivity.class);
			zItent.putExtra("title", "赞过的话题");
			zItent.putExtra("type", "3");
			if(praiseSize!=null&&!praiseSize.equals("")){
				zItent.putExtra("total", Integer.parseInt(praiseSize));
			}
			startActivity(zItent);
			break;
		case R.id.relative_praise:
			
		
			getTopicInfos(id_praise1);
			break;
		case R.id.relative_praise2:
			
			getTopicInfos(id_praise2);
			
			
			
			break;

		default:
			break;
		}
	}
	/**
	 * Reads the phone stored under WEIBO_PHONE in the private "Panda_DATA" preferences, or "" when
	 * absent. The topic request uses this value, while the list request uses userName.
	 */
	private String getPhone() {
		return getSharedPreferences("Panda_DATA", MODE_PRIVATE).getString("WEIBO_PHONE", "");
	}
	private HttpPostFromServer server;
	
	/**
	 * Posts the topic id and phone to the header endpoint. On state "true" it opens
	 * TalkContentActivity with the numeric id, the screen title and the returned TalkInfo. Because
	 * putExtra takes it as an object, TalkInfo is Serializable or Parcelable. Otherwise it shows
	 * the server msg.
	 */
	private void getTopicInfos(final String page_widgetid){
		List<BasicNameValuePair> pair = new ArrayList<BasicNameValuePair>();
		pair.add(new BasicNameValuePair("topicid", page_widgetid));
		pair.add(new BasicNameValuePair("phone", getPhone()));
		server = new HttpPostFromServer(context, url_talk, true, pair);
		server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			@Override
			public void state(int state, String json) {
				switch (state) {
				case 1:
					TalkInfos tis = JSON.parseObject(json,TalkInfos.class);
					if(tis.getState().equals("true")){
						TalkInfo data = tis.getData();
						Intent intent = new Intent(MyTalkActivity.this,TalkContentActivity.class);
						// The id string is converted to int here, so a page_widgetid such as "123"
						// becomes 123; a non-numeric id throws a NumberFormatException from this
						// listener.
						intent.putExtra("page_widgetid", Integer.parseInt(page_widgetid));
						intent.putExtra("title", title);
						intent.putExtra("data",data);
						startActivity(intent);
					}else{
						ToastUtil.makeText(context, tis.getMsg(), Toast.LENGTH_LONG).show();
					}
					break;

				default:
					break;
				}
			}
		});
		server.execute();
		
	}
	
	/**
	 * Dismisses the dialogs of the latest topic request and the latest list request. Each
	 * reference is null-checked because either request may not have been started yet.
	 */
	@Override
	public void destoryAsyncTask() {
		super.destoryAsyncTask();
		if(server!=null){
			server.destoryDialog();
		}
		if(server2!=null){
			server2.destoryDialog();
		}

	}
}
