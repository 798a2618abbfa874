/*
 * Gson helpers that parse JSON array text into strings and build an array from a list. They turn
 * nulls and non-array input into empty values.
 */
package com.product.futa.futa.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

public class JsonHelper {
  public static JsonArray parseArray(String arrayJson) {
    JsonParser parser = new JsonParser();
    JsonArray array;
    try {
      array = parser.parse(arrayJson).getAsJsonArray();
    } catch (IllegalStateException ex) {
      array = new JsonArray();
    }
    return array;
  }

  public static JsonArray toJsonArray(List<String> stringList) {
    JsonArray elements = new JsonArray();
    if (stringList != null && !stringList.isEmpty()) {
      for (String element : stringList) {
        elements.add(new JsonPrimitive(element));
      }
    }
    return elements;
  }

  public static String getStringAt(JsonArray array, int index) {
    // Example: for ["a", null, 3], indexes 0, 1 and 2 give "a", "", "3". An index past the end of
    // a non-empty array throws.
    if (array != null && !array.isJsonNull() && array.size() != 0) {
      return array.get(index) != null && !array.get(index).isJsonNull() ? array.get(index).getAsString() : "";
    }
    return "";
  }

  public static List<String> parseStringList(String arrayJson) {
    List<String> list = new ArrayList<>();
    JsonArray array = parseArray(arrayJson);
    for (int i = 0; i < array.size(); i++) {
      list.add(getStringAt(array, i));
    }
    return list;
  }

}
