/*
 * Shows an email and password login form and sends the trimmed values to the profile service once
 * both are non-blank and the network check passes. A successful reply (status code 1) stores the
 * user in AppPreferences, rebuilds the drawer of the host MainActivity and swaps in
 * RouteSearchFragment. Register and forgot-password links navigate away, and the Facebook and
 * Google buttons only show a "coming" dialog.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.futabus.activity.R;
import com.product.futa.futa.activities.ForgotActivity;
import com.product.futa.futa.activities.MainActivity;
import com.product.futa.futa.analytics.ScreenTracker;
import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.profile.LoginRequest;
import com.product.futa.futa.api.model.profile.LoginResponse;
import com.product.futa.futa.api.provider.ProfileProvider;
import com.product.futa.futa.session.AppPreferences;
import com.product.futa.futa.util.DialogHelper;
import com.product.futa.futa.util.FragmentHelper;
import com.product.futa.futa.util.StringUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginFragment extends BaseToolbarFragment {

    /**
     * Both flags travel in the argument bundle so they survive fragment recreation.
     */
    public static LoginFragment newInstance(boolean isDetail, boolean isCharacter) {

        LoginFragment fragment = new LoginFragment();

        Bundle args = new Bundle();
        args.putBoolean("IsDetail", isDetail);
        args.putBoolean("IsCharacter", isCharacter);

        fragment.setArguments(args);
        return fragment;
    }

    private TextView registerText, forgotText;
    private Button loginButton, facebookButton, googleButton;
    private EditText emailField, passwordField;

    private Callback<BaseObjectResponse<LoginResponse>> loginCallback = new Callback<BaseObjectResponse<LoginResponse>>() {

        @Override
        public void success(BaseObjectResponse<LoginResponse> baseObjectResponse, Response response) {
            handleLoginResponse(baseObjectResponse, response);
        }

        @Override
        public void failure(RetrofitError error) {
            // Skips the toast once the fragment has left its activity, because getResources needs
            // one.
            if (getActivity() == null)
                return;
            Toast.makeText(getActivity(), getResources().getString(R.string.error_waiting), Toast.LENGTH_SHORT).show();
        }

        private void handleLoginResponse(BaseObjectResponse<LoginResponse> baseObjectResponse, Response response) {
            if (baseObjectResponse.getStatusCode() == 1) {
                Toast.makeText(getActivity(), R.string.login_success, Toast.LENGTH_SHORT).show();
                // The user must be stored before setupDrawer runs, which happens on the next line.
                AppPreferences.setUserLogin(baseObjectResponse.getObjectValue());
                ((MainActivity) getActivity()).setupDrawer();
                // Leaves the login screen by replacing it in R.id.container with a route search
                // screen.
                FragmentHelper.replaceFragment(getActivity().getSupportFragmentManager().beginTransaction(), RouteSearchFragment.newInstance(false), R.id.container);
            } else {
                // Any status code other than 1 counts as a failed login; the form stays as filled.
                Toast.makeText(getActivity(), R.string.login_error, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * One listener for all five controls, dispatched by view id; unknown ids do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.resigterNow : {
                    FragmentHelper.replaceFragment(getActivity().getSupportFragmentManager().beginTransaction(), RegisterFragment.newInstance(true, true), R.id.container);
                    break;
                }
                case R.id.txtforGot : {
                    Intent searchIntent = new Intent(getActivity(), ForgotActivity.class);
                    startActivity(searchIntent);
                    getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.anim_fade_out);
                    break;
                }
                case R.id.btnLogin: {
                    onLoginClicked();
                    break;
                }
                case R.id.loginFacebook: {
                    DialogHelper.showResourceDialog(getActivity(), R.string.comming_content, R.string.comming_title, null);
                    break;
                }

                case R.id.loginGoogle: {
                    DialogHelper.showResourceDialog(getActivity(), R.string.comming_content, R.string.comming_title, null);
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void onLoginClicked() {
        // Nothing is validated or sent while offline.
        if (!DialogHelper.isNetworkAvailable(getActivity())) {
            return;
        }

        String email = emailField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();

        // Email is checked before password, so only one warning shows at a time. A blank email
        // with a filled password gives only the email warning.
        if (StringUtils.isBlank(email)) {
            DialogHelper.showResourceDialog(getActivity(), R.string.warning_login_email, R.string.warning_login_title, null);
        } else if (StringUtils.isBlank(password)) {
            DialogHelper.showResourceDialog(getActivity(), R.string.warning_login_password, R.string.warning_login_title, null);
        } else {
            LoginRequest loginRequest = new LoginRequest();
            // The email field's text is sent as the user name.
            loginRequest.setUserName(email);
            loginRequest.setPassword(password);

            // Asynchronous; the outcome arrives in loginCallback.
            new ProfileProvider(getActivity()).getProfileService().login(loginRequest, loginCallback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_login, container, false);

        registerText = (TextView) view.findViewById(R.id.resigterNow);
        registerText.setOnClickListener(clickListener);

        forgotText = (TextView) view.findViewById(R.id.txtforGot);
        forgotText.setOnClickListener(clickListener);

        loginButton = (Button) view.findViewById(R.id.btnLogin);
        loginButton.setOnClickListener(clickListener);

        facebookButton = (Button) view.findViewById(R.id.loginFacebook);
        facebookButton.setOnClickListener(clickListener);

        googleButton = (Button) view.findViewById(R.id.loginGoogle);
        googleButton.setOnClickListener(clickListener);

        // The field with id txtName holds the email that onLoginClicked validates.
        emailField = (EditText)view.findViewById(R.id.txtName);

        passwordField = (EditText) view.findViewById(R.id.txtPassword);

        ScreenTracker.sendScreen(ScreenTracker.loginScreen);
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
