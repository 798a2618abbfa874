/*
 * Seat screen with two tabs, tagged upTag and downTag, each showing a SeatPreviewFragment in the
 * child container tabContentSeat. onCreateView sets up a toolbar whose back button pops the
 * activity's back stack and adds both tabs. It then attaches a listener that calls showTab with
 * the selected tab's tag. Because the first tab is selected before the listener exists, the first
 * child is shown by an explicit showTab(upTag).
 */
package com.product.futa.futa.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.futabus.activity.R;

public class SeatTabFragment extends BaseToolbarFragment {

    private TabLayout tabLayout;
    /**
     * These strings serve both as tab tags and as child fragment tags; showTab matches them
     * ignoring case.
     */
    private String upTag = "tabUp";
    private String downTag = "tabDown";

    @Override
    protected void setupToolbar(Toolbar toolbar) {

    }

    private void popBackStack() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        }
    }

    private void showTab(String tab) {
        // Each call creates a new SeatPreviewFragment and pushes the swap onto the child back
        // stack. A tag matching neither tab commits nothing.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        if (upTag.equalsIgnoreCase(tab)) {
            fragmentTransaction.replace(R.id.tabContentSeat, SeatPreviewFragment.newInstance(), upTag);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else if (downTag.equalsIgnoreCase(tab)) {
            fragmentTransaction.replace(R.id.tabContentSeat, SeatPreviewFragment.newInstance(), downTag);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    /**
     * Stores the flag in the arguments bundle under the key "fdfdf".
     */
    public static SeatTabFragment newInstance(boolean isFromNotification) {
        SeatTabFragment fragment = new SeatTabFragment();
        Bundle args = new Bundle();
        args.putBoolean("fdfdf", isFromNotification);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_seat, container, false);
        setToolbar((Toolbar) v.findViewById(R.id.toolbar));
        setTitleRes(R.string.seat_action);
        getToolbar().setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });

        tabLayout = (TabLayout) v.findViewById(R.id.tabsFuta);
        // Passing true selects this tab now; no listener is attached yet, so no callback fires.
        tabLayout.addTab(tabLayout.newTab().setTag(upTag).setText(R.string.up_title), true);
        tabLayout.addTab(tabLayout.newTab().setTag(downTag).setText(R.string.down_title), false);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Both tabs get a tag when added, so getTag() is non-null here.
                showTab(tab.getTag().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        setToolbar((Toolbar) v.findViewById(R.id.toolbar));

        // Shows the first child explicitly, because the initial tab selection happened before the
        // listener was attached.
        showTab(upTag);

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
