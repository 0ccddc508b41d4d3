/*
 * Thread that runs a group's wait-and-report job and carries the group id and callback that the
 * manager's handler looks up.
 */
package com.pelralia.hdg.linkhome.communication.group;

public class GroupThread extends Thread {
    private String groupID;
    private GroupCallback callback;

    public GroupThread(String groupID, Runnable runnable, GroupCallback callback) {
        super(runnable);
        this.groupID = groupID;
        this.callback = callback;
    }

    public String getGroupId(){
        return groupID;
    }

    public GroupCallback getCallback() {
        return callback;
    }
}
