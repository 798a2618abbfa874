/*
 * Turns a directions JSON response into its first route, that route's legs and their steps, and
 * decodes encoded polylines into LatLng lists. The DirectionsRoute constructor builds a RouteLeg
 * for each leg, and each RouteLeg builds a RouteStep for each step. Each constructor catches its
 * own JSONException, so one failure stops only that object's parsing. Step polylines are decoded
 * lazily by getPoints, and getAllPoints joins every step's points in order.
 */
package com.product.futa.futa.route;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectionsRoute implements Serializable {

    /**
     * Starts empty so getAllPoints can still iterate when parsing fails before the legs are read.
     */
    private ArrayList<RouteLeg> legs = new ArrayList<>();
    private String summary;
    private String copyrights;

    /**
     * Decoded from the route's overview polyline; this is separate from allPoints, which is built
     * from the detailed step polylines.
     */
    private ArrayList<LatLng> overviewPoints;
    /**
     * Null until the first getAllPoints call fills it and caches it.
     */
    private ArrayList<LatLng> allPoints;

    private JSONArray warnings;
    private JSONArray waypointOrder;

    private LatLng northeast;
    private LatLng southwest;

    private String rawJson;

    public DirectionsRoute(JSONObject jsonObject) {

        try {

            // Only the first entry of the routes array is used. An empty array throws
            // JSONException here and leaves legs empty and the other fields null.
            JSONObject routeObject = jsonObject.getJSONArray("routes").getJSONObject(0);

            this.summary = routeObject.getString("summary");
            this.copyrights = routeObject.getString("copyrights");

            this.overviewPoints = decodePolyline(routeObject.getJSONObject("overview_polyline").getString("points"));

            this.warnings = routeObject.getJSONArray("warnings");
            this.waypointOrder = routeObject.getJSONArray("waypoint_order");

            JSONObject boundsTemp = routeObject.getJSONObject("bounds");
            // parseLatLng catches its own errors, so a bound without lat or lng becomes null here
            // and parsing carries on to the legs.
            this.northeast = parseLatLng(boundsTemp.getJSONObject("northeast"));
            this.southwest = parseLatLng(boundsTemp.getJSONObject("southwest"));

            JSONArray legsJSON = routeObject.getJSONArray("legs");

            // Replaced with a list sized to the leg count. Each RouteLeg catches its own errors,
            // so a leg that fails partway is still added, partly filled.
            this.legs = new ArrayList<>(legsJSON.length());

            for (int i = 0; i < legsJSON.length(); i++) {
                this.legs.add(new RouteLeg(legsJSON.getJSONObject(i)));
            }

            // Stored last, so rawJson is set only when every earlier key parsed. A missing key
            // stops parsing at that point and leaves the later fields null, or legs empty.
            this.rawJson = jsonObject.toString();

        } catch (JSONException e) {

        }
    }

    // Decodes an encoded polyline string into a list of coordinates.
    public static ArrayList<LatLng> decodePolyline(String encoded) {

        ArrayList<LatLng> points = new ArrayList<>();

        int index = 0;
        int len = encoded.length();

        // lat and lng hold running totals in units of 1e-5 degrees, because each encoded value is
        // a delta from the previous point.
        int lat = 0;
        int lng = 0;

        while (index < len) {

            int b;

            int shift = 0;
            int result = 0;

            do {

                // Each character minus 63 gives a 6-bit chunk: the low 5 bits are data, with the
                // least significant group first, and a set 0x20 bit means another chunk follows. A
                // string that ends in the middle of a value makes charAt throw
                // StringIndexOutOfBoundsException.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1F) << shift;
                shift += 5;

            } while (b >= 0x20);

            // The low bit carries the sign: result 4 gives 2, while result 3 gives ~1, that is -2.
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;

            do {

                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1F) << shift;
                shift += 5;

            } while (b >= 0x20);

            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            // Scaling back, a running total of 3812345 becomes 38.12345 degrees.
            LatLng p = new LatLng((((double) lat / 1E5)), (((double) lng / 1E5)));
            points.add(p);
        }

        return points;
    }

    private static LatLng parseLatLng(JSONObject jsonObject) {

        LatLng latLng = null;

        try {

            latLng = new LatLng(jsonObject.getDouble("lat"), jsonObject.getDouble("lng"));

        } catch (JSONException e) {

        }

        return latLng;
    }

    public ArrayList<LatLng> getAllPoints() {

        // Built on the first call and cached, so callers get the same list each time; each step's
        // points are decoded on the way through getPoints.
        if (allPoints == null) {

            allPoints = new ArrayList<>();

            for (RouteLeg leg : legs) {

                for (RouteStep step : leg.getSteps()) {

                    allPoints.addAll(step.getPoints());
                }
            }
        }

        return allPoints;
    }

    /**
     * One leg of the route: its endpoints, addresses, distance and duration values, and the steps
     * between them.
     */
    public static class RouteLeg implements Serializable {

        private ArrayList<RouteStep> steps = new ArrayList<>();

        private String startAddress;
        private String endAddress;

        private LatLng startLocation;
        private LatLng endLocation;

        private long distance;
        private long duration;

        private JSONArray viaWaypoints;

        /**
         * Parses fields in order; a missing key stops parsing there and leaves the later fields
         * unset, and the steps empty.
         */
        public RouteLeg(JSONObject jsonObject) {

            try {

                this.distance = jsonObject.getJSONObject("distance").getLong("value");
                this.duration = jsonObject.getJSONObject("duration").getLong("value");

                this.startAddress = jsonObject.getString("start_address");
                this.endAddress = jsonObject.getString("end_address");

                this.viaWaypoints = jsonObject.getJSONArray("via_waypoint");

                // Locations go through parseLatLng, so a missing coordinate gives null without
                // ending the parse.
                this.startLocation = parseLatLng(jsonObject.getJSONObject("start_location"));
                this.endLocation = parseLatLng(jsonObject.getJSONObject("end_location"));

                JSONArray stepsJSON = jsonObject.getJSONArray("steps");

                this.steps = new ArrayList<>(stepsJSON.length());

                for (int i = 0; i < stepsJSON.length(); i++) {
                    this.steps.add(new RouteStep(stepsJSON.getJSONObject(i)));
                }

            } catch (JSONException e) {

            }
        }

        public ArrayList<RouteStep> getSteps() {
            return steps;
        }
    }

    /**
     * One step of a leg, holding its texts, numeric distance and duration, endpoints, travel mode
     * and encoded polyline.
     */
    public static class RouteStep implements Serializable {

        private LatLng startLocation;
        private LatLng endLocation;

        private long distance;
        private long duration;

        private String distanceText;
        private String durationText;

        private String travelMode;
        private String htmlInstructions;

        private ArrayList<LatLng> points;
        /**
         * Defaults to the empty string so getPoints yields an empty list when the polyline was
         * never read.
         */
        private String encodedPolyline = "";

        public RouteStep(JSONObject jsonObject) {

            try {

                // Texts are re-read as UTF-8 from their ISO-8859-1 bytes; HTML tags are stripped from the instructions.
                this.htmlInstructions = new String(jsonObject.getString("html_instructions").getBytes("ISO-8859-1"), "UTF-8");
                // div tags become ". " before all remaining tags are removed; swapping the two
                // lines would delete the divs without a separator. For example, Turn left<div>Toll
                // road</div> becomes Turn left. Toll road.
                this.htmlInstructions = this.htmlInstructions.replaceAll("\\<div.*?>", ". ");
                this.htmlInstructions = this.htmlInstructions.replaceAll("\\<.*?>", "");

                this.duration = jsonObject.getJSONObject("duration").getLong("value");
                this.distance = jsonObject.getJSONObject("distance").getLong("value");

                this.durationText = new String(jsonObject.getJSONObject("duration").getString("text").getBytes("ISO-8859-1"), "UTF-8");
                this.distanceText = new String(jsonObject.getJSONObject("distance").getString("text").getBytes("ISO-8859-1"), "UTF-8");

                JSONObject startLocationJSON = jsonObject.getJSONObject("start_location");

                // Unlike in RouteLeg, coordinates here are read inline, so a missing lat or lng
                // throws and skips the travel mode and polyline.
                this.startLocation = new LatLng(startLocationJSON.getDouble("lat"), startLocationJSON.getDouble("lng"));

                JSONObject endLocationJSON = jsonObject.getJSONObject("end_location");

                this.endLocation = new LatLng(endLocationJSON.getDouble("lat"), endLocationJSON.getDouble("lng"));

                this.travelMode = jsonObject.getString("travel_mode");

                this.encodedPolyline = jsonObject.getJSONObject("polyline").getString("points");

            } catch (JSONException e) {

            } catch (UnsupportedEncodingException e) {

                e.printStackTrace();
            }
        }

        public ArrayList<LatLng> getPoints() {

            // Decoded on the first call and cached in points.
            if (points == null) {

                this.points = decodePolyline(encodedPolyline);
            }

            return points;
        }
    }
}
