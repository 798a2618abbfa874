// Stand-in for Google Maps' PolylineOptions (Google Maps is not served): keeps what it is given.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
  private final List<LatLng> points = new ArrayList<>();
  /**
   * Width and color default to zero here; the library defaults to width 10 and opaque black.
   */
  private float width;
  private int color;

  public PolylineOptions width(float w) {
    width = w;
    return this;
  }

  public PolylineOptions color(int c) {
    color = c;
    return this;
  }

  public PolylineOptions add(LatLng point) {
    points.add(point);
    return this;
  }

  public List<LatLng> getPoints() {
    return points;
  }

  public float getWidth() {
    return width;
  }

  public int getColor() {
    return color;
  }
}
