/*
 * Quiet close for a Closeable that may be null: a close failure is printed instead of reaching the
 * caller.
 */
package com.pelralia.hdg.linkhome.utils;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {

    /**
     * Closes the stream if there is one; a failure to close is only logged.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
