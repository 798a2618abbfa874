/*
 * Shared behaviour for the app's screens: setupActionBar titles the screen and installs the
 * layout's toolbar as the action bar, and onOptionsItemSelected turns the up arrow's press into
 * finish(). Subclasses call setupActionBar after setContentView, because the toolbar lookup needs
 * the layout to be in place.
 */
package com.product.futa.futa.activities;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.futabus.activity.R;

/**
 * The base of every activity. It declares neither onCreate nor onResume, as subclasses override
 * them both as protected and as public.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Titles the screen; the layout's toolbar, where it has one, becomes the action bar with an up
     * arrow that closes the screen.
     */
    public void setupActionBar(String title) {
        setTitle(title);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the up arrow reports; any other item falls through to the
        // framework's handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
