package com.cymezo.pix.config;

import android.content.Context;
import android.widget.ImageView;

import com.lxj.xpopup.d.i_2;

import java.io.File;

public final class GlideImageLoader implements i_2 {
    public static final GlideImageLoader INSTANCE = new GlideImageLoader();

    private GlideImageLoader() {}

    @Override
    public void a(int position, Object uri, ImageView imageView) {
        // position is ignored, so every index loads the same way.
        GlideLoader.with(imageView).loadDrawable(uri).a(imageView);
    }

    @Override
    public File a(Context context, Object uri) {
        // Any exception during the load is printed and becomes a null return, so callers must
        // handle null.
        try {
            AppRequestBuilder<File> builder = GlideLoader.with(context).asFile().a(uri);
            return (File) builder.F().get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
