/*
 * Hosts HolidayFragment in the shared activity_select_city container, using the title field
 * "Select City" as the action bar title.
 */
package com.product.futa.futa.activities;

import android.os.Bundle;

import com.futabus.activity.R;
import com.product.futa.futa.fragments.HolidayFragment;

public class HolidayActivity extends BaseActivity {

    private String title = "Select City";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_city);

        // Cấu hình Action Bar
        setupActionBar(title);

        // The fragment is added only when there is no saved state, which avoids a second copy
        // after recreation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
               .add(R.id.container, HolidayFragment.newInstance(true), "searchCity")
               .commit();
        }
    }
}
