/*
 * Shows the share dialog for a share link. The four share fields are read from the URL's query and
 * each is URL-decoded as UTF-8. The values fill a dialog entity that the factory turns into a
 * Dialog, which is then shown. A field that is absent stays null and is passed on as null. Any
 * failure, such as a malformed percent escape, is printed and no dialog appears.
 */
package com.dj.zigonglanternfestival.urlintercept;

import android.app.Dialog;
import android.content.Context;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.dialog.factory.ShareNoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.Utils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Set;

/**
 * 分享   分享标题：sharetitle,分享内容：sharecontent,分享图片：shareimg,分享h5页面地址：sharewaplink
 * 从URL参数中取出这些值，弹出分享对话框
 */

public class ShareStrategy extends UrlInterceptStrategy {
    /**
     * Query parameter names read from the intercepted URL.
     */
    public static final String SHARE_TITLE = "sharetitle";
    public static final String SHARE_CONTENT = "sharecontent";
    public static final String SHARE_IMG_URL = "shareimg";
    public static final String SHARE_WAP_LINK = "sharewaplink";
    private static final String TAG = ShareStrategy.class.getSimpleName();

    @Override
    public void urlIntercept(String url, Context context) {
        try {
            HashMap<String,String> values =  Utils.getMapByUrlParm(url);
            Set<String> keys = values.keySet();
            // Logs every parsed pair; the values are not changed.
            for (String key:keys){
                String valueS = values.get(key);
                L.i(TAG,"--->>>key:"+key);
                L.i(TAG,"--->>>values:"+valueS);
            }
            String title = null;
            String shareContent = null;
            String imageUrl =null;
            if(values.containsKey(SHARE_TITLE)){
                // Decoding turns "+" into a space and percent escapes into characters, so "a+b%21"
                // becomes "a b!".
                title = URLDecoder.decode(values.get(SHARE_TITLE),"utf-8");
            }
            if(values.containsKey(SHARE_CONTENT)){
                shareContent = URLDecoder.decode(values.get(SHARE_CONTENT),"utf-8");
            }
            if(values.containsKey(SHARE_IMG_URL)){
                imageUrl = URLDecoder.decode(values.get(SHARE_IMG_URL),"utf-8");
            }
            String shareWebUrl = null;
            if(values.containsKey(SHARE_WAP_LINK)){
                shareWebUrl = URLDecoder.decode(values.get(SHARE_WAP_LINK),"utf-8");
            }
            ShareNoCancleButtonDialogEntify shareNoCancleButtonDialogEntify = new ShareNoCancleButtonDialogEntify();
            // The dialog heading comes from the share_to string resource, while the decoded title
            // serves as both the dialog body and the shared title.
            shareNoCancleButtonDialogEntify.setTitleStr(context.getResources().getString(R.string.share_to));
            shareNoCancleButtonDialogEntify.setContext(context);
            shareNoCancleButtonDialogEntify.setContentStr(title);
            shareNoCancleButtonDialogEntify.setShareTitle(title);
            shareNoCancleButtonDialogEntify.setShareContent(shareContent);
            shareNoCancleButtonDialogEntify.setShareImageUrl(imageUrl);
            shareNoCancleButtonDialogEntify.setShareWapLink(shareWebUrl);
            ShareNoCancleButtonDialogFactory shareNoCancleButtonDialogFactory = new ShareNoCancleButtonDialogFactory(shareNoCancleButtonDialogEntify);
            Dialog dialog = shareNoCancleButtonDialogFactory.createDialog();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses a fixed sample URL with Utils.getMapByUrlParm and prints each key and value to
     * standard output, showing what the parser returns.
     */
    public static void Test(){
        String url = "share.appsite.example?shareurl=www.baidu.com&sharebody=分享内容&shareimg=分享图片";
        HashMap<String,String> values =  Utils.getMapByUrlParm(url);
        Set<String> keys = values.keySet();
        for (String key:keys){
            String valueS = values.get(key);
            System.out.println(key);
            System.out.println(valueS);
        }
    }
}
