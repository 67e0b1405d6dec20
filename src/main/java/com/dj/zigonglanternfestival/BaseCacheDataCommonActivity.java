/*
 * Wraps a subclass page in a shared frame that holds the content group plus loading, no-data,
 * data-error and network-error views, and shows one of them at a time. A page calls
 * getCacheOrUrlData. Any cached string for the key goes to onResultData as RESULT_CACHE; otherwise
 * the loading view is shown. An HttpPostFromServer POST then runs, and a reply whose state field
 * is "true" goes to onResultData as RESULT_NET and, when isNewData is set, replaces the cache. A
 * non-true state or an empty reply always shows the data-error view, while a parse exception or a
 * network failure shows an error view only when nothing is cached. The reload button repeats the
 * last request or defers to onReloadData.
 */
package com.dj.zigonglanternfestival;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public abstract  class BaseCacheDataCommonActivity  extends BaseActivity{
    /**
     * getClass() returns the concrete subclass, so log lines name the actual page rather than this
     * base class.
     */
    private final String TAG = this.getClass().getName();
//已有数据
//net error  提示  重新加载  if(有缓存)  不显示--
//服务器错误 接口错误 不显示-重新加载 //1:已有数据  显示-
//无数据 显示
//数据正在加载
    public enum CONTORL_TYPE{
        /**
         * Selects which frame view setCortrolView shows; LOAD_START also starts the loading
         * animation, and every other type stops it. Nothing in this class selects
         * TYPE_DATA_SUCCESS, so onResultData implementations must show the content themselves, or
         * the loading view stays up.
         */
        TYPE_DATA_LOAD_START,
        TYPE_DATA_SUCCESS,
        TYPE_DATA_EMPTY,//id_base_no_data_view
        TYPE_DATA_ERROE,//id_base_data_error_view
        TYPE_NET_ERROE//id_base_net_error_reload_view
    }
    /**
     * Only CLOSE_CONTORL is ever compared, so any other string, OPEN_CONTORL included, keeps the
     * state views active.
     */
    public static final String OPEN_CONTORL="OPEN_CONTORL";
    public static final String CLOSE_CONTORL="CLOSE_CONTORL";
    /**
     * The switch is read on every setCortrolView call, so a change applies from the next state
     * change onward.
     */
    public void  setContorlSwith(String contorlSwith){
        this.contorlSwith=contorlSwith;
    }
    private String contorlSwith=OPEN_CONTORL;
    private Context mContext;

    protected LinearLayout viewGroup;
    protected View id_base_loading_view;
    protected View id_base_no_data_view;
    protected View id_base_net_error_reload_view;
    protected View id_base_data_error_view;
    protected TextView id_no_data_tv;
    protected TextView id_data_error_tv;
    protected AnimationDrawable animationDrawable;
    protected ImageView dl_loading_iv;
    protected RelativeLayout id_reload_rl;
    /**
     * Filled by saveViews during initView; showView toggles only these views, and every other view
     * keeps its visibility.
     */
    protected ArrayList<View> views=new ArrayList<View>();

    private HttpPostFromServer server;
    protected String url;
    protected List<BasicNameValuePair> urlData;
    /**
     * getCache sets this and the network callback reads it for both caching and the cache check,
     * so getCache should run before getServerData, as getCacheOrUrlData does.
     */
    protected String cacheKey;
    /**
     * When false, successful replies still reach onResultData but are not written to the cache.
     */
    private boolean isNewData=true;

    public enum RESULT_TYPE{
        RESULT_CACHE,//本地缓存数据
        RESULT_NET//网络请求到数据
    };
    protected  Handler mHandler=new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The requested layout is replaced by the shared frame and nested inside viewGroup, so
        // findViewById finds both the state views and the page's own views; viewGroup must already
        // be bound by initView when the child is added.
        super.setContentView(R.layout.activity_base_auto_refresh_view);//父view
        View child=LayoutInflater.from(context).inflate(layoutResID,null);
        viewGroup.addView(child);
    }
    @Override
    public void setContentView(View view) {
        super.setContentView(R.layout.activity_base_auto_refresh_view);//父view
        viewGroup.addView(view);
    }

    @Override
    public void initView(View fatherView) {
        super.initView(fatherView);
        viewGroup= (LinearLayout) findViewById(R.id.id_base_viewgroup);
        id_base_loading_view=findViewById(R.id.id_base_loading_view);
        id_base_no_data_view=findViewById(R.id.id_base_no_data_view);
        id_base_net_error_reload_view=findViewById(R.id.id_base_reload_view);
        id_base_data_error_view=findViewById(R.id.id_base_data_error_view);
        saveViews();
        dl_loading_iv= (ImageView) findViewById(R.id.dl_loading_iv);
        id_reload_rl= (RelativeLayout) findViewById(R.id.id_reload_rl);
        id_no_data_tv= (TextView) findViewById(R.id.no_data_tv);
        id_data_error_tv= (TextView) findViewById(R.id.id_data_error_tv);
        id_reload_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });

     }


    /**
     * showView compares by identity, so the order of these entries does not matter.
     */
    private void saveViews() {
        views.add(viewGroup);
        views.add(id_base_loading_view);
        views.add(id_base_no_data_view);
        views.add(id_base_net_error_reload_view);
        views.add(id_base_data_error_view);
    }

    /**
     * The cached copy renders at once while the request runs, and a later successful reply calls
     * onResultData a second time with RESULT_NET.
     */
    protected void  getCacheOrUrlData(String cacheKey,String url, List<BasicNameValuePair> urlData){
        getCache(cacheKey);
        getServerData(url,urlData);
    }

    /** 获取父类上层的缓存数据*/
    protected void  getCache(String cacheKey){
         this.cacheKey=cacheKey;
        //是否有本地缓存数据如果有显示没有不显示
        String result=getCommonDataFromCache(cacheKey);
        // A cache hit skips the loading view. If the subclass throws while parsing stale cache,
        // the loading view is shown instead, so the page waits for the network reply.
        if(!TextUtils.isEmpty(result)){
            try{
                 onResultData(RESULT_TYPE.RESULT_CACHE,result);
            } catch (Exception e) {
                e.printStackTrace();
                //创建过程
                setCortrolView(CONTORL_TYPE.TYPE_DATA_LOAD_START,null);
            }
        }else {
            setCortrolView(CONTORL_TYPE.TYPE_DATA_LOAD_START,null);
        }
    }
    /**
     * Storage is read again on each call, so a reply cached earlier by the network path also
     * counts as cached data.
     */
    private boolean isHavaCacheData(){//是否有缓存数据
        return !TextUtils.isEmpty(getCommonDataFromCache(cacheKey));
    }
    protected void setIsNewData(boolean isNewData){//是否缓存数据到本地
        this.isNewData=isNewData;
    }
    protected void getServerData(String url, List<BasicNameValuePair> urlData){
           this.url=url;
           this.urlData=urlData;

           // Each call replaces server, so onDestroy cancels only the most recent request.
           server=new HttpPostFromServer(this, url, false,urlData);
           server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

               @Override
               public void state(int stateCode, String result) {
                   // stateCode 1 is parsed as a server reply and 2 is handled as a network
                   // failure; any other code does nothing.
                   switch (stateCode) {
                       case 1:
                           //解析服务器数据
                           try {
                               if(!TextUtils.isEmpty(result)){
                                   // For example, {"state":"false","msg":"x"} shows the data-error
                                   // view with the text x, even when cached content is already on
                                   // screen.
                                   JSONObject resutObj = JSONObject.parseObject(result);
                                   String state = resutObj.getString("state");
                                   if (state != null
                                           && state.equals("true")) {
                                       L.i(TAG,"--->>>isNewData:"+isNewData);
                                       // The raw reply is cached only after the subclass has handled
                                       // it, so a parse failure in onResultData leaves it out of
                                       // the cache.
                                       onResultData(RESULT_TYPE.RESULT_NET,result);
                                       if(isNewData){
                                           setCommonDataToCache(cacheKey,result);//缓存网络数据
                                       }
                                   } else {
                                       //服务器接口错误
                                       onDataErrorOrNetError();
                                       setCortrolView(CONTORL_TYPE.TYPE_DATA_ERROE,resutObj.getString("msg"));
                                   }

                               }else{
                                   onDataErrorOrNetError();
                                   //服务器接口错误
                                   setCortrolView(CONTORL_TYPE.TYPE_DATA_ERROE,null);
                               }
                           } catch (Exception e) {
                               // Exceptions from JSON parsing, from onResultData or from caching
                               // all land here; when a cache exists, the current view is left as
                               // it is.
                               e.printStackTrace();
                               onDataErrorOrNetError();
                               if(!isHavaCacheData()){
                                   //服务器接口错误
                                   setCortrolView(CONTORL_TYPE.TYPE_DATA_ERROE,null);
                               }

                           }
                           break;

                       case 2:
                           onDataErrorOrNetError();
                           // Cached content stays visible after a network failure, and the reload
                           // view appears only when nothing is cached.
                           if(!isHavaCacheData()){
                               //网络失败
                               setCortrolView(CONTORL_TYPE.TYPE_NET_ERROE,null);
                           }

                           break;

                   }
               }
           });
        // The call returns before the reply arrives; the listener above runs once the request
        // finishes.
        AsyncTaskUtils.executeOnExecutor(server);

    }

    //use:1 加载网络数据之前调用加载缓存数据  显示数据或no_data 或data_error 2:加载网络请求的时候  显示loading view 3:网络失败 显示net_error
    protected void setCortrolView(CONTORL_TYPE contorlType,String desc){
        L.i(TAG,"--->>>type:"+contorlType);
        if(!contorlSwith.equals(CLOSE_CONTORL)){
            if(contorlType==CONTORL_TYPE.TYPE_DATA_LOAD_START){//数据正在加载
                startAnimation();
                showView(id_base_loading_view);
            }else if(contorlType==CONTORL_TYPE.TYPE_DATA_SUCCESS) {//数据加载成功
                stopAnimation();
                showView(viewGroup);

            }else if(contorlType==CONTORL_TYPE.TYPE_DATA_EMPTY) {//无数据
                stopAnimation();
                showView(id_base_no_data_view);
                if(!TextUtils.isEmpty(desc)){
                    id_no_data_tv.setText(desc);
                }
            }else if(contorlType==CONTORL_TYPE.TYPE_DATA_ERROE) {//服务器接口错误
                stopAnimation();
                showView(id_base_data_error_view);
                if(!TextUtils.isEmpty(desc)){
                    id_data_error_tv.setText(desc);
                }
            }else if(contorlType==CONTORL_TYPE.TYPE_NET_ERROE) {//网络失败
                stopAnimation();
                showView(id_base_net_error_reload_view);
            }
        }else{
            showView(viewGroup);
        }


    }
    /**
     * A view that is not in views hides all of them, because no entry matches.
     */
    private void showView(View view){
        //先把所有的View隐藏掉，显示传进来的view
        if (views != null) {
            for (View view1 : views) {
                if(view1==view){
                    view1.setVisibility(View.VISIBLE);
                }else {
                    view1.setVisibility(View.GONE);
                }
            }
        }
    }
    // 播放动画
    private void startAnimation() {
        L.i(TAG,"--->>>startAnimation");
        // The drawable already set on dl_loading_iv is used. Its start is posted so it runs on a
        // later pass of the UI thread, once the view is attached; setOneShot(false) makes it loop.
        animationDrawable = (AnimationDrawable) dl_loading_iv.getDrawable();
        dl_loading_iv.post(new Runnable() {

            @Override
            public void run() {
                animationDrawable.start();
                L.i(TAG,"--->>>startAnimation start");
            }

        });
        animationDrawable.setOneShot(false);
    }
    // 结束动画
    private void stopAnimation() {
        L.i(TAG,"--->>>stopAnimation");
            // stopAnimation can run before any startAnimation, so animationDrawable may still be
            // null here.
            if (animationDrawable != null) {
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
            }
    }

    public void reloadData() {

        // url is set only by getServerData; without it the page loaded its data another way, so
        // the subclass reloads through onReloadData.
        if(url!=null){
            setCortrolView(CONTORL_TYPE.TYPE_DATA_LOAD_START,null);
            getServerData(url,urlData);
        }else{
            //有些界面动态获取理的数据
            onReloadData();
        }

    }


    protected void setCommonDataToCache(String key,String result) {
        // Empty results are never stored, so an existing cache entry is never replaced by an empty
        // string.
        if(!TextUtils.isEmpty(result)){
            SharedPreferencesUtil.saveString(key, result);
        }
    }
    protected String getCommonDataFromCache(String key) {
        return SharedPreferencesUtil.getString(key);
    }

    //子类必须实现，返回 返回结果result
    public abstract void onResultData(RESULT_TYPE tyep, String result);

    /**
     * A hook that is called on every failure branch before the error view is chosen; it does
     * nothing by default.
     */
    protected void onDataErrorOrNetError() {
    }

    //有些界面动态获取理的数据
    public abstract void onReloadData();



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending request keeps its callback from driving views after the activity
        // is destroyed.
        if(server!=null){
            server.cancleHttp();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        L.i(TAG, "--->>>onResume:" + this.getClass().getCanonicalName());
        // Analytics page start and end are paired across onResume and onPause under the concrete
        // class's canonical name.
        MobclickAgent.onPageStart(this.getClass().getCanonicalName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        L.i(TAG, "--->>>onPause:" + this.getClass().getCanonicalName());
        MobclickAgent.onPageEnd(this.getClass().getCanonicalName());
    }

}
