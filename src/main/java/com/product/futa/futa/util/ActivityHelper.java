/*
 * Small static helpers for an Activity's window: closing the soft keyboard of the focused view,
 * forcing a redraw of the whole view tree, and starting the window with the keyboard hidden.
 * refresh builds on hideKeyboard, so every refresh also closes an open keyboard.
 */
package com.product.futa.futa.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class ActivityHelper {

  /** Hides the soft keyboard of the focused view, if there is one. */
  public static void hideKeyboard(Activity activity) {
    View view = activity.getCurrentFocus();
    // With no focused view there is no window token to hide the keyboard from, so the call does
    // nothing.
    if (view != null) {
      InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  /** Redraws the screen after its data changed, keeping the activity and its state. */
  public static void refresh(Activity activity) {
    hideKeyboard(activity);
    // Invalidating the decor view, the window's root, schedules a redraw of the whole tree without
    // recreating any views.
    activity.getWindow().getDecorView().invalidate();
  }

  /** Keeps the keyboard closed when the screen shows, until a field is tapped. */
  public static void setupActivity(Activity activity) {
    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
  }
}
