/*
 * Starts a frame-by-frame animation drawable on an ImageView.
 */
package com.product.futa.futa.util;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

public class FrameAnimationHelper {

  public static boolean startFrameAnimation(ImageView imgView, int frameAnimationResId) {
    if (imgView != null) {
      imgView.setImageResource(frameAnimationResId);
      // The cast requires the resource to be an animation list. Any other drawable throws
      // ClassCastException.
      final AnimationDrawable frameAnimation = (AnimationDrawable) imgView.getDrawable();
      // The start is posted so it runs once the view is attached.
      imgView.post(new Runnable() {
        @Override
        public void run() {
          frameAnimation.start();
        }
      });
    }
    // Returns true in every case, including a null view.
    return true;
  }

}
