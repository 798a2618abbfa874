/*
 * Static helpers that show styled AlertDialogs on the UI thread of the Activity passed as context,
 * plus a network check that raises an error dialog. Every dialog goes through showDialog, which
 * builds and shows it, sets whether an outside touch cancels it and then recolors its title and
 * buttons. showNetworkError and its OK listener share the networkErrorShown flag, so repeated
 * calls do not open a second error dialog while one is up.
 */
package com.product.futa.futa.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;
import android.widget.TextView;

import com.futabus.activity.R;

public class DialogHelper {

  private static String lastMessage = null;
  /**
   * Keeps repeated network errors from stacking dialogs. The OK click listener clears it, and so
   * does closing the dialog with the back key.
   */
  private static boolean networkErrorShown = false;

  /**
   * Shows a confirm dialog that can be dismissed by touching outside. A titleId of 0 shows no
   * title.
   */
  public static void showConfirmDialog(final Context context, int titleId, int messageId, int positiveButtonId, final DialogInterface.OnClickListener onClickListener, final DialogInterface.OnCancelListener onCancelListener) {
    // The context must be an Activity, since each path casts it to post the dialog onto the UI
    // thread. The string lookups happen later, inside the posted Runnable.
    final int finalTitleId = titleId;
    final int finalMessageId = messageId;
    final int finalButtonId = positiveButtonId;

    // The Cancel button forwards to onCancelListener, so pressing Cancel, the back key or an
    // outside touch all reach the same listener. With a null listener the Cancel button only
    // closes the dialog.
    final DialogInterface.OnClickListener onNegativeClickListener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (onCancelListener != null) {
          onCancelListener.onCancel(dialog);
        }
      }
    };

    // 0 is never a valid resource id, so it marks "no title". Passing it to getString would
    // throw Resources.NotFoundException.
    if (finalTitleId != 0) {
      ((Activity) context).runOnUiThread(new Runnable() {

        @Override
        public void run() {
          // The two branches differ only in the title. Passing true lets an outside touch cancel
          // the dialog.
          showDialog(new android.support.v7.app.AlertDialog.Builder(context, R.style.MyDialogTheme)
            .setMessage(getString(context, finalMessageId))
            .setTitle(getString(context, finalTitleId))
            .setOnCancelListener(onCancelListener)
            .setPositiveButton(getString(context, finalButtonId), onClickListener)
            .setNegativeButton(getString(context, R.string.btn_cancel), onNegativeClickListener), true);
        }
      });
    } else {
      ((Activity) context).runOnUiThread(new Runnable() {
        @Override
        public void run() {
          showDialog(new android.support.v7.app.AlertDialog.Builder(context, R.style.MyDialogTheme)
            .setMessage(getString(context, finalMessageId))
            .setTitle(null)
            .setOnCancelListener(onCancelListener)
            .setPositiveButton(getString(context, finalButtonId), onClickListener)
            .setNegativeButton(getString(context, R.string.btn_cancel), onNegativeClickListener), true);
        }
      });
    }
  }

  /**
   * The argument order is message first, then title.
   */
  public static void showResourceDialog(final Context context, final int messageId, final int titleId, final DialogInterface.OnClickListener onClickListener) {
    showTextDialog(context, getString(context, messageId), getString(context, titleId), onClickListener);
  }

  /**
   * Throws Resources.NotFoundException for an id that has no string resource.
   */
  public static String getString(Context context, int stringId) {
    return context.getResources().getString(stringId);
  }

  /**
   * Shows a single OK button, and the dialog is not dismissed by touching outside. Closing it with
   * the back key runs the OK listener too.
   */
  public static void showTextDialog(final Context context, final String message, final String title, final DialogInterface.OnClickListener onClickListener) {

    ((Activity) context).runOnUiThread(new Runnable() {
      @Override
      public void run() {
        showDialog(new android.support.v7.app.AlertDialog.Builder(context, R.style.MyDialogTheme)
          .setMessage(message)
          .setTitle(title)
          .setOnCancelListener(onClickListener == null ? null : new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
              // Passing BUTTON_POSITIVE makes a back-key close look the same as an OK click to the
              // listener. With a null listener no cancel listener is set.
              onClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
          })
          .setPositiveButton(getString(context, R.string.btnOK), onClickListener), false);
      }
    });
  }

  /**
   * Any exception, such as a missing resource, is caught and printed, so a styling problem never
   * keeps the dialog from showing. Each view is null-checked because a dialog may lack a title or
   * some buttons.
   */
  private static void styleDialogButtons(final android.support.v7.app.AlertDialog alertDialog) {
    try {
      int color = alertDialog.getContext().getResources().getColor(R.color.green);

      TextView titleText = (TextView) alertDialog.findViewById(R.id.alertTitle);
      if (titleText != null) {
        titleText.setTextColor(color);
      }

      Button buttonPositive = alertDialog.getButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE);
      if (buttonPositive != null) {
        buttonPositive.setTextAppearance(alertDialog.getContext(), R.style.ButtonGrey);
        buttonPositive.setTextColor(color);
      }

      Button buttonNegative = alertDialog.getButton(android.support.v7.app.AlertDialog.BUTTON_NEGATIVE);
      if (buttonNegative != null) {
        buttonNegative.setTextAppearance(alertDialog.getContext(), R.style.ButtonGrey);
        buttonNegative.setTextColor(color);
      }

      Button buttonNeutral = alertDialog.getButton(android.support.v7.app.AlertDialog.BUTTON_NEUTRAL);
      if (buttonNeutral != null) {
        buttonNeutral.setTextAppearance(alertDialog.getContext(), R.style.ButtonGrey);
        buttonNeutral.setTextColor(color);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Returns true whenever an active network exists, whatever its type. Otherwise it returns false
   * and also shows the network error dialog. getActiveNetworkInfo returns null when no network is
   * active.
   */
  public static boolean isNetworkAvailable(final Context context) {
    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    boolean isAvailable = false;
    if (activeNetworkInfo != null) {
      if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
        isAvailable = true;
      } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
        isAvailable = true;
      } else {
        isAvailable = true;
      }
    } else {
      showNetworkError(context);
    }
    return isAvailable;
  }

  public static void showNetworkError(final Context context) {
    // While the flag is set, later calls return without showing anything. It is cleared only
    // through the dialog's OK or back-key path.
    if (!networkErrorShown) {
      networkErrorShown = true;
      DialogHelper.showResourceDialog(context, R.string.error_network_content, R.string.error_network_title, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          networkErrorShown = false;
        }
      });
    }
  }

  private static void showDialog(android.support.v7.app.AlertDialog.Builder dialogBuilder, boolean cancelTouchOutside) {
    android.support.v7.app.AlertDialog alertDialog = dialogBuilder.create();
    alertDialog.show();
    // Called after show, with styleDialogButtons after that, because the title and button views
    // are only set up once the dialog is shown.
    alertDialog.setCanceledOnTouchOutside(cancelTouchOutside);
    styleDialogButtons(alertDialog);
  }
}
