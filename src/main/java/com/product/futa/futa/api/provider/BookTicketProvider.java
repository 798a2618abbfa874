/*
 * Exposes the booking call and the promotion-check call as one Retrofit service; both carry the
 * session header whenever a login is stored.
 */
package com.product.futa.futa.api.provider;

import android.content.Context;

import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.BasePromoteResponse;
import com.product.futa.futa.api.model.ticket.BookTicketRequest;
import com.product.futa.futa.api.model.ticket.BookTicketResponse;
import com.product.futa.futa.api.model.ticket.PromoteRequest;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * Booking seats and checking a promotion code.
 */
public class BookTicketProvider extends BaseProvider {

  public interface BookTicketService {
    /** Data.Code is the new booking number. */
    @POST("/api/bookticket")
    void bookTicket(@Body BookTicketRequest request, Callback<BaseObjectResponse<BookTicketResponse>> callback);

    /** Data is the flat amount the code takes off. */
    @POST("/api/checkpromote")
    void checkPromote(@Body PromoteRequest request, Callback<BasePromoteResponse> callback);
  }

  /**
   * The context only serves to resolve the base URL.
   */
  public BookTicketProvider(Context context) {
    super(context);
  }

  public BookTicketService getBookTicketService() {
    // Returns a new proxy on each call, so a caller can keep one and reuse it.
    return create(BookTicketService.class);
  }
}
