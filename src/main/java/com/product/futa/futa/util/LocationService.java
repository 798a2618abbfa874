package com.product.futa.futa.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

/**
 * The constructor reads locations at once. The location fields are static and shared by every
 * instance.
 */
public class LocationService extends Service implements LocationListener {

  private final Context context;

  // flag for GPS status
  boolean gpsEnabled = false;

  // flag for network status
  boolean networkEnabled = false;

  // whether any location provider is enabled
  boolean canGetLocation = false;

  /**
   * Last known location
   */
  private static Location lastLocation;

  private static double latitude; // latitude

  private static double longitude; // longitude

  // Declaring a Location Manager
  protected LocationManager locationManager;


  public LocationService(Context context) {
    this.context = context;
    updateLocation();
  }

  public Location updateLocation() {
    try {
      // Uses the context passed to the constructor, not this Service's own.
      locationManager = (LocationManager) this.context.getSystemService(LOCATION_SERVICE);

      // getting GPS status
      gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

      // getting network status
      networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

      // With both providers off, canGetLocation keeps its earlier value, which is never reset to
      // false, and the cached static location is returned.
      if (!gpsEnabled && !networkEnabled) {
        // no network provider is enabled
      } else {
        this.canGetLocation = true;
        // First get location from Network Provider
        if (networkEnabled) {
          // Asks for updates every 60,000 ms or 10 m, but the listener methods are empty, so only
          // the last known fix is used, and the updates are removed again below. A missing
          // permission or Looper throws, and the catch below logs it.
          locationManager.requestLocationUpdates(
            LocationManager.NETWORK_PROVIDER,
            1000 * 60,
            10, this);

          Log.d("Network", "Network");
          if (locationManager != null) {
            lastLocation = locationManager
              .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            if (lastLocation != null) {
              latitude = lastLocation.getLatitude();
              longitude = lastLocation.getLongitude();
            }
          }
        }

        // if GPS Enabled get lat/long using GPS Services
        if (gpsEnabled) {
          // GPS is consulted only when no fix is cached. Because lastLocation is static, a fix
          // from an earlier call also skips GPS.
          if (lastLocation == null) {

            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
              1000 * 60,
              10, this);

            Log.d("GPS Enabled", "GPS Enabled");
            if (locationManager != null) {
              lastLocation = locationManager
                .getLastKnownLocation(LocationManager.GPS_PROVIDER);

              if (lastLocation != null) {
                latitude = lastLocation.getLatitude();
                longitude = lastLocation.getLongitude();
              }
            }
          }

        }
        locationManager.removeUpdates(this);
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

    // May be null when no provider has a last known fix.
    return lastLocation;
  }

  public boolean canGetLocation() {
    return this.canGetLocation;
  }

  @Override
  public IBinder onBind(Intent arg0) {
    return null;
  }

  @Override
  public void onLocationChanged(Location location) {

  }

  @Override
  public void onProviderDisabled(String provider) {

  }

  @Override
  public void onProviderEnabled(String provider) {

  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {

  }
}
