/*
 * Shows the static terms layout under a titled action bar and reports one screen view to
 * ScreenTracker per creation.
 */
package com.product.futa.futa.activities;

import android.os.Bundle;

import com.futabus.activity.R;
import com.product.futa.futa.analytics.ScreenTracker;

/**
 * Shows the terms of use; the up arrow closes it.
 */
public class TermsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        setupActionBar(getString(R.string.terms_title));

        ScreenTracker.sendScreen(ScreenTracker.termScreen);
    }
}
