/*
 * Drives a bus route search screen. The user picks origin and destination cities in a separate
 * activity, may swap them and chooses a travel date. On Next, the chosen codes are sent to the
 * route service. Route names and codes live in AppPreferences rather than in fields, so the city
 * selector, swap, booking prefill and onStart all share that state; the date lives in
 * selectedDay/Month/Year. A server status of 1 plus a date after today leads to
 * ContactInfoActivity; any other result ends in a dialog or toast.
 */
package com.product.futa.futa.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.futabus.activity.R;
import com.product.futa.futa.activities.ContactInfoActivity;
import com.product.futa.futa.activities.SelectCityActivity;
import com.product.futa.futa.analytics.ScreenTracker;
import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.location.LocationPoint;
import com.product.futa.futa.api.model.routes.CheckRouteRequest;
import com.product.futa.futa.api.model.routes.CheckRouteRespond;
import com.product.futa.futa.api.model.ticket.GetScheduleTicketResponse;
import com.product.futa.futa.api.provider.RouteProvider;
import com.product.futa.futa.session.AppPreferences;
import com.product.futa.futa.util.ActivityHelper;
import com.product.futa.futa.util.DatePickerHelper;
import com.product.futa.futa.util.DialogHelper;
import com.product.futa.futa.util.LocationHelper;
import com.product.futa.futa.util.StringUtils;
import com.product.futa.futa.util.ZoomAnimationHelper;

