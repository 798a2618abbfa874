package com.product.futa.futa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.futabus.activity.R;
import com.product.futa.futa.activities.DiscountWebActivity;
import com.product.futa.futa.activities.MainActivity;
import com.product.futa.futa.activities.TicketDetailActivity;
import com.product.futa.futa.analytics.ScreenTracker;
import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.profile.LoginRequest;
import com.product.futa.futa.api.model.profile.LoginResponse;
import com.product.futa.futa.api.model.routes.GetTimesResponse;
import com.product.futa.futa.api.model.users.UsersInfo;
import com.product.futa.futa.api.provider.ProfileProvider;
import com.product.futa.futa.fragments.BookTicketFragment;
import com.product.futa.futa.fragments.SeatPreviewFragment;
import com.product.futa.futa.fragments.SeatTabFragment;
import com.product.futa.futa.session.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** The drawer's remaining jobs, each started from MainActivity, against the backend stand-in. */
@Config(qualifiers = "w400dp-h1400dp") // tall enough for every drawer row to be laid out
public class DrawerJobsTest extends BackendTest {

  @Before
  public void clearState() throws Exception {
    server.reset();
    server.setCurrentDiscount(false); // no promotion dialog popping up over the dialogs checked here
    Field prefs = AppPreferences.class.getDeclaredField("prefs"); // static across a sandbox's tests
    prefs.setAccessible(true);
    ((SharedPreferences) prefs.get(null)).edit().clear().commit();
    // Location allowed and GPS on, so the search form under the drawer's screens starts no
    // permission request and shows no GPS dialog.
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
        .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
  }

