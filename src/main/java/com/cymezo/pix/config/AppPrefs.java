/*
 * Keeps the app's settings in one singleton: user id, user key, the privacy-notice flag and the
 * price each go through MmkvStore under a fixed key. The camera folder is worked out once by
 * CameraDirProvider on first request and then reused.
 */
package com.cymezo.pix.config;

import com.cymezo.pix.util.MmkvStore;

import java.io.File;

public final class AppPrefs {
    public static final AppPrefs INSTANCE = new AppPrefs();
    /**
     * kotlin.lazy runs CameraDirProvider at most once, so a Camera folder created or removed later
     * does not change the cached result.
     */
    private static final kotlin.Lazy<File> cameraDirLazy = kotlin.LazyKt.lazy(CameraDirProvider.INSTANCE);

    private AppPrefs() {}

    public final File getCameraDir() {
        return cameraDirLazy.getValue();
    }

    public final void setUserId(String userId) {
        MmkvStore.INSTANCE.putString("user_id", userId);
    }

    public final String getUserId() {
        return MmkvStore.INSTANCE.getString("user_id", null);
    }

    public final void setShowPrivacy(boolean show) {
        MmkvStore.INSTANCE.putBoolean("show_privacy", show);
    }

    public final void setUserKey(String userKey) {
        MmkvStore.INSTANCE.putString("user_key", userKey);
    }

    public final boolean getShowPrivacy() {
        // Defaults to true, so the notice keeps showing until setShowPrivacy(false) is called, as
        // PrivacyDialog's agree button does.
        return MmkvStore.INSTANCE.getBoolean("show_privacy", true);
    }

    /** The price of one picture in cents, as the server last gave it; 0 before that. */
    public final int getPrice() {
        // Price is stored as text by setPrice, so it is parsed back here; an absent key yields 0.
        return Integer.parseInt(MmkvStore.INSTANCE.getString("price", "0"));
    }

    public final void setPrice(int price) {
        MmkvStore.INSTANCE.putString("price", String.valueOf(price));
    }

    public final String getUserKey() {
        return MmkvStore.getString$default(MmkvStore.INSTANCE, "user_key", null, 2, null);
    }
}
