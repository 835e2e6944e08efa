/*
 * Four severities, declared from DEBUG up to ERROR.
 */
package com.cymezo.pix.util;

public enum LogLevel {
    DEBUG,
    INFO,
    WARNING,
    ERROR
}
