/*
 * Runs a background countdown that posts to the caller's Handler once per second, then sends a
 * final VERIFY message when the time runs out. Calling setRun(false) from another thread ends the
 * loop at its next check, and no VERIFY is sent in that case.
 */
package com.dalvebex.panda.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class ObtainVerCode {

	private Handler handler;

	private boolean isRun;

	public ObtainVerCode(Handler han) {
		handler = han;
		isRun = true;
	}

	public void obtainIdentifyCodeTimer() {
		{ // 这里添加一个倒计时功能
			Thread thread = new Thread(new Runnable() {
				// Counts down from 600, so the messages carry 600, 599, … 1, about a second apart,
				// before VERIFY is sent.
				int time = 600; // 设置开始的时间 这里是十分钟

				public void run() {
					while (isRun) { // 只要上面指定的时间，循环就会进入倒计时
						try {
							if (time <= 0) { // 如果时间小于等于零 就停止循环
								isRun = false;
								handler.sendEmptyMessage(Config.VERIFY); // 发个消息给handler
								return; // return方法
							}
							Message msg = Message.obtain(); // 实例化一个消息
							msg.what = Config.UPDATEVERIFYWORD;
							msg.arg1 = time; // 这里将time set到arg1 中
							handler.sendMessage(msg); // 发让handler去进行处理
							time--; // time递减去1
							Log.i("", "msg  time = " + time);
							Thread.sleep(1000); // 设置为1000毫秒（一秒）
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			});
			thread.start();
		}
	}

	public void setRun(boolean isRun) {
		this.isRun = isRun;
	}

}
