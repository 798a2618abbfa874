/*
 * Exposes one POST to api/offices through the shared adapter; the callback gets a list of offices
 * wrapped in BaseObjectResponse.
 */
package com.product.futa.futa.api.provider;

import android.content.Context;

import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.routes.GetOfficesRequest;
import com.product.futa.futa.api.model.routes.GetOfficesResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * The pick-up offices of a route.
 */
public class BoardingPointProvider extends BaseProvider {

  public interface BoardingPointService {
    @POST("/api/offices")
    void getOffices(@Body GetOfficesRequest request, Callback<BaseObjectResponse<List<GetOfficesResponse>>> callback);
  }

  public BoardingPointProvider(Context context) {
    super(context);
  }

  public BoardingPointService getBoardingPointService() {
    // Each call builds a new service proxy on this provider's adapter.
    return create(BoardingPointService.class);
  }
}
