/*
 * Hosts the online customer-service chat inside this screen. It sets up the toolbar, builds a
 * consult source tagged with the current user id, and asks the Unicorn SDK for a service-message
 * fragment. That fragment is swapped into the frame layout.
 */
package com.cymezo.pix.activity;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cymezo.pix.R;
import com.cymezo.pix.config.AppPrefs;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

import kotlin.jvm.internal.Intrinsics;

public final class OnlineServiceActivity extends BaseActivity {
    @Override
    public void initDefaultToolbar() {
        initToolbar((Toolbar) findViewById(R.id.toolbar), true);
        // The second argument joins a fixed prefix with AppPrefs' user id, so each chat carries
        // the id of the user who opened it; the other two arguments are left null.
        ConsultSource consultSource = new ConsultSource(null, Intrinsics.stringPlus("Pix抠图-", AppPrefs.INSTANCE.getUserId()), null);
        consultSource.faqGroupId = 4487163L;
        ServiceMessageFragment fragment = Unicorn.newServiceFragment("在线客服", consultSource, null);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.frameLayout, fragment);
        // Any exception thrown by commit is caught and dropped, so a failed commit leaves the
        // frame empty instead of crashing the screen.
        try {
            transaction.commit();
        } catch (Exception ignored) {

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_online_service;
    }
}
