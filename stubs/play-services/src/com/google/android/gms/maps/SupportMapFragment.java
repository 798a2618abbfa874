// Stand-in for Google Maps' SupportMapFragment (Google Maps is not served): a support Fragment
// that shows an empty grey view and hands out one GoogleMap that keeps what it is given.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
  private final GoogleMap map = new GoogleMap();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    FrameLayout view = new FrameLayout(inflater.getContext());
    view.setBackgroundColor(0xFFE0E0E0);
    return view;
  }

  public GoogleMap getMap() {
    // Never null here; the library returns null until the map is ready.
    return map;
  }
}
