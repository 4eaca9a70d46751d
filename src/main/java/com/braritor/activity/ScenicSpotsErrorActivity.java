/*
 * Opens the map correction screen with the area's details passed as Intent extras.
 */
package com.braritor.activity;

import android.content.Context;
import android.content.Intent;

import com.braritor.base.BaseActivity;

/**
 * The map correction screen of a scenic area (its content is not part of this code), opened with
 * the area's id, name, position and rotation.
 */
public class ScenicSpotsErrorActivity extends BaseActivity {

    public static void startActivity(Context context, int spotId, String name, double lat, double lng, int rotation) {
        // The extras go under the fixed "extra_" keys: lat and lng as doubles, id and rotation as
        // ints.
        context.startActivity(new Intent(context, ScenicSpotsErrorActivity.class).putExtra("extra_id", spotId)
                .putExtra("extra_name", name).putExtra("extra_lat", lat).putExtra("extra_lng", lng)
                .putExtra("extra_rotation", rotation));
    }
}
