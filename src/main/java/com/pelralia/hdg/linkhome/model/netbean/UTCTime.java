/*
 * Read-only answer with a success flag and the server's time, not wrapped in ResultBean.
 */
package com.pelralia.hdg.linkhome.model.netbean;

/**
 * Arrives unwrapped. utcTime is the server's clock in milliseconds.
 */
public class UTCTime {

    private boolean success;
    private long utcTime;

    public boolean isSuccess() {
        return success;
    }

    public long getUtcTime() {
        return utcTime;
    }
}
