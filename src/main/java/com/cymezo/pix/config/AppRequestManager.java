package com.cymezo.pix.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.j;
import com.bumptech.glide.n.m;

import java.io.File;

public class AppRequestManager extends j {
    public AppRequestManager(com.bumptech.glide.c glide, com.bumptech.glide.n.h_2 lifecycle, m treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> a(Class<ResourceType> resourceClass) {
        // The casts to AppRequestBuilder in this class hold only when the parent builds its
        // requests through this override.
        return new AppRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    public AppRequestBuilder<Bitmap> b() {
        return (AppRequestBuilder<Bitmap>) super.b();
    }

    /**
     * 加载图片
     */
    @Override
    public AppRequestBuilder<Drawable> a(String model) {
        return (AppRequestBuilder<Drawable>) super.a(model);
    }

    public AppRequestBuilder<Drawable> loadDrawable(Object model) {
        // a(Object) is not overridden in this class, so this call goes straight to the parent's
        // loader.
        return (AppRequestBuilder<Drawable>) super.a(model);
    }

    /**
     * 加载图片
     */
    @Override
    public AppRequestBuilder<Drawable> a(Uri model) {
        return (AppRequestBuilder<Drawable>) super.a(model);
    }

    @Override
    public AppRequestBuilder<Drawable> f() {
        return (AppRequestBuilder<Drawable>) super.f();
    }

    public AppRequestBuilder<File> asFile() {
        return (AppRequestBuilder<File>) super.g();
    }

    /**
     * 非 AppRequestOptions 的配置先包装成 AppRequestOptions 再应用
     */
    @Override
    protected void a(com.bumptech.glide.q.h_2 requestOptions) {
        // After this branch, the options handed to the parent are always AppRequestOptions.
        if (requestOptions instanceof AppRequestOptions) {
            super.a(requestOptions);
        } else {
            super.a(new AppRequestOptions().a(requestOptions));
        }
    }

}
