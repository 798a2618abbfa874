/*
 * Lists the special departures held in the stored settings response. Tapping one saves it in
 * AppPreferences as the special route and pops back to the previous screen. ContactInfoFragment
 * checks that stored value to decide whether to go straight to the route time screen instead of
 * the price list.
 */
package com.product.futa.futa.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.futabus.activity.R;
import com.product.futa.futa.ViewCustom.RecycleViewCutoms;
import com.product.futa.futa.adapter.SpecialDepartureAdapter;
import com.product.futa.futa.analytics.ScreenTracker;
import com.product.futa.futa.api.model.setting.SpecialDeparture;
import com.product.futa.futa.callback.IntCallback;
import com.product.futa.futa.session.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class SpecialDepartureFragment extends BaseToolbarFragment {
    private RelativeLayout rootView;

    private RecycleViewCutoms routesList;

    private SpecialDepartureAdapter adapter;

    private List<SpecialDeparture> departures = new ArrayList<SpecialDeparture>();

    /**
     * The tapped position indexes into the departures field, which loadDepartures set to the same
     * list it gave the adapter, so positions match rows.
     */
    private IntCallback itemClickListener = new IntCallback() {
        @Override
        public void onIntReceived(int position) {
            AppPreferences.setSpecialRoute(departures.get(position));
            goBack();
        }
    };

    /**
     * Pops only when the back stack has an entry. Both the back arrow and a row tap go through
     * here.
     */
    private void goBack() {
        FragmentManager f = getActivity().getSupportFragmentManager();
        if (f.getBackStackEntryCount() > 0) {
            f.popBackStack();
        }
    }

    /**
     * The settings response is read straight from AppPreferences with no network call. If it holds
     * no departure list, the field becomes null and the adapter keeps the empty list it was built
     * with, so no row can be tapped.
     */
    private void loadDepartures() {
        departures = AppPreferences.getSettingResponse().getSpecialDepartures();
        if (departures != null) {
            adapter.setDepartures(departures);
        }
    }

    public static SpecialDepartureFragment newInstance(boolean isDetail, boolean isCharacter) {
        SpecialDepartureFragment f = new SpecialDepartureFragment();

        Bundle args = new Bundle();
        args.putBoolean("IsDetail", isDetail);
        args.putBoolean("IsCharacter", isCharacter);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_choose_route_holiday, container, false);

        setToolbar((Toolbar) v.findViewById(R.id.toolbar));
        setTitleRes(R.string.enter_point);
        getToolbar().setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        rootView = (RelativeLayout) v.findViewById(R.id.rootView);
        routesList = (RecycleViewCutoms) v.findViewById(R.id.routesList);
        adapter = new SpecialDepartureAdapter(getActivity(), departures);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        adapter.setOnItemClickListener(itemClickListener);
        routesList.setLayoutManager(layoutManager);
        routesList.setAdapter(adapter);
        // This runs after the adapter is created because loadDepartures calls
        // adapter.setDepartures. Calling it earlier in onCreateView would dereference a null
        // adapter.
        loadDepartures();
        ScreenTracker.sendScreen(ScreenTracker.payFailScreen2);
        return v;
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
    protected void setupToolbar(Toolbar toolbar) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
