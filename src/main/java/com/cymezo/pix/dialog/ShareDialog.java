/*
 * Bottom popup offering two share targets: tapping layoutWX or layoutWXRound dismisses the dialog,
 * then passes 0 or 1 to the listener set with setOnShareListener. The listener is read at tap
 * time, so it can be set any time before the tap. Views are found once each and kept in viewCache.
 */
package com.cymezo.pix.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymezo.pix.R;
import com.cymezo.pix.util.ActivityExtKt;
import com.lxj.xpopup.core.BottomPopupView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

/**
 * Bottom popup with two share rows and a cancel row. Cancel only calls dismiss().
 */
public final class ShareDialog extends BottomPopupView {
    /** 点击 微信、朋友圈 回调，值为 0、1 */
    private Function1<? super Integer, Unit> shareListener;
    private HashMap viewCache;

    static {
        new Companion(null);
    }

    /**
     * Unchecked cast from the wildcard type; returns the same object that was set, or null.
     */
    public final Function1<Integer, Unit> getOnShareListener() { return (Function1<Integer, Unit>) this.shareListener; }

    public final void setOnShareListener(Function1<? super Integer, Unit> listener) { this.shareListener = listener; }

    public ShareDialog(Context context) {
        super(context);
    }

    protected void onCreate() {
        super.onCreate();
        ((TextView) this.findViewCached(R.id.tvCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ShareDialog.this.dismiss();
            }
        });
        LinearLayout layout = (LinearLayout) this.findViewCached(R.id.layoutWX);

        // Wraps the handler as a one-argument Kotlin function for ActivityExtKt.onClick; invoke
        // forwards the view and returns Unit.
        class WxClick extends Lambda implements Function1 {
            WxClick() {
                super(1);
            }

            public final void onClick(View it) {
                // dismiss() runs first. With no listener set, a tap just calls dismiss().
                ShareDialog.this.dismiss();
                Function1<Integer, Unit> shareListener = ShareDialog.this.getOnShareListener();
                if (shareListener != null) {
                    shareListener.invoke(0);
                }

            }

            public Object invoke(Object view) {
                onClick((View) view);
                return Unit.INSTANCE;
            }
        }

        ActivityExtKt.onClick(layout, 100L, new WxClick());
        // The same local now holds the second row, so the next handler attaches to layoutWXRound.
        layout = (LinearLayout) this.findViewCached(R.id.layoutWXRound);

        class WxRoundClick extends Lambda implements Function1 {
            WxRoundClick() {
                super(1);
            }

            /**
             * Same order as the first row: dismiss, then the listener is called with 1, matching
             * the values given in the listener field's doc.
             */
            public final void onClick(View it) {
                ShareDialog.this.dismiss();
                Function1<Integer, Unit> shareListener = ShareDialog.this.getOnShareListener();
                if (shareListener != null) {
                    shareListener.invoke(1);
                }

            }

            public Object invoke(Object view) {
                onClick((View) view);
                return Unit.INSTANCE;
            }
        }

        ActivityExtKt.onClick(layout, 100L, new WxRoundClick());
    }

    protected int getImplLayoutId() {
        return R.layout.dialog_share;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    /**
     * The first call creates the map; each id is looked up once and reused, though an id that is
     * not found stays null and is searched for again.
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
