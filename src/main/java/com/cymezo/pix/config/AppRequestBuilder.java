package com.cymezo.pix.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.i_2;
import com.bumptech.glide.j;
import com.bumptech.glide.k;
import com.bumptech.glide.load.m;
import com.bumptech.glide.load.q.d.l;

/**
 * The overrides only narrow return types so chains stay typed as AppRequestBuilder. No request
 * logic lives here.
 */
public class AppRequestBuilder<TranscodeType> extends i_2<TranscodeType> implements Cloneable {
    /**
     * This constructor is package-private. In the shown code, only AppRequestManager.a(Class)
     * creates builders.
     */
    AppRequestBuilder(com.bumptech.glide.c glide, j requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder<TranscodeType> C() {
        return (AppRequestBuilder<TranscodeType>) super.C();
    }

    @Override
    public AppRequestBuilder<TranscodeType> D() {
        return (AppRequestBuilder<TranscodeType>) super.D();
    }

    @Override
    public AppRequestBuilder<TranscodeType> E() {
        return (AppRequestBuilder<TranscodeType>) super.E();
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(Object model) {
        // The model, listener and transition setters discard the parent's result and return this,
        // so they never cast. The other setters cast whatever the parent returns.
        super.a(model);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(String model) {
        super.a(model);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(Uri model) {
        super.a(model);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(com.bumptech.glide.q.g_2<TranscodeType> requestListener) {
        super.a(requestListener);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.a(width, height);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(com.bumptech.glide.g_2 priority) {
        return (AppRequestBuilder<TranscodeType>) super.a(priority);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(k<?, ? super TranscodeType> transitionOptions) {
        super.a(transitionOptions);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(com.bumptech.glide.load.g_2 decodeFormat) {
        return (AppRequestBuilder<TranscodeType>) super.a(decodeFormat);
    }

    @Override
    public <Y> AppRequestBuilder<TranscodeType> a(com.bumptech.glide.load.h_2<Y> option, Y value) {
        return (AppRequestBuilder<TranscodeType>) super.a(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(m<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.a(transformation);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(com.bumptech.glide.load.o.j strategy) {
        return (AppRequestBuilder<TranscodeType>) super.a(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(l downsampleStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.a(downsampleStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(com.bumptech.glide.q.a_2<?> other) {
        return (AppRequestBuilder<TranscodeType>) super.a(other);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(Class<?> resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.a(resourceClass);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.a(flag);
    }

    @Override
    public AppRequestBuilder<TranscodeType> b(boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.b(flag);
    }

    /**
     * The cast requires the parent's clone to keep this runtime class.
     */
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }
}
