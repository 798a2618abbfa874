// Stand-in for Google Maps' GoogleMap (Google Maps is not served): it draws nothing and keeps the
// markers, camera, polylines, location flag and info-window listener it is given, until cleared.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

  public interface OnInfoWindowClickListener {
    void onInfoWindowClick(Marker marker);
  }

  private final List<Marker> markers = new ArrayList<>();
  private final List<PolylineOptions> polylines = new ArrayList<>();
  private CameraUpdate camera;
  private boolean myLocationEnabled;
  private OnInfoWindowClickListener infoWindowClickListener;

  public Marker addMarker(MarkerOptions options) {
    Marker marker = new Marker("m" + markers.size(), options);
    markers.add(marker);
    return marker;
  }

  /** Takes every marker and polyline off the map. */
  public void clear() {
    markers.clear();
    polylines.clear();
  }

  public void moveCamera(CameraUpdate update) {
    camera = update;
  }

  public void addPolyline(PolylineOptions options) {
    polylines.add(options);
  }

  public void setMyLocationEnabled(boolean enabled) {
    // No permission check here; the library throws SecurityException when location permission is
    // missing.
    myLocationEnabled = enabled;
  }

  public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    // Stored only; nothing here ever calls it, unlike the library on an info-window tap.
    infoWindowClickListener = listener;
  }

  public List<Marker> getMarkers() {
    return markers;
  }

  public List<PolylineOptions> getPolylines() {
    return polylines;
  }

  public CameraUpdate getCamera() {
    return camera;
  }

  public boolean isMyLocationEnabled() {
    return myLocationEnabled;
  }

  public OnInfoWindowClickListener getOnInfoWindowClickListener() {
    return infoWindowClickListener;
  }
}
