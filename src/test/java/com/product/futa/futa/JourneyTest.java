package com.product.futa.futa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.futabus.activity.R;
import com.mikepenz.materialdrawer.AccountHeader;
import com.product.futa.futa.activities.ContactInfoActivity;
import com.product.futa.futa.activities.HolidayActivity;
import com.product.futa.futa.activities.MainActivity;
import com.product.futa.futa.activities.MapsActivity;
import com.product.futa.futa.api.model.location.Province;
import com.product.futa.futa.api.provider.ProvinceRepository;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

/** Search, login, register, Tet booking and schedule, each started from MainActivity against the backend stand-in. */
@Config(qualifiers = "w400dp-h1400dp") // tall enough for every drawer row to be laid out
public class JourneyTest extends BackendTest {

  @Before
  public void clearState() throws Exception {
    server.reset();
    server.setCurrentDiscount(false); // no start-up promotion dialog over the screens' dialogs
    Field prefs = AppPreferences.class.getDeclaredField("prefs");
    prefs.setAccessible(true);
    ((SharedPreferences) prefs.get(null)).edit().clear().commit();
    // Location allowed and GPS on, or the search form's location request loops (see MainActivityTest).
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
        .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
  }

  // ---- helpers

  private static MainActivity start() {
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  private static Fragment top(AppCompatActivity activity) {
    activity.getSupportFragmentManager().executePendingTransactions();
    return activity.getSupportFragmentManager().findFragmentById(R.id.container);
  }

  @SuppressWarnings("unchecked")
  private static <T extends View> T view(AppCompatActivity activity, int id) {
    return (T) top(activity).getView().findViewById(id);
  }

  private static void type(AppCompatActivity activity, int id, String value) {
    ((TextView) view(activity, id)).setText(value);
  }

  private static void tap(AppCompatActivity activity, int id) {
    click(view(activity, id));
  }

  private static void click(View v) {
    v.performClick();
    ShadowLooper.idleMainLooper();
  }

  private static String dialogMessage() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
    return message == null ? null : message.getText().toString();
  }

  private static String text(int res, Object... args) {
    return RuntimeEnvironment.getApplication().getString(res, args);
  }

  private static String day(int plusDays) {
    Calendar c = Calendar.getInstance();
    c.add(Calendar.DAY_OF_YEAR, plusDays);
    return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
  }

  /** Opens the screen's date picker and sets today plus the given days. */
  private static void pickDate(AppCompatActivity activity, int plusDays) {
    tap(activity, R.id.contentTime);
    DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
    Calendar c = Calendar.getInstance();
    c.add(Calendar.DAY_OF_YEAR, plusDays);
    picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
  }

  private static void route(String from, String fromCode, String to, String toCode) {
    AppPreferences.setRoutesFrom(from);
    AppPreferences.setRoutesFromCode(fromCode);
    AppPreferences.setRoutesTo(to);
    AppPreferences.setRoutesToCode(toCode);
  }

