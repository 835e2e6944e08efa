package com.cymezo.pix.config;

import android.graphics.Bitmap;

import com.bumptech.glide.load.m;
import com.bumptech.glide.load.o.j;
import com.bumptech.glide.load.q.d.l;

/**
 * 自定义配置
 */
public final class AppRequestOptions extends com.bumptech.glide.q.h_2 implements Cloneable {

    /**
     * Every override only narrows the return type, so chained calls stay typed as
     * AppRequestOptions. The settings themselves live in the parent.
     */
    @Override
    public AppRequestOptions B() {
        // Unlike the other overrides, B ignores the parent's result and returns this. The chain
        // always continues on this instance.
        super.B();
        return this;
    }

    @Override
    public AppRequestOptions C() {
        return (AppRequestOptions) super.C();
    }

    @Override
    public AppRequestOptions D() {
        return (AppRequestOptions) super.D();
    }

    @Override
    public AppRequestOptions E() {
        return (AppRequestOptions) super.E();
    }

    @Override
    public AppRequestOptions a() {
        return (AppRequestOptions) super.a();
    }

    @Override
    public AppRequestOptions a(float sizeMultiplier) {
        return (AppRequestOptions) super.a(sizeMultiplier);
    }

    @Override
    public AppRequestOptions a(int width, int height) {
        return (AppRequestOptions) super.a(width, height);
    }

    @Override
    public AppRequestOptions a(com.bumptech.glide.g_2 priority) {
        return (AppRequestOptions) super.a(priority);
    }

    @Override
    public AppRequestOptions a(com.bumptech.glide.load.g_2 decodeFormat) {
        return (AppRequestOptions) super.a(decodeFormat);
    }

    @Override
    public <Y> AppRequestOptions a(com.bumptech.glide.load.h_2<Y> option, Y value) {
        return (AppRequestOptions) super.a(option, value);
    }

    @Override
    public AppRequestOptions a(m<Bitmap> transformation) {
        return (AppRequestOptions) super.a(transformation);
    }

    @Override
    public AppRequestOptions a(j strategy) {
        return (AppRequestOptions) super.a(strategy);
    }

    @Override
    public AppRequestOptions a(l downsampleStrategy) {
        return (AppRequestOptions) super.a(downsampleStrategy);
    }

    @Override
    public AppRequestOptions a(com.bumptech.glide.q.a_2<?> other) {
        // AppRequestManager uses this to turn any other option set into an AppRequestOptions.
        return (AppRequestOptions) super.a(other);
    }

    @Override
    public AppRequestOptions a(Class<?> resourceClass) {
        return (AppRequestOptions) super.a(resourceClass);
    }

    @Override
    public AppRequestOptions a(boolean flag) {
        return (AppRequestOptions) super.a(flag);
    }

    @Override
    public AppRequestOptions b(boolean flag) {
        return (AppRequestOptions) super.b(flag);
    }

    /**
     * The cast requires the parent's clone to keep this runtime class.
     */
    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

}
