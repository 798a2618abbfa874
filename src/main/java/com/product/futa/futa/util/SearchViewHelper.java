/*
 * Restyles an AppCompat SearchView with white query and hint text, a custom cursor drawable set
 * through reflection, and replaced search icons. The TextView cursor field is looked up once in a
 * static block and reused for every call.
 */
package com.product.futa.futa.util;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.SearchView;
import android.widget.ImageView;
import android.widget.TextView;

import com.futabus.activity.R;

import java.lang.reflect.Field;

public class SearchViewHelper {
  /**
   * Stays null if the static lookup fails. The set call then throws and is caught, leaving the
   * default cursor.
   */
  private static Field cursorDrawableField;

  static {
    try {
      cursorDrawableField = TextView.class.getDeclaredField("mCursorDrawableRes");
      cursorDrawableField.setAccessible(true);
    } catch (Exception e) {

    }
  }

  public static void customizeSearchView(Context context, SearchView searchView) {
    searchView.findViewById(R.id.search_plate);

    // These lookups assume the AppCompat SearchView layout ids. A missing view gives null, and the
    // calls that follow throw.
    SearchView.SearchAutoComplete searchView_editText = (SearchView.SearchAutoComplete) searchView
      .findViewById(R.id.search_src_text);
    searchView_editText.setTextColor(Color.WHITE);
    searchView_editText.setHintTextColor(context.getResources().getColor(R.color.white));
    // Custom cursor drawable, set through reflection
    try {
      // The field holds a resource id, so the drawable's id is stored here, not a Drawable.
      cursorDrawableField.set(searchView_editText, R.drawable.toolbar_searchview_cursor);
    } catch (Exception e) {
    }

    ImageView imgSearch = (ImageView) searchView.findViewById(R.id.search_mag_icon);
    imgSearch.setImageResource(R.mipmap.trash);
    // Only the button held in mSearchButton gets a new image here.
    customizeSearchIcon(searchView);
  }

  /**
   * Private fields are looked up by literal name. If "mCloseButton" is missing, the exception skips "mSearchButton" as
   * well, and nothing changes.
   */
  private static void customizeSearchIcon(SearchView searchView) {
    try {
      Field searchClose = SearchView.class.getDeclaredField("mCloseButton");
      searchClose.setAccessible(true);
      ImageView closeIcon = (ImageView) searchClose.get(searchView);

      Field searchIconField = SearchView.class.getDeclaredField("mSearchButton");
      searchIconField.setAccessible(true);
      ImageView searchIcon = (ImageView) searchIconField.get(searchView);
      searchIcon.setImageResource(R.mipmap.seach_small);
    } catch (NoSuchFieldException e) {
    } catch (IllegalAccessException e) {
    }
  }
}
