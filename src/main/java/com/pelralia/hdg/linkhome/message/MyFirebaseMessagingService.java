/*
 * Receives Firebase Cloud Messaging callbacks and turns an incoming notification payload into a
 * local system notification that opens MsgCenterActivity. onMessageReceived logs the sender and
 * passes a non-empty data map to handleDataPayload. When a notification part is present, it hands
 * that part's title and body to sendNotification, which builds the tap intent, makes sure the
 * channel exists on Android O and later, and posts the notification. onNewToken forwards each new
 * registration token to sendRegistrationToServer. The lifecycle overrides only log around the
 * superclass calls, and the class keeps no state between messages.
 */
package com.pelralia.hdg.linkhome.message;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.activity.more.MsgCenterActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        Log.d(TAG, "onDeletedMessages");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        //Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            // The data branch does not return, so a message carrying both a data map and a
            // notification part also reaches the notification branch below.
            handleDataPayload();
        }

        //Check if message contains a notification payload
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification before");
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            Log.d(TAG, "Message Notification after");
            sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        }
    }

    private void handleDataPayload() {

    }

    private void sendNotification(String title, String messageBody) {

        Log.d(TAG, "sendNotification:" + messageBody);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MsgCenterActivity forward and finishes the
        // activities above it, so a tap does not stack another copy; the is_notification extra
        // marks the launch as coming from this notification.
        Intent intent = new Intent(this, MsgCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("is_notification", true);
        // FLAG_ONE_SHOT lets this pending intent fire only once, after which it is cancelled.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // The same channel id goes to the builder and to the channel created below, so on Android
        // O and later the notification lands in the channel that was just ensured.
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.push_icon)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        //Since android Oreo notification channel is needed
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists keeps that channel's existing settings,
            // so repeating this for every message does not reset any user changes.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // The fixed id 0 makes each new push replace the previous one in the shade instead of
        // adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Firebase calls this when the registration token is first issued or later rotated; only the
     * event is logged, not the token.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token");
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }
}
