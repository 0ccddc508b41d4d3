/*
 * Response holder with a result code, a message and a success flag, plus two ints for a music
 * number and its volume.
 */
package com.pelralia.hdg.linkhome.model.netbean;

public class BellBean {

    private int code;
    private int musicNum;
    /**
     * The field, getter and setter all use the spelling musicVolumn; keep them matched if any of
     * them is renamed.
     */
    private int musicVolumn;
    private String msg;
    /**
     * Defaults to false until set.
     */
    private boolean success;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getMusicNum() {
        return musicNum;
    }

    public int getMusicVolumn() {
        return musicVolumn;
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

    public void setMusicNum(int musicNum) {
        this.musicNum = musicNum;
    }

    public void setMusicVolumn(int musicVolumn) {
        this.musicVolumn = musicVolumn;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
