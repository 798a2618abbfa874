/*
 * Exposes one POST to api/times, answered with the departure times as a wrapped list.
 */
package com.product.futa.futa.api.provider;

import android.content.Context;

import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.routes.GetTimeRequest;
import com.product.futa.futa.api.model.routes.GetTimesResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * The departure times of a route on a date.
 */
public class TimetableProvider extends BaseProvider {

  public interface TimetableService {
    @POST("/api/times")
    void getTimes(@Body GetTimeRequest request, Callback<BaseObjectResponse<List<GetTimesResponse>>> callback);
  }

  public TimetableProvider(Context context) {
    super(context);
  }

  public TimetableService getTimetableService() {
    // Returns a new proxy on this provider's adapter each time.
    return create(TimetableService.class);
  }
}
