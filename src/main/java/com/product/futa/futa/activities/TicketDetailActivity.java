/*
 * Sets the ticket-detail layout and, only on first creation, adds TicketDetailFragment for the
 * passed booking number into its container.
 */
package com.product.futa.futa.activities;

import android.os.Bundle;

import com.futabus.activity.R;
import com.product.futa.futa.fragments.TicketDetailFragment;

/**
 * Shows one booking: hosts TicketDetailFragment for the booking number passed as the
 * "TICKET_DETAIL_ID" extra. The fragment brings its own toolbar.
 */
public class TicketDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_detail);

        // Skipped after recreation, when the restored fragment is already in the container.
        if (savedInstanceState == null) {
            // A missing extra passes null to the fragment.
            String ticketId = getIntent().getStringExtra("TICKET_DETAIL_ID");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, TicketDetailFragment.newInstance(true, ticketId))
                    .commit();
        }
    }
}
