/*
 * Shows the bus schedule tickets for tomorrow's departure date, fetched from the server, or an
 * empty view when there are none. onCreateView wires the list to a ScheduleTicketAdapter, puts up
 * a progress overlay and calls loadSchedules, whose request is answered by scheduleCallback. The
 * callback either fills the adapter or switches to the empty view, and it also removes the
 * progress. Tapping a row stores the chosen ticket in AppPreferences and opens MapsActivity for a
 * result; a position of -1, or a result flagged with Detail_Code, replaces this fragment with
 * RouteSearchFragment.
 */
package com.product.futa.futa.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.futabus.activity.R;
import com.product.futa.futa.ViewCustom.RecycleViewCutoms;
import com.product.futa.futa.activities.MapsActivity;
import com.product.futa.futa.adapter.ScheduleTicketAdapter;
import com.product.futa.futa.analytics.ScreenTracker;
import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.ticket.GetScheduleTicketRequest;
import com.product.futa.futa.api.model.ticket.GetScheduleTicketResponse;
import com.product.futa.futa.api.provider.ScheduleProvider;
import com.product.futa.futa.callback.IntCallback;
import com.product.futa.futa.session.AppPreferences;
import com.product.futa.futa.util.DialogHelper;
import com.product.futa.futa.util.FragmentHelper;
import com.product.futa.futa.util.ProgressHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ScheduleFragment extends  BaseToolbarFragment {
    private RecycleViewCutoms ticketList;
    private ScheduleTicketAdapter ticketAdapter;
    private View emptyView;
    private RelativeLayout rootView;
    /**
     * Links the startActivityForResult call in ticketItemListener to the check in
     * onActivityResult; being static, one value is shared by every instance.
     */
    private static int detailRequestCode = 1113;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){

            }
        }
    };


    /**
     * Handed to the adapter when it is created; server results are passed later through setTickets
     * rather than being added here.
     */
    private List<GetScheduleTicketResponse> tickets = new ArrayList<>();

    /**
     * On success, status 1 with at least one ticket shows the list; status 1 with an empty list,
     * or any other status, shows the empty view. Every success path hides the progress.
     */
    private Callback<BaseObjectResponse<List<GetScheduleTicketResponse>>> scheduleCallback = new Callback<BaseObjectResponse<List<GetScheduleTicketResponse>>>() {
        @Override
        public void success(BaseObjectResponse<List<GetScheduleTicketResponse>> serverResponse, Response response) {
            // Example: status 1 with three tickets gives the adapter three rows and makes the list
            // visible; status 1 with zero tickets shows the no_result view.
            if (serverResponse.getStatusCode() == 1) {
                if (serverResponse.getObjectValue().size() > 0) {
                    ticketAdapter.setTickets(serverResponse.getObjectValue());
                    setEmptyState(false);
                } else {
                    setEmptyState(true);
                }
            } else {
                setEmptyState(true);
            }
            ProgressHelper.hideProgress(rootView);
        }

        @Override
        public void failure(RetrofitError error) {
            // getResources needs an attached activity, so a response that arrives after the
            // fragment is detached is dropped here.
            if (getActivity() == null)
                return;
            Toast.makeText(getActivity(), getResources().getString(R.string.error_waiting), Toast.LENGTH_SHORT).show();
            ProgressHelper.hideProgress(rootView);
        }

    };

    /**
     * onCreateView shows the progress before calling this, so each branch must end in
     * hideProgress, either directly or through the callback.
     */
    private void loadSchedules() {
        if (DialogHelper.isNetworkAvailable(getActivity())) {
            GetScheduleTicketRequest request = new GetScheduleTicketRequest();
            request.setDepartureDate(defaultDepartureDate());
            new ScheduleProvider(getActivity()).getScheduleService().getScheduleTickets(request, scheduleCallback);
        } else {
            // No request is sent, so no callback hides the progress.
            ProgressHelper.hideProgress(rootView);
        }
    }

    // Tomorrow's date formatted as dd-MM-yyyy.
    private String defaultDepartureDate() {
        Calendar c = Calendar.getInstance();
        // Adding to DAY_OF_YEAR rolls the month and year over, so the last day of a year becomes
        // the first day of the next.
        c.add(Calendar.DAY_OF_YEAR, 1);
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives the range 1 to 12.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DATE);
        String tmpMonth = String.valueOf(month);
        String tmpDay = String.valueOf(day);

        // Single digits get a leading zero; for example, day 5 of month 3 yields "05-03-" followed
        // by the four-digit year.
        if (month < 10) {
            tmpMonth = "0" + String.valueOf(month);
        }

        if (day < 10) {
            tmpDay  = "0" + String.valueOf(day);
        }

        return tmpDay + "-" + tmpMonth + "-" + year;
    }

    /**
     * A position of -1 opens route search in place of this fragment; any other value is used as an
     * index into the adapter's tickets.
     */
    private IntCallback ticketItemListener = new IntCallback() {
        @Override
        public void onIntReceived(int position) {
            if (position == -1) {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment fragment = RouteSearchFragment.newInstance(true);
                FragmentHelper.replaceFragment(fragmentTransaction, fragment, R.id.container);
            } else {
                Intent mapsIntent = new Intent(getActivity(), MapsActivity.class);
                // The ticket reaches MapsActivity through AppPreferences rather than intent
                // extras, so it must be stored before the activity starts.
                AppPreferences.setScheduleDetail(ticketAdapter.getTicket(position));
                startActivityForResult(mapsIntent, detailRequestCode);
                // Overrides the transition of the activity start just requested.
                getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.anim_fade_out);
            }
        }
    };

    /**
     * Stores both flags in the arguments bundle under the keys "IsDetail" and "IsCharacter".
     */
    public static ScheduleFragment newInstance(boolean isDetail, boolean isCharacter) {
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle args = new Bundle();
        args.putBoolean("IsDetail", isDetail);
        args.putBoolean("IsCharacter", isCharacter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupToolbar(Toolbar toolbar) {

    }

    /**
     * true hides the list and shows no_result; false does the reverse, so only one of the two is
     * visible.
     */
    private void setEmptyState(boolean state) {
        if (state) {
            ticketList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            ticketList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_schedule, container, false);
        ticketList = (RecycleViewCutoms) v.findViewById(R.id.listTicket);
        // The adapter must exist before loadSchedules runs, because scheduleCallback calls
        // setTickets on it.
        ticketAdapter = new ScheduleTicketAdapter(getActivity(), tickets);
        ticketAdapter.setOnItemClickListener(ticketItemListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.scrollToPosition(0);
        ticketList.setLayoutManager(linearLayoutManager);
        ticketList.setAdapter(ticketAdapter);

        emptyView = v.findViewById(R.id.no_result);
        rootView = (RelativeLayout) v.findViewById(R.id.rootView);

        // The overlay is attached to rootView, which is why both scheduleCallback and the offline
        // branch of loadSchedules hide it from there.
        ProgressHelper.showProgress(getActivity().getLayoutInflater(), rootView);
        loadSchedules();

        ScreenTracker.sendScreen(ScreenTracker.scheduleScreen);

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The intent extras are read only after RESULT_OK; when Detail_Code is true, the fragment
        // goes back to route search the same way as position -1.
        if (requestCode == detailRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.getBooleanExtra("Detail_Code", false)) {
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    Fragment fragment = RouteSearchFragment.newInstance(true);
                    FragmentHelper.replaceFragment(fragmentTransaction, fragment, R.id.container);
                }
            }
        }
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
    public void onStop() {
        super.onStop();
    }
}
