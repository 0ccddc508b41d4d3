/*
 * Pairs a string Id, null until set, with an int order number that starts at zero.
 */
package com.pelralia.hdg.linkhome.model.netbean;

public class OrderBean {

    private String Id;

    private int orderNumber;

    public String getId() {
        return Id;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }
}
