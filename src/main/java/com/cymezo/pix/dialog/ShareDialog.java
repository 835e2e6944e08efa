package com.cymezo.pix.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymezo.pix.R;
import com.cymezo.pix.util.ActivityExtKt;
import com.lxj.xpopup.core.BottomPopupView;

import f.b0.c.l;
import f.b0.d.j;
import f.u;

import java.util.HashMap;

/**
 * Bottom popup with two share rows and a cancel row. Cancel only calls f().
 */
public final class ShareDialog extends BottomPopupView {
    /** 点击 微信、朋友圈 回调，值为 0、1 */
    private l<? super Integer, u> shareListener;
    private HashMap viewCache;

    static {
        new Companion(null);
    }

    public final l<Integer, u> getOnShareListener() { return (l<Integer, u>) this.shareListener; }

    public final void setOnShareListener(l<? super Integer, u> listener) { this.shareListener = listener; }

    public ShareDialog(Context context) {
        super(context);
    }

    protected void p() {
        super.p();
        ((TextView) this.findViewCached(R.id.tvCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ShareDialog.this.f();
            }
        });
        LinearLayout layout = (LinearLayout) this.findViewCached(R.id.layoutWX);

        class WxClick extends j implements l {
            WxClick() {
                super(1);
            }

            public final void a(View it) {
                // f() runs first. With no listener set, a tap just calls f().
                ShareDialog.this.f();
                l<Integer, u> shareListener = ShareDialog.this.getOnShareListener();
                if (shareListener != null) {
                    u result = shareListener.b(0);
                }

            }

            public Object b(Object p1) {
                a((View) p1);
                return u.a;
            }
        }

        ActivityExtKt.singleClick$default(layout, 0L, new WxClick(), 1, null);
        // The same local variable is reused for the second row after the first row's handler is
        // attached.
        layout = (LinearLayout) this.findViewCached(R.id.layoutWXRound);

        class WxRoundClick extends j implements l {
            WxRoundClick() {
                super(1);
            }

            public final void a(View it) {
                ShareDialog.this.f();
                l<Integer, u> shareListener = ShareDialog.this.getOnShareListener();
                if (shareListener != null) {
                    // 1 identifies layoutWXRound and 0 identifies layoutWX. Listener code depends
                    // on these two values matching the rows.
                    u result = shareListener.b(1);
                }

            }

            public Object b(Object p1) {
                a((View) p1);
                return u.a;
            }
        }

        ActivityExtKt.singleClick$default(layout, 0L, new WxRoundClick(), 1, null);
    }

    protected int getImplLayoutId() {
        return R.layout.dialog_share;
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
