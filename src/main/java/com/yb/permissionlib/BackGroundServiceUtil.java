package com.yb.permissionlib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

/**
 * Keeps a background service alive on Android 8 and later, where a service started with
 * startForegroundService must show a notification: startForegroundNotify puts the service in
 * the foreground with a quiet notification, stopForeground takes it out again.
 */
public class BackGroundServiceUtil {
    private static final String CHANNEL_ID = "background_service";
    private static final int NOTIFICATION_ID = 0x5a17;

    public static void startForegroundNotify(Service service) {
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (manager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "后台服务", NotificationManager.IMPORTANCE_MIN);
            channel.setShowBadge(false);
            manager.createNotificationChannel(channel);
        }
        int icon = service.getApplicationInfo().icon != 0
                ? service.getApplicationInfo().icon : android.R.drawable.stat_notify_sync;
        Notification notification = new Notification.Builder(service, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(service.getApplicationInfo().loadLabel(service.getPackageManager()))
                .setContentText("正在运行")
                .build();
        try {
            service.startForeground(NOTIFICATION_ID, notification);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public static void stopForeground(Service service) {
        if (Build.VERSION.SDK_INT >= 26) {
            service.stopForeground(true);
        }
    }
}
