/*
 * Holds an id and two lists of GDeviceListBean, one for devices in a group and one for devices
 * outside any group, plus a list of MAC strings marked as errors, like ErrorMac.
 */
package com.pelralia.hdg.linkhome.model.netbean;

import java.util.List;

public class GDeviceNetBean {

    private String id;
    /**
     * Each list is null, not empty, until set, so callers must check before iterating.
     */
    private List<GDeviceListBean> noGroup;
    private List<GDeviceListBean> group;
    private List<String> errorMacs;

    public List<String> getErrorMacs() {
        return errorMacs;
    }

    public List<GDeviceListBean> getGroup() {
        return group;
    }

    public String getId() {
        return id;
    }

    public List<GDeviceListBean> getNoGroup() {
        return noGroup;
    }

    public void setErrorMacs(List<String> errorMacs) {
        this.errorMacs = errorMacs;
    }

    public void setGroup(List<GDeviceListBean> group) {
        this.group = group;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNoGroup(List<GDeviceListBean> noGroup) {
        this.noGroup = noGroup;
    }

}
