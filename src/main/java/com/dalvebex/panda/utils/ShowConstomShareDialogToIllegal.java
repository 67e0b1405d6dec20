/*
 * Counts queries per preference key and, once the count reaches a configured threshold, shows a
 * share dialog; below the threshold it finishes the calling Activity. showConstomShareDialogUtil
 * reads the threshold and share list from AllShareContentUtils, raises the counter stored in
 * SharedPreferences through the shared query_number field, and then either calls
 * showConstomShareDialog and resets the counter or finishes the Activity. showConstomShareDialog
 * builds a share link, picks random share text and image, and shows a dialog kept in createDialog,
 * which is created once per instance and reused. Both the dialog's confirm button and a completed
 * share finish the Activity.
 */
package com.dalvebex.panda.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.jallerel.traffic.punish.utils.Log;
import com.dj.zigonglanternfestival.config.ShareConfig;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.ShareNoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.AllShareContent;
import com.dj.zigonglanternfestival.info.IllegalInfoEntity;
import com.dj.zigonglanternfestival.info.ShareContentEntity;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.dj.zigonglanternfestival.utils.AllShareContentUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dalvebex.panda.R;

import java.net.URLEncoder;
import java.util.List;
import java.util.Random;

/**
 * 违法查询次数达到配置的次数后 弹出分享弹窗
 */

public class ShowConstomShareDialogToIllegal {
    private static final String TAG = ShowConstomShareDialogToIllegal.class.getSimpleName();




    /**
     * Built on the first call that gets past the list check and kept afterwards, so a later call
     * shows this same dialog instead of one built from its new entity.
     */
    private AbsCommonDialog createDialog;
    /**
     * Shared by the public method and saveCacheQueryNumber, which persists whatever value this
     * field holds at the time of the call.
     */
    private int query_number = 0;
    /**
     * The context must be an Activity, because both paths cast it. With threshold "5" and a stored
     * count of 4, the count becomes 5, is saved, and 5 >= 5 shows the dialog, then 0 is saved.
     * With a stored count of 2, 3 is saved and the Activity is finished.
     */
    public void showConstomShareDialogUtil(final Context context, final String key,
                                            IllegalInfoEntity detailBean){
        AllShareContent allShareContent = AllShareContentUtils.getInstance();
        List<ShareContentEntity> mList =  allShareContent.getShare_list();
        //违法查询超过  5次 弹窗信息
        ShareContentEntity shareContentEntity = allShareContent.getQuery_more_than_5_times();
        String query_share_count = shareContentEntity == null ? null : shareContentEntity.getQuery_share_count();
        // A missing config entry or an empty threshold returns early, without counting and without
        // finishing the Activity.
        if (shareContentEntity == null ||
                TextUtils.isEmpty(query_share_count)
                ) {
            return;
        }
        // A non-numeric threshold throws NumberFormatException to the caller, since this method
        // has no try block.
        int query_share_maxCount = Integer.parseInt(query_share_count);
        query_number = getCacheQueryNumber(key);
        query_number++;
        // The raised count is saved before the check, so it survives even when the Activity is
        // finished right after.
        saveCacheQueryNumber(key);
        if(query_number>=query_share_maxCount){
            showConstomShareDialog(context,shareContentEntity,mList,query_number,detailBean);
            // The count is reset even when showConstomShareDialog returns early on an empty list,
            // in which case nothing is shown and the Activity is not finished.
            query_number = 0;
            saveCacheQueryNumber(key);
        }else {
            if(!ActivityUtils.activityIsFinish(context)){
                ((Activity)context).finish();
            }
        }
    }


    /**
     * 生成 0 到 n-1 之间的一个随机数
     */
    private int getRandomNumber(List<ShareContentEntity> mList) {
        // Returns an index in the range 0 to size - 1; a null or empty list yields 0.
        if (mList != null && mList.size() > 0) {
            Random random = new Random();
            return random.nextInt(mList.size());
        }
        return 0;
    }


