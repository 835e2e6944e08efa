package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng's analytics agent (the SDK is not served): the calls the app
 * makes, which send nothing.
 */
public final class MobclickAgent {
    public enum PageMode { AUTO }

    private MobclickAgent() {
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
