/*
 * Answers the web page's request for the current location with JSON built from a LocationBean. If
 * the permission check reports mode 1, a dialog offering to open system settings is shown, but the
 * request still continues. A location cached in SharedPreferences is sent back at once with state
 * 1. With no cached longitude or latitude, a loading dialog is shown and AMapOneUtil takes a
 * one-off fix, whose listener answers with state 1 or 0. The settings dialog lives in static
 * fields and so is shared by all instances.
 */
package com.draritix.addition;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.AppOpsManagerCompat;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.OneLocatinBean;
import com.dj.zigonglanternfestival.utils.AMapOneUtil;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.draritix.addition.bean.LocationBean;

import java.lang.reflect.Method;

public class LocationAddition extends BaseAddition {

  /**
   * Loading dialog of this instance; showDialog replaces it and dismissDialog closes it.
   */
  private Dialog progressDialog;
  private final static String TAG = LocationAddition.class.getSimpleName();

  /**
   * Shared across instances and rebuilt only when it is missing or the context differs.
   */
  private static AbsCommonDialog dialog;
  private static Context dialogContext;

  @Override
  public boolean execute(Context context, String oringinUrl, CallBackFunction function) {
    super.execute(context, oringinUrl, function);
    if (judge()) {
      showJumpSettingDialog();
    }
    String jd = SharedPreferencesUtil.getString("longitude");
    String wd = SharedPreferencesUtil.getString("latitude");
    String address = SharedPreferencesUtil.getString("address");
    String province = SharedPreferencesUtil.getString("province");
    String city = SharedPreferencesUtil.getString("city");
    String cityCode = SharedPreferencesUtil.getString("city_code");
    String county = SharedPreferencesUtil.getString("district");

    // Because an empty address is replaced here, the address test below always passes, so only
    // longitude and latitude decide whether the cache is used.
    if (TextUtils.isEmpty(address)) {
      address = "未知";
    }
    if (!TextUtils.isEmpty(jd) && !TextUtils.isEmpty(wd) && !TextUtils.isEmpty(address)) {
      // The cached values are sent synchronously; with a null callback nothing is sent and no fix
      // is requested.
      if (function != null) {
        LocationBean locationBean = new LocationBean();
        locationBean.setState(1);
        locationBean.setProvincie(province);
        locationBean.setCounty(county);
        locationBean.setCity(city);
        locationBean.setCity_code(cityCode);
        locationBean.setLa(wd);
        locationBean.setLo(jd);
        locationBean.setAddress(address);
        String callStr = JSON.toJSONString(locationBean);
        L.i(TAG, "--->>>JUMP_LOCATION callStr:" + callStr);
        function.onCallBack(callStr);
      }
    } else {
      showDialog(getContext());
      // The listener reads the callback through getCallBackFunction, so it uses whatever the field
      // holds when the fix arrives.
      AMapOneUtil.getInstance().oneLocation(getContext(), new AMapOneUtil.OnLocationOnceLisntaner() {
        @Override
        public void onLocationSucc(OneLocatinBean oneLocatinBean, AMapLocation aMapLocation) {
          dismissDialog();
          if (getCallBackFunction() != null) {
            LocationBean locationBean = new LocationBean();
            if (oneLocatinBean != null) {
              locationBean.setState(1);
              locationBean.setProvincie(oneLocatinBean.getProvincie());
              locationBean.setCounty(oneLocatinBean.getCounty());
              locationBean.setCity(oneLocatinBean.getCity());
              locationBean.setCity_code(oneLocatinBean.getCityCode());
              locationBean.setLa(oneLocatinBean.getWd());
              locationBean.setLo(oneLocatinBean.getJd());
              locationBean.setAddress(oneLocatinBean.getAddress());
            } else {
              // A success that carries no bean still answers, but with state 0 and no fields.
              locationBean.setState(0);
            }
            String callStr = JSON.toJSONString(locationBean);
            L.i(TAG, "--->>>JUMP_LOCATION callStr:" + callStr);
            getCallBackFunction().onCallBack(callStr);
          }
        }

        @Override
        public void onLocationToNear(AMapLocation aMapLocation) {
          // This outcome only closes the loading dialog; the page gets no answer.
          dismissDialog();
        }

        @Override
        public void onGrantedFailed() {
          dismissDialog();
          if (getCallBackFunction() != null) {
            LocationBean locationBean = new LocationBean();
            locationBean.setState(0);
            String callStr = JSON.toJSONString(locationBean);
            getCallBackFunction().onCallBack(callStr);
          }
        }
      });
    }
    return true;
  }

