/*
 * Background task that sends the setting version stored in AppPreferences to the settings service
 * and, on a successful reply, stores the new version and settings. The request is handed to
 * Retrofit with a callback, so doInBackground returns right after sending it. onPostExecute always
 * passes null to onFetchResult, an empty hook that subclasses can override.
 */
package com.product.futa.futa.util;

import android.content.Context;
import android.os.AsyncTask;

import com.product.futa.futa.api.model.BaseObjectSettingResponse;
import com.product.futa.futa.api.model.setting.GetSettingRequest;
import com.product.futa.futa.api.provider.SettingProvider;
import com.product.futa.futa.session.AppPreferences;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SettingFetchTask extends AsyncTask<Void, Void, Void> {
  private Context context;
  private int version;

  public SettingFetchTask(Context context) {
    this.context = context;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }

  @Override
  protected Void doInBackground(Void... params) {
    return fetchSetting(params);
  }

  protected Void fetchSetting(Void... params) {
    // The stored version is read on the background thread on each run and sent with the request.
    version = AppPreferences.getSettingVersion();
    GetSettingRequest request = new GetSettingRequest();
    request.setVersion(version);
    new SettingProvider(context).getSettingService().getSetting(request, callback);
    return null;
  }

  private Callback<BaseObjectSettingResponse> callback = new Callback<BaseObjectSettingResponse>() {
    public void handleResponse(BaseObjectSettingResponse baseResponse, Response response) {
      // Saves only when the status code is 1 and an object is present. The version is written
      // before the settings themselves.
      if (baseResponse.getStatusCode() == 1 && baseResponse.getObjectValue() != null) {
        AppPreferences.setSettingVersion(baseResponse.getObjectValue().getVersion());
        AppPreferences.setSettingResponse(baseResponse.getObjectValue());
      }
    }

    @Override
    public void success(BaseObjectSettingResponse baseObjectSettingResponse, Response response) {
      handleResponse(baseObjectSettingResponse, response);
    }

    // Failures are ignored, leaving the stored version and settings as they were.
    @Override
    public void failure(RetrofitError error) {
    }
  };

  @Override
  protected void onPostExecute(Void jsonResponse) {
    onFetchResult(jsonResponse);
  }

  protected void onFetchResult(Void jsonResponse) {
  }
}
