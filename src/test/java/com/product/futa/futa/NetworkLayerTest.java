/*
 * Calls the app's providers and repositories directly, with no screen, against the local backend
 * server: the settings fetch and the routes taken from it, login with a wrong and a right password
 * around profile calls without and with a stored session, and the province lookups. Answer turns a
 * Retrofit callback into a value the test thread can wait for.
 */
package com.product.futa.futa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.location.Province;
import com.product.futa.futa.api.model.profile.LoginRequest;
import com.product.futa.futa.api.model.profile.LoginResponse;
import com.product.futa.futa.api.model.profile.UserprofileResponse;
import com.product.futa.futa.api.model.routes.Routes;
import com.product.futa.futa.api.provider.ProfileProvider;
import com.product.futa.futa.api.provider.ProvinceRepository;
import com.product.futa.futa.api.provider.RoutesRepository;
import com.product.futa.futa.api.provider.UserInfoProvider;
import com.product.futa.futa.session.AppPreferences;
import com.product.futa.futa.util.SettingFetchTask;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NetworkLayerTest extends BackendTest {

  private final Context context = RuntimeEnvironment.getApplication();

  /** Keeps what a call answered: its body, or the error. */
  static class Answer<T> implements Callback<T> {
    /**
     * Holds the body on success or the RetrofitError on failure; null means no answer yet, so a
     * success with a null body would never be seen by await.
     */
    final AtomicReference<Object> result = new AtomicReference<>();

    @Override
    public void success(T body, Response response) {
      result.set(body);
    }

    @Override
    public void failure(RetrofitError error) {
      result.set(error);
    }

    /**
     * Polls through BackendTest.await until one of the callbacks stored something; the caller
     * casts the result, so an unexpected failure shows as a ClassCastException.
     */
    Object await() {
      BackendTest.await(() -> result.get() != null);
      return result.get();
    }
  }

  @Test
  public void settingsAreFetchedStoredAndGiveUniqueOrigins() {
    new SettingFetchTask(context).execute();
    // The fetch task runs in the background, so the stored settings are waited for before the
    // version is read.
    await(() -> AppPreferences.getSettingResponse() != null);
    assertTrue(AppPreferences.getSettingVersion() > 0);

    List<String> origins = new ArrayList<>();
    for (Routes route : RoutesRepository.getUniqueRoutes(context, 1)) {
      origins.add(route.getOriginCode());
    }
    // Four entries that contain four different codes show that no origin appears twice.
    assertEquals(4, origins.size());
    assertTrue(origins.containsAll(List.of("HCM", "DL", "CT", "NT")));
    // Two calls return different list objects, so the result is built anew on each call rather
    // than cached.
    assertNotSame(RoutesRepository.getUniqueRoutes(context, 2), RoutesRepository.getUniqueRoutes(context, 2));
  }

  @SuppressWarnings("unchecked")
  @Test
  public void loginIsCheckedAndItsSessionIsCarried() {
    ProfileProvider.ProfileService profile = new ProfileProvider(context).getProfileService();
    LoginRequest wrong = new LoginRequest();
    wrong.setUserName("test@example.com");
    wrong.setPassword("wrong");
    Answer<BaseObjectResponse<LoginResponse>> refused = new Answer<>();
    profile.login(wrong, refused);
    // A wrong password still answers HTTP 200 with Status 0 in the body, so it arrives through
    // success, not failure.
    assertEquals(0, ((BaseObjectResponse<LoginResponse>) refused.await()).getStatusCode());

    Answer<BaseObjectResponse<UserprofileResponse>> anonymous = new Answer<>();
    new UserInfoProvider(context).getUserInfoService().getUserProfile(anonymous);
    // Before any login is stored the profile call gets HTTP 401, which Retrofit reports through
    // failure with the response attached.
    assertEquals(401, ((RetrofitError) anonymous.await()).getResponse().getStatus());

    LoginRequest right = new LoginRequest();
    right.setUserName("test@example.com");
    right.setPassword("123456");
    Answer<BaseObjectResponse<LoginResponse>> accepted = new Answer<>();
    profile.login(right, accepted);
    BaseObjectResponse<LoginResponse> login = (BaseObjectResponse<LoginResponse>) accepted.await();
    assertEquals(1, login.getStatusCode());
    // Storing the returned login is the only step between the 401 above and the answer below, so
    // the profile call takes its session from the stored login.
    AppPreferences.setUserLogin(login.getObjectValue());

    Answer<BaseObjectResponse<UserprofileResponse>> own = new Answer<>();
    new UserInfoProvider(context).getUserInfoService().getUserProfile(own);
    assertEquals("test@example.com", ((BaseObjectResponse<UserprofileResponse>) own.await()).getObjectValue().getEmail());
  }

  @Test
  public void provincesHaveTheirCitiesAndNames() {
    List<Province> roots = ProvinceRepository.getRootProvinces(context);
    assertEquals(63, roots.size());
    Province hanoi = roots.get(0);
    assertEquals("Hà Nội", hanoi.getName());
    List<Province> cities = ProvinceRepository.getChildProvinces(context, hanoi.getId());
    assertTrue(cities.size() > 0);
    for (Province city : cities) {
      assertEquals(hanoi.getId(), city.getBaseId());
    }
    assertEquals(cities.get(0).getName(), ProvinceRepository.getProvinceName(context, cities.get(0).getId()));
    assertEquals("Hà Nội", ProvinceRepository.getProvinceName(context, hanoi.getId()));
    // An unknown id gives an empty name rather than null or an exception.
    assertEquals("", ProvinceRepository.getProvinceName(context, -5));
  }
}
