package com.product.futa.futa.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.futabus.activity.R;
import com.product.futa.futa.analytics.ScreenTracker;

/**
 * A {@link BaseToolbarFragment} subclass.
 * Use the {@link DescriptionFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DescriptionFragment extends BaseToolbarFragment {

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){

            }
        }
    };

    public DescriptionFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @param isDetail stored as the "IsDetail" argument.
     * @param isCharacter stored as the "IsCharacter" argument.
     * @return A new instance of fragment DescriptionFragment.
     */
    public static DescriptionFragment newInstance(boolean isDetail, boolean isCharacter) {
        // The flags go into the arguments Bundle under "IsDetail" and "IsCharacter"; any reader
        // must use the same keys.
        DescriptionFragment fragment = new DescriptionFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsDetail", isDetail);
        bundle.putBoolean("IsCharacter", isCharacter);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * This screen is static: it only inflates its layout and reports the introduction screen, with
     * no data loading.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_description, container, false);

        ScreenTracker.sendScreen(ScreenTracker.introductionScreen);
        return view;
    }

    /**
     * This screen needs no extra toolbar setup.
     */
    @Override
    protected void setupToolbar(Toolbar toolbar) {

    }
}
