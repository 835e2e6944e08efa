package com.lxj.xpopup;

import android.content.Context;
import android.widget.ImageView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

/**
 * Stand-in for the XPopup library (not served): the builder members the app calls.
 */
public final class XPopup {
    private XPopup() {
    }

    public static final class Builder {
        private final Context context;
        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(Boolean enabled) {
            dismissOnBackPressed = enabled;
            return this;
        }

        public Builder dismissOnTouchOutside(Boolean enabled) {
            dismissOnTouchOutside = enabled;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setDismissRules(dismissOnBackPressed, dismissOnTouchOutside);
            return popupView;
        }

        /** A full-screen viewer of one image, loaded through the given loader. */
        public ImageViewerPopupView asImageViewer(ImageView srcView, Object url, boolean isInfinite, int placeholderColor,
                                                  int placeholderStroke, int placeholderRadius, boolean isShowSaveBtn,
                                                  XPopupImageLoader imageLoader) {
            // srcView, isInfinite, the placeholder values and isShowSaveBtn are all ignored here,
            // whereas XPopup opens its viewer from srcView and can show a save button.
            ImageViewerPopupView viewer = new ImageViewerPopupView(context, url, imageLoader);
            viewer.setDismissRules(dismissOnBackPressed, dismissOnTouchOutside);
            return viewer;
        }
    }
}
