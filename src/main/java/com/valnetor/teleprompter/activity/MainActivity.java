/*
 * The launcher screen of the teleprompter: it sets up the start, my-work and settings click
 * targets, asks Play for an immediate update, writes a value to the shared dictionary preferences
 * and stops any floating prompter window services still running. Tapping start checks the overlay
 * permission first and either opens the system permission screen or goes straight to
 * ImportActivity, while my work opens SaveActivity. Both paths run through nextActivity, which
 * reads the view that onClick last stored in checkView. Each onResume decides from FastSave flags
 * and connectivity whether to show a medium-rectangle banner, and onPause and onDestroy destroy
 * whichever banner view was built.
 */
package com.valnetor.teleprompter.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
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
import com.valnetor.teleprompter.window.CustomWindowService;
import com.valnetor.teleprompter.window.WidgetsWindow;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.Utils;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Name of the SharedPreferences file that onCreate writes the "valu" key into.
     */
    public static String PREFRENCE = "DICTIONARY";
    public static final int Draw_OnWindow = 1;

    /**
     * Request code for the overlay permission screen; onActivityResult matches it to decide
     * whether to continue to the next screen.
     */
    private static final int SYSTEM_ALERT_WINDOW_PERMISSION = 2084;
    RelativeLayout rl_mywork, rl_start;
    Animation myAnim;
    Context context;
    /**
     * The last tapped start or my-work view. nextActivity reads its id, so it must be set before
     * nextActivity runs, including after returning from the permission screen.
     */
    View checkView;

    ImageView iv_setting, iv_remove_ads;

    /**
     * Created in onCreate after initDefine; the ad code reads the "decide" value and the ad unit
     * ids from it.
     */
    MyPref myPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getSupportActionBar().hide();
        // Must run before the preference write below, because it assigns the context field that
        // getSharedPreferences is called on.
        initDefine();
        EUGeneralClass.BottomNavigationColor(this);
        myPref = new MyPref(this);
        EUGeneralHelper.is_show_open_ad = true;
        CheckUpdate();

        // Written to the PREFRENCE file, which CustomWindowService and WidgetsWindow read; commit
        // writes synchronously on the main thread.
        SharedPreferences preferences = context.getSharedPreferences(PREFRENCE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("valu", 2);
        editor.commit();

        // Close any floating prompter windows still running
        if (Utils.check) {
            // WidgetsWindow windows are closed only when its service shows up as running, but
            // CustomWindowService is stopped in either case.
            if (is_MyServiceRunning()) {
                StandOutWindow.closeAll(context, WidgetsWindow.class);
                stopService(new Intent(context, WidgetsWindow.class));
            }
            stopService(new Intent(context, CustomWindowService.class));
        }

    }

    private void initDefine() {
        context = this;
        myAnim = AnimationUtils.loadAnimation(this, R.anim.viewpush);

        rl_mywork = findViewById(R.id.rl_mywork);
        rl_start = findViewById(R.id.rl_start);
        rl_start.setOnClickListener(this);
        rl_mywork.setOnClickListener(this);

        iv_remove_ads = findViewById(R.id.iv_remove_ads);
        iv_remove_ads.setOnClickListener(this);

        iv_setting = findViewById(R.id.iv_setting);
        iv_setting.setOnClickListener(this);
    }

    /**
     * Passed to the update flow and matched again in onActivityResult.
     */
    private int REQUEST_CODE_UPDATE = 107;

    /**
     * The update check is asynchronous and only a success listener is attached, so a failed info
     * request does nothing. The immediate flow starts only when an update is available and that
     * type is allowed.
     */
    public void CheckUpdate() {
        final AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo result) {
                if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && result.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(
                                result, AppUpdateType.IMMEDIATE, MainActivity.this, REQUEST_CODE_UPDATE);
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
        // The toast is shown for any result of the update flow, including a cancel; only a result
        // other than RESULT_OK is also logged.
        if (requestCode == REQUEST_CODE_UPDATE) {
            Toast.makeText(this, "Start Download", Toast.LENGTH_SHORT).show();
            if (resultCode != RESULT_OK) {
                Log.d("mmm", "Update flow failed" + resultCode);
            }
        }
        // Back from the overlay permission screen, the editor opens once the permission is given.
        if (requestCode == SYSTEM_ALERT_WINDOW_PERMISSION && Settings.canDrawOverlays(this)) {
            nextActivity();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_start:
                v.startAnimation(myAnim);
                checkView = v;
                // Below Android M an overlay permission screen is not needed, so the start tap
                // goes straight on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(MainActivity.this)) {
                        askPermission();
                    } else {
                        nextActivity();
                    }
                } else {
                    nextActivity();
                }
                break;

            // My work opens saved scripts and skips the overlay permission check.
            case R.id.rl_mywork:
                v.startAnimation(myAnim);
                checkView = v;
                nextActivity();
                break;

            case R.id.iv_setting:
                SettingScreen();
                break;
        }
    }

    private void SettingScreen() {
        Intent mainIntent = new Intent(MainActivity.this, SettingActivity.class);
        startActivity(mainIntent);
    }

    private void askPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, SYSTEM_ALERT_WINDOW_PERMISSION);
    }

    /**
     * A checkView id of rl_start opens ImportActivity; any other stored view opens SaveActivity
     * with "is_from_start" set to true. Both intents use FLAG_ACTIVITY_CLEAR_TOP so an existing
     * instance is brought forward instead of stacked.
     */
    private void nextActivity() {
        Intent intent;
        if (checkView.getId() == R.id.rl_start) {
            intent = new Intent(context, ImportActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            intent = new Intent(context, SaveActivity.class);
            intent.putExtra("is_from_start", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Matches running services by the full class name of WidgetsWindow and stops at the first
     * match; false when none is found.
     */
    private boolean is_MyServiceRunning() {
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (WidgetsWindow.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Finishes every activity in this task below this one as well, so back leaves the app
        // instead of returning to an earlier screen.
        finishAffinity();
    }

    @Override
    protected void onResume() {
        // Any exception thrown by super.onResume or the ad decision is caught and dropped, so a
        // failed ad setup does not close the screen.
        try {
            super.onResume();
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * The checks run in order and the first that applies wins. With ads removed or no connection
     * the banner is hidden. For example, an EEA user whose consent is not yet set reaches
     * DoConsentProcess and gets no banner on this resume, while a non-EEA user goes straight to
     * AdsProcess.
     */
    private void AdMobConsent() {

        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            HideViews();
        } else if (!EUGeneralClass.isOnline(MainActivity.this)) {
            HideViews();
        } else if (!FastSave.getInstance().getBoolean("EEA_USER", false)) {
            AdsProcess();
        } else if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
            AdsProcess();
        } else {
            EUGeneralClass.DoConsentProcess(MainActivity.this);
        }
    }

    private void AdsProcess() {
        // Ads load only when GOOGLE_PLAY_STORE_USERS_ONLY is true; otherwise the banner container
        // is hidden just as when ads are removed.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            LoadAd();
        } else {
            HideViews();
        }
    }

    private void LoadAd() {
        try {
            Load_Rectangle_Banner_Ad();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the container up again, since this can run before any banner has been built and the
     * field may still be unset.
     */
    private void HideViews() {
        rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
        rel_ad_layout_rectangle_banner.setVisibility(View.GONE);
    }

    RelativeLayout rel_ad_layout_rectangle_banner;
    AdRequest rectangle_banner_adRequest;
    AdView adView_rectangle_banner;

    AdManagerAdRequest adx_rectangle_banner_adRequest;
    AdManagerAdView adx_adView_rectangle_banner;

    /**
     * A "decide" value of "0" (also the default) builds an Ad Manager view with the
     * ADX_rectangle_banner unit id; any other value builds an AdMob view with
     * ADMOB_rectangle_banner. In both branches the "npa" extra is attached only when
     * SHOW_NON_PERSONALIZE_ADS is true. Exceptions are printed and leave the container as it was
     * at that point.
     */
    private void Load_Rectangle_Banner_Ad() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            String decide = myPref.getPref("decide", "0");
            if (decide.equalsIgnoreCase("0")) {
                if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                    adx_rectangle_banner_adRequest = new AdManagerAdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
                } else {
                    adx_rectangle_banner_adRequest = new AdManagerAdRequest.Builder().build();
                }

                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.setVisibility(View.VISIBLE);
                // Each resume builds a new view, so clearing the container first keeps earlier
                // banners from piling up inside it.
                rel_ad_layout_rectangle_banner.removeAllViews();

                adx_adView_rectangle_banner = new AdManagerAdView(this);
                adx_adView_rectangle_banner.setAdSize(AdSize.MEDIUM_RECTANGLE);

                // An unset unit id falls back to an empty string.
                adx_adView_rectangle_banner.setAdUnitId(myPref.getPref("ADX_rectangle_banner", ""));

                adx_adView_rectangle_banner.loadAd(adx_rectangle_banner_adRequest);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.addView(adx_adView_rectangle_banner, params);

            } else {
                if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                    rectangle_banner_adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
                } else {
                    rectangle_banner_adRequest = new AdRequest.Builder().build();
                }

                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.setVisibility(View.VISIBLE);
                rel_ad_layout_rectangle_banner.removeAllViews();

                adView_rectangle_banner = new AdView(this);
                adView_rectangle_banner.setAdSize(AdSize.MEDIUM_RECTANGLE);

                // An unset unit id falls back to an empty string, as in the Ad Manager branch.
                adView_rectangle_banner.setAdUnitId(myPref.getPref("ADMOB_rectangle_banner", ""));

                adView_rectangle_banner.loadAd(rectangle_banner_adRequest);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.addView(adView_rectangle_banner, params);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    protected void onDestroy() {
        // Destroys only the banner views that were built, since either field may still be null if
        // no ad was ever loaded.
        super.onDestroy();
        if (adView_rectangle_banner != null) {
            adView_rectangle_banner.destroy();
        }
        if (adx_adView_rectangle_banner != null) {
            adx_adView_rectangle_banner.destroy();
        }
    }

    @Override
    protected void onPause() {
        // Banners are destroyed on every pause, and onResume builds a fresh one when the screen
        // returns, so no loaded banner is kept across a pause.
        super.onPause();
        if (adView_rectangle_banner != null) {
            adView_rectangle_banner.destroy();
        }
        if (adx_adView_rectangle_banner != null) {
            adx_adView_rectangle_banner.destroy();
        }
    }


}
