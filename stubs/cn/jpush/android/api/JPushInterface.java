// Stand-in for the JPush entry point (cn.jpush.android.api.JPushInterface): init starts nothing, as no push
// server can be had here; the names the push service's broadcast carries; local notifications posted
// through NotificationManager with the settings of the builder last set.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import cn.jpush.android.data.JPushLocalNotification;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String CHANNEL_ID = "jpush_local";

    private static BasicPushNotificationBuilder builder;
    private static int nextId = 1;

    /** Starts push: no push server can be had here, so nothing is started. */
    public static void init(Context context) {
    }

    /** The id is kept by the library; this stand-in uses the builder last set for every notification. */
    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder pushBuilder) {
        builder = pushBuilder;
    }

    public static void addLocalNotification(Context context, JPushLocalNotification local) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder nb;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "通知",
                    NotificationManager.IMPORTANCE_DEFAULT));
            nb = new Notification.Builder(context, CHANNEL_ID);
        } else {
            nb = new Notification.Builder(context);
        }
        nb.setSmallIcon(builder.statusBarDrawable)
                .setContentTitle(local.getTitle())
                .setContentText(local.getContent())
                .setDefaults(builder.notificationDefaults)
                .setContentIntent(PendingIntent.getActivity(context, 0,
                        context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()),
                        PendingIntent.FLAG_IMMUTABLE));
        Notification notification = nb.build();
        notification.flags |= builder.notificationFlags;
        manager.notify(nextId++, notification);
    }
}
