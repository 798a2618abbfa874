// Stand-in for Google Maps' Marker (Google Maps is not served): a marker added to a GoogleMap.
package com.google.android.gms.maps.model;

public final class Marker {
  private final String id;
  private final MarkerOptions options;

  public Marker(String id, MarkerOptions options) {
    this.id = id;
    this.options = options;
  }

  public String getId() {
    return id;
  }

  public LatLng getPosition() {
    return options.getPosition();
  }

  public String getTitle() {
    return options.getTitle();
  }
}
