/*
 * Drives the drawer's remaining screens of MainActivity against the test server from BackendTest.
 * It covers ticket history, promotions, taxi and hotline calls, the coming-soon screens, the
 * introduction, the seat preview and analytics hits. Every test starts from the state the @Before
 * method resets. It reaches its screen through open, which idles the main looper before clicking a
 * drawer row and returns the fragment on top. It then checks rows, started intents, dialogs or
 * tracker hits. firstRow, shownDialogMessage and lastHit read what the screens leave behind, and
 * telephony switches the package manager's telephony feature for the dial checks.
 */
package com.product.futa.futa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.futabus.activity.R;
import com.product.futa.futa.activities.DiscountWebActivity;
import com.product.futa.futa.activities.MainActivity;
import com.product.futa.futa.activities.TicketDetailActivity;
import com.product.futa.futa.analytics.ScreenTracker;
import com.product.futa.futa.api.model.routes.GetTimesResponse;
import com.product.futa.futa.api.model.users.UsersInfo;
import com.product.futa.futa.fragments.BookTicketFragment;
import com.product.futa.futa.fragments.SeatPreviewFragment;
import com.product.futa.futa.fragments.SeatTabFragment;
import com.product.futa.futa.session.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/** The drawer's remaining jobs, each started from MainActivity, against the backend stand-in. */
@Config(qualifiers = "w400dp-h1400dp") // tall enough for every drawer row to be laid out
public class DrawerJobsTest extends BackendTest {

  /**
   * Runs before every test, so no server data, discount flag, login or stored route from an
   * earlier test reaches the next one.
   */
  @Before
  public void clearState() {
    server.reset();
    server.setCurrentDiscount(false); // no promotion dialog popping up over the dialogs checked here
    // Clears the stored login as well, so a test that needs a user, such as the ticket history
    // test, must call logIn itself before starting the activity.
    clearPreferences();
    // Location allowed and GPS on, so the search form under the drawer's screens starts no
    // permission request and shows no GPS dialog.
    allowLocation();
  }

  /** Clicks the drawer row with the title and returns the fragment then on top of the container. */
  private static Fragment open(MainActivity activity, int title) {
    // A user's taps are frames apart: the drawer lays out its re-bound rows (a row whose position
    // is pending ignores a click).
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    // The idle before the click matters: without it the freshly bound row can still have a pending
    // position and the click is ignored, so top would return the old screen.
    drawerRow(activity, title).performClick();
    // Read right after the click, so the caller gets the screen this row just opened.
    return top(activity);
  }

  /** Waits for the server's rows, lays the list out and returns its first row. */
  private static View firstRow(Fragment screen, int rows) {
    // Both the history and the promotions screens keep their rows in listTicket, so one helper
    // serves both.
    RecyclerView list = (RecyclerView) screen.getView().findViewById(R.id.listTicket);
    // Waits on the adapter count rather than the child count, because the rows come from the
    // server asynchronously and children exist only after layout.
    await(() -> list.getAdapter().getItemCount() == rows);
    // A 4000-pixel-tall layout makes every expected row a child; in a shorter one, getChildCount
    // would count only the visible rows and the next check could fail.
    layOut(list, 1080, 4000);
    assertEquals(rows, list.getChildCount());
    // The empty-result view must be hidden once rows are present.
    assertEquals(View.GONE, screen.getView().findViewById(R.id.no_result).getVisibility());
    return list.getChildAt(0);
  }

  /** The message of the latest dialog, which must be showing. */
  private static String shownDialogMessage() {
    // Fails if the latest dialog was dismissed or never shown, so the message check can't pass on
    // a stale dialog.
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    return dialogMessage();
  }

  /**
   * The latest hit recorded by the app's tracker; an empty list would throw
   * IndexOutOfBoundsException, so callers first open a screen or send an event.
   */
  private static Map<String, String> lastHit() {
    java.util.List<Map<String, String>> hits = FutaApplication.getInstance().getTracker().getHits();
    return hits.get(hits.size() - 1);
  }

  /**
   * The dial buttons consult this feature: with it on they start a dial intent, and with it off
   * they show the not_phone_content dialog instead.
   */
  private static void telephony(boolean on) {
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .setSystemFeature(PackageManager.FEATURE_TELEPHONY, on);
  }

