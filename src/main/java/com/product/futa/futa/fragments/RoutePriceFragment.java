/*
 * Fetches the route prices for the origin, destination and date stored in AppPreferences and shows
 * them in a vertical list. The Retrofit callback replaces the prices list and hands it to the
 * adapter. Tapping a row stores that route's id, price and name in AppPreferences and replaces the
 * container with RouteTimeFragment, which loads its times using that stored route id. The toolbar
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
import com.product.futa.futa.adapter.RouteAdapter;
import com.product.futa.futa.analytics.ScreenTracker;
import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.seat.GetPricesRequest;
import com.product.futa.futa.api.model.seat.GetPricesResponse;
import com.product.futa.futa.api.provider.RoutePriceProvider;
import com.product.futa.futa.callback.IntCallback;
import com.product.futa.futa.session.AppPreferences;
import com.product.futa.futa.util.DialogHelper;
import com.product.futa.futa.util.FragmentHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RoutePriceFragment extends BaseToolbarFragment {

    private RelativeLayout rootView;

    private RecycleViewCutoms routesList;

    String firstText = "";
    String secondText = "";
    String thirdText = "";

    private RouteAdapter adapter;

    /**
     * Handles only btnNext, and any other view id is ignored. It needs a selected time in
     * AppPreferences, otherwise it shows warning_time. With a time selected, it sends analytics
     * events for the time and the seat kind when they are present, then opens a seat screen.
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
                        // The kind string picks the seat screen. Any kind containing "Gh" goes to
                        // SeatFragment, and every other kind, or none, goes to SeatSelectFragment.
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
     * The list starts empty, so the screen shows no rows until a successful response replaces it.
     * Row positions from the adapter index into this list.
     */
    private List<GetPricesResponse> prices = new ArrayList<GetPricesResponse>();

    /**
     * Only a route with a price above zero is written to AppPreferences. A row priced at 0 is
     * still highlighted and still opens the time screen, but the route id, price and name keep
     * whatever values were stored before.
     */
    private IntCallback itemClickListener = new IntCallback() {
        @Override
        public void onIntReceived(int position) {
            if (prices.get(position).getPrice() > 0) {
                AppPreferences.setRoutesId(String.valueOf(prices.get(position).getId()));
                AppPreferences.setPrices(prices.get(position).getPrice());
                AppPreferences.setRoutesName(prices.get(position).getName());
                if (AppPreferences.getRoutesId() != null) {
                    ScreenTracker.sendEvent("RouteDetail", prices.get(position).getName(), "RouteDetail", 1L);
                }
            }
            // The row is highlighted before navigating, so it is marked if the user comes back to
            // this screen through the back stack.
            adapter.setSelectedPosition(position);
            FragmentHelper.replaceFragment(getActivity().getSupportFragmentManager().beginTransaction(), RouteTimeFragment.newInstance(true, true), R.id.container);
        }
    };

    /**
     * A status code of 1 is treated as success: the list is replaced and pushed to the adapter.
     * Any other code is ignored without a message, and the list stays as it was.
     */
    private Callback<BaseObjectResponse<List<GetPricesResponse>>> pricesCallback = new Callback<BaseObjectResponse<List<GetPricesResponse>>>() {
        private void handleResponse(BaseObjectResponse<List<GetPricesResponse>> response, Response httpResponse) {
            if (response.getStatusCode() == 1) {
                prices = response.getObjectValue();
                adapter.setRoutes(prices);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // When the fragment is no longer attached, getActivity returns null and getResources
            // would throw, so the failure is dropped silently.
            if (getActivity() == null)
                return;
            Toast.makeText(getActivity(), getResources().getString(R.string.error_waiting), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void success(BaseObjectResponse<List<GetPricesResponse>> arg0, Response arg1) {
            handleResponse(arg0, arg1);
        }
    };

    @Override
    protected void setupToolbar(Toolbar toolbar) {

    }

    /**
     * Pops only when the back stack has entries. With an empty stack, the back arrow does nothing.
     */
    private void goBack() {
        FragmentManager f = getActivity().getSupportFragmentManager();
        if (f.getBackStackEntryCount() > 0) {
            f.popBackStack();
        }
    }

    /**
     * Origin code, destination code and date come from AppPreferences values set before this
     * screen opens. The response arrives asynchronously through pricesCallback.
     */
    private void loadPrices() {
        GetPricesRequest request = new GetPricesRequest();
        request.setOriginCode(AppPreferences.getRoutesFromCode());
        request.setDestCode(AppPreferences.getRoutesToCode());
        request.setDepartureDate(AppPreferences.getDateValue());
        RoutePriceProvider provider = new RoutePriceProvider(getActivity());
        provider.getRoutePriceService().getPrices(request, pricesCallback);
    }

    /**
     * The flags are stored in the argument bundle under the keys "IsDetail" and
     * "IsCharacter".
     */
    public static RoutePriceFragment newInstance(boolean isDetail, boolean isCharacter) {
        RoutePriceFragment f = new RoutePriceFragment();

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
        setTitleRes(R.string.route_choose);
        getToolbar().setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        rootView = (RelativeLayout) v.findViewById(R.id.rootView);
        // The request is sent every time the view is created, so returning to this screen through
        // the back stack fetches the prices again.
        loadPrices();
        routesList = (RecycleViewCutoms) v.findViewById(R.id.routesList);
        // The adapter starts with the current list object. Because pricesCallback assigns a new
        // list, it passes that list to setRoutes instead of relying on the original reference.
        adapter = new RouteAdapter(getActivity(), prices);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        adapter.setListener(itemClickListener);
        routesList.setLayoutManager(layoutManager);
        routesList.setAdapter(adapter);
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
    public void onDetach() {
        super.onDetach();
    }
}
