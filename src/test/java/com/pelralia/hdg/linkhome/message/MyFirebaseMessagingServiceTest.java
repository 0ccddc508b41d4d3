package com.pelralia.hdg.linkhome.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.pelralia.hdg.linkhome.ui.activity.more.MsgCenterActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A push with a notification part is shown, and tapping it opens the message centre. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void pushIsShownAndOpensTheMessageCentre() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle push = new Bundle();
        push.putString("from", "/topics/alluser");
        push.putString("gcm.notification.title", "Alarm");
        push.putString("gcm.notification.body", "Front door opened");

        service.onMessageReceived(new RemoteMessage(push));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Alarm", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Front door opened", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MsgCenterActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("is_notification", false));
    }
}
