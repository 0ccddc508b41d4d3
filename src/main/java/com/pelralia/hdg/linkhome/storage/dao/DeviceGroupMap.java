/*
 * Plain entity for one row of DEVICE_GROUP_MAP. It records which device, identified by its MAC as
 * a number, belongs to which group for which user, plus an isUpload flag. DeviceGroupMapDao reads
 * and writes it through the getters, setters and full constructor.
 */
package com.pelralia.hdg.linkhome.storage.dao;

/**
 * One membership of a device in a group, per user. Stored by DeviceGroupMapDao.
 */
public class DeviceGroupMap {

    /**
     * Null until the row is inserted; DeviceGroupMapDao then sets it to the new row id.
     */
    private Long Id;
    private String username;
    private long deviceMac;
    private String groupId;
    private boolean isUpload;

    public DeviceGroupMap() {
    }

    /**
     * DeviceGroupMapDao.readEntity calls this with the arguments in column order.
     */
    public DeviceGroupMap(Long Id, String username, long deviceMac, String groupId, boolean isUpload) {
        this.Id = Id;
        this.username = username;
        this.deviceMac = deviceMac;
        this.groupId = groupId;
        this.isUpload = isUpload;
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

    public long getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(long deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * The getIsUpload name matches what DeviceGroupMapDao calls; the flag is stored as 1 or 0.
     */
    public boolean getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }
}
