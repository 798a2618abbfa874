/*
 * Builds a GET URL from the backend base URL, the two points and the optional mode and language,
 * sends it with HttpURLConnection and wraps the outcome in a DirectionsResult. setLanguage and
 * setMode only take effect if called before execute, since execute reads them when it builds the
 * URL. Every path ends by disconnecting the connection.
 */
package com.product.futa.futa.route;

import com.google.android.gms.maps.model.LatLng;
import com.product.futa.futa.FutaApplication;
import com.product.futa.futa.api.provider.BaseProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Asks the backend for the directions between two points (GET directions/json on the backend's
 * host). execute() blocks, so it runs off the main thread.
 */
public class DirectionsRequest {

    private final LatLng origin;
    private final LatLng destination;
    /**
     * Both are optional; left null, they are left out of the query.
     */
    private String language;
    private String mode;

    public DirectionsRequest(LatLng origin, LatLng destination) {
        this.origin = origin;
        this.destination = destination;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * The result carries the answer's status and, with it, the whole JSON answer; a failed
     * connection or an unreadable answer gives a result made from the exception.
     */
    public DirectionsResult execute() {
        HttpURLConnection connection = null;
        try {
            // The coordinates need no encoding, since point produces only digits, signs, dots and
            // a comma.
            StringBuilder url = new StringBuilder(BaseProvider.getBaseUrl(FutaApplication.getInstance()))
                    .append("directions/json?origin=").append(point(origin))
                    .append("&destination=").append(point(destination));
            if (mode != null) {
                url.append("&mode=").append(URLEncoder.encode(mode, "UTF-8"));
            }
            if (language != null) {
                url.append("&language=").append(URLEncoder.encode(language, "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setRequestMethod("GET");
            // Any code other than 200 becomes an IOException, so it ends in the same
            // exception-based result as a dropped connection.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            JSONObject json = new JSONObject(read(connection.getInputStream()));
            // A missing status key throws JSONException, which also gives the exception-based
            // result.
            DirectionsResult result = new DirectionsResult(json.getString("status"));
            result.setResponse(json);
            return result;
        } catch (IOException | JSONException e) {
            return new DirectionsResult(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String point(LatLng latLng) {
        // Locale.US forces a dot as the decimal separator, with six places; e.g. latitude 10.5 and
        // longitude 106.25 give 10.500000,106.250000.
        return String.format(Locale.US, "%.6f,%.6f", latLng.latitude, latLng.longitude);
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the stream in 8 KB chunks until read reports its end.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // The stream is closed even when reading fails, before execute runs disconnect.
            in.close();
        }
    }
}
