package com.braritor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;

import com.braritor.game.widgets.GPSPromptDialog;
import com.braritor.slidemenuframe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    private Activity activity;

    @Before
    public void setUp() {
        Services.forgetClicks();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void confirmRunsTheCallbackOnOkOnlyAndAFastSecondCallShowsNothing() {
        List<String> ok = new ArrayList<>();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DialogHelper.showToastDialog("删除？", "好", "不", activity, () -> ok.add("ok"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        DialogHelper.showToastDialog("再次？", "好", "不", activity, () -> ok.add("again"));
        assertSame(dialog, ShadowDialog.getLatestDialog());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(ok.isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DialogHelper.showToastDialog("删除？", "好", "不", activity, () -> ok.add("ok"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ok]", ok.toString());
    }

    private GPSPromptDialog showGps() {
        ShadowDialog.reset();
        DialogHelper.showGps(activity);
        return (GPSPromptDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void gpsPromptShowsWhileGpsIsOffUntilTheBoxSwitchesItOff() {
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertNull(showGps());

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Dialog dialog = showGps();
        dialog.findViewById(R.id.gps_prompt_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
        dialog = showGps();
        ((CheckBox) dialog.findViewById(R.id.gps_prompt_check)).setChecked(true);
        dialog.findViewById(R.id.gps_prompt_cancel).performClick();
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        assertNull(showGps());
    }
}
