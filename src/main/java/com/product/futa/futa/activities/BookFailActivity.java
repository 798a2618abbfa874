/*
 * Shows the screen a user sees after a booking payment fails, and sends them back to a fresh main
 * screen. onCreate inflates the layout and wires the toolbar back arrow and the next button to the
 * same restart of MainActivity. It then clears the stored special route in AppPreferences and
 * reports the screen to ScreenTracker. The toolbar is set up only after setContentView, because
 * setupToolbar looks up the toolbar view in the inflated layout.
 */
package com.product.futa.futa.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.futabus.activity.R;
import com.product.futa.futa.session.AppPreferences;
import com.product.futa.futa.analytics.ScreenTracker;

public class BookFailActivity extends BaseActivity {

    private Button nextButton;

    /**
     * Create, setting for toolbar
     */
    private void setupToolbar() {
        // The toolbar comes from the activity's own layout, so this lookup returns it only once
        // setContentView has run in onCreate.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.pay_fail_action);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reload main
                Intent startIntent = new Intent(BookFailActivity.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the current task, so MainActivity
                // starts as its only activity and pressing back there cannot return to this
                // failure screen or the booking steps before it.
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                BookFailActivity.this.startActivity(startIntent);
                BookFailActivity.this.overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.anim_fade_out);
            }
        });
    }

    /**
     * Create, show booking failed screen
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_fail);

        // Register for toolbar
        setupToolbar();

        // Initial data
        nextButton = (Button) findViewById(R.id.btnNext);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same restart as the toolbar arrow, so both ways out of this screen land on a
                // cleared main screen.
                Intent startIntent = new Intent(BookFailActivity.this, MainActivity.class);
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                BookFailActivity.this.startActivity(startIntent);
                BookFailActivity.this.overridePendingTransition(R.anim.fragment_slide_left_enter, R
                        .anim.anim_fade_out);
            }
        });

        // Clear special departure
        AppPreferences.setSpecialRoute(null);

        // Send screen track
        ScreenTracker.sendScreen(ScreenTracker.payFailScreen1);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean state;
        switch (item.getItemId()) {
            // The home item only finishes this activity, so the user returns to whatever is below
            // it in the stack, unlike the arrow and next button, which clear the task.
            case android.R.id.home:
                finish();
                state = true;
                break;
            default:
                state = super.onOptionsItemSelected(item);
                break;
        }
        return state;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
