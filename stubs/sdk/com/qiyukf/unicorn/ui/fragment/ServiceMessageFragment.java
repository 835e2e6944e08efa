package com.qiyukf.unicorn.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qiyukf.unicorn.api.ConsultSource;

/**
 * Stand-in for the Qiyu customer-service chat (its SDK and chat server are not to be had): shows
 * the chat's title and the consultation's source title, and that no agent can be reached here.
 */
public class ServiceMessageFragment extends Fragment {
    private String title;
    private ConsultSource source;

    public static ServiceMessageFragment newInstance(String title, ConsultSource source) {
        ServiceMessageFragment fragment = new ServiceMessageFragment();
        fragment.title = title;
        fragment.source = source;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(title + "\n" + (source == null ? "" : source.title) + "\n客服暂不可用");
        return view;
    }
}
