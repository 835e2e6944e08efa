/*
 * Screen that only supplies its layout resource and keeps the base class's default toolbar setup.
 */
package com.cymezo.pix.activity;

import com.cymezo.pix.R;

public final class PhotoEditActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_removal;
    }

    @Override
    public void initDefaultToolbar() {
        super.initDefaultToolbar();
    }
}
