/*
 * Asks the server to reset the password for an email address typed by the user. The reset button
 * calls submitReset, which checks for a network connection and a non-blank email, then sends a
 * ForgotRequest. resetCallback shows the server's message and finishes the whole activity when the
 * status code is 1. The toolbar's back arrow also finishes the activity instead of popping a
 * fragment, so both ways of leaving this screen close its activity.
 */
package com.product.futa.futa.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.futabus.activity.R;
import com.product.futa.futa.api.model.BaseNoObjectResponse;
import com.product.futa.futa.api.model.profile.ForgotRequest;
import com.product.futa.futa.api.provider.ProfileProvider;
import com.product.futa.futa.analytics.ScreenTracker;
import com.product.futa.futa.util.DialogHelper;
import com.product.futa.futa.util.StringUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A {@link BaseToolbarFragment} subclass.
 * Use the {@link ForgotPasswordFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ForgotPasswordFragment extends BaseToolbarFragment {


    /**
     * Bound in onCreateView; submitReset reads emailInput, so it relies on the view having been
     * created.
     */
    private Button resetButton;
    private EditText emailInput;

    /**
     * Both methods return early when the fragment has no activity, because the toast and finish
     * both need one.
     */
    private Callback<BaseNoObjectResponse> resetCallback = new Callback<BaseNoObjectResponse>() {
        @Override
        public void failure(RetrofitError error) {
            if (getActivity() == null)
                return;
            Toast.makeText(getActivity(), getResources().getString(R.string.error_waiting), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void success(BaseNoObjectResponse forgotResponse, Response response) {
            if (getActivity() == null)
                return;
            // Both branches show the server's description text. Only status code 1 also closes the
            // activity; any other code leaves the form open so the email can be corrected and sent
            // again.
            if (forgotResponse.getStatusCode() == 1) {
                Toast.makeText(getActivity(), forgotResponse.getDescription(), Toast.LENGTH_SHORT).show();
                getActivity().finish();
            } else {
                Toast.makeText(getActivity(), forgotResponse.getDescription(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btnReset:
                    submitReset();
                    break;
            }
        }
    };

    /**
     * When no network is available, nothing is validated or sent. Only blankness is checked here,
     * so any non-empty trimmed text, with or without an @, goes to the server to be judged.
     */
    private void submitReset(){
        if(DialogHelper.isNetworkAvailable(getActivity())) {
            String emailStr = emailInput.getText().toString().trim();

            if (StringUtils.isBlank(emailStr)) {
                DialogHelper.showResourceDialog(getActivity(), R.string.warning_login_email, R.string.warning_login_title, null);
            }
            else {
                ForgotRequest forgotRequest = new ForgotRequest();
                forgotRequest.setEmail(emailStr);

                ProfileProvider profileProvider = new ProfileProvider(getActivity());
                // Asynchronous; the answer comes back to resetCallback.
                profileProvider.getProfileService().forgotPassword(forgotRequest, resetCallback);

            }
        }
    }

    public ForgotPasswordFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @param isDetail stored as the "IsDetail" argument.
     * @param isCharacter stored as the "IsCharacter" argument.
     * @return A new instance of fragment ForgotPasswordFragment.
     */
    public static ForgotPasswordFragment newInstance(boolean isDetail, boolean isCharacter) {
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setToolbar(toolbar);
        setTitleRes(R.string.forgot_action);

        // Unlike EditProfileFragment's back arrow, this ends the hosting activity rather than
        // popping the back stack.
        getToolbar().setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        resetButton = (Button) view.findViewById(R.id.btnReset);
        resetButton.setOnClickListener(clickListener);

        emailInput = (EditText) view.findViewById(R.id.txtEmail);

        ScreenTracker.sendScreen(ScreenTracker.loginScreen);
        return view;
    }

    @Override
    protected void setupToolbar(Toolbar toolbar) {

    }
}
