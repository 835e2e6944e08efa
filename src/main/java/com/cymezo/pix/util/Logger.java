/*
 * Entry point for app logging. The default-argument bridge fills in omitted values and forwards to
 * log.
 */
package com.cymezo.pix.util;

import kotlin.jvm.internal.Intrinsics;

public final class Logger {
    // Logging is switched off; only the arguments are checked.
    public static final void log(String tag, Throwable throwable, LogLevel level, String message) {
        Intrinsics.checkNotNullParameter(tag, "TAG");
        Intrinsics.checkNotNullParameter(level, "level");
        Intrinsics.checkNotNullParameter(message, "message");
    }

    /**
     * Each set mask bit replaces one argument: 1 sets the tag to "AppLog", 2 sets throwable to
     * null, 4 sets level to DEBUG. Example: mask 5 keeps the throwable and message given.
     */
    public static void log$default(String tag, Throwable throwable, LogLevel level, String message, int mask, Object unused) {
        if ((mask & 1) != 0) {
            tag = "AppLog";
        }
        if ((mask & 2) != 0) {
            throwable = null;
        }
        if ((mask & 4) != 0) {
            level = LogLevel.DEBUG;
        }
        log(tag, throwable, level, message);
    }
}
