/*
 * Static helpers for two dialogs. The first is a non-cancelable two-button confirmation whose
 * positive button runs a ConfirmCallback. The second is a GPS prompt shown when location is off
 * and its saved "don't ask" flag is not set; its positive button opens the system location
 * settings. The latest callback is kept in a static field, and the GPS choice is kept through
 * PreferenceUtil.
 */
package com.braritor.manager;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.braritor.game.widgets.GPSPromptDialog;
import com.braritor.util.ClickUtil;
import com.braritor.util.GpsUtil;

/**
 * 通用对话框帮助类
 */
public class DialogHelper {

    /**
     * The latest request's callback; each dialog runs the callback of its own request.
     */
    private static ConfirmCallback callback;

    /**
     * OK() is run only from the confirmation's positive button.
     */
    public interface ConfirmCallback{
        public void OK();
    }

    public static void showToastDialog(String msg, String positiveText, String negativeText, final Context context, final ConfirmCallback mCallback){
        callback = mCallback;
        // When ClickUtil.isFastDoubleClick() reports a fast repeat, no dialog is shown, although
        // the static callback has already been replaced.
        if (!ClickUtil.isFastDoubleClick()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // setCancelable(false) means the back key and outside taps don't close the dialog, so
            // only its buttons end it.
            builder.setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            mCallback.OK();
                        }
                    })
                    .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * 显示打开GPS提示信息
     */
    public static void showGps(final Context context) {
        // Shown only when GPS is off and the saved flag, false by default, is not set. Both
        // buttons store the dialog's checkbox state, so once true is saved the prompt stops
        // appearing.
        if (!GpsUtil.isOPen() && !(boolean)PreferenceUtil.getData(PreferenceUtil.UTIL_PREFS, PreferenceUtil.UTIL_GPS_PREFS, false)) {
            GPSPromptDialog.Builder builder = new GPSPromptDialog.Builder(context);
            builder.setPositiveButton(null, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    GPSPromptDialog gpsPromptDialog = (GPSPromptDialog) dialog;
                    PreferenceUtil.saveData(PreferenceUtil.UTIL_PREFS, PreferenceUtil.UTIL_GPS_PREFS, gpsPromptDialog.isCheck());
                    openLocationSettings(context);
                }
            }).setNegativeButton(null, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    GPSPromptDialog gpsPromptDialog = (GPSPromptDialog) dialog;
                    PreferenceUtil.saveData(PreferenceUtil.UTIL_PREFS, PreferenceUtil.UTIL_GPS_PREFS, gpsPromptDialog.isCheck());
                }
            }).create().show();
        }
    }

    private static void openLocationSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen. If no activity
        // handles the location settings action, general settings is tried, and a second failure is
        // ignored.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }
}
