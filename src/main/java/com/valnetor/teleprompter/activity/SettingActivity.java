/*
 * Runs a settings screen whose buttons open rating, sharing, privacy-policy and license screens.
 * It checks for an immediate Play in-app update once when created. On each resume it runs a
 * consent and connectivity gate that either hides the ad container or loads a medium-rectangle
 * banner and an interstitial. The stored "decide" preference chooses the Ad Manager classes when
 * it is "0" and the AdMob classes otherwise; loading, showing and displaying all re-read it, so
 * they stay in step only while it is unchanged. Back navigation may show the loaded interstitial
 * before finishing, and it updates the shared EUGeneralHelper.is_show_open_ad flag on the way out.
 */
package com.valnetor.teleprompter.activity;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.valnetor.teleprompter.R;
import com.valnetor.teleprompter.Utils.EUGeneralClass;
import com.valnetor.teleprompter.Utils.EUGeneralHelper;
import com.valnetor.teleprompter.Utils.MyPref;

import de.psdev.licensesdialog.LicensesDialog;

public class SettingActivity extends AppCompatActivity {

    //Rectangle_Banner
    AdView adView_rectangle_banner;
    /**
     * Ad Manager counterpart of the AdMob banner view, used when "decide" is "0"; only one of the
     * two is created per load.
     */
    AdManagerAdView adx_adView_rectangle_banner;
    /**
     * Request objects are rebuilt on every load so the non-personalized flag is read fresh each
     * time.
     */
    AdRequest rectangle_banner_adRequest;
    AdManagerAdRequest adx_rectangle_banner_adRequest;
    /**
     * Container for the banner, looked up again with findViewById wherever it is used rather than
     * cached once.
     */
    RelativeLayout rel_ad_layout_rectangle_banner;

    //Interstitial
    InterstitialAd admob_interstitial;
    /**
     * Holds the loaded Ad Manager interstitial until it is shown or a load fails; null means there
     * is nothing to show.
     */
    AdManagerInterstitialAd admanager_interstitial;
    AdRequest admob_interstitial_adRequest;
    AdManagerAdRequest admanager_interstitial_adRequest;

    MyPref myPref;
    /**
     * Request code tying the update flow started in CheckUpdate to its result in onActivityResult.
     */
    private int REQUEST_CODE_UPDATE = 107;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        EUGeneralClass.BottomNavigationColor(this);
        myPref = new MyPref(this);

        // Sets the shared flag to true when the screen opens; BackScreen sets it to true again and
        // DisplayInterstitialAd sets it to false.
        EUGeneralHelper.is_show_open_ad = true;

