/*
 * RecyclerView that leaves a horizontal drag to a child under the finger when that child can still
 * scroll that way, and otherwise intercepts as usual.
 */
package com.product.futa.futa.ViewCustom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.product.futa.futa.util.ScrollHelper;

public class RecycleViewCutoms extends RecyclerView {

  /**
   * X of the last down event, or of the last move handed to a child. Offsets are measured from it.
   */
  private float lastX;

  public RecycleViewCutoms(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Does not intercept horizontal moves that a child view under the touch point can scroll itself.
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    boolean result;
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        lastX = ev.getX();
        result = super.onInterceptTouchEvent(ev);
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        final float x = ev.getX();
        final float y = ev.getY();
        int xOffset = (int) (x - lastX);
        // Example: a down at x=100 and a move to x=80 give xOffset -20, so ScrollHelper asks
        // whether a child can scroll by 20 to the right. Passing checkV false keeps this
        // RecyclerView itself out of the test.
        if (ScrollHelper.canScroll(this, false, xOffset, (int) x, (int) y)) {
          lastX = x;
          result = false;
        } else {
          result = super.onInterceptTouchEvent(ev);
        }
        break;
      }
      default: {
        result = super.onInterceptTouchEvent(ev);
      }
    }
    return result;
  }
}
