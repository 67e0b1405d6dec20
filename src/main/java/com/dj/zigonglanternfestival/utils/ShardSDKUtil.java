/*
 * Shares app content through ShareSDK in two ways. The platform-specific showShare overloads
 * configure the static OnekeyShare and open its share UI, while customShareQQAndQzon shares
 * directly through one Platform with this instance as the result listener. The other showShare
 * overloads and showShareByToButton only build and show the app's share dialogs. Title, text,
 * image and link pass through setCommonShareParameters, which adds an xmyjh parameter to most
 * links, swaps missing or gif images for a default and trims WechatMoments text. Static fields
 * carry the latest call's builder, topicId and ShareArgsEntity into later callbacks, so each share
 * overwrites the previous one's state.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.ShareConfig;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.ShareCommonDialogFactory;
import com.dj.zigonglanternfestival.dialog.factory.ShareNoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.ShareArgsEntity;
import com.dj.zigonglanternfestival.info.ShareCommonDialogEntity;
import com.dj.zigonglanternfestival.info.ShareContentEntity;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 分享工具类，
 * 将第三方分享sdk集成进来，并做成公共工具。
 */
public class ShardSDKUtil implements PlatformActionListener{
    /**邀请码缓存key*/
    public static final String PREF_INVITE_CODE = "WEIBO_INVITE_CODE";

    /**
     * Shared one-key share builder. Each constructor call with a Context replaces it, and
     * setCommonShareParameters writes to it whenever no ShareParams are passed, so a share must
     * construct it before configuring it and then show it.
     */
    public static OnekeyShare oks;

    /**
     * 话题分享链接host
     */
    public static String shareTopicWapUrl = ZiGongConfig.BASEURL + "/user_api/zigong/wap/share_topic_wap.php?topicid=";

    public static JSONObject jsonString;
    /**
     * 默认分享图片地址
     */
    public static String shareImageUrl = "http://www.lantern-share.example/img/share.png";
    /**
     * 默认下载地址
     */
    public static String downloadUrl = "http://www.lantern-share.example/";
    
    private static final String TAG = ShardSDKUtil.class.getSimpleName();
    /**微博分享成功 话题 id*/
    private static String topicId;
    
    private static String shareWeiBoOrQZoneImageUrl = ShareConfig.IMAGE_URL_WEIBO_OR_QQZONE;
    
    private static String shareWeiBoOrQZoneWapLink = ShareConfig.WAP_LINK_WEIBO_OR_QQZONE;
    
    /**
     * Set to a new context-bound instance by each platform-specific showShare call; that
     * construction is what initializes ShareSDK and recreates oks.
     */
    public static ShardSDKUtil ssu = null;
    
    /**微信朋友圈分享内容最大字数*/
    public static final int WECHAT_MOMENTS_SHARE_CONTENT_MAX_COUNT = 200;
    
    /**微信朋友圈分享标题最大字数*/
    public static final int WECHAT_MOMENTS_SHARE_TITLE_MAX_COUNT = 150;
    
    /**
     * Used by the listener callbacks to check whether the screen is finishing and to show toasts;
     * onComplete and onError cast it to Activity.
     */
    private Context context;
    
    /**
     * Receives 1 on success, 2 on cancel and 3 on error from the callbacks; only
     * customShareQQAndQzon sets it.
     */
    private OnekeyShare.OnProceedShareOperation oShareOperation;
    
    /**
     * Set only by the showShare overload that takes a ShareArgsEntity and never cleared, so a
     * later share without one still passes the previous entity to the success request.
     */
    private static ShareArgsEntity mshareArgsEntity;
    
    /**
     * Holder class: sUtil is created when getInstance first touches it, using the no-argument
     * constructor, so that instance has a null context until customShareQQAndQzon assigns one.
     */
    public static class InnerShardSDKUtil{
        static ShardSDKUtil sUtil = new ShardSDKUtil();
    }
    
    public static ShardSDKUtil getInstance(){
        return InnerShardSDKUtil.sUtil;
    }
    
    public ShardSDKUtil() {
    }
    
