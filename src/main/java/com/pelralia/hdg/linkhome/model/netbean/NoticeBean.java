/*
 * Wraps a single int notice value, zero until set, behind a getter and setter.
 */
package com.pelralia.hdg.linkhome.model.netbean;

public class NoticeBean {

 private int notice;

    public int getNotice() {
        return notice;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }
}
