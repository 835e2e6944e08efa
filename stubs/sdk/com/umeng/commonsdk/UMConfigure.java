package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's common SDK set-up (the SDK is not served): remembers the channel it was
 * started with.
 */
public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String channel;

    private UMConfigure() {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.channel = channel;
    }

    /** The channel init was given, or null before init. */
    public static String getChannel() {
        return channel;
    }
}
