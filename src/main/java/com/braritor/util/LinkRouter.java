/*
 * Turns an advertisement's link or play id into a started activity: a web link opens in whatever
 * app handles it, and an id opens the new play's details screen.
 */
package com.braritor.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.braritor.activity.NewnessPlayDetailsActivity;

/**
 * Opens what a link of an advertisement or a scanned site points at.
 */
public class LinkRouter {

    /** An advertisement: its link, or without one the new play whose id it carries. */
    public static void urlController(Context context, String url, int newId) {
        // A link wins over the id, and with an empty link and an id of 0 or less nothing is
        // opened.
        if (!TextUtils.isEmpty(url)) {
            adController(context, url);
        } else if (newId > 0) {
            context.startActivity(new Intent(context, NewnessPlayDetailsActivity.class).putExtra("extra_id", newId));
        }
    }

    /** Opens the link's page. */
    public static void adController(Context context, String url) {
        // The system picks the app for the URI; when none can handle it, startActivity throws
        // ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
