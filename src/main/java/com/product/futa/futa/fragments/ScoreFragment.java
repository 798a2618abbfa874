/*
 * Shows the user's available bonus score and offers two icons that open the phone dialer.
 * onCreateView binds the score view, registers one shared click listener on both icons, then calls
 * loadScore, which queries the profile service only when the network is available. Status 1 writes
 * the score as text; other statuses and transport failures leave it unchanged, the latter with a
 * toast. The listener picks a tel: URI by the clicked icon's id and opens the dialer only on
 * devices with telephony, otherwise showing a dialog.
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
import android.widget.TextView;
import android.widget.Toast;

import com.futabus.activity.R;
import com.product.futa.futa.analytics.ScreenTracker;
import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.vifuta.QueryScoreRequest;
import com.product.futa.futa.api.model.vifuta.QueryScoreResponse;
import com.product.futa.futa.api.provider.ProfileProvider;
import com.product.futa.futa.util.DialogHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ScoreFragment extends BaseToolbarFragment{

    private TextView scoreText;
    private View.OnClickListener hotlineClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String phoneNo = "";
            // Only the two icons registered in onCreateView reach this listener, so one of these
            // cases always sets the number.
            switch (v.getId()) {
                case R.id.icHotline:
                    phoneNo = "tel:5550100";
                    break;
                case R.id.icPhone:
                    phoneNo = "tel:5550101";
                    break;
            }
            // Devices without telephony, such as many tablets, get an explanatory dialog instead
            // of the dialer.
            if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed; any exception from starting it, such as no app
                    // handling the intent, is swallowed without feedback.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNo));
                    startActivity(callIntent);
                } catch (Exception e) {
                }
            } else {
                DialogHelper.showResourceDialog(getActivity(), R.string.not_phone_content, R.string.not_phone_title, null);
            }
        }
    };

    private Callback<BaseObjectResponse<QueryScoreResponse>> scoreCallback = new Callback<BaseObjectResponse<QueryScoreResponse>>() {
        public void handleResponse(BaseObjectResponse<QueryScoreResponse> scoreResponse, Response response) {
            // The score is converted with String.valueOf, so it shows without grouping separators,
            // unlike the balance screen's amounts.
            if(scoreResponse.getStatusCode() == 1){
                scoreText.setText(String.valueOf(scoreResponse.getObjectValue().getTotalBonusAvailScore()));
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // No context after detach, so the failure is dropped.
            if (getActivity() == null)
                return;
            Toast.makeText(getActivity(), getResources().getString(R.string.error_waiting), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void success(BaseObjectResponse<QueryScoreResponse> scoreResponse, Response response) {
            handleResponse(scoreResponse, response);
        }
    };

    private void loadScore(){
        // Offline, no request is sent and the score keeps its layout text.
        if(DialogHelper.isNetworkAvailable(getActivity())) {
            QueryScoreRequest request = new QueryScoreRequest();
            (new ProfileProvider(getActivity())).getProfileService()
                    .queryScore(request, scoreCallback);
        }
    }

    /**
     * @return A new instance of this fragment.
     */
    public static ScoreFragment newInstance(boolean isDetail, boolean isCharacter) {
        ScoreFragment fragment = new ScoreFragment();
        Bundle args = new Bundle();
        args.putBoolean("IsDetail", isDetail);
        // Stored for callers; not read by this class.
        args.putBoolean("IsCharacter", isCharacter);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_vifuta_score, container, false);

        scoreText = (TextView)view.findViewById(R.id.balanceScore);
        view.findViewById(R.id.icHotline).setOnClickListener(hotlineClickListener);
        view.findViewById(R.id.icPhone).setOnClickListener(hotlineClickListener);

        loadScore();

        // Tracking screen
        ScreenTracker.sendScreen(ScreenTracker.walletScore);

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
