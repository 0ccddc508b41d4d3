/*
 * Read-only answer with a success flag and a user id, not wrapped in ResultBean.
 */
package com.pelralia.hdg.linkhome.model.netbean;

/**
 * Arrives unwrapped: success and the user id sit at the top level of the answer.
 */
public class UserIdBean {

    private boolean success;
    private String id;

    public boolean isSuccess() {
        return success;
    }

    public String getId() {
        return id;
    }
}
