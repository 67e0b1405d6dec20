/*
 * Uploads a local file to the UpYun block-upload service and picks which traffic-report screen to
 * open. Each upload method gets the uploader for the bucket, builds a file-info dictionary from
 * the file and remote name, signs that dictionary with the form API secret, and sends the policy
 * and signature from the same map with the file. Progress and completion go to the listeners the
 * caller supplies. An exception thrown while preparing or starting the upload is printed and
 * handed to the optional OnUpLoadFileListener. uploadImg and uploadFile have identical bodies.
 */
package com.dj.zigonglanternfestival.report;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.upyun.block.api.listener.CompleteListener;
import com.upyun.block.api.listener.ProgressListener;
import com.upyun.block.api.main.UploaderManager;
import com.upyun.block.api.utils.UpYunUtils;

import java.io.File;
import java.util.Map;

public class FileUploadUtilsNew {


    /**
     * Receives only exceptions thrown synchronously inside uploadImg or uploadFile, such as a
     * failure while building the dictionary or computing the signature.
     */
    public interface OnUpLoadFileListener {
        void onUpLoadFileException(Exception e);
    }

    /**
     * imgName becomes the remote file name in the info dictionary. The policy and the signature
     * must both come from the same paramsMap, so any parameter added to the map has to be added
     * before getSignature is called.
     */
    public static void uploadImg(String imgPath, final String imgName, ProgressListener progressListener, CompleteListener mCompleteListener, OnUpLoadFileListener onUpLoadFileListener)
    {
        try {
            File file = new File(imgPath);
            Log.e("filename", "filename==" + imgName);
            UploaderManager mUploadManager = UploaderManager.getInstance("YOUR_UPYUN_BUCKET");
            // Both timeouts are set again on every call, before any request is made.
            mUploadManager.setConnectTimeout(60);
            mUploadManager.setResponseTimeout(60);

            // 根据指定上传类型获取文件信息字典
            Map<String, Object> paramsMap = mUploadManager.fetchFileInfoDictionaryWith(file, imgName);

            //获取凭证
            String sign = UpYunUtils.getSignature(paramsMap, "YOUR_UPYUN_FORM_API_SECRET");

            // 方法1 （计算policy，sign）
            mUploadManager.upload(UpYunUtils.getPolicy(paramsMap), sign, file,
                    progressListener,
                    mCompleteListener);
        } catch (Exception e) {
            // No rethrow: the caller learns of the failure only through onUpLoadFileListener,
            // which may be null, in which case the error is only printed.
            e.printStackTrace();
            if (onUpLoadFileListener != null) {
                onUpLoadFileListener.onUpLoadFileException(e);
            }
        }
    }

    /**
     * Same steps and failure handling as uploadImg.
     */
    public static void uploadFile(String imgPath, final String imgName, ProgressListener progressListener, CompleteListener mCompleteListener, OnUpLoadFileListener onUpLoadFileListener)
    {
        try {
            File file = new File(imgPath);
            Log.e("filename", "filename==" + imgName);
            UploaderManager mUploadManager = UploaderManager.getInstance("YOUR_UPYUN_BUCKET");
            mUploadManager.setConnectTimeout(60);
            mUploadManager.setResponseTimeout(60);

            // 根据指定上传类型获取文件信息字典
            Map<String, Object> paramsMap = mUploadManager.fetchFileInfoDictionaryWith(file, imgName);

            //获取凭证
            String sign = UpYunUtils.getSignature(paramsMap, "YOUR_UPYUN_FORM_API_SECRET");

            // 方法1 （计算policy，sign）
            mUploadManager.upload(UpYunUtils.getPolicy(paramsMap), sign, file,
                    progressListener,
                    mCompleteListener);
        } catch (Exception e) {
            e.printStackTrace();
            if (onUpLoadFileListener != null) {
                onUpLoadFileListener.onUpLoadFileException(e);
            }
        }
    }

    /**
     * Reads the "traffic_report_msg" flag, which TrafficIllegalReportInformsActivity sets when the
     * notice is confirmed. When the flag is set this opens TrafficReportsActivity, while
     * StartReportUtil opens TrafficReportsActivity_TrafficCommon.
     */
    public static class TrafficJumpActivityUtil{
        /**
         * 跳转到对应的上报界面
         */
        public static void startReportActivity(Activity context){
            boolean isRead = SharedPreferencesUtil.getBoolean("traffic_report_msg",false);
            if(isRead){
                context.startActivity(new Intent(context , TrafficReportsActivity.class));
            }else{
                context.startActivity(new Intent(context , TrafficIllegalReportInformsActivity.class));
            }
        }
    }
}
