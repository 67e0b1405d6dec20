/*
 * Shows the signed-in user's list of replies to their topics, fetched page by page from a server
 * and cached in the local database. onCreate first draws any cached JSON, then getData requests
 * page 1 with the stored phone and password; the network callback turns each result into a Handler
 * message, and mHandler updates the adapter, the loading views and the load-more footer on the UI
 * thread. pageId, data, ishaveata and isStick are shared between the pull-to-refresh, load-more,
 * reload-tap and new-intent paths. Tapping a row posts its topic id to a second endpoint and opens
 * TalkContentActivity with the returned topic.
 */
package com.dj.zigonglanternfestival;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.database.DBHelperMethod;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.face.FaceConversionUtil;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.PageInfo;
import com.dj.zigonglanternfestival.info.ReplyMyTalkEntity;
import com.dj.zigonglanternfestival.info.ReplyMyTalkEntity.MyData;
import com.dj.zigonglanternfestival.info.TalkInfo;
import com.dj.zigonglanternfestival.info.TalkInfos;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tandong.sa.view.AutoReFreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * The Handler is an anonymous inner instance, so the lint warning about it holding the activity is
 * suppressed here.
 */
@SuppressLint("HandlerLeak")
public class ReplyMyTalkActivity extends BaseActivity implements AdapterView.OnItemClickListener ,View.OnClickListener{

    /**
     * Sent as the "type" request parameter; onCreate overwrites it with the "type" intent extra,
     * which may be null.
     */
    private String mType = "1";
    private AutoReFreshListView mListView;
    /**
     * Item count from the "total" intent extra (default 0); setFootViewShow compares the adapter's
     * size with it to decide whether load-more stays enabled.
     */
    private int total;
    /**
     * Page number of the last request. Refresh and INTENT_REFRESH reset it to 1, load-more
     * increments it, and a failed load-more decrements it so the same page is asked for again.
     */
    private int pageId = 1;
    private String url_talk = ZiGongConfig.BASEURL + "/api40/ht/get_topic_header.php";
    private String url = ZiGongConfig.BASEURL + "/user_api/zigong/get_my_topic_list_more.php";
    /**
     * Latest parsed page. After a load-more it holds only that page, not the whole list shown.
     */
    private ArrayList<MyData> data;
    private Context context;
    private ReplyMyTalkAdapter mAdapter;
    private String yypdid = "";
    private String TAG = getClass().getName();
	private int minId = -1;
	/**
	 * Key for the cached JSON in DBHelperMethod; set to "6" in onCreate and used for both read and
	 * write.
	 */
	private String dbtag = "";
	private String jsonStr;
	/**
	 * True once cached data was drawn at startup. It is captured when each request starts, and on
	 * a failed initial load it stops the full-screen reload view from covering the cached list.
	 */
	private boolean ishaveata = false;
	/**
	 * Set by onNewIntent so the next handled message scrolls the list back to the top, then
	 * cleared.
	 */
	private boolean isStick = false;

	public static final int RESULT_TALKCONTENT_FINISH = 8755;
	public static final int REQUEST_REPLY = 69680;
	protected static final int REQUEST_PUBLISH = 139267;
    /**
     * Message codes for mHandler: 11 after pull-to-refresh, 10 after load-more, 12 (REFRESH) after
     * an initial or cached load, 13 (NO_DATE) when the initial load is empty.
     */
    private static final int REFRESH_DATA_FINISH = 11;
    private static final int LOAD_DATA_FINISH = 10;
    private RelativeLayout fabiaoLayOut;

    private AnimationDrawable animationDrawable;
    private View trafficmeasures_view;
    private RelativeLayout reloadlayout;
    private ImageView dl_loading_iv;
    private TextView dl_loading_tv;
    

