/*
 * Exposes the POST to api/setting; its answer uses BaseObjectSettingResponse rather than the
 * generic wrapper the other providers use.
 */
package com.product.futa.futa.api.provider;

import android.content.Context;

import com.product.futa.futa.api.model.BaseObjectSettingResponse;
import com.product.futa.futa.api.model.setting.GetSettingRequest;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * The app's settings: routes, banks, special departures, booking limits.
 */
public class SettingProvider extends BaseProvider {

  public interface SettingService {
    @POST("/api/setting")
    void getSetting(@Body GetSettingRequest request, Callback<BaseObjectSettingResponse> callback);
  }

  public SettingProvider(Context context) {
    super(context);
  }

  public SettingService getSettingService() {
    // A new proxy per call.
    return create(SettingService.class);
  }
}
