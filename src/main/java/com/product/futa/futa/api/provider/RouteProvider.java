/*
 * Exposes one POST to api/checkroute through the shared adapter, answered with a wrapped list.
 */
package com.product.futa.futa.api.provider;

import android.content.Context;

import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.routes.CheckRouteRequest;
import com.product.futa.futa.api.model.routes.CheckRouteRespond;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * Whether a route serves an origin and destination.
 */
public class RouteProvider extends BaseProvider {

  public interface RouteService {
    /** Status 0 with a Message when no route serves the pair. */
    @POST("/api/checkroute")
    void checkRoute(@Body CheckRouteRequest request, Callback<BaseObjectResponse<List<CheckRouteRespond>>> callback);
  }

  public RouteProvider(Context context) {
    super(context);
  }

  public RouteService getRouteService() {
    // Each call builds a new proxy; the session header is added only when a login is stored.
    return create(RouteService.class);
  }
}