        // Starts the asynchronous update check on creation only, not on each resume.
        CheckUpdate();
    }

    /**
     * Routes the on-screen back control through onBackPressed so it passes the same interstitial
     * gate as the system back key.
     */
    public void OnBackClick(View view) {
        onBackPressed();
    }

    public void OnRateClick(View view) {
        // Any exception from the rating dialog is printed and ignored, so the screen stays open.
        try {
            EUGeneralClass.ConformRateDialog(SettingActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void OnShareClick(View view) {
        EUGeneralClass.ShareApp(SettingActivity.this);
    }

    public void OnPrivacyPolicyClick(View view) {
        startActivity(new Intent(SettingActivity.this, PrivacyPolicyActivity.class));
    }

    public void OnLicenseClick(View view) {
        try {
            LicenseAgreement();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the license dialog from the R.raw.notices resource and shows it immediately.
     */
    private void LicenseAgreement() {
        LicensesDialog licensesDialog = new LicensesDialog.Builder(SettingActivity.this)
                .setNotices(R.raw.notices)
                .build();
        licensesDialog.show();
    }

    //region InApp Update

    //InApp Update
    public void CheckUpdate() {
        // A new update manager is created on each call; the listener below captures it so the flow
        // can be started from the callback.
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo result) {
                // Both conditions must hold: an update must be available and the IMMEDIATE type
                // must be allowed; flexible updates are never started here.
                if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && result.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        // The outcome comes back through onActivityResult with
                        // REQUEST_CODE_UPDATE; a SendIntentException is only printed.
                        appUpdateManager.startUpdateFlowForResult(result, AppUpdateType.IMMEDIATE, SettingActivity.this, REQUEST_CODE_UPDATE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The toast appears for any result under this request code, including a cancelled or
        // failed flow; only a non-OK code is also logged.
        if (requestCode == REQUEST_CODE_UPDATE) {
            Toast.makeText(SettingActivity.this, "Start Download", Toast.LENGTH_SHORT).show();
            if (resultCode != RESULT_OK) {
                Log.d("mmm", "Update flow failed" + resultCode);
            }
        }
    }

    //endregion

    //region AddMob Consent

    @Override
    protected void onResume() {
        // super.onResume runs inside the try, so an exception from it or from the consent gate is
        // caught and dropped without a log.
        try {
            super.onResume();

            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Checks run in a fixed order and the first match wins. Example: REMOVE_ADS false, online,
     * EEA_USER true, ADS_CONSENT_SET false reaches DoConsentProcess, and no ads are loaded or
     * hidden on that pass.
     */
    private void AdMobConsent() {
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            HideViews();
        } else if (!EUGeneralClass.isOnline(SettingActivity.this)) {
            HideViews();
        } else if (!FastSave.getInstance().getBoolean("EEA_USER", false)) {
            AdsProcess();
        } else if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
            AdsProcess();
        } else {
            EUGeneralClass.DoConsentProcess(SettingActivity.this);
        }
    }

    private void AdsProcess() {
        // Ads load only when GOOGLE_PLAY_STORE_USERS_ONLY is true; otherwise the container is
        // hidden even after consent.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            LoadAd();
        } else {
            HideViews();
        }
    }

    private void LoadAd() {
        try {
            // Both loads run on every resume, so each return to this screen requests a fresh
            // banner and interstitial.
            Load_Rectangle_Banner_Ad();

            LoadAdMobInterstitialAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //endregion

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both banner references are checked because either one, both or neither may have been
        // created, depending on "decide" across loads.
        if (adView_rectangle_banner != null) {
            adView_rectangle_banner.destroy();
        }
        if (adx_adView_rectangle_banner != null) {
            adx_adView_rectangle_banner.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Banners are destroyed on pause as well; the next onResume builds new views through
        // Load_Rectangle_Banner_Ad.
        if (adView_rectangle_banner != null) {
            adView_rectangle_banner.destroy();
        }
        if (adx_adView_rectangle_banner != null) {
            adx_adView_rectangle_banner.destroy();
        }
    }

    //region Rectangle_Banner Ad
    private void HideViews() {

        //Rectangle_Banner
        rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
        // GONE rather than INVISIBLE, so the empty container takes no layout space.
        rel_ad_layout_rectangle_banner.setVisibility(View.GONE);
    }

    //Rectangle_Banner
    private void Load_Rectangle_Banner_Ad() {
        try {
            // The extras bundle is attached to a request only when SHOW_NON_PERSONALIZE_ADS is
            // true.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            // A missing "decide" value defaults to "0", which selects the Ad Manager path; the
            // comparison ignores case.
            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {

                if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                    adx_rectangle_banner_adRequest = new AdManagerAdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
                } else {
                    adx_rectangle_banner_adRequest = new AdManagerAdRequest.Builder()
                            .build();
                }

                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.setVisibility(View.VISIBLE);
                // Clearing old children first keeps banners from stacking when this runs again on
                // a later resume.
                rel_ad_layout_rectangle_banner.removeAllViews();
                adx_adView_rectangle_banner = new AdManagerAdView(this);
                adx_adView_rectangle_banner.setAdSize(AdSize.MEDIUM_RECTANGLE);
                // The unit id comes from preferences with an empty default, so the id must be
                // stored before this runs.
                adx_adView_rectangle_banner.setAdUnitId(myPref.getPref("ADX_rectangle_banner", ""));
                adx_adView_rectangle_banner.loadAd(adx_rectangle_banner_adRequest);
                // The banner fills the container's width and wraps its height.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.addView(adx_adView_rectangle_banner, params);
            } else {
                if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                    rectangle_banner_adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
                } else {
                    rectangle_banner_adRequest = new AdRequest.Builder()
                            .build();
                }

                // Same steps as the Ad Manager branch, using AdView, AdRequest and the
                // ADMOB_rectangle_banner unit id.
                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.setVisibility(View.VISIBLE);
                rel_ad_layout_rectangle_banner.removeAllViews();
                adView_rectangle_banner = new AdView(this);
                adView_rectangle_banner.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adView_rectangle_banner.setAdUnitId(myPref.getPref("ADMOB_rectangle_banner", ""));
                adView_rectangle_banner.loadAd(rectangle_banner_adRequest);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.addView(adView_rectangle_banner, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //endregion

    //region AdMob InterstitialAd

    private void LoadAdMobInterstitialAd() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            // The flag is read once here and reused by both branches.
            boolean is_non_personalise_ads = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
                if (is_non_personalise_ads) {
                    admanager_interstitial_adRequest = new AdManagerAdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
                } else {
                    admanager_interstitial_adRequest = new AdManagerAdRequest.Builder().build();
                }

                // Loading is asynchronous; the field stays as it was until a callback fires, so
                // showing before then finds the earlier ad or null.
                AdManagerInterstitialAd.load(SettingActivity.this, myPref.getPref("ADX_interstitial", ""), admanager_interstitial_adRequest, new AdManagerInterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                        // The ad was loaded successfully. Now you can show loaded ad.
                        admanager_interstitial = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load clears any earlier ad, so ShowAdMobInterstitialAd falls
                        // back to BackScreen.
                        admanager_interstitial = null;
                    }
                });
            } else {
                if (is_non_personalise_ads) {
                    admob_interstitial_adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
                } else {
                    admob_interstitial_adRequest = new AdRequest.Builder().build();
                }

                // AdMob path, mirroring the Ad Manager load with the ADMOB_interstitial unit id.
                InterstitialAd.load(SettingActivity.this, myPref.getPref("ADMOB_interstitial", ""), admob_interstitial_adRequest, new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The ad was loaded successfully. Now you can show loaded ad.
                        admob_interstitial = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        admob_interstitial = null;
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows an ad only if one is loaded and the whole process is at least STARTED, meaning some
     * activity of the app is visible; in any other case it just finishes.
     */
    private void ShowAdMobInterstitialAd() {
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            if (admanager_interstitial != null) {
                // Uses the process-wide lifecycle rather than this activity's, so being in the
                // background at the app level prevents showing.
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    DisplayInterstitialAd();
                } else {
                    BackScreen();
                }
            } else {
                BackScreen();
            }
        } else {
            if (admob_interstitial != null) {
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    DisplayInterstitialAd();
                } else {
                    BackScreen();
                }
            } else {
                BackScreen();
            }
        }
    }

    /**
     * Sets logging callbacks, then finishes this screen and shows the ad over the app. The order
     * matters for the flag: BackScreen sets is_show_open_ad to true, then the later line sets it
     * to false, so false is the value left after an ad is shown.
     */
    private void DisplayInterstitialAd() {
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            if (admanager_interstitial != null) {
                admanager_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.e("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.e("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // The reference is cleared once the ad is on screen, so a second back
                        // press cannot show the same ad again.
                        admanager_interstitial = null;
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }
            // finish is requested before show, so the activity is on its way out while the ad is
            // displayed.
            BackScreen();
            admanager_interstitial.show(SettingActivity.this);
            EUGeneralHelper.is_show_open_ad = false;
        } else {
            if (admob_interstitial != null) {
                admob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.e("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.e("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared for the same reason as the Ad Manager ad above.
                        admob_interstitial = null;
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }
            BackScreen();
            admob_interstitial.show(SettingActivity.this);
            EUGeneralHelper.is_show_open_ad = false;
        }
    }

    @Override
    public void onBackPressed() {
        // An interstitial is tried only when GOOGLE_PLAY_STORE_USERS_ONLY is true and REMOVE_ADS
        // is false; every other combination just finishes.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                ShowAdMobInterstitialAd();
            } else {
                BackScreen();
            }

        } else {
            BackScreen();
        }
    }

    //endregion

    private void BackScreen() {
        // Restores the shared flag to true before closing this screen.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
    }
}
