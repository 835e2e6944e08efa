/*
 * Mutable holder for one background choice: a BackgroundType that starts as Button, a URL that
 * starts empty, and a drawable resource id that starts at 0 until set.
 */
package com.cymezo.pix.model;

public final class BackgroundBean {
    private BackgroundType type =BackgroundType.Button;
    public final BackgroundType getType() {
        return type;
    }

    public final void setType(BackgroundType type) {
        this.type = type;
    }

    private String url = "";

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    private int resId;

    public final int getResId() {
        return resId;
    }

    public final void setResId(int resId) {
        this.resId = resId;
    }
}
