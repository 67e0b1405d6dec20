/*
 * Handles a mini program push. It logs the whole message as fastjson JSON, then copies jump_type,
 * common_id, wap_url and the orientation script name into a GGList. The GGList goes to
 * Utils.jumpActivity together with the stored WEIBO_PHONE.
 */
package com.dalvebex.panda.jump.pushmessage;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dalvebex.panda.entity.MyPushMsg;
import com.dalvebex.panda.utils.Utils;

/**
 * 
 * ConcreateXcxJump
 * @Description: <br>小程序跳转<br>
 */
public class ConcreateXcxJump extends PushMessageJump{

	@Override
	public void pushMessageJump(Context context, MyPushMsg msg) {
		L.i("infos", " --- > pushMessageJump msg:" + JSON.toJSONString(msg));
		GGList ggList = new GGList();
		ggList.setHt_type(msg.getJump_type());
		ggList.setHt_id(msg.getCommon_id());
		ggList.setWap_link(msg.getWap_url());
		
		String orientationJsName = msg.getOrientation_js_name();
		// A null or empty script name is stored as "", so this GGList never holds null in that
		// field.
		if(!TextUtils.isEmpty(orientationJsName))
		{
			ggList.setOrientation_js_name(orientationJsName);
		}
		else
		{
			ggList.setOrientation_js_name("");
		}

		// The phone value is read from SharedPreferencesUtil at jump time, not stored with the
		// message.
		String weibo_phone = SharedPreferencesUtil.getString("WEIBO_PHONE");
		Utils.jumpActivity(context, weibo_phone, ggList);
	}

}
