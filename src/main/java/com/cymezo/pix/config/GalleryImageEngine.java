/*
 * Singleton ImageEngine for the gallery library that loads a photo Uri into an ImageView with a
 * Glide cross-fade, calling Glide.with directly rather than going through GlideLoader.
 */
package com.cymezo.pix.config;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.cymezo.gallery.engine.ImageEngine;

public final class GalleryImageEngine implements ImageEngine {
    public static final GalleryImageEngine INSTANCE = new GalleryImageEngine();

    private GalleryImageEngine() {}

    @Override
    public void loadPhoto(Context context, Uri uri, ImageView imageView) {
        com.bumptech.glide.Glide.with(context)
                .load(uri)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }
}
