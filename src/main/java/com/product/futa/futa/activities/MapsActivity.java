/*
 * Shows a route's stops on a map, next to a list of schedule details. onCreate gets the map, then
 * setupScheduleList reads the selected schedule from AppPreferences and, if one is stored,
 * requests tomorrow's details; the stops of the first entry become markers. Tapping a list entry
 * redraws the map for that entry, while position -1 returns a result to the caller and closes. A
 * background RouteDirectionsTask fetches driving directions between the first and last stop and
 * draws them as a polyline. stopsByMarkerId links each marker back to its stop, so a click on an
 * info window can open a new map screen for that stop.
 */
package com.product.futa.futa.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.futabus.activity.R;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.product.futa.futa.ViewCustom.RecycleViewCutoms;
import com.product.futa.futa.adapter.ScheduleDetailAdapter;
import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.ticket.GetScheduleDetailRequest;
import com.product.futa.futa.api.model.ticket.GetScheduleDetailResponse;
import com.product.futa.futa.api.model.ticket.GetScheduleTicketResponse;
import com.product.futa.futa.api.provider.ScheduleProvider;
import com.product.futa.futa.callback.IntCallback;
import com.product.futa.futa.route.DirectionsRequest;
import com.product.futa.futa.route.DirectionsResult;
import com.product.futa.futa.route.DirectionsRoute;
import com.product.futa.futa.session.AppPreferences;
import com.product.futa.futa.util.DialogHelper;
import com.product.futa.futa.util.LocationService;
import com.product.futa.futa.util.ProgressHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MapsActivity extends BaseActivity {
    RelativeLayout rootView;
    LocationService locationService;
    /**
     * Schedule chosen on an earlier screen and read from AppPreferences; its origin and
     * destination codes drive the detail request.
     */
    private GetScheduleTicketResponse selectedSchedule;
    /**
     * Replaced by the server's list on success; the adapter and showStopMarkers both index into
     * it.
     */
    private List<GetScheduleDetailResponse> schedules = new ArrayList<>();
    private ScheduleDetailAdapter stopAdapter;
    private RecycleViewCutoms stopList;
    // Stops shown on the map, keyed by the id of their marker
    private HashMap<String, GetScheduleDetailResponse.RouteStop> stopsByMarkerId = new HashMap<>();
    /**
     * On status code 1 with a non-empty list, hands the list to the adapter and draws the stops of
     * entry 0. An empty list or another status code leaves the screen unchanged; only a network
     * failure shows a toast.
     */
    private retrofit.Callback<BaseObjectResponse<List<GetScheduleDetailResponse>>> scheduleCallback = new retrofit.Callback<BaseObjectResponse<List<GetScheduleDetailResponse>>>() {
        @Override
        public void success(BaseObjectResponse<List<GetScheduleDetailResponse>> listBaseObjectResponse, Response response) {
            if (listBaseObjectResponse.getStatusCode() == 1) {
                if (listBaseObjectResponse.getObjectValue().size() > 0) {
                    schedules = listBaseObjectResponse.getObjectValue();
                    stopAdapter.setDetails(schedules);
                    showStopMarkers(0);
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            String errorMessage = getResources().getString(R.string.error_waiting);
            Toast.makeText(MapsActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    };
    com.google.android.gms.maps.GoogleMap map;
    DirectionsRoute routeDecoder;
    DirectionsResult routeResponse;
    /**
     * Receives item clicks from the adapter. A value of -1 finishes with RESULT_OK and a
     * Detail_Code extra set to true. Any other value is used as an index into schedules, and that
     * entry's stops are drawn.
     */
    private IntCallback stopClickListener = new IntCallback() {
        @Override
        public void onIntReceived(int position) {
            if (position == -1) {
                Intent in = new Intent();
                in.putExtra("Detail_Code", true);
                setResult(RESULT_OK, in);
                finish();
            } else {
                showStopMarkers(position);
            }
        }
    };

    /**
     * Draws the stops of schedules[position], so position must be a valid index. It clears the
     * map, adds the first stop and centres the camera on it, adds the remaining stops, then
     * requests a route from the first stop to the last. With a single stop, start and end are the
     * same point. A null or empty stop list leaves the map blank.
     */
    private void showStopMarkers(int position) {
        final List<GetScheduleDetailResponse.RouteStop> stops = schedules.get(position).getRouteStops();
        locationService = new LocationService(MapsActivity.this);
        if (!locationService.canGetLocation()) {

        }
        // The stops of the schedule shown before are taken off the map first.
        map.clear();
        // Without this, old marker ids would still map to stops of the previous schedule.
        stopsByMarkerId.clear();
        if (stops == null || stops.size() < 1)
            return;
        // The first stop gets a marker and the camera, centred on it at zoom 7.
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(stops.get(0).getLatitude(),
                stops.get(0).getLongitude()));
        options.title(stops.get(0).getName());
        options.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.ic_launcher));
        // Marker ids are assigned by the map, so each id is recorded right after addMarker returns
        // it.
        stopsByMarkerId.put(map.addMarker(options).getId(), stops.get(0));
        map.moveCamera(
                com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(stops.get(0).getLatitude(),
                        stops.get(0).getLongitude()), 7f));
        try {
            if (stops != null) {
                // Stops from index 1 on are mapped by marker id too, so the click handler can find
                // each stop.
                for (int i = 1; i < stops.size(); i++) {
                    MarkerOptions opt = new MarkerOptions();
                    opt.position(new LatLng(stops.get(i).getLatitude(),
                            stops.get(i).getLongitude()));
                    opt.title(stops.get(i).getName());
                    opt.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.ic_launcher));
                    com.google.android.gms.maps.model.Marker placeMarker = map.addMarker(opt);
                    stopsByMarkerId.put(placeMarker.getId(), stops.get(i));
                }
            }
            // Only the two endpoints are sent, so the intermediate stops do not shape the drawn
            // route.
            drawRoute(stops.get(0).getLatitude(),
                    stops.get(0).getLongitude(),
                    stops.get(stops.size() - 1).getLatitude(),
                    stops.get(stops.size() - 1).getLongitude(),
                    "driving");
            // A click on a marker's info window looks up that marker's stop and starts another
            // MapsActivity with a one-element places list. The listener is replaced on each
            // redraw, so it always reads the current stopsByMarkerId.
            map.setOnInfoWindowClickListener(new com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
                    try {
                        if (stops != null) {
                            GetScheduleDetailResponse.RouteStop place = stopsByMarkerId.get(marker.getId());
                            Intent mapsIntent = new Intent(getApplicationContext(), MapsActivity.class);
                            ArrayList<GetScheduleDetailResponse.RouteStop> filteredPlaces = new ArrayList<>();
                            filteredPlaces.add(place);
                            mapsIntent.putExtra("places", filteredPlaces);
                            startActivity(mapsIntent);
                            overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.anim_fade_out);
                        }
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * Runs only when a schedule is stored. It binds the list to an adapter that starts on the
     * still-empty schedules list, using a vertical layout, then requests the details. With no
     * stored schedule the list stays unbound and no request is sent.
     */
    private void setupScheduleList() {
        selectedSchedule = AppPreferences.getScheduleDetail();
        if (selectedSchedule != null) {
            stopList = (RecycleViewCutoms) findViewById(R.id.listSchedule);
            stopAdapter = new ScheduleDetailAdapter(MapsActivity.this, schedules
            );
            stopAdapter.setOnItemClickListener(stopClickListener);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            manager.scrollToPosition(0);
            stopList.setLayoutManager(manager);
            stopList.setAdapter(stopAdapter);
            loadSchedules();
        }
    }

    /**
     * Sends nothing, and shows nothing, when DialogHelper reports no network; the departure date
     * is always tomorrow.
     */
    private void loadSchedules() {
        if (DialogHelper.isNetworkAvailable(MapsActivity.this) == true) {
            GetScheduleDetailRequest request = new GetScheduleDetailRequest();
            request.setDestCode(selectedSchedule.getDestCode());
            request.setOriginCode(selectedSchedule.getOriginCode());
            request.setDepartureDate(getTomorrowDate());
            ScheduleProvider scheduleProvider = new ScheduleProvider(this);
            scheduleProvider.getScheduleService().getScheduleDetail(request, scheduleCallback);
        }
    }

    /**
     * Formats the day after today as dd-MM-yyyy with zero padding. For example, day 5 of month 3
     * becomes 05-03 followed by the year. One is added to the month because Calendar months start
     * at 0, and adding to DAY_OF_YEAR carries over into the month and year.
     */
    private String getTomorrowDate() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, 1);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        String dayString = String.valueOf(day);
        String monthString = String.valueOf(month);
        if (day < 10)
            dayString = "0" + day;
        if (month < 10)
            monthString = "0" + month;
        return dayString + "-" + monthString + "-" + year;
    }

    /**
     * Sets the title and back icon on the layout's toolbar; the back icon only finishes this
     * activity. This toolbar is not installed as the support action bar.
     */
    private void setupToolbar() {
        Toolbar mMainToolbar = (Toolbar) findViewById(R.id.toolbar);
        mMainToolbar.setTitle(R.string.detail_schedule);
        mMainToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        mMainToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Packs the endpoints as strings into a map for RouteDirectionsTask, which parses them back
     * into doubles on its background thread.
     */
    public void drawRoute(double startLat, double startLong, double endLat,double endLong,
                          String directionMode) {
        Map<String, String> addresses = new HashMap<>();
        addresses.put("user_current_lat", String.valueOf(startLat));
        addresses.put("user_current_long", String.valueOf(startLong));
        addresses.put("destination_lat", String.valueOf(endLat));
        addresses.put("destination_long", String.valueOf(endLong));
        addresses.put("directions_mode", directionMode);
        new RouteDirectionsTask().execute(addresses);
    }

    /**
     * Draws the decoded route points in order as one 10-pixel-wide opaque line, colour (239, 83,
     * 80), on the map fragment's map.
     */
    public void drawPolyline(ArrayList<LatLng> points) {
        com.google.android.gms.maps.GoogleMap googleMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();

        PolylineOptions lineOptions = new PolylineOptions()
                .width(10.0F)
                .color(Color.argb(255, 239, 83, 80));

        for (int i = 0; i < points.size(); i++) {
            lineOptions.add(points.get(i));
        }
        googleMap.addPolyline(lineOptions);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // The map is obtained before setupScheduleList starts the request whose callback draws
        // markers on it.
        map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        map.setMyLocationEnabled(true);
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        setupScheduleList();
        setupToolbar();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_direction:
                if (routeResponse != null) {
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches directions off the UI thread, showing a progress view over rootView while it runs.
     * An exception in the background is stored in error instead of being thrown, and onPostExecute
     * then receives null.
     */
    private class RouteDirectionsTask extends AsyncTask<Map<String, String>, Object, DirectionsResult> {
        private Exception error;

        /**
         * Background task to fetch a Google Maps route.
         */
        @Override
        protected DirectionsResult doInBackground(Map<String, String>... intentExtras) {
            // Only the first map passed to execute is read.
            Map<String, String> addresses = intentExtras[0];
            try {
                LatLng origin =
                        new LatLng(Double.valueOf(addresses.get("user_current_lat")),
                                Double.valueOf(addresses.get("user_current_long")));
                LatLng destination =
                        new LatLng(Double.valueOf(addresses.get("destination_lat")),
                                Double.valueOf(addresses.get("destination_long")));
                DirectionsRequest requestGet = new DirectionsRequest(origin, destination);
                requestGet.setLanguage("vi");
                requestGet.setMode("driving");

                return requestGet.execute();
            } catch (Exception e) {
                error = e;
            }

            return null;
        }

        @Override
        public void onPreExecute() {
            ProgressHelper.showProgress(getLayoutInflater(), rootView);
        }

        @Override
        public void onPostExecute(DirectionsResult routeResponse) {
            onRouteReady(routeResponse);
        }

        /**
         * Hides the progress view first, so it disappears on every outcome. The response is kept
         * in routeResponse, decoded and drawn only when no exception was stored and the result
         * reports success. A stored exception goes to handleError.
         */
        public void onRouteReady(DirectionsResult result) {
            ProgressHelper.hideProgress(rootView);
            try {
                if (error == null) {
                    if (result.isSuccess()) {
                        routeResponse = result;
                        routeDecoder = new DirectionsRoute(routeResponse.getResponse());
                        //Update the Google Maps fragment with the route.
                        ArrayList<LatLng> steps = routeDecoder.getAllPoints();
                        drawPolyline(steps);
                    }
                } else {
                    handleError();
                }
            } catch (Exception ex) {
            }
        }

        private void handleError() {
        }
    }
}
