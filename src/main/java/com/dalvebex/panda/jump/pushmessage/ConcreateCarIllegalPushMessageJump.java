/*
 * Handles a car violation push. It registers a callback and then asks the inherited state object
 * to request the dispose state from Config.BASEURL plus the car_wfxx path.
 */
package com.dalvebex.panda.jump.pushmessage;

import android.app.Activity;
import android.content.Context;

import com.dalvebex.panda.entity.MyPushMsg;
import com.dalvebex.panda.utils.AanonymityQueryUtils;
import com.dalvebex.panda.utils.Config;

/**
 * 
 * ConcreateCarIllegalPushMessageJump
 * @description  <br>具体的机动车违法通知推送消息跳转<br>
 */
public class ConcreateCarIllegalPushMessageJump extends PushMessageJump{

	@Override
	public void pushMessageJump(final Context context, final MyPushMsg msg)
	{
		String url = Config.BASEURL + "/api/xxtx/car_wfxx.php";
		setRequestServerGetDisposeState(new RequestServerGetCarAndDriverDisposeState() {
			
			@Override
			public void onStateRequestSuccess(String carlicno) {
				// The callback gets carlicno and opens the violation list without login; the cast
				// requires an Activity context.
				AanonymityQueryUtils.startUnLoginIllegalListActivity((Activity) context, carlicno);
			}
		});
		state.requestServerGetDisposeState(context, url, msg);
	}
}
