/*
 * Collects a confirmation code for the booking whose number is kept in AppPreferences and submits
 * it to the payment confirmation service. The confirm button calls submitConfirm, which, when the
 * network is available, trims the input, rejects an empty code with a dialog, and otherwise sends
 * the booking number and code. On status 1 an analytics success event is sent, the hosting
 * activity finishes and BookSucessActivity starts as the root of a fresh task; any other status
 * shows the server's description in a dialog and logs a failure event. The toolbar's back arrow
 * pops the activity's fragment back stack.
 */
package com.product.futa.futa.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.futabus.activity.R;
import com.product.futa.futa.activities.BookSucessActivity;
import com.product.futa.futa.analytics.ScreenTracker;
import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.vifuta.VipayConfirmRequest;
import com.product.futa.futa.api.model.vifuta.VipayConfirmResponse;
import com.product.futa.futa.api.provider.ProfileProvider;
import com.product.futa.futa.session.AppPreferences;
import com.product.futa.futa.util.DialogHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ConfirmFragment extends BaseToolbarFragment{

    private Button confirmButton;
    private TextView confirmInput;

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the confirm button is handled; other ids fall through.
            switch (v.getId()) {
                case R.id.btnConfirm:
                    submitConfirm();
                    break;
            }
        }
    };

    private Callback<BaseObjectResponse<VipayConfirmResponse>> confirmCallback = new Callback<BaseObjectResponse<VipayConfirmResponse>>() {
        public void handleResponse(BaseObjectResponse<VipayConfirmResponse> confirmResponse, Response response) {
            // Guards against a response that arrives after the fragment has been detached, when
            // there is no activity to finish or show dialogs on.
            if (getActivity() == null)
                return;
            if(confirmResponse.getStatusCode() == 1){
                // The event action is the booking number followed by Success, so a booking number
                // B gives BSuccess; the failure branch uses the suffix failed and the server
                // description as label.
                ScreenTracker.sendEvent("BookingResult", AppPreferences.getBookCode() + "Success", "Success", 1L);
                Intent intent = new Intent(getActivity(), BookSucessActivity.class);
                // NEW_TASK with CLEAR_TASK removes the task's existing activities, so Back from
                // the success screen does not return into the booking flow.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // finish() only schedules the activity's end, so getActivity() stays usable for
                // the startActivity and transition calls that follow.
                getActivity().finish();
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.anim_fade_out);
            }else{
                DialogHelper.showTextDialog(getActivity(), confirmResponse.getDescription(), getActivity().getString(R.string.comming_title), null);
                ScreenTracker.sendEvent("BookingResult", AppPreferences.getBookCode() + "failed", confirmResponse.getDescription(), 1L);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if (getActivity() == null)
                return;
            // A transport failure shows a fixed message and sends no analytics event, unlike a
            // non-1 status.
            DialogHelper.showResourceDialog(getActivity(), R.string.pay_fail_action, R.string.comming_title, null);
        }

        @Override
        public void success(BaseObjectResponse<VipayConfirmResponse> confirmResponse, Response response) {
            handleResponse(confirmResponse, response);
        }
    };

    private void popBackStack() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // With no back stack entries the back arrow does nothing.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        }
    }

    private void submitConfirm(){
        // Offline, the click does nothing and shows no message.
        if(DialogHelper.isNetworkAvailable(getActivity())) {
            // Trimmed, so a code of only spaces counts as empty and gets the empty-code dialog.
            String confirmCode = confirmInput.getText().toString().trim();
            if (confirmCode.length() == 0) {
                DialogHelper.showResourceDialog(getActivity(), R.string.confirm_empty, R.string.comming_title, null);
            } else {
                VipayConfirmRequest request = new VipayConfirmRequest();
                // Reads the same booking number that the analytics events use as their action
                // prefix.
                request.setBookingNo(AppPreferences.getBookCode());
                request.setConfirmCode(confirmCode);
                (new ProfileProvider(getActivity())).getProfileService()
                        .confirmVipay(request, confirmCallback);
            }
        }
    }

    /**
     * @return A new instance of this fragment.
     */
    public static ConfirmFragment newInstance(boolean isDetail, boolean isCharacter) {
        ConfirmFragment fragment = new ConfirmFragment();
        Bundle args = new Bundle();
        args.putBoolean("IsDetail", isDetail);
        args.putBoolean("IsCharacter", isCharacter);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_vifuta_confirm, container, false);

        confirmButton = (Button)view.findViewById(R.id.btnConfirm);
        confirmInput = (TextView)view.findViewById(R.id.txtConfirm);
        confirmButton.setOnClickListener(confirmClickListener);

        // Start set toolbar
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setToolbar(toolbar);
        setTitleRes(R.string.method_action);
        // The back arrow runs popBackStack rather than finishing the activity.
        getToolbar().setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popBackStack();
            }
        });
        // Finish set toolbar

        // Tracking screen
        ScreenTracker.sendScreen(ScreenTracker.checkTicketScreen);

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
