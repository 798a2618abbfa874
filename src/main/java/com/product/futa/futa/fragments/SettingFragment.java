/*
 * Shows the settings layout with one handled button and sends a screen hit for it. Tapping
 * btnCheck opens a dialog built from string resources through DialogHelper.
 */
package com.product.futa.futa.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.futabus.activity.R;
import com.product.futa.futa.analytics.ScreenTracker;
import com.product.futa.futa.util.DialogHelper;

/**
 * Settings screen.
 */
public class SettingFragment extends BaseToolbarFragment {


    /**
     * Both flags go into the arguments under the keys IsDetail and IsCharacter.
     */
    public static SettingFragment newInstance(boolean isDetail, boolean isCharacter) {
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle();
        args.putBoolean("IsDetail", isDetail);
        args.putBoolean("IsCharacter", isCharacter);
        fragment.setArguments(args);
        return fragment;
    }

    public SettingFragment() {
        // Required empty public constructor
    }

    /**
     * Dispatches on view id; only btnCheck has a case, so any other view given this listener does
     * nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnCheck:
                    DialogHelper.showResourceDialog(getActivity(), R.string.comming_content, R.string.comming_title, null);
                    break;
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        view.findViewById(R.id.btnCheck).setOnClickListener(clickListener);

        // Sent each time the view is created, including recreations.
        ScreenTracker.sendScreen(ScreenTracker.settingScreen);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected void setupToolbar(Toolbar toolbar) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
