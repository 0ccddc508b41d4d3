/*
 * Posts one maximum-priority notification with the given title and text which, when tapped, opens
 * MsgCenterActivity with the boolean extra is_notification set. On Android O and later it
 * registers a channel and builds against it, and older versions build without one. Both branches
 * attach the same tap intent through a TaskStackBuilder and then post under one fixed ID.
 */
package com.pelralia.hdg.linkhome.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.activity.more.MsgCenterActivity;

public class NotificationUtil {

    public static void showNotification(Context context, String title, String content){
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = null;
        // From Android O a notification is only shown if its channel ID names a channel already
        // registered with the NotificationManager, so "my_channel_01" is registered first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering the same channel ID again is allowed, so this can run on every call;
            // IMPORTANCE_HIGH lets the notification make a sound and show as heads-up.
            manager.createNotificationChannel(new NotificationChannel("my_channel_01",
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
            Intent resultIntent = new Intent(context, MsgCenterActivity.class);
            resultIntent.putExtra("is_notification", true);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
            // refreshes its extras instead of making a new one.
            PendingIntent resultPendingIntent = TaskStackBuilder.create(context)
                    .addNextIntent(resultIntent)
                    .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

            // setAutoCancel dismisses the notification once the user taps it.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "my_channel_01")
                    .setSmallIcon(R.mipmap.jpush_icon)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_logo_icon))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentIntent(resultPendingIntent);
            notification = builder.build();

        } else {
            // Before O there are no channels, so PRIORITY_MAX together with DEFAULT_ALL sound,
            // vibration and lights decides how prominently it shows.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.mipmap.jpush_icon)
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_logo_icon))
                    .setTicker("I'm first")
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.DEFAULT_ALL);

            Intent resultIntent = new Intent(context, MsgCenterActivity.class);
            resultIntent.putExtra("is_notification", true);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(resultIntent);
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            0,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );
            builder.setContentIntent(resultPendingIntent);
            notification = builder.build();
        }
        // Because the ID is fixed at 111123, each call replaces the notification posted by the
        // previous call instead of adding another one.
        manager.notify(111123, notification);
    }
}
