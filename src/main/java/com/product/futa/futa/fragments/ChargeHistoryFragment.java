/*
 * Lists the signed-in user's wallet charge history in a vertical recycler view and swaps in an
 * empty view when there is nothing to show. onCreateView attaches an adapter over chargeItems,
 * shows a waiting indicator over the root layout, then calls loadChargeHistory. The query is sent
 * only when a stored login with a non-empty user name exists; otherwise the indicator is removed
 * and a login dialog appears. The callback either hands the returned entries to the adapter or
 * switches to the empty view, and tapping an entry opens TicketDetailActivity with the id the
 * adapter reports.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.futabus.activity.R;
import com.product.futa.futa.ViewCustom.RecycleViewCutoms;
import com.product.futa.futa.activities.TicketDetailActivity;
import com.product.futa.futa.adapter.ChargeHistoryAdapter;
import com.product.futa.futa.analytics.ScreenTracker;
import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.profile.LoginResponse;
import com.product.futa.futa.api.model.vifuta.QueryChargeHistoryRequest;
import com.product.futa.futa.api.model.vifuta.QueryChargeHistoryResponse;
import com.product.futa.futa.api.provider.ProfileProvider;
import com.product.futa.futa.callback.StringCallback;
import com.product.futa.futa.session.AppPreferences;
import com.product.futa.futa.util.DialogHelper;
import com.product.futa.futa.util.ProgressHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChargeHistoryFragment extends BaseToolbarFragment{

    private RecycleViewCutoms chargeList;
    private ChargeHistoryAdapter chargeAdapter;
    private View emptyView;
    private RelativeLayout rootLayout;
    private Button chargeButton;

    private View.OnClickListener noopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            }
        }
    };

    /**
     * Initial data given to the adapter when the view is created; later results go through the
     * adapter's replaceCharges.
     */
    private List<QueryChargeHistoryResponse> chargeItems = new ArrayList<>();

    private Callback<BaseObjectResponse<List<QueryChargeHistoryResponse>>> historyCallback = new Callback<BaseObjectResponse<List<QueryChargeHistoryResponse>>>() {
        // Status 1 with at least one entry replaces the adapter data. No list, an empty list or any
        // other status shows the empty view instead, leaving earlier adapter data in place but
        // hidden.
        // The waiting indicator is removed in every case.
        public void handleResponse(BaseObjectResponse<List<QueryChargeHistoryResponse>> historyResponse, Response response) {
            if(historyResponse.getStatusCode() == 1){
                if(historyResponse.getObjectValue() != null && historyResponse.getObjectValue().size() > 0){
                    chargeAdapter.replaceCharges(historyResponse.getObjectValue());
                    showEmptyState(false);
                }else{
                    showEmptyState(true);
                }
            }else{
                showEmptyState(true);
            }
            ProgressHelper.hideProgress(rootLayout);
        }

        @Override
        public void failure(RetrofitError error) {
            // When detached, returns before both the toast and the indicator removal, as there is
            // no context to use.
            if (getActivity() == null)
                return;
            Toast.makeText(getActivity(), getResources().getString(R.string.error_waiting), Toast.LENGTH_SHORT).show();
            // Removes the indicator that onCreateView put over the root layout.
            ProgressHelper.hideProgress(rootLayout);
        }

        @Override
        public void success(BaseObjectResponse<List<QueryChargeHistoryResponse>> historyResponse, Response response) {
            handleResponse(historyResponse, response);
        }
    };

    // On Item Click
    private StringCallback itemClickListener = new StringCallback() {
        @Override
        public void onStringReceived(String cId) {
            // The adapter reports the tapped entry's id as a string; it travels to the detail
            // screen under the TICKET_DETAIL_ID extra.
            Intent intent = new Intent(getActivity(), TicketDetailActivity.class);
            intent.putExtra("TICKET_DETAIL_ID", cId);
            startActivity(intent);
            // Called on the activity right after startActivity so the slide-in and fade-out
            // animations replace the default transition.
            getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.anim_fade_out);
        }
    };


    private void loadChargeHistory(){
        // A missing login, a null user name or an empty one all take the else branch; no network
        // check is made here.
        LoginResponse response = AppPreferences.getUserLogin();
        if(response != null && response.getUserName() != null && response.getUserName().length() != 0) {
            QueryChargeHistoryRequest request = new QueryChargeHistoryRequest();
            (new ProfileProvider(getActivity())).getProfileService()
                    .queryChargeHistory(request, historyCallback);
        }else{
            // The indicator, shown in onCreateView just before this method is called, must be
            // removed here because no callback will run to remove it; showing it after the call
            // would leave it on screen in this branch.
            ProgressHelper.hideProgress(rootLayout);
            DialogHelper.showResourceDialog(getActivity(), R.string.vifuta_login, R.string.comming_title, null);
        }
    }

    /**
     * @return A new instance of this fragment.
     */
    public static ChargeHistoryFragment newInstance(boolean isDetail, boolean isCharacter) {
        ChargeHistoryFragment fragment = new ChargeHistoryFragment();
        Bundle args = new Bundle();
        args.putBoolean("IsDetail", isDetail);
        args.putBoolean("IsCharacter", isCharacter);
        // Stored for callers; this class never reads these arguments.
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Exactly one of the list and the empty view is visible afterwards; GONE also frees the hidden
     * one's layout space.
     */
    private void showEmptyState(boolean empty){
        if(empty){
            chargeList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }else{
            chargeList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_vifuta, container, false);

        // Setup recycle view
        chargeList = (RecycleViewCutoms)view.findViewById(R.id.listCharge);
        // Created before loadChargeHistory runs, since the callback writes into chargeAdapter.
        chargeAdapter = new ChargeHistoryAdapter(getActivity(), chargeItems);
        chargeAdapter.setOnChargeClickListener(itemClickListener);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        // Starts the list at its first entry.
        llm.scrollToPosition(0);
        chargeList.setLayoutManager(llm);
        chargeList.setAdapter(chargeAdapter);

        emptyView = view.findViewById(R.id.no_result);
        rootLayout = (RelativeLayout)view.findViewById(R.id.rootView);
        chargeButton = (Button)view.findViewById(R.id.btnCharge);

        // Show dialog waiting
        ProgressHelper.showProgress(getActivity().getLayoutInflater(), rootLayout);

        // Load charge history
        loadChargeHistory();

        // Tracking screen
        ScreenTracker.sendScreen(ScreenTracker.walletHistory);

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
