/*
 * Shows the booking's total price and offers three ways to pay it: an international card grid, a
 * domestic bank grid and a wallet image. A tap in either grid builds a web payment address from
 * the booking code, payment type, bank code and any promo code held in AppPreferences, then opens
 * PaymentActivity on that address. A wallet tap sends the booking and promo codes through
 * ProfileProvider. walletCallback then moves to ConfirmFragment when the server returns status 1,
 * or shows the server's description otherwise. Both grid handlers append to the shared paymentUrl
 * field, which onResume() resets to its base.
 */
package com.product.futa.futa.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.futabus.activity.R;
import com.product.futa.futa.FutaApplication;
import com.product.futa.futa.activities.PaymentActivity;
import com.product.futa.futa.adapter.BankAdapter;
import com.product.futa.futa.analytics.ScreenTracker;
import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.vifuta.VipayTicketRequest;
import com.product.futa.futa.api.model.vifuta.VipayTicketResponse;
import com.product.futa.futa.api.provider.BaseProvider;
import com.product.futa.futa.api.provider.ProfileProvider;
import com.product.futa.futa.callback.IntCallback;
import com.product.futa.futa.model.BankItem;
import com.product.futa.futa.session.AppPreferences;
import com.product.futa.futa.util.DialogHelper;
import com.product.futa.futa.util.FragmentHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PaymentMethodFragment extends BaseToolbarFragment {
    private TextView priceText;
    private ImageView walletImage;
    private GridView foreignBankGrid;
    private GridView domesticBankGrid;
    private long price = 0;
    private BankAdapter foreignBankAdapter;
    private BankAdapter domesticBankAdapter;
    /**
     * Base of the web payment address, on the backend's base URL. The grid handlers append the
     * booking code and query parameters to it, and onResume() restores this base.
     */
    private String paymentUrl = BaseProvider.getBaseUrl(FutaApplication.getInstance()) + "api/webpayticket?BookingNo=";

    /**
     * Ignores the received value and swaps the container content for
     * SeatTabFragment.newInstance(true).
     */
    private IntCallback bankSelectListener = new IntCallback() {
        @Override
        public void onIntReceived(int value) {
            FragmentHelper.replaceFragment(
                    getActivity().getSupportFragmentManager().beginTransaction(),
                    SeatTabFragment.newInstance(true),
                    R.id.container);
        }
    };

    /**
     * Receives the result of the wallet request sent by payWithWallet(). A status code of 1 is
     * taken as paid, and any other code shows the server's description in a dialog.
     */
    private Callback<BaseObjectResponse<VipayTicketResponse>> walletCallback =
            new Callback<BaseObjectResponse<VipayTicketResponse>>() {
                @Override
                public void success(BaseObjectResponse<VipayTicketResponse> responseObject, Response response) {
                    if (responseObject.getStatusCode() == 1) {
                        FragmentHelper.replaceFragment(getActivity().getSupportFragmentManager().beginTransaction(),
                                ConfirmFragment.newInstance(true, true),
                                R.id.container);
                    } else {
                        DialogHelper.showTextDialog(getActivity(), responseObject.getDescription(), getActivity().getString(R.string.comming_title), null);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // The response may arrive after the fragment has left its activity, and with
                    // no activity there is nothing to show a dialog on.
                    if (getActivity() == null)
                        return;
                    // A transport or HTTP failure shows the fixed vifuta_login message rather than
                    // any error text from the failure.
                    DialogHelper.showResourceDialog(getActivity(), R.string.vifuta_login, R.string.comming_title, null);
                }
            };

    /**
     * Acts only on the view whose id is R.id.imgVifuta; any other id falls through the switch and
     * nothing happens.
     */
    private View.OnClickListener walletClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgVifuta:
                    payWithWallet();
                    break;
            }
        }
    };

    private void closeScreen() {
        getActivity().finish();
    }

    /**
     * Builds a fresh list on each call, and the list order is the order the domestic grid shows.
     * Each item pairs two strings with an icon, and the grid handler puts the item's bank code
     * into the payment address.
     */
    private List<BankItem> getDomesticBanks() {
        List<BankItem> banks = new ArrayList<BankItem>();
        banks.add(new BankItem("oceanbank", "OJB", R.mipmap.bank1));
        banks.add(new BankItem("maritimebank", "MSB", R.mipmap.bank2));
        banks.add(new BankItem("mbbank", "MB", R.mipmap.bank3));
        banks.add(new BankItem("vibbank", "VIB", R.mipmap.bank4));
        banks.add(new BankItem("saigonbank", "SGB", R.mipmap.bank5));
        banks.add(new BankItem("namabank", "NAB", R.mipmap.bank6));
        banks.add(new BankItem("gpbank", "GPB", R.mipmap.bank7));
        banks.add(new BankItem("pgbank", "PGB", R.mipmap.bank8));
        banks.add(new BankItem("eximbank", "EXB", R.mipmap.bank9));
        banks.add(new BankItem("sacombank", "SCB", R.mipmap.bank10));
        banks.add(new BankItem("bidvbank", "BIDV", R.mipmap.bank11));
        banks.add(new BankItem("agribank", "AGB", R.mipmap.bank12));
        banks.add(new BankItem("techcombank", "TCB", R.mipmap.bank13));
        banks.add(new BankItem("vietcombank", "VCB", R.mipmap.bank14));
        banks.add(new BankItem("viettinbank", "ICB", R.mipmap.bank15));
        banks.add(new BankItem("bacabank", "BAB", R.mipmap.bank16));
        banks.add(new BankItem("abbank", "ABB", R.mipmap.bank17));
        return banks;
    }

    /**
     * Has the same shape as getDomesticBanks() and supplies the card schemes for the international
     * grid.
     */
    private List<BankItem> getInternationalBanks() {
        List<BankItem> banks = new ArrayList<BankItem>();
        banks.add(new BankItem("VISA", "VISA", R.mipmap.bank_17));
        banks.add(new BankItem("MASTER", "MASTER", R.mipmap.bank_18));
        banks.add(new BankItem("JCB", "JCB", R.mipmap.bank_19));
        return banks;
    }

    /**
     * Does nothing unless DialogHelper reports a network. The request carries the stored booking
     * code, and it carries the promo code only when that code is non-null and non-empty, so an
     * empty promo code is left unset.
     */
    private void payWithWallet() {
        if (DialogHelper.isNetworkAvailable(getActivity())) {
            VipayTicketRequest request = new VipayTicketRequest();
            request.setBookingNo(AppPreferences.getBookCode());
            String promoCode = AppPreferences.getPromoteCode();
            if (promoCode != null && promoCode.length() > 0) {
                request.setPromoCode(AppPreferences.getPromoteCode());
            }
            ProfileProvider profileProvider = new ProfileProvider(getActivity());
            profileProvider.getProfileService().getVipayTicket(request, walletCallback);

            // The analytics event is sent as soon as the request is queued, before walletCallback
            // learns the outcome.
            ScreenTracker.sendEvent("PaymentMethod", "TicketID=" + AppPreferences.getBookCode() + "PaymentVi",
                    "PaymentMethod", 1L);
        }
    }

    /**
     * Stores the two flags in the argument bundle under the keys IsDetail and IsCharacter.
     */
    public static PaymentMethodFragment newInstance(boolean isDetail, boolean isCharacter) {
        PaymentMethodFragment fragment = new PaymentMethodFragment();

        Bundle bundle = new Bundle();

        bundle.putBoolean("IsDetail", isDetail);
        bundle.putBoolean("IsCharacter", isCharacter);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_method, container, false);

        /**
         * Header
         * */
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setToolbar(toolbar);
        setTitleRes(R.string.method_action);
        getToolbar().setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back in the toolbar finishes the whole host activity, not just this fragment.
                closeScreen();
            }
        });
        priceText = (TextView) view.findViewById(R.id.txtPrices);
        // The total is read from AppPreferences when the view is built, so the label keeps showing
        // that value until the view is recreated.
        price = AppPreferences.getTotalPrices();

        // The pattern groups digits in threes with no decimals. For example, 1250000 becomes
        // 1,250,000 where the default locale groups with commas, and then a space and the vnd
        // string are added.
        String formattedPrice = (new DecimalFormat("#,###,###")).format(price);
        priceText.setText(formattedPrice + " " + getActivity().getResources().getString(R.string.vnd));

        /**
         * International method and domestic method
         * */
        foreignBankGrid = (GridView) view.findViewById(R.id.listBankNgoai);
        foreignBankAdapter = new BankAdapter(getActivity(), getInternationalBanks());

        foreignBankGrid.setAdapter(foreignBankAdapter);
        // Read once here and captured by both grid handlers, so they use the promo code stored
        // when the view was built. payWithWallet(), by contrast, reads it afresh on each tap.
        final String promoCode = AppPreferences.getPromoteCode();
        foreignBankGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap is ignored unless DialogHelper reports a network.
                if (DialogHelper.isNetworkAvailable(getActivity())) {
                        BankItem bankItem =
                                (BankItem) parent.getAdapter().getItem(position);

                        // Appends to the current paymentUrl, so the base must already be in place.
                        // With booking code B1 and the VISA item, this yields the base, then
                        // B1&PaymentType=QuocTe&BankCode=VISA, then &PromoCode= and the code when
                        // one is stored.
                        if (promoCode != null && promoCode.length() > 0) {
                            paymentUrl = paymentUrl + AppPreferences.getBookCode() + "&PaymentType=QuocTe&BankCode="
                                    + bankItem.getBankCode() + "&PromoCode=" + promoCode;
                        } else {
                            paymentUrl = paymentUrl + AppPreferences.getBookCode() + "&PaymentType=QuocTe&BankCode="
                                    + bankItem.getBankCode();
                        }
                        ScreenTracker.sendEvent("PaymentMethod", "TicketID=" + AppPreferences.getBookCode() +
                                        "PaymentType=QuocTe" + "BankName=" + bankItem.getBankName() + "BankCode=" + bankItem.getBankCode(),
                                "PaymentMethod", 1L);
                        // PaymentActivity receives the finished address in the URL_LINK extra and
                        // is started for a result under request code 0x85. The transition override
                        // comes after the start call so that it animates that launch.
                        Intent intent = new Intent(getActivity(), PaymentActivity.class);
                        intent.putExtra("URL_LINK", paymentUrl);
                        startActivityForResult(intent, 0x85);
                        getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.anim_fade_out);
                }
            }
        });

        domesticBankGrid = (GridView) view.findViewById(R.id.listBankNoi);
        domesticBankAdapter = new BankAdapter(getActivity(), getDomesticBanks());

        domesticBankGrid.setAdapter(domesticBankAdapter);
        domesticBankGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Follows the same flow as the international grid, but uses PaymentType=NoiDia and
                // the domestic bank list.
                if (DialogHelper.isNetworkAvailable(getActivity())) {
                        BankItem bankItem =
                                (BankItem) parent.getAdapter().getItem(position);

                        if (promoCode != null && promoCode.length() > 0) {
                            paymentUrl = paymentUrl + AppPreferences.getBookCode() + "&PaymentType=NoiDia&BankCode="
                                    + bankItem.getBankCode() + "&PromoCode=" + promoCode;
                        } else {
                            paymentUrl = paymentUrl + AppPreferences.getBookCode() + "&PaymentType=NoiDia&BankCode="
                                    + bankItem.getBankCode();
                        }
                        ScreenTracker.sendEvent("PaymentMethod", "TicketID=" + AppPreferences.getBookCode()
                                        + "PaymentType=NoiDia" + "BankName=" + bankItem.getBankName() + "BankCode=" + bankItem.getBankCode(),
                                "PaymentMethod", 1L);
                        Intent intent = new Intent(getActivity(), PaymentActivity.class);
                        intent.putExtra("URL_LINK", paymentUrl);
                        startActivityForResult(intent, 0x85);
                        getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.anim_fade_out);
                }
            }
        });

        /**
         * Wallet method
         * */
        walletImage = (ImageView) view.findViewById(R.id.imgVifuta);

        // Only the wallet image is wired here; walletClickListener dispatches on its id.
        walletImage.setOnClickListener(walletClickListener);
        ScreenTracker.sendScreen(ScreenTracker.paymentMethodScreen);

        return view;
    }

    /**
     * Left empty because the toolbar is configured directly in onCreateView().
     */
    @Override
    protected void setupToolbar(Toolbar toolbar) {

    }

    @Override
    public void onResume() {
        // Restores the base address on every resume, including the return from PaymentActivity.
        // The next grid tap then appends to the plain base instead of to the address built by the
        // previous tap.
        paymentUrl = BaseProvider.getBaseUrl(getActivity()) + "api/webpayticket?BookingNo=";
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
