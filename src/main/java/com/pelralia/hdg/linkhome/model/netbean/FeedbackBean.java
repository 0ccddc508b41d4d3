/*
 * One feedback entry: its text and send time, its reply state, the reply text, the replier and the
 * reply time, plus a checked flag that selection code can toggle.
 */
package com.pelralia.hdg.linkhome.model.netbean;

public class FeedbackBean {

    private String id;
    private String content;//反馈内容
    /**
     * Times are stored as longs; this class fixes no unit.
     */
    private long feedbackTime;//反馈时间
    /**
     * Read through isReplyStatus, not getReplyStatus.
     */
    private boolean replyStatus;//回复状态
    private long replyTime;//回复时间
    private String replyer;//回复人
    private String reply;//回复内容
    /**
     * The accessors are named isChecked and setChecked.
     */
    private boolean isChecked;//是否选中

    /**
     * This is the only constructor; strings start as null, times as 0 and flags as false until the
     * setters run.
     */
    public FeedbackBean() {
    }

    public String getContent() {
        return content;
    }

    public long getFeedbackTime() {
        return feedbackTime;
    }

    public String getId() {
        return id;
    }

    public String getReply() {
        return reply;
    }

    public long getReplyTime() {
        return replyTime;
    }

    public String getReplyer() {
        return replyer;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isReplyStatus() {
        return replyStatus;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFeedbackTime(long feedbackTime) {
        this.feedbackTime = feedbackTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setReplyStatus(boolean replyStatus) {
        this.replyStatus = replyStatus;
    }

    public void setReplyTime(long replyTime) {
        this.replyTime = replyTime;
    }

    public void setReplyer(String replyer) {
        this.replyer = replyer;
    }
}
