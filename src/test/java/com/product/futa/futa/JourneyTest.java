/*
 * Walks the main journeys that start from MainActivity against the test server. They cover route
 * search with its date and destination checks, login, registration with province and city
 * spinners, Tet booking through HolidayActivity, and the schedule and map. They also cover the
 * location permission and failures after leaving or without a network. Every test starts from the
 * state the @Before method resets, then drives views through BackendTest helpers. It waits on
 * dialogs, toasts or the top fragment, because server answers arrive asynchronously. The private
 * helpers pick a date relative to today, read the next started activity, reach the drawer's
 * current account header by reflection and open the login from that header.
 */
package com.product.futa.futa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.futabus.activity.R;
import com.mikepenz.materialdrawer.AccountHeader;
import com.product.futa.futa.activities.ContactInfoActivity;
import com.product.futa.futa.activities.HolidayActivity;
import com.product.futa.futa.activities.MainActivity;
import com.product.futa.futa.activities.MapsActivity;
import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.location.Province;
import com.product.futa.futa.api.model.profile.UserprofileResponse;
import com.product.futa.futa.api.model.setting.SpecialDeparture;
import com.product.futa.futa.api.provider.ProvinceRepository;
import com.product.futa.futa.api.provider.UserInfoProvider;
import com.product.futa.futa.fragments.LoginFragment;
import com.product.futa.futa.fragments.RegisterFragment;
import com.product.futa.futa.fragments.RouteSearchFragment;
import com.product.futa.futa.fragments.RouteTimeFragment;
import com.product.futa.futa.fragments.SpecialDepartureFragment;
import com.product.futa.futa.session.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Search, login, register, Tet booking and schedule, each started from MainActivity against the backend stand-in. */
@Config(qualifiers = "w400dp-h1400dp") // tall enough for every drawer row to be laid out
public class JourneyTest extends BackendTest {

  /**
   * Before every test it resets the server, turns off the start-up promotion, clears preferences
   * and allows location, so the search form asks for nothing.
   */
  @Before
  public void clearState() {
    server.reset();
    server.setCurrentDiscount(false); // no start-up promotion dialog over the screens' dialogs
    clearPreferences();
    allowLocation();
  }

  // ---- helpers

  /** Opens the screen's date picker and sets today plus the given days. */
  private static void pickDate(AppCompatActivity activity, int plusDays) {
    // contentTime opens a DatePickerDialog, which is then the latest dialog.
    tap(activity, R.id.contentTime);
    DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
    Calendar c = Calendar.getInstance();
    // Adding days through Calendar rolls over month and year ends, so today plus 40 lands on the
    // right date.
    c.add(Calendar.DAY_OF_YEAR, plusDays);
    // Calendar.MONTH is zero-based, and updateDate takes the month the same way, so no adjustment
    // is needed.
    picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    // The date reaches the screen only when the positive button is pressed; updateDate alone does
    // not set it.
    click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
  }

  private static String nextStarted(Activity activity) {
    Intent next = shadowOf(activity).getNextStartedActivity();
    // Returns null when nothing was started; a recorded intent is consumed either way.
    return next == null ? null : next.getComponent().getClassName();
  }

  /** The current account header (each login builds the drawer anew, over the old one). */
  private static View header(MainActivity activity) throws Exception {
    // accountHeader is private, so it is read by reflection; renaming the field makes this throw
    // NoSuchFieldException.
    Field field = MainActivity.class.getDeclaredField("accountHeader");
    field.setAccessible(true);
    // Read afresh on each call, because each login builds a new header and a view kept from before
    // would still show the old name.
    return ((AccountHeader) field.get(activity)).getView();
  }

  /** Logged out, the drawer header opens the login. */
  private static MainActivity openLogin() throws Exception {
    MainActivity activity = start(MainActivity.class);
    ((View) header(activity).findViewById(R.id.material_drawer_account_header_background).getParent()).performClick();
    assertTrue(top(activity) instanceof LoginFragment);
    return activity;
  }

  // ---- tests

