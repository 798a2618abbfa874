/*
 * Robolectric tests of the ticket detail and wallet screens; each first sets up the local backend
 * server, by booking through the provider or through its confirmTopUp and markPaid hooks, then
 * opens the activity and waits for its background calls before reading views. A test runs logged
 * out unless it logs in itself.
 */
package com.product.futa.futa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.futabus.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.product.futa.futa.activities.ChargeActivity;
import com.product.futa.futa.activities.TicketDetailActivity;
import com.product.futa.futa.activities.VifutaActivity;
import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.ticket.BookTicketRequest;
import com.product.futa.futa.api.model.ticket.BookTicketResponse;
import com.product.futa.futa.api.provider.BookTicketProvider;
import com.product.futa.futa.dialog.WalletDialog;
import com.product.futa.futa.session.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Ticket detail and the wallet (balance, score, top-up, top-up history) against the backend stand-in. */
public class WalletScreensTest extends BackendTest {

  @Before
  public void resetServer() {
    server.reset();
    // Only the stored login is cleared here; other preferences carry over between tests.
    AppPreferences.setUserLogin(null);
  }

  private static void settle() {
    // Advances Robolectric's clock by half a second and runs everything falling due, delayed posts
    // included, which idling only what is due now would leave queued.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
  }

  @Test
  public void ticketDetailShowsTheServersBookingAndAsksForItsQrImage() {
    String date = day(3);
    BookTicketRequest request = new BookTicketRequest();
    request.setRouteId("101");
    request.setCarBookingId("10101");
    request.setDepartureTime("07:00");
    request.setDepartureDate(date);
    request.setSeatIds(Arrays.asList("12", "13"));
    request.setSeatNames(Arrays.asList("12", "13"));
    request.setNumOfTicket(2);
    request.setOfficePickupId(1);
    request.setCustName("Lê Thị Hoa");
    request.setCustEmail("hoa@example.com");
    request.setCustMobile("0987654321");
    BaseObjectResponse<BookTicketResponse> booked = call(cb ->
        new BookTicketProvider(RuntimeEnvironment.getApplication()).getBookTicketService().bookTicket(request, cb));
    // The code the server gave the booking is what the detail screen is opened with and what the
    // QR address carries.
    String no = booked.getObjectValue().getCode();

    Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketDetailActivity.class)
        .putExtra("TICKET_DETAIL_ID", no);
    TicketDetailActivity activity = Robolectric.buildActivity(TicketDetailActivity.class, intent).setup().get();
    // The code appears only after the screen's own server call answered, so it is waited for
    // before the other fields are compared.
    await(() -> text(activity, R.id.ticketCode).equals(no));

    assertEquals("Hồ Chí Minh - Đà Lạt", text(activity, R.id.detailFrom));
    assertEquals(date, text(activity, R.id.detailTime));
    assertEquals("07:00", text(activity, R.id.detailClock));
    assertEquals("292 Đinh Bộ Lĩnh, Phường 26, Quận Bình Thạnh", text(activity, R.id.detailOffice));
    // The seat text keeps a leading space before the joined seat names.
    assertEquals(" 12, 13", text(activity, R.id.detailSeat));
    // A fresh booking is unpaid, since nothing marked it paid.
    assertEquals("Chưa thanh toán", text(activity, R.id.statusSeat));
    assertEquals("560,000 VNĐ", text(activity, R.id.detailTotal));
    assertEquals("Lê Thị Hoa", text(activity, R.id.detailName));
    assertEquals("0987654321", text(activity, R.id.detailPhone));
    assertEquals("hoa@example.com", text(activity, R.id.detailEmail));

    // The QR image comes from the backend: the loader fetched and kept exactly that address.
    String qrUrl = server.getBaseUrl() + "api/qrcode?BookingNo=" + no;
    ImageView qr = (ImageView) activity.findViewById(R.id.imgCode);
    await(() -> ImageLoader.getInstance().getDiskCache().get(qrUrl) != null && qr.getDrawable() != null);
  }

  @Test
  public void ticketDetailOfAnUnknownBookingTakesItsProgressAway() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketDetailActivity.class)
        .putExtra("TICKET_DETAIL_ID", "V999999");
    TicketDetailActivity activity = Robolectric.buildActivity(TicketDetailActivity.class, intent).setup().get();
    ViewGroup loading = activity.findViewById(R.id.rootView);
    // For an unknown booking only the removal of the view tagged 1515 is checked; no error text is
    // asserted.
    await(() -> loading.findViewWithTag(1515) == null);
  }

  @Test
  public void walletShowsBalanceAndScoreAndATopUpIsListedAsWaiting() {
    logIn("test@example.com");
    // The seeded user's 500.000 top-up waits until the test confirms it, and its booking is paid
    // only once the test marks it so: 120 points, 56 for that booking, 20 used.
    assertEquals(500000, server.confirmTopUp("test@example.com"));
    server.markPaid("V100001");
    VifutaActivity wallet = start(VifutaActivity.class);
    // Both fields are filled asynchronously, so the test waits for both before comparing.
    await(() -> !text(wallet, R.id.balanceMoney).isEmpty() && !text(wallet, R.id.balanceScore).isEmpty());
    assertEquals("500,000 VNĐ", text(wallet, R.id.totalMoney));
    assertEquals("500,000 VNĐ", text(wallet, R.id.balanceMoney));
    // 156 = 120 + 56 − 20, the points listed in the comment above.
    assertEquals("156", text(wallet, R.id.balanceScore));

    // The score tab's support icons dial their numbers.
    shadowOf(wallet.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
    wallet.findViewById(R.id.icPhone).performClick();
    assertDial(wallet, "tel:5550101");

    wallet.findViewById(R.id.btnCharge).performClick();
    Intent opened = shadowOf(wallet).getNextStartedActivity();
    assertEquals(ChargeActivity.class.getName(), opened.getComponent().getClassName());
    // The intent the wallet started is reused to build the charge screen, so whatever extras it
    // carries reach it.
    ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class, opened).setup().get();
    charge.findViewById(R.id.btn200).performClick();
    // The preset button writes the plain number, without thousands separators.
    assertEquals("200000", ((EditText) charge.findViewById(R.id.txtMoney)).getText().toString());
    charge.findViewById(R.id.btnConfirm).performClick();
    await(() -> ShadowDialog.getLatestDialog() instanceof WalletDialog);
    // A confirmed top-up request shows both the success toast and a WalletDialog.
    assertEquals(charge.getString(R.string.charge_success), ShadowToast.getTextOfLatestToast());
    assertTrue(ShadowDialog.getLatestDialog().isShowing());

    // A second wallet screen loads the history again: the confirmed 500,000 and the new 200,000,
    // newest at position 0.
    VifutaActivity again = start(VifutaActivity.class);
    RecyclerView list = (RecyclerView) again.findViewById(R.id.listCharge);
    await(() -> list.getAdapter().getItemCount() == 2);
    // Lets the list lay out and bind its rows; before that findViewHolderForAdapterPosition can
    // give null.
    settle();
    RecyclerView.ViewHolder newest = list.findViewHolderForAdapterPosition(0);
    assertEquals("200,000 VNĐ", text(newest.itemView, R.id.chargePrice));
    // The new top-up is still waiting, since no confirmTopUp followed it.
    assertEquals(again.getString(R.string.charge_waiting), text(newest.itemView, R.id.chargeStatus));
  }
}
