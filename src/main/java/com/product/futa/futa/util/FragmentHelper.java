package com.product.futa.futa.util;

import android.support.v4.app.q;

import com.futabus.activity.R;

public class FragmentHelper {
  public static void replaceFragment(q ft,
                                     android.support.v4.app.i replaceFragment, int viewId) {
    // The four slide animation ids go in before the fragment call that follows. Keep this order.
    ft.a(R.anim.fragment_slide_left_enter,
      R.anim.fragment_slide_left_exit,
      R.anim.fragment_slide_right_enter,
      R.anim.fragment_slide_right_exit);

    ft.b(viewId, replaceFragment,
      replaceFragment.b());
    ft.a((String) null);
    ft.a();
  }
}
