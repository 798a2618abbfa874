/*
 * Lists pickup offices for the chosen route, date and departure time, sorted nearest first to the
 * user's saved location, then moves on to seat selection. onCreateView starts the offices request
 * and sets up the list with an initially empty adapter. The callback replaces the list, sorts it
 * and hands it to the adapter, and it skips straight to the seat screen when the server returns no
 * offices. Tapping an office stores its id and address in AppPreferences and opens a seat screen
 * chosen by the selected time's kind. Most paths read AppPreferences.getSelectTime() without a
 * null check.
 */
package com.product.futa.futa.fragments;

import android.app.Activity;
import android.location.Location;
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
import com.product.futa.futa.adapter.OfficeAdapter;
import com.product.futa.futa.analytics.ScreenTracker;
import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.location.LocationPoint;
import com.product.futa.futa.api.model.routes.GetOfficesRequest;
import com.product.futa.futa.api.model.routes.GetOfficesResponse;
import com.product.futa.futa.api.provider.BoardingPointProvider;
import com.product.futa.futa.callback.IntCallback;
import com.product.futa.futa.session.AppPreferences;
import com.product.futa.futa.util.DialogHelper;
import com.product.futa.futa.util.FragmentHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChooseOfficesFragment extends BaseToolbarFragment{
    String departureName = "", destinationName = "", selectedTime = "";

    private RecycleViewCutoms officesList;
    private OfficeAdapter officesAdapter;
    private RelativeLayout rootView;
    /**
     * Starts empty so the adapter can be built before the response arrives. The callback replaces
     * this reference, and officeSelectListener indexes into the same list, so a tapped position
     * matches the order the adapter was given.
     */
    private List<GetOfficesResponse> offices = new ArrayList<>();

    /**
     * Warns with a dialog when no departure time is selected; otherwise it sends analytics for the
     * time and kind, then opens a seat screen.
     */
    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.btnNext:
                    if(AppPreferences.getSelectTime() == null){
                        DialogHelper.showResourceDialog(getActivity(), R.string.warning_time, R.string.warning_main_title, null);
                    }
                    else {
                        if(AppPreferences.getSelectTime().getTime() != null){
                            ScreenTracker.sendEvent("TimeTravel",AppPreferences.getSelectTime().getTime(), "TimeTravel", 1L);
                        }if(AppPreferences.getSelectTime().getKind() != null){
                            ScreenTracker.sendEvent("TypeSeat",AppPreferences.getSelectTime().getKind(), "TypeSeat", 1L);
                        }
                        // A kind containing "Gh" goes to SeatFragment and anything else, or no
                        // kind, to SeatSelectFragment. The same choice is made in three other places
                        // and they must agree.
                        if(AppPreferences.getSelectTime().getKind() != null && AppPreferences.getSelectTime().getKind().contains("Gh")){
                            FragmentHelper.replaceFragment(getActivity().getSupportFragmentManager().beginTransaction(),
                                   SeatFragment.newInstance(true),
                                   R.id.container);
                        }
                        else{
                            FragmentHelper.replaceFragment(getActivity().getSupportFragmentManager().beginTransaction(),
                                    SeatSelectFragment.newInstance(true),
                                    R.id.container);
                        }

                    }
                    break;
            }
        }
    };

    /**
     * Pops only when the back stack has an entry; otherwise the navigation tap does nothing.
     */
    private void goBack() {
        FragmentManager manager = getActivity().getSupportFragmentManager();

        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        }
    }

    /**
     * Receives the offices for the selected route and time; a network failure toasts only while
     * the fragment is attached.
     */
    private Callback<BaseObjectResponse<List<GetOfficesResponse>>> officesCallback = new Callback<BaseObjectResponse<List<GetOfficesResponse>>>() {
        @Override
        public void success(BaseObjectResponse<List<GetOfficesResponse>> basicResponse, Response response) {
            handleResponse(basicResponse,response);
        }

        @Override
        public void failure(RetrofitError error) {
            if (getActivity() == null)
                return;
            Toast.makeText(getActivity(), getResources().getString(R.string.error_waiting), Toast.LENGTH_SHORT).show();
        }

        void handleResponse(BaseObjectResponse<List<GetOfficesResponse>> basicResponse, Response response){

            // Any status other than 1 leaves the current list unchanged and shows no message.
            if(basicResponse.getStatusCode() == 1){
                offices = basicResponse.getObjectValue();
                // The list is sorted before it reaches the adapter, so displayed rows and tap
                // positions agree.
                sortOfficesByDistance();
                // Any exception from updating the adapter is ignored, so the empty-list check
                // below still runs.
                try {
                    officesAdapter.setOffices(offices);
                } catch (Exception ex) {
                    // nothing
                }
                // A null or empty result leaves nothing to choose, so the user goes straight to a
                // seat screen and the stored office id and address are not updated.
                if(offices == null){
                    if(AppPreferences.getSelectTime().getKind() != null && AppPreferences.getSelectTime().getKind().contains("Gh")){
                        FragmentHelper.replaceFragment(getActivity().getSupportFragmentManager().beginTransaction(),
                                SeatFragment.newInstance(true),
                                R.id.container);
                    }
                    else{
                        FragmentHelper.replaceFragment(getActivity().getSupportFragmentManager().beginTransaction(),
                                SeatSelectFragment.newInstance(true),
                                R.id.container);
                    }
                }else if (offices.size()==0){
                    if(AppPreferences.getSelectTime().getKind() != null && AppPreferences.getSelectTime().getKind().contains("Gh")){
                        FragmentHelper.replaceFragment(getActivity().getSupportFragmentManager().beginTransaction(),
                                SeatFragment.newInstance(true),
                                R.id.container);
                    }
                    else{
                        FragmentHelper.replaceFragment(getActivity().getSupportFragmentManager().beginTransaction(),
                                SeatSelectFragment.newInstance(true),
                                R.id.container);
                    }
                }
            }
        }

    };

    /**
     * Computes each office's distance from the saved location and sorts ascending. With no saved
     * location the server order is kept, and an exception anywhere here skips the rest silently.
     */
    private void sortOfficesByDistance(){
        try {
            if(offices == null || offices.size() == 0) return;

            final LocationPoint myLocation = AppPreferences.getLocationPoint();

            // No saved location means distances are not computed and the list stays in server
            // order.
            if(myLocation != null){
                Location locationB = new Location("point B");
                locationB.setLatitude(myLocation.getLatitude());
                locationB.setLongitude(myLocation.getLongitude());

                for (int i = 0; i < offices.size(); i++){

                    Location locationA = new Location("point A");
                    GetOfficesResponse office = offices.get(i);
                    locationA.setLatitude(office.getLatitude());
                    locationA.setLongitude(office.getLongitude());
                    // distanceTo returns metres, and that metre value is what is stored through
                    // setDistanceKM.
                    float distance = locationA.distanceTo(locationB);
                    offices.get(i).setDistanceKM(distance);
                }

                // Ascending by the stored distance, e.g. offices at 1200 m and 350 m end up with
                // the 350 m one first.
                Collections.sort(offices, new Comparator<GetOfficesResponse>() {
                    @Override
                    public int compare(GetOfficesResponse o1, GetOfficesResponse o2) {
                        if (o1.getDistanceKM() > o2.getDistanceKM()) {
                            return 1;
                        } else if (o1.getDistanceKM() < o2.getDistanceKM()) {
                            return -1;
                        }
                        return 0;
                    }
                });
            }
        } catch (Exception ex) {
            // nothing
        }
    }

    /**
     * Asks for offices matching the stored route id, date and the selected time's departure time;
     * the selected time must already be set.
     */
    private void loadOffices(){
        GetOfficesRequest request = new GetOfficesRequest();
        request.setRouteId(AppPreferences.getRoutesId());
        request.setDepartureTime(AppPreferences.getSelectTime().getTime());
        request.setDepartureDate(AppPreferences.getDateValue());
        new BoardingPointProvider(getActivity()).getBoardingPointService().getOffices(request, officesCallback);
    }

    /**
     * Both flags are stored as arguments, but nothing in this class reads them.
     */
    public static ChooseOfficesFragment newInstance(boolean isDetail, boolean isCharacter){
        ChooseOfficesFragment contentFragment = new ChooseOfficesFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsDetail", isDetail);
        bundle.putBoolean("IsCharacter", isCharacter);
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_choose_route, container, false);

        setToolbar((Toolbar) rootView.findViewById(R.id.toolbar));
        setTitleRes(R.string.route_choose_offices);
        getToolbar().setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        // The field holds the inner RelativeLayout, while the inflated root held by the local
        // variable is what the method returns.
        this.rootView = (RelativeLayout)rootView.findViewById(R.id.rootView);
        // The request starts before the adapter exists; its reply arrives through the callback
        // after onCreateView has created officesAdapter.
        loadOffices();

        officesList = (RecycleViewCutoms) rootView.findViewById(R.id.routesList);
        // Created with the still-empty list; the callback later supplies the loaded list through
        // setOffices.
        officesAdapter = new OfficeAdapter(getActivity(), offices);

        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        lm.scrollToPosition(0);

        officesAdapter.setListener(officeSelectListener);
        officesList.setLayoutManager(lm);
        officesList.setAdapter(officesAdapter);

        ScreenTracker.sendScreen(ScreenTracker.chooseOfficesScreen);

        return rootView;
    }

    /**
     * The position is an index into offices, which is why the list must be sorted before the
     * adapter receives it.
     */
    private IntCallback officeSelectListener = new IntCallback() {
        @Override
        public void onIntReceived(int position) {
            officesAdapter.setSelectedPosition(position);

            // The office id and address must be stored before the seat screen opens, since
            // bookTicket later reads them from preferences.
            AppPreferences.setOfficeId(offices.get(position).getOfficeId());
            AppPreferences.setOfficesAddress(offices.get(position).getAddress());
            // Sends the chosen office's name as an analytics event.
            ScreenTracker.sendEvent("Offices",offices.get(position).getName(), "Offices", 1L);
            if(AppPreferences.getSelectTime().getKind() != null && AppPreferences.getSelectTime().getKind().contains("Gh")){
                FragmentHelper.replaceFragment(getActivity().getSupportFragmentManager().beginTransaction(),
                        SeatFragment.newInstance(true),
                        R.id.container);
            }
            else{
                FragmentHelper.replaceFragment(getActivity().getSupportFragmentManager().beginTransaction(),
                        SeatSelectFragment.newInstance(true),
                        R.id.container);
            }

        }
    };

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

    @Override
    protected void setupToolbar(Toolbar toolbar) {

    }

}
