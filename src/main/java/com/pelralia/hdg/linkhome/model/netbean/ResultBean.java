/*
 * Generic read-only wrapper; the type argument fixes what data holds, such as a list of groups.
 */
package com.pelralia.hdg.linkhome.model.netbean;

/**
 * The server's answer to most calls: {"success", "code", "msg", "data"}. code is the server's
 * error code (612: the token is unknown or expired) and data the payload of a successful call.
 */
public class ResultBean<T> {

    /**
     * With no setters, only deserialization fills these fields; a missing field stays false, 0 or
     * null.
     */
    private boolean success;
    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
