/*
 * Holds picker settings in static fields behind the singleton INSTANCE and starts the
 * photo-picking screen. A caller gets a Builder from with(...) for an activity or fragment, then
 * calls launch(callback). launch swaps in a fresh photo LiveData, observes it on the activity's
 * lifecycle and starts GalleryActivity, so a Photo later set on getPhoto() reaches the callback.
 * The image engine is read by the photo list adapter when it binds rows, so it has to be set
 * before launching for thumbnails to load.
 */
package com.cymezo.gallery;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.cymezo.gallery.activity.GalleryActivity;
import com.cymezo.gallery.engine.ImageEngine;
import com.cymezo.gallery.model.Photo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class Gallery {
    /**
     * Every accessor reads or writes static fields, so all callers and builders share one set of
     * settings through this instance.
     */
    public static final Gallery INSTANCE = new Gallery();

    private Gallery() {
        // no-op
    }

    // -      -----      -----      ----- 核心 变量      -----      -----      -

    private static final String TAG = "Gallery";

    /**
     * 图片单选加载引擎
     */
    private static ImageEngine imageEngine;

    /**
     * 是否切换，在进/出 相册界面时的过渡动画
     */
    private static boolean hasOverridePendingTransition = true;

    public final boolean getHasOverridePendingTransition() {
        return hasOverridePendingTransition;
    }

    public final void setHasOverridePendingTransition(boolean hasOverridePendingTransition) {
        Gallery.hasOverridePendingTransition = hasOverridePendingTransition;
    }

    /**
     * 状态栏顶部图标颜色，是否为深色系
     */
    private static boolean statusBarDarkFont = false;

    /**
     * 状态栏顶部图标颜色，是否为深色系
     */
    public final boolean getStatusBarDarkFont() {
        return statusBarDarkFont;
    }

    public final void setStatusBarDarkFont(boolean statusBarDarkFont) {
        Gallery.statusBarDarkFont = statusBarDarkFont;
    }

    /**
     * get photo
     */
    private static MutableLiveData<Photo> photo = new MutableLiveData<>();

    /**
     * get photo
     */
    public final MutableLiveData<Photo> getPhoto() {
        return photo;
    }

    /**
     * set photo
     */
    public final void setPhoto(MutableLiveData<Photo> photo) {
        Gallery.photo = photo;
    }

    public final ImageEngine getImageEngine() {
        return imageEngine;
    }

    public final void setImageEngine(ImageEngine imageEngine) {
        Gallery.imageEngine = imageEngine;
    }

    public final Builder with(Fragment fragment) {
        // requireActivity throws if the fragment is not attached; the builder binds to the host
        // activity, so the observer follows the activity's lifecycle rather than the fragment's.
        FragmentActivity activity = fragment.requireActivity();
        return new Builder(activity);
    }

    public final Builder with(FragmentActivity activity) {
        return new Builder(activity);
    }

    /**
     * Builder for Gallery.
     */
    public static final class Builder {

        private final FragmentActivity activity;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        /**
         * 选择一个照片
         */
        public final void launch(final Function1<? super Photo, Unit> callback) {
            // A new empty LiveData is installed first, so observers and values from an earlier
            // launch stay on the old object and this callback only sees photos posted afterwards;
            // an empty LiveData also does not fire on observe.
            Gallery.INSTANCE.setPhoto(new MutableLiveData<>());
            // Bound to the activity's lifecycle, the callback runs only while that activity is
            // started and is removed when it is destroyed.
            Gallery.INSTANCE.getPhoto().observe(activity, new PhotoCallbackObserver<>(callback));

            Intent intent = new Intent(activity, GalleryActivity.class);
            activity.startActivity(intent);

            if (Gallery.INSTANCE.getHasOverridePendingTransition()) {
                // The transition is overridden right after startActivity so it applies to this
                // launch.
                activity.overridePendingTransition(R.anim.anim_activity_fade_in_translate, R.anim.anim_activity_fade_out_alpha);
            }

        }

    }

}
