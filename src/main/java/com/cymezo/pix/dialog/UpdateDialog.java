/*
 * Centered popup that only shows dialog_update; its protected constructor on a final class limits
 * creation to this package.
 */
package com.cymezo.pix.dialog;

import android.content.Context;

import com.cymezo.pix.R;
import com.lxj.xpopup.core.CenterPopupView;

public final class UpdateDialog extends CenterPopupView {
    protected int getImplLayoutId() {
        return R.layout.dialog_update;
    }

    protected UpdateDialog(Context context) {
        super(context);
    }
}
