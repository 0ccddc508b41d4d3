/*
 * Response holder with a result code, a message and a success flag, plus an int onOff value; every
 * field keeps its Java default until set.
 */
package com.pelralia.hdg.linkhome.model.netbean;

public class AlarmModelBean {

    private int code;
    private String msg;
    private boolean success;
    /**
     * This is an int, not a boolean; this class gives its values no meaning.
     */
    private int onOff;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getOnOff() {
        return onOff;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
