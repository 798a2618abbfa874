/*
 * Exposes the single POST to api/seats, whose callback gets the departure's seats as a wrapped
 * list.
 */
package com.product.futa.futa.api.provider;

import android.content.Context;

import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.seat.GetSeatRequest;
import com.product.futa.futa.api.model.seat.GetSeatResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * The seats of one departure, taken ones included.
 */
public class SeatProvider extends BaseProvider {

  public interface SeatService {
    @POST("/api/seats")
    void getSeats(@Body GetSeatRequest request, Callback<BaseObjectResponse<List<GetSeatResponse>>> callback);
  }

  public SeatProvider(Context context) {
    super(context);
  }

  public SeatService getSeatService() {
    // A new proxy per call on this provider's adapter.
    return create(SeatService.class);
  }
}
