/*
 * Lays a full-size loading panel with a frame animation over a container view, and removes it
 * again by finding it through a fixed tag.
 */
package com.product.futa.futa.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.futabus.activity.R;

public class ProgressHelper {
  private static boolean showing = false;

  public static void showProgress(LayoutInflater inflater,ViewGroup view) {
    if (view != null && inflater != null) {
      // Any panel already there is removed first, so repeated calls leave one panel per container.
      hideProgress(view);
      View progressPanel = inflater.inflate(R.layout.processbar, null);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      params.addRule(RelativeLayout.CENTER_HORIZONTAL);
      params.addRule(RelativeLayout.CENTER_VERTICAL);
      progressPanel.setLayoutParams(params);
      ImageView imgLoading = (ImageView) progressPanel.findViewById(R.id.imgLoading);
      FrameAnimationHelper.startFrameAnimation(imgLoading, R.drawable.progress_animation_list);
      // findViewWithTag compares tags with equals, so the autoboxed 1515 here matches the one in
      // hideProgress.
      progressPanel.setTag(1515);
      view.addView(progressPanel);
    }
  }

  public static void hideProgress(ViewGroup view) {
    if (view != null) {
      // findViewWithTag searches the view itself and all its descendants, but only a direct child
      // is removed.
      View progress = view.findViewWithTag(1515);
      if (progress != null) {
        view.removeView(progress);
      }
    }
  }

}
