/*
 * Exposes one GET to api/userprofile that sends no body; without a stored login, no session header
 * is sent.
 */
package com.product.futa.futa.api.provider;

import android.content.Context;

import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.profile.UserprofileResponse;

import retrofit.Callback;
import retrofit.http.GET;

/**
 * The logged-in user's profile.
 */
public class UserInfoProvider extends BaseProvider {

  public interface UserInfoService {
    /** Needs a session (HTTP 401 otherwise). */
    @GET("/api/userprofile")
    void getUserProfile(Callback<BaseObjectResponse<UserprofileResponse>> callback);
  }

  public UserInfoProvider(Context context) {
    super(context);
  }

  public UserInfoService getUserInfoService() {
    // A new proxy per call.
    return create(UserInfoService.class);
  }
}
