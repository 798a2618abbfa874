/*
 * Opens a date picker dialog for a date and listener supplied by the caller. On API levels below
 * 21 it first limits the picker to dates from tomorrow, forces spinner mode, tints each
 * NumberPicker's selection divider through reflection and puts a hand-built title bar above the
 * spinners. Newer levels get the stock dialog with no date limit.
 */
package com.product.futa.futa.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.futabus.activity.R;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

public class DatePickerHelper {
  /**
   * Overwritten by each call. The restyling code reads resources through it.
   */
  private static Activity activity;
  protected static final String tag = DatePickerHelper.class.getSimpleName();

  public static void showDatePicker(Activity activityInfo, DatePickerDialog.OnDateSetListener datePickerCallback, int year, int month, int day) {
    activity = activityInfo;
    DatePickerDialog datePickerDialog = new DatePickerDialog(activity, datePickerCallback, year, month, day);

    if (Build.VERSION.SDK_INT < 21) {
      // Before Lollipop the spinner picker is restyled by hand
      Calendar todaysDate = Calendar.getInstance();
      // Tomorrow at the current time of day.
      todaysDate.add(Calendar.DAY_OF_YEAR, 1);
      Date minDate = todaysDate.getTime();
      // 500 ms are taken off that moment: at 10:00:00.000 now, the minimum becomes tomorrow at
      // 09:59:59.500.
      datePickerDialog.getDatePicker().setMinDate(minDate.getTime() - 500L);
      datePickerDialog.getDatePicker().setSpinnersShown(true);
      datePickerDialog.getDatePicker().setCalendarViewShown(false);
      // Remove the default title
      datePickerDialog.setTitle("");
      // Find its date view
      DatePicker dp = datePickerDialog.getDatePicker();
      dp.setCalendarViewShown(false);

      // These casts assume the spinner layout: a first child that is a LinearLayout, whose own
      // first child holds only NumberPickers. Any other structure throws ClassCastException here
      // or in the loop.
      LinearLayout llFirst = (LinearLayout) dp.getChildAt(0);

      // Grab its children, the LinearLayout
      LinearLayout llSecond = (LinearLayout) llFirst.getChildAt(0);
      // Change divider for each NumberPicker
      for (int j = 0; j < llSecond.getChildCount(); j++) {
        NumberPicker numberPicker = (NumberPicker) llSecond.getChildAt(j);
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
          // The private field is found by its literal name. If no field has that name, the divider
          // stays unchanged.
          if (pf.getName().equals("mSelectionDivider")) {
            pf.setAccessible(true);
            try {
              pf.set(numberPicker, activity.getResources().getDrawable(R.color.green));
            } catch (IllegalArgumentException e) {
              Log.d(tag, e.getMessage());
            } catch (Resources.NotFoundException e) {
              Log.d(tag, e.getMessage());
            } catch (IllegalAccessException e) {
              Log.d(tag, e.getMessage());
            }
            break;
          }
        }
      }

      // Add container with title (a TextView and a separator)
      LinearLayout llContainer = new LinearLayout(activity);
      llContainer.setOrientation(LinearLayout.VERTICAL);
      // Sizes here are raw pixels, not dp: 90 for the container, 88 for the title and 2 for the
      // separator.
      ViewGroup.LayoutParams llContainerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        90);
      llContainer.setLayoutParams(llContainerParams);

      // Main title
      TextView tvTitle = new TextView(activity);
      tvTitle.setText("Select a date");
      tvTitle.setGravity(Gravity.CENTER);
      tvTitle.setPadding(10, 10, 10, 10);
      tvTitle.setTextSize(24);
      tvTitle.setTextColor(activity.getResources().getColor(R.color.green));
      ViewGroup.LayoutParams tvTitleParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        88);
      tvTitle.setLayoutParams(tvTitleParams);

      // Separator
      View vSeparator = new View(activity);
      ViewGroup.LayoutParams vSeparatorParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
      vSeparator.setLayoutParams(vSeparatorParams);
      vSeparator.setBackgroundColor(activity.getResources().getColor(R.color.green));

      // Add views
      llContainer.addView(tvTitle);
      llContainer.addView(vSeparator);
      // The title container is added to the picker itself. The 90 px top margin set on the spinner
      // layout next moves the spinners down, so the 90 px container does not cover them.
      dp.addView(llContainer);
      ((FrameLayout.LayoutParams) llFirst.getLayoutParams()).setMargins(0, 90, 0, 0);
    }
    // Show picker
    datePickerDialog.show();
  }
}
