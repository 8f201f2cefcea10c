/*
 * Taps the settings screen's rows by their visible labels and checks the intents, dialogs and web
 * pages that each row produces. The store links are built from EUGeneralHelper.rate_url followed
 * by the package name. The last test idles the main looper so that the start-up update check can
 * run before the back row is tapped.
 */
package com.valnetor.teleprompter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.valnetor.teleprompter.R;
import com.valnetor.teleprompter.Screens;
import com.valnetor.teleprompter.Utils.EUGeneralHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings screen's rows and its update check.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Finds the row by its shown text anywhere in the window and clicks it.
     */
    private static void tap(Activity activity, String row) {
        Screens.withText(activity.getWindow().getDecorView(), row).performClick();
    }

    @Test
    public void rateYesOpensThisPackagesStorePageAndNoOnlyCloses() {
        SettingActivity settings = open();

        tap(settings, "Rate us");
        Dialog rate = ShadowDialog.getLatestDialog();
        // No closes the rate dialog and starts nothing.
        rate.findViewById(R.id.dialog_conform_btn_no).performClick();
        assertFalse(rate.isShowing());
        assertNull(shadowOf(settings).getNextStartedActivity());

        tap(settings, "Rate us");
        rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.dialog_conform_btn_yes).performClick();
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Yes opens an ACTION_VIEW intent whose data is rate_url followed by
        // "com.valnetor.teleprompter", and it also dismisses the dialog.
        assertEquals(Uri.parse(EUGeneralHelper.rate_url + "com.valnetor.teleprompter"), store.getData());
        assertFalse(rate.isShowing());
    }

    @Test
    public void shareOffersTheAppNameAndStoreLink() {
        SettingActivity settings = open();

        tap(settings, "Share app");

        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing goes through a chooser, so the actual send intent is the chooser's EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Teleprompter :\n" + EUGeneralHelper.rate_url + "com.valnetor.teleprompter",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyPolicyLoadsThePolicyAddress() {
        SettingActivity settings = open();

        tap(settings, "Privacy policy");

        Intent policy = shadowOf(settings).getNextStartedActivity();
        // The policy intent is handed to a new PrivacyPolicyActivity, whose WebView must load
        // privacy_policy_url.
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        assertEquals(EUGeneralHelper.privacy_policy_url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void licensesShowsTheNoticesOfRawNotices() {
        SettingActivity settings = open();

        tap(settings, "Licenses");

        Dialog licenses = ShadowDialog.getLatestDialog();
        assertTrue(licenses.isShowing());
        // The dialog's WebView has no id to look it up by, so the test finds it by its type.
        WebView notices = (WebView) Screens.find(licenses.getWindow().getDecorView(), view -> view instanceof WebView);
        // The notices are loaded as data with a base URL, not from a URL, and they include the
        // AppCompat notice.
        assertTrue(shadowOf(notices).getLastLoadDataWithBaseURL().data.contains("AndroidX AppCompat"));
    }

    @Test
    public void backClosesAndTheStoreReportsNoUpdate() {
        SettingActivity settings = open();
        // Idling runs whatever the start-up update check queued, and no activity may be started as
        // a result.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(settings).getNextStartedActivity());

        tap(settings, "Back");

        assertTrue(settings.isFinishing());
    }
}
