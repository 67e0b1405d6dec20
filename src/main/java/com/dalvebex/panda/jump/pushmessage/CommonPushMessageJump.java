/*
 * Routes a push message to a screen. commonPushMessageJumpOperation sends messages with a
 * non-empty jump_type to PushMessageJumpContext. It sends all others to jumpOther, which fills a
 * GGList from the web URL, page id or channel id and calls Utils.jumpActivity with the stored
 * WEIBO_PHONE value. JumpTrafficOperationConcreteActivityByType instead switches on the numeric
 * type, and type 101 goes back through commonPushMessageJumpOperation.
 */
package com.dalvebex.panda.jump.pushmessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dalvebex.panda.AllCarIllegalMsgActivity;
import com.dalvebex.panda.BaseActivity;
import com.dalvebex.panda.BaseWebActivity;
import com.dalvebex.panda.CarAndDriverLicenseIllegalActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.UnLoginQueryActivity;
import com.dalvebex.panda.entity.MyPushMsg;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.Utils;

/**
 * 
 * PushMessageJump
 * @Description: 统一跳转类<br>
 */
public class CommonPushMessageJump
{
	/**
	 * 
	 * commonPushMessageJump
	 * @param context
	 * @param msg
	 * @Description: 统一跳转<br>
	 */
	public static void commonPushMessageJumpOperation(Context context,MyPushMsg msg)
	{
		// TextUtils.isEmpty treats null like an empty string, so a message without a jump_type
		// takes the fallback path.
		if (!TextUtils.isEmpty(msg.getJump_type()))
		{
			PushMessageJumpContext.getInstance().jump(context, msg);
		}
		else
		{
			// 缺省匹配原来版本自带的跳转逻辑
			jumpOther(context, msg);
		}
	}
	
	/**
	 * 
	 * JumpTrafficOperationConcreteActivityByType
	 * @Description: 根据推送消息的类型跳转到具体的业务页面<br>
	 */
	public static void JumpTrafficOperationConcreteActivityByType(Context context,MyPushMsg msg)
	{
		// Maps each numeric type to a screen; for example, a type of 20 or 21 opens
		// AllCarIllegalMsgActivity.
		int type = msg.getType();
		switch (type)
		{
		case 5:
		{
			// 网页
			Intent webIntent = new Intent(context, BaseWebActivity.class);
			webIntent.putExtra(Config.WEBURL, msg.getWap_url());
			// The following cast requires context to be an Activity; otherwise a
			// ClassCastException is thrown after the web page has already been started.
			context.startActivity(webIntent);
			((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.remain);
			break;
		}
		// Types 10, 11, 30 and 31 all open CarAndDriverLicenseIllegalActivity.
		case 10:
		case 11:
			BaseActivity.startActivity(context, true, CarAndDriverLicenseIllegalActivity.class);
			break;
		case 20:
		case 21:
			BaseActivity.startActivity(context, true, AllCarIllegalMsgActivity.class);
			break;
		case 30:
		case 31:
			BaseActivity.startActivity(context, true, CarAndDriverLicenseIllegalActivity.class);
			break;
		case 50:
			if (type == 50) {
				// Opens the query screen without login, passing the fixed extra under
				// car_illegal_query_key.
				Intent intent = new Intent(context, UnLoginQueryActivity.class);
				intent.putExtra("car_illegal_query_key",
						"car_illegal_query_value");
				context.startActivity(intent);
			}
			break;
		// Type 101 defers to the jump_type dispatch, or to the fallback when jump_type is empty.
		case 101:
			commonPushMessageJumpOperation(context, msg);
			break;
		// Unlisted types open nothing.
		default:
			
			break;
		}
	}

	/**
	 * 
	 * jumpOther
	 * @param context
	 * @param msg
	 * @Description: 原有的跳转逻辑 <br>
	 */
	private static void jumpOther(Context context, MyPushMsg msg)
	{
		 // Read before any branch and passed to whichever jump is taken.
		 String weibo_phone = SharedPreferencesUtil.getString("WEIBO_PHONE");
	        GGList ggList = new GGList();
	        String ht_id = msg.getPage_id();
	        String channelId = msg.getChannelid();
	        String wap_url = msg.getWap_url();
	        // A web URL takes precedence over both ids: wap_url "x" together with page_id "5"
	        // still produces ht_type "0" with that link.
	        if (!TextUtils.isEmpty(wap_url)) {
	            //wap_link  ht_type:0
	            ggList.setWap_link(wap_url);
	            ggList.setHt_type("0");
	            Utils.jumpActivity(context,weibo_phone, ggList);
	        } else if (!TextUtils.isEmpty(ht_id) && !ht_id.equals("0") && (TextUtils.isEmpty(channelId) || channelId.equals("0")))
	        {
	            //跳转详情
	            ggList.setHt_id(ht_id);
	            // This branch needs a page id that is neither empty nor "0" and a channel id that
	            // is empty or "0". For example, page_id "12" with channelid "0" gives ht_type "1"
	            // and ht_id "12".
	            ggList.setHt_type("1");
	            ggList.setTitle(msg.getTitle());
	            ggList.setFrom(msg.getFrom());
	            Utils.jumpActivity(context, weibo_phone,ggList);

	        } else if (!TextUtils.isEmpty(channelId) && !channelId.equals("0") && (TextUtils.isEmpty(ht_id) || ht_id.equals("0")))
	        {
	        	//跳转频道
	            ggList.setHt_id(channelId);
	            // The channel branch is the mirror case. If both ids are set and non-zero, or
	            // neither is, no branch matches and nothing is opened.
	            ggList.setHt_type("2");
	            Utils.jumpActivity(context, weibo_phone,ggList);
	        }
	}
}
