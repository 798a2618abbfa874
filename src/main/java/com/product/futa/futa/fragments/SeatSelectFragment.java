/*
 * Lets the user pick seats on one of two floors and stores the choice for booking. onCreateView
 * reads the unit price and calls loadSeats, which sends the route, trip, date and time saved in
 * AppPreferences to the seat service. seatCallback passes the reply to handleSeats, which sorts
 * the seats, flags those already chosen, reads a discount and shows the current floor. The adapter
 * reports taps through addSeatListener and removeSeatListener, which edit selectedSeats and redraw
 * the summary. The next button, once a network is available and a seat is picked, writes names,
 * ids, discount and total through saveBooking and opens BookTicketFragment.
 */
package com.product.futa.futa.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.futabus.activity.R;
import com.product.futa.futa.adapter.SeatFloorAdapter;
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

public class SeatSelectFragment extends BaseToolbarFragment {
    private GridView seatGrid;
    private TextView priceText;
    private TextView seatListText;
    private Button nextButton;
    private Button seatDownButton;
    private Button seatUpButton;
    private SeatFloorAdapter seatAdapter;
    private RelativeLayout rootView;
    private RelativeLayout goldLayout;
    private TextView goldText;

    private List<GetSeatResponse> availableSeats = new ArrayList<>();
    /**
     * Newest pick first; kept across reloads, and markSelectedSeats matches its entries by id,
     * ignoring case, to flag them again.
     */
    private List<GetSeatResponse> selectedSeats = new ArrayList<>();
    /**
     * Replaced as a whole by each successful sorted response; the adapter gets it with seatMode to
     * show one floor.
     */
    private List<GetSeatResponse> allSeats = new ArrayList<>();
    /**
     * Per-seat price read from AppPreferences in onCreateView; saveBooking multiplies it by the
     * seat count.
     */
    private long price = 0;
    // 1 for the lower floor, 2 for the upper floor
    private int seatMode ;
    /**
     * Discount of the first sorted seat that has a positive one; 0 hides the gold banner.
     */
    private int goldDiscount = 0;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btnNext:
                    // Without a network the tap does nothing and shows no message.
                    if (DialogHelper.isNetworkAvailable(getActivity())) {
                        goNext();
                    }
                    break;

                case R.id.btnSeatDown:
                    seatDownButton.setSelected(true);
                    seatUpButton.setSelected(false);
                    // seatMode is set before showSeats so the adapter filters by the new floor.
                    seatMode = 1;
                    showSeats();
                    break;

