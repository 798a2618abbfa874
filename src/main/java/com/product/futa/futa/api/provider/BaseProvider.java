/*
 * Every provider subclass passes a Context to this constructor, which builds one RestAdapter that
 * points at getBaseUrl and carries SESSION_HEADER; subclasses then get typed services through
 * create. The header is read when each request is made, not when the adapter is built, so a login
 * or logout takes effect on the next call.
 */
package com.product.futa.futa.api.provider;

import android.content.Context;

import com.futabus.activity.R;
import com.product.futa.futa.api.model.profile.LoginResponse;
import com.product.futa.futa.session.AppPreferences;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

/**
 * Builds the Retrofit adapter every provider's service comes from. The backend's base URL is the
 * backend_url string, unless the system property futa.backend.url is set; each request carries
 * the stored login's session in the SessionId header.
 */
public abstract class BaseProvider {

  public static final String BASE_URL_PROPERTY = "futa.backend.url";

  /**
   * Shared by all adapters. A missing login or an empty session id sends the request without the
   * header.
   */
  private static final RequestInterceptor SESSION_HEADER = new RequestInterceptor() {
    @Override
    public void intercept(RequestFacade request) {
      LoginResponse login = AppPreferences.getUserLogin();
      if (login != null && login.getSessionId() != null && login.getSessionId().length() > 0) {
        request.addHeader("SessionId", login.getSessionId());
      }
    }
  };

  private final RestAdapter restAdapter;

  protected BaseProvider(Context context) {
    restAdapter = new RestAdapter.Builder()
        .setEndpoint(getBaseUrl(context))
        .setRequestInterceptor(SESSION_HEADER)
        .build();
  }

  /**
   * The backend's base URL, always ending in "/", e.g. "http://127.0.0.1:8080/"; other URLs of the
   * backend (QR image, payment page, directions) are built on it.
   */
  public static String getBaseUrl(Context context) {
    String url = System.getProperty(BASE_URL_PROPERTY);
    // A blank property counts as unset, so the resource string is used.
    if (url == null || url.trim().length() == 0) {
      url = context.getString(R.string.backend_url);
    }
    // Surrounding whitespace is trimmed from either source before the slash check.
    url = url.trim();
    return url.endsWith("/") ? url : url + "/";
  }

  protected <T> T create(Class<T> service) {
    return restAdapter.create(service);
  }
}
