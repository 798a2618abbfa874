/*
 * Collects the traveller's contact details, checks them and saves them as a UsersInfo in
 * AppPreferences before the booking moves on. When the view is built, the fields are filled from
 * the stored user profile, or else from the UsersInfo saved on an earlier visit. Pressing Next
 * runs submitForm, which validates the fields and then replaces the container with the route price
 * screen, or with the route time screen when a special route is already stored. The view fields
 * are bound in onCreateView, and both button handlers rely on that binding having happened first.
 */
package com.product.futa.futa.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.futabus.activity.R;
import com.product.futa.futa.activities.TermsActivity;
import com.product.futa.futa.analytics.ScreenTracker;
import com.product.futa.futa.api.model.profile.UserprofileResponse;
import com.product.futa.futa.api.model.users.UsersInfo;
import com.product.futa.futa.session.AppPreferences;
import com.product.futa.futa.util.ActivityHelper;
import com.product.futa.futa.util.DialogHelper;
import com.product.futa.futa.util.FragmentHelper;
import com.product.futa.futa.util.StringUtils;

public class ContactInfoFragment extends BaseToolbarFragment {
    private Button nextButton;

    private Button changeButton;

    private TextView nameText;

    private TextView emailText;

    private  TextView cmndText;

    private  TextView phoneText;

    private  TextView phone2Text;

    private  CheckBox termsCheckBox;

    private  TextView termsLink;

    /**
     * One listener serves both buttons and branches on the view id. Next submits only when
     * DialogHelper reports a network connection, and does nothing otherwise. Change empties all
     * five text fields but leaves the terms checkbox as it is.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnNext:
                    if (DialogHelper.isNetworkAvailable(getActivity())) {
                        submitForm();
                    }
                    break;
                case R.id.btnChange:
                    nameText.setText("");
                    emailText.setText("");
                    cmndText.setText("");
                    phoneText.setText("");
                    phone2Text.setText("");
                    break;
            }
        }
    };

    private void submitForm() {
        String email = emailText.getText().toString().trim();
        String phone = phoneText.getText().toString().trim();
        String name = nameText.getText().toString().trim();

        if (StringUtils.isBlank(email) || StringUtils.isBlank(phone) || StringUtils.isBlank(name)) {
            DialogHelper.showResourceDialog(getActivity(), R.string.warning_contact, R.string.warning_main_title, null);
        } else {
            if (!isValidEmail(email)) {
                DialogHelper.showResourceDialog(getActivity(), R.string.warning_email, R.string.warning_main_title, null);
            } else if (!isValidPhone(phone)) {
                DialogHelper.showResourceDialog(getActivity(), R.string.warning_phone, R.string.warning_main_title, null);
            } else if (!termsCheckBox.isChecked()) {
                DialogHelper.showResourceDialog(getActivity(), R.string.warning_terms, R.string.warning_main_title, null);
            } else {
                ActivityHelper.hideKeyboard(getActivity());
                UsersInfo info = new UsersInfo();
                info.setName(name);
                info.setEmail(email);
                // The ID number and second phone are optional, so they are stored trimmed and may
                // be empty strings.
                info.setCmnd(cmndText.getText().toString().trim());
                info.setPhone(phone);
                info.setPhone2(phone2Text.getText().toString().trim());
                // Saving here is what lets onCreateView prefill the form on a later visit when no
                // user profile is stored.
                AppPreferences.setUserInfo(info);
                // Without a stored special route, the user picks a route from the price list
                // first. With one, the price list is skipped and the flow goes straight to the
                // time list.
                if (AppPreferences.getSpecialRoute() == null) {
                    FragmentHelper.replaceFragment(getActivity().getSupportFragmentManager().beginTransaction(), RoutePriceFragment.newInstance(true, true), R.id.container);
                } else {
                    FragmentHelper.replaceFragment(getActivity().getSupportFragmentManager().beginTransaction(), RouteTimeFragment.newInstance(true, true), R.id.container);
                }

            }
        }
    }

    /**
     * Both flags are stored under the keys "IsDetail" and "IsCharacter"; nothing in this class
     * reads them back.
     */
    public static ContactInfoFragment newInstance(boolean isDetail, boolean isCharacter) {
        ContactInfoFragment f = new ContactInfoFragment();

        Bundle args = new Bundle();
        args.putBoolean("IsDetail", isDetail);
        args.putBoolean("IsCharacter", isCharacter);
        f.setArguments(args);

        return f;
    }

    /**
     * Only the length of the trimmed input is checked, from 9 to 12 characters inclusive, and the
     * characters themselves are not checked. "090123456" (9) passes, "12345678" (8) fails, and
     * nine letters would also pass.
     */
    private boolean isValidPhone(String phone) {
        return phone.length() <= 12 && phone.length() >= 9;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_contact_info, container, false);

        setToolbar((Toolbar) v.findViewById(R.id.toolbar));
        setTitleRes(R.string.contact_action);
        getToolbar().setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow finishes the whole hosting activity instead of popping the
                // fragment back stack.
                getActivity().finish();
            }
        });
        nextButton = (Button) v.findViewById(R.id.btnNext);
        nextButton.setOnClickListener(buttonListener);

        changeButton = (Button) v.findViewById(R.id.btnChange);
        changeButton.setOnClickListener(buttonListener);

        nameText = (TextView) v.findViewById(R.id.txtName);
        emailText = (TextView) v.findViewById(R.id.txtMail);
        cmndText = (TextView) v.findViewById(R.id.txtCMND);
        phoneText = (TextView) v.findViewById(R.id.txtPhone);
        phone2Text = (TextView) v.findViewById(R.id.txtPhone2);

        termsLink = (TextView) v.findViewById(R.id.termSee);
        termsCheckBox = (CheckBox) v.findViewById(R.id.checkTerm);
        // The handler does nothing; the checkbox state is read only when submitForm runs.
        termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        termsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TermsActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter,
                        R.anim.anim_fade_out);
            }
        });
        // A stored profile takes precedence over saved UsersInfo, and the second phone field is
        // prefilled only from UsersInfo because the profile branch never sets it.
        UserprofileResponse upr = AppPreferences.getUserProfile();
        if (upr != null) {
            nameText.setText(upr.getFullName());
            emailText.setText(upr.getEmail());
            cmndText.setText(upr.getSecurityNumber());
            phoneText.setText(upr.getPhone());
        } else {
            UsersInfo info = AppPreferences.getUserInfo();
            if (info != null) {
                nameText.setText(info.getName());
                emailText.setText(info.getEmail());
                cmndText.setText(info.getCmnd());
                phoneText.setText(info.getPhone());
                phone2Text.setText(info.getPhone2());
            }
        }

        ScreenTracker.sendScreen(ScreenTracker.contactCustomerScreen);
        return v;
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
    protected void setupToolbar(Toolbar toolbar) {

    }

    /**
     * The whole string must match Android's Patterns.EMAIL_ADDRESS; submitForm passes it already
     * trimmed and non-blank.
     */
    public boolean isValidEmail(String target){
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
