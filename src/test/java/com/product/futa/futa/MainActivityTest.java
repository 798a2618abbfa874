package com.product.futa.futa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.futabus.activity.R;
import com.product.futa.futa.activities.HolidayActivity;
import com.product.futa.futa.activities.MainActivity;
import com.product.futa.futa.activities.ProfileActivity;
import com.product.futa.futa.activities.VifutaActivity;
import com.product.futa.futa.api.model.profile.LoginResponse;
import com.product.futa.futa.dialog.DiscountDialog;
import com.product.futa.futa.fragments.CallTaxiFragment;
import com.product.futa.futa.fragments.DescriptionFragment;
import com.product.futa.futa.fragments.DiscountListFragment;
import com.product.futa.futa.fragments.ExpressFragment;
import com.product.futa.futa.fragments.HotlineFragment;
import com.product.futa.futa.fragments.LoginFragment;
import com.product.futa.futa.fragments.RouteSearchFragment;
import com.product.futa.futa.fragments.ScheduleFragment;
import com.product.futa.futa.fragments.SettingFragment;
import com.product.futa.futa.fragments.TicketHistoryFragment;
import com.product.futa.futa.session.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The app's start (MainActivity) and its drawer, against the backend stand-in. */
@Config(qualifiers = "w400dp-h1400dp") // tall enough for every drawer row to be laid out
public class MainActivityTest extends BackendTest {

  @Before
  public void clearState() throws Exception {
    server.reset();
    // AppPreferences keeps one static SharedPreferences across the tests of a sandbox.
    Field prefs = AppPreferences.class.getDeclaredField("prefs");
    prefs.setAccessible(true);
    ((SharedPreferences) prefs.get(null)).edit().clear().commit();
  }

  /**
   * Location allowed and GPS on. The search form asks for location when created; under Robolectric
   * a request never ends, and a second form's request while one is pending recurses without end.
   */
  private static void allowLocation() {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
        .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
  }

  private static MainActivity start() {
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  @Test
  public void startShowsSearchFormStoresSettingsAndOpensCurrentDiscount() {
    MainActivity activity = start();

    assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
    Fragment search = activity.getSupportFragmentManager().findFragmentByTag("searchCity");
    assertTrue(search instanceof RouteSearchFragment);
    assertTrue(search.getView().findViewById(R.id.contentFrom).isShown());
    assertTrue(search.getView().findViewById(R.id.btnNext).isShown());

    await(() -> AppPreferences.getSettingResponse() != null
        && ShadowDialog.getLatestDialog() instanceof DiscountDialog);
    assertEquals(3, AppPreferences.getSettingVersion()); // "Version" of stubs/backend/data.json
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void discountTapWithoutCurrentDiscountShowsNoDiscount() {
    server.setCurrentDiscount(false);
    MainActivity activity = start();

    activity.findViewById(R.id.imgDiscount).performClick();

    await(() -> activity.getString(R.string.no_discount).equals(ShadowToast.getTextOfLatestToast()));
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void drawerItemsOpenTheirScreensAndHeaderOpensLoginWhenLoggedOut() {
    allowLocation();
    MainActivity activity = start();

    assertOpensFragment(activity, R.string.my_ticket, RouteSearchFragment.class);
    assertOpensActivity(activity, R.string.my_ticket_tet, HolidayActivity.class);
    assertOpensFragment(activity, R.string.cancel_ticket, LoginFragment.class);
    assertOpensFragment(activity, R.string.vifuta, LoginFragment.class);
    assertOpensFragment(activity, R.string.discount_ticket, DiscountListFragment.class);
    assertOpensFragment(activity, R.string.schedule_ticket, ScheduleFragment.class);
    assertOpensFragment(activity, R.string.taxi, CallTaxiFragment.class);
    assertOpensFragment(activity, R.string.express, ExpressFragment.class);
    assertOpensFragment(activity, R.string.drawer_item_title, DescriptionFragment.class);
    assertOpensFragment(activity, R.string.drawer_item_contact, HotlineFragment.class);
    assertOpensFragment(activity, R.string.drawer_item_settings, SettingFragment.class);

    headerView(activity).performClick();
    assertTopFragment(activity, LoginFragment.class);
  }

  @Test
  public void loggedInDrawerOpensHistoryWalletAndProfile() {
    LoginResponse login = new LoginResponse();
    login.setUserName("test@example.com");
    AppPreferences.setUserLogin(login);
    MainActivity activity = start();

    assertOpensActivity(activity, R.string.vifuta, VifutaActivity.class);
    headerView(activity).performClick();
    assertEquals(ProfileActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    assertOpensFragment(activity, R.string.cancel_ticket, TicketHistoryFragment.class);
  }

  private static void assertOpensFragment(MainActivity activity, int title, Class<?> expected) {
    drawerRow(activity, activity.getString(title)).performClick();
    assertTopFragment(activity, expected);
  }

  private static void assertTopFragment(MainActivity activity, Class<?> expected) {
    activity.getSupportFragmentManager().executePendingTransactions();
    Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.container);
    assertEquals(expected, top.getClass());
    assertTrue(top.getView().isShown());
  }

  private static void assertOpensActivity(MainActivity activity, int title, Class<?> expected) {
    drawerRow(activity, activity.getString(title)).performClick();
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(expected.getName(), started.getComponent().getClassName());
  }

  /** The clickable drawer row (list or sticky footer) whose name is the given title. */
  private static View drawerRow(MainActivity activity, String title) {
    View row = findRow(activity.getWindow().getDecorView(), title);
    assertNotNull("no drawer row " + title, row);
    return row;
  }

  private static View findRow(View view, String title) {
    if (view.getId() == R.id.material_drawer_name && title.equals(((TextView) view).getText().toString())) {
      View row = view;
      while (!row.hasOnClickListeners()) {
        row = (View) row.getParent();
      }
      return row;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = findRow(((ViewGroup) view).getChildAt(i), title);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** The account header, whose click listener is the app's header handler. */
  private static View headerView(MainActivity activity) {
    return (View) activity.findViewById(R.id.material_drawer_account_header_background).getParent();
  }
}
