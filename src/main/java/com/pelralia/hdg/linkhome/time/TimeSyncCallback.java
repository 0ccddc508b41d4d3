/*
 * Outcome of TimeSync.fetchUtcTime: either the server time value or an error without detail.
 */
package com.pelralia.hdg.linkhome.time;

public interface TimeSyncCallback {
    void success(long ts);
    void error();
}