  @Test
  public void ticketHistoryListsTheUsersBookingAndARowOpensItsDetail() {
    // History needs a logged-in user, and the test expects exactly one booking for this account.
    logIn("test@example.com");
    MainActivity activity = start(MainActivity.class);

    // cancel_ticket is the drawer title that opens the ticket history.
    View row = firstRow(open(activity, R.string.cancel_ticket), 1);
    assertEquals("V100001", text(row, R.id.ticketID));
    assertEquals("Hồ Chí Minh - Đà Lạt", text(row, R.id.ticketRoute));
    assertEquals("15-01-2025", text(row, R.id.ticketDate));
    assertEquals("07:00", text(row, R.id.timeTicket));
    // The price is shown with comma grouping and the VNĐ suffix.
    assertEquals("560,000 VNĐ", text(row, R.id.ticketPrice));

    // The click goes to the inner itemHistory view, which opens TicketDetailActivity with the
    // ticket id in the TICKET_DETAIL_ID extra.
    row.findViewById(R.id.itemHistory).performClick();
    // getNextStartedActivity consumes the recorded intent, so each started activity is read once.
    Intent detail = shadowOf(activity).getNextStartedActivity();
    assertEquals(TicketDetailActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals("V100001", detail.getStringExtra("TICKET_DETAIL_ID"));
  }

  @Test
  public void ticketHistoryFailingAfterTheAppClosedIsDropped() {
    logIn("test@example.com");
    // Builds through a kept ActivityController, so the test can drive pause, stop and destroy
    // itself.
    ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
    // Opens the history, then tears the activity down; the test passes only if the server failure
    // that arrives afterwards is dropped without a crash.
    failAfterLeaving(() -> open(app.get(), R.string.cancel_ticket), () -> app.pause().stop().destroy());
  }

  @Test
  public void promotionsListShowsTheServersRowsAndARowOpensItsPage() {
    // No login here: the promotions list is shown without a user.
    MainActivity activity = start(MainActivity.class);

    View row = firstRow(open(activity, R.string.discount_ticket), 2);
    assertEquals("Giảm 50.000đ mỗi vé", text(row, R.id.nameDiscount));
    assertEquals("Nhập mã GIAM50 khi đặt vé trên ứng dụng để được giảm 50.000đ.", text(row, R.id.descriptionDiscount));
    // Both dates are relative to today (a week back and thirty days ahead), so the expected text
    // stays valid whenever the test runs.
    assertEquals("Từ " + day(-7) + " đến " + day(30), text(row, R.id.dateDiscount));

    row.findViewById(R.id.itemDiscount).performClick();
    Intent page = shadowOf(activity).getNextStartedActivity();
    assertEquals(DiscountWebActivity.class.getName(), page.getComponent().getClassName());
    // The link is the server's base URL plus the discount page path with the promotion's Id,
    // passed as URL_LINK.
    assertEquals(server.getBaseUrl() + "api/discountpage?Id=1", page.getStringExtra("URL_LINK"));
  }

  @Test
  public void taxiAndHotlineDialTheirNumbersOrExplainWithoutTelephony() {
    // Telephony is on first, so each tap below starts a dial intent.
    telephony(true);
    MainActivity activity = start(MainActivity.class);

    View taxi = open(activity, R.string.taxi).getView();
    taxi.findViewById(R.id.icPhone).performClick();
    // Each check reads the next started intent, so the two taxi numbers are checked in tap order.
    assertDial(activity, "tel:0123456789");
    taxi.findViewById(R.id.icHotline).performClick();
    assertDial(activity, "tel:0987654321");

    // The contact screen has its own hotline number, separate from the taxi screen's.
    View hotline = open(activity, R.string.drawer_item_contact).getView();
    hotline.findViewById(R.id.icHotline).performClick();
    assertDial(activity, "tel:19000000");

    // Switched off after the screen is built, which shows that the check happens at tap time and
    // not when the view is created.
    telephony(false);
    hotline.findViewById(R.id.icPhone).performClick();
    // Nothing is started because the earlier intents were already consumed and this tap starts
    // none.
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertEquals(activity.getString(R.string.not_phone_content), shownDialogMessage());
  }

  @Test
  public void expressAndSettingsAreComingSoonAndIntroductionShowsItsText() {
    MainActivity activity = start(MainActivity.class);

    // Express shows the comming_content dialog instead of a real screen.
    open(activity, R.string.express).getView().findViewById(R.id.btnExpress).performClick();
    Dialog express = ShadowDialog.getLatestDialog();
    assertEquals(activity.getString(R.string.comming_content), shownDialogMessage());
    // Dismissed so that the settings check can tell a new dialog from this one.
    express.dismiss();

    open(activity, R.string.drawer_item_settings).getView().findViewById(R.id.btnCheck).performClick();
    // Proves that settings built its own dialog rather than leaving the express one as the latest.
    assertNotSame(express, ShadowDialog.getLatestDialog());
    assertEquals(activity.getString(R.string.comming_content), shownDialogMessage());
    ShadowDialog.getLatestDialog().dismiss();

    String intro = activity.getString(R.string.description_content);
    // The introduction text is found by its content, searching the screen's views for a TextView
    // whose text equals description_content exactly.
    View text = find(open(activity, R.string.drawer_item_title).getView(),
        v -> v instanceof TextView && intro.equals(((TextView) v).getText().toString()));
    assertNotNull(text);
    // isShown also requires every ancestor to be visible, so the text is really on screen and not
    // inside a hidden parent.
    assertTrue(text.isShown());
  }

  @Test
  public void seatPreviewShowsTwoTabsOfTwentyCellsAndNextOpensTheSummary() {
    // The seat preview and the summary read the user, the chosen departure time and the route name
    // from AppPreferences, so these are stored before the activity starts.
    UsersInfo user = new UsersInfo();
    user.setName("Nguyễn Văn An");
    user.setEmail("test@example.com");
    user.setPhone("0901234567");
    AppPreferences.setUserInfo(user);
    GetTimesResponse time = new GetTimesResponse();
    time.setId("10101");
    time.setTime("07:00");
    AppPreferences.setSelectTime(time);
    AppPreferences.setRoutesName("Hồ Chí Minh - Đà Lạt");
    MainActivity activity = start(MainActivity.class);

    // The seat tabs have no drawer row, so the fragment is added to the container directly.
    SeatTabFragment seats = SeatTabFragment.newInstance(false);
    activity.getSupportFragmentManager().beginTransaction().add(R.id.container, seats).commit();
    assertEquals(seats, top(activity));
    // Runs the child transactions so that the first tab's preview exists before the tabs are
    // inspected.
    seats.getChildFragmentManager().executePendingTransactions();
    TabLayout tabs = (TabLayout) seats.getView().findViewById(R.id.tabsFuta);
    assertEquals(2, tabs.getTabCount());
    assertEquals(activity.getString(R.string.up_title), tabs.getTabAt(0).getText().toString());
    assertEquals(activity.getString(R.string.down_title), tabs.getTabAt(1).getText().toString());
    // The first tab's preview is added under the tag tabUp.
    assertTrue(seats.getChildFragmentManager().findFragmentByTag("tabUp") instanceof SeatPreviewFragment);

    // Selecting the second tab replaces the content through a child transaction, which is run
    // before reading.
    tabs.getTabAt(1).select();
    seats.getChildFragmentManager().executePendingTransactions();
    // tabContentSeat now holds the second tab's preview, tagged tabDown.
    Fragment down = seats.getChildFragmentManager().findFragmentById(R.id.tabContentSeat);
    assertTrue(down instanceof SeatPreviewFragment);
    assertEquals("tabDown", down.getTag());
    GridView grid = down.getView().findViewById(R.id.seatGrid);
    assertEquals(20, grid.getAdapter().getCount());
    // A cell recycled from the hidden position 1 shows again at position 0, in its flag's colour.
    layOut(grid, 480, 2000);
    // Child 1 is kept to pass back as the convertView for position 0, which checks that a recycled
    // cell takes position 0's state rather than keeping its own.
    View hidden = grid.getChildAt(1);
    // Clicking cell 0 sets its flag, and the recycled view must then be visible and filled with
    // the btn_choose_press colour.
    grid.getChildAt(0).findViewById(R.id.imgSeat).performClick();
    View seat = grid.getAdapter().getView(0, hidden, grid).findViewById(R.id.imgSeat);
    assertEquals(View.VISIBLE, seat.getVisibility());
    assertEquals(activity.getResources().getColor(R.color.btn_choose_press), ((ColorDrawable) seat.getBackground()).getColor());

    // Back to the first tab's preview, whose view is made again: still twenty cells.
    Fragment up = seats.getChildFragmentManager().findFragmentByTag("tabUp");
    // Pops the child back stack from the second tab to the first; the first preview's view is made
    // again, and its grid must again hold twenty cells.
    seats.getChildFragmentManager().popBackStackImmediate();
    assertEquals(20, ((GridView) up.getView().findViewById(R.id.seatGrid)).getAdapter().getCount());

    // Next on the first tab puts BookTicketFragment in the activity's container, filled from the
    // stored route name and time.
    up.getView().findViewById(R.id.btnNext).performClick();
    Fragment summary = top(activity);
    assertTrue(summary instanceof BookTicketFragment);
    assertEquals("Hồ Chí Minh - Đà Lạt", text(summary.getView(), R.id.detailFrom));
    assertEquals("07:00", text(summary.getView(), R.id.detailClock));
  }

  @Test
  public void screensAndEventsReachTheTrackerWithTheirNames() {
    MainActivity activity = start(MainActivity.class);

    // Opening a drawer screen records a screenview hit named by ScreenTracker.
    open(activity, R.string.drawer_item_title);
    assertEquals("screenview", lastHit().get("type"));
    assertEquals(ScreenTracker.introductionScreen, lastHit().get("screen"));
    // Opening another screen makes its own hit the latest.
    open(activity, R.string.schedule_ticket);
    assertEquals(ScreenTracker.scheduleScreen, lastHit().get("screen"));

    // The value 1L arrives as the string "1", because hits are stored as maps of strings.
    ScreenTracker.sendEvent("Promote Code", "promotecode: GIAM50", "Promote Code", 1L);
    assertEquals("event", lastHit().get("type"));
    assertEquals("Promote Code", lastHit().get("category"));
    assertEquals("promotecode: GIAM50", lastHit().get("action"));
    assertEquals("Promote Code", lastHit().get("label"));
    assertEquals("1", lastHit().get("value"));

    ScreenTracker.sendEvent("Booking", "book", " ", 5L); // a blank label drops label and value
    assertEquals("book", lastHit().get("action"));
    // Both keys are absent, so a whitespace-only label counts as blank.
    assertFalse(lastHit().containsKey("label"));
    assertFalse(lastHit().containsKey("value"));
  }
}
