/*
 * Singleton XPopup image loader: loadImage starts an asynchronous Glide load into the view and
 * ignores position, while getImageFile fetches the file for the same model synchronously.
 */
package com.cymezo.pix.config;

import android.content.Context;
import android.widget.ImageView;

import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;

public final class GlideImageLoader implements XPopupImageLoader {
    public static final GlideImageLoader INSTANCE = new GlideImageLoader();

    private GlideImageLoader() {}

    @Override
    public void loadImage(int position, Object uri, ImageView imageView) {
        GlideLoader.with(imageView).loadDrawable(uri).into(imageView);
    }

    @Override
    public File getImageFile(Context context, Object uri) {
        try {
            AppRequestBuilder<File> builder = GlideLoader.with(context).asFile().load(uri);
            // get() blocks the calling thread until the file is ready; any failure is printed and
            // turned into a null return.
            return (File) builder.submit().get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
