/*
 * Robolectric tests that launch the main screen against the local backend server held by
 * BackendTest, and check the start screen, the back prompt, the discount icon and where each
 * drawer row and the account header lead, both logged out and logged in. Each test starts from
 * reloaded server data and cleared preferences, acts through clicks, and uses await to poll for
 * the results of background calls. The private helpers click a row found by its title, then check
 * either the fragment now on top or the next intent recorded by the activity's shadow.
 */
package com.product.futa.futa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The app's start (MainActivity) and its drawer, against the backend stand-in. */
@Config(qualifiers = "w400dp-h1400dp") // tall enough for every drawer row to be laid out
public class MainActivityTest extends BackendTest {

  @Before
  public void clearState() {
    // Reloading the data file drops sessions and switches such as setCurrentDiscount left by an
    // earlier test, and clearing preferences drops a stored login, so test order does not matter.
    server.reset();
    clearPreferences();
  }

  @Test
  public void startShowsSearchFormStoresSettingsAndOpensCurrentDiscount() {
    MainActivity activity = start(MainActivity.class);

    assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
    Fragment search = activity.getSupportFragmentManager().findFragmentByTag("searchCity");
    assertTrue(search instanceof RouteSearchFragment);
    assertTrue(search.getView().findViewById(R.id.contentFrom).isShown());
    assertTrue(search.getView().findViewById(R.id.btnNext).isShown());

    // The stored settings and the discount dialog both come from background calls after start, so
    // the test polls until both are there.
    await(() -> AppPreferences.getSettingResponse() != null
        && ShadowDialog.getLatestDialog() instanceof DiscountDialog);
    assertEquals(3, AppPreferences.getSettingVersion()); // "Version" of stubs/backend/data.json
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void backAsksBeforeExit() {
    // With the promotion off, no discount dialog opens on start, so the latest dialog read below
    // is the exit prompt and not the offer.
    server.setCurrentDiscount(false);
    MainActivity activity = start(MainActivity.class);

    activity.onBackPressed();
    // Runs what the back press queued on the main looper before the dialog is read; the activity
    // must still be alive afterwards, because back only asks.
    ShadowLooper.idleMainLooper();

    assertEquals(activity.getString(R.string.exit_content), dialogMessage());
    assertFalse(activity.isFinishing());
  }

  @Test
  public void discountTapWithoutCurrentDiscountShowsNoDiscount() {
    server.setCurrentDiscount(false);
    MainActivity activity = start(MainActivity.class);

    activity.findViewById(R.id.imgDiscount).performClick();

    await(() -> activity.getString(R.string.no_discount).equals(ShadowToast.getTextOfLatestToast()));
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void drawerItemsOpenTheirScreensAndHeaderOpensLoginWhenLoggedOut() {
    allowLocation();
    MainActivity activity = start(MainActivity.class);

    assertOpensFragment(activity, R.string.my_ticket, RouteSearchFragment.class);
    assertOpensActivity(activity, R.string.my_ticket_tet, HolidayActivity.class);
    // Logged out, the cancel and wallet rows lead to the login form instead of their own screens;
    // the logged-in test below checks the same rows' other outcome.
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
    // A LoginResponse holding only a user name, stored locally with no server call, is enough for
    // the drawer to take the logged-in branches checked below.
    LoginResponse login = new LoginResponse();
    login.setUserName("test@example.com");
    AppPreferences.setUserLogin(login);
    MainActivity activity = start(MainActivity.class);

    assertOpensActivity(activity, R.string.vifuta, VifutaActivity.class);
    headerView(activity).performClick();
    assertEquals(ProfileActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    assertOpensFragment(activity, R.string.cancel_ticket, TicketHistoryFragment.class);
  }

  private static void assertOpensFragment(MainActivity activity, int title, Class<?> expected) {
    drawerRow(activity, title).performClick();
    assertTopFragment(activity, expected);
  }

  /**
   * Compares exact classes, so a subclass does not pass, and isShown needs the view and all its
   * parents visible, so a fragment added but hidden fails.
   */
  private static void assertTopFragment(MainActivity activity, Class<?> expected) {
    Fragment top = top(activity);
    assertEquals(expected, top.getClass());
    assertTrue(top.getView().isShown());
  }

  /**
   * getNextStartedActivity takes the oldest recorded intent off the queue, so each call checks the
   * next start in order; if the row started nothing it gives null and the next line throws a
   * NullPointerException.
   */
  private static void assertOpensActivity(MainActivity activity, int title, Class<?> expected) {
    drawerRow(activity, title).performClick();
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(expected.getName(), started.getComponent().getClassName());
  }

  /** The account header, whose click listener is the app's header handler. */
  private static View headerView(MainActivity activity) {
    // Goes up exactly one level from the view with a known id, so the lookup depends on the header
    // layout's nesting; another wrapper in between would return the wrong view.
    return (View) activity.findViewById(R.id.material_drawer_account_header_background).getParent();
  }
}
