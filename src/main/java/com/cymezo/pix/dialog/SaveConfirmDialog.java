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

import f.b0.c.l;
import f.b0.c.p;
import f.b0.d.j;
import f.u;

import java.util.HashMap;

/**
 * Confirms saving (mode 10) or sharing (mode 11) a bitmap. The listener is passed the mode and the
 * bitmap.
 */
public final class SaveConfirmDialog extends CenterPopupView {
    private final int mode;
    private final Bitmap bitmap;
    private p<? super Integer, ? super Bitmap, u> confirmListener;
    private HashMap viewCache;

    static {
        // Companion holds nothing, and the instance created here is discarded.
        new Companion(null);
    }

    private Bitmap getBitmap() { return this.bitmap; }

    private int getMode() { return this.mode; }

    public final p<Integer, Bitmap, u> getOnConfirmListener() { return (p<Integer, Bitmap, u>) this.confirmListener; }

    public final void setOnConfirmListener(p<? super Integer, ? super Bitmap, u> listener) { this.confirmListener = listener; }

    public SaveConfirmDialog(Context context, int mode, Bitmap bitmap) {
        super(context);
        this.mode = mode;
        this.bitmap = bitmap;
    }

    protected void p() {
        super.p();

        // Cancel only calls f(); the listener is not invoked.
        Button button = (Button) this.findViewCached(R.id.btCancel);

        class CancelClick extends j implements l {
            CancelClick() {
                super(1);
            }

            public final void a(View it) {
                SaveConfirmDialog.this.f();
            }

            public Object b(Object p1) {
                a((View) p1);
                return u.a;
            }
        }

        ActivityExtKt.singleClick$default(button, 0L, new CancelClick(), 1, null);
        ImageView photoView = (ImageView) this.findViewCached(R.id.ivPhoto);
        Log.d("SaveConfirmDialog", "onCreate: ivPhoto.height = " + photoView.getHeight());
        // bitmap must be non-null, because its height is read here before it is shown.
        Log.d("SaveConfirmDialog", "onCreate: bitmap.height = " + this.bitmap.getHeight());
        ((ImageView) this.findViewCached(R.id.ivPhoto)).setImageBitmap(this.bitmap);
        // The cache returns the same view instance found above.
        ImageView shownPhotoView = (ImageView) this.findViewCached(R.id.ivPhoto);
        Log.d("SaveConfirmDialog", "onCreate: ivPhoto.height = " + shownPhotoView.getHeight());
        Button confirmButton;
        l confirmClick;
        // Any mode other than 10 or 11 returns here. The title is left as the layout set it and
        // the confirm button gets no handler.
        switch (this.getMode()) {
            case 10:
                TextView saveTitle = (TextView) this.findViewCached(R.id.tvTitle);
                saveTitle.setText("请确定是否保存？");
                confirmButton = (Button) this.findViewCached(R.id.btConfirm);

                class SaveConfirmClick extends j implements l {
                    SaveConfirmClick() {
                        super(1);
                    }

                    public final void a(View it) {
                        // f() runs before the listener. When no listener is set, only f() runs.
                        SaveConfirmDialog.this.f();
                        p<Integer, Bitmap, u> onConfirmListener = SaveConfirmDialog.this.getOnConfirmListener();
                        if (onConfirmListener != null) {
                            u result = onConfirmListener.a(SaveConfirmDialog.this.getMode(), SaveConfirmDialog.this.getBitmap());
                        }

                    }

                    public Object b(Object p1) {
                        a((View) p1);
                        return u.a;
                    }
                }

                // The save and share handlers behave the same; only the title text differs between
                // the two modes.
                confirmClick = new SaveConfirmClick();
                break;
            case 11:
                TextView shareTitle = (TextView) this.findViewCached(R.id.tvTitle);
                shareTitle.setText("请确定是否分享？");
                confirmButton = (Button) this.findViewCached(R.id.btConfirm);

                class ShareConfirmClick extends j implements l {
                    ShareConfirmClick() {
                        super(1);
                    }

                    public final void a(View it) {
                        SaveConfirmDialog.this.f();
                        p<Integer, Bitmap, u> onConfirmListener = SaveConfirmDialog.this.getOnConfirmListener();
                        if (onConfirmListener != null) {
                            u result = onConfirmListener.a(SaveConfirmDialog.this.getMode(), SaveConfirmDialog.this.getBitmap());
                        }

                    }

                    public Object b(Object p1) {
                        a((View) p1);
                        return u.a;
                    }
                }

                confirmClick = new ShareConfirmClick();
                break;
            default:
                return;
        }

        ActivityExtKt.singleClick$default(confirmButton, 0L, confirmClick, 1, null);
    }

    protected int getImplLayoutId() {
        return R.layout.dialog_save_confirm;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(f.b0.d.g_2 $constructor_marker) {
            this();
        }
    }

    /**
     * A missing id caches null, so that id is looked up again on every call.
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
