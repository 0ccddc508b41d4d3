/*
 * Holds an int maxOn for a group, together with a string id, a long timestamp and four fields
 * typed Object: username, groupId and the create and modify dates.
 */
package com.pelralia.hdg.linkhome.model.netbean;

public class GroupMaxOn {

    private String id;
    /**
     * The Object-typed fields are null until set, and their runtime type must be checked before
     * casting.
     */
    private Object username;
    /**
     * Defaults to 0 until setMaxOn runs.
     */
    private int maxOn;
    private Object groupId;
    private Object createDate;
    private Object modifyDate;
    /**
     * Stored as a long; no unit is fixed here.
     */
    private long timestamp;

    public Object getCreateDate() {
        return createDate;
    }

    public Object getGroupId() {
        return groupId;
    }

    public String getId() {
        return id;
    }

    public int getMaxOn() {
        return maxOn;
    }

    public Object getModifyDate() {
        return modifyDate;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Object getUsername() {
        return username;
    }

    public void setCreateDate(Object createDate) {
        this.createDate = createDate;
    }

    public void setGroupId(Object groupId) {
        this.groupId = groupId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaxOn(int maxOn) {
        this.maxOn = maxOn;
    }

    public void setModifyDate(Object modifyDate) {
        this.modifyDate = modifyDate;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUsername(Object username) {
        this.username = username;
    }

}
