/*
 * Fetches the departure times for the route id and date stored in AppPreferences and shows them in
 * a vertical list, reusing the route list layout. The Retrofit callback replaces the times list
 * and passes it to the adapter. Tapping a row marks it in the adapter, sends analytics events from
 * the stored selected time, and replaces the container with ChooseOfficesFragment. The toolbar
 * back arrow pops the fragment back stack.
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
import android.widget.Toast;

import com.futabus.activity.R;
import com.product.futa.futa.ViewCustom.RecycleViewCutoms;
import com.product.futa.futa.adapter.TimeAdapter;
import com.product.futa.futa.analytics.ScreenTracker;
import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.routes.GetTimeRequest;
import com.product.futa.futa.api.model.routes.GetTimesResponse;
import com.product.futa.futa.api.provider.TimetableProvider;
import com.product.futa.futa.callback.IntCallback;
import com.product.futa.futa.session.AppPreferences;
import com.product.futa.futa.util.DialogHelper;
import com.product.futa.futa.util.FragmentHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RouteTimeFragment extends BaseToolbarFragment{
    private RelativeLayout rootView;

    private RecycleViewCutoms routesList;

    String firstText = "";
    String secondText = "";
    String thirdText = "";

    private TimeAdapter adapter;

    /**
     * Handles only btnNext. It shows warning_time when no time is stored; otherwise it logs the
     * time and seat kind when present and opens a seat screen.
     */
    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnNext:
                    if (AppPreferences.getSelectTime() == null) {
                        DialogHelper.showResourceDialog(getActivity(), R.string.warning_time, R.string.warning_main_title, null);
                    } else {
                        if (AppPreferences.getSelectTime().getTime() != null) {
                            ScreenTracker.sendEvent("TimeTravel", AppPreferences.getSelectTime().getTime(), "TimeTravel", 1L);
                        }
                        if (AppPreferences.getSelectTime().getKind() != null) {
                            ScreenTracker.sendEvent("TypeSeat", AppPreferences.getSelectTime().getKind(), "TypeSeat", 1L);
                        }
                        // Same routing rule as the price screen: a kind containing "Gh" opens
                        // SeatFragment, and any other kind, or none, opens SeatSelectFragment.
                        if (AppPreferences.getSelectTime().getKind() != null && AppPreferences.getSelectTime().getKind().contains("Gh")) {
                            FragmentHelper.replaceFragment(getActivity().getSupportFragmentManager().beginTransaction(), SeatFragment.newInstance(true), R.id.container);
                        } else {
                            FragmentHelper.replaceFragment(getActivity().getSupportFragmentManager().beginTransaction(), SeatSelectFragment.newInstance(true), R.id.container);
                        }
                    }

                    break;
            }
        }
    };

    /**
     * The list starts empty and is replaced wholesale by a successful response. Adapter positions
     * index into the list the adapter was last given.
     */
    private List<GetTimesResponse> times = new ArrayList<GetTimesResponse>();

    /**
     * The adapter is told the position first, and only then are the selected time's fields read
     * from AppPreferences for the analytics events. Navigation to the offices screen always
     * follows.
     */
    private IntCallback itemClickListener = new IntCallback() {
        @Override
        public void onIntReceived(int position) {
            adapter.setSelectedPosition(position);
            if (AppPreferences.getSelectTime().getTime() != null) {
                ScreenTracker.sendEvent("TimeTravel", AppPreferences.getSelectTime().getTime(), "TimeTravel", 1L);
            }
            if (AppPreferences.getSelectTime().getKind() != null) {
                ScreenTracker.sendEvent("TypeSeat", AppPreferences.getSelectTime().getKind(), "TypeSeat", 1L);
            }
            FragmentHelper.replaceFragment(getActivity().getSupportFragmentManager().beginTransaction(), ChooseOfficesFragment.newInstance(true, true), R.id.container);
        }
    };

    /**
     * A status code of 1 counts as success and replaces the times shown. Other codes leave the
     * list unchanged and show no message.
     */
    private Callback<BaseObjectResponse<List<GetTimesResponse>>> timesCallback = new Callback<BaseObjectResponse<List<GetTimesResponse>>>() {
        private void handleResponse(BaseObjectResponse<List<GetTimesResponse>> response, Response httpResponse) {
            if (response.getStatusCode() == 1) {
                times = response.getObjectValue();
                adapter.replaceTimes(times);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // A callback that arrives after detach has no activity to build a Toast from, so it
            // returns early.
            if (getActivity() == null)
                return;
            Toast.makeText(getActivity(), getResources().getString(R.string.error_waiting), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void success(BaseObjectResponse<List<GetTimesResponse>> arg0, Response arg1) {
            handleResponse(arg0, arg1);
        }
    };

    /**
     * Pops only when there is a back stack entry. Otherwise the back arrow has no effect.
     */
    private void goBack() {
        FragmentManager f = getActivity().getSupportFragmentManager();
        if (f.getBackStackEntryCount() > 0) {
            f.popBackStack();
        }
    }

    /**
     * The route id is the one RoutePriceFragment stores when a priced row is tapped. The date is
     * the stored date value.
     */
    private void loadTimes() {
        GetTimeRequest request = new GetTimeRequest();
        request.setRouteId(AppPreferences.getRoutesId());
        request.setDepartureDate(AppPreferences.getDateValue());
        TimetableProvider provider = new TimetableProvider(getActivity());
        provider.getTimetableService().getTimes(request, timesCallback);
    }

    @Override
    protected void setupToolbar(Toolbar toolbar) {

    }

    public static RouteTimeFragment newInstance(boolean isDetail, boolean isCharacter) {
        RouteTimeFragment f = new RouteTimeFragment();

        Bundle args = new Bundle();
        args.putBoolean("IsDetail", isDetail);
        args.putBoolean("IsCharacter", isCharacter);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_choose_route, container, false);

        setToolbar((Toolbar) v.findViewById(R.id.toolbar));
        setTitleRes(R.string.route_choose_time);
        getToolbar().setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        rootView = (RelativeLayout) v.findViewById(R.id.rootView);
        // The times are requested on every view creation, so coming back through the back stack
        // reloads them.
        loadTimes();
        routesList = (RecycleViewCutoms) v.findViewById(R.id.routesList);
        // The adapter is built with the current list object. timesCallback later passes the new
        // list through replaceTimes.
        adapter = new TimeAdapter(getActivity(), times);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        adapter.setOnTimeSelectedListener(itemClickListener);
        routesList.setLayoutManager(layoutManager);
        routesList.setAdapter(adapter);
        ScreenTracker.sendScreen(ScreenTracker.payFailScreen3);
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
    public void onDetach() {
        super.onDetach();
    }
}
