/*
 * Groups three calls: the single current promotion, the full promotion list and the booking
 * history. getDiscount takes the same request type as the history call, and getDiscounts is a GET
 * with no body.
 */
package com.product.futa.futa.api.provider;

import android.content.Context;

import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.discount.GetDiscountResponse;
import com.product.futa.futa.api.model.ticket.GetHistoryTicketRequest;
import com.product.futa.futa.api.model.ticket.GetHistoryTicketResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;

/**
 * Promotions and the logged-in user's booking history.
 */
public class HistoryProvider extends BaseProvider {

  public interface HistoryService {
    /** The current promotion; Status 0 when there is none. */
    @POST("/api/discount")
    void getDiscount(@Body GetHistoryTicketRequest request,
                     Callback<BaseObjectResponse<GetDiscountResponse>> callback);

    /**
     * All promotions at once, wrapped as a list.
     */
    @GET("/api/discounts")
    void getDiscounts(Callback<BaseObjectResponse<List<GetDiscountResponse>>> callback);

    /** Needs a session (HTTP 401 otherwise). */
    @POST("/api/historytickets")
    void getHistoryTickets(@Body GetHistoryTicketRequest request,
                           Callback<BaseObjectResponse<List<GetHistoryTicketResponse>>> callback);
  }

  public HistoryProvider(Context context) {
    super(context);
  }

  /**
   * Builds a fresh proxy each time on this provider's adapter.
   */
  public HistoryService getHistoryService() {
    return create(HistoryService.class);
  }
}