  @Test
  public void searchWarnsOnMissingEndAndTodayShowsNoRoutesThenOpensContact() {
    // Only an origin is set, so Next warns with warning_to.
    route("Đà Lạt", "DL", "", "");
    MainActivity activity = start(MainActivity.class);
    tap(activity, R.id.btnNext);
    assertEquals(string(R.string.warning_to), dialogMessage());

    route("Hồ Chí Minh", "HCM", "Đà Lạt", "DL");
    // Today is refused: warning_date_content appears after the server answers, hence the wait, and
    // no activity starts.
    pickDate(activity, 0);
    tap(activity, R.id.btnNext);
    await(() -> string(R.string.warning_date_content).equals(dialogMessage()));
    assertEquals(null, nextStarted(activity));

    pickDate(activity, 1);
    // Tomorrow is accepted, but this pair gets no_routes.
    route("Đà Lạt", "DL", "Cần Thơ", "CT");
    tap(activity, R.id.btnNext);
    await(() -> string(R.string.no_routes).equals(dialogMessage()));

    route("Hồ Chí Minh", "HCM", "Đà Lạt", "DL");
    tap(activity, R.id.btnNext);
    // peekNextStartedActivity leaves the intent in place, so nextStarted can still read and
    // consume it.
    await(() -> shadowOf(activity).peekNextStartedActivity() != null);
    assertEquals(ContactInfoActivity.class.getName(), nextStarted(activity));
    // The stored date is tomorrow, the last date picked.
    assertEquals(day(1), AppPreferences.getDateValue());
  }

