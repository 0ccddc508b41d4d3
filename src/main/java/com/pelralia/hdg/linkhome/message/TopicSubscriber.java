/*
 * Subscribes or unsubscribes this app instance to Firebase Cloud Messaging topics for the stored
 * user. updateTopicRegistration reads the user id from UserModel and does nothing when it is
 * empty. Otherwise it either joins the shared "alluser" topic and a topic named by the user id, or
 * leaves both. The requests are asynchronous and independent, and each listener only logs success,
 * so failures pass without notice and the method returns before any result arrives.
 */
package com.pelralia.hdg.linkhome.message;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.pelralia.hdg.linkhome.model.UserModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public class TopicSubscriber {

    private static final String TAG = TopicSubscriber.class.getSimpleName();
    private static TopicSubscriber instance;

    public static TopicSubscriber getInstance() {
        if (null == instance) {
            synchronized (TopicSubscriber.class) {
                if (null == instance) {
                    instance = new TopicSubscriber();
                }
            }
        }

        return instance;
    }

    public void updateTopicRegistration(boolean unsubscribe) {

        String userId = UserModel.getInstance().getUserId();
        // On the error path of UserModel.registerJPushWithUserID, this falls back to whatever id
        // was saved earlier; if none was saved, no topic is touched.
        if (TextUtils.isEmpty(userId)) {
            Log.d(TAG, "topic register null");
            return;
        }

        if (!unsubscribe) {

            //订阅公共主题 "alluser"
            FirebaseMessaging.getInstance().subscribeToTopic("alluser").
                    addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                Log.d(TAG, "topic register success alluser");
                            }
                        }
                    });
            //订阅以用户ID命名的主题
            FirebaseMessaging.getInstance().subscribeToTopic(userId).
                    addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                // The anonymous listener can read userId because the local
                                // variable is never reassigned, which makes it effectively final.
                                Log.d(TAG, "topic register success " + userId);
                            }
                        }
                    });
        } else {
            //退出以用户ID命名的主题
            FirebaseMessaging.getInstance().unsubscribeFromTopic(userId).
                    addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                Log.d(TAG, "topic unregister success " + userId);
                            }
                        }
                    });
            // The user topic is left before the shared one in call order, but the two tasks run
            // concurrently, so the order in which they complete is not fixed.
            FirebaseMessaging.getInstance().unsubscribeFromTopic("alluser").
                    addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                Log.d(TAG, "topic unregister success alluser");
                            }
                        }
                    });

        }
    }
}
