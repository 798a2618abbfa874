/*
 * Exposes the single POST to api/prices, whose callback gets a list of priced routes wrapped in
 * BaseObjectResponse.
 */
package com.product.futa.futa.api.provider;

import android.content.Context;

import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.seat.GetPricesRequest;
import com.product.futa.futa.api.model.seat.GetPricesResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * The priced routes between an origin and a destination.
 */
public class RoutePriceProvider extends BaseProvider {

  public interface RoutePriceService {
    @POST("/api/prices")
    void getPrices(@Body GetPricesRequest request, Callback<BaseObjectResponse<List<GetPricesResponse>>> callback);
  }

  public RoutePriceProvider(Context context) {
    super(context);
  }

  public RoutePriceService getRoutePriceService() {
    // Returns a new proxy on this provider's adapter each time.
    return create(RoutePriceService.class);
  }
}
