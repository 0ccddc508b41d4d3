/*
 * Event carrying the simple class name of an activity; CommunicationActivity posts one from
 * onStart, and its toString gives the text EventBus logs.
 */
package com.pelralia.hdg.linkhome.communication.event;

public class ActivityOnStartEvent extends BaseEvent {

    private static final String TAG = ActivityOnStartEvent.class.getSimpleName();

    private String activityName;

    public ActivityOnStartEvent(String activityName) {
        this.activityName = activityName;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ActivityOnStartEvent{");
        sb.append("activityName='").append(activityName).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
