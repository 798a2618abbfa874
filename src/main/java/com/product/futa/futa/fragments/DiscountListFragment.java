/*
 * Shows a vertical list of discounts fetched from the server. A progress overlay covers the screen
 * while the list loads, and an empty-state view replaces the list when nothing comes back.
 * onCreateView binds the list, its adapter and the empty view, shows the overlay, then starts the
 * request. discountCallback later fills the adapter, switches between the list and the empty view,
 * and removes the overlay. Tapping an item hands its string to linkListener, which opens
 * DiscountWebActivity with that string as the URL_LINK extra.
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
import com.product.futa.futa.activities.DiscountWebActivity;
import com.product.futa.futa.adapter.DiscountAdapter;
import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.discount.GetDiscountResponse;
import com.product.futa.futa.api.model.ticket.GetHistoryTicketRequest;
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
 * Use the {@link DiscountListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DiscountListFragment extends BaseToolbarFragment {

    /**
     * These views are bound in onCreateView and read directly by discountCallback and
     * showEmptyState, so they must be set before the request is started; onCreateView binds them
     * before calling loadDiscounts.
     */
    private RecycleViewCutoms discountList;
    private DiscountAdapter adapter;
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
     * Starts empty and is handed to the adapter in onCreateView. Results reach the adapter later
     * through setDiscounts, not by adding to this list.
     */
    private List<GetDiscountResponse> discounts = new ArrayList<>();

    private Callback<BaseObjectResponse<List<GetDiscountResponse>>> discountCallback = new Callback<BaseObjectResponse<List<GetDiscountResponse>>>() {
        @Override
        public void failure(RetrofitError error) {
            // A failure can arrive after the fragment has left its activity. Returning here avoids
            // asking for a context or resources that are no longer there.
            if (getActivity() == null)
                return;
            Toast.makeText(getActivity(), getResources().getString(R.string.error_waiting), Toast.LENGTH_SHORT).show();
            ProgressHelper.hideProgress(rootView);
        }

        @Override
        public void success(BaseObjectResponse<List<GetDiscountResponse>> discountsResponse, Response response) {
            // Status code 1 with at least one discount shows the list. Status 1 with zero items,
            // or any other status, shows the empty view instead. In every success case the
            // progress overlay is removed afterwards.
            if(discountsResponse.getStatusCode() == 1) {
                if(discountsResponse.getObjectValue().size() > 0) {
                    adapter.setDiscounts(discountsResponse.getObjectValue());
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

    private void loadDiscounts() {
        GetHistoryTicketRequest ticketRequest = new GetHistoryTicketRequest();

        HistoryProvider provider = new HistoryProvider(getActivity());
        // The call is asynchronous and takes only the callback; the result comes back through
        // discountCallback.
        provider.getHistoryService().getDiscounts(discountCallback);
    }

    public DiscountListFragment() {
        // Required empty public constructor
    }

    /**
     * The adapter passes the tapped discount's string here, and it becomes the URL_LINK extra for
     * DiscountWebActivity. The custom slide and fade transition is set right after startActivity
     * so that it applies to this launch.
     */
    private StringCallback linkListener = new StringCallback() {
        @Override
        public void onStringReceived(String item) {
            Intent intent = new Intent(getActivity(), DiscountWebActivity.class);
            intent.putExtra("URL_LINK", item);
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
     * @return A new instance of fragment DiscountListFragment.
     */
    public static DiscountListFragment newInstance(boolean isDetail, boolean isCharacter) {
        DiscountListFragment fragment = new DiscountListFragment();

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
            discountList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        else {
            discountList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_history, container, false);

        discountList = (RecycleViewCutoms) view.findViewById(R.id.listTicket);
        // The adapter is built on the still-empty discounts list and gets its link listener before
        // it is attached, so taps are handled from the first row shown.
        adapter = new DiscountAdapter(getActivity(), discounts);
        adapter.setListener(linkListener);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        llm.scrollToPosition(0);
        discountList.setLayoutManager(llm);
        discountList.setAdapter(adapter);

        emptyView = view.findViewById(R.id.no_result);

        rootView = (RelativeLayout) view.findViewById(R.id.rootView);
        // The overlay is shown before loadDiscounts is called, so it covers the screen until one
        // of the callback methods hides it.
        ProgressHelper.showProgress(getActivity().getLayoutInflater(), rootView);
        loadDiscounts();

        ScreenTracker.sendScreen(ScreenTracker.historyScreen);
        return view;
    }

    @Override
    protected void setupToolbar(Toolbar toolbar) {

    }
}
