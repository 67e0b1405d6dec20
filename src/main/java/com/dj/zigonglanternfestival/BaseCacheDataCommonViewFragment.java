/*
 * Provides the fragment form of the cached-data page. onCreateView inflates the shared frame, and
 * the subclass then calls inflater to nest its own layout and bind the loading, no-data,
 * data-error and network-error views. getCacheOrUrlDataCommon records the request, renders any
 * cached string through onResultData as RESULT_CACHE or shows loading, then POSTs. A reply whose
 * state is "true" goes to onResultData as RESULT_NET and is cached. Error replies show the
 * data-error view, and parse or network failures show an error view only when nothing is cached.
 * Optional header and send views can be added to their own slots in the frame.
 */
package com.dj.zigonglanternfestival;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dj.zigonglanternfestival.fragment.ChannelBaseFragment;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public abstract class BaseCacheDataCommonViewFragment extends ChannelBaseFragment {
    /**
     * The name is fixed to this base class, so all subclasses share this tag; the onResume and
     * onPause lines add the concrete class name.
     */
    private static final String TAG = BaseCacheDataCommonViewFragment.class.getSimpleName();
//已有数据
//net error  提示  重新加载  if(有缓存)  不显示--
//服务器错误 接口错误 不显示-重新加载 //1:已有数据  显示-
//无数据 显示
//数据正在加载
    public enum CONTORL_TYPE{
        /**
         * LOAD_START starts the loading animation; every other type stops it before showing its
         * view.
         */
        TYPE_DATA_LOAD_START,
        TYPE_DATA_SUCCESS,
        TYPE_DATA_EMPTY,
        TYPE_DATA_ERROE,
        TYPE_NET_ERROE
    }

    protected Context mContext;

    /**
     * Set in onCreateView; inflater, init and every view lookup read it, so they work only after
     * onCreateView has run.
     */
    protected View fatherView;
    protected LinearLayout viewGroup;
    protected TextView id_common_fragment_title_tv;
    protected View id_base_loading_view;
    protected View id_base_no_data_view;
    protected View id_base_net_error_reload_view;
    protected View id_base_data_error_view;
    protected TextView id_no_data_tv;
    protected TextView id_data_error_tv;
    protected AnimationDrawable animationDrawable;
    protected ImageView dl_loading_iv;
    protected RelativeLayout id_reload_rl;
    protected ArrayList<View> views=new ArrayList<View>();
    protected RelativeLayout id_search_rl;
    protected  RelativeLayout header_rl;
    private HttpPostFromServer server;
    protected String url;
    protected List<BasicNameValuePair> urlData;
    protected String cacheKey;
    private LinearLayout id_base_viewgroup_head_ll;
    protected RelativeLayout id_base_viewgroup_send_rl;
    private LinearLayout content_ll;

    public enum RESULT_TYPE{
        RESULT_CACHE,//本地缓存数据
        RESULT_NET//网络请求到数据
    };
     @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext=getActivity();
        fatherView = inflater.inflate(R.layout.activity_base_auto_refresh_view, container, false);
        return fatherView;
    }
    /**
     * Needs fatherView from onCreateView and returns it so that it can serve as the fragment's
     * root. init runs after viewGroup is bound, so saveViews stores the real content group.
     */
    public View inflater(LayoutInflater inflater, int layoutResID, ViewGroup container, boolean attachToRoot){
        viewGroup= (LinearLayout) fatherView.findViewById(R.id.id_base_viewgroup);//fatherView  findViewById  viewGroup[LinearLayout]
        View contentView = inflater.inflate(layoutResID, container, false);//contentView
        viewGroup.addView(contentView);
        init();
        return fatherView;
  }

    /**检查网络网络是否已经开启*/
    public boolean isHasNetWork(){
        // getActivity() is dereferenced, so this needs the fragment to be attached. It returns
        // true only when an active network exists and reports isAvailable.
        ConnectivityManager cm=(ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo=cm.getActiveNetworkInfo();
        if(networkInfo!=null&&networkInfo.isAvailable()){
            return true;
        }
        return  false;
    }
    public void init() {
        id_base_loading_view=fatherView.findViewById(R.id.id_base_loading_view);
        id_base_no_data_view=fatherView.findViewById(R.id.id_base_no_data_view);
        id_base_net_error_reload_view=fatherView.findViewById(R.id.id_base_reload_view);
        id_base_data_error_view=fatherView.findViewById(R.id.id_base_data_error_view);
        id_search_rl=(RelativeLayout)fatherView.findViewById(R.id.id_search_rl);
        header_rl=(RelativeLayout)fatherView.findViewById(R.id.header_rl);
        id_base_viewgroup_head_ll= (LinearLayout)fatherView.findViewById(R.id.id_base_viewgroup_head_ll);
        id_base_viewgroup_send_rl=(RelativeLayout)fatherView.findViewById(R.id.id_base_viewgroup_send_rl);
        // saveViews runs after the four state-view lookups, and after inflater has bound
        // viewGroup, so the list holds no nulls.
        saveViews();
        dl_loading_iv= (ImageView) fatherView.findViewById(R.id.dl_loading_iv);
        id_reload_rl= (RelativeLayout) fatherView.findViewById(R.id.id_reload_rl);
        id_no_data_tv= (TextView) fatherView.findViewById(R.id.no_data_tv);
        id_data_error_tv= (TextView) fatherView.findViewById(R.id.id_data_error_tv);
        id_reload_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新加载数据
                reloadData();
            }
        });
        id_common_fragment_title_tv= (TextView) fatherView.findViewById(R.id.id_common_fragment_title_tv);
    }
    public void setRelativeLayoutShow(){
        id_search_rl.setVisibility(View.VISIBLE);
    }
    public void setHeadViewHide(){
        header_rl.setVisibility(View.GONE);
    }

    private void saveViews() {
        views.add(viewGroup);
        views.add(id_base_loading_view);
        views.add(id_base_no_data_view);
        views.add(id_base_net_error_reload_view);
        views.add(id_base_data_error_view);
    }
    /**
     * A null headView is ignored, and each call appends, so two calls stack two header views in
     * the slot.
     */
    protected  void setHeaderView(View headView){//head view
        if(headView!=null){
            id_base_viewgroup_head_ll.setVisibility(View.VISIBLE);
            id_base_viewgroup_head_ll.addView(headView);
        }

    }
    /**
     * As with the header, a null view is ignored and repeated calls append.
     */
    protected  void setSendView(View sendView){
        if(sendView!=null){
            id_base_viewgroup_send_rl.setVisibility(View.VISIBLE);
            id_base_viewgroup_send_rl.addView(sendView);
      }

    }

    /**
     * Unlike getServerDataCommon, this stores url and urlData, which reloadData needs to repeat
     * the request; calling getServerDataCommon directly leaves url unset, so reload falls through
     * to onReloadData.
     */
    protected void  getCacheOrUrlDataCommon(String cacheKey,String url, List<BasicNameValuePair> urlData){
        this.url=url;
        this.urlData=urlData;
        getCacheCommon(cacheKey);
        getServerDataCommon(url,urlData);
    }

    /** 获取父类上层的缓存数据*/
    protected void  getCacheCommon(String cacheKey){
        this.cacheKey=cacheKey;
        //是否有本地缓存数据如果有显示没有不显示
        String result=getCommonDataFromCache(cacheKey);
        // A cache hit skips the loading view; if the subclass throws on stale cache, loading is
        // shown instead while the network request runs.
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
    @Override
    public void onResume() {
        super.onResume();
        L.i(TAG, "--->>>onResume:" + this.getClass().getCanonicalName());
        MobclickAgent.onPageStart(this.getClass().getCanonicalName());
    }

    @Override
    public void onPause() {
        super.onPause();
        L.i(TAG, "--->>>onPause:" + this.getClass().getCanonicalName());
        MobclickAgent.onPageEnd(this.getClass().getCanonicalName());
    }

    protected void getServerDataCommon(String url, List<BasicNameValuePair> urlData){

        // Each call replaces server, so onDestroyView cancels only the latest request.
        server=new HttpPostFromServer(getActivity(), url, false,urlData);
        server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

            @Override
            public void state(int stateCode, String result) {
                // stateCode 1 is parsed as a reply and 2 is treated as a network failure; any
                // other code is ignored.
                switch (stateCode) {
                    case 1:
                        //解析服务器数据
                        try {
                            if(!TextUtils.isEmpty(result)){
                                JSONObject resutObj = JSONObject.parseObject(result);
                                String state = resutObj.getString("state");
                                // Success needs the state field to equal the string "true".
                                // Success results are always cached once onResultData has handled
                                // them, since there is no switch to turn caching off.
                                if (state != null
                                        && state.equals("true")) {
                                    onResultData(RESULT_TYPE.RESULT_NET,result);
                                    setCommonDataToCache(cacheKey,result);
                                } else {
                                    //服务器接口错误
                                    onDataErrorOrNetError();
                                    // For example, {"state":"false","msg":"x"} shows the
                                    // data-error view with the text x, even over cached content.
                                    setCortrolView(CONTORL_TYPE.TYPE_DATA_ERROE,resutObj.getString("msg"));
                                }

                            }else{
                                onDataErrorOrNetError();
                                //服务器接口错误
                                setCortrolView(CONTORL_TYPE.TYPE_DATA_ERROE,null);
                            }
                        } catch (Exception e) {
                            // JSON, onResultData and caching exceptions all land here; if a cache
                            // exists, the current view is kept.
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
                        // Cached content stays on screen after a network failure; the reload view
                        // appears only when nothing is cached.
                        if(!isHavaCacheData()){
                            //网络失败
                            setCortrolView(CONTORL_TYPE.TYPE_NET_ERROE,null);
                        }

                        break;

                }
            }
        });
        // The request is started with the task's own execute call, and the listener above runs
        // when it finishes.
        server.execute();

    }
    private boolean isHavaCacheData(){//是否有缓存数据
        return !TextUtils.isEmpty(getCommonDataFromCache(cacheKey));
    }

    //use:1 加载网络数据之前调用加载缓存数据  显示数据或no_data 或data_error 2:加载网络请求的时候  显示loading view 3:网络失败 显示net_error
    protected void setCortrolView(CONTORL_TYPE contorlType,String desc){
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
    }
    /**
     * Matching is by identity; a view that is not in views leaves all of them hidden.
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
        // The loading drawable is set from resources on every start before it is cast. Its start
        // is posted to run once the view is attached, and setOneShot(false) makes it loop.
        dl_loading_iv.setImageDrawable(getResources().getDrawable(R.drawable.trafficmeasures_loading));
        animationDrawable = (AnimationDrawable) dl_loading_iv.getDrawable();
        dl_loading_iv.post(new Runnable() {

            @Override
            public void run() {
                animationDrawable.start();
            }

        });
        animationDrawable.setOneShot(false);
    }
    // 结束动画
    private void stopAnimation() {
        // Stop can be called before any start, so animationDrawable may still be null.
        if (animationDrawable != null) {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    }

    public void reloadData() {
        // url is set only through getCacheOrUrlDataCommon; otherwise the subclass reloads through
        // onReloadData.
        if(url!=null){
            setCortrolView(CONTORL_TYPE.TYPE_DATA_LOAD_START,null);
            getServerDataCommon(url,urlData);
        }else{
            //有些界面动态获取理的数据
            onReloadData();
        }

    }

    // 有些界面动态获取理的数据需要次此方法
    public void onReloadData() {
    }

    protected void setCommonDataToCache(String key,String result) {
        // Empty results are not stored, so an existing entry is never overwritten with an empty
        // string.
        if(!TextUtils.isEmpty(result)){
            SharedPreferencesUtil.saveString(key, result);
        }
    }

    private String getCommonDataFromCache(String key) {
        return SharedPreferencesUtil.getString(key);
    }

    // 默认显示数据内容，子类可覆盖以处理返回结果
    public void  onResultData(RESULT_TYPE type,String result){
        // This is the only place in the class that selects TYPE_DATA_SUCCESS, so an override that
        // doesn't call super has to show the content itself.
        setCortrolView(CONTORL_TYPE.TYPE_DATA_SUCCESS,null);
    }

    /**
     * A hook that is called on every failure branch before the error view is chosen; it does
     * nothing by default.
     */
    protected  void onDataErrorOrNetError(){
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The callback updates views of the destroyed hierarchy, so the pending request is
        // cancelled with them.
        if(server!=null){
            server.cancleHttp();
        }
    }
    protected void setTitle(String title){
        // id_common_fragment_title_tv is bound in init, so this works only after inflater has run.
        id_common_fragment_title_tv.setText(title);
    }
}
