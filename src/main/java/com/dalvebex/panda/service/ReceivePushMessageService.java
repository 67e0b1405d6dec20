/*
 * Polls a notification endpoint every five minutes, during hours 9 to 22, for as long as
 * Config.MESSAGE_IS_OPEN stays true. It authenticates with HTTP Basic credentials that onCreate
 * reads once from preferences. The background thread calls getMessageFromNet, which reads the
 * whole body and parses state, msg and count. It calls showNotification when the count is positive
 * and differs from the one last saved under "pushMessageCount". The saved count is replaced after
 * every "true" response. onStartCommand returns START_STICKY, so the system may recreate the
 * service, which reruns onCreate and starts a new polling thread.
 */
package com.dalvebex.panda.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.dalvebex.panda.MessageCenterActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.utils.Base64;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.SharedPreferencesUtil;
import com.dalvebex.panda.utils.Tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceivePushMessageService extends Service {
	
	/**
	 * A fixed id, so each new notification replaces the previous one instead of stacking.
	 */
	private static final int HELLO_ID = 1;
	/**
	 * Loaded only in onCreate, so credentials changed later are not used until the service is
	 * recreated.
	 */
	private String userName    = "";
	private String password    = "";
	/**
	 * Overwritten on every poll and touched only by the polling thread.
	 */
	private HttpResponse httpResponse = null;
	private HttpEntity httpEntity = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		
		userName = SharedPreferencesUtil.getString("WEIBO_PHONE");
		password = SharedPreferencesUtil.getString("WEIBO_PASSWORD");
		
		receiveServerMessage();
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}
	
	private void receiveServerMessage() {
		Thread th = new Thread(new Runnable() {

			public void run() {
				// The flag is checked only between cycles, so once it turns false the thread exits
				// after its current sleep.
				while (Config.MESSAGE_IS_OPEN) {
					try {
						int time = Tools.getCurrentTime();
						// Only poll between 9 and 22 o'clock
						if (time<=22&&time>=9) {
							getMessageFromNet();
						}
						// 1000*60*5 = 300000 ms; the sleep also runs outside the polling hours.
						Thread.sleep(1000*60*5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		th.start();
	}

	
	private void getMessageFromNet() {
	
		String url = "https://panda-api.example/api/notification.php";
		HttpGet httpGet = new HttpGet(url);
		HttpClient httpClient = new DefaultHttpClient();
		// The Basic scheme sends Base64 of "user:password".
		httpGet.addHeader("Authorization", "Basic "
				+ Base64.encodeBytes((userName + ":" + password).getBytes()));
		InputStream inputStream = null;
		try {
			httpResponse = httpClient.execute(httpGet);
			httpEntity = httpResponse.getEntity();
			// Non-200 responses are ignored, and the saved count stays unchanged.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				inputStream = httpEntity.getContent();
				BufferedReader br = new BufferedReader(
						new InputStreamReader(inputStream));
				String line = br.readLine();
				String results = "";
				while (line != null) {
					// Lines are joined without separators, which drops line breaks; this does not
					// affect JSON parsing.
					results += line;
					line = br.readLine();
				}
				try {
					JSONObject result = new JSONObject(results);
					String state = result.getString("state");
					String msg = result.getString("msg");
					// A count that is not numeric throws in parseInt; the outer catch handles it,
					// so nothing is saved or shown.
					String count = result.getString("count");
						if ("true".equals(state)) {
							int tempCount = Integer.parseInt(count);
							int localcount = SharedPreferencesUtil.getInt("pushMessageCount", -1);
							// Example: saved 3, server sends 5, so it notifies and saves 5. A
							// later 5 shows nothing, and 0 shows nothing but saves 0, so a
							// following 5 notifies again. The -1 default makes the first positive
							// count notify.
							if( tempCount >0 && tempCount != localcount ) {
								showNotification(msg);
							}
							localcount = tempCount;
							SharedPreferencesUtil.saveInt("pushMessageCount", localcount);
						}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {

			e.printStackTrace();

		} finally {
			if( inputStream != null ) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	private void showNotification(String msg) {
		
		NotificationManager mNM = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
		CharSequence text = msg;
		Notification notification = new Notification(R.drawable.notify_img1, text,System.currentTimeMillis());
		RemoteViews contentView = new RemoteViews(getPackageName(),R.layout.notification_layout);
		contentView.setImageViewResource(R.id.image,R.drawable.notify_img1);  
        contentView.setTextViewText(R.id.title, getString(R.string.app_name));  
        contentView.setTextViewText(R.id.text,msg);
        contentView.setTextViewText(R.id.time,Tools.getCurrentTimes());
       
		notification.contentView = contentView;

		
		// Plain assignment replaces any other flags; the notification is dismissed when tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;

        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        // The pattern alternates off and on durations in milliseconds: wait 1 s, vibrate 1 s, and
        // so on.
        notification.vibrate = new long[]{1000,1000,1000,1000,1000};
        Intent messageIntent = new Intent(this, MessageCenterActivity.class);
        messageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ONE_SHOT lets this pending intent fire only once.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, messageIntent, PendingIntent.FLAG_ONE_SHOT);
        notification.contentIntent = contentIntent;  
		mNM.notify(HELLO_ID, notification);
	}
}
