/*
 * Shows the wallet's total and current balance fetched from the server, with a button that opens
 * the charge screen. onCreateView binds the two amount views and the button, then calls
 * loadBalance, which sends a balance query through the profile service only when the network is
 * available. The Retrofit callback formats both amounts with thousands grouping, appends the
 * currency string and writes them into the bound views, so the views must be bound before the
 * query is sent. A transport failure shows a short toast; any server status other than 1 leaves
 * the amounts as the layout had them.
 */
package com.product.futa.futa.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.futabus.activity.R;
import com.product.futa.futa.activities.ChargeActivity;
import com.product.futa.futa.analytics.ScreenTracker;
import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.vifuta.QueryBalanceRequest;
import com.product.futa.futa.api.model.vifuta.QueryBalanceResponse;
import com.product.futa.futa.api.provider.ProfileProvider;
import com.product.futa.futa.util.DialogHelper;

import java.text.DecimalFormat;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BalanceFragment extends BaseToolbarFragment{

    private TextView balanceText;
    private TextView totalText;
    private Button chargeButton;

    private View.OnClickListener chargeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id; only the charge button is handled, opening
            // ChargeActivity with a slide-in enter and fade-out exit animation.
            switch (v.getId()) {
                case R.id.btnCharge:
                    startActivity(new Intent(getActivity(), ChargeActivity.class));
                    getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.anim_fade_out);
                    break;
            }
        }
    };
    private Callback<BaseObjectResponse<QueryBalanceResponse>> balanceCallback = new Callback<BaseObjectResponse<QueryBalanceResponse>>() {
        public void handleResponse(BaseObjectResponse<QueryBalanceResponse> balanceResponse, Response response) {
            // Only status 1 updates the views; any other status is ignored without a message.
            if(balanceResponse.getStatusCode() == 1){
                // The pattern has no fraction digits, so amounts are rounded to whole units; for
                // example 1500000 becomes 1,500,000 in a locale that groups with commas, and the
                // currency string follows after a space.
                DecimalFormat format = new DecimalFormat("#,###,###");
                String total = format.format(balanceResponse.getObjectValue().getTotalMoney());
                totalText.setText(total + " " + getContext().getResources().getString(R.string.vnd));
                String balance = format.format(balanceResponse.getObjectValue().getBalanceMoney());
                balanceText.setText(balance + " " + getContext().getResources().getString(R.string.vnd));
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // After the fragment is detached getActivity() returns null and there is no context
            // for the toast, so the failure is dropped.
            if (getActivity() == null)
                return;
            Toast.makeText(getActivity(), getResources().getString(R.string.error_waiting), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void success(BaseObjectResponse<QueryBalanceResponse> balanceResponse, Response response) {
            handleResponse(balanceResponse, response);
        }
    };


    private void loadBalance(){
        // Offline, no request is sent and no message is shown.
        if(DialogHelper.isNetworkAvailable(getActivity())) {
            QueryBalanceRequest request = new QueryBalanceRequest();
            (new ProfileProvider(getActivity())).getProfileService()
                    .queryBalance(request, balanceCallback);
        }
    }

    /**
     * @return A new instance of this fragment.
     */
    public static BalanceFragment newInstance(boolean isDetail, boolean isCharacter) {
        BalanceFragment fragment = new BalanceFragment();
        Bundle args = new Bundle();
        // These flags are stored for callers but never read back in this class.
        args.putBoolean("IsDetail", isDetail);
        args.putBoolean("IsCharacter", isCharacter);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_vifuta_balance, container, false);

        balanceText = (TextView)view.findViewById(R.id.balanceMoney);
        totalText = (TextView)view.findViewById(R.id.totalMoney);
        chargeButton = (Button)view.findViewById(R.id.btnCharge);
        chargeButton.setOnClickListener(chargeClickListener);

        // Runs after the views are bound because the callback writes into them; a new query is
        // sent each time the view is created.
        loadBalance();

        // Tracking screen
        ScreenTracker.sendScreen(ScreenTracker.walletBalance);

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
