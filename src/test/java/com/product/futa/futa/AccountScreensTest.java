package com.product.futa.futa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.futabus.activity.R;
import com.product.futa.futa.activities.ForgotActivity;
import com.product.futa.futa.activities.ProfileActivity;
import com.product.futa.futa.api.model.location.Province;
import com.product.futa.futa.api.model.profile.LoginResponse;
import com.product.futa.futa.api.provider.ProvinceRepository;
import com.product.futa.futa.session.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Forgot password, profile, edit profile and logout against the backend stand-in. */
public class AccountScreensTest extends BackendTest {

  /**
   * The server and the preferences are shared by every test in the class, so each test starts from
   * a reset server and with no stored login or profile left by the test before it.
   */
  @Before
  public void clearAccount() {
    server.reset();
    AppPreferences.setUserLogin(null);
    AppPreferences.setUserProfile(null);
  }

  /**
   * A filled city field is the sign that the server's profile answer has reached the screen, so
   * the helper returns only once the city is filled.
   */
  private static ProfileActivity openProfile() {
    ProfileActivity activity = start(ProfileActivity.class);
    await(() -> !text(activity, R.id.txtCity).isEmpty());
    return activity;
  }

  @Test
  public void forgotPasswordWarnsOnBlankEmail() {
    // The email field is left untouched; the warning dialog must appear and the screen must stay
    // open.
    ForgotActivity activity = start(ForgotActivity.class);
    activity.findViewById(R.id.btnReset).performClick();

    assertEquals(activity.getString(R.string.warning_login_email), dialogMessage());
    assertFalse(activity.isFinishing());
  }

