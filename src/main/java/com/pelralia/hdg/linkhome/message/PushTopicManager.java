/*
 * A thin singleton front to TopicSubscriber for push topic registration: updateTopics passes its
 * flag straight through (true unsubscribes, false subscribes), and subscribeTopics is the
 * subscribe shortcut.
 */
package com.pelralia.hdg.linkhome.message;

public class PushTopicManager {

    private static final String TAG = PushTopicManager.class.getSimpleName();
    private static PushTopicManager instance;

    public static PushTopicManager getInstance() {

        if (null == instance) {
            synchronized (PushTopicManager.class) {
                if (null ==  instance) {
                    instance = new PushTopicManager();
                }
            }
        }

        return instance;
    }

    public void updateTopics(boolean unregister) {
        TopicSubscriber.getInstance().updateTopicRegistration(unregister);
    }

    public void subscribeTopics() {
        updateTopics(false);
    }
}
