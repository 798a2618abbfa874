package com.product.futa.futa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.futabus.activity.R;
import com.product.futa.futa.activities.BookFailActivity;
import com.product.futa.futa.activities.BookSucessActivity;
import com.product.futa.futa.activities.ContactInfoActivity;
import com.product.futa.futa.activities.PaymentActivity;
import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.location.LocationPoint;
import com.product.futa.futa.api.model.routes.GetTimesResponse;
import com.product.futa.futa.api.model.seat.GetSeatRequest;
import com.product.futa.futa.api.model.seat.GetSeatResponse;
import com.product.futa.futa.api.model.ticket.BookTicketRequest;
import com.product.futa.futa.api.model.ticket.BookTicketResponse;
import com.product.futa.futa.api.model.vifuta.QueryChargeRequest;
import com.product.futa.futa.api.model.vifuta.QueryChargeResponse;
import com.product.futa.futa.api.provider.BookTicketProvider;
import com.product.futa.futa.api.provider.ProfileProvider;
import com.product.futa.futa.api.provider.SeatProvider;
import com.product.futa.futa.fragments.BookTicketFragment;
import com.product.futa.futa.fragments.ConfirmFragment;
import com.product.futa.futa.fragments.ContactInfoFragment;
import com.product.futa.futa.fragments.PaymentMethodFragment;
import com.product.futa.futa.fragments.RoutePriceFragment;
import com.product.futa.futa.fragments.SeatFragment;
import com.product.futa.futa.fragments.SeatSelectFragment;
import com.product.futa.futa.session.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The booking flow from the contact form (the search choice stored as the search form leaves it)
 * to the result screens, against the backend stand-in: Hồ Chí Minh - Đà Lạt, route 101, whose
 * 07:00 departure is a seat coach and 13:00 a sleeper.
 */
public class BookingFlowTest extends BackendTest {
  /**
   * The screen under test. Either toSeats or the test itself sets it, and the tap and view helpers
   * read it.
   */
  private ContactInfoActivity activity;

  @Before
  public void storeSearchChoice() {
    // Clears every stored value an earlier test's booking could leave, because the preferences
    // outlive a single test in the sandbox.
    server.reset();
    AppPreferences.setUserLogin(null);
    AppPreferences.setUserProfile(null);
    AppPreferences.setUserInfo(null);
    AppPreferences.setSpecialRoute(null);
    AppPreferences.setPromoteCode("");
    AppPreferences.setTotalDiscount(0);
    // About a kilometre from Bến xe Miền Tây, the farthest of the three offices from the centre.
    AppPreferences.setLocationPoint(new LocationPoint(10.75, 106.62));
    route("Hồ Chí Minh", "HCM", "Đà Lạt", "DL");
    // Tomorrow, in the same dd-MM-yyyy form that serverSeats and the direct booking request below
    // send.
    AppPreferences.setDateValue(day(1));
  }

  // ---- helpers

  private static String money(long amount) {
    // Builds the text the app is expected to show for an amount: the digits grouped by the default
    // locale, a space, then the vnd string. In an English locale, 230000 becomes 230,000 followed
    // by that string.
    return new DecimalFormat("#,###,###").format(amount) + " " + string(R.string.vnd);
  }

  private void tapRow(int position) {
    // The price, time and office steps all list into routesList, so this one helper taps rows on
    // any of them once the answer has shown.
    click(row(view(activity, R.id.routesList), position));
  }

