/*
 * Checks the home screen's buttons. Start opens ImportActivity only when overlays may be drawn,
 * and otherwise asks for the overlay permission. My work opens SaveActivity, the settings icon
 * opens SettingActivity, and Back finishes the screen. It also checks that creating the screen
 * stores "valu" in the PREFRENCE preferences.
 */
package com.valnetor.teleprompter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.valnetor.teleprompter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

/**
 * The home screen's Start, My work, settings and Back.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startOpensTheImportScreenWhenOverlaysMayBeDrawn() {
        // This sets what Settings.canDrawOverlays reports, which decides between opening
        // ImportActivity and asking for the permission.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity home = open();

        home.findViewById(R.id.rl_start).performClick();

        assertEquals(ImportActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startAsksForTheOverlayPermissionFirst() {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity home = open();

        home.findViewById(R.id.rl_start).performClick();

        Intent asked = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        // The package: uri points the system settings page at this app's own overlay switch.
        assertEquals(Uri.parse("package:" + home.getPackageName()), asked.getData());
    }

    @Test
    public void myWorkOpensTheSavedListAndTheIconOpensSettings() {
        MainActivity home = open();

        home.findViewById(R.id.rl_mywork).performClick();
        Intent saved = shadowOf(home).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), saved.getComponent().getClassName());
        // The is_from_start extra must be true when SaveActivity is opened from home.
        assertTrue(saved.getBooleanExtra("is_from_start", false));

        home.findViewById(R.id.iv_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backLeavesTheApp() {
        MainActivity home = open();

        home.onBackPressed();

        assertTrue(home.isFinishing());
    }

    @Test
    public void storesValuWhereTheFloatingWindowReadsIt() {
        MainActivity home = open();

        // The default passed is 0, so the assertion passes only if creating the screen wrote 2
        // under "valu".
        assertEquals(2, home.getSharedPreferences(MainActivity.PREFRENCE, Context.MODE_PRIVATE).getInt("valu", 0));
    }
}
