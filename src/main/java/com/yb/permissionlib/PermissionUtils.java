/*
 * Requests Android runtime permissions through RxPermissions and, for each denied one, shows an
 * explanatory dialog chosen by permission name. requestPermission subscribes to requestEach and
 * routes each result either to the caller's OnPermissionListener when granted or to showDialog
 * when denied. showDialog fills PermissionsDialog with matching text; for a permanently denied
 * permission, its open button sends the user to the app's system settings page through
 * showInstalledAppDetails. startTime and endTime are static, so dialog throttling is shared by
 * every request in the process, not kept per request.
 */
package com.yb.permissionlib;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class PermissionUtils {
    public static final String TAG = PermissionUtils.class.getSimpleName();
    /**
     * Timestamp of the last dialog actually shown; it starts at 0, so the first showDialog call
     * always passes the one-second check.
     */
    private static long startTime;
    private static long endTime;
    /**
     * Dialog body texts, picked in showDialog by permission name; ALL_STR is also the default for
     * any permission not matched there.
     */
    public static final String CONTACTS_STR  = "熊猫驾信需要访问您的「通讯录」权限,以便于您在「好友聊天」那些朋友在使用熊猫驾信服务。同时可以在「紧急联络人」中发送求助的内容";
    public static final String AUDIO_STR = "熊猫驾信需要访问您的「录音」权限,以便于您在「直播频道」获得更方便优质的服务。同时可以在「语音聊天」中发送语音聊天的内容";
    public static final String CARMA_STR = "熊猫驾信需要访问您的「摄像头」权限,以便于您在「证件上传」获得更精准方便的服务。同时可以在「违章举报」中发送违章举报的内容";
    public static final String LOCATION_STR = "熊猫驾信需要访问您的「位置」权限,以便于您在「加油」中获得更精准的加油站的推荐。同时可以在「圈子」中发送标注地理位置的内容";
    public static final String ALL_STR = "熊猫驾信需要访问您的「储存卡」权限,以便于您在「拍摄照片和录制视频」获得手机视频及照片存储本地服务";
    private static final String SCHEME = "package";
    /**
     * API 8 传递包名的 extra 键
     */
    private static final String APP_PKG_NAME_22 = "pkg";
    /**
     * InstalledAppDetails所在包名
     */
    private static final String APP_DETAILS_PACKAGE_NAME = "com.android.settings";
    /**
     * InstalledAppDetails类名
     */
    private static final String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";
    /**
     * API 8 以下传递包名的 extra 键
     */
    private static final String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";

    /**
     * Callbacks arrive asynchronously, once per name in permission, as RxPermissions reports
     * results; each granted name calls onGranted, so asking for three permissions that are all
     * granted yields three onGranted calls. The returned subscription is not kept, so it cannot be
     * cancelled from here.
     */
    public static void requestPermission(RxPermissions rxPermissions, final Context context,
                                         final OnPermissionListener listener, String...  permission) {
        rxPermissions
                .requestEach(permission)
                .subscribe(new Consumer<Permission>() {
                               @Override
                               public void accept(Permission permission) throws Exception {
                                   if (permission.granted) {
                                       // `permission.name` is granted !
                                       Log.d(TAG, "--> rxPermissions:" + permission.name + " is granted.");
                                       if (listener != null) {
                                           listener.onGranted();
                                       }
                                   } else if (permission.shouldShowRequestPermissionRationale) {
                                       // Denied permission without ask never again
                                       Log.d(TAG, "--> rxPermissions:" + permission.name + " is denied. More info should be provided.");
                                       // cancel=false: the system can still show its own prompt,
                                       // so the dialog's open button only reports back instead of
                                       // opening settings.
                                       showDialog(context, false, permission.name, listener);
                                   } else {
                                       // Denied permission with ask never again
                                       // Need to go to the settings
                                       Log.d(TAG, "--> rxPermissions:" + permission.name + " is denied.");
                                       // cancel=true: the user chose not to be asked again, so the
                                       // open button leads to the app's settings page.
                                       showDialog(context, true, permission.name, listener);
                                   }
                               }
                           }
                );
    }

    /**
     * onClickAsker receives the dialog's cancel flag, telling the caller whether settings were
     * opened (true) or not (false); onCloseDialog fires on the close button.
     */
    public interface OnPermissionListener {
        void onGranted();

        void onClickAsker(boolean ask);

        void onCloseDialog();
    }


    private static void showDialog(final Context context, final boolean cancel,  String permission, final OnPermissionListener listener) {
        //防止疯狂点击
        endTime = System.currentTimeMillis();
        // Debounce: a call within 1000 ms of the last shown dialog returns without showing
        // anything, e.g. shown at t=5000, a denial at t=5400 is dropped and one at t=6100 shows.
        // Dropped calls do not move startTime, so the window is measured from the last shown
        // dialog.
        if( endTime- startTime < 1000 ){
            return;
        }
        startTime = endTime;
        String dialogContent = ALL_STR;
        String titlePermissions = "温馨提示";
        // Only exact name matches count; any other permission, e.g. WRITE_EXTERNAL_STORAGE, keeps
        // the default title and ALL_STR.
        boolean camera = permission.equals( Manifest.permission.CAMERA);
        boolean record = permission.equals(Manifest.permission.RECORD_AUDIO);
        boolean contact = permission.equals(Manifest.permission.READ_CONTACTS);
        boolean location = permission.equals(Manifest.permission.ACCESS_FINE_LOCATION);
        boolean phone = permission.equals(Manifest.permission.READ_PHONE_STATE);
        if( camera){
            dialogContent  = CARMA_STR;
            titlePermissions  = "摄像头权限申请";
        }else if(record){
            dialogContent  = AUDIO_STR;
            titlePermissions  = "录音权限申请";
        }else if(contact){
            dialogContent  = CONTACTS_STR;
            titlePermissions  = "通讯录权限申请";
        }else if( phone){
            dialogContent  = ALL_STR;
            titlePermissions  = "读取储存卡权限申请";
        }else if(location){
            dialogContent  = LOCATION_STR;
            titlePermissions  = "位置权限申请";
        }
        PermissionsDialog.showPermissionDialog(context, titlePermissions,dialogContent,
                new PermissionsDialog.OnClickDialogButtonListener() {
                    @Override
                    public void onClickOpen() {
                        // With a null listener the open button neither opens settings nor reports
                        // anything; it only dismisses the dialog.
                        if (listener != null) {
                            if (cancel) {
                                showInstalledAppDetails(context);
                            }
                            listener.onClickAsker(cancel);
                        }
                    }

                    @Override
                    public void onClickClose() {
                        if (listener != null) {
                            listener.onCloseDialog();
                        }
                    }
                });
    }

    public static void showInstalledAppDetails(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent();
        final int apiLevel = Build.VERSION.SDK_INT;
        // SDK 9 and above use the settings action with a package URI. The explicit component also
        // pins the target to that settings class when the device has it.
        if (apiLevel >= 9) { // 2.3 and above
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The explicit component targets
            // com.android.settings.applications.InstalledAppDetails; if nothing resolves it, the
            // component is cleared so the intent falls back to the plain action plus a URI of the
            // form package:<this app's package name>.
            intent.setComponent(new ComponentName(APP_DETAILS_PACKAGE_NAME, APP_DETAILS_PACKAGE_NAME + ".applications.InstalledAppDetails"));
            intent.setData(Uri.parse(SCHEME + ":" + context.getPackageName()));
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                intent.setComponent(null);
            }
        } else { // below 2.3
            // Devices below API 9 have no details action, so the settings class is addressed
            // directly and the package name goes in an extra whose key differs: pkg on API 8, the
            // longer key below it.
            final String appPkgName = (apiLevel == 8 ? APP_PKG_NAME_22 : APP_PKG_NAME_21);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName(APP_DETAILS_PACKAGE_NAME,
                    APP_DETAILS_CLASS_NAME);
            intent.putExtra(appPkgName, packageName);
        }
        // No FLAG_ACTIVITY_NEW_TASK is set, so callers should pass an Activity context; Android
        // can reject starting an activity from other contexts without that flag.
        context.startActivity(intent);
    }
}
