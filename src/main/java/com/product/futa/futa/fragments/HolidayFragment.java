/*
 * Lets the user pick a special holiday route and a departure date, checks the date against that
 * route's valid end date, then requests fares and, when a non-empty list comes back, stores route
 * id, name and first price in AppPreferences and opens ContactInfoActivity. The route is read from
 * AppPreferences (getSpecialRoute): openStationSelector swaps in SpecialDepartureFragment to
 * choose one, and onResume copies the stored route into the specialDeparture field each time. The
 * picked day, month and year are set once in onResume and then by the date picker. They feed
 * refreshDateViews, isDateWithinRange and, through the date text, fetchPrices. Next runs the
 * checks in onNextClicked before any request is sent.
 */
package com.product.futa.futa.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.futabus.activity.R;
import com.product.futa.futa.activities.ContactInfoActivity;
import com.product.futa.futa.analytics.ScreenTracker;
import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.seat.GetPricesRequest;
import com.product.futa.futa.api.model.seat.GetPricesResponse;
import com.product.futa.futa.api.model.setting.SpecialDeparture;
import com.product.futa.futa.api.model.ticket.GetScheduleTicketResponse;
import com.product.futa.futa.api.provider.RoutePriceProvider;
import com.product.futa.futa.session.AppPreferences;
import com.product.futa.futa.util.ActivityHelper;
import com.product.futa.futa.util.DatePickerHelper;
import com.product.futa.futa.util.DialogHelper;
import com.product.futa.futa.util.FragmentHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HolidayFragment extends BaseToolbarFragment {

    /*UI*/
    private RelativeLayout frameContainer, contentTimeLayout;
    RelativeLayout contentFromLayout;
    private TextView fromCountryText, dateText;
    private Button nextButton;
    private View noResultView;

    /*Data*/
    private boolean pickingDate = false;
    /**
     * Month is kept 1-based (1..12), unlike Calendar.MONTH. A year of -1 marks the date as not yet
     * initialised, which onResume tests.
     */
    private int pickedDay = -1, pickedMonth = -1, pickedYear = -1;
    private String dateString;

    /*data*/
    private SpecialDeparture specialDeparture;
    /**
     * Set by isDateWithinRange only when it rejects a date, and read right afterwards by
     * onNextClicked to fill the warning text.
     */
    private String validEndDateText = "";

    /**
     * Receives the asynchronous answer to the request sent in fetchPrices.
     */
    private Callback<BaseObjectResponse<List<GetPricesResponse>>> pricesCallback = new Callback<BaseObjectResponse<List<GetPricesResponse>>>() {

        @Override
        public void success(BaseObjectResponse<List<GetPricesResponse>> baseObjectResponse, Response response) {
            handlePricesResponse(baseObjectResponse, response);
        }

        @Override
        public void failure(RetrofitError error) {
            // The response can arrive after the fragment has left its activity, and getResources
            // and the Toast both need one, so the error toast is then skipped.
            if (getActivity() == null)
                return;
            Toast.makeText(getActivity(), getResources().getString(R.string.error_waiting), Toast.LENGTH_SHORT).show();
        }

        // Status code 1 with at least one price means success and goes on to ContactInfoActivity.
        // Otherwise the no-routes dialog is shown and the user stays here.
        private void handlePricesResponse(BaseObjectResponse<List<GetPricesResponse>> baseObjectResponse, Response response) {
            if (baseObjectResponse.getStatusCode() == 1 && baseObjectResponse.getObjectValue().size() > 0) {
                List<GetPricesResponse> prices = baseObjectResponse.getObjectValue();
                // Uses the specialDeparture field loaded in onResume(), so the stored id and name belong
                // to the route shown on screen. The stored price is taken from the first list
                // entry.
                AppPreferences.setRoutesId(String.valueOf(specialDeparture.getRouteId()));
                AppPreferences.setPrices(prices.get(0).getPrice());
                AppPreferences.setRoutesName(specialDeparture.getName());
            } else {
                // The return keeps the user on this screen; only the success branch reaches the
                // navigation below.
                DialogHelper.showResourceDialog(getActivity(), R.string.no_routes, R.string.warning_main_title, null);
                return;
            }

            Intent searchIntent = new Intent(getActivity(), ContactInfoActivity.class);
            startActivity(searchIntent);
            // Runs after startActivity so the slide-in and fade-out animations apply to this
            // transition.
            getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.anim_fade_out);
        }
    };

    private RelativeLayout btnFromLayout;

    /**
     * The flag goes into the argument bundle so it is still there if the fragment is recreated;
     * onCreateView reads it back.
     */
    public static HolidayFragment newInstance(boolean isBooking) {

        HolidayFragment fragment = new HolidayFragment();
        Bundle args = new Bundle();
        args.putBoolean("isBooking", isBooking);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_holiday, container, false);

        setToolbar((Toolbar) view.findViewById(R.id.toolbar));
        setTitleRes(R.string.holiday_action);
        // The back arrow finishes the whole host activity rather than popping a fragment.
        getToolbar().setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        bindViews(view);

        boolean isBooking = getArguments().getBoolean("isBooking");

        // In booking mode, origin and destination names and codes are copied from the saved
        // schedule into the route preferences. Nothing changes if no schedule is stored.
        if (isBooking) {
            GetScheduleTicketResponse getScheduleTicketResponse = AppPreferences.getScheduleDetail();
            if (getScheduleTicketResponse != null) {
                fromCountryText.setText(getScheduleTicketResponse.getOriginName());
                AppPreferences.setRoutesFrom(getScheduleTicketResponse.getOriginName());
                AppPreferences.setRoutesFromCode(getScheduleTicketResponse.getOriginCode());
                AppPreferences.setRoutesTo(getScheduleTicketResponse.getDestName());
                AppPreferences.setRoutesToCode(getScheduleTicketResponse.getDestCode());
            }
        }

        ScreenTracker.sendScreen(ScreenTracker.mainScreen);
        return view;
    }

    private static final String[] permissions = new String[]{
            "android.permission.ACCESS_FINE_LOCATION"};

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected void setupToolbar(Toolbar toolbar) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        String lastFrom = AppPreferences.getRoutesFrom();

        if (lastFrom != null && lastFrom.length() > 0) {
            // Shown only for a non-empty value. refreshDateViews, called later in onResume,
            // replaces it with the special route's name whenever a route is stored.
            fromCountryText.setText(lastFrom);
        }

        // Runs only while no date has been set, so a date picked by the user survives later
        // resumes.
        if (pickedYear == -1) {
            Calendar calendar = Calendar.getInstance();
            try {
                SpecialDeparture specialDeparture = AppPreferences.getSpecialRoute();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                Date validStart = simpleDateFormat.parse(specialDeparture.getValidStartDate());
                calendar.setTime(validStart);
            } catch (Exception e) {
                // Any failure here, such as no stored route or an unparsable start date, leaves
                // the calendar at now plus one day, so the default becomes tomorrow.
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }

            pickedYear = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is 0-based, so March (2) is stored as 3.
            pickedMonth = calendar.get(Calendar.MONTH) + 1;
            pickedDay = calendar.get(Calendar.DAY_OF_MONTH);
        }

        // Reloaded on every resume, so the name on screen and the id and name saved after a price
        // lookup follow the route currently stored.
        specialDeparture = AppPreferences.getSpecialRoute();

        refreshDateViews();

        ActivityHelper.setupActivity(getActivity());

        // The base class's onResume runs only after the views have been filled.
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

    private void onNextClicked() {
        // With no special route chosen, the origin warning is shown. On rejection the dialog uses
        // validEndDateText, which isDateWithinRange has just set.
        if (AppPreferences.getSpecialRoute() == null) {
            DialogHelper.showResourceDialog(getActivity(), R.string.warning_from, R.string.warning_main_title, null);
        } else if (!isDateWithinRange()) {
            DialogHelper.showTextDialog(getActivity(), String.format(getActivity().getResources().getString(R.string.warning_date_max), validEndDateText), getActivity().getResources().getString(R.string.warning_date_title), null);
        } else {
            fetchPrices();
        }
    }

    private void openStationSelector() {
        // Replaces this fragment in R.id.container. onResume reads whatever special route
        // AppPreferences holds when this screen comes back.
        SpecialDepartureFragment fragment = SpecialDepartureFragment.newInstance(true, true);
        FragmentHelper.replaceFragment(getActivity().getSupportFragmentManager().beginTransaction(), fragment, R.id.container);
    }

    /**
     * One listener shared by the origin row, the date row and the Next button; it dispatches on
     * view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.contentFrom:
                    openStationSelector();
                    break;
                case R.id.contentTime:
                    showDatePicker();
                    break;
                case R.id.btnNext:
                    onNextClicked();
                    break;
            }
        }
    };

    private boolean fetchPrices() {
        // The displayed dd-MM-yyyy text is saved before the network check, so it is stored even
        // when offline, and the request below reads the same value back as its departure date.
        AppPreferences.setDateValue(dateText.getText().toString().trim());

        // Offline, no request is sent and false is returned.
        if (!DialogHelper.isNetworkAvailable(getActivity())) {
            return false;
        }

        SpecialDeparture depart = AppPreferences.getSpecialRoute();

        GetPricesRequest requestData = new GetPricesRequest();
        requestData.setOriginCode(depart.getFromCode());
        requestData.setDestCode(depart.getToCode());
        requestData.setDepartureDate(AppPreferences.getDateValue());

        // Asynchronous; the result is handled in pricesCallback, not here.
        new RoutePriceProvider(getActivity()).getRoutePriceService().getPrices(requestData, pricesCallback);
        return true;
    }

    /**
     * Formats the date as dd-MM-yyyy with zero padding. For example, day 5 and month 3 become
     * "05-03-" followed by the year.
     */
    private void refreshDateViews() {
        String monthString = String.valueOf(pickedMonth);
        String dayString = String.valueOf(pickedDay);

        if (pickedMonth < 10) {
            monthString = "0" + pickedMonth;
        }

        if (pickedDay < 10) {
            dayString = "0" + pickedDay;
        }

        dateText.setText(dayString + "-" + monthString + "-" + pickedYear);

        if (specialDeparture != null) {
            fromCountryText.setText(specialDeparture.getName());
        }
    }

    private void showDatePicker() {
        // Opens the picker on today's year and month with the day of month plus one, whatever date
        // is currently picked.
        pickingDate = false;

        DatePickerHelper.showDatePicker(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are 0-based; adding one gives the 1..12 form the picked month
                // fields use.
                monthOfYear = (monthOfYear + 1);

                if (year != 0 && monthOfYear != 0 && dayOfMonth != 0) {
                    pickedMonth = monthOfYear;
                    pickedYear = year;
                    pickedDay = dayOfMonth;

                    // Builds a yyyy-MM-dd string with zero padding. For example, month 7 and day 9
                    // give "-07-09" after the year.
                    dateString = year + "-";

                    if (monthOfYear < 10) {
                        dateString += "0" + monthOfYear + "-";
                    } else {
                        dateString += monthOfYear + "-";
                    }

                    if (dayOfMonth < 10) {
                        dateString += "0" + dayOfMonth;
                    } else {
                        dateString += dayOfMonth;
                    }

                    // Re-renders the date text, and the route name if one is stored, right after a
                    // valid pick.
                    refreshDateViews();
                }
            }
        }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1);
    }

    // Rejects picked dates after the special route's valid end date
    private boolean isDateWithinRange() {

        // When no settings are stored, every date passes without reading the special route.
        if (AppPreferences.getSettingResponse() == null) {
            return true;
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        try {
            Date validEnd = simpleDateFormat.parse(AppPreferences.getSpecialRoute().getValidEndDate());

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(validEnd);

            // A still-unset date (year -1) is rejected, and the end date is shown in the warning.
            if (pickedYear < 0) {
                validEndDateText = (new SimpleDateFormat("dd-MM-yyyy")).format(validEnd);
                return false;
            }

            // Compares year first, then month, then day, and only when the higher parts are equal.
            // Example: end day 20 of month 6 and picked day 21 of month 6 in the same year gives
            // yearSubtract 0 and equal months; 20 < 21 rejects. Any earlier picked year passes
            // without further checks.
            int yearSubtract = calendar.get(Calendar.YEAR) - pickedYear;

            if (yearSubtract < 0) {
                validEndDateText = (new SimpleDateFormat("dd-MM-yyyy")).format(validEnd);
                return false;
            } else if (yearSubtract == 0) {
                // Converts the end date's 0-based month to the 1-based form of pickedMonth before
                // comparing.
                int endMonth = calendar.get(Calendar.MONTH) + 1;
                if (endMonth < pickedMonth) {
                    validEndDateText = (new SimpleDateFormat("dd-MM-yyyy")).format(validEnd);
                    return false;
                } else if (endMonth == pickedMonth) {
                    if (calendar.get(Calendar.DAY_OF_MONTH) < pickedDay) {
                        validEndDateText = (new SimpleDateFormat("dd-MM-yyyy")).format(validEnd);
                        return false;
                    }
                }
            }

            return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return true;
    }

    private void bindViews(View view) {
        btnFromLayout = (RelativeLayout)view.findViewById(R.id.btnFrom);
        nextButton = (Button) view.findViewById(R.id.btnNext);
        contentTimeLayout = (RelativeLayout) view.findViewById(R.id.contentTime);
        fromCountryText = (TextView) view.findViewById(R.id.txtContryFrom);
        contentTimeLayout.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        dateText = (TextView) view.findViewById(R.id.txtDate);
        contentFromLayout = (RelativeLayout) view.findViewById(R.id.contentFrom);
        contentFromLayout.setOnClickListener(clickListener);

        noResultView = view.findViewById(R.id.no_result);
        frameContainer = (RelativeLayout) view.findViewById(R.id.frame_container);

        // The form is shown only when settings include a special departures list; otherwise the
        // no-result view replaces it.
        if (AppPreferences.getSettingResponse() != null && AppPreferences.getSettingResponse().getSpecialDepartures() != null) {
            noResultView.setVisibility(View.GONE);
            frameContainer.setVisibility(View.VISIBLE);
        } else {
            noResultView.setVisibility(View.VISIBLE);
            frameContainer.setVisibility(View.GONE);
        }
    }

}
