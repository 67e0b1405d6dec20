/*
 * Handles a licence information push. It registers a callback and then asks the inherited state
 * object for the dispose state at Config.BASEURL plus the driver_jkxx path.
 */
package com.dalvebex.panda.jump.pushmessage;

import android.app.Activity;
import android.content.Context;

import com.dalvebex.panda.entity.MyPushMsg;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.MyDriverIllegalUtils;

/** 具体的驾驶证信息请求失效通知推送消息跳转 */
public class ConcreateDriverFindAndOverduePushMessageJump extends PushMessageJump{

	@Override
	public void pushMessageJump(final Context context, final MyPushMsg msg)
	{
		String url = Config.BASEURL + "/api/xxtx/driver_jkxx.php";
		setRequestServerGetDisposeState(new RequestServerGetCarAndDriverDisposeState() {
			
			@Override
			public void onStateRequestSuccess(String dabh) {
				// The callback gets dabh and opens the driver violation screen; the cast requires
				// an Activity context.
				MyDriverIllegalUtils.startMyDriverIllegalActivity((Activity) context, dabh);
			}
		});
		state.requestServerGetDisposeState(context, url, msg);
	}

}
