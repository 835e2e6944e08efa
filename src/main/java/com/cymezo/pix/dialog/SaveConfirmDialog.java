/*
 * Centered popup that previews a bitmap and asks the user to confirm saving or sharing it, chosen
 * by mode. onCreate shows the bitmap and wires Cancel to dismiss. For mode 10 or 11 it sets the
 * title and a confirm handler that dismisses the dialog and then passes the mode and bitmap to the
 * listener set through setOnConfirmListener. The listener is read at tap time, so it can be set
 * any time before the confirm tap.
 */
package com.cymezo.pix.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymezo.pix.R;
import com.cymezo.pix.util.ActivityExtKt;
import com.lxj.xpopup.core.CenterPopupView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

public final class SaveConfirmDialog extends CenterPopupView {
    /**
     * Only 10 (save) and 11 (share) get a title and a confirm handler; any other value leaves the
     * confirm button with no handler from this class.
     */
    private final int mode;
    private final Bitmap bitmap;
    /**
     * Receives the mode and bitmap on confirm; when null, confirm only dismisses.
     */
    private Function2<? super Integer, ? super Bitmap, Unit> confirmListener;
    private HashMap viewCache;

    static {
        new Companion(null);
    }

    private Bitmap getBitmap() { return this.bitmap; }

    private int getMode() { return this.mode; }

    /**
     * Unchecked cast from the wildcard type; returns the same object that was set, or null.
     */
    public final Function2<Integer, Bitmap, Unit> getOnConfirmListener() { return (Function2<Integer, Bitmap, Unit>) this.confirmListener; }

    public final void setOnConfirmListener(Function2<? super Integer, ? super Bitmap, Unit> listener) { this.confirmListener = listener; }

    /**
     * The bitmap must be non-null, since onCreate reads its height and displays it.
     */
    public SaveConfirmDialog(Context context, int mode, Bitmap bitmap) {
        super(context);
        this.mode = mode;
        this.bitmap = bitmap;
    }

    protected void onCreate() {
        super.onCreate();

        // Cancel only calls dismiss(); the listener is not invoked.
        Button button = (Button) this.findViewCached(R.id.btCancel);

        // Kotlin function wrapper: ActivityExtKt.onClick takes a one-argument function, and invoke
        // forwards the view to onClick and returns Unit.
        class CancelClick extends Lambda implements Function1 {
            CancelClick() {
                super(1);
            }

            public final void onClick(View it) {
                SaveConfirmDialog.this.dismiss();
            }

            public Object invoke(Object view) {
                onClick((View) view);
                return Unit.INSTANCE;
            }
        }

        ActivityExtKt.onClick(button, 100L, new CancelClick());
        ImageView photoView = (ImageView) this.findViewCached(R.id.ivPhoto);
        // These logs report the view's height before and after the bitmap is set, and the bitmap's
        // own height.
        Log.d("SaveConfirmDialog", "onCreate: ivPhoto.height = " + photoView.getHeight());
        Log.d("SaveConfirmDialog", "onCreate: bitmap.height = " + this.bitmap.getHeight());
        ((ImageView) this.findViewCached(R.id.ivPhoto)).setImageBitmap(this.bitmap);
        ImageView shownPhotoView = (ImageView) this.findViewCached(R.id.ivPhoto);
        Log.d("SaveConfirmDialog", "onCreate: ivPhoto.height = " + shownPhotoView.getHeight());
        Button confirmButton;
        Function1 confirmClick;
        // Each case sets its own title text and handler class; both handlers pass getMode(), so
        // the listener tells save from share by that value.
        switch (this.getMode()) {
            case 10:
                TextView saveTitle = (TextView) this.findViewCached(R.id.tvTitle);
                saveTitle.setText("请确定是否保存？");
                confirmButton = (Button) this.findViewCached(R.id.btConfirm);

                class SaveConfirmClick extends Lambda implements Function1 {
                    SaveConfirmClick() {
                        super(1);
                    }

                    public final void onClick(View it) {
                        // dismiss() runs before the listener. When no listener is set, only dismiss() runs.
                        SaveConfirmDialog.this.dismiss();
                        Function2<Integer, Bitmap, Unit> onConfirmListener = SaveConfirmDialog.this.getOnConfirmListener();
                        if (onConfirmListener != null) {
                            onConfirmListener.invoke(SaveConfirmDialog.this.getMode(), SaveConfirmDialog.this.getBitmap());
                        }

                    }

                    public Object invoke(Object view) {
                        onClick((View) view);
                        return Unit.INSTANCE;
                    }
                }

                confirmClick = new SaveConfirmClick();
                break;
            case 11:
                TextView shareTitle = (TextView) this.findViewCached(R.id.tvTitle);
                shareTitle.setText("请确定是否分享？");
                confirmButton = (Button) this.findViewCached(R.id.btConfirm);

                class ShareConfirmClick extends Lambda implements Function1 {
                    ShareConfirmClick() {
                        super(1);
                    }

                    public final void onClick(View it) {
                        SaveConfirmDialog.this.dismiss();
                        Function2<Integer, Bitmap, Unit> onConfirmListener = SaveConfirmDialog.this.getOnConfirmListener();
                        if (onConfirmListener != null) {
                            onConfirmListener.invoke(SaveConfirmDialog.this.getMode(), SaveConfirmDialog.this.getBitmap());
                        }

                    }

                    public Object invoke(Object view) {
                        onClick((View) view);
                        return Unit.INSTANCE;
                    }
                }

                confirmClick = new ShareConfirmClick();
                break;
            // Returns before any confirm handler is attached, leaving the title as the layout
            // defines it.
            default:
                return;
        }

        ActivityExtKt.onClick(confirmButton, 100L, confirmClick);
    }

    protected int getImplLayoutId() {
        return R.layout.dialog_save_confirm;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    /**
     * Creates the map on first use and keeps each lookup by id; an id that is not found is stored
     * as null and searched for again on the next call.
     */
    public View findViewCached(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }
}
