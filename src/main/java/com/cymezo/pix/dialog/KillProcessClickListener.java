/*
 * Click handler that ends the app's own process at once on any tap; PrivacyDialog attaches it to
 * its disagree button.
 */
package com.cymezo.pix.dialog;

import android.view.View;

final class KillProcessClickListener implements View.OnClickListener {
    public static final KillProcessClickListener INSTANCE = new KillProcessClickListener();

    @Override
    public final void onClick(View it) {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