  /** Back to the screen before, once the leaving screen's animation has ended. */
  private void back() {
    activity.getSupportFragmentManager().popBackStackImmediate();
    // popBackStackImmediate pops at once; idleFor then advances the main looper's clock by one
    // second, running everything due in that time.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  /** Contact, the route's price, the departure at the index and the nearest office. */
  private void toSeats(int departure) {
    activity = start(ContactInfoActivity.class);
    fillContact(activity, "an@example.com");
    // Price row 0 is route 101. The departure index picks 0 for 07:00 or 1 for 13:00. Office row 0
    // is the nearest office, as the seat-coach test checks.
    tapRow(0);
    tapRow(departure);
    tapRow(0);
  }

  /** The chairs the seat grid shows, once the seats are in. */
  private List<String> chairs() {
    GridView grid = view(activity, R.id.seatGridOne);
    await(() -> grid.getAdapter().getCount() > 0);
    layOut(grid, 480, 2000);
    List<String> chairs = new ArrayList<>();
    // Only the children that layout created at 480 by 2000 are seen. Cells with a hidden name are
    // left out, so the list holds only the chairs the grid labels.
    for (int i = 0; i < grid.getChildCount(); i++) {
      TextView name = grid.getChildAt(i).findViewById(R.id.nameSeat);
      if (name.getVisibility() == View.VISIBLE) {
        chairs.add(name.getText().toString());
      }
    }
    return chairs;
  }

  private void tapSeat(String chair) {
    GridView grid = view(activity, R.id.seatGridOne);
    // Called only for its wait and layout, so the grid's cells exist before the search below.
    chairs();
    for (int c = 0; c < grid.getChildCount(); c++) {
      View cell = grid.getChildAt(c);
      if (chair.equals(text(cell, R.id.nameSeat))) {
        // The click must go to the seat image inside the cell, not to the cell itself.
        cell.findViewById(R.id.imgSeat).performClick();
        return;
      }
    }
    fail("no seat " + chair);
  }

  /** Seat coach, the chair, the promotion code if any, then the booking summary's Book, up to the payment methods. */
  private String toPayment(String chair, String promoCode) {
    toSeats(0);
    tapSeat(chair);
    tap(activity, R.id.btnNext);
    if (promoCode != null) {
      type(activity, R.id.txtPromote, promoCode);
      tap(activity, R.id.btnPromote);
      await(() -> string(R.string.promote_success).equals(ShadowToast.getTextOfLatestToast()));
    }
    tap(activity, R.id.btnNext);
    await(() -> top(activity) instanceof PaymentMethodFragment);
    return AppPreferences.getBookCode();
  }

  private static List<GetSeatResponse> serverSeats(String departureId, String time) {
    // Asks the server for seats directly, bypassing the screens, with the seat kind and tomorrow's
    // date fixed.
    GetSeatRequest request = new GetSeatRequest();
    request.setRouteId("101");
    request.setKind("Ghế ngồi");
    request.setCarBookingId(departureId);
    request.setDepartureDate(day(1));
    request.setDepartureTime(time);
    BaseObjectResponse<List<GetSeatResponse>> answer = call(cb ->
        new SeatProvider(RuntimeEnvironment.getApplication()).getSeatService().getSeats(request, cb));
    return answer.getObjectValue();
  }

  private static int bookStatus(String chair) {
    // Status of one chair on departure 10101 at 07:00; the tests expect 0 before a booking and 1
    // after. An unknown chair throws an AssertionError that names it.
    for (GetSeatResponse seat : serverSeats("10101", "07:00")) {
      if (seat.getChair().equals(chair)) {
        return seat.getBookStatus();
      }
    }
    throw new AssertionError(chair);
  }

  private static String fetch(String url) throws Exception {
    try (InputStream in = new URL(url).openStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /** Opens PaymentActivity on the intent, follows the gateway page's return link there and names the screen it opens. */
  private static String payThrough(Intent pay) throws Exception {
    // The payment activity must load exactly the intent's URL_LINK into its WebView. Robolectric's
    // WebView does not fetch or render pages, so the test fetches the page itself. It finds the
    // anchor with id return, unescapes &amp; in its href and passes the link to the activity's
    // WebViewClient, as if the user had followed it.
    PaymentActivity page = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
    WebView web = page.findViewById(R.id.paymentView);
    String url = shadowOf(web).getLastLoadedUrl();
    assertEquals(pay.getStringExtra("URL_LINK"), url);
    Matcher link = Pattern.compile("id=\"return\" href=\"([^\"]+)\"").matcher(fetch(url));
    assertTrue(link.find());
    shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1).replace("&amp;", "&"));
    // Following the return link must finish the payment page and start a result screen; the class
    // name of that screen is returned.
    assertTrue(page.isFinishing());
    return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
  }

  // ---- tests

  @Test
  public void contactWarnsOnBadEmailThenStoresAndOpensPrices() {
    activity = start(ContactInfoActivity.class);
    // An email without @ must stop on the contact form with the email warning dialog.
    fillContact(activity, "an.example.com");
    assertEquals(string(R.string.warning_email), dialogMessage());
    assertTrue(top(activity) instanceof ContactInfoFragment);

    type(activity, R.id.txtMail, "an@example.com");
    tap(activity, R.id.btnNext);
    assertTrue(top(activity) instanceof RoutePriceFragment);
    assertEquals("an@example.com", AppPreferences.getUserInfo().getEmail());
    assertEquals("0901234567", AppPreferences.getUserInfo().getPhone());
  }

  @Test
  public void seatCoachStoresRouteTimeNearestOfficeAndSeat() {
    activity = start(ContactInfoActivity.class);
    fillContact(activity, "an@example.com");
    tapRow(0);
    assertEquals("101", AppPreferences.getRoutesId());
    // Tapping the first price row stores route 101 and its price of 280000.
    assertEquals(280000, AppPreferences.getPrices());
    tapRow(0);
    assertEquals("07:00", AppPreferences.getSelectTime().getTime());
    String nearest = text(row(view(activity, R.id.routesList), 0), R.id.nameCity);
    assertTrue(nearest, nearest.matches("Bến xe Miền Tây - 1\\.\\d+km"));
    tapRow(0);
    assertEquals(3, AppPreferences.getOfficeId());

    assertTrue(top(activity) instanceof SeatFragment);
    // The seat coach grid shows 33 labelled chairs.
    assertEquals(33, chairs().size());
    tapSeat("04");
    tap(activity, R.id.btnNext);
    assertTrue(top(activity) instanceof BookTicketFragment);
    assertEquals(Arrays.asList("04"), AppPreferences.getSeatNames());
    // One seat: 280000 - 20000 = 260000.
    assertEquals(280000 - 20000, AppPreferences.getTotalPrices());
  }

  @Test
  public void sleeperSwitchesFloorsAndStoresSeatsOfBoth() {
    AppPreferences.setPromoteCode("GIAM50");
    toSeats(1);
    assertTrue(top(activity) instanceof SeatSelectFragment);
    // A promotion code left from earlier must be cleared by the time the sleeper screen opens.
    assertEquals("", AppPreferences.getPromoteCode());
    assertTrue(chairs().contains("A05"));
    tapSeat("A05");
    // btnSeatUp switches the grid to the other deck, so A05 disappears from the grid while it
    // stays chosen.
    tap(activity, R.id.btnSeatUp);
    assertFalse(chairs().contains("A05"));
    tapSeat("B16");
    tap(activity, R.id.btnNext);

    assertTrue(top(activity) instanceof BookTicketFragment);
    // The stored names put the seat chosen last first: B16, then A05.
    assertEquals(Arrays.asList("B16", "A05"), AppPreferences.getSeatNames());
    assertEquals("13:00", AppPreferences.getSelectTime().getTime());
    assertEquals(30000, AppPreferences.getTotalDiscount());
    // Two seats at 280000, less a 30000 discount: 560000 - 30000 = 530000.
    assertEquals(2 * 280000 - 30000, AppPreferences.getTotalPrices());
    assertEquals(money(2 * 280000 - 30000), ((TextView) view(activity, R.id.detailTotal)).getText().toString());
  }

  @Test
  public void seatBookedOnServerCannotBeChosenAndNextWarns() {
    // Books chair 05 on the same departure straight through the service, as another customer, so
    // the seat is already taken when the screen loads; the tests treat status code 1 as success.
    BookTicketRequest taken = new BookTicketRequest();
    taken.setRouteId("101");
    taken.setCarBookingId("10101");
    taken.setDepartureDate(day(1));
    taken.setDepartureTime("07:00");
    taken.setSeatIds(Arrays.asList("05"));
    taken.setSeatNames(Arrays.asList("05"));
    taken.setCustName("Trần Thị Bình");
    taken.setCustEmail("binh@example.com");
    taken.setCustMobile("0912345678");
    BaseObjectResponse<BookTicketResponse> booked = call(cb ->
        new BookTicketProvider(RuntimeEnvironment.getApplication()).getBookTicketService().bookTicket(taken, cb));
    assertEquals(1, booked.getStatusCode());

    toSeats(0);
    tapSeat("05");
    tap(activity, R.id.btnNext);
    // Choosing the taken seat and tapping Next must bring the booking warning and keep the seat
    // screen on top.
    assertEquals(string(R.string.warning_book), dialogMessage());
    assertTrue(top(activity) instanceof SeatFragment);
  }

  @Test
  public void promotionCodeThenBookTakesSeatAndShowsTotalToPay() {
    toSeats(0);
    tapSeat("06");
    tap(activity, R.id.btnNext);

    tap(activity, R.id.btnPromote);
    // Tapping Apply with an empty code shows the confirm_empty dialog.
    assertEquals(string(R.string.confirm_empty), dialogMessage());
    type(activity, R.id.txtPromote, "KHONGCO");
    tap(activity, R.id.btnPromote);
    await(() -> string(R.string.promote_error).equals(ShadowToast.getTextOfLatestToast()));
    // The code in lower case with spaces around it must still be accepted.
    type(activity, R.id.txtPromote, " giam50 ");
    tap(activity, R.id.btnPromote);
    await(() -> string(R.string.promote_success).equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(View.VISIBLE, view(activity, R.id.discountSection).getVisibility());
    assertEquals(money(230000), ((TextView) view(activity, R.id.txtNewTotal)).getText().toString());

    // The server must show the seat still open after the promotion is applied; only the Book tap
    // takes it, as the change from 0 to 1 shows.
    assertEquals(0, bookStatus("06"));
    tap(activity, R.id.btnNext);
    await(() -> top(activity) instanceof PaymentMethodFragment);
    assertEquals(money(230000), ((TextView) view(activity, R.id.txtPrices)).getText().toString());
    assertEquals(1, bookStatus("06"));
  }

  @Test
  public void cardPaymentEndsInFailUnlessTheBookingIsPaid() throws Exception {
    String code = toPayment("07", "GIAM50");
    GridView banks = view(activity, R.id.listBankNoi);
    // Position 13 of the domestic bank grid must produce the VCB bank code seen in the URL below.
    banks.performItemClick(null, 13, 0);
    Intent pay = shadowOf(activity).getNextStartedActivity();
    assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
    assertEquals(server.getBaseUrl() + "api/webpayticket?BookingNo=" + code + "&PaymentType=NoiDia&BankCode=VCB&PromoCode=GIAM50",
        pay.getStringExtra("URL_LINK"));

    // The same intent is paid through twice: before markPaid the return link leads to the fail
    // screen, and after it to the success screen. The result therefore depends on the server's
    // paid state at the moment of return.
    assertEquals(BookFailActivity.class.getName(), payThrough(pay));
    server.markPaid(code);
    assertEquals(BookSucessActivity.class.getName(), payThrough(pay));
    // This success screen is built without an intent, so the 230000 it shows must come from what
    // the app stored.
    TextView total = Robolectric.buildActivity(BookSucessActivity.class).setup().get().findViewById(R.id.txtTotal);
    await(() -> money(230000).equals(total.getText().toString()));
  }

  /** A confirmed top-up, then seat 08 booked and paid from the wallet, up to the one-time code screen. */
  private String toWalletConfirm() {
    logIn("empty@example.com");
    QueryChargeRequest topUp = new QueryChargeRequest();
    topUp.setChargeMoney(500000);
    BaseObjectResponse<QueryChargeResponse> charged = call(cb ->
        new ProfileProvider(RuntimeEnvironment.getApplication()).getProfileService().queryCharge(topUp, cb));
    assertEquals(1, charged.getStatusCode());
    assertEquals(500000, server.confirmTopUp("empty@example.com"));

    // No promotion code is used, so the wallet pays the full 280000 checked later.
    String code = toPayment("08", null);
    tap(activity, R.id.imgVifuta);
    await(() -> top(activity) instanceof ConfirmFragment);
    return code;
  }

  @Test
  public void walletPaymentTakesTheOneTimeCode() {
    String code = toWalletConfirm();
    tap(activity, R.id.btnConfirm);
    assertEquals(string(R.string.confirm_empty), dialogMessage());
    String oneTime = server.lastOneTimeCode(code);
    // Any code other than the real one must show the mismatch dialog. The test enters 000000, or
    // 111111 if the real code is 000000.
    type(activity, R.id.txtConfirm, oneTime.equals("000000") ? "111111" : "000000");
    tap(activity, R.id.btnConfirm);
    await(() -> "Mã xác nhận không đúng.".equals(dialogMessage()));

    type(activity, R.id.txtConfirm, oneTime);
    tap(activity, R.id.btnConfirm);
    // peekNextStartedActivity waits without taking the intent; getNextStartedActivity then takes
    // it.
    await(() -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent done = shadowOf(activity).getNextStartedActivity();
    assertEquals(BookSucessActivity.class.getName(), done.getComponent().getClassName());
    BookSucessActivity result = Robolectric.buildActivity(BookSucessActivity.class, done).setup().get();
    TextView total = result.findViewById(R.id.txtTotal);
    await(() -> money(280000).equals(total.getText().toString()));
    assertEquals(code, text(result, R.id.txtCode));
  }

  @Test
  public void walletConfirmFailingAfterBackIsDropped() {
    toWalletConfirm();
    type(activity, R.id.txtConfirm, "123456");
    // The confirmation request hangs while back leaves the code screen. When it fails later, the
    // payment methods must still be on top.
    failAfterLeaving(() -> tap(activity, R.id.btnConfirm), this::back);
    assertTrue(top(activity) instanceof PaymentMethodFragment);
  }

  @Test
  public void tenChosenSeatsStopAnotherButAChosenSeatIsReleased() {
    toSeats(0);
    List<String> free = chairs().subList(2, 13); // 01 and 02 are held
    // Indexes 2 to 12 give eleven free chairs. Ten are chosen, the eleventh is refused with the
    // seat warning, and a second tap on the first chair releases it, leaving 9 stored seats.
    for (String chair : free.subList(0, 10)) {
      tapSeat(chair);
    }
    tapSeat(free.get(10));
    assertEquals(string(R.string.warning_seat), dialogMessage());
    tapSeat(free.get(0));
    tap(activity, R.id.btnNext);
    assertTrue(top(activity) instanceof BookTicketFragment);
    assertEquals(9, AppPreferences.getSeatNames().size());
    assertFalse(AppPreferences.getSeatNames().contains(free.get(0)));
  }

  @Test
  public void officeTapWithoutSeatKindOpensTheTwoDeckScreen() {
    activity = start(ContactInfoActivity.class);
    fillContact(activity, "an@example.com");
    tapRow(0);
    tapRow(0);
    GetTimesResponse time = AppPreferences.getSelectTime();
    // The departure's kind is cleared in the stored time before the office tap; with no kind, the
    // office step must open the two-deck screen, just as it does for the sleeper.
    time.setKind(null);
    AppPreferences.setSelectTime(time);
    tapRow(0);
    assertTrue(top(activity) instanceof SeatSelectFragment);
  }

  @Test
  public void priceTimeAndSeatScreensBearAFailureAfterTheUserLeft() {
    activity = start(ContactInfoActivity.class);
    // Each step's request hangs while back leaves that step. Once the failure arrives, the step
    // before must still be on top and usable.
    failAfterLeaving(() -> fillContact(activity, "an@example.com"), this::back);
    assertTrue(top(activity) instanceof ContactInfoFragment);

    // The retry runs against the real server and reaches the price list.
    tap(activity, R.id.btnNext);
    failAfterLeaving(() -> tapRow(0), this::back);
    assertTrue(top(activity) instanceof RoutePriceFragment);

    tapRow(0);
    tapRow(0);
    // Price and time rows lead to the office list, and the seat request from the office tap is
    // left failing. The extra back returns to the times, so 13:00 can be picked for the same check
    // on the two-deck seat screen.
    failAfterLeaving(() -> tapRow(0), this::back);
    back();
    tapRow(1);
    failAfterLeaving(() -> tapRow(0), this::back);
    assertEquals("13:00", AppPreferences.getSelectTime().getTime());
  }
}
