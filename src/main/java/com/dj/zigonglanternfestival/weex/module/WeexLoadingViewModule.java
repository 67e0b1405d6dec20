/*
 * Shows and hides a loading dialog for Weex JS. The field holds the dialog made by the latest show
 * call, and that is the one the hide call dismisses; neither call does anything while the activity
 * is finishing.
 */
package com.dj.zigonglanternfestival.weex.module;

import android.app.Dialog;

import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

/**
 * 加载中
 */

public class WeexLoadingViewModule extends WXModule {

    private Dialog progressDialog = null;

    @WXModuleAnno(runOnUIThread = true)
    public void setWeexLoadingViewVisiable(){
        try {
            // A new dialog is created on every call and replaces the reference to any earlier one;
            // any exception during creation or showing is caught and printed.
            progressDialog = PublicLoadingDialog.createLoadingDialog(mWXSDKInstance.getContext(), "加载中..", true, false, null);
            if (!ActivityUtils.activityIsFinish(mWXSDKInstance.getContext())) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @WXModuleAnno(runOnUIThread = true)
    public void setWeexLoadingViewGone(){
        if(!ActivityUtils.activityIsFinish(mWXSDKInstance.getContext())) {

            // The null check covers a hide call that comes before any show call.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