    private int type;
    private String title;
    private SharedPreferences sp;
	private RelativeLayout advertisement_layout;
	private ImageView advertisement_iv;
	private ImageButton advertisement_close_btn;
	private PageInfo pageinfo;
	private String phone;
	private String password;
	/**
	 * Value of the INTENT_OPERATION_TYPE extra that makes onNewIntent reload page 1.
	 */
	public final static int INTENT_REFRESH = 0x333333;
	public static final String INTENT_OPERATION_TYPE = "INTENT_OPERATION_TYPE";
		private DisplayImageOptions options;
		private static final int REFRESH = 12;
		private RelativeLayout no_data_rl;
		protected static final int NO_DATE = 13;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initListView and startAnimation, since both use the views it
        // looks up.
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_talk);
        initView();
        initListView();
        startAnimation();
        
        title = getIntent().getStringExtra("title");
        mType = getIntent().getStringExtra("type");
        total = getIntent().getIntExtra("total", 0);
		dbtag = "6";
		// Any earlier successful response is cached under dbtag; if one exists it is parsed and
		// shown through a REFRESH message before the network answers.
		jsonStr = DBHelperMethod.queryNews(dbtag);

		if (!TextUtils.isEmpty(jsonStr)) {
			ReplyMyTalkEntity talkHeaderEntity = JSON.parseObject(jsonStr,
					ReplyMyTalkEntity.class);
			data = talkHeaderEntity.getData();

			Message msg = new Message();
			msg.what = REFRESH;
			mHandler.sendMessage(msg);
			ishaveata = true;
		}
        // The same preferences hold the login phone, password, avatar and nickname read by getData
        // and the publish button.
        sp = getSharedPreferences("Panda_DATA", MODE_PRIVATE);
        initData();
        registerListener();
    }

    private void initData() {
        setTitle(title);
        // Type 2 marks the initial load: an empty result shows the no-data view and a failure
        // shows the reload view unless cached data is already on screen.
        getData(pageId,  2, ishaveata);
    }

    private void registerListener() {
    	// The publish button routes by login state: with no stored phone it opens a login
    	// activity, found by class name, with extras telling it to continue to
    	// PublishTalkActivity; with a phone but no avatar or no nickname it shows a prompt;
    	// otherwise it opens PublishTalkActivity directly.
    	fabiaoLayOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 SharedPreferences sp = getSharedPreferences("Panda_DATA", MODE_PRIVATE);
				 String str = sp.getString("WEIBO_PHONE", "");
				if (TextUtils.isEmpty(str)) {
					// If the login class cannot be loaded, the exception is swallowed and the tap
					// does nothing.
					try {
						Class cls = Class.forName("com.dalvebex.panda.LoginPanDaAccountActivity");
						Intent intent = new Intent(ReplyMyTalkActivity.this,cls);
						intent.putExtra("fromActivity", ReplyMyTalkActivity.class.getName());
						intent.putExtra("nextActivity", PublishTalkActivity.class.getName());
						intent.putExtra("pageid",pageId+"");
						if (pageinfo != null) intent.putExtra("must_position", pageinfo.getMust_position());
						startActivity(intent);
					} catch (Exception e) {
					}
				} else {
					// All three incomplete-profile cases show the same prompt, which says the
					// avatar and nickname have not been completed.
					if (TextUtils.isEmpty(sp.getString("WEIBO_HEADICON", ""))&&TextUtils.isEmpty(sp.getString("WEIBO_USERNAME", ""))){
						showNoHeadOrUserName("您尚未完善头像和昵称");
					}else if(TextUtils.isEmpty(sp.getString("WEIBO_HEADICON", ""))){
						showNoHeadOrUserName("您尚未完善头像和昵称");
					}else if(TextUtils.isEmpty(sp.getString("WEIBO_USERNAME", ""))){
						showNoHeadOrUserName("您尚未完善头像和昵称");
					}else{
							Intent intent = new Intent(ReplyMyTalkActivity.this,
									PublishTalkActivity.class);
							intent.putExtra("pageid", pageId+"");
							if (pageinfo != null) intent.putExtra("must_position", pageinfo.getMust_position());
							startActivity(intent);	
					}
				}
			}
		});
	}
    /**
     * Shows a two-button dialog with the given text; the confirm button ("设置") opens the
     * personal-info screen and the cancel button ("取消") just closes it.
     */
    private  void showNoHeadOrUserName(String ss){
		CommonDialogEntity entity = new CommonDialogEntity();
		entity.setTitleStr("提示");
		entity.setContext(ReplyMyTalkActivity.this);
		entity.setContentStr(ss);
		entity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
			
			@Override
			public void confirmClick() {
				Utils.startPersonInfoFragment(ReplyMyTalkActivity.this);
			}
			
			@Override
			public void cancelClick() {
				
			}
		});
		CommonDialogFactory factory = new CommonDialogFactory(entity);
		factory.createDialog("取消", "设置").show();
	}
   
	@Override
	public void initView(View view) {
		super.initView(view);
		moreMenu.setVisibility(View.INVISIBLE);
	}
    /**
     * Loads one page. type 0 is pull-to-refresh, 1 is load-more, 2 is the initial load or a reload
     * tap, and ishavedata only affects the type 2 failure screen. In the callback, state 1 carries
     * the body and state 2 means the request failed.
     */
    private void getData(int pagenum, final int type, final boolean ishavedata) {
        int versionCode = 0;
		try {
			PackageInfo manager = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionCode = manager.versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
        List<BasicNameValuePair> nameValuePairs =  new ArrayList<BasicNameValuePair>();
        // The credentials are read from preferences on every call; phone is kept in the field
        // because getTopicInfos reuses it.
        phone = sp.getString("WEIBO_PHONE", "");
        password = sp.getString("WEIBO_PASSWORD", "");
        nameValuePairs.add(new BasicNameValuePair("phone", phone));
        nameValuePairs.add(new BasicNameValuePair("pass", password));
        nameValuePairs.add(new BasicNameValuePair("type", mType));
        nameValuePairs.add(new BasicNameValuePair("page", pagenum + ""));
        
        HttpGetFromServer server = new HttpGetFromServer(this, url,nameValuePairs);
        server.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
        	@Override
            public void state(int state, String content) {
                switch (state) {
                case 1:
                	try {
                		// A null body is handled as a failed load, so the spinners and the pageId
                		// rollback still run.
                		if (content == null) {
                    		doWhenGetDataError(type,"获取数据失败",ishavedata);
                    		return;
						}
                		ReplyMyTalkEntity talkHeaderEntity = JSON.parseObject(content, ReplyMyTalkEntity.class);
                		try{
                			// The server reports logical failure with state "false"; its msg text
                			// is shown to the user as-is.
                			if("false".equals(talkHeaderEntity.getState())){
                				doWhenGetDataError(type,talkHeaderEntity.getMsg(),ishavedata);
                				return;
                			}
                			
                			data = talkHeaderEntity.getData();
                			// Only full replacements, types 0 and 2, are written to the cache, so
                			// the cache holds at most the first page and never load-more pages.
                			if (type == 0) {
                				Message msg = mHandler.obtainMessage(REFRESH_DATA_FINISH, data);
                				mHandler.sendMessage(msg);
                				DBHelperMethod.insertNews(dbtag, content.toString());
                			} else if (type == 1) {
                				Message msg = mHandler.obtainMessage(LOAD_DATA_FINISH,
                						data);
                				mHandler.sendMessage(msg);
                			} else if (type == 2) {
                				if (data == null || data.size() <= 0) {
									Message msg = new Message();
									msg.what = NO_DATE;
									mHandler.sendMessage(msg);
									DBHelperMethod.insertNews(dbtag, content.toString());
								}else{
									Message msg = new Message();
									msg.what = REFRESH;
									mHandler.sendMessage(msg);
									DBHelperMethod.insertNews(dbtag, content.toString());
								}
                			}
                		} catch (Exception e) {
                			e.printStackTrace();
                			doWhenGetDataError(type,getResources().getString(R.string.app_network_error),ishavedata);
                		}
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
						doWhenGetDataError(type,getResources().getString(R.string.app_network_error),ishavedata);
					}
                	break;
                case 2:
                	try {
                		doWhenGetDataError(type,getResources().getString(R.string.app_network_error),ishavedata);
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
						doWhenGetDataError(type,getResources().getString(R.string.app_network_error),ishavedata);
					}
                    break;
                }
            }
        });
        server.execute();
    }
    
    
    
    
    /**
     * Ends the pending refresh or load-more with a null payload so the list only closes its
     * spinner, and shows msgStr. For type 1 the page counter is stepped back: with pageId 3 after
     * a failed load-more it returns to 2, so the next load-more asks for page 3 again. Type 2 gets
     * no toast, only the failure view.
     */
    private void doWhenGetDataError(int type, String msgStr, boolean ishavedata) {
    	if (type == 0) {
    		Message msg = mHandler.obtainMessage(REFRESH_DATA_FINISH, null);
    		mHandler.sendMessage(msg);
    		ToastUtil.makeText(context, msgStr, Toast.LENGTH_SHORT).show();
    	} else if (type == 1) {
    		pageId--;
    		Message msg = mHandler.obtainMessage(LOAD_DATA_FINISH, null);
    		mHandler.sendMessage(msg);
    		ToastUtil.makeText(context, msgStr, Toast.LENGTH_SHORT).show();
    	} else if (type == 2) {
    		LoadingDataFail(ishavedata);
    	}
    	
    }

    /**
     * Load-more is disabled only when the shown count equals total exactly. With total 25 and
     * pages of 10, 10 and 5, it turns off after the third page. With the default total of 0 and a
     * non-empty list it is never turned off.
     */
    private void setFootViewShow(ArrayList<MyData> newsList) {
        Log.d(TAG, "setCanLoadMore(false) list size:" + newsList.size() + ",total:" + total);
        if (newsList.size() == total) {
            mListView.setCanLoadMore(false);
        } else {
            mListView.setCanLoadMore(true);
        }
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        mListView.setDivider(null);
        mListView.setOnRefreshListener(new AutoReFreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.e("info", "onRefresh");
                Log.i("============", "=======onRefresh=======");
                // Resetting to 0 and incrementing always requests page 1, whatever page was loaded
                // last.
                pageId = 0;
                pageId++;
                getData(pageId, 0, ishaveata);
            }
        });
        mListView.setOnLoadListener(new AutoReFreshListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                Log.e("info", "onLoad");
                Log.i("============", "=======OnLoadMoreListener=======");
                // pageId is raised before the request; doWhenGetDataError undoes this if the page
                // fails.
                pageId++;
                getData(pageId, 1, ishaveata);
            }
        });
        // This position toast applies only until the first REFRESH message creates the adapter,
        // which replaces it with the activity's logging onItemClick.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToastUtil.makeText(context, "position:" + position, Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void initView() {
        fabiaoLayOut = (RelativeLayout) findViewById(R.id.fabiaoLayOut);
        mListView = (AutoReFreshListView) findViewById(R.id.trafficmeasures_lv);
        // The list stays hidden behind the loading view until showList or a handler case makes it
        // visible.
        mListView.setVisibility(View.GONE);
        
        mListView.setSelector(R.drawable.zigong_list_item_selector);
		trafficmeasures_view = findViewById(R.id.trafficmeasures_view);
        reloadlayout = (RelativeLayout) findViewById(R.id.relative_reload);
        dl_loading_iv = (ImageView) findViewById(R.id.dl_loading_iv);
        dl_loading_tv = (TextView)findViewById(R.id.dl_loading_tv);
		advertisement_close_btn = (ImageButton) findViewById(R.id.advertisement_close_btn);
		advertisement_layout = (RelativeLayout) findViewById(R.id.advertisement_layout);
		advertisement_iv = (ImageView) findViewById(R.id.advertisement_iv);
		advertisement_close_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				advertisement_layout.setVisibility(View.GONE);
			}
		});
		// A tap on the reload layout goes to onClick, which restarts the spinner and repeats the
		// initial load.
		reloadlayout.setOnClickListener(this);
		no_data_rl = (RelativeLayout) findViewById(R.id.no_data_rl);
    }
	
	/**
	 * Resets the loading view to its spinning state and hides the reload prompt.
	 */
	private void startAnimation() {
		trafficmeasures_view.setVisibility(View.VISIBLE);
		reloadlayout.setVisibility(View.GONE);
		dl_loading_tv.setVisibility(View.VISIBLE);
		dl_loading_iv.setImageResource(R.drawable.trafficmeasures_loading);
		animationDrawable = (AnimationDrawable) dl_loading_iv.getDrawable();
		// The frame animation is started in a posted runnable so that it runs after the view is
		// attached, which AnimationDrawable needs when started from onCreate.
		dl_loading_iv.post(new Runnable() {
			@Override
			public void run() {
				animationDrawable.start();
			}
		});
		
		// Not one-shot, so the frames loop until showList, the no-data case or a failure stops
		// them.
		animationDrawable.setOneShot(false);
	}
	/**
	 * Changes the spinner into the failure image with the reload prompt, but only when nothing was
	 * drawn from the cache; otherwise the failure leaves the screen unchanged.
	 */
	private void LoadingDataFail(boolean ishavedata) {
		if (!ishavedata) {
			trafficmeasures_view.setVisibility(View.VISIBLE);
			reloadlayout.setVisibility(View.VISIBLE);
			dl_loading_iv.setImageResource(R.drawable.trafficmeasures_loading_fail);
			dl_loading_tv.setVisibility(View.GONE);
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
			}
		}

	}

	/**
	 * Reveals the list and hides both the empty view and the loading view; used after every
	 * successful or finished refresh and load-more.
	 */
	private void showList() {
		no_data_rl.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		trafficmeasures_view.setVisibility(View.GONE);
		if (animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
	}

	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // If no adapter exists yet it is built from the data field rather than msg.obj; on a
            // failed refresh the adapter's contents stay as they were.
            case REFRESH_DATA_FINISH:/**下拉刷新完成*/
            	mListView.setVisibility(View.VISIBLE);
                if (mAdapter != null && msg.obj != null) {
                    ArrayList<MyData> mlist = (ArrayList<MyData>) msg.obj;
                    mAdapter.data.clear();
                    mAdapter.data.addAll(mlist);
                    mAdapter.notifyDataSetChanged();
                } else if (mAdapter == null) {
                    mAdapter = new ReplyMyTalkAdapter(data);
                    mListView.setAdapter(mAdapter);
                }

                mListView.onRefreshComplete();
                showList();
                break;
            case LOAD_DATA_FINISH:/**加载更多完成*/
                // A null payload from a failed load-more appends nothing and only closes the
                // footer spinner.
                if(mAdapter != null && msg.obj != null){
                    ArrayList<MyData> mlist = (ArrayList<MyData>) msg.obj;
                    mAdapter.data.addAll(mlist);
                    mAdapter.notifyDataSetChanged();
                }
                mListView.onLoadMoreComplete();
                showList();
                break;
           case NO_DATE:
				no_data_rl.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				trafficmeasures_view.setVisibility(View.GONE);
				if (animationDrawable.isRunning()) {
					animationDrawable.stop();
				}
				break;
		   // Reached from both the cache in onCreate and a non-empty initial load. The publish
		   // button is visible only when pageinfo reports can_send "1", and this is also where the
		   // activity's own item-click listener is set.
		   case REFRESH:
			if (pageinfo != null && pageinfo.getCan_send() != null
					&& !pageinfo.getCan_send().equals("")) {
				if (pageinfo.getCan_send().equals("1")) {
					fabiaoLayOut.setVisibility(View.VISIBLE);
				} else {
					fabiaoLayOut.setVisibility(View.GONE);
				}
			} else {
				fabiaoLayOut.setVisibility(View.GONE);
			}
			if (data != null && data.size() > 0) {
					if (mAdapter == null) {
						mAdapter = new ReplyMyTalkAdapter(data);
						mListView.setAdapter(mAdapter);
						mListView.setOnItemClickListener(ReplyMyTalkActivity.this);
					} else {
						mAdapter.data.clear();
						mAdapter.data.addAll(data);
						mAdapter.notifyDataSetChanged();
					}
				}
				showList();
				break;
            }
            
            // After every message the footer is re-evaluated against total, using the adapter's
            // full list rather than the last page.
            if (mAdapter != null && mAdapter.data != null) {
                setFootViewShow(mAdapter.data);
            }
			// Title colors come from pageinfo when it has them; any exception here, including a
			// null pageinfo, is ignored so the list update still completes.
			try {
				if (!TextUtils.isEmpty(pageinfo.getTitle_color())) {
					setTitleColor(pageinfo.getTitle_color());
				}
				if (!TextUtils.isEmpty(pageinfo.getTitle_background_color())) {
					setTitleBackground(pageinfo.getTitle_background_color());
					setNavigationBackground(pageinfo.getTitle_background_color());
					setRightBackBackground(pageinfo.getTitle_background_color());
				}
			} catch (Exception e) {
			}
			if ( isStick && mListView!= null) {
				mListView.setSelection(0);//滚动条在最顶层
				isStick = false;
			}
        }
    };

	
	
	
    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById.
     */
    private class ViewHolder {
        private TextView reply_tv;
		private TextView title_tv;
		private TextView content_tv;
		private View root_ll;
		private ImageView reply_head_iv;

    }

    /**
     * The adapter keeps the list reference it was given; the handler changes that list in place
     * with clear and addAll, then calls notifyDataSetChanged.
     */
    private class ReplyMyTalkAdapter extends BaseAdapter{

        private  ArrayList<MyData> data;

        public ReplyMyTalkAdapter(ArrayList<MyData> data) {
            this.data = data;
            // Every new adapter reinitialises the global ImageLoader and rebuilds the shared
            // options field.
            initImageLoader();
        }

        @Override
        public int getCount() {
            return data != null ? data.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return data != null ? data.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh ;
            final MyData md = data.get(position);
            if (convertView == null) {
                convertView = ViewGroup.inflate(context, R.layout.item_reply_my_talk, null);
                vh = new ViewHolder();
                vh.reply_tv = (TextView) convertView.findViewById(R.id.reply_tv);
                vh.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
                vh.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
                vh.reply_head_iv= (ImageView) convertView.findViewById(R.id.reply_head_iv);
                vh.root_ll = (View) convertView.findViewById(R.id.root_ll);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // The reply text goes through FaceConversionUtil so that expression codes in it are
            // shown as spans.
            SpannableStringBuilder sp = FaceConversionUtil.getInstace()
    				.getExpressionString(context, md.getReply(), "2");
            vh.reply_tv.setText(sp);
            vh.title_tv.setText(md.getTitle());
            vh.content_tv.setText(md.getContent());
            // The image view is hidden when there is no picture URL. The explicit VISIBLE matters
            // because a recycled row may have been hidden by an earlier item.
            if (md.getPic() != null && !md.getPic().equals("")) {
                vh.reply_head_iv.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(md.getPic(), vh.reply_head_iv,options);
            }else{
                vh.reply_head_iv.setVisibility(View.GONE);
            }
            // A listener is attached on every bind so that a recycled row opens the topic of the
            // item it now shows.
            vh.root_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getTopicInfos(md.getPage_widgetid());
				}
			});
            
            
            return convertView;
        }
    }



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.d(TAG,"onItemClick");
	}

	/**
	 * Only the reload layout uses this listener; it retries the current pageId as an initial load.
	 */
	@Override
	public void onClick(View v) {
		startAnimation();
		getData(pageId, 2, ishaveata);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Only INTENT_REFRESH acts. It reloads page 1 as a pull-to-refresh with ishavedata false
		// and sets isStick so the list scrolls to the top once the result arrives.
		int operationType = intent.getIntExtra(INTENT_OPERATION_TYPE, 0x0);
		switch (operationType) {
		case INTENT_REFRESH://重新加载数据
			isStick = true;
			pageId = 1;
			getData(pageId, 0, false);
			break;
		}
		
	}
	
	public void initImageLoader() {

		// Configures image loading with a lowered thread priority, one cached size per image in
		// memory, and a disk cache of up to 200 files named by MD5.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).discCacheFileCount(200).build();
		ImageLoader.getInstance().init(config);

		// The default picture is used as placeholder, for an empty URL and on failure. The rounded
		// displayer is given a radius of 0.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.zigong_speak_pictur_daulft)
				.showImageForEmptyUri(R.drawable.zigong_speak_pictur_daulft)
				.showImageOnFail(R.drawable.zigong_speak_pictur_daulft).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(0)).build();
	}

	/**根据话题id获取topicinfo*/
    private void getTopicInfos(final String page_widgetid) {
        // Posts the topic id with the stored phone, then opens TalkContentActivity with the
        // returned topic and yypdid when state is "true".
        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("topicid",page_widgetid));
        nameValuePairs.add(new BasicNameValuePair("phone",phone));
        HttpPostFromServer server = new HttpPostFromServer(context, url_talk,true,nameValuePairs);
        server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String content) {
                switch (state) {
                // Only state 1 is handled; any other state leaves the user on this screen with no
                // message.
                case 1:
                	
                    try {
                    	TalkInfos talkInfos = JSON.parseObject(content,TalkInfos.class);
                    	if(talkInfos.getState().equals("true")){
                    		TalkInfo data = talkInfos.getData();
                    		yypdid = talkInfos.getYypdid();
                    		Intent intent = new Intent(ReplyMyTalkActivity.this, TalkContentActivity.class);
                    		// The id is parsed to an int here; a non-numeric id throws, which the
                    		// catch below turns into the load-failure toast.
                    		intent.putExtra("page_widgetid", Integer.parseInt(page_widgetid));
                    		intent.putExtra("title", title);
                    		intent.putExtra("data", data);
                    		intent.putExtra("yypdid", yypdid);
                    		startActivity(intent);
                    	}else{
                    		ToastUtil.makeText(context,talkInfos.getMsg(), Toast.LENGTH_LONG).show();
                    	}
                    } catch (Exception e) {
                    	e.printStackTrace();
                    	ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        });
        server.execute();
    }


}
