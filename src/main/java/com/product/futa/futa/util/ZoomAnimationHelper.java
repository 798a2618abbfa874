/*
 * Plays the zoom_in animation on a view and, when it ends, the zoom_out one, once per call.
 */
package com.product.futa.futa.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.futabus.activity.R;

public class ZoomAnimationHelper {
  private static Animation zoomInAnimation;
  private static Animation zoomOutAnimation;

  public static void startZoomAnimation(Context context, final View view) {
    // Both animations are loaded anew on each call and stored in static fields, replacing those of
    // any earlier call.
    zoomInAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
    zoomOutAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
    view.setAnimation(zoomInAnimation);
    view.setAnimation(zoomOutAnimation);
    // The listener is attached after this call. When the method runs on the UI thread that is
    // still in time, because the animation only advances while the view draws.
    view.startAnimation(zoomInAnimation);
    final Animation viewZoomOut = zoomOutAnimation;

    zoomInAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // Starts the zoom-out instance of this call, even when a later call has replaced the
        // static field meanwhile.
        view.startAnimation(viewZoomOut);
      }

      @Override
      public void onAnimationRepeat(Animation arg0) {

      }
    });
  }
}