import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RouteSearchFragment extends BaseToolbarFragment {

    private TextView fromText;
    private TextView toText;
    private TextView dateView;
    private RelativeLayout fromButton;
    private RelativeLayout toButton;
    private ImageView swap;
    private RelativeLayout timeLayout;
    private Button nextButton;
    private String dateValue;

    private boolean pickingDate = false;

    /**
     * Only fine location is requested, although requestLocation also accepts an already granted
     * coarse permission.
     */
    private static final String[] LOCATION_PERMISSIONS = new String[]{
            android.Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Day of month from 1 to 31; -1 means no date is chosen yet, and onStart then fills in
     * tomorrow.
     */
    private int selectedDay = -1;

    /**
     * Month is 1-based (1 to 12), unlike Calendar.MONTH, so every read from Calendar adds 1 before
     * storing here.
     */
    private int selectedMonth = -1;

    /**
     * Year -1 is the "unset" marker that onStart checks and that makes isDateValid return false.
     */
    private int selectedYear = -1;

    private String placeholder = "";

    /**
     * Shared by every searchRoutes call; Retrofit delivers success or failure on this one
     * instance.
     */
    private Callback<BaseObjectResponse<List<CheckRouteRespond>>> routesCallback = new Callback<BaseObjectResponse<List<CheckRouteRespond>>>() {
        @Override
        public void success(BaseObjectResponse<List<CheckRouteRespond>> model,
                            Response response) {
            handleResponse(model, response);
        }

        public void handleResponse(BaseObjectResponse<List<CheckRouteRespond>> model,
                                   Response response) {
            // Status code 1 is the only value treated as "route exists"; any other code shows the
            // no-routes dialog. The date is checked only after this answer, so an invalid date
            // still causes one request.
            if (model.getStatusCode() == 1) {
                if (!isDateValid()) {
                    DialogHelper
                            .showResourceDialog(
                                    getActivity(),
                                    R.string.warning_date_content,
                                    R.string.warning_date_title,
                                    null);
                } else {
                    // Stores the displayed text in dd-MM-yyyy form as produced by updateDateView,
                    // not the yyyy-MM-dd dateValue string.
                    AppPreferences.setDateValue(dateView.getText()
                            .toString().trim());
                    ScreenTracker.sendEvent(
                            "Routes name",
                            AppPreferences.getRoutesFrom() + " => "
                                    + AppPreferences.getRoutesTo(),
                            "routeName", 1L);

                    // Clears any special route left from an earlier flow before the contact screen
                    // opens, so it starts from a plain search.
                    AppPreferences.setSpecialRoute(null);

                    Intent intent = new Intent(
                            RouteSearchFragment.this.getActivity(),
                            ContactInfoActivity.class);
                    startActivity(intent);
                    RouteSearchFragment.this.getActivity()
                            .overridePendingTransition(
                                    R.anim.fragment_slide_left_enter,
                                    R.anim.anim_fade_out);
                }
            } else {
                DialogHelper
                        .showResourceDialog(
                                getActivity(),
                                R.string.no_routes, R.string.warning_main_title,
                                null);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // The request can finish after the fragment is detached; without this guard
            // getActivity() would be null for the toast.
            if (getActivity() == null)
                return;

            Toast.makeText(getActivity(),
                    getResources().getString(R.string.error_waiting),
                    Toast.LENGTH_SHORT).show();
        }
    };

    // Check validate date
    private boolean isDateValid() {

        // A negative selectedYear means no date is set, which falls through to false.
        if (selectedYear >= 0) {

            // A positive difference (a past year) also falls through to the final false; a
            // negative one (a later year) is always valid.
            int minusYear = Calendar.getInstance().get(Calendar.YEAR)
                    - selectedYear;
            if (minusYear < 0)
                return true;
            if (minusYear == 0) {
                // Calendar.MONTH is 0-based, so +1 aligns it with selectedMonth. With both at 5,
                // only a selectedDay strictly greater than today passes: day 12 against today 12
                // returns false, day 13 returns true.
                int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
                if (currentMonth > selectedMonth) {
                    return false;
                }
                if (currentMonth == selectedMonth) {
                    if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) < selectedDay) {
                        return true;
                    }
                    return false;
                }
                return true;
            }
        }
        return false;
    }


    private boolean isGpsEnabled() {
        // Checks only the "gps" provider; network-based location being on does not count.
        return Settings.Secure.isLocationProviderEnabled(getActivity().getContentResolver(), "gps");
    }

    /**
     * Always create the fragment through this factory: onCreateView reads "isBooking" from
     * getArguments() and would throw on a null bundle.
     */
    public static RouteSearchFragment newInstance(boolean isBooking) {
        RouteSearchFragment fragment = new RouteSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBooking", isBooking);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * No toolbar setup is needed for this screen.
     */
    @Override
    protected void setupToolbar(Toolbar toolbar) {

    }

    /**
     * Checks origin before destination, so with both blank only the origin warning shows. Both
     * codes must be non-blank before any network call is made.
     */
    private void checkRouteFields() {
        String from = AppPreferences.getRoutesFromCode();
        String to = AppPreferences.getRoutesToCode();

        if (StringUtils.isBlank(from)) {
            DialogHelper
                    .showResourceDialog(getActivity(),
                            R.string.warning_from, R.string.warning_main_title,
                            null);
            return;
        }
        if (StringUtils.isBlank(to)) {
            DialogHelper.showResourceDialog(getActivity(),
                    R.string.warning_to,
                            R.string.warning_main_title,
                            null);
            return;
        }
        searchRoutes();
    }

    /**
     * request user location
     */
    private void requestLocation() {

            // Both permissions must be missing to ask; if either is granted, execution continues.
            // The request code 0x42 must match the case in onRequestPermissionsResult, which calls
            // back into this method once access is granted.
            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    ) {
                requestPermissions(LOCATION_PERMISSIONS, 0x42);
                return;
            }
        // With permission but GPS off, no request is made and the user is sent to the settings
        // dialog instead.
        if (isGpsEnabled()) {

            LocationHelper.requestSingleLocation(getActivity(), new LocationHelper.LocationCallback() {
                @Override
                public void onLocationResult(LocationHelper.Coordinates coordinates) {
                    Log.d("Location", "my location is " + coordinates);
                    if (coordinates != null) {
                        String longitudeText = "Longitude: " + coordinates.getLongitude();
                        String latitudeText = "Latitude: " + coordinates.getLatitude();

                        // Only the first fix is kept. bindViews clears the stored point just
                        // before calling this method, so each new view takes the first location
                        // reported after it is created.
                        if (AppPreferences.getLocationPoint() == null)
                            AppPreferences.setLocationPoint(new LocationPoint(coordinates.getLatitude(), coordinates.getLongitude()));
                    }
                }
            });

        } else {

            showGpsDialog();
        }

    }

    /**
     * Returns true only when a network is available and the request was queued. Without a network
     * nothing is sent, and the user sees no message from this method. Route codes are read from
     * AppPreferences, so the selected cities must already be stored there.
     */
    private boolean searchRoutes() {
        boolean result = false;
        if (DialogHelper.isNetworkAvailable(getActivity())) {
            CheckRouteRequest request = new CheckRouteRequest();
            request.setOriginCode(AppPreferences.getRoutesFromCode());
            request.setDestCode(AppPreferences.getRoutesToCode());
            // Version is always sent as 0.
            request.setVersion(0);

            RouteProvider routeProvider = new RouteProvider(getActivity());
            routeProvider.getRouteService().checkRoute(request, routesCallback);

            result = true;
        }

        return result;
    }

    private void swapLocations() {
        String from = AppPreferences.getRoutesFromCode();
        String to = AppPreferences.getRoutesToCode();

        if (StringUtils.isBlank(from)) {
            DialogHelper.showResourceDialog(getActivity(),
                    R.string.warning_from, R.string.warning_main_title, null);
            return;
        }
        if (StringUtils.isBlank(to)) {
            DialogHelper.showResourceDialog(getActivity(), R.string.warning_to,
                    R.string.warning_main_title, null);
            return;
        }

        // The labels are swapped from their on-screen text, and the preferences are swapped
        // separately below. Labels and stored values stay matched only if the labels already show
        // the stored names.
        String temp = fromText.getText().toString().trim();
        String temp1 = toText.getText().toString().trim();

        fromText.setText(temp1);
        toText.setText(temp);

        fromText.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                R.anim.fragment_slide_left_enter));
        toText.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                R.anim.fragment_slide_left_enter));

        // The old origin name and code are saved first, because the next two setters overwrite
        // them with the destination values.
        temp = AppPreferences.getRoutesFrom();
        temp1 = AppPreferences.getRoutesFromCode();
        AppPreferences.setRoutesFrom(AppPreferences.getRoutesTo());
        AppPreferences.setRoutesFromCode(AppPreferences.getRoutesToCode());
        AppPreferences.setRoutesTo(temp);
        AppPreferences.setRoutesToCode(temp1);
    }

    /**
     * Pads single-digit values to two digits and orders them day-month-year: day 7 and month 3
     * show as 07-03- followed by the year. This is the text handleResponse saves as the date.
     */
    private void updateDateView() {
        String month = String.valueOf(selectedMonth);
        String day = String.valueOf(selectedDay);
        if (selectedMonth < 10)
            month = "0" + selectedMonth;
        if (selectedDay < 10)
            day = "0" + selectedDay;

        dateView.setText(day + "-" + month + "-" + selectedYear);
    }

    private void showDatePicker() {
        pickingDate = false;
        DatePickerDialog.OnDateSetListener callback = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePickerDialog reports a 0-based month, so monthOfYear 2 becomes month 3 here.
                int month = monthOfYear + 1;
                // Zero values are ignored, leaving the previous selection unchanged.
                if (year == 0 || month == 0 || dayOfMonth == 0)
                    return;

                selectedMonth = month;
                selectedYear = year;
                selectedDay = dayOfMonth;
                // Builds a zero-padded yyyy-MM-dd string: month 3 and day 7 give year-03-07.
                dateValue = year + "-";
                if (month < 10)
                    dateValue += "0" + month + "-";
                else
                    dateValue += month + "-";

                if (dayOfMonth < 10)
                    dateValue += "0" + dayOfMonth;
                else
                    dateValue += dayOfMonth;

                updateDateView();
            }
        };


        int year = Calendar.getInstance().get(Calendar.YEAR);
        int monthOfYear = Calendar.getInstance().get(Calendar.MONTH);
        // The picker opens on today's day number plus one, inside the current month and year.
        int dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)+1;

        DatePickerHelper.showDatePicker(getActivity(), callback, year, monthOfYear, dayOfMonth);
    }

    private void showGpsDialog() {
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                Intent intent = new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
                dialog.dismiss();
            }
        };

        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        };

        // Showing a dialog on a finishing activity can fail, so the dialog is skipped in that
        // case.
        if (!RouteSearchFragment.this.getActivity().isFinishing())
            DialogHelper.showConfirmDialog(
                    RouteSearchFragment.this.getActivity(), R.string.gps_title,
                    R.string.gps_content, R.string.btnOK, positiveListener,
                    cancelListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0x42: {
                // Only a granted permission goes on to requestLocation; a denial asks no more.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    requestLocation();
            }
        }
    }

    /**
     * Must run before anything touches fromText, toText or dateView; onCreateView and onStart
     * depend on these references.
     */
    private void bindViews(View view) {
        fromButton = (RelativeLayout) view.findViewById(R.id.btnFrom);
        toButton = (RelativeLayout) view.findViewById(R.id.btnTo);
        nextButton = (Button) view.findViewById(R.id.btnNext);
        swap = (ImageView) view.findViewById(R.id.icSwitch);

        timeLayout = (RelativeLayout) view.findViewById(R.id.contentTime);

        fromText = (TextView) view
                .findViewById(R.id.txtContryFrom);
        toText = (TextView) view.findViewById(R.id.txtContryTo);

        timeLayout.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        swap.setOnClickListener(clickListener);

        dateView = (TextView) view.findViewById(R.id.txtDate);
        fromLayout = (RelativeLayout) view.findViewById(R.id.contentFrom);
        fromLayout.setOnClickListener(clickListener);
        toLayout = (RelativeLayout) view.findViewById(R.id.contentTo);
        toLayout.setOnClickListener(clickListener);
        // Clearing the point first lets the location callback store a fresh fix, because it only
        // writes when no point is present.
        AppPreferences.setLocationPoint(null);
        requestLocation();

    }

    /**
     * Dispatches by view id. Only the content layouts, the swap icon and the Next button register
     * this listener in bindViews, so the other ids never reach it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.contentFrom:
                    openCitySelector(1);
                    break;
                case R.id.contentTo:
                    openCitySelector(2);
                    break;
                case R.id.contentTime:
                    showDatePicker();
                    break;
                case R.id.icSwitch:
                    // The zoom animation runs even when swapLocations then stops with a
                    // blank-field warning.
                    ZoomAnimationHelper.startZoomAnimation(getActivity(), v);
                    swapLocations();
                    break;
                case R.id.btnNext:
                    checkRouteFields();
                    break;

                default:
                    break;
            }
        }
    };

    RelativeLayout fromLayout;
    RelativeLayout toLayout;

    /**
     * Type 1 selects the origin and type 2 the destination, passed under "STRING_ROUTES".
     * Returning to this screen runs onStart, which refreshes both labels from AppPreferences.
     */
    private void openCitySelector(int type) {
        Intent newCityActivity = new Intent(getActivity(),
                SelectCityActivity.class);
        newCityActivity.putExtra("STRING_ROUTES", type);
        startActivity(newCityActivity);
        getActivity().overridePendingTransition(
                R.anim.fragment_slide_left_enter, R.anim.anim_fade_out);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main, container, false);
        bindViews(v);
        // In booking mode, a stored schedule overwrites both the labels and the stored route names
        // and codes. Without a schedule, the previous selection stays as it was.
        if (getArguments().getBoolean("isBooking")) {
            GetScheduleTicketResponse schedule = AppPreferences
                    .getScheduleDetail();
            if (schedule != null) {
                fromText.setText(schedule.getOriginName());
                AppPreferences.setRoutesFrom(schedule.getOriginName());
                AppPreferences.setRoutesFromCode(schedule.getOriginCode());

                toText.setText(schedule.getDestName());
                AppPreferences.setRoutesTo(schedule.getDestName());
                AppPreferences.setRoutesToCode(schedule.getDestCode());
            }
        }

        // Sends a screen hit on each view creation, not on every resume.
        ScreenTracker.sendScreen(ScreenTracker.mainScreen);
        return v;
    }

    @Override
    public void onStart() {
        String locationFrom = AppPreferences.getRoutesFrom();
        String locationTo = AppPreferences.getRoutesTo();

        // Null or empty stored names leave the layout's default label text in place.
        if (locationFrom != null && locationFrom.length() > 0)
            fromText.setText(locationFrom);

        if (locationTo != null && locationTo.length() > 0)
            toText.setText(locationTo);

        // Fills in the date only when none was chosen, so a date picked earlier survives a return
        // from the city selector. Calendar.add rolls the day over month and year boundaries, so
        // the default is always a real calendar day.
        if (selectedYear == -1) {
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DAY_OF_YEAR, 1);
            selectedYear = tomorrow.get(Calendar.YEAR);
            selectedMonth = tomorrow.get(Calendar.MONTH) + 1;
            selectedDay = tomorrow.get(Calendar.DAY_OF_MONTH);
        }

        // Runs on every start, so the date label always reflects the selected fields even after
        // the view is rebuilt.
        updateDateView();
        ActivityHelper.hideKeyboard(getActivity());
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
