/*
 * Requests one location fix and hands it to a callback as float coordinates. The network provider
 * is tried first with a coarse-accuracy request, then GPS with a fine-accuracy one. When neither
 * is enabled nothing is requested and the callback is never called.
 */
package com.product.futa.futa.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class LocationHelper {
  public interface LocationCallback {
    void onLocationResult(Coordinates currentCoordinates);
  }
  /**
   * Stores degrees as floats, so precision is lost: near longitude 106 one float step is about
   * 8e-6 degrees, under a metre.
   */
  public static class Coordinates {
    public float latitude = -1;
    public float longitude = -1;

    public Coordinates(double latitude, double longitude) {
      this.latitude = (float) latitude;
      this.longitude = (float) longitude;
    }

    public float getLongitude() {
      return longitude;
    }

    public float getLatitude() {
      return latitude;
    }
  }

  public static void requestSingleLocation(
      Context context,
      final LocationCallback callback) {
    LocationManager locationManager = (LocationManager)
        context.getSystemService(Context.LOCATION_SERVICE);
    // Only the enabled check uses the provider name. requestSingleUpdate with Criteria lets
    // LocationManager pick the provider that best matches the accuracy.
    if (locationManager.isProviderEnabled(LocationManager
        .NETWORK_PROVIDER)) {
      Criteria criteria = new Criteria();
      criteria.setAccuracy(Criteria.ACCURACY_COARSE);
      // A null Looper delivers the fix on the calling thread's Looper, so the caller needs one.
      // Without the location permission the request throws SecurityException.
      locationManager.requestSingleUpdate(criteria, new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
          callback.onLocationResult(
              new Coordinates(location.getLatitude(), location.getLongitude())
          );
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        // Status and provider changes are ignored, so if the provider turns off before a fix
        // arrives the callback is not called.
        @Override
        public void onProviderDisabled(String provider) {

        }
      }, null);
    } else if (locationManager.isProviderEnabled(LocationManager
        .GPS_PROVIDER)) {
      Criteria criteria = new Criteria();
      criteria.setAccuracy(Criteria.ACCURACY_FINE);
      locationManager.requestSingleUpdate(criteria, new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
          callback.onLocationResult(
              new Coordinates(location.getLatitude(), location.getLongitude())
          );
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
      }, null);
    }
  }
}
