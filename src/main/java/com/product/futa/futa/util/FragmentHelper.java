/*
 * Replaces or adds a fragment in a container view with slide animations, puts the change on the
 * back stack and commits it.
 */
package com.product.futa.futa.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.futabus.activity.R;

public class FragmentHelper {
  public static void replaceFragment(FragmentTransaction ft,
                                     Fragment replaceFragment, int viewId) {
    // The order is enter, exit, pop enter, pop exit. The pop pair plays when the back stack entry
    // is popped.
    ft.setCustomAnimations(R.anim.fragment_slide_left_enter,
      R.anim.fragment_slide_left_exit,
      R.anim.fragment_slide_right_enter,
      R.anim.fragment_slide_right_exit);

    ft.replace(viewId, replaceFragment,
      replaceFragment.getTag());
    // The entry has no name, so back navigation pops it as the latest transaction.
    ft.addToBackStack(null);
    // commit runs asynchronously and throws IllegalStateException if the activity state has
    // already been saved.
    ft.commit();
  }

  /** As replaceFragment, but the fragment is added on top of what the view already holds. */
  public static void addFragment(FragmentTransaction ft,
                                 Fragment addFragment, int viewId) {
    ft.setCustomAnimations(R.anim.fragment_slide_left_enter,
      R.anim.fragment_slide_left_exit,
      R.anim.fragment_slide_right_enter,
      R.anim.fragment_slide_right_exit);

    ft.add(viewId, addFragment,
      addFragment.getTag());
    ft.addToBackStack(null);
    ft.commit();
  }
}
