/*
 * Lists saved scripts from a local database and lets the user delete one or open it in
 * FileReadActivity through confirmation dialogs, while running banner and interstitial ads around
 * these actions. onCreate opens the database and binds the list. onResume rebinds it and runs the
 * ad consent checks, which either hide the ad area or load a rectangle banner and an interstitial.
 * The "decide" preference picks between Ad Manager and AdMob objects in each ad method.
 * action_name, set by the back and edit handlers, tells BackScreen whether to finish or to open
 * the editor with F_TITLE and F_DATA, so it must be set before any interstitial path reaches
 * BackScreen.
 */
package com.valnetor.teleprompter.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.valnetor.teleprompter.R;
import com.valnetor.teleprompter.SaveModel;
import com.valnetor.teleprompter.Utils.EUGeneralClass;
import com.valnetor.teleprompter.Utils.EUGeneralHelper;
import com.valnetor.teleprompter.Utils.MyPref;
import com.valnetor.teleprompter.adapter.Rv_saveData;
import com.valnetor.teleprompter.databaseHandler.DBhelper;
import com.valnetor.teleprompter.interfaceclass.OnClickSaveEvent;

import java.io.IOException;
import java.util.ArrayList;

public class SaveActivity extends AppCompatActivity implements OnClickSaveEvent {
    /**
     * Opened in initDefine and closed in onDestroy; every list load and delete goes through it.
     */
    DBhelper dBhelper;
    /**
     * Replaced by a fresh query result on each adapaterAssign call rather than edited in place.
     */
    ArrayList<SaveModel> arrData;
    Rv_saveData adapter;
    ImageView iv_back;
    Context context;
    RecyclerView rv_savedata;
    /**
     * Title and text of the script picked in the edit dialog, held so BackScreen can pass them to
     * FileReadActivity after an interstitial.
     */
    String F_DATA,F_TITLE;

    AdView adView_rectangle_banner;
    AdRequest rectangle_banner_adRequest;
    AdManagerAdView adx_adView_rectangle_banner;
    AdManagerAdRequest adx_rectangle_banner_adRequest;
    RelativeLayout rel_ad_layout_rectangle_banner;
    /**
     * A loaded interstitial is kept here until it is shown or fails to load; null means
     * ShowAdMobInterstitialAd skips the ad and navigates directly.
     */
    InterstitialAd admob_interstitial;
    AdRequest admob_interstitial_adRequest;
    AdManagerInterstitialAd admanager_interstitial;
    AdManagerAdRequest admanager_interstitial_adRequest;
    /**
     * Static reference to the most recently created instance, cleared when it is destroyed.
     */
    public static Activity ac;
    /**
     * Supplies the "decide" switch and the ad unit ids read by the ad methods.
     */
    MyPref myPref;