  @Test
  public void loginWarnsOnBlanksRefusesWrongPasswordAndShowsUserInHeader() throws Exception {
    MainActivity activity = openLogin();
    // Blank email comes first, then blank password.
    tap(activity, R.id.btnLogin);
    assertEquals(string(R.string.warning_login_email), dialogMessage());
    type(activity, R.id.txtName, "test@example.com");
    tap(activity, R.id.btnLogin);
    assertEquals(string(R.string.warning_login_password), dialogMessage());

    type(activity, R.id.txtPassword, "654321");
    tap(activity, R.id.btnLogin);
    // A wrong password gives the login_error toast and stays on the login.
    await(() -> string(R.string.login_error).equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(top(activity) instanceof LoginFragment);

    type(activity, R.id.txtPassword, "123456");
    tap(activity, R.id.btnLogin);
    await(() -> top(activity) instanceof RouteSearchFragment);
    // The header is read again after login and shows the account's email.
    assertEquals("test@example.com", text(header(activity), R.id.material_drawer_account_header_name));
  }

  @Test
  public void registerChecksProvincesFromDataRefusesUsedEmailAndOpensLogin() throws Exception {
    MainActivity activity = openLogin();
    // resigterNow is the id as declared in the layout.
    tap(activity, R.id.resigterNow);
    assertTrue(top(activity) instanceof RegisterFragment);
    type(activity, R.id.txtName, "moi@example.com");
    // With only an email typed, the check for a blank full name fails first.
    tap(activity, R.id.btnSignup);
    assertEquals(string(R.string.warning_register_fullname), dialogMessage());

    Spinner provinces = view(activity, R.id.sProvince);
    // The province spinner holds exactly the root provinces from ProvinceRepository, with Hà Nội
    // first.
    assertEquals(ProvinceRepository.getRootProvinces(activity).size(), provinces.getAdapter().getCount());
    assertEquals("Hà Nội", ((Province) provinces.getAdapter().getItem(0)).getName());
    provinces.setSelection(1);
    // The city spinner is refilled on the main looper, so the looper is idled before it is read.
    ShadowLooper.idleMainLooper();
    Spinner cities = view(activity, R.id.sCity);
    // The chosen province's list has three entries.
    assertEquals(3, cities.getAdapter().getCount());
    assertEquals("Huyện Đồng Văn", ((Province) cities.getAdapter().getItem(1)).getName());
    cities.setSelection(1);
    ShadowLooper.idleMainLooper();

    type(activity, R.id.txtName, "test@example.com");
    type(activity, R.id.txtFullName, "Phạm Minh Châu");
    type(activity, R.id.txtPassword, "abcdef");
    type(activity, R.id.txtRePassword, "abcdef");
    type(activity, R.id.txtPhone, "0934567890");
    type(activity, R.id.txtCMND, "123456789");
    type(activity, R.id.txtAddress, "3 Nguyễn Huệ");
    tap(activity, R.id.btnSignup);
    // This email is already registered: the server's message comes back as a toast and the form
    // stays open.
    await(() -> "Email test@example.com đã được đăng ký.".equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(top(activity) instanceof RegisterFragment);

    // Another province: the city spinner keeps its position, and the city comes from the new list.
    provinces.setSelection(2);
    // The city spinner keeps position 1 while its list now comes from the new province.
    ShadowLooper.idleMainLooper();
    // The new province's cities, so the stored city can be compared with the entry at position 1.
    List<Province> newCities = ProvinceRepository.getChildProvinces(activity, ((Province) provinces.getSelectedItem()).getId());
    type(activity, R.id.txtName, "moi@example.com");
    tap(activity, R.id.btnSignup);
    // Registration succeeds with the new email, and the login opens with the register_success
    // toast.
    await(() -> top(activity) instanceof LoginFragment);
    assertEquals(string(R.string.register_success), ShadowToast.getTextOfLatestToast());
    type(activity, R.id.txtName, "moi@example.com");
    type(activity, R.id.txtPassword, "abcdef");
    tap(activity, R.id.btnLogin);
    await(() -> top(activity) instanceof RouteSearchFragment);
    // Reads the new user's profile through the provider's callback, after logging in as that user.
    BaseObjectResponse<UserprofileResponse> profile = call(cb ->
        new UserInfoProvider(activity).getUserInfoService().getUserProfile(cb));
    // The stored city is position 1 of the new province's list, proving the city came from the new
    // list and not the old one.
    assertEquals(newCities.get(1).getId(), profile.getObjectValue().getCityId());
  }

  @Test
  public void tetBookingStoresRouteAndPriceAndOpensDepartureTimes() {
    MainActivity main = start(MainActivity.class);
    // The Tet row needs the settings loaded first.
    await(() -> AppPreferences.getSettingResponse() != null);
    // The Tet row starts a separate HolidayActivity, which is built below from the recorded
    // intent.
    click(drawerRow(main, R.string.my_ticket_tet));
    Intent tet = shadowOf(main).getNextStartedActivity();
    assertEquals(HolidayActivity.class.getName(), tet.getComponent().getClassName());
    HolidayActivity holiday = Robolectric.buildActivity(HolidayActivity.class, tet).setup().get();

    tap(holiday, R.id.contentFrom);
    assertTrue(top(holiday) instanceof SpecialDepartureFragment);
    RecyclerView list = view(holiday, R.id.routesList);
    assertEquals("Hè: Hồ Chí Minh - Nha Trang", text(row(list, 2), R.id.nameCity));
    // Row 0 picks the Tet route, which then shows in the form.
    row(list, 0).performClick();
    assertEquals("Tết: Hồ Chí Minh - Đà Lạt", text(top(holiday).getView(), R.id.txtContryFrom));

    // Forty-one days is one past the limit: warning_date_max names day 40 as the last allowed
    // date, and nothing starts.
    pickDate(holiday, 41);
    tap(holiday, R.id.btnNext);
    assertEquals(string(R.string.warning_date_max, day(40)), dialogMessage());
    assertEquals(null, nextStarted(holiday));

    pickDate(holiday, 40);
    tap(holiday, R.id.btnNext);
    await(() -> shadowOf(holiday).peekNextStartedActivity() != null);
    assertEquals(ContactInfoActivity.class.getName(), nextStarted(holiday));
    // Route id 101 and the price 280000 are stored for the booking.
    assertEquals("101", AppPreferences.getRoutesId());
    assertEquals(280000, AppPreferences.getPrices());
    assertEquals(day(40), AppPreferences.getDateValue());

    ContactInfoActivity contact = start(ContactInfoActivity.class);
    // Filling the contact details opens the departure times.
    fillContact(contact, "an@example.com");
    assertTrue(top(contact) instanceof RouteTimeFragment);
    // The row text ends with a space after the seat type.
    assertEquals("22:30 (Giường nằm) ", text(row(view(contact, R.id.routesList), 2), R.id.nameCity));
  }

  @Test
  public void scheduleRowOpensMapsWhoseBookFillsTheSearchForm() {
    MainActivity main = start(MainActivity.class);
    click(drawerRow(main, R.string.schedule_ticket));
    RecyclerView list = view(main, R.id.listTicket);
    // The checked row is the one at position 2.
    View first = row(list, 2);
    assertEquals(Arrays.asList("Hồ Chí Minh", "Cần Thơ", "169 km", "3 h", "165,000 " + string(R.string.vnd)),
        Arrays.asList(text(first, R.id.scheduleFrom), text(first, R.id.scheduleTo),
            text(first, R.id.scheduleDistance), text(first, R.id.scheduleDuration), text(first, R.id.ticketPrice)));

    first.findViewById(R.id.itemHistory).performClick();
    // Maps is started for a result, which MainActivity receives below.
    ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
    assertEquals(MapsActivity.class.getName(), open.intent.getComponent().getClassName());
    MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, open.intent).setup().get();
    row(maps.findViewById(R.id.listSchedule), 0).findViewById(R.id.btnBook).performClick();
    // Book in the first departure finishes the map with RESULT_OK.
    assertTrue(maps.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(maps).getResultCode());

    // The result is handed to MainActivity by hand, because the two activities were built
    // separately.
    shadowOf(main).receiveResult(open.intent, shadowOf(maps).getResultCode(), shadowOf(maps).getResultIntent());
    // The returned route fills the search form and the stored destination code.
    assertTrue(top(main) instanceof RouteSearchFragment);
    assertEquals("Hồ Chí Minh", text(top(main).getView(), R.id.txtContryFrom));
    assertEquals("Cần Thơ", text(top(main).getView(), R.id.txtContryTo));
    assertEquals("CT", AppPreferences.getRoutesToCode());
  }

  @Test
  public void searchAsksForLocationOnceAndADenialAsksNoMore() {
    // Denied before start, so the search form requests the permission.
    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    MainActivity activity = start(MainActivity.class);
    ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
    assertNotNull(asked);
    // Answers the request with a denial.
    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
    // The last request is still the same object, so the denial led to no new request.
    assertSame(asked, shadowOf(activity).getLastRequestedPermission());
  }

  @Test
  public void routeCheckFailingAfterTheAppClosedIsDropped() {
    route("Hồ Chí Minh", "HCM", "Đà Lạt", "DL");
    ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
    // Taps Next and then destroys the activity; the route check failing afterwards must be dropped
    // without a crash.
    failAfterLeaving(() -> tap(app.get(), R.id.btnNext), () -> app.pause().stop().destroy());
  }

  @Test
  public void scheduleWithoutNetworkHidesItsProgressAndTheErrorShowsAgainAfterBack() {
    MainActivity main = start(MainActivity.class);
    // No active network before the schedule opens.
    shadowOf((ConnectivityManager) main.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    click(drawerRow(main, R.string.schedule_ticket));
    // No view tagged 1515 stays under rootView after the failure.
    assertNull(((ViewGroup) view(main, R.id.rootView)).findViewWithTag(1515));
    Dialog error = ShadowDialog.getLatestDialog();
    assertEquals(string(R.string.error_network_content), dialogMessage());

    // Cancelled, so reopening must build a new error dialog.
    error.cancel();
    click(drawerRow(main, R.string.schedule_ticket));
    assertNotSame(error, ShadowDialog.getLatestDialog());
    assertEquals(string(R.string.error_network_content), dialogMessage());
    // Cancelled so that no dialog stays open.
    ShadowDialog.getLatestDialog().cancel();
  }

  @Test
  public void tetNextWarnsWithoutADepartureAndStaysWhenTheServerHasNoPrice() {
    MainActivity main = start(MainActivity.class);
    await(() -> AppPreferences.getSettingResponse() != null);
    HolidayActivity holiday = start(HolidayActivity.class);
    // Without a chosen departure, Next warns with warning_from.
    tap(holiday, R.id.btnNext);
    assertEquals(string(R.string.warning_from), dialogMessage());

    tap(holiday, R.id.contentFrom);
    row(view(holiday, R.id.routesList), 0).performClick();
    // The chosen route is stored again with a pair the server has no price for, so Next gets
    // no_routes and nothing starts.
    SpecialDeparture noRoute = AppPreferences.getSpecialRoute();
    noRoute.setFromCode("DL");
    noRoute.setToCode("CT");
    AppPreferences.setSpecialRoute(noRoute);
    tap(holiday, R.id.btnNext);
    await(() -> string(R.string.no_routes).equals(dialogMessage()));
    assertEquals(null, nextStarted(holiday));
  }
}
