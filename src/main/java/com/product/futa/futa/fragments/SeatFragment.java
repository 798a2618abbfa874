/*
 * Lets the user pick seats for the trip stored in AppPreferences and passes the booking on.
 * onCreateView shows the per-seat price and calls loadSeats, which builds the request from the
 * stored route, selected time and date. seatCallback sorts the returned seats by row and column
 * and re-marks seats that are already selected. It also finds the gold discount and hands the list
 * to SeatAdapter. The adapter reports taps through seatAddListener and seatRemoveListener, which
 * keep selectedSeats and the summary line in step. The Next button runs proceedToPayment, which
 * writes seats and totals into AppPreferences and replaces the container with BookTicketFragment.
 */
package com.product.futa.futa.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.futabus.activity.R;
import com.product.futa.futa.adapter.SeatAdapter;
import com.product.futa.futa.analytics.ScreenTracker;
import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.seat.GetSeatRequest;
import com.product.futa.futa.api.model.seat.GetSeatResponse;
import com.product.futa.futa.api.provider.SeatProvider;
import com.product.futa.futa.callback.SeatCallback;
import com.product.futa.futa.session.AppPreferences;
import com.product.futa.futa.util.DialogHelper;
import com.product.futa.futa.util.FragmentHelper;
import com.product.futa.futa.util.ProgressHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SeatFragment extends BaseToolbarFragment {
    private GridView seatGrid;
    private SeatAdapter seatAdapter;
    private TextView priceText;
    private TextView seatListText;
    private RelativeLayout rootView;
    private RelativeLayout goldLayout;
    private Button nextButton;
    private TextView goldText;

    /**
     * Seats the user has picked, newest first because additions go to index 0. Ids are compared
     * ignoring case when removing seats and when re-marking them.
     */
    private List<GetSeatResponse> selectedSeats = new ArrayList<>();
    private List<GetSeatResponse> seats = new ArrayList<>();
    /**
     * Per-seat price read from AppPreferences in onCreateView; saveBookingInfo multiplies it by
     * the number of selected seats.
     */
    private long ticketPrice = 0;

    /**
     * proceedToPayment is reached only when a network connection is available; otherwise the tap
     * does nothing here.
     */
    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btnNext:
                    if (DialogHelper.isNetworkAvailable(getActivity())) {
                        proceedToPayment();
                    }

                default:
                    break;
            }
        }
    };

    private SeatCallback seatAddListener = new SeatCallback() {
        @Override
        public void onSeatReceived(GetSeatResponse seat) {
            // Inserting at the front lists the latest pick first; picking A1 and then A2 gives the
            // summary "A2, A1".
            selectedSeats.add(0, seat);
            updateSummary();
        }
    };

    private SeatCallback seatRemoveListener = new SeatCallback() {
        @Override
        public void onSeatReceived(GetSeatResponse seat) {
            // Looks up the deselected seat among the selected ones by id, ignoring case, and
            // refreshes the summary after each removal.
            for (int i = 0; i < selectedSeats.size(); i++) {
                if (selectedSeats.get(i).getId().equalsIgnoreCase(seat.getId())) {
                    selectedSeats.remove(i);
                    updateSummary();
                }
            }
        }
    };

    /**
     * On status 1 the list is sorted, merged with the current selection, handed to the adapter and
     * slid into view. Any other status leaves the grid unchanged, and every success path hides the
     * progress.
     */
    private Callback<BaseObjectResponse<List<GetSeatResponse>>> seatCallback = new Callback<BaseObjectResponse<List<GetSeatResponse>>>() {
        @Override
        public void success(BaseObjectResponse<List<GetSeatResponse>> serverResponse, Response response) {
            if (serverResponse.getStatusCode() == 1) {
                List<GetSeatResponse> seatList = serverResponse.getObjectValue();

                // Order seats by row, then by column.
                Collections.sort(seatList, new Comparator<GetSeatResponse>() {
                    @Override
                    public int compare(GetSeatResponse one, GetSeatResponse other) {
                        // Compares rows first and columns only when the rows are equal: (1,9)
                        // comes before (2,1), and (2,3) before (2,5). Equal row and column give 0.
                        if (one.getRowNo() > other.getRowNo()) {
                            return 1;
                        } else {
                            if (one.getRowNo() < other.getRowNo()) {
                                return -1;
                            } else {
                                if (one.getRowNo() == other.getRowNo()) {
                                    if (one.getColumnNo() > other.getColumnNo()) {
                                        return 1;
                                    } else if (one.getColumnNo() < other.getColumnNo()) {
                                        return -1;
                                    }
                                }
                            }
                        }
                        return 0;
                    }
                });
                applySelection(seatList);
                seatAdapter.setSeats(seatList);

                // The adapter is updated even when the fragment is detached; the animation needs a
                // context, so when detached it is skipped, and so is hideProgress.
                if (getActivity() == null)
                    return;

                seatGrid.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom_up);
                seatGrid.startAnimation(animation);
            }
            ProgressHelper.hideProgress(rootView);
        }

        @Override
        public void failure(RetrofitError error) {
            if (getActivity() == null)
                return;
            Toast.makeText(getActivity(), getResources().getString(R.string.error_waiting), Toast.LENGTH_SHORT).show();
            ProgressHelper.hideProgress(rootView);
        }

    };

    /**
     * Holds the first positive seat discount found in the last seat list and drives the gold
     * banner. It is reset in onCreate and for each seat list.
     */
    private int goldDiscount = 0;
    /**
     * The label starts with the book_seat_action text. The first chair follows after a space and
     * the rest after ", ", for example "<label> A2, A1". The adapter is also told the selected
     * count, and the gold banner is shown only while goldDiscount is above 0.
     */
    private void updateSummary() {
        if (getActivity() == null) {
            return;
        }
        String seatText = getActivity().getResources().getString(R.string.book_seat_action);
        for (int i = 0; i < selectedSeats.size(); i++) {
            String separator = ", ";
            if (i == 0) {
                separator = " ";
            }
            seatText += separator + selectedSeats.get(i).getChair();
        }
        seatListText.setText(seatText);
        seatAdapter.setSelectedSeatCount(selectedSeats.size());
        if (goldDiscount > 0) {
            goldLayout.setVisibility(View.VISIBLE);
            // The pattern groups thousands using the default locale's separator; for example,
            // 50000 formats as "50,000" in a locale that uses commas.
            DecimalFormat decimalFormat = new DecimalFormat("#,###,###");
            String price = decimalFormat.format(goldDiscount);
            goldText.setText(getActivity().getResources().getString(R.string.gold_text) + " " + price + " " + getActivity().getResources().getString(R.string.dist_per));
        } else {
            goldLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setupToolbar(Toolbar toolbar) {

    }

    /**
     * Pops one entry from the activity's back stack; when the stack is empty, nothing happens.
     */
    private void popBackStack() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        }
    }

    /**
     * Needs AppPreferences to already hold a selected time, since getSelectTime() is dereferenced
     * three times to fill the request.
     */
    private void loadSeats() {

        ProgressHelper.showProgress(getActivity().getLayoutInflater(), rootView);
        GetSeatRequest seatRequest = new GetSeatRequest();
        seatRequest.setRouteId(AppPreferences.getRoutesId());
        seatRequest.setKind(AppPreferences.getSelectTime().getKind());
        seatRequest.setCarBookingId(AppPreferences.getSelectTime().getId());
        seatRequest.setDepartureDate(AppPreferences.getDateValue());
        seatRequest.setDepartureTime(AppPreferences.getSelectTime().getTime());
        // seatCallback uses seatGrid and seatAdapter, which onCreateView assigns only after
        // calling this method.
        new SeatProvider(getActivity()).getSeatService().getSeats(seatRequest, seatCallback);

    }

    /**
     * With no seats selected, a warning dialog appears and the screen stays. Otherwise the booking
     * is saved first, so AppPreferences holds it before BookTicketFragment is created.
     */
    private void proceedToPayment() {
        if (selectedSeats.size() == 0) {
            DialogHelper.showResourceDialog(getActivity(), R.string.warning_book, R.string.warning_main_title, null);
        } else {
            saveBookingInfo();
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            Fragment fragment = BookTicketFragment.newInstance(true, true);
            FragmentHelper.replaceFragment(fragmentTransaction, fragment, R.id.container);
        }
    }

    private void saveBookingInfo() {
        List<String> seatValue = new ArrayList<>();
        List<String> seatValueIds = new ArrayList<>();
        for (int i = 0; i < selectedSeats.size(); i++) {
            seatValue.add(selectedSeats.get(i).getChair());
            seatValueIds.add(selectedSeats.get(i).getId());
        }
        AppPreferences.setSeatNames(seatValue);
        AppPreferences.setSeatIds(seatValueIds);

        // Worked example: a price of 100000 and three seats with discounts 10000, 0 and 5000 give
        // an order of 300000, a discount of 15000 and a stored total of 285000. Discounts of zero
        // or less are skipped.
        long totalOrder = ticketPrice * selectedSeats.size();
        long totalDiscount = 0;
        for (int i = 0; i < selectedSeats.size(); i++) {
            if (selectedSeats.get(i).getDiscount() > 0) {
                totalDiscount += selectedSeats.get(i).getDiscount();
            }
        }
        AppPreferences.setTotalDiscount(totalDiscount);
        AppPreferences.setTotalPrices(totalOrder - totalDiscount);
    }

    /**
     * Marks each seat still held in selectedSeats as chosen in the fresh list by matching ids, so
     * a reload keeps the selection visible. It then recomputes goldDiscount and refreshes the
     * summary.
     */
    private void applySelection(List<GetSeatResponse> seatList) {
        for (int i = 0; i < selectedSeats.size(); i++) {
            for (int j = 0; j < seatList.size(); j++) {
                if (selectedSeats.get(i).getId().equalsIgnoreCase(seatList.get(j).getId())) {
                    seatList.get(j).setIsChoose(true);
                }
            }
        }

        // Only the first discounted seat in sorted order sets the banner value; later ones are
        // ignored, and a list with none clears it.
        goldDiscount = 0;
        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i).getDiscount() > 0) {
                goldDiscount = seatList.get(i).getDiscount();
                break;
            }
        }

        updateSummary();
    }

    /**
     * Stores the flag in the arguments bundle under the key "fdfdf".
     */
    public static SeatFragment newInstance(boolean isFromNotification) {
        SeatFragment fragment = new SeatFragment();
        Bundle args = new Bundle();
        args.putBoolean("fdfdf", isFromNotification);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_seat_one, container, false);
        setToolbar((Toolbar) v.findViewById(R.id.toolbar));
        setTitleRes(R.string.seat_action);
        getToolbar().setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });

        setToolbar((Toolbar) v.findViewById(R.id.toolbar));

        priceText = (TextView) v.findViewById(R.id.txtPrices);
        seatListText = (TextView) v.findViewById(R.id.txtSeatList);
        rootView = (RelativeLayout) v.findViewById(R.id.rootView);
        goldLayout = (RelativeLayout) v.findViewById(R.id.content_gold_time);
        goldText = (TextView) v.findViewById(R.id.nameGold);

        // Shown once, with the vnd string appended; the same value feeds the order total in
        // saveBookingInfo.
        ticketPrice = AppPreferences.getPrices();
        DecimalFormat decimalFormat = new DecimalFormat("#,###,###");
        String price = decimalFormat.format(ticketPrice);
        priceText.setText(price + " " + getActivity().getResources().getString(R.string.vnd));
        loadSeats();

        seatGrid = (GridView) v.findViewById(R.id.seatGridOne);
        seatAdapter = new SeatAdapter(getActivity());
        seatAdapter.setSelectListener(seatAddListener);
        seatAdapter.setDeselectListener(seatRemoveListener);
        seatGrid.setAdapter(seatAdapter);

        nextButton = (Button) v.findViewById(R.id.btnNext);
        nextButton.setOnClickListener(nextClickListener);

        ScreenTracker.sendScreen(ScreenTracker.oneSeatScreen);
        // Resets the stored promote code each time this screen's view is created.
        AppPreferences.setPromoteCode("");

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goldDiscount = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
