package com.qiyukf.unicorn.api;

import android.view.ViewGroup;

import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

/**
 * Stand-in for the Qiyu customer-service SDK's entry point (the SDK and its chat server are not to
 * be had).
 */
public final class Unicorn {
    private Unicorn() {
    }

    public static ServiceMessageFragment newServiceFragment(String title, ConsultSource source, ViewGroup titleBar) {
        return ServiceMessageFragment.newInstance(title, source);
    }
}
