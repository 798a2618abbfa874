// Stand-in for Google Analytics' Tracker: it records the settings, screens and hits it is given.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
  private final String trackingId;
  private final Map<String, String> settings = new HashMap<>();
  private final List<Map<String, String>> hits = new ArrayList<>();
  private String screenName;

  Tracker(String trackingId) {
    this.trackingId = trackingId;
  }

  public void enableExceptionReporting(boolean enable) {
    settings.put("exceptionReporting", String.valueOf(enable));
  }

  public void enableAdvertisingIdCollection(boolean enable) {
    settings.put("advertisingIdCollection", String.valueOf(enable));
  }

  public void enableAutoActivityTracking(boolean enable) {
    settings.put("autoActivityTracking", String.valueOf(enable));
  }

  public void setAppVersion(String version) {
    settings.put("appVersion", version);
  }

  public void setScreenName(String name) {
    screenName = name;
  }

  /** Records a hit; a hit without a screen of its own gets the current screen name. */
  public synchronized void send(Map<String, String> hit) {
    // Only the screen name is merged here; the library merges every field set on the tracker into
    // the hit and sends it rather than keeping it.
    Map<String, String> copy = new HashMap<>(hit);
    if (!copy.containsKey("screen") && screenName != null) {
      copy.put("screen", screenName);
    }
    hits.add(copy);
  }

  public String getTrackingId() {
    return trackingId;
  }

  public Map<String, String> getSettings() {
    return settings;
  }

  public synchronized List<Map<String, String>> getHits() {
    return new ArrayList<>(hits);
  }
}
