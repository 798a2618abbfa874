/*
 * Lets the user edit their profile. It fills the form from the profile held in AppPreferences,
 * validates the fields when the button is pressed, sends an update request, and leaves the screen
 * on success. Two spinners pick a province and a city within it; choosing a province reloads the
 * city list from ProvinceRepository and keeps selectedCity in step with what the city spinner
 * shows. The selection listeners read provinceList and cityList by position, so those must stay
 * the same lists the adapters display. updateProfileCallback reports the server's answer with a
 * toast and pops the back stack when the status code is 1.
 */
package com.product.futa.futa.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.futabus.activity.R;
import com.product.futa.futa.adapter.ProvinceAdapter;
import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.location.Province;
import com.product.futa.futa.api.model.profile.RegisterResponse;
import com.product.futa.futa.api.model.profile.UpdateProfileRequest;
import com.product.futa.futa.api.model.profile.UserprofileResponse;
import com.product.futa.futa.api.provider.ProfileProvider;
import com.product.futa.futa.api.provider.ProvinceRepository;
import com.product.futa.futa.analytics.ScreenTracker;
import com.product.futa.futa.session.AppPreferences;
import com.product.futa.futa.util.DialogHelper;
import com.product.futa.futa.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A {@link BaseToolbarFragment} subclass.
 * Use the {@link EditProfileFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class EditProfileFragment extends BaseToolbarFragment {

    /**
     * Form views bound in onCreateView. submitUpdate and loadProfile read them directly, so
     * neither may run before the view exists.
     */
    private TextView emailText;
    private EditText fullNameInput;
    private EditText phoneInput;
    private EditText cmndInput;
    private Spinner provinceSpinner;
    private Spinner citySpinner;
    private EditText addressInput;
    private Button signupButton;

    private ProvinceAdapter provinceAdapter;
    private ProvinceAdapter cityAdapter;
    /**
     * Set only by the two spinner listeners. submitUpdate refuses to send while either one is null
     * or has a null name.
     */
    private Province selectedProvince;
    private Province selectedCity;

    private Callback<BaseObjectResponse<RegisterResponse>> updateProfileCallback = new Callback<BaseObjectResponse<RegisterResponse>>() {
        @Override
        public void failure(RetrofitError error) {
            // A failure may arrive after the fragment has left its activity. The toast needs a
            // context, so it is skipped in that case.
            if (getActivity() == null)
                return;
            Toast.makeText(getActivity(), getResources().getString(R.string.error_waiting), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void success(BaseObjectResponse<RegisterResponse> updateResponse, Response response) {
            // Status code 1 means the update was accepted: a success toast is shown and the screen
            // is left through popBackStack. Any other code shows the server's description text and
            // keeps the form open for another try.
            if (updateResponse.getStatusCode() == 1) {
                Toast.makeText(getActivity(), R.string.update_success, Toast.LENGTH_SHORT).show();
                popBackStack();
            } else {
                Toast.makeText(getActivity(), updateResponse.getDescription(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * provinceList is replaced in onCreateView by the root provinces. cityList starts empty and is
     * replaced each time a province is chosen.
     */
    private List<Province> provinceList = new ArrayList<>();
    private List<Province> cityList = new ArrayList<>();

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btnSignup:
                    submitUpdate();
                    break;
            }
        }
    };

    /**
     * Pops only when the back stack holds at least one entry. With an empty stack this does
     * nothing and the fragment stays on screen.
     */
    private void popBackStack() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        }
    }

    /**
     * Nothing is validated or sent unless DialogHelper.isNetworkAvailable returns true. The checks
     * run in a fixed order: email format, non-blank full name, phone length, security number
     * length, province and city chosen, then non-blank address. Only the first failing check shows
     * its dialog, so at most one warning appears per press. For example, a valid email with a
     * blank full name shows only the full-name warning, even if the phone number is also too
     * short.
     */
    private void submitUpdate(){
        if(DialogHelper.isNetworkAvailable(getActivity())) {
            String emailStr = emailText.getText().toString().trim();
            String fullNameStr = fullNameInput.getText().toString().trim();
            String phoneStr = phoneInput.getText().toString().trim();
            String cmndStr = cmndInput.getText().toString().trim();
            String addressStr = addressInput.getText().toString().trim();

            if(!isValidEmail(emailStr)) {
                DialogHelper.showResourceDialog(getActivity(), R.string.warning_register_name, R.string.warning_register_title, null);
            }
            else if(StringUtils.isBlank(fullNameStr)){
                DialogHelper.showResourceDialog(getActivity(), R.string.warning_register_fullname, R.string.warning_register_title, null);
            }
            else if(!isValidPhone(phoneStr)) {
                DialogHelper.showResourceDialog(getActivity(), R.string.warning_phone, R.string.warning_main_title, null);
            }
            else if(!isValidCmnd(cmndStr)) {
                DialogHelper.showResourceDialog(getActivity(), R.string.warning_register_cmnd, R.string.warning_main_title, null);
            }
            else if(selectedProvince == null ||selectedProvince.getName() == null || selectedCity == null || selectedCity.getName() == null) {
                DialogHelper.showResourceDialog(getActivity(), R.string.warning_register_province, R.string.warning_main_title, null);
            }
            else if(StringUtils.isBlank(addressStr)){
                DialogHelper.showResourceDialog(getActivity(), R.string.warning_register_address, R.string.warning_register_title, null);
            }
            else {
                // Reached only after every check has passed, so selectedProvince and selectedCity
                // are non-null here. The trimmed strings are sent together with the settings
                // version stored in AppPreferences.
                UpdateProfileRequest updateProfileRequest = new UpdateProfileRequest();
                updateProfileRequest.setEmail(emailStr);
                updateProfileRequest.setFullName(fullNameStr);
                updateProfileRequest.setPhone(phoneStr);
                updateProfileRequest.setSecurityNumber(cmndStr);
                updateProfileRequest.setVersion(AppPreferences.getSettingVersion());
                updateProfileRequest.setProvinceId(selectedProvince.getId());
                updateProfileRequest.setCityId(selectedCity.getId());
                updateProfileRequest.setAddress(addressStr);

                ProfileProvider profileProvider = new ProfileProvider(getActivity());
                // Asynchronous; the outcome arrives in updateProfileCallback.
                profileProvider.getProfileService().updateProfile(updateProfileRequest, updateProfileCallback);
            }
        }
    }

    /**
     * Leaves the form empty when no profile is stored. Spinner positions are looked up through
     * each adapter by id rather than stored directly, so the result depends on what each adapter
     * holds when this runs.
     */
    private void loadProfile(){
        UserprofileResponse userProfile = AppPreferences.getUserProfile();
        if(userProfile != null) {
            emailText.setText(userProfile.getEmail());
            fullNameInput.setText(userProfile.getFullName());
            phoneInput.setText(userProfile.getPhone());
            cmndInput.setText(userProfile.getSecurityNumber());
            addressInput.setText(userProfile.getAddress());
            provinceSpinner.setSelection(provinceAdapter.indexOfProvinceId(userProfile.getProvinceId()));
            citySpinner.setSelection(cityAdapter.indexOfProvinceId(userProfile.getCityId()));
        }
    }

    public EditProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @param isDetail stored as the "IsDetail" argument.
     * @param isCharacter stored as the "IsCharacter" argument.
     * @return A new instance of fragment EditProfileFragment.
     */
    public static EditProfileFragment newInstance(boolean isDetail, boolean isCharacter) {
        EditProfileFragment fragment = new EditProfileFragment();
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
     * Accepts any trimmed string of 9 to 12 characters inclusive; the characters themselves are
     * not checked. For example, a 9-character entry passes, while an 8-character or 13-character
     * one fails.
     */
    private boolean isValidPhone(String phone) {
        return (phone.length() <= 12 && phone.length() >= 9);
    }

    /**
     * Only the length is checked, and it must be exactly 9. Entries of 8 or 10 characters fail
     * whatever they contain.
     */
    private boolean isValidCmnd(String cmnd) {
        return (cmnd.length() == 9);
    }

    /**
     * Uses Android's built-in email address pattern against the whole string, so extra text around
     * an address makes it fail. The caller trims the input first.
     */
    public boolean isValidEmail(String email){
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setToolbar(toolbar);
        setTitleRes(R.string.profile_action_edit);

        emailText = (TextView) view.findViewById(R.id.txtName);
        fullNameInput = (EditText) view.findViewById(R.id.txtFullName);
        cmndInput = (EditText) view.findViewById(R.id.txtCMND);
        phoneInput = (EditText) view.findViewById(R.id.txtPhone);
        provinceSpinner = (Spinner) view.findViewById(R.id.sProvince);
        citySpinner = (Spinner) view.findViewById(R.id.sCity);
        addressInput = (EditText) view.findViewById(R.id.txtAddress);

        signupButton = (Button) view.findViewById(R.id.btnSignup);
        signupButton.setOnClickListener(clickListener);

        // Both spinners use the item_city row layout. The city adapter starts on the empty
        // cityList until a province is selected.
        provinceList = ProvinceRepository.getRootProvinces(getActivity());
        provinceAdapter = new ProvinceAdapter(getActivity(), R.layout.item_city, provinceList);
        provinceSpinner.setAdapter(provinceAdapter);

        cityAdapter = new ProvinceAdapter(getActivity(), R.layout.item_city, cityList);
        citySpinner.setAdapter(cityAdapter);

        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes provinceList directly; this works because the province
                // adapter was built from this same list. A new city list is loaded for the chosen
                // province id and pushed into the city adapter. cityList is reassigned as well, so
                // the city listener below indexes the same list the adapter shows.
                selectedProvince = provinceList.get(position);
                cityList = ProvinceRepository.getChildProvinces(getActivity(), selectedProvince.getId());
                cityAdapter.replaceProvinces(cityList);
                // The city spinner keeps its position when the new list is long enough, and then
                // calls no listener, so the city is taken from the new list here.
                int cityPosition = citySpinner.getSelectedItemPosition();
                selectedCity = cityPosition >= 0 && cityPosition < cityList.size() ? cityList.get(cityPosition) : null;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // cityList is always the list last handed to cityAdapter, either at construction
                // or by the province listener, so the position matches the shown item.
                selectedCity = cityList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Runs after both adapters and listeners are attached, so the selections it sets are made
        // on fully wired spinners.
        loadProfile();

        // The back arrow pops the back stack, the same way a successful update leaves this screen.
        getToolbar().setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });

        ScreenTracker.sendScreen(ScreenTracker.editProfileScreen);
        return view;
    }

    @Override
    protected void setupToolbar(Toolbar toolbar) {

    }
}
