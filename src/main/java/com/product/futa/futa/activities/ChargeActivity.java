/*
 * Lets the user type or pick an amount and sends a wallet charge request for it. The six preset
 * buttons share one listener that writes a fixed amount into amountField. The confirm button calls
 * submitCharge, which reads that field, parses it as an int and sends a QueryChargeRequest through
 * ProfileProvider, with chargeCallback handling the reply. A reply with status code 1 shows a
 * success toast and builds a WalletDialog. Any other status, a parse error or a Retrofit failure
 * shows a toast instead. Nothing is sent when DialogHelper reports no network or the field is
 * blank.
 */
package com.product.futa.futa.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.futabus.activity.R;
import com.product.futa.futa.analytics.ScreenTracker;
import com.product.futa.futa.api.provider.ProfileProvider;
import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.vifuta.QueryChargeRequest;
import com.product.futa.futa.api.model.vifuta.QueryChargeResponse;
import com.product.futa.futa.dialog.WalletDialog;
import com.product.futa.futa.util.DialogHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChargeActivity extends BaseActivity {

    /**
     * The presets and the keyboard both write into this field, and submitCharge reads only from
     * it. Whatever text it holds when confirm is pressed is what gets charged.
     */
    private EditText amountField;
    private Button confirmButton;
    private Button button100;
    private Button button200;
    private Button button300;
    private Button button500;
    private Button button1000;
    private Button button2000;

    /**
     * Set action for button
     */
    private View.OnClickListener amountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each preset writes a whole amount; for example, btn500 sets "500000". An id that
            // matches no case writes an empty string, which clears the field.
            String textAmount = "";
            switch (view.getId()) {
                case R.id.btn100:
                    textAmount = "100000";
                    break;
                case R.id.btn200:
                    textAmount = "200000";
                    break;
                case R.id.btn300:
                    textAmount = "300000";
                    break;
                case R.id.btn500:
                    textAmount = "500000";
                    break;
                case R.id.btn1000:
                    textAmount = "1000000";
                    break;
                case R.id.btn2000:
                    textAmount = "2000000";
                    break;
                default:
                    break;
            }
            // setText replaces any amount the user typed, so a preset always wins over earlier
            // input.
            amountField.setText(textAmount);
        }
    };

    /**
     * Callback for charge request
     */
    private Callback<BaseObjectResponse<QueryChargeResponse>> chargeCallback = new Callback
        <BaseObjectResponse<QueryChargeResponse>>() {
        public void onChargeResponse(BaseObjectResponse<QueryChargeResponse> chargeResponse,
            Response response) {
            // Only status code 1 means the charge went through. Every other code shows the
            // charge_failed toast.
            if (chargeResponse.getStatusCode() == 1) {
                Toast.makeText(ChargeActivity.this, R.string.charge_success, Toast.LENGTH_SHORT)
                    .show();
                new WalletDialog(ChargeActivity.this, "", "");
            } else {
                Toast.makeText(ChargeActivity.this, R.string.charge_failed, Toast.LENGTH_SHORT)
                    .show();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // Retrofit network or conversion failures show the generic waiting-error toast rather
            // than charge_failed.
            String baseError = ChargeActivity.this.getResources().getString(R.string
                .error_waiting);
            Toast.makeText(ChargeActivity.this, baseError, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void success(BaseObjectResponse<QueryChargeResponse> chargeResponse, Response response) {
            // The success callback delegates to onChargeResponse, where the status code is
            // checked.
            onChargeResponse(chargeResponse, response);
        }
    };

    /**
     * Send charge request when network is available
     */
    private void submitCharge() {
        // With no network, the method returns without sending anything or showing a message.
        if (DialogHelper.isNetworkAvailable(this)) {
            String strMoney = amountField.getText().toString().trim();
            // A blank or whitespace-only field also sends nothing and shows no toast, because trim
            // turns it into an empty string.
            if (strMoney.length() != 0) {
                try {
                    // parseInt accepts only whole numbers in int range, up to 2147483647, with an
                    // optional sign. Input like "1.5", "1,000" or a larger number throws, and the
                    // catch skips the request with the failure toast. "-100" parses to -100.
                    int totalMoney = Integer.parseInt(strMoney);
                    QueryChargeRequest queryChargeRequest = new QueryChargeRequest();
                    // The parsed value is sent unchanged. For example, "2000000" from the largest
                    // preset becomes 2000000, well inside int range.
                    queryChargeRequest.setChargeMoney(totalMoney);
                    new ProfileProvider(this).getProfileService().queryCharge(queryChargeRequest,
                        chargeCallback);
                } catch (Exception e) {
                    // This catch also covers exceptions thrown while building or sending the
                    // request, not only parse errors.
                    Toast.makeText(this, R.string.charge_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Create, setting for toolbar
     */
    private void setupToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.charge_title);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar arrow just finishes, returning to the previous screen, since no
                // booking flow needs to be cleared here.
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);

        // Register for toolbar
        setupToolbar();

        // Initial data
        amountField = (EditText) findViewById(R.id.txtMoney);
        confirmButton = (Button) findViewById(R.id.btnConfirm);
        button100 = (Button) findViewById(R.id.btn100);
        button200 = (Button) findViewById(R.id.btn200);
        button300 = (Button) findViewById(R.id.btn300);
        button500 = (Button) findViewById(R.id.btn500);
        button1000 = (Button) findViewById(R.id.btn1000);
        button2000 = (Button) findViewById(R.id.btn2000);

        // All six presets share one listener, which tells them apart by view id.
        button100.setOnClickListener(amountClickListener);
        button200.setOnClickListener(amountClickListener);
        button300.setOnClickListener(amountClickListener);
        button500.setOnClickListener(amountClickListener);
        button1000.setOnClickListener(amountClickListener);
        button2000.setOnClickListener(amountClickListener);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitCharge();
            }
        });

        // Typed amounts are read only when confirm is pressed, and these callbacks take no action
        // on each change.
        amountField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) { }

            @Override
            public void afterTextChanged(Editable editable) { }
        });

        // Send screen track
        ScreenTracker.sendScreen(ScreenTracker.putMoneyWallet);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean state;
        switch (item.getItemId()) {
            // The home item finishes the activity, the same as the toolbar arrow.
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
