package com.product.futa.futa.util;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

public class ScrollHelper {

  /**
   * Returns true if a child under the given point, or the view itself when checkV is set,
   * can scroll horizontally by dx.
   */
  public static boolean canScroll(View v, boolean checkV,
                                  int dx, int x, int y) {
    if (v instanceof ViewGroup) {
      final ViewGroup group = (ViewGroup) v;
      final int scrollX = v.getScrollX();
      final int scrollY = v.getScrollY();
      final int count = group.getChildCount();
      // Children are walked from last to first, so the topmost drawn child under the point is
      // tried first.
      for (int i = count - 1; i >= 0; i--) {
        final View child = group.getChildAt(i);
        // The point is moved into child coordinates. x 50 with scrollX 0 and child left 40 gives
        // 10 inside the child.
        if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
            && y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
            && canScroll(child, true, dx, x + scrollX - child.getLeft(),
            y + scrollY - child.getTop())) {
          return true;
        }
      }
    }

    // Recursive calls pass true, so each nested child under the point is itself tested, not only
    // this view.
    return checkV && ViewCompat.canScrollHorizontally(v, -dx);
  }
}