    /**
     * action_name starts as BACK; onBackPressed sets BACK and the edit click sets EDIT, and
     * BackScreen acts on whichever was set last.
     */
    String action_name = "back", BACK = "back", EDIT = "edit";
    /**
     * Read from the launching intent in onCreate; it gates whether onBackPressed may show an
     * interstitial.
     */
    boolean is_from_start = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        ac = SaveActivity.this;
        getSupportActionBar().hide();
        initDefine();
        // A missing "is_from_start" extra counts as true, so the interstitial path on back is
        // allowed unless the caller passes false.
        is_from_start = getIntent().getBooleanExtra("is_from_start", true);
        EUGeneralClass.BottomNavigationColor(this);
        myPref = new MyPref(SaveActivity.this);
        EUGeneralHelper.is_show_open_ad = true;
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Runs the database setup before adapaterAssign, because the list query needs an open
     * database. A failing createDatabase is only logged, and openDatabase is still called.
     */
    private void initDefine() {
        context = this;
        arrData = new ArrayList<>();
        iv_back = findViewById(R.id.iv_back);
        rv_savedata = findViewById(R.id.rv_savedata);
        dBhelper = new DBhelper(context);
        try {
            dBhelper.createDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        dBhelper.openDatabase();

        adapaterAssign();

    }

    /**
     * Builds a new layout manager and adapter from a full query each time, so the list matches the
     * database after create, resume and delete. The activity is passed to the adapter as the
     * OnClickSaveEvent listener that receives row clicks.
     */
    private void adapaterAssign() {
        arrData = dBhelper.getAllData();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rv_savedata.setLayoutManager(linearLayoutManager);
        adapter = new Rv_saveData(context, arrData, SaveActivity.this);
        rv_savedata.setAdapter(adapter);
    }

    /**
     * Shows a non-cancelable delete confirmation, using the same layout as the edit dialog with
     * different title text.
     */
    public void filedetedailogue(final int fileId, final String fileData, final String fileTitle) {
        final AlertDialog alertDialog = new AlertDialog.Builder(
                SaveActivity.this).create();
        alertDialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        ViewGroup viewGroup = findViewById(R.id.dele_dai_id);
        View view = inflater.inflate(R.layout.open_dailogue, viewGroup);
        view.setMinimumWidth(100);
        try {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
        }

        alertDialog.setView(view);
        // The dialog's views are looked up after show(), since an AlertDialog installs its content
        // when first shown and findViewById finds nothing before that.
        alertDialog.show();

        TextView tv_title = alertDialog.findViewById(R.id.tv_title);
        tv_title.setText("Are you sure you want to delete?");

        Button cancel_btn = alertDialog.findViewById(R.id.cancel_btn);

        View ok_btn = alertDialog.findViewById(R.id.ok_btn);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is deleted by id only if isExits reports the title as present; either
                // way the dialog closes.
                if (dBhelper.isExits(fileTitle)) {
                    dBhelper.deleteRow(fileId);
                    arrData = dBhelper.getAllData();
                    // Rebuilding the adapter from the database refreshes the list without the
                    // deleted row.
                    adapaterAssign();
                }
                alertDialog.cancel();
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });

    }

    /**
     * Stores the chosen script in F_DATA and F_TITLE before showing the dialog, so the ad path can
     * still open the editor with them later.
     */
    public void fileEditdailogue(final int fileId, final String fileData, final String fileTitle) {
        final AlertDialog alertDialog = new AlertDialog.Builder(
                SaveActivity.this).create();
        alertDialog.setCancelable(false);
        F_DATA = fileData;
        F_TITLE = fileTitle;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        ViewGroup viewGroup = findViewById(R.id.dele_dai_id);
        View view = inflater.inflate(R.layout.open_dailogue, viewGroup);
        view.setMinimumWidth(100);
        try {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
        }

        alertDialog.setView(view);
        alertDialog.show();

        TextView tv_title = alertDialog.findViewById(R.id.tv_title);
        tv_title.setText("Are you sure you want edit?");

        Button cancel_btn = alertDialog.findViewById(R.id.cancel_btn);

        View ok_btn = alertDialog.findViewById(R.id.ok_btn);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_from_start) {
                    // With the Play Store flag set, the interstitial path runs and ends in
                    // BackScreen, which opens FileReadActivity because action_name is EDIT at this
                    // point. Without the flag, the editor is started directly.
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY",false)) {
                        ShowAdMobInterstitialAd();
                    } else {
                        Intent intent = new Intent(context, FileReadActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP makes an existing FileReadActivity in the task
                        // come forward, and closes the activities above it, instead of stacking a
                        // second copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("fileTitle", fileTitle);
                        intent.putExtra("filedata", fileData);
                        startActivity(intent);
                    }
                } else {
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY",false)) {
                        ShowAdMobInterstitialAd();
                    } else {
                        Intent intent = new Intent(context, FileReadActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("fileTitle", fileTitle);
                        intent.putExtra("filedata", fileData);
                        startActivity(intent);
                    }
                }
                alertDialog.cancel();
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });

    }

    @Override
    public void btnSavefileClick(View v, String fileTitle, String fileData, int fileId) {
        // Dispatches on the clicked view's id. The delete branch leaves action_name unchanged, and
        // any other id does nothing.
        if (v.getId() == R.id.iv_edit) {
            action_name = EDIT;
            fileEditdailogue(fileId, fileData, fileTitle);
        } else if (v.getId() == R.id.iv_delete) {
            filedetedailogue(fileId, fileData, fileTitle);
        }
    }

    @Override
    protected void onResume() {
        // The list is reloaded on every resume so edits made in FileReadActivity appear on return.
        // Any exception from this sequence is caught and discarded.
        try {
            super.onResume();
            adapaterAssign();
            AdMobConsent();
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * Checks run in order. REMOVE_ADS or no connection hides the ad area. A non-EEA user loads
     * ads. An EEA user loads ads only once ADS_CONSENT_SET is true, and otherwise gets the consent
     * flow. Example: EEA_USER true and ADS_CONSENT_SET false leads to DoConsentProcess with no ads
     * loaded here.
     */
    private void AdMobConsent() {
        if (FastSave.getInstance().getBoolean("REMOVE_ADS",false)) {
            HideViews();
        } else if (!EUGeneralClass.isOnline(this)) {
            HideViews();
        } else if (!FastSave.getInstance().getBoolean("EEA_USER",false)) {
            AdsProcess();
        } else if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET",false)) {
            AdsProcess();
        } else {
            EUGeneralClass.DoConsentProcess(this);
        }
    }

    /**
     * Ads are loaded only when GOOGLE_PLAY_STORE_USERS_ONLY is true; otherwise the banner
     * container is hidden.
     */
    private void AdsProcess() {
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY",false)) {
            LoadAd();
        } else {
            HideViews();
        }
    }

    private void LoadAd() {
        try {
            Load_Rectangle_Banner_Ad();
            LoadAdMobInterstitialAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When SHOW_NON_PERSONALIZE_ADS is set, the request carries the extras bundle with "npa" set
     * to "1". "decide" equal to "0", which is also the default, loads the ADX_interstitial unit
     * through Ad Manager; any other value loads ADMOB_interstitial through AdMob. Loading is
     * asynchronous, so the field is filled or nulled later by the callback.
     */
    private void LoadAdMobInterstitialAd() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            boolean set_non_personalize_ads = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS",false);
            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
                if (set_non_personalize_ads) {
                    admanager_interstitial_adRequest = new AdManagerAdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                } else {
                    admanager_interstitial_adRequest = new AdManagerAdRequest.Builder().build();
                }
                AdManagerInterstitialAd.load(this, myPref.getPref("ADX_interstitial",""), admanager_interstitial_adRequest, new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                        admanager_interstitial = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        admanager_interstitial = null;
                    }
                });
            } else {
                if (set_non_personalize_ads) {
                    admob_interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                } else {
                    admob_interstitial_adRequest = new AdRequest.Builder().build();
                }
                InterstitialAd.load(this, myPref.getPref("ADMOB_interstitial",""), admob_interstitial_adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        admob_interstitial = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        admob_interstitial = null;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An ad is displayed only if one is loaded and the app process is at least STARTED, meaning in
     * the foreground. Every other case calls BackScreen directly, so the back or edit navigation
     * still happens without an ad.
     */
    private void ShowAdMobInterstitialAd() {
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            if (admanager_interstitial != null) {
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
     * Sets a callback that nulls the field once the ad has shown, so a shown ad is not reused and
     * later requests fall back to BackScreen until onResume loads a new one. BackScreen runs
     * before show(), so finishing or opening the editor happens behind the full-screen ad.
     * Afterwards is_show_open_ad is set to false.
     */
    private void DisplayInterstitialAd() {
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            if (admanager_interstitial != null) {
                admanager_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    public void onAdDismissedFullScreenContent() {
                        Log.e("TAG", "The ad was dismissed.");
                    }

                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.e("TAG", "The ad failed to show.");
                    }

                    public void onAdShowedFullScreenContent() {
                        admanager_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }
            // Navigation is started before show(), so the ad appears over the next screen rather
            // than delaying it.
            BackScreen();
            admanager_interstitial.show(SaveActivity.this);
            EUGeneralHelper.is_show_open_ad = false;
        } else {
            if (admob_interstitial != null) {
                admob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    public void onAdDismissedFullScreenContent() {
                        Log.e("TAG", "The ad was dismissed.");
                    }

                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.e("TAG", "The ad failed to show.");
                    }

                    public void onAdShowedFullScreenContent() {
                        admob_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }
            BackScreen();
            admob_interstitial.show(SaveActivity.this);
            EUGeneralHelper.is_show_open_ad = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Marks the action as BACK so any later BackScreen call finishes this activity.
        action_name = BACK;
        // An interstitial is attempted only when is_from_start is true, the Play Store flag is set
        // and REMOVE_ADS is false; every other combination finishes at once through BackScreen.
        if (is_from_start) {
                if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY",false)) {
                    if (FastSave.getInstance().getBoolean("REMOVE_ADS",false)) {
                        BackScreen();
                    } else {
                        ShowAdMobInterstitialAd();
                    }
                } else {
                    BackScreen();
                }
        } else {
            BackScreen();
        }
    }

    /**
     * Collapses the banner container with GONE so it takes no layout space.
     */
    private void HideViews() {
        rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
        rel_ad_layout_rectangle_banner.setVisibility(View.GONE);
    }

    /**
     * Builds the request as the interstitial loader does, using the same "npa" and "decide" rules,
     * then fills the container with a new medium-rectangle view for ADX_rectangle_banner or
     * ADMOB_rectangle_banner. removeAllViews runs first, so repeated resumes replace the banner
     * instead of stacking them.
     */
    private void Load_Rectangle_Banner_Ad() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            boolean set_non_personalize_ads = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS",false);
            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
                if (set_non_personalize_ads) {
                    adx_rectangle_banner_adRequest = new AdManagerAdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                } else {
                    adx_rectangle_banner_adRequest = new AdManagerAdRequest.Builder().build();
                }
                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.setVisibility(View.VISIBLE);
                rel_ad_layout_rectangle_banner.removeAllViews();
                adx_adView_rectangle_banner = new AdManagerAdView(SaveActivity.this);
                adx_adView_rectangle_banner.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adx_adView_rectangle_banner.setAdUnitId(myPref.getPref("ADX_rectangle_banner",""));
                adx_adView_rectangle_banner.loadAd(adx_rectangle_banner_adRequest);
                // The banner fills the container's width and wraps its own height.
                final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.addView(adx_adView_rectangle_banner, params);
            } else {
                if (set_non_personalize_ads) {
                    rectangle_banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                } else {
                    rectangle_banner_adRequest = new AdRequest.Builder().build();
                }
                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.setVisibility(View.VISIBLE);
                rel_ad_layout_rectangle_banner.removeAllViews();
                adView_rectangle_banner = new AdView(SaveActivity.this);
                adView_rectangle_banner.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adView_rectangle_banner.setAdUnitId(myPref.getPref("ADMOB_rectangle_banner",""));
                adView_rectangle_banner.loadAd(rectangle_banner_adRequest);
                final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.addView(adView_rectangle_banner, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the database opened in initDefine. The static reference is cleared only if it still
     * points to this instance, so a newer instance's reference is kept. Any banner views created
     * are destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dBhelper.closeDataBase();
        if (ac == this) {
            ac = null;
        }
        if (adView_rectangle_banner != null) {
            adView_rectangle_banner.destroy();
        }
        if (adx_adView_rectangle_banner != null) {
            adx_adView_rectangle_banner.destroy();
        }
    }
    /**
     * Destroys any banner view on pause; the next onResume builds a new one through LoadAd when
     * ads are allowed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (adView_rectangle_banner != null) {
            adView_rectangle_banner.destroy();
        }
        if (adx_adView_rectangle_banner != null) {
            adx_adView_rectangle_banner.destroy();
        }
    }
    /**
     * Final step of both the back and edit flows, whether or not an ad was shown. BACK re-enables
     * the open-app ad flag and finishes. EDIT opens FileReadActivity with the stored F_TITLE and
     * F_DATA and leaves this activity in the back stack.
     */
    public void BackScreen() {
        if (action_name.equalsIgnoreCase(BACK)) {
            EUGeneralHelper.is_show_open_ad = true;
            finish();
        } else if (action_name.equalsIgnoreCase(EDIT)) {
            Intent intent = new Intent(context, FileReadActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("fileTitle", F_TITLE);
            intent.putExtra("filedata", F_DATA);
            startActivity(intent);
        }
    }
}
