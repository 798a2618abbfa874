/*
 * Declares three POST calls on the shared adapter: one booking's ticket, a route's schedule list
 * and its schedule details. The two schedule calls are each answered as a wrapped list.
 */
package com.product.futa.futa.api.provider;

import android.content.Context;

import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.ticket.GetScheduleDetailRequest;
import com.product.futa.futa.api.model.ticket.GetScheduleDetailResponse;
import com.product.futa.futa.api.model.ticket.GetScheduleTicketRequest;
import com.product.futa.futa.api.model.ticket.GetScheduleTicketResponse;
import com.product.futa.futa.api.model.ticket.GetTicketRequest;
import com.product.futa.futa.api.model.ticket.GetTicketResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * Route schedules, their departures and stops, and one booking's ticket.
 */
public class ScheduleProvider extends BaseProvider {

  public interface ScheduleService {
    /**
     * A single object, unlike the two list calls below.
     */
    @POST("/api/ticket")
    void getTicket(@Body GetTicketRequest request, Callback<BaseObjectResponse<GetTicketResponse>> callback);

    @POST("/api/scheduledetail")
    void getScheduleDetail(@Body GetScheduleDetailRequest request,
                           Callback<BaseObjectResponse<List<GetScheduleDetailResponse>>> callback);

    @POST("/api/schedules")
    void getScheduleTickets(@Body GetScheduleTicketRequest request,
                            Callback<BaseObjectResponse<List<GetScheduleTicketResponse>>> callback);
  }

  public ScheduleProvider(Context context) {
    super(context);
  }

  public ScheduleService getScheduleService() {
    // A fresh proxy each time; all three calls share this provider's adapter and session header.
    return create(ScheduleService.class);
  }
}