    /**
     * Initializes ShareSDK, replaces the static oks with a fresh builder that disables SSO when
     * authorizing, and initializes SharedPreferencesUtil, which the link and text helpers read.
     */
    public ShardSDKUtil(Context context) {
        this.context = context;
        ShareSDK.initSDK(context);
        oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        SharedPreferencesUtil.initialize(context);
    }
    
    /**
     * 分享对话框，确认按钮进入频道
     * @param context
     * @param shareTitle
     * @param shareContent
     * @param shareImageUrl
     * @param topicId
     */
    
    public static void showShareByToButton(final Context context,
            final String shareTitle, final String shareContent, final String shareImageUrl,final String topicId,String contentStr,final String yypdid){
    	
    	ShareCommonDialogEntity entity=new ShareCommonDialogEntity();
    	entity.setTitleStr(context.getResources().getString(R.string.share_to));
    	entity.setContext(context);
    	
    	entity.setContentStr(contentStr);
    	// The confirm button opens the channel through a GGList with ht_type "2" and ht_id yypdid;
    	// cancel does nothing.
    	entity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {					
					@Override
					public void confirmClick() {
						
						GGList gGList  = new GGList();
						gGList.setHt_type("2");
						gGList.setHt_id(yypdid);
						Utils.jumpActivity(context, null, gGList);
						
					}
					
					@Override
					public void cancelClick() {
						
						
					}
		});
  	  // A share result of 2, the value the callbacks use for cancel, finishes the host, so context
  	  // must be an Activity.
  	  entity.setoShareOperation(new OnekeyShare.OnProceedShareOperation() {					
			@Override
			public void onShare(int what) {
				if(what==2){
					((Activity)context).finish();
				}
				
			}
		});
  	  	entity.setYesStr("进入频道");
  	  	entity.setNoStr("取消");
  	  	entity.setShareTitle(shareTitle);
  	  	entity.setShareContent(shareContent);
  	    entity.setShareImageUrl(shareImageUrl);
  	   	entity.setTopicId(topicId);
		final AbsCommonDialog dialog=new ShareCommonDialogFactory(entity).createDialog();
		