    /**
     * 分享弹窗
     *
     * @param shareContentEntity 查询分享接口对应的类型内容
     * @param mList              分享列表
     */
    private void showConstomShareDialog(final Context context,
                                        ShareContentEntity shareContentEntity,
                                        List<ShareContentEntity> mList,
                                        final int FALUNUM_INT, IllegalInfoEntity detailBean) {
        try {
            // Returns before any dialog work, so an empty share list shows nothing.
            if (mList == null || mList.size() < 1) {
                return;
            }

            String wapLink = null;
            if(detailBean == null){
                // Without a detail entity, the fixed link from ShareConfig is shared unchanged.
                wapLink = ShareConfig.WAP_LINK_WFCX;
            }else{
                //detailBean 不为null 设置wap分享链接
                String wzsj = detailBean.getWzsj();
                String wzdd = detailBean.getWzdd();
                String wzxw = detailBean.getWzxw();
                String fkje = detailBean.getFkje();
                String jf = detailBean.getJf();
                //防止分享链接重复 拼接随机数
                //id  wzsj  wzdd  wzxw  fkje  jf
                L.i(TAG,"--->>>wzsj:"+wzsj+",wzdd:"+wzdd+",wzxw:"+wzxw+",fkje:"+fkje+",jf:"+jf);
                // Each field is URL-encoded and empty fields become empty values. For example,
                // fkje "200" with every other field empty gives
                // "?wfsj=&wfdz=&wfxw=&fkje=200&jf=&id=" followed by 0 to 99.
                wapLink = new StringBuilder().append(ShareConfig.WAP_LINK_CKWZTP_SUCCESS)
                        .append("?")
                        .append("wfsj=").append(!TextUtils.isEmpty(wzsj)?URLEncoder.encode(wzsj):"")
                        .append("&")
                        .append("wfdz=").append(!TextUtils.isEmpty(wzdd)?URLEncoder.encode(wzdd):"")
                        .append("&")
                        .append("wfxw=").append(!TextUtils.isEmpty(wzxw)?URLEncoder.encode(wzxw):"")
                        .append("&")
                        .append("fkje=").append(!TextUtils.isEmpty(fkje)?URLEncoder.encode(fkje):"")
                        .append("&")
                        .append("jf=").append(!TextUtils.isEmpty(jf)?URLEncoder.encode(jf):"")
                        .append("&")
                        .append("id=").append(new Random().nextInt(100))
                        .toString();
            }


            // One random index is used for both the text and the image, so they always come from
            // the same list entry.
            int randomNum = getRandomNumber(mList);//从列表中随机取一个
            String shareTextCon = mList.get(randomNum).getShareContent();
            String share_image_url = mList.get(randomNum).getShare_image_url();

            // The dialog body and the share title come from the threshold entry, not from the
            // randomly picked list entry.
            String dialogText = shareContentEntity.getDialogContent();
            String shareTitle = shareContentEntity.getShareTitle();
            ShareNoCancleButtonDialogEntify shareNoCancleButtonDialogEntify = new ShareNoCancleButtonDialogEntify();
            shareNoCancleButtonDialogEntify.setTitleStr(context.getResources().getString(R.string.share_to));//标题
            shareNoCancleButtonDialogEntify.setContext(context);//上下文
            shareNoCancleButtonDialogEntify.setContentStr(dialogText);
            shareNoCancleButtonDialogEntify.setShareTitle(shareTitle);//分享标题
            shareNoCancleButtonDialogEntify.setShareContent(shareTextCon);
            shareNoCancleButtonDialogEntify.setShareImageUrl(share_image_url);
            shareNoCancleButtonDialogEntify.setShareWapLink(wapLink);


            shareNoCancleButtonDialogEntify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
                @Override
                public void confirmClick() {
                    // Finishing here closes the Activity that the counter path kept open for the
                    // dialog.
                    if(!ActivityUtils.activityIsFinish(context)){
                        ((Activity)context).finish();
                    };
                }
                @Override
                public void cancelClick() {

                }
            });

            shareNoCancleButtonDialogEntify.setoShareOperation(new OnekeyShare.OnProceedShareOperation() {
                @Override
                public void onShare(int shareModel) {
                    if(!ActivityUtils.activityIsFinish(context)){
                        ((Activity)context).finish();
                    };
                }
            });
            ShareNoCancleButtonDialogFactory factory = new ShareNoCancleButtonDialogFactory(shareNoCancleButtonDialogEntify);

            if (createDialog == null) {
                createDialog = factory.createDialog();
            }


            // The cast here also requires an Activity; a finishing Activity gets no dialog.
            if (context == null || ((Activity) context).isFinishing()) {
                return;
            }

            // Skipping a dialog that is already showing prevents a second show on the same
            // instance.
            if (createDialog.isShowing()) {

                return;
            }
            Log.i("infos","vvv  --->  onEventMainThread()  33 isShowing: "  );
            createDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }






    private void saveCacheQueryNumber(String key){
        // Writes the current field value under the caller's key, so each key keeps its own
        // counter.
        SharedPreferencesUtil.saveInt(key,query_number);
    }

    private int getCacheQueryNumber(String key){
       // A key that has never been saved reads as 0.
       return  SharedPreferencesUtil.getInt(key,0);
    }


}
