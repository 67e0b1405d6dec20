/*
 * Hosts a subclass's content layout together with a shared panel that holds an AutoReFreshListView
 * and loading, no-data and reload views, and switches which of them is visible. inflater nests the
 * shared layout inside the content root, initView binds the views, and setLoadType drives the
 * state changes. The reload area calls the subclass's onReloadData. startAnimation must run before
 * stopAnimation has a drawable to stop.
 */
package com.dalvebex.panda.slidingmean.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.utils.L;
import com.tandong.sa.view.AutoReFreshListView;
import com.dalvebex.panda.R;

public abstract class BaseAutoReFreshListViewFragment extends BaseFragment{

    private View baseView;
    /**
     * listview
     */
    protected AutoReFreshListView id_base_lv;
    /**
     * loadding view
     */
    protected View id_base_loading_view;
    /**
     *没有数据,提示控件
     */
    protected View id_base_no_data_view;
    /**
     * reload view
     */
    protected View id_base_reload_view;
    /**
     * 没有数据文字显示
     */
    protected TextView id_no_data_tv;
    /**
     * 加载动画
     */
    protected ImageView dl_loading_iv;
    /**
     * 重新加载父容器
     */
    protected RelativeLayout id_reload_rl;
    /**
     * 加载控件动画
     */
    protected AnimationDrawable animationDrawable;

    public enum LOAD_TYPE{
        TYPE_LOAD_START,
        TYPE_LOAD_END,
        TYPE_NODATA,
        TYPE_ERROE
    }
    public enum LISTVIEW_TYPE{
        TYPE_LISTVIEW_VISIBL,
        TYPE_LISTVIEW_GONE;
    }
    /**
     * Read only by setListVisible, so a change through setListViewShowState takes effect at the
     * next TYPE_LOAD_END or setListVisible call.
     */
    private LISTVIEW_TYPE type = LISTVIEW_TYPE.TYPE_LISTVIEW_VISIBL;

    @Override
    public View inflater(LayoutInflater inflater, int contentId, ViewGroup root, boolean isCreate) {
        // Inflated without attaching so it can be added to the subclass root below; contentId's
        // root element must be a ViewGroup or the cast fails.
        baseView = inflater.inflate(R.layout.activity_base_auto_refresh_listview,root,false);
        ViewGroup pupRoot = (ViewGroup) inflater.inflate(contentId, root, false);
        // The shared panel is appended last, so it sits after the subclass's own children in that
        // root.
        pupRoot.addView(baseView);
        return super.inflater(inflater,pupRoot,root,isCreate);
    }

    @Override
    public void initView() {
        super.initView();
        // Lookups go through baseView, so these ids must exist in the shared layout rather than in
        // the subclass content.
        id_base_lv = (AutoReFreshListView) baseView.findViewById(R.id.id_base_lv);
        id_base_loading_view = baseView.findViewById(R.id.id_base_loading_view);
        id_base_no_data_view = baseView.findViewById(R.id.id_base_no_data_view);
        id_base_reload_view = baseView.findViewById(R.id.id_base_reload_view);
        dl_loading_iv = (ImageView) baseView.findViewById(R.id.dl_loading_iv);
        id_reload_rl = (RelativeLayout) baseView.findViewById(R.id.id_reload_rl);
        id_no_data_tv = (TextView) baseView.findViewById(R.id.no_data_tv);
        // Default message; a TYPE_NODATA call with its own text replaces it.
        setNoDataContent("你当前没有黑名单记录");
        id_reload_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View nv) {
               L.d("","--->>>id_reload_rl click!");
                // Subclasses refetch here and are expected to call setLoadType again to leave the
                // reload state.
                onReloadData();
            }
        });
    }

    public abstract void onReloadData();

    /**
     * 设制加载类型
     *
     */
    public void setLoadType(LOAD_TYPE loadType) {
        // Passes an empty message, so TYPE_NODATA through this overload ends with the fallback
        // text from setNoDataContent.
        setType(loadType,"");
    }

    public void setLoadType(LOAD_TYPE loadType,String contend) {
        setType(loadType,contend);
    }
    /**
     * 设制加载类型
     * @param loadType
     */
    private void setType(LOAD_TYPE loadType,String contend) {
        if (loadType == LOAD_TYPE.TYPE_LOAD_START){
            startAnimation();
        }else if (loadType == LOAD_TYPE.TYPE_LOAD_END){
            stopAnimation();
            setListVisible();
        }else if (loadType == LOAD_TYPE.TYPE_NODATA){
            // Only the message text changes here; the no-data view is shown by setListNoData.
            setNoDataContent(contend);
        } else if (loadType == LOAD_TYPE.TYPE_ERROE) {
            setListDataError();
        }
    }

    /**
     * 设置listView是否显示
     * @param type
     */
    public void setListViewShowState(LISTVIEW_TYPE type){
        this.type = type;
    }

    protected void startAnimation(){
        setListLoading();
        // The image's drawable must be an AnimationDrawable or this cast throws.
        animationDrawable = (AnimationDrawable) dl_loading_iv.getDrawable();
        // Starting is posted to the view's message queue so it runs after the current UI pass,
        // when the view is attached.
        dl_loading_iv.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
        // Runs before the posted start, so the animation loops until stopAnimation.
        animationDrawable.setOneShot(false);
    }

    protected void stopAnimation(){
        // Null until startAnimation has run once, so state changes before any load are harmless.
        if (animationDrawable != null){
            if (animationDrawable.isRunning()){
                animationDrawable.stop();
            }
        }
    }

    protected void setListLoading(){
        id_base_loading_view.setVisibility(View.VISIBLE);
        id_base_lv.setVisibility(View.GONE);
        id_base_no_data_view.setVisibility(View.GONE);
        id_base_reload_view.setVisibility(View.GONE);
    }

    protected void setListNoData(){
        id_base_no_data_view.setVisibility(View.VISIBLE);
        id_base_lv.setVisibility(View.GONE);
        id_base_loading_view.setVisibility(View.GONE);
        id_base_reload_view.setVisibility(View.GONE);

        stopAnimation();
    }

    protected void setListDataError(){
        id_base_reload_view.setVisibility(View.VISIBLE);
        id_base_loading_view.setVisibility(View.GONE);
        id_base_lv.setVisibility(View.GONE);
        id_base_no_data_view.setVisibility(View.GONE);

        stopAnimation();
    }
    protected void setListVisible(){
        // With TYPE_LISTVIEW_GONE the list keeps its current visibility, which is GONE after a
        // loading phase.
        if (type == LISTVIEW_TYPE.TYPE_LISTVIEW_VISIBL){
            id_base_lv.setVisibility(View.VISIBLE);
        }
        id_base_loading_view.setVisibility(View.GONE);
        id_base_no_data_view.setVisibility(View.GONE);
        id_base_reload_view.setVisibility(View.GONE);

        stopAnimation();
    }

    protected void setListGone(){
        // Only the list is hidden; loading, no-data and reload views keep their current
        // visibility.
        id_base_lv.setVisibility(View.GONE);


        stopAnimation();
    }

    /**
     * 设置no data 显示的内容
     * @param msg
     */
    protected void setNoDataContent(String msg){
        // TextUtils.isEmpty treats null and zero-length alike, so either shows the fallback text.
        if (!TextUtils.isEmpty(msg)){
            id_no_data_tv.setText(msg);
        } else {
            id_no_data_tv.setText("暂无数据！");
        }
    }
}
