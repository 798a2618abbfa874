/*
 * Shows the signed-in user's profile and offers edit and logout. Each onResume() fetches the
 * profile through UserInfoProvider. On status 1, showProfile() saves the profile to AppPreferences
 * and fills the text fields, while a failed request clears the stored login and finishes the
 * activity. onCreateView() puts a loading overlay on rootView, and both callback paths hide it.
 */
package com.product.futa.futa.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.futabus.activity.R;
import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.profile.UserprofileResponse;
import com.product.futa.futa.api.provider.ProvinceRepository;
import com.product.futa.futa.api.provider.UserInfoProvider;
import com.product.futa.futa.session.AppPreferences;
import com.product.futa.futa.util.FragmentHelper;
import com.product.futa.futa.util.ProgressHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfileFragment extends BaseToolbarFragment {
    private TextView emailText;
    private TextView fullNameText;
    private TextView phoneText;
    private TextView idNumberText;
    private TextView provinceText;
    private TextView cityText;
    private TextView addressText;
    private TextView logoutButton;

    private RelativeLayout loadingLayout;

    private ImageView editImage;
    List<String> cachedNames = new ArrayList<>();
    List<String> cachedValues = new ArrayList<>();

    /**
     * A status other than 1 leaves the fields as they were and only removes the overlay.
     */
    private Callback<BaseObjectResponse<UserprofileResponse>> profileCallback =
            new Callback<BaseObjectResponse<UserprofileResponse>>() {
                @Override
                public void success(BaseObjectResponse<UserprofileResponse> responseObject, Response response) {
                    if(responseObject.getStatusCode() == 1) {
                        showProfile(responseObject.getObjectValue());
                    }

                    ProgressHelper.hideProgress(loadingLayout);
                }

                @Override
                public void failure(RetrofitError error) {
                    // The response is ignored once the fragment has left its activity.
                    if (getActivity() == null)
                        return;
                    ProgressHelper.hideProgress(loadingLayout);

                    Toast.makeText(getActivity(), R.string.login_again, Toast.LENGTH_SHORT).show();

                    // Any network or HTTP failure is treated as a lost session, so the saved login
                    // is cleared before the activity closes.
                    AppPreferences.setUserLogin(null);
                    getActivity().finish();
                }
            };

    /**
     * One listener serves both the edit icon and the logout text, dispatching on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.imgEdit:
                    FragmentHelper.replaceFragment(
                            getActivity().getSupportFragmentManager().beginTransaction(),
                            EditProfileFragment.newInstance(true, true),
                            R.id.container);
                    break;
                case R.id.btnLogout:
                    // Logout clears the saved login and closes the activity without making any
                    // server call.
                    AppPreferences.setUserLogin(null);
                    getActivity().finish();
                    break;
            }
        }
    };

    /**
     * The call is asynchronous and its result arrives in profileCallback. That callback touches
     * the views, so this relies on onCreateView() having already bound them.
     */
    private void loadProfile() {
        UserInfoProvider userInfoProvider = new UserInfoProvider(getActivity());
        userInfoProvider.getUserInfoService().getUserProfile(profileCallback);
    }

    private void closeScreen() {
        getActivity().finish();
    }

    private void showProfile(UserprofileResponse profile) {
        // The profile is saved before the views are filled, so other screens can read it from
        // AppPreferences.
        AppPreferences.setUserProfile(profile);

        emailText.setText(profile.getEmail());
        fullNameText.setText(profile.getFullName());
        phoneText.setText(profile.getPhone());
        idNumberText.setText(profile.getSecurityNumber());

        provinceText.setText(ProvinceRepository.getProvinceName(getContext(), profile.getProvinceId()));
        // The city id is resolved with the same province-name lookup used for the province id.
        cityText.setText(ProvinceRepository.getProvinceName(getContext(), profile.getCityId()));

        addressText.setText(profile.getAddress());

        // profileCallback hides the overlay again after this method returns.
        ProgressHelper.hideProgress(loadingLayout);
    }

    /**
     * The argument bundle is left empty.
     */
    public static ProfileFragment newInstance(boolean isDetail){
        ProfileFragment fragment = new ProfileFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setToolbar(toolbar);
        setTitleRes(R.string.profile_action);

        editImage = (ImageView) view.findViewById(R.id.imgEdit);
        editImage.setOnClickListener(clickListener);

        emailText = (TextView) view.findViewById(R.id.txtEmail);
        fullNameText = (TextView) view.findViewById(R.id.txtFullname);
        phoneText = (TextView) view.findViewById(R.id.txtPhone);
        idNumberText = (TextView) view.findViewById(R.id.txtCMND);

        provinceText = (TextView) view.findViewById(R.id.txtProvince);
        cityText = (TextView) view.findViewById(R.id.txtCity);

        addressText = (TextView) view.findViewById(R.id.txtAddress);

        logoutButton = (TextView) view.findViewById(R.id.btnLogout);

        logoutButton.setOnClickListener(clickListener);

        loadingLayout = (RelativeLayout) view.findViewById(R.id.rootView);
        // The overlay stays until profileCallback answers the request started in onResume().
        ProgressHelper.showProgress(getActivity().getLayoutInflater(), loadingLayout);

        getToolbar().setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeScreen();
            }
        });

        return view;
    }

    @Override
    protected void setupToolbar(Toolbar toolbar) {

    }

    @Override
    public void onResume() {
        // Runs on every resume, so the profile is fetched again each time the fragment returns to
        // the foreground. The overlay is only shown in onCreateView(), so a fetch without a new
        // view runs without it.
        loadProfile();
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
