/*
 * Shows a summary of a pending bus ticket booking (route, date, departure time, pickup office,
 * seats, price and customer details, all read from AppPreferences) and lets the user apply a
 * promotion code before submitting the booking. The promote button sends a PromoteRequest through
 * BookTicketProvider. If it succeeds, the code is stored, the returned discount is recorded in
 * promoteAmount and discountAmount, and the discount section is revealed. The next button builds a
 * BookTicketRequest from the same preferences plus the seat lists loaded by fillDetails. When the
 * response has status code 1, the stored total is reduced by discountAmount, the returned booking
 * code is saved, and the container is replaced with PaymentMethodFragment.
 */
package com.product.futa.futa.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.futabus.activity.R;
import com.product.futa.futa.analytics.ScreenTracker;
import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.BasePromoteResponse;
import com.product.futa.futa.api.model.routes.GetTimesResponse;
import com.product.futa.futa.api.model.ticket.BookTicketRequest;
import com.product.futa.futa.api.model.ticket.BookTicketResponse;
import com.product.futa.futa.api.model.ticket.PromoteRequest;
import com.product.futa.futa.api.model.users.UsersInfo;
import com.product.futa.futa.api.provider.BookTicketProvider;
import com.product.futa.futa.session.AppPreferences;
import com.product.futa.futa.util.ActivityHelper;
import com.product.futa.futa.util.DialogHelper;
import com.product.futa.futa.util.FragmentHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BookTicketFragment extends BaseToolbarFragment {
    private TextView clockText, fromText, timeText, officeText;
    private TextView totalText, seatText, nameText, emailText, phoneText;
    private TextView discountPerText, discountTotalText, newTotalText;
    private LinearLayout promoteSection, discountSection;
    private Button nextButton, promoteButton;
    private EditText promoteInput;

    /**
     * Set by bookTicket and read again in bookCallback for the analytics event, so the callback
     * relies on bookTicket having built it first.
     */
    BookTicketRequest bookRequest;
    /**
     * Start empty and are replaced in fillDetails by the lists stored in AppPreferences;
     * seatIds.size() becomes the ticket count of the booking request.
     */
    List<String> seatNames = new ArrayList<>(), seatIds = new ArrayList<>();
    /**
     * promoteAmount holds the value returned by the last accepted promote check. discountAmount
     * copies it only in showDiscount and otherwise stays 0, so a booking without an accepted code
     * subtracts nothing from the stored total.
     */
    private int promoteAmount,discountAmount=0;
    /**
     * Normalized code from applyPromote; it is written to preferences only after the server
     * accepts it.
     */
    private String promoteCode;

    /**
     * Receives the booking result from the Retrofit service; a network failure only shows a toast,
     * and only while the fragment is still attached.
     */
    private Callback<BaseObjectResponse<BookTicketResponse>> bookCallback = new Callback<BaseObjectResponse<BookTicketResponse>>() {
        @Override
        public void success(BaseObjectResponse<BookTicketResponse> baseObjectResponse, Response response) {
            handleResponse(baseObjectResponse, response);
        }

        @Override
        public void failure(RetrofitError error) {
            if (getActivity() == null)
                return;
            Toast.makeText(getActivity(), getResources().getString(R.string.error_waiting), Toast.LENGTH_SHORT).show();
        }

        void handleResponse(BaseObjectResponse<BookTicketResponse> basicResponse, Response response){

            // Only status code 1 counts as success; any other code shows the same generic message
            // as a network failure.
            if(basicResponse.getStatusCode() == 1){

                ScreenTracker.sendEvent("TicketInfo","TicketID: "+basicResponse.getObjectValue().getCode()+"-"+bookRequest.toString(), "TicketInfo", 1L);
                // The discount reaches the stored total only here, after the booking is accepted,
                // not when the code is applied: a total of 300,000 with a discount of 50,000
                // leaves 250,000 for the payment step.
                AppPreferences.setTotalPrices(AppPreferences.getTotalPrices()-discountAmount);
                AppPreferences.setBookCode(basicResponse.getObjectValue().getCode());
                // The payment screen takes over the same container, after the booking code it
                // depends on has been saved.
                FragmentHelper.replaceFragment(getActivity().getSupportFragmentManager().beginTransaction(),
                        PaymentMethodFragment.newInstance(true, true),
                        R.id.container);
            }else {
                Toast.makeText(getActivity(), getString(R.string.error_waiting), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Receives the promotion check result; as with booking, failures toast only while attached.
     */
    private Callback<BasePromoteResponse> promoteCallback = new Callback<BasePromoteResponse>() {
        @Override
        public void success(BasePromoteResponse basePromoteResponse, Response response) {
            handleResponse(basePromoteResponse, response);
        }

        @Override
        public void failure(RetrofitError error) {
            if (getActivity() == null)
                return;
            Toast.makeText(getActivity(), getResources().getString(R.string.error_waiting), Toast.LENGTH_SHORT).show();
        }

        void handleResponse(BasePromoteResponse basicResponse, Response response){

            if(basicResponse.getStatusCode() == 1){
                // The returned integer is used as an absolute discount amount, not a percentage,
                // by showDiscount.
                promoteAmount = basicResponse.getObjectValue();
                AppPreferences.setPromoteCode(promoteCode);
                Toast.makeText(getActivity(), getString(R.string.promote_success), Toast.LENGTH_SHORT).show();
                // Updates the views before ActivityHelper.refresh runs on the hosting activity.
                showDiscount();
                ActivityHelper.refresh(getActivity());
            }else{
                Toast.makeText(getActivity(), getString(R.string.promote_error), Toast.LENGTH_SHORT).show();

            }
        }
    };


    /**
     * Both flags are stored as arguments, but nothing in this class reads them.
     */
    public static BookTicketFragment newInstance(boolean isDetail, boolean isCharacter){
        BookTicketFragment contentFragment = new BookTicketFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsDetail", isDetail);
        bundle.putBoolean("IsCharacter", isCharacter);
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_book_ticket, container, false);
        setToolbar((Toolbar) rootView.findViewById(R.id.toolbar));
        setTitleRes(R.string.detail_action);
        getToolbar().setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popBackStack();
            }
        });

        fromText    = (TextView)rootView.findViewById(R.id.detailFrom);
        timeText    = (TextView)rootView.findViewById(R.id.detailTime);
        clockText   = (TextView)rootView.findViewById(R.id.detailClock);
        officeText  = (TextView)rootView.findViewById(R.id.detailOffice);
        seatText    = (TextView)rootView.findViewById(R.id.detailSeat);
        totalText   = (TextView)rootView.findViewById(R.id.detailTotal);
        nameText    = (TextView)rootView.findViewById(R.id.detailName);
        phoneText   = (TextView)rootView.findViewById(R.id.detailPhone);
        emailText   = (TextView)rootView.findViewById(R.id.detailEmail);
        nextButton  = (Button)rootView.findViewById(R.id.btnNext);
        nextButton.setOnClickListener(buttonClickListener);
        promoteButton = (Button)rootView.findViewById(R.id.btnPromote);
        promoteInput = (EditText)rootView.findViewById(R.id.txtPromote);
        promoteSection = (LinearLayout) rootView.findViewById(R.id.contentPromote);
        discountSection = (LinearLayout) rootView.findViewById(R.id.discountSection);

        discountPerText = (TextView)rootView.findViewById(R.id.txtDiscountPer);
        discountTotalText = (TextView)rootView.findViewById(R.id.txtDiscountTotal);
        newTotalText = (TextView)rootView.findViewById(R.id.txtNewTotal);

        promoteButton.setOnClickListener(buttonClickListener);
        fillDetails();

        ScreenTracker.sendScreen(ScreenTracker.detailPaymentScreen);

        return rootView;
    }

    /**
     * Assembles the booking from stored preferences, the selected time and the seat lists, then
     * sends it asynchronously with bookCallback handling the reply.
     */
    private void bookTicket(){
        UsersInfo users = AppPreferences.getUserInfo();
        GetTimesResponse time = AppPreferences.getSelectTime();

        bookRequest  = new BookTicketRequest();
        bookRequest.setCustName(users.getName());
        bookRequest.setCustEmail(users.getEmail());
        bookRequest.setCustMobile(users.getPhone());
        // The phone number is also sent as the CustSN field.
        bookRequest.setCustSN(users.getPhone());
        bookRequest.setRouteId(AppPreferences.getRoutesId());
        bookRequest.setOfficePickupId(AppPreferences.getOfficeId());
        bookRequest.setRouteName(AppPreferences.getRoutesName());
        bookRequest.setDepartureDate(AppPreferences.getDateValue());
        bookRequest.setDepartureTime(time.getTime());
        // One ticket per seat id, e.g. two selected seats give a count of 2.
        bookRequest.setNumOfTicket(seatIds.size());
        bookRequest.setPickUpStreet(AppPreferences.getOfficesAddress());
        bookRequest.setCarBookingId(time.getId());
        bookRequest.setSeatIds(seatIds);
        bookRequest.setSeatNames(seatNames);
        // The request is saved through setRebooking before it is sent, so it is stored even if the
        // booking then fails.
        AppPreferences.setRebooking(bookRequest);
        new BookTicketProvider(getActivity()).getBookTicketService().bookTicket(bookRequest, bookCallback);

    }

    /**
     * Without a network connection this method returns without any message or request.
     */
    private void applyPromote(){
        if (DialogHelper.isNetworkAvailable(getActivity())) {
            // Surrounding spaces are removed and letters upper-cased, e.g. " abc12 " becomes
            // "ABC12".
            promoteCode = promoteInput.getText().toString().trim().toUpperCase().trim();

            // An empty code shows a dialog and sends no request.
            if (promoteCode.length() == 0) {
                DialogHelper.showResourceDialog(getActivity(), R.string.confirm_empty, R.string.comming_title, null);

            } else {
                PromoteRequest request = new PromoteRequest();
                request.setCode(promoteCode);
                request.setRouteId(AppPreferences.getRoutesId());
                request.setDepartureDate(AppPreferences.getDateValue());
                new BookTicketProvider(getActivity()).getBookTicketService().checkPromote(request, promoteCallback);
            }
        }
    }

    /**
     * Pops only when the back stack has an entry; otherwise the navigation tap does nothing.
     */
    private void popBackStack() {
        FragmentManager manager = getActivity().getSupportFragmentManager();

        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        }
    }

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.btnNext:
                    bookTicket();
                    break;

                case R.id.btnPromote:
                    applyPromote();

            }
        }
    };

    /**
     * Fills the summary views from preferences and loads the seat lists that bookTicket later
     * sends.
     */
    private void fillDetails(){
        UsersInfo usersInfo = AppPreferences.getUserInfo();
        GetTimesResponse selectTime = AppPreferences.getSelectTime();
        seatNames = AppPreferences.getSeatNames();
        seatIds   = AppPreferences.getSeatIds();

        fromText.setText(AppPreferences.getRoutesName());
        timeText.setText(AppPreferences.getDateValue());
        clockText.setText(selectTime.getTime());
        officeText.setText(AppPreferences.getOfficesAddress());
        String seatList = seatNames.toString();
        // strip the surrounding brackets of the list's text
        seatText.setText(seatList.substring(1,seatList.length()-1));

        // Groups thousands with the default locale's separator and drops decimals, e.g. 1234567
        // becomes "1,234,567" where the separator is a comma.
        DecimalFormat format = new DecimalFormat("#,###,###");
        String total = format.format(AppPreferences.getTotalPrices());
        totalText.setText(total+ " " +getActivity().getResources().getString(R.string.vnd));
        nameText.setText(usersInfo.getName());
        phoneText.setText(usersInfo.getPhone());
        emailText.setText(usersInfo.getEmail());

        // A discount already recorded in preferences hides the code entry, so a second code cannot
        // be applied on this screen.
        if(AppPreferences.getTotalDiscount() > 0){
            promoteSection.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the code entry for the discount section and shows the discount, its total and the
     * reduced price; the stored total itself is not changed here.
     */
    private void showDiscount(){
        promoteSection.setVisibility(View.GONE);
        discountSection.setVisibility(View.VISIBLE);
        DecimalFormat format = new DecimalFormat("#,###,###");
        String dist_per = format.format(promoteAmount);
        discountPerText.setText(dist_per + " " +getActivity().getResources().getString(R.string.dist_per));

        // From here on a successful booking subtracts this amount from the stored total.
        discountAmount = promoteAmount;

        String total = format.format(discountAmount);
        discountTotalText.setText(total + " " +getActivity().getResources().getString(R.string.vnd));

        // E.g. a stored total of 300,000 and a discount of 50,000 shows 250,000.
        String newTotal = format.format(AppPreferences.getTotalPrices() - discountAmount);
        newTotalText.setText(newTotal + " " +getActivity().getResources().getString(R.string.vnd));

        ScreenTracker.sendEvent("Promote Code","promotecode: "+promoteCode+"-"+dist_per, "Promote Code", 1L);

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