        // The dialog is shown 500 ms later on the calling thread's Looper, which must exist, and
        // only if it is not already showing.
        new Handler().postDelayed(new Runnable(){

            public void run() {
            	if(dialog!=null && !dialog.isShowing()){
            		dialog.show();
            	}
            }

        }, 500);
    	
    }
    
    /**
     * 分享对话框无"取消"按钮
     * @param context
     * @param shareTitle
     * @param shareContent
     * @param shareImageUrl
     * @param topicId
     */
    public static void showShare(final Context context,
            final String shareTitle, final String shareContent, final String shareImageUrl,final String topicId){
    	
    	// Without configured topic share content nothing is shown; otherwise its dialog text is
    	// used, unlike the next overload, where the caller supplies that text.
    	ShareContentEntity model = AllShareContentUtils.getInstance().getTopic_content_share(); 
		if(model == null) {
			return;
		}
		
		ShareNoCancleButtonDialogEntify entify  = new ShareNoCancleButtonDialogEntify();
		entify.setTitleStr(context.getResources().getString(R.string.share_to));
		entify.setContext(context);
    	entify.setContentStr(model.getDialogContent());
    	entify.setaClick(null);
    	entify.setShareTitle(shareTitle);
    	entify.setShareContent(shareContent);
    	entify.setShareImageUrl(shareImageUrl);
    	entify.setTopicId(topicId);
    	
    	new ShareNoCancleButtonDialogFactory(entify).createDialog().show();
    	
    }
    
    /**
     * 分享对话框无"取消"按钮
     * @param context
     * @param shareTitle
     * @param shareContent
     * @param shareImageUrl
     * @param topicId
     */
    public static void showShare(final Context context,
            final String shareTitle, final String shareContent, final String shareImageUrl,final String topicId
            , String dialogContentStr){
		
		ShareNoCancleButtonDialogEntify entify  = new ShareNoCancleButtonDialogEntify();
		entify.setTitleStr(context.getResources().getString(R.string.share_to));
		entify.setContext(context);
    	entify.setContentStr(dialogContentStr);
    	entify.setaClick(null);
    	entify.setShareTitle(shareTitle);
    	entify.setShareContent(shareContent);
    	entify.setShareImageUrl(shareImageUrl);
    	entify.setTopicId(topicId);
    	
    	new ShareNoCancleButtonDialogFactory(entify).createDialog().show();
    	
    }
    
    /**
     * Shows the ShareSDK share UI for one platform. The new instance reinitializes ShareSDK and
     * oks before the parameters are written, so these calls must stay in this order.
     */
    public static void showShare(final Context context,
            final String shareTitle, final String shareContent, final String shareImageUrl,final String topicId
            ,final String shareWapLink, final String platform, OnekeyShare.OnProceedShareOperation oShareOperation){

        ssu = new ShardSDKUtil(context);

        setCommonShareParameters(context, shareTitle, shareContent, shareImageUrl, topicId, shareWapLink,
                null, platform);
        
        oks.setSilent(false);
        
        //设置分享的平台
        oks.setPlatform(platform);

        oks.setOnProceedShareOperation(oShareOperation);
        oks.setTopicId(topicId);
        //启动分享GUI
        oks.show(context);

    }
    
    

    /**
     * Same as the overload above, but it first stores shareIcl_args for the success request and
     * also hands it to oks.
     */
    public static void showShare(final Context context,
            final String shareTitle, final String shareContent, final String shareImageUrl,final String topicId
            ,final String shareWapLink, final String platform, OnekeyShare.OnProceedShareOperation oShareOperation,ShareArgsEntity shareIcl_args){
        
    	mshareArgsEntity = shareIcl_args;

        ssu = new ShardSDKUtil(context);

        setCommonShareParameters(context, shareTitle, shareContent, shareImageUrl, topicId, shareWapLink,
                null, platform);
        
        oks.setSilent(false);
        
        //设置分享的平台
        oks.setPlatform(platform);

        oks.setOnProceedShareOperation(oShareOperation);
        oks.setTopicId(topicId);
        oks.setShareArgsEntity(shareIcl_args);
        //启动分享GUI
        oks.show(context);

    }
    
    
    
    
    /**
     * Shares directly through one platform without the share UI. Parameters go into a fresh
     * ShareParams instead of oks, and this instance becomes the platform listener. The context and
     * operation stored here are what the callbacks later use.
     */
    public  void customShareQQAndQzon(final Context context,
            final String shareTitle, final String shareContent, final String shareImageUrl,final String topicId
            ,final String shareWapLink, final String platform, OnekeyShare.OnProceedShareOperation oShareOperation){
        
    	this.context = context;
    	
    	this.oShareOperation = oShareOperation;
    	
    	Platform.ShareParams qqParams = new Platform.ShareParams();
    	
    	
        setCommonShareParameters(context, shareTitle, shareContent, shareImageUrl, topicId, shareWapLink,    
                qqParams, platform);
        
        Platform  plat = ShareSDK.getPlatform(context, platform);
		
		// An already authorized account on the platform is removed before sharing.
		if(plat.isValid()) {
			plat.removeAccount(true);
		}
		
		plat.setPlatformActionListener(this);
		
		plat.share(qqParams);

    }
    
    
    /**
     * Returns whether the platform's client app is present, according to ShareSDK's isClientValid.
     */
    public static boolean isInstall(Context context,String namePlatform){
        
        Platform  platInstall = ShareSDK.getPlatform(context, namePlatform);
		
		if(platInstall.isClientValid()) {
			return true;
		} else {
			return false;
		}
    }
    /**
     * 分享所需要的字段属性定义
     * @param context
     * @param shareTitle
     * @param shareContent
     * @param shareImageUrl
     * @param topicId
     * @param shareWapLink
     * @param qqParams
     */
    private static void setCommonShareParameters(final Context context,
            final String shareTitle, final String shareContent, final String shareImageUrl, final String topicId,
            final String shareWapLink, Platform.ShareParams qqParams, String platform) {
    
        L.i(TAG, "--->>>setCommonShareParameters shareTitle:" + shareTitle +
                ",shareContent:" + shareContent + ",shareImageUrl:" + shareImageUrl + 
                ",topicId:" + topicId + ",shareWapLink:" + shareWapLink + ",qqParams:" + qqParams + ",platform:" + platform);

        // Stored statically because onComplete reads it later to report which topic was shared.
        ShardSDKUtil.topicId = topicId;
        
        String customShareWapLink = getShareWapLink(topicId,shareWapLink);

        String newShareImageUrl = getImageUrl(shareImageUrl);
        
        String newShareContent = shareContent;
       
        String orgShareTitle = shareTitle;
        // For WechatMoments the title is appended to the content, and the title becomes that
        // content plus the title again; with content "A" and title "T", content becomes "AT" and
        // title "ATT", before the 200- and 150-character limits are applied.
        if(!TextUtils.isEmpty(platform) && platform.equals(WechatMoments.NAME)){
        	newShareContent = shareContent + shareTitle;
        	
        	orgShareTitle = newShareContent + shareTitle;
        	
        }
        
        String platformShareContent = getShareContentByPlatform(platform, newShareContent,WECHAT_MOMENTS_SHARE_CONTENT_MAX_COUNT);
        
        String platformShareTitle = getShareContentByPlatform(platform, orgShareTitle,WECHAT_MOMENTS_SHARE_TITLE_MAX_COUNT);
        
        // An image equal to the map screenshot path counts as local: titles and text are cleared
        // and the image is shared by file path instead of URL.
        boolean isShareLocalImg = newShareImageUrl.equals(MapScreenShotShareUtils.mapScreenShotShareImageUrl);

        // A null qqParams means the share goes through oks; otherwise only the given ShareParams
        // are filled.
        if (qqParams == null) {
        	
        	if(isShareLocalImg) {
        		oks.setTitle("");
        		oks.setTitleUrl(customShareWapLink);
        		oks.setText("");
        		oks.setImagePath(newShareImageUrl);
        	} else {
        		oks.setTitle(platformShareTitle);
                oks.setTitleUrl(customShareWapLink);
                oks.setText(platformShareContent);
                oks.setImageUrl(newShareImageUrl);
                oks.setUrl(customShareWapLink);
                // site是分享此内容的网站名称, 仅在QQ空间使用
                oks.setSite(context.getString(R.string.app_name));
                // url是分享此内容的网站地址, 仅在QQ空间使用
                oks.setSiteUrl(customShareWapLink);
        	}
            
        } else {
        	
        	if(isShareLocalImg) {
        		qqParams.setTitle("");
        		qqParams.setText("");
        		qqParams.setImagePath(newShareImageUrl);
        	} else {
        	
        		// Unlike the oks branch, the title here is not the truncated one.
        		qqParams.setTitle(orgShareTitle);
                qqParams.setTitleUrl(customShareWapLink); // 标题的超链接
                qqParams.setText(platformShareContent);
                qqParams.setImageUrl(newShareImageUrl);
                qqParams.setUrl(customShareWapLink);
                // site是分享此内容的网站名称, 仅在QQ空间使用
                qqParams.setSite(context.getString(R.string.app_name));
                // url是分享此内容的网站地址, 仅在QQ空间使用
                qqParams.setSiteUrl(customShareWapLink);
        	}

        }
        
        L.i(TAG, "--->>>shareTitle:" + orgShareTitle);
        L.i(TAG, "--->>>shareImageUrl:" + newShareImageUrl);
        L.i(TAG, "--->>>topicId:" + topicId);
        L.i(TAG, "--->>>shareWapLink:" + shareWapLink);
        L.i(TAG, "--->>>customShareWapLink:" + customShareWapLink);
        L.i(TAG, "--->>>platform:" + platform);
        L.i(TAG, "--->>>shareContent:" + newShareContent);
        
        L.i(TAG, "--->>>newShareContent:" + platformShareContent + ",isShareLocalImg:" + isShareLocalImg +
        		",qqParams:" + qqParams + ",platform:" + platform);
    }
    
    private static boolean isWeiboOrQZone(String platform) {
    	return platform.equals(QZone.NAME) || platform.equals(SinaWeibo.NAME);
	}
    
    /**
     * Returns shareContent cut to its first countLlimit characters; for example, a 230-character
     * WechatMoments text with limit 200 keeps the first 200.
     */
    private static String getShareContentByPlatform(String platform, String shareContent, int countLlimit) {
    	
    	String newShareContent = shareContent;
    	
    	// Truncation applies only to WechatMoments. With a null platform (the full platform list),
    	// the content returns unchanged.
    	if(!TextUtils.isEmpty(shareContent) && WechatMoments.NAME.equals(platform)){
    		if(newShareContent.length() > countLlimit) {
    			
    			L.i(TAG, "--->>>shareContent:" + shareContent);
    			
    			newShareContent = shareContent.substring(0,countLlimit);
    			
    		}
    	}
    	
    	return newShareContent;
		
	}

	/**
	 * A null, empty or gif-ending URL is replaced by the default shareImageUrl; anything else
	 * passes through unchanged.
	 */
	private static String getImageUrl(String shareImageUrl){
        
        if(shareImageUrl == null || shareImageUrl.equals("") || shareImageUrl.endsWith("gif")){// 防止分享gif图片
            return shareImageUrl = ShardSDKUtil.shareImageUrl;
        }else{
        	return shareImageUrl;
        }
        
    }
    
    /**
     * 分享链接：优先使用传入的链接，否则使用话题链接，都没有时使用下载地址
     * @param topicId
     * @return
     */
    private static String getShareWapLink( String topicId,String shareWapLink){
        // The xmyjh value is the stored WEIBO_PHONE string. A given link gets it with "&" if it
        // already has a query and "?" otherwise, so "a?b=1" becomes "a?b=1&xmyjh=..." and "a"
        // becomes "a?xmyjh=...".
        String customShareWapLink = !TextUtils.isEmpty(shareWapLink) ? 
        		shareWapLink.contains("?") ? shareWapLink + "&xmyjh=" + SharedPreferencesUtil.getString("WEIBO_PHONE") : shareWapLink + "?xmyjh=" + SharedPreferencesUtil.getString("WEIBO_PHONE")
        		: (topicId != null && !topicId.equals("") ? shareTopicWapUrl + topicId + "&xmyjh=" 
        			+ SharedPreferencesUtil.getString("WEIBO_PHONE") : downloadUrl);
        return customShareWapLink;
    }

    /**
     * 内容text分享出去
     * @param context
     * @return
     */
    public static String getShareText(Context context){
            // Builds the share text from two string resources with the cached invite code between
            // them.
            return context.getResources().getString(R.string.sharecontent)
                    + SharedPreferencesUtil.getString(PREF_INVITE_CODE)
                    + context.getResources().getString(R.string.sharecontent1)
                    ;
    }
    
    public static String getShareTitle(Context context){
        return context.getString(R.string.share);
    }

    /**
     * 取消
     */
    @Override
    public void onCancel(Platform arg0, int arg1) {

        Log.i("infos", "---> yb share SHARE_CANCLE onCancel");

        // Callbacks only act while the context's screen is not finishing; cancel and error also
        // clear the stored share_icl_type.
        if(!ActivityUtils.activityIsFinish(context)){
        	
            ToastUtil.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
            SharedPreferencesUtil.saveString("share_icl_type", "");
            
            callBackShareOperation(2);
            
        }
    }

    /**
     * 成功 
     */
    @Override
    public void onComplete(Platform platformActioned, int arg1,
    		HashMap<String, Object> arg2) {
    	Log.i("infos", "---> yb share SHARE_SUCCESS onComplete");
        if(!ActivityUtils.activityIsFinish(context)){

            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        ToastUtil.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            
            // Reports the success with the platform, the last stored topicId and the last stored
            // ShareArgsEntity.
            ShareSuccessRequest.getInstance().requestShareSuccess(context, platformActioned, topicId,mshareArgsEntity);
      
            callBackShareOperation(1);
        }
    }

    /**
     * 失败
     */
    @Override
    public void onError(Platform arg0, int arg1, Throwable e) {
        Log.i("infos", "---> yb share SHARE_FAIL onError");

        e.printStackTrace();

        if(!ActivityUtils.activityIsFinish(context)){
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        ToastUtil.makeText(context, "分享失败", Toast.LENGTH_SHORT)
                                .show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            
            SharedPreferencesUtil.saveString("share_icl_type", "");
            callBackShareOperation(3);

        }
    }
    
    /**
     * Does nothing when no operation was stored, as for a share started through the static
     * showShare methods.
     */
    private void callBackShareOperation(int what) {
    	if(this.oShareOperation != null) {
    		this.oShareOperation.onShare(what);
        }
	}
}
