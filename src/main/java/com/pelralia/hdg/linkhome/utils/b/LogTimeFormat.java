/*
 * Formats the current time with a fresh SimpleDateFormat on each call, so no formatter is shared
 * between threads; Locale.US keeps the digits ASCII.
 */
package com.pelralia.hdg.linkhome.utils.b;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps of the log files: one for file names, one at the start of each line.
 */
public class LogTimeFormat {

    public static String getFileTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(new Date());
    }

    public static String getLineTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }
}