                case R.id.btnSeatUp:
                    seatUpButton.setSelected(true);
                    seatDownButton.setSelected(false);
                    seatMode = 2;
                    showSeats();
                    break;
            }
        }
    };

    private SeatCallback addSeatListener = new SeatCallback() {
        @Override
        public void onSeatReceived(GetSeatResponse value) {
            // Inserting at index 0 puts the latest seat first in the summary and in the saved
            // lists.
            selectedSeats.add(0, value);
            refreshSelectedSeats();
        }
    };

    private SeatCallback removeSeatListener = new SeatCallback() {
        @Override
        public void onSeatReceived(GetSeatResponse value) {
            for (int i = 0; i < selectedSeats.size(); i++) {
                // Matching ignores case, as in markSelectedSeats.
                if(selectedSeats.get(i).getId().equalsIgnoreCase(value.getId())) {
                    selectedSeats.remove(i);
                    refreshSelectedSeats();
                }
            }
        }
    };

    private Callback<BaseObjectResponse<List<GetSeatResponse>>> seatCallback = new Callback<BaseObjectResponse<List<GetSeatResponse>>>() {
        @Override
        public void success(BaseObjectResponse<List<GetSeatResponse>> seatsResponse, Response response) {
            handleSeats(seatsResponse, response);
        }

        @Override
        public void failure(RetrofitError error) {
            // getResources needs an attached fragment, so a response arriving after detach is
            // dropped.
            if (getActivity() == null)
                return;
            Toast.makeText(getActivity(), getResources().getString(R.string.error_waiting), Toast.LENGTH_SHORT).show();
            ProgressHelper.hideProgress(rootView);
        }
    };

    private void handleSeats(BaseObjectResponse<List<GetSeatResponse>> seatsResponse, Response response) {
        // Only status code 1 counts as success; any other code leaves the grid as it was but still
        // hides the progress.
        if (seatsResponse.getStatusCode() == 1) {
            List<GetSeatResponse> tempSeats = seatsResponse.getObjectValue();
            // Sorts in place the list taken from the response.
            Collections.sort(tempSeats, new Comparator<GetSeatResponse>() {
                @Override
                public int compare(GetSeatResponse lhs, GetSeatResponse rhs) {
                    return compareSeats(lhs, rhs);
                }
            });
            // allSeats is assigned first so markSelectedSeats flags the same objects the adapter
            // will show, and goldDiscount is set before showSeats runs.
            allSeats = tempSeats;
            markSelectedSeats(allSeats);
            showSeats();
        }
        ProgressHelper.hideProgress(rootView);
    }

    // Orders seats by floor, then row, then column.
    private int compareSeats(GetSeatResponse seat1, GetSeatResponse seat2) {
        // Example: floor 1 row 3 column 2 comes before floor 1 row 3 column 4, and floor 2 row 1
        // comes after floor 1 row 5; 0 is returned only when floor, row and column are all equal.
        if (seat1.getFloorNo() > seat2.getFloorNo()) {
            return 1;
        } else if (seat1.getFloorNo() < seat2.getFloorNo()) {
            return -1;
        } else {
            if (seat1.getRowNo() > seat2.getRowNo()) {
                return 1;
            } else if (seat1.getRowNo() < seat2.getRowNo()) {
                return -1;
            } else {
                if (seat1.getRowNo() == seat2.getRowNo() && seat1.getColumnNo() > seat2.getColumnNo())
                    return 1;
                else if (seat1.getRowNo() == seat2.getRowNo() && seat1.getColumnNo() < seat2.getColumnNo())
                    return -1;
                else return 0;
            }
        }
    }

    private void showSeats() {
        if (getActivity() != null) {
            // The slide-in animation plays on every call, so each floor switch and each reload
            // animates the grid.
            seatAdapter.setSeats(allSeats, seatMode);
            seatGrid.setVisibility(View.VISIBLE);
            seatGrid.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom_up));
        }
    }

    private void refreshSelectedSeats() {
        if (getActivity() != null) {
            String seatListTextString = getActivity().getResources().getString(R.string.book_seat_action);
            for (int i = 0; i < selectedSeats.size(); i++) {
                // Example: chairs picked as A1 then A2 give the string resource followed by " A2,
                // A1", with a space before the first name and commas between the rest.
                seatListTextString += i == 0 ? " " : ", ";
                seatListTextString += selectedSeats.get(i).getChair();
            }
            seatListText.setText(seatListTextString);
            seatAdapter.setSelectedSeatCount(selectedSeats.size());

            if (goldDiscount > 0) {
                goldLayout.setVisibility(View.VISIBLE);
                // With an English locale, a discount of 50000 prints as 50,000.
                DecimalFormat f = new DecimalFormat("#,###,###");
                String formattedDiscount = f.format(goldDiscount);
                goldText.setText(getActivity().getResources().getString(R.string.gold_text) + " " + formattedDiscount + " " +  getActivity().getResources().getString(R.string.dist_per));
            }else {
                goldLayout.setVisibility(View.GONE);
            }

        }

    }

    private void popBackStack() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // The toolbar's back arrow calls this; with an empty back stack it does nothing.
        if(manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        }
    }

    private void loadSeats() {
        // The progress shown here is hidden by handleSeats or by the failure branch of
        // seatCallback.
        ProgressHelper.showProgress(getActivity().getLayoutInflater(), rootView);
        GetSeatRequest requestData = new GetSeatRequest();
        requestData.setRouteId(AppPreferences.getRoutesId());
        // getSelectTime, getRoutesId and getDateValue must already be saved by earlier screens;
        // getSelectTime supplies kind, id and time.
        requestData.setKind(AppPreferences.getSelectTime().getKind());
        requestData.setCarBookingId(AppPreferences.getSelectTime().getId());
        requestData.setDepartureDate(AppPreferences.getDateValue());
        requestData.setDepartureTime(AppPreferences.getSelectTime().getTime());

        SeatProvider seatProvider = new SeatProvider(getActivity());
        // The call is asynchronous; its result comes back through seatCallback.
        seatProvider.getSeatService().getSeats(requestData, seatCallback);
    }

    private void goNext() {
        // An empty selection shows a warning dialog and keeps the user on this screen.
        if(selectedSeats.size() == 0) {
            DialogHelper.showResourceDialog(getActivity(), R.string.warning_book, R.string.warning_main_title, null);
            return;
        }
        // The booking values are written before the fragment is swapped.
        saveBooking();
        FragmentHelper.replaceFragment(getActivity().getSupportFragmentManager().beginTransaction(), BookTicketFragment.newInstance(true, true), R.id.container);
    }

    private void saveBooking() {
        List<String> selectedSeatsStrings = new ArrayList<String>();
        List<String> selectedSeatsIds = new ArrayList<String>();

        for (int i = 0; i < selectedSeats.size(); i++) {
            selectedSeatsStrings.add(selectedSeats.get(i).getChair());
            selectedSeatsIds.add(selectedSeats.get(i).getId());
        }
        AppPreferences.setSeatNames(selectedSeatsStrings);
        AppPreferences.setSeatIds(selectedSeatsIds);
        // Example: price 200000 with two seats whose discounts are 30000 and 0 gives 400000
        // initial, discount 30000, total 370000.
        long initialPrice = price * selectedSeats.size();
        long discount = 0;

        for (int i = 0; i < selectedSeats.size(); i++) {
            // Only positive per-seat discounts are summed; zero or negative values add nothing.
            if(selectedSeats.get(i).getDiscount() > 0){
                discount = discount + selectedSeats.get(i).getDiscount();
            }
        }

        AppPreferences.setTotalDiscount(discount);
        AppPreferences.setTotalPrices(initialPrice - discount);
    }

    public SeatSelectFragment() {
        // Required empty public constructor
    }

    public static SeatSelectFragment newInstance(boolean isFromNotification) {
        SeatSelectFragment fragment = new SeatSelectFragment();

        Bundle args = new Bundle();
        args.putBoolean("fdfdf", isFromNotification);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The nested loops cost selected count times seat count; flags are only set to true here,
     * never cleared.
     */
    private void markSelectedSeats(List<GetSeatResponse> seats) {
        for (int i = 0; i < selectedSeats.size(); i++) {
            for (int j = 0; j < seats.size(); j++) {
                if (selectedSeats.get(i).getId().equalsIgnoreCase(seats.get(j).getId())) {
                    seats.get(j).setIsChoose(true);
                }
            }
        }
        // Because the list is sorted, the first positive discount belongs to the lowest floor, row
        // and column; with none, goldDiscount keeps its previous value.
        for (int i = 0; i < seats.size() ; i++) {
            if(seats.get(i).getDiscount() > 0){
                goldDiscount = seats.get(i).getDiscount();
                break;
            }
        }

        refreshSelectedSeats();
    }

    @Override
    protected void setupToolbar(Toolbar toolbar) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_seat_two, container, false);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setToolbar(toolbar);
        setTitleRes(R.string.seat_action);
        getToolbar().setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        setToolbar((Toolbar) view.findViewById(R.id.toolbar));
        priceText = (TextView) view.findViewById(R.id.txtPrices);
        seatListText = (TextView) view.findViewById(R.id.txtSeatList);
        rootView = (RelativeLayout) view.findViewById(R.id.rootView);
        goldLayout = (RelativeLayout) view.findViewById(R.id.content_gold_time);
        goldText = (TextView) view.findViewById(R.id.nameGold);

        price = AppPreferences.getPrices();
        DecimalFormat f = new DecimalFormat("#,###,###");
        String formattedPrice = f.format(price);
        priceText.setText(formattedPrice + " " +  getActivity().getResources().getString(R.string.vnd));

        // handleSeats and showSeats use seatAdapter and seatGrid, which are assigned below this
        // call; they must be set before any seat response is handled.
        loadSeats();

        seatGrid = (GridView) view.findViewById(R.id.seatGridOne);
        seatAdapter = new SeatFloorAdapter(getActivity());
        seatAdapter.setSelectListener(addSeatListener);
        seatAdapter.setDeselectListener(removeSeatListener);
        seatGrid.setAdapter(seatAdapter);
        nextButton = (Button) view.findViewById(R.id.btnNext);
        nextButton.setOnClickListener(clickListener);

        seatDownButton = (Button) view.findViewById(R.id.btnSeatDown);
        seatUpButton = (Button) view.findViewById(R.id.btnSeatUp);
        seatDownButton.setOnClickListener(clickListener);
        seatUpButton.setOnClickListener(clickListener);
        // The lower floor is the default; showSeats here shows whatever allSeats holds, which is
        // empty on a first creation.
        seatDownButton.setSelected(true);
        seatMode = 1;
        showSeats();

        ScreenTracker.sendScreen(ScreenTracker.twoSeatScreen);
        // Resets the stored promote code each time this view is built.
        AppPreferences.setPromoteCode("");
        return view;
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
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resets the gold discount so it is recomputed by markSelectedSeats from the next seat
        // response.
        goldDiscount = 0;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
