/*
 * Carries one TIMER_GROUP_INFO row between the database and the rest of the app: TimerGroupInfoDao
 * creates it through the four-argument constructor or refills it through the setters, and reads
 * the getters when binding an insert or update.
 */
package com.pelralia.hdg.linkhome.storage.dao;

/**
 * The timers of one group, per user, as a JSON array of SocketTimerTask. Stored by
 * TimerGroupInfoDao.
 */
public class TimerGroupInfo {

    /**
     * Null until the first insert, after which TimerGroupInfoDao writes the new row id here; a
     * non-null value makes AbstractDao.save update instead of insert.
     */
    private Long Id;
    private String username;
    private String groupId;
    private String timers;

    public TimerGroupInfo() {
    }

    /**
     * TimerGroupInfoDao.readEntity calls this with the arguments in column order.
     */
    public TimerGroupInfo(Long Id, String username, String groupId, String timers) {
        this.Id = Id;
        this.username = username;
        this.groupId = groupId;
        this.timers = timers;
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getTimers() {
        return timers;
    }

    public void setTimers(String timers) {
        this.timers = timers;
    }
}
