/*
 * Describes a device group: a string id, a name, an image name and a list of device strings, plus
 * an order number and a color type that are set separately.
 */
package com.pelralia.hdg.linkhome.model.netbean;

import java.util.List;

public class GroupNetBean {

    private String id;
    private String imageName;
    private String name;
    private List<String> devices;
    private int orderNumber;
    private int gColorType;

    /**
     * The parameter order is id, name, imageName, devices, which differs from the field order;
     * orderNumber and gColorType stay 0 until their setters run.
     */
    public GroupNetBean(String id, String name, String imageName, List<String> devices) {
        this.id = id;
        this.name = name;
        this.imageName = imageName;
        // The caller's list is stored as it is, so later changes to it show through getDevices.
        this.devices = devices;
    }

    public List<String> getDevices() {
        return devices;
    }

    public String getId() {
        return id;
    }

    public String getImageName() {
        return imageName;
    }

    public String getName() {
        return name;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    /**
     * The accessor name keeps the lowercase g of gColorType.
     */
    public int getgColorType() {
        return gColorType;
    }

    public void setDevices(List<String> devices) {
        this.devices = devices;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setgColorType(int gColorType) {
        this.gColorType = gColorType;
    }

}
