/*
 * Small stateless helpers for the screens: screen and app facts, the network state, text cutting,
 * link checks, compound drawables, map bounds and opening the location settings. Each works only
 * on its arguments, except isNetConnected, which reads the context kept by ContextHolder.
 */
package com.braritor.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.braritor.support.ContextHolder;

import java.util.List;

public class CommonUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static boolean isNetConnected() {
        // Uses the context from ContextHolder, so this can be called where no context is at hand.
        ConnectivityManager manager = (ConnectivityManager) ContextHolder.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both end as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getSystemVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The text cut to at most length characters, with "..." when it was longer.
     */
    public static String subValue(String text, int length) {
        // Null comes back as null and text of at most length characters comes back as it is, so a
        // cut result is length + 3 characters long.
        if (text == null || text.length() <= length) {
            return text;
        }
        // For example "abcdef" with length 3 gives "abc...".
        return text.substring(0, length) + "...";
    }

    /**
     * Whether a link of the app's sites names a key: its text after the last '=' is a number.
     */
    public static boolean isKeyValid(String link) {
        // The pattern has to match the whole link, so it needs digits right up to the end after an
        // '='; "a?id=12" is valid, while "a?id=" and "a?id=1x" are not.
        return link != null && link.matches(".*=\\d+");
    }

    /**
     * Puts the drawable at its own size on the given side (Gravity.LEFT, TOP, RIGHT or BOTTOM) of
     * the text.
     */
    public static void setCompoundDrawables(TextView textView, int drawableRes, int gravity) {
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), drawableRes);
        // setCompoundDrawables draws nothing without bounds, so they are set here to the
        // drawable's own size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Only the matching side gets the drawable and the other three are set to null, clearing
        // what they held; a gravity other than the four sides leaves the text with no drawable.
        textView.setCompoundDrawables(gravity == Gravity.LEFT ? drawable : null, gravity == Gravity.TOP ? drawable : null,
                gravity == Gravity.RIGHT ? drawable : null, gravity == Gravity.BOTTOM ? drawable : null);
    }

    /**
     * The box of the points (lats[i], lngs[i]); null when there is none.
     */
    public static LatLngBounds getLatLngBounds(List<Double> lats, List<Double> lngs) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Points are paired by index, so lngs needs at least as many entries as lats.
        for (int i = 0; i < lats.size(); i++) {
            builder.include(new LatLng(lats.get(i), lngs.get(i)));
        }
        return builder.build();
    }

    /**
     * Opens the system's location settings, where GPS is switched on.
     */
    public static void gotoSettingGps(Context context) {
        // The intent has no new-task flag, so the context is expected to be an Activity.
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
