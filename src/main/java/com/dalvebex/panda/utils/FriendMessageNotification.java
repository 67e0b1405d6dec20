/*
 * A lazily created singleton that holds the application context and the notification manager,
 * registers its channel on Android 8 and later, and builds one notification per call. The friend
 * uid serves as both the notification id and the pending intent's request code. A new notification
 * from the same friend therefore replaces the old one, and cancleNotify removes it by that uid.
 */
package com.dalvebex.panda.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dalvebex.panda.chat.activity.NewFriendRequestActivity;
import com.dalvebex.panda.chat.activity.SingleChatOneActivity;

/**
 * Status-bar notifications for private chat: type 1001 is a message from a friend (a tap opens
 * the chat with him), the other types (friend request, agree, reject) open the friend requests.
 * One notification is kept per friend uid.
 */
public class FriendMessageNotification {
	public static final int TYPE_MESSAGE = 1001;
	private static final String CHANNEL_ID = "panda_friend_message";
	private static FriendMessageNotification instance;
	private final Context context;
	private final NotificationManager manager;

	private FriendMessageNotification(Context context) {
		// The application context is kept so that the long-lived singleton never holds an
		// activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification channels exist only from API 26 on, and builders on those versions must
		// name one.
		if (Build.VERSION.SDK_INT >= 26 && manager != null) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "好友消息",
					NotificationManager.IMPORTANCE_DEFAULT));
		}
	}

	public static synchronized FriendMessageNotification getInstance(Context context) {
		if (instance == null) {
			instance = new FriendMessageNotification(context);
		}
		return instance;
	}

	public void showNotification(int icon, String title, String content, int fromUid, long when, int type) {
		if (manager == null) {
			return;
		}
		Intent intent;
		if (type == TYPE_MESSAGE) {
			intent = new Intent(context, SingleChatOneActivity.class);
			intent.putExtra("friend_id", fromUid);
			intent.putExtra("title", title);
			intent.putExtra("isGroup", false);
			intent.putExtra("isFixed", false);
		} else {
			intent = new Intent(context, NewFriendRequestActivity.class);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Using fromUid as the request code keeps a separate pending intent per friend.
		// FLAG_UPDATE_CURRENT rewrites its extras, so the newest title reaches the chat screen.
		PendingIntent pi = PendingIntent.getActivity(context, fromUid, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26
				? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
		builder.setSmallIcon(icon).setContentTitle(title).setContentText(content).setWhen(when)
				.setAutoCancel(true).setContentIntent(pi);
		// Reusing the uid as the id replaces any earlier notification for the same friend instead
		// of adding a second one.
		manager.notify(fromUid, builder.build());
	}

	public void cancleNotify(int fromUid) {
		if (manager != null) {
			manager.cancel(fromUid);
		}
	}

	/**
	 * This clears every notification this app has shown, not only the chat ones.
	 */
	public void cancleNotifyAll() {
		if (manager != null) {
			manager.cancelAll();
		}
	}
}
