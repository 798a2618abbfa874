/*
 * Shows the profile screen: lays out the shared container, sets the title and adds ProfileFragment
 * under the tag "profile", only on first creation.
 */
package com.product.futa.futa.activities;

import android.os.Bundle;

import com.futabus.activity.R;
import com.product.futa.futa.fragments.ProfileFragment;

/**
 * Hosts the signed-in user's profile; the fragment brings its own toolbar and closes this screen
 * on logout or when the session has died.
 */
public class ProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_city);

        setupActionBar(getString(R.string.profile_action));

        // A recreated activity gets its fragment back from the saved state, so adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
               .add(R.id.container, ProfileFragment.newInstance(true), "profile")
               .commit();
        }
    }
}
