/*
 * Checks how the screens request ads from the unit ids in MyPref, and how the consent dialog
 * stores its choice. Before each test, storeUnitIds writes one distinct value per format and
 * network, so a line logged under AdLoads.TAG shows which unit was asked for. Each test first sets
 * the device state. consentGiven sets the consent flags, and startedAfterInstallBy re-runs the
 * application's onCreate with a chosen installer. Only then does the test build a screen and read
 * its ad slot, the logged requests, the started intents or the shown dialog. The dialog tests
 * share consentOnResume, which fails unless resuming MainActivity shows the dialog.
 */
package com.valnetor.teleprompter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdLoads;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.valnetor.teleprompter.R;
import com.valnetor.teleprompter.Screens;
import com.valnetor.teleprompter.Utils.EUGeneralHelper;
import com.valnetor.teleprompter.Utils.MyPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Ad requests with the unit ids MyPref holds for "decide", through the ad
 * stand-in that loads nothing, and the consent dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * This is the installer package that TeleprompterApplication compares with to set
     * GOOGLE_PLAY_STORE_USER_KEY, so passing anything else makes the user count as outside the
     * store.
     */
    private static final String PLAY_STORE = "com.android.vending";
    private final MyPref myPref = new MyPref(RuntimeEnvironment.getApplication());

    @Before
    public void storeUnitIds() {
        // The keys come out as "ADX_banner", "ADMOB_banner" and so on, and their values as
        // "adx_banner", "admob_banner". A request line containing "adx_rectangle_banner" therefore
        // names both the network and the format.
        String[] formats = {"banner", "interstitial", "native", "rewarded", "appopen", "rectangle_banner"};
        for (String format : formats) {
            myPref.setPref("ADX_" + format, "adx_" + format);
            myPref.setPref("ADMOB_" + format, "admob_" + format);
        }
    }

    /**
     * This is the FastSave singleton that the application's onCreate initialises. The store, EEA,
     * consent and remove-ads flags are all read from it.
     */
    private static FastSave flags() {
        return FastSave.getInstance();
    }

    /**
     * The device as it is when the app starts: installed by installer, with an ANDROID_ID (which a
     * device always has and Robolectric lacks). The application class then runs and gets its
     * consent update.
     */
    private static void startedAfterInstallBy(String installer) {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // The installer has to be set before onCreate runs, because onCreate reads it once to
        // compute the store-user flag.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), installer);
        app.onCreate();
        // Idling the main looper lets queued work, such as the consent update's callback that
        // stores the EEA flag, run before the test builds any screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the consent dialog's continue stores. */
    private static void consentGiven() {
        // With this key true, resuming MainActivity shows no consent dialog, as
        // continueAndNonPersonalizedStoreTheConsentKeys checks. Screens then go straight to their
        // ads.
        flags().saveBoolean(EUGeneralHelper.ADS_CONSENT_SET_KEY, true);
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setConsentStatus(ConsentStatus.PERSONALIZED);
    }

    private static String adRequests() {
        // All messages logged under AdLoads.TAG are joined with newlines, so a test can search the
        // whole run with contains. An empty result means nothing was requested at all.
        return ShadowLog.getLogsForTag(AdLoads.TAG).stream().map(log -> log.msg).collect(Collectors.joining("\n"));
    }

    /**
     * The ImportActivity container for the rectangle banner. When ads load, the banner view the
     * screen creates is its first child.
     */
    private static View adSlot(ImportActivity screen) {
        return screen.findViewById(R.id.ad_layout_rectangle_banner);
    }

    /**
     * DECIDE "0" chooses the Ad Manager units. The slot shows an AdManagerAdView, and both the
     * banner and the interstitial are requested under the "adx_" ids.
     */
    @Test
    public void storeUsersGetAdManagerAdsWhenDecideIsZeroAndNavigationGoesOn() {
        consentGiven();
        startedAfterInstallBy(PLAY_STORE);
        myPref.setPref(MyPref.DECIDE, "0");
        ImportActivity screen = Robolectric.buildActivity(ImportActivity.class).setup().get();

        assertEquals(View.VISIBLE, adSlot(screen).getVisibility());
        assertTrue(((ViewGroup) adSlot(screen)).getChildAt(0) instanceof AdManagerAdView);
        assertTrue(adRequests().contains("adx_rectangle_banner"));
        assertTrue(adRequests().contains("Ad Manager interstitial adx_interstitial"));

        // Draining the main looper first lets any pending ad work finish. The Write click must
        // then still start FileReadActivity, so the interstitial step does not hold up navigation.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btn_writeText).performClick();
        assertEquals(FileReadActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Here DECIDE is "1". The slot holds an AdView, and no request line contains "adx_", so the Ad
     * Manager ids are never mixed in.
     */
    @Test
    public void anyOtherDecideUsesTheAdMobUnits() {
        consentGiven();
        startedAfterInstallBy(PLAY_STORE);
        myPref.setPref(MyPref.DECIDE, "1");
        ImportActivity screen = Robolectric.buildActivity(ImportActivity.class).setup().get();

        View banner = ((ViewGroup) adSlot(screen)).getChildAt(0);
        assertTrue(banner instanceof AdView);
        assertTrue(adRequests().contains("admob_rectangle_banner"));
        assertTrue(adRequests().contains("AdMob interstitial admob_interstitial"));
        assertFalse(adRequests().contains("adx_"));
    }

    /**
     * Three cases run in sequence: installed outside the store, store install with REMOVE_ADS_KEY
     * set, and store install but offline. The log is read only at the end, so an empty result
     * shows that none of the three screens made a request.
     */
    @Test
    public void adSlotsHideForUsersOutsideTheStoreWithRemoveAdsOrOffline() {
        consentGiven();
        startedAfterInstallBy("com.example.sideloader");
        ImportActivity screen = Robolectric.buildActivity(ImportActivity.class).setup().get();
        assertEquals(View.GONE, adSlot(screen).getVisibility());

        // The app is started again with the Play Store installer, so only the remove-ads flag
        // keeps the slot hidden in this case.
        startedAfterInstallBy(PLAY_STORE);
        flags().saveBoolean(EUGeneralHelper.REMOVE_ADS_KEY, true);
        screen = Robolectric.buildActivity(ImportActivity.class).setup().get();
        assertEquals(View.GONE, adSlot(screen).getVisibility());

        flags().saveBoolean(EUGeneralHelper.REMOVE_ADS_KEY, false);
        Screens.offline();
        screen = Robolectric.buildActivity(ImportActivity.class).setup().get();
        assertEquals(View.GONE, adSlot(screen).getVisibility());
        assertTrue(adRequests().isEmpty());
    }

    @Test
    public void theSplashRequestsItsInterstitialAndOpensHomeWhenNoneLoads() {
        startedAfterInstallBy(PLAY_STORE);
        // Nothing listens on port 1 of the loopback address, so the ad-unit fetch fails. DECIDE is
        // never stored in this test, yet the splash is still expected to ask for the Ad Manager
        // interstitial.
        EUGeneralHelper.file_url = "http://127.0.0.1:1/ads.txt";
        SplashActivity_NativeAd_New splash = Robolectric.buildActivity(SplashActivity_NativeAd_New.class).setup().get();

        // Nine seconds of main-looper time covers the splash's 5 s and 3 s delays, the same ones
        // LaunchTest waits out.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);

        assertTrue(adRequests().contains("Ad Manager interstitial adx_interstitial"));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** Resumes the home screen after the app started; the stand-in's location is unknown. */
    private Dialog consentOnResume() {
        // consentGiven is not called here, so ADS_CONSENT_SET_KEY is unset and the dialog should
        // appear when MainActivity resumes.
        startedAfterInstallBy(PLAY_STORE);
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        return consent;
    }

    @Test
    public void continueAndNonPersonalizedStoreTheConsentKeys() {
        // Each default passed to getBoolean below is the opposite of the expected value, so an
        // assertion passes only if the key was actually written.
        consentOnResume().findViewById(R.id.eudialog_rel_continue).performClick();
        assertTrue(flags().getBoolean(EUGeneralHelper.ADS_CONSENT_SET_KEY, false));
        assertFalse(flags().getBoolean(EUGeneralHelper.SHOW_NON_PERSONALIZE_ADS_KEY, true));
        assertFalse(flags().getBoolean(EUGeneralHelper.REMOVE_ADS_KEY, true));
        assertEquals("Thank you for continue to see personalize ads!", ShadowToast.getTextOfLatestToast());
        // Building another MainActivity must leave the same dialog as the latest one, which proves
        // no new consent dialog was created.
        Dialog given = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame("no consent dialog once consent is set", given, ShadowDialog.getLatestDialog());

        // Clearing the key brings the dialog back. The non-personalized button must then set both
        // keys true and dismiss the dialog.
        flags().saveBoolean(EUGeneralHelper.ADS_CONSENT_SET_KEY, false);
        Dialog consent = consentOnResume();
        consent.findViewById(R.id.eudialog_rel_irrelevant).performClick();
        assertTrue(flags().getBoolean(EUGeneralHelper.ADS_CONSENT_SET_KEY, false));
        assertTrue(flags().getBoolean(EUGeneralHelper.SHOW_NON_PERSONALIZE_ADS_KEY, false));
        assertFalse(consent.isShowing());
    }

    @Test
    public void thePrivacyLineOpensThePolicyAddress() {
        consentOnResume().findViewById(R.id.eudialog_lbl_learnmore).performClick();

        // The view intent is read from the application's shadow, because consentOnResume does not
        // keep the activity.
        Intent policy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(Uri.parse(EUGeneralHelper.privacy_policy_url), policy.getData());
    }

    @Test
    public void exitClosesTheApp() {
        Dialog consent = consentOnResume();
        SecurityManager previous = System.getSecurityManager();
        // Only the exitVM permission throws. Every other permission check returns normally, so the
        // rest of the run is unaffected while System.exit turns into an exception this test can
        // catch.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
                if (permission.getName().startsWith("exitVM")) {
                    throw new SecurityException("the app called System.exit");
                }
            }
        });
        try {
            consent.findViewById(R.id.eudialog_rel_exit).performClick();
            fail("exit did not end the app");
        } catch (SecurityException expected) {
            assertEquals("the app called System.exit", expected.getMessage());
        } finally {
            // The previous manager is restored even when the assertion fails, so later tests can
            // exit and run normally.
            System.setSecurityManager(previous);
        }
        // Exiting does not record consent, so the dialog would show again on the next launch.
        assertFalse(flags().getBoolean(EUGeneralHelper.ADS_CONSENT_SET_KEY, false));
    }
}