  /** The list's row at the position, once the server's answer shows. */
  private static View row(RecyclerView list, int position) {
    await(() -> list.getAdapter().getItemCount() > position);
    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 480, 2000);
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  private static String rowText(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  private static String nextStarted(Activity activity) {
    Intent next = shadowOf(activity).getNextStartedActivity();
    return next == null ? null : next.getComponent().getClassName();
  }

  /** Clicks the drawer row whose name is the title (list or sticky footer). */
  private static void drawer(MainActivity activity, int title) {
    View row = findRow(activity.getWindow().getDecorView(), activity.getString(title));
    assertNotNull(row);
    click(row);
  }

  private static View findRow(View view, String title) {
    if (view.getId() == R.id.material_drawer_name && title.equals(((TextView) view).getText().toString())) {
      while (!view.hasOnClickListeners()) {
        view = (View) view.getParent();
      }
      return view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = findRow(((ViewGroup) view).getChildAt(i), title);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** The current account header (each login builds the drawer anew, over the old one). */
  private static View header(MainActivity activity) throws Exception {
    Field field = MainActivity.class.getDeclaredField("accountHeader");
    field.setAccessible(true);
    return ((AccountHeader) field.get(activity)).getView();
  }

  /** Logged out, the drawer header opens the login. */
  private static MainActivity openLogin() throws Exception {
    MainActivity activity = start();
    ((View) header(activity).findViewById(R.id.material_drawer_account_header_background).getParent()).performClick();
    assertTrue(top(activity) instanceof LoginFragment);
    return activity;
  }

  // ---- tests

  @Test
  public void searchWarnsOnMissingEndAndTodayShowsNoRoutesThenOpensContact() {
    route("Đà Lạt", "DL", "", "");
    MainActivity activity = start();
    tap(activity, R.id.btnNext);
    assertEquals(text(R.string.warning_to), dialogMessage());

    route("Hồ Chí Minh", "HCM", "Đà Lạt", "DL");
    pickDate(activity, 0);
    tap(activity, R.id.btnNext);
    await(() -> text(R.string.warning_date_content).equals(dialogMessage()));
    assertEquals(null, nextStarted(activity));

    pickDate(activity, 1);
    route("Đà Lạt", "DL", "Cần Thơ", "CT");
    tap(activity, R.id.btnNext);
    await(() -> text(R.string.no_routes).equals(dialogMessage()));

    route("Hồ Chí Minh", "HCM", "Đà Lạt", "DL");
    tap(activity, R.id.btnNext);
    await(() -> shadowOf(activity).peekNextStartedActivity() != null);
    assertEquals(ContactInfoActivity.class.getName(), nextStarted(activity));
    assertEquals(day(1), AppPreferences.getDateValue());
  }

  @Test
  public void loginWarnsOnBlanksRefusesWrongPasswordAndShowsUserInHeader() throws Exception {
    MainActivity activity = openLogin();
    tap(activity, R.id.btnLogin);
    assertEquals(text(R.string.warning_login_email), dialogMessage());
    type(activity, R.id.txtName, "test@example.com");
    tap(activity, R.id.btnLogin);
    assertEquals(text(R.string.warning_login_password), dialogMessage());

    type(activity, R.id.txtPassword, "654321");
    tap(activity, R.id.btnLogin);
    await(() -> text(R.string.login_error).equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(top(activity) instanceof LoginFragment);

    type(activity, R.id.txtPassword, "123456");
    tap(activity, R.id.btnLogin);
    await(() -> top(activity) instanceof RouteSearchFragment);
    assertEquals("test@example.com", rowText(header(activity), R.id.material_drawer_account_header_name));
  }

  @Test
  public void registerChecksProvincesFromDataRefusesUsedEmailAndOpensLogin() throws Exception {
    MainActivity activity = openLogin();
    tap(activity, R.id.resigterNow);
    assertTrue(top(activity) instanceof RegisterFragment);
    type(activity, R.id.txtName, "moi@example.com");
    tap(activity, R.id.btnSignup);
    assertEquals(text(R.string.warning_register_fullname), dialogMessage());

    Spinner provinces = view(activity, R.id.sProvince);
    assertEquals(ProvinceRepository.getRootProvinces(activity).size(), provinces.getAdapter().getCount());
    assertEquals("Hà Nội", ((Province) provinces.getAdapter().getItem(0)).getName());
    provinces.setSelection(1);
    ShadowLooper.idleMainLooper();
    Spinner cities = view(activity, R.id.sCity);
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
    await(() -> "Email test@example.com đã được đăng ký.".equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(top(activity) instanceof RegisterFragment);

    type(activity, R.id.txtName, "moi@example.com");
    tap(activity, R.id.btnSignup);
    await(() -> top(activity) instanceof LoginFragment);
    assertEquals(text(R.string.register_success), ShadowToast.getTextOfLatestToast());
    type(activity, R.id.txtName, "moi@example.com");
    type(activity, R.id.txtPassword, "abcdef");
    tap(activity, R.id.btnLogin);
    await(() -> top(activity) instanceof RouteSearchFragment);
  }

  @Test
  public void tetBookingStoresRouteAndPriceAndOpensDepartureTimes() {
    MainActivity main = start();
    await(() -> AppPreferences.getSettingResponse() != null);
    drawer(main, R.string.my_ticket_tet);
    Intent tet = shadowOf(main).getNextStartedActivity();
    assertEquals(HolidayActivity.class.getName(), tet.getComponent().getClassName());
    HolidayActivity holiday = Robolectric.buildActivity(HolidayActivity.class, tet).setup().get();

    tap(holiday, R.id.contentFrom);
    assertTrue(top(holiday) instanceof SpecialDepartureFragment);
    RecyclerView list = view(holiday, R.id.routesList);
    assertEquals("Hè: Hồ Chí Minh - Nha Trang", rowText(row(list, 2), R.id.nameCity));
    row(list, 0).performClick();
    assertEquals("Tết: Hồ Chí Minh - Đà Lạt", rowText(top(holiday).getView(), R.id.txtContryFrom));

    pickDate(holiday, 41);
    tap(holiday, R.id.btnNext);
    assertEquals(text(R.string.warning_date_max, day(40)), dialogMessage());
    assertEquals(null, nextStarted(holiday));

    pickDate(holiday, 40);
    tap(holiday, R.id.btnNext);
    await(() -> shadowOf(holiday).peekNextStartedActivity() != null);
    assertEquals(ContactInfoActivity.class.getName(), nextStarted(holiday));
    assertEquals("101", AppPreferences.getRoutesId());
    assertEquals(280000, AppPreferences.getPrices());
    assertEquals(day(40), AppPreferences.getDateValue());

    ContactInfoActivity contact = Robolectric.buildActivity(ContactInfoActivity.class).setup().get();
    type(contact, R.id.txtName, "Nguyễn Văn An");
    type(contact, R.id.txtMail, "an@example.com");
    type(contact, R.id.txtPhone, "0901234567");
    ((CheckBox) view(contact, R.id.checkTerm)).setChecked(true);
    tap(contact, R.id.btnNext);
    assertTrue(top(contact) instanceof RouteTimeFragment);
    assertEquals("22:30 (Giường nằm) ", rowText(row(view(contact, R.id.routesList), 2), R.id.nameCity));
  }

  @Test
  public void scheduleRowOpensMapsWhoseBookFillsTheSearchForm() {
    MainActivity main = start();
    drawer(main, R.string.schedule_ticket);
    RecyclerView list = view(main, R.id.listTicket);
    View first = row(list, 2);
    assertEquals(Arrays.asList("Hồ Chí Minh", "Cần Thơ", "169 km", "3 h", "165,000 " + text(R.string.vnd)),
        Arrays.asList(rowText(first, R.id.scheduleFrom), rowText(first, R.id.scheduleTo),
            rowText(first, R.id.scheduleDistance), rowText(first, R.id.scheduleDuration), rowText(first, R.id.ticketPrice)));

    first.findViewById(R.id.itemHistory).performClick();
    ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
    assertEquals(MapsActivity.class.getName(), open.intent.getComponent().getClassName());
    MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, open.intent).setup().get();
    row(maps.findViewById(R.id.listSchedule), 0).findViewById(R.id.btnBook).performClick();
    assertTrue(maps.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(maps).getResultCode());

    shadowOf(main).receiveResult(open.intent, shadowOf(maps).getResultCode(), shadowOf(maps).getResultIntent());
    assertTrue(top(main) instanceof RouteSearchFragment);
    assertEquals("Hồ Chí Minh", rowText(top(main).getView(), R.id.txtContryFrom));
    assertEquals("Cần Thơ", rowText(top(main).getView(), R.id.txtContryTo));
    assertEquals("CT", AppPreferences.getRoutesToCode());
  }
}
