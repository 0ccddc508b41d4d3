/*
 * Server message with id, title, content and creation time, plus a local selection flag for the
 * list.
 */
package com.pelralia.hdg.linkhome.model.netbean;

/**
 * checked is local: it marks the message for deletion in the list; the server does not send it.
 */
public class MsgBean {

    private String id;
    private String title;
    private String content;
    private long createTime;
    /**
     * Starts false for every parsed message, so nothing is marked until the list sets it.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
