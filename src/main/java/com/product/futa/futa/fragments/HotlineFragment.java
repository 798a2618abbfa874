/*
 * Shows two phone icons, and tapping either one opens the system dialer with that icon's number
 * already entered. On a device without telephony, a dialog is shown instead.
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

public class HotlineFragment extends BaseToolbarFragment{
    private ImageView hotlineIcon;

    /**
     * The tel: URL is chosen from the id of the tapped view. ACTION_DIAL only opens the dialer
     * with the number filled in; the user still has to place the call.
     */
    private View.OnClickListener callListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String url = "";
            switch (v.getId()) {
                case R.id.icHotline:
                    url = "tel:19000000";
                    break;
                case R.id.icPhone:
                    url = "tel:0800000000";
                    break;
            }
            // The telephony feature is checked first so that devices without a phone, such as
            // tablets, get an explanatory dialog instead of a dial attempt.
            if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception ex) {

                }
            } else {
                DialogHelper.showResourceDialog(getActivity(), R.string.not_phone_content, R.string.not_phone_title, null);
            }

        }
    };

    @Override
    protected void setupToolbar(Toolbar toolbar) {

    }

    /**
     * The flags go into the argument bundle under "IsDetail" and "IsCharacter"; nothing in this
     * class reads them.
     */
    public static HotlineFragment newInstance(boolean isDetail, boolean isCharacter) {
        HotlineFragment f = new HotlineFragment();

        Bundle args = new Bundle();
        args.putBoolean("IsDetail", isDetail);
        args.putBoolean("IsCharacter", isCharacter);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_contact, container, false);

        hotlineIcon = (ImageView) v.findViewById(R.id.icHotline);
        hotlineIcon.setOnClickListener(callListener);
        v.findViewById(R.id.icPhone).setOnClickListener(callListener);
        ScreenTracker.sendScreen(ScreenTracker.contactScreen);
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
    public void onDetach() {
        super.onDetach();
    }
}
