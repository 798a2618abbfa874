/*
 * Offers two tappable icons, each opening the phone dialer with its own fixed number. One shared
 * listener picks the number from the tapped view's id and checks that the device has telephony. If
 * it does, the listener starts an ACTION_DIAL intent; otherwise it shows a dialog explaining that
 * calls are unavailable.
 */
package com.product.futa.futa.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.futabus.activity.R;
import com.product.futa.futa.analytics.ScreenTracker;
import com.product.futa.futa.util.DialogHelper;

public class CallTaxiFragment extends BaseToolbarFragment {

    private ImageView phoneIcon, hotlineIcon;

    private View.OnClickListener dialClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tel: URI is chosen by which icon was tapped.
            String phoneNumber = "";

            switch (view.getId()){

                case R.id.icPhone:
                    phoneNumber = "tel:0123456789";
                    break;

                case R.id.icHotline:
                    phoneNumber = "tel:0987654321";
                    break;
            }

            // ACTION_DIAL only opens the dialer with the number filled in and places no call
            // itself; devices without telephony get an explanatory dialog instead.
            if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                // Any exception from starting the dialer is caught and ignored, so the tap then
                // does nothing visible.
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNumber));
                    startActivity(intent);
                } catch (Exception ex) {
                    // nothing
                }
            } else {
                DialogHelper.showResourceDialog(getActivity(), R.string.not_phone_content, R.string.not_phone_title, null);
            }
        }
    };


    /**
     * Both flags are stored as arguments, but this class never reads them.
     */
    public static CallTaxiFragment newInstance(boolean isDetail, boolean isCharacter){
        CallTaxiFragment contentFragment = new CallTaxiFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsDetail", isDetail);
        bundle.putBoolean("IsCharacter", isCharacter);
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_call_taxi, container, false);

        phoneIcon = (ImageView)rootView.findViewById(R.id.icPhone);
        phoneIcon.setOnClickListener(dialClickListener);

        hotlineIcon = (ImageView)rootView.findViewById(R.id.icHotline);
        hotlineIcon.setOnClickListener(dialClickListener);

        // Sends the screen event each time the view is created.
        ScreenTracker.sendScreen(ScreenTracker.callTaxiScreen);
        return rootView;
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
    protected void setupToolbar(Toolbar toolbar) {

    }
}