  private void showDialog(final Context context) {
    try {
      boolean isShow = false;
      // Any dialog still showing is dismissed first, so repeated requests leave a single loading
      // dialog; exceptions from the window are logged and ignored.
      if (progressDialog != null && progressDialog.isShowing()) {
        isShow = true;
      }
      L.i(TAG, "--->>>showDialog isShow:" + isShow);
      if (isShow) {
        progressDialog.dismiss();
      }
      progressDialog = PublicLoadingDialog.createLoadingDialog(context, "正在定位..", true, null);
      progressDialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void dismissDialog() {
    try {
      if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void showJumpSettingDialog() {
    CommonDialogEntity entity = new CommonDialogEntity();
    entity.setNoStr("取消");
    entity.setYesStr("去设置");
    entity.setContentStr("请到设置中心打开定位权限");
    entity.setContext(getContext());
    entity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
      @Override
      public void confirmClick() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_SETTINGS);
        // NEW_TASK lets the settings screen start even when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
      }

      @Override
      public void cancelClick() {
      }
    });
    CommonDialogFactory factory = new CommonDialogFactory(entity);
    // The check is by reference: the dialog is rebuilt only when none exists or the context object
    // differs; otherwise the cached one, with the click handler it was built with, is shown again.
    if (dialog == null || dialogContext != getContext()) {
      dialog = factory.createDialog();
      dialogContext = getContext();
    }
    L.i(TAG, "--->>>showDialog  0000");
    dialog.setCanceledOnTouchOutside(false);
    // show is skipped while the dialog is already visible, so a repeat request does not stack it.
    if (dialog != null && !dialog.isShowing()) {
      L.i(TAG, "--->>>showDialog  1111");
      dialog.show();
    }
  }

  /**
   * 定位权限被忽略（mode 1）时返回true
   */
  private boolean judge() {
    // Returns true when either op check yields 1; a result of -1 from an unsupported path counts
    // as false.
    int judge1 = checkOp(getContext(), 2, "android:fine_location");
    int judge2 = checkOp(getContext(), 1, "android:fine_location");
    return 1 == judge1 || 1 == judge2;
  }

  /**
   * Calls AppOpsManager's checkOp(int, int, String) through reflection with the calling uid and
   * this package. If the lookup or call fails, API 23 and above fall back to
   * AppOpsManagerCompat.noteOp with opstr and the app uid, and older systems return -1, as do
   * systems below KitKat.
   */
  public int checkOp(Context context, int op, String opstr) {
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
      Object object = context.getSystemService(android.content.Context.APP_OPS_SERVICE);
      Class c = object.getClass();
      try {
        Class[] cArg = new Class[3];
        cArg[0] = int.class;
        cArg[1] = int.class;
        cArg[2] = String.class;
        Method lMethod = c.getDeclaredMethod("checkOp", cArg);
        return (Integer) lMethod.invoke(object, op, Binder.getCallingUid(), context.getPackageName());
      } catch (Exception e) {
        e.printStackTrace();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          return AppOpsManagerCompat.noteOp(context, opstr, context.getApplicationInfo().uid, context.getPackageName());
        } else {
          return -1;
        }
      }
    } else {
      return -1;
    }
  }
}
