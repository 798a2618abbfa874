/*
 * Shows one booked ticket: it fetches the ticket by booking number and fills the route, travel
 * date and time, pickup point, ticket names, status, total and customer contact fields, while a QR
 * image loads from the server's qrcode endpoint. newInstance stores the ticket id in the
 * arguments; onCreateView reads it into bookingNo, which both the QR URL and loadTicket use, so it
 * is read before either. A waiting indicator covers the root layout from view creation until
 * showTicket finishes, a non-1 status arrives, or a transport failure occurs. The toolbar's back
 * arrow finishes the hosting activity, and the hotline icon opens the dialer.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.futabus.activity.R;
import com.product.futa.futa.analytics.ScreenTracker;
import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.ticket.GetTicketRequest;
import com.product.futa.futa.api.model.ticket.GetTicketResponse;
import com.product.futa.futa.api.provider.BaseProvider;
import com.product.futa.futa.api.provider.ScheduleProvider;
import com.product.futa.futa.util.DialogHelper;
import com.product.futa.futa.util.ProgressHelper;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TicketDetailFragment extends BaseToolbarFragment{

    private TextView codeText;
    private TextView fromText;
    private TextView timeText;
    private TextView clockText;
    private TextView officeText;
    private TextView seatText;
    private TextView statusText;
    private TextView totalText;
    private TextView nameText;
    private TextView phoneText;
    private TextView emailText;
    private ImageView qrImage;
    private ImageView hotlineIcon;
    /**
     * Set from the arguments in onCreateView; read by the QR image URL and by loadTicket.
     */
    private String bookingNo;
    private RelativeLayout rootLayout;
    List<String> seatNames = new ArrayList<>();
    List<String> seatList = new ArrayList<>();
    /**
     * Views are filled only when the server answers with status code 1; any other code leaves them
     * untouched and only removes the waiting indicator.
     */
    private Callback<BaseObjectResponse<GetTicketResponse>> ticketCallback = new Callback<BaseObjectResponse<GetTicketResponse>>() {
        public void handleResponse(BaseObjectResponse<GetTicketResponse> ticketResponse, Response response) {
            if (ticketResponse.getStatusCode() == 1) {
                // showTicket removes the indicator itself after filling the views, so this branch
                // does not.
                showTicket(ticketResponse.getObjectValue());
            } else {
                ProgressHelper.hideProgress(rootLayout);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // When detached, returns before the toast and before removing the indicator.
            if (getActivity() == null)
                return;
            Toast.makeText(getActivity(), getResources().getString(R.string.error_waiting), Toast.LENGTH_SHORT).show();
            ProgressHelper.hideProgress(rootLayout);
        }

        @Override
        public void success(BaseObjectResponse<GetTicketResponse> ticketResponse, Response response) {
            handleResponse(ticketResponse, response);
        }
    };
    private View.OnClickListener hotlineClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String phoneNo = "";
            // Only the hotline icon is registered with this listener, so this case always sets the
            // number.
            switch (v.getId()) {
                case R.id.icHotline:
                    phoneNo = "tel:5550100";
                    break;
            }
            // Without telephony a dialog appears; with it, ACTION_DIAL opens the dialer prefilled,
            // and any exception from starting it is swallowed.
            if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                try {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNo));
                    startActivity(callIntent);
                } catch (Exception e) {
                }
            } else {
                DialogHelper.showResourceDialog(getActivity(), R.string.not_phone_content, R.string.not_phone_title, null);
            }
        }
    };

    /**
     * No network check is made here; the request is always sent, and an unreachable server ends in
     * the callback's failure path.
     */
    private void loadTicket() {
        GetTicketRequest request = new GetTicketRequest();
        request.setBookingNo(bookingNo);
        (new ScheduleProvider(getActivity())).getScheduleService()
                .getTicket(request, ticketCallback);
    }

    // Close the hosting activity
    private void closeScreen() {
        getActivity().finish();
    }

    /**
     * @return A new instance of this fragment.
     */
    public static TicketDetailFragment newInstance(boolean isCharacter, String ticketId) {
        TicketDetailFragment fragment = new TicketDetailFragment();
        Bundle args = new Bundle();
        // The ticket id is the only argument stored, under the key IsCharacter, and onCreateView
        // reads it back from that same key.
        args.putString("IsCharacter", ticketId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Prefixes the first name with a space and each later one with a comma and space, so names A1
     * and A2 give " A1, A2" with a leading space; an empty list leaves the text blank.
     */
    private String joinTicketNames(List<GetTicketResponse.TicketDetail> detailList) {
        String name = "";
        for (int i = 0; i < detailList.size(); i++) {
            String sep = i == 0 ? " " : ", ";
            name += (sep + detailList.get(i).getTicketName());
        }
        return name;
    }

    private void showTicket(GetTicketResponse response) {
        codeText.setText(response.getBookingNo());
        fromText.setText(response.getTuyenDuongName());

        // Expects a timestamp with milliseconds and no zone, and reformats it as day-month-year;
        // both formats use the device's default locale and time zone.
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        String timeValue;
        try {
            Date date = input.parse(response.getNgayDi());
            SimpleDateFormat outTime = new SimpleDateFormat("dd-MM-yyyy");
            timeValue = outTime.format(date);
        } catch (ParseException e) {
            // A value that does not match the pattern is logged and yields no date, so the date
            // view keeps its layout text.
            e.printStackTrace();
            timeValue = "";
        }
        if (timeValue != null && timeValue.length() != 0) {
            timeText.setText(timeValue);
        }
        clockText.setText(response.getGioDi());
        officeText.setText(response.getCustPickup());
        seatText.setText(joinTicketNames(response.getTicketDetails()));
        statusText.setText(response.getStatus());
        // Whole-unit grouping as on the balance screen, for example 450000 shows as 450,000
        // followed by the currency string.
        DecimalFormat format = new DecimalFormat("#,###,###");
        String total = format.format(response.getTotalMoney());
        totalText.setText(total + " " + getContext().getResources().getString(R.string.vnd));
        nameText.setText(response.getCustName());
        phoneText.setText(response.getCustMobile());
        emailText.setText(response.getCustEmail());

        // Runs last, after every view is filled, and is the only place the indicator is removed on
        // success.
        ProgressHelper.hideProgress(rootLayout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ticket_detail, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setToolbar(toolbar);
        setTitleRes(R.string.detail_action);

        rootLayout = (RelativeLayout)view.findViewById(R.id.rootView);

        // Must precede the QR request and loadTicket, which both build on this booking number; a
        // missing key yields null.
        bookingNo = getArguments().getString("IsCharacter");
        qrImage = (ImageView)view.findViewById(R.id.imgCode);
        // The QR image is requested by URL directly from the server with the booking number as
        // query parameter, independently of the ticket query, so it can appear before or without
        // the details.
        ImageLoader.getInstance().displayImage(BaseProvider.getBaseUrl(getActivity()) + "api/qrcode?BookingNo=" + bookingNo, qrImage);
        getToolbar().setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        // Back here finishes the whole activity instead of popping a fragment.
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeScreen();
            }
        });
        fromText = (TextView) view.findViewById(R.id.detailFrom);
        timeText = (TextView) view.findViewById(R.id.detailTime);
        clockText = (TextView) view.findViewById(R.id.detailClock);
        officeText = (TextView) view.findViewById(R.id.detailOffice);
        seatText = (TextView) view.findViewById(R.id.detailSeat);
        statusText = (TextView) view.findViewById(R.id.statusSeat);
        totalText = (TextView) view.findViewById(R.id.detailTotal);
        nameText = (TextView) view.findViewById(R.id.detailName);
        phoneText = (TextView) view.findViewById(R.id.detailPhone);
        emailText = (TextView) view.findViewById(R.id.detailEmail);
        codeText = (TextView) view.findViewById(R.id.ticketCode);
        hotlineIcon = (ImageView) view.findViewById(R.id.icHotline);
        hotlineIcon.setOnClickListener(hotlineClickListener);

        // Show dialog waiting
        ProgressHelper.showProgress(getActivity().getLayoutInflater(), rootLayout);

        // Load ticket from server
        loadTicket();

        // Track screen
        ScreenTracker.sendScreen(ScreenTracker.historyDetailScreen);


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
