/*
 * Shows the user's ticket history as a vertical list, loaded from the server when the view is
 * created. onCreateView binds the list and empty views, puts a progress overlay over the root
 * layout, and starts loadHistory. ticketCallback then fills the adapter, chooses between the list
 * and the empty view, and removes the overlay. Tapping a ticket hands its id string to
 * ticketListener, which opens TicketDetailActivity. It inflates the same fragment_history layout
 * and view ids as DiscountListFragment, so a change to that layout affects both screens.
 */
package com.product.futa.futa.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.futabus.activity.R;
import com.product.futa.futa.ViewCustom.RecycleViewCutoms;
import com.product.futa.futa.activities.TicketDetailActivity;
import com.product.futa.futa.adapter.HistoryTicketAdapter;
import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.ticket.GetHistoryTicketRequest;
import com.product.futa.futa.api.model.ticket.GetHistoryTicketResponse;
import com.product.futa.futa.api.provider.HistoryProvider;
import com.product.futa.futa.callback.StringCallback;
import com.product.futa.futa.util.ProgressHelper;
import com.product.futa.futa.analytics.ScreenTracker;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A {@link BaseToolbarFragment} subclass.
 * Use the {@link TicketHistoryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TicketHistoryFragment extends BaseToolbarFragment {

    /**
     * These views are bound in onCreateView and read directly by ticketCallback and
     * showEmptyState. onCreateView binds them before it starts the request.
     */
    private RecycleViewCutoms ticketList;
    private HistoryTicketAdapter adapter;
    private View emptyView;
    private RelativeLayout rootView;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){

            }
        }
    };

    /**
     * Starts empty and is handed to the adapter. Results replace the adapter's contents through
     * setTickets rather than being added to this list.
     */
    private List<GetHistoryTicketResponse> tickets = new ArrayList<>();

    private Callback<BaseObjectResponse<List<GetHistoryTicketResponse>>> ticketCallback =
            new Callback<BaseObjectResponse<List<GetHistoryTicketResponse>>>() {
        // A failure may come after the fragment has left its activity. Without one there is no
        // context for the toast, so it returns before touching resources.
        @Override
        public void failure(RetrofitError error) {
            if (getActivity() == null)
                return;
            Toast.makeText(getActivity(), getResources().getString(R.string.error_waiting), Toast.LENGTH_SHORT).show();
            ProgressHelper.hideProgress(rootView);
        }

        @Override
        public void success(BaseObjectResponse<List<GetHistoryTicketResponse>> getHistoryTicketResponse, Response response) {
            // There are three outcomes. Status 1 with at least one ticket fills the adapter and
            // shows the list. Status 1 with zero tickets, or any other status, shows the empty
            // view. The overlay is removed in every success case, as it is in the failure path
            // once an activity is present.
            if(getHistoryTicketResponse.getStatusCode() == 1) {
                if(getHistoryTicketResponse.getObjectValue().size() > 0) {
                    adapter.setTickets(getHistoryTicketResponse.getObjectValue());
                    showEmptyState(false);
                }else{
                    showEmptyState(true);
                }
            } else {
                showEmptyState(true);
            }
            ProgressHelper.hideProgress(rootView);
        }
    };

    /**
     * Only page 1 with 10 rows per page is requested. If the user has more tickets than that, the
     * rest are not loaded by this fragment.
     */
    private void loadHistory() {
        GetHistoryTicketRequest ticketRequest = new GetHistoryTicketRequest();
        ticketRequest.setPage(1);
        ticketRequest.setNumRowPerPage(10);

        HistoryProvider provider = new HistoryProvider(getActivity());
        provider.getHistoryService().getHistoryTickets(ticketRequest, ticketCallback);
    }

    public TicketHistoryFragment() {
        // Required empty public constructor
    }

    /**
     * Receives the tapped ticket's string and passes it as the TICKET_DETAIL_ID extra. The
     * slide-in and fade-out transition is set right after startActivity so that it applies to this
     * launch.
     */
    private StringCallback ticketListener = new StringCallback() {
        @Override
        public void onStringReceived(String item) {
            Intent intent = new Intent(getActivity(), TicketDetailActivity.class);
            intent.putExtra("TICKET_DETAIL_ID", item);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.anim_fade_out);

        }
    };

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @param isDetail stored as the "IsDetail" argument.
     * @param isCharacter    stored as the "IsCharacter" argument.
     * @return A new instance of fragment TicketHistoryFragment.
     */
    public static TicketHistoryFragment newInstance(boolean isDetail, boolean isCharacter) {
        TicketHistoryFragment fragment = new TicketHistoryFragment();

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
     * After each call exactly one of the list and the empty view is visible.
     */
    private void showEmptyState(boolean isEmpty) {
        if(isEmpty) {
            ticketList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        else {
            ticketList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_history, container, false);

        ticketList = (RecycleViewCutoms) view.findViewById(R.id.listTicket);
        // The adapter is built on the empty tickets list and gets its listener before it is
        // attached, so taps are handled from the first row shown.
        adapter = new HistoryTicketAdapter(getActivity(), tickets);
        adapter.setListener(ticketListener);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        llm.scrollToPosition(0);
        ticketList.setLayoutManager(llm);
        ticketList.setAdapter(adapter);

        emptyView = view.findViewById(R.id.no_result);

        rootView = (RelativeLayout) view.findViewById(R.id.rootView);
        // Shown before loadHistory is called, so the overlay covers the screen until a callback
        // hides it.
        ProgressHelper.showProgress(getActivity().getLayoutInflater(), rootView);
        loadHistory();

        ScreenTracker.sendScreen(ScreenTracker.historyScreen);
        return view;
    }

    @Override
    protected void setupToolbar(Toolbar toolbar) {

    }
}
