/*
 * Adapts a Kotlin function to a LiveData observer, passing each Photo the observed data delivers
 * straight to that function, null included.
 */
package com.cymezo.gallery;

import androidx.lifecycle.Observer;

import com.cymezo.gallery.model.Photo;

import kotlin.jvm.functions.Function1;

/**
 * Photo Callback Observer, 设置照片的回调监听
 */
final class PhotoCallbackObserver<T> implements Observer<Photo> {

    final Function1 callback;

    PhotoCallbackObserver(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onChanged(Photo it) {
        Function1 onPhoto = this.callback;
        onPhoto.invoke(it);
    }

}
