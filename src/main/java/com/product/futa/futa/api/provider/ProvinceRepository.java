/*
 * All lookups go through readAll, which parses the whole raw JSON file on every call and then
 * filters the array: by BaseId for lists and by Id for names. A missing or malformed file gives an
 * empty array, so every lookup returns an empty list or "" instead of throwing.
 */
package com.product.futa.futa.api.provider;

import android.content.Context;

import com.futabus.activity.R;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.product.futa.futa.api.model.location.Province;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Vietnam's provinces and their cities, read from res/raw/provinces.json. Provinces have BaseId 0,
 * a city's BaseId is its province's Id, and Ids are unique across both. Every call returns a new
 * list.
 */
public class ProvinceRepository {

  public static List<Province> getRootProvinces(Context context) {
    // 0 is the BaseId that provinces carry, so this returns the top level.
    return getChildProvinces(context, 0);
  }

  public static List<Province> getChildProvinces(Context context, int parentId) {
    List<Province> children = new ArrayList<>();
    for (Province province : readAll(context)) {
      // e.g. a city whose BaseId is 5 is returned for parentId 5; an unknown parentId gives an
      // empty list.
      if (province.getBaseId() == parentId) {
        children.add(province);
      }
    }
    return children;
  }

  /** The name of a province or city, or "" for an unknown id. */
  public static String getProvinceName(Context context, int id) {
    for (Province province : readAll(context)) {
      if (province.getId() == id) {
        return province.getName();
      }
    }
    return "";
  }

  private static Province[] readAll(Context context) {
    Reader reader = null;
    try {
      reader = new InputStreamReader(context.getResources().openRawResource(R.raw.provinces), "UTF-8");
      Province[] provinces = new Gson().fromJson(reader, Province[].class);
      // Gson returns null for empty input, which is turned into an empty array so callers' loops
      // need no null check.
      return provinces == null ? new Province[0] : provinces;
    } catch (IOException | JsonParseException e) {
      return new Province[0];
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException ignored) {
        }
      }
    }
  }
}
