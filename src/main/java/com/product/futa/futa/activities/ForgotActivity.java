/*
 * Hosts ForgotPasswordFragment in the shared activity_select_city container, titling the action
 * bar with the forgot_action string rather than the title field. It also reads the
 * TICKET_DETAIL_ID extra into ticketDetailId.
 */
package com.product.futa.futa.activities;

import android.os.Bundle;

import com.futabus.activity.R;
import com.product.futa.futa.fragments.ForgotPasswordFragment;

public class ForgotActivity extends BaseActivity {

    private String ticketDetailId;
    private String title = "Select City";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_city);

        // Cấu hình Action Bar
        setupActionBar(getString(R.string.forgot_action));

        // getStringExtra gives null when the extra was not supplied.
        ticketDetailId = getIntent().getStringExtra("TICKET_DETAIL_ID");
        // The fragment is added only on first creation, so a recreated activity keeps the restored
        // fragment without adding a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
               .add(R.id.container, ForgotPasswordFragment.newInstance(true, true), "searchCity")
               .commit();
        }
    }
}
