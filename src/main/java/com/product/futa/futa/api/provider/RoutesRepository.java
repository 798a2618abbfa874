/*
 * Builds the routes the user can pick from the settings stored in AppPreferences rather than from
 * the server; it makes no network call and reads the stored settings again on each call.
 */
package com.product.futa.futa.api.provider;

import android.content.Context;

import com.product.futa.futa.api.model.routes.Routes;
import com.product.futa.futa.api.model.setting.GetSettingResponse;
import com.product.futa.futa.session.AppPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The routes of the stored settings (GetSettingResponse.RouteCode), one per origin or per
 * destination.
 */
public class RoutesRepository {

  /**
   * Pass one of these as the direction; any other value is treated like ORIGIN.
   */
  public static final int ORIGIN = 1;
  public static final int DESTINATION = 2;

  /**
   * A new list, unique by OriginCode for ORIGIN or by DestCode for DESTINATION, in the settings'
   * order; empty when no settings are stored.
   */
  public static List<Routes> getUniqueRoutes(Context context, int direction) {
    List<Routes> routes = new ArrayList<>();
    GetSettingResponse setting = AppPreferences.getSettingResponse();
    if (setting == null || setting.getRouteCode() == null) {
      return routes;
    }
    Set<String> codes = new HashSet<>();
    for (GetSettingResponse.RouteCode code : setting.getRouteCode()) {
      String key = direction == DESTINATION ? code.getDestCode() : code.getOriginCode();
      // A null key skips the route, and a repeated key keeps only the first route; e.g. A→B then
      // A→C with ORIGIN gives just A→B.
      if (key == null || !codes.add(key)) {
        continue;
      }
      // The new Routes carries both ends of the first matching route, so a destination pick keeps
      // that route's origin too.
      Routes route = new Routes();
      route.setOriginCode(code.getOriginCode());
      route.setOriginName(code.getOriginName());
      route.setDestCode(code.getDestCode());
      route.setDestName(code.getDestName());
      routes.add(route);
    }
    return routes;
  }
}
