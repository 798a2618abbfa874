/*
 * Holds the outcome of a directions request as an integer status plus the JSON response. The
 * status comes from the API's status string, from an exception raised while fetching or parsing,
 * or directly as a number. The JSON is attached later through setResponse, and isSuccess tests
 * only the status.
 */
package com.product.futa.futa.route;

import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class DirectionsResult implements Serializable {

    private int status =        -1;

    private JSONObject response;

    public DirectionsResult(int status) {

        this.status = status;
    }

    public DirectionsResult(Exception exception) {

        // MalformedURLException extends IOException, so it is tested first; otherwise it would map
        // to 16. Any other exception type keeps the initial -1.
        if (exception instanceof MalformedURLException) {

            status =        15;

        } else if (exception instanceof IOException) {

            status =        16;

        } else if (exception instanceof JSONException) {

            status =        17;
        }
    }

    /**
     * Matches are exact and case-sensitive: "OK" gives 0, while any unlisted string, such as "ok",
     * gives 14.
     */
    public DirectionsResult(String apiStatus) {

        if (apiStatus.contentEquals("OK")) {

            status =        0;

        } else if (apiStatus.contentEquals("ZERO_RESULTS")) {

            status =        10;

        } else if (apiStatus.contentEquals("OVER_QUERY_LIMIT")) {

            status =        11;

        } else if (apiStatus.contentEquals("REQUEST_DENIED")) {

            status =        12;

        } else if (apiStatus.contentEquals("INVALID_REQUEST")) {

            status =        13;

        } else {

            status =        14;
        }
    }

    public void setResponse(JSONObject jsonObject) {

        this.response =     jsonObject;
    }

    // Status codes from 10 upward mark errors.
    public boolean isSuccess() {

       return status <      10;
    }

    public JSONObject getResponse() {

        return response;
    }
}
