/*
 * Centered popup that fills two text views of its layout, one with a fixed version string and one
 * with the channel string returned by the APP companion.
 */
package com.cymezo.pix.dialog;

import android.widget.TextView;

import com.cymezo.pix.APP;
import com.cymezo.pix.R;
import com.lxj.xpopup.core.CenterPopupView;

import android.content.Context;

/**
 * 版本说明 弹窗
 */
public final class AppInfoDialog extends CenterPopupView {

    /**
     * The constructor is protected on a final class, so only code in this package can create the
     * dialog.
     */
    protected AppInfoDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_app_info;
    }

    @Override
    protected void onCreate() {
        // Both lookups are cast to TextView and used at once, so a layout without tvVersion or
        // tvChannel fails here when the dialog is created.
        super.onCreate();

        ((TextView)findViewById(R.id.tvVersion)).setText("1.0.7");
        ((TextView)findViewById(R.id.tvChannel)).setText(APP.Companion.channel());
    }
}
