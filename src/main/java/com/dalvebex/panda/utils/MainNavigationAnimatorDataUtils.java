/*
 * Provides one shared instance that holds at most one listener for main navigation animation data.
 * The instance is created lazily the first time getInstance loads the nested holder class;
 * register replaces any earlier listener and unregister clears it.
 */
package com.dalvebex.panda.utils;

import android.content.Context;

import com.dj.zigonglanternfestival.network.HttpGetFromServer;

public class MainNavigationAnimatorDataUtils {

    private OnGetMainNavigationAnimatorDataListener listener;

    /**
     * Because the field is static, the base URL is read once, when the class initialises.
     */
    private static String url_navigation = Config.BASEURL+"/api35/pd/hqsypdxx.php";  //获取主页面导航动画数据
    private HttpGetFromServer server2;



    public static MainNavigationAnimatorDataUtils getInstance(){
        return InnerMainNavigationAnimatorDataUtils.mUtils;
    }

    public static class InnerMainNavigationAnimatorDataUtils{
        static MainNavigationAnimatorDataUtils mUtils = new MainNavigationAnimatorDataUtils();
    }

    public void registeronMainNavigationAnimatorData(OnGetMainNavigationAnimatorDataListener listener){
        this.listener = listener;
    }

    public void unRegisteronMainNavigationAnimatorData(){
        this.listener = null;
    }

    /**
     * 获取主页面 导航动画数据
     */
    public void getMainNavigationAnimatorData(Context context){

    }


    public interface OnGetMainNavigationAnimatorDataListener{
        void onMainNavigationAnimatorDataResult();
    }
}