  private static MainActivity start() {
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  /** Clicks the drawer row with the title and returns the fragment then on top of the container. */
  private static Fragment open(MainActivity activity, int title) {
    // A user's taps are frames apart: the drawer lays out its re-bound rows (a row whose position
    // is pending ignores a click).
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    String name = activity.getString(title);
    View row = find(activity.getWindow().getDecorView(), v -> v.getId() == R.id.material_drawer_name
        && name.equals(((TextView) v).getText().toString()));
    assertNotNull("no drawer row " + name, row);
    while (!row.hasOnClickListeners()) {
      row = (View) row.getParent();
    }
    row.performClick();
    return top(activity);
  }

  private static Fragment top(MainActivity activity) {
    activity.getSupportFragmentManager().executePendingTransactions();
    return activity.getSupportFragmentManager().findFragmentById(R.id.container);
  }

  private static View find(View view, Predicate<View> test) {
    if (test.test(view)) {
      return view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = find(((ViewGroup) view).getChildAt(i), test);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** Waits for the server's rows, lays the list out and returns its first row. */
  private static View firstRow(Fragment screen, int rows) {
    RecyclerView list = (RecyclerView) screen.getView().findViewById(R.id.listTicket);
    await(() -> list.getAdapter().getItemCount() == rows);
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 4000);
    assertEquals(rows, list.getChildCount());
    assertEquals(View.GONE, screen.getView().findViewById(R.id.no_result).getVisibility());
    return list.getChildAt(0);
  }

  private static String text(View parent, int id) {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }

  private static String dialogMessage() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
  }

  private static Map<String, String> lastHit() {
    java.util.List<Map<String, String>> hits = FutaApplication.getInstance().getTracker().getHits();
    return hits.get(hits.size() - 1);
  }

  private static void telephony(boolean on) {
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .setSystemFeature(PackageManager.FEATURE_TELEPHONY, on);
  }

  private static void assertDial(MainActivity activity, String tel) {
    Intent dial = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    assertEquals(tel, dial.getDataString());
  }

  /** Logs in on the server and stores the login with its session, as LoginFragment does. */
  private static void logIn() {
    LoginRequest request = new LoginRequest();
    request.setUserName("test@example.com");
    request.setPassword("123456");
    AtomicReference<LoginResponse> login = new AtomicReference<>();
    new ProfileProvider(RuntimeEnvironment.getApplication()).getProfileService().login(request,
        new Callback<BaseObjectResponse<LoginResponse>>() {
          @Override
          public void success(BaseObjectResponse<LoginResponse> answer, Response response) {
            login.set(answer.getObjectValue());
          }

          @Override
          public void failure(RetrofitError error) {
            throw error;
          }
        });
    await(() -> login.get() != null);
    AppPreferences.setUserLogin(login.get());
  }

  @Test
  public void ticketHistoryListsTheUsersBookingAndARowOpensItsDetail() {
    logIn();
    MainActivity activity = start();

    View row = firstRow(open(activity, R.string.cancel_ticket), 1);
    assertEquals("V100001", text(row, R.id.ticketID));
    assertEquals("Hồ Chí Minh - Đà Lạt", text(row, R.id.ticketRoute));
    assertEquals("15-01-2025", text(row, R.id.ticketDate));
    assertEquals("07:00", text(row, R.id.timeTicket));
    assertEquals("560,000 VNĐ", text(row, R.id.ticketPrice));

    row.findViewById(R.id.itemHistory).performClick();
    Intent detail = shadowOf(activity).getNextStartedActivity();
    assertEquals(TicketDetailActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals("V100001", detail.getStringExtra("TICKET_DETAIL_ID"));
  }

  @Test
  public void promotionsListShowsTheServersRowsAndARowOpensItsPage() {
    MainActivity activity = start();

    View row = firstRow(open(activity, R.string.discount_ticket), 2);
    SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy");
    Calendar from = Calendar.getInstance();
    from.add(Calendar.DAY_OF_YEAR, -7);
    Calendar to = Calendar.getInstance();
    to.add(Calendar.DAY_OF_YEAR, 30);
    assertEquals("Giảm 50.000đ mỗi vé", text(row, R.id.nameDiscount));
    assertEquals("Nhập mã GIAM50 khi đặt vé trên ứng dụng để được giảm 50.000đ.", text(row, R.id.descriptionDiscount));
    assertEquals("Từ " + day.format(from.getTime()) + " đến " + day.format(to.getTime()), text(row, R.id.dateDiscount));

    row.findViewById(R.id.itemDiscount).performClick();
    Intent page = shadowOf(activity).getNextStartedActivity();
    assertEquals(DiscountWebActivity.class.getName(), page.getComponent().getClassName());
    assertEquals(server.getBaseUrl() + "api/discountpage?Id=1", page.getStringExtra("URL_LINK"));
  }

  @Test
  public void taxiAndHotlineDialTheirNumbersOrExplainWithoutTelephony() {
    telephony(true);
    MainActivity activity = start();

    View taxi = open(activity, R.string.taxi).getView();
    taxi.findViewById(R.id.icPhone).performClick();
    assertDial(activity, "tel:0123456789");
    taxi.findViewById(R.id.icHotline).performClick();
    assertDial(activity, "tel:0987654321");

    View hotline = open(activity, R.string.drawer_item_contact).getView();
    hotline.findViewById(R.id.icHotline).performClick();
    assertDial(activity, "tel:19000000");

    telephony(false);
    hotline.findViewById(R.id.icPhone).performClick();
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertEquals(activity.getString(R.string.not_phone_content), dialogMessage());
  }

  @Test
  public void expressAndSettingsAreComingSoonAndIntroductionShowsItsText() {
    MainActivity activity = start();

    open(activity, R.string.express).getView().findViewById(R.id.btnExpress).performClick();
    Dialog express = ShadowDialog.getLatestDialog();
    assertEquals(activity.getString(R.string.comming_content), dialogMessage());
    express.dismiss();

    open(activity, R.string.drawer_item_settings).getView().findViewById(R.id.btnCheck).performClick();
    assertNotSame(express, ShadowDialog.getLatestDialog());
    assertEquals(activity.getString(R.string.comming_content), dialogMessage());
    ShadowDialog.getLatestDialog().dismiss();

    String intro = activity.getString(R.string.description_content);
    View text = find(open(activity, R.string.drawer_item_title).getView(),
        v -> v instanceof TextView && intro.equals(((TextView) v).getText().toString()));
    assertNotNull(text);
    assertTrue(text.isShown());
  }

  @Test
  public void seatPreviewShowsTwoTabsOfTwentyCellsAndNextOpensTheSummary() {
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
    MainActivity activity = start();

    SeatTabFragment seats = SeatTabFragment.newInstance(false);
    activity.getSupportFragmentManager().beginTransaction().add(R.id.container, seats).commit();
    assertEquals(seats, top(activity));
    seats.getChildFragmentManager().executePendingTransactions();
    TabLayout tabs = (TabLayout) seats.getView().findViewById(R.id.tabsFuta);
    assertEquals(2, tabs.getTabCount());
    assertEquals(activity.getString(R.string.up_title), tabs.getTabAt(0).getText().toString());
    assertEquals(activity.getString(R.string.down_title), tabs.getTabAt(1).getText().toString());
    assertTrue(seats.getChildFragmentManager().findFragmentByTag("tabUp") instanceof SeatPreviewFragment);

    tabs.getTabAt(1).select();
    seats.getChildFragmentManager().executePendingTransactions();
    Fragment down = seats.getChildFragmentManager().findFragmentById(R.id.tabContentSeat);
    assertTrue(down instanceof SeatPreviewFragment);
    assertEquals("tabDown", down.getTag());
    assertEquals(20, ((GridView) down.getView().findViewById(R.id.seatGrid)).getAdapter().getCount());

    down.getView().findViewById(R.id.btnNext).performClick();
    Fragment summary = top(activity);
    assertTrue(summary instanceof BookTicketFragment);
    assertEquals("Hồ Chí Minh - Đà Lạt", text(summary.getView(), R.id.detailFrom));
    assertEquals("07:00", text(summary.getView(), R.id.detailClock));
  }

  @Test
  public void screensAndEventsReachTheTrackerWithTheirNames() {
    MainActivity activity = start();

    open(activity, R.string.drawer_item_title);
    assertEquals("screenview", lastHit().get("type"));
    assertEquals(ScreenTracker.introductionScreen, lastHit().get("screen"));
    open(activity, R.string.schedule_ticket);
    assertEquals(ScreenTracker.scheduleScreen, lastHit().get("screen"));

    ScreenTracker.sendEvent("Promote Code", "promotecode: GIAM50", "Promote Code", 1L);
    assertEquals("event", lastHit().get("type"));
    assertEquals("Promote Code", lastHit().get("category"));
    assertEquals("promotecode: GIAM50", lastHit().get("action"));
    assertEquals("Promote Code", lastHit().get("label"));
    assertEquals("1", lastHit().get("value"));

    ScreenTracker.sendEvent("Booking", "book", " ", 5L); // a blank label drops label and value
    assertEquals("book", lastHit().get("action"));
    assertFalse(lastHit().containsKey("label"));
    assertFalse(lastHit().containsKey("value"));
  }
}
