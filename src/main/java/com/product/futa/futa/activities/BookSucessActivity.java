/*
 * Shows the screen after a booking payment succeeds. onCreate reads the boolean TICKET_ERROR
 * extra. When it is true, the screen shows an error text and a hotline icon that opens the phone
 * dialer. When it is false, the screen requests the ticket for the booking code stored in
 * AppPreferences and writes the formatted total once a reply with status code 1 arrives. The
 * ticket request goes through a Retrofit callback, so the total appears only after the response
 * and stays unset on any other status or on failure. In both cases the booking code is shown, the
 * special route is cleared and the screen is reported.
 */
package com.product.futa.futa.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.futabus.activity.R;
import com.product.futa.futa.analytics.ScreenTracker;
import com.product.futa.futa.api.provider.ScheduleProvider;
import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.ticket.GetTicketRequest;
import com.product.futa.futa.api.model.ticket.GetTicketResponse;
import com.product.futa.futa.session.AppPreferences;
import com.product.futa.futa.util.DialogHelper;

import java.text.DecimalFormat;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BookSucessActivity extends BaseActivity {

    private Button nextButton;
    private TextView codeText;
    private TextView errorText;
    private TextView totalText;
    private TextView successNotice;
    /**
     * The icon is shown and made clickable only on the TICKET_ERROR path. On the success path it
     * is hidden.
     */
    private ImageView hotlineIcon;

    /**
     * Set action for hotline call center
     */
    private View.OnClickListener hotlineClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String strPhone = "";
            // Each known view id maps to its own fixed tel: URI. Any other id leaves the string
            // empty.
            switch (view.getId()) {
                case R.id.icHotline:
                    strPhone = "tel:5550100";
                    break;
                case R.id.icPhone:
                    strPhone = "tel:5550101";
                    break;
                default:
                    break;
            }
            // ACTION_DIAL needs a telephony feature to be useful, so devices without one get a
            // dialog built from string resources instead.
            if (BookSucessActivity.this.getPackageManager().hasSystemFeature
                (PackageManager.FEATURE_TELEPHONY)) {
                try {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call, so no call permission is involved.
                    final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(strPhone));
                    BookSucessActivity.this.startActivity(intent);
                    BookSucessActivity.this.overridePendingTransition(R.anim
                        .fragment_slide_left_enter, R.anim.anim_fade_out);
                } catch (Exception e) {
                }
            } else {
                DialogHelper.showResourceDialog(BookSucessActivity.this, R.string
                        .not_phone_content
                    , R.string.not_phone_title, null);
            }
        }
    };

    /**
     * Show total money of the ticket
     *
     * @param ticketResponse loaded ticket
     */
    private void showTotal(GetTicketResponse ticketResponse) {
        try {
            // The pattern groups digits in threes and shows no fraction digits. For example,
            // 1250000 is formatted as "1,250,000", and the grouping sign follows the default
            // locale.
            DecimalFormat formatter = new DecimalFormat("#,###,###");
            String showIntegerFormattedText = formatter.format(ticketResponse.getTotalMoney());
            totalText.setText(showIntegerFormattedText + " " + getResources().getString(R.string
                .vnd));
        } catch (Exception e) {
            // Any exception, for instance from a null ticket object, is only logged, and totalText
            // keeps its previous text.
            Log.e("Exception number:", e.toString());
        }
    }

    /**
     * Callback load ticked response
     */
    private Callback<BaseObjectResponse<GetTicketResponse>> ticketCallback = new Callback
        <BaseObjectResponse<GetTicketResponse>>() {
        public void onTicketLoaded(BaseObjectResponse<GetTicketResponse> ticketResponse, Response
            response) {
            // Only status code 1 counts as a loaded ticket. Any other code leaves the screen
            // unchanged and shows no message.
            if (ticketResponse.getStatusCode() == 1) {
                showTotal(ticketResponse.getObjectValue());
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // Network or conversion errors from Retrofit end here and show a generic waiting-error
            // toast. The total stays unset.
            String baseError = BookSucessActivity.this.getResources().getString(R.string
                .error_waiting);
            Toast.makeText(BookSucessActivity.this, baseError, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void success(BaseObjectResponse<GetTicketResponse> ticketResponse, Response response) {
            // The success callback delegates to onTicketLoaded, where the status code is checked
            // before anything is shown.
            onTicketLoaded(ticketResponse, response);
        }
    };

    /**
     * Query for get ticked
     */
    private void loadTicket() {
        // The request uses the booking code from AppPreferences, the same value that onCreate
        // shows in codeText.
        GetTicketRequest ticketRequest = new GetTicketRequest();
        ticketRequest.setBookingNo(AppPreferences.getBookCode());
        // The call is asynchronous, and its result arrives later through ticketCallback.
        new ScheduleProvider(this).getScheduleService().getTicket(ticketRequest, ticketCallback);
    }

    /**
     * Create, setting for toolbar
     */
    private void setupToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.pay_success_action);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reload main
                Intent startIntent = new Intent(BookSucessActivity.this, MainActivity.class);
                // Clears the task so MainActivity starts fresh, with no way back into the booking
                // screens.
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                BookSucessActivity.this.startActivity(startIntent);
                BookSucessActivity.this.overridePendingTransition(R.anim.fragment_slide_left_enter, R
                    .anim.anim_fade_out);
            }
        });
    }

    /**
     * Create, show booking success screen
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_sucess);

        // Register for toolbar
        setupToolbar();

        // Initial data
        codeText = (TextView) findViewById(R.id.txtCode);
        totalText = (TextView) findViewById(R.id.txtTotal);
        errorText = (TextView) findViewById(R.id.contentError);
        successNotice = (TextView) findViewById(R.id.notifySuccess);
        hotlineIcon = (ImageView) findViewById(R.id.icHotline);

        // The extra defaults to false when it is absent, so a plain start takes the success path
        // and loads the ticket.
        boolean isError = getIntent().getBooleanExtra("TICKET_ERROR", false);
        if (isError) {
            errorText.setText(getString(R.string.sucess_error));
            hotlineIcon.setVisibility(View.VISIBLE);
            hotlineIcon.setOnClickListener(hotlineClickListener);
            successNotice.setVisibility(View.GONE);
        } else {
            // totalText is bound above before this request starts, and showTotal relies on that
            // when the reply comes back.
            loadTicket();
            errorText.setText(getString(R.string.sucess_sub_title));
            hotlineIcon.setVisibility(View.GONE);
            successNotice.setVisibility(View.VISIBLE);
        }

        nextButton = (Button) findViewById(R.id.btnNext);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent startIntent = new Intent(BookSucessActivity.this, MainActivity.class);
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                BookSucessActivity.this.startActivity(startIntent);
                BookSucessActivity.this.overridePendingTransition(R.anim.fragment_slide_left_enter, R
                    .anim.anim_fade_out);
            }
        });

        // The booking code is shown on both paths, including the error path where no ticket is
        // loaded.
        codeText.setText(AppPreferences.getBookCode());

        // Clear special departure
        AppPreferences.setSpecialRoute(null);

        // Send screen track
        ScreenTracker.sendScreen(ScreenTracker.paySuccessScreen);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean state;
        switch (item.getItemId()) {
            // The home item finishes only this activity, unlike the toolbar arrow and next button,
            // which restart a cleared main screen.
            case android.R.id.home:
                finish();
                state = true;
                break;
            default:
                state = super.onOptionsItemSelected(item);
                break;
        }
        return state;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