  @Test
  public void forgotPasswordSendsRegisteredEmailAndCloses() {
    // The email is typed with spaces around it, but the toast expects it without them, so the
    // screen must trim the input before using it.
    ForgotActivity activity = start(ForgotActivity.class);
    ((EditText) activity.findViewById(R.id.txtEmail)).setText(" test@example.com ");
    activity.findViewById(R.id.btnReset).performClick();

    await(activity::isFinishing);
    assertEquals("Hướng dẫn đặt lại mật khẩu đã được gửi tới test@example.com.",
        ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void forgotPasswordFailingAfterTheScreenClosedIsDropped() {
    // buildActivity keeps the controller, so the screen can be paused, stopped and destroyed while
    // its reset request hangs on the silent socket; the later failure must show no toast.
    ActivityController<ForgotActivity> screen = Robolectric.buildActivity(ForgotActivity.class).setup();
    ((EditText) screen.get().findViewById(R.id.txtEmail)).setText("test@example.com");
    failAfterLeaving(() -> screen.get().findViewById(R.id.btnReset).performClick(),
        () -> screen.pause().stop().destroy());
    assertNull(ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void profileShowsServerProfileAndLogoutCloses() {
    logIn("test@example.com");
    // Only create and start run at first, so the top fragment can be checked before resume; the
    // view tagged 1515 must be present while the profile request is pending and gone once the city
    // is filled.
    ActivityController<ProfileActivity> screen = Robolectric.buildActivity(ProfileActivity.class).create().start();
    ViewGroup loading = top(screen.get()).getView().findViewById(R.id.rootView);
    assertNotNull(loading.findViewWithTag(1515));
    ProfileActivity activity = screen.resume().visible().get();
    await(() -> !text(activity, R.id.txtCity).isEmpty());
    assertNull(loading.findViewWithTag(1515));

    assertEquals("test@example.com", text(activity, R.id.txtEmail));
    assertEquals("Nguyễn Văn An", text(activity, R.id.txtFullname));
    assertEquals("0901234567", text(activity, R.id.txtPhone));
    assertEquals("025123456", text(activity, R.id.txtCMND));
    assertEquals("12 Lê Lợi", text(activity, R.id.txtAddress));
    // The expected province and city names come from ProvinceRepository for ids 79 and 7901, not
    // from literal text, so they follow the app's province data.
    assertEquals(ProvinceRepository.getProvinceName(activity, 79), text(activity, R.id.txtProvince));
    assertEquals(ProvinceRepository.getProvinceName(activity, 7901), text(activity, R.id.txtCity));
    // This rules out both sides being empty, which would let the equality above pass trivially.
    assertFalse(text(activity, R.id.txtProvince).isEmpty());

    // Logout is checked right after the click with no waiting: the stored login must already be
    // cleared and finish already called.
    activity.findViewById(R.id.btnLogout).performClick();
    assertNull(AppPreferences.getUserLogin());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void deadSessionAsksToLogInAgainAndLogsOut() {
    // The stored login carries a session id the server does not know. The profile request must
    // therefore fail, and the screen must toast the login-again message, clear the stored login
    // and finish.
    LoginResponse dead = new LoginResponse();
    dead.setUserName("test@example.com");
    dead.setSessionId("expired-session");
    AppPreferences.setUserLogin(dead);

    ProfileActivity activity = start(ProfileActivity.class);
    await(activity::isFinishing);

    assertEquals(activity.getString(R.string.login_again), ShadowToast.getTextOfLatestToast());
    assertNull(AppPreferences.getUserLogin());
  }

  private static ProfileActivity openEditProfile() {
    logIn("test@example.com");
    ProfileActivity activity = openProfile();
    activity.findViewById(R.id.imgEdit).performClick();
    // The edit icon's fragment change is committed asynchronously; running it here makes the edit
    // form's views exist before the tests look them up.
    activity.getSupportFragmentManager().executePendingTransactions();
    return activity;
  }

  @Test
  public void editProfileWarnsOnShortCmnd() {
    ProfileActivity activity = openEditProfile();
    ((EditText) activity.findViewById(R.id.txtCMND)).setText("12345678");
    // An eight-character CMND value must be refused with the form's CMND warning dialog.
    activity.findViewById(R.id.btnSignup).performClick();

    assertEquals(activity.getString(R.string.warning_register_cmnd), dialogMessage());
  }

  @Test
  public void editProfileSavesOnServerAndProfileShowsNewValues() {
    ProfileActivity activity = openEditProfile();
    // The last province and the last of its child cities are chosen, and their names are later
    // expected on the profile screen.
    List<Province> provinces = ProvinceRepository.getRootProvinces(activity);
    Province province = provinces.get(provinces.size() - 1);
    List<Province> cities = ProvinceRepository.getChildProvinces(activity, province.getId());
    Province city = cities.get(cities.size() - 1);

    ((EditText) activity.findViewById(R.id.txtFullName)).setText("Lê Thị Cúc");
    ((EditText) activity.findViewById(R.id.txtPhone)).setText("0987654321");
    ((EditText) activity.findViewById(R.id.txtAddress)).setText("7 Trần Phú");
    Spinner provinceSpinner = activity.findViewById(R.id.sProvince);
    provinceSpinner.setSelection(provinces.size() - 1);
    // Idling after the province selection lets its selection handler run first, so the city index
    // then refers to the list for the newly chosen province.
    ShadowLooper.idleMainLooper();
    Spinner citySpinner = activity.findViewById(R.id.sCity);
    citySpinner.setSelection(cities.size() - 1);
    ShadowLooper.idleMainLooper();
    activity.findViewById(R.id.btnSignup).performClick();

    // The success toast comes first. Then pending fragment transactions run, and the test waits
    // until the profile fields show the new name and the other saved values.
    await(() -> activity.getString(R.string.update_success).equals(ShadowToast.getTextOfLatestToast()));
    activity.getSupportFragmentManager().executePendingTransactions();
    await(() -> "Lê Thị Cúc".equals(text(activity, R.id.txtFullname)));
    assertEquals("0987654321", text(activity, R.id.txtPhone));
    assertEquals("7 Trần Phú", text(activity, R.id.txtAddress));
    assertEquals(province.getName(), text(activity, R.id.txtProvince));
    assertEquals(city.getName(), text(activity, R.id.txtCity));
  }
}
