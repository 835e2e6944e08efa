package com.cymezo.pix.config;

import com.cymezo.pix.util.MmkvStore;

import java.io.File;

public final class AppPrefs {
    public static final AppPrefs INSTANCE = new AppPrefs();
    /**
     * The directory is resolved by CameraDirProvider and read through getValue() on every
     * getCameraDir call.
     */
    private static final kotlin.Lazy<File> cameraDirLazy = kotlin.LazyKt.lazy(CameraDirProvider.INSTANCE);

    private AppPrefs() {}

    public final File getCameraDir() {
        return cameraDirLazy.getValue();
    }

    public final void setUserId(String userId) {
        MmkvStore.INSTANCE.putString("user_id", userId);
    }

    public final void setShowPrivacy(boolean show) {
        MmkvStore.INSTANCE.putBoolean("show_privacy", show);
    }

    public final void setUserKey(String userKey) {
        MmkvStore.INSTANCE.putString("user_key", userKey);
    }

    /**
     * Defaults to true while the key is unset. The only shown writer is the agree button, which
     * stores false.
     */
    public final boolean getShowPrivacy() {
        return MmkvStore.INSTANCE.getBoolean("show_privacy", true);
    }

    public final String getUserKey() {
        return MmkvStore.getString$default(MmkvStore.INSTANCE, "user_key", null, 2, null);
    }
}
