package com.product.futa.futa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.futabus.activity.R;
import com.product.futa.futa.activities.ForgotActivity;
import com.product.futa.futa.activities.ProfileActivity;
import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.location.Province;
import com.product.futa.futa.api.model.profile.LoginRequest;
import com.product.futa.futa.api.model.profile.LoginResponse;
import com.product.futa.futa.api.provider.ProfileProvider;
import com.product.futa.futa.api.provider.ProvinceRepository;
import com.product.futa.futa.session.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Forgot password, profile, edit profile and logout against the backend stand-in. */
public class AccountScreensTest extends BackendTest {

  @Before
  public void clearAccount() {
    server.reset();
    AppPreferences.setUserLogin(null);
    AppPreferences.setUserProfile(null);
  }

  /** Logs the seeded user in through the app's own login call and stores the server's answer. */
  private static void logIn() {
    LoginRequest request = new LoginRequest();
    request.setUserName("test@example.com");
    request.setPassword("123456");
    new ProfileProvider(RuntimeEnvironment.getApplication()).getProfileService().login(request,
        new Callback<BaseObjectResponse<LoginResponse>>() {
          @Override
          public void success(BaseObjectResponse<LoginResponse> answer, Response response) {
            AppPreferences.setUserLogin(answer.getObjectValue());
          }

          @Override
          public void failure(RetrofitError error) {
            throw error;
          }
        });
    await(() -> AppPreferences.getUserLogin() != null);
  }

  private static String text(AppCompatActivity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private static String dialogMessage() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
  }

  private static ProfileActivity openProfile() {
    ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
    await(() -> !text(activity, R.id.txtCity).isEmpty());
    return activity;
  }

  @Test
  public void forgotPasswordWarnsOnBlankEmail() {
    ForgotActivity activity = Robolectric.buildActivity(ForgotActivity.class).setup().get();
    activity.findViewById(R.id.btnReset).performClick();

    assertEquals(activity.getString(R.string.warning_login_email), dialogMessage());
    assertFalse(activity.isFinishing());
  }

  @Test
  public void forgotPasswordSendsRegisteredEmailAndCloses() {
    ForgotActivity activity = Robolectric.buildActivity(ForgotActivity.class).setup().get();
    ((EditText) activity.findViewById(R.id.txtEmail)).setText(" test@example.com ");
    activity.findViewById(R.id.btnReset).performClick();

    await(activity::isFinishing);
    assertEquals("Hướng dẫn đặt lại mật khẩu đã được gửi tới test@example.com.",
        ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void profileShowsServerProfileAndLogoutCloses() {
    logIn();
    ProfileActivity activity = openProfile();

    assertEquals("test@example.com", text(activity, R.id.txtEmail));
    assertEquals("Nguyễn Văn An", text(activity, R.id.txtFullname));
    assertEquals("0901234567", text(activity, R.id.txtPhone));
    assertEquals("025123456", text(activity, R.id.txtCMND));
    assertEquals("12 Lê Lợi", text(activity, R.id.txtAddress));
    assertEquals(ProvinceRepository.getProvinceName(activity, 79), text(activity, R.id.txtProvince));
    assertEquals(ProvinceRepository.getProvinceName(activity, 7901), text(activity, R.id.txtCity));
    assertFalse(text(activity, R.id.txtProvince).isEmpty());

    activity.findViewById(R.id.btnLogout).performClick();
    assertNull(AppPreferences.getUserLogin());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void deadSessionAsksToLogInAgainAndLogsOut() {
    LoginResponse dead = new LoginResponse();
    dead.setUserName("test@example.com");
    dead.setSessionId("expired-session");
    AppPreferences.setUserLogin(dead);

    ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
    await(activity::isFinishing);

    assertEquals(activity.getString(R.string.login_again), ShadowToast.getTextOfLatestToast());
    assertNull(AppPreferences.getUserLogin());
  }

  private static ProfileActivity openEditProfile() {
    logIn();
    ProfileActivity activity = openProfile();
    activity.findViewById(R.id.imgEdit).performClick();
    activity.getSupportFragmentManager().executePendingTransactions();
    return activity;
  }

  @Test
  public void editProfileWarnsOnShortCmnd() {
    ProfileActivity activity = openEditProfile();
    ((EditText) activity.findViewById(R.id.txtCMND)).setText("12345678");
    activity.findViewById(R.id.btnSignup).performClick();

    assertEquals(activity.getString(R.string.warning_register_cmnd), dialogMessage());
  }

  @Test
  public void editProfileSavesOnServerAndProfileShowsNewValues() {
    ProfileActivity activity = openEditProfile();
    List<Province> provinces = ProvinceRepository.getRootProvinces(activity);
    Province province = provinces.get(provinces.size() - 1);
    List<Province> cities = ProvinceRepository.getChildProvinces(activity, province.getId());
    Province city = cities.get(cities.size() - 1);

    ((EditText) activity.findViewById(R.id.txtFullName)).setText("Lê Thị Cúc");
    ((EditText) activity.findViewById(R.id.txtPhone)).setText("0987654321");
    ((EditText) activity.findViewById(R.id.txtAddress)).setText("7 Trần Phú");
    Spinner provinceSpinner = activity.findViewById(R.id.sProvince);
    provinceSpinner.setSelection(provinces.size() - 1);
    ShadowLooper.idleMainLooper();
    Spinner citySpinner = activity.findViewById(R.id.sCity);
    citySpinner.setSelection(cities.size() - 1);
    ShadowLooper.idleMainLooper();
    activity.findViewById(R.id.btnSignup).performClick();

    await(() -> activity.getString(R.string.update_success).equals(ShadowToast.getTextOfLatestToast()));
    activity.getSupportFragmentManager().executePendingTransactions();
    await(() -> "Lê Thị Cúc".equals(text(activity, R.id.txtFullname)));
    assertEquals("0987654321", text(activity, R.id.txtPhone));
    assertEquals("7 Trần Phú", text(activity, R.id.txtAddress));
    assertEquals(province.getName(), text(activity, R.id.txtProvince));
    assertEquals(city.getName(), text(activity, R.id.txtCity));
  }
}
