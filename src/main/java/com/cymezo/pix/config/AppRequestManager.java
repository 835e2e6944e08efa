/*
 * Glide request manager whose typed builders are AppRequestBuilder instances: as(Class) creates
 * them, and the asX and load overrides cast the parent's result to that type. Those casts depend
 * on the parent obtaining its builders through as(Class). setRequestOptions makes sure the options
 * stored on the manager are an AppRequestOptions.
 */
package com.cymezo.pix.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class AppRequestManager extends RequestManager {
    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // This is the one place the builder subclass is instantiated; every typed builder the
        // casts below see starts here.
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    /**
     * 加载图片
     */
    @Override
    public AppRequestBuilder<Drawable> load(String model) {
        return (AppRequestBuilder<Drawable>) super.load(model);
    }

    public AppRequestBuilder<Drawable> loadDrawable(Object model) {
        // load(Object) is not overridden in this class, so this call goes straight to the parent's
        // loader.
        return (AppRequestBuilder<Drawable>) super.load(model);
    }

    /**
     * 加载图片
     */
    @Override
    public AppRequestBuilder<Drawable> load(Uri model) {
        return (AppRequestBuilder<Drawable>) super.load(model);
    }

    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    public AppRequestBuilder<File> asFile() {
        // Declared without @Override; it casts the parent's File builder the same way as the other
        // methods.
        return (AppRequestBuilder<File>) super.asFile();
    }

    /**
     * 非 AppRequestOptions 的配置先包装成 AppRequestOptions 再应用
     */
    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        if (requestOptions instanceof AppRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            // A plain RequestOptions is copied onto a fresh AppRequestOptions with apply, so the
            // stored options keep the subclass's return types; an AppRequestOptions is passed on
            // unchanged.
            super.setRequestOptions(new AppRequestOptions().apply(requestOptions));
        }
    }

}
