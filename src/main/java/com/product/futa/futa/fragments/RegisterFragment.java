/*
 * Registration form that collects account, contact and address fields, checks them in a fixed
 * order and sends a RegisterRequest through ProfileProvider. The first failing check shows its
 * warning dialog and stops, so the request is sent only when every check passes. The province
 * spinner drives the city spinner: selecting a province loads its child provinces into the city
 * adapter, and the selected Province objects supply the ids for the request. On status 1,
 * registerCallback shows a success toast and replaces the container with LoginFragment.
 */
package com.product.futa.futa.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.futabus.activity.R;
import com.product.futa.futa.adapter.ProvinceAdapter;
import com.product.futa.futa.analytics.ScreenTracker;
import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.location.Province;
import com.product.futa.futa.api.model.profile.RegisterRequest;
import com.product.futa.futa.api.model.profile.RegisterResponse;
import com.product.futa.futa.api.provider.ProfileProvider;
import com.product.futa.futa.api.provider.ProvinceRepository;
import com.product.futa.futa.session.AppPreferences;
import com.product.futa.futa.util.DialogHelper;
import com.product.futa.futa.util.FragmentHelper;
import com.product.futa.futa.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegisterFragment extends BaseToolbarFragment {
    private EditText emailInput;
    private EditText fullNameInput;
    private EditText passwordInput;
    private EditText rePasswordInput;
    private EditText phoneInput;
    private EditText idNumberInput;
    private Spinner provinceSpinner;
    private Spinner citySpinner;

    private EditText addressInput;

    private Button signupButton;

    private ProvinceAdapter provinceAdapter;
    private ProvinceAdapter cityAdapter;

    private Province selectedProvince;
    private Province selectedCity;

    private Callback<BaseObjectResponse<RegisterResponse>> registerCallback = new Callback<BaseObjectResponse<RegisterResponse>>() {
        @Override
        public void success(BaseObjectResponse<RegisterResponse> responseObject, Response response) {
            if(responseObject.getStatusCode() == 1) {
                Toast.makeText(getActivity(), R.string.register_success, Toast.LENGTH_SHORT).show();

                FragmentHelper.replaceFragment(
                        getActivity().getSupportFragmentManager().beginTransaction(),
                        LoginFragment.newInstance(true, true),
                        R.id.container);
            } else {
                // Any status other than 1 shows the server's description as the toast text.
                Toast.makeText(getActivity(), responseObject.getDescription(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // Skips the toast if the fragment has left its activity.
            if (getActivity() == null)
                return;
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.error_waiting),
                    Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * cities starts empty and is reassigned whenever a province is selected. The city listener
     * indexes into it, so it must hold the same items, in the same order, that cityAdapter shows.
     */
    private List<Province> provinces = new ArrayList<>();
    private List<Province> cities = new ArrayList<>();

    private View.OnClickListener signupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.btnSignup:
                    submitRegistration();
                    break;
            }
        }
    };

    /**
     * Nothing happens without a network. All text is trimmed first, so input of only spaces counts
     * as empty, and passwords lose surrounding spaces before they are compared and sent.
     */
    private void submitRegistration() {
        if(DialogHelper.isNetworkAvailable(getActivity())) {
            String email = emailInput.getText().toString().trim();
            String fullname = fullNameInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            String rePassword = rePasswordInput.getText().toString().trim();
            String phone = phoneInput.getText().toString().trim();
            String idNumber = idNumberInput.getText().toString().trim();

            String address = addressInput.getText().toString().trim();
            // Only the first failure is reported. For example, an invalid email hides a blank full
            // name until the email is fixed.
            if (!isValidEmail(email)) {
                DialogHelper.showResourceDialog(getActivity(), R.string.warning_register_name, R.string.warning_register_title, null);
            } else if (StringUtils.isBlank(fullname)) {
                DialogHelper.showResourceDialog(getActivity(), R.string.warning_register_fullname, R.string.warning_register_title, null);
            } else if (StringUtils.isBlank(password)) {
                DialogHelper.showResourceDialog(getActivity(), R.string.warning_register_password, R.string.warning_register_title, null);
            } else if (!password.equals(rePassword)) {
                DialogHelper.showResourceDialog(getActivity(), R.string.warning_register_re_password, R.string.warning_register_title, null);
            } else if (!isValidPhone(phone)) {
                DialogHelper.showResourceDialog(getActivity(), R.string.warning_phone, R.string.warning_main_title, null);
            } else if (!isValidIdNumber(idNumber)) {
                DialogHelper.showResourceDialog(getActivity(), R.string.warning_register_cmnd, R.string.warning_main_title, null);
            } else if (selectedProvince == null || selectedProvince.getName() == null ||
                    selectedCity == null || selectedCity.getName() == null) {
                DialogHelper.showResourceDialog(getActivity(), R.string.warning_register_province, R.string.warning_main_title, null);
            } else if (StringUtils.isBlank(address)) {
                DialogHelper.showResourceDialog(getActivity(), R.string.warning_register_address, R.string.warning_register_title, null);
            } else {
                RegisterRequest requestEntry = new RegisterRequest();
                requestEntry.setEmail(email);
                requestEntry.setPassword(password);
                requestEntry.setFullName(fullname);
                requestEntry.setPhone(phone);
                requestEntry.setSecurityNumber(idNumber);
                // The version comes from stored settings, not from the form.
                requestEntry.setVersion(AppPreferences.getSettingVersion());
                // Only the ids of the selected province and city are sent, not their names.
                requestEntry.setProvinceId(selectedProvince.getId());
                requestEntry.setCityId(selectedCity.getId());
                requestEntry.setAddress(address);

                ProfileProvider profileProvider = new ProfileProvider(getActivity());
                // The call is asynchronous, and its outcome is handled in registerCallback.
                profileProvider.getProfileService().registerEntry(requestEntry, registerCallback);
            }
        }
    }

    public static RegisterFragment newInstance(boolean isDetail, boolean isCharacter){
        RegisterFragment fragment = new RegisterFragment();
        Bundle bundle = new Bundle();

        bundle.putBoolean("IsDetail", isDetail);
        bundle.putBoolean("IsCharacter", isCharacter);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Only the length is checked, from 9 to 12 characters inclusive. For example, 090123456 (9
     * characters) passes and 09012345 (8) fails, and non-digit characters are accepted too.
     */
    private boolean isValidPhone(String phone) {
        return phone.length() <= 12 && phone.length() >= 9;
    }

    /**
     * Accepts exactly nine characters, so a ten-character number fails this check.
     */
    private boolean isValidIdNumber(String idNumber) {
        return idNumber.length() == 9;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);

        emailInput = (EditText) view.findViewById(R.id.txtName);
        fullNameInput = (EditText) view.findViewById(R.id.txtFullName);
        passwordInput = (EditText) view.findViewById(R.id.txtPassword);
        rePasswordInput = (EditText) view.findViewById(R.id.txtRePassword);
        idNumberInput = (EditText) view.findViewById(R.id.txtCMND);
        phoneInput = (EditText) view.findViewById(R.id.txtPhone);

        provinceSpinner = (Spinner) view.findViewById(R.id.sProvince);
        citySpinner = (Spinner) view.findViewById(R.id.sCity);

        addressInput = (EditText) view.findViewById(R.id.txtAddress);

        signupButton = (Button) view.findViewById(R.id.btnSignup);
        signupButton.setOnClickListener(signupClickListener);

        // Top-level provinces are loaded from ProvinceRepository when the view is built. The city
        // list stays empty until a province is selected.
        provinces = ProvinceRepository.getRootProvinces(getActivity());
        provinceAdapter = new ProvinceAdapter(getActivity(), R.layout.item_city, provinces);
        provinceSpinner.setAdapter(provinceAdapter);

        cityAdapter = new ProvinceAdapter(getActivity(), R.layout.item_city, cities);
        citySpinner.setAdapter(cityAdapter);

        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes provinces, which is the same list given to provinceAdapter.
                selectedProvince = provinces.get(position);

                // The chosen province's id selects its children, which become the city choices.
                cities = ProvinceRepository.getChildProvinces(getActivity(), selectedProvince.getId());
                cityAdapter.replaceProvinces(cities);
                // The city spinner keeps its position when the new list is long enough, and then
                // calls no listener, so the city is taken from the new list here.
                int cityPosition = citySpinner.getSelectedItemPosition();
                // With an empty child list or a position past its end, selectedCity becomes null.
                // submitRegistration() then shows the province warning until a city is picked.
                selectedCity = cityPosition >= 0 && cityPosition < cities.size() ? cities.get(cityPosition) : null;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the current cities list, which the province listener refreshes
                // together with the adapter.
                selectedCity = cities.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ScreenTracker.sendScreen(ScreenTracker.registerScreen);
        return view;
    }

    @Override
    protected void setupToolbar(Toolbar toolbar) {

    }

    /**
     * Matches the whole string against Android's EMAIL_ADDRESS pattern. Callers pass the trimmed
     * input, and an empty string fails.
     */
    public boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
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
