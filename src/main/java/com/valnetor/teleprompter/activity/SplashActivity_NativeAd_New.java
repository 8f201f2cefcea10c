/*
 * Shows the launch screen, refreshes ad unit IDs from a remote text file, then opens MainActivity,
 * sometimes after a full-screen ad. onCreate either shows a blocking no-connection dialog or
 * starts a worker thread that stores the fetched IDs and a "decide" value in MyPref, then runs
 * ContinueAdsProcess five seconds later. That method either waits a fixed delay or loads one
 * interstitial, from Ad Manager or AdMob as "decide" selects. The Ad_Show flag is shared by the
 * load callbacks and the delayed checks, so only the first of them to act opens MainActivity. A
 * shown ad covers a MainActivity already started beneath it, and the splash finishes when the ad
 * closes.
 */
package com.valnetor.teleprompter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.valnetor.teleprompter.R;
import com.valnetor.teleprompter.Utils.EUGeneralClass;
import com.valnetor.teleprompter.Utils.EUGeneralHelper;
import com.valnetor.teleprompter.Utils.MyPref;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity_NativeAd_New extends AppCompatActivity {
    String TAG = "SplashActivity :";
    TextView tvVersion;
    MyPref myPref;

    /**
     * Delay, in seconds, before MainActivity opens when no interstitial is used;
     * ContinueWithoutAdsProcess multiplies it by 1000, so 3 gives 3000 ms.
     */
    int waiting_second = 3;
    /**
     * True from the moment an interstitial load starts until some path opens MainActivity; the
     * load callbacks and the 3 s and 15 s delayed checks all test it, so whichever acts first
     * clears it and the others then do nothing.
     */
    boolean Ad_Show = false;
    /**
     * Ad Manager request shared by LoadAdXInterstitialAd and the Ad Manager branch of
     * load_app_open; each rebuilds it before loading.
     */
    AdManagerAdRequest interstitial_adRequest;
    /**
     * Hold the loaded interstitial from each network until DisplayInterstitialAd shows it; the
     * failure callbacks and onAdShowedFullScreenContent set them back to null.
     */
    InterstitialAd admob_interstitial;
    private AdManagerInterstitialAd admanager_interstitial;
    /**
     * AdMob request shared by LoadAdMobInterstitialAd and the AdMob branch of load_app_open.
     */
    AdRequest adRequest;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        EUGeneralClass.BottomNavigationColor(this);
        myPref = new MyPref(this);
        // An offline launch stops at the dialog: no fetch, no ad flow and no timer is started, so
        // the dialog's buttons are the only way on.
        if (!EUGeneralClass.isOnline(SplashActivity_NativeAd_New.this)) {
            NoInternetDialog();
        } else {
            // The download runs on its own thread because Android forbids network I/O on the main
            // thread; the results are written to MyPref back on the UI thread.
            new Thread(new Runnable() {
                public void run() {
                    final List<String> addressList = getTextFromWeb(EUGeneralHelper.file_url);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null list means the fetch failed and an empty one means the body
                            // had no lines; in both cases the IDs already in MyPref stay as they
                            // were.
                            if (addressList != null) {
                                if (addressList.size() > 0) {
                                    Log.d("debugis", "" + addressList.get(0));
                                    // Only the first line is read. It holds three sections joined
                                    // by '@': Ad Manager IDs, AdMob IDs, then the decide value,
                                    // the first two with six IDs each joined by '::'. For example
                                    // 'a::b::c::d::e::f@g::h::i::j::k::l@1' stores ADX_banner=a
                                    // through ADX_rectangle_banner=f, ADMOB_banner=g through
                                    // ADMOB_rectangle_banner=l, and decide=1.
                                    String[] parts = addressList.get(0).split("@");
                                    String part1 = parts[0];
                                    String[] adx_parts = part1.split("::");
                                    Log.d("ADX", "" + adx_parts.toString());
                                    String part2 = parts[1];
                                    String[] admob_parts = part2.split("::");
                                    Log.d("ADMOB", "" + admob_parts.toString());
                                    String part3 = parts[2];
                                    Log.d("Decide", part3);
                                    if (adx_parts.length != 0) {
                                        myPref.setPref("ADX_banner", adx_parts[0]);
                                        myPref.setPref("ADX_interstitial", adx_parts[1]);
                                        myPref.setPref("ADX_native", adx_parts[2]);
                                        myPref.setPref("ADX_rewarded", adx_parts[3]);
                                        myPref.setPref("ADX_appopen", adx_parts[4]);
                                        myPref.setPref("ADX_rectangle_banner", adx_parts[5]);
                                    }
                                    if (admob_parts.length != 0) {
                                        myPref.setPref("ADMOB_banner", admob_parts[0]);
                                        myPref.setPref("ADMOB_interstitial", admob_parts[1]);
                                        myPref.setPref("ADMOB_native", admob_parts[2]);
                                        myPref.setPref("ADMOB_rewarded", admob_parts[3]);
                                        myPref.setPref("ADMOB_appopen", admob_parts[4]);
                                        myPref.setPref("ADMOB_rectangle_banner", admob_parts[5]);
                                    }
                                    // Stored as the raw third section, so ContinueAdsProcess and
                                    // load_app_open compare it as text against "0".
                                    myPref.setPref("decide", part3);
                                }
                            }
                        }
                    });
                }
            }).start();
            // Online only, the ad flow starts 5 s after launch. The delay gives the background
            // fetch time to store the ad unit IDs and "decide" before ContinueAdsProcess reads
            // them. If the fetch is slower, the values saved on an earlier launch are used.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ContinueAdsProcess();
                }
            }, 5000);
        }

    }

    /**
     * Reads the whole response at makeURL as UTF-8 and returns its lines in order, without line
     * terminators. Any exception, from a malformed URL to a dropped connection, is printed and
     * turns into null rather than a partial list, which is how onCreate tells a failure from an
     * empty file.
     */
    public List<String> getTextFromWeb(String makeURL) {
        List<String> address = new ArrayList<>();
        try {
            InputStream input = new URL(makeURL).openConnection().getInputStream(); // Here's where it can throw an exception
            BufferedReader br = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            String line;
            while ((line = br.readLine()) != null) {
                address.add(line);
            }
            input.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return address;
    }

    /**
     * Builds a title-less dialog from dialog_nointernet; setCancelable(false) stops back presses
     * and outside taps from closing it, so one of its buttons must be used. Both dismiss it and
     * call finishAffinity, which finishes this activity and any below it in the same task.
     */
    public void NoInternetDialog() {
        final Dialog conform_dialog = new Dialog(this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_nointernet);
        conform_dialog.setCancelable(false);
        final Button Btntryagain = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        final Button Btnexit = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        Btntryagain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                conform_dialog.dismiss();
                finishAffinity();
            }
        });
        Btnexit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                conform_dialog.dismiss();
                finishAffinity();
            }
        });
        conform_dialog.show();
    }

    /**
     * Runs five seconds after an online launch. When the GOOGLE_PLAY_STORE_USERS_ONLY flag in
     * FastSave is false or unset, no ad is requested and MainActivity opens after waiting_second.
     */
    private void ContinueAdsProcess() {
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            // Fallback for an interstitial that never loads, or loads while the app is in the
            // background: fires 15 s after this call, about 20 s after launch, and opens
            // MainActivity only while Ad_Show is still true. Trace: a load that fails 1 s in sends
            // the user home 3 s later, clearing Ad_Show, so this check then does nothing.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Ad_Show) {
                        HomeScreen();
                    }
                }
            }, 15000);

            // "decide" equal to "0" (or unset) selects Ad Manager; any other value selects AdMob.
            // load_app_open applies the same rule. DisplayInterstitialAd shows whichever
            // interstitial loaded, as a later fetch may change "decide" meanwhile.
            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
                LoadAdXInterstitialAd();
            } else {
                LoadAdMobInterstitialAd();
            }
        } else {
            ContinueWithoutAdsProcess();
        }
    }

    /**
     * Loads a portrait app open ad from the network chosen by decide. Both its dismissal and a
     * load failure hand over to ContinueWithoutAdsProcess, so MainActivity opens waiting_second
     * after either; a failure also sets EUGeneralHelper.is_show_open_ad to false.
     */
    public void load_app_open() {
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            interstitial_adRequest = new AdManagerAdRequest.Builder().build();
            Log.e("error", myPref.getPref("ADX_appopen", ""));
            AppOpenAd.load(getApplicationContext(), myPref.getPref("ADX_appopen", ""), interstitial_adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull AppOpenAd ad) {
                    Log.d("LOG_TAG", "Ad was loaded.");
                    ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            ContinueWithoutAdsProcess();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {

                        }
                    });
                    // The ad is shown straight from onAdLoaded, without the lifecycle check the
                    // interstitial path makes.
                    ad.show(SplashActivity_NativeAd_New.this);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.d("LOG_TAG", loadAdError.getMessage());
                    EUGeneralHelper.is_show_open_ad = false;
                    ContinueWithoutAdsProcess();
                }
            });
        } else {
            adRequest = new AdRequest.Builder().build();
            Log.e("error", myPref.getPref("ADMOB_appopen", ""));
            AppOpenAd.load(getApplicationContext(), myPref.getPref("ADMOB_appopen", ""), adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull AppOpenAd ad) {
                    Log.d("LOG_TAG", "Ad was loaded.");
                    ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            ContinueWithoutAdsProcess();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {

                        }
                    });
                    ad.show(SplashActivity_NativeAd_New.this);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.d("LOG_TAG", loadAdError.getMessage());
                    EUGeneralHelper.is_show_open_ad = false;
                    ContinueWithoutAdsProcess();
                }
            });
        }
    }

    /**
     * Opens MainActivity and finishes the splash after waiting_second * 1000 ms, 3000 ms by
     * default. It posts without testing Ad_Show.
     */
    private void ContinueWithoutAdsProcess() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeScreen();
            }
        }, waiting_second * 1000);
    }

    private void LoadAdMobInterstitialAd() {
        // Non-personalized ads request when enabled
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        // The bundle is built every time but attached only when SHOW_NON_PERSONALIZE_ADS in
        // FastSave is true; "npa" set to "1" is the AdMob extra for non-personalized ads.
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        // Set before the load starts, so the 15 s fallback and the failure timer know an ad is
        // still pending.
        Ad_Show = true;
        // The unit ID comes from MyPref and is an empty string if no fetch has ever stored one.
        InterstitialAd.load(SplashActivity_NativeAd_New.this, myPref.getPref("ADMOB_interstitial", ""), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                admob_interstitial = interstitialAd;
                if (Ad_Show) {
                    // The ad is shown only while the app process is at least STARTED, that is
                    // visible; if the user has left the app, the ad stays stored but unshown and
                    // the 15 s fallback opens MainActivity instead.
                    if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                        // MainActivity starts first without the splash finishing, so it lies
                        // beneath the interstitial; the splash, which owns the ad, finishes later
                        // from the ad's callbacks.
                        HomeScreenWithoutFinish();
                        Ad_Show = false;
                        DisplayInterstitialAd();
                        // Zero enter and exit animations make the switch to MainActivity instant
                        // behind the ad.
                        overridePendingTransition(0, 0);
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                admob_interstitial = null;
                // Marks the ad as closed in the shared helper although none was shown, then waits
                // 3 s before going home if no other path has done so.
                EUGeneralHelper.is_ad_closed = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Ad_Show) {
                            HomeScreen();
                        }
                    }
                }, 3000);
            }
        });
    }

    /**
     * Same flow as LoadAdMobInterstitialAd, but through Ad Manager with the ADX_interstitial unit
     * ID and an AdManagerAdRequest; the callbacks keep the same Ad_Show and lifecycle rules.
     */
    private void LoadAdXInterstitialAd() {
        // Non-personalized ads request when enabled
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            interstitial_adRequest = new AdManagerAdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            interstitial_adRequest = new AdManagerAdRequest.Builder().build();
        }
        Ad_Show = true;
        AdManagerInterstitialAd.load(SplashActivity_NativeAd_New.this, myPref.getPref("ADX_interstitial", ""), interstitial_adRequest, new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                        admanager_interstitial = interstitialAd;
                        if (Ad_Show) {
                            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                HomeScreenWithoutFinish();
                                Ad_Show = false;
                                DisplayInterstitialAd();
                                overridePendingTransition(0, 0);
                            }
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        admanager_interstitial = null;
                        EUGeneralHelper.is_ad_closed = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Ad_Show) {
                                    HomeScreen();
                                }
                            }
                        }, 3000);
                    }
                }
        );
    }

    /**
     * Called only from the two onAdLoaded callbacks right after they store their ad, and only one
     * network is asked per launch, so the field picked here holds that ad.
     */
    private void DisplayInterstitialAd() {
        // Only the network that was asked loads an ad, so the one that loaded is shown.
        if (admanager_interstitial != null) {
            if (admanager_interstitial != null) {
                admanager_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.e("TAG", "The ad was dismissed.");
                        // Only dismissal sets is_ad_closed; a failure to show finishes the splash
                        // without it.
                        EUGeneralHelper.is_ad_closed = true;
                        finish();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.e("TAG", "The ad failed to show.");
                        // MainActivity is already running beneath, so the splash closes.
                        finish();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        admanager_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }
            admanager_interstitial.show(SplashActivity_NativeAd_New.this);
        } else {
            if (admob_interstitial != null) {
                admob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.e("TAG", "The ad was dismissed.");
                        EUGeneralHelper.is_ad_closed = true;
                        finish();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.e("TAG", "The ad failed to show.");
                        // MainActivity is already running beneath, so the splash closes.
                        finish();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        admob_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }
            admob_interstitial.show(SplashActivity_NativeAd_New.this);
        }
    }

    /**
     * Clears Ad_Show so the pending 3 s and 15 s checks skip, then opens MainActivity while
     * leaving the splash alive to host the ad.
     */
    private void HomeScreenWithoutFinish() {
        Ad_Show = false;
        Intent intent = new Intent(SplashActivity_NativeAd_New.this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Clearing Ad_Show first means any still-queued guarded check sees false and does not start
     * MainActivity a second time.
     */
    private void HomeScreen() {
        Ad_Show = false;
        Intent intent = new Intent(SplashActivity_NativeAd_New.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Back on the splash leaves the app entirely rather than just closing this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ExitApp();
    }

    /**
     * Sends the task to the background, finishes the splash, then ends the process by killing its
     * own PID and calling System.exit, so pending handler callbacks and ad loads die with it.
     */
    private void ExitApp() {
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
