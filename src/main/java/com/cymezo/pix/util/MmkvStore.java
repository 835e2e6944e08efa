/*
 * Single-instance wrapper around the default MMKV key-value store. The store is fetched once when
 * the class loads, and every read and write goes through it. Each accessor rejects a null key
 * before reaching MMKV.
 */
package com.cymezo.pix.util;

import com.tencent.mmkv.MMKV;

import kotlin.jvm.internal.Intrinsics;

public final class MmkvStore {
    public static final MmkvStore INSTANCE = new MmkvStore();
    private static final MMKV kv;

    static {
        // If defaultMMKV returns null, the check below throws while the class is loading.
        MMKV mmkv = MMKV.defaultMMKV();
        Intrinsics.checkNotNullExpressionValue(mmkv, "MMKV.defaultMMKV()");
        kv = mmkv;
    }

    private MmkvStore() {
    }

    /**
     * Mask bit 2 means the default was omitted, so a missing key reads back as null.
     */
    public static String getString$default(MmkvStore mmkvStore, String key, String defaultValue, int mask, Object unused) {
        if ((mask & 2) != 0) {
            defaultValue = null;
        }
        return mmkvStore.getString(key, defaultValue);
    }

    public final String getString(String key, String defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        return kv.getString(key, defaultValue);
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        return kv.getBoolean(key, defaultValue);
    }

    public final void putString(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        kv.putString(key, value);
    }

    public final void putBoolean(String key, boolean value) {
        Intrinsics.checkNotNullParameter(key, "key");
        kv.putBoolean(key, value);
    }
}
