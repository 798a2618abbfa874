/*
 * Builds the city picker: sets the title, reads which end is being picked and adds
 * SelectCityFragment once under the tag "searchCity".
 */
package com.product.futa.futa.activities;

import android.os.Bundle;

import com.futabus.activity.R;
import com.product.futa.futa.fragments.SelectCityFragment;

/**
 * Hosts the city list; the int extra "STRING_ROUTES" says which end is picked: 1 the origin,
 * 2 the destination.
 */
public class SelectCityActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        setupActionBar(getString(R.string.select_city_title));

        // A missing extra falls back to 1, the origin.
        int type = getIntent().getIntExtra("STRING_ROUTES", 1);
        // Skipped after recreation, when the fragment manager restores the existing fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
               .add(R.id.container, SelectCityFragment.newInstance(true, type), "searchCity")
               .commit();
        }
    }
}
