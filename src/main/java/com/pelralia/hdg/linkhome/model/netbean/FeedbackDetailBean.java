/*
 * Wraps a single FeedbackBean under the field feedback, which stays null until setFeedback runs.
 */
package com.pelralia.hdg.linkhome.model.netbean;

/**
 * Feedback detail data.
 */

public class FeedbackDetailBean {

    private FeedbackBean feedback;

    public FeedbackDetailBean() {
    }

    public FeedbackBean getFeedback() {
        return feedback;
    }

    public void setFeedback(FeedbackBean feedback) {
        this.feedback = feedback;
    }
}
