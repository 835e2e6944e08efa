/*
 * Returns Glide's request manager for a context or a view, cast to AppRequestManager; the cast
 * fails unless Glide is set up to create that class.
 */
package com.cymezo.pix.config;

import android.content.Context;
import android.view.View;

public final class GlideLoader {
    public static AppRequestManager with(Context context) {
        return (AppRequestManager) com.bumptech.glide.Glide.with(context);
    }

    public static AppRequestManager with(View view) {
        return (AppRequestManager) com.bumptech.glide.Glide.with(view);
    }
}
